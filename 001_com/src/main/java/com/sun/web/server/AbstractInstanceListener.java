package com.sun.web.server;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.NameContext;
import com.elbelio.software.ejb.server.web.ContextManager;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.InstanceEvent;
import org.apache.catalina.InstanceListener;

/**
 * Base of the web container's instance listeners. It turns each Catalina instance event into a
 * preInvoke or postInvoke call with its scope: service (0), filter (1), dispatch (2), init (3) and
 * destroy (4), with the application's names put into the thread env around it (NamingHelper). It
 * also builds the J2EEContext that stands for a web component call, whose container is the
 * Catalina Context and whose instance is the servlet or filter.
 */
abstract class AbstractInstanceListener implements InstanceListener {

    /** Debug output of the listeners, on when the system property is true. */
    protected static final boolean DEBUGGABLE =
	Boolean.getBoolean("ejbserver.webj2ee.listener.debug.enabled");

    /**
     * Taken once at class load and shared by every listener.
     */
    protected static final ContextManager contextManager = ContextManager.getInstance();

    /**
     * Indexed by scope number, so the order must match the numbers passed in instanceEvent.
     */
    private static final String[] SCOPES = {"service", "filter", "dispatch", "init", "destroy"};

    /**
     * Event types not listed here are ignored.
     */
    public final void instanceEvent(InstanceEvent event) {
	String type = event.getType();
	if (InstanceEvent.BEFORE_SERVICE_EVENT.equals(type)) {
	    before(event, 0);
	} else if (InstanceEvent.AFTER_SERVICE_EVENT.equals(type)) {
	    after(event, 0);
	} else if (InstanceEvent.BEFORE_FILTER_EVENT.equals(type)) {
	    before(event, 1);
	} else if (InstanceEvent.AFTER_FILTER_EVENT.equals(type)) {
	    after(event, 1);
	} else if (InstanceEvent.BEFORE_DISPATCH_EVENT.equals(type)) {
	    before(event, 2);
	} else if (InstanceEvent.AFTER_DISPATCH_EVENT.equals(type)) {
	    after(event, 2);
	} else if (InstanceEvent.BEFORE_INIT_EVENT.equals(type)) {
	    before(event, 3);
	} else if (InstanceEvent.AFTER_INIT_EVENT.equals(type)) {
	    after(event, 3);
	} else if (InstanceEvent.BEFORE_DESTROY_EVENT.equals(type)) {
	    before(event, 4);
	} else if (InstanceEvent.AFTER_DESTROY_EVENT.equals(type)) {
	    after(event, 4);
	}
    }

    private void before(InstanceEvent event, int scope) {
	// The names are put in place first so preInvoke already runs with the application's names.
	NamingHelper.setupNamingInfo(event);
	preInvoke(event, scope);
    }

    private void after(InstanceEvent event, int scope) {
	try {
	    postInvoke(event, scope);
	} finally {
	    // In finally, so the thread's names are cleared even when postInvoke throws.
	    NamingHelper.clearNamingInfo(event);
	}
    }

    protected abstract void preInvoke(InstanceEvent event, int scope);

    protected abstract void postInvoke(InstanceEvent event, int scope);

    /** The call of a component of the web module at this context path. */
    static J2EEContext map(Object component, Context context, String path) {
	// componentName is set first because names() takes it as the module name.
	J2EEContext j2eeContext = map(component, context);
	j2eeContext.componentName = contextManager.getWarName(path);
	j2eeContext.nameContext = names(contextManager.getAppName(path), contextManager.getUri(path),
					j2eeContext.componentName);
	return j2eeContext;
    }

    /** The call of a component of the web module of this servlet context. */
    static J2EEContext map(Object component, Context context, ServletContext servletContext) {
	J2EEContext j2eeContext = map(component, context);
	j2eeContext.componentName = contextManager.getWarName(servletContext);
	j2eeContext.nameContext = names(contextManager.getAppName(servletContext),
					contextManager.getUri(servletContext), j2eeContext.componentName);
	return j2eeContext;
    }

    /** The names java:comp of the web module is found by: its application, archive and module. */
    private static NameContext names(String application, String archive, String module) {
	NameContext names = new NameContext();
	names.applicationName = application;
	names.archiveName = archive;
	names.servletName = module;
	return names;
    }

    /** The call of a component, known only by its Catalina context (of a test application or not). */
    static J2EEContext map(Object component, Context context) {
	J2EEContext j2eeContext = new J2EEContext(context);
	j2eeContext.container = context;
	j2eeContext.instance = component;
	// With no loader the classLoader field is left as J2EEContext set it.
	if (context.getLoader() != null) {
	    j2eeContext.classLoader = context.getLoader().getClassLoader();
	}
	// the names of a test application's module lie under the test root ($HITACHI_TEST/)
	if (context instanceof WebServiceContext && WebService.APPTESTMODE_STR_TEST.equals(
		((WebServiceContext) context).getAttribute(WebService.APPTESTMODE_KEY))) {
	    // Only a WebServiceContext whose test-mode attribute equals the test string is marked; all
	    // others keep the default.
	    j2eeContext.isTesting = 1;
	}
	return j2eeContext;
    }

    /** phase 0: before the call, 1: after it; where is the context path or servlet context. */
    protected final void debug(int scope, int phase, Object component, Context context, Object where) {
	// Only phase 0 prints "pre"; every other phase prints "post".
	System.out.println(getClass().getName() + ": " + (0 == phase ? "pre " : "post ")
			   + scopeName(scope) + " " + component + " context=" + context.getPath()
			   + " (" + where + ")");
    }

    protected final void debug(String event, String methodName) {
	System.out.println(getClass().getName() + ": " + event + " " + methodName);
    }

    protected final void error(int scope, int phase, String message) {
	System.err.println(getClass().getName() + ": " + (0 == phase ? "pre " : "post ")
			   + scopeName(scope) + ": " + message);
    }

    /** The scopes of WebApplicationListenerImpl are 1001 (filter), 1002 (servlet, JSP), 1003 (listener). */
    private static String scopeName(int scope) {
	// For example, 2 gives "dispatch", 1002 gives "servlet", and 7 falls through to "7".
	if (0 <= scope && scope < SCOPES.length) return SCOPES[scope];
	switch (scope) {
	case 1001: return "filter";
	case 1002: return "servlet";
	case 1003: return "listener";
	default: return String.valueOf(scope);
	}
    }
}
