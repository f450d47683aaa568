package com.sun.web.server;

import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.di.DIException;
import com.elbelio.software.ejb.di.DIManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.web.container.WebContextException;
import com.elbelio.software.web.tools.WebContextListener;

import java.util.Map;

import org.apache.catalina.Context;

/**
 * Represents the implementation of WebContextListener.
 * This class includes the DI manager initialization
 * and reloading at the Webcontainer level.
 * @see com.elbelio.software.web.tools.WebContextListener
 */
public class WebContextListenerImpl implements WebContextListener{

    /* the Catalina Context */
    private WebServiceContext ctx;
    
    /* the DI manager map */
    private Map<Context, DIManager> diManagerMap;
    
    /**
     * constructor
     */
    public WebContextListenerImpl(WebServiceContext ctx, Map<Context, DIManager> diManagerMap) {
        this.ctx = ctx;
        this.diManagerMap = diManagerMap;
    }
    
    /**
     * Method called at the time of creating (initializing) Loader.
     * Creates DI Manager object and puts it in the
     * DI manager map referred to at the time of reload()
     * 
     * @throws WebContextException
     */
    public void initializedLoader() throws WebContextException {
        // get the bundle descriptor
        
        WebBundleDescriptor bd = (WebBundleDescriptor) ctx.getAttribute("webbundledescriptor");
        // Without a bundle descriptor no DIManager is created, and reinitializedLoader then does
        // nothing for this context.
        if(bd != null) {
            DIManager diManager = null;
            try{
                // The DIManager is bound to the loader's current class loader. A reload must pass
                // the new loader through reinitializedLoader.
                diManager = new DIManager(bd,ctx.getLoader().getClassLoader());
            } catch(DIException e) {
                ExceptionLog.putCatchTrace("DIException", e, "com.sun.web.server.WebContextListenerImpl.initializedLoader", "com/sun/web/server/WebContextListenerImpl.java", 62);               
                // Only the message is carried into WebContextException; the DIException cause is
                // not chained.
                throw new WebContextException(e.getMessage());
            }
            // Replaces any earlier manager for the same context. The map is shared with the
            // caller.
            diManagerMap.put(ctx, diManager);
        }
    }
    
    /**
     * Method called during as the reload() is called by the
     * framework. Simply retrieves the corresponding DI
     * manager object from the DI manager map using the context.
     * Reloads the class loader for DI manager
     */
    public void reinitializedLoader() {
        DIManager manager = (DIManager) diManagerMap.get(ctx);
        if (manager != null) {
            // Hands the class loader created by the reload to the existing manager, so no new
            // manager is built.
            manager.reload(ctx.getLoader().getClassLoader());
        }
    }
}
