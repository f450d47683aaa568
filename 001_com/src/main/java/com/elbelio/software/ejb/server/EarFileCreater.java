/*
 * Builds an EAR archive for a registered application, starting from a temporary copy of its
 * registered EAR or, when there is not exactly one, from an empty archive. The module lists in the
 * given EarDescriptor are then reconciled with the archive for each kind of module: library jars,
 * EJB jars, WARs, RARs and application client jars. createEarFile must be the entry call, because
 * it sets earDesc and the two Application fields that every add step reads, in a fixed order.
 * Context roots come from a second Application parsed from application.xml and the registered
 * web.xml files, and are written back after the WARs are added. The constructor creates a private
 * temporary directory, which createEarFile empties and deletes when it finishes.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.ScrambleTool;
import com.elbelio.software.ejb.util.JarFileCloser;
import com.sun.web.server.ServletDeployer;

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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * <p>
 * Creates an EAR file from the components registered for an application.
 * </p>
 * 
 */
public final class EarFileCreater {
    
    /**
     * Directory that holds application.xml; both Application objects are parsed from it, and
     * httpDocDir is derived from it by walking up four parent directories.
     */
    private File appsAppIdDir;
    /**
     * Base directory against which the file part of every jar, config and extended config URL is
     * resolved, for example httpDocDir plus /apps/x/web.xml.
     */
    private File httpDocDir;
    /**
     * <p>Working directory for temporary archives</p>
     */
    private File tempDir;
    /**
     * Queried once, in getApplicationForCreateEar, for the registered "ear" jars.
     */
    private JarServer appJarServer;
    /**
     * Null until createEarFile stores it; every add step and getApplicationForContextRoot read
     * their module lists from it.
     */
    private EarDescriptor earDesc;
    
    /**
     * <p>Whether the application is running</p>
     */
    private boolean mIsRunning = false;
    /**
     * <p>Used to export the JSP work directory of a running web component</p>
     */
    private ServletDeployer mServletDeployer = null;
    
    /**
     * <p>Application the EAR file is built from</p>
     */
    private Application appForCreateEar;
    /**
     * <p>Application holding the context roots of the web components</p>
     */
    private Application appForContextRoot;
    
    /**
     * 0 makes library, EJB, WAR and RAR modules come from their jar URLs under httpDocDir; any
     * other value makes them come from each descriptor's extract path. Application client jars
     * ignore it.
     */
    private int type;
    
    /**
     * <p>Constructor</p>
     * @param appJarServer Jar server of the application
     * @param appsAppIdDir directory of the application
     * @param type archive type
     * @param state persistent state of the application
     * @param servletDeployer servlet deployer
     * @throws IOException if the temporary directory cannot be created
     * @throws LocalDeploymentException if the temporary directory cannot be created
     */
    EarFileCreater(JarServer appJarServer,
                      File appsAppIdDir,
                      int type, 
                      String state,
                      ServletDeployer servletDeployer) 
    throws IOException, LocalDeploymentException {
        this.appJarServer = appJarServer;
        this.appsAppIdDir = appsAppIdDir;
        this.type = type;
        // Only an exact match with element 5 of PERSISTENTSTATES marks the application as running,
        // and only then does getJspWorkDirectory consult the servlet deployer. A null state throws
        // NullPointerException here.
        if (state.equals(J2EEApplicationProperties.PERSISTENTSTATES[5])) {
            mIsRunning = true;
        }
        mServletDeployer = servletDeployer;
        // Worked example: if appsAppIdDir is /a/b/c/d/e, httpDocDir becomes /a. A path with fewer
        // than four ancestors makes a getParentFile call return null, and the next call throws
        // NullPointerException.
        httpDocDir = this.appsAppIdDir.getParentFile().getParentFile().getParentFile().getParentFile();
        // createTempFile reserves a unique name in the system temporary directory by creating an
        // empty file. The file is deleted next, so the same name can be reused as a directory.
        tempDir = File.createTempFile("EXPORTDIR", "");
        /**
         * <p>Replace the temporary file with a directory of the same name.</p>
         */
        tempDir.delete();
        // mkdir returns false if the reserved name could not be turned into a directory; that case
        // is passed to JarServer.message_KDJE42099_E together with the path.
        if(!tempDir.mkdir()) {
            JarServer.message_KDJE42099_E(tempDir);
        }
    }
    
