/*
 * Reads an enterprise archive into an Application descriptor and writes one back. Opening checks
 * for application.xml, builds the Application with a fresh archivist on the ear, extracts the
 * libraries and every listed module into a new temporary directory beside the ear, then reads the
 * modules kind by kind and records each one's uri and alt-dd on its module archivist; the runtime
 * descriptor and ejb reference resolution come only after all modules are in. The add... methods
 * read new module files, register them in the application's archive maps and rewrite those ear
 * entries along with a regenerated application.xml. save rebuilds the whole ear in a temporary
 * file, rewriting each module from its current descriptor, then renames that file over the target.
 * The classLoader field is shared state: getClassLoader fills it lazily from the extracted jars,
 * and addEjbJars swaps it while jars are read.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.xml.ApplicationNode;
import com.sun.enterprise.deployment.xml.DocumentHolder;
import com.sun.enterprise.deployment.xml.ParseException;
import com.sun.enterprise.deployment.xml.RuntimeDescriptorNode;
import com.sun.enterprise.deployment.xml.XMLUtils2;
import com.sun.enterprise.util.JarClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

/**
 * Archivist of an enterprise archive (.ear): reads META-INF/application.xml into the Application
 * descriptor, opens the modules it lists (ejb jars, web modules, application clients and
 * resource adapters) and writes the application back. The modules stay inside the ear; a module
 * archivist that needs its own file has it extracted by extractBundleToFile.
 */
public class ApplicationArchivist extends Archivist {

    /**
     * Entry name of the application deployment descriptor
     */
    public static final String DEPLOYMENT_DESCRIPTOR_ENTRY = "META-INF/application.xml";

    /**
     * Entry name of the runtime deployment descriptor
     */
    public static final String RUNTIME_DESCRIPTOR_ENTRY = "META-INF/sun-j2ee-ri.xml";

    /**
     * Put on the list of names that save writes itself, next to the two descriptor entries, before
     * that list goes to writeEntriesToOutput.
     */
    private static final String MANIFEST_ENTRY = "META-INF/MANIFEST.MF";

    /**
     * The descriptor this archivist reads into and writes from; every archive map and module list
     * used below belongs to it.
     */
    private Application application;

    /**
     * Class loader over the modules and libraries of the application
     */
    private ClassLoader classLoader;

    /**
     * Set by the module readers when they asked for the application's class loader.
     */
    public boolean isNeedsClassLoader = false;

    /**
     * Directory the modules of the opened ear are extracted to; removed by the callers.
     */
    private File openEarForTempDir;

    public ApplicationArchivist(File applicationFile, Application application) {
        this(applicationFile.getPath(), application);
    }

    public ApplicationArchivist(String applicationUri, Application application) {
        // The second argument to super is true when the uri does not name an existing regular
        // file, for example a directory or a path where no ear has been written yet.
        super(applicationUri, !new File(applicationUri).isFile());
        this.application = application;
    }

    public Descriptor getDescriptor() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Rebuilt from the archive uri on each call, so after setApplicationFile or setHasArchive
     * every later read and write uses the new path.
     */
    public File getApplicationFile() {
        return new File(getArchiveUri());
    }

    public void setApplicationFile(File file) {
        setArchiveUri(file.getPath());
    }

    /**
     * Stays null on an archivist that was not made by the static open; getClassLoader then finds
     * no jars to add.
     */
    public File getOpenEarForTempDir() {
        return openEarForTempDir;
    }

    /**
     * The application's own table, not a copy made here: it maps a module uri to its alt-dd entry,
     * or to "" when there is none, as the add methods store it.
     */
    public Hashtable getWebBundleArchiveMap() {
        return application.getWebBundleArchiveMap();
    }

    public Hashtable getEjbBundleArchiveMap() {
        return application.getEjbBundleArchiveMap();
    }

    /**
     * A non-null loader set here is returned unchanged by getClassLoader, which then builds no
     * loader of its own.
     */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * The class loader of the application: when none was set, one over the jars of the opened
     * ear (the ejb jars, application clients and libraries extracted when it was opened).
     */
    public ClassLoader getClassLoader() {
        // Built only once; jars extracted later are not added to a loader that already exists.
        if (classLoader == null) {
            // If adding a jar throws IOException the field stays null, so this call returns null
            // and the next call tries again from the start.
            try {
                JarClassLoader jcl = new JarClassLoader();
                // Without an opened ear the loader is made with no jars at all.
                if (openEarForTempDir != null) {
                    addJars(jcl, openEarForTempDir);
                }
                classLoader = jcl;
            } catch (IOException ioe) {
            }
        }
        return classLoader;
    }

