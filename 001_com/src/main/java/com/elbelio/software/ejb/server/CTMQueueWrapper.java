/*
 * Wraps one CTMQueue and forwards every call unchanged to it, returning its results as they are
 * and adding no state or checks of its own. CTMHandler wraps each newly created queue in one of
 * these before passing it to registerEJBwithCTM.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.ctm.CTMQueue;

/**
 * CTM Queue wrapper
 */
public final class CTMQueueWrapper {

    /**
     * Set only by the constructor; if it is null, every method below throws NullPointerException.
     */
    private CTMQueue queue = null;

    public CTMQueueWrapper(CTMQueue queue) {
        this.queue = queue;
    }

    public CTMQueue getQueue() {
        return queue;
    }

    /**
     * EJBHomeStateless register
     */
    public void registerStatelessEJBHome(String s, org.omg.CORBA.Object obj) throws RuntimeException {
        // s is the name under which the home is registered on the queue, and obj is the CORBA
        // reference to that home.
        queue.registerStatelessEJBHome(s, obj);
    }

    /**
     * EJBHomeStateless unregister
     */
    public void unregisterStatelessEJBHome(String s) throws RuntimeException {
        queue.unregisterStatelessEJBHome(s);
    }

    public void activate() throws RuntimeException {
        queue.activate();
    }

    public void deactivate() throws RuntimeException {
        queue.deactivate();
    }

    public boolean isActive() throws RuntimeException {
        return queue.isActive();
    }

    public void setActivateTimeOut(int i) throws RuntimeException {
        queue.setActivateTimeOut(i);
    }

    public int getActivateTimeOut() throws RuntimeException {
        return queue.getActivateTimeOut();
    }

    public void setDeactivateTimeOut(int i) throws RuntimeException {
        queue.setDeactivateTimeOut(i);
    }

    public int getDeactivateTimeOut() throws RuntimeException {
        return queue.getDeactivateTimeOut();
    }

    public void setParallelCount(int i) throws RuntimeException {
        queue.setParallelCount(i);
    }

    public int getParallelCount() throws RuntimeException {
        return queue.getParallelCount();
    }

    public String getName() throws RuntimeException {
        return queue.getName();
    }
}
