package com.elbelio.software.ejb.jar;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.zip.ZipException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This is an IO class for EAR file.
 */
public class EarFile extends JarFile {

	private Application application = null;

	// JAR file
	private File jarFile;

	// Icons
	private Hashtable icons;

	// Supported icon types
	private String[] fileTypes = { "jpg", "gif" };

	/** application.xml name */
	public static final String PATH_APPLICATION_XML = "META-INF/application.xml";

	/** hitachi-runtime.jar name */
	public static final String HITACHI_RUNTIME_JAR = "hitachi-runtime.jar";

	/** hitachi-ejb-app.xml name */
	public static final String HITACHI_EJB_APP_XML = "hitachi-ejb-app.xml";

	/** application.xml name */
	public static final String APPLICATION_XML = "application.xml";

	/** EJB JAR module type */
	private static final int TYPE_EJBJAR = 0;

	/** WAR module type */
	private static final int TYPE_WAR = 1;

	/** RAR module type */
	private static final int TYPE_RAR = 2;

	/** Application client module type */
	private static final int TYPE_APPCLIENT = 3;

	/** Application directory entry name */
	private static final String ENTRY_NAME_APPS = "apps";

	/** Ejbjar directory entry name */
	private static final String ENTRY_NAME_EJBJARS = "ejbjars";

	/** War directory entry name */
	private static final String ENTRY_NAME_WARS = "wars";

	/** Rar directory entry name */
	private static final String ENTRY_NAME_RARS = "rars";

	/** Application client directory entry name */
	private static final String ENTRY_NAME_APPCLIENTS = "clientjars";

	/**
	 * Constructor
	 * 
	 * @param file
	 *            JAR file
	 * 
	 * @exception IOException
	 */
	public EarFile(File file) throws IOException {
		// The second argument asks JarFile to verify signed entries.
		super(file, true);
		jarFile = file;
		
		// Icons are loaded once at construction, so getIcons and getIcon reflect the archive as
		// opened.
		jarInit();
	}

	/**
	 * Constructor
	 * 
	 * @param filename
	 *            JAR filename
	 * 
	 * @exception IOException
	 */
	public EarFile(String filename) throws IOException {
		super(filename, true);
		jarFile = new File(filename);

		jarInit();
	}

	/**
	 * Execute close and file deleting (temporary directory).
	 */
	public boolean release() {
		try {
			// If close throws, the temporary directory is not deleted and false is returned.
			super.close();

			// file deleting: temporary directory
			if (application != null) {
				File baseEar = application.getApplicationArchivist()
						.getOpenEarForTempDir();
				if (baseEar != null && baseEar.isDirectory()) {
					FileUtil.deleteDirAndSubDirs(baseEar);
				}
			}

			return true;
		} catch (IOException ioe) {
		}

		return false;
	}

	/**
	 * Get icons
	 * 
	 * @return icons
	 */
	public JarIcon[] getIcons() {
		JarIcon[] contents = new JarIcon[icons.size()];

		Enumeration enumr = icons.elements();
		int i = 0;
		while (enumr.hasMoreElements()) {
			contents[i++] = (JarIcon) enumr.nextElement();
		}
		return contents;
	}

	/**
	 * Get an icon file
	 * 
	 * @param filename
	 *            icon filename
	 * 
	 * @return Jar icon
	 */
	public JarIcon getIcon(String filename) {
		return (JarIcon) icons.get(filename);
	}

	/**
	 * Get the application.xml entry
	 * 
	 * @return the application.xml entry
	 */
	public JarEntry getApplicationEntry() {
		return (JarEntry) getJarEntry(PATH_APPLICATION_XML);
	}

	/**
	 * Check whether application.xml exists or not
	 * 
	 * @return true/false
	 */
	public boolean containsApplication() {
		return getApplicationEntry() != null ? true : false;
	}

	/**
	 * Get Appliction data (with existence check)
	 * 
	 * @return Application data
	 * 
	 * @exception IOException
	 * @exception SAXParseException
	 * @exception ArchiveException
	 */
	public Application getApplicatoin() throws IOException, SAXParseException,
			ArchiveException {
		return getApplicatoin(true);
	}

