/*
 * Records, server-wide, which web application is deployed at each context root. Callers can look
 * it up by the root string or by the ServletContext. addContext writes a record to a root-keyed
 * table and, when a context is given, to a context-keyed table; removeContext and changeContext
 * keep the two in step. A third table maps each root to a WebContextManager, created on first
 * request. All tables are static Hashtables, so each single lookup is synchronized by its table,
 * and compound updates also lock the instance from getInstance.
 */
package com.elbelio.software.ejb.server.web;

import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.http.WebJ2EEUtil;

import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;

public class ContextManager {
    // context-path, AppNameTable
    private static Hashtable contextTable = new Hashtable(511);
    // ServletContext, ContextNameTable
    private static Hashtable contextNameTable = new Hashtable(511);
    private static ContextManager cm = null;

    // context-path, WebContextManager
    private static Hashtable webCtxNameTable = new Hashtable(511);
    
    private ContextManager() {
    }

    /**
     * Lazy creation under the class lock yields one instance; the constructor is private, so no
     * other exists.
     */
    public static synchronized ContextManager getInstance() {
        if(cm == null) {
            cm = new ContextManager();
        }
        return cm;
    }

    /**
     * Equivalent to the full form with no security role mapping, so getSecurityRoleMapping returns
     * null for this context.
     */
    public void addContext(String contextRoot, ServletContext context, String contextRootPath, String appName, String uri, String warName) {
        addContext(contextRoot, context, contextRootPath, appName, uri, warName, null);
    }

    /**
     * Hashtable rejects null keys, so contextRoot must not be null. A null context stores only the
     * root record, so lookups by ServletContext find nothing. Re-adding a root replaces its record
     * but leaves the context-keyed entry from the earlier add.
     */
    public void addContext(String contextRoot, ServletContext context, String contextRootPath, String appName, String uri, String warName, Hashtable secRoleMapping) {
        AppNameTable appNameTable = new AppNameTable(context, contextRootPath, appName, uri, warName);
        // Both puts share one lock, so removeContext and changeContext never see one table updated
        // without the other.
        synchronized(this) {
            contextTable.put(contextRoot, appNameTable);
            if(context != null) {
                ContextNameTable contextNameTbl = new ContextNameTable(contextRoot, appName, uri, warName, secRoleMapping);
                contextNameTable.put(context, contextNameTbl);
            }
        }
    }

    /**
     * Returns null when the root was never added or has been removed.
     */
    public String getAppName(String contextRoot) {
            AppNameTable appNameTable = (AppNameTable)contextTable.get(contextRoot);
            return (appNameTable != null)? appNameTable.appName : null;
    }

    public String getAppName(ServletContext context) {
        ContextNameTable contextNameTbl = (ContextNameTable)contextNameTable.get(context);
        return (contextNameTbl != null)? contextNameTbl.appName : null;
    }

    public String getUri(String contextRoot) {
        AppNameTable appNameTable = (AppNameTable)contextTable.get(contextRoot);
        return (appNameTable != null)? appNameTable.uri : null;
    }

    public String getUri(ServletContext context) {
        ContextNameTable contextNameTbl = (ContextNameTable)contextNameTable.get(context);
        return (contextNameTbl != null)? contextNameTbl.uri : null;
    }

    public String getWarName(String contextRoot) {
        AppNameTable appNameTable = (AppNameTable)contextTable.get(contextRoot);
        return (appNameTable != null)? appNameTable.warName : null;
    }

    public String getWarName(ServletContext context) {
        ContextNameTable contextNameTbl = (ContextNameTable)contextNameTable.get(context);
        return (contextNameTbl != null)? contextNameTbl.warName : null;
    }

    public ServletContext getContext(String contextRoot) {
        AppNameTable appNameTable = (AppNameTable)contextTable.get(contextRoot);
        return (appNameTable != null)? appNameTable.mContext : null;
    }

    public String getContextName(ServletContext context) {
        ContextNameTable contextNameTbl = (ContextNameTable)contextNameTable.get(context);
        return (contextNameTbl != null)? contextNameTbl.contextName : null;
    }

