package com.sun.web.server;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.InstanceEvent;

/**
 * A standard implementation of an instance listener
 * for listening to events when a servlet or filter instance is acquired or
 * released in a Web container.  Listens and implements preInvoke
 * and postInvoke handling for servlets and filters.
 */
public final class
StandardInstanceListener
    extends AbstractInstanceListener {

    /**
     * An indication whether or not Web components should be auto-closed.
     */
    public static final boolean
    AUTOCLOSE = !System.getProperty(
        "ejbserver.webj2ee.connectionAutoClose.enabled", "true"
    ).equals("false");

    /**
     * A thread-local instance tracking variable.
     */
    private static final ThreadLocal
    instanceManager = new ThreadLocal();

    /**
     * Reference to the application Switch.
     */
    public final Switch
    kernel;

    /**
     * Reference to the application InvocationManager.
     */
    public final InvocationManager
    invocationManager;

    /**
     * Reference to the application Transaction manager.
     */
    public final J2EETransactionManager
    transactionManager;

    /**
     * Construct a listener and get references to the
     * application components needed.
     */
    public
    StandardInstanceListener() {
        super();        
        kernel = Switch.getSwitch();
        invocationManager = kernel.getInvocationManager();
        transactionManager = kernel.getTransactionManager();        
    }

    /**
     * Tokenize the state update as employed by the invocation manager,
     * and communicate this as an invocation.
     *
     * @param event a new instance event.
     * @param scope the starting event scope.
     */
    protected final void
    preInvoke(final InstanceEvent event, final int scope) {
        // Scope 1 reads the filter from the event; every other scope reads the servlet.
        final Object component =
            1 == scope ? event.getFilter() : event.getServlet();
        // Only scopes 0 and 2 are tracked. The per-thread list is reset only by postInvoke in
        // scope 0, so tracking accumulates across nested calls until the outer scope ends.
        if (StandardInstanceListener.AUTOCLOSE &&
        null != component && (0 == scope || 2 == scope)) {
            // track the component so its connections can be closed later:
            final List list =
                (List)StandardInstanceListener.instanceManager.get();
            // Set lazily per thread. The contains check keeps each component in the list once, so
            // its connections are closed once.
            if (null == list) {
                // initialize it:
                final List ilist = new ArrayList();
                ilist.add(component);
                StandardInstanceListener.instanceManager.set(ilist);
            }
            else if (false == list.contains(component)) {
                list.add(component);
            }
        }
        final Context context = (Context)event.getWrapper().getParent();
        final J2EEContext j2eecontext;
        String appName = null;        
        ServletContext context2 = null;
        // Scope 3 is mapped by the context path, with an empty path mapped as "/". Other scopes
        // are mapped by the ServletContext.
        if (3 == scope) { 
            final String path = context.getPath();
            appName = "".equals(path) ? "/" : path;
            j2eecontext = this.map(component, context, appName);
        }
        else {
            context2 = context.getServletContext();
            j2eecontext = this.map(component, context, context2);
        }
       
        // debug:
        if (this.DEBUGGABLE) {
            this.debug(
                scope, 0, component, context,
                null != appName ? appName : context2
            );
        }
        
        // Security info is set before preInvoke so the invocation starts with it in place.
        SecurityHelper.setupSecurityInfo(event);
        // Failures are logged and swallowed, so the request goes on even if preInvoke or enlisting
        // fails.
        try {
            // invoke:
            this.invocationManager.preInvoke(j2eecontext);            
            if (0 == scope || 2 == scope) {
                // enlist connections for this scope:
                this.transactionManager.enlistComponentResources();
            }
        }
        catch (final Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.sun.web.server.StandardInstanceListener.preInvoke", "com/sun/web/server/StandardInstanceListener.java", 123);
        }
    }

    /**
     * Tokenize the state update as employed by the invocation manager,
     * and communicate this as an invocation.
     *
     * @param event a new instance event.
     * @param scope the closing event scope.
     */
    protected final void
    postInvoke(final InstanceEvent event, final int scope) {
        final Object component =
            1 == scope ? event.getFilter() : event.getServlet();
        // Closing happens only when scope 0 ends. Each close is guarded on its own, so one failure
        // does not stop the rest, and the thread-local is then cleared for reuse of the thread.
        if (StandardInstanceListener.AUTOCLOSE && 0 == scope) {
            // process:
            final List list =
                (List)StandardInstanceListener.instanceManager.get();
            if (null != list) {
                for (
                    int i = 0, n = list.size(); i < n; ++i
                ) {
                    try {
                        // close connections associated with this instance:
                        this.transactionManager.closeConnectionForCurrentThread(
                            list.get(i)
                        );
                    }
                    catch (final Exception e) {
                        ExceptionLog.putCatchTrace("Exception", e, "com.sun.web.server.StandardInstanceListener.postInvoke", "com/sun/web/server/StandardInstanceListener.java", 151);
                    }
                }
                list.clear();
                StandardInstanceListener.instanceManager.set(null);
            }
        }        
        // complete the invocation and scope completion:
        final Context context = (Context)event.getWrapper().getParent();
        final J2EEContext j2eecontext = this.map(component, context);
        // debug:
        if (this.DEBUGGABLE) {
            this.debug(
                scope, 1, component, context,
                3 == scope ? context.getPath() : context.getServletContext()
            );
        }
        try {
            this.invocationManager.postInvoke(j2eecontext);
        }
        catch (final Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.sun.web.server.StandardInstanceListener.postInvoke", "com/sun/web/server/StandardInstanceListener.java", 171);
        }
        // Scopes 0 and 1 use getCurrentInvocation throwing InvocationException as the sign that no
        // invocation is left on the thread. Only then is security info cleared and any open
        // transaction rolled back.
        switch (scope) {
            case 0:
            case 1:
                // On completion, destroy security information if appropriate:
                try {
                    this.invocationManager.getCurrentInvocation();
                }
                catch (final InvocationException e) {
                    SecurityHelper.clearSecurityInfo(event);
                    // rollback an uncommitted transaction:
                    try {
                        if (null != this.transactionManager.getTransaction()) {
                            // Tx is not closed with this instance, rollback.
                            if (this.DEBUGGABLE) {
                                this.error(
                                    scope, 1,
                                    "rolling back uncommitted transaction"
                                );
                            }
                            this.transactionManager.rollback();
                        }
                    }
                    catch (final Exception transactionException) {
                        ExceptionLog.putCatchTrace("Exception", transactionException, "com.sun.web.server.StandardInstanceListener.postInvoke", "com/sun/web/server/StandardInstanceListener.java", 200);
                    }
                }
                break;
            // Scope 4 drops the transaction manager's data kept for this component.
            case 4:
                // destroy component-specific transaction manager data:
                this.transactionManager.componentDestroyed(
                    component
                );
                break;
            default:
                break;        
        }        
    }
}
