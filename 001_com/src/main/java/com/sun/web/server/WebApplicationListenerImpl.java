/*
 * Brackets each call the web container makes into filters, servlets, JSPs and listeners so that it
 * runs inside a J2EEContext tracked by the invocation and transaction managers. Each pre hook
 * builds a context with map, stamps it with the test mode and control type, pushes it with
 * preInvoke and enlists component resources. The matching post hook, or the exception hook, which
 * reuses the post path, pops that context again. When no invocation remains after doFilter,
 * service or a listener call, it rolls back any open transaction. With AUTOCLOSE on, a per-thread
 * list of instances entered by service has its connections closed when the outermost service
 * returns. Thread monitoring is started before and stopped after each call, and the
 * notCallStopMonitor flag on the context carries the decision between the two steps.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.di.DIException;
import com.elbelio.software.ejb.di.DIManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.web.WebContextManager;
import com.elbelio.software.web.container.WebApplicationException;
import com.elbelio.software.web.tools.WebApplicationListener;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestAttributeEvent;
import javax.servlet.ServletRequestAttributeListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import javax.servlet.jsp.JspPage;

import org.apache.catalina.Context;
import org.apache.catalina.InstanceEvent;
import org.apache.catalina.Wrapper;

/**
 * The listener impl class for WebAppContainer .
 */
