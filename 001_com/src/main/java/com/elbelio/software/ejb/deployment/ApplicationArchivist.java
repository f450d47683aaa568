/*
 * Adapts the deployment tool's application archivist to this package's types: static methods open
 * archives, directories and descriptor files into an Application, and instance methods save,
 * extract or query through a wrapped archivist. Each call is delegated to
 * com.sun.enterprise.deployment.ApplicationArchivist; where the delegate can throw its own
 * ArchiveException, it is rethrown as this package's ArchiveException built from the message
 * alone, while IOException and SAXParseException pass through unchanged. Instance methods obtain
 * the delegate through getArchivist and cast it, so an instance must be built from a com.sun
 * ApplicationArchivist. Application and BundleDescriptor arguments are cast to the com.sun types
 * before forwarding.
 */
package com.elbelio.software.ejb.deployment;

import java.io.File;
import java.io.IOException;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * Extends Archivist, whose getArchivist supplies the delegate that every instance method below
 * narrows to the com.sun ApplicationArchivist type.
 */
public class ApplicationArchivist extends Archivist {
	
	/**
	* RI固有 DD記述子エントリ名
	* META-INF/sun-j2ee-ri.xml
	*/
	public static final String RI_SPECIFIC_DESCRIPTOR_ENTRY = "META-INF/sun-j2ee-ri.xml";
	
	/**
	* com.sun.enterprise.deployment.ApplicationArchivist オブジェクトを引数にアダプター作成
	*/	
	public ApplicationArchivist(com.sun.enterprise.deployment.ApplicationArchivist applicationArchivist) {		
		// Hands the delegate to the superclass; the casts in the instance methods succeed only if
		// getArchivist returns an object of the type passed here.
		super(applicationArchivist);
	}
	