	/**
	 * Get Appliction data
	 * 
	 * @param existenceCheck does exist check?
	 * 
	 * @return Application data
	 * 
	 * @exception IOException
	 * @exception SAXParseException
	 * @exception ArchiveException
	 */
	public Application getApplicatoin(boolean existenceCheck)
			throws IOException, SAXParseException, ArchiveException {
		// already get?
		if (application != null) {
			// Only a non-null result is cached. A null result is recomputed on every call.
			return application;
		}

		// EAR?
		if (isHitachiRuntimeJar()) {
			// An archive containing hitachi-runtime.jar is never treated as an EAR here, even if
			// it also holds META-INF/application.xml.
			return null; // not EAR
		}

		// application.xml?
		JarEntry appEntry = getApplicationEntry();
		if (appEntry == null) {
			return null; // no application.xml: not EAR format
		}

		// get
		application = ApplicationArchivist.open(jarFile, false, null,
				true, true, existenceCheck);

		// return
		return application;
	}

	/**
	 * Get the Application name
	 * 
	 * @return The Application name
	 * 
	 * @exception IOException
	 * @exception SAXException
	 * @exception ArchiveException
	 * @exception ZipException
	 */
	public String getApplicationName() throws IOException, SAXException,
											 ArchiveException, ZipException {

		// The runtime-jar form is extracted to a temporary file because JarFile needs a file to
		// read its entries.
		String appName = null;

		if (isHitachiRuntimeJar()) {

			// initializing

			// runtime.jar
			File hitachiRuntimeJar = null;
			JarFile hitachiJar = null;

			// server descriptor
			JarEntry hitachiXmlEntry = null;
			// application.xml
			JarEntry applicationXmlEntry = null;

			InputStream is = null;
			OutputStream os = null;

			try {
				// 
				// get hitachi-runtime.jar as temporary
				// 

				hitachiRuntimeJar = File.createTempFile("TEMP", null);

				try {
					is = getInputStream(new JarEntry(HITACHI_RUNTIME_JAR));
					os = new FileOutputStream(hitachiRuntimeJar);

					FileUtil.copy(is, os);

				} finally {

					if (is != null) {
						is.close();
						is = null;
					}
					if (os != null) {
						os.close();
						os = null;
					}
				}

				//
				// check application.xml in runtime.jar
				//

				hitachiJar = new JarFile(hitachiRuntimeJar);

				for (Enumeration enum1 = hitachiJar.entries(); enum1
						.hasMoreElements();) {

					JarEntry entry = (JarEntry) enum1.nextElement();
					String name = entry.getName();

					// The hitachi-ejb-app.xml test comes first. If several entries match a suffix,
					// the last one scanned wins.
					if (name.endsWith(HITACHI_EJB_APP_XML)) {

						// keep scanning, both descriptors are checked below
						hitachiXmlEntry = entry;

					} else if (name.endsWith(APPLICATION_XML)) {

						applicationXmlEntry = entry;
					}
				}

				// illegal the both application.xml and hitachi-ejb-app.xml
				if (hitachiXmlEntry != null && applicationXmlEntry != null) {
					throw new ZipException("Both the files of hitachi-ejb-app.xml and application.xml exist.");
				}

				// illegal: neither the both application.xml nor hitachi-ejb-app.xml
				if (hitachiXmlEntry == null && applicationXmlEntry == null) {
					throw new ZipException("Neither of the files, hitachi-ejb-app.xml nor application.xml, exists.");
				}

				//
				// get application.xml (relative version)
				//

				if (hitachiXmlEntry != null) {

					// application.xml
					try {

						is = hitachiJar.getInputStream(hitachiXmlEntry);
						ApplicationDescriptor descriptorForAppXml = new ApplicationDescriptor(is);

						// This branch takes the display name, while the application.xml branch
						// takes the name from openApplicationXml.
						appName = descriptorForAppXml.getDisplayName();

					} finally {

						if (is != null) {
							is.close();
							is = null;
						}
					}

				} else if (applicationXmlEntry != null) {

					File appXmlFile = null;

					try {

						// openApplicationXml reads from a File, so the entry is copied to a
						// temporary file first. The temporary file is deleted in the finally
						// block.
						appXmlFile = File.createTempFile("TEMP", null);

						is = hitachiJar.getInputStream(applicationXmlEntry);
						os = new FileOutputStream(appXmlFile);

						FileUtil.copy(is, os);

						appName = (ApplicationArchivist.openApplicationXml(
													jarFile.getName(),
													appXmlFile))
											.getName();

					} finally {

						if (is != null) {
							is.close();
							is = null;
						}
						if (os != null) {
							os.close();
							os = null;
						}
						// temporary file (application.xml)
						if (appXmlFile != null) {
							appXmlFile.delete();
						}
					}
				}

			} finally {
				if (hitachiJar != null) {
					hitachiJar.close();
					hitachiJar = null;
				}
				// temporary file (runtime.jar)
				if (hitachiRuntimeJar != null) {
					// The extracted runtime jar is deleted even when parsing throws.
					hitachiRuntimeJar.delete();
				}
			}

		} else {
			appName = getAppNameFromEar();
		}

		return appName;
	}

