/*
 * Reads, writes and repackages resource adapter archives whose deployment descriptor is the
 * META-INF/ra.xml entry. The static open methods check the archive, parse that entry into a DOM,
 * build a ConnectorDescriptor from its first connector element and attach a new ConnectorArchivist
 * to it, so the descriptor and its archivist refer to each other. save rebuilds the archive in a
 * temporary file next to the target, writing the regenerated descriptor, a manifest and the
 * remaining entries, then replaces the target by delete and rename. createPackage assembles a
 * fresh archive from a file list plus a raw ra.xml. openRaXml parses a standalone ra.xml after
 * passing its bytes through a Scrambler class loaded by name.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.tools.Scrambler;
import com.sun.enterprise.deployment.xml.ConnectorNode;
import com.sun.enterprise.deployment.xml.DocumentHolder;
import com.sun.enterprise.deployment.xml.ParseException;
import com.sun.enterprise.deployment.xml.XMLUtils2;
import com.sun.enterprise.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

public class ConnectorArchivist extends Archivist 
{

    /**
     * Gates stack-trace printing in the catch blocks that test it; with false, the IOExceptions
     * caught in getAllJarFiles and getClassList(Set) leave no trace.
     */
    private static boolean debug = false;

	/**
	 * The destination classes directory
	 */
	public static final String DESTINATION_CLASSES = "RA-INF" +
                                                  File.separator + "classes";

	/**
	 * A zip entry name, so it uses '/' on every platform; isConnector, both open paths, save and
	 * createPackage look up or write exactly this name, and isDeletable protects it.
	 */
	public static String DEPLOYMENT_DESCRIPTOR_ENTRY ="META-INF/ra.xml";

	/**
	 * The Deployment Descriptor file for Sun's specific changes
	 */
	public static final String RI_SPECIFIC_DESCRIPTOR_ENTRY =
												"META-INF/sun-j2ee-ri.xml";

	/**
	 * A relative path built with the platform separator; getConnectorDirectory turns it into an
	 * absolute path through FileUtil.
	 */
	public static final String CONNECTOR_ADAPTER_DIR =
							"connector" + File.separator + "adapters";

	/**
	 * The descriptor this archivist reads and writes for; every constructor registers this
	 * archivist on it, and the save paths, updateFiles and removeEntries all go through it.
	 */
	private ConnectorDescriptor connectorDescriptor;

	/** Stores RAR contents in the form of String Object  */
	Set	rarContents = new OrderedSet();

    /**
     * Creates a new <code>ConnectorArchivist</code> instance that tracks its status.
     *
     * @param sourceArchiveURI the archive URI
     * @param descriptor the corresponding ConnectorDescriptor
     */
    public ConnectorArchivist(String sourceArchiveURI, ConnectorDescriptor descriptor)
    {
        // Delegates with status tracking switched on.
        this(true, sourceArchiveURI, descriptor);
    }

    /**
     * Creates a new <code>ConnectorArchivist</code> instance.
     *
     * @param trackStatus whether the archivist tracks its status
     * @param sourceArchiveURI the archive URI
     * @param descriptor the corresponding ConnectorDescriptor
     * @param classpath the class path found in the manifest
     */
    public ConnectorArchivist(boolean trackStatus, String sourceArchiveURI,ConnectorDescriptor descriptor,Set classpath)
    {
        super(sourceArchiveURI, trackStatus);
		// The given set is copied, so later changes to the caller's set do not reach
		// manifestClasspath; a null set throws NullPointerException here.
		manifestClasspath = new HashSet(classpath);
		this.connectorDescriptor = descriptor;
		// Registering here lets the descriptor reach its archivist before any open or save path
		// runs.
		connectorDescriptor.setArchivist(this);

	}


    /**
     * Creates a new <code>ConnectorArchivist</code> instance.
     *
     * @param trackStatus whether the archivist tracks its status
     * @param sourceArchiveURI the archive URI
     * @param descriptor the corresponding ConnectorDescriptor
	 */
	public ConnectorArchivist(boolean trackStatus, String sourceArchiveURI,ConnectorDescriptor descriptor)
	{

		super(sourceArchiveURI, trackStatus);
		this.connectorDescriptor = descriptor;
		connectorDescriptor.setArchivist(this);
	}


	static public String getConnectorDirectory(){
		return(FileUtil.getAbsolutePath(CONNECTOR_ADAPTER_DIR));

	}



	public Descriptor getDescriptor() {
		return connectorDescriptor;
	}

	  /**
     * @return true if the jar is in fact a connector
     */
    public static boolean isConnector(File file) throws IOException {
        checkExists(file);

        JarFile jarFile = null;

        // The jar counts as a connector only if it has an entry named exactly META-INF/ra.xml; the
        // finally block closes the jar whether the lookup returns or throws.
        try {
            jarFile = new JarFile(file);
            return jarFile.getEntry(DEPLOYMENT_DESCRIPTOR_ENTRY) != null;
        } finally {
            if (jarFile != null) {
                jarFile.close();
            }
        }
    }

	/**
     * Returns a File object representing the Archive File that corresponds to this Archivist
     */
	protected File getArchiveFile() throws IOException {
		if (!this.hasArchive()) {
			throw new IOException(MessageCreator.getMessage("ConnectorArchivist.getArchiveFile", new String[]{this.toString()}));
		}

		// 1. If the resource adapter is stand-alone, then return the archive uri
		// 2. If this is in an ear file, then we need to extract this from the ear
		File archiveFile = new File(getArchiveUri());
		// A descriptor that belongs to an application is packed inside that application's archive,
		// so the archive URI alone is not a readable file; the bundle is copied out to a temporary
		// file in the application file's directory instead.
		Application app = connectorDescriptor.getApplication();
		if (app != null) {
		    // Resource adapter is in an ear
		    // Get the application archivist which will be open

		    ApplicationArchivist appArchivist = app.getApplicationArchivist().getApplicationArchivist();
		    archiveFile = getRarTemp(getDirectory(appArchivist.getApplicationFile()));
		    appArchivist.extractBundleToFile(connectorDescriptor, archiveFile);

		    // The extracted copy is removed when the JVM exits, so callers must not expect it to
		    // persist.
		    archiveFile.deleteOnExit();
		} 
		return archiveFile;
	}


	private static void writeEntry(String entryName, ZipOutputStream zos, File file)throws IOException {

        // Each entry is stamped with the current time rather than the source file's modification
        // time, and closeEntry runs in finally so the stream can take the next entry even when
        // copying fails.
        ZipEntry ze = new ZipEntry(entryName);
        ze.setTime(System.currentTimeMillis());
		InputStream    is = null;
        try {
            is = new FileInputStream(file);
            zos.putNextEntry(ze);
            ApplicationArchivist.copy(is, zos);
        } finally {
            if (is != null) is.close();
            zos.closeEntry();
        }

	}

	public static ConnectorDescriptor open(File ar) throws IOException, ArchiveException{
		if(ar == null)
			throw new IllegalArgumentException(MessageCreator.getMessage("ConnectorArchivist.open.arg1"));

		// A SAXParseException from the non-validating path yields null instead of an exception, so
		// callers must check the result for null.
		try{
			return(open(ar,false));
		}catch(SAXParseException pe){
			return(null);
		}

	}

	public static ConnectorDescriptor open(File ar,boolean validate) throws IOException, ArchiveException, SAXParseException{
		if(ar == null)
			throw new IllegalArgumentException(MessageCreator.getMessage("ConnectorArchivist.open.arg1"));

		if(!ar.exists()){
			throw new IOException(MessageCreator.getMessage("ConnectorArchivist.open.exist", new String[] {ar.toString()}));
		}

		JarFile jar = null; 

		try{
			// The jar stays open only for the parse; the finally block closes it even when parsing
			// throws, so the returned descriptor does not hold the file open.
			jar = new JarFile(ar);
			return open(ar,DEPLOYMENT_DESCRIPTOR_ENTRY,jar,validate);
		}	
		finally {
			if (jar != null) {
				jar.close();
			}
		}


	}

	static ConnectorDescriptor open(File ar,String entry,JarFile jar) throws IOException, ArchiveException{

		try{
			// For a jar the caller already opened and will close; as with open(File), a
			// SAXParseException becomes a null result.
			return(open(ar,entry,jar,false));
		}catch(SAXParseException pe){
			return(null);
		}

	}

	static ConnectorDescriptor open(File ar,String entry,JarFile jar,boolean validate) throws IOException, ArchiveException, SAXParseException{

		if(!ar.exists()){
			throw new IOException(MessageCreator.getMessage("ConnectorArchivist.open.exist", new String[] {ar.toString()}));
		}

		// An archive that exists but lacks the requested entry fails with an IOException naming
		// both the entry and the jar.
		ZipEntry zipEntry = jar.getEntry(entry);

		if (zipEntry == null){
			throw new IOException(MessageCreator.getMessage("ConnectorArchivist.open.entry", new String[]{entry,jar.getName()}));
		}


		DocumentHolder holder = null;

		try {
		    holder = XMLUtils2.getDocumentHolder(jar, zipEntry, "ra", validate);
		} catch (SAXParseException e) {
		    // With validation on, the original SAXParseException reaches the caller; otherwise it
		    // is wrapped in ParseException.
		    if (validate == true)    	
		       throw e;  
		    else
		       throw new ParseException(e);
		}

		Node connectorNode = null;

		// Only the first connector element is used; a document without one is rejected before any
		// descriptor is built.
		Node n = XMLUtils2.getFirstNodeUnder(holder.getDocument(), "connector");

		if (n != null) {
		    connectorNode = n;
		}

        // stop dd processing if no connector node is found
        if (connectorNode == null)
            throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));

		ConnectorDescriptor desc = (ConnectorDescriptor)
				ConnectorDescriptor.
					newInstanceFromNode(connectorNode, 
										holder.getVersion());

		ConnectorArchivist archivist = new ConnectorArchivist(ar.toString(), desc);

        // set the manifest classpaths
        archivist.setManifestClasspaths(jar.getManifest());
		desc.setArchivist(archivist);
		// Called last, after the archivist is attached and its manifest classpaths are set.
		desc.doneOpening();

		return(desc);
	}

	public File getRarFile(){
		return(new File(getArchiveUri()));
	}

	public void save(File ar) throws IOException {
		if (ar == null){
			throw new IllegalArgumentException(MessageCreator.getMessage("ConnectorArchivist.save.arg1"));
		}

		// Passing a null stream makes save write the descriptor into the new archive itself.
		this.save(ar,DEPLOYMENT_DESCRIPTOR_ENTRY,null);
	}


	public void saveRaXml(File ar) throws IOException {
		if (ar == null){
			throw new IllegalArgumentException(MessageCreator.getMessage("ConnectorArchivist.saveRaXml.arg1"));
		}
	    writeDocumentToXmlFile(ConnectorNode.getDocument(connectorDescriptor), ar);

	}

	public byte[] saveRaXml() throws IOException {

	    return writeDocumentToByteArray(ConnectorNode.getDocument(connectorDescriptor));

	}

	void save(File jar,String entry,ZipOutputStream stream) throws IOException {

		// The new archive is written to a temporary file in the target's directory, so the old
		// archive stays intact until writing completes.
		File temp = getRarTemp(getDirectory(jar));
		ZipOutputStream jos = null;

		try {
			jos = new ZipOutputStream(new FileOutputStream(temp));
			// With a non-null stream the regenerated descriptor goes to that outside stream
			// instead of into jos.
			if (stream == null)
				writeDeploymentInfo(jos, entry, false);
			else
				writeDeploymentInfo(stream, entry, true);
			Manifest man = createManifest();
			writeManifest(man,jos);
			Vector v = new Vector();

			// The two descriptor names join the list passed to writeEntriesToOutput only when
			// stream is null, the case where the descriptor was written into jos above; the
			// manifest name is always added because writeManifest already wrote it.
			if (stream == null) {
				v.addElement(DEPLOYMENT_DESCRIPTOR_ENTRY);
				v.addElement(RI_SPECIFIC_DESCRIPTOR_ENTRY);
			}
			v.addElement("META-INF/MANIFEST.MF");
			writeEntriesToOutput(jos,v);
		}
		finally {
			if (jos != null){
				jos.close();
			}
		}

		jar.delete();

		// If renameTo fails, the new content stays in the temporary file and an IOException names
		// both paths.
		if (!temp.renameTo(jar) ){
			throw new IOException(MessageCreator.getMessage("ConnectorArchivist.save.rename",new String[] {
				temp.toString(),
				jar.toString()}));
		}

		// Recorded only after the rename succeeds, so the archivist then points at the new file.
		this.setHasArchive(true, jar.toString());

			connectorDescriptor.doneSaving();

	}


	private static String getRuntimeEntryNameFrom(String uri) {
		return RI_SPECIFIC_DESCRIPTOR_ENTRY+uri;
	}

	public void writeDeploymentInfo(ZipOutputStream jos,String entryName,boolean onlyDeploymenETinfo) throws IOException
	{


            // Regenerates the ra.xml DOM from the current in-memory descriptor and writes it as
            // entryName.
            writeDocumentToJar(ConnectorNode.getDocument(connectorDescriptor),entryName, jos);

	}


	public Set getAllJarFiles(File jar) {
		try {

			// Every entry name, directories included, is added; an IOException while opening or
			// reading stops the scan and returns whatever was collected.
			JarFile Jar = new JarFile(jar);
			Enumeration elems = Jar.entries();
			JarEntry entry;
			while (elems.hasMoreElements ()) {
				entry = (JarEntry) elems.nextElement();
				rarContents.add(entry.getName());
			}
			Jar.close();
		} catch (IOException ioe){
			if (debug)
				ioe.printStackTrace();
		}
		return rarContents;
	}


	public boolean isDeletable(String name) {
		boolean returnval = true;
		// Exact, case-sensitive matches only; any other name, including directory entries, is
		// deletable, and a null name throws NullPointerException.
		if ((name.equals("META-INF/MANIFEST.MF")) ||
				(name.equals(DEPLOYMENT_DESCRIPTOR_ENTRY)) ||
				(name.equals(RI_SPECIFIC_DESCRIPTOR_ENTRY))){
			returnval = false;
		}
		return returnval;
	}

	public void updateFiles(java.util.Hashtable items) throws IOException {
		// The descriptor is marked changed only after the inherited update returns normally.
		super.updateFiles(items);
		connectorDescriptor.changed();
	}

	public void removeEntries(java.util.Vector files) throws IOException {
		// As with updateFiles, a failing removal leaves the descriptor unmarked.
		super.removeEntries(files);
		connectorDescriptor.changed();
	}

	public static void createPackage(FileContentsDescriptor contents, File ri, File output) 
			throws IOException, ArchiveException {


		if(!ri.exists()) {
			throw new IOException(MessageCreator.getMessage("ConnectorArchivist.createPackage.exist", new String[] {ri.toString()}));
		}

        FileInputStream fis = new FileInputStream(ri);
        ConnectorNode node = ConnectorNode.read(fis);
        ConnectorDescriptor desc;
        ZipOutputStream zos = null;

		try {
            try {
                // Any failure building the descriptor, errors included, is reported as an
                // IOException that keeps the original as its cause.
                desc = node.getDescriptor();
            }
            catch (Throwable x) {
                if (debug)
                    x.printStackTrace();
                if (fis != null) fis.close();
                throw (IOException) (new IOException(MessageCreator.getMessage("ConnectorArchivist.createPackage.read", new String[] {x.getMessage()}))).initCause(x);
            }

            // A null descriptor writes nothing and creates no output file.
            if (desc != null) {
            	// Output stream
            	zos = new ZipOutputStream(new FileOutputStream(output));
    
                ConnectorArchivist aArchivist = new ConnectorArchivist(output.toString(),desc);
    
                // Close the RI input stream before writing the entries
                fis.close();
                fis = null;
    
                // write the file contents
                Enumeration list = contents.getFiles();
                while(list.hasMoreElements())
                {
                    File file = (File)list.nextElement();
                    File fullFile = contents.getFullFileFor(file);
                    
                    // Entry names use '/' whatever the platform separator, so META-INF\ra.xml
                    // becomes META-INF/ra.xml and is skipped here; the supplied ri file is written
                    // under that name after the loop, which avoids a duplicate entry that
                    // ZipOutputStream would reject.
                    String entryName = file.toString().replace(File.separatorChar, '/');
                    if ( !DEPLOYMENT_DESCRIPTOR_ENTRY.equals(entryName) ) {
                        writeEntry(entryName, zos, fullFile);
                    }
                }
    
                // write the deployment descriptor last
                writeEntry(DEPLOYMENT_DESCRIPTOR_ENTRY,zos,ri);
                // The manifest goes in after the descriptor, through the archivist built above for
                // the output path.
                Manifest manifest = new Manifest();
                aArchivist.writeManifest(manifest, zos);
            }
        }
		finally {
			if(fis != null){
				fis.close();	// may have already been closed.
			}
			if(zos != null){
				zos.close();
			}
		}
    }


	public static Set getClassList(FileContentsDescriptor files) {
		Set classFiles = new OrderedSet();
		Enumeration list = files.getFiles();
		// Loose .class files and files that are neither classes nor jars are ignored; only .class
		// entries inside listed jars contribute names, converted by
		// FileUtil.classNameFromEntryName, and a jar that cannot be opened is skipped silently.
		while(list.hasMoreElements())
		{
			File file = (File)list.nextElement();
			if(file.toString().endsWith(".class"))
				continue;


			else if(file.toString().endsWith(".jar"))
			{

				try {

					JarFile Jar =
						new JarFile(files.getFullFileFor((File)file).toString());
					Enumeration elems = Jar.entries();
					JarEntry entry;
					while (elems.hasMoreElements ()) {
						entry = (JarEntry) elems.nextElement();
						if(!entry.getName().endsWith(".class"))
							continue;
						classFiles.add(FileUtil.classNameFromEntryName(entry.getName()));
					}
					Jar.close();
				} catch (IOException ioe){ 
				}

			}
		}


		return classFiles;

	}

	public static Set getClassList(Set files) throws IOException {
		Set classFiles = new OrderedSet();
		Set classNames = new OrderedSet();
		try {
			// Each element is a path string opened directly as a jar, unlike the other overload,
			// which resolves files through FileContentsDescriptor. Names are gathered per jar and
			// then moved into classFiles, so the order follows jar order and then entry order.
			// Because the try surrounds the whole loop, the first IOException ends the scan and
			// returns the names gathered so far.
			for (Iterator itr = files.iterator();itr.hasNext();) {
				String file = (String)itr.next();
				if(file.toString().endsWith(".jar"))
				{

					JarFile Jar = new JarFile(file);
					Enumeration elems = Jar.entries();
					JarEntry entry;
					while (elems.hasMoreElements ()) {
						entry = (JarEntry) elems.nextElement();
						if(!entry.getName().endsWith(".class"))
							continue;
						classNames.add(FileUtil.classNameFromEntryName(entry.getName()));
					}
					Jar.close();

					if (classNames != null) {
						classFiles.addAll(classNames);
						classNames.clear();
					}

				}
			}
		} catch (IOException ioe) {
			if (debug) ioe.printStackTrace();
		}

		return classFiles;
	}

