/*
 * Drives the life cycle of an application's web modules on the server: checking the archive can be
 * opened, unpacking and deploying each module's context, starting it in staged passes, closing,
 * stopping, updating single files and undeploying. Each public entry reads its inputs from a
 * DeployInfo by string keys and sorts a copy of the application's WebBundleDescriptors by their
 * numeric start order, ascending to deploy, start or update and descending to stop or undeploy. It
 * then calls WebService for the container work. Context roots are derived with the testmode field,
 * which deployWebComponents, blockadeWebComponents and stopWebComponents assign; the other entries
 * reuse whatever value was stored last. Each deployed, started or stopped module is recorded in
 * the shared ContextManager through addContext, with a ServletContext only once it has started.
 * Failures become LocalDeploymentException or RemoteException, and deploy and start undo the
 * modules already handled, newest first.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.JspDescriptor;
import com.elbelio.software.ejb.deployment.web.ServletDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanNameOperator;
import com.elbelio.software.ejb.server.FactoryCacheCleaner;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.server.web.ContextManager;
import com.elbelio.software.ejb.server.web.WebContextManager;
import com.elbelio.software.ejb.tools.UpdateListFile;
import com.elbelio.software.ejb.util.JarFileCloser;
import com.sun.enterprise.Switch;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;
import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.web.server.ServletDeployer;
import com.sun.web.server.WebJ2EEException;
import com.sun.web.server.WebService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;

/**
 * This class provides platform specific functionality for servlet deployment
 * on the J2EEServer.
 */
public final class J2EEServletDeployer implements ServletDeployer {

    /**
     * debug mode
     */
    public static final boolean DEBUG =
        Boolean.getBoolean("ejbserver.servletdeployer.debug");

    /**
     * class path to add
     */
    public static final String CLASSPATH =
        System.getProperty("ejbserver.deploy.additionalClassPath");

    // error message string
    private static final String ILLEGAL_ARGUMENT_SORT_DESC =
        "J2EEServletDeployer : Invalid Descriptor";
    /**
     * Detail text used when a WebJ2EEException lacks a message ID or a message, so the converted
     * failure still carries one parameter.
     */
    private static final String ERROR_ILLEGAL_METHOD_INVOCATION =
        "Illegal method invocation occurred";

    // application type
    private static final String APPTYPE_STR_ARCHIVE = "archive";
    /**
     * deployType string handed to WebService.preStartContext for extracted applications;
     * APPTYPE_STR_ARCHIVE is sent for every other application type.
     */
    private static final String APPTYPE_STR_EXTRACT = "extract";

    // context manager
    private final ContextManager contextManager =
        ContextManager.getInstance();

    // message resource
    private final LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(J2EEServletDeployer.class);

    // server name
    private final String serverName;

    // web service object
    private final WebService webService;

    // servers document roots directory
    private final File documentRoot;

    // test mode
    private int testmode;

