package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.web.WebApplicationReader;
import com.sun.enterprise.deployment.xml.DocumentHolder;
import com.sun.enterprise.deployment.xml.WebBundleNode;
import com.sun.enterprise.deployment.xml.XMLUtils2;
import com.sun.enterprise.util.FileUtil;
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
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** WebBundleArchivist can manipulate the information on a web module
 * It provides functionnalities to create, update a a bundle and to
 * get classloader capable to load the classes from the web module
 *
 */
public class WebBundleArchivist extends Archivist {

    /**
     * A filesystem path built with the platform separator, used for directories on disk; entry
     * names inside the archive below always use '/'.
     */
    public static final String DESTINATION_CLASSES = "WEB-INF" + File.separator + "classes";

    /**
     * Has a trailing '/', so entry roots built from it read as "WEB-INF/classes" and "WEB-INF/lib"
     * with no separator at the end; callers add "/" themselves.
     */
    private static String WEB_INF = "WEB-INF/";

    //
    // Standard locations within the application bundle jar file for
    // various classes of files.
    //
    public static String SERVLET_ENTRY_ROOT = WEB_INF + "classes";
    public static String DEPLOYMENT_DESCRIPTOR_ENTRY = WEB_INF + "web.xml";
    public static String LIBRARY_ENTRY_ROOT = WEB_INF + "lib";

    private WebBundleDescriptor webBundleDescriptor = null;
    
     /**
     * classloader for this archivist.
     */
    private ClassLoader classLoader=null;

    /** Constructs an instance of the archivist, attached to the given descriptor.
     * The archivist is considered new
     */
    public WebBundleArchivist(String uri,WebBundleDescriptor descriptor) {
        // A descriptor handed in here marks the archive as new.
        this(true,uri, descriptor);
    }

    /** Constructs an instance of the archivist, attached to the given descriptor.
     * set as new depending on createNewArchive attribute
     */
    public WebBundleArchivist(boolean createNewArchive,String uri,WebBundleDescriptor
    descriptor) {
        super(uri,createNewArchive);
        webBundleDescriptor = descriptor;
        // Links the descriptor back to this archivist, so the descriptor must not be null.
        webBundleDescriptor.setArchivist(this);
    }

    /** Returns a classloader capable to load the classes contained in the
     * web module. If the module belongs to an application, the application's
     * classloader is returned instead.
     */
    public ClassLoader getClassLoader() {
        // Only a standalone module caches a loader here; a module inside an application asks the
        // application's archivist on every call and never fills classLoader.
        if (classLoader==null) {
        if (webBundleDescriptor.getApplication()!=null)
            return webBundleDescriptor.getApplication().getApplicationArchivist()
            .getApplicationArchivist().getClassLoader();
            // If the jar cannot be added, the IOException is swallowed, classLoader stays null,
            // null is returned, and the next call tries again.
            try {                
                JarClassLoader jcl = new JarClassLoader();
		// The absolute path is passed so the loader does not depend on the current working
		// directory.
		jcl.addJar(new File(getArchiveUri()).getAbsolutePath());
                classLoader=jcl;
            } catch (java.io.IOException ioe) {
                // do nothing
            }
        }
        return classLoader;
    }

    /** Returns the web bundle descriptor managed by this archivist
     */
    public Descriptor getDescriptor() {
        return webBundleDescriptor;
    }

    /** Returns true if the file contains a web deployment descriptor
     */
    public static boolean isWebBundle(File f) throws IOException
    {
        // Fails early when the file is missing, before JarFile is opened.
        checkExists(f);
        boolean isBundle = false;
        JarFile jarFile = null;

        try {
            // A file that is not a readable zip throws here instead of returning false.
            jarFile = new JarFile(f);
            //check if the descriptor for deployable web bundles exists
            isBundle = (jarFile.getEntry(DEPLOYMENT_DESCRIPTOR_ENTRY) != null);

        } finally {
            // Closes the jar even when getEntry throws, so no file handle is left open.
            if (jarFile != null)
                jarFile.close();
        }

        return isBundle;
    }


