/*
 * Wraps an expanded application directory whose META-INF/application.xml is parsed by the
 * constructor. verify() checks that each web and EJB module listed there exists as a directory
 * named after its URI without the .war or .jar suffix, and loadApplication() reads the module and
 * RAR descriptors, fixes names and versions and writes the descriptors back. Both methods fill
 * warDirUriMap and ejbjarDirUriMap, which map canonical module directories to URIs, and install a
 * DescriptorClassLoader on the application's archivist. getLibraryJars skips module directories
 * only once those maps are filled, and clearURLs releases the installed loader's URLs.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.jar.RarJar;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.DescriptorClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;

import javax.ejb.Stateful;
import javax.ejb.Stateless;

import org.xml.sax.SAXParseException;

/**
 * <P>
 * An ApplicationDirectory represents a directory that will contain an
 * application when deployment-tool tries to run.
 */

public final class ApplicationDirectory {
	/**
	 * Relative paths built with the platform separator, so they can be appended to the root or to
	 * a module directory path.
	 */
	public static final String APPLICATIONXML_DESTINATION =
		"META-INF" + File.separator + "application.xml";

	public static final String EJBJARXML_DESTINATION =
		"META-INF" + File.separator + "ejb-jar.xml";

	public static final String WEBXML_DESTINATION =
		"WEB-INF" + File.separator + "web.xml";

	/**
	 * Suffixes stripped from module URIs to find the module directory: the URI 'orders.jar' maps
	 * to the directory root/orders.
	 */
	private static final String JAR_SUFFIX = ".jar";
	private static final String WAR_SUFFIX = ".war";

	/**
	 * Canonical form of the constructor's directory; module directories are resolved against it
	 * and canonicalized too, so map keys compare equal.
	 */
	private File root;
	private File applicationXml;
	/**
	 * Used by the constructor and verify; loadApplication takes its own validation flag instead.
	 */
	private boolean mValidateXml;
	/**
	 * Stored only; loadApplication applies it to the Application when it is not null.
	 */
	private String applicationName;
	/**
	 * Replaced after each open call in verify and loadApplication, because those calls return the
	 * updated Application.
	 */
	private Application application;

	/**
	 * Keys are canonical module directories, values the module URIs; the maps are never cleared,
	 * so running verify and then loadApplication puts the same keys again.
	 */
	private Hashtable<File, String> warDirUriMap = new Hashtable<File, String>();
	private Hashtable<File, String> ejbjarDirUriMap = new Hashtable<File, String>();

	public ApplicationDirectory(File file, boolean validateXml)
	throws IOException, SAXParseException, ApplicationConfigurationException {
		root = file.getCanonicalFile();
		mValidateXml = validateXml;

		String path = root.getPath();

		String destination = path + File.separator + APPLICATIONXML_DESTINATION;
		applicationXml = new File(destination);
		// A missing application.xml ends construction with KDJE42322-E naming the root path.
		if (! applicationXml.exists()) {
			throw new ApplicationConfigurationException("KDJE42322-E", new String[] {path});
		}

		// An ArchiveException becomes an IOException carrying only its message; a
		// SAXParseException passes through unchanged.
		try {
			application =
				ApplicationArchivist.openApplicationXml
				("", applicationXml, mValidateXml);

		} catch (ArchiveException e) {
			throw new IOException(e.getMessage());
		}
	}


	public ApplicationDirectory(File file, boolean validateXml, String applicationName)
	throws IOException, SAXParseException, ApplicationConfigurationException {
		// The name takes effect only when loadApplication sets it on the Application.
		this(file, validateXml);
		this.applicationName = applicationName;
	}


	/**
	 * Reads the name from the parsed Application, so the constructor's name is not returned until
	 * loadApplication has applied it.
	 */
	public String getApplicationName() {
		return application.getName();
	}


	public Application getApplication() {
		return application;
	}


	public File getRoot() {
		return root;
	}