    /**
     * Construct an instance of this class.
     *
     * @param serverName the name of the server.
     * @param webService the web service object.
     * @param resource an URL of the document root of the resource.
     * @exception RemoteException if the document root cannot be resolved.
     */
    public J2EEServletDeployer(
        String serverName, WebService webService, URL resource)
        throws RemoteException {
        this.serverName = serverName;
        this.webService = webService;

        // The document root is the canonical form of the resource URL's file part plus
        // "web/<serverName>"; a resource file of /opt/srv/docs with server name inst1 gives
        // /opt/srv/docs/web/inst1, under which every archive-type module is unpacked, updated and
        // deleted.
        try {
            documentRoot = new File(getDocumentRoot(resource),
                                    "web/" + serverName);
        } catch (IOException e) {
            // An IOException from resolving the canonical path is logged and rethrown as a
            // RemoteException carrying its message, so construction fails and no instance exists
            // with documentRoot unassigned.
            ExceptionLog.putCatchTrace("IOException", e, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.J2EEServletDeployer", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 149);
            if (DEBUG) {
                SysMsgLog.println("Could not resolve the filename");
            }
            throw new RemoteException(localStrings.getLocalString(
                    "web.server.servlet.cannot_resolve_filename",
                    "Cannot resolve the filename {0}",
                    new Object[] { e.getMessage() }));
        }
    }

    /* method of ServletDeployer */
    public final void loadWebComponents(
        String jarFilename, DeploymentSession session)
        throws RemoteException {
        if (DEBUG) {
            SysMsgLog.println("loadWebComponents: " + jarFilename);
        }
        // Opening the archive is the whole load step; any exception is reported as a generic
        // RemoteException, and the cause goes only to the trace log, not into the thrown
        // exception.
        try {
            ApplicationArchivist.open(new File(jarFilename));
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.loadWebComponents", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 200);
            throw new RemoteException(localStrings.getLocalString(
                    "web.server.servlet.error_loading_servlet",
                    "An error was encountered while loading servlets"));
        }

        // A null session counts as not cancelled; the notification is sent only while the
        // deployment session has not been cancelled, and doneLoadWebComponents itself does nothing
        // for a null session.
        if ((null == session) || !session.isCancelled()) {
            doneLoadWebComponents(session);
        }
    }

    /* method of ServletDeployer */
    public final void deployWebComponents(DeployInfo info)
        throws LocalDeploymentException {
        // All inputs come from DeployInfo by key; the control type is unboxed from an Integer, so
        // a missing key_application_control_type entry throws NullPointerException here, before
        // the try block and its rollback.
        Application application =
            (Application)info.get("key_deployment_descriptor");
        DeployInfo.TestMode jvm_mode =
            (DeployInfo.TestMode)info.get("key_test_mode");
        DeployInfo.AppType  apptype  =
            (DeployInfo.AppType) info.get("key_application_type");
        int applicationControlType =
            ((Integer)info.get("key_application_control_type")).intValue();
        // Stores the converted test mode in the field read by getContextRoot, so every context
        // root computed during this deploy, and in later calls that do not set it again, follows
        // this mode.
        testmode = WebJ2EEUtil.convertTestMode(jvm_mode);

        // Collects the descriptors for which deployWebComponent returned normally, so the catch
        // block undoes exactly those; the module that failed is never in this list.
        List done = new ArrayList();

        try {
            if (DEBUG) {
                SysMsgLog.println("deployWebComponents: " +
                                application.getName());
            }
            // A copy of the descriptor collection is sorted, leaving the application's own
            // collection in its order. With start orders "2", "1" and "3" the modules deploy as 1,
            // 2, 3; a non-numeric start order makes the sort throw NumberFormatException, which
            // the catch block below handles.
            List wbds = new ArrayList(application.getWebBundleDescriptors());
            wbds = sortDescriptorList(wbds, true);
            String appName = application.getName();

            Map extractPathMap = null;
            // The extract path map, keyed by bundle name, is read only for extracted applications;
            // for archives extractPath stays null and getRootDirectory builds the directory under
            // documentRoot instead.
            if (apptype == DeployInfo.AppType.EXTRACT) {
                extractPathMap = (Map)info.get("key_application_extract_path_map");
            }

            Map warFilesMap = (Map)info.get("key_war_files_map");
            Map xmlFilesMap = (Map)info.get("key_xml_files_map");
            DeployInfo.StartMode startMode =
                (DeployInfo.StartMode)info.get("key_start_mode");


            for (int i = 0, size = wbds.size(); i < size; i++) {
                WebBundleDescriptor descriptor =
                    (WebBundleDescriptor)wbds.get(i);
                // Supplied war and web.xml files are looked up by the bundle's archive URI; a
                // missing map or entry leaves them null, which makes deployWebComponent extract
                // the war from the application and keep the web.xml unpacked from it.
                String archiveUri = descriptor.getArchivist().getArchiveUri();
                File warFile = (null == warFilesMap)
                    ? null : (File)warFilesMap.get(archiveUri);
                File webXmlFile = (null == xmlFilesMap)
                    ? null : (File)xmlFilesMap.get(archiveUri);

                String extractPath = null;
                if (null != extractPathMap) {
                    extractPath = (String)extractPathMap.get(descriptor.getName());
                }

                // Every module gets the same start mode, application name, converted test mode,
                // control type and application type; only the war, web.xml and extract path differ
                // per module.
                deployWebComponent(descriptor, warFile, webXmlFile, startMode, appName, testmode, applicationControlType, apptype, extractPath);
                done.add(descriptor);
            }
        } catch (Exception e) {
            // Rollback runs over done from the last entry to the first, undeploying each module;
            // an error while undoing one is only logged, so the remaining modules are still
            // undeployed.
            ExceptionLog.putCatchTrace("Exception", e, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.deployWebComponents", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 297);
            //undeploy already deployed webcomponents
            for (int i = done.size() - 1; i >= 0; i--) {
                try {
                    undeployWebComponent(
                            (WebBundleDescriptor)done.get(i), apptype);
                } catch(Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, 
                                                "com.elbelio.software.ejb.http.J2EEServletDeployer.deployWebComponents", 
                                                "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 307);
                }
            }
            // A LocalDeploymentException keeps its own message ID; any other exception is reported
            // under a generic message ID with its toString text as the only parameter.
            if (e instanceof LocalDeploymentException) {
                throw (LocalDeploymentException)e;
            }
            String[] objs = new String[1];
            objs[0] = e.toString();
            new WebJ2EEExceptionProcesser()
                        .throwLocalDeploymentException("KDJE52100-E", objs);
        }
    }

    /**
     * Deploy a web component.
     *
     * @param wbd the bundle of a web component.
     * @param warFile the war file of the component.
     * @param webXmlFile the deployment descriptor for the component.
     * @param startMode the parameter for the component.
     * @param appName the name of the application that contains the component.
     * @param controlNameType the testModeKey of the component.
     * @param controlType the controlType of the component.
     * @param apptype Archive or Extract info.
     * @param extractPath Application Extract path info.
     * @exception Exception if deployment fails.
     */
    private final void deployWebComponent(
        WebBundleDescriptor wbd, File warFile, File webXmlFile, 
        DeployInfo.StartMode startMode, 
        String appName, int controlNameType, int controlType, 
        DeployInfo.AppType  apptype, String extractPath)
        throws Exception {
        // Refuses a context root that ContextManager already maps to an application; the failure
        // names both the root and the owning application.
        String contextRoot = getContextRoot(wbd);
        String existApp = contextManager.getAppName(contextRoot);
        if (null != existApp) {
            String[] objs = new String[2];
            objs[0] = contextRoot;
            objs[1] = existApp;
            new WebJ2EEExceptionProcesser()
                    .throwLocalDeploymentException("KDJE30000-E", objs);
        }
        File rootDirectory = getRootDirectory(apptype, contextRoot, extractPath);
        File temporaryWebXmlFile = new File(
                rootDirectory, "WEB-INF/web.xml");
        // Unpacking and container deployment happen when the start mode is APP or when the
        // module's WEB-INF/web.xml is not yet on disk; otherwise the files from an earlier
        // deployment are used as they are and only the ContextManager entries below are written.
        if ((startMode == DeployInfo.StartMode.APP)
            || !temporaryWebXmlFile.exists()) {
            if (apptype == DeployInfo.AppType.ARCHIVE) {
                // For archives an existing directory is removed first so no files of an earlier
                // deployment remain; if FileUtil.deleteFileDir fails, outputUnDeletableFileNames
                // deletes what it can and logs each file left, and the deployment fails naming the
                // directory.
                if(rootDirectory.exists()) {
                    /*
                        If this application is already deployed, delete target file.
                     */
                    if (!FileUtil.deleteFileDir(rootDirectory)) {
                        outputUnDeletableFileNames(rootDirectory);
                        String[] objs = new String[1];
                        objs[0] = rootDirectory.toString();
                        new WebJ2EEExceptionProcesser()
                                    .throwLocalDeploymentException("KDJE30003-W", objs);
                    }
                }

                // Without a supplied war the module is extracted from the application archive to
                // original.war inside the root directory itself, and that file is then unpacked
                // into the same directory next to it.
                if (null == warFile) {
                    warFile = new File(rootDirectory,
                            "original.war");
                    wbd.getApplication().getApplicationArchivist()
                            .extractBundleToFile(wbd, warFile);
                    if (DEBUG) {
                        SysMsgLog.println("Extracted war to "
                                        + warFile.toString());
                    }
                }
                // Unpacking aborts on any entry whose canonical location leaves rootDirectory; see
                // unpackJarFile.
                unpackJarFile(warFile, rootDirectory);
                // A separately supplied web.xml overrides the one unpacked from the war; the
                // unpacked copy is deleted before the supplied file is copied over it.
                if (null != webXmlFile) {
                    temporaryWebXmlFile.delete();
                    FileUtil.copyFile(webXmlFile, temporaryWebXmlFile);
                }
                if (DEBUG) {
                    SysMsgLog.println(
                            "Unpacked war into " + rootDirectory.toString());
                }
            }

            // Extracted applications skip unpacking and are deployed from extractPath with the
            // files already there.
            try {
                webService.deployContext(contextRoot,
                              rootDirectory.toString(), // absoluteRoot
                              wbd.isErrorNotificationEnabled(),
                              appName,         // app
                              controlNameType, // task
                              controlType);    // activation
            } catch (WebJ2EEException jbe) {
                // A WebJ2EEException with both a message ID and a message is rethrown with those
                // values and its parameters; if either is null the failure is reported under a
                // generic message ID with ERROR_ILLEGAL_METHOD_INVOCATION.
                ExceptionLog.putCatchTrace("WebJ2EEException", jbe, 
                                           "com.elbelio.software.ejb.http.J2EEServletDeployer.deployWebComponent", 
                                           "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 404);
                String messageID = jbe.getMessageID();
                String message = jbe.getMessage();
                if (messageID != null && message != null) {
                    throw new LocalDeploymentException(
                                messageID, message, jbe.getMessageParams());
                } else {
                    String[] objs = new String[1];
                    objs[0] = ERROR_ILLEGAL_METHOD_INVOCATION;
                    new WebJ2EEExceptionProcesser()
                    .throwLocalDeploymentException(
                    "KDJE52100-E", objs);
                }
            }
        }

        String rootPath = rootDirectory.getPath();
        // Registration runs whether or not the container deploy was done: the per-component
        // observation settings are stored first, then the context entry without a ServletContext,
        // which startWebComponent registers again once the context has started.
        addWebContextManager(wbd, contextRoot);
        addContext(wbd, contextRoot, rootPath, null, false);
    }

    /* method of ServletDeployer */
    public final void startWebComponents(DeployInfo info)
        throws LocalDeploymentException {
        Application application = (Application)info.get("key_deployment_descriptor");
        DeployInfo.TestMode jvm_mode = (DeployInfo.TestMode)info.get("key_test_mode");
        DeployInfo.AppType  apptype  = (DeployInfo.AppType) info.get("key_application_type");
        DeployInfo.JSPCompile jsp_precompile = (DeployInfo.JSPCompile)info.get("key_jsp_precompile");
        int controlType = ((Integer)info.get("key_application_control_type")).intValue();

        // The converted test mode stays local and only goes to WebService; context roots in this
        // method are computed from the testmode field stored by an earlier deploy, blockade or
        // stop call.
        int testMode = WebJ2EEUtil.convertTestMode(jvm_mode);

        // preStartContext receives the JSP precompile choice as a Boolean that is TRUE only for
        // PRECOMPILE and FALSE for any other value, including null.
        Boolean precompileBoolean;
        if (jsp_precompile == DeployInfo.JSPCompile.PRECOMPILE) {
            precompileBoolean = Boolean.TRUE;
        } else {
            precompileBoolean = Boolean.FALSE;
        }

        try{
            if (DEBUG) {
                SysMsgLog.println("startWebComponents: "+application.getName());
            }

            List wbds = 
                new ArrayList(application.getWebBundleDescriptors());
            // done holds modules started successfully in stage three, and contextRootList the
            // roots attempted there; a failing module's root is added before its start call, so
            // its context is destroyed along with the others.
            List done = new ArrayList();
            List contextRootList = new ArrayList();

            wbds = sortDescriptorList(wbds, true);
            String appName = application.getName();

            Map extractPathMap = null;   // key=bundle name, value=extract path
            // Archive is the default deployType; EXTRACT switches it to the extract string and
            // also loads the bundle-name to extract-path map.
            String appType = APPTYPE_STR_ARCHIVE;
            if (apptype == DeployInfo.AppType.EXTRACT) {
                extractPathMap = (Map)info.get("key_application_extract_path_map");
                appType = APPTYPE_STR_EXTRACT;
            }

            // ServletContext Stub ClassLoader
            URL[] classpath = (URL[])(URL[])info.get("key_war_classpath");
            // Either class path array may be absent; getClasspathForWeb then contributes only the
            // entries of the additional class path property.
            URL[] stubClasspath = (URL[])(URL[])info.get("key_war_stub_classpath");

            /**
             * 1st Stage. Create all contexts of applications.
             */
            for (int i = 0, size = wbds.size(); i < size; i++) {
                // Stage one prepares every module in start order before any of them starts;
                // getClasspathForWeb fails when a module's WEB-INF/web.xml is missing, so a module
                // that was never deployed stops the whole start here.
                WebBundleDescriptor wbd = (WebBundleDescriptor)wbds.get(i);

                String contextRoot = getContextRoot(wbd);
                
                String extractPath = null;
                if (null != extractPathMap) {
                    extractPath = (String)extractPathMap.get(wbd.getName());
                }

                File     rootDirectory = getRootDirectory(apptype, contextRoot, extractPath);
                String absoluteRoot = rootDirectory.toString();
                ClassLoader parentLoader = getWebappLoaderParent(wbd);

                URL[] preparedClasspath = getClasspathForWeb(classpath, contextRoot, rootDirectory);
                URL[] preparedStubClasspath = getClasspathForWeb(stubClasspath, contextRoot, rootDirectory);

                // preStartContext receives what the container needs ahead of starting: the root,
                // the descriptor, the parent class loader from getWebappLoaderParent, both
                // prepared class paths and the deployType string.
                webService.preStartContext(contextRoot,
                            absoluteRoot,
                            wbd,
                            parentLoader,
                            preparedClasspath,       // preparedClasspath
                            preparedStubClasspath,   // preparedStubClasspath
                            appName,                 // app
                            testMode,                // task
                            controlType,             // activation
                            precompileBoolean,       // jspPrecompile
                            appType                  // deployType
                             );
            }

            /**
             * 2nd Stage. Start up the contexts of application.
             */
            String[] contextRootArray = getContextRootArray(application);
            // Stage two initialises all contexts in one call; the roots come from a set, so the
            // array has one entry per distinct root and no start order.
            try {
                webService.initContexts(contextRootArray);
            } catch (WebJ2EEException jbe) {
                ExceptionLog.putCatchTrace("WebJ2EEException", jbe, 
                                           "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponents", 
                                           "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 531);
                String messageID = jbe.getMessageID();
                String message = jbe.getMessage();
                if (messageID != null && message != null) {
                    throw new LocalDeploymentException(
                                messageID, message, jbe.getMessageParams());
                } else {
                    String[] objs = new String[1];
                    objs[0] = ERROR_ILLEGAL_METHOD_INVOCATION;
                    new WebJ2EEExceptionProcesser()
                    .throwLocalDeploymentException(
                    "KDJE52101-E", objs);
                }
            }
            try {
                // Stage three starts each context in start order; a non-null mbeanSource receives
                // the MBean name of each started context in turn, so after several modules it
                // holds the last one's name.
                Object mbeanSource = info.get("key_mbean");
                for (int i = 0, size = wbds.size(); i < size; i++) {
                    WebBundleDescriptor wbd = (WebBundleDescriptor)wbds.get(i);

                    String extractPath = null;
                    if (null != extractPathMap) {
                        extractPath = (String)extractPathMap.get(wbd.getName());
                    }
                    contextRootList.add(getContextRoot(wbd));
                    startWebComponent(wbd, mbeanSource, apptype, extractPath);
                    done.add(wbd);
                }
            } catch (Exception e) {
                // Modules already started are stopped from the last one back, with errors only
                // logged; then the attempted roots are destroyed and the stage's exception is
                // rethrown to the outer handlers.
                ExceptionLog.putCatchTrace("Exception", e, 
                                           "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponents", 
                                           "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 571);
                //stop already started web components
                for (int i = done.size() - 1; i >= 0; i--) {
                    try {
                        WebBundleDescriptor wbd = (WebBundleDescriptor)done.get(i);
                        String extractPath = null;
                        if (null != extractPathMap) {
                            extractPath = (String)extractPathMap.get(wbd.getName());
                        }
                        stopWebComponent(wbd, apptype, extractPath);
                    } catch(Exception ex) {
                        ExceptionLog.putCatchTrace("Exception", ex, 
                                                   "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponents", 
                                                   "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 588);
                    }
                }
                String[] crArray = (String[])(String[])contextRootList.toArray(new String[0]);
                // destroyContexts receives only the roots attempted in stage three, not the full
                // array used in stage two.
                webService.destroyContexts(crArray);
                throw e;
            }

            try {
                // Stage four opens all contexts at once; on failure every module is stopped in
                // reverse start order, all contexts are destroyed, and a WebJ2EEException is
                // converted like the others while any other exception is rethrown.
                webService.openContexts(contextRootArray);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, 
                                           "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponents", 
                                           "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 606);
                //stop already started web components
                for (int i = wbds.size() - 1; i >= 0; i--) {
                    try {
                        WebBundleDescriptor wbd = (WebBundleDescriptor)wbds.get(i);
                        String extractPath = null;
                        if (null != extractPathMap) {
                            extractPath = (String)extractPathMap.get(wbd.getName());
                        }
                        stopWebComponent(wbd, apptype, extractPath);
                    } catch(Exception ex) {
                        ExceptionLog.putCatchTrace("Exception", ex, 
                                                   "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponents", 
                                                   "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 622);
                    }
                }
                webService.destroyContexts(contextRootArray);
                if (e instanceof WebJ2EEException) {
                    WebJ2EEException jbe = (WebJ2EEException)e;
                    String messageID = jbe.getMessageID();
                    String message = jbe.getMessage();
                    if (messageID != null && message != null) {
                        throw new LocalDeploymentException(
                                    messageID, message, jbe.getMessageParams());
                    } else {
                        String[] objs = new String[1];
                        objs[0] = ERROR_ILLEGAL_METHOD_INVOCATION;
                        new WebJ2EEExceptionProcesser()
                        .throwLocalDeploymentException(
                        "KDJE52101-E", objs);
                    }
                } else {
                    throw e;
                }
            }
        } catch (LocalDeploymentException ex) {
            // LocalDeploymentException is rethrown untouched; every other Throwable, including
            // Errors and the exceptions rethrown by the stages, becomes a LocalDeploymentException
            // under a generic message ID with the Throwable's text.
            throw ex;
        } catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponents", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 659);
            String[] objs = new String[1];
            objs[0] = ex.toString();
            new WebJ2EEExceptionProcesser()
                        .throwLocalDeploymentException("KDJE52101-E", objs);
        }
    }

    /**
     * Start a web component.
     *
     * @param descriptor the bundle of a web component.
     * @param mbeanSource the object that receives the MBean name of the context, or null.
     * @param apptype Archive or Extract info.
     * @param extractPath Application Extract path info.
     * @exception Exception if any error is occured.
     */
    private final void startWebComponent(
        WebBundleDescriptor descriptor, Object mbeanSource, 
        DeployInfo.AppType apptype, String extractPath)
        throws Exception {
        // A module whose WEB-INF/web.xml is not in its root directory cannot be started; the
        // failure carries a message ID and no parameters.
        String contextRoot = getContextRoot(descriptor);
        File temporaryWebXmlFile = new File(
                getRootDirectory(apptype, contextRoot, extractPath),
                "WEB-INF/web.xml");
        if (!temporaryWebXmlFile.exists()) {
            new WebJ2EEExceptionProcesser().throwLocalDeploymentException(
                                "KDJE52102-E");
        }

        File rootDirectory = getRootDirectory(apptype, contextRoot, extractPath);
        String rootPath = rootDirectory.toString();

        if (DEBUG) {
            SysMsgLog.println("addContext(" +
                     contextRoot + ", " + rootPath + ")");
        }

        // The descriptor is bound to the container context through Switch before startContext is
        // called, and stopWebComponent removes that binding after stopping the context.
        Context context = webService.getContext(contextRoot);
        Switch.getSwitch().setDescriptorFor(context, descriptor);
        try {
            webService.startContext(contextRoot,
                             descriptor.isErrorNotificationEnabled());
        } catch (WebJ2EEException jbe) {
            ExceptionLog.putCatchTrace("WebJ2EEException", jbe, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.startWebComponent", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 702);
            String messageID = jbe.getMessageID();
            String message = jbe.getMessage();
            if (messageID != null && message != null) {
                throw new LocalDeploymentException(
                            messageID, message, jbe.getMessageParams());
            } else {
                String[] objs = new String[1];
                objs[0] = ERROR_ILLEGAL_METHOD_INVOCATION;
                new WebJ2EEExceptionProcesser()
                .throwLocalDeploymentException(
                "KDJE52101-E", objs);
            }
        }       

        // The started context's path is reported twice: as a logged message by ID and as localised
        // console text.
        String path = context.getPath();

        String[] objs = new String[1];
        objs[0] = path;
        WebJ2EELogOutput.messageLogError("KDJE52103-I", objs);

        SysMsgLog.println(localStrings.getLocalString(
                "web.server.created.context", "Created Context:")
                + path);
        // Both mbeanSource and the context are cast to MBeanNameOperator; if either does not
        // implement it, the ClassCastException reaches the stage-three rollback in
        // startWebComponents.
        if (null != mbeanSource) {
            String mbeanName = ((MBeanNameOperator)context).getMBeanName();
            ((MBeanNameOperator)mbeanSource).setMBeanName(mbeanName);
        }
        if (DEBUG) {
            SysMsgLog.println("created and initialized context");
            SysMsgLog.println("Context path " + context.getPath());
            SysMsgLog.println("Context getDocumentBase " +
                         context.getDocBase() );
        }
        // The started module is registered again, this time with its ServletContext and the table
        // of its security roles built in addContext.
        ServletContext servletContext = context.getServletContext();

        addContext(descriptor, contextRoot, rootDirectory.getPath(),
                   servletContext, true);
    }

    /* method of ServletDeployer */
    public final File exportWebComponent(DeployInfo info) {
        // The context root is given a leading slash, so "packawed" and "/packawed" give the same
        // result; a missing key makes startsWith throw NullPointerException.
        String contextRoot = (String)info.get("key_export_contextroot");
        // change context root "packawed" to "/packawed"
        if(!(contextRoot.startsWith("/"))){
            contextRoot = "/"+contextRoot;
        }
        File txdir = null;

        // No JSP work directory means nothing to export and null is returned; otherwise the work
        // directory is resolved under the archive-type root directory, because ARCHIVE is passed
        // whatever the application's type.
        String workDirPath = webService.getJspWorkDir(contextRoot);
        if (workDirPath == null) {
            return null;
        }
        File rootDirectory = getRootDirectory(
                            DeployInfo.AppType.ARCHIVE, contextRoot, null);
        txdir = new File(rootDirectory, workDirPath);
        return txdir;
    }

    /* method of ServletDeployer */
    public final void blockadeWebComponents(DeployInfo info)
        throws LocalDeploymentException {

        Application application =
            (Application)info.get("key_deployment_descriptor");
        DeployInfo.TestMode jvm_mode =
            (DeployInfo.TestMode)info.get("key_test_mode");
        // Sets the testmode field like deployWebComponents, so the roots closed here follow the
        // given test mode.
        testmode = WebJ2EEUtil.convertTestMode(jvm_mode);
        String[] contextRoots = getContextRootArray(application);

        try {
            // Closes all of the application's distinct roots in one call; when the exception lacks
            // a message ID or message, a message ID with no parameters is used.
            webService.closeContexts(contextRoots);
        } catch (WebJ2EEException jbe) {
            ExceptionLog.putCatchTrace("WebJ2EEException", jbe, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.blockadeWebComponents", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 816);
            String messageID = jbe.getMessageID();
            String message = jbe.getMessage();
            if (messageID != null && message != null) {
                throw new LocalDeploymentException(
                            messageID, message, jbe.getMessageParams());
            } else {
                new WebJ2EEExceptionProcesser()
                    .throwLocalDeploymentException("KDJE52104-E");
            }
        }
    }

    /* method of ServletDeployer */
    public final void stopWebComponents(DeployInfo info)
        throws RemoteException {

        Application application =
            (Application)info.get("key_deployment_descriptor");
        DeployInfo.TestMode jvm_mode = 
            (DeployInfo.TestMode)info.get("key_test_mode");
        testmode = WebJ2EEUtil.convertTestMode(jvm_mode);
        if (DEBUG) {
            SysMsgLog.println("stopWebComponents: " + application.getName());
        }
        // Stopping keeps going after a failed module; only the last exception is kept for the
        // caller, and earlier ones reach only the trace log.
        Exception lastException = null;

        // Roots are collected before stopping, so destroyContexts covers every module, including
        // those whose stop failed.
        String[] contextRoots = getContextRootArray(application);

        List wbds = new ArrayList(application.getWebBundleDescriptors());
        // Descending start order stops modules in reverse: start orders 1, 2 and 3 stop as 3, 2,
        // 1.
        wbds = sortDescriptorList(wbds, false);

        DeployInfo.AppType  apptype  = (DeployInfo.AppType) info.get(
                            "key_application_type");
        Map extractPathMap = null;
        if (apptype == DeployInfo.AppType.EXTRACT) {
            extractPathMap = (Map)info.get("key_application_extract_path_map");
        }

        for (int i = 0, size = wbds.size(); i < size; i++) {
            try {
                WebBundleDescriptor wbd = (WebBundleDescriptor)wbds.get(i);
                String extractPath = null;
                if (null != extractPathMap) {
                    extractPath = (String)extractPathMap.get(wbd.getName());
                }
                stopWebComponent(wbd, apptype, extractPath);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, 
                                           "com.elbelio.software.ejb.http.J2EEServletDeployer.stopWebComponents", 
                                           "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 886);
                lastException = e;
            }
        }

        webService.destroyContexts(contextRoots);

        // A RemoteException is rethrown as it was; any other failure becomes a generic
        // RemoteException, thrown only after all contexts were destroyed.
        if (null != lastException) {
            throw (lastException instanceof RemoteException)
                    ? (RemoteException)lastException
                    : new RemoteException(localStrings.getLocalString(
                                "web.server.servlet.error_unloading_servlet",
                                "An error was encountered while stopping servlets"));
        }
    }

    /**
     * Stop a web component.
     *
     * @param descriptor the bundle of a web component.
     * @param apptype Archive or Extrat info.
     * @param extractPath Application Extract path info.
     * @exception Exception if an error occurred during stop processing.
     */
    private final void stopWebComponent(
        WebBundleDescriptor descriptor, DeployInfo.AppType apptype, 
        String extractPath)
        throws Exception {
        String contextRoot = getContextRoot(descriptor);

        // Both class loaders are read before stopContext, while the context still holds them, so
        // they can be released after the stop: their factory caches are cleaned and, for
        // URLClassLoaders, their jar files closed.
        Context context = webService.getContext(contextRoot);
        ClassLoader webClassLoader = context.getParentClassLoader();
        ClassLoader webappLoader = context.getLoader().getClassLoader();

        webService.stopContext(contextRoot);
        Switch.getSwitch().removeDescriptorFor(context);
        String rootPath = getRootDirectory(apptype, contextRoot, extractPath).getPath();
        // The ContextManager entry is removed and then added again without a ServletContext, so
        // the stopped module stays registered with its root path.
        contextManager.removeContext(contextRoot);

        // Release the class loaders of the stopped context.
        FactoryCacheCleaner.clean(webClassLoader);
        FactoryCacheCleaner.clean(webappLoader);

        if (webClassLoader instanceof URLClassLoader) {
            JarFileCloser.closeFile((URLClassLoader)webClassLoader);
        }
        if (webappLoader instanceof URLClassLoader) {
            JarFileCloser.closeFile((URLClassLoader)webappLoader);
        }

        addContext(descriptor, contextRoot, rootPath, null, false);
    }

    /* method of ServletDeployer */
    public final void undeployWebComponents(DeployInfo info) throws RemoteException {
        Application application = (Application)info.get("key_deployment_descriptor");
        if (DEBUG) {
            SysMsgLog.println("undeployWebComponents: " + application.getName());
        }
        // Every module is attempted even after failures; any failure yields one RemoteException
        // naming the application, with the causes only in the trace log.
        boolean fault = false;
        List wbds = new ArrayList(application.getWebBundleDescriptors());
        wbds = sortDescriptorList(wbds, false);
        DeployInfo.AppType  apptype  = (DeployInfo.AppType) info.get("key_application_type");
        for (int i = 0, size = wbds.size(); i < size ; i++) {
            try {
                undeployWebComponent((WebBundleDescriptor)wbds.get(i), apptype);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, 
                                           "com.elbelio.software.ejb.http.J2EEServletDeployer.undeployWebComponents", 
                                           "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 976);
                fault = true;
            }
        }
        if (fault) {
            throw new RemoteException(
                MessageLogger.format(1L, "",
                "Could not undeploy appliction({0}).", 
                new String[] {application.getName() }));
        }
    }

    /**
     * Undeploy a web component.
     *
     * @param wbd the bundle of a web component.
     * @param apptype Archive or Extract info.
     * @exception Exception if an error occurred during undeploy processing.
     */
    private final void undeployWebComponent(WebBundleDescriptor wbd, DeployInfo.AppType apptype)
        throws Exception {
        String contextRoot = getContextRoot(wbd);

        // Container undeploy comes first and files are removed only for archives; an exception
        // from undeployContext skips the file removal and both ContextManager removals.
        webService.undeployContext(contextRoot);

        if (apptype == DeployInfo.AppType.ARCHIVE) {
            // Try to delete the application directory. If it fails, let 
            // undeploy succeed.
            String relativeDocBase = getRelativeRoot(contextRoot);
            // Only the first path segment of the relative root is deleted: a relative root of
            // shop/admin removes documentRoot/shop, while shop alone removes documentRoot/shop
            // itself.
            int index = relativeDocBase.indexOf('/');
            File docfile = null;
            if (0 <= index) {
                String pathName = relativeDocBase.substring(0, index);
                docfile = new File(documentRoot, pathName);
            } else {
                docfile = new File(documentRoot, relativeDocBase);
            }

            // A failed delete is attempted once more after System.gc(); if that also fails,
            // outputUnDeletableFileNames deletes what it can and logs the rest, a warning is
            // logged, and undeploy still returns normally.
            if (!FileUtil.deleteFileDir(docfile)) {
                System.gc();
                if (!FileUtil.deleteFileDir(docfile)) {
                    outputUnDeletableFileNames(docfile);
                    String[] objs = new String[1];
                    objs[0] = docfile.getPath();
                    WebJ2EELogOutput.messageLogError("KDJE30003-W", objs);
                }
            }
        }

        // Both the context entry and its WebContextManager are dropped; undeployWebContext drops
        // only the context entry.
        contextManager.removeContext(contextRoot);
        contextManager.removeWebContextManager(contextRoot);
    }

    /* method of ServletDeployer */
    public final void unloadWebComponents(String jarFilename)
        throws RemoteException {
        // Only opens the archive; a failure is reported as a generic RemoteException about
        // unloading, and nothing is removed or undeployed here.
        try {
            ApplicationArchivist.open(new File(jarFilename));
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.unloadWebComponents", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1055);
            throw new RemoteException(localStrings.getLocalString(
                    "web.server.servlet.error_unloading_servlet",
                    "An error was encountered while unloading servlets"));
        }
    }

    /**
     * Called after servlets are loaded successfully. Sends a notification
     * of the servlet deployment to the session.
     *
     * @param session the notification system interface.
     */
    private final void doneLoadWebComponents(DeploymentSession session)
        throws RemoteException {
        // The notification is sent only for a non-null session; loadWebComponents has already
        // checked that the session was not cancelled.
        if (null != session) {
            session.notification(
                 new NotificationEvent("", "Web Component Deployed", ""));
        }
    }

    /* method of ServletDeployer */
    public final void undeployWebContexts(DeployInfo info) throws RemoteException {
        Application application = (Application)info.get("key_deployment_descriptor");
        try {
            if (DEBUG) {
                SysMsgLog.println("undeployWebContexts: "
                    + application.getName());
            }
            // Each module is attempted even if an earlier one threw, Errors included; one
            // RemoteException for the application follows if any of them failed.
            boolean fault = false;

            List wbds = new ArrayList(application.getWebBundleDescriptors());
            wbds = sortDescriptorList(wbds, false);

            for (int i = 0, size = wbds.size(); i < size; i++) {
                try {
                    undeployWebContext((WebBundleDescriptor)wbds.get(i));
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, 
                                               "com.elbelio.software.ejb.http.J2EEServletDeployer.undeployWebContexts", 
                                               "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1113);
                    fault = true;
                }
            }

            if (fault) {
                throw new RemoteException(
                    "Could not undeploy context:" + application.getName());
            }
        } catch (RemoteException re) {
            // The RemoteException for failed modules is logged and rethrown; the Throwable branch
            // covers failures outside the per-module loop, such as a bad start order in the sort,
            // keeping Errors and RuntimeExceptions as they are and wrapping anything else.
            ExceptionLog.putCatchTrace("RemoteException", re, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.undeployWebContexts", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1124);
            throw re;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.undeployWebContexts", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1129);
            if (t instanceof Error) {
                throw (Error)t;
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            throw new RemoteException("Unexpected Throwable", t);
        }
    }

    /**
     * Undeploy a context of a web component.
     *
     * @param wbd the bundle of a web component.
     * @exception Exception if an error occurred during undeploy processing.
     */
    private final void undeployWebContext(WebBundleDescriptor wbd)
        throws Exception {
        // Unlike undeployWebComponent, leaves the unpacked files and the WebContextManager in
        // place.
        String contextRoot = getContextRoot(wbd);

        webService.undeployContext(contextRoot);
        contextManager.removeContext(contextRoot);
    }


    /* method of ServletDeployer */
    public final void updateWebComponents(DeployInfo info) throws Exception { 
        Application application = (Application)info.get("key_deployment_descriptor");
        UpdateListFile luf = (UpdateListFile)info.get("key_update_list_file");
        try {
            if (DEBUG) {
                SysMsgLog.println("updateWebComponents: " + application.getName());
            }
            // Files are copied for all modules first, and only then are contexts created in
            // ascending start order, so every new context sees the updated files.
            updateWebFiles(luf, application);
            List wbds = new ArrayList(application.getWebBundleDescriptors());
            wbds = sortDescriptorList(wbds, true);
            for (int i = 0, size = wbds.size(); i < size; i++) {
                updateWebContext((WebBundleDescriptor)wbds.get(i));
            }
        } catch (Throwable t) {
            // On any failure all of the application's web modules are undeployed, errors from that
            // are ignored, and the caught Throwable is rethrown with its type kept.
            ExceptionLog.putCatchTrace("Throwable", t, 
                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.updateWebComponents", 
                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1196);
            try {
                undeployWebComponents(info);
            } catch (Throwable ignore) {}
            if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            if (t instanceof Error) {
                throw (Error)t;
            }
            if (t instanceof Exception) {
                throw (Exception)t;
            }
        }   
    }
    
    /**
     * Update war files belonging to the preparing application.
     *
     * @param luf file list for updating temporary host.
     * @exception IOException if an error occurred during update processing.
     */
    private void updateWebFiles(UpdateListFile luf, Application application)
        throws Exception {
        if (DEBUG) {
            SysMsgLog.println("updateWebFiles: " + application.getName());
        }
        InputStream      inStream         = null;
        OutputStream     outStream        = null;
        InputStream      entryStream      = null;
        JarFile          jarFile          = null;
        UpdateListFile   upfile = luf;

        // The update list maps each module URI to a map from "/"-separated entry name to the
        // prepared file holding that entry's new content.
        Map warUpdateFiles = upfile.getWarUpdateFiles();
        Set moduleNames = warUpdateFiles.keySet();
        if (DEBUG) {
            SysMsgLog.println("moduleNames size: " + moduleNames.size());
        }
        for (Iterator mni = moduleNames.iterator(); mni.hasNext() ; ) {
            String moduleName = (String)mni.next();
            // The target is always the archive-type directory under documentRoot, found through
            // the module's descriptor and its encoded relative root.
            String contextRoot = getContextRoot(application.getWebBundleDescriptorByUri(moduleName));
            String relativeDocBase = getRelativeRoot(contextRoot);
            File   docBase = new File(documentRoot, relativeDocBase);
            Map curUpdate = (Map)warUpdateFiles.get(moduleName);
            Set entryNames = curUpdate.keySet();
            if (DEBUG) {
                SysMsgLog.println("entryName size: " + entryNames.size());
            }
            for (Iterator i = entryNames.iterator(); i.hasNext() ; ) {
                String entryKey = (String)i.next();
                // Entry names are converted to platform separators and then checked: an entry such
                // as ../outside.txt whose canonical path leaves docBase aborts the whole update
                // with an IOException, after earlier entries were already written.
                String entryName = entryKey.replace('/', File.separatorChar);
                File prepFile = (File)curUpdate.get(entryKey);
                if (DEBUG) {
                    SysMsgLog.println("updateWebFiles: " + prepFile.getName());
                }
                File targetFile = new File(docBase, entryName);
                if (!isWithinDirectory(docBase, targetFile)) {
                    throw new IOException(
                        "Updating file failed: entry is outside of "
                        + docBase.getAbsolutePath() + " [" + entryKey + "]"
                    );
                }
                // check if parent of File exists.
                File parent = targetFile.getParentFile();
                // Missing parent directories are created; if mkdirs fails the update ends with an
                // IOException naming the target file.
                if (!parent.exists()) {
                    // can't create the path to File if parent doesn't exist.
                    boolean success = parent.mkdirs();
                    if (!success) {
                        // couldn't create the path
                        throw new IOException(
                            "Updating file failed: could not make parent file for "
                            + targetFile.getAbsolutePath()
                        );
                    }
                }
                try {
                    inStream  = new FileInputStream(prepFile);
                    inStream  = new BufferedInputStream(inStream, 4096);
                    outStream = new FileOutputStream(targetFile);
                    outStream = new BufferedOutputStream(outStream, 4096);

                    // read & write
                    int fileSize = (int)prepFile.length();
                    // The whole prepared file is read into one buffer sized by its length; each
                    // read advances startPoint and shrinks remainsSize until a read returns 0 or
                    // less or nothing remains. If reads return 4096, 4096 and 1808 for a
                    // 10000-byte file, remainsSize reaches 0 and the buffer is written; an empty
                    // file reads 0 and writes nothing.
                    int startPoint = 0;
                    int remainsSize = fileSize;
                    byte[] buffer = new byte[fileSize];
                    while (true) {
                        int readSize =
                            inStream.read(buffer, startPoint, remainsSize);
                        startPoint += readSize;
                        remainsSize -= readSize;
                        if ((0 >= readSize) || (0 >= remainsSize)) {
                            break;
                        }
                    }

                    // Only a complete read is written; a short read throws an IOException, which
                    // the catch below replaces with a message naming the prepared file.
                    if (0 == remainsSize) {
                        // If all file has read, write to output file.
                        outStream.write(buffer, 0, fileSize);
                        if (DEBUG) {
                            SysMsgLog.println(
                                "updateWebFiles: " + prepFile.getName()
                                + " updated.");
                        }
                    } else {
                        throw new IOException();
                    }
                } catch (IOException e) {
                    // could not update the file
                    ExceptionLog.putCatchTrace("IOException", e, 
                                               "com.elbelio.software.ejb.http.J2EEServletDeployer.updateWebFiles", 
                                               "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1315);
                    throw new IOException(
                        "Updating file failed: could not update file "
                        + " [" + prepFile.getAbsolutePath() + "]"
                    );
                } finally {
                    // Streams are closed and set back to null after every entry, so the next entry
                    // starts with fresh variables; a close failure is only logged.
                    if (null != inStream) {
                        try {
                            inStream.close();
                            inStream = null;
                        } catch (IOException e) {
                            ExceptionLog.putCatchTrace("IOException", e, 
                                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.updateWebFiles", 
                                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1331);
                        }
                    }
                    if (null != outStream) {
                        try {
                            outStream.close();
                            outStream = null;
                        } catch (IOException e) {
                            ExceptionLog.putCatchTrace("IOException", e, 
                                                       "com.elbelio.software.ejb.http.J2EEServletDeployer.updateWebFiles", 
                                                       "com/elbelio/software/ejb/http/J2EEServletDeployer.java", 1343);
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Update a context of the preparing application.
     *
     * @param wbd the web bundle descriptor of the application.
     * @exception Exception if an error occurred during update processing.
     */
    private final void updateWebContext(WebBundleDescriptor wbd)
        throws Exception {
        if (DEBUG) {
            SysMsgLog.println("updateWebContext: " + wbd.getName());
        }
        // create new web-app context
        String contextRoot = getContextRoot(wbd);
        // Requires web.xml already in place under the archive-type directory, then has WebService
        // create the context there and registers it without a ServletContext.
        String relativeDocBase = getRelativeRoot(contextRoot);
        File   docBase = new File(documentRoot, relativeDocBase);
        File   webxml = new File(docBase, "WEB-INF/web.xml");
        if (!webxml.exists()) {
            throw new IOException(
                "web.xml file does not exist: " + docBase.getAbsolutePath());
        }
        webService.createContext(contextRoot, docBase.toString());
        addContext(wbd, contextRoot, docBase.getPath(), null, false);
    }


    /**
     * @return this function return document root dir name.
     */
    private final File getDocumentRoot(URL resource) throws IOException {
        // URL.getFile gives the path part of the URL, which is turned into a File and made
        // canonical, resolving "." and ".." segments.
        File rootFile = new File(resource.getFile());
        return new File(rootFile.getCanonicalPath());
    }


    /**
     * @param wbd Web Bundle Descriptor
     * @return this function return context root dir name.
     */
    private final String getContextRoot(WebBundleDescriptor wbd) {
        // The result depends on the descriptor and on the test mode most recently stored in the
        // testmode field.
        return WebJ2EEUtil.getContextRoot(wbd, testmode);
    }

    /**
     * @param app Web Bundle Descriptor
     * @return this function return context root dir name.
     */
    private final String[] getContextRootArray(Application app) {
        // A HashSet keeps one entry per root, so two modules sharing a root appear once, and the
        // order of the returned array is unspecified.
        HashSet hset = new HashSet();
        for (Iterator iter = app.getWebBundleDescriptors().iterator();
                iter.hasNext(); ) {
            WebBundleDescriptor bundleDesc = (WebBundleDescriptor)iter.next();
            hset.add(getContextRoot(bundleDesc));
        }
        return (String[])(String[])hset.toArray(new String[0]);
    }

    /**
     * If contextRoot (URL pattern) contains excluded characters,
     * we must convert it to encoded relative path.
     * @param contextRoot context root
     * @return this function return context root dir name. 
     */
    private final String getRelativeRoot(String contextRoot) {
        WebService wsname = webService;
        // Delegates to WebService's static encoding; the same relative path is used for unpacking,
        // updating and deleting, so all three work on one directory.
        String rp = WebService.getEncodedRelativePath(contextRoot);
        return rp;
    }

    /**
     * @param apptype Application type(Archive or Extract)
     * @param contextRoot context root
     * @param extractPath Application Extract path info.
     * @return context root information.
     */
    private final File getRootDirectory(
        DeployInfo.AppType apptype, String contextRoot, String extractPath)
    {
        File rootDirectory = null;
        // Any type other than ARCHIVE, null included, uses extractPath as given; a null
        // extractPath then makes the File constructor throw NullPointerException.
        if (apptype == DeployInfo.AppType.ARCHIVE) {
            String relativeDocBase = getRelativeRoot(contextRoot);
            rootDirectory = new File(documentRoot, relativeDocBase);
        } else {
            rootDirectory = new File(extractPath);
        }
        return rootDirectory;
    }

    /**
     * Unpacks the contents of the given war file into the given directory.
     *
     * @param archiveFile the jar file to unpack; should not be null.
     * @param directory the directory to unpack the file into.
     * @exception IOException if unpacking fails.
     */
    private void unpackJarFile( File archiveFile, File directory )
        throws IOException {
        JarFile jarfile = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            // Entries are processed in the order JarFile.entries returns them, so a file entry can
            // arrive before its own directory entry.
            jarfile = new JarFile( archiveFile );
            for (Enumeration e = jarfile.entries();
                    e.hasMoreElements();) {
                JarEntry jarEntry = (JarEntry)e.nextElement();
                String entryName  = jarEntry.getName();
                // Each entry is checked before anything is written for it; an entry like
                // ../outside.txt whose canonical location leaves the target directory aborts
                // unpacking, with earlier entries already on disk.
                entryName = entryName.replace('/', File.separatorChar);
                File f = new File( directory, entryName );
                if( !isWithinDirectory( directory, f ) ) {
                    throw new IOException(
                        "Unpacking archive failed: "
                        + "entry is outside of "
                        + directory.getAbsolutePath()
                        + " [" + jarEntry.getName() + "]" );
                }
                // Directory entries are created with mkdirs, whose result is ignored; for file
                // entries a missing parent is created, and failure there aborts unpacking.
                if( jarEntry.isDirectory() ) {
                    f.mkdirs();
                } else {
                    // check if parent of File exists. If it doesn't, make it.
                    File parent = new File( f.getParent() );
                    if( !parent.exists() ) {
                        // can't create file if parent doesn't exist.
                        boolean success = parent.mkdirs();
                        if( !success ) {
                            // couldn't create the path
                            throw new IOException(
                                "Unpacking archive failed: "
                                + "could not make parent file for "
                                + f.getAbsolutePath()
                            );
                        }
                    }
                    in = jarfile.getInputStream( new JarEntry( jarEntry ) );
                    in = new BufferedInputStream( in, 0x1000 );
                    out = new FileOutputStream( f );
                    out = new BufferedOutputStream( out, 0x1000 );

                    // read & write
                    int fileSize = (int)jarEntry.getSize();
                    // The entry is read whole into a buffer sized by its declared size, with the
                    // same loop as in updateWebFiles; anything short of that size fails the unpack
                    // naming the file.
                    int startPoint = 0;
                    int remainsSize = fileSize;
                    byte[] buffer = new byte[fileSize];
                    while (true) {
                        int readSize =
                            in.read(buffer, startPoint, remainsSize);
                        startPoint += readSize;
                        remainsSize -= readSize;
                        if ((0 >= readSize) || (0 >= remainsSize)) 
                        { // if read fails or all file has read, stop read.
                            break;
                        }
                    }
                    if (0 == remainsSize) {
                        // If all file has read, write to output file.
                        out.write(buffer, 0, fileSize);
                    } else {
                        throw new IOException(
                           "Unpacking archive failed: "
                           +"could not copy file "
                           + f.getAbsolutePath() );
                    }
                    // Streams are closed and nulled per entry, so the finally block closes only
                    // what a failure left open, plus the jar file.
                    out.close();
                    out = null;
                    in.close();
                    in = null;
                }
            }
        } finally {
            if( out != null ) { try { out.close(); } catch( IOException e ) {} }
            if( in != null ) { try { in.close(); } catch( IOException e ) {} }
            if( jarfile != null ) {
                try { jarfile.close(); } catch( IOException e ) {}
            }
        }
    }


    /**
     * Returns whether the given file lies inside the given directory.
     *
     * @param directory the base directory.
     * @param f the file to check.
     * @return true if f is the directory itself or lies below it.
     * @exception IOException if a canonical path cannot be resolved.
     */
    private static boolean isWithinDirectory(File directory, File f)
        throws IOException {
        // Canonical paths resolve "..", "." and symbolic links before comparing. A separator is
        // appended to the base so a sibling sharing the prefix fails: with base /srv/web/app,
        // /srv/web/app/WEB-INF/web.xml passes while /srv/web/app2/x does not.
        String base = directory.getCanonicalPath();
        String target = f.getCanonicalPath();
        String prefix = base.endsWith(File.separator)
            ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }


    /**
     * Sort the List by order of priority of starting. (incrementing)
     *
     * @param desclist  Sorting target list.
     * @param incrementFlag incrementing(true)/decrementing(false).
     */
    private List sortDescriptorList(List desclist, final boolean incrementFlag) {

        // Sorts the given list in place and returns it; Collections.sort is stable, so modules
        // with equal start order keep their order. Start orders "3" and "1" compare as 3 - 1 = 2
        // when ascending, putting "1" first, and as the negation when descending. A null or
        // non-numeric start order throws NumberFormatException, and a non-descriptor element
        // throws IllegalArgumentException.
        Collections.sort(desclist, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 instanceof WebBundleDescriptor
                        && o2 instanceof WebBundleDescriptor) {
                    WebBundleDescriptor d1 = (WebBundleDescriptor)o1;
                    WebBundleDescriptor d2 = (WebBundleDescriptor)o2;
                    String startOrderString1 = null;
                    String startOrderString2 = null;
                    int startOrder1 = 0;
                    int startOrder2 = 0;

                    startOrderString1 = d1.getStartOrder();
                    startOrderString2 = d2.getStartOrder();
                    startOrder1 = Integer.parseInt(startOrderString1);
                    startOrder2 = Integer.parseInt(startOrderString2);

                    if (incrementFlag) {
                        // incrementing startOrder
                        return startOrder1 - startOrder2;
                    } else {
                        // decrementing startOrder
                        return startOrder2 - startOrder1;
                    }
                } else {
                    throw new IllegalArgumentException(
                        ILLEGAL_ARGUMENT_SORT_DESC);
                }
            }
        });
        return desclist;

    }


    /**
     * ServletContext Stub classloader and class path.
     *
     * @param classpath class path URLs of the web application, or null.
     * @param contextRoot context root
     * @param rootDirectory root directory of the web application.
     * @return classpath URLs
     */
    private URL[] getClasspathForWeb(
        URL[] classpath, String contextRoot, File rootDirectory)
        throws Exception {
        // Also checks that the module is on disk: without WEB-INF/web.xml the start fails before
        // any class path is built.
        File temporaryWebXmlFile = new File(
                rootDirectory, "WEB-INF/web.xml");
        if (!temporaryWebXmlFile.exists()) {
            new WebJ2EEExceptionProcesser().throwLocalDeploymentException(
                                "KDJE52102-E");
        }

        String rootPath = rootDirectory.toString();

        if (DEBUG) {
            SysMsgLog.println("addContext(" +
                     contextRoot + ", " + rootPath + ")");
        }

        // The additional class path property is split on the platform path separator, so
        // /lib/a.jar:/lib/b.jar on Unix gives two file URLs; these and the given URLs go into a
        // HashSet that drops duplicates and does not keep order. contextRoot is used only in the
        // debug output.
        Collection classpathList = new java.util.HashSet();
        if (null != CLASSPATH){
            StringTokenizer paths = new StringTokenizer(
                        CLASSPATH, File.pathSeparator);
            while(paths.hasMoreTokens()){
                classpathList.add(
                    new File(paths.nextToken()).toURI().toURL());
            }
        }
        if (null != classpath) {
            for (int i = 0; i < classpath.length; i++) {
                classpathList.add(classpath[i]);
            }
        }

        // With no property and no class path given, the result is an empty array.
        URL classpaths[] = new URL[classpathList.size()];
        classpathList.toArray( classpaths );
        return( classpaths );
    }


    /**
     * Return ClassLoader for Web Application to use.
     *
     * @param wbd bundle descriptor of application.
     * @return classloader.
     */
    private ClassLoader getWebappLoaderParent(WebBundleDescriptor wbd)
    {
        // Both properties are read on every call. An empty URLClassLoader, whose parent is the
        // system class loader, is used only when ejbserver.webj2ee.appclassloader.enabled is false
        // or unset and ejbserver.rmi.localinvocation.scope is exactly none; otherwise the
        // application archivist's class loader is returned.
        boolean bOldVersion = Boolean.getBoolean(
                           "ejbserver.webj2ee.appclassloader.enabled");
        String localInvocationScope = System.getProperty(
                "ejbserver.rmi.localinvocation.scope");
        ClassLoader loader = null;
        if ((!bOldVersion) && ("none".equals(localInvocationScope))) {
            // Old version of ClassLoader.
            if (DEBUG) {
                System.out.println(
                "*** com.elbelio.software.ejb.http.J2EEServletDeployer: " 
                + "Using 05-01 style ClassLoader");
            }
            loader = new URLClassLoader(new URL[0]);
        } else {
            // new ClassLoader.
            if (DEBUG) {
                System.out.println(
                "*** com.elbelio.software.ejb.http.J2EEServletDeployer: "
                + "Using 05-05 style ClassLoader");
            }
            ApplicationArchivist archivist =
                wbd.getApplication().getApplicationArchivist();
            loader = archivist.getClassLoader();
        }
        return loader;
    }
    

    /**
     * Add Context information to ContextManager.
     *
     * @param wbd bundle descriptor of application.
     * @param contextRoot context root
     * @param absoluteRoot pathname of the context root
     * @param servletContext ServletContext of Web Application.
     * @param existContext if 'true', servletContext exists.
     */
    private void addContext(
        WebBundleDescriptor wbd, String contextRoot, String absoluteRoot, 
        ServletContext servletContext, boolean existContext)
    {
        String applicationName = wbd.getApplication().getName();
        String archiveUri = wbd.getArchivist().getArchiveUri();
        String descriptorName = wbd.getName();
        // Only a started context carries its ServletContext and a table from role name to ACL
        // name; Hashtable rejects null keys and values, so a role lacking either throws
        // NullPointerException. The other form registers root, paths and names alone.
        if (existContext) {
            Hashtable securityActionInfo = new Hashtable();
            if (null != wbd.getSecRoles()) {
                for (Iterator iter = wbd.getSecRoles().iterator();
                        iter.hasNext(); ) {
                    SecRole secRole = (SecRole)iter.next();
                    securityActionInfo.put(
                        secRole.getRoleName(), secRole.getSecAclName());
                }
            }
            contextManager.addContext(
                contextRoot, 
                servletContext,
                absoluteRoot,
                applicationName,
                archiveUri,
                descriptorName,
                securityActionInfo);
        } else {
            contextManager.addContext(
                contextRoot, 
                null,
                absoluteRoot,
                applicationName,
                archiveUri,
                descriptorName);
        }
    }

    /**
     * Add WebContextManager to ContextManager.
     * @param wbd bundle descriptor of application.
     * @param contextRoot context root
     */
    private void addWebContextManager(
        WebBundleDescriptor wbd, String contextRoot)
    {
        // The recovery mode is application-wide, while the observation timeout is read per filter,
        // servlet and JSP; filters are keyed by name and servlets and JSPs by canonical name, and
        // the three counts size the manager up front.
        String methodObservationRecoveryMode = 
            wbd.getApplication().getMethodObservationRecoveryMode();
        Vector filterList = wbd.getServletFilterDescriptors();
        Set servletList = wbd.getServletDescriptors();
        Set jspList = wbd.getJspDescriptors();
        int filtersize =  filterList.size();
        int servletsize = servletList.size();
        int jspsize = jspList.size();
        WebContextManager webContextManager = new WebContextManager(
                                              filtersize, servletsize, jspsize);
        // filter
        String methodObservationTimeout = null;
        for (int i = 0; i < filtersize; i++) {
            ServletFilterDescriptor filterDescriptor = 
                (ServletFilterDescriptor)filterList.get(i);
            methodObservationTimeout = 
                    filterDescriptor.getMethodObservationTimeout();
            webContextManager.addFilterContext(
                filterDescriptor.getName(),
                methodObservationTimeout,
                methodObservationRecoveryMode);
        }
        // servlet
        for (Iterator iter = servletList.iterator(); iter.hasNext(); ) {
            ServletDescriptor servletDescriptor =
                (ServletDescriptor)iter.next();
            methodObservationTimeout = 
                    servletDescriptor.getMethodObservationTimeout();
            webContextManager.addServletContext(
                servletDescriptor.getCanonicalName(),
                methodObservationTimeout,
                methodObservationRecoveryMode);
        }
        // jsp
        for (Iterator iter = jspList.iterator(); iter.hasNext(); ) {
            JspDescriptor jspDescriptor = (JspDescriptor)iter.next();
            methodObservationTimeout = 
                jspDescriptor.getMethodObservationTimeout();
            webContextManager.addJspContext(
                jspDescriptor.getCanonicalName(),
                methodObservationTimeout,
                methodObservationRecoveryMode);
        }
        
        // The finished manager is stored under the context root; undeployWebComponent removes it
        // again.
        contextManager.addWebContextManager(contextRoot, webContextManager);
        if (DEBUG) {
            contextManager.showInformation();
        }
    }
    
    /**
     * Used after a directory delete failed: retries deletion file by file and logs one message per
     * file that still cannot be deleted.
     */
    private void outputUnDeletableFileNames(File root){
        List listFiles = new ArrayList();
        detectUnDeletableFile(root, listFiles);
        for (Iterator iterator = listFiles.iterator(); iterator.hasNext();){
            File notDeletedFile = (File) iterator.next();
            String[] objs = {notDeletedFile.toString()};
            WebJ2EELogOutput.messageLogError("KDJE30070-E", objs);
        }
    }
    
    /**
     * Depth first: each file is deleted and recorded if that fails; a directory is deleted after
     * its children, and one that keeps content is not recorded itself. A path that is neither file
     * nor directory is skipped.
     */
    private void detectUnDeletableFile(File topDir, List _List) {
        if (topDir.isFile()) {
            if (!topDir.delete()){
                _List.add(topDir);
            }
        } else if (topDir.isDirectory()) {
            File[] listFiles = topDir.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                detectUnDeletableFile(listFiles[i], _List);
            }
            /* remove the directory itself if it is empty now. */
            topDir.delete();
        }
    }
}
