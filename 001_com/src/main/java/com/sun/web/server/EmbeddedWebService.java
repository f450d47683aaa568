/*
 * Drives the embedded Catalina container through the server's life cycle. initializeContainer
 * builds and starts the engine and its single host, and startAdminHttpService opens the HTTP
 * connector and sizes the thread control groups from its processor count. Application contexts
 * then move through deployContext, initContexts, startContext, openContexts, closeContexts,
 * stopContext and undeployContext or destroyContexts. applicationContexts records the deployed or
 * started contexts in insertion order under its own lock, and stopService stops them in reverse of
 * that order. Most methods use engine or host and so rely on initializeContainer having run.
 * Failures are rethrown as container exceptions with the Catalina exception as cause, except on
 * the shutdown, destroy and reload paths, which only log.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.web.container.CloseContextsFailedException;
import com.elbelio.software.web.container.DeployFailedException;
import com.elbelio.software.web.container.InitContextsFailedException;
import com.elbelio.software.web.container.InitializeContainerFailedException;
import com.elbelio.software.web.container.OpenContextsFailedException;
import com.elbelio.software.web.container.StartAdminHttpServiceFailedException;
import com.elbelio.software.web.container.StartAdminServiceFailedException;
import com.elbelio.software.web.container.StartFailedException;
import com.elbelio.software.web.container.StartServiceFailedException;
import com.elbelio.software.web.container.StopAdminHttpServiceFailedException;
import com.elbelio.software.web.container.StopAdminServiceFailedException;
import com.elbelio.software.web.container.StopFailedException;
import com.elbelio.software.web.container.StopServiceFailedException;
import com.elbelio.software.web.container.UndeployFailedException;
import com.elbelio.software.web.container.WebContainerException;
import com.elbelio.software.web.tcg.ThreadControlGroupManager;
import com.elbelio.software.web.tools.WebApplicationListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Loader;
import org.apache.catalina.connector.http.HttpConnector;
import org.apache.catalina.logger.SystemOutLogger;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Embedded;

/**
 * The web container the J2EE server embeds (Tomcat 5.0's Embedded): one engine with the host
 * "localhost", the admin contexts, the application contexts that WebService deploys, and the HTTP
 * connector on ejbserver.http.port (bound to webserver.connector.http.bind_host when set; clients
 * limited to webserver.connector.http.permitted.hosts when set).
 */
public class EmbeddedWebService extends Embedded {

    private static final String HTTP_PORT = "ejbserver.http.port";
    private static final String HTTP_BIND_HOST = "webserver.connector.http.bind_host";
    /**
     * Used both as the engine's default host and as the name of its only host, so requests for any
     * host name resolve to it.
     */
    private static final String HOST_NAME = "localhost";

    private Engine engine = null;
    private Host host = null;
    private HttpConnector httpConnector = null;
    /**
     * The value stays null until the connector starts, so contexts started before then join no
     * thread control group.
     */
    private ThreadControlGroupManager threadControlGroupManager = null;
    private boolean instrumentation = false;
    /**
     * A LinkedHashSet keeps start order for the reverse stop in stopService and ignores repeats,
     * so deployContext followed by startContext records a context once.
     */
    private final java.util.Set applicationContexts = new java.util.LinkedHashSet();

    /**
     * Read once at class load; the value is true only when the system property is "true".
     */
    public static final boolean STDLISTENER = Boolean.getBoolean(
        "ejbserver.webj2ee.stdlistener.enabled");

    /**
     * A standalone run that logs to standard output, builds a ROOT context, and a minute later
     * builds an examples context.
     */
    public static void main(String[] args) {

	System.out.println("Setting up background objects ...");

	// If catalina.home is unset, a fixed build directory is used as the document base root.
	String catalinaHome = System.getProperty("catalina.home");
	if ( catalinaHome == null )
	    catalinaHome = "/work/CATALINA/j2ee13/build/unix";

	SystemOutLogger systemOutLogger = new SystemOutLogger();

	EmbeddedWebService server = new EmbeddedWebService();
	server.setDebug(999);
	server.setLogger(systemOutLogger);

	server.createContext("", catalinaHome + "/webapps/ROOT");
	System.out.println("Start the entire server and pause 60 seconds ...");
	try { Thread.sleep(60000); } catch (InterruptedException e) { }

	System.out.println("Add examples context and pause 60 seconds ...");
	server.createContext("/examples", catalinaHome + "/webapps/examples"); 
	try { Thread.sleep(60000); } catch (InterruptedException e) { }

	System.out.println("Shut down gracefully ...");

    }