	/**
	 * <P>
	 * Verifies the application-directory so that deployment-tool can
	 * understand it. If fields are missing or cannot be accessed
	 * through tree structure, deployment-tool will throw an exception.
	 *
	 * @exception IOException when the directory or a descriptor cannot be read.
	 * @exception SAXParseException when parsing of the descriptor fails.
	 */
	public void verify() throws IOException, SAXParseException, ApplicationConfigurationException {
		try {
			ApplicationArchivist applicationArchivist =
				application.getApplicationArchivist();

			// Check directory for application-client jar
			// Application-client jars are not supported
			if (application.getApplicationClientDescriptorArchiveMap().size() != 0) {
				throw new ApplicationConfigurationException("KDJE42294-E",
						new String[] {root.getPath()});
			}

			// Check relative paths for web-bundle archives
			Enumeration Enum = applicationArchivist.getWebBundleArchiveMap().keys();
			while (Enum.hasMoreElements()) {
				String uri = (String) Enum.nextElement();
				// Each web URI must end in .war, otherwise KDJE42295-E is thrown with the root
				// path and the URI.
				if (! uri.endsWith(WAR_SUFFIX)) {
					throw new ApplicationConfigurationException("KDJE42295-E",
							new String[] {root.getPath(), uri});
				}

				// For 'shop.war' (8 characters) the last 4 are dropped, giving 'shop', which is
				// resolved under root.
				String baseName = uri.substring(0, uri.length()-WAR_SUFFIX.length());
				File file = (new File(root, baseName)).getCanonicalFile();
				if (! file.exists()) {
					throw new ApplicationConfigurationException("KDJE42296-E",
							new String[] {uri, file.getPath()});
				}

				// Recorded before web.xml is checked, so a module that fails the web.xml check
				// still leaves its entry in the map.
				warDirUriMap.put(file, uri);

				// Check directory for web-bundle
				String filePath = file + File.separator + WEBXML_DESTINATION;
				File webXml = new File(filePath);
				if (! webXml.exists()) {
					throw new ApplicationConfigurationException("KDJE42297-E",
							new String[] {uri});
				}

				// openWebXml returns the Application with this module's descriptor added, which
				// replaces the field.
				application =
					ApplicationArchivist.openWebXml
					(uri, webXml, mValidateXml, application);
			}

			// Check relative paths for ejb-bundle archives
			Enum = applicationArchivist.getEjbBundleArchiveMap().keys();
			while (Enum.hasMoreElements()) {
				String uri = (String) Enum.nextElement();
				// EJB URIs get the same suffix check and error ID as web URIs; only the
				// directory's existence is checked here, and ejb-jar.xml is handled after the
				// class loader is set up.
				if (! uri.endsWith(JAR_SUFFIX)) {
					throw new ApplicationConfigurationException("KDJE42295-E",
							new String[] {root.getPath(),uri});
				}

				String baseName = uri.substring(0, uri.length()-JAR_SUFFIX.length());
				File file = (new File(root, baseName)).getCanonicalFile();

				if (! file.exists()) {
					throw new ApplicationConfigurationException("KDJE42296-E",
							new String[] {uri, file.getPath()});
				}

				ejbjarDirUriMap.put(file, uri);
			}

			// Retrieve ejb and web descriptor and construct internal tree structure
			Set ejbDirs = ejbjarDirUriMap.keySet();
			// Every EJB module directory becomes a URL of the class loader, so bean classes in
			// them can be loaded by hasBeanAnnotation.
			Iterator iter = ejbDirs.iterator();
			Vector vector = new Vector();
			while (iter.hasNext()) {
				File dir = (File) iter.next();
				vector.add(dir.toURI().toURL());
			}

			URL [] urls = new URL [vector.size()];
			vector.copyInto(urls);

			// Installed on the archivist before the EJB loop below; hasBeanAnnotation loads
			// classes through this same loader.
			DescriptorClassLoader cl = new DescriptorClassLoader(urls);
			application.getApplicationArchivist().setClassLoader(cl);

			Iterator it = ejbDirs.iterator();
			while (it.hasNext()) {
				File file = (File)it.next();
				String uri = ejbjarDirUriMap.get(file);

				// ejb-jar.xml is optional when the module contains an annotated session bean
				String filePath = file + File.separator + EJBJARXML_DESTINATION;
				File ejbJarXml = new File(filePath);

				if (! ejbJarXml.exists()) {
					// Without ejb-jar.xml a module passes only if some class in it carries
					// @Stateless or @Stateful; otherwise KDJE42298-E names the URI.
					if (! hasBeanAnnotation(file, cl)) {
						throw new ApplicationConfigurationException("KDJE42298-E",
								new String[] {uri});
					}

				} else {
					application =
						ApplicationArchivist.openEjbJarXml
						(uri, ejbJarXml, mValidateXml, application);
				}
			}

			// Resolve relative paths for rar-bundle archives (rar-jar)
			Enum = application.getRarDescriptorArchiveMap().keys();

			while (Enum.hasMoreElements()) {
				String uri = (String) Enum.nextElement();
				// RAR URIs use '/' separators; 'lib/a.rar' becomes root followed by lib and a.rar
				// joined with the platform separator.
				String absPath =
					root.getPath() + File.separatorChar +
					uri.replace('/', File.separatorChar);

				File rarJarFile = new File(absPath);
				// A RAR must be a regular file under root, unlike web and EJB modules, which must
				// be directories.
				if (! rarJarFile.isFile()) {
					throw new ApplicationConfigurationException("KDJE42336-E",
							new String[] {rarJarFile.getPath()});
				}
			}
		}
		catch (ArchiveException ex) {
			// The stack trace is logged first because only the message survives in the
			// IOException.
			ExceptionLog.putStackTraceLog(ex);
			throw new IOException(ex.getMessage());
		}
	}


