package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.xml.DocumentHolder;
import com.sun.enterprise.deployment.xml.EjbBundleNode;
import com.sun.enterprise.deployment.xml.ParseException;
import com.sun.enterprise.deployment.xml.XMLUtils2;
import com.sun.enterprise.util.JarClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

/**
 * Archivist for ejb jar modules and their deployment descriptors.
 */
public class EjbBundleArchivist extends Archivist {

   /**
    * Entry name of the deployment descriptor XML
    */
    public static String DEPLOYMENT_DESCRIPTOR_ENTRY = "META-INF/ejb-jar.xml";


   /**
    * Descriptor realized from the DD file 
    */

    private EjbBundleDescriptor ejbBundleDescriptor;

    /**
     * Application classloader
     */
    private ClassLoader classLoader = null;

    /**
     * We need to buffer the node in case we need to complete loading
     * or load the annotations later, so we can pass down the
     * node which represents the XML for the descriptor
     */

    private Node ejbBundleNodeBuffer = null;

    /**
     * Construct an archivist with an already constructed/loaded ejb bundle descriptor.
     * All save operations will affect the provided descriptor object.
     *
     * @param the URI of the archive
     * @param the descriptor for the app
     */

    public EjbBundleArchivist(String uri, EjbBundleDescriptor desc) {
        this(true, uri, desc, new HashSet());
    }

    public EjbBundleArchivist(String uri, EjbBundleDescriptor desc, Set manifestLibraries) {
        this(true, uri, desc, manifestLibraries);
    }

    /**
     * Construct an archivist with an already constructed/loaded ejb bundle descriptor.
     * All save operations will affect the provided descriptor object if the isWritable
     * parameter is set to true.
     *
     * @param whether the archive is writable
     * @param the URI of the archive
     * @param the descriptor for the app
     * @param the manifest classpath libraries
     */

    public EjbBundleArchivist(boolean isWritable, String archiveUri,
                          EjbBundleDescriptor description, Set manifestLibraries) {
        super(archiveUri, isWritable);
        this.manifestClasspath = manifestLibraries;
        ejbBundleDescriptor = description;
        ejbBundleDescriptor.setArchivist(this);
    }

    /**
     * @return the class loader for the ejb bundle 
     *
     */
    public ClassLoader getClassLoader() {
        if (classLoader == null) {
            Application app = ejbBundleDescriptor.getApplication();

            //Get the classloader from app. If there is no app associated
            //with this ejbBundle, then the classloader is set up below
            if (app != null) {
                // When the bundle belongs to an application, the application's loader is returned
                // and is never cached in this archivist's field.
                return (ejbBundleDescriptor.getApplication().getApplicationArchivist().getApplicationArchivist().getClassLoader());
            }


            //ejbBundleDescriptor may not be associated with any app.  We set
            //up the classloader here

            try {
                // A standalone bundle gets a loader over its own archive. If adding the jar
                // throws, the field stays null, null is returned, and the next call tries again.
                JarClassLoader jcl = new JarClassLoader();
                jcl.addJar(new File(getArchiveUri()).getAbsolutePath());
                classLoader = jcl;

            } catch (IOException ioe) {
            }
        }
        return classLoader;
    }

    /**
     * This method is to set the java class loader associated with
     * ejb bundle
     *
     */

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;