    /**
     * <p>
     * Builds the EAR file and reads its contents into the given descriptor.
     * </p>
     * @param earDesc EAR descriptor
     * @throws LocalDeploymentException if the EAR file cannot be created
     */
    void createEarFile(EarDescriptor earDesc) throws LocalDeploymentException {
        // Must be stored before getApplicationForContextRoot runs, because that method reads
        // earDesc.getWars().
        this.earDesc = earDesc;
        
        ApplicationArchivist applicationArchivist = null;
        try {
            // The context-root Application is read first, from application.xml and the web.xml
            // files on disk. The Application that is edited comes second, because it creates its
            // working EAR inside tempDir.
            appForContextRoot = getApplicationForContextRoot();
            appForCreateEar = getApplicationForCreateEar();
            applicationArchivist = appForCreateEar.getApplicationArchivist();
            // The archive file is captured before any add step runs, and save later writes the
            // result to this same file.
            File earFile = applicationArchivist.getApplicationFile();
            
            // The add steps run in a fixed order. Each one reads appForCreateEar, and addWarToEar
            // also reads appForContextRoot, so both fields must already be set.
            addLibJarToEar();
            addEjbJarToEar();
            addWarToEar();
            addRarToEar();
            addAppClientJarToEar();
            
            // The working EAR sits inside tempDir, so readJarContents must load it into earDesc
            // before the finally block deletes the temporary files.
            applicationArchivist.save(earFile, false);
            earDesc.readJarContents(earFile);
        } catch (LocalDeploymentException lde) {
            // A LocalDeploymentException is rethrown unchanged so that the Throwable branch does
            // not wrap it again. Every other exception, and any Error, is converted.
            throw lde;
        } catch (Throwable t) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(t);
        } finally {
            /**
             * <p>Remove the temporary files.</p>
             */
            if (applicationArchivist != null) {
                // Any directory the archivist reports for the opened EAR is removed recursively.
                // The tempDir cleanup below deletes only its direct children.
                File openEarForTempDir = applicationArchivist.getOpenEarForTempDir();
                if (openEarForTempDir != null && openEarForTempDir.isDirectory()) {
                    Util.deleteFileDir(openEarForTempDir);
                }
            }
            
            // Return values of delete are ignored, so a failed cleanup does not replace an
            // exception that was thrown from the try block.
            if (tempDir != null && tempDir.isDirectory()) {
                File[] tempFiles = tempDir.listFiles();
                if (tempFiles != null) {
                    for (int i = 0; i < tempFiles.length; i++) {
                        tempFiles[i].delete();
                    }
                }
                tempDir.delete();
            }
        }
    }
    
    /**
     * <p>
     * Returns an <code>Application</code> holding the context roots of the web components.
     * </p>
     * @return <code>Application</code>
     * @throws LocalDeploymentException if a descriptor cannot be read
     */
    private Application getApplicationForContextRoot() 
    throws LocalDeploymentException {
        try {
            // Parses the application's own application.xml into a fresh Application. Web module
            // descriptors are then merged into it one WAR at a time.
            Application app = ApplicationArchivist.openApplicationXml(
                    "", 
                    new File(appsAppIdDir + File.separator + "application.xml"), 
                    false);
            
            // Each openWebXml call takes the current app and returns the app used for the next
            // WAR. addWarToEar later looks up each WAR's context root here by the same original
            // name.
            Enumeration warJarDescs = earDesc.getWars().elements();
            while (warJarDescs.hasMoreElements()) {
                JarDescriptor warJarDesc = (JarDescriptor) warJarDescs.nextElement();
                String warUri = warJarDesc.getOriginalName();
                URL webXmlUrl = warJarDesc.getCfgURL();
                app = ApplicationArchivist.openWebXml(
                        warUri
                        , new File(httpDocDir, webXmlUrl.getFile())
                        , app);
            }
            return app;
        } catch (SAXException se) {
            // Parse errors get their own conversion; any other exception goes through the generic
            // conversion.
            throw ExceptionUtil.convertSAXToLocalDeployment(se);
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
    
    /**
     * <p>
     * Returns the <code>Application</code> the EAR file is built from.
     * </p>
     * @return <code>Application</code> backed by a temporary EAR file
     * @throws LocalDeploymentException if the EAR file cannot be prepared
     */
    private Application getApplicationForCreateEar() 
    throws LocalDeploymentException {
        try {
            // application.xml is parsed again here. In the copy branch it only supplies the icons,
            // name and description laid over the copied EAR.
            Application app = ApplicationArchivist.openApplicationXml(
                    "", 
                    new File(appsAppIdDir + File.separator + "application.xml"), 
                    false);
            JarDescriptor[] jars = appJarServer.getJars("ear");
            // Only exactly one registered "ear" jar leads to a copy. A null array, an empty array
            // or two registered EARs all lead to an empty archive.
            if (jars == null || jars.length != 1) {
                /**
                 * <p>No registered EAR file: start from an empty one.</p>
                 */
                File emptyEar = File.createTempFile("EXPORT_EAR", ".ear", tempDir);
                if(!emptyEar.isFile()) {
                    JarServer.message_KDJE42100_E(emptyEar);
                }
                ApplicationArchivist applicationArchivist = app.getApplicationArchivist();
                
                // The archivist parsed from application.xml is pointed at the empty file.
                // initApplicationJar prepares that file, and the add steps then fill it with
                // modules.
                applicationArchivist.setApplicationFile(emptyEar);
                applicationArchivist.initApplicationJar();
            } else {
                /**
                 * <p>Start from a copy of the registered EAR file.</p>
                 */
                URL regularEarUrl = jars[0].getJarURL();
                // The registered EAR is located under httpDocDir from the file part of its jar
                // URL.
                File regularEarFile = new File(httpDocDir, regularEarUrl.getFile());
                File resultEarFile = File.createTempFile("EXPORT_EAR", ".ear", tempDir);
                if(!resultEarFile.isFile()) {
                    JarServer.message_KDJE42100_E(resultEarFile);
                }
                InputStream reis = null;
                OutputStream reos = null;
                // The registered EAR is copied byte for byte into tempDir. All later changes go
                // through an Application opened on the copy, not on the registered file.
                try {
                    reis = new BufferedInputStream(new FileInputStream(regularEarFile));
                    reos = new BufferedOutputStream(new FileOutputStream(resultEarFile));
                    FileUtil.copy(reis, reos);
                } finally {
                    if (reis != null) {
                        reis.close();
                    }
                    if (reos != null) {
                        reos.close();
                    }
                }
                // The copy is opened as a full Application, so its existing bundles give each add
                // step the list of URIs that are already present.
                Application resultApp = ApplicationArchivist.open(resultEarFile, false, null, false, true);
                // Icons, name and description from application.xml overwrite the ones stored
                // inside the copied EAR.
                resultApp.setSmallIconUri(app.getSmallIconUri());
                resultApp.setLargeIconUri(app.getLargeIconUri());
                resultApp.setName(app.getName());
                resultApp.setDescription(app.getDescription());
                app = resultApp;
            }
            // Both branches end with the same application version string set on the returned
            // Application.
            app.setApplicationVersion("Application 1.4");
            return app;
        } catch (LocalDeploymentException lde) {
            // Rethrown unchanged so the generic Exception branch does not convert it again.
            throw lde;
        } catch (SAXException se) {
            throw ExceptionUtil.convertSAXToLocalDeployment(se);
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
    
    /**
     * <p>Adds the library jars to the EAR file.</p>
     * @throws LocalDeploymentException if the jars cannot be added
     */
    private void addLibJarToEar() 
    throws LocalDeploymentException {
        try {
            ApplicationArchivist applicationArchivist = appForCreateEar.getApplicationArchivist();
            // existedUris starts as the library jars already in the EAR, and each URI registered
            // again is removed from it. Worked example: the EAR holds a.jar and b.jar and a.jar
            // and c.jar are registered; a.jar is replaced, c.jar is added and b.jar is left over
            // for removal.
            Vector existedUris = new Vector();
            Set libUris = applicationArchivist.getLibraryJarUris();
            Iterator libIt = libUris.iterator();
            while (libIt.hasNext()) {
                existedUris.add((String) libIt.next());
            }
            Hashtable files = new Hashtable();
            Enumeration libJarDescs = earDesc.getLibJars().elements();
            while (libJarDescs.hasMoreElements()) {
                JarDescriptor jarDesc = (JarDescriptor) libJarDescs.nextElement();
                String uri = jarDesc.getOriginalName();
                // With type 0 the jar comes from its URL under httpDocDir; otherwise it comes from
                // the descriptor's extract path.
                if (type == 0) {
                    URL jarURL = jarDesc.getJarURL();
                    files.put(uri, new File(httpDocDir, jarURL.getFile()));
                } else {
                    String libJarPath = jarDesc.getExtractPath();
                    files.put(uri, new File(libJarPath));
                }
                /**
                 * <p>Replace an entry already in the EAR file.</p>
                 */
                if (existedUris.contains(uri)) {
                    // The old entry is removed before addFiles runs, so the registered file is
                    // written in its place.
                    applicationArchivist.removeEntry(uri);
                    existedUris.remove(uri);
                }
            }
            // files is keyed by URI, so if the same URI is registered twice the later file
            // overwrites the earlier one. Nothing is added when no library jars are registered.
            if (files.size() > 0) {
                applicationArchivist.addFiles(files);
            }
            
            /**
             * <p>Remove entries that are no longer registered.</p>
             */
            if (existedUris.size() > 0) {
                applicationArchivist.removeEntries(existedUris);
            }
        } catch (IOException ioe) {
            // Only IOException is converted here; runtime exceptions reach createEarFile, which
            // converts them.
            throw ExceptionUtil.convertIlligalToLocalDeployment(ioe);
        }
    }

    /**
     * <p>Adds the EJB jars to the EAR file.</p>
     * @throws LocalDeploymentException if the jars cannot be added
     */
    private void addEjbJarToEar() 
    throws LocalDeploymentException {
        try {
            ApplicationArchivist applicationArchivist = appForCreateEar.getApplicationArchivist();
            // Collects the archive URI of every EJB bundle already in the EAR; whatever remains
            // after the loop is removed as no longer registered.
            Vector existedUris = new Vector();
            
            Set ejbDescs = appForCreateEar.getEjbBundleDescriptors();
            Iterator ejbDescIt = ejbDescs.iterator();
            while (ejbDescIt.hasNext()) {
                EjbBundleDescriptor ejbDesc = (EjbBundleDescriptor) ejbDescIt.next();
                existedUris.add(ejbDesc.getArchivist().getArchiveUri());
            }
            Hashtable files = new Hashtable();
            // externalCfgFiles and edUris are filled only for replaced bundles whose old
            // descriptor named a non-empty external descriptor URI. Both are keyed by the module
            // URI.
            Hashtable externalCfgFiles = new Hashtable();
            Hashtable edUris = new Hashtable();
            
            URLClassLoader apClassLoader = null;
            Enumeration ejbJarDescs = earDesc.getEjbJars().elements();
            while (ejbJarDescs.hasMoreElements()) {
                JarDescriptor jarDesc = (JarDescriptor) ejbJarDescs.nextElement();
                URL jarURL = jarDesc.getJarURL();
                URL cfgURL = jarDesc.getCfgURL();
                String uri = jarDesc.getOriginalName();
                /**
                 * <p>Replace a bundle already in the EAR file, keeping its external descriptor.</p>
                 */
                if (existedUris.contains(uri)) {
                    // The old bundle is removed from the archive first. Its external descriptor
                    // URI is still read from the descriptor object that was removed.
                    EjbBundleDescriptor ejbDesc = appForCreateEar.getEjbBundleByUri(uri);
                    applicationArchivist.removeBundleDescriptor(ejbDesc);
                    existedUris.remove(uri);
                    String edUri = 
                        ejbDesc.getArchivist().getExternalDescriptorArchiveUri();
                    if (edUri != null && edUri.length() != 0) {
                        edUris.put(uri, edUri);
                        externalCfgFiles.put(uri, new File(httpDocDir, cfgURL.getFile()));
                    }
                }

                File ejbJarFile = null;
                // edUris is filled only in this loop, so this test is true only when this URI was
                // just replaced and had an external descriptor. In that case the stored jar is
                // used as it is, and its descriptor travels separately in externalCfgFiles.
                if (!edUris.containsKey(uri)) {
                    // With type 0 a new jar is built from the descriptor at cfgURL and the jar at
                    // jarURL. Otherwise ComponentArchiver builds it from the extract path. Both
                    // builders receive tempDir.
                    if (type == 0) {
                        ejbJarFile = new File(
                                EarUtils.createEjbJar(tempDir, cfgURL, jarURL));
                    } else {
                        File extractExecutableJarFile = 
                            new File(jarDesc.getExtractPath());
                        ejbJarFile = ComponentArchiver.createEjbJar(tempDir, cfgURL, extractExecutableJarFile);
                    }
                } else {
                    ejbJarFile = new File(httpDocDir, jarURL.getFile());
                }
                files.put(uri, ejbJarFile);
            }
            if (files.size() > 0) {
                // The URL array follows Hashtable enumeration order, so the class loader searches
                // the jars in hash order rather than in registration order.
                int idx = 0;
                URL[] ejbJarFileUrls = new URL[files.size()];
                Enumeration ejbJarFiles = files.elements();
                while (ejbJarFiles.hasMoreElements()) {
                    ejbJarFileUrls[idx] = ((File) ejbJarFiles.nextElement()).toURI().toURL();
                    idx++;
                }
                // The class loader is built over every jar being added and is passed to addEjbJars
                // together with the files and external descriptor maps.
                apClassLoader = new URLClassLoader(ejbJarFileUrls);
                applicationArchivist.addEjbJars(files, 
                                                externalCfgFiles, 
                                                edUris,
                                                apClassLoader,
                                                false);
            }
            
            /**
             * <p>Remove bundles that are no longer registered.</p>
             */
            if (!existedUris.isEmpty()) {
                // Bundles that were in the EAR but are not registered any more are removed after
                // the new jars have been added.
                Enumeration eus = existedUris.elements();
                while (eus.hasMoreElements()) {
                    String existedUri = (String) eus.nextElement();
                    applicationArchivist.removeBundleDescriptor(
                            appForCreateEar.getEjbBundleByUri(existedUri));
                }
            }
            // Closing the jar files held by the class loader releases them, so createEarFile's
            // cleanup can delete the temporary jars.
            if (apClassLoader != null) {
                /**
                 * <p>Release the jar files opened by the class loader.</p>
                 */
                JarFileCloser.closeFile(apClassLoader);
            }
        } catch (SAXException saxe) {
            throw ExceptionUtil.convertSAXToLocalDeployment(saxe);
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
    
    /**
     * <p>Adds the WAR files to the EAR file.</p>
     * @throws LocalDeploymentException if the WAR files cannot be added
     */
    private void addWarToEar() 
    throws LocalDeploymentException {
        try {
            ApplicationArchivist applicationArchivist = appForCreateEar.getApplicationArchivist();
            // Collects the archive URI of every web bundle already in the EAR; the leftovers are
            // removed after the new WARs are added.
            Vector existedUris = new Vector();
            Set webDescs = appForCreateEar.getWebBundleDescriptors();
            Iterator webDescIt = webDescs.iterator();
            while (webDescIt.hasNext()) {
                WebBundleDescriptor webDesc = (WebBundleDescriptor) webDescIt.next();
                existedUris.add(webDesc.getArchivist().getArchiveUri());
            }
            
            Hashtable files = new Hashtable();
            Hashtable edUris = new Hashtable();
            Hashtable externalCfgFiles = new Hashtable();
            Hashtable contextRoots = new Hashtable();
            
            Enumeration warJarDescs = earDesc.getWars().elements();
            while (warJarDescs.hasMoreElements()) {
                JarDescriptor warJarDesc = (JarDescriptor) warJarDescs.nextElement();
                
                URL warJarUrl = warJarDesc.getJarURL();
                URL webXmlUrl = warJarDesc.getCfgURL();
                String warUri = warJarDesc.getOriginalName();
                /**
                 * <p>Replace a bundle already in the EAR file, keeping its external descriptor.</p>
                 */
                if (existedUris.contains(warUri)) {
                    WebBundleDescriptor webDesc = appForCreateEar.getWebBundleDescriptorByUri(warUri);
                    applicationArchivist.removeBundleDescriptor(webDesc);
                    existedUris.remove(warUri);
                    String edUri = 
                        webDesc.getArchivist().getExternalDescriptorArchiveUri();
                    if (edUri != null && edUri.length() != 0) {
                        edUris.put(warUri, edUri);
                        externalCfgFiles.put(warUri, new File(httpDocDir, webXmlUrl.getFile()));
                    }
                }
                
                // The context root comes from appForContextRoot, which is built from the web.xml
                // on disk, not from the copied EAR. If no bundle has this URI, the lookup result
                // is null and the next line throws; that exception is converted in the generic
                // catch.
                WebBundleDescriptor webDesc = appForContextRoot.getWebBundleDescriptorByUri (warUri);
                String contextRoot = webDesc.getContextRoot();
                contextRoots.put(warUri, contextRoot);

                File warFile = null;
                // With type 0 a running application's exported JSP work directory is packed into
                // the WAR. If there is no such directory, the WAR is built from web.xml and the
                // WAR URL. Any other type builds it from the extract path.
                if (!edUris.containsKey(warUri)) {
                    if (type == 0) {
                        // Returns null whenever the application is not running, which selects the
                        // plain build below.
                        File jspWorkDir = getJspWorkDirectory(contextRoot);
                        if (jspWorkDir != null) {
                            File warArchive = new File(httpDocDir, warJarUrl.getFile());
                            File webxmlFile = new File(httpDocDir, webXmlUrl.getFile());
                            warFile = WarFileCreater.createWarFileContainsJspWorkDir(
                                    jspWorkDir,
                                    tempDir,
                                    warArchive,
                                    webxmlFile);
                        } else { // no JSP work directory to include
                            warFile = new File(
                                    EarUtils.createWar(tempDir, webXmlUrl, warJarUrl));
                        }
                    } else {
                        File extractExecutableJarFile = new File(warJarDesc.getExtractPath());
                        warFile = ComponentArchiver.createWar(
                                tempDir, webXmlUrl, extractExecutableJarFile);
                    }
                } else {
                    warFile = new File(httpDocDir, warJarUrl.getFile());
                }
                
                files.put(warUri, warFile);
            }
            
            if (files.size() > 0) {
                // Unlike addEjbJars, no class loader is passed for web modules.
                applicationArchivist.addWebJars(files, 
                                                externalCfgFiles, 
                                                edUris,
                                                false);
            }
            
            /**
             * <p>Remove bundles that are no longer registered.</p>
             */
            if (!existedUris.isEmpty()) {
                Enumeration eus = existedUris.elements();
                while (eus.hasMoreElements()) {
                    String existedUri = (String) eus.nextElement();
                    applicationArchivist.removeBundleDescriptor(
                            appForCreateEar.getWebBundleDescriptorByUri(existedUri));
                }
            }
            
            /**
             * <p>Restore the registered context roots.</p>
             */
            if (contextRoots.size() > 0) {
                // Each URI is handled on its own, so the arbitrary key order of the Hashtable does
                // not matter. Setting the roots after the adds and removals lets the saved EAR
                // carry the roots read from web.xml.
                Enumeration walUris = contextRoots.keys();
                while (walUris.hasMoreElements()) {
                    String uri = (String) walUris.nextElement();
                    String contextRoot = (String) contextRoots.get(uri);
                    WebBundleDescriptor webDesc = appForCreateEar.getWebBundleDescriptorByUri(uri);
                    webDesc.setContextRoot(contextRoot);
                }
            }
        } catch (LocalDeploymentException lde) {
            throw lde;
        } catch (SAXException saxe) {
            throw ExceptionUtil.convertSAXToLocalDeployment(saxe);
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
    
    /**
     * <p>Returns the JSP work directory of a web component.</p>
     * @param contextRoot context root of the web component
     * @return JSP work directory, or <code>null</code> if the application is not running
     * @throws LocalDeploymentException if the export fails
     */
    private File getJspWorkDirectory(String contextRoot) 
    throws LocalDeploymentException {
        try {
            // A stopped application never reaches the servlet deployer, so mServletDeployer is
            // used only while running.
            if (!mIsRunning) {
                return null;
            }
            com.elbelio.software.ejb.http.DeployInfo deployInfo = 
                new com.elbelio.software.ejb.http.DeployInfo();
            // The context root travels under the key "key_export_contextroot". A null directory
            // returned by exportWebComponent also makes the caller build the WAR without one.
            deployInfo.put(
                "key_export_contextroot", 
                contextRoot);
            return mServletDeployer.exportWebComponent(deployInfo);
        } catch (Exception e) {
            // Any export failure, including a runtime exception from the deployer, is converted
            // into a LocalDeploymentException.
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
    
    /**
     * <p>Adds the RAR files to the EAR file.</p>
     * @throws LocalDeploymentException if the RAR files cannot be added
     */
    private void addRarToEar() 
    throws LocalDeploymentException {
        try {
            ApplicationArchivist applicationArchivist = appForCreateEar.getApplicationArchivist();
            // Collects the archive URI of every connector already in the EAR; the leftovers are
            // removed at the end.
            Vector existedUris = new Vector();
            Set rarDescs = appForCreateEar.getRarDescriptors();
            Iterator rarDescIt = rarDescs.iterator();
            while (rarDescIt.hasNext()) {
                ConnectorDescriptor rarDesc = (ConnectorDescriptor) rarDescIt.next();
                existedUris.add(rarDesc.getArchivist().getArchiveUri());
            }
            
            Hashtable files = new Hashtable();
            Hashtable edUris = new Hashtable();
            Hashtable externalRaFiles = new Hashtable();
            
            File raXmlFile = null;
            Vector rarJarDescs = earDesc.getRars();
            FileInputStream raXmlFileInputStream = null;
            FileOutputStream raXmlFileOutputStream = null;
            Enumeration rarJarDescEnu = rarJarDescs.elements();
            while (rarJarDescEnu.hasMoreElements()) {
                try {
                    JarDescriptor rarJarDesc = (JarDescriptor) rarJarDescEnu.nextElement();
                    
                    URL rarJarUrl = null;
                    // With type 0 the RAR's jar URL is used; otherwise its extract path is turned
                    // into a file URL. The keep-as-is branch further down uses the jar URL in both
                    // cases.
                    if (type == 0) {
                        rarJarUrl = rarJarDesc.getJarURL();
                    } else {
                        rarJarUrl = new File(rarJarDesc.getExtractPath()).toURI().toURL();
                    }
                    URL xmlUrl = rarJarDesc.getCfgURL();
                    String rarUri = rarJarDesc.getOriginalName();
                    // The scrambler class name is handed to ScrambleTool so that ra.xml is read
                    // back as plain bytes before it is used.
                    String scramblerClass = rarJarDesc.getScramblerClassName();
                    /**
                     * <p>Replace a bundle already in the EAR file, keeping its external descriptor.</p>
                     */
                    if (existedUris.contains(rarUri)) {
                        ConnectorDescriptor rarDesc = 
                            appForCreateEar.getRarDescriptorByUri(rarUri);
                        applicationArchivist.removeBundleDescriptor(rarDesc);
                        existedUris.remove(rarUri);
                        String edUri = 
                            rarDesc.getArchivist().getExternalDescriptorArchiveUri();
                        if (edUri != null && edUri.length() != 0) {
                            edUris.put(rarUri, edUri);
                            File xmlFile = new File(httpDocDir, xmlUrl.getFile());
                            
                            // For a replaced connector with an external descriptor, an unscrambled
                            // copy of ra.xml is written to a new temporary file in tempDir, with a
                            // name such as ra.xml followed by digits and .tmp. That file is passed
                            // as its external descriptor.
                            raXmlFile = File.createTempFile("ra.xml", null, tempDir);
                            raXmlFileInputStream = new FileInputStream(xmlFile);
                            byte[] unscrambledData = ScrambleTool.getUnscrambledByteArrayFromStream(
                                    raXmlFileInputStream, scramblerClass);
                            raXmlFileOutputStream = new FileOutputStream(raXmlFile);
                            raXmlFileOutputStream.write(unscrambledData);
                            
                            externalRaFiles.put(rarUri, raXmlFile);
                        }
                    }
                    
                    /**
                     * <p>Build the RAR file from an unscrambled copy of ra.xml.</p>
                     */
                    File rarFile = null;
                    // Otherwise the RAR is rebuilt: an unscrambled ra.xml copy is written to
                    // tempDir, and createRar combines it with the archive at rarJarUrl.
                    if (!edUris.containsKey(rarUri)) {
                        File xmlFile = new File(httpDocDir, xmlUrl.getFile());
                        
                        raXmlFile = File.createTempFile("ra.xml", null, tempDir);
                        raXmlFileInputStream = new FileInputStream(xmlFile);
                        byte[] unscrambledData = ScrambleTool.getUnscrambledByteArrayFromStream(
                                raXmlFileInputStream, scramblerClass);
                        raXmlFileOutputStream = new FileOutputStream(raXmlFile);
                        raXmlFileOutputStream.write(unscrambledData);
                        
                        URL raXmlFileUrl = raXmlFile.toURI().toURL();
                        rarFile = new File(EarUtils.createRar(tempDir, raXmlFileUrl, rarJarUrl));
                    } else {
                        rarFile = new File(httpDocDir, rarJarDesc.getJarURL().getFile());
                    }
                    
                    files.put(rarUri, rarFile);
                } finally {
                    try {
                        if (raXmlFileInputStream != null) {
                            raXmlFileInputStream.close();
                        }
                        if (raXmlFileOutputStream != null) {
                            raXmlFileOutputStream.close();
                        }
                    } catch (IOException e) {

                        // A failure to close is only logged, so it cannot hide an exception from
                        // the body or stop the loop.
                        ExceptionLog.putStackTraceLog(e);
                    } 
                }
            }
            
            if (files.size() > 0) {
                // The unscrambled ra.xml copies are passed as the external descriptor files; no
                // class loader is involved.
                applicationArchivist.addRars(files, externalRaFiles, edUris);
            }
            
            /**
             * <p>Remove bundles that are no longer registered.</p>
             */
            if (!existedUris.isEmpty()) {
                Enumeration eus = existedUris.elements();
                while (eus.hasMoreElements()) {
                    String existedUri = (String) eus.nextElement();
                    applicationArchivist.removeBundleDescriptor(
                            appForCreateEar.getRarDescriptorByUri(existedUri));
                }
            }
        } catch (SAXException saxe) {
            throw ExceptionUtil.convertSAXToLocalDeployment(saxe);
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }

    /**
     * <p>Adds the application client jars to the EAR file.</p>
     * @throws LocalDeploymentException if the jars cannot be added
     */
    private void addAppClientJarToEar() 
    throws LocalDeploymentException {
        try {
            ApplicationArchivist applicationArchivist = appForCreateEar.getApplicationArchivist();
            // Collects the archive URI of every application client already in the EAR; the
            // leftovers are removed at the end.
            Vector existedUris = new Vector();
            Set appClientDesces = appForCreateEar.getApplicationClientDescriptors();
            Iterator appClientDescIt = appClientDesces.iterator();
            while (appClientDescIt.hasNext()) {
                ApplicationClientDescriptor appClientDesc = 
                    (ApplicationClientDescriptor) appClientDescIt.next();
                existedUris.add(appClientDesc.getArchivist().getArchiveUri());
            }
            Hashtable files = new Hashtable();
            Hashtable edUris = new Hashtable();
            Hashtable externalCfgFiles = new Hashtable();
            // Holds the file named by each descriptor's extended config URL. It is filled only for
            // replaced clients that kept an external descriptor, alongside externalCfgFiles.
            Hashtable externalExtCfgFiles = new Hashtable();
            
            Enumeration appClientDescs = earDesc.getApplicationClientJars().elements();
            while (appClientDescs.hasMoreElements()) {
                JarDescriptor jarDesc = (JarDescriptor) appClientDescs.nextElement();
                URL appClientJarUrl = jarDesc.getJarURL();
                URL xmlUrl = jarDesc.getCfgURL();
                URL ibmXmlUrl = jarDesc.getExCfgURL();
                String uri = jarDesc.getOriginalName();
                /**
                 * <p>Replace a bundle already in the EAR file, keeping its external descriptor.</p>
                 */
                if (existedUris.contains(uri)) {
                    ApplicationClientDescriptor appClientDesc = 
                        appForCreateEar.getApplicationClientDescriptorByUri(uri);
                    applicationArchivist.removeBundleDescriptor(appClientDesc);
                    existedUris.remove(uri);
                    String edUri = 
                        appClientDesc.getArchivist().getExternalDescriptorArchiveUri();
                    if (edUri != null && edUri.length() != 0) {
                        edUris.put(uri, edUri);
                        // Both descriptor files resolve under httpDocDir, so a null extended
                        // config URL would throw here; that exception is converted in the generic
                        // catch.
                        externalCfgFiles.put(uri, new File(httpDocDir, xmlUrl.getFile()));
                        externalExtCfgFiles.put(uri, new File(httpDocDir, ibmXmlUrl.getFile()));
                    }
                }

                File appClientFile = null;
                // Application clients ignore type and are always rebuilt from the config URL and
                // the jar URL.
                if (!edUris.containsKey(uri)) {
                    appClientFile = 
                        new File(EarUtils.createAppClientJar(tempDir, xmlUrl, appClientJarUrl));
                } else {
                    appClientFile = new File(httpDocDir, appClientJarUrl.getFile());
                }
                files.put(uri, appClientFile);
            }
            
            if (files.size() > 0) {
                // The archivist receives the client files, both sets of external descriptor files
                // and the external descriptor URIs, all keyed by module URI.
                applicationArchivist.addApplicationClientJars(
                        files, externalCfgFiles, externalExtCfgFiles, edUris);
            }
            
            /**
             * <p>Remove bundles that are no longer registered.</p>
             */
            if (!existedUris.isEmpty()) {
                Enumeration eus = existedUris.elements();
                while (eus.hasMoreElements()) {
                    String existedUri = (String) eus.nextElement();
                    // Clients that are not registered any more are removed after the new ones have
                    // been added.
                    applicationArchivist.removeBundleDescriptor(
                            appForCreateEar.getApplicationClientDescriptorByUri(existedUri));
                }
            }
        } catch (SAXException saxe) {
            throw ExceptionUtil.convertSAXToLocalDeployment(saxe);
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
        
    }

}