 	/**
 	 * Opens an application archive file by static delegation, so no instance is needed; only the
 	 * caught exception's message is carried into the new ArchiveException, and the original is not
 	 * attached as its cause here.
 	 */
 	public static final Application open(File appJar) throws IOException, ArchiveException {
		try {
			return com.sun.enterprise.deployment.ApplicationArchivist.open(appJar);	
		} catch (com.sun.enterprise.deployment.ArchiveException e) {
			throw new ArchiveException(e.getMessage());
		}
	}
	
	 
    /**
     * Reads an application descriptor file, with jarFileName forwarded unchanged alongside it;
     * only ArchiveException is translated, other declared exceptions reach the caller as thrown.
     */
    public static final Application openApplicationXml(String jarFileName, File applicationFile) throws  IOException, SAXParseException, ArchiveException {
	    try {
	    	return com.sun.enterprise.deployment.ApplicationArchivist.openApplicationXml(jarFileName, applicationFile);
	    } catch (com.sun.enterprise.deployment.ArchiveException e) {
	    	throw new ArchiveException(e.getMessage());
	    }
	   
    }

    
    /**
     * Forwards the three hash tables and the class loader to the delegate's addEjbJars and returns
     * its Vector directly; the tables are passed by reference, so whatever the delegate puts in
     * them is visible to the caller afterwards.
     */
    public final Vector addEjbJars(Hashtable vectorEjbClientJars, Hashtable vectorEjbBundle, Hashtable archiveEjbBundleMap, URLClassLoader urlClassLoader) throws  IOException, ArchiveException, SAXParseException {
    	
    	try {
    		return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).addEjbJars(vectorEjbClientJars, vectorEjbBundle, archiveEjbBundleMap, urlClassLoader);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());	    
    	}

    }
        
   /**
    * Same as the four-argument form, with ldAttach forwarded unchanged to the matching delegate
    * overload.
    */
   public final Vector addEjbJars(Hashtable vectorEjbClientJars, Hashtable vectorEjbBundle, Hashtable archiveEjbBundleMap, URLClassLoader urlClassLoader, boolean ldAttach) throws  IOException, ArchiveException, SAXParseException {
    	
   	try {
   		return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).addEjbJars(vectorEjbClientJars, vectorEjbBundle, archiveEjbBundleMap, urlClassLoader, ldAttach);
   	} catch (com.sun.enterprise.deployment.ArchiveException e) {
   		throw new ArchiveException(e.getMessage());	    
   	}

   }
    
    /**
     * Web-module counterpart of addEjbJars: the three tables go to the delegate's addWebJars and
     * its Vector is returned directly.
     */
    public final Vector addWebJars(Hashtable vectorWebjarClientJars, Hashtable VectorWebBundle, Hashtable archiveWebBundleMap) throws  IOException, ArchiveException, SAXParseException {
    	try {
    		return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).addWebJars(vectorWebjarClientJars, VectorWebBundle, archiveWebBundleMap);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}

    }
    
    /**
     * Adds the ldAttach flag to the three-table addWebJars call.
     */
    public final Vector addWebJars(Hashtable vectorWebjarClientJars, Hashtable VectorWebBundle, Hashtable archiveWebBundleMap, boolean ldAttach) throws  IOException, ArchiveException, SAXParseException {
    	try {
    		return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).addWebJars(vectorWebjarClientJars, VectorWebBundle, archiveWebBundleMap, ldAttach);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}

    }    

    
    /**
     * Connector archives follow the same three-table pattern through the delegate's addRars; the
     * parameter names match addWebJars, and the tables are forwarded in the same positions.
     */
    public final Vector addRars(Hashtable vectorWebjarClientJars, Hashtable VectorWebBundle, Hashtable archiveWebBundleMap) throws  IOException, ArchiveException, SAXParseException {
    	try {
    		return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).addRars(vectorWebjarClientJars, VectorWebBundle, archiveWebBundleMap);	    	
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}

    }
        
    /**
     * Application-client archives take a fourth table, ejbBundleToApplicationClientPathMap,
     * forwarded last to the delegate's addApplicationClientJars.
     */
    public final Vector addApplicationClientJars(Hashtable vectorWebjarClientJars, Hashtable VectorWebBundle, Hashtable archivandVectorWebBundleMap, Hashtable ejbBundleToApplicationClientPathMap) throws  IOException, ArchiveException, SAXParseException {
    	try {
    		return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).addApplicationClientJars(vectorWebjarClientJars, VectorWebBundle, archivandVectorWebBundleMap, ejbBundleToApplicationClientPathMap);	    	
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}

    }    
    
    /**
     * Three-argument form of openApplicationXml; resolveReference goes to the delegate's matching
     * overload.
     */
    public static final Application openApplicationXml(String jarName, File inputFile, boolean resolveReference) throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.ApplicationArchivist.openApplicationXml(jarName, inputFile, resolveReference);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }     
    
    /**
     * Reads an application-client descriptor against the given application. The application
     * argument is cast to com.sun.enterprise.deployment.Application, so an object not of that type
     * throws ClassCastException before the delegate runs; null passes the cast.
     */
    public static final Application openApplicationClientXml(String clientJarName, File clientJarFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openApplicationClientXml(clientJarName, clientJarFile, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
 
    
    /**
     * Runtime counterpart of openApplicationClientXml, with the same cast requirement on the
     * application argument.
     */
    public static final Application openApplicationClientRuntimeXml(String xmlPrivateAppClientJar, File clientJarFile, Application applicaton) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openApplicationClientRuntimeXml(xmlPrivateAppClientJar, clientJarFile, (com.sun.enterprise.deployment.Application)applicaton);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
  
    
    /**
     * Reads a web module descriptor against the given application and returns the delegate's
     * Application directly.
     */
    public static final Application openWebXml(String webjarName, File webjarFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openWebXml(webjarName, webjarFile, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    } 
    
    /**
     * resolveReference comes before application here, and the arguments are forwarded in this same
     * order.
     */
    public static final Application openWebXml(String webjarName, File webjarFile, boolean resolveReference, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openWebXml(webjarName, webjarFile, resolveReference, (com.sun.enterprise.deployment.Application)application);    		
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    } 
    
    
    /**
     * Takes both a standard descriptor file and sunDDFile, forwarded in this order to the
     * delegate's openWebXmls.
     */
    public static final Application openWebXmls(String webjarName, File webjarFile, File sunDDFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openWebXmls(webjarName, webjarFile, sunDDFile, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }  

    
    /**
     * Six-argument form adds ddFile and a ClassLoader; cl is forwarded without any check, so null
     * handling rests with the delegate.
     */
    public static final Application openWebXmls(String webjarName, File webjarFile, File sunDDFile, File ddFile, Application application, ClassLoader cl) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openWebXmls(webjarName, webjarFile, sunDDFile, ddFile, (com.sun.enterprise.deployment.Application)application, cl);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }  
 
    
    /**
     * Reads a web module from the directory given as webjarDirectory instead of from an archive
     * file.
     */
    public static final Application openWebDir(String webjarName, File webjarDirectory, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openWebDir(webjarName, webjarDirectory, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }       
    
    /**
     * Here resolveReference follows application, unlike openWebXml where it comes before it, so
     * callers must keep each overload's argument order.
     */
    public static final Application openWebDir(String webjarName, File webjarDirectory, Application application, boolean resolveReference) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openWebDir(webjarName, webjarDirectory, (com.sun.enterprise.deployment.Application)application, resolveReference);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }      
    
    /**
     * Connector descriptor read; rarURI is forwarded last, after the cast application.
     */
    public static final Application openRaXml(String rarName, File inputFile, Application application, String rarURI) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openRaXml(rarName, inputFile, (com.sun.enterprise.deployment.Application)application, rarURI);    		
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    /**
     * Reads a runtime descriptor file into the given application; unlike the other open methods it
     * takes no archive name.
     */
    public static final Application openRuntimeXml(File runtimeXmlFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openRuntimeXml(runtimeXmlFile, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    /**
     * EJB module descriptor read, with the same argument order as openWebXml.
     */
    public static final Application openEjbJarXml(String ejbJarName, File ejbJarFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openEjbJarXml(ejbJarName, ejbJarFile, (com.sun.enterprise.deployment.Application)application);    		
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    
    /**
     * resolveReference comes before application, as in the matching openWebXml overload.
     */
    public static final Application openEjbJarXml(String ejbJarName, File ejbJarFile, boolean resolveReference, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openEjbJarXml(ejbJarName, ejbJarFile, resolveReference, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    /**
     * Standard and sunEjbJarFile descriptors are read together, mirroring the four-argument
     * openWebXmls.
     */
    public static final Application openEjbJarXmls(String ejbJarName, File ejbJarFile, File sunEjbJarFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openEjbJarXmls(ejbJarName, ejbJarFile, sunEjbJarFile, (com.sun.enterprise.deployment.Application)application);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    /**
     * Adds ddXmlFile and a class loader, matching the six-argument openWebXmls.
     */
    public static final Application openEjbJarXmls(String ejbJarName, File ejbJarFile, File sunEjbJarFile, File ddXmlFile, Application application, ClassLoader cl) throws IOException, SAXParseException, ArchiveException {

    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openEjbJarXmls(ejbJarName, ejbJarFile, sunEjbJarFile, ddXmlFile, (com.sun.enterprise.deployment.Application)application, cl);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}  
    }
    
    /**
     * Reads an EJB module from a directory instead of an archive file.
     */
    public static final Application openEjbJarDir(String ejbJarName, File ejbJarDirectoryFile, Application application) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openEjbJarDir(ejbJarName, ejbJarDirectoryFile, (com.sun.enterprise.deployment.Application)application);  
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }	
    
    /**
     * resolveReference follows application here, as in openWebDir.
     */
    public static final Application openEjbJarDir(String ejbJarName, File ejbJarDirectoryFile, Application application, boolean resolveReference) throws IOException, SAXParseException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.openEjbJarDir(ejbJarName, ejbJarDirectoryFile, (com.sun.enterprise.deployment.Application)application, resolveReference); 
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }	    
    
    /**
     * Full open of an application archive; the class loader and the boolean flags are forwarded
     * unchanged, and their effect is decided by the delegate.
     */
    public static final Application open(File jarFile, boolean resolveReference, ClassLoader classLoader, boolean ejbsAreResolved, boolean addDefaultRoot) throws IOException, ArchiveException, SAXParseException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.open(jarFile, resolveReference, classLoader, ejbsAreResolved, addDefaultRoot); 
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    /**
     * Adds needImportedEjbs as a sixth argument to the five-argument form.
     */
    public static final Application open(File jarFile, boolean resolveReference, ClassLoader classLoader, boolean ejbsAreResolved, boolean addDefaultRoot, boolean needImportedEjbs) throws IOException, ArchiveException, SAXParseException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.open(jarFile, resolveReference, classLoader, ejbsAreResolved, addDefaultRoot, needImportedEjbs);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());    		
    	}
    }
    
    /**
     * Opens with a class loader only; unlike the five- and six-argument forms it declares no
     * SAXParseException.
     */
    public static final Application open(File jarFile, ClassLoader cl) throws IOException, ArchiveException {
    	try {
    		return com.sun.enterprise.deployment.ApplicationArchivist.open(jarFile, cl);
    	} catch (com.sun.enterprise.deployment.ArchiveException e) {
    		throw new ArchiveException(e.getMessage());
    	}
    }
    
    /**
     * The cast throws ClassCastException if the superclass's archivist is of another type, as in
     * every instance method below.
     */
    public final File getOpenEarForTempDir() {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).getOpenEarForTempDir();
    }

    /**
     * The save methods catch nothing and declare only IOException, so failures from the delegate
     * reach the caller unchanged.
     */
    public final void save(boolean verify) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).save(verify);
    }
    
    /**
     * Forwards the bundle URI and target file unchanged; the web, client and connector variants
     * below follow the same pattern.
     */
    public final void saveEjbJarXml(String ejbBundleUri, File tmpDD) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveEjbJarXml(ejbBundleUri, tmpDD);
    }
    
    public final void saveWebXml(String webBundleUri, File tmpDD) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveWebXml(webBundleUri, tmpDD);
    }

    public final void saveApplicationClientXml(String clientUri, File tmpfile) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveApplicationClientXml(clientUri, tmpfile);
    }

    public final void saveApplicationClientRuntimeXml(String uri, File tmpDD) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveApplicationClientRuntimeXml(uri, tmpDD);
    }
    
    public final void saveRaXml(String uri, File tmpDD) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveRaXml(uri, tmpDD);
    }

    /**
     * Two-argument save passes the archive file and the forWriting flag straight through.
     */
    public final void save(File archiveFile, boolean forWriting) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).save(archiveFile, forWriting);
    }
    
    /**
     * File form of saveApplicationXml; the no-argument form below returns the delegate's byte
     * array instead.
     */
    public final void saveApplicationXml(File tmpDD) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveApplicationXml(tmpDD);
    }  
    
    public final byte[] saveApplicationXml() throws IOException {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveApplicationXml();
    }  
    
    /**
     * File and byte-array forms of saveRuntimeXml follow the same split as saveApplicationXml.
     */
    public final void saveRuntimeXml(File file) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveRuntimeXml(file);
    }
        
    public final byte[] saveRuntimeXml() throws IOException {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).saveRuntimeXml();
    }
    
    /**
     * setClassLoader and getClassLoader both go to the delegate; this class has no instance
     * fields, so there is no second copy to keep in step.
     */
    public final void setClassLoader(ClassLoader classLoader) {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).setClassLoader(classLoader);
    }       
    
    public final ClassLoader getClassLoader() {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).getClassLoader();	
    }
    
    /**
     * Exposes the delegate itself for calls this wrapper does not forward; changes made through it
     * act on the same object the other methods use.
     */
    public final com.sun.enterprise.deployment.ApplicationArchivist getApplicationArchivist() {
    	return (com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist();
    }
    
    /**
     * The application file getter and setter both act on the delegate.
     */
    public final File getApplicationFile() {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).getApplicationFile();
    }
    
    public final void setApplicationFile(File file) {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).setApplicationFile(file);
    }

    /**
     * Forwards the target file to the delegate's writeRuntimeInfo.
     */
    public final void writeRuntimeInfo(File runtimeInfoFile) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).writeRuntimeInfo(runtimeInfoFile);    	
    }
     
    /**
     * Forwards to the delegate's initApplicationJar; declares only IOException.
     */
    public final void initApplicationJar() throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).initApplicationJar();
    }
    
    /**
     * Returns the delegate's raw Set of library jar URIs directly.
     */
    public final Set getLibraryJarUris() throws IOException {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).getLibraryJarUris();    	
    }	
    
    /**
     * The bundle is cast to com.sun.enterprise.deployment.BundleDescriptor, with the same type
     * requirement as the Application casts above.
     */
    public final void removeBundleDescriptor(BundleDescriptor bundleDescriptor) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).removeBundleDescriptor((com.sun.enterprise.deployment.BundleDescriptor)bundleDescriptor);
    } 
    
    /**
     * Same bundle cast, then the destination file is forwarded unchanged.
     */
    public final void extractBundleToFile(BundleDescriptor bundleDescriptor, File destinationFile) throws IOException {
    	((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).extractBundleToFile((com.sun.enterprise.deployment.BundleDescriptor)bundleDescriptor, destinationFile);
    }
    
    /**
     * Archive maps are returned from the delegate as raw Hashtable values, without conversion to
     * this package's types.
     */
    public final Hashtable getWebBundleArchiveMap() {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).getWebBundleArchiveMap();
    }
    
    public final Hashtable getEjbBundleArchiveMap() {
    	return ((com.sun.enterprise.deployment.ApplicationArchivist)this.getArchivist()).getEjbBundleArchiveMap();
    }
}