    /** Checks the HTTP settings: the port is a number from 0 to 65535, the bind host resolves. */
    public static void verifyProperties(Properties p) {
	String port = p.getProperty(HTTP_PORT);
	if (port != null) {
	    // A non-numeric port throws NumberFormatException, which is itself an
	    // IllegalArgumentException. For example, "8080" passes and "70000" is rejected.
	    int n = Integer.parseInt(port.trim());
	    if (n < 0 || 65535 < n) {
		throw new IllegalArgumentException(HTTP_PORT + "=" + port);
	    }
	}
	String bindHost = p.getProperty(HTTP_BIND_HOST);
	// An empty bind host counts as unset, the same as in startAdminHttpService and
	// getAdminHttpBindAddress.
	if (bindHost != null && bindHost.length() > 0) {
	    try {
		// The address is only resolved to check it, and the result is discarded.
		InetAddress.getByName(bindHost);
	    } catch (UnknownHostException e) {
		throw new IllegalArgumentException(HTTP_BIND_HOST + "=" + bindHost);
	    }
	}
    }

    /** The contexts are WebServiceContexts, with Tomcat's ContextConfig reading their web.xml. */
    public WebServiceContext createContext(String path, String docBase) {
	WebServiceContext context = new WebServiceContext();
	context.setDocBase(docBase);
	context.setPath(path);
	// ContextConfig parses the context's web.xml when the context starts.
	context.addLifecycleListener(new ContextConfig());
	return context;
    }

    public WebServiceLoader createLoader(ClassLoader parent) {
	return new WebServiceLoader(parent);
    }

    /** Instruments the container: its statistics are then kept (Tomcat's own MBeans). */
    public void setupInstr() {
	instrumentation = true;
    }

    public boolean isInstrumentationEnabled() {
	return instrumentation;
    }

    /** Makes and starts the engine and its host; no connector yet. */
    public void initializeContainer() throws InitializeContainerFailedException {
	engine = createEngine();
	engine.setName("ejbserver");
	engine.setDefaultHost(HOST_NAME);
	// This loader becomes the parent class loader of every deployed application context, through
	// deployContext.
	engine.setParentClassLoader(EmbeddedWebService.class.getClassLoader());
	// The host's application base is the working directory of the server process.
	host = createHost(HOST_NAME, System.getProperty("user.dir"));
	engine.addChild(host);
	addEngine(engine);
	try {
	    // Starts the container with the engine and host added just before, but with no connector.
	    start();
	} catch (LifecycleException e) {
	    ExceptionLog.putCatchTrace("LifecycleException", e,
		"com.sun.web.server.EmbeddedWebService.initializeContainer",
		"com/sun/web/server/EmbeddedWebService.java", 140);
	    throw failed(new InitializeContainerFailedException(e.getMessage()), e);
	}
    }

    /** Stops the container and drops its engine. */
    public void shutdownContainer() {
	try {
	    // The connector is stopped before the engine, and any failure is only logged, so the
	    // engine is still removed.
	    if (httpConnector != null) stopAdminHttpService();
	    // started is the inherited lifecycle flag, so a container that never started is not
	    // stopped.
	    if (started) stop();
	} catch (Exception e) {
	    ExceptionLog.putCatchTrace("Exception", e,
		"com.sun.web.server.EmbeddedWebService.shutdownContainer",
		"com/sun/web/server/EmbeddedWebService.java", 152);
	}
	if (engine != null) {
	    removeEngine(engine);
	    engine = null;
	    host = null;
	}
    }

    /** Starts the admin contexts (null entries are skipped). */
    public void startAdminService(Context[] contexts) throws StartAdminServiceFailedException {
	for (int i = 0; i < contexts.length; i++) {
	    if (contexts[i] == null) continue;
	    // Adding a context to a started host starts it; availability is checked afterwards, and a
	    // context that failed stays in the host when the exception is thrown.
	    host.addChild(contexts[i]);
	    if (!contexts[i].getAvailable()) {
		throw new StartAdminServiceFailedException(contexts[i].getPath(),
		    WebContainerException.WEB_AP_INIT_FAILED);
	    }
	}
    }