public final class WebApplicationListenerImpl extends AbstractInstanceListener
	implements WebApplicationListener {

    /**
     * Auto-close is on unless the property is exactly "false". Because the default is "true" and
     * equals is case-sensitive, both an absent property and a value such as "FALSE" leave it
     * enabled.
     */
    public static final boolean AUTOCLOSE          = 
	!System.getProperty("ejbserver.webj2ee.connectionAutoClose.enabled", "true")
	.equals("false");	
    /**
     * Lifecycle codes stored through setStatus. Of these, only STATUS_SERVICE and STATUS_CLOSING
     * change behaviour: they let startMonitor and stopMonitor monitor calls other than doFilter
     * and service.
     */
    public static final int STATUS_START   = 0;
    public static final int STATUS_SERVICE = 1;
    public static final int STATUS_CLOSING = 2;
    public static final int STATUS_STOPPING = 3;
    public static final int STATUS_STOP = 4;

    /**
     * Read by startMonitor and stopMonitor; it changes only through setStatus.
     */
    private int status = STATUS_START;
    
    /* Per thread: the servlet/JSP instances entered by service, and the nesting count of the first one. */
    private static final ThreadLocal instanceManager = new ThreadLocal();
    /**
     * Holds an Integer for the current thread. It is set to 1 when the instance list is created,
     * raised each time the list's first instance enters service again, and lowered as it leaves.
     * Leaving at 1 closes the connections.
     */
    private static final ThreadLocal instanceTopCounter = new ThreadLocal();

    /**
     * All three managers come from the Switch singleton once, at construction, and are reused for
     * every call on every thread.
     */
    public final Switch kernel;
    public final InvocationManager invocationManager;
    public final J2EETransactionManager transactionManager;

    private final Context ctx;
    
    /**
     * May be null, in which case startMonitor and stopMonitor return at once and no monitoring
     * happens.
     */
    private ThreadManager thdMng;
    private int testmode = 0;
    private int app_controlType = 0;

    /**
     * Stored as given and looked up only with this.ctx, so only the entry for this listener's own
     * context is ever used.
     */
    private Map<Context, DIManager> diManagerMap;

    /*
     * Constructor.
     * Parameters are the web application context, the test mode,
     * the application control type and the DI managers per context.
     */
    public WebApplicationListenerImpl(Context ctx, int testmode, 
				      int app_controlType,
				      Map<Context, DIManager> diManagerMap) {

	super();

        // The kernel must be fetched first because the invocation, transaction and thread managers
        // are all obtained from it.
        this.kernel = Switch.getSwitch();
        this.invocationManager = kernel.getInvocationManager();
        this.transactionManager = kernel.getTransactionManager();

	this.ctx = ctx;
	thdMng = kernel.getThreadManager();    
	this.testmode = testmode;
	this.app_controlType = app_controlType;
	this.diManagerMap = diManagerMap;
    }

    /**
     * The superclass hooks are overridden as final no-ops, so all the work is done in the typed
     * preInvokeX and postInvokeX methods below.
     */
    protected final  void preInvoke(InstanceEvent ev, int action) {}; // Dummy
    protected final  void postInvoke(InstanceEvent ev, int action) {}; // Dummy

    /**
     * No range check is made, so any value other than STATUS_SERVICE or STATUS_CLOSING turns off
     * monitoring of init, destroy and listener calls.
     */
    public void setStatus(int status){
	this.status = status;
    }  

    /**
     * Nothing is pushed before class loading or construction, so the matching post and exception
     * hooks for these need no cleanup.
     */
    public void preInvokeLoadClass(String className, String type) {}; // Dummy

    public void preInvokeConstructor(String className, Class componentClass) {}; // Dummy


    public void preInvokeFilter(String methodName, Filter filter, FilterConfig filterConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response) {
	// The wrapper and response are not used; only the method name, filter, config and request
	// reach the shared implementation.
	if (DEBUGGABLE) debug("preInvokeFilter", methodName);

	this.preInvokeFilterImpl(methodName, filter, filterConfig, request);

    }


    public void preInvokeServlet(String methodName, Servlet servlet, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response) {
	if (DEBUGGABLE) debug("preInvokeServlet", methodName);

	// Type 0 marks a servlet. It is passed on to startMonitor as the component type when looking
	// up monitor info, while filters use 1 and JSPs 2.
	this.preInvokeServletOrJspImpl(methodName, servlet, servletConfig, request, 0);

    }


    public void preInvokeJsp(String methodName, JspPage jspPage, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response) {
	if (DEBUGGABLE) debug("preInvokeJsp", methodName);

	// Type 2 marks a JSP. Otherwise the path is the same as for a servlet.
	this.preInvokeServletOrJspImpl(methodName, jspPage, servletConfig, request, 2);

    }


    public void preInvokeServletContextListener(String methodName, 
						ServletContextListener servletContextListener, 
						ServletContextEvent servletContextEvent) {
	if (DEBUGGABLE) debug("preInvokeServletContextListener", methodName);

	// Every listener kind shares preInvokeListenerImpl. The method name and event only feed the
	// debug output, so all listener callbacks get the same context handling.
	this.preInvokeListenerImpl(servletContextListener);

    }


    public void preInvokeServletContextAttributeListener(String methodName, 
							 ServletContextAttributeListener servletContextAttributeListener, 
							 ServletContextAttributeEvent servletContextAttributeEvent) {
	if (DEBUGGABLE) debug("preInvokeServletContextAttributeListener", methodName);

	this.preInvokeListenerImpl(servletContextAttributeListener);

    }

    public void preInvokeServletRequestListener(String methodName, 
						ServletRequestListener servletRequestListener, 
						ServletRequestEvent servletRequestEvent) {
	if (DEBUGGABLE) debug("preInvokeServletRequestListener", methodName);

	this.preInvokeListenerImpl(servletRequestListener);

    }


    public void preInvokeServletRequestAttributeListener(String methodName, 
							 ServletRequestAttributeListener servletRequestAttributeListener, 
							 ServletRequestAttributeEvent servletRequestAttributeEvent) {
	if (DEBUGGABLE) debug("preInvokeServletRequestAttributeListener", methodName);

	this.preInvokeListenerImpl(servletRequestAttributeListener);

    }


    public void preInvokeHttpSessionListener(String methodName, 
					     HttpSessionListener httpSessionListener, 
					     HttpSessionEvent httpSessionEvent) {
	if (DEBUGGABLE) debug("preInvokeHttpSessionListener", methodName);

	this.preInvokeListenerImpl(httpSessionListener);

    }


    public void preInvokeHttpSessionAttributeListener(String methodName, 
						      HttpSessionAttributeListener httpSessionAttributeListener, 
						      HttpSessionBindingEvent httpSessionBindingEvent) {
	if (DEBUGGABLE) debug("preInvokeHttpSessionAttributeListener", methodName);

	this.preInvokeListenerImpl(httpSessionAttributeListener);

    }


    public void preInvokeHttpSessionActivationListener(String methodName, 
						       HttpSessionActivationListener httpSessionActivationListener, 
						       HttpSessionEvent httpSessionEvent) {
	if (DEBUGGABLE) debug("preInvokeHttpSessionActivationListener", methodName);

	this.preInvokeListenerImpl(httpSessionActivationListener);

    }


    public void preInvokeHttpSessionBindingListener(String methodName, 
						    HttpSessionBindingListener httpSessionBindingListener, 
						    HttpSessionBindingEvent httpSessionBindingEvent) {
	if (DEBUGGABLE) debug("preInvokeHttpSessionBindingListener", methodName);

	this.preInvokeListenerImpl(httpSessionBindingListener);

    }


    public void postInvokeLoadClass(String className, Class type) {}; // Dummy


    /**
     * Runs dependency injection on a newly built component inside a pushed context, so that
     * injection sees this web application as the current invocation. Nothing happens when the map
     * has no DIManager for this context or when the component is null.
     */
    public void postInvokeConstructor(String methodName, Object component) throws WebApplicationException  {

	DIManager di = diManagerMap.get(this.ctx);
	if (di != null && component != null) {

	    Context ctxWrapper = this.ctx;
	    String path = ctxWrapper.getPath();
	    // The root context has an empty path. It is mapped as "/" here, as in the pre hooks.
	    if ("".equals(path)){
		path="/";
	    }
	    J2EEContext ctx = this.map(component, ctxWrapper, path);
	    // Only isTesting is set here, and the context is pushed with push and pop instead of
	    // preInvoke and postInvoke, so no transaction resources are enlisted for injection.
	    ctx.isTesting = this.testmode;
	    invocationManager.push(ctx);
	    try {
		di.inject(component);
	    } catch (DIException ex) {
                ExceptionLog.putCatchTrace(
                    "DIException", ex,
                    "com.sun.web.server.WebApplicationListenerImpl.postInvokeConstructor",
                    "com/sun/web/server/WebApplicationListenerImpl.java",
                    343);
		// Only the message of the DIException is carried into the WebApplicationException. The
		// full trace is kept by the log call above.
		throw new WebApplicationException(ex.getMessage());
	    } finally {
		// Popping in finally keeps the invocation stack balanced whether or not injection throws.
		invocationManager.pop();
	    }
	}
    }


    public void postInvokeFilter(String methodName, Filter filter, FilterConfig filterConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response) {
	if (DEBUGGABLE) debug("postInvokeFilter", methodName);

	// A filter's init, doFilter and destroy all return through postInvokeFilterImpl, which pops
	// the context pushed by preInvokeFilter.
	this.postInvokeFilterImpl(methodName, filter);

    }


    public void postInvokeServlet(String methodName, Servlet servlet, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response) {
	if (DEBUGGABLE) debug("postInvokeServlet", methodName);

	// Servlets and JSPs share one post path. The component type is not needed here because
	// stopMonitor works from the context on top of the stack.
	this.postInvokeServletOrJspImpl(methodName, servlet, servletConfig);

    }


    public void postInvokeJsp(String methodName, JspPage jspPage, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response) {
	if (DEBUGGABLE) debug("postInvokeJsp", methodName);

	this.postInvokeServletOrJspImpl(methodName, jspPage, servletConfig);

    }


    public void postInvokeServletContextListener(String methodName, 
						 ServletContextListener servletContextListener, 
						 ServletContextEvent servletContextEvent) {
	if (DEBUGGABLE) debug("postInvokeServletContextListener", methodName);

	// Every listener post hook pops through postInvokeListenerImpl, which also rolls back a
	// leftover transaction once no invocation remains.
	this.postInvokeListenerImpl(servletContextListener);

    }

    public void postInvokeServletContextAttributeListener(String methodName, 
							  ServletContextAttributeListener servletContextAttributeListener, 
							  ServletContextAttributeEvent servletContextAttributeEvent) {
	if (DEBUGGABLE) debug("postInvokeServletContextAttributeListener", methodName);

	this.postInvokeListenerImpl(servletContextAttributeListener);

    }


    public void postInvokeServletRequestListener(String methodName, 
						 ServletRequestListener servletRequestListener, 
						 ServletRequestEvent servletRequestEvent) {
	if (DEBUGGABLE) debug("postInvokeServletRequestListener", methodName);

	this.postInvokeListenerImpl(servletRequestListener);

    }


    public void postInvokeServletRequestAttributeListener(String methodName, 
							  ServletRequestAttributeListener servletRequestAttributeListener, 
							  ServletRequestAttributeEvent servletRequestAttributeEvent) {
	if (DEBUGGABLE) debug("postInvokeServletRequestAttributeListener", methodName);

	this.postInvokeListenerImpl(servletRequestAttributeListener);

    }


    public void postInvokeHttpSessionListener(String methodName, 
					      HttpSessionListener httpSessionListener, 
					      HttpSessionEvent httpSessionEvent) {
	if (DEBUGGABLE) debug("postInvokeHttpSessionListener", methodName);

	this.postInvokeListenerImpl(httpSessionListener);

    }


    public void postInvokeHttpSessionAttributeListener(String methodName, 
						       HttpSessionAttributeListener httpSessionAttributeListener, 
						       HttpSessionBindingEvent httpSessionBindingEvent) {
	if (DEBUGGABLE) debug("postInvokeHttpSessionAttributeListener", methodName);

	this.postInvokeListenerImpl(httpSessionAttributeListener);

    }


    public void postInvokeHttpSessionActivationListener(String methodName, 
							HttpSessionActivationListener httpSessionActivationListener, 
							HttpSessionEvent httpSessionEvent) {
	if (DEBUGGABLE) debug("postInvokeHttpSessionActivationListener", methodName);

	this.postInvokeListenerImpl(httpSessionActivationListener);

    }


    public void postInvokeHttpSessionBindingListener(String methodName, 
						     HttpSessionBindingListener httpSessionBindingListener, 
						     HttpSessionBindingEvent httpSessionBindingEvent) {
	if (DEBUGGABLE) debug("postInvokeHttpSessionBindingListener", methodName);

	this.postInvokeListenerImpl(httpSessionBindingListener);

    }


    /**
     * No-op, to match preInvokeLoadClass, which pushes nothing.
     */
    public void exceptionOccurredLoadClass(String className, String type, Throwable t) {}; // Dummy


    public void exceptionOccurredConstructor(String className, Class componentClass, Throwable t) {}; // Dummy


    public void exceptionOccurredFilter(String methodName, Filter filter, FilterConfig filterConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response, Throwable t) {
	if (DEBUGGABLE) debug("exceptionOccurredFilter", methodName);

	// A failing filter takes the same path as a normal return, so the context pushed by
	// preInvokeFilter is popped and monitoring is stopped. The Throwable itself is not used.
	this.postInvokeFilterImpl(methodName, filter);

    }


    public void exceptionOccurredServlet(String methodName, Servlet servlet, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response, Throwable t) {
	if (DEBUGGABLE) debug("exceptionOccurredServlet", methodName);

	// The servlet exception path reuses normal post handling, so AUTOCLOSE bookkeeping, rollback
	// and context pop still happen when service throws.
	this.postInvokeServletOrJspImpl(methodName, servlet, servletConfig);

    }


    public void exceptionOccurredJsp(String methodName, JspPage jspPage, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request,
        ServletResponse response, Throwable t) {
	if (DEBUGGABLE) debug("exceptionOccurredJsp", methodName);

	this.postInvokeServletOrJspImpl(methodName, jspPage, servletConfig);

    }


    public void exceptionOccurredServletContextListener(String methodName, 
							ServletContextListener servletContextListener, 
							ServletContextEvent servletContextEvent, 
							Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredServletContextListener", methodName);

	// Listener failures also pop the context and may roll back a transaction; the throwable is
	// only accepted, not examined.
	this.postInvokeListenerImpl(servletContextListener);

    }


    public void exceptionOccurredServletContextAttributeListener(String methodName, 
								 ServletContextAttributeListener servletContextAttributeListener, 
								 ServletContextAttributeEvent servletContextAttributeEvent, 
								 Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredServletContextAttributeListener", methodName);

	this.postInvokeListenerImpl(servletContextAttributeListener);

    }


    public void exceptionOccurredServletRequestListener(String methodName, 
							ServletRequestListener servletRequestListener, 
							ServletRequestEvent servletRequestEvent, 
							Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredServletRequestListener", methodName);

	this.postInvokeListenerImpl(servletRequestListener);

    }


    public void exceptionOccurredServletRequestAttributeListener(String methodName, 
								 ServletRequestAttributeListener servletRequestAttributeListener, 
								 ServletRequestAttributeEvent servletRequestAttributeEvent, 
								 Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredServletRequestAttributeListener", methodName);

	this.postInvokeListenerImpl(servletRequestAttributeListener);

    }


    public void exceptionOccurredHttpSessionListener(String methodName, 
						     HttpSessionListener httpSessionListener, 
						     HttpSessionEvent httpSessionEvent, 
						     Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredHttpSessionListener", methodName);

	this.postInvokeListenerImpl(httpSessionListener);

    }


    public void exceptionOccurredHttpSessionAttributeListener(String methodName, 
							      HttpSessionAttributeListener httpSessionAttributeListener, 
							      HttpSessionBindingEvent httpSessionBindingEvent, 
							      Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredHttpSessionAttributeListener", methodName);

	this.postInvokeListenerImpl(httpSessionAttributeListener);

    }


    public void exceptionOccurredHttpSessionActivationListener(String methodName, 
							       HttpSessionActivationListener httpSessionActivationListener, 
							       HttpSessionEvent httpSessionEvent, 
							       Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredHttpSessionActivationListener", methodName);

	this.postInvokeListenerImpl(httpSessionActivationListener);

    }


    public void exceptionOccurredHttpSessionBindingListener(String methodName, 
							    HttpSessionBindingListener httpSessionBindingListener, 
							    HttpSessionBindingEvent httpSessionBindingEvent, 
							    Throwable throwable) {
	if (DEBUGGABLE) debug("exceptionOccurredHttpSessionBindingListener", methodName);

	this.postInvokeListenerImpl(httpSessionBindingListener);

    }


    /*
     * Push the J2EEContext, for the container pre/post actions.
     * This operation is performed for
     * class methodName of Filter specified by the component and the filter.
     */
    private void preInvokeFilterImpl(String methodName, Object component, 
				     FilterConfig filterConfig, ServletRequest request) {
	// All three start as null so the finally block can tell which mapping was used. A non-null
	// path means init; a non-null sctx means any other method.
	String path =null;
	ServletContext sctx=null;
	J2EEContext j2eeContext = null;

	try {
	    Context ctxWrapper = this.ctx;
	    // push the j2eecontext to the manager
	    if (methodName=="init") {
		path = ctxWrapper.getPath();
		if ("".equals(path)){
		    path="/";
		}
		j2eeContext = this.map(component, ctxWrapper, path);
	    }else {
		sctx = ctxWrapper.getServletContext();
		j2eeContext = this.map(component, ctxWrapper, sctx);
	    }
	    j2eeContext.isTesting = this.testmode;
	    j2eeContext.app_controlType = this.app_controlType;
	    
	    if (DEBUGGABLE) debug(1001, 
					   0, component, ctxWrapper, (null!=path?path:sctx));
	    // Security info is set up only for doFilter, with no servlet name, and the request is cast
	    // to HttpServletRequest. Init and destroy get no security setup.
	    if (methodName=="doFilter") {
		SecurityHelper.setupSecurityInfoOnWebAppListener(ctxWrapper, (HttpServletRequest)request, j2eeContext, null);
	    }

	    // The context must be current before enlistComponentResources, so that resources are
	    // enlisted against this filter's invocation.
	    invocationManager.preInvoke(j2eeContext);
	    transactionManager.enlistComponentResources();
	} catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                "Throwable", th,
                "com.sun.web.server.WebApplicationListenerImpl.preInvokeFilterImpl",
                "com/sun/web/server/WebApplicationListenerImpl.java",
                690);
	    // Unchecked throwables are rethrown unchanged after logging; checked ones are wrapped in a
	    // RuntimeException because this method declares none.
	    if (th instanceof RuntimeException) {
		throw (RuntimeException) th;
	    }
	    if (th instanceof Error) {
		throw (Error) th;
	    } 
	    throw new RuntimeException("Unexpected Throwable", th);
	} finally {
            // For the ServletContext mapping the monitor context name comes from contextManager.
            // For init the mapped path is used directly. This runs even when the try block failed.
            if (path == null && sctx != null) {
                path = contextManager.getContextName(sctx);
            }
            // Component type 1 marks a filter in the monitor lookup.
            startMonitor(methodName, path, filterConfig.getFilterName(),
                         1, j2eeContext);
	}
    }

    /*
     * Push the J2EEContext, for the container pre/post actions.
     * This operation is performed for both
     * class service of Servlet and Jsp specified by the component and the servlet/jsp.
     */
    private void preInvokeServletOrJspImpl(
	String methodName, Object component, ServletConfig servletConfig, ServletRequest request, int type) {
	String path =null;
	ServletContext sctx =null;
	J2EEContext j2eeContext=null;

	try {
	    if (AUTOCLOSE) {
		// Example on one thread: service of A creates list [A] with counter 1; A forwards to B,
		// giving [A, B]; B entering again changes nothing; A entering again raises the counter to
		// 2.
		if (null != component && (methodName=="service" || methodName=="service")){
		    List instances = (List)instanceManager.get();
		    // No list yet means this is the outermost service on the thread. The component becomes
		    // the list's first entry and the nesting counter starts at 1.
		    if (null == instances) {
			List newinstances = new ArrayList();			
			newinstances.add(component);
			instanceManager.set(newinstances);
			Integer num = new Integer(1);
			instanceTopCounter.set(num);
		    } else if (instances.contains(component) == false) {
			instances.add(component);
		    } else {
			// Only re-entries of the first instance are counted, because only its final exit
			// triggers the close. For any other instance, being in the list is enough for its
			// connections to be closed.
			if (component.equals(instances.get(0))) {
			    
			    Integer num = (Integer)instanceTopCounter.get();
			    
			    int i = num.intValue();
			    i++;			
			    num = new Integer(i);
			    instanceTopCounter.set(num);
			}
		    }
		}
	    }    

	    Context ctxWrapper = this.ctx;
	    // push the j2eecontext to the manager
	    if (methodName=="init"||methodName=="init") {
		path = ctxWrapper.getPath();
		if ("".equals(path)){
		    path="/";
		}
		j2eeContext = this.map(component, ctxWrapper, path);
	    }else {
		sctx = ctxWrapper.getServletContext();			
		j2eeContext = this.map(component, ctxWrapper, sctx);
	    }

	    j2eeContext.isTesting = this.testmode;
	    j2eeContext.app_controlType = this.app_controlType;

	    if (DEBUGGABLE) debug(1002, 
					   0, component, ctxWrapper, (null!=path?path:sctx));

	    // Unlike the filter path, security info is set up for every servlet or JSP method and
	    // carries the servlet name from the config.
	    SecurityHelper.setupSecurityInfoOnWebAppListener(ctxWrapper, (HttpServletRequest)request, j2eeContext, servletConfig.getServletName());
	    
	    invocationManager.preInvoke(j2eeContext);
	    transactionManager.enlistComponentResources();
	} catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                "Throwable", th,
                "com.sun.web.server.WebApplicationListenerImpl.preInvokeServletOrJspImpl",
                "com/sun/web/server/WebApplicationListenerImpl.java",
                775);
	    if (th instanceof RuntimeException) {
		throw (RuntimeException) th;
	    }
	    if (th instanceof Error) {
		throw (Error) th;
	    } 
	    throw new RuntimeException("Unexpected Throwable", th);
	} finally {
            // Derives the monitor context name the same way as the filter path, then starts
            // monitoring with type 0 for a servlet or 2 for a JSP.
            if (path == null && sctx != null) {
                path = contextManager.getContextName(sctx);
            }
            startMonitor(methodName, path, servletConfig.getServletName(),
                         type, j2eeContext);
	}
    }

    /*
     * Push the J2EEContext, for the container pre/post actions.
     * This operation is performed for
     * class methodName of the specified listener.
     */
    private void preInvokeListenerImpl(Object component) {
	// Listeners are always mapped by the context path, get no security setup and no monitoring,
	// and have no finally block.
	try {
	    Context ctxWrapper = this.ctx;
	    String path = ctxWrapper.getPath();
	    if ("".equals(path)){
		path="/";
	    }
	    J2EEContext j2eeContext = null;
	    j2eeContext = this.map(component, ctxWrapper, path);
	    j2eeContext.isTesting = this.testmode;
	    j2eeContext.app_controlType = this.app_controlType;

	    if (DEBUGGABLE) debug(1003, 
					   0, component, ctxWrapper, path);
	    
	    // Same order as the other pre paths: the context is pushed first, then resources are
	    // enlisted.
	    invocationManager.preInvoke(j2eeContext);
	    transactionManager.enlistComponentResources();
	} catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                "Throwable", th,
                "com.sun.web.server.WebApplicationListenerImpl.preInvokeListenerImpl",
                "com/sun/web/server/WebApplicationListenerImpl.java",
                819);
	    if (th instanceof RuntimeException) {
		throw (RuntimeException) th;
	    }
	    if (th instanceof Error) {
		throw (Error) th;
	    } 
	    throw new RuntimeException("Unexpected Throwable", th);
	}
    }

    /*
     * Pops the J2EEContext to the manager,
     * for the container pre/post actions.
     * This operation is performed for
     * class methods init, doFilter and destroy of Filter specified by the component and the filter.
     */
    private void postInvokeFilterImpl(String methodName, Object component) {
	// stopMonitor peeks at the top of the invocation stack to read notCallStopMonitor, so it must
	// run before postInvoke pops this call's context.
	stopMonitor(methodName);

	try {
	    Context ctxWrapper = this.ctx;
	    
	    J2EEContext j2eeContext = null;
	    // The post paths map with only the component and context; no path or ServletContext is
	    // needed to find the context to pop.
	    j2eeContext = this.map(component, ctxWrapper);
	    j2eeContext.isTesting = this.testmode;

	    if (DEBUGGABLE) debug(1001, 
					   1, component, ctxWrapper,
					   (methodName == "init") ?
					   ctxWrapper.getPath() : ctxWrapper.getServletContext());
	    invocationManager.postInvoke(j2eeContext);
	    
	    if (methodName=="doFilter") { // no invocation left: clear security info and roll back a pending transaction
		try {
		    // Used only as a probe. If an InvocationException is thrown, nothing remains on the
		    // stack, so this was the outermost doFilter. A nested filter chain therefore rolls
		    // back only when the first filter returns.
		    invocationManager.getCurrentInvocation();
		} catch (InvocationException ex) {
		    // Security info is cleared with a null servlet name, matching the setup done in
		    // preInvokeFilterImpl.
		    SecurityHelper.clearSecurityInfoOnWebAppListener(ctxWrapper, j2eeContext, null);
		    if (null != transactionManager.getTransaction()) {
			if (DEBUGGABLE) {
			    error(1001, 
					       1, 
					       "rolling back uncommitted transaction");
			}
			// A transaction still open when the outermost call returns is rolled back, not
			// committed.
			transactionManager.rollback();
		    }
		}
	    } else if (methodName=="destroy") {
		// On destroy the transaction manager is told the component is gone. No rollback probe is
		// made for init or destroy.
		transactionManager.componentDestroyed(component);
	    }
	    
	} catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                "Throwable", th,
                "com.sun.web.server.WebApplicationListenerImpl.postInvokeFilterImpl",
                "com/sun/web/server/WebApplicationListenerImpl.java",
                877);
	    if (th instanceof RuntimeException) {
		throw (RuntimeException) th;
	    }
	    if (th instanceof Error) {
		throw (Error) th;
	    } 
	    throw new RuntimeException("Unexpected Throwable", th);
	}
    }

    /*
     * Pops the J2EEContext to the manager,
     * for the container pre/post actions.
     * This operation is performed for
     * class methods init, service and destroy of Servlet and Jsp specified by the component and the servlet/jsp.
     */
    private void postInvokeServletOrJspImpl(String methodName, Object component, 
					    ServletConfig servletConfig) {

	stopMonitor(methodName);

	try {
	    // Example, continuing the trace: list [A, B] with counter 2. B's exit does nothing because
	    // B is not first. A's inner exit lowers the counter to 1. A's outer exit closes the
	    // connections of A and B and drops the list.
	    if (AUTOCLOSE) {
		if (methodName=="service"||methodName=="service") {
		    List instances = (List)instanceManager.get();
		    if (null != instances) {
			int size = instances.size();
			if (size > 0) {
			    // Exits of instances other than the first never change the counter or close
			    // anything.
			    if (component.equals(instances.get(0))) {
				Integer num = (Integer)instanceTopCounter.get();
				
				int i = num.intValue();
				if (i == 1) {			
				    // leaving the outermost service: close the connections of all entered instances
				    for(int j=0; j < size; j++) {
					// Each close has its own try and catch, so a failure on one instance is logged
					// and the remaining instances still get their connections closed.
					try{
					    transactionManager.closeConnectionForCurrentThread(instances.get(j));
					}catch(Throwable th){
					    ExceptionLog.putCatchTrace(
						"Throwable", th,
						"com.sun.web.server.WebApplicationListenerImpl.postInvokeServletOrJspImpl",
						"com/sun/web/server/WebApplicationListenerImpl.java",
						920);
					}
				    }
				    // Setting the thread's list to null makes the next service on this thread
				    // start a fresh list, and that restart also resets the counter to 1.
				    instances.clear();
				    instanceManager.set(null);
				} else {
				    i--;			
				    num = new Integer(i);
				    instanceTopCounter.set(num);
				}
			    }
			}
		    }
		}
	    }

	    Context ctxWrapper = this.ctx;
	    J2EEContext j2eeContext = null;

	    // The context is popped after the auto-close step, so connections are closed while this
	    // invocation is still current.
	    j2eeContext = this.map(component, ctxWrapper);
	    j2eeContext.isTesting = this.testmode;

	    if (DEBUGGABLE) debug(1002, 
					   1, component, ctxWrapper,
					   (methodName == "init" ||
					    methodName == "init") ?
					   ctxWrapper.getPath() : ctxWrapper.getServletContext());
	    invocationManager.postInvoke(j2eeContext);

	    if (methodName=="service" || methodName=="service") { 
		// no invocation left: clear security info and roll back a pending transaction
		try {
		    // As in the filter path, reaching the catch means no invocation remains. Security info
		    // for this servlet is cleared and any open transaction is rolled back.
		    invocationManager.getCurrentInvocation();
		} catch (InvocationException ex) {
		    SecurityHelper.clearSecurityInfoOnWebAppListener(ctxWrapper, j2eeContext, servletConfig.getServletName());
		    if (null != transactionManager.getTransaction()) {
			if (DEBUGGABLE) {
			    error(1002, 
					       1, 
					       "rolling back uncommitted transaction");
			}
			transactionManager.rollback();
		    }
		}
	    } else if (methodName=="destroy"||methodName=="destroy") {
		// Destroy informs the transaction manager, as with filters.
		transactionManager.componentDestroyed(component);
	    }
	} catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                "Throwable", th,
                "com.sun.web.server.WebApplicationListenerImpl.postInvokeServletOrJspImpl",
                "com/sun/web/server/WebApplicationListenerImpl.java",
                977);
	    if (th instanceof RuntimeException) {
		throw (RuntimeException) th;
	    }
	    if (th instanceof Error) {
		throw (Error) th;
	    } 
	    throw new RuntimeException("Unexpected Throwable", th);
	}
    }

    /*
     * Pops the J2EEContext, for the container pre/post actions.
     * This operation is performed for
     * class methodName of the specified listener.
     */
    private void postInvokeListenerImpl(Object component) {
	try {
	    Context ctxWrapper = this.ctx;

	    J2EEContext j2eeContext = null;
	    // Listeners clear no security info, but every listener call checks afterwards whether an
	    // invocation remains and rolls back an open transaction if none does.
	    j2eeContext = this.map(component, ctxWrapper);
	    j2eeContext.isTesting = this.testmode; 
	    
	    if (DEBUGGABLE) debug(1003, 
					   1, component, 
					   ctxWrapper, ctxWrapper.getServletContext());
	    invocationManager.postInvoke(j2eeContext);

	    try {
		invocationManager.getCurrentInvocation();
	    } catch (InvocationException ex) {
		if (null != transactionManager.getTransaction()) {
		    if (DEBUGGABLE) {
			error(1003, 
					   1, 
					   "rolling back uncommitted transaction");
		    }
		    transactionManager.rollback();
		}
	    }
	} catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                "Throwable", th,
                "com.sun.web.server.WebApplicationListenerImpl.postInvokeListenerImpl",
                "com/sun/web/server/WebApplicationListenerImpl.java",
                1026);
	    if (th instanceof RuntimeException) {
		throw (RuntimeException) th;
	    }
	    if (th instanceof Error) {
		throw (Error) th;
	    } 
	    throw new RuntimeException("Unexpected Throwable", th);
	}
    }


    /**
     * Monitoring starts for doFilter and service whatever the status; for other methods it starts
     * only during STATUS_SERVICE or STATUS_CLOSING. A null context name or missing monitor info
     * means monitoring is not started. In that case the flag is set to true so that stopMonitor
     * skips the stop and resets the flag. Every error is logged and swallowed, so monitoring never
     * breaks the call itself.
     */
    private void startMonitor(String methodName, String ctxName, 
			      String servletName, int componentType, 
			      J2EEContext j2eeContext) {
	try {
	    if (thdMng == null) return;

	    if (methodName=="doFilter" || methodName=="service" || methodName=="service") {
		if (ctxName != null) {
		    WebContextManager wcmanager = 
			contextManager.getWebContextManager(ctxName);
		    if (wcmanager.isExistMonitorInfo(componentType, servletName)) {
			thdMng.startMonitor(wcmanager, servletName, componentType);
			// False tells stopMonitor that a monitor was started and must be stopped.
			j2eeContext.notCallStopMonitor = false;
			return;
		    }
		} 
	    } else if (status == STATUS_SERVICE || status == STATUS_CLOSING) {
		if (ctxName != null) {
		    WebContextManager wcmanager = 
			contextManager.getWebContextManager(ctxName);
		    if (wcmanager.isExistMonitorInfo(componentType, servletName)) { 
			thdMng.startMonitor(wcmanager, servletName, componentType);
			j2eeContext.notCallStopMonitor = false;
			return;
		    }
		}
	    } else {
		// For unmonitored methods outside the service and closing states, the flag is left
		// untouched and stopMonitor applies the same status check.
		return;
	    }
	    j2eeContext.notCallStopMonitor = true;

	} catch (Throwable t) {
	    ExceptionLog.putCatchTrace(
		"Throwable", t,
		"com.sun.web.server.WebApplicationListenerImpl.startMonitor",
		"com/sun/web/server/WebApplicationListenerImpl.java",
		1081);
	}	
    }

    /**
     * Reads the flag from the context on top of the invocation stack, which is why callers run
     * this before postInvoke. When the flag is false, the monitor is stopped. When it is true, the
     * flag is only reset to false, consuming the mark left by startMonitor. Errors are logged, not
     * thrown.
     */
    private void stopMonitor(String methodName) {
	try {
	    if (thdMng == null) return;

	    if (methodName=="doFilter"||methodName=="service"||methodName=="service") {
		J2EEContext j2eeContext = (J2EEContext)invocationManager.peek();
		if (! j2eeContext.notCallStopMonitor) {
		    thdMng.stopMonitor();
		} else {
		    j2eeContext.notCallStopMonitor = false;	
		}
	    } else if (status == STATUS_SERVICE || status == STATUS_CLOSING) {
		J2EEContext j2eeContext = (J2EEContext)invocationManager.peek();
		if (! j2eeContext.notCallStopMonitor) {
		    thdMng.stopMonitor();
		} else{
		    j2eeContext.notCallStopMonitor = false;		
		}
	    }
	} catch (Throwable t) {
	    ExceptionLog.putCatchTrace(
		"Throwable", t,
		"com.sun.web.server.WebApplicationListenerImpl.stopMonitor",
		"com/sun/web/server/WebApplicationListenerImpl.java",
		1116);
	}
    }

}