    /**
     * Walks the directory tree depth first. Only names ending in ".jar" are added, so .war and
     * .rar modules are never on this loader; listFiles returns null for a path that is not a
     * readable directory, and that branch adds nothing.
     */
    private static void addJars(JarClassLoader jcl, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                addJars(jcl, files[i]);
            } else if (files[i].getName().endsWith(".jar")) {
                jcl.addJar(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * The module uri of a bundle of this application.
     */
    private static String getModuleUri(BundleDescriptor bundle) {
        // Takes the archive uri of the bundle's own module archivist; lookups in this class
        // compare that value with entry names in the ear.
        return bundle.getArchivist().getArchivist().getArchiveUri();
    }

    /*
     * ---------------------------------------------------------------- opening an ear
     */

    public static Application open(File appJar) throws IOException, ArchiveException {
        try {
            // Resolve references, no class loader of the caller, default context roots on,
            // annotations off; a SAXParseException is wrapped in this package's ParseException so
            // only the declared exceptions reach the caller.
            return open(appJar, true, null, false, true, false);
        } catch (SAXParseException e) {
            throw new ParseException(e);
        }
    }

    public static Application open(File jarFile, ClassLoader cl) throws IOException, ArchiveException {
        try {
            // Same defaults as the one-argument form, but the caller's loader becomes the
            // application's class loader.
            return open(jarFile, true, cl, false, true, false);
        } catch (SAXParseException e) {
            throw new ParseException(e);
        }
    }

    public static Application open(File jarFile, boolean resolveReference, ClassLoader classLoader,
                                   boolean ejbsAreResolved, boolean addDefaultRoot)
        throws IOException, ArchiveException, SAXParseException {
        // The five-argument form reads no annotations.
        return open(jarFile, resolveReference, classLoader, ejbsAreResolved, addDefaultRoot, false);
    }

    /**
     * Opens the ear: reads application.xml and the runtime descriptor, extracts each module it
     * lists into a temporary directory and opens it, and adds it to the application.
     *
     * @param resolveReference whether the ejb references are resolved once all modules are in
     * @param classLoader the class loader of the application, null for one over its jars
     * @param ejbsAreResolved whether the ejb references were resolved already (no resolution then)
     * @param addDefaultRoot whether a web module without context root gets its uri as root
     * @param needImportedEjbs whether the modules' annotations are applied
     */
    public static Application open(File jarFile, boolean resolveReference, ClassLoader classLoader,
                                   boolean ejbsAreResolved, boolean addDefaultRoot, boolean needImportedEjbs)
        throws IOException, ArchiveException, SAXParseException {
        checkExists(jarFile);
        // Opened as a JarFile so that its manifest can be read; the finally below closes it on
        // every path, failures included.
        JarFile ear = new JarFile(jarFile);
        try {
            // A file without application.xml is rejected here, before any temporary directory has
            // been made.
            ZipEntry dd = ear.getEntry(DEPLOYMENT_DESCRIPTOR_ENTRY);
            if (dd == null) {
                throw new IOException(MessageCreator.getMessage("ApplicationArchivist.open.entry",
                    new String[] {DEPLOYMENT_DESCRIPTOR_ENTRY, jarFile.toString()}));
            }
            // The archivist used from here on is the one readApplication hung on the new
            // Application, so the fields set below travel with the Application that is returned.
            Application application = readApplication(XMLUtils2.getDocumentHolder(ear, dd, XMLUtils2.APP_TYPE, false),
                                                       jarFile.getPath());
            ApplicationArchivist archivist = application.getApplicationArchivist().getApplicationArchivist();
            // The manifest class path has to be in place before getLibraryJarUris runs, because
            // that method matches entry names against it.
            archivist.setManifestClasspaths(ear.getManifest());
            // A null loader keeps the lazy one from getClassLoader, built over the jars extracted
            // below.
            archivist.classLoader = classLoader;
            // A new, uniquely named directory in the directory getDirectory gives for the ear;
            // each open gets its own.
            archivist.openEarForTempDir = createTempDir(getDirectory(jarFile));

            // Looked up while the ear is open, but read only after the modules are added, so the
            // application it updates already holds them.
            ZipEntry runtime = ear.getEntry(RUNTIME_DESCRIPTOR_ENTRY);

            // the libraries first, so the class loader sees them when the modules are read
            for (Iterator i = archivist.getLibraryJarUris(ear).iterator(); i.hasNext();) {
                String uri = (String) i.next();
                // Each library is written under the temporary directory at its own path inside the
                // ear; the entry is never null because its name came from the ear's entry list.
                extract(ear, ear.getEntry(uri), resolveInside(archivist.openEarForTempDir, uri));
            }
            // every module is extracted before any is read, so the class loader sees them all
            Set modules = archivist.getModuleUris();
            for (Iterator i = modules.iterator(); i.hasNext();) {
                // extractModule skips a target that already exists, so the second call per uri in
                // openModules reuses this file rather than extracting it again.
                archivist.extractModule(ear, (String) i.next());
            }
            archivist.openModules(ear, needImportedEjbs);

            if (addDefaultRoot) {
                for (Iterator i = application.getWebBundleDescriptors().iterator(); i.hasNext();) {
                    WebBundleDescriptor web = (WebBundleDescriptor) i.next();
                    // openModules has already given each web module the root from application.xml;
                    // this fills in only the ones still null or empty.
                    if (web.getContextRoot() == null || web.getContextRoot().length() == 0) {
                        // For example, a module at "web/shop.war" with no root gets "shop".
                        web.setContextRoot(getDefaultContextRoot(getModuleUri(web)));
                    }
                }
            }
            if (runtime != null) {
                InputStream in = ear.getInputStream(runtime);
                try {
                    readRuntimeInfo(in, application);
                } finally {
                    in.close();
                }
            }
            // Skipped when the caller asked for no resolution or says the references were resolved
            // already.
            if (resolveReference && !ejbsAreResolved) {
                application.resolveAllEjbReferenceDescriptor();
            }
            application.doneOpening();
            return application;
        } finally {
            ear.close();
        }
    }

    /**
     * A web module without context root takes its uri without the .war extension.
     */
    private static String getDefaultContextRoot(String webUri) {
        // Example: "web/shop.war" becomes "shop.war" after the last slash, and the last dot at
        // index 4 then gives "shop"; "site" has neither and comes back unchanged; "a.b.war" gives
        // "a.b" because only the last dot counts.
        String root = webUri;
        int slash = root.lastIndexOf('/');
        if (slash != -1) {
            root = root.substring(slash + 1);
        }
        int dot = root.lastIndexOf('.');
        return dot == -1 ? root : root.substring(0, dot);
    }

    /**
     * Builds the Application from application.xml and gives it an archivist on the ear.
     */
    private static Application readApplication(DocumentHolder holder, String earPath) throws ParseException {
        // Only the first "application" node is used; if there is none, a ParseException is thrown
        // before any descriptor is built.
        Node appNode = XMLUtils2.getFirstNodeUnder(holder.getDocument(), "application");
        if (appNode == null) {
            throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));
        }
        // The document's version is passed along with the node, so the descriptor is built for the
        // version the file declares.
        Application application = Application.newInstanceFromNode(appNode, holder.getVersion());
        // Each Application read here gets a new archivist on the ear path; open and openEjbJarDir
        // depend on finding their archivist through the Application this way.
        application.setApplicationArchivist(new ApplicationArchivist(earPath, application));
        return application;
    }

