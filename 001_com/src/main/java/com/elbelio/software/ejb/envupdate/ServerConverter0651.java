/*
 * Rewrites the resource descriptor XML files of a deployed server tree. convert reads
 * ejbserver.http.port, from the user properties first and the system properties second, and stores
 * it in httpPort. It then walks import/jdbcjars, import/rars, apps and rars under dstServerDir.
 * Each data source directory under jdbcjars has the class node of every resource rebuilt and any
 * FileName URL pointed at localhost on that port. Each resource adapter has its first resource's
 * class node rebuilt only when its code base is non-empty. The helpers are private and run only
 * after convert has set httpPort.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public final class ServerConverter0651 {
	public static final String HTTPPORT = "ejbserver.http.port";
	public static final String APPS = "apps";
	public static final String IMPORT = "import";
	public static final String JDBCJARS = "jdbcjars";
	public static final String RARS = "rars";
	public static final String FILENAME = "FileName";
	public static final String HTTP = "http";
	public static final String LOCALHOST = "localhost";

	private File dstServerDir = null;
	private Properties sysConfProps = null;
	private Properties usrConfProps = null;
	private Logger logger = null;
	private boolean isDebug = false;
	/**
	 * Set by convert and read by the data source rewrite when building FileName URLs; it stays 0
	 * until convert runs.
	 */
	private int httpPort = 0;

	public ServerConverter0651(File aDstServerDir, Properties aSysConfProps, Properties aUsrConfProps) throws Exception {
		dstServerDir = aDstServerDir;
		sysConfProps = aSysConfProps;
		usrConfProps = aUsrConfProps;
		logger = Logger.getInstance();
		// Boolean.getBoolean reads a JVM system property, so debug output is on only when
		// ejbserver.envupdate.debug is set to true, ignoring case.
		isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");
	}

	public void convert() throws Exception {
		// A user setting overrides the system one; if neither has the port, the conversion stops
		// before any file is touched.
		String strHTTPport = usrConfProps.getProperty(HTTPPORT);
		if (strHTTPport == null) {
			strHTTPport = sysConfProps.getProperty(HTTPPORT);
		}
		if (strHTTPport == null) {
			logger.println("KDJE10203-E", new Object[]{HTTPPORT}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}
		// A non-numeric port makes parseInt throw NumberFormatException, which propagates
		// unchanged rather than as a ConvertException.
		httpPort = Integer.parseInt(strHTTPport);
		if (isDebug) {
			logger.println("ejbserver.http.port=[" + strHTTPport + "]");
		}

		// Directories are processed in this fixed order, and each helper returns silently when its
		// directory does not exist.
		convertImportDir(new File(dstServerDir, IMPORT));
		convertAppsDir(new File(dstServerDir, APPS));
		convertRarsDir(new File(dstServerDir, RARS));
	}

	private void convertImportDir(File importDir) throws Exception {
		if (! importDir.isDirectory()) {
			return;
		}

		convertJdbcjarsDir(new File(importDir, JDBCJARS));
		convertImportRarsDir(new File(importDir, RARS));
	}

	private void convertJdbcjarsDir(File jdbcjarsDir) throws Exception {
		if (! jdbcjarsDir.isDirectory()) {
			return;
		}

		File[] coDirIDs = jdbcjarsDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
		}});
		// The directory was checked just above, so a null listing means it could not be read; that
		// is logged and turned into a ConvertException.
		if (coDirIDs == null) {
			logger.println("KDJE10204-E", new Object[]{jdbcjarsDir.getAbsolutePath()}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}

		for (int i=0; i<coDirIDs.length; i++) {
			File rarIDDir = coDirIDs[i];
			convertHitachiDsXmlFile(new J2EEResourceStructure0650(rarIDDir, 1));
		}
	}

	/**
	 * Loads the data source descriptor with the scrambler named in the directory's file info
	 * properties, rewrites every resource in it and writes the file back to the same path, even
	 * when no resource had a FileName property.
	 */
	private void convertHitachiDsXmlFile(J2EEResourceStructure0650 ds) throws Exception {
		File fileinfoPropsFile = ds.getFileinfoPropsFile();
		FileInfoProperties fileinfoProps = new FileInfoProperties(fileinfoPropsFile);
		String scramblerClassName = fileinfoProps.getScramblerClassName();

		File normalXmlFile = ds.getNormalXmlFile();
		ResourceDescriptor d = new ResourceDescriptor(normalXmlFile, scramblerClassName);

		Vector resources = d.getResources();
		for (int i=0, n=resources.size(); i<n; i++) {
			Resource resource = (Resource)resources.get(i);
			JavaImpl javaImpl = resource.getJavaImpl();
			// The class node is replaced by a fresh node built from the descriptor using only the
			// old node's class name.
			javaImpl.setClassNode(ClassNode.createNode(d, javaImpl.getClassNode().getClassName()));

			Property filename = javaImpl.getProperty(FILENAME);
			if (filename != null) {
				String oldValue = filename.getPropertyValue();
				String newValue = new URL(HTTP, LOCALHOST, httpPort, new URL(oldValue).getFile()).toString();
				filename.setPropertyValue(newValue);
			 }
		}

		d.writeXml(normalXmlFile, scramblerClassName);
	}

	private void convertAppsDir(File appsDir) throws Exception {
		if (! appsDir.isDirectory()) {
			return;
		}

		File[] appDirs = appsDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
		}});
		if (appDirs == null) {
			logger.println("KDJE10204-E", new Object[]{appsDir.getAbsolutePath()}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}

		for (int i=0; i<appDirs.length; i++) {
			File appDir = appDirs[i];

			J2EEApplicationStructure0650 eApp = new J2EEApplicationStructure0650(appDir);
			Set rars = eApp.getRarStructures();
			Iterator rarIter = rars.iterator();
			// The loop is bounded by the set size and advances the iterator once per pass, so each
			// adapter structure is visited once.
			for (int k=rars.size(), j=0; j<k; j++) {
				J2EEResourceStructure0650 rar = (J2EEResourceStructure0650)rarIter.next();
				convertHitachiRaXmlFile(rar);
			}
		}
	}

	private void convertImportRarsDir(File importRarsDir) throws Exception {
		if (! importRarsDir.isDirectory()) {
			return;
		}

		File[] rarDirs = importRarsDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
		}});
		if (rarDirs == null) {
			logger.println("KDJE10204-E", new Object[]{importRarsDir.getAbsolutePath()}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}

		for (int i=0; i<rarDirs.length; i++) {
			File rarIDDir = rarDirs[i];
			convertHitachiRaXmlFile(new J2EEResourceStructure0650(rarIDDir, 2));
		}
	}

	private void convertRarsDir(File rarsDir) throws Exception {
		if (! rarsDir.isDirectory()) {
			return;
		}

		File[] rarDirs = rarsDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
		}});
		if (rarDirs == null) {
			logger.println("KDJE10204-E", new Object[]{rarsDir.getAbsolutePath()}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}

		for (int i=0; i<rarDirs.length; i++) {
			File rarIDDir = rarDirs[i];
			convertHitachiRaXmlFile(new J2EEResourceStructure0650(rarIDDir, 2));
		}
	}

	/**
	 * Here the descriptor read is the extension XML, and only the first resource in it is looked
	 * at.
	 */
	private void convertHitachiRaXmlFile(J2EEResourceStructure0650 ra) throws Exception {
		File fileinfoPropsFile = ra.getFileinfoPropsFile();
		FileInfoProperties fileinfoProps = new FileInfoProperties(fileinfoPropsFile);
		String scramblerClassName = fileinfoProps.getScramblerClassName();

		// When the file info properties name no scrambler, this fallback class name is used both
		// to read and to write the descriptor.
		if (scramblerClassName == null) {
			scramblerClassName = "com.elbelio.software.ejb.tools.NOPScrambler";
		}

		File extensionXmlFile = ra.getExtensionXmlFile();
		ResourceDescriptor d = new ResourceDescriptor(extensionXmlFile, scramblerClassName);

		// Vector.firstElement throws NoSuchElementException if the descriptor declares no
		// resource.
		Resource resource = (Resource)d.getResources().firstElement();
		JavaImpl ji = resource.getJavaImpl();
		ClassNode node = ji.getClassNode();
		// An empty code base leaves the file untouched; otherwise the class node is rebuilt from
		// its class name and the descriptor is rewritten.
		if (node.getCodeBase().size() != 0) {
			ji.setClassNode(ClassNode.createNode(d, node.getClassName()));
			d.writeXml(extensionXmlFile, scramblerClassName);
		}
 	}
}
