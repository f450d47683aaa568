/*
 * Wraps an embedded servlet container and manages web application contexts keyed by their context
 * path. Contexts are built by the private createContext, which attaches listeners according to the
 * JTA mode, and are registered in contextTable so the path-based deploy, start, open, close, stop,
 * destroy and undeploy methods can find them later. Two admin contexts for /web and /ejb are kept
 * in a separate table: initializeWebContainer creates and starts them, and finalizeWebContainer
 * and the failure path of startWebContainerService stop them. diManagerMap is shared with the
 * listeners attached to each context, and entries are removed whenever contexts are destroyed.
 * After a container-level startup failure the embedded server reference is set to null.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.HttpSessionDescriptor;
import com.elbelio.software.ejb.deployment.ResourceWatcher;
import com.elbelio.software.ejb.deployment.ThreadGroupDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.di.DIManager;
import com.elbelio.software.ejb.server.EJBServer;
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
import com.elbelio.software.web.tcg.ThreadControlGroupConfig;
import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.web.security.RealmAdapter;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.apache.catalina.Context;
import org.apache.catalina.Loader;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Embedded;

public class WebService {

    private final static String SSL_SOCKET_FACTORY = "com.sun.web.security.SSLSocketFactory";
    private final static boolean debug = false;


    private String docRoot = null;
    private File wDir = null;
    private EmbeddedWebService embed = null;

    /**
     * Maps the context path string exactly as callers passed it (for example "/" rather than "")
     * to its WebServiceContext; admin contexts are never put here, so getContext cannot return
     * them.
     */
    private Hashtable contextTable;
    /**
     * Holds only the two admin contexts, keyed "/web" and "/ejb", filled by initializeWebContainer
     * and read back when the admin service is stopped.
     */
    private Hashtable adminContextTable;

    /**
     * Passed by reference to every WebApplicationListenerImpl and WebContextListenerImpl made in
     * createContext, so those listeners and this class see the same map; entries are keyed by
     * Context and removed in destroyContexts and in the startup failure cleanup.
     */
    private Map<Context,DIManager> diManagerMap;

    private final static String ILLEGAL_STATE_START_CONTEXT = "WebService.startContext() : context is null.";
    private final static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(WebService.class);

    /**
     * True only after initializeWebContainer has started the admin HTTP service, and set back to
     * false before that service is stopped; isPermittedHostForHttpInternalService refuses to
     * answer while it is false.
     */
    private boolean httpInternalServiceEnabled = false;

    private final static String APPLICATION_DISPLAY_NAME_KEY = "application-dd.application.display-name";
    private final static String hja_w_tc_rw_wt = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.thread-control.resource-watcher.watcher-threshold";
    private final static String hja_w_tc_rw_wi = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.thread-control.resource-watcher.watcher-interval";
    private final static String hja_w_tc_rw_we = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.thread-control.resource-watcher.watcher-enabled";
    private final static String hja_w_tc_rw_wfe = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.thread-control.resource-watcher.watcher-writefile-enabled";

    private final static String hja_w_hs_hsmn =
      "hitachi-runtime-dd.hitachi-j2ee-app.web.http-session.http-session-max-number";
    private final static String hja_w_hs_rw_wt = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.http-session.resource-watcher.watcher-threshold";
    private final static String hja_w_hs_rw_wi = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.http-session.resource-watcher.watcher-interval";
    private final static String hja_w_hs_rw_we = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.http-session.resource-watcher.watcher-enabled";
    private final static String hja_w_hs_rw_wfe = 
      "hitachi-runtime-dd.hitachi-j2ee-app.web.http-session.resource-watcher.watcher-writefile-enabled";

    private final static String WEBBUNDLEDESCRIPTOR_KEY =
      "webbundledescriptor";
    /**
     * Package-visible so other classes in this package can read the same attribute that setValue
     * stores as "normal" or "test".
     */
    final static String APPTESTMODE_KEY = "app_test_mode";
    private final static String JSPCOMPILE_KEY = "jsp_precompile_enabled";
    private final static String APPTYPE_KEY = "app-properties.work.deployType";
    private static final String APPTESTMODE_STR_NORMAL = "normal";
    static final String APPTESTMODE_STR_TEST = "test";

    /**
     * Read once when the class loads, so changing the system property later has no effect; when
     * true, setValue prints every stored attribute through printValue.
     */
    private final static boolean wsdebug =
      Boolean.getBoolean("ejbserver.webj2ee.WebService.debug.enabled");
    /**
     * Read once at class load; when true, deployContext and startContext always pass false as the
     * lazy-close flag, whatever the caller asked for.
     */
    private static boolean errorNotificationDisabled = Boolean.getBoolean("ejbserver.webj2ee.errorNotification.disabled");

    /**
     * Every context work directory is made below wDir: by default the absolute form of
     * repository/<id>/web, otherwise outputDir as given. The web and ejb folders under doc are the
     * document bases of the admin contexts that initializeWebContainer creates, so they are made
     * here if absent; mkdirs results are not checked.
     */
    public WebService(String id, String doc, boolean isEnabled,
		      String outputDir) {
	docRoot = doc;
	if (outputDir == null) {
	    wDir = new File(FileUtil.getAbsolutePath("repository/" + id + "/web"));
	} else {
	    wDir = new File(outputDir);
	}
	wDir.mkdirs();
	contextTable = new Hashtable();
	adminContextTable = new Hashtable();
	diManagerMap = new HashMap();

	embed = new EmbeddedWebService();
	// Naming is switched off on the embedded server before any context is created from it.
	embed.setUseNaming(false);

	File dir = new File(doc + "/web");
	File ejbdir = new File(doc + "/ejb");
	if (!dir.isDirectory())
	{
	    dir.mkdirs();
	}
	if (!ejbdir.isDirectory())
	{
	    ejbdir.mkdirs();
	}
    }

    public EmbeddedWebService getServer() {
	return embed;
    }

    public String getDocumentRoot() {
	return docRoot;
    }

    /**
     * Registers a context and gives it a work directory without deploying or starting it; a later
     * preStartContext or startContext for the same path reuses this context instead of creating
     * another.
     */
    public void createContext(String ctxpath, String docBase) {
	Context context
	    = createContext(ctxpath, docBase, 0, 1);
	putContext(ctxpath, context);
	// For "/foo" this yields wDir/foo, and for "/" or "" it yields wDir/$2f, see
	// getEncodedRelativePath.
	String path = wDir.toString() + "/" + getEncodedRelativePath(ctxpath);
	((StandardContext)context).setWorkDir(path);
    }

    /**
     * Same setup as createContext followed by a deploy with lazy close; a DeployFailedException is
     * caught here and the registered context is returned either way.
     */
    public Context deployContext(String ctxpath, String docBase) {
	Context context
	    = createContext(ctxpath, docBase, 0, 1);
	putContext(ctxpath, context);
	String path = wDir.toString() + "/" + getEncodedRelativePath(ctxpath);
	((StandardContext)context).setWorkDir(path);
	try {
	    embed.deployContext(context, true);
	} catch (DeployFailedException ffe) {
	}
	return context;
    }

    /**
     * deployMode and registMode are passed into createContext, where they reach
     * WebApplicationListenerImpl when full JTA is in use. The display name is stored as a context
     * attribute before deploying.
     */
    public Context deployContext(String ctxpath, String docBase,
				 boolean lazyClose,
				 String displayName,
				 int deployMode,
				 int registMode) throws WebJ2EEException {
	WebServiceContext context
	    = createContext(ctxpath, docBase, deployMode, registMode);
	putContext(ctxpath, context);
	if (context != null) {
	    context.setAttribute(APPLICATION_DISPLAY_NAME_KEY, displayName);
	}
	String path = wDir.toString() + "/" + getEncodedRelativePath(ctxpath);
	((StandardContext)context).setWorkDir(path);
	try {
	    // errorNotificationDisabled overrides the caller's lazyClose with false.
	    if (errorNotificationDisabled) {
		embed.deployContext(context,false);
	    } else {
		embed.deployContext(context, lazyClose);
	    }
	    return context;
	} catch (DeployFailedException ffe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("DeployFailedException", ffe,
			    "com.sun.web.server.WebService.deployContext",
			    "com/sun/web/server/WebService.java",
			    411);
	    // The failed context is taken out of contextTable before the wrapped exception is thrown,
	    // so the same path can be deployed again.
	    removeContext(ctxpath);
	    throw new WebJ2EEException(ffe);
	}
    }

    /**
     * Reuses a context already registered for the path, or creates and registers one. It then
     * stores descriptor-derived settings as attributes, installs a delegating loader built from cp
     * and repositories, and sets a realm for webDesc. webDesc, cp and repositories must be
     * non-null, because each is dereferenced.
     */
    public void preStartContext(String ctxpath,
				String docBase,
				WebBundleDescriptor webDesc,
				ClassLoader cl,
				URL[] cp,
				URL[] repositories,
				String displayName,
				int deployMode,
				int registMode,
				Boolean isPre,
				String workType) {
	WebServiceContext context = getContext(ctxpath);
	if (context == null) {
	    context = createContext(ctxpath, docBase, deployMode, registMode);
	    putContext(ctxpath, context);
	    if (context != null) {
		context.setAttribute(APPLICATION_DISPLAY_NAME_KEY, displayName);
	    }
	}
        String deployModeStr = null;
        // Only 0 counts as normal mode; any other value, for example 1 or -1, is stored as "test".
        if (deployMode == 0) {
            deployModeStr = APPTESTMODE_STR_NORMAL;
        } else {
            deployModeStr = APPTESTMODE_STR_TEST;
        }
        setValue(context, webDesc, deployModeStr,isPre,workType);
	// When cl is null the context keeps whatever parent class loader it already has, and the new
	// loader is built on that.
	if (cl != null)
	    context.setParentClassLoader(cl);

	WebServiceLoader loader =
	    getServer().createLoader(context.getParentClassLoader());
	loader.setDelegate(true);
	// cp entries go in as class paths and repositories entries as repositories; the five-argument
	// startContext instead adds its cp entries as repositories.
	for (int i = 0; i < cp.length; i++)
	    loader.addClassPath(cp[i].toString());
	for (int i = 0; i < repositories.length; i++)
	    loader.addRepository(repositories[i].toString());
	context.setLoader(loader);

	context.setRealm(new RealmAdapter(webDesc));
    }

    /**
     * Paths with no registered context become null elements of the array passed to the embedded
     * server.
     */
    public void initContexts(String[] ctxPaths) throws WebJ2EEException {
	Context[] contexts = getContextArray(ctxPaths);
	try {
	    embed.initContexts(contexts);
	} catch (InitContextsFailedException cfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("InitContextsFailedException", cfe,
			    "com.sun.web.server.WebService.initContexts",
			    "com/sun/web/server/WebService.java",
			    523);
	    throw new WebJ2EEException(cfe);
	}
    }

    /**
     * Older one-step variant: reuses or creates the context, installs a delegating loader whose
     * repositories are the cp URLs, sets the realm and starts it with lazy close. A
     * StartFailedException is caught and the context is returned either way.
     */
    public Context startContext(String ctxpath,
				String docBase,
				WebBundleDescriptor webDesc,
				ClassLoader cl,
				URL[] cp) throws MalformedURLException {
	Context context = getContext(ctxpath);
	if (context == null) {
	    context = createContext(ctxpath, docBase, 0, 1);
	    putContext(ctxpath, context);
	    String path = wDir.toString()
		+ "/" + getEncodedRelativePath(ctxpath);
	    ((StandardContext)context).setWorkDir(path);
	}
	if (cl != null)
	    context.setParentClassLoader(cl);

	Loader loader =
	    getServer().createLoader(context.getParentClassLoader());
	loader.setDelegate(true);
	for (int i = 0; i < cp.length; i++)
	    loader.addRepository(cp[i].toString());
	context.setLoader(loader);
	
	context.setRealm(new RealmAdapter(webDesc));

	try {
	    embed.startContext(context, true);
	} catch (StartFailedException ffe) {
	}
	return context;
    }


    /**
     * Requires a context already registered for ctxPath by one of the deploy, create or prestart
     * methods; otherwise an IllegalStateException is thrown before the embedded server is called.
     */
    public void startContext(String ctxPath, boolean lazyClose)
	throws WebJ2EEException {
	Context context = getContext(ctxPath);
	if (context == null) {
	    throw new IllegalStateException(ILLEGAL_STATE_START_CONTEXT);
	}
	try {
	    if (errorNotificationDisabled) {
		embed.startContext(context,false);
	    } else {
		embed.startContext(context, lazyClose);
	    }
	} catch (StartFailedException cfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StartFailedException", cfe,
			    "com.sun.web.server.WebService.startContext",
			    "com/sun/web/server/WebService.java",
			    617);
	    throw new WebJ2EEException(cfe);
	}
    }

    /**
     * Unknown paths are passed on as null elements, just as in initContexts.
     */
    public void openContexts(String[] ctxPaths) throws WebJ2EEException {
	Context[] contexts = getContextArray(ctxPaths);
	try {
	    embed.openContexts(contexts);
	} catch (OpenContextsFailedException cfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("OpenContextsFailedException", cfe,
				       "com.sun.web.server.WebService.openContexts",
				       "com/sun/web/server/WebService.java",
			    641);
	    throw new WebJ2EEException(cfe);
	}
    }

    /**
     * encoding for directory
     */
    public static String getEncodedRelativePath(String name) {
	// ContextRoot start with /
	// (ex) "/web" -> "web"
	//      "" or "/" -> "$2f"
	//      "/foo/bar" -> "foo$2fbar"

	if (name.length() == 0 || name.equals("/"))
	    return "$2f";

	// The first character is removed without being checked, so callers must pass paths that begin
	// with '/'; a null name fails on the length call above.
	name = name.substring(1);

	char[] src = {'$', '%', '+', '/'};
	String[] dst = {"$24", "$25", "$2b", "$2f"};
	int pos;

	for (int i = 0; i < 4; i++) {
	    pos = 0;
	    while ((pos = name.indexOf(src[i], pos)) >= 0) {
		name = name.substring(0, pos) + dst[i] +
		    name.substring(pos + 1);
		// pos now points at the '$' just inserted; moving one past it keeps the scan for '$' from
		// matching its own replacement and looping forever.
		pos++;
	    }
	}
	return name;
    }

    /**
     * Returns null when no context is registered for the path, and otherwise the context's JSP
     * precompile work directory.
     */
    public String getJspWorkDir(String ctxPath) {
	WebServiceContext ctx = getContext(ctxPath);
	String ret;
	if (ctx == null) {
	    ret = null;
	} else {
	    ret = ctx.getJspPreCompileWorkDirPath();
	}
	return ret;
    }

    private void removeContext(String ctxpath) {
	contextTable.remove(ctxpath);
    }

    private void putContext(String ctxpath, Context ctx) {
	contextTable.put(ctxpath, ctx);
    }

    public WebServiceContext getContext(String ctxpath) {
	return (WebServiceContext) contextTable.get(ctxpath);
    }

    /**
     * The result always has the same length and order as ctxPaths; an unregistered path gives a
     * null slot.
     */
    private Context[] getContextArray(String[] ctxPaths) {
	Context[] ret = new Context[ctxPaths.length];
	for (int i = 0; i < ctxPaths.length; i++) {
	    ret[i] = getContext(ctxPaths[i]);
	}
	return ret;
    }

	private void putAdminContext(String ctxPaths, Context ctx) {
	adminContextTable.put(ctxPaths, ctx);
    }

	private Context getAdminContext(String ctxPath) {
	return (Context) adminContextTable.get(ctxPath);
    }	

    public void closeContexts(String[] ctxPaths) throws WebJ2EEException {
	Context[] contexts = getContextArray(ctxPaths);
	try {
	    embed.closeContexts(contexts);
	} catch (CloseContextsFailedException cfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("CloseContextsFailedException", cfe,
			    "com.sun.web.server.WebService.closeContexts",
			    "com/sun/web/server/WebService.java",
			    761);
	    throw new WebJ2EEException(cfe);
	}
    }

    /**
     * DI managers are removed from the shared map before the contexts are destroyed; the contexts
     * stay in contextTable, since only undeployContext and a failed deploy remove entries there.
     */
    public void destroyContexts(String[] ctxPaths) {
	Context[] contexts = getContextArray(ctxPaths);
	for (Context context : contexts) diManagerMap.remove(context);
	embed.destroyContexts(contexts);
    }

    /**
     * An unknown path does nothing, and a stop failure is only logged, so callers never see an
     * exception from this method.
     */
    public void stopContext(String ctxPath) {
	Context ctx = getContext(ctxPath);
	if (ctx != null) {
	    try {
		embed.stopContext(ctx);
	    } catch (StopFailedException sfe) {
		com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopFailedException", sfe,
				"com.sun.web.server.WebService.stopContext",
				"com/sun/web/server/WebService.java",
			    796);
	    }
	}
    }

    /**
     * The finally block removes the path from contextTable even when undeploy fails, so a later
     * deploy to the same path creates a fresh context.
     */
    public void undeployContext(String ctxPath) {
	Context ctx = getContext(ctxPath);
	if (ctx != null) {
	    try {
		embed.undeployContext(ctx);
	    } catch (UndeployFailedException sfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("UndeployFailedException", sfe,
		       "com.sun.web.server.WebService.undeployContext",
	        "com/sun/web/server/WebService.java",
			    807);
	    } finally {
	        removeContext(ctxPath);
	    }
	}
    }

    /**
     * The context found for the path, or null if none is registered, is handed to the embedded
     * server unchanged; the two methods below do the same.
     */
    public void prepareReloadContext(String ctxpath, boolean waitForever) {
	Context ctx = getContext(ctxpath);
	embed.prepareReloadContext(ctx, waitForever);
    }

    public void reloadPreparedContext(String ctxpath, ClassLoader cl) {
	Context ctx = getContext(ctxpath);
	embed.reloadPreparedContext(ctx, cl);
    }

    public boolean reloadContext(String ctxpath, boolean waitForever) {
	Context ctx = getContext(ctxpath);
	return embed.reloadContext(ctx, waitForever);
    }

    /**
     * setup servlet instrumentation
     */
    public void setupInstr() {
	embed.setupInstr();
    }

    /**
     * initializes web container
     */
    public void initializeWebContainer() throws Exception {
	// Declared outside the try block so that the admin HTTP failure handler can stop the same two
	// admin contexts.
	Context[] contexts = new Context[2];
	try {
		embed.initializeContainer();
			
		// set web container admin context		
		Context webAdminContext = createContext("/web", docRoot + "/web", 0, 0);
		putAdminContext("/web", webAdminContext);
		Context ejbAdminContext = createContext("/ejb", docRoot + "/ejb", 0, 0);
		putAdminContext("/ejb", ejbAdminContext);
		
		setAdminContextParam(webAdminContext,"/web");
		setAdminContextParam(ejbAdminContext,"/ejb");
			
		contexts[0] = webAdminContext;
		contexts[1] = ejbAdminContext;
		embed.startAdminService(contexts);
		embed.startAdminHttpService();
		// Set only after both admin services have started, so any failure above leaves the flag
		// false.
		this.httpInternalServiceEnabled = true;
	
	} catch (InitializeContainerFailedException fe) {
		com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("InitializeContainerFailedException", fe,
				    "com.sun.web.server.WebService.initializeWebContainer",
				    "com/sun/web/server/WebService.java",
				    894);
		destroyEmbedded();
		throw fe;
    } catch (StartAdminServiceFailedException fe) {
	    	com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StartAdminServiceFailedException", fe,
				    "com.sun.web.server.WebService.initializeWebContainer",
				    "com/sun/web/server/WebService.java",
				    899);
		embed.shutdownContainer();
		destroyEmbedded();
		throw fe;
    } catch (StartAdminHttpServiceFailedException fe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StartAdminHttpServiceFailedException", fe,
				    "com.sun.web.server.WebService.initializeWebContainer",
				    "com/sun/web/server/WebService.java",
				    905);
		try {
			embed.stopAdminService(contexts);
		} catch (StopAdminServiceFailedException fe1) {
	    	com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopAdminServiceFailedException", fe1,
				    "com.sun.web.server.WebService.initializeWebContainer",
				    "com/sun/web/server/WebService.java",
				    909);
		}
		embed.shutdownContainer();
		destroyEmbedded();
		throw fe;
    }

    }
	
		
    /**
     * finalize web container
     */
        public void finalizeWebContainer() {
	try {
		// stop admin http service
		httpInternalServiceEnabled = false;
		embed.stopAdminHttpService();
		
    } catch (StopAdminHttpServiceFailedException fe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopAdminHttpServiceFailedException", fe,
				    "com.sun.web.server.WebService.finalizeWebContainer",
				    "com/sun/web/server/WebService.java",
				    935);
    }
	    
    // STOP AdminService of webContainer
    Context[] contexts = new Context[2];

    // These lookups return the contexts that initializeWebContainer registered, or null if it
    // never got that far.
    contexts[0] =  getAdminContext("/web");
    contexts[1] =  getAdminContext("/ejb");

    // Stop failures are logged rather than thrown, so container shutdown is always attempted;
    // unlike the failure paths, embed is kept here.
    try {
    embed.stopAdminService(contexts);
    }
    catch (StopAdminServiceFailedException ffe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopAdminServiceFailedException", ffe,
				    "com.sun.web.server.WebService.finalizeWebContainer",
				    "com/sun/web/server/WebService.java",
				    943);
    }