    public void stopAdminService(Context[] contexts) throws StopAdminServiceFailedException {
	for (int i = 0; i < contexts.length; i++) {
	    // Only contexts currently held by this host are removed; others are left alone.
	    if (contexts[i] != null && contexts[i].getParent() == host) {
		host.removeChild(contexts[i]);
	    }
	}
    }

    /** Opens the HTTP connector; a port that can't be opened fails the start. */
    public void startAdminHttpService() throws StartAdminHttpServiceFailedException {
	HttpConnector connector = new HttpConnector();
	// The port defaults to 80 when the property is absent; surrounding spaces are trimmed as in
	// verifyProperties.
	connector.setPort(Integer.parseInt(System.getProperty(HTTP_PORT, "80").trim()));
	String bindHost = System.getProperty(HTTP_BIND_HOST);
	if (bindHost != null && bindHost.length() > 0) {
	    connector.setAddress(bindHost);
	}
	connector.setEnableLookups(true);
	connector.parsePermittedHosts();
	connector.setContainer(engine);
	connector.setService(this);
	try {
	    // The connector is initialized before it is started; either step failing is reported as a
	    // port that could not be opened.
	    connector.initialize();
	    connector.start();
	} catch (LifecycleException e) {
	    ExceptionLog.putCatchTrace("LifecycleException", e,
		"com.sun.web.server.EmbeddedWebService.startAdminHttpService",
		"com/sun/web/server/EmbeddedWebService.java", 199);
	    throw failed(new StartAdminHttpServiceFailedException(e.getMessage(),
		WebContainerException.INPROCESS_HTTP_PORT_OPEN_FAILED), e);
	}
	// The field is set only after a successful start, so after a failure shutdownContainer has no
	// connector to stop.
	httpConnector = connector;
	// The thread control groups are sized from the connector's maximum number of request
	// processors.
	threadControlGroupManager = new ThreadControlGroupManager(connector.getMaxProcessors());
    }

    /** The thread control groups share the request threads of the HTTP connector. */
    public ThreadControlGroupManager getThreadControlGroupManager() {
	return threadControlGroupManager;
    }

    public void stopAdminHttpService() throws StopAdminHttpServiceFailedException {
	HttpConnector connector = httpConnector;
	// The field is cleared before stopping, so a second call returns at once even if this stop
	// throws.
	httpConnector = null;
	if (connector == null) return;
	try {
	    connector.stop();
	} catch (LifecycleException e) {
	    throw failed(new StopAdminHttpServiceFailedException(e.getMessage()), e);
	}
    }

    /** The address the HTTP connector listens on: the bind host, else this machine. */
    public InetAddress getAdminHttpBindAddress() {
	try {
	    String bindHost = System.getProperty(HTTP_BIND_HOST);
	    if (bindHost != null && bindHost.length() > 0) {
		return InetAddress.getByName(bindHost);
	    }
	    return InetAddress.getLocalHost();
	} catch (UnknownHostException e) {
	    ExceptionLog.putCatchTrace("UnknownHostException", e,
		"com.sun.web.server.EmbeddedWebService.getAdminHttpBindAddress",
		"com/sun/web/server/EmbeddedWebService.java", 230);
	    // The result is null when neither the bind host nor the local host name resolves.
	    return null;
	}
    }

    public boolean isPermittedHostForAdminHttpService(InetAddress address) {
	// The result is false whenever the connector is not running.
	return httpConnector != null && httpConnector.isPermittedHost(address);
    }

    /** From here on the container takes application contexts: it needs its engine started. */
    public void startService() throws StartServiceFailedException {
	// The check only verifies state; it starts nothing.
	if (engine == null || !started) {
	    throw new StartServiceFailedException("web container is not initialized",
		WebContainerException.ILLEGAL_STATE);
	}
    }