	/**
	 * <P>
	 * Loads the application and constructs its internal tree structure.
	 *
	 * @exception IOException when the directory or a descriptor cannot be read.
	 * @exception SAXParseException when parsing of the descriptor fails.
	 */
	public void loadApplication()
	throws IOException, SAXParseException {
		// Delegates with XML validation turned on.
		loadApplication(true);
	}


	/**
	 * <P>
	 * Loads the application and constructs its internal tree structure.
	 *
	 * @param validate should xml validation be done.
	 * @exception IOException when the directory or a descriptor cannot be read.
	 * @exception SAXParseException when parsing of the descriptor fails.
	 */
	public void loadApplication(boolean validate)
	throws IOException, SAXParseException {
		try {
			ApplicationArchivist applicationArchivist =
				application.getApplicationArchivist();

			// Resolve relative paths for ejb-bundle archives
			Enumeration Enum = applicationArchivist.getEjbBundleArchiveMap().keys();
			while (Enum.hasMoreElements()) {
				String uri = (String) Enum.nextElement();
				// Unlike verify, no suffix or existence check is made: the last four characters
				// are dropped whatever they are.
				String baseName = uri.substring(0, uri.length()-JAR_SUFFIX.length());
				File file = (new File(root, baseName)).getCanonicalFile();
				ejbjarDirUriMap.put(file, uri);
			}

			// Resolve relative paths for web-bundle archives
			Enum = applicationArchivist.getWebBundleArchiveMap().keys();
			while (Enum.hasMoreElements()) {
				String uri = (String) Enum.nextElement();
				String baseName = uri.substring(0, uri.length()-WAR_SUFFIX.length());
				File file = (new File(root, baseName)).getCanonicalFile();
				warDirUriMap.put(file, uri);
			}

			// Retrieve ejb and web descriptor and construct internal tree structure
			Set ejbDirs = ejbjarDirUriMap.keySet();
			Iterator iter = ejbDirs.iterator();
			Vector vector = new Vector();
			while (iter.hasNext()) {
				File dir = (File) iter.next();
				vector.add(dir.toURI().toURL());
			}

			// Add library jars.
			iter = getLibraryJars().iterator();
			while (iter.hasNext()) {
				String jarName = (String)iter.next();
				vector.add((new File(jarName)).toURI().toURL());
			}
			URL [] urls = new URL [vector.size()];
			vector.copyInto(urls);

			// A new loader replaces any loader installed by an earlier verify call.
			DescriptorClassLoader cl = new DescriptorClassLoader(urls);
			application.getApplicationArchivist().setClassLoader(cl);


			Set warDirs = warDirUriMap.keySet();
			Iterator it = warDirs.iterator();
			while (it.hasNext()) {
				File file = (File)it.next();
				String uri = warDirUriMap.get(file);

				String filePath = file + File.separator + WEBXML_DESTINATION;
				File webXml = new File(filePath);
				// openWebDir reads the module directory itself; the webXml path above is used only
				// as the target when saving.
				application =
					ApplicationArchivist.openWebDir
					(uri, file, application, validate);

				WebBundleDescriptor wbd = application.getWebBundleDescriptorByUri(uri);
				String bundleDescriptorName = wbd.getName();
				// A blank or missing display name falls back to the directory name, so the module
				// in root/shop is named 'shop'.
				if (bundleDescriptorName == null || bundleDescriptorName.trim().length() == 0) {
					wbd.setName(file.getName());
				}
				// A WEB 2.2 descriptor is relabeled 'WEB 2.3' before web.xml is rewritten.
				if (wbd.isWEB22()) {
					wbd.setWEBVersion("WEB 2.3");
				}
				// Writes the descriptor back over the module's web.xml, so the file on disk holds
				// the name and version changes.
				application.getApplicationArchivist().saveWebXml(uri, webXml);
			}

			it = ejbDirs.iterator();
			while (it.hasNext()) {
				File file = (File)it.next();
				String uri = ejbjarDirUriMap.get(file);

				String filePath = file + File.separator + EJBJARXML_DESTINATION;
				File ejbJarXml = new File(filePath);
				application =
					ApplicationArchivist.openEjbJarDir
					(uri, file, application, validate);

				EjbBundleDescriptor ebd = application.getEjbBundleByUri(uri);
				String bundleDescriptorName = ebd.getName();

				if (bundleDescriptorName == null || bundleDescriptorName.trim().length() == 0) {
					// Same fallback as for web modules: the directory name becomes the display
					// name.
					ebd.setName(file.getName());
				}
				// An EJB 1.1 descriptor is relabeled 'EJB 2.x' before ejb-jar.xml is saved.
				if (ebd.isEJB11()) {
					ebd.setEJBVersion("EJB 2.x");
				}

				// ejb-jar.xml is not saved for EJB 3.0 modules
				if (!ebd.isEJB30()) {
					application.getApplicationArchivist().saveEjbJarXml(uri, ejbJarXml);
				}
			}

			// Resolve rar modules
			Enum = application.getRarDescriptorArchiveMap().keys();
			while (Enum.hasMoreElements()) {
				String uri = (String) Enum.nextElement();
				String absPath =
					root.getPath() + File.separatorChar +
					uri.replace('/', File.separatorChar);

				// Each RAR's META-INF/ra.xml is copied out to a temporary file, because openRaXml
				// reads it as a File together with a scrambler given by class name.
				RarJar rarjar = new RarJar(absPath);
				File tmpFile = null;
				InputStream pi = null;
				OutputStream po = null;
				try {
					// createTempFile with a null suffix uses '.tmp'; the prefix must be at least
					// three characters long.
					tmpFile = File.createTempFile("ra.xml", null);
					String jeName = "META-INF/ra.xml";
					JarEntry je = rarjar.getJarEntry(jeName);
					String tmpScramblerClassName = "com.elbelio.software.ejb.tools.NOPScrambler";
					pi = rarjar.getInputStream(je);
					po = new FileOutputStream(tmpFile);
					com.elbelio.software.ejb.tools.FileUtil.copy(pi, po);
					application =
						ApplicationArchivist.openRaXml(uri, tmpFile, application, tmpScramblerClassName);
				} finally {
					if (po != null) { po.close(); }
					if (pi != null) { pi.close(); }
					if (rarjar != null) { rarjar.release(); }
					if (tmpFile != null && tmpFile.exists()) { tmpFile.delete(); }
				}
			}

			// Display name
			if ( applicationName != null) {
				application.setName(applicationName);
			}

			// Version
			if ( application.isApplication12() || application.isApplication13() ) {
				application.setApplicationVersion("Application 1.4");
			}

			// Saved last, so application.xml reflects the name and version set just above.
			application.getApplicationArchivist().saveApplicationXml(applicationXml);
		}
		catch (ArchiveException ex) {
			ExceptionLog.putStackTraceLog(ex);
			throw new IOException(ex.getMessage());
		}

	}