    /**
     * In the case of a standard web module, this method
     * returns a File reference to the uri passed in
     * at creation time.
     * In the case of an extracted web module in the course of
     * an application engage/expand, this method returns a File reference
     * to a temporary file, which contains the contents of this component
     * put together as an independent web module jar file.
     */
    protected File getArchiveFile() throws IOException {
        // A standalone module uses its own archive uri as the jar.
        File retVal = getWebJarFile();
        Application application = webBundleDescriptor.getApplication();
        if (application!=null) {
            ApplicationArchivist appArchivist = application.getApplicationArchivist()
            .getApplicationArchivist();
            // Inside an application the web module is copied out to a temporary file next to the
            // application file. The file is removed when the JVM exits, so every call makes a new
            // copy.
            retVal = getWebTemp(getDirectory(appArchivist.getApplicationFile()));
            appArchivist.extractBundleToFile(webBundleDescriptor, retVal);
            retVal.deleteOnExit();
        }
        return retVal;
    }

    /** Adds the meta information of the web module to the
     * given jar file
     */
    public void writeDeploymentInfo(ZipOutputStream oos) throws IOException {
        writeDeploymentInfo(oos,DEPLOYMENT_DESCRIPTOR_ENTRY);
    }

    /** Adds the meta information of the web module to the
     * given jar file
     */
    public void writeDeploymentInfo(ZipOutputStream oos,String deploymentDescriptorName) throws IOException {
        // The DOM is rebuilt from the current descriptor on every call, so in-memory changes are
        // what gets written, not the original web.xml bytes.
        XmlDocument doc = WebBundleNode.getDocument(webBundleDescriptor);
        writeDocumentToJar(doc,deploymentDescriptorName,oos);
    }

    /** Updates the files in this archive given the newEntries
     */
   public void updateFiles(Hashtable newEntries) throws IOException {
       super.updateFiles(newEntries);
       // Marks the descriptor as changed after the superclass has updated the archive entries.
       webBundleDescriptor.changed();
   }

   /** removes the file entries passed as a vector of string
    *  if these files are present in this archive
    */
   public void removeEntries(Vector listOfEntries) throws IOException {
       super.removeEntries(listOfEntries);
       // Same as updateFiles: the descriptor is flagged only after the removal has succeeded.
       webBundleDescriptor.changed();
   }

   /** Returns the list of contents to be added in this archive
    * either the files under 'dir' or the 'files' vector
    * files overrides dir; dir is used only if it exists
    */
   private static Set getContentFilesToAdd(Vector files, String dir) throws IOException
   {
       Set contentFiles = new HashSet();
       // An explicit list wins, even when it is empty. In that case nothing is added and dir is
       // never scanned.
       if (files != null) {
           contentFiles.addAll(files);
       } else {
           // if dir exist, take all the files under it
           if (new File(dir).exists()) {
               // A missing dir gives an empty set, not an error.
               contentFiles = FileUtil.getAllFilesUnder(new File(dir), null);
           }
       }
       return contentFiles;
   }

   /** Returns the list of class files to be added in this archive
    */
   private static Set getClassFilesToAdd(String classDir) throws IOException {
       // A null classDir gives an empty set, so callers never get null back.
       Set classFiles = new HashSet();
       // doesn't check whether dir exists
       if (classDir != null) {
           classFiles = FileUtil.getAllFilesUnder(new File(classDir), null);
       }

       return classFiles;
   }

   private static void writeEntry(String entryName, ZipOutputStream zip, File f) throws IOException
   {
       // Each entry is stamped with the current time, not the source file's modification time.
       ZipEntry ze = new ZipEntry(entryName);
       ze.setTime(System.currentTimeMillis());
       FileInputStream fis = null;

       try {
           fis = new FileInputStream(f);
           // The entry is opened only after the input file opens, so a missing file throws before
           // any entry is started.
           zip.putNextEntry(ze);
           ApplicationArchivist.copy(fis, zip);
       } finally {
           if (fis != null) {
               fis.close();
           }
           // closeEntry runs even when the copy fails. If the FileInputStream could not be opened,
           // no entry was put, and closeEntry has no open entry to close.
           zip.closeEntry();
       }
   }

