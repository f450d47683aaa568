/*
 * Publishes the servlet's application name, WAR name and URI into the thread environment around
 * servlet calls and removes them afterwards. The values are looked up in the ContextManager either
 * by context path (for init events) or by ServletContext (otherwise). Each set or reset touches
 * the three keys only when all three lookups return non-null, so a context the manager does not
 * know leaves the thread environment unchanged.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.server.web.ContextManager;

import java.util.Hashtable;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.InstanceEvent;

class NamingHelper {

    private static final String APP_NAME =
        "AppName";
    private static final String WAR_CLIENT_NAME =
        "WarClientName";
    private static final String WAR_URI_NAME =
        "WarArchivistUri";

    private static ContextManager contextManager =
        ContextManager.getInstance();

    static void setupNamingInfo(InstanceEvent event) {
	Context context;
	ServletContext servletContext;

	Hashtable tEnv = ThreadState.getThreadEnv();
	// With no thread environment there is nowhere to publish the names, so the call does nothing.
	if ( tEnv == null ) return;

	// Before init, the lookup uses the context path; a null path leaves the environment unchanged.
	if (event.getType().equals(event.BEFORE_INIT_EVENT) ) {
	    context = (Context)
			event.getWrapper().getParent();
	    String path = context.getPath();
	    if ( path != null )
		setLocation(path, ThreadState.getThreadEnv());
	} else {
	    context = (Context)
			event.getWrapper().getParent();
	    servletContext = context.getServletContext();
	    setLocation(servletContext, tEnv);
	}
    }

    static void clearNamingInfo(InstanceEvent event) {
	Context context;
	ServletContext servletContext;

	Hashtable tEnv = ThreadState.getThreadEnv();
	if ( tEnv == null ) return;

	context = (Context) event.getWrapper().getParent();
	servletContext = context.getServletContext();

	// After init, the lookup uses the path again so it matches the setup, falling back to the
	// ServletContext when the path is null.
	if ( event.getType().equals(event.AFTER_INIT_EVENT) ) {
	    context = (Context)
			event.getWrapper().getParent();
	    String path = context.getPath();
	    if ( path != null )
		resetLocation(path, ThreadState.getThreadEnv());
	    else resetLocation(servletContext,
			       ThreadState.getThreadEnv());
	} else {
	    resetLocation(servletContext, tEnv);
	}
    }

    static void setLocation(ServletContext servletContext, Hashtable tEnv) {
	String app = contextManager.getAppName(servletContext);
	String war = contextManager.getWarName(servletContext);
	String uri = contextManager.getUri(servletContext);
	if ( (app != null) && (war != null) && (uri != null) ) {
	    tEnv.put(APP_NAME, app);
	    tEnv.put(WAR_CLIENT_NAME, war);
	    tEnv.put(WAR_URI_NAME, uri);
	}
    }

    static void setLocation(String path, Hashtable tEnv) {
	// The root context's empty path is looked up as "/", the same as in BasicInstanceListener.
	if ( path.equals("") ) path = "/";
	String app = contextManager.getAppName(path);
	String war = contextManager.getWarName(path);
	String uri = contextManager.getUri(path);
	if ( (app != null) && (war != null) && (uri != null) ) {
	    tEnv.put(APP_NAME, app);
	    tEnv.put(WAR_CLIENT_NAME, war);
	    tEnv.put(WAR_URI_NAME, uri);
	}
    }

    static void resetLocation(ServletContext servletContext, Hashtable tEnv) {
	String app = contextManager.getAppName(servletContext);
	String war = contextManager.getWarName(servletContext);
	String uri = contextManager.getUri(servletContext);
	if ( (app != null) && (war != null) && (uri != null) ) {
	    // Removal also depends on all three lookups succeeding at reset time; otherwise the keys
	    // stay on the thread.
	    tEnv.remove(APP_NAME);
	    tEnv.remove(WAR_CLIENT_NAME);
	    tEnv.remove(WAR_URI_NAME);
	}
    }

    static void resetLocation(String path, Hashtable tEnv) {
	if ( path.equals("") ) path = "/";
	String app = contextManager.getAppName(path);
	String war = contextManager.getWarName(path);
	String uri = contextManager.getUri(path);
	if ( (app != null) && (war != null) && (uri != null) ) {
	    tEnv.remove(APP_NAME);
	    tEnv.remove(WAR_CLIENT_NAME);
	    tEnv.remove(WAR_URI_NAME);
	}
    }

}