	/**
	 * Returns the live map, not a copy; changes made through it also change which directories
	 * getLibraryJars skips.
	 */
	public Hashtable<File, String> getEjbJarMapping() {
		return ejbjarDirUriMap;
	}

	public Hashtable<File, String> getWarMapping() {
		return warDirUriMap;
	}

	/**
	 * Collects the path strings of all .jar files under root, descending into subdirectories
	 * except registered module directories; a root with no jars gives an empty set.
	 */
	public Set<String> getLibraryJars() throws IOException {
		Set<String> set = new HashSet<String>();
		getLibraries(root, set);
		return set;
	}


	/**
	 * Does nothing unless an application, its archivist and a DescriptorClassLoader on that
	 * archivist are all present.
	 */
	public void clearURLs() {
		if (application != null) {
			ApplicationArchivist applicationArchivist =
				application.getApplicationArchivist();
			if ( applicationArchivist != null ) {
				ClassLoader cl = applicationArchivist.getClassLoader();
				if ( cl instanceof DescriptorClassLoader ) {
					((DescriptorClassLoader) cl).clearURLs();
				}
			}
		}
	}

	//-----------------------------------------------------------------
	// Private
	//-----------------------------------------------------------------

	private void getLibraries(File dir, Set<String> set)
	throws IOException {
		File files[] = (File[])dir.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				// Module directories are not searched for libraries
				if (ejbjarDirUriMap.containsKey(file)
						|| warDirUriMap.containsKey(file)) {
					continue;
				}
				getLibraries(file, set);
			} else {
				// The suffix match is case-sensitive, so a file ending in '.JAR' is not collected.
				if (file.getPath().endsWith(JAR_SUFFIX)) {
					set.add(file.getPath());
				}
			}
		}
	}

	private final boolean hasBeanAnnotation(File ejbDir, ClassLoader anotherClassLoader) {

		try {

			Class stateless = Stateless.class;
			Class stateful = Stateful.class;

			Iterator fileIterator = FileUtil.getAllFilesAndDirectoriesUnder(ejbDir, false).iterator();
			while (fileIterator.hasNext()) {
				File file = (File) fileIterator.next();

				String s = file.getPath();
				if (!s.endsWith(".class")) {
					continue;
				}

				// For a listed path 'com/x/A.class' this gives 'com.x.A'; the name is right only
				// when the listed path is relative to ejbDir.
				s = s.replace(File.separatorChar, '.');
				s = s.substring(0, s.length() - ".class".length());

				// A class that fails to load or link is logged and skipped, so one bad class does
				// not stop the scan.
				try {
					Class c = anotherClassLoader.loadClass(s);
					if (c.isAnnotationPresent(stateless)) {
						return true;
					}
					if (c.isAnnotationPresent(stateful)) {
						return true;
					}
				} catch(Throwable th) {
					ExceptionLog.putStackTraceLog(th);
				}
			}
			return false;

		} catch(Throwable th) {
			//Ignore.
			ExceptionLog.putStackTraceLog(th);
			// A failure while listing files is treated the same as finding no annotated bean.
			return false;
		}

	}

	/**
	 * EJB names must be unique among EJB modules, web names among web modules, and RAR names among
	 * RARs and absent from domainXMLResourceNameSet; one name may still appear once in each kind.
	 */
	public void checkResourceDisplayName(Set domainXMLResourceNameSet)
		throws ApplicationConfigurationException {

		Set duplicateCheckWork   = null;
		Set bundleDescriptorList = null;
		Set workSet;
		// One working set is reused and cleared before each module kind, so uniqueness is checked
		// within a kind, never across kinds.
		workSet = new HashSet();

		bundleDescriptorList = application.getEjbBundleDescriptors();
		duplicateCheckWork   = workSet;
		duplicateCheckWork.clear();
		Iterator ejbIterator = bundleDescriptorList.iterator();
		while (ejbIterator.hasNext()) {
			String duplicateModuleDisplayName =
				((BundleDescriptor)ejbIterator.next()).getName();
			// A HashSet accepts null, so two modules without a name are also reported as
			// duplicates.
			if (duplicateCheckWork.contains(duplicateModuleDisplayName)) {
				// EJB module display names must be unique within the application
				throw new ApplicationConfigurationException("KDJE42327-E",
						new String[] {duplicateModuleDisplayName, this.root.getPath()});
			}else {
				duplicateCheckWork.add(duplicateModuleDisplayName);
			}
		}

		bundleDescriptorList = application.getWebBundleDescriptors();
		duplicateCheckWork   = workSet;
		duplicateCheckWork.clear();
		Iterator webIterator = bundleDescriptorList.iterator();
		while (webIterator.hasNext()) {
			String duplicateModuleDisplayName =
				((BundleDescriptor)webIterator.next()).getName();
			if (duplicateCheckWork.contains(duplicateModuleDisplayName)) {
				// WEB module display names must be unique within the application
				throw new ApplicationConfigurationException("KDJE42328-E",
						new String[] {duplicateModuleDisplayName, this.root.getPath()});
			}else {
				duplicateCheckWork.add(duplicateModuleDisplayName);
			}
		}

		bundleDescriptorList = application.getRarDescriptors();
		duplicateCheckWork   = workSet;
		duplicateCheckWork.clear();
		Iterator rarIterator = bundleDescriptorList.iterator();
		while (rarIterator.hasNext()) {
			String duplicateModuleDisplayName =
				((BundleDescriptor)rarIterator.next()).getName();
			// The domain check runs first, so a name that is both registered and repeated is
			// reported as KDJE42119-E.
			if (domainXMLResourceNameSet.contains(duplicateModuleDisplayName)) {
				// The resource name is already registered.
				throw new ApplicationConfigurationException("KDJE42119-E",
						new String[] {duplicateModuleDisplayName});
			}

			if (duplicateCheckWork.contains(duplicateModuleDisplayName)) {
				// Resource module display names must be unique within the application
				throw new ApplicationConfigurationException("KDJE42346-E",
						new String[] {"RAR", duplicateModuleDisplayName, this.root.getPath()});
			}else {
				duplicateCheckWork.add(duplicateModuleDisplayName);
			}
		}
	}

}