   /**
    * verify if all the jsps found in web.xml are contained in this archive
    */
   private static void checkJspFileIncluded(WebBundleDescriptor desc, FileContentsDescriptor staticContents) throws IOException {
       Set jspDescrs = desc.getJspDescriptors();
       for (Iterator itr = jspDescrs.iterator(); itr.hasNext(); ) {
           JspDescriptorImpl jdi = (JspDescriptorImpl)itr.next();
           // The file set holds relative paths with no leading slash, so "/index.jsp" is compared
           // as "index.jsp".
           String jspFileName = jdi.getJspFileName();
           //remove extra / so it will match the file set
           if (jspFileName.startsWith("/")) jspFileName = jspFileName.substring(1);
           // The match is done with File objects, so it uses the platform's path form and case
           // rules. A name containing '/' compares as a platform path.
           if (!staticContents.getFilesSet().contains(new File(jspFileName))) {
               // The original name, with its slash, goes into the message.
               throw new IOException(MessageCreator.getMessage("WebBundleArchivist.checkJspFileIncluded", new String[] {jdi.getJspFileName(), desc.getName()}));
           }
       }
   }

   /**
    * Get the list of class names from this jar. It is really getting the names of class files under
    * SERVLET_ENTRY_ROOT directory in the archive and convert them into class names internally
    * @throws java.io.IOException if anything fails
    */
   public Vector getClassNames() throws IOException {
       Vector allEntries = super.getClassEntryNames();
       Vector cls = new Vector();
       for (int i = 0; i < allEntries.size(); i++) {
           String entry = (String) allEntries.elementAt(i);
           // Keeps only entries under "WEB-INF/classes". Class entries elsewhere in the war, for
           // example inside WEB-INF/lib jars, are left out.
           if (entry.startsWith(SERVLET_ENTRY_ROOT)) {
              // The "+ 1" skips the '/' after the root, e.g. "WEB-INF/classes/a/B.class" becomes
              // "a/B.class" before it is turned into a class name.
              cls.add(FileUtil.classNameFromEntryName(entry.substring(SERVLET_ENTRY_ROOT.length() + 1)));
          }
       }
       return cls;
   }

   /**
    * Return a vector containing the names of all jsp files contained in the war
    * @return vector of jsp file names starting from root of jar
    * @throws java.io.IOException if the entries cannot be read
    */
   public Vector getJspFileNames() throws IOException {
       Vector allEntries = super.getEntryNames();
       Vector jsp = new Vector();
       for (int i = 0; i < allEntries.size(); i++) {
           String entry = (String) allEntries.elementAt(i);
           // Matches by suffix anywhere in the archive, including under WEB-INF. The match is
           // case-sensitive, so ".JSP" is not included.
           if (entry.endsWith(".jsp")) {
               jsp.add(entry);
          }
       }
       return jsp;
   }

   /** Returns true if the given entry name is one which can be
    *  deleted out of the web module archive
    */
   public boolean isDeletable(String anEntryName) {
       boolean retVal = true;
       // The manifest and web.xml are always regenerated when the archive is saved, so they cannot
       // be removed by name.
       if (anEntryName.equals("META-INF/MANIFEST.MF") ||
           anEntryName.equals(DEPLOYMENT_DESCRIPTOR_ENTRY)) {
           retVal = false;
       }
       return retVal;
   }
   
   /** Create the entryName map containing all the files associated to a war, the key are the
    * entryNames while the values are File objects
    * @param classContents FileContentsDescriptor object holding all the files contained under the servlet
    * directory
    * @param staticContents FileContentsDescriptor object holding all the files contained outside the servlet
    * directory
    * @return Hashtable containing all the files associated to a war
    */
   public Hashtable createEntryNameMap(FileContentsDescriptor classContents, FileContentsDescriptor staticContents) throws IOException {
       // Class entries are merged last, so if both maps produce the same entry name, the class
       // content wins.
       Hashtable finalTable = createStaticEntryNameMap(staticContents);
       Hashtable ClassTable = createClassEntryNameMap(classContents);
       finalTable.putAll(ClassTable);
       // get rid of entry for DD, it is written separately
       finalTable.remove(DEPLOYMENT_DESCRIPTOR_ENTRY);
       return finalTable;
   }

   private Hashtable createStaticEntryNameMap(FileContentsDescriptor staticContents) throws IOException{
       Hashtable retVal = new Hashtable();

       Hashtable staticMap = staticContents.getEntryNameMap();
       Enumeration staticEnum = staticMap.keys();

       while (staticEnum.hasMoreElements()) {
           String entryName = (String)staticEnum.nextElement();
           File f = (File)staticMap.get(entryName);
	   // Tag library descriptors outside WEB-INF are moved under it, e.g. "x.tld" becomes
	   // "WEB-INF/x.tld". Other static files keep their name.
	   if( entryName.endsWith(".tld") && !entryName.startsWith(WEB_INF) ) {
               entryName = WEB_INF + entryName;
           } 
           retVal.put(entryName,f);
       }

       return retVal;

   }
   