    /** Stops the application contexts still running (the admin contexts stay). */
    public void stopService() throws StopServiceFailedException {
	Context[] contexts;
	synchronized (applicationContexts) {
	    // A snapshot taken under the lock lets stopContext run without holding it.
	    contexts = (Context[]) applicationContexts.toArray(new Context[0]);
	}
	// Contexts stop from the last started back to the first, and the first failure stops the loop
	// with the remaining contexts still running.
	for (int i = contexts.length - 1; i >= 0; i--) {
	    try {
		stopContext(contexts[i]);
	    } catch (StopFailedException e) {
		throw failed(new StopServiceFailedException(e.getMessage()), e);
	    }
	}
    }

    /** Takes in an application context, under the container's class loader; it starts with startContext. */
    public void deployContext(Context context, boolean lazyClose) throws DeployFailedException {
	// A deploy before initializeContainer fails here, because there is no engine class loader to
	// hand on.
	if (engine == null) {
	    throw new DeployFailedException(context.getPath(), WebContainerException.ILLEGAL_STATE);
	}
	// Application classes load under the container's class loader, which comes from
	// initializeContainer.
	context.setParentClassLoader(engine.getParentClassLoader());
	synchronized (applicationContexts) {
	    applicationContexts.add(context);
	}
    }

    /** Makes the contexts' loaders ready (their repositories given by preStartContext). */
    public void initContexts(Context[] contexts) throws InitContextsFailedException {
	for (int i = 0; i < contexts.length; i++) {
	    if (contexts[i] == null) {
		throw new InitContextsFailedException("no context", WebContainerException.ILLEGAL_STATE);
	    }
	    if (contexts[i].getLoader() == null) {
		// Only contexts without a loader get a new one, built on the context's parent class
		// loader.
		contexts[i].setLoader(createLoader(contexts[i].getParentClassLoader()));
	    }
	}
    }

    /** Starts the context in the host: its loader, web.xml, filters and load-on-startup servlets. */
    public void startContext(Context context, boolean lazyClose) throws StartFailedException {
	synchronized (applicationContexts) {
	    applicationContexts.add(context);
	}
	// A context joins a thread control group only once the HTTP connector has created the manager.
	if (context instanceof WebServiceContext && threadControlGroupManager != null) {
	    ((WebServiceContext) context).joinThreadControlGroup(threadControlGroupManager);
	}
	try {
	    // A context outside the host is started by adding it to the host; one still in the host,
	    // for example after a reload stop, is started directly.
	    if (context.getParent() == null) {
		host.addChild(context);
	    } else {
		((Lifecycle) context).start();
	    }
	} catch (Exception e) {
	    throw failed(new StartFailedException(context.getPath(),
		WebContainerException.WEB_AP_INIT_FAILED), e);
	}
	// A start that throws nothing can still leave the context unavailable, for example when a
	// filter or servlet fails, and that is reported as an init failure.
	if (!context.getAvailable()) {
	    throw new StartFailedException(context.getPath(), WebContainerException.WEB_AP_INIT_FAILED);
	}
    }

    /** The contexts take requests: their web application listeners are told they are in service. */
    public void openContexts(Context[] contexts) throws OpenContextsFailedException {
	for (int i = 0; i < contexts.length; i++) {
	    if (contexts[i] == null || !contexts[i].getAvailable()) {
		// A null entry is reported with a null path; any failure stops the loop, leaving later
		// contexts unnotified.
		throw new OpenContextsFailedException(contexts[i] == null ? null : contexts[i].getPath(),
		    WebContainerException.ILLEGAL_STATE);
	    }
	    status(contexts[i], WebApplicationListener.STATUS_SERVICE);
	}
    }

    public void closeContexts(Context[] contexts) throws CloseContextsFailedException {
	for (int i = 0; i < contexts.length; i++) {
	    if (contexts[i] != null) status(contexts[i], WebApplicationListener.STATUS_CLOSING);
	}
    }

    public void stopContext(Context context) throws StopFailedException {
	// Listeners hear STOPPING before removal and STOP in finally, even when removal fails; the
	// context is not removed from applicationContexts.
	status(context, WebApplicationListener.STATUS_STOPPING);
	try {
	    if (context.getParent() != null) {
		context.getParent().removeChild(context);
	    }
	} catch (Exception e) {
	    throw failed(new StopFailedException(context.getPath()), e);
	} finally {
	    leaveThreadControlGroup(context);
	    status(context, WebApplicationListener.STATUS_STOP);
	}
    }

