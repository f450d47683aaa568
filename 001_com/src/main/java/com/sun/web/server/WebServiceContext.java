package com.sun.web.server;

import com.elbelio.software.ejb.deployment.HttpSessionDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanNameOperator;
import com.elbelio.software.web.container.ContainerFilter;
import com.elbelio.software.web.container.WebContainerConstants;
import com.elbelio.software.web.container.WebContextException;
import com.elbelio.software.web.tcg.ChildTCGConfig;
import com.elbelio.software.web.tcg.ParentTCG;
import com.elbelio.software.web.tcg.ThreadControlGroup;
import com.elbelio.software.web.tcg.ThreadControlGroupConfig;
import com.elbelio.software.web.tcg.ThreadControlGroupManager;
import com.elbelio.software.web.tcg.ThreadControlGroupValve;
import com.elbelio.software.web.tools.SFOUtils;
import com.elbelio.software.web.tools.WebApplicationListener;
import com.elbelio.software.web.tools.WebContainerUtils;
import com.elbelio.software.web.tools.WebApplicationSupport;
import com.elbelio.software.web.tools.WebContextListener;
import com.elbelio.software.web.tools.WebContextSupport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContextAttributeListener;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionListener;
import javax.servlet.jsp.JspPage;

import org.apache.catalina.ContainerEvent;
import org.apache.catalina.ContainerListener;
import org.apache.catalina.InstanceEvent;
import org.apache.catalina.InstanceListener;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Wrapper;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardWrapper;
import org.apache.catalina.session.StandardManager;

/**
 * The context of a web module of the J2EE server, made by EmbeddedWebService: Tomcat 5.0's
 * StandardContext with what the server's web service keeps on a context. It holds the
 * application's attributes (display name, bundle descriptor, run-time settings, whose
 * http-session-max-number bounds the sessions), the thread control group settings and the MBean
 * name, sets the servlet context attributes its filters read (WebContainerUtils.setContextAttributes),
 * and tells its listeners about the application:
 * the web context listeners when the class loader is made (first start) or made again (later
 * starts), and the web application listeners around the calls of servlets, JSP pages, filters and
 * the application's context and session listeners, from Tomcat's instance and container events.
 */
public class WebServiceContext extends StandardContext implements MBeanNameOperator {

    /** Folder of the precompiled JSP pages in a web module (the JSP precompiler's default name). */
    static final String JSP_PRECOMPILE_WORK_DIR = "WEB-INF/prirelia_jsp_work";

    /** The attribute under which WebService keeps the module's bundle descriptor. */
    static final String WEB_BUNDLE_DESCRIPTOR_KEY = "webbundledescriptor";

    /**
     * Guarded by its own lock: getAttribute and setAttribute both synchronize on this map.
     */
    private final Map attributes = new HashMap();
    private final WebApplicationSupport webApplicationSupport = new WebApplicationSupport();
    private final WebContextSupport webContextSupport = new WebContextSupport();
    private ThreadControlGroupConfig threadControlGroupConfig = null;
    private ThreadControlGroup threadControlGroup = null;
    private ThreadControlGroupValve threadControlGroupValve = null;
    private String mbeanName = null;
    /**
     * False until the first notifyInitializedLoader succeeds; from then on, starts report
     * notifyReInitializedLoader instead.
     */
    private boolean loaderInitialized = false;

    public WebServiceContext() {
	addLifecycleListener(new LifecycleListener() {
	    public void lifecycleEvent(LifecycleEvent event) {
		// START_EVENT comes after the loader has started, and AFTER_START_EVENT comes once the
		// start has run. The session limit and the context attributes are therefore set on the
		// started context.
		if (Lifecycle.START_EVENT.equals(event.getType())) {
		    loaderStarted();
		} else if (Lifecycle.AFTER_START_EVENT.equals(event.getType())) {
		    limitSessions();
		    WebContainerUtils.setContextAttributes(WebServiceContext.this, getJ2eeApplicationName(),
			httpSessionMaxNumber());
		}
	    }
	});
	// Tomcat fires "before..." and "after..." container events around the application's listener
	// calls; this turns them into web application notifications.
	addContainerListener(new ApplicationListenerEvents());
    }

