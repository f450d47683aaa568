/*
 * Deploys an enterprise application archive in extract style. The archive's plain entries go under
 * the extract path, each EJB-JAR and WAR module is unpacked into its own directory, and records of
 * the result are then written under the application's code base directory. The entry method reads
 * its parameters into fields, creates the application on the server, then calls
 * extractEarToApplicationDirectory, which fills the module maps, and createFilesUnderPublic, which
 * reads them. The instance fields carry all shared state between these steps, and the maps are
 * never cleared. Any failure after the application is created calls recovery, which removes what
 * this run created.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.dsi.deploy.util.DeploymentProperties;
import com.elbelio.software.ejb.jar.EarFile;
import com.elbelio.software.ejb.jar.RarJar;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.DeploymentParameter;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.tools.ApplicationConfigurationException;
import com.elbelio.software.ejb.tools.ApplicationDirectory;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarIDManager;
import com.elbelio.software.ejb.xml.DescUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

public final class EarFileExtracter extends Extracter {


    /**
     * Charset name given to URLDecoder when the archive's file name is decoded into earFileName.
     */
    static final String UTF_8 = "UTF-8";


    /**
     * Extraction directory of each EJB-JAR module, mapped to the module's URI inside the archive;
     * filled in extractComponentJar and read by createFilesUnderPublic and for the EJB-JAR class
     * path.
     */
    private HashMap<File, String> ejbJarMap = new HashMap<File, String>();

    /**
     * Extraction directory of each WAR module, mapped to its URI inside the archive; read by
     * createFilesUnderPublic.
     */
    private HashMap<File, String> warMap = new HashMap<File, String>();

    /**
     * Extracted file of each resource adapter archive listed in the application descriptor, mapped
     * to its entry name; consumed by deployRarsUnderPublic.
     */
    private HashMap<File, String> rarMap = new HashMap<File, String>();

    /**
     * Every other entry whose name ends in ".jar" and is not a listed module or resource adapter,
     * mapped to its entry name.
     */
    private HashMap<File, String> libJarMap = new HashMap<File, String>();

    /**
     * URIs of the EJB-JAR modules named by the application descriptor; extractComponentJar uses
     * them to decide how a nested archive is classified.
     */
    private ArrayList<String> ejbJarEntryNames = new ArrayList<String>();

    /**
     * URIs of the WAR modules named by the application descriptor, used the same way as
     * ejbJarEntryNames.
     */
    private ArrayList<String> warEntryNames = new ArrayList<String>();

    private EJBServer ejbServer;

    /**
     * Set once createApplication succeeds; a non-null value tells recovery that the application
     * must be deleted again.
     */
    private EJBApplication ejbApplication;

    private EarFile earFileObject;

    private EarDescriptor earDesc;

    private String displayName;

    private String lookupName;

    private String earFileName;

    /**
     * Application mode, passed both to createApplication and to deleteApplication in recovery.
     */
    private int mode;

    /**
     * When true, an existing extract directory is cleared before extraction; otherwise it must be
     * empty unless the deployment is in place.
     */
    private boolean update;

    /**
     * Source of httpRootPath, and the server that deletes the application in recovery.
     */
    JarServer rootJarServer;

    /**
     * Becomes true just before entries start being written, and only when not in place, so
     * recovery deletes the extract directory only after this run has begun filling it.
     */
    private boolean alreadyExtracted;

    /** The application lies in the extract path already (cjimportapp -a): nothing is extracted. */
    private boolean inPlace;

    /**
     * The uploaded archive; it is opened twice, once as a stream for the entry order and once as a
     * JarFile for each entry's contents.
     */
    private File earFile;


    /**
     * Returns the archive descriptor read back from the application's code base directory after
     * extraction and the written records, not the incoming EARDESCRIPTOR. Every failure leaves as
     * a LocalDeploymentException.
     */
    EarDescriptor extractJ2EEEarAsExtractStyle(DeploymentParameter param) throws LocalDeploymentException {

        try {
            // Each value is cast without checks, so a missing numeric or boolean key throws a
            // NullPointerException on unboxing; the Throwable handler converts it and recovery
            // then finds nothing to undo.
            ejbServer = (EJBServer) param.get("EJBSERVER");
            earDesc = (EarDescriptor) param
                    .get("EARDESCRIPTOR");
            earFileObject = (EarFile) param
                    .get("EARFILE_OBJECT");
            displayName = (String) param.get("DISPLAY_NAME");
            lookupName = (String) param.get("LOOKUP_NAME");
            String applicationId = (String) param.get("APPLICATION_ID");
            mode = ((Integer) param.get("APPLICATION_MODE"))
                    .intValue();
            int controlType = ((Integer) param.get("APPLICATION_CONTROL_TYPE"))
                    .intValue();
            earFile = (File) param.get("EARFILE");

            extractPath = (String) param.get("EXTRACT_PATH");
            update = ((Boolean) param.get("UPDATE"))
                    .booleanValue();
            inPlace = ((Boolean) param.get(DeploymentParameter.KEY_IN_PLACE)).booleanValue();

            rootJarServer = (JarServer) param
                    .get("ROOT_JARSERVER");
            // Three parents above the root server's code base directory; for example, /srv/a/b/c
            // gives /srv.
            httpRootPath = rootJarServer.getCodeBaseDir().getParentFile()
                    .getParentFile().getParentFile().getCanonicalPath();

            // The archive's file name, percent-decoded; for example, "my%20app.ear" becomes "my
            // app.ear". It names the kept copy of the archive and appears in messages.
            earFileName = URLDecoder.decode(Util.getFileName(earDesc
                    .getJarURL()), UTF_8);

            // Archives that contain application client modules are refused before anything is
            // created, so this path needs no recovery.
            if (earFileObject.hasApplicationClient())
            {
                throw new ApplicationConfigurationException(
                		"KDJE42294-E", new String[]{earFileName});
            }


            // From this point a failure deletes the application again through recovery.
            ejbApplication = ejbServer.createApplication(displayName,
                    lookupName, applicationId, mode, controlType, ejbServer.getContainerPath());
            // The code needs the local JarServer implementation: it is used directly when the
            // service already is one, and otherwise it is looked up from the remote object with
            // the mechanism that matches the configured protocol.
            JarService jarService = ejbApplication.getJarService();
            // the application's archive service in this process is its JarServer, not exported
            if (jarService instanceof JarServer) {
                appJarServer = (JarServer) jarService;
            } else if (ProductInfo.getProtocolKind() == ProductInfo.RMI_IIOP) {
                appJarServer = (JarServer) EjbPortableRemoteObject
                        .toImpl(jarService);
            } else {
                appJarServer = (JarServer) DeployPortableRemoteObject
                        .toImpl(jarService);
            }

            // Extraction has to run first, because createFilesUnderPublic reads the module maps
            // and the application descriptor that it fills.
            extractEarToApplicationDirectory();

            createFilesUnderPublic();
            saveDeploymentDescriptors();
            // the application's container starts its modules and beans from the descriptor read here
            ((J2EEApplicationContainer) ejbApplication).setDeploymentDescriptor(application);
            ((J2EEApplicationContainer) ejbApplication).setEjbJarClassPath(ejbJarMap.keySet().stream()
                    .map(File::getAbsolutePath).collect(java.util.stream.Collectors.joining(File.pathSeparator)));

            return appJarServer.getEarDescriptor(appJarServer.getCodeBaseDir());

        } catch (ApplicationConfigurationException e) {
            // An ApplicationConfigurationException from extraction arrives here already converted
            // to a LocalDeploymentException, so this handler without recovery only covers errors
            // raised directly in this try block.
            ContainerMessageText.error(e.getID(), e.getArguments());

            throw new LocalDeploymentException(e.getID(), e.getMessage());

        } catch (LocalDeploymentException e) {
            // Undoes this run's work before the original exception is passed on unchanged.
            recovery();
            throw e;

        } catch (EJBServerException e) {

            recovery();

            throw new LocalDeploymentException(e.getID(), e.getMessage());

        } catch (Throwable t) {
            // The exception is converted before recovery runs, so the error thrown is based on the
            // original failure.
            LocalDeploymentException error = ExceptionUtil
                    .convertIlligalToLocalDeployment(t);

            recovery();

            throw error;
        }
    }


    /**
     * Requires extractPath to be an existing directory and fails otherwise. Writes the archive's
     * plain entries there, records the module, resource adapter and library archives, then unpacks
     * each EJB-JAR and WAR module into its own directory.
     */
    private void extractEarToApplicationDirectory()
            throws LocalDeploymentException {
        JarInputStream jis = null;
        JarFile ja = null;

        try {
            File dest = new File(extractPath);

            // Update clears the existing directory through FileUtil. A fresh deployment needs an
            // empty, listable directory. In place, the contents are left as they are.
            if (dest.exists() && dest.isDirectory()) {
                if (update) {
                    FileUtil.deleteDirAndSubDirs(dest, false);
                } else if (!inPlace) {
                    File[] list = dest.listFiles();
                    // listFiles returns null when the directory cannot be read, which is reported
                    // differently from a directory that is merely not empty.
                    if (list == null) {
                        String extractPaths[] = new String[] { extractPath };
                        ContainerMessageText.error("KDJE42135-E",
                            "The directory cannot be accessed. Path = {0}",
                            extractPaths);

                        throw new LocalDeploymentException("KDJE42135-E",
                            "The directory cannot be accessed. Path = {0}",
                            extractPaths);
                    } else {
                        if (list.length != 0) {
                            String extractPaths[] = new String[] { extractPath };
                            ContainerMessageText.error("KDJE42323-E",
                                    extractPaths);

                            throw new LocalDeploymentException("KDJE42323-E",
                                    extractPaths);
                        }
                    }
                }

                boolean useAnnotation = DeploymentProperties.isLoadAnnotation();

                // The application descriptor is read from the archive, with annotations included
                // or not according to the deployment property.
                this.application = earFileObject.getApplicatoin(useAnnotation);
                
                String name = this.application.getName();
                // A display name given as a parameter replaces the descriptor's name only when it
                // is non-null and different.
                if (null != displayName && !displayName.equals(name)) {
                    this.application.setName(displayName);
                }
                application.setApplicationVersion("Application 1.4");
                
                EarUtils.checkEar(this.application);

                File metaInfDir = new File(extractPath, "META-INF");
                String tempDirPaths[] = new String[] { extractPath };

                // In extract mode META-INF must be created now; mkdir also returns false when it
                // already exists, so that case aborts too. In place it is not created.
                if (!inPlace && !metaInfDir.mkdir()) {
                    ContainerMessageText.error("KDJE42306-E", tempDirPaths);

                    throw new LocalDeploymentException("KDJE42306-E",
                            tempDirPaths);
                }

                ContainerMessageText.error("KDJE42304-I", tempDirPaths);

                // Set only after the directory checks pass, so a rejected non-empty directory is
                // never deleted by recovery.
                alreadyExtracted = !inPlace;

                // jarNames holds the URIs of the EJB-JAR and WAR modules; matching entries are set
                // aside rather than written. Resource adapter archives are not in it, so they are
                // written like plain files.
                ArrayList<String> jarNames = new ArrayList<String>();
                ArrayList<JarEntry> jarEntries = new ArrayList<JarEntry>();

                Iterator<BundleDescriptor> itr_EjbJar = application
                        .getEjbBundleDescriptors().iterator();

                Iterator<BundleDescriptor> itr_War = application
                        .getWebBundleDescriptors().iterator();

                while (itr_EjbJar.hasNext()) {
                    BundleDescriptor jar = itr_EjbJar.next();
                    jarNames.add(jar.getArchivist().getArchiveUri());
                    ejbJarEntryNames.add(jar.getArchivist().getArchiveUri());
                }

                while (itr_War.hasNext()) {
                    BundleDescriptor war = itr_War.next();
                    jarNames.add(war.getArchivist().getArchiveUri());
                    warEntryNames.add(war.getArchivist().getArchiveUri());
                }


                ArrayList<String> rarBundles = new ArrayList<String>();

                Iterator<ConnectorDescriptor> itr_Rars = application
                        .getRarDescriptors().iterator();
                while (itr_Rars.hasNext()) {
                    ConnectorDescriptor desc = itr_Rars.next();
                    rarBundles.add(desc.getArchivist().getArchiveUri());
                }

                // The stream gives the entries in archive order, and the JarFile gives each
                // entry's contents by random access.
                jis = new JarInputStream(new BufferedInputStream(
                        new FileInputStream(earFile)));

                ja = new JarFile(earFile);

                InputStream is = null;
                OutputStream os = null;

                while (true) {
                    JarEntry entry = jis.getNextJarEntry();
                    if (entry == null) {
                        break;
                    } else if (jarNames.contains(entry.getName())) {
                        // component archives are extracted separately afterwards
                        jarEntries.add(entry);
                        continue;
                    }

                    if (entry.isDirectory()) {
                        File entryDir = new File(extractPath + File.separator
                                        + entry.getName());
                        // Stops an entry name such as "../x" from creating a directory outside the
                        // extract path.
                        checkWithinDirectory(dest, entryDir, entry.getName());

                        if (!entryDir.exists() && !entryDir.mkdirs()) {
                            throw ExceptionUtil
                                    .createLocalDeploymentException(
                                            "KDJE42099-E",
                                            new Object[] { entryDir });
                        }
                        continue;
                    }

                    File entryFile = new File(extractPath + File.separator
                                    + entry.getName());
                    // The same containment check applies to file entries before anything is
                    // written.
                    checkWithinDirectory(dest, entryFile, entry.getName());
                    File parent = entryFile.getParentFile();
                    if (!parent.exists() && !parent.mkdirs()) {
                        	throw ExceptionUtil
                                    .createLocalDeploymentException(
                                            "KDJE42099-E",
                                            new Object[] { parent });
                    }

                    is = ja.getInputStream(entry);

                    // Classification runs even in place, so the maps are complete when
                    // createFilesUnderPublic reads them.
                    if (rarBundles.contains(entry.getName())) {
                        rarMap.put(entryFile, entry.getName());
                    } else if (entry.getName().endsWith(".jar")) {
                        libJarMap.put(entryFile, entry.getName());
                    }

                    // In place, entries are only recorded; each input stream is closed and nothing
                    // is written.
                    if (inPlace) {
                        is.close();
                        continue;
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    os = new BufferedOutputStream(fos);
                    try {
                        FileUtil.copy(is, os);
                    } finally {
                        os.close();
                        fos.close();
                        is.close();
                    }
                    is = null;
                    os = null;
                }

                // Nested modules are unpacked after all plain entries, reading from the JarFile
                // that is still open.
                extractComponentJars(jarEntries, ja);

            } else {
                String dirs [] = new String[] {extractPath};

                ContainerMessageText.error("KDJE42305-E", dirs); 

                throw new LocalDeploymentException("KDJE42305-E", dirs);
            }
        } catch (LocalDeploymentException ld) {
            throw ld;
        } catch (Throwable e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } finally {
            if (jis != null) {
                try {
                    jis.close();
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
            }
            if (ja != null) {
                try {
                    ja.close();
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
            }
        }
    }


    /**
     * Copies each module entry into a temporary file named DEPLOY...TMP in the default temporary
     * directory, unpacks it, then deletes the file.
     */
    private void extractComponentJars(ArrayList<JarEntry> jarEntries, JarFile ear)
            throws LocalDeploymentException {
        try {
            for (JarEntry entry : jarEntries) {
                InputStream is = ear.getInputStream(entry);
                File temp = File.createTempFile("DEPLOY", "TMP");
                OutputStream os = new FileOutputStream(temp);
                try {
                    FileUtil.copy(is, os);
                } finally {
                    is.close();
                    os.close();
                }
                is = null;
                os = null;

                extractComponentJar(temp, entry.getName());
                temp.delete();
            }
        } catch (Throwable e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }


    /**
     * Records the module's extraction directory in the matching map and, unless in place, unpacks
     * every entry of the module archive there.
     */
    private void extractComponentJar(File temp, String jarName) throws LocalDeploymentException {

        // 0: other, 1: EJB-JAR, 2: WAR
        int type = 0;

        // Only URIs from the two descriptor lists reach this method, so type ends as 1 or 2. A URI
        // found in both lists counts as an EJB-JAR because that list is checked first.
        if (ejbJarEntryNames.contains(jarName)) {
            type = 1;
        }

        else if (warEntryNames.contains(jarName)) {
            type = 2;
        }

        // The maps are keyed by this directory, so a second archive with the same component root
        // replaces the earlier map entry.
        // in place, a module lies in the directory its URI names without the extension
        File extractDir = inPlace ? new File(extractPath, jarName.substring(0, jarName.lastIndexOf('.')))
            : getComponentRoot(jarName, type);

        if (type == 1) {
            ejbJarMap.put(extractDir, jarName);
        } else if (type == 2) {
            warMap.put(extractDir, jarName);
        }
        // In place, the module already lies on disk, so only the map entry is needed.
        if (inPlace) {
            return;
        }

        JarInputStream jis = null;
        JarFile ja = null;

        try {
            jis = new JarInputStream(new BufferedInputStream(new FileInputStream(temp)));

            ja = new JarFile(temp);
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            while (true) {

                JarEntry entry = jis.getNextJarEntry();

                if (entry == null) {
                    break;
                }

                // Archive names always use '/', which is converted to the platform separator
                // before the file path is built.
                String filePath = entry.getName().replace('/',
                        File.separatorChar);
                File entryFile = new File(extractDir, filePath);
                // Each entry must resolve inside the module's own directory, not merely inside the
                // extract path.
                checkWithinDirectory(extractDir, entryFile, entry.getName());

                if (entry.isDirectory()) {
                    entryFile.mkdirs();

                } else {
                    File parent = entryFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    is = ja.getInputStream(entry);
                    fos = new FileOutputStream(entryFile);
                    bos = new BufferedOutputStream(fos);

                    try {
                        FileUtil.copy(is, bos);
                    } finally {
                        if (is != null)
                            is.close();
                        if (bos != null)
                            bos.close();
                        if (fos != null)
                            fos.close();
                        is = null;
                        bos = null;
                        fos = null;
                    }
                }

            }

        } catch (Throwable e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } finally {
            if (jis != null) {
                try {
                    jis.close();
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
            }
            if (ja != null) {
                try {
                    ja.close();
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
            }
        }

    }


    /**
     * Canonical paths resolve ".." and symbolic links before they are compared. With base /app,
     * "../etc/x" resolves to /etc/x and fails, and /app2/x also fails because the prefix is
     * "/app/" rather than "/app". The target may equal the base itself. Callers turn the
     * IOException into a deployment failure.
     */
    private static void checkWithinDirectory(File base, File target, String entryName)
            throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Archive entry is outside the extract directory: "
                    + entryName);
        }
    }


    /**
     * Builds the application's records under its code base directory: a kept copy of the archive,
     * one directory per module with its properties and deployment descriptor, the resource
     * adapters, and the saved descriptors and configuration.
     */
    private void createFilesUnderPublic() throws LocalDeploymentException {

        InputStream is = null;
        OutputStream os = null;

        try {
            File destDir = appJarServer.getCodeBaseDir();

            File ejbJarsDir = null;
            File warsDir = null;
            File libJarsDir = null;

            JarIDManager idManager = new JarIDManager();

            // The archive copy goes to ears/<sanitized name>/<generated id>.ear, and a properties
            // file maps the generated name back to the original file name.
            File earsDir = new File(destDir, "ears");
            String safeName = FileUtil.sanitize(earFileName);
            File earFile = new File(earsDir, safeName);
            earFile.mkdirs();

            byte [] earContent = earDesc.getJarContents();
            is = new ByteArrayInputStream(earContent);
            is = new BufferedInputStream(is);
            String earCacheName = JarServer.getUniqueId() + ".ear";
            os = new FileOutputStream(new File(earFile, earCacheName));
            os = new BufferedOutputStream(os);
            FileUtil.copy(is, os);

            FileInfoProperties prop = new FileInfoProperties(earFile);
            prop.setOriginalName(earCacheName, earFileName);
            // the modules are extracted from the kept copy, not the uploaded file, from now on
            application.getApplicationArchivist().setApplicationFile(new File(earFile, earCacheName));


            Set<File> entries = ejbJarMap.keySet();

            if (entries.size() != 0) {

                ejbJarsDir = new File(destDir, "ejbjars");
                ejbJarsDir.mkdir();

                // Each EJB-JAR gets a directory ejbjars/<id>; its properties record the module URI
                // and its canonical extraction directory. ejb-jar.xml is copied only when the
                // extracted module contains one.
                for (File f : entries) {
                    String jarName = idManager.getIDForEjbJar(f.getName());

                    File jarDir = new File(ejbJarsDir, jarName);
                    jarDir.mkdir();

                    FileInfoProperties prop1 = new FileInfoProperties(jarDir);
                    prop1.setOriginalName(jarDir.getName(), ejbJarMap.get(f));

                    prop1.setExtractPath(f.getCanonicalPath());

                    String extractDir = f.getCanonicalPath() + File.separator
                            + ApplicationDirectory.EJBJARXML_DESTINATION;
                    File inputDir = new File(extractDir);

                    if (inputDir.exists()) {
                        FileUtil.copy(inputDir, new File(jarDir + File.separator
                                        + "ejb-jar.xml"));
                    }
                }
            }

            entries = warMap.keySet();
            if (entries.size() != 0) {

                warsDir = new File(destDir, "wars");
                warsDir.mkdir();

                // Each WAR gets a directory wars/<id> with the same properties, and web.xml is
                // copied from the module's extraction directory without an existence check.
                for (File f : entries) {
                    String warName = idManager
                            .getIDForWar(f.getName());
                    File jarDir = new File(warsDir, warName);
                    jarDir.mkdir();

                    FileInfoProperties prop1 = new FileInfoProperties(jarDir);
                    prop1.setOriginalName(jarDir.getName(), warMap.get(f));
                    prop1.setExtractPath(f.getCanonicalPath());

                    String extractDir = f.getCanonicalPath() + File.separator
                            + ApplicationDirectory.WEBXML_DESTINATION;
                    FileUtil.copy(new File(extractDir), new File(jarDir + File.separator
                                    + "web.xml"));
                }
            }

            entries = libJarMap.keySet();
            if (entries.size() != 0) {

                libJarsDir = new File(destDir, "libjars");
                libJarsDir.mkdir();

                // Library jars only get a directory libjars/<id> and properties; their contents
                // are not copied.
                for (File f : entries) {
                    String jarName = idManager
                            .getIDForLibraryJar(f.getName());
                    File jarDir = new File(libJarsDir, jarName);
                    jarDir.mkdir();

                    FileInfoProperties prop1 = new FileInfoProperties(jarDir);
                    prop1.setOriginalName(jarDir.getName(), libJarMap.get(f));

                    prop1.setExtractPath(f.getCanonicalPath());
                }
            }

            // Resource adapters are imported after the module directories exist.
            deployRarsUnderPublic();


            // The application is initialized and the duplicate lookup name check runs before any
            // descriptor is saved, so a rejection leaves neither descriptor file and no persisted
            // configuration.
            DescUtil.setApplicationInit(application);
            JarServer.checkDuplicateEjbLookupName(application);


            // Deployment descriptor and runtime descriptor of the whole application, saved by the
            // archivist.
            File governorFile = new File(destDir, "application.xml");

            File deploymentFile = new File(destDir,
            "hitachi-j2ee-app.xml");

            ApplicationArchivist archivist = application.getApplicationArchivist();

            archivist.saveApplicationXml(governorFile);

            archivist.saveRuntimeXml(deploymentFile);

            // Configuration is persisted last, after both descriptor files are written.
            ejbApplication.persistConfig();

        } catch (LocalDeploymentException ld) {
            throw ld;
        } catch (Throwable e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } finally {
            // These streams belong only to the archive copy; they stay open until the method ends
            // and are closed here.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);
                }
            }
        }
    }


    /**
     * Imports each recorded resource adapter into the application's JarServer, built from its
     * connector descriptor and a resource descriptor derived from it.
     */
    private void deployRarsUnderPublic() throws Exception {

        for (File key : rarMap.keySet()) {
        	String rarName = rarMap.get(key);

        	ConnectorDescriptor cDescriptor = application.getRarDescriptorByUri(rarName);
        	ResourceDescriptor rDescriptor = RarJar.createResourceDescriptor(cDescriptor);
        	// A relative "ra.xml" resolves against the process's working directory; the same URL
        	// serves as both configuration URLs.
        	URL element = new File("ra.xml").toURI().toURL();
            JarDescriptor jarDescriptor = new JarDescriptor();
            jarDescriptor.setOriginalName(rarName);
            jarDescriptor.readCfgContents(cDescriptor);
            jarDescriptor.readExCfgContents(rDescriptor);
            // For a resource adapter, the extract path is the extracted archive file itself, not a
            // directory.
            jarDescriptor.setExtractPath(key.getCanonicalPath());
            jarDescriptor.setCfgURL(element);
            jarDescriptor.setExCfgURL(element);
            this.appJarServer.importJar(jarDescriptor, "deployrar");
        }
    }




    /**
     * Each step catches and logs its own checked failure, so deleting the application is still
     * tried when the directory deletion fails, and the caller's original exception is the one
     * reported.
     */
    private void recovery() {
        if (alreadyExtracted) {
            try {
                FileUtil.deleteDirAndSubDirs(new File(extractPath),false);

            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
            }
        }

        try {
            // The application is removed only if createApplication succeeded in this run.
            if (ejbApplication != null)
                rootJarServer.deleteApplication(ejbApplication, lookupName,
                        mode);
        } catch (LocalDeploymentException e) {
            ExceptionLog.putStackTraceLog(e);
        }
    }

}
