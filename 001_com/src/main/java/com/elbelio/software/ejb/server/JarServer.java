package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.jar.EarFile;
import com.elbelio.software.ejb.jar.RarJar;
import com.elbelio.software.ejb.javamail.MailTester;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.DeploymentParameter;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.support.enterprise.resource.tester.DataSourceTester;
import com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester;
import com.elbelio.software.ejb.support.enterprise.resource.tester.RootResourceAdapterTester;
import com.elbelio.software.ejb.support.enterprise.resource.tester.TestFailedException;
import com.elbelio.software.ejb.tools.ApplicationDirectory;
import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.J2EEApplicationStructure;
import com.elbelio.software.ejb.tools.UpdateListFile;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.enterprise.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xml.sax.SAXException;

/**
 * The archive service (JarService) of the server and of each of its applications: the jars,
 * resource adapters, resources and configurations imported into it, each kept in a directory of
 * its own, named by its ID, under the directory of its kind (ejbjars, wars, rars ...).
 * <p>
 * The server's archive service keeps the applications' directories under its code base directory
 * (&lt;http root&gt;/ejb/&lt;server&gt;/apps) and the server-wide archives under the server's
 * directory; an application's archive service keeps its modules under its code base directory
 * (&lt;apps&gt;/&lt;application ID&gt;). An ID directory holds the archive (&lt;ID&gt;.jar ...),
 * its descriptors and fileinfo.properties (the archive's original name, the directory it is
 * extracted to); a resource adapter's also rar.properties (its state and the state of its
 * connection pool). The URLs of the descriptors handed out are those of the server's HTTP root,
 * where the code base is served.
 * <p>
 * This also holds what the connection pools, the resource containers and the application
 * handler use: unique IDs for new files, the state of a resource adapter's connection pool, and
 * whether an application runs.
 */
public class JarServer implements JarService {

    private static final String RARS = "rars";

    /** The JarService values of the states of RarProperties.connectionPoolStateArray, in its order. */
    private static final int[] POOL_STATES = {
        JarService.CONNECTION_POOL_STATE_RUNNING,
        JarService.CONNECTION_POOL_STATE_RESUMING_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY,
        JarService.CONNECTION_POOL_STATE_BLOCKED_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_BLOCKED_MANUALLY,
        JarService.CONNECTION_POOL_STATE_SUSPENDED_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_SUSPENDED_MANUALLY
    };

    private static long lastId = 0;

    // The kinds of archive: the directory of the kind, the JarDescriptor type, the extension of
    // the archive file (null: the kind has none), the names of its descriptor and of its
    // extending descriptor (null: none).
    static final Kind EJBJAR = new Kind("ejbjars", JarDescriptor.EJBJAR_TYPE, ".jar", "ejb-jar.xml", "hitachi-annotations.xml");
    static final Kind CLIENTJAR = new Kind("clientjars", JarDescriptor.CLIENTJAR_TYPE, ".jar", "application-client.xml", "hitachi-appclient.xml");
    static final Kind WAR = new Kind("wars", JarDescriptor.WAR_TYPE, ".war", "web.xml", "hitachi-annotations.xml");
    static final Kind RAR = new Kind(RARS, JarDescriptor.RAR_TYPE, ".rar", "ra.xml", "hitachi-ra.xml");
    static final Kind LIBJAR = new Kind("libjars", JarDescriptor.LIBJAR_TYPE, ".jar", null, null);
    static final Kind EAR = new Kind("ears", JarDescriptor.EAR_TYPE, ".ear", null, null);
    static final Kind DATASOURCE = new Kind("import" + File.separator + "jdbcjars", JarDescriptor.DATASOURCE_TYPE, ".jar", "hitachi-resource.xml", null);
    static final Kind MAIL = new Kind("mails", JarDescriptor.MAIL_TYPE, null, "hitachi-mail.xml", null);
    static final Kind URLCFG = new Kind("urls", JarDescriptor.URL_TYPE, null, "hitachi-url.xml", null);
    static final Kind JAVABEANS = new Kind("javabeans", JarDescriptor.JAVABEANS_TYPE, ".jar",
                                           J2EEJavaBeansContainer.TERM_JAVABEANSXMLFILENAME, null);
    /** The resource jars the installation ships (ejbjdbc_jar: the JDBC wrappers). */
    static final Kind RESJAR = new Kind("import" + File.separator + "resjars", JarDescriptor.RESOURCE_TYPE, ".jar", null, null);

    private static final String APPLICATION_XML = "application.xml";
    private static final String RUNTIME_XML = "hitachi-j2ee-app.xml";

    private final EJBServer server;
    /** The directory of the code base: the server's apps directory, or the application's. */
    private final File codeBaseDir;
    /** The directory the kinds' directories lie in: the server's, or the application's code base. */
    private final File moduleDirectory;
    private final File rarsDirectory;
    /** The HTTP root the code base is served from. */
    private final File httpRoot;
    /** The application of this archive service, when it is an application's. */
    J2EEApplicationContainer container;
    /** The update list of cjupdateapp, read against the application by isExecuteUpdateApp. */
    private UpdateListFile updateList;
    /** The IDs of the resource adapters and JavaBeans resources started in this process. */
    private final Set<String> startedRars = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> startedJavaBeans = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The archive service of the server: the applications under its apps directory, the
     * server-wide archives under its directory.
     */
    public JarServer(EJBServer server) {
        this(server, new File(server.getAppsPath()), new File(server.getContainerPath()));
    }

    /**
     * The archive service of an application whose code base directory is codeBaseDir.
     */
    public JarServer(EJBServer server, File codeBaseDir) {
        this(server, codeBaseDir, codeBaseDir);
    }

    private JarServer(EJBServer server, File codeBaseDir, File moduleDirectory) {
        this.server = server;
        this.codeBaseDir = codeBaseDir;
        this.moduleDirectory = moduleDirectory;
        this.rarsDirectory = new File(moduleDirectory, RARS);
        this.httpRoot = new File(server.getContainerPath()).getParentFile().getParentFile();
    }

    /**
     * A new ID for a file of the server, unique in this process and over its restarts: the time
     * in milliseconds, raised by one when it would repeat the last ID given.
     */
    public static synchronized String getUniqueId() {
        long id = System.currentTimeMillis();
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return Long.toString(id);
    }

    /**
     * The state of the connection pool of the resource adapter of the jar ID, as a
     * JarService.CONNECTION_POOL_STATE_* value; a pool whose state was never written runs.
     */
    public int getConnectionPoolState(String jarId) throws EJBServerException {
        String state;
        try {
            state = rarProperties(jarId).getConnectionPoolState();
        } catch (IOException e) {
            throw stateError("getConnectionPoolState", jarId, e);
        } catch (IllegalStateException e) {
            throw stateError("getConnectionPoolState", jarId, e);
        }
        if (state == null) {
            return JarService.CONNECTION_POOL_STATE_RUNNING;
        }
        for (int i = 0; i < RarProperties.connectionPoolStateArray.length; i++) {
            if (RarProperties.connectionPoolStateArray[i].equals(state)) {
                return POOL_STATES[i];
            }
        }
        return JarService.CONNECTION_POOL_STATE_INVALID;
    }

    /**
     * Writes the state (one of RarProperties.connectionPoolStateArray) of the connection pool
     * of the resource adapter of the jar ID.
     */
    public void setConnectionPoolState(String jarId, String state) throws EJBServerException {
        try {
            rarProperties(jarId).setConnectionPoolState(state);
        } catch (IOException e) {
            throw stateError("setConnectionPoolState", jarId, e);
        } catch (IllegalArgumentException e) {
            throw stateError("setConnectionPoolState", jarId, e);
        }
    }