    public Object getAttribute(String name) {
	synchronized (attributes) {
	    return attributes.get(name);
	}
    }

    /** A null value removes the attribute. */
    public void setAttribute(String name, Object value) {
	synchronized (attributes) {
	    // An unset attribute and a removed one both read back as null.
	    if (value == null) {
		attributes.remove(name);
	    } else {
		attributes.put(name, value);
	    }
	}
    }

    public String getJ2eeApplicationName() {
	return (String) getAttribute(WebContainerConstants.KEY_J2EE_APPLICATION_NAME);
    }

    /** The display name of the web module: its bundle descriptor's name, else web.xml's. */
    public String getWebBundleDisplayName() {
	WebBundleDescriptor descriptor = (WebBundleDescriptor) getAttribute(WEB_BUNDLE_DESCRIPTOR_KEY);
	// Without a bundle descriptor, the display name from web.xml is used.
	return descriptor != null ? descriptor.getName() : getDisplayName();
    }

    /**
     * The URL groups of the module's thread control settings (ChildTCGConfig.createChildTCGConfigs
     * over its bundle descriptor); none without thread control settings.
     */
    public ChildTCGConfig[] getChildTCGConfigs() {
	WebBundleDescriptor descriptor = (WebBundleDescriptor) getAttribute(WEB_BUNDLE_DESCRIPTOR_KEY);
	ChildTCGConfig[] configs = null;
	if (descriptor != null && threadControlGroupConfig != null) {
	    configs = ChildTCGConfig.createChildTCGConfigs(descriptor, threadControlGroupConfig);
	}
	// Never null: an empty array when there is no descriptor or no settings, or when the factory
	// returns null.
	return configs != null ? configs : new ChildTCGConfig[0];
    }

    public void setThreadControlGroupConfig(ThreadControlGroupConfig config) {
	threadControlGroupConfig = config;
    }

    public ThreadControlGroupConfig getThreadControlGroupConfig() {
	return threadControlGroupConfig;
    }

    /**
     * With thread control settings, the context's requests run in a thread control group of its
     * own under the container's manager (a valve takes a thread of the group for each request).
     */
    synchronized void joinThreadControlGroup(ThreadControlGroupManager manager) {
	// No-op without settings or when already joined, so a second call adds no second group or
	// valve.
	if (threadControlGroupConfig == null || threadControlGroup != null) return;
	ParentTCG tcg = new ParentTCG(threadControlGroupConfig.getMaxThreads(),
	    threadControlGroupConfig.getExclusiveThreads(), threadControlGroupConfig.getQueueSize(),
	    manager);
	// The group is registered with the manager and the context before the valve routes requests
	// into it.
	manager.addThreadControlGroup(tcg);
	tcg.addContext(this);
	threadControlGroupValve = new ThreadControlGroupValve(tcg);
	addValve(threadControlGroupValve);
	// Set last: leaveThreadControlGroup takes a non-null group to mean that the valve and the
	// registrations are all in place.
	threadControlGroup = tcg;
    }

    synchronized void leaveThreadControlGroup() {
	// No-op when not joined, so a second call does nothing.
	if (threadControlGroup == null) return;
	// The valve goes first, so no new request enters the group while it is being taken apart.
	removeValve(threadControlGroupValve);
	threadControlGroup.removeContext(this);
	threadControlGroup.getThreadControlGroupManager().removeThreadControlGroup(threadControlGroup);
	threadControlGroup.destroy();
	// Cleared, so a later joinThreadControlGroup makes a new group.
	threadControlGroup = null;
	threadControlGroupValve = null;
    }

    public ThreadControlGroup getThreadControlGroup() {
	return threadControlGroup;
    }