   private Hashtable createClassEntryNameMap(FileContentsDescriptor classContents) throws IOException{
       Hashtable retVal = new Hashtable();

       // get the class file
       Hashtable contentsMap = classContents.getEntryNameMap();
       Enumeration contentsEnum = contentsMap.keys();

       while (contentsEnum.hasMoreElements()) {
           String entryName = (String)contentsEnum.nextElement();
           File f = (File)contentsMap.get(entryName);
           // Names that already carry the right root are kept, so applying this mapping twice
           // gives the same result.
           if (entryName.endsWith(".class")) {
               //add root if necessary
               if (!entryName.startsWith(SERVLET_ENTRY_ROOT+"/")) {
                   entryName = SERVLET_ENTRY_ROOT+"/"+entryName;
               }
           } else if (entryName.endsWith(".jar")) {
               // Jars go under "WEB-INF/lib", e.g. "util.jar" becomes "WEB-INF/lib/util.jar".
               if (!entryName.startsWith(LIBRARY_ENTRY_ROOT+"/")) {
                   entryName = LIBRARY_ENTRY_ROOT+"/"+entryName;
               }
           } else { // none class file are meant to be under WEB-INF/classes too (images, etc)
               // Any other file goes under "WEB-INF/classes" with its relative path kept, e.g.
               // "img/a.gif" becomes "WEB-INF/classes/img/a.gif".
               if (!entryName.startsWith(SERVLET_ENTRY_ROOT+"/")) {
                   entryName = SERVLET_ENTRY_ROOT+"/"+entryName;
               }
           }
           retVal.put(entryName,f);
       }
       return retVal;
   }

   /** Creates the packaging for the webbundle defined in webDirPath. The classes are taken from classContents,
    *  the static content from staticContents and the result is written in outputFile
    */

   public static void createPackage(FileContentsDescriptor classContents, FileContentsDescriptor staticContents, File webDirPath, File outputFile) throws java.io.IOException, ArchiveException {

       // webDirPath must exist because web.xml is read from it, not from the content lists.
       if (!webDirPath.exists()) {
           throw new IOException(MessageCreator.getMessage("WebBundleArchivist.createPackage.exist", new String[] {webDirPath.toString()}));
       }
       WebBundleDescriptor wbd = null;
       try {
           WebApplicationReader war = new WebApplicationReader();
           // The second argument is passed as false. Any failure, including runtime errors, is
           // wrapped as an IOException with the cause kept.
           wbd = (WebBundleDescriptor)war.getDescriptor(webDirPath, false);
       } catch (Throwable t) {
           throw (IOException)(new IOException(MessageCreator.getMessage("WebBundleArchivist.createPackage.read", new String[] {t.getMessage()}))).initCause(t);
       }
       // When the reader returns null, no output file is created at all.
       if (wbd != null) {
           ZipOutputStream zipOut = null;
           try {
               zipOut = new ZipOutputStream(new FileOutputStream(outputFile));

               // need a WBA which will consume the descriptor
               WebBundleArchivist wba = new WebBundleArchivist(outputFile.toString(), wbd);

               Enumeration staticFiles = staticContents.getFiles();

               while (staticFiles.hasMoreElements()) { //Write static contents
                   File f = (File)staticFiles.nextElement();
                   File theFile = staticContents.getFullFileFor(f);
                   // Zip entry names must use '/', so platform separators are converted.
                   String entryName = f.toString().replace(File.separatorChar, '/');

                   // web.xml on disk is skipped, because the copy generated from the descriptor is
                   // written last.
                   if (!DEPLOYMENT_DESCRIPTOR_ENTRY.equals(entryName)) {
                       writeEntry(entryName, zipOut, theFile);
                   }
               }

               //make sure that all the jsp specified in the deployment descriptor are included
               checkJspFileIncluded(wbd, staticContents);

               Enumeration servletEnumeration = classContents.getFiles();

               while (servletEnumeration.hasMoreElements()) {     //Write Class Files
                   File f = (File)servletEnumeration.nextElement();
                   File theFile = classContents.getFullFileFor(f);
                   String entryName = "";

                   if (f.toString().endsWith(".class")) { //Consider a class file is to go into SERVLET_ENTRY_ROOT
                       entryName = (SERVLET_ENTRY_ROOT + "/" + f.toString().replace(File.separatorChar, '/'));
                   } else if (f.toString().endsWith(".jar")) { //Consider a jar file is to go into LIBRARY_ENTRY_ROOT
                       entryName = (LIBRARY_ENTRY_ROOT + "/" + f.toString().replace(File.separatorChar, '/'));
                   } else { // none class file are meant to be under WEB-INF/classes too (images, etc)
                       // As in createClassEntryNameMap, the relative path is kept here, so
                       // "img/a.gif" becomes "WEB-INF/classes/img/a.gif".
                       entryName = (SERVLET_ENTRY_ROOT + "/" + f.toString().replace(File.separatorChar, '/'));
                   }
                   // A class-side entry can never equal "WEB-INF/web.xml", because it is always
                   // prefixed with classes or lib.
                   if (!DEPLOYMENT_DESCRIPTOR_ENTRY.equals(entryName)) {
                       writeEntry(entryName, zipOut, theFile);
                   }
               }
               // The descriptor must be the last entry written, after all files, and before the
               // stream is closed.
               wba.writeDeploymentInfo(zipOut); //Write Deployment Descriptor
           } finally {
               if (zipOut != null) {
                   zipOut.close();
               }
           }
       }
   }