    /** Drops what the contexts still hold (null entries are skipped). */
    public void destroyContexts(Context[] contexts) {
	for (int i = 0; i < contexts.length; i++) {
	    if (contexts[i] == null) continue;
	    leaveThreadControlGroup(contexts[i]);
	    try {
		if (contexts[i].getParent() != null) {
		    contexts[i].getParent().removeChild(contexts[i]);
		}
		// Catalina's destroy runs after the context leaves its host; a failure is logged, and the
		// loop goes on to the next context.
		if (contexts[i] instanceof org.apache.catalina.core.StandardContext) {
		    ((org.apache.catalina.core.StandardContext) contexts[i]).destroy();
		}
	    } catch (Exception e) {
		ExceptionLog.putCatchTrace("Exception", e,
		    "com.sun.web.server.EmbeddedWebService.destroyContexts",
		    "com/sun/web/server/EmbeddedWebService.java", 331);
	    }
	}
    }

    public void undeployContext(Context context) throws UndeployFailedException {
	synchronized (applicationContexts) {
	    // Forgetting the context first keeps stopService from stopping it later.
	    applicationContexts.remove(context);
	}
	leaveThreadControlGroup(context);
	try {
	    if (context.getParent() != null) {
		context.getParent().removeChild(context);
	    }
	} catch (Exception e) {
	    throw failed(new UndeployFailedException(context.getPath()), e);
	}
    }

    /** Stops the context before it is started again on another class loader (reloadPreparedContext). */
    public void prepareReloadContext(Context context, boolean waitForever) {
	if (context == null) return;
	try {
	    ((Lifecycle) context).stop();
	} catch (LifecycleException e) {
	    ExceptionLog.putCatchTrace("LifecycleException", e,
		"com.sun.web.server.EmbeddedWebService.prepareReloadContext",
		"com/sun/web/server/EmbeddedWebService.java", 354);
	}
    }

    /** Starts the stopped context again with a new loader under the class loader given. */
    public void reloadPreparedContext(Context context, ClassLoader parent) {
	if (context == null) return;
	Loader old = context.getLoader();
	WebServiceLoader loader = createLoader(parent);
	if (old != null) {
	    // The new loader keeps the old loader's delegation setting and repositories but hangs
	    // under the new parent class loader.
	    loader.setDelegate(old.getDelegate());
	    String[] repositories = old.findRepositories();
	    for (int i = 0; i < repositories.length; i++) {
		loader.addRepository(repositories[i]);
	    }
	}
	context.setParentClassLoader(parent);
	context.setLoader(loader);
	try {
	    ((Lifecycle) context).start();
	} catch (LifecycleException e) {
	    ExceptionLog.putCatchTrace("LifecycleException", e,
		"com.sun.web.server.EmbeddedWebService.reloadPreparedContext",
		"com/sun/web/server/EmbeddedWebService.java", 378);
	}
    }

    /** Reloads the context when its classes changed, or always when forced; true if reloaded. */
    public boolean reloadContext(Context context, boolean force) {
	if (context == null) return false;
	Loader loader = context.getLoader();
	// For example, with force false, a missing or unmodified loader returns false and nothing is
	// reloaded.
	if (!force && (loader == null || !loader.modified())) return false;
	context.reload();
	return true;
    }

    private static void leaveThreadControlGroup(Context context) {
	if (context instanceof WebServiceContext) {
	    ((WebServiceContext) context).leaveThreadControlGroup();
	}
    }

    private static void status(Context context, int status) {
	if (context instanceof WebServiceContext) {
	    WebServiceContext c = (WebServiceContext) context;
	    // Listeners are notified only when the context's web application support is enabled; other
	    // contexts are skipped without error.
	    if (c.getWebApplicationSupport().enabled()) {
		c.getWebApplicationSupport().notifyWebApplicationStatus(status);
	    }
	}
    }

    private static <T extends WebContainerException> T failed(T e, Throwable cause) {
	// Returning the same exception lets callers write "throw failed(...)" in one expression.
	e.initCause(cause);
	return e;
    }
}