	/**
	 * Get the Application name from xml in EAR file.
	 * 
	 * @return The Application name
	 * 
	 * @exception IOException
	 * @exception SAXException
	 * @exception ArchiveException
	 */
	private String getAppNameFromEar() throws IOException, SAXException,
												ArchiveException {

		InputStream is = null;
		File applicationXml = null;
		OutputStream os = null;

		try {

			// application.xml
			is = getInputStream(new JarEntry(PATH_APPLICATION_XML));

			applicationXml = File.createTempFile("TEMP", null);
			os = new FileOutputStream(applicationXml);

			// The copy to a temporary file exists only because openApplicationXml takes a File.
			FileUtil.copy(is, os);

			// application
			return (ApplicationArchivist.openApplicationXml(jarFile.getName(),
											applicationXml)).getName();
		} finally {

			if (os != null) {
				os.close();
				os = null;
			}
			// temporary file (application.xml)
			if (applicationXml != null) {
				applicationXml.delete();
			}
			if (is != null) {
				is.close();
				is = null;
			}
		}
	}

	/**
	 * Does Ear file include hitachi-runtime.jar?
	 * 
	 * @return true is include hitachi-runtime.jar.
	 * 
	 */
	public boolean isHitachiRuntimeJar() {

		JarEntry jarEntry = getJarEntry(HITACHI_RUNTIME_JAR);

		if (jarEntry == null) {

			return false;
		}

		return true;
	}

	/**
	 * Check whether this Ear contains modules which consists of the native archive files.
	 * 
	 * @return true if it contains code for native calls
	 * 
	 * @exception IOException I/O Error
	 * @exception SAXParseException Parsing Error
	 * @exception ArchiveException Archive Error
	 */
	public boolean isNativeLibs() throws IOException, SAXParseException,
			ArchiveException {
		
		// discover modules?
		if (application == null && getApplicatoin() == null) {
			return false;
		}

		// application is non-null here, since a non-null getApplicatoin result is stored in it.
		Set rarDds = application.getRarDescriptors();
		for (Iterator iter = rarDds.iterator(); iter.hasNext();) {
			ConnectorDescriptor rarDD = (ConnectorDescriptor) iter.next();

			// Get the module entry
			JarEntry entry = getJarEntry(rarDD.getArchivist().getArchiveUri());

			File moduleTmp = null;
			RarJar jar = null;

			try {
				// Each resource adapter is extracted to its own temporary file so RarJar can open
				// it.
				moduleTmp = File.createTempFile("TEMP", null);
				InputStream is = null;
				OutputStream os = null;

				try {
					is = getInputStream(entry);
					os = new FileOutputStream(moduleTmp);

					FileUtil.copy(is, os);

				} finally {

					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				}

				// Check the extracted module
				jar = new RarJar(moduleTmp);
				if (jar.isNativeLibs()) {
					// Returning early still runs the finally block, which releases the RarJar and
					// deletes its temporary file.
					return true;
				}
			} finally {
				if (jar != null)
					jar.release();
				if (moduleTmp != null)
					moduleTmp.delete();
			}
		}

		return false;
	}