   /** Creates the packaging for the webbundle defined in webDirPath. The classes are taken in classPath,
    *  the static content is in contentPath and the result is written in outputFile
    *@param classFiles the files will be packaged under WEB-INF/classes/ of the final jar file.
    *                  null means that all files in classPath and its subdirectories will be included.
    *                  If classPath is also null, then no class files will be added.
    *                  Internally, paths of these files are relative paths to classPath.
    *@param ignoredFiles not used.
    *@param contentFiles the files will be packaged under root directory of the final jar file.
    *                  null means that all files under contentPath and its subdirectories are included.
    *                  Internally paths of these files are relative paths to contentPath.
    */
   public static void createPackage(String classPath, Vector classFiles, Vector ignoredFiles, String contentPath, Vector contentFiles, String webDirPath, String outputFile) throws java.io.IOException, ArchiveException {
       // ignoredFiles is never read.
       Vector finalContentFiles = new Vector(getContentFilesToAdd(contentFiles, contentPath));

       if (classFiles == null) {
           // File order comes from a HashSet, so entry order in the output is not stable between
           // runs.
           classFiles = new Vector(getClassFilesToAdd(classPath));
       }

       FileContentsDescriptor classDescriptor = null;

       if (classPath == null) {
           // Without a classPath no class files are packaged, even if classFiles was given.
           classDescriptor = new FileContentsDescriptor();
       } else {
           classDescriptor = new FileContentsDescriptor(classPath, classFiles);
       }
       createPackage(classDescriptor, new FileContentsDescriptor(contentPath,finalContentFiles), new File(webDirPath), new File(outputFile));
   }

   /** Returns the default location of the web module jar file
    */
    public File getWebJarFile() {
        return new File(getArchiveUri());
    }

    /** saves the web xml file
    */
    public void saveWebXml(File f) throws IOException{
        // A null target is rejected with IllegalArgumentException rather than an IOException.
        if (f == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.saveWebXml"));
        } else {
            XmlDocument doc = WebBundleNode.getDocument(webBundleDescriptor);
            writeDocumentToXmlFile(doc, f);
        }
    }

    // This is being done so the output can be written directly to a jar output stream.
    public final byte[] saveWebXml() throws IOException {
            XmlDocument doc = WebBundleNode.getDocument(webBundleDescriptor);
            return writeDocumentToByteArray( doc );
    }

    /** Not supported for web modules; always throws IllegalStateException
     */
	public byte[] saveAnnotationsXml() throws IOException{
        throw new IllegalStateException();
    }

