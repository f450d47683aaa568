package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.xml.ApplicationClientNode;
import com.sun.enterprise.deployment.xml.ApplicationClientRuntimeDescriptorNode;
import com.sun.enterprise.deployment.xml.DTDValidationHandler;
import com.sun.enterprise.deployment.xml.DocumentHolder;
import com.sun.enterprise.deployment.xml.ParseException;
import com.sun.enterprise.deployment.xml.XMLUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Archivist for application client jars. It reads and writes the standard descriptor and the
 * runtime descriptor, builds client jars from file contents, and rewrites saved jars through a
 * temporary file.
 */
public class ApplicationClientArchivist extends Archivist {
    
    /** Standard deployment descriptor for application client  */
    public static final String DEPLOYMENT_DESCRIPTOR_ENTRY =
        "META-INF/application-client.xml";
    
    /** Application Client reference to the reference implementation deployment descriptor */
    public static final String RI_SPECIFIC_DESCRIPTOR_ENTRY =
        "META-INF/sun-j2ee-ri.xml";

    public static final String HITACHI_RUNTIME_DESCRIPTOR_ENTRY =
            "META-INF/hitachi-j2ee-app.xml";
    
    /** Application client deployment descriptor */
    private ApplicationClientDescriptor applicationClientDescriptor;
    
    /** Create an application client archivist */
    public ApplicationClientArchivist(String uri,
                                      ApplicationClientDescriptor appClientDesc) {
        this(uri, appClientDesc, new HashSet());
    }
    
    /** Create an application client archivist with a known set of manifest classpaths */
    public ApplicationClientArchivist(String uri,
                                      ApplicationClientDescriptor appClientDesc,
                                      Set manifestClasspaths) {
        this(true, uri, appClientDesc, manifestClasspaths);
    }
    
    /** Create an application client archivist with a known set of manifest classpaths */
    public ApplicationClientArchivist(boolean validating, 
                                      String uri,
				      ApplicationClientDescriptor applicationClientDescriptor,
				      Set manifestClasspaths) {
	super(uri, validating);
        // The caller's set is copied, so later changes to it do not affect this archivist.
        this.manifestClasspath = new HashSet(manifestClasspaths);
	this.applicationClientDescriptor = applicationClientDescriptor;
	// The descriptor is linked back to this archivist; any archivist set earlier is replaced.
	this.applicationClientDescriptor.setArchivist(this);
    }
    