    /**
     * The folder of the module's precompiled JSP pages, relative to its root folder; null when the
     * module has none.
     */
    public String getJspPreCompileWorkDirPath() {
	String docBase = getDocBase();
	// The check resolves docBase the way java.io.File does; a null docBase or a missing folder
	// gives null.
	if (docBase == null || !new File(docBase, JSP_PRECOMPILE_WORK_DIR).isDirectory()) {
	    return null;
	}
	return JSP_PRECOMPILE_WORK_DIR;
    }

    public String getMBeanName() {
	return mbeanName;
    }

    public void setMBeanName(String mbeanName) {
	this.mbeanName = mbeanName;
    }

    public void addWebApplicationListener(WebApplicationListener listener) {
	webApplicationSupport.addWebApplicationListener(listener);
    }

    public WebApplicationSupport getWebApplicationSupport() {
	return webApplicationSupport;
    }

    public void addWebContextListener(WebContextListener listener) {
	webContextSupport.addWebContextListener(listener);
    }

    /** Each wrapper of this context reports its servlet's calls to the web application listeners. */
    public Wrapper createWrapper() {
	Wrapper wrapper = super.createWrapper();
	// Each wrapper gets its own listener instance.
	wrapper.addInstanceListener(new ApplicationInstanceEvents());
	return wrapper;
    }

    /**
     * Tomcat starts the context's loader before it fires START_EVENT: the class loader is then
     * ready and no servlet is loaded yet. A failing web context listener stops the start.
     */
    private void loaderStarted() {
	// When the support is not enabled, nothing is notified and loaderInitialized stays false.
	if (!webContextSupport.enabled()) return;
	if (loaderInitialized) {
	    webContextSupport.notifyReInitializedLoader();
	    return;
	}
	try {
	    webContextSupport.notifyInitializedLoader();
	    // Set only after success: a failed first notification leaves it false, so the next start
	    // tries the first notification again.
	    loaderInitialized = true;
	} catch (WebContextException e) {
	    ExceptionLog.putCatchTrace("WebContextException", e,
		"com.sun.web.server.WebServiceContext.loaderStarted",
		"com/sun/web/server/WebServiceContext.java", 153);
	    // Marking the context unconfigured makes StandardContext end its start as failed.
	    setConfigured(false);
	}
    }

    /**
     * The application's http-session-max-number (a positive number) bounds the sessions the
     * context's session manager keeps at once.
     */
    private void limitSessions() {
	String max = (String) getAttribute(WebContainerConstants.KEY_HTTP_SESSION_MAX);
	// Only a StandardManager is limited; other managers are left as they are.
	if (max != null && getManager() instanceof StandardManager) {
	    // For example, " 100 " gives 100. A non-numeric value throws NumberFormatException out of
	    // the lifecycle listener. Zero or a negative number leaves the limit unchanged.
	    int n = Integer.parseInt(max.trim());
	    if (n > 0) {
		((StandardManager) getManager()).setMaxActiveSessions(n);
	    }
	}
    }

    /** The runtime descriptor's http-session-max-number; -1 without one. */
    private int httpSessionMaxNumber() {
	WebBundleDescriptor descriptor = (WebBundleDescriptor) getAttribute(WEB_BUNDLE_DESCRIPTOR_KEY);
	HttpSessionDescriptor sessions = descriptor != null ? descriptor.getHttpSessionDescriptor() : null;
	if (sessions == null || sessions.getHttpSessionMaxNumber() == null) {
	    return -1;
	}
	// For example, " 50" gives 50; a non-numeric value throws NumberFormatException.
	return Integer.parseInt(sessions.getHttpSessionMaxNumber().trim());
    }

    /** Servlet, JSP page and filter calls, from the wrapper's instance events. */
    private final class ApplicationInstanceEvents implements InstanceListener {