    /**
     * Extracts and opens every module application.xml lists, from its alt-dd when it has one.
     */
    private void openModules(JarFile ear, boolean processAnnotations)
        throws IOException, ArchiveException, SAXParseException {
        // Four passes in a fixed order: ejb jars, web modules, application clients, then resource
        // adapters. Map values must be non-null, since length() is called on each one; "" means no
        // alt-dd.
        for (Enumeration e = application.getEjbBundleArchiveMap().keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            String altDD = (String) application.getEjbBundleArchiveMap().get(uri);
            // The module is extracted even when an alt-dd is present, so a missing module entry
            // fails with IOException in both cases.
            File module = extractModule(ear, uri);
            EjbBundleDescriptor ejb;
            if (altDD.length() != 0) {
                // With an alt-dd, the descriptor comes from that separate ear entry, extracted by
                // its own uri, rather than from the module.
                ejb = EjbBundleArchivist.openEjbJarXml(uri, extractModule(ear, altDD));
            } else {
                // This archivist is passed to the module reader, so the module is read with the
                // application's archivist at hand.
                ejb = EjbBundleArchivist.open(module, this, false, processAnnotations);
            }
            addModule(ejb, uri, altDD);
            application.addEjbBundleDescriptor(ejb);
        }
        for (Enumeration e = application.getWebBundleArchiveMap().keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            String altDD = (String) application.getWebBundleArchiveMap().get(uri);
            File module = extractModule(ear, uri);
            WebBundleDescriptor web;
            if (altDD.length() != 0) {
                web = WebBundleArchivist.openWebXml(uri, extractModule(ear, altDD));
            } else {
                web = WebBundleArchivist.open(module, this, false, processAnnotations);
            }
            // The root named in application.xml replaces whatever the module reader set, for every
            // web module.
            web.setContextRoot(application.getContextRootFor(uri));
            addModule(web, uri, altDD);
            application.addWebBundleDescriptor(web);
        }
        for (Enumeration e = application.getApplicationClientDescriptorArchiveMap().keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            String altDD = (String) application.getApplicationClientDescriptorArchiveMap().get(uri);
            File module = extractModule(ear, uri);
            ApplicationClientDescriptor client;
            if (altDD.length() != 0) {
                client = ApplicationClientArchivist.openApplicationClientXml(uri, extractModule(ear, altDD));
            } else {
                // The client and connector readers get no annotation flag; only ejb and web
                // modules use processAnnotations.
                client = ApplicationClientArchivist.open(module, false);
            }
            addModule(client, uri, altDD);
            application.addApplicationClientDescriptor(client);
        }
        for (Enumeration e = application.getRarDescriptorArchiveMap().keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            String altDD = (String) application.getRarDescriptorArchiveMap().get(uri);
            File module = extractModule(ear, uri);
            ConnectorDescriptor rar;
            if (altDD.length() != 0) {
                rar = ConnectorArchivist.openRaXml(uri, extractModule(ear, altDD));
            } else {
                rar = ConnectorArchivist.open(module, false);
            }
            addModule(rar, uri, altDD);
            application.addRarDescriptor(rar);
        }
    }

    /**
     * The module archivist names the module by its uri in the ear, and its alt-dd if any; the
     * module has an archive, the entry of the ear.
     */
    private static void addModule(BundleDescriptor bundle, String uri, String altDD) {
        // The module's own archivist is marked as having an archive named by the module's uri
        // inside the ear.
        Archivist moduleArchivist = bundle.getArchivist().getArchivist();
        moduleArchivist.setHasArchive(true, uri);
        // Both null, from the add methods, and "", from the archive maps, mean no alt-dd, so
        // nothing is recorded for either.
        if (altDD != null && altDD.length() != 0) {
            moduleArchivist.setExternalDescriptorArchiveUri(altDD);
        }
    }

    private File extractModule(JarFile ear, String uri) throws IOException {
        // The entry is checked first; a missing uri throws IOException naming the uri and the ear.
        ZipEntry entry = ear.getEntry(uri);
        if (entry == null) {
            throw new IOException(MessageCreator.getMessage("ApplicationArchivist.open.entry",
                new String[] {uri, ear.getName()}));
        }
        File target = resolveInside(openEarForTempDir, uri);
        // An existing regular file at the target is kept, so a uri is extracted once per temporary
        // directory and repeat calls return the same File.
        if (!target.isFile()) {
            extract(ear, entry, target);
        }
        return target;
    }