    /** Saves the current bundle in f
     *  @param f the file to which we will save and comprese the bundle
     *  @param removedDescriptor the entry name under which the deployment descriptor is written
     *  @param os is not closed.
     */
    void save(File f, String removedDescriptor,ZipOutputStream os) throws IOException {

        // Writes to a temporary file in the target's directory first. This keeps the final rename
        // on the same filesystem.
        File tmpFile = getWebTemp(getDirectory(f));
        ZipOutputStream jos=null;
	try {
           jos = new ZipOutputStream(new FileOutputStream(tmpFile));

            // With an external stream, the descriptor goes into os and not into the temporary jar.
            // os is left open for the caller.
            if (os == null) {
                writeDeploymentInfo(jos,removedDescriptor);
            } else {
                writeDeploymentInfo(os,removedDescriptor);
            }
            // A fresh empty Manifest is written, so any existing manifest attributes are not
            // carried over.
            writeManifest(new Manifest(), jos);
            Vector v = new Vector();
	    // web.xml is listed only when it was written into jos. When it went into os, the existing
	    // entry is not listed.
	    if (os == null) {
                v.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
	    }
	    // do same thing for everything other than content file
            v.addElement("META-INF/MANIFEST.MF");
            // These names are listed because this method writes those entries itself.
            writeEntriesToOutput(jos, v);
	} finally {
            if ( jos != null )
	        jos.close();
        }
        // The old file is deleted before the rename. If the rename fails, f is already gone, and
        // the new content stays in tmpFile, whose name is given in the message.
        f.delete();
        if (tmpFile.renameTo(f) == false) {
            throw new IOException(MessageCreator.getMessage("WebBundleArchivist.save.rename", new String[] {tmpFile.toString(), f.toString()}));
        } else {
            // Only after a successful rename is the archivist pointed at f.
            setHasArchive(true,f.toString());
        }
    }

    /** saves the jar file containing all the contents of this module
    * into f
    */
    public void save(File f) throws IOException {
        if (f == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.save.arg1"));
        } else {
            save(f,DEPLOYMENT_DESCRIPTOR_ENTRY,null);
        }
    }

   /** Open the given jar file as the content of a web module
    *  and parses the deployment descriptors. Annotation processing
    *  will be performed if deployment descriptor is of WEB 2.4 or later.
    */
    public static WebBundleDescriptor open(File f) throws IOException,ArchiveException {
        if (f==null)
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.open.arg2"));

	// Parse errors are swallowed and turned into a null result, so callers must check for null.
	// Other IOExceptions still propagate.
	try {
	    return open(f,null,false);
	} catch(org.xml.sax.SAXParseException e) {
	}
	return null;
    }

    /** Open the given jar file as the content of a web module
     *  and parses the deployment descriptors. Annotation processing
     *  will be performed if deployment descriptor is of WEB 2.4 or later.
     */
    public static WebBundleDescriptor open(File f,boolean validateXML)
        throws IOException,ArchiveException,org.xml.sax.SAXParseException {
        if (f==null)
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.open.arg2"));
        else {
	    return open(f,null,validateXML);
	}
    }

    /** Open the given jar file as the content of a web module
    *  and parses the deployment descriptors
    */
    public static WebBundleDescriptor open(File f, ApplicationArchivist appArchivist, boolean validateXML)
        throws IOException,ArchiveException,org.xml.sax.SAXParseException {
	return open(f, appArchivist, validateXML, true);
    }

    /** Open the given jar file as the content of a web module
    *  and parses the deployment descriptors
    */
    public static WebBundleDescriptor open(File f, ApplicationArchivist appArchivist,
                                           boolean validateXML, boolean processAnnotations)
        throws IOException,ArchiveException,org.xml.sax.SAXParseException {
        if (f==null)
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.open.arg2"));
        else if (!f.exists())
            throw new IOException(MessageCreator.getMessage("WebBundleArchivist.open.exist", new String[] {f.toString()}));
        else {
            ZipFile jf = null;
            try {
                // The zip is always closed before returning. The descriptor must therefore not
                // depend on the open ZipFile after this call.
                jf = new ZipFile(f);
                return open(f,appArchivist,DEPLOYMENT_DESCRIPTOR_ENTRY,jf, validateXML, processAnnotations);

            } finally {
                if (jf!=null)
                    jf.close();
            }
        }
    }

    /** Open the given jar file as the content of a web module
     *  and parses the deployment descriptors using the zip file
     *  passed in argument rather than the f file passed as argument
     */
    public static WebBundleDescriptor open(File f, ApplicationArchivist appArchivist, String fullDDPath, ZipFile jf, boolean validateXML)
        throws IOException,ArchiveException,org.xml.sax.SAXParseException {
	return open(f, appArchivist, fullDDPath, jf, validateXML, true);
    }