    /**
     * The first unlocked get serves the common case. The second get, under the lock, makes
     * concurrent first callers for one root share a single new WebContextManager.
     */
    public WebContextManager getWebContextManager(String contextRoot) {
        WebContextManager wcm = (WebContextManager)webCtxNameTable.get(contextRoot);
        if(wcm != null) {
            return wcm;
        }

        synchronized(this) {
            wcm = (WebContextManager)webCtxNameTable.get(contextRoot);
            if(wcm != null) {
                return wcm;
            }

            WebContextManager tmpWcm = new WebContextManager();
            webCtxNameTable.put(contextRoot, tmpWcm);
            return tmpWcm;
        }
    }

    /**
     * Replaces any manager stored for the root, including one getWebContextManager created on
     * demand.
     */
    public void addWebContextManager(String contextRoot, WebContextManager wcm) {
        synchronized(this) {
            webCtxNameTable.put(contextRoot, wcm);
        }
    }

    public void removeWebContextManager(String contextRoot) {
        synchronized(this) {
                webCtxNameTable.remove(contextRoot);
        }
    }
    
    /**
     * Looks up the record under the root that WebJ2EEUtil derives from the descriptor and virtual
     * port, returning the contextRootPath given to addContext, or null.
     */
    public String getContextRootPath (WebBundleDescriptor wbd, int vport) {
        String targetPath = WebJ2EEUtil.getContextRoot(wbd, vport);
        AppNameTable appNameTable = (AppNameTable)contextTable.get(targetPath);
        return (appNameTable != null)? appNameTable.mContextRootPath : null;
    }
    
    public Hashtable getSecurityRoleMapping(ServletContext context) {
        ContextNameTable contextNameTbl = (ContextNameTable)contextNameTable.get(context);
        return (contextNameTbl != null)? contextNameTbl.secRoleMapping : null;
    }
    
    /**
     * The context-keyed entry is removed through the record's current context, which changeContext
     * may have replaced.
     */
    public synchronized void removeContext(String contextRoot) {
        synchronized(this) {
            AppNameTable appNameTable = (AppNameTable)contextTable.remove(contextRoot);
            if((appNameTable != null) && (appNameTable.mContext != null)) {
                contextNameTable.remove(appNameTable.mContext);
            }
        }
    }

    /**
     * A context that Tomcat reloaded (stopped and started again) has a new ServletContext: the
     * entries of its context root move to it.
     */
    public synchronized void changeContext(String contextRoot, ServletContext context) {
        // Example: root /shop added with context A; after a reload with context B, the same
        // ContextNameTable is re-keyed from A to B, so lookups by B return the old names and A
        // finds nothing. A root added with a null context is left unchanged.
        AppNameTable appNameTable = (AppNameTable)contextTable.get(contextRoot);
        if((appNameTable != null) && (appNameTable.mContext != null)) {
            Object contextNameTbl = contextNameTable.remove(appNameTable.mContext);
            appNameTable.mContext = context;
            contextNameTable.put(context, contextNameTbl);
        }
    }

    /**
     * Prints each root, then its manager's filter, servlet and JSP entries.
     */
    public void showInformation() {
        for(Iterator i = webCtxNameTable.keySet().iterator(); i.hasNext(); ) {
            String contextRoot = (String)i.next();
            System.out.println("### contextRoot: " + contextRoot + " ###");
            ((WebContextManager)webCtxNameTable.get(contextRoot)).showInformation();
        }
    }
    
    // inner class
    private class AppNameTable {
        /**
         * Record keyed by context root. mContext is the only field changed after construction, by
         * changeContext.
         */
        ServletContext mContext;
        String mContextRootPath;
        String appName;
        String uri;
        String warName;

        AppNameTable(ServletContext context, String contextRootPath, String appName, String uri, String warName) {
            this.mContext = context;
            this.mContextRootPath = contextRootPath;
            this.appName = appName;
            this.uri = uri;
            this.warName = warName;
        }
    }
    
    // inner class
    private class ContextNameTable {
        /**
         * Record keyed by ServletContext. contextName holds the root it was registered under,
         * which getContextName returns.
         */
        String contextName;
        String appName;
        String uri;
        String warName;
        Hashtable secRoleMapping;

        ContextNameTable(String contextName, String appName, String uri, String warName, Hashtable secRoleMapping) {
            this.contextName = contextName;
            this.appName = appName;
            this.uri = uri;
            this.warName = warName;
            this.secRoleMapping = secRoleMapping;
        }
    }
}