	public void instanceEvent(InstanceEvent event) {
	    // A container filter (the SFO filter) finds the global session ID of the request, from
	    // its cookie or URL parameter, in the request's attributes.
	    if (InstanceEvent.BEFORE_FILTER_EVENT.equals(event.getType())
		&& event.getFilter() instanceof ContainerFilter
		&& event.getRequest() instanceof HttpServletRequest) {
		new SFOUtils((ContainerFilter) event.getFilter()).parseGSessionId((HttpServletRequest) event.getRequest());
	    }
	    if (!webApplicationSupport.enabled()) return;
	    String type = event.getType();
	    Wrapper wrapper = event.getWrapper();
	    // Filter events return here and never reach the servlet handling below.
	    if (InstanceEvent.BEFORE_FILTER_EVENT.equals(type)) {
		Filter filter = event.getFilter();
		webApplicationSupport.notifyPreInvokeFilter(WebApplicationListener.METHOD_NAME_Filter_doFilter,
		    filter, null, wrapper, event.getRequest(), event.getResponse());
		return;
	    }
	    if (InstanceEvent.AFTER_FILTER_EVENT.equals(type)) {
		Filter filter = event.getFilter();
		if (event.getException() != null) {
		    webApplicationSupport.notifyExceptionOccurredFilter(WebApplicationListener.METHOD_NAME_Filter_doFilter,
			filter, null, wrapper, event.getRequest(), event.getResponse(), event.getException());
		} else {
		    webApplicationSupport.notifyPostInvokeFilter(WebApplicationListener.METHOD_NAME_Filter_doFilter,
			filter, null, wrapper, event.getRequest(), event.getResponse());
		}
		return;
	    }
	    String methodName;
	    boolean before;
	    if (InstanceEvent.BEFORE_INIT_EVENT.equals(type)) {
		methodName = WebApplicationListener.METHOD_NAME_Servlet_init;
		before = true;
	    } else if (InstanceEvent.AFTER_INIT_EVENT.equals(type)) {
		methodName = WebApplicationListener.METHOD_NAME_Servlet_init;
		before = false;
	    } else if (InstanceEvent.BEFORE_SERVICE_EVENT.equals(type)) {
		methodName = WebApplicationListener.METHOD_NAME_Servlet_service;
		before = true;
	    } else if (InstanceEvent.AFTER_SERVICE_EVENT.equals(type)) {
		methodName = WebApplicationListener.METHOD_NAME_Servlet_service;
		before = false;
	    } else if (InstanceEvent.BEFORE_DESTROY_EVENT.equals(type)) {
		methodName = WebApplicationListener.METHOD_NAME_Servlet_destroy;
		before = true;
	    } else if (InstanceEvent.AFTER_DESTROY_EVENT.equals(type)) {
		methodName = WebApplicationListener.METHOD_NAME_Servlet_destroy;
		before = false;
	    } else {
		// Any other instance event is ignored.
		return;
	    }
	    Servlet servlet = event.getServlet();
	    // StandardWrapper is itself the ServletConfig; other wrappers give a null config.
	    ServletConfig config = (wrapper instanceof StandardWrapper) ? (StandardWrapper) wrapper : null;
	    // methodName always holds one of the constants assigned above, so comparing identity is
	    // enough.
	    if (before && methodName == WebApplicationListener.METHOD_NAME_Servlet_init) {
		// The instance is made and not yet initialized: its injection happens here.
		try {
		    // A failure here is only logged; the init notification below still follows.
		    webApplicationSupport.notifyPostInvokeConstructor(wrapper.getName(), servlet);
		} catch (Exception e) {
		    ExceptionLog.putCatchTrace("Exception", e,
			"com.sun.web.server.WebServiceContext.instanceEvent",
			"com/sun/web/server/WebServiceContext.java", 214);
		}
	    }
	    // JSP pages are servlets that implement JspPage, and they get the JSP notifications.
	    boolean jsp = servlet instanceof JspPage;
	    if (before) {
		if (jsp) {
		    webApplicationSupport.notifyPreInvokeJsp(methodName, (JspPage) servlet, config, wrapper,
			event.getRequest(), event.getResponse());
		} else {
		    webApplicationSupport.notifyPreInvokeServlet(methodName, servlet, config, wrapper,
			event.getRequest(), event.getResponse());
		}
	    } else if (event.getException() != null) {
		if (jsp) {
		    webApplicationSupport.notifyExceptionOccurredJsp(methodName, (JspPage) servlet, config,
			wrapper, event.getRequest(), event.getResponse(), event.getException());
		} else {
		    webApplicationSupport.notifyExceptionOccurredServlet(methodName, servlet, config,
			wrapper, event.getRequest(), event.getResponse(), event.getException());
		}
	    } else {
		if (jsp) {
		    webApplicationSupport.notifyPostInvokeJsp(methodName, (JspPage) servlet, config, wrapper,
			event.getRequest(), event.getResponse());
		} else {
		    webApplicationSupport.notifyPostInvokeServlet(methodName, servlet, config, wrapper,
			event.getRequest(), event.getResponse());
		}
	    }
	}
    }