        if (this.classLoader != null) {
             // Setting a non-null loader completes loading from the buffered node, so the buffer
             // should be set before this call. Passing null only clears the loader so the next
             // getClassLoader call rebuilds it.
             afterLoadQuery();
            
        }
    }

    /**
     * @return the deployment descriptor for this archivist
     */
    public Descriptor getDescriptor() {
        return ejbBundleDescriptor;
    }

    /**
     * Gets the archive File associated with this module, ejbjar file can
     * be contained within an enterprise archive file. This archived file will
     * be extracted if it can not be returned as is.
     *
     * @return the archive file
     */
    protected File getArchiveFile() throws IOException {
        File returnedValue = null;
        if (!hasArchive()) {
            throw new IOException(MessageCreator.getMessage("EjbBundleArchivist.getArchivistFile", new String[] {this.toString()}));
        }
        Application app = ejbBundleDescriptor.getApplication();

        if (app != null) {
            // get the ejb jar from the application
            ApplicationArchivist appArchivist = app.getApplicationArchivist().getApplicationArchivist();
            File applicationFile = appArchivist.getApplicationFile();
            // Inside an application the module has no file of its own. It is extracted to a
            // temporary file next to the application file, and that file is deleted when the JVM
            // exits.
            File targetLocation = getEjbTemp(getDirectory(applicationFile));

            returnedValue = targetLocation;

            appArchivist.extractBundleToFile(ejbBundleDescriptor, returnedValue);

            // we should mark the file for removal from the file system
            returnedValue.deleteOnExit();

        } else {
            returnedValue = getEjbJarFile();
        }
        return (returnedValue);
    }

    /*
     * Public access to getArchiveFile()
     */

    public File getArchiveFile_() throws IOException {
        return getArchiveFile();
    }

    public static boolean isEjbBundle(File file) throws IOException {

        checkExists(file);

        JarFile jarFile = null;
        try {

            jarFile = new JarFile(file);
            return jarFile.getEntry(DEPLOYMENT_DESCRIPTOR_ENTRY) != null;

        } finally {
            if (jarFile != null) {
                jarFile.close();
            }
        }

    }

    public Hashtable createEntryNameMap(FileContentsDescriptor fcd)
        throws IOException {
        Hashtable returnedValue = super.createEntryNameMap(fcd);
        // The descriptor entry is left out of the map because it is written from the in-memory
        // descriptor, not copied.
        returnedValue.remove(DEPLOYMENT_DESCRIPTOR_ENTRY);
        return returnedValue;
    }

    private boolean isStructuralEjbClass(EjbDescriptor ejbDescriptor, String classname) {
        // A class counts as structural when it is any of the bean's home, remote, local home,
        // local or bean classes. Each getter is dereferenced, so none of them may return null.
        if (ejbDescriptor.getHomeClassName().equals(classname) ||
            ejbDescriptor.getRemoteClassName().equals(classname) ||
            ejbDescriptor.getLocalHomeClassName().equals(classname) ||
            ejbDescriptor.getLocalClassName().equals(classname) ||
            ejbDescriptor.getEjbClassName().equals(classname)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isStructuralEjbBundleClass(EjbBundleDescriptor ejbBundleDesc, String classname) {
        boolean match = false;
        for (Iterator itr = ejbBundleDesc.getEjbs().iterator(); itr.hasNext();) {
            EjbDescriptor ejbDescriptor = (EjbDescriptor) itr.next();
            if (isStructuralEjbClass(ejbDescriptor, classname)) {
                match = true;
                break;
            }
        }
        return match;
    }

    public boolean isDeletable(String pathName) {
        boolean returnedValue = true;
        // The manifest and the descriptor entry can never be deleted. Every other path may be
        // deleted.
        if (pathName.equals("META-INF/MANIFEST.MF") ||
            pathName.equals(DEPLOYMENT_DESCRIPTOR_ENTRY)){
            returnedValue = false;
        }
        return returnedValue;
    }

    public static void createPackage(FileContentsDescriptor fcd,
                                     File deploymentDescriptor,
                                     File ejbJar)
        throws IOException, ArchiveException  {

        if (!deploymentDescriptor.exists()) {
            throw new IOException(
                MessageCreator.getMessage("EjbBundleArchivist.createPackage",
                                          new String[] {deploymentDescriptor.
                                              toString()}));
        }

        // open the deployment descriptors;
        FileInputStream deploymentDescriptorInputStream = null;
        ZipOutputStream jarOutputFile = null;

        try {
            deploymentDescriptorInputStream = new FileInputStream(
                deploymentDescriptor);
            EjbBundleDescriptor ejbBundleDesc = null;
            // try to find an ejb bundle node
            Vector ejbBundleNodes = EjbBundleNode.readEjbBundleNodes(
                deploymentDescriptorInputStream);
            // The descriptor stream is closed and nulled before the stream is reused for each
            // copied file, so the finally block closes only a stream that is still open.
            deploymentDescriptorInputStream.close();
            deploymentDescriptorInputStream = null;
            // If the file has no ejb bundle node, no jar is created and the method returns without
            // an error.
            if (ejbBundleNodes.size() > 0) {
                EjbBundleNode dotNode = (EjbBundleNode) ejbBundleNodes.
                    elementAt(0);
                ejbBundleDesc = dotNode.getDescriptor();
                
                jarOutputFile = new ZipOutputStream(new FileOutputStream(ejbJar));
                EjbBundleArchivist ejbBundleArchivist = new EjbBundleArchivist(ejbJar.toString(), ejbBundleDesc);
                // Setting the loader triggers afterLoadQuery, but this archivist has no buffered
                // node at that point. Loading is then completed explicitly from the node on the
                // next line.
                ejbBundleArchivist.setClassLoader(fcd.getClassLoader());

                // Complete the loading process
                dotNode.completeLoadingDescriptor(ejbBundleDesc);

                // we have found the deployment descriptor so let's copy all files
                // from the fcd into the archive file
                Enumeration files = fcd.getFiles();
                while (files.hasMoreElements()) {
                    File componentFile = (File) files.nextElement();
                    File absoluteFile = fcd.getFullFileFor(componentFile);
                    // zip only take / as separator
                    String relativePath = componentFile.toString().replace(
                        File.separatorChar, '/');
                    ZipEntry zipEntry = new ZipEntry(relativePath);
                    zipEntry.setTime(System.currentTimeMillis());
                    deploymentDescriptorInputStream = new FileInputStream(
                        absoluteFile);

                    // copy the inputstream

                    jarOutputFile.putNextEntry(zipEntry);
                    ApplicationArchivist.copy(deploymentDescriptorInputStream, jarOutputFile);
                    deploymentDescriptorInputStream.close();
                    deploymentDescriptorInputStream = null;
                    jarOutputFile.closeEntry();
                }
                // The descriptor and manifest are written after the copied files. A file in the
                // fcd with one of these names would end up as a duplicate entry.
                ejbBundleArchivist.writeDeploymentInfo(jarOutputFile);
                writeManifest(ejbBundleArchivist.createManifest(), jarOutputFile);
                // Nulling after close keeps the finally block from closing the stream a second
                // time.
                jarOutputFile.close();
                jarOutputFile = null;
            }
        } finally {
            if (deploymentDescriptorInputStream != null) {
                deploymentDescriptorInputStream.close();
            }
            if (jarOutputFile != null) {
                jarOutputFile.close();
            }
        }
    }

    public void writeDeploymentInfo(ZipOutputStream jarOutputStream)
        throws IOException {
        writeDeploymentInfo(jarOutputStream, DEPLOYMENT_DESCRIPTOR_ENTRY);
    }

    private void writeDeploymentInfo(ZipOutputStream jarOutputStream,
                                     String entryName)
        throws IOException {
        writeDocumentToJar(EjbBundleNode.getDocument(ejbBundleDescriptor),
                           entryName, jarOutputStream);
    }

    /**
     * Open the ejb-jar.xml entry of the module and return an EjbJarDescriptor
     * object representing the contents of the xml file provided.
     * 
     * @param raw ejb jar file
     * @param descriptor entry name
     * @return the ejb jar descriptor
     */
    public static EjbBundleDescriptor open(File file, String entryName,
                                       JarFile module,
                                       ApplicationArchivist appArchivist
                                       ) throws IOException, ArchiveException
    {
        try {
            return open(file, entryName, module, appArchivist, false);
        } catch (SAXParseException spe) {
            // The SAX error is wrapped so that this overload only declares IOException and
            // ArchiveException.
            throw new ParseException(spe);
        }
    }

    /**
     * @param raw ejb jar file
     * @param descriptor entry name
     * @param validate to indicate we need validation
     * @return the ejb jar descriptor
     */
    public static EjbBundleDescriptor open(File file, String entryName,
                                       JarFile module,
                                       ApplicationArchivist appArchivist,
                                       boolean validate)
                                       throws IOException, ArchiveException,
                                              SAXParseException {
        return open(file, entryName, module, appArchivist, validate, true);
    }


    /**
     * Open the ejb-jar.xml entry of the module and return an EjbJarDescriptor
     * object representing the contents of the xml file provided.
     * If the entry is missing, the descriptor is built from annotations.
     * 
     * @return the ejb jar descriptor
     */
    public static EjbBundleDescriptor open(File file, String entryName,
                                       JarFile module,
                                       ApplicationArchivist appArchivist,
                                       boolean validate, boolean metaData)
                                       throws IOException, ArchiveException,
                                              SAXParseException {
        if (!file.exists()) {
            throw new IOException(
                MessageCreator.getMessage("EjbBundleArchivist.open.exist",
                                          new String[] {file.toString()}));
        }

        DocumentHolder docHolder = null;
        Node ejbJarNode = null;
        ZipEntry entry = module.getEntry(entryName);

        EjbBundleDescriptor result = null;
        //
        // full jar is annotation 
        //
        if (entry == null) {
            // With no descriptor entry, the bundle is built entirely from annotations. It must
            // yield at least one bean, or an IOException is thrown.
            result = com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist.open(file);
            com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist bArchivist =
                (com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist)result.getArchivist().getArchivist();
                bArchivist.setManifestClasspaths( module.getManifest());
                if(appArchivist != null) {
                    // The application is flagged as needing a class loader before its loader is
                    // fetched for annotation scanning.
                    appArchivist.isNeedsClassLoader = true;
                    bArchivist.setClassLoader(appArchivist.getClassLoader());
                }
            
            bArchivist.loadAnnotation();
            if (result.getEjbs().size() == 0) {
                throw new IOException(
                      MessageCreator.getMessage("EjbBundleArchivist.open.entry",
                                          new String[] {entryName, module.getName()}));
            }
            return result;
        }

        EjbBundleArchivist archivist = null;
        try {
            docHolder = XMLUtils2.getDocumentHolder(module, entry,
                                                    "ejb", validate);
        } catch (SAXParseException spe) {
            // When validating, the raw SAX error reaches the caller unchanged. Otherwise it is
            // wrapped in a ParseException.
            if (validate) {
                throw spe;
            }
            throw new ParseException(spe);
        }

        //
        // DD Parse
        //
        ejbJarNode = XMLUtils2.getFirstNodeUnder(docHolder.getDocument(),
                                                "ejb-jar");
        // A document without an ejb-jar element is rejected rather than read as an empty bundle.
        if (ejbJarNode == null)
            throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));

        result = EjbBundleDescriptor.newInstanceFromNode(ejbJarNode, null,
                                                   docHolder.getVersion());
        archivist = new EjbBundleArchivist(file.toString(), result);
        // remember the node for later use
        archivist.setEjbBundleNodeBuffer(ejbJarNode);
        archivist.setManifestClasspaths( module.getManifest());
        if(appArchivist != null) {
            archivist.setClassLoader( appArchivist.getClassLoader());
        }

        // Loading is completed again explicitly, because setClassLoader only runs it when the
        // application archivist is present.
        result.completeLoadingDescriptor(ejbJarNode);

        //
        // OverRide with annotation
        //
        if (metaData && result.isEJB21()) {
            com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist bArchivist =
                new com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist(
                        result.getName(), file, result);
            ClassLoader cl = null;
            if(appArchivist != null) {
                appArchivist.isNeedsClassLoader = true;
                cl = appArchivist.getClassLoader();
            } else {
                // Without an application, the loader comes from this archivist, which may build a
                // JarClassLoader over the file itself.
                cl = archivist.getClassLoader();
            }
            bArchivist.setAnnotation(result, cl);
            bArchivist.setEjbBundleNodeBuffer(ejbJarNode);
        }
        return result;
    }


    /**
     * Open the ejb-jar.xml of the given file and return an EjbJarDescriptor
     * object representing the contents of the xml file provided.
     * 
     * @param the file for the ejb jar
     * @return the ejb jar descriptor
     */
    public static EjbBundleDescriptor open(File file)
        throws IOException, ArchiveException {
        if (file == null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbBundleArchivist.open.arg2"));
        }
        // Passing a null application archivist means no shared class loader is used.
        return open(file, null);
    }

    public static EjbBundleDescriptor open(File file, boolean validate)
        throws IOException, ArchiveException, SAXParseException {
        if (file == null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbBundleArchivist.open.arg2"));
        }
        return open(file, null, validate);
    }

    public static EjbBundleDescriptor open(File file, ApplicationArchivist appArchivist)
        throws IOException, ArchiveException {
        try {
            return open(file, appArchivist, false);
        } catch (SAXParseException spe) {
            // Parse errors are turned into a null result here instead of an exception, so callers
            // must check for null.
            return null;
        }
    }

    public static EjbBundleDescriptor open(File file, ApplicationArchivist appArchivist, boolean validate)
        throws IOException, ArchiveException, SAXParseException {
        return open(file, appArchivist, validate, true);
    }

    public static EjbBundleDescriptor open(File file, ApplicationArchivist appArchivist, boolean validate, boolean metaData)
        throws IOException, ArchiveException, SAXParseException {

        if (!file.exists()) {
            throw new IOException(
                MessageCreator.getMessage("EjbBundleArchivist.open.exist",
                                          new String[] {file.toString()}));
        }

        JarFile module = null;
        try {
            module = new JarFile(file);

            // The jar is closed in the finally block once open returns, so the returned descriptor
            // must not depend on the JarFile staying open.
            return open(file, DEPLOYMENT_DESCRIPTOR_ENTRY, module,
                        appArchivist, validate, metaData);
        } finally {
            if (module != null) {
                module.close();
            }
        }
    }

    /**
     * @return the file location of the current ejb jar file
     */
    public File getEjbJarFile() {
        String archiveUri = getArchiveUri();
        return new File(archiveUri);
    }
    
    public byte[] saveEjbJarXml() 
        throws IOException {
        return writeDocumentToByteArray(EjbBundleNode.getDocument(ejbBundleDescriptor));
    }    

    /**
     * Saves the ejb jar file deployment descriptor to the provided file
     *
     * @param the file location
     */
    public void saveEjbJarXml(File target) throws IOException {

        if (target == null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbBundleArchivist.save.arg1"));
        }

        writeDocumentToXmlFile(EjbBundleNode.getDocument(ejbBundleDescriptor), target);
    }

    //
    // write the ejb jar to the target file
    //
    void save(File target, String entryName, ZipOutputStream out)
        throws IOException {

        // The jar is first written to a temporary file in the target's directory. The existing
        // file is replaced only after writing succeeds.
        File targetJar = getEjbTemp(getDirectory(target));
        ZipOutputStream output = null;
        try {

            // recopy everything from the existing jar file
            output = new ZipOutputStream(new FileOutputStream(targetJar));

            // added the ejb specific deployment descriptors...
            if (! ejbBundleDescriptor.isEJB30()) {
                // EJB 3.0 bundles get no generated descriptor. When a caller supplies a stream,
                // the descriptor goes to that stream instead of to the temporary jar.
                if (out == null) {
                    writeDeploymentInfo(output, entryName);
                } else {
                    writeDeploymentInfo(out, entryName);
                }
            }

            // writes the jar manifest file
            writeManifest(super.createManifest(), output);

            Vector entriesToSkip = new Vector();
            if (out == null && ! ejbBundleDescriptor.isEJB30()) {
                // The old descriptor is skipped only when a new one was written into this jar. If
                // it went to the caller's stream or was not written, the old entry is copied
                // through.
                entriesToSkip.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
            }
            entriesToSkip.addElement("META-INF/MANIFEST.MF");
            writeEntriesToOutput(output, entriesToSkip);

        } finally {
            if (output != null) {
                output.close();
            }
        }

        // delete existing archive file
        target.delete();

        // move temp one to existing
        if (!targetJar.renameTo(target)) {
            throw new IOException(
                MessageCreator.getMessage(
                    "EjbBundleArchivist.save.rename",
                    new String[] { targetJar.toString(), target.toString()}));
        } else {
            setHasArchive(true, target.toString());
        }
    }

    /**
     * Saves the ejb jar file deployment descriptor only
     * to a new jar.
     *
     * @param File instance
     */

    public void save(File target) throws IOException {

        if (target == null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbBundleArchivist.save.arg1"));
        }

        save(target, DEPLOYMENT_DESCRIPTOR_ENTRY, null);
    }

    /**
     * This method will add the descriptor elements defined in the ejb jar at
     * the provided file to the deployment descriptor of the current ejbjar file,
     * and merge the entries of both jars into the current ejb jar file.
     * 
     * @param ejb jar file
     */
    public void addEjbJar(File file) throws IOException, ArchiveException {
        //Open the jar file for the given file
        EjbBundleDescriptor ejbJarToBeAdded = open(file);

        // Add this to the current EjbJar descriptor
        ejbBundleDescriptor.addEjbBundleDescriptor(ejbJarToBeAdded);

        // The merged jar is first built in a temporary file and then moved over the current ejb
        // jar.
        File targetFile = createTempFile(getDirectory(getEjbJarFile()));
        FileOutputStream os = null;
        ZipOutputStream out = null;
        JarFile currentJar = null;
        JarFile fileToBeAddedJar = null;
        try {
            // create output jarred file
            os = new FileOutputStream(targetFile);
            out = new ZipOutputStream(os);

            // prepare vector of the entries to skip while writing original
            // entries
            Vector entriesToSkip = new Vector();
            entriesToSkip.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
            entriesToSkip.addElement("META-INF/MANIFEST.MF");

            // read in current contents of ejb jar
            currentJar = new JarFile(getEjbJarFile());
            // read in contents of ejb jar to be added to current ejb jar
            fileToBeAddedJar = new JarFile(file);

            // write out to targetJar
            // first current entries plus the one's to be added
            // then the deployment descriptor
            // then the manifest
            addJarToOutput(out, currentJar, entriesToSkip);
            addJarToOutput(out, fileToBeAddedJar, entriesToSkip);

            // The descriptor written here already holds the merged beans, because
            // addEjbBundleDescriptor ran before it.
            writeDeploymentInfo(out);
            writeManifest(super.createManifest(), out);
        } finally {
            if (out != null) {
                out.close();
            }
            if (os != null) {
                os.close();
            }
            if (currentJar != null) {
                currentJar.close();
            }
            if (fileToBeAddedJar != null) {
                fileToBeAddedJar.close();
            }
        }

        // reset any classLoader
        setClassLoader(null);

        // move temp one to existing
        if (!targetFile.renameTo(getEjbJarFile())) {
            throw new IOException(
                MessageCreator.getMessage(
                    "EjbBundleArchivist.save.rename",
                    new String[] { targetFile.toString(), getEjbJarFile().toString()}));
        }
    }

    private boolean hasClassFiles(Hashtable toUpdate) {
        boolean result = false;
        for (Enumeration e = toUpdate.keys(); e.hasMoreElements();) {
            String nextEntry = (String) e.nextElement();
            // Any key ending in ".class" counts, so a single class file among the updates is
            // enough to invalidate the loaders.
            if (nextEntry.endsWith(".class")) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void removeEntries(java.util.Vector entriesToRemove)
        throws IOException {
        super.removeEntries(entriesToRemove);
        ejbBundleDescriptor.changed();
    }

    public void updateFiles(Hashtable toUpdate) throws IOException {
        super.updateFiles(toUpdate);
        if (hasClassFiles(toUpdate)) {
            // Changed classes invalidate both this loader and the application's loader. A bundle
            // that has no application raises an IOException after the files have already been
            // updated.
            setClassLoader(null);

            Application parentApplication =
                ejbBundleDescriptor.getApplication();
            if (parentApplication == null) {
                throw new IOException(MessageCreator.getMessage("EjbBundleArchivist.updateFiles")
);
            } else {
                parentApplication.getApplicationArchivist().getApplicationArchivist().setClassLoader(null);
            }
            ejbBundleDescriptor.classesChanged();
        }
        ejbBundleDescriptor.changed();
    }

       public String toString() {
       return "EjbBundleArchivist " + getArchiveUri();
    }

    protected Vector getListOfExemptForClassLoadableFormat() {
        Vector returnedValue = super.getListOfExemptForClassLoadableFormat();
        returnedValue.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
        return returnedValue;
    }

    protected Vector getLibraryJars(Archivist parent) throws IOException {
        Vector libraries = super.getLibraryJars(parent);

        String ejbClientJar = ejbBundleDescriptor.getEjbClientJarUri();
        // The client jar is added to the library list only when it names an entry that really
        // exists in the parent archive. An empty URI skips the lookup, and a null URI would also
        // pass the check.
        if (!"".equals(ejbClientJar)) {
            JarFile jarFile = null;
            ZipEntry entry = null;
            try {
                jarFile = new JarFile(parent.getArchiveFile());
                entry = jarFile.getEntry(ejbClientJar);
            } finally {
                if (jarFile != null) {
                    jarFile.close();
                }
            }
            if (entry != null) {
                libraries.add(ejbClientJar);
            }
        }

        return libraries;
    }

    /**
     * Set the EjbBundle node buffer which represent the XML node
     * 
     * @param the Node
     */

    public void setEjbBundleNodeBuffer(Node newOne) {
        ejbBundleNodeBuffer = newOne;
    }

    /**
     * Return the EjbBundle node buffer
     * 
     * @return Node
     */
    public Node getEjbBundleNodeBuffer() {
        return ejbBundleNodeBuffer;
    }

    /**
     * The method is used to complete the loading of the descriptor
     * from the buffered ejb bundle node
     */
    public void afterLoadQuery() {
        if (ejbBundleDescriptor != null) {
            // The buffer may be null, for example when the descriptor was built without XML. Null
            // is passed through as it is.
            ejbBundleDescriptor.completeLoadingDescriptor(ejbBundleNodeBuffer);
        }
    }

    public static EjbBundleDescriptor openEjbJarXml(String fileUri, File ejbJarXmlFile)
        throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openEjbJarXmls(fileUri, ejbJarXmlFile, null);
    }

    public static EjbBundleDescriptor openEjbJarXml(
                                            final String fileUri,
                                            final File ejbJarXmlFile,
                                            final boolean validate)
        throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openEjbJarXmls(fileUri, ejbJarXmlFile, null, validate);
    }
    public static EjbBundleDescriptor openEjbJarXmls(
                                            final String fileUri,
                                            final File ejbJarXmlFile,
                                            final File ejbJarAnnotationXmlFile)
        throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openEjbJarXmls(
            fileUri, ejbJarXmlFile, ejbJarAnnotationXmlFile, false);
    }

    /**
     * Open the ejb-jar.xml file and/or the annotation xml file and return an
     * EjbJarDescriptor object representing the contents of the files provided.
     * 
     * @param the URI of the archive
     * @param the ejb-jar.xml file
     * @param the annotation xml file
     * @param validate to indicate we need validation
     * @return the ejb jar descriptor
     */
    public static EjbBundleDescriptor openEjbJarXmls(
                                            final String fileUri,
                                            final File ejbJarXmlFile,
                                            final File ejbJarAnnotationXmlFile,
                                            final boolean validate)
        throws IOException, org.xml.sax.SAXParseException, ArchiveException {

        EjbBundleDescriptor result = null;

        EjbBundleArchivist archivist = null;

       Node ejbJarNode = null;
        DocumentHolder docHolder = null;

        // we get null in the URI we can't proceed...
        if (fileUri == null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbBundleArchivist.open.arg1"));
        }

        // we get no file at all we can't proceed...
        if (ejbJarXmlFile == null && ejbJarAnnotationXmlFile == null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbBundleArchivist.open.arg2"));
        }

        if (ejbJarXmlFile != null) {
            // read the ejb jar from the raw data
            docHolder = XMLUtils2.getDocumentHolder(ejbJarXmlFile, "ejb", validate);
            
            ejbJarNode = XMLUtils2.getFirstNodeUnder(docHolder.getDocument(), "ejb-jar");
            if (null == ejbJarNode )
                throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));

            // prepare the EjbJar Descriptor from the DOM
            result = EjbBundleDescriptor.newInstanceFromNode(ejbJarNode, null, docHolder.getVersion());

            if ( null != result ) {
                archivist = new EjbBundleArchivist(fileUri, result);
                archivist.setEjbBundleNodeBuffer(ejbJarNode);
            }
        }

        if (ejbJarAnnotationXmlFile != null) {

            // With only an annotation file, a new EJB 3.0 descriptor is named after the URI's last
            // path segment without its extension. For example, "apps/shop.jar" gives "shop".
            if (result == null) {       
// Create new empty result
                result = new EjbBundleDescriptor();
                String uri = fileUri;
                int indexOfSlash = uri.lastIndexOf('/');
                if (indexOfSlash != -1) {
                    uri = uri.substring(indexOfSlash + 1, uri.length());
                }
                int indexOfDot = uri.lastIndexOf('.');
                if (indexOfDot != -1) {
                    uri = uri.substring(0, indexOfDot);
                }
                result.setName(uri);
                result.setEJBVersion("EJB 3.0");
            }
            // read annotations from the annotation xml file
            com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist
             bArchivist =
                new com.elbelio.software.ejb.annotation.descriptor.
                    EjbBundleArchivist(fileUri, result);
            bArchivist.setAnnotation(result, ejbJarAnnotationXmlFile);
            // When no ejb-jar.xml was given, the buffered node is null.
            bArchivist.setEjbBundleNodeBuffer(ejbJarNode);
        }

        return result;
    }

    /**
     * Open the ejb jar directory and return the corresponding
     * EjbBundleDescriptor object representing the content.
     * 
     * @param the URI of the module
     * @param the application archivist, may be null
     * @param the directory of the module
     * @return the EjbBundleDescriptor
     */
    public static EjbBundleDescriptor openEjbJarDir(String path,
            ApplicationArchivist appArchivist, File cretePath) throws IOException,
        SAXParseException, ArchiveException {
        return openEjbJarDir(path, appArchivist, cretePath, true);
    }

    /**
     * Open the ejb jar directory and return the corresponding
     * EjbBundleDescriptor object representing the content.
     * 
     * @param the URI of the module
     * @param the application archivist, may be null
     * @param the directory of the module
     * @param whether annotations are applied to an EJB 2.1 descriptor
     * @return the EjbBundleDescriptor
     */
    public static EjbBundleDescriptor openEjbJarDir(String path,
            ApplicationArchivist appArchivist, File cretePath, boolean metaData) throws IOException,
        SAXParseException, ArchiveException {

        EjbBundleDescriptor result = null;

        Node ejbJarNode = null;
        DocumentHolder docHolder = null;

        File deploymentDescriptorFile = new File(cretePath,
            DEPLOYMENT_DESCRIPTOR_ENTRY);

        //
        // full jar is annotation 
        //
        if (deploymentDescriptorFile.exists() == false) {
            // With no descriptor file in the directory, the bundle comes from annotations only.
            // Its name is derived from path just like in openEjbJarXmls, and at least one bean
            // must be found.
            result = com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist.open(path, cretePath);
            
            // set name
            String uri = path;
            int indexOfSlash = uri.lastIndexOf('/');
            if (indexOfSlash != -1) {
                uri = uri.substring(indexOfSlash + 1, uri.length());
            }
            int indexOfDot = uri.lastIndexOf('.');
            if (indexOfDot != -1) {
                uri = uri.substring(0, indexOfDot);
            }
            result.setName(uri);
            
            com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist bArchivist =
                (com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist)result.getArchivist().getArchivist();
            if (appArchivist != null) {
                appArchivist.isNeedsClassLoader = true;
                bArchivist.setClassLoader(appArchivist.getClassLoader());
            }
            bArchivist.loadAnnotation();
            if (result.getEjbs().size() == 0) {
                throw new IOException(
                            MessageCreator.getMessage("EjbBundleArchivist.open.entry",
                                            new String[] {DEPLOYMENT_DESCRIPTOR_ENTRY, cretePath.getName()}));
            }
            return result;
        }

        // read the descriptor
        docHolder = XMLUtils2.getDocumentHolder(deploymentDescriptorFile,
            "ejb", false);

        ejbJarNode = XMLUtils2.getFirstNodeUnder(docHolder.getDocument(),
            "ejb-jar");
        if (ejbJarNode == null)
            throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));

        // prepare the EjbJar Descriptor from the DOM
        result = EjbBundleDescriptor.newInstanceFromNode(ejbJarNode, null,
            docHolder.getVersion());

        EjbBundleArchivist archivist = new EjbBundleArchivist(path, result);
        archivist.setEjbBundleNodeBuffer(ejbJarNode);
        if (appArchivist != null) {
            archivist.setClassLoader(appArchivist.getClassLoader());
        }

        // Complete the loading process
        result.completeLoadingDescriptor(ejbJarNode);

        //
        // OverRide with annotation
        //
        if (metaData && result.isEJB21()) {
            com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist bArchivist =
                new com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist(
                        path, cretePath, result);
            ClassLoader cl = null;
            if(appArchivist != null) {
                appArchivist.isNeedsClassLoader = true;
                cl = appArchivist.getClassLoader();
            } else {
                cl = archivist.getClassLoader();
            }
            bArchivist.setAnnotation(result, cl);
            bArchivist.setEjbBundleNodeBuffer(ejbJarNode);
        }
        
        return result;
    }



    public byte[] saveAnnotationsXml()
            throws IOException
    {
        // This archivist does not support saving annotations as XML, so every call throws.
        throw new IllegalStateException();
    }

}