    /**
     * True while an application, normal or test, runs on the server.
     */
    public boolean runningApplicationExists() throws RemoteException {
        for (int mode = EJBApplication.NORMAL; mode <= EJBApplication.TEST; mode++) {
            EJBApplication[] apps = server.findAll(mode);
            for (int i = 0; i < apps.length; i++) {
                if (apps[i].isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new directory name beside the jar ID directory (under the same module directory),
     * named by a new unique ID. The directory itself is not made.
     */
    public static File getUniqueJarIdDir(File jarIdDir) {
        File dir;
        do {
            dir = new File(jarIdDir.getParentFile(), getUniqueId());
        } while (dir.exists());
        return dir;
    }

    /** KDJE42136-E: the public directory does not have the layout of its version. */
    public static void message_KDJE42136_E() throws LocalDeploymentException {
        throw message("KDJE42136-E", "The status of the public directory is invalid.", null);
    }

    /** KDJE42099-E: a directory could not be made. */
    public static void message_KDJE42099_E(File dir) throws LocalDeploymentException {
        throw message("KDJE42099-E", "An attempt to create the directory ({0}) has failed.", dir);
    }

    /** KDJE42100-E: a file could not be made. */
    public static void message_KDJE42100_E(File file) throws LocalDeploymentException {
        throw message("KDJE42100-E", "An attempt to create the file ({0}) has failed.", file);
    }

    private static LocalDeploymentException message(String id, String format, File file) {
        String[] args = (file == null) ? new String[0] : new String[] { file.getPath() };
        if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error(id, format, args);
        }
        LocalDeploymentException e = new LocalDeploymentException(id, format, args);
        ExceptionLog.putStackTraceLog(e);
        return e;
    }

    // ---------------------------------------------------------------- the code base

    /** The directory of this service's code base. */
    public File getCodeBaseDir() {
        return codeBaseDir;
    }

    /** The URL the code base directory is served at by the server's HTTP root. */
    public URL getCodeBase() throws RemoteException {
        try {
            return toURL(codeBaseDir);
        } catch (IOException e) {
            throw failure("getCodeBase", codeBaseDir.getPath(), e);
        }
    }

    /**
     * The application kept in an application code base directory: its descriptors and the
     * modules of each kind.
     */
    public EarDescriptor getEarDescriptor(File appDir) throws EJBServerException {
        try {
            JarServer app = (appDir.equals(codeBaseDir)) ? this : new JarServer(server, appDir);
            EarDescriptor ear = new EarDescriptor();
            ear.setID(appDir.getName());
            ear.setCfgURL(toURL(new File(appDir, APPLICATION_XML)));
            ear.setExCfgURL(toURL(new File(appDir, RUNTIME_XML)));
            JarDescriptor[] ears = app.list(EAR);
            if (ears.length > 0) {
                ear.setEar(ears[0]);
            }
            ear.setApplicationClientJars(new Vector(Arrays.asList(app.list(CLIENTJAR))));
            ear.setEjbJars(new Vector(Arrays.asList(app.list(EJBJAR))));
            ear.setLibJars(new Vector(Arrays.asList(app.list(LIBJAR))));
            ear.setRars(new Vector(Arrays.asList(app.list(RAR))));
            ear.setWars(new Vector(Arrays.asList(app.list(WAR))));
            return ear;
        } catch (IOException e) {
            throw failure("getEarDescriptor", appDir.getPath(), e);
        }
    }

    /**
     * The archives of a kind, named as the deployment commands name them: ear, ejb, ejbclient,
     * war, rar (or deployrar), lib, datasource, mail, url, javabeans.
     */
    public JarDescriptor[] getJars(String type) throws EJBServerException {
        return list(kind(type));
    }

    /**
     * Imports an archive of a kind (named as in getJars) under a new ID.
     */
    public JarDescriptor importJar(JarDescriptor jar, String type) throws EJBServerException {
        return importArchive(kind(type), jar);
    }

    /**
     * Deletes an application that was created for a deployment: it leaves the server's registry
     * of its mode, and its code base directory is removed.
     */
    public void deleteApplication(EJBApplication application, String lookupName, int mode)
        throws LocalDeploymentException {
        try {
            JarService service = application.getJarService();
            server.deleteApplication(lookupName, mode);
            if (service instanceof JarServer) {
                EJBServer.unexportObject(service);
                File dir = ((JarServer) service).getCodeBaseDir();
                if (dir.exists() && !FileUtil.deleteFileDir(dir)) {
                    throw new IOException("cannot delete " + dir);
                }
            }
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }

    /**
     * The lookup names of the beans of an application, but for its message-driven beans (which
     * have none), must differ.
     */
    public static void checkDuplicateEjbLookupName(Application application) throws LocalDeploymentException {
        Set<String> names = new HashSet<String>();
        for (Iterator bundles = application.getEjbBundleDescriptors().iterator(); bundles.hasNext();) {
            EjbBundleDescriptor bundle = (EjbBundleDescriptor) bundles.next();
            for (Iterator ejbs = bundle.getEjbs().iterator(); ejbs.hasNext();) {
                EjbDescriptor ejb = (EjbDescriptor) ejbs.next();
                if (ejb instanceof EjbMessageBeanDescriptor) {
                    continue;
                }
                if (!names.add(ejb.getJndiName())) {
                    String[] args = { ejb.getJndiName(), application.getName() };
                    String format = "The lookup name ({0}) is used by more than one Enterprise Bean of the J2EE application {1}.";
                    if (ContainerMessageText.ERROR_ENABLED) {
                        ContainerMessageText.error("KDJE42391-E", format, args);
                    }
                    throw new LocalDeploymentException("KDJE42391-E", format, args);
                }
            }
        }
    }

    // ---------------------------------------------------------------- JarService: imports

    public JarDescriptor importEJBJar(JarDescriptor jar) throws RemoteException {
        return importArchive(EJBJAR, jar);
    }

    public JarDescriptor importEJBJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importEJBJar(jar);
    }

    public JarDescriptor importEJBClientJar(JarDescriptor jar) throws RemoteException {
        return importArchive(CLIENTJAR, jar);
    }

    public JarDescriptor importDataSourceJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importArchive(DATASOURCE, jar);
    }

    public JarDescriptor importRarJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importArchive(RAR, jar);
    }

    /** Imports a resource adapter and marks it deployed. */
    public JarDescriptor deployRarJar(JarDescriptor jar) throws RemoteException {
        JarDescriptor result = importArchive(RAR, jar);
        setRarState(result.getID(), STATE_DEPLOYED);
        return result;
    }

    public JarDescriptor deployRarJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return deployRarJar(jar);
    }