    /**
     * The application's context and session listener calls, from the "before..." and "after..."
     * container events that Tomcat fires with the listener as data.
     */
    private final class ApplicationListenerEvents implements ContainerListener {

	public void containerEvent(ContainerEvent event) {
	    if (!webApplicationSupport.enabled()) return;
	    String type = event.getType();
	    boolean before = type.startsWith("before");
	    if (!before && !type.startsWith("after")) return;
	    // The prefix lengths are "before" (6) and "after" (5). For example,
	    // "beforeContextInitialized" gives "ContextInitialized", which becomes contextInitialized.
	    String methodName = listenerMethodName(type.substring(before ? 6 : 5));
	    Object listener = event.getData();
	    // The event type picks the interface, because one listener may implement several. Context
	    // events without "Attribute" go here, and the context attribute events fall through to the
	    // next branch.
	    if (listener instanceof ServletContextListener && type.indexOf("Context") >= 0
		&& type.indexOf("Attribute") < 0) {
		if (before) {
		    webApplicationSupport.notifyPreInvokeServletContextListener(methodName,
			(ServletContextListener) listener, null);
		} else {
		    webApplicationSupport.notifyPostInvokeServletContextListener(methodName,
			(ServletContextListener) listener, null);
		}
	    } else if (listener instanceof ServletContextAttributeListener && type.indexOf("Context") >= 0) {
		if (before) {
		    webApplicationSupport.notifyPreInvokeServletContextAttributeListener(methodName,
			(ServletContextAttributeListener) listener, null);
		} else {
		    webApplicationSupport.notifyPostInvokeServletContextAttributeListener(methodName,
			(ServletContextAttributeListener) listener, null);
		}
	    } else if (listener instanceof HttpSessionListener && type.indexOf("Attribute") < 0) {
		if (before) {
		    webApplicationSupport.notifyPreInvokeHttpSessionListener(methodName,
			(HttpSessionListener) listener, null);
		} else {
		    webApplicationSupport.notifyPostInvokeHttpSessionListener(methodName,
			(HttpSessionListener) listener, null);
		}
	    } else if (listener instanceof HttpSessionAttributeListener && type.indexOf("Session") >= 0) {
		if (before) {
		    webApplicationSupport.notifyPreInvokeHttpSessionAttributeListener(methodName,
			(HttpSessionAttributeListener) listener, null);
		} else {
		    webApplicationSupport.notifyPostInvokeHttpSessionAttributeListener(methodName,
			(HttpSessionAttributeListener) listener, null);
		}
	    }
	}
    }

    /**
     * The listener method of an event name without its "before"/"after": "ContextInitialized" is
     * contextInitialized, "SessionAttributeAdded" is attributeAdded.
     */
    static String listenerMethodName(String event) {
	int attribute = event.indexOf("Attribute");
	if (attribute >= 0) {
	    // For example, "ContextAttributeReplaced" gives "attributeReplaced".
	    return "attribute" + event.substring(attribute + "Attribute".length());
	}
	// An empty name throws StringIndexOutOfBoundsException.
	return Character.toLowerCase(event.charAt(0)) + event.substring(1);
    }
}