    /** 
     * This method returns a file that represents the archive contents
     * of the application client.
     * @return  a file for the archive contents.
     * @throws <code>IOException</code>
     */
    protected File getArchiveFile()
        throws IOException
    {
	if (!hasArchive()) {
	    throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.getArchiveFile",
                                                            new String[] {toString()}));
	}
	
	File jarFile = null;
	Application application = applicationClientDescriptor.getApplication();
	// A client inside an application is extracted from the EAR into a temporary jar that is
	// deleted when the JVM exits. A standalone client uses the archive URI directly.
	if (application != null) {
	    // this application is part of an EAR file, we have to extract it
	    // to a temp location and return the temp file name
	    ApplicationArchivist remoteDeploymentContext = 
		application.getApplicationArchivist().getApplicationArchivist();
	
	    File applicationEarFile = getDirectory(remoteDeploymentContext.getApplicationFile()); 
	    File tempApplicationClientJarFile = getApplicationClientTemp(applicationEarFile);
	    remoteDeploymentContext.extractBundleToFile(applicationClientDescriptor, tempApplicationClientJarFile);
	    tempApplicationClientJarFile.deleteOnExit();
	    jarFile = tempApplicationClientJarFile;
	} else {	    
	    // this application is a simple one, the jar file is readily available..
	    jarFile = getApplicationClientJarFile();
	}
        return jarFile;
    }
 
    /**
     * This method returns a file that represents the application client jar file
     * @return a file for the application client jar file 
     */
    public File getApplicationClientJarFile() {
        File clientJarFile = new File(getArchiveUri());
        return clientJarFile;
    }
    
    public Descriptor getDescriptor() {
	return applicationClientDescriptor;
    }
    
    public static boolean isApplicationClientJar(File file)
        throws IOException  
    {
        checkExists(file);
        JarFile jfile = null;
        
        try {
            jfile = new JarFile(file);
            // A jar is treated as an application client only if it contains the standard
            // descriptor entry. The jar is always closed, even when this check throws.
            return jfile.getEntry(DEPLOYMENT_DESCRIPTOR_ENTRY) != null;
        } finally {
            if (jfile != null) {
                jfile.close();
            }
        }
    }
    
    /** Returns true if this entry in the abstract archive can be deleted */
    public boolean isDeletable(String entryName) {
        boolean isDeletable = true;
        
        // the manifest and the deployment descriptors are never deletable
        if (entryName.equals(JarFile.MANIFEST_NAME) ||
            entryName.equals(DEPLOYMENT_DESCRIPTOR_ENTRY) ||
            entryName.equals(HITACHI_RUNTIME_DESCRIPTOR_ENTRY)) {
            // Removing the manifest or either descriptor would make the archive unreadable as a
            // client. Every other entry is deletable.
            return false;
        }
        return isDeletable;
    }
    
    public void updateFiles(Hashtable entries) throws IOException {
        super.updateFiles(entries);
        // The descriptor is marked changed after the base update, so listeners see the archive
        // only after it has been modified.
        applicationClientDescriptor.changed();
    }
    
    public void removeEntries(Vector entryNames) throws IOException {
        super.removeEntries(entryNames);
        applicationClientDescriptor.changed();
    }
    
    public Hashtable createEntryNameMap(FileContentsDescriptor fileContents) throws IOException {
        Hashtable entries = super.createEntryNameMap(fileContents);       
        // Both descriptors are dropped from the entry map because they are regenerated from the
        // descriptor model, not copied over as file contents.
        entries.remove(DEPLOYMENT_DESCRIPTOR_ENTRY);
        entries.remove(HITACHI_RUNTIME_DESCRIPTOR_ENTRY);
        return entries;
    }

    /** 
     * Create an application client Jar file with the contents
     * of the fileContents included. The application client descriptor to
     * include in the jar file is read from applicationClientFile
     * @param finalFile is the location of the jar file to create
     * @throws <code>IOException</code>
     * @throws <code>ArchiveException</code>
     */
    public static void createPackage(FileContentsDescriptor fileContents,
				     String mainClassName,
				     File applicationClientFile,
				     File finalFile)
	throws IOException, ArchiveException 
    {
        // The descriptor file must exist before anything is written, so a missing file never
        // leaves a partial jar behind.
        if (!applicationClientFile.exists()) {
            throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.createPackage.define",
						   new String[] {applicationClientFile.toString()}));
        }
	ApplicationClientNode node = null;
	
	FileInputStream fis = null;
        ZipOutputStream zos = null;
	// application client deployment descriptor
	ApplicationClientDescriptor acd = null;
	// application client archivists
	ApplicationClientArchivist archivist = null;
   	ZipEntry ze = null;
	int mainClassCount = 0;
        try {
	    fis = new FileInputStream(applicationClientFile);
	    node = ApplicationClientNode.read(fis);
	    fis.close();
	    fis = null;
	
	    if (node != null) {
	        acd = node.getDescriptor();
    	        zos = new ZipOutputStream(new FileOutputStream(finalFile));
    		
	        archivist = new ApplicationClientArchivist(finalFile.toString(), acd);
                
                Enumeration e = fileContents.getFiles();
                while (e.hasMoreElements()) {
                    File  keyFile = (File)e.nextElement();
                    // A key such as com/x/Main.class becomes com.x.Main.class, which matches when
                    // mainClassName is com.x.Main. Several matches are possible; only zero is
                    // treated as an error.
                    if (keyFile.toString().replace(File.separatorChar, '.').equals(mainClassName + ".class")) {
                        mainClassCount++;
                    }
                        
                    File realFile = fileContents.getFullFileFor(keyFile);
                    String name = keyFile.toString().replace(File.separatorChar, '/');
                    
                    ze = new ZipEntry(name);
                    ze.setTime(System.currentTimeMillis());
                    // Each file's stream is opened fresh for its entry and closed once it is
                    // copied.
                    fis = new FileInputStream(realFile);
                    zos.putNextEntry(ze);
                    
                    ApplicationArchivist.copy(fis, zos);
                    fis.close();
                    fis = null;
                    
                    zos.closeEntry();
                }
    	        
	        // write the descriptor
                archivist.writeDeploymentInfo(zos, true);
	        
                // The main-class check comes only after all entries and the descriptor have been
                // written, so a failure here leaves an incomplete jar at finalFile.
                if (mainClassCount == 0) {
                    throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.createPackage.exist",
                                                          new String[] {mainClassName, applicationClientFile.toString()}));
                }
                               
                // write the manifest
	        writeManifest(createManifest(mainClassName, fileContents.getClassLoader(), archivist), zos);
	    	
	        zos.close();
                // The stream is set to null after a successful close so the finally block does not
                // close it a second time.
                zos = null;
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            
            if (zos != null) {
                zos.close();
            }
        }
    }
    
    
    /**
     * Starts from the archivist's manifest and adds Main-Class, which overwrites any existing
     * value.
     */
    private static Manifest createManifest(String mainClassName, Archivist archivist) {
        Manifest manifest = archivist.createManifest();
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, 
                                         mainClassName);
        return manifest;
    }
    
    private static Manifest createManifest(String mainClassName, 
                                           ClassLoader classLoader,
                                           Archivist archivist)
        throws IOException
    {
        try {
            // make sure the main class can be loaded
            classLoader.loadClass(mainClassName);
            return createManifest(mainClassName, archivist);
        } catch (ClassNotFoundException cfne) {
            // The ClassNotFoundException is wrapped and kept as the cause, so the original failure
            // is preserved.
            throw (IOException)new IOException(cfne.getMessage()).initCause(cfne);
        }        
    }
    
    public void writeDeploymentInfo(ZipOutputStream output, boolean writeRuntime) 
        throws IOException
    {
        writeDeploymentInfo(output, writeRuntime, DEPLOYMENT_DESCRIPTOR_ENTRY, false);
    }
    
    /**
     * This is a hook to control the application client deployment description file
     * location in the jar output.
     */
    public void writeDeploymentInfo(ZipOutputStream output, boolean writeRuntime, 
                                    String mainEntry, boolean hasMainDD) 
        throws IOException
    {
        // write out the DD file 
        XmlDocument dd = ApplicationClientNode.getDocument(applicationClientDescriptor);
        // The main descriptor is always written. The runtime descriptor is written only when it is
        // requested and the descriptor holds runtime data.
        writeDocumentToJar(dd, mainEntry, output);
        // write out the runtime DD file only if there is runtime
        // information 
        if (writeRuntime 
            && applicationClientDescriptor.hasRuntimeInformation()) {
            String runtimeMainEntry = HITACHI_RUNTIME_DESCRIPTOR_ENTRY;
            // When the main descriptor goes to a non-standard entry, the runtime entry name is
            // derived from it so each main entry gets its own runtime entry.
            if( hasMainDD ) {
                runtimeMainEntry = getRuntimeEntryNameFrom(mainEntry);
            }
            XmlDocument riDD = ApplicationClientRuntimeDescriptorNode.getDocument(applicationClientDescriptor);
            writeDocumentToJar(riDD, runtimeMainEntry, output);
	    }
    }

    /**
     * @param mainEntry the entry name of the main deployment descriptor
     * @return the runtime descriptor entry name belonging to mainEntry
     */
    private static String getRuntimeEntryNameFrom(String mainEntry)
    {
        // Plain concatenation: for main entry "X" this returns HITACHI_RUNTIME_DESCRIPTOR_ENTRY
        // followed by "X". open relies on the same naming when it looks up the runtime descriptor.
        return (HITACHI_RUNTIME_DESCRIPTOR_ENTRY + mainEntry);
    }
    
    /**
     * Open an application client archive file without validation.
     * @param  file The application client file to open
     * @return the descriptor, or null if the descriptor could not be parsed
     * @throws <code>IOException</code>
     * @throws <code>ArchiveException</code>
     */
    public static ApplicationClientDescriptor open(File file)
	throws IOException, ArchiveException {
        if (file == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.open.arg1"));
        }
        ApplicationClientDescriptor acDescriptor = null;
        try {
            // Opens without validation. A parse failure returns null instead of throwing.
            acDescriptor = open(file, false);
        } catch(org.xml.sax.SAXParseException e) {
            // do nothing
        }
        return acDescriptor;
    }
    
    public static ApplicationClientDescriptor open(File file, boolean validate)
	throws IOException, ArchiveException, SAXParseException {
        if (file == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.open.arg1"));
        }
        
        // we first check for the file's existence
        if (! file.exists()) {
            throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.oepn.exist",
                                                            new String[] {file.toString()}));
        }
        JarFile jf = null;
        try {
            // The jar is closed when this returns, so the descriptor must already be fully read by
            // then.
            jf = new JarFile(file);
            return open(file, DEPLOYMENT_DESCRIPTOR_ENTRY, jf, validate);
        } finally {
            if (jf != null) {
                jf.close();
            }
        }
    }
    
    /**
     * Non-validating variant that returns null if the XML cannot be parsed.
     */
    static ApplicationClientDescriptor open(File file, String entryName, JarFile jf) throws IOException, ArchiveException {
        ApplicationClientDescriptor acDescriptor = null;
        try {
            acDescriptor = open(file, entryName, jf, false);
        } catch(org.xml.sax.SAXParseException e) {
            // Do nothing
        }
        return acDescriptor;
    }
    
    static ApplicationClientDescriptor open(File file, String entryName, JarFile jf, boolean validate) 
        throws IOException, ArchiveException, SAXParseException {
        
        // we first check for the file's existence
        if (! file.exists()) {
            throw new IOException( MessageCreator.getMessage("ApplicationClientArchivist.oepn.exist",
                                                             new String[] {file.toString()}));
        }      
            
        ZipEntry ze = jf.getEntry(entryName); 
        if (ze==null) {
            throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.open.entry",
                                                            new String[] {entryName, jf.getName()}));
        }
        
        ApplicationClientDescriptor acd = null;
        InputStream deplDescStream = null;
        JarFile sourceJarFile = null;
        try {  
            // read in the application client deployment descriptor
            DocumentHolder documentHolder = XMLUtils2.getDocumentHolder(jf, ze, "appclient", validate);
            Node rootNode = XMLUtils2.getFirstNodeUnder(documentHolder.getDocument(),
                                                       "application-client");
            // bad format!
            if (rootNode == null) {
                // A document without an application-client root is rejected as malformed.
                throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));
            }          
            
            String version = documentHolder.getVersion();
            acd = ApplicationClientDescriptor.newInstanceFromNode(rootNode, version);

            // ApplicationClient knows about its archivist
            ApplicationClientArchivist acArch = new ApplicationClientArchivist(file.toString(), acd);
            
            Manifest m = jf.getManifest();
            acArch.setManifestClasspaths(m);
            
            // ApplicationClientDescriptor knows about its filecontents
            acd.setArchivist(acArch);
            
            // If the JarFile being read is not the archive file itself, the descriptors come from
            // elsewhere. In that case the main class is read from the archive's own manifest, and
            // the runtime descriptor uses the derived entry name.
            boolean hasSunRuntimDD = !jf.getName().equals(file.toString()) ;
            if( hasSunRuntimDD ) {
                sourceJarFile = new JarFile(file);
                Manifest sourceManifest = sourceJarFile.getManifest();                
                // Throws an IOException when the manifest has no Main-Class, so every opened
                // client is guaranteed to have a main class.
                acd.setMainClassName(getMainClassNameFrom(sourceManifest));
            } else {
                acd.setMainClassName(getMainClassNameFrom(jf.getManifest()));          
            }
                        
            ZipEntry dePlDesc = null;
            // read in the runtime deployment descriptor
            if (hasSunRuntimDD) {
                dePlDesc = jf.getEntry(getRuntimeEntryNameFrom(entryName));
            } else {
                dePlDesc = jf.getEntry(HITACHI_RUNTIME_DESCRIPTOR_ENTRY);
            }
            // The runtime descriptor is optional; if it is absent, the descriptor keeps only the
            // standard information.
            if(dePlDesc != null) {
                // open the input stream
                deplDescStream = jf.getInputStream(dePlDesc);

                ApplicationClientRuntimeDescriptorNode appclientRuntimeNode = 
                        ApplicationClientRuntimeDescriptorNode.read(deplDescStream);
                deplDescStream.close();
                deplDescStream = null;
                
                appclientRuntimeNode.updateRuntimeInformation(acd);
            }
        } finally {
            if (sourceJarFile != null) {
                sourceJarFile.close();
            }
            if (deplDescStream != null) {
                deplDescStream.close();
            }
        }
        return acd;
    }
    
    /**
     * Reads the XML of the stream with a validating parser, the DTDs found through the
     * product's own resolver (DTDValidationHandler); a document that breaks its DTD raises
     * SAXParseException.
     */
    private static void validate(InputStream in) throws IOException, SAXParseException, ParseException {
        DTDValidationHandler handler = new DTDValidationHandler();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.setEntityResolver(handler);
            reader.parse(new InputSource(in));
        } catch (SAXParseException e) {
            throw e;
        } catch (SAXException e) {
            throw new ParseException(e);
        } catch (ParserConfigurationException e) {
            throw (ParseException) new ParseException(e.getMessage()).initCause(e);
        }
    }

    private static String getMainClassNameFrom(Manifest m)
        throws IOException
    {
        Attributes mainAttrs = m.getMainAttributes();
        if (mainAttrs !=null && mainAttrs.get(Attributes.Name.MAIN_CLASS) != null) {
            // The Main-Class value must be present; a manifest without it causes an IOException.
            return (String) mainAttrs.get(Attributes.Name.MAIN_CLASS);
        } else {
            throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.getMainClassNameFrom"));
        }
    }
    
    /**
     * Write the content of the application client xml
     */
    public void saveApplicationClientXml(File home) throws IOException {
        if (home == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.saveApplicationClientXml"));        
        }
        
        // get the DOM "document" object of the application client xml
        XmlDocument d = ApplicationClientNode.getDocument(applicationClientDescriptor);
        writeDocumentToXmlFile(d, home);     
    }
    
    /**
     * Write the in-memory content of the application client xml in bytes
     */
    public byte[] saveApplicationClientXml() throws IOException {
    	// get the DOM "document" object of the application client xml
        XmlDocument d = ApplicationClientNode.getDocument(applicationClientDescriptor);
        byte[] bytes = writeDocumentToByteArray(d);
        return bytes;
    }
    
    /**
     * Write the runtime deployment info into the given file
     */
    public void saveApplicationClientRuntimeXml(File home) throws IOException {
    	if (home == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.saveApplicationClientRuntimeXml"));        
        }
        
        XmlDocument d = ApplicationClientRuntimeDescriptorNode.getDocument(applicationClientDescriptor);
	    writeDocumentToXmlFile(d, home);   
    }

    /**
     * Write the runtime deployment info as xml bytes
     */
    public byte[] saveApplicationClientRuntimeXml()
        throws IOException
    {
        
        // get the DOM "document" object of the runtime application client DD
        XmlDocument d = ApplicationClientRuntimeDescriptorNode.getDocument(applicationClientDescriptor);
        
        // dump the dom tree as bytes.
        byte[] bytes = writeDocumentToByteArray(d);
        
        return bytes;
    }
    
    // the save/write methods must be consistent!
    /** 
     * Save the application client predeployed information.
     * @param home is the file to write the application client descriptor
     * @throws <code>IOException</code>
     */  
    public void save(File home, boolean minimumSave) throws IOException {
        if (home == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.save.arg1"));
        }
        save(home, minimumSave, DEPLOYMENT_DESCRIPTOR_ENTRY, null);
    }
    
    /**
     * Controls where the application client deployment information is saved.
     * If outStream is null, the deployment information is written into the
     * archive itself, otherwise it is appended to outStream.
     */
    void save(File home, boolean minimumSave, String location, ZipOutputStream outStream) throws IOException {
        File dir = getDirectory(home);
        // All content is written to a temporary jar first, and the original is replaced only after
        // the temporary jar is complete.
        File tempHome = getApplicationClientTemp(dir);	
        ZipOutputStream tempOutputStream = null;
        try {
            tempOutputStream = new ZipOutputStream(new FileOutputStream(tempHome));
        
	        // write the application client deployment descriptor
	        // we optionaly write the application client deployment information
            // in the outstream.
	        if (outStream==null) {
                // With no separate output stream, the descriptors go into the temporary jar
                // itself. Otherwise they go to outStream under names derived from location.
                writeDeploymentInfo(tempOutputStream, minimumSave, location, false);
            } else {
                writeDeploymentInfo(outStream, minimumSave, location, true);
            }
            
	        // write the manifest file
            writeManifest(createManifest(applicationClientDescriptor.getMainClassName(), this), tempOutputStream);
            // write out the other parts from the original jar file.
            Vector entriesToWrite = new Vector();
            // we draw exception for the descriptor files only if we did 
            // not store our deployment information into a separate output stream.
            if (outStream==null) {
                // exclude both the DD and the runtime DD
                entriesToWrite.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
                entriesToWrite.addElement(HITACHI_RUNTIME_DESCRIPTOR_ENTRY);
            }
            
            entriesToWrite.addElement(JarFile.MANIFEST_NAME);
            writeEntriesToOutput(tempOutputStream, entriesToWrite);
                	        
        } finally {
            if (tempOutputStream != null) {
                tempOutputStream.close();
            }
        }				
        
        // move this jar file to the original file
        home.delete();
        if (!tempHome.renameTo(home)) {
            throw new IOException(MessageCreator.getMessage("ApplicationClientArchivist.save.rename",
                                                  new String[] {tempHome.toString(), home.toString()}));
        }
        // The archive is recorded as present at home only after a successful rename.
        setHasArchive(true, home.toString());
    }
    
    /**
     * This hook tells what entries in an archive can be extracted but
     * no taken into account when checking for loadable format as a 
     * jar.
     */
    protected Vector getListOfExemptForClassLoadableFormat() {
        Vector exemptList = super.getListOfExemptForClassLoadableFormat();
        // Descriptor entries are exempt from the class-loadable format check.
        exemptList.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
        exemptList.addElement(HITACHI_RUNTIME_DESCRIPTOR_ENTRY);
        return exemptList;
    }
    
    /**
     * Open an application client xml file, in order to keep the archived 
     * application client in sync with the deployed application client, 
     * we should pass in the application client object.
     * This is also responsible for instantiating the Archivist
     * @param uri The abstract archive uri for the archive file
     * @param xmlFile The application client deployment descriptor file
     * @throws <code>IOException</code>
     * @throws <code>ArchiveException</code>
     * @throws <code>SAXParseExcetpion</code>
     */    
    public static ApplicationClientDescriptor openApplicationClientXml(
        String uri, File xmlFile)
        throws IOException, SAXParseException, ArchiveException 
    {
        
        ApplicationClientDescriptor appClientDesc = null;
        
        if (uri == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.openApplicationClientXml.arg1"));
        }
        if (xmlFile == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.openApplicationClientXml.arg2"));
        }
        
        // Unlike open(File), this path always validates the XML.
        DocumentHolder documentHolder = XMLUtils2.getDocumentHolder(xmlFile, "appclient", true);
        Node rootNode = XMLUtils2.getFirstNodeUnder(documentHolder.getDocument(), "application-client");
        // bad format!
        if (rootNode == null) {
            throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));
        }          
            
        String version = documentHolder.getVersion();
        appClientDesc = ApplicationClientDescriptor.newInstanceFromNode(rootNode, version);

        // A new archivist is attached only when a descriptor was built.
        if( null != appClientDesc ) {
            ApplicationClientArchivist appClientArch = new ApplicationClientArchivist(uri, appClientDesc);
            // ApplicationClientDescriptor knows about this file contents.
            appClientDesc.setArchivist(appClientArch);
        }    
        return appClientDesc;
    }
        
    /**
     * Open an application client runtime xml file, in order to keep the archived 
     * application client runtime xml in sync with the deployed application client, 
     * we should pass in the application client object.
     * @param xmlFile the application client runtime deployment descriptor file
     * @param appClientDesc application client deployment used for updating during read
     * @throws <code>IOException</code>
     * @throws <code>ArchiveException</code>
     * @throws <code>SAXParseExcetpion</code>
     */
    public static ApplicationClientDescriptor openApplicationClientRuntimeXml(
        File xmlFile, 
        ApplicationClientDescriptor appClientDesc)
        throws IOException, SAXParseException, ArchiveException 
    {
    	
        FileInputStream acrInputStream = null; 
        FileInputStream fInputStream = null;
        
        if (xmlFile == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ApplicationClientArchivist.openApplicationClientRuntimeXml.arg2"));
        }
        // If the descriptor is null, nothing is read and null is returned.
        if (appClientDesc != null) {
            // validate and read in the runtime xml file
            try {
                acrInputStream = new FileInputStream (xmlFile);
                // Two streams are opened on the same file: validation consumes one, and the other
                // is parsed to read the runtime information.
                fInputStream = new FileInputStream (xmlFile);
                validate (fInputStream);
                fInputStream.close ();
                fInputStream = null;
                // get the runtime information from xml and fill the appClientDesc
                ApplicationClientRuntimeDescriptorNode appClientNode = ApplicationClientRuntimeDescriptorNode.read(acrInputStream);
                acrInputStream.close();
                acrInputStream = null;
                if(( null != appClientNode ) && ( null != appClientDesc )) {
                    appClientNode.updateRuntimeInformation(appClientDesc);
                }
            } finally {
                // Close failures during cleanup are swallowed so they cannot hide an earlier
                // exception.
                try {
                    if( null != acrInputStream )
                        acrInputStream.close();
                    if( null != fInputStream )
                        fInputStream.close();
                } catch (IOException e) {
                }
            }
        } // end of appClientDesc is not null
        return appClientDesc;
    } // end of openApplicationClientRuntimeXml
}