    /** Open the given jar file as the content of a web module
     *  and parses the deployment descriptors using the zip file
     *  passed in argument rather than the f file passed as argument
     */
    public static WebBundleDescriptor open(File f, ApplicationArchivist appArchivist, String fullDDPath,
                                           ZipFile jf, boolean validateXML, boolean processAnnotations)
        throws IOException,ArchiveException,org.xml.sax.SAXParseException {
        // f is only checked for existence. All reading comes from jf, which the caller owns and
        // this method does not close.
        if (!f.exists()) {
            throw new IOException(MessageCreator.getMessage("WebBundleArchivist.open.exist", new String[] {f.toString()}));
        } else {
            ZipEntry entry = jf.getEntry(fullDDPath);
            if (entry==null) {
                throw new IOException(MessageCreator.getMessage("WebBundleArchivist.open.entry", new String[] {fullDDPath, jf.getName()}));
            }

            DocumentHolder holder;
            try {
                holder = XMLUtils2.getDocumentHolder(jf,entry,"web",validateXML);
            } catch(org.xml.sax.SAXParseException e) {
                // With validation on, the parse error propagates as is. Otherwise it is wrapped in
                // an IOException with the cause kept.
                if( validateXML == true ) {
                    throw e;
                } else {
                    throw (IOException)new IOException(MessageCreator.getMessage("WebBundleArchivist.open.read", new String[] {e.getMessage()})).initCause(e);
                }
            }
            WebBundleDescriptor w;
            try {
                WebApplicationReader warh = new WebApplicationReader();
                w = (WebBundleDescriptor)warh.getDescriptor(holder);
            } catch(Exception ioe) {
		throw (IOException)(new IOException(MessageCreator.getMessage("WebBundleArchivist.open.read", new String[] {ioe.getMessage()}))).initCause(ioe);
            }
            // Every descriptor opened from a jar gets a fresh archivist bound to f, not marked as
            // new.
            w.setArchivist(new WebBundleArchivist(f.toString(),w));

            // Annotations are processed only when asked for and only for WEB 2.4 or later
            // descriptors.
            if(processAnnotations && w.isWEB24()) {
                com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist warchivist
                    = new com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist(f.toString(),w);
                ClassLoader loader;
                if(appArchivist!=null) {
                    // Setting this flag before getClassLoader lets the application build a loader
                    // for the annotated classes. Without an application, the system loader is
                    // used.
                    appArchivist.isNeedsClassLoader = true;
                    loader = appArchivist.getClassLoader();
                } else {
                    loader = ClassLoader.getSystemClassLoader();
                }
                warchivist.setAnnotation(w, f, loader);
            }

            return w;
        }
    }

    /**
     * Web modules need no extra step to make their classes loadable.
     */
    protected void makeArchiveClassLoadable(JarInputStream jin, AbstractArchive abstractArchive) throws IOException {
        // nothing to do here
    }

    public String toString() {
        return "WebBundleArchivist "+getArchiveUri();
    }