    public JarDescriptor importLibJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importArchive(LIBJAR, jar);
    }

    public JarDescriptor importWarJar(JarDescriptor jar) throws RemoteException {
        return importArchive(WAR, jar);
    }

    public JarDescriptor importWarJar(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importWarJar(jar);
    }

    public JarDescriptor importEar(JarDescriptor jar) throws RemoteException {
        return importArchive(EAR, jar);
    }

    public JarDescriptor importJavaBeansResource(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor result = importArchive(JAVABEANS, jar);
        setJavaBeansResourceState(result.getID(), STATE_DEPLOYED);
        return result;
    }

    // ---------------------------------------------------------------- JarService: descriptors

    public JarDescriptor importEJBJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importCfgs(EJBJAR, jar);
    }

    public JarDescriptor importEJBClientJarCfgs(JarDescriptor jar) throws RemoteException {
        return importCfgs(CLIENTJAR, jar);
    }

    public JarDescriptor importDataSourceJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importCfgs(DATASOURCE, jar);
    }

    /**
     * Mail configurations have no archive: the import writes a new one, or replaces the one whose
     * kept descriptor jar names (cjsetresprop; cjcopyres names its source's ID without it).
     */
    public JarDescriptor importMailCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return (find(MAIL, jar.getID()) == null || jar.getOldCfgURL() == null) ? importArchive(MAIL, jar)
            : importCfgs(MAIL, jar);
    }

    /** URL configurations have no archive: the import writes a new one, or replaces one's. */
    public JarDescriptor importUrlCfgs(JarDescriptor jar) throws RemoteException {
        return (find(URLCFG, jar.getID()) == null) ? importArchive(URLCFG, jar) : importCfgs(URLCFG, jar);
    }

    public JarDescriptor importRarJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importCfgs(RAR, jar);
    }

    public JarDescriptor deployRarJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importCfgs(RAR, jar);
    }

    public JarDescriptor importWarJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importCfgs(WAR, jar);
    }

    public JarDescriptor importJavaBeansResourceCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        return importCfgs(JAVABEANS, jar);
    }

    /** Writes the descriptors of the application client jars of the application. */
    public void changeApplicationClientJarProperties(EarDescriptor ear) throws RemoteException {
        importAllCfgs(CLIENTJAR, ear.getApplicationClientJars());
    }

    /**
     * Writes the descriptors of the EJB jars of the application, and the runtime descriptor the
     * EAR descriptor holds (cjgencmpsql's, with the CMP beans' SQL), which the application's
     * descriptor takes at once.
     */
    public void changeEjbJarProperties(EarDescriptor ear, CommandInfo cmdInfo) throws RemoteException {
        importAllCfgs(EJBJAR, ear.getEjbJars());
        if (ear.getExCfgContents() != null && container != null) {
            try {
                write(new File(codeBaseDir, RUNTIME_XML), ear.getExCfgContents());
                ApplicationArchivist.openRuntimeXml(new File(codeBaseDir, RUNTIME_XML), container.getDeploymentDescriptor());
            } catch (Exception e) {
                throw failure("changeEjbJarProperties", ear.getID(), e);
            }
        }
    }

    /** Writes the descriptors of the resource adapters of the application. */
    public void changeRarProperties(EarDescriptor ear, CommandInfo cmdInfo) throws RemoteException {
        importAllCfgs(RAR, ear.getRars());
    }

    /** Writes the descriptors of the web modules of the application. */
    public void changeWarProperties(EarDescriptor ear, CommandInfo cmdInfo) throws RemoteException {
        importAllCfgs(WAR, ear.getWars());
    }

    /**
     * Writes the application's descriptors (application.xml and its runtime descriptor) and
     * those of all its modules, and imports and deletes (by ID) the library JARs it names.
     */
    public EarDescriptor changeJ2eeApplicationProperties(EarDescriptor ear, CommandInfo cmdInfo)
        throws RemoteException {
        try {
            write(new File(codeBaseDir, APPLICATION_XML), ear.getCfgContents());
            write(new File(codeBaseDir, RUNTIME_XML), ear.getExCfgContents());
        } catch (IOException e) {
            throw failure("changeJ2eeApplicationProperties", ear.getID(), e);
        }
        if (ear.getLibJars() != null) {
            for (Iterator i = ear.getLibJars().iterator(); i.hasNext();) {
                importArchive(LIBJAR, (JarDescriptor) i.next());
            }
        }
        for (Iterator i = ear.getDeleteLibJars().iterator(); i.hasNext();) {
            delete(LIBJAR, (String) i.next());
        }
        changeApplicationClientJarProperties(ear);
        changeEjbJarProperties(ear, cmdInfo);
        changeRarProperties(ear, cmdInfo);
        changeWarProperties(ear, cmdInfo);
        return getEarDescriptor(codeBaseDir);
    }

    // ---------------------------------------------------------------- JarService: look-ups

    public JarDescriptor getEJBJar(String jarFile) throws RemoteException {
        return get(EJBJAR, jarFile);
    }

    public JarDescriptor getEJBJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return getEJBJar(jarFile);
    }

    /**
     * A resource of the server: a data source, a mail or URL configuration, a resource adapter,
     * or a resource jar of the installation.
     */
    public JarDescriptor getResJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        Kind[] kinds = { DATASOURCE, MAIL, URLCFG, RAR, RESJAR };
        for (int i = 0; i < kinds.length; i++) {
            JarDescriptor jar = find(kinds[i], jarFile);
            if (jar != null) {
                return jar;
            }
        }
        throw notFound(jarFile);
    }

    public JarDescriptor getDataSourceJar(String jarFile) throws RemoteException {
        return get(DATASOURCE, jarFile);
    }

    public JarDescriptor getDataSourceJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return getDataSourceJar(jarFile);
    }

    public JarDescriptor getMail(String fileName) throws RemoteException {
        return get(MAIL, fileName);
    }

    public JarDescriptor getMail(String fileName, CommandInfo cmdInfo) throws RemoteException {
        return getMail(fileName);
    }

    public JarDescriptor getUrl(String fileName) throws RemoteException {
        return get(URLCFG, fileName);
    }

    public JarDescriptor getRarJar(String jarFile) throws RemoteException {
        return get(RAR, jarFile);
    }

    /** A resource adapter that is deployed (deployed or running). */
    public JarDescriptor getDeployedRarJar(String jarFile) throws RemoteException {
        JarDescriptor jar = get(RAR, jarFile);
        if (getRarState(jar.getID()) == STATE_NONE) {
            throw notFound(jarFile);
        }
        return jar;
    }

    public JarDescriptor getDeployedRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return getDeployedRarJar(jarFile);
    }

    public JarDescriptor getLibJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return get(LIBJAR, jarFile);
    }

    public JarDescriptor getWarJar(String jarFile) throws RemoteException {
        return get(WAR, jarFile);
    }

    public JarDescriptor getWarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return getWarJar(jarFile);
    }

    public JarDescriptor getEJBClientJar(String jarFile) throws RemoteException {
        return get(CLIENTJAR, jarFile);
    }

    public JarDescriptor getEar(String earEJBFile, CommandInfo cmdInfo) throws RemoteException {
        return get(EAR, earEJBFile);
    }

    /**
     * The application whose code base directory is named earEJBFile under this code base, or,
     * asked of an application's own service, the application of its code base (earEJBFile is its
     * name). With J2EE_EAR_TYPE it carries the .ear kept at its import, with HITACHI_EAR_TYPE the
     * archive of the application as it is kept here (ZipFileCreater).
     */
    public EarDescriptor getEarJar(String earEJBFile, int earType) throws RemoteException {
        File appDir = (codeBaseDir == moduleDirectory) ? codeBaseDir : new File(codeBaseDir, earEJBFile);
        if (!appDir.isDirectory()) {
            throw notFound(earEJBFile);
        }
        EarDescriptor ear = getEarDescriptor(appDir);
        try {
            if (earType == J2EE_EAR_TYPE && keptEar(appDir) != null) {
                ear.readJarContents(keptEar(appDir));
            }
            if (earType == HITACHI_EAR_TYPE) {
                J2EEApplicationProperties properties = new J2EEApplicationProperties(earEJBFile, appDir);
                new ZipFileCreater(earEJBFile, appDir, properties.getApplicationType(),
                                   properties.getStringifiedState(),
                                   server.getHttpService().getServletDeployer()).createZipFile(ear, ear);
            }
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        } catch (IOException e) {
            throw failure("getEarJar", earEJBFile, e);
        }
        return ear;
    }

    /** The .ear kept at the import of the application of the code base directory appDir; null when none is. */
    private static File keptEar(File appDir) {
        File[] dirs = new File(appDir, EAR.directory).listFiles();
        File[] kept = (dirs == null || dirs.length == 0) ? null : dirs[0].listFiles();
        for (int i = 0; kept != null && i < kept.length; i++) {
            if (kept[i].getName().endsWith(EAR.extension)) {
                return kept[i];
            }
        }
        return null;
    }

    public EarDescriptor getEarJar(String earEJBFile, int earType, CommandInfo cmdInfo) throws RemoteException {
        return getEarJar(earEJBFile, earType);
    }

    public JarDescriptor getJavaBeansResource(String jarFile) throws RemoteException {
        return get(JAVABEANS, jarFile);
    }

    public JarDescriptor getJavaBeansResource(String jarFile, CommandInfo commandInfo) throws RemoteException {
        return getJavaBeansResource(jarFile);
    }

    public JarDescriptor[] getEJBJars() throws EJBServerException {
        return list(EJBJAR);
    }

    public JarDescriptor[] getEJBJars(CommandInfo cmdInfo) throws RemoteException {
        return getEJBJars();
    }

    public JarDescriptor[] getDataSourceJars(CommandInfo cmdInfo) throws RemoteException {
        return list(DATASOURCE);
    }

    public JarDescriptor[] getMails(CommandInfo cmdInfo) throws RemoteException {
        return list(MAIL);
    }

    public JarDescriptor[] getUrls() throws RemoteException {
        return list(URLCFG);
    }

    public JarDescriptor[] getRarJars(CommandInfo cmdInfo) throws RemoteException {
        return list(RAR);
    }

    public JarDescriptor[] getDeployedRarJars() throws RemoteException {
        JarDescriptor[] rars = list(RAR);
        List<JarDescriptor> deployed = new ArrayList<JarDescriptor>();
        for (int i = 0; i < rars.length; i++) {
            if (getRarState(rars[i].getID()) != STATE_NONE) {
                deployed.add(rars[i]);
            }
        }
        return deployed.toArray(new JarDescriptor[deployed.size()]);
    }

    public JarDescriptor[] getDeployedRarJars(CommandInfo cmdInfo) throws RemoteException {
        return getDeployedRarJars();
    }

    public JarDescriptor[] getLibJars() throws EJBServerException {
        return list(LIBJAR);
    }

    public JarDescriptor[] getLibJars(CommandInfo cmdInfo) throws RemoteException {
        return getLibJars();
    }

    public JarDescriptor[] getWarJars() throws EJBServerException {
        return list(WAR);
    }

    public JarDescriptor[] getWarJars(CommandInfo cmdInfo) throws RemoteException {
        return getWarJars();
    }

    public JarDescriptor[] getEJBClientJars() throws RemoteException {
        return list(CLIENTJAR);
    }

    public JarDescriptor[] getJavaBeansResources() throws RemoteException {
        return list(JAVABEANS);
    }

    public JarDescriptor[] getJavaBeansResources(CommandInfo cmdInfo) throws RemoteException {
        return getJavaBeansResources();
    }

    // ---------------------------------------------------------------- JarService: deletes

    public void deleteEJBJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        delete(EJBJAR, jarFile);
    }

    public void deleteEJBClientJar(String jarFile) throws RemoteException {
        delete(CLIENTJAR, jarFile);
    }

    public void deleteDataSourceJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        delete(DATASOURCE, jarFile);
    }

    public void deleteMailCfg(String fileName, CommandInfo cmdInfo) throws RemoteException {
        delete(MAIL, fileName);
    }

    public void deleteUrlCfg(String fileName) throws RemoteException {
        delete(URLCFG, fileName);
    }

    /** Deletes a resource adapter; a running one stays. */
    public void deleteRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor jar = get(RAR, jarFile);
        checkNotRunning(jarFile, getRarState(jar.getID()));
        delete(RAR, jar.getID());
    }

    /** A deployed resource adapter that does not run goes back to being imported only. */
    public void undeployRarJar(String jarFile) throws RemoteException {
        JarDescriptor jar = get(RAR, jarFile);
        checkNotRunning(jarFile, getRarState(jar.getID()));
        try {
            RarProperties properties = rarProperties(jar.getID());
            properties.remove("restartState");
            new File(new File(rarsDirectory, jar.getID()), "rar.properties").delete();
            RarProperties rewritten = rarProperties(jar.getID());
            for (Iterator keys = properties.stringPropertyNames().iterator(); keys.hasNext();) {
                String key = (String) keys.next();
                rewritten.setRarProperty(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            throw failure("undeployRarJar", jarFile, e);
        }
    }

    public void undeployRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        undeployRarJar(jarFile);
    }

    public void deleteWarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        delete(WAR, jarFile);
    }

    /**
     * Deletes an .ear kept here; on the archive service of an application, earFile is the name
     * of that application (cjdeleteapp), which then leaves the server with its code base.
     */
    public void deleteEarJar(String earFile) throws RemoteException {
        int mode = modeOf(earFile);
        if (mode >= 0) {
            try {
                deleteApplication(server.find(earFile, mode), earFile, mode);
            } catch (LocalDeploymentException e) {
                throw new EJBServerException(e);
            }
            return;
        }
        delete(EAR, earFile);
    }

    /** The mode of the application of the name whose archive service this is; -1 when it is none's. */
    private int modeOf(String name) throws RemoteException {
        for (int mode = EJBApplication.NORMAL; mode <= EJBApplication.TEST; mode++) {
            EJBApplication app = server.find(name, mode);
            if (app != null && app.getJarService() == this) {
                return mode;
            }
        }
        return -1;
    }

    public void deleteEarJar(String earFile, CommandInfo cmdInfo) throws RemoteException {
        deleteEarJar(earFile);
    }

    /** Deletes a JavaBeans resource; a running one stays. */
    public void deleteJavaBeansResource(String jarFile) throws RemoteException {
        JarDescriptor jar = get(JAVABEANS, jarFile);
        checkNotRunning(jarFile, getJavaBeansResourceState(jar.getID()));
        delete(JAVABEANS, jar.getID());
        startedJavaBeans.remove(jar.getID());
    }

    public void deleteJavaBeansResource(String jarFile, CommandInfo commandInfo) throws RemoteException {
        deleteJavaBeansResource(jarFile);
    }

    // ---------------------------------------------------------------- JarService: states

    /**
     * The recorded state of a resource adapter of this service: STATE_DEPLOYED, STATE_RUNNING,
     * or STATE_NONE when it is only imported.
     */
    public int getRarState(String jarFile) throws EJBServerException {
        try {
            int state = rarProperties(idOf(RAR, jarFile)).getState();
            return (state == STATE_DEPLOYED || state == STATE_RUNNING) ? state : STATE_NONE;
        } catch (IOException e) {
            throw failure("getRarState", jarFile, e);
        }
    }

    public int getRarState(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return getRarState(jarFile);
    }

    /** True when the resource adapter was started in this process. */
    public boolean getRarStartedState(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        return startedRars.contains(idOf(RAR, jarFile));
    }

    /**
     * Starts a deployed resource adapter in the server's connector container and records it as
     * running.
     */
    public void startRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor jar = get(RAR, jarFile);
        String id = jar.getID();
        if (getRarState(id) == STATE_NONE) {
            throw notFound(jarFile);
        }
        try {
            server.getConnectorContainer().startConnector(jar, new File(rarsDirectory, id));
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        } catch (Exception e) {
            throw failure("startRarJar", jarFile, e);
        }
        setRarState(id, STATE_RUNNING);
        startedRars.add(id);
    }

    /** Starts again, at the server's start, the resource adapters recorded as running. */
    void startRunningRars() throws EJBServerException {
        JarDescriptor[] rars = list(RAR);
        for (int i = 0; i < rars.length; i++) {
            String id = rars[i].getID();
            if (getRarState(id) == STATE_RUNNING) {
                try {
                    server.getConnectorContainer().startConnector(rars[i], new File(rarsDirectory, id));
                    startedRars.add(id);
                } catch (Exception e) {
                    failure("startRunningRars", id, e);
                }
            }
        }
    }

    /** Stops a running resource adapter and records it as deployed. */
    public void stopRarJar(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor jar = get(RAR, jarFile);
        String id = jar.getID();
        if (getRarState(id) == STATE_NONE) {
            throw notFound(jarFile);
        }
        try {
            server.getConnectorContainer().stopConnector(jar);
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        }
        setRarState(id, STATE_DEPLOYED);
        startedRars.remove(id);
    }

    public int getConnectionPoolState(String rarName, CommandInfo cmdInfo) throws RemoteException {
        return getConnectionPoolState(idOf(RAR, rarName));
    }

    /**
     * The recorded state of a JavaBeans resource: STATE_DEPLOYED, STATE_RUNNING, or STATE_NONE
     * when none is recorded.
     */
    public int getJavaBeansResourceState(String jmsResourceName) throws EJBServerException {
        try {
            int state = new FileInfoProperties(new File(kindDir(JAVABEANS), idOf(JAVABEANS, jmsResourceName)))
                .getJavaBeansState();
            return (state == STATE_DEPLOYED || state == STATE_RUNNING) ? state : STATE_NONE;
        } catch (IOException e) {
            throw failure("getJavaBeansResourceState", jmsResourceName, e);
        }
    }

    public int getJavaBeansResourceState(String jmsResourceName, CommandInfo commandInfo) throws RemoteException {
        return getJavaBeansResourceState(jmsResourceName);
    }

    /** Records the state (STATE_DEPLOYED or STATE_RUNNING) of a JavaBeans resource. */
    public void setJavaBeansResourceState(String jarId, int state) throws EJBServerException {
        try {
            new FileInfoProperties(new File(kindDir(JAVABEANS), jarId)).setJavaBeansState(state);
        } catch (IOException e) {
            throw failure("setJavaBeansResourceState", jarId, e);
        }
        if (state != STATE_RUNNING) {
            startedJavaBeans.remove(jarId);
        }
    }

    /** Records that a JavaBeans resource was started in this process. */
    public void addJavaBeansResourceStartedState(String jarId) {
        startedJavaBeans.add(jarId);
    }

    public boolean getJavaBeansResourceStartedState(String jmsResourceName, CommandInfo commandInfo)
        throws RemoteException {
        return startedJavaBeans.contains(idOf(JAVABEANS, jmsResourceName));
    }

    /**
     * Starts a JavaBeans resource in the server's JavaBeans container, which records it as
     * running, to be started again with the server.
     */
    public void startJavaBeansResource(String jmsResourceName, CommandInfo cInfo) throws RemoteException {
        try {
            javaBeansContainer().startJavaBeans(get(JAVABEANS, jmsResourceName));
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        }
    }

    /** Stops a running JavaBeans resource, which is then recorded as deployed. */
    public void stopJavaBeansResource(String jarFile, CommandInfo cmdInfo) throws RemoteException {
        try {
            javaBeansContainer().stopJavaBeans(get(JAVABEANS, jarFile));
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        }
    }

    private J2EEJavaBeansContainer javaBeansContainer() throws EJBServerException {
        J2EEJavaBeansContainer javaBeans = server.getJavaBeansContainer();
        if (javaBeans == null) {
            throw new EJBServerException("The JavaBeans container of " + server.getName() + " has not started.");
        }
        return javaBeans;
    }

    // ---------------------------------------------------------------- JarService: what this server does not do

    /**
     * The resource adapter of the jar ID as an archive: as it was imported (assetType 1, -raw),
     * else with its kept descriptors (ra.xml, hitachi-ra.xml) in place of those it came with.
     */
    public JarDescriptor exportRarJar(String assetName, int assetType, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor rar = get(RAR, assetName);
        File dir = new File(rarsDirectory, rar.getID());
        try {
            byte[] contents = Files.readAllBytes(new File(dir, rar.getID() + RAR.extension).toPath());
            if (assetType != 1) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(contents));
                ZipOutputStream zip = new ZipOutputStream(out);
                String[] names = { RarJar.DD_RA, RarJar.DD_HITACHI_RA };
                File[] kept = { new File(dir, RAR.cfgName), new File(dir, RAR.exCfgName) };
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    if (!entry.getName().equals(names[0]) && !entry.getName().equals(names[1])) {
                        zip.putNextEntry(new ZipEntry(entry.getName()));
                        FileUtil.copy(in, zip);
                    }
                }
                for (int i = 0; i < names.length; i++) {
                    if (kept[i].isFile()) {
                        zip.putNextEntry(new ZipEntry(names[i]));
                        zip.write(Files.readAllBytes(kept[i].toPath()));
                    }
                }
                zip.close();
                contents = out.toByteArray();
            }
            rar.setJarContents(contents);
            return rar;
        } catch (IOException e) {
            throw failure("exportRarJar", assetName, e);
        }
    }

    /**
     * Adds to the application of this archive service (stopped) the modules ear carries (cjaddapp
     * -resname: the server's EJB-JARs, WARs or resource adapters, with their archives and names),
     * or deletes its modules ear names by ID (cjdeleteapp -resname): the .ear kept at its import is
     * written anew, with the added modules and their module elements in its application.xml, and
     * without the deleted ones, and replaces the application.
     */
    public EarDescriptor addDeleteJ2eeResources(EarDescriptor ear, CommandInfo cmdInfo) throws RemoteException {
        Set<String> deleted = new HashSet<String>();
        Kind[] kinds = { EJBJAR, WAR, RAR };
        List[] ids = { ear.getDeleteEjbJars(), ear.getDeleteWars(), ear.getDeleteRars() };
        for (int i = 0; i < kinds.length; i++) {
            for (Iterator id = ids[i].iterator(); id.hasNext();) {
                deleted.add(get(kinds[i], (String) id.next()).getOriginalName());
            }
        }
        File dir = null;
        try {
            dir = Files.createTempDirectory("CREATE").toFile();
            File rebuilt = new File(dir, com.elbelio.software.ejb.tools.FileUtil.sanitize(ear.getName()) + EAR.extension);
            ZipInputStream in = new ZipInputStream(new FileInputStream(keptEar(codeBaseDir)));
            JarOutputStream out = new JarOutputStream(new FileOutputStream(rebuilt));
            try {
                StringBuffer modules = new StringBuffer();
                EJBServer.putModules(out, modules, ear.getEjbJars(), ".jar", "<ejb>{0}</ejb>");
                EJBServer.putModules(out, modules, ear.getWars(), ".war",
                                     "<web><web-uri>{0}</web-uri><context-root>/{1}</context-root></web>");
                EJBServer.putModules(out, modules, ear.getRars(), ".rar", "<connector>{0}</connector>");
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    if (deleted.contains(entry.getName())) {
                        continue;
                    }
                    out.putNextEntry(new JarEntry(entry.getName()));
                    if (entry.getName().equals("META-INF/" + APPLICATION_XML)) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        FileUtil.copy(in, bytes);
                        String xml = new String(bytes.toByteArray(), "UTF-8");
                        for (Iterator uri = deleted.iterator(); uri.hasNext();) {
                            xml = xml.replaceAll("(?s)\\s*<module>(?:(?!</module>).)*>\\s*" + Pattern.quote((String) uri.next())
                                                 + "\\s*<(?:(?!</module>).)*</module>", "");
                        }
                        int end = xml.lastIndexOf("</application>");
                        out.write((xml.substring(0, end) + modules + xml.substring(end)).getBytes("UTF-8"));
                    } else {
                        FileUtil.copy(in, out);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return replace(new EarDescriptor(ear.getName(), rebuilt.toURI().toURL()), false);
        } catch (IOException e) {
            throw failure("addDeleteJ2eeResources", ear.getName(), e);
        } finally {
            if (dir != null) {
                FileUtil.deleteFileDir(dir);
            }
        }
    }

    public void customizeJ2eeApplication(EarDescriptor ear, CommandInfo cmdInfo) throws RemoteException {
        throw notAvailable("customizeJ2eeApplication");
    }

    /**
     * Replaces the application of this archive service (cjreplaceapp, which stopped it) with the
     * application of the .ear that ear carries, named as it: the application leaves the server
     * with its code base, the .ear is imported in its mode and control type, and, when it ran
     * before (running), the new one is deployed and started. replaceDD (-replaceDD) is not read:
     * the descriptors of the new .ear are always taken.
     */
    public void replaceJ2eeApplication(EarDescriptor ear, boolean running, boolean replaceDD,
                                       CommandInfo cmdInfo) throws EJBServerException, RemoteException {
        replace(ear, running);
    }

    private EarDescriptor replace(EarDescriptor ear, boolean running) throws RemoteException {
        String name = com.elbelio.software.ejb.tools.FileUtil.sanitize(ear.getName());
        int mode = modeOf(name);
        J2EEApplicationContainer app = (J2EEApplicationContainer) server.find(name, mode);
        try {
            deleteApplication(app, name, mode);
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        }
        EarDescriptor result = new JarServer(server).importEarJar(ear, false, mode, app.getApplicationControlType(),
                                                                  null, false);
        if (running) {
            server.find(name, mode).deploy(null, J2EEApplicationContainer.AUTO_START);
        }
        return result;
    }

    /**
     * Reads the update list of cjupdateapp (the file updateListPath of the command's host, this
     * host) against the modules of the application of this archive service (J2EEApplicationStructure
     * over its code base) and keeps it for updateJ2eeApplication.
     */
    public void isExecuteUpdateApp(String host, String updateListPath) throws EJBServerException, RemoteException {
        try {
            updateList = new UpdateListFile(new File(updateListPath), new J2EEApplicationStructure(codeBaseDir));
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        }
    }

    public void isExecuteUpdateApp(String j2eeServer, String appId, CommandInfo cmdInfo)
        throws EJBServerException, RemoteException {
        isExecuteUpdateApp(j2eeServer, appId);
    }

    /**
     * Writes the files of the update list isExecuteUpdateApp kept over the application's
     * (cjupdateapp, which stopped it when it ran): into its modules' archives in the .ear kept at
     * its import, from which its web modules deploy, and into its modules as it keeps them (the
     * EJB-JARs' directories are its class path, a library JAR is a file); when it ran (running),
     * it is deployed and started again.
     * verify (without -noverify) is not read.
     */
    public void updateJ2eeApplication(boolean verify, boolean running) throws EJBServerException, RemoteException {
        Map<String, Map> modules = new HashMap<String, Map>(updateList.getEjbUpdateFiles());
        modules.putAll(updateList.getWarUpdateFiles());
        modules.putAll(updateList.getLibUpdateFiles());
        File kept = keptEar(codeBaseDir);
        File rebuilt = new File(kept.getPath() + ".new");
        try {
            Map extracted = new J2EEApplicationStructure(codeBaseDir).getArchiveFiles();
            ZipInputStream in = new ZipInputStream(new FileInputStream(kept));
            JarOutputStream out = new JarOutputStream(new FileOutputStream(rebuilt));
            try {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    out.putNextEntry(new JarEntry(entry.getName()));
                    if (modules.containsKey(entry.getName())) {
                        out.write(updated(new ZipInputStream(in), modules.get(entry.getName())));
                    } else {
                        FileUtil.copy(in, out);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            Files.move(rebuilt.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
            for (Map.Entry<String, Map> module : modules.entrySet()) {
                File archive = (File) extracted.get(module.getKey());
                if (archive.isFile()) {
                    ZipInputStream old = new ZipInputStream(new FileInputStream(archive));
                    byte[] bytes;
                    try {
                        bytes = updated(old, module.getValue());
                    } finally {
                        old.close();
                    }
                    write(archive, bytes);
                }
                for (Iterator i = module.getValue().entrySet().iterator(); archive.isDirectory() && i.hasNext();) {
                    Map.Entry file = (Map.Entry) i.next();
                    File target = new File(archive, (String) file.getKey());
                    target.getParentFile().mkdirs();
                    Files.copy(((File) file.getValue()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        } catch (IOException e) {
            throw failure("updateJ2eeApplication", codeBaseDir.getName(), e);
        }
        if (running) {
            container.deployUpdateApplication(null, J2EEApplicationContainer.AUTO_START, updateList);
        }
    }

    /** The archive of a module with the files (by their entry names) in place of its entries of those names. */
    private static byte[] updated(ZipInputStream module, Map files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes);
        for (ZipEntry entry = module.getNextEntry(); entry != null; entry = module.getNextEntry()) {
            if (!files.containsKey(entry.getName())) {
                out.putNextEntry(new JarEntry(entry.getName()));
                FileUtil.copy(module, out);
            }
        }
        for (Iterator i = files.entrySet().iterator(); i.hasNext();) {
            Map.Entry file = (Map.Entry) i.next();
            out.putNextEntry(new JarEntry((String) file.getKey()));
            out.write(Files.readAllBytes(((File) file.getValue()).toPath()));
        }
        out.close();
        return bytes.toByteArray();
    }

    public void updateJ2eeApplication(boolean updateEjbClass, boolean updateTagLibrary, CommandInfo cmdInfo)
        throws EJBServerException, RemoteException {
        updateJ2eeApplication(updateEjbClass, updateTagLibrary);
    }

    /**
     * Connects to the database of a data source as its descriptor (the cfg contents of jar, else
     * the descriptor of the data source kept under jar's ID) sets it, with the classes of the
     * data source's kept archive; the connection is closed again.
     */
    public void testDataSource(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor kept = find(DATASOURCE, jar.getID());
        try {
            ResourceDescriptor descriptor = testedDescriptor(DATASOURCE, jar, kept);
            List<URL> urls = new ArrayList<URL>();
            if (kept != null) {
                File archive = new File(new File(kindDir(DATASOURCE), kept.getID()), kept.getID() + DATASOURCE.extension);
                if (archive.isFile()) {
                    urls.add(archive.toURI().toURL());
                }
            }
            ClassLoader loader = new URLClassLoader(urls.toArray(new URL[urls.size()]), JarServer.class.getClassLoader());
            new DataSourceTester(loader, descriptor).test();
        } catch (TestFailedException e) {
            throw new EJBServerException(e);
        } catch (IOException e) {
            throw failure("testDataSource", jar.getID(), e);
        } catch (SAXException e) {
            throw failure("testDataSource", jar.getID(), e);
        }
    }

    /**
     * The descriptor a test of a kind reads: the cfg contents of jar, else the descriptor kept
     * under the ID of kept.
     */
    private ResourceDescriptor testedDescriptor(Kind kind, JarDescriptor jar, JarDescriptor kept)
        throws IOException, SAXException, EJBServerException {
        String scrambler = (jar.getScramblerClassName() != null) ? jar.getScramblerClassName()
            : ResourceDescriptor.NOPSCRAMBLER;
        InputStream cfg;
        if (jar.getCfgContents() != null) {
            cfg = new ByteArrayInputStream(jar.getCfgContents());
        } else if (kept != null && kept.getCfgURL() != null) {
            cfg = new FileInputStream(new File(new File(kindDir(kind), kept.getID()), kind.cfgName));
        } else {
            throw notFound(jar.getID());
        }
        try {
            return new ResourceDescriptor(cfg, scrambler);
        } finally {
            cfg.close();
        }
    }

    /**
     * Tests a mail configuration as its descriptor (the cfg contents of jar, else the descriptor of
     * the configuration kept under jar's ID) sets it: MailTester connects to its mail host.
     */
    public void testMailConfig(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        try {
            MailTester.testMailConfig(testedDescriptor(MAIL, jar, find(MAIL, jar.getID())));
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        } catch (IOException e) {
            throw failure("testMailConfig", jar.getID(), e);
        } catch (SAXException e) {
            throw failure("testMailConfig", jar.getID(), e);
        }
    }

    /** Tests the kept resource adapter with the ID of jar (see testConnector(String, CommandInfo)). */
    public void testConnector(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        testConnector(jar.getID(), cmdInfo);
    }

    /**
     * Tests a kept resource adapter as its descriptors (ra.xml, hitachi-ra.xml) set it, with the
     * classes of its extract directory (and the jars in it), else of its archive: a root
     * resource adapter of a cluster pool (one that names member resource adapters) through
     * RootResourceAdapterTester, any other through ResourceAdapterTester.
     */
    public void testConnector(String pcontainer, CommandInfo cmdInfo) throws RemoteException {
        JarDescriptor rar = get(RAR, pcontainer);
        File dir = new File(rarsDirectory, rar.getID());
        String scrambler = (rar.getScramblerClassName() != null) ? rar.getScramblerClassName()
            : ResourceDescriptor.NOPSCRAMBLER;
        File extracted = null;
        try {
            ConnectorDescriptor connector = ConnectorArchivist.openRaXml(rar.getOriginalName(),
                                                                         new File(dir, RAR.cfgName));
            ResourceDescriptor extender = new ResourceDescriptor(new File(dir, RAR.exCfgName), scrambler);
            List<URL> urls = new ArrayList<URL>();
            File classes = (rar.getExtractPath() != null) ? new File(rar.getExtractPath())
                : new File(dir, rar.getID() + RAR.extension);
            urls.add(classes.toURI().toURL());
            File[] jars = classes.listFiles();
            for (int i = 0; jars != null && i < jars.length; i++) {
                if (jars[i].getName().endsWith(".jar")) {
                    urls.add(jars[i].toURI().toURL());
                }
            }
            // the jars at the root of an archive, extracted for the test as a start extracts them
            if (!classes.isDirectory()) {
                extracted = Files.createTempDirectory("testrar").toFile();
                urls.addAll(J2EEConnectorContainer.extractJars(classes, extracted));
            }
            ClassLoader loader = new URLClassLoader(urls.toArray(new URL[urls.size()]), JarServer.class.getClassLoader());
            // only a connector 1.0 adapter names the member resource adapters of a cluster pool
            if (connector.isJ2CA15() || ClusterPoolConfiguration.getMemberNames(connector.getConfigProperties()).isEmpty()) {
                new ResourceAdapterTester(loader, connector, extender).test();
            } else {
                new RootResourceAdapterTester(loader, connector, extender).test();
            }
        } catch (TestFailedException e) {
            throw new EJBServerException(e);
        } catch (ArchiveException e) {
            throw failure("testConnector", pcontainer, e);
        } catch (IOException e) {
            throw failure("testConnector", pcontainer, e);
        } catch (SAXException e) {
            throw failure("testConnector", pcontainer, e);
        } finally {
            if (extracted != null) {
                FileUtil.deleteFileDir(extracted);
            }
        }
    }

    /**
     * Imports the application of an .ear (its contents carried in ear, its display name ear's
     * name) as a new application of the mode (0: normal, 1: test) and control type (1: user,
     * 2: system): the .ear is extracted into extractPath (an application of the extract type,
     * which reloads), or, when that is null, into the "app" directory of the application's code
     * base directory, and its modules and descriptors are kept under the code base
     * (EarFileExtracter).
     */
    public EarDescriptor importEarJar(EarDescriptor ear, boolean noDelete, int mode,
                                      int controlType, String extractPath, boolean update)
        throws EJBServerException, RemoteException {
        return importEarJar(ear, noDelete, mode, controlType, extractPath, update, false);
    }

    /** importEarJar, with inPlace: the application lies in extractPath already and is not extracted. */
    private EarDescriptor importEarJar(EarDescriptor ear, boolean noDelete, int mode, int controlType,
                                       String extractPath, boolean update, boolean inPlace) throws RemoteException {
        File appDir = getUniqueJarIdDir(new File(codeBaseDir, getUniqueId()));
        String path = (extractPath != null) ? extractPath
            : new File(appDir, J2EEApplicationContainer.TERM_APPDIRECTORYNAME).getPath();
        File earFile = null;
        EarFile earFileObject = null;
        List<JarDescriptor> libJars = new ArrayList<JarDescriptor>();
        try {
            if (!new File(path).isDirectory() && !new File(path).mkdirs()) {
                message_KDJE42099_E(new File(path));
            }
            earFile = File.createTempFile("DEPLOY", EAR.extension);
            write(earFile, ear.getJarContents());
            earFileObject = new EarFile(earFile);
            if (earFileObject.isHitachiRuntimeJar()) {
                // the application as a server keeps it (cjexportapp without -raw): the .ear kept at
                // its import is imported, with its library JARs
                earFileObject.release();
                write(earFile, keptEarOfRuntimeJar(earFile, libJars));
                ear.readJarContents(earFile);
                earFileObject = new EarFile(earFile);
            }
            DeploymentParameter param = new DeploymentParameter();
            param.set(DeploymentParameter.KEY_EJBSERVER, server);
            param.set(DeploymentParameter.KEY_EARDESCRIPTOR, ear);
            param.set(DeploymentParameter.KEY_EARFILE_OBJECT, earFileObject);
            param.set(DeploymentParameter.KEY_DISPLAY_NAME, ear.getName());
            param.set(DeploymentParameter.KEY_LOOKUP_NAME, com.elbelio.software.ejb.tools.FileUtil.sanitize(ear.getName()));
            param.set(DeploymentParameter.KEY_APPLICATION_ID, appDir.getName());
            param.set(DeploymentParameter.KEY_APPLICATION_MODE, Integer.valueOf(mode));
            param.set(DeploymentParameter.KEY_APPLICATION_CONTROL_TYPE, Integer.valueOf(controlType));
            param.set(DeploymentParameter.KEY_EARFILE, earFile);
            param.set(DeploymentParameter.KEY_EXTRACT_PATH, new File(path).getCanonicalPath());
            param.set(DeploymentParameter.KEY_UPDATE, Boolean.valueOf(update));
            param.set(DeploymentParameter.KEY_NODELETE, Boolean.valueOf(noDelete));
            param.set(DeploymentParameter.KEY_IN_PLACE, Boolean.valueOf(inPlace));
            param.set(DeploymentParameter.KEY_ROOT_JARSERVER, this);
            EarDescriptor result = new EarFileExtracter().extractJ2EEEarAsExtractStyle(param);
            if (extractPath != null) {
                // extracted into a directory of the user's (cjimportapp -d): it runs from there
                ((J2EEApplicationContainer) server.find((String) param.get(DeploymentParameter.KEY_LOOKUP_NAME), mode))
                    .setExtractType((String) param.get(DeploymentParameter.KEY_EXTRACT_PATH));
            }
            for (JarDescriptor libJar : libJars) {
                new JarServer(server, appDir).importArchive(LIBJAR, libJar);
            }
            return result;
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        } catch (IOException e) {
            throw failure("importEarJar", ear.getName(), e);
        } finally {
            if (earFileObject != null) {
                earFileObject.release();
            }
            if (earFile != null) {
                earFile.delete();
            }
        }
    }

    /**
     * The .ear kept at the import of the application that an archive of the form a server keeps
     * applications in (ZipFileCreater: hitachi-runtime.jar with apps/&lt;ID&gt;/ears/...) holds;
     * libJars gets its library JARs (apps/&lt;ID&gt;/libjars/...) under their original names.
     */
    private static byte[] keptEarOfRuntimeJar(File archive, List<JarDescriptor> libJars) throws IOException {
        byte[] ear = null;
        Map<String, byte[]> jars = new TreeMap<String, byte[]>();
        Properties names = new Properties();
        ZipInputStream in = new ZipInputStream(new FileInputStream(archive));
        try {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                ZipInputStream jar = entry.getName().equals(EarFile.HITACHI_RUNTIME_JAR) ? new ZipInputStream(in) : null;
                for (ZipEntry kept = (jar == null) ? null : jar.getNextEntry(); kept != null; kept = jar.getNextEntry()) {
                    String name = kept.getName();
                    boolean isLibJar = name.matches("apps/[^/]+/" + LIBJAR.directory + "/[^/]+/([^/]+\\" + LIBJAR.extension + "|fileinfo\\.properties)");
                    if (isLibJar || name.matches("apps/[^/]+/" + EAR.directory + "/[^/]+/[^/]+\\" + EAR.extension)) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        FileUtil.copy(jar, bytes);
                        if (!isLibJar) {
                            ear = bytes.toByteArray();
                        } else if (name.endsWith(LIBJAR.extension)) {
                            jars.put(name.substring(name.lastIndexOf('/') + 1), bytes.toByteArray());
                        } else {
                            names.load(new ByteArrayInputStream(bytes.toByteArray()));
                        }
                    }
                }
            }
        } finally {
            in.close();
        }
        if (ear == null) {
            throw new IOException("no application .ear in " + EarFile.HITACHI_RUNTIME_JAR);
        }
        for (Map.Entry<String, byte[]> jar : jars.entrySet()) {
            JarDescriptor libJar = new JarDescriptor();
            libJar.setOriginalName(names.getProperty(jar.getKey() + FileInfoProperties.KEY_ORIGINALNAME, jar.getKey()));
            libJar.setJarContents(jar.getValue());
            libJars.add(libJar);
        }
        return ear;
    }

    public EarDescriptor importEarJar(EarDescriptor ear, boolean noDelete, int mode,
                                      int controlType, String extractPath, boolean update,
                                      CommandInfo cmdInfo) throws RemoteException {
        return importEarJar(ear, noDelete, mode, controlType, extractPath, update);
    }

    /**
     * Imports the application of an application directory (cjimportapp -a: an application.xml in
     * META-INF, each module extracted into the directory its URI names without the extension) as
     * a new application of the mode and control type, named name (null: its display name): it is
     * recorded in place as an application of the extract type, as importEarJar records the
     * directory it extracts into, and the .ear kept for it is packed from the directory.
     */
    public void importApplicationDirectory(String name, String directory, int mode, int controlType,
                                           CommandInfo cmdInfo) throws RemoteException {
        File dir = null;
        try {
            ApplicationDirectory application = new ApplicationDirectory(new File(directory), true);
            application.verify();
            Map<File, String> modules = new HashMap<File, String>(application.getEjbJarMapping());
            modules.putAll(application.getWarMapping());
            dir = Files.createTempDirectory("CREATE").toFile();
            File ear = new File(dir, application.getRoot().getName() + EAR.extension);
            JarOutputStream out = new JarOutputStream(new FileOutputStream(ear));
            try {
                putDirectory(out, application.getRoot(), "", modules);
            } finally {
                out.close();
            }
            importEarJar(new EarDescriptor((name != null) ? name : application.getApplicationName(), ear.toURI().toURL()),
                         false, mode, controlType, application.getRoot().getPath(), false, true);
        } catch (EJBServerException e) {
            throw e;
        } catch (Exception e) {
            throw failure("importApplicationDirectory", directory, e);
        } finally {
            if (dir != null) {
                FileUtil.deleteFileDir(dir);
            }
        }
    }

    /** Puts the files of a directory into an .ear under prefix, a module directory as the archive of its URI. */
    private static void putDirectory(JarOutputStream out, File directory, String prefix, Map<File, String> modules)
        throws IOException {
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (modules.containsKey(files[i])) {
                out.putNextEntry(new JarEntry(modules.get(files[i])));
                out.write(ComponentArchiver.createEjbJar(new File(files[i], "META-INF/ejb-jar.xml").toURI().toURL(), files[i]));
            } else if (files[i].isDirectory()) {
                putDirectory(out, files[i], prefix + files[i].getName() + "/", modules);
            } else {
                out.putNextEntry(new JarEntry(prefix + files[i].getName()));
                out.write(Files.readAllBytes(files[i].toPath()));
            }
        }
    }

    // ---------------------------------------------------------------- the registry

    /** A kind of archive and where and under which names it is kept. */
    static final class Kind {
        final String directory;
        final int type;
        final String extension;
        final String cfgName;
        final String exCfgName;

        Kind(String directory, int type, String extension, String cfgName, String exCfgName) {
            this.directory = directory;
            this.type = type;
            this.extension = extension;
            this.cfgName = cfgName;
            this.exCfgName = exCfgName;
        }
    }

    private static Kind kind(String type) throws EJBServerException {
        String[] names = { "ear", "ejb", "ejbclient", "war", "rar", "deployrar", "lib", "datasource", "mail",
                           "url", "javabeans" };
        Kind[] kinds = { EAR, EJBJAR, CLIENTJAR, WAR, RAR, RAR, LIBJAR, DATASOURCE, MAIL, URLCFG, JAVABEANS };
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(type)) {
                return kinds[i];
            }
        }
        throw new EJBServerException("Unknown archive type: " + type);
    }

    private File kindDir(Kind kind) {
        return new File(moduleDirectory, kind.directory);
    }

    /** The archives of a kind, in the order of their IDs. */
    private JarDescriptor[] list(Kind kind) throws EJBServerException {
        File[] dirs = kindDir(kind).listFiles();
        if (dirs == null) {
            return new JarDescriptor[0];
        }
        Arrays.sort(dirs);
        List<JarDescriptor> jars = new ArrayList<JarDescriptor>();
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].isDirectory()) {
                jars.add(read(kind, dirs[i]));
            }
        }
        return jars.toArray(new JarDescriptor[jars.size()]);
    }

    /** The archive of a kind whose ID, or else whose original name, is name; null when none is. */
    private JarDescriptor find(Kind kind, String name) throws EJBServerException {
        if (name == null) {
            return null;
        }
        File dir = new File(kindDir(kind), name);
        if (dir.isDirectory() && dir.getParentFile().equals(kindDir(kind))) {
            return read(kind, dir);
        }
        JarDescriptor[] jars = list(kind);
        for (int i = 0; i < jars.length; i++) {
            if (name.equals(jars[i].getOriginalName())) {
                return jars[i];
            }
        }
        return null;
    }

    private JarDescriptor get(Kind kind, String name) throws EJBServerException {
        JarDescriptor jar = find(kind, name);
        if (jar == null) {
            throw notFound(name);
        }
        return jar;
    }

    private String idOf(Kind kind, String name) throws EJBServerException {
        return get(kind, name).getID();
    }

    /** The descriptor of the archive kept in an ID directory. */
    private JarDescriptor read(Kind kind, File dir) throws EJBServerException {
        try {
            String id = dir.getName();
            FileInfoProperties info = new FileInfoProperties(dir);
            JarDescriptor jar = new JarDescriptor();
            jar.setID(id);
            jar.setJarType(kind.type);
            File archive = (kind.extension == null) ? null : new File(dir, id + kind.extension);
            if (archive != null && archive.isFile()) {
                jar.setJarURL(toURL(archive));
                jar.setOriginalName(info.getOriginalName(archive.getName()));
            } else {
                jar.setOriginalName(info.getOriginalName(id));
            }
            if (kind.cfgName != null && new File(dir, kind.cfgName).isFile()) {
                jar.setCfgURL(toURL(new File(dir, kind.cfgName)));
            }
            if (kind.exCfgName != null && new File(dir, kind.exCfgName).isFile()) {
                jar.setExCfgURL(toURL(new File(dir, kind.exCfgName)));
            }
            if (info.getExtractPath() != null) {
                jar.setExtractPath(info.getExtractPath());
            }
            if (kind == RAR || kind == DATASOURCE || kind == MAIL) {
                jar.setScramblerClassName(info.getScramblerClassName());
            }
            return jar;
        } catch (IOException e) {
            throw failure("read", dir.getPath(), e);
        }
    }

    /**
     * Keeps an archive of a kind under a new ID: its contents (unless it is extracted, or the
     * kind has no archive), its descriptors and its fileinfo.properties.
     */
    private JarDescriptor importArchive(Kind kind, JarDescriptor jar) throws EJBServerException {
        File dir = getUniqueJarIdDir(new File(kindDir(kind), getUniqueId()));
        String id = dir.getName();
        try {
            if (!dir.mkdirs()) {
                message_KDJE42099_E(dir);
            }
            FileInfoProperties info = new FileInfoProperties(dir);
            String originalName = jar.getOriginalName();
            if (originalName == null && jar.getJarURL() != null) {
                originalName = new File(jar.getJarURL().getPath()).getName();
            }
            if (originalName == null) {
                originalName = id;
            }
            if (kind.extension != null && jar.getJarContents() != null) {
                write(new File(dir, id + kind.extension), jar.getJarContents());
                info.setOriginalName(id + kind.extension, originalName);
            } else {
                info.setOriginalName(id, originalName);
            }
            if (jar.getExtractPath() != null) {
                info.setExtractPath(jar.getExtractPath());
            }
            if ((kind == RAR || kind == DATASOURCE || kind == MAIL) && jar.getScramblerClassName() != null) {
                info.setScramblerClassName(jar.getScramblerClassName());
            }
            writeCfgs(kind, dir, jar);
            return read(kind, dir);
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        } catch (IOException e) {
            throw failure("import", String.valueOf(jar.getOriginalName()), e);
        }
    }

    /** Replaces the descriptors of the archive of a kind with the ID of jar. */
    private JarDescriptor importCfgs(Kind kind, JarDescriptor jar) throws EJBServerException {
        JarDescriptor kept = get(kind, jar.getID());
        File dir = new File(kindDir(kind), kept.getID());
        try {
            writeCfgs(kind, dir, jar);
        } catch (IOException e) {
            throw failure("importCfgs", jar.getID(), e);
        }
        return read(kind, dir);
    }

    private void importAllCfgs(Kind kind, Vector jars) throws EJBServerException {
        if (jars == null) {
            return;
        }
        for (Iterator i = jars.iterator(); i.hasNext();) {
            importCfgs(kind, (JarDescriptor) i.next());
        }
    }

    private static void writeCfgs(Kind kind, File dir, JarDescriptor jar) throws IOException {
        if (kind.cfgName != null && jar.getCfgContents() != null) {
            write(new File(dir, kind.cfgName), jar.getCfgContents());
        }
        if (kind.exCfgName != null && jar.getExCfgContents() != null) {
            write(new File(dir, kind.exCfgName), jar.getExCfgContents());
        }
    }

    private void delete(Kind kind, String name) throws EJBServerException {
        File dir = new File(kindDir(kind), idOf(kind, name));
        if (!FileUtil.deleteFileDir(dir)) {
            throw failure("delete", name, new IOException("cannot delete " + dir));
        }
    }

    private void setRarState(String jarId, int state) throws EJBServerException {
        try {
            rarProperties(jarId).setState(state);
        } catch (IOException e) {
            throw failure("setRarState", jarId, e);
        }
    }

    private static void checkNotRunning(String name, int state) throws EJBServerException {
        if (state == STATE_RUNNING) {
            throw new EJBServerException(name + " is running");
        }
    }

    private static void write(File file, byte[] contents) throws IOException {
        if (contents == null) {
            return;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(contents);
        } finally {
            out.close();
        }
    }

    /**
     * The URL a file under the server's HTTP root is served at: the host of the naming service
     * and ejbserver.http.port, the path of the file under the HTTP root.
     */
    private URL toURL(File file) throws IOException {
        String root = httpRoot.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.startsWith(root)) {
            return file.toURI().toURL();
        }
        path = path.substring(root.length()).replace(File.separatorChar, '/');
        String port = System.getProperty("ejbserver.http.port");
        return new URL("http", System.getProperty("ejbserver.naming.host", "localhost"),
                       (port == null) ? -1 : Integer.parseInt(port), path);
    }

    private static EJBServerException notFound(String name) {
        return new EJBServerException("No such archive: " + name);
    }

    private static EJBServerException notAvailable(String operation) {
        return new EJBServerException("The operation " + operation + " is not available on this server.");
    }

    private static EJBServerException failure(String method, String name, Exception e) {
        ExceptionLog.putCatchTrace(e.getClass().getName(), e, "com.elbelio.software.ejb.server.JarServer." + method,
                                   "com/elbelio/software/ejb/server/JarServer.java", 0);
        return new EJBServerException(method + " " + name + ": " + e, e);
    }

    private RarProperties rarProperties(String jarId) throws IOException {
        return new RarProperties(new File(rarsDirectory, jarId));
    }

    private static EJBServerException stateError(String method, String jarId, Exception e) {
        ExceptionLog.putCatchTrace(e.getClass().getName(), e, "com.elbelio.software.ejb.server.JarServer." + method,
                                   "com/elbelio/software/ejb/server/JarServer.java", 0);
        return new EJBServerException("Failed to access the connection pool state of the resource adapter "
                                      + jarId + ": " + e, e);
    }
}