    private static void extract(ZipFile zip, ZipEntry entry, File target) throws IOException {
        // Makes the parent directories for nested uris such as "lib/util.jar"; the result is not
        // checked, so if they cannot be made, FileOutputStream is what fails.
        target.getParentFile().mkdirs();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            copy(new BufferedInputStream(zip.getInputStream(entry)), out);
        } finally {
            // The output is closed even when the copy fails.
            out.close();
        }
    }

    private static File createTempDir(File directory) throws IOException {
        // createTempFile gives a unique name in the directory; that file is then deleted and
        // remade as a directory under the same name, and if either step fails, IOException is
        // thrown.
        File dir = File.createTempFile("ear", ".dir", directory);
        if (!dir.delete() || !dir.mkdir()) {
            throw new IOException(MessageCreator.getMessage("ApplicationArchivist.createTempDir",
                new String[] {dir.toString()}));
        }
        return dir;
    }

    /**
     * Reads the runtime descriptor into the application.
     */
    private static void readRuntimeInfo(InputStream in, Application application) {
        RuntimeDescriptorNode node = RuntimeDescriptorNode.read(in);
        // A null node leaves the application unchanged.
        if (node != null) {
            node.updateRuntimeInformation(application);
        }
    }

    /*
     * ---------------------------------------------------------------- reading descriptor files
     */

    public static Application openApplicationXml(String jarFileName, File applicationFile)
        throws IOException, SAXParseException, ArchiveException {
        // Resolves ejb references by default.
        return openApplicationXml(jarFileName, applicationFile, true);
    }

    /**
     * Builds the Application from an application.xml file; its archivist stands for the ear
     * named jarName. The modules are added with the open...Xml methods.
     */
    public static Application openApplicationXml(String jarName, File inputFile, boolean resolveReference)
        throws IOException, SAXParseException, ArchiveException {
        // Only the application document is read: the archive maps come from it, but no module
        // descriptors are added, so resolution here sees only what the application already holds.
        checkExists(inputFile);
        Application application = readApplication(
            XMLUtils2.getDocumentHolder(inputFile, XMLUtils2.APP_TYPE, false), jarName);
        if (resolveReference) {
            application.resolveAllEjbReferenceDescriptor();
        }
        return application;
    }

    public static Application openRuntimeXml(File runtimeXmlFile, Application application)
        throws IOException, SAXParseException, ArchiveException {
        checkExists(runtimeXmlFile);
        // The stream is closed in the finally even when reading the descriptor fails.
        InputStream in = new BufferedInputStream(new FileInputStream(runtimeXmlFile));
        try {
            readRuntimeInfo(in, application);
        } finally {
            in.close();
        }
        return application;
    }

    public static Application openEjbJarXml(String ejbJarName, File ejbJarFile, Application application)
        throws IOException, SAXParseException, ArchiveException {
        return openEjbJarXml(ejbJarName, ejbJarFile, true, application);
    }

    public static Application openEjbJarXml(String ejbJarName, File ejbJarFile, boolean resolveReference,
                                            Application application)
        throws IOException, SAXParseException, ArchiveException {
        // The descriptor comes from the ejb-jar.xml file alone; after it is added, references are
        // resolved across the whole application.
        return addEjbBundle(EjbBundleArchivist.openEjbJarXml(ejbJarName, ejbJarFile), application, resolveReference);
    }

    public static Application openEjbJarXmls(String ejbJarName, File ejbJarFile, File sunEjbJarFile,
                                             Application application)
        throws IOException, SAXParseException, ArchiveException {
        // This form always resolves references after adding.
        return addEjbBundle(EjbBundleArchivist.openEjbJarXmls(ejbJarName, ejbJarFile, sunEjbJarFile),
                            application, true);
    }

    /**
     * As the four-argument form; the annotations of the classes under ddXmlFile (the module's
     * directory), loaded by cl, then override the descriptor.
     */
    public static Application openEjbJarXmls(String ejbJarName, File ejbJarFile, File sunEjbJarFile, File ddXmlFile,
                                             Application application, ClassLoader cl)
        throws IOException, SAXParseException, ArchiveException {
        // Runs only when ddXmlFile is given: the annotation archivist changes the ejb descriptor
        // in place, using the classes cl loads, before the descriptor is added.
        EjbBundleDescriptor ejb = EjbBundleArchivist.openEjbJarXmls(ejbJarName, ejbJarFile, sunEjbJarFile);
        if (ddXmlFile != null) {
            com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist bArchivist =
                new com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist(ejbJarName, ddXmlFile, ejb);
            bArchivist.setAnnotation(ejb, cl);
        }
        return addEjbBundle(ejb, application, true);
    }

    public static Application openEjbJarDir(String ejbJarName, File ejbJarDirectoryFile, Application application)
        throws IOException, SAXParseException, ArchiveException {
        return openEjbJarDir(ejbJarName, ejbJarDirectoryFile, application, true);
    }

    public static Application openEjbJarDir(String ejbJarName, File ejbJarDirectoryFile, Application application,
                                            boolean resolveReference)
        throws IOException, SAXParseException, ArchiveException {
        // The directory reader gets the archivist of the Application passed in, not an archivist
        // of this class.
        EjbBundleDescriptor ejb = EjbBundleArchivist.openEjbJarDir(ejbJarName,
            application.getApplicationArchivist().getApplicationArchivist(), ejbJarDirectoryFile);
        return addEjbBundle(ejb, application, resolveReference);
    }

    /**
     * Resolution covers the whole application each time, so adding n bundles one at a time
     * resolves n times.
     */
    private static Application addEjbBundle(EjbBundleDescriptor ejb, Application application, boolean resolveReference) {
        application.addEjbBundleDescriptor(ejb);
        if (resolveReference) {
            application.resolveAllEjbReferenceDescriptor();
        }
        return application;
    }

    public static Application openWebXml(String webjarName, File webjarFile, Application application)
        throws IOException, SAXParseException, ArchiveException {
        return openWebXml(webjarName, webjarFile, true, application);
    }

    public static Application openWebXml(String webjarName, File webjarFile, boolean resolveReference,
                                         Application application)
        throws IOException, SAXParseException, ArchiveException {
        return addWebBundle(WebBundleArchivist.openWebXml(webjarName, webjarFile), webjarName, application);
    }

    public static Application openWebXmls(String webjarName, File webjarFile, File sunDDFile, Application application)
        throws IOException, SAXParseException, ArchiveException {
        return addWebBundle(WebBundleArchivist.openWebXmls(webjarName, webjarFile, sunDDFile), webjarName, application);
    }

    /**
     * As the four-argument form; the annotations of the classes under ddFile (the module's
     * directory), loaded by cl, then override the descriptor.
     */
    public static Application openWebXmls(String webjarName, File webjarFile, File sunDDFile, File ddFile,
                                          Application application, ClassLoader cl)
        throws IOException, SAXParseException, ArchiveException {
        WebBundleDescriptor web = WebBundleArchivist.openWebXmls(webjarName, webjarFile, sunDDFile);
        if (ddFile != null) {
            // The annotation pass changes the web descriptor in place before it is added; it runs
            // only when a module directory is given.
            com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist wba =
                new com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist(webjarName, web);
            wba.setAnnotation(web, ddFile, cl);
        }
        return addWebBundle(web, webjarName, application);
    }

    public static Application openWebDir(String webjarName, File webjarDirectory, Application application)
        throws IOException, SAXParseException, ArchiveException {
        return openWebDir(webjarName, webjarDirectory, application, true);
    }

    public static Application openWebDir(String webjarName, File webjarDirectory, Application application,
                                         boolean resolveReference)
        throws IOException, SAXParseException, ArchiveException {
        return addWebBundle(WebBundleArchivist.openWebDir(webjarName, application.getApplicationArchivist().getApplicationArchivist(), webjarDirectory),
                            webjarName, application);
    }

    private static Application addWebBundle(WebBundleDescriptor web, String uri, Application application) {
        application.addWebBundleDescriptor(web);
        return application;
    }

    public static Application openApplicationClientXml(String clientJarName, File clientJarFile, Application application)
        throws IOException, SAXParseException, ArchiveException {
        // The client descriptor is read from its xml alone and added; no reference resolution
        // follows.
        application.addApplicationClientDescriptor(
            ApplicationClientArchivist.openApplicationClientXml(clientJarName, clientJarFile));
        return application;
    }

    /**
     * Reads the runtime descriptor of the application client of that uri, already added.
     */
    public static Application openApplicationClientRuntimeXml(String clientJarName, File clientJarFile,
                                                              Application application)
        throws IOException, SAXParseException, ArchiveException {
        // The cast requires getApplicationClientByUri to return the client added earlier under
        // clientJarName; its runtime information is then read into that descriptor in place.
        ApplicationClientArchivist.openApplicationClientRuntimeXml(clientJarFile,
            (ApplicationClientDescriptor) application.getApplicationClientByUri(clientJarName));
        return application;
    }

    public static Application openRaXml(String rarName, File inputFile, Application application, String rarURI)
        throws IOException, SAXParseException, ArchiveException {
        ConnectorDescriptor rar = ConnectorArchivist.openRaXml(rarName, inputFile);
        // The connector archivist's archive uri becomes rarURI, so later lookups by module uri
        // find the module under rarURI rather than under rarName.
        rar.getArchivist().getArchivist().setArchiveUri(rarURI);
        application.addRarDescriptor(rar);
        return application;
    }

    /*
     * ---------------------------------------------------------------- adding modules to the ear
     */

    /**
     * Starts the ear file of a new application: application.xml, the runtime descriptor and the
     * manifest.
     */
    public void initApplicationJar() throws IOException {
        File ear = getApplicationFile();
        // FileOutputStream creates or truncates the ear, so any earlier content of the file is
        // lost.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(ear)));
        try {
            writeDeploymentInfo(out);
            writeManifest(createManifest(), out);
        } finally {
            out.close();
        }
        // Reached only when all three entries were written and the stream closed; this archivist
        // then stands for the new file.
        setHasArchive(true, ear.getPath());
    }

    public Vector addEjbJars(Hashtable ejbJars, Hashtable externalDescriptors, Hashtable altDDUris,
                             URLClassLoader urlClassLoader)
        throws IOException, ArchiveException, SAXParseException {
        // The loader passed in stays the application's class loader afterwards.
        return addEjbJars(ejbJars, externalDescriptors, altDDUris, urlClassLoader, true);
    }

    /**
     * Adds ejb jars to the application and its ear.
     *
     * @param ejbJars module uri to the ejb jar file
     * @param externalDescriptors module uri to the ejb-jar.xml kept outside the module
     * @param altDDUris module uri to the ear entry of that external descriptor (alt-dd)
     * @param urlClassLoader loader over the classes of the jars, used while they are read
     * @param ldAttach whether the loader stays the application's loader afterwards
     * @return the ejb bundle descriptors added
     */
    public Vector addEjbJars(Hashtable ejbJars, Hashtable externalDescriptors, Hashtable altDDUris,
                             URLClassLoader urlClassLoader, boolean ldAttach)
        throws IOException, ArchiveException, SAXParseException {
        // While jars are read, getClassLoader returns the loader passed in; with null, as
        // addEjbJar passes, getClassLoader builds its lazy loader in the middle of the loop
        // instead.
        ClassLoader previous = classLoader;
        classLoader = urlClassLoader;
        Vector added = new Vector();
        Hashtable entries = new Hashtable();
        try {
            for (Enumeration e = ejbJars.keys(); e.hasMoreElements();) {
                String uri = (String) e.nextElement();
                File jar = (File) ejbJars.get(uri);
                // A uri listed in altDDUris is read from its external descriptor file, which
                // externalDescriptors must then hold; that file goes into the ear under its alt-dd
                // uri.
                String altDD = (String) altDDUris.get(uri);
                EjbBundleDescriptor ejb;
                if (altDD != null) {
                    File dd = (File) externalDescriptors.get(uri);
                    ejb = EjbBundleArchivist.openEjbJarXml(uri, dd);
                    entries.put(altDD, dd);
                } else {
                    ejb = EjbBundleArchivist.open(jar, this);
                }
                addModule(ejb, uri, altDD);
                // "" is stored when there is no alt-dd, matching what openModules expects to find
                // in the map.
                application.getEjbBundleArchiveMap().put(uri, altDD == null ? "" : altDD);
                application.addEjbBundleDescriptor(ejb);
                // The module jar is stored under its uri even when its descriptor came from an
                // alt-dd.
                entries.put(uri, jar);
                added.add(ejb);
            }
        } finally {
            // The finally runs on failure too: with ldAttach false the earlier loader comes back.
            // Bundles added before a failure stay in the application, but writeModules is not
            // reached, so the ear is left as it was.
            classLoader = ldAttach ? urlClassLoader : previous;
        }
        // All new entries and the new application.xml go into the ear in a single updateFiles
        // call.
        writeModules(entries);
        return added;
    }

    public Vector addWebJars(Hashtable webJars, Hashtable externalDescriptors, Hashtable altDDUris)
        throws IOException, ArchiveException, SAXParseException {
        // The annotations of the web modules are read by default.
        return addWebJars(webJars, externalDescriptors, altDDUris, true);
    }

    /**
     * Adds web modules to the application and its ear, as addEjbJars; the callers set the
     * context roots afterwards.
     *
     * @param processAnnotations whether the annotations of the module's classes are read
     */
    public Vector addWebJars(Hashtable webJars, Hashtable externalDescriptors, Hashtable altDDUris,
                             boolean processAnnotations)
        throws IOException, ArchiveException, SAXParseException {
        // No class loader is swapped here, unlike in addEjbJars.
        Vector added = new Vector();
        Hashtable entries = new Hashtable();
        for (Enumeration e = webJars.keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            File war = (File) webJars.get(uri);
            String altDD = (String) altDDUris.get(uri);
            WebBundleDescriptor web;
            if (altDD != null) {
                File dd = (File) externalDescriptors.get(uri);
                web = WebBundleArchivist.openWebXml(uri, dd);
                entries.put(altDD, dd);
            } else {
                web = WebBundleArchivist.open(war, this, false, processAnnotations);
            }
            addModule(web, uri, altDD);
            application.getWebBundleArchiveMap().put(uri, altDD == null ? "" : altDD);
            application.addWebBundleDescriptor(web);
            entries.put(uri, war);
            added.add(web);
        }
        writeModules(entries);
        return added;
    }

    public Vector addRars(Hashtable rars, Hashtable externalDescriptors, Hashtable altDDUris)
        throws IOException, ArchiveException, SAXParseException {
        Vector added = new Vector();
        Hashtable entries = new Hashtable();
        for (Enumeration e = rars.keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            File rarFile = (File) rars.get(uri);
            String altDD = (String) altDDUris.get(uri);
            ConnectorDescriptor rar;
            if (altDD != null) {
                File dd = (File) externalDescriptors.get(uri);
                rar = ConnectorArchivist.openRaXml(uri, dd);
                entries.put(altDD, dd);
            } else {
                // Without an alt-dd the connector is read from its own file, and annotations play
                // no part.
                rar = ConnectorArchivist.open(rarFile, false);
            }
            addModule(rar, uri, altDD);
            application.getRarDescriptorArchiveMap().put(uri, altDD == null ? "" : altDD);
            application.addRarDescriptor(rar);
            entries.put(uri, rarFile);
            added.add(rar);
        }
        writeModules(entries);
        return added;
    }

    /**
     * Adds application clients to the application and its ear, as addEjbJars; a client with an
     * external descriptor also has its external runtime descriptor read.
     *
     * @param externalRuntimeDescriptors module uri to the client's runtime descriptor kept outside
     */
    public Vector addApplicationClientJars(Hashtable clientJars, Hashtable externalDescriptors,
                                           Hashtable externalRuntimeDescriptors, Hashtable altDDUris)
        throws IOException, ArchiveException, SAXParseException {
        Vector added = new Vector();
        Hashtable entries = new Hashtable();
        for (Enumeration e = clientJars.keys(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            File jar = (File) clientJars.get(uri);
            String altDD = (String) altDDUris.get(uri);
            ApplicationClientDescriptor client;
            if (altDD != null) {
                File dd = (File) externalDescriptors.get(uri);
                client = ApplicationClientArchivist.openApplicationClientXml(uri, dd);
                // The runtime descriptor is optional and read only in the alt-dd case, into the
                // client just read; without an alt-dd the client reader gets the whole jar.
                File runtime = (File) externalRuntimeDescriptors.get(uri);
                if (runtime != null) {
                    ApplicationClientArchivist.openApplicationClientRuntimeXml(runtime, client);
                }
                entries.put(altDD, dd);
            } else {
                client = ApplicationClientArchivist.open(jar, false);
            }
            addModule(client, uri, altDD);
            application.getApplicationClientDescriptorArchiveMap().put(uri, altDD == null ? "" : altDD);
            application.addApplicationClientDescriptor(client);
            entries.put(uri, jar);
            added.add(client);
        }
        writeModules(entries);
        return added;
    }

    /**
     * Single module forms used by Application.add...File: the module is stored under its file
     * name.
     */
    public void addEjbJar(File file) throws IOException, ArchiveException, SAXParseException {
        Hashtable jars = new Hashtable();
        // Stored under the bare file name: "/tmp/build/orders.jar" becomes "orders.jar".
        jars.put(file.getName(), file);
        // No loader and ldAttach false, so the application's class loader is the same before and
        // after the call.
        addEjbJars(jars, new Hashtable(), new Hashtable(), null, false);
    }

    public void addWebJar(File file) throws IOException, ArchiveException, SAXParseException {
        Hashtable jars = new Hashtable();
        jars.put(file.getName(), file);
        // The three-argument form reads the annotations.
        addWebJars(jars, new Hashtable(), new Hashtable());
    }

    /**
     * @param libraries the uris of the libraries the rar brings (added to the manifest class path)
     * @param rarUri the uri the rar is stored under, null for its file name
     */
    public void addRar(File file, Set libraries, String rarUri) throws IOException, ArchiveException, SAXParseException {
        Hashtable rars = new Hashtable();
        // For example, rarUri "adapters/mail.rar" stores the file under that path, while null
        // stores it under the file's own name.
        rars.put(rarUri == null ? file.getName() : rarUri, file);
        // The library uris go into the inherited manifest class path before the ear is rewritten;
        // this method does not check that those entries exist.
        manifestClasspath.addAll(libraries);
        addRars(rars, new Hashtable(), new Hashtable());
    }

    public void addApplicationClientJar(File file, Set libraries) throws IOException, ArchiveException, SAXParseException {
        Hashtable jars = new Hashtable();
        jars.put(file.getName(), file);
        manifestClasspath.addAll(libraries);
        addApplicationClientJars(jars, new Hashtable(), new Hashtable(), new Hashtable());
    }

    /**
     * Writes the module files and the new application.xml into the ear.
     */
    private void writeModules(Hashtable entries) throws IOException {
        // The temporary application.xml is made next to the ear and generated from the current
        // application, so it already lists the modules just added.
        File dd = File.createTempFile("application", ".xml", getDirectory(getApplicationFile()));
        try {
            writeDocumentToXmlFile(ApplicationNode.getDocument(application), dd);
            // This also adds to the caller's table; removeBundleDescriptor passes an empty table,
            // so only application.xml is rewritten.
            entries.put(DEPLOYMENT_DESCRIPTOR_ENTRY, dd);
            updateFiles(entries);
        } finally {
            // The temporary descriptor is deleted whether or not the update succeeded.
            dd.delete();
        }
    }

    /**
     * Removes the module from the application, and its entries (module and alt-dd) from the ear.
     */
    public void removeBundleDescriptor(BundleDescriptor bundle) throws IOException {
        // The uri is read before the bundle is removed from the application.
        String uri = getModuleUri(bundle);
        Vector entries = new Vector();
        entries.add(uri);
        String altDD = bundle.getArchivist().getArchivist().getExternalDescriptorArchiveUri();
        if (altDD != null && altDD.length() != 0) {
            entries.add(altDD);
        }
        // A bundle of none of the four kinds stays in the application and its maps, but its
        // entries are still removed from the ear below.
        if (bundle instanceof EjbBundleDescriptor) {
            application.removeEjbBundleDescriptor((EjbBundleDescriptor) bundle);
            application.getEjbBundleArchiveMap().remove(uri);
        } else if (bundle instanceof WebBundleDescriptor) {
            application.removeWebBundleDescriptor((WebBundleDescriptor) bundle);
            application.getWebBundleArchiveMap().remove(uri);
        } else if (bundle instanceof ApplicationClientDescriptor) {
            application.removeApplicationClientDescriptor((ApplicationClientDescriptor) bundle);
            application.getApplicationClientDescriptorArchiveMap().remove(uri);
        } else if (bundle instanceof ConnectorDescriptor) {
            application.removeRarDescriptor((ConnectorDescriptor) bundle);
            application.getRarDescriptorArchiveMap().remove(uri);
        }
        // The ear is changed only when this archivist has an archive that exists as a file;
        // otherwise the removal happens in memory only.
        if (hasArchive() && getApplicationFile().isFile()) {
            removeEntries(entries);
            writeModules(new Hashtable());
        }
    }

    /**
     * Copies the module of the bundle out of the ear into the file.
     */
    public void extractBundleToFile(BundleDescriptor bundle, File destinationFile) throws IOException {
        // Each call opens the ear anew and closes it in the finally; save calls this once per
        // module.
        String uri = getModuleUri(bundle);
        ZipFile ear = new ZipFile(getApplicationFile());
        try {
            ZipEntry entry = ear.getEntry(uri);
            if (entry == null) {
                throw new IOException(MessageCreator.getMessage("ApplicationArchivist.open.entry",
                    new String[] {uri, ear.getName()}));
            }
            // Any existing destination file is overwritten, and its parent directories are created
            // as needed.
            extract(ear, entry, destinationFile);
        } finally {
            ear.close();
        }
    }

    /**
     * The entries of the ear that are library jars: the jars of the manifest class path and of
     * the library directory, that are no module.
     */
    public Set getLibraryJarUris() throws IOException {
        // Opens the ear itself and closes it again; the result is a HashSet, so its order is
        // unspecified.
        JarFile ear = new JarFile(getApplicationFile());
        try {
            return getLibraryJarUris(ear);
        } finally {
            ear.close();
        }
    }

    private Set getModuleUris() {
        // A HashSet, so a uri listed under two module kinds is counted once.
        Set modules = new HashSet();
        modules.addAll(application.getEjbBundleArchiveMap().keySet());
        modules.addAll(application.getWebBundleArchiveMap().keySet());
        modules.addAll(application.getApplicationClientDescriptorArchiveMap().keySet());
        modules.addAll(application.getRarDescriptorArchiveMap().keySet());
        return modules;
    }

    private Set getLibraryJarUris(JarFile ear) {
        Set modules = getModuleUris();
        String libDir = application.getLibraryDirectory();
        Set libraries = new HashSet();
        for (Enumeration e = ear.entries(); e.hasMoreElements();) {
            String name = ((ZipEntry) e.nextElement()).getName();
            // The name must end in ".jar" exactly, so .war and .rar entries never count, and a
            // module jar is never a library even when the manifest lists it.
            if (!name.endsWith(".jar") || modules.contains(name)) {
                continue;
            }
            // Example with library directory "lib": "lib/util.jar" counts; "lib/ext/x.jar" does
            // not, because indexOf finds a slash past index 4; a top-level "util.jar" counts only
            // if the manifest class path names it. An empty library directory turns off the
            // directory rule, and length() requires it to be non-null.
            if (manifestClasspath.contains(name)
                || (libDir.length() != 0 && name.startsWith(libDir + "/") && name.indexOf('/', libDir.length() + 1) == -1)) {
                libraries.add(name);
            }
        }
        return libraries;
    }

    /*
     * ---------------------------------------------------------------- writing
     */

    private void writeDeploymentInfo(ZipOutputStream out) throws IOException {
        // The runtime entry is written every time, even when the ear held none before.
        writeDocumentToJar(ApplicationNode.getDocument(application), DEPLOYMENT_DESCRIPTOR_ENTRY, out);
        writeDocumentToJar(RuntimeDescriptorNode.getDocument(application), RUNTIME_DESCRIPTOR_ENTRY, out);
    }

    /**
     * Rewrites the ear in place with the current descriptors of the application and its modules.
     *
     * @param verify whether the application is checked for duplicate names first
     */
    public void save(boolean verify) throws IOException {
        // The check runs only when verify is set; a duplicate throws IOException naming the
        // application, before anything is written.
        if (verify && application.hasDuplicate()) {
            throw new IOException(MessageCreator.getMessage("ApplicationArchivist.save.duplicate",
                new String[] {application.getName()}));
        }
        // Saves over the current ear, and this archivist keeps standing for it.
        save(getApplicationFile(), true);
    }

    /**
     * Writes the application to the ear file: application.xml, the runtime descriptor, the
     * manifest, every module with its current descriptor, and the other entries of the current
     * ear.
     *
     * @param forWriting whether this archivist stands for the written file afterwards
     */
    public void save(File earFile, boolean forWriting) throws IOException {
        // The temporary file sits in the target's directory, so the renameTo at the end stays
        // within one directory.
        File temp = createTempFile(getDirectory(earFile));
        // Names of the entries already in the new ear; writeEntriesToOutput gets this list when it
        // adds the other entries of the current ear.
        Vector written = new Vector();
        written.add(DEPLOYMENT_DESCRIPTOR_ENTRY);
        written.add(RUNTIME_DESCRIPTOR_ENTRY);
        written.add(MANIFEST_ENTRY);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
        try {
            writeDeploymentInfo(out);
            writeManifest(createManifest(), out);
            for (Iterator i = application.getArchivableDescriptors().iterator(); i.hasNext();) {
                BundleDescriptor bundle = (BundleDescriptor) i.next();
                String uri = getModuleUri(bundle);
                // A module with no entry in the current ear, or an archivist with no archive file
                // at all, is left out of the new ear.
                if (!hasEntry(uri)) {
                    continue;
                }
                // Each module goes through its own temporary file: extracted, rewritten with its
                // current descriptor, copied in under the same uri, and deleted in the finally.
                File module = File.createTempFile("module", ".tmp", getDirectory(earFile));
                try {
                    // Reads from the archivist's current ear, not from earFile, so saving to
                    // another path copies the modules of the current ear.
                    extractBundleToFile(bundle, module);
                    saveModule(bundle, module);
                    out.putNextEntry(new ZipEntry(uri));
                    copy(new BufferedInputStream(new FileInputStream(module)), out);
                    out.closeEntry();
                    written.add(uri);
                } finally {
                    module.delete();
                }
            }
            writeEntriesToOutput(out, written);
        } catch (IOException e) {
            out.close();
            temp.delete();
            throw e;
        }
        out.close();
        // && binds before ||: an existing target that cannot be deleted fails before any rename;
        // an absent target goes straight to the rename; a failed rename also fails. In both
        // failure cases the temporary file is deleted and IOException is thrown.
        if (earFile.exists() && !earFile.delete() || !temp.renameTo(earFile)) {
            temp.delete();
            throw new IOException(MessageCreator.getMessage("ApplicationArchivist.save.rename",
                new String[] {temp.toString(), earFile.toString()}));
        }
        // With forWriting false the written file stands alone and this archivist still points at
        // the old ear.
        if (forWriting) {
            setHasArchive(true, earFile.getPath());
        }
        // Reached only after the rename has succeeded.
        application.doneSaving();
    }

    private boolean hasEntry(String uri) throws IOException {
        // Returns false when there is no archive file, which makes save leave out every module.
        if (!hasArchive() || !getApplicationFile().isFile()) {
            return false;
        }
        // A new ZipFile on each call, closed in the finally.
        ZipFile ear = new ZipFile(getApplicationFile());
        try {
            return ear.getEntry(uri) != null;
        } finally {
            ear.close();
        }
    }

    /**
     * Rewrites the module file with the current descriptor of the bundle; a module whose
     * descriptor stands outside it (alt-dd) keeps its file as it is.
     */
    private static void saveModule(BundleDescriptor bundle, File module) throws IOException {
        Archivist archivist = bundle.getArchivist().getArchivist();
        String altDD = archivist.getExternalDescriptorArchiveUri();
        // A module whose descriptor is an alt-dd is copied into the new ear as it was extracted.
        if (altDD != null && altDD.length() != 0) {
            return;
        }
        // The archive uri is kept so it can be restored, since getModuleUri and the entry lookups
        // depend on it.
        String uri = archivist.getArchiveUri();
        try {
            // the module archivist writes from the extracted file, then stands for the module again
            archivist.setArchiveUri(module.getPath());
            // The save method is picked by archivist type; any other type leaves the extracted
            // file unchanged.
            if (archivist instanceof EjbBundleArchivist) {
                ((EjbBundleArchivist) archivist).save(module, EjbBundleArchivist.DEPLOYMENT_DESCRIPTOR_ENTRY, null);
            } else if (archivist instanceof WebBundleArchivist) {
                ((WebBundleArchivist) archivist).save(module, WebBundleArchivist.DEPLOYMENT_DESCRIPTOR_ENTRY, null);
            } else if (archivist instanceof ApplicationClientArchivist) {
                ((ApplicationClientArchivist) archivist).save(module, false);
            } else if (archivist instanceof ConnectorArchivist) {
                ((ConnectorArchivist) archivist).save(module);
            }
        } finally {
            // Restored in the finally, so the module uri is again the ear entry name even if its
            // save throws.
            archivist.setArchiveUri(uri);
        }
    }

    public void saveApplicationXml(File file) throws IOException {
        // Generated from the current application; the ear is not touched, here or in the
        // byte-array forms below.
        writeDocumentToXmlFile(ApplicationNode.getDocument(application), file);
    }

    public byte[] saveApplicationXml() throws IOException {
        return writeDocumentToByteArray(ApplicationNode.getDocument(application));
    }

    public void saveRuntimeXml(File file) throws IOException {
        writeDocumentToXmlFile(RuntimeDescriptorNode.getDocument(application), file);
    }

    public byte[] saveRuntimeXml() throws IOException {
        return writeDocumentToByteArray(RuntimeDescriptorNode.getDocument(application));
    }

    /**
     * Writes the runtime descriptor to the file (as saveRuntimeXml).
     */
    public void writeRuntimeInfo(File runtimeInfoFile) throws IOException {
        saveRuntimeXml(runtimeInfoFile);
    }

    private BundleDescriptor getBundleByUri(String uri) {
        // A linear search with an exact match on module uri; the first match wins, and an unknown
        // uri throws IllegalArgumentException.
        for (Iterator i = application.getArchivableDescriptors().iterator(); i.hasNext();) {
            BundleDescriptor bundle = (BundleDescriptor) i.next();
            if (getModuleUri(bundle).equals(uri)) {
                return bundle;
            }
        }
        throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationArchivist.module",
            new String[] {uri}));
    }

    public void saveEjbJarXml(String ejbBundleUri, File tmpDD) throws IOException {
        ((EjbBundleArchivist) getBundleByUri(ejbBundleUri).getArchivist().getArchivist()).saveEjbJarXml(tmpDD);
    }

    public void saveWebXml(String webBundleUri, File tmpDD) throws IOException {
        ((WebBundleArchivist) getBundleByUri(webBundleUri).getArchivist().getArchivist()).saveWebXml(tmpDD);
    }

    public void saveApplicationClientXml(String clientUri, File tmpFile) throws IOException {
        ((ApplicationClientArchivist) getBundleByUri(clientUri).getArchivist().getArchivist())
            .saveApplicationClientXml(tmpFile);
    }

    public void saveApplicationClientRuntimeXml(String uri, File tmpDD) throws IOException {
        ((ApplicationClientArchivist) getBundleByUri(uri).getArchivist().getArchivist())
            .saveApplicationClientRuntimeXml(tmpDD);
    }

    public void saveRaXml(String uri, File tmpDD) throws IOException {
        ((ConnectorArchivist) getBundleByUri(uri).getArchivist().getArchivist()).saveRaXml(tmpDD);
    }

    public String toString() {
        return "ApplicationArchivist " + getArchiveUri();
    }
}
