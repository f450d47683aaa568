/*
 * Holds registered context listeners in an array and calls them in registration order when a
 * loader is initialized or reinitialized.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.container.WebContextException;

public final class WebContextSupport
{
    /**
     * Stays null until the first listener is added, and enabled() uses that null to report that
     * there are no listeners.
     */
    private WebContextListener[] listeners = null;
    private static Logger logger = Logger.getLogger("WebContainer");

    /**
     * Each add builds a new array one element longer and copies the old entries across.
     * Registering the same listener twice makes it be called twice.
     */
    public synchronized void addWebContextListener(WebContextListener listener){
        if(listeners==null){
            listeners = new WebContextListener[]{listener};
        }else{
            WebContextListener[] newListeners = new WebContextListener[listeners.length+1];
            System.arraycopy(listeners,0,newListeners,0,listeners.length);
            newListeners[newListeners.length-1] = listener;
            listeners = newListeners;
        }
    }

    public boolean enabled(){
        return(listeners!=null);
    }

    /**
     * Calls the listeners in order. The first WebContextException is rethrown at once, so any
     * listeners after the failing one are not called.
     */
    public void notifyInitializedLoader() throws WebContextException{
        if(listeners==null){
            // no listener
            return;
        }

        for(int i=0;i<listeners.length;i++){
            try{
                listeners[i].initializedLoader();
            }catch(WebContextException wce){
                throw wce;
            }
        }
    }

    /**
     * Has no checked exception, so every listener runs in order unless one throws an unchecked
     * exception.
     */
    public void notifyReInitializedLoader(){
        if(listeners==null){
            // no listener
            return;
        }
        for(int i=0;i<listeners.length;i++){
            listeners[i].reinitializedLoader();
        }
    }
}