/**
    * Sub classes override this to support creating a uri to the archive that is loadable 
    * by the classloader
    */
    protected void makeArchiveClassLoadable(JarInputStream module, AbstractArchive archive) throws IOException {
        ZipEntry entry = null;
        JarInputStream is = null;
        // For each outer entry whose name ends in .jar, that entry's bytes are read as a nested
        // jar and each inner entry is added to archive under its own name, flattening nested jars
        // into one archive; outer entries that are not jars are not added.
        while ((entry=module.getNextEntry()) != null) {
            if (entry.getName().endsWith(".jar")) {
		is = new JarInputStream(module);
                ZipEntry ze = null;
                while ((ze=is.getNextEntry()) != null) {
                    archive.addEntry(ze.getName(), is);
                }
            }
        }
    }


/*
 * Reads a raw ra.xml file into a ConnectorDescriptor whose archivist
 * points to the given archive uri.
 */
 
    public static ConnectorDescriptor openRaXml(String archiveUri, File rawRaXml) throws IOException, SAXParseException, ArchiveException {

        // Names the scrambler class that the three-argument overload loads by reflection.
        return openRaXml(archiveUri, 
                         rawRaXml,
                         "com.elbelio.software.ejb.tools.NOPScrambler");
    }

    public static ConnectorDescriptor openRaXml(String archiveUri, File rawRaXml, String scramodeclzname) throws IOException, SAXParseException, ArchiveException {
        if (archiveUri == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ConnectorArchivist.openRaXml.arg1"));        
        }
        if (rawRaXml == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("ConnectorArchivist.openRaXml.arg2"));        
        }

        FileInputStream  is = null;
        DocumentHolder holder = null;
        try {
        	//Unscramble if required
        	is = new FileInputStream(rawRaXml);
        	// Unlike open, this path always validates, so a malformed file raises
        	// SAXParseException directly; the whole file passes through the scrambler before
        	// parsing.
        	holder = XMLUtils2.getDocumentHolder(unScramble(is, scramodeclzname), "ra", true);
	        Node connectorNode = null;

	        Node n = XMLUtils2.getFirstNodeUnder(holder.getDocument(), "connector");

	        if (n != null) {
	            connectorNode = n;
	        }

	        // stop dd processing if no connector node is found
	        if (connectorNode == null)
	            throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));

	        ConnectorDescriptor desc = (ConnectorDescriptor) ConnectorDescriptor.newInstanceFromNode(connectorNode, holder.getVersion());

	        // archiveUri is only recorded on the archivist; no archive is opened here, so no
	        // manifest classpaths are set.
	        ConnectorArchivist archivist = new ConnectorArchivist(archiveUri, desc);
	        desc.setArchivist(archivist);
        	return desc;
		} finally {
            try {
				if (null != is) is.close();
	        } catch (IOException io) {
            }
        }
    }
    private static byte[] unScramble(InputStream is, String scramodeclzname) throws IOException{
		ByteArrayOutputStream baos  =   null;
        byte[] toReturn =   null;
        try {
            byte[] buffer       = new byte[8192];  
            int bytesRead       = 0;
            baos     = new ByteArrayOutputStream();
            // The whole stream is read into memory in 8192-byte chunks, because the scrambler
            // takes one complete byte array.
            while((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            baos.flush();
            byte[] scrambledBytes   = baos.toByteArray();
            // The named class must have an accessible no-argument constructor; a missing or
            // non-instantiable class is logged and the method returns null, while a class that is
            // not a Scrambler throws ClassCastException.
            Scrambler scrambler     = (Scrambler) Class.forName(scramodeclzname).newInstance();
            toReturn            = scrambler.unScramble(scrambledBytes);
        } catch (ClassNotFoundException e) {
            ExceptionLog.putStackTraceLog(e);
        } catch (InstantiationException e) {
            ExceptionLog.putStackTraceLog(e);
        } catch (IllegalAccessException e) {
            ExceptionLog.putStackTraceLog(e);
        } catch (IOException e) {
			throw e;
		} finally {
            try {
                // The input stream is closed here as well as in openRaXml; closing a
                // FileInputStream a second time has no effect.
                is.close();
                if(baos != null) baos.close();
            } catch(Throwable t) {
                ExceptionLog.putStackTraceLog(t);
            }
        }
        return toReturn;
    }
}