	/**
	 * does EAR have resource adapter modules?
	 * 
	 * @return true if it has resource adapter modules
	 * 
	 * @exception IOException I/O Error
	 * @exception SAXParseException Parsing Error
	 * @exception ArchiveException Archive Error
	 */
	public final boolean hasResourceAdapter() throws IOException, SAXParseException, ArchiveException {

		if (isHitachiRuntimeJar()) {

			// For the runtime-jar form, modules are found from entry paths, not from descriptors.
			return (hasComponentInHitachiRuntimeJar(TYPE_RAR));

		} else {

			// discover modules?
			if (application == null && getApplicatoin() == null) {
				return false;
			}

			// resource adapters?
			if ((application.getRarDescriptors()).size() == 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * does EAR have appclient modules?
	 * 
	 * @return true if it has appclient modules
	 * 
	 * @exception IOException I/O Error
	 * @exception SAXParseException Parsing Error
	 * @exception ArchiveException Archive Error
	 */
	public final boolean hasApplicationClient() throws IOException,
			SAXParseException, ArchiveException {

		if (isHitachiRuntimeJar()) {

			return (hasComponentInHitachiRuntimeJar(TYPE_APPCLIENT));

		} else {

			// discover modules?
			if (application == null) {
				if (getApplicatoin() == null)
					return false;
			}

			// application client?
			if ((application.getApplicationClientDescriptors()).size() == 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Does application.xml contain the alternative descriptors?
	 * 
	 * @return true if application.xml contain the alternative descriptors.
	 * 
	 * @exception IOException I/O Error
	 * @exception SAXException Parser Error
	 * @exception ArchiveException Archive Error
	 */
	public final boolean hasAltDdInApplicationXml() throws IOException, SAXException, ArchiveException {

		boolean isExist = false;
		Application app = null;
		Hashtable List = null;
		Enumeration archives = null;

		if (isHitachiRuntimeJar()) {

			File hitachiRuntimeJar = null;
			JarFile hitachiJar = null;
			JarEntry applicationXmlEntry = null;
			InputStream is = null;
			OutputStream os = null;

			try {
				hitachiRuntimeJar = File.createTempFile("TEMP", null);

				try {
					is = getInputStream(new JarEntry(HITACHI_RUNTIME_JAR));
					os = new FileOutputStream(hitachiRuntimeJar);

					FileUtil.copy(is, os);

				} finally {

					if (is != null) {
						try {
							is.close();
						} catch (IOException ioe2) {
							ExceptionLog.putStackTraceLog(ioe2);
						}
						is = null;
					}
					if (os != null) {
						try {
							os.close();
						} catch (IOException ioe2) {
							ExceptionLog.putStackTraceLog(ioe2);
						}
						os = null;
					}
				}

				//
				// Search an application.xml entry from hitachi-runtime.jar
				//
				hitachiJar = new JarFile(hitachiRuntimeJar);

				for (Enumeration enum1 = hitachiJar.entries(); enum1
						.hasMoreElements();) {

					JarEntry entry = (JarEntry) enum1.nextElement();
					String name = entry.getName();

					if (name.endsWith(APPLICATION_XML)) {
						applicationXmlEntry = entry;
						// Only the first application.xml found is used. Unlike getApplicationName,
						// the presence of hitachi-ejb-app.xml is not checked.
						break;
					}
				}
				if (applicationXmlEntry != null) {
					File appXmlFile = null;
					try {
						is = hitachiJar.getInputStream(applicationXmlEntry);
						appXmlFile = File.createTempFile("TEMP", null);
						os = new FileOutputStream(appXmlFile);
						FileUtil.copy(is, os);

						app = ApplicationArchivist.openApplicationXml(
								jarFile.getName(), appXmlFile);
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException ioe) {
								ExceptionLog.putStackTraceLog(ioe);
							}
							is = null;
						}
						if (os != null) {
							try {
								os.close();
							} catch (IOException ioe) {
								ExceptionLog.putStackTraceLog(ioe);
							}
							os = null;
						}
						// temporary file (application.xml)
						if (appXmlFile != null) {
							appXmlFile.delete();
						}
					}
				}
			} finally {
				if (hitachiJar != null) {
					try {
						hitachiJar.close();
					} catch (IOException ioe) {
						ExceptionLog.putStackTraceLog(ioe);
					}
					hitachiJar = null;
				}
				// temporary file (runtime.jar)
				if (hitachiRuntimeJar != null) {
					hitachiRuntimeJar.delete();
				}
			}

			// Does ejb/web entry contain ddf name?
			if (app != null) {

				ApplicationArchivist appArchivist = app.getApplicationArchivist();

				// Does ejb entry contain ddf name?
				List = appArchivist.getEjbBundleArchiveMap();
				archives = List.elements();
				for (; archives.hasMoreElements();) {
					String filename = (String) archives.nextElement();
					if (!filename.equals("")) {
						// An EJB alternative descriptor only sets the flag, and the web modules
						// are still scanned. Either match makes the result true.
						isExist = true; // filename of ejb dd exists
						break;
					}
				}

				// Does web entry contain ddf name?
				List = appArchivist.getWebBundleArchiveMap();
				archives = List.elements();
				for (; archives.hasMoreElements();) {
					String filename = (String) archives.nextElement();
					if (!filename.equals("")) {
						return true; // filename of web dd exists
					}
				}
			}

		} else {

			JarEntry appEntry = getApplicationEntry();
			if (appEntry == null) {
				return false; // no application.xml
			}
			JarFile jar = null;
			InputStream is = null;
			OutputStream os = null;
			File tmp = null;

			try {
				// A second JarFile is opened on the same file and closed in the finally block,
				// independent of this instance.
				jar = new JarFile(jarFile);			// jar file
				is = jar.getInputStream(appEntry);  // application.xml
				tmp = File.createTempFile("TEMP", null);
				os = new FileOutputStream(tmp);

				FileUtil.copy(is, os);

				app = ApplicationArchivist.openApplicationXml(
						jarFile.getName(), tmp);
			} finally {
				if (jar != null) {
					try {
						jar.close();
					} catch (IOException ioe) {
						ExceptionLog.putStackTraceLog(ioe);
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException ioe2) {
						ExceptionLog.putStackTraceLog(ioe2);
					}
					is = null;
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException ioe2) {
						ExceptionLog.putStackTraceLog(ioe2);
					}
					os = null;
				}

				// temporary file (application.xml)
				if (tmp != null) {
					tmp.delete();
				}
			}

			// Does ejb/web entry contain ddf name?
			if (app != null) {

				ApplicationArchivist appArchivist = app.getApplicationArchivist();

				// Does ejb entry contain ddf name?
				List = appArchivist.getEjbBundleArchiveMap();
				archives = List.elements();
				for (; archives.hasMoreElements();) {
					String filename = (String) archives.nextElement();
					if (!filename.equals("")) {
						isExist = true; // filename of ejb dd exists
						break;
					}
				}

				// Does web entry contain ddf name?
				List = appArchivist.getWebBundleArchiveMap();
				archives = List.elements();
				for (; archives.hasMoreElements();) {
					String filename = (String) archives.nextElement();
					if (!filename.equals("")) {
						return true; // filename of web dd exists
					}
				}
			}
		}

		return isExist;
	}

	/**
	 * Load the icons.
	 */
	private void jarInit() {
		Enumeration enumr = entries();

		// icon jar entries
		icons = new Hashtable();

		while (enumr.hasMoreElements()) {
			String name = ((JarEntry) enumr.nextElement()).getName();

			// Is this an icon file?
			if (isIcon(name)) {
				InputStream is = null;

				try {
					// get the jar entry
					JarEntry j = (JarEntry)getEntry(name);

					// create Icon from the entry contents
					is = getInputStream(j);
					// The entry size is narrowed to int. Any failure, including a bad size, leaves
					// the file out of the icon table.
					JarIcon jarIcon = new JarIcon(is, (int)j.getSize(), name);

					// add the icon with the name
					icons.put(name, jarIcon);

				} catch (Throwable e) {
					// not an icon

				} finally {
					// close...
					if (is != null) {
						try {
							is.close();
						} catch (IOException ioe2) {
						}
						is = null;
					}
				}
			}
		}
	}

	/**
	 * Check whether or not a file name has a supported icon file type.
	 * 
	 * @param filename
	 *            String representing the file name
	 * 
	 * @return true if valid icon
	 */
	private boolean isIcon(String filename) {

		// Search the list of icon filename suffixes
		for (int i = 0; i < fileTypes.length; i++) {
			// The suffix match is case-sensitive and checks no dot, so "logo.GIF" is skipped and
			// "xjpg" is accepted.
			if (filename.endsWith(fileTypes[i]))
				return true;
		}
		return false;
	}

	/**
	 * @param type  defines the module type to be searched
	 *
	 * @return true if hitachi-runtime.jar has application which includes the module
	 */
	private final boolean hasComponentInHitachiRuntimeJar(int type) {

		JarEntry runtimeJarEntry = getJarEntry(HITACHI_RUNTIME_JAR);
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		JarInputStream jarIS = null;

		try {
			is = getInputStream(runtimeJarEntry);

			baos = new ByteArrayOutputStream();
			FileUtil.copy(is, baos);

			// The whole runtime jar is buffered in memory so it can be read as a JarInputStream.
			byte[] temp = baos.toByteArray();
			bais = new ByteArrayInputStream(temp);

			jarIS = new JarInputStream(bais);

			// Check each entry
			while ((runtimeJarEntry = jarIS.getNextJarEntry()) != null) {
				String name = runtimeJarEntry.getName();

				// Is the name in "apps/<ApplicationName>/<Archive Directory>"?
				StringTokenizer st = new StringTokenizer(name, "/");
				// For example, "apps/MyApp/rars/x.rar" yields the tokens apps, MyApp, rars, so a
				// RAR module is found. Entries with fewer than three segments are skipped.
				if ( (st.countTokens() >= 3) && (ENTRY_NAME_APPS.equals(st.nextToken())) ) {

					// jump <ApplicationName>
					st.nextToken();

					// Does the name include the directory of the module type?
					String tmp = st.nextToken();
					String moduleStr = null;

					switch (type) {
					case TYPE_EJBJAR:
						moduleStr = ENTRY_NAME_EJBJARS;
						break;
					case TYPE_WAR:
						moduleStr = ENTRY_NAME_WARS;
						break;
					case TYPE_RAR:
						moduleStr = ENTRY_NAME_RARS;
						break;
					case TYPE_APPCLIENT:
						moduleStr = ENTRY_NAME_APPCLIENTS;
						break;
					// An unknown type leaves moduleStr null, so no entry can match and the result
					// is false.
					default:
					}

					if (tmp.equals(moduleStr)) {
						return true;
					}
				}
			}

		} catch (Throwable t) {
			// Any error while reading is logged and treated as "module absent".
			ExceptionLog.putStackTraceLog(t);

		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					ExceptionLog.putStackTraceLog(ioe);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ioe) {
					ExceptionLog.putStackTraceLog(ioe);
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException ioe) {
					ExceptionLog.putStackTraceLog(ioe);
				}
			}
			if (jarIS != null) {
				try {
					jarIS.close();
				} catch (IOException ioe) {
					ExceptionLog.putStackTraceLog(ioe);
				}
			}
		}

		return false;
	}
}