   /** Creates a Web Bundle Descriptor from the content of a web.xml and
    *  given the uri
    *  @param webModuleUri of the web module
    *  @param webXml the file containing the xml description of the web module
    */
    public static WebBundleDescriptor openWebXml(String webModuleUri, File webXml)
            throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openWebXmls(webModuleUri, webXml, null);
    }

   /** Creates a Web Bundle Descriptor from the content of a web.xml and
    *  given the uri
    *  @param webModuleUri of the web module
    *  @param webXml the file containing the xml description of the web module
    */
    public static WebBundleDescriptor openWebXml(String webModuleUri, File webXml, boolean validateXML)
            throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openWebXmls(webModuleUri, webXml, null, validateXML);
    }

   /** Creates a Web Bundle Descriptor from the content of a web.xml and
    *  given the uri
    *  @param webModuleUri of the web module
    *  @param webXml the file containing the xml description of the web module
    *  @param annotationXml the file containing the xml description of annontations
    */
    public static WebBundleDescriptor openWebXmls(String webModuleUri, File webXml, File annotationXml)
            throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openWebXmls(webModuleUri, webXml, annotationXml, false);
    }

   /**
    *  Creates a Web Bundle Descriptor from the content of a web.xml
    *  and annotation.xml and given the uri
    *  @param webModuleUri of the web module
    *  @param webXml the file containing the xml description of the web module
    *  @param annotationXml the file containing the xml description of annontations
    *  @param validate indicate if the validation of XML file should be performed
    */
    public static WebBundleDescriptor openWebXmls
        (String webModuleUri, File webXml, File annotationXml, boolean validate)
            throws IOException, org.xml.sax.SAXParseException, ArchiveException {

        if (webModuleUri == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.open.arg1"));
        } else if (webXml == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleArchivist.open.arg2"));
        } else {
            // A missing or unparsable web.xml throws here, before the reader runs.
            DocumentHolder holder = XMLUtils2.getDocumentHolder(webXml, "web", validate);
                WebBundleDescriptor bundle;
                try {

                    WebApplicationReader war = new
                    WebApplicationReader();
                    bundle = (WebBundleDescriptor)war.getDescriptor(holder);
                } catch(Throwable ioe) {
		    // Any Throwable from reading is rethrown as an IOException with only the original
		    // message.
		    throw (IOException)( new IOException(ioe.getMessage()) ).initCause(ioe);
                }
                    // A null descriptor is returned as is, with no archivist and no annotations.
                    if ( null != bundle ) {
                    bundle.setArchivist(new WebBundleArchivist(webModuleUri, bundle));
                   // This is in case an annotation file was generated.
                    if(annotationXml != null) {
    com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist annotationArchivist =
                      new com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist(webModuleUri,bundle);
                      annotationArchivist.setAnnotation(bundle, annotationXml);
                    }
                    }
                    return bundle;
        }
    }

   /**
    * Create a Web Bundle Descriptor from the content of a web.xml and given the uri.
    * Annotations will be processed if the web module is an Extracted WAR.
    * The ClassLoader associated with the appArchivist will be used for the
    * classes that contain the annotations.
    *
    * @param webModuleUri of the web module
    * @param appArchivist that will be used as a contex when looking for classes that
    *                     contain the annotations.
    * @param webDir the dircetory where the web module bundle was extracted.
    */
    public static WebBundleDescriptor openWebDir(String webModuleUri, ApplicationArchivist appArchivist, File webDir)
            throws IOException, org.xml.sax.SAXParseException, ArchiveException {
        return openWebDir(webModuleUri, appArchivist, webDir, true);
    }

   /**
    * Create a Web Bundle Descriptor from the content of a web.xml and given the uri.
    * Annotations will be processed if the web module is an Extracted WAR and the
    * value of processAnnotations is true.
    * The ClassLoader associated with the appArchivist will be used for the
    * classes that contain the annotations.
    *
    * @param webModuleUri of the web module
    * @param appArchivist that will be used as a contex when looking for classes that
    *                     contain the annotations.
    * @param webDir the dircetory where the web module bundle was extracted.
    */
    public static WebBundleDescriptor openWebDir(String webModuleUri, ApplicationArchivist appArchivist,
                                           File webDir, boolean processAnnotations)
        throws IOException, org.xml.sax.SAXParseException, ArchiveException {
            // web.xml is read from the extracted directory without validation.
            // DEPLOYMENT_DESCRIPTOR_ENTRY's '/' works as a path on the local filesystem.
            DocumentHolder holder = XMLUtils2.getDocumentHolder(new File(webDir, DEPLOYMENT_DESCRIPTOR_ENTRY), "web", false);

                WebBundleDescriptor bundle;
                try {
                    WebApplicationReader war = new WebApplicationReader();
                    bundle = (WebBundleDescriptor)war.getDescriptor(holder);
                } catch(Exception ioe) {
		    throw (IOException)(new  IOException(MessageCreator.getMessage("WebBundleArchivist.open.read", new String[] {ioe.getMessage()}))).initCause(ioe);
                }
                    bundle.setArchivist(new WebBundleArchivist(webModuleUri, bundle));

                    // For WEB 2.4 or later with annotations on, appArchivist must be non-null,
                    // since it is dereferenced here.
                    if(processAnnotations && bundle.isWEB24()) {
                        com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist wba =
                          new com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist(webModuleUri, bundle);
                        appArchivist.isNeedsClassLoader = true;
                        // Annotated classes are looked up in the extracted directory using the
                        // application's loader.
                        wba.setAnnotation(bundle, webDir, appArchivist.getClassLoader());
                    }

                    return bundle;
    }
}