//  Shutdown web Container
    embed.shutdownContainer();
	    
    }

    /**
     * start web container service
     */
    public void startWebContainerService() throws Exception {
	// If the service fails to start, everything is torn down in order: every registered
	// application context is closed, stopped and destroyed, then the admin HTTP service and admin
	// service are stopped, the container is shut down, embed is dropped and the original exception
	// is rethrown.
	try {
	    embed.startService();
	} catch (StartServiceFailedException fe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StartServiceFailedException", fe,
				    "com.sun.web.server.WebService.startWebContainerService",
				    "com/sun/web/server/WebService.java",
				    962);
	    // The array is sized from the table and filled from its enumeration, so it holds every
	    // registered context, in Hashtable enumeration order rather than registration order.
	    int size = contextTable.size();
	    if (size != 0) {
		Context[] contexts = new Context[size];
		Enumeration elems = contextTable.elements();
		int index = 0;
		while (elems.hasMoreElements()) {
		    Context ctx = (Context) elems.nextElement();
		    contexts[index++] = ctx;
		}
		try {
		    embed.closeContexts(contexts);
		} catch (CloseContextsFailedException cfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("CloseContextsFailedException", cfe,
			    "com.sun.web.server.WebService.startWebContainerService",
			    "com/sun/web/server/WebService.java",
			    976);
		}
		for (int i = 0; i < size; i++) {
		    try {
			embed.stopContext(contexts[i]);
		    } catch (StopFailedException sfe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopFailedException", sfe,
			    "com.sun.web.server.WebService.startWebContainerService",
			    "com/sun/web/server/WebService.java",
			    982);
		    } finally {
			// In a finally block, so each context's DI manager is removed even when stopping that
			// context fails.
			diManagerMap.remove(contexts[i]);
		    }
		}
		embed.destroyContexts(contexts);
	    }
	    try {
		// Cleared before the stop attempt, for the same reason as in finalizeWebContainer.
		httpInternalServiceEnabled = false;
		embed.stopAdminHttpService();
	    } catch (StopAdminHttpServiceFailedException fe2) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopAdminHttpServiceFailedException", fe2,
			    "com.sun.web.server.WebService.startWebContainerService",
			    "com/sun/web/server/WebService.java",
			    994);
	    }
	    Context[] contexts = new Context[2];
	    contexts[0] = getAdminContext("/web");
	    contexts[1] = getAdminContext("/ejb");
	    try {
		embed.stopAdminService(contexts);
	    } catch (StopAdminServiceFailedException ffe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopAdminServiceFailedException", ffe,
			    "com.sun.web.server.WebService.startWebContainerService",
			    "com/sun/web/server/WebService.java",
			    1003);
	    }
	    embed.shutdownContainer();
	    destroyEmbedded();
	    throw ( fe);
	}
    }

    /**
     * stop web container service
     */
    public void stopWebContainerService() {
	// A failure to stop the service is logged and not rethrown.
	try {
	    embed.stopService();
	} catch (StopServiceFailedException fe) {
	    com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("StopServiceFailedException", fe,
				    "com.sun.web.server.WebService.stopWebContainerService",
				    "com/sun/web/server/WebService.java",
				    1026);
	}
    }

    /**
     * verifies properties
     */
    public static void verifyProperties(Properties p) {
	EmbeddedWebService.verifyProperties(p);
    }

    /**
     * main method
     */
    public static void main(String[] args) {}

    /**
     * The work directory is wDir plus the raw path, for example wDir/web for "/web", with no
     * encoding; the realm is built from an empty descriptor.
     */
    private void setAdminContextParam(Context context, String path) {
	((StandardContext)context).setCachingAllowed(true);
	((StandardContext)context).setWorkDir(wDir.toString() + path);
	context.setRealm(new RealmAdapter(new com.sun.enterprise.deployment.WebBundleDescriptor()));
    }
	
    /* clear all reference(s) */
    private void destroyEmbedded() {
	embed= null;
    }
    
    /**
     * Delegates directly, so it fails once destroyEmbedded has run.
     */
    public InetAddress getHttpBindAddress() {
    	return embed.getAdminHttpBindAddress();
    }
    
    /**
     * Throws IllegalArgumentException for a null address and HttpServiceIllegalStateException
     * while the admin HTTP service is not running; only then is the embedded server asked whether
     * the host is allowed.
     */
    public boolean isPermittedHostForHttpInternalService(InetAddress pAddress) throws HttpServiceIllegalStateException {
		if (pAddress == null) {
		    throw new IllegalArgumentException("Illegal argument : null");
		}
		if (!this.httpInternalServiceEnabled) {
		    throw new HttpServiceIllegalStateException("The state of the built-in HTTP service is illegal.");
		}
	return embed.isPermittedHostForAdminHttpService(pAddress);	
    }

    
    /**
     * Copies descriptor settings into context attributes, and the thread group sizes into a
     * ThreadControlGroupConfig. webDesc must not be null.
     */
    private void setValue(WebServiceContext ctx, WebBundleDescriptor webDesc, String deployModeStr, Boolean isPre, String workType) {
	//Thread controle Resource watcher 
        ThreadGroupDescriptor tgdesc = webDesc.getThreadGroupDescriptor();
        if (tgdesc != null) {
            // Integer.parseInt needs the max, exclusive and queue sizes to be decimal integer
            // strings; anything else throws NumberFormatException, which propagates out of
            // preStartContext.
            int max = Integer.parseInt(tgdesc.getMaxSize());
            int exclude = Integer.parseInt(tgdesc.getExclusiveSize()); 
            int wait = Integer.parseInt(tgdesc.getQueueSize());
            ThreadControlGroupConfig tgcconf = 
		new ThreadControlGroupConfig(max, exclude, wait);
            ctx.setThreadControlGroupConfig(tgcconf); 
            ResourceWatcher rwdesc = tgdesc.getResourceWatcher();
            if (rwdesc != null) {
                String thresh = rwdesc.getThreshold();
                String interval = rwdesc.getInterval();
                // Boolean flags are stored as the strings "true" or "false", so readers must
                // compare strings rather than cast to Boolean.
                String enabled = Boolean.toString(rwdesc.isEnabled());
                String writeFileenabled = 
		    Boolean.toString(rwdesc.isWriteFileEnabled());
		ctx.setAttribute(hja_w_tc_rw_wt,thresh);
		ctx.setAttribute(hja_w_tc_rw_wi,interval);
		ctx.setAttribute(hja_w_tc_rw_we,enabled);
		ctx.setAttribute(hja_w_tc_rw_wfe,writeFileenabled);
	    }
	}                                

        //http-session max number
        HttpSessionDescriptor hsdesc = webDesc.getHttpSessionDescriptor();
        if ( hsdesc != null ) {
            String maxnum = hsdesc.getHttpSessionMaxNumber();
            //http-session Resource watcher 
            ResourceWatcher rwdesc = hsdesc.getResourceWatcher();
            if (rwdesc != null) {
        	String thresh = rwdesc.getThreshold();
	        String interval = rwdesc.getInterval();
	        String enabled = Boolean.toString(rwdesc.isEnabled());
	        String writeFileenabled = 
		    Boolean.toString(rwdesc.isWriteFileEnabled());
		// The session maximum is stored only inside the watcher branch, so a session descriptor
		// without a resource watcher leaves this attribute unset.
		ctx.setAttribute(hja_w_hs_hsmn,maxnum);
		ctx.setAttribute(hja_w_hs_rw_wt,thresh);
		ctx.setAttribute(hja_w_hs_rw_wi,interval);
		ctx.setAttribute(hja_w_hs_rw_we,enabled);
		ctx.setAttribute(hja_w_hs_rw_wfe,writeFileenabled);
		
	    }
	}
       
        // These four attributes are set for every context; isPre is stored as the Boolean object
        // as given.
        ctx.setAttribute(WEBBUNDLEDESCRIPTOR_KEY,webDesc);
        ctx.setAttribute(APPTESTMODE_KEY,deployModeStr);
        ctx.setAttribute(JSPCOMPILE_KEY,isPre);
        ctx.setAttribute(APPTYPE_KEY,workType);
            
	//For debug
	if (wsdebug) {
	    printValue(ctx);
	}
	return;
    }

    /**
     * "/" is mapped to "" for the embedded server only, while callers keep using "/" as the table
     * key. With full JTA, the standard-listener system property chooses between the application
     * listener that shares diManagerMap and the standard instance and container listeners; in
     * either case a context listener sharing the map is added. Without full JTA only the basic
     * listeners are attached.
     */
    private WebServiceContext createContext(String ctxpath,
				  String docBase,
				  int deployMode,
				  int registMode) {
	if ("/".equals(ctxpath))
	    ctxpath = "";
	WebServiceContext context = embed.createContext(ctxpath, docBase);

	if (EJBServer.useFullJTA()) {
	    if (!Boolean.getBoolean("ejbserver.webj2ee.stdlistener.enabled")) {
		context.addWebApplicationListener(
		    new WebApplicationListenerImpl(
                        context, deployMode, registMode, diManagerMap));
	    } else {
		context.addInstanceListener(
			"com.sun.web.server.StandardInstanceListener");
		context.addContainerListener(
			new WebContainerListener());
	    }
	    context.addWebContextListener(
		new WebContextListenerImpl(context, diManagerMap));

	} else {
	    context.addInstanceListener(
		"com.sun.web.server.BasicInstanceListener");
	    context.addContainerListener(new WebContainerListener());
	}
	return context;
    }

    /**
     * Debug output only, called when wsdebug is true. The descriptor, test mode and precompile
     * attributes must be present, because they are dereferenced; the other values may print as
     * null.
     */
    private void printValue(WebServiceContext ctx){
        String display_name                           = (String)ctx.getAttribute( APPLICATION_DISPLAY_NAME_KEY);
        String hja_w_tc_rw_wt_value                   = (String)ctx.getAttribute( hja_w_tc_rw_wt );
        String hja_w_tc_rw_wi_value                   = (String)ctx.getAttribute( hja_w_tc_rw_wi );
        String hja_w_tc_rw_we_value                   = (String)ctx.getAttribute( hja_w_tc_rw_we );
        String hja_w_tc_rw_wfe_value                  = (String)ctx.getAttribute( hja_w_tc_rw_wfe );
        String hja_w_hs_hsmn_value                    = (String)ctx.getAttribute( hja_w_hs_hsmn);
        String hja_w_hs_rw_wt_value                   = (String)ctx.getAttribute( hja_w_hs_rw_wt );
        String hja_w_hs_rw_wi_value                   = (String)ctx.getAttribute( hja_w_hs_rw_wi );
        String hja_w_hs_rw_we_value                   = (String)ctx.getAttribute( hja_w_hs_rw_we );
        String hja_w_hs_rw_wfe_value                  = (String)ctx.getAttribute( hja_w_hs_rw_wfe );
        String webBundleDscriptor_value               = 
            ((Descriptor)(ctx.getAttribute(WEBBUNDLEDESCRIPTOR_KEY))).getName();
        String APPTESTMODE_KEY_value                  = (String)ctx.getAttribute(APPTESTMODE_KEY);
        String JSPCOMPILE_KEY_value                   = ctx.getAttribute(JSPCOMPILE_KEY).toString();
        String APPTYPE_KEY_value                      = (String)ctx.getAttribute(APPTYPE_KEY);
                                               
        System.out.println("--- WebService printValue start ---");
        System.out.println(APPLICATION_DISPLAY_NAME_KEY   + "=" + display_name );                  
        System.out.println(hja_w_tc_rw_wt + "=" + hja_w_tc_rw_wt_value );                  
        System.out.println(hja_w_tc_rw_wi + "=" + hja_w_tc_rw_wi_value );                  
        System.out.println(hja_w_tc_rw_we + "=" + hja_w_tc_rw_we_value );                  
        System.out.println(hja_w_tc_rw_wfe  + "=" + hja_w_tc_rw_wfe_value );               
        System.out.println(hja_w_hs_hsmn  + "=" + hja_w_hs_hsmn_value );           
        System.out.println(hja_w_hs_rw_wt + "=" + hja_w_hs_rw_wt_value );       
        System.out.println(hja_w_hs_rw_wi + "=" + hja_w_hs_rw_wi_value );       
        System.out.println(hja_w_hs_rw_we + "=" + hja_w_hs_rw_we_value );       
        System.out.println(hja_w_hs_rw_wfe + "=" +  hja_w_hs_rw_wfe_value );     
        System.out.println(WEBBUNDLEDESCRIPTOR_KEY + "=" + webBundleDscriptor_value);
        System.out.println(APPTESTMODE_KEY + "=" + APPTESTMODE_KEY_value);
        System.out.println(JSPCOMPILE_KEY +"=" + JSPCOMPILE_KEY_value);
        System.out.println(APPTYPE_KEY + "=" + APPTYPE_KEY_value);
        System.out.println("--- WebService printValue end ---");

    }
    
}
