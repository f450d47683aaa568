/*
 * Opens a resource adapter archive with signature verification and, at construction, scans its
 * entries once, sorting them into decoded jpg/gif icons, native libraries and nested jars. The
 * connector descriptor (META-INF/ra.xml) and the resource descriptor are parsed lazily and cached
 * in fields. When the archive has no resource descriptor entry, one is generated from the
 * connector descriptor with default pool, queue and watch properties. A fileinfo.properties entry,
 * when present, names the scrambler class passed to each parser. release drops the caches and
 * closes the archive.
 */
package com.elbelio.software.ejb.jar;

import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RarJar extends JarFile {

	// resource adapter deployment descriptor file name
	public static final String DD_RA = "META-INF/ra.xml";

	// hitachi specific resource adapter information file name
	public static final String DD_HITACHI_RA = "META-INF/hitachi-ra.xml";

	/**
	 * Property names and their defaults, all held as strings; they feed the generated descriptor,
	 * and CONNECTION_POOL_ADJUSTMENT_INTERVAL is also added to parsed descriptors that lack it.
	 */
	private static final String REQUEST_QUEUE_ENABLE = "RequestQueueEnable";
	private static final String REQUEST_QUEUE_TIMEOUT = "RequestQueueTimeout";
	private static final String CONNECTION_TIMEOUT = "ConnectionTimeout";
	private static final String SWEEPER_INTERVAL = "SweeperInterval";
	private static final String WATCH_ENABLED = "WatchEnabled";
	private static final String WATCH_INTERVAL = "WatchInterval";
	private static final String WATCH_THRESHOLD = "WatchThreshold";
	private static final String WATCH_WRITE_FILE_ENABLED = "WatchWriteFileEnabled";
	private static final String CONNECTION_POOL_ADJUSTMENT_INTERVAL = "ConnectionPoolAdjustmentInterval";
	private static final String WARMUP = "Warmup";
	private static final String NETWORK_FAILURE_TIMEOUT = "NetworkFailureTimeout";
	private static final String REQUEST_QUEUE_ENABLE_DEFAULT = Boolean.TRUE.toString();
	private static final String REQUEST_QUEUE_TIMEOUT_DEFAULT = "30";
	private static final String CONNECTION_TIMEOUT_DEFAULT = "0";
	private static final String SWEEPER_INTERVAL_DEFAULT = "0";
	private static final String WATCH_ENABLED_DEFAULT = Boolean.TRUE.toString();
	private static final String WATCH_INTERVAL_DEFAULT = "30";
	private static final String WATCH_THRESHOLD_DEFAULT = "80";
	private static final String WATCH_WRITE_FILE_ENABLED_DEFAULT = Boolean.TRUE.toString();
	private static final String CONNECTION_POOL_ADJUSTMENT_INTERVAL_DEFAULT = "600";
	private static final String WARMUP_DEFAULT = "true";
	private static final String NETWORK_FAILURE_TIMEOUT_DEFAULT = "true";
	/**
	 * Thread pool properties, set at descriptor level only for J2CA 1.5 adapters that declare a
	 * resource adapter class.
	 */
	private static final String MAXTPOOLSIZE = "MaxTPoolSize";
	private static final String MINTPOOLSIZE = "MinTPoolSize";
	private static final String TPOOLKEEPALIVE = "TPoolKeepalive";
	private static final String MAXTPOOLSIZE_DEFAULT = "10";
	private static final String MINTPOOLSIZE_DEFAULT = "0";
	private static final String TPOOLKEEPALIVE_DEFAULT = "300";
	
	/**
	 * Only tested for presence, by isRarProperties.
	 */
	public static final String RAR_PROPERTIES = "rar.properties";
	// file information file name
	public static final String FILEINFO_PROPERTIES = "fileinfo.properties";

	/**
	 * Class name used whenever fileinfo.properties is absent or does not supply a scrambler.
	 */
	public static final String NOPSCRAMBLER = "com.elbelio.software.ejb.tools.NOPScrambler";

	// MSG42337=The resource adapter is not supported.
	// {"Tag name = transaction-support,
	// Tag value = XATransaction.",
	// The resource adapter is not supported.}
	public static final String MSG_42337_DETAILS_XATRANSACTION = "\"Tag name = transaction-support. "
			+ "Tag value = XATransaction.\"";
	
	public static final String MSG_42337_DETAILS_NOT_SUPPORT = "\"The resource adapter is not supported.\"";

	// MSG42337=The resource adapter is not supported.
	// {"The native library file.",
	//  The resource adapter is not supported.}
	public static final java.lang.String MSG_42337_DETAILS_NATIVE_LIB = "\"The native library file.\"";

	/**
	 * Maps entry name to decoded JarIcon; filled by jarInit, so only icons that decoded without
	 * error appear.
	 */
	private Hashtable icons = null;

	// instance variables
	private File jarFile;

	/**
	 * Cached result of getConnectorDescriptor; null until the first call and again after release.
	 */
	private ConnectorDescriptor raXml = null;

	private ResourceDescriptor hitachiRaXml = null;

	// native library files
	private Vector nativeLibs = null;

	// common-cfi files
	private Vector jars = null;

	/**
	 * Matched as plain suffixes with no dot, so any entry name ending in jpg or gif counts as an
	 * icon.
	 */
	private String[] fileTypes = { "jpg", "gif" };


	/**
	 * The true argument opens the archive with verification; jarInit must run afterwards because
	 * it enumerates the opened entries.
	 */
	public RarJar(File file) throws IOException {

		super(file, true);
		jarFile = file;

		jarInit();
	}

	public RarJar(String s) throws IOException {

		super(s, true);
		jarFile = new File(s);

		jarInit();
	}

	/**
	 * Returns false only when closing the archive throws IOException; the cached descriptors and
	 * entry lists are dropped in either case.
	 */
	public boolean release() {

		if (raXml != null) raXml = null;
		if (hitachiRaXml != null) hitachiRaXml = null;
		if (icons != null) icons = null;
		if (nativeLibs != null) nativeLibs = null;
		if (jars != null) jars = null;
		try {
			super.close();
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	public JarIcon[] getIcons() {

		// Order follows Hashtable enumeration, not the entry order in the archive.
		final JarIcon[] result = new JarIcon[icons.size()];

		int i = 0;
		for (Enumeration e = icons.elements(); e.hasMoreElements();) {
			result[i++] = (JarIcon) e.nextElement();
		}

		return result;
	}


	public JarIcon getIcon(String name) {

		return (JarIcon) icons.get(name);
	}

	public ConnectorDescriptor getConnectorDescriptor() throws IOException,
			SAXParseException, ArchiveException {

		// cache the parsed result
		if (raXml != null) {
			return raXml;
		}

		// ConnectorArchivist.openRaXml takes a File, so ra.xml is first copied out to a temporary
		// file, which the finally block deletes whether or not parsing succeeds.
		final File f = File.createTempFile("TMP", null);

		InputStream ins = null;
		InputStream fileinfoIns = null;
		FileOutputStream outs = null;

		try {
			final JarEntry raXmlEntry = getJarEntry(DD_RA);
			final JarEntry fileinfoEntry = getJarEntry(FILEINFO_PROPERTIES);
			String scramblerClassName = NOPSCRAMBLER;
			if (fileinfoEntry != null) {
				fileinfoIns = getInputStream(fileinfoEntry);
				final FileInfoProperties fileinfo = new FileInfoProperties(fileinfoIns);
				// The scrambler named in fileinfo is used only when savedAfter0650 returns true;
				// otherwise NOPSCRAMBLER stays in effect.
				if (fileinfo.savedAfter0650()) {
					scramblerClassName = fileinfo.getScramblerClassName();
				}
			}
			ins = getInputStream(raXmlEntry);
			outs = new FileOutputStream(f);
			FileUtil.copy(ins, outs);
			raXml = ConnectorArchivist.openRaXml(jarFile.getName(), f,
					scramblerClassName);
		} finally {
			if (outs != null) {
				outs.close();
			}
			if (fileinfoIns != null) {
				fileinfoIns.close();
			}
			if (ins != null) {
				ins.close();
			}
			if (f != null) {
				f.delete();
			}
		}

		return raXml;
	}

	public boolean isConnectorDescriptor() {

		final JarEntry jarEntry = getJarEntry(DD_RA);
		if (jarEntry == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the cached descriptor if any. With no descriptor entry it generates one from the
	 * connector descriptor, which may parse ra.xml. Otherwise it parses the entry directly from
	 * its stream. Unlike getConnectorDescriptor, this path uses the fileinfo scrambler without
	 * checking savedAfter0650 and falls back to NOPSCRAMBLER when the name is null.
	 */
	public ResourceDescriptor getResourceDescriptor() throws IOException, SAXException, ArchiveException{

		if (hitachiRaXml != null) {
			return hitachiRaXml;
		}

		final JarEntry hitachiRaXmlEntry = getJarEntry(DD_HITACHI_RA);
		if (hitachiRaXmlEntry == null) {
			hitachiRaXml = createResourceDescriptor();
		} else {
			InputStream ins = null;
			InputStream fileinfoIns = null;
			try {
				ins = getInputStream(hitachiRaXmlEntry);
				final JarEntry fileinfoEntry = getJarEntry(FILEINFO_PROPERTIES);
				String scramblerClassName;
				if (fileinfoEntry != null) {
					fileinfoIns = getInputStream(fileinfoEntry);
					FileInfoProperties fileinfo = new FileInfoProperties(fileinfoIns);
					scramblerClassName = fileinfo.getScramblerClassName();
					if (scramblerClassName == null) {
						scramblerClassName = NOPSCRAMBLER;
					}
				} else {
					scramblerClassName = NOPSCRAMBLER;
				}
				hitachiRaXml = new ResourceDescriptor(ins, scramblerClassName);
				Vector resources = hitachiRaXml.getResources();
				// add the pool adjustment interval property where it is missing
				for (int i = 0; i < resources.size(); i++) {
					JavaImpl javaImpl = ((Resource) resources.elementAt(i)).getJavaImpl();
					if (javaImpl.getProperty(CONNECTION_POOL_ADJUSTMENT_INTERVAL) == null) {
						Vector properties = javaImpl.getProperties();
						Property poolAdj = Property.createNode(hitachiRaXml, CONNECTION_POOL_ADJUSTMENT_INTERVAL, Integer.TYPE.toString());
						poolAdj.setPropertyDefaultValue(CONNECTION_POOL_ADJUSTMENT_INTERVAL_DEFAULT);
						properties.add(poolAdj);
						javaImpl.setProperties(properties);
					}
				}
			} finally {
				// Close failures are swallowed so that any parse exception from the try block is
				// what reaches the caller.
				try {
					if (ins != null) {
						ins.close();
					}
				} catch (Throwable th) {
				}
				try {
					if (fileinfoIns != null) {
						fileinfoIns.close();
					}
				} catch (Throwable th) {
				}
			}
		}
		return hitachiRaXml;
	}

	private ResourceDescriptor createResourceDescriptor() throws IOException,
			SAXException, ArchiveException {

		final ConnectorDescriptor desc = getConnectorDescriptor();
		return createResourceDescriptor(desc);

	}

	/**
	 * Builds a resource descriptor whose version follows desc (1.0 when isJ2CA10, else 1.5) and
	 * adds one Resource per outbound adapter. Each Resource gets the same fixed property list with
	 * defaults, for example ValidationInterval 3600 and RetryInterval 10. Needs no archive, so
	 * callers without a RarJar can use it.
	 */
	public static ResourceDescriptor createResourceDescriptor(
			ConnectorDescriptor desc) throws IOException, SAXException,
			ArchiveException {

		ResourceDescriptor rd = null;
		if (desc.isJ2CA10()) {
			rd = new ResourceDescriptor();
		} else {
			rd = new ResourceDescriptor(ResourceDescriptor.J2CA_1_5_VERSION);
		}

		rd.setDescription(desc.getDescription());
		rd.setDisplayName(desc.getName());

		desc.getName();
		
		for (Iterator itr = desc.getOutboundResourceAdapters().iterator(); itr
				.hasNext();) {
			final ConnectorDescriptor ds = (ConnectorDescriptor) itr.next();

			final Vector properties = new Vector();

			final Property maxPoolSize = Property.createNode(rd, "MaxPoolSize", "int");
			maxPoolSize.setPropertyDefaultValue("10");
			properties.add(maxPoolSize);

			final Property minPoolSize = Property.createNode(rd, "MinPoolSize", "int");
			minPoolSize.setPropertyDefaultValue("10");
			properties.add(minPoolSize);

			final Property logEnabled = Property.createNode(rd, "LogEnabled", "boolean");
			logEnabled.setPropertyDefaultValue("true");
			properties.add(logEnabled);

			properties.add(Property.createNode(rd, "User", "String"));
			properties.add(Property.createNode(rd, "Password", "String"));

			final Property validationType = Property.createNode(rd, "ValidationType", "int");
			validationType.setPropertyDefaultValue("1");
			properties.add(validationType);

			final Property validationInterval = Property.createNode(rd,
					"ValidationInterval", "int");
			validationInterval.setPropertyDefaultValue("3600");
			properties.add(validationInterval);

			final Property retryCount = Property.createNode(rd, "RetryCount", "int");
			retryCount.setPropertyDefaultValue("0");
			properties.add(retryCount);

			final Property retryInterval = Property.createNode(rd, "RetryInterval", "int");
			retryInterval.setPropertyDefaultValue("10");
			properties.add(retryInterval);

			final Property requestQueueEnable = Property.createNode(rd,
					REQUEST_QUEUE_ENABLE, Boolean.TYPE.toString());
			requestQueueEnable.setPropertyDefaultValue(REQUEST_QUEUE_ENABLE_DEFAULT);
			properties.add(requestQueueEnable);

			final Property requestQueueTimeout = Property.createNode(rd,
					REQUEST_QUEUE_TIMEOUT, Integer.TYPE.toString());
			requestQueueTimeout.setPropertyDefaultValue(REQUEST_QUEUE_TIMEOUT_DEFAULT);
			properties.add(requestQueueTimeout);

			final Property connectionTimeout = Property.createNode(rd,
					CONNECTION_TIMEOUT, Integer.TYPE.toString());
			connectionTimeout.setPropertyDefaultValue(CONNECTION_TIMEOUT_DEFAULT);
			properties.add(connectionTimeout);

			final Property sweeperInterval = Property.createNode(rd,
					SWEEPER_INTERVAL, Integer.TYPE.toString());
			sweeperInterval.setPropertyDefaultValue(SWEEPER_INTERVAL_DEFAULT);
			properties.add(sweeperInterval);

			final Property watchEnabled = Property.createNode(rd, WATCH_ENABLED,
					Boolean.TYPE.toString());
			watchEnabled.setPropertyDefaultValue(WATCH_ENABLED_DEFAULT);
			properties.add(watchEnabled);

			final Property watchInterval = Property.createNode(rd, WATCH_INTERVAL,
					Integer.TYPE.toString());
			watchInterval.setPropertyDefaultValue(WATCH_INTERVAL_DEFAULT);
			properties.add(watchInterval);

			final Property watchThreshold = Property.createNode(rd, WATCH_THRESHOLD,
					Integer.TYPE.toString());
			watchThreshold.setPropertyDefaultValue(WATCH_THRESHOLD_DEFAULT);
			properties.add(watchThreshold);

			final Property watchWriteFileEnabled = Property.createNode(rd,
					WATCH_WRITE_FILE_ENABLED, Boolean.TYPE.toString());
			watchWriteFileEnabled.setPropertyDefaultValue(WATCH_WRITE_FILE_ENABLED_DEFAULT);
			properties.add(watchWriteFileEnabled);

			final Property poolAdj = Property.createNode(rd,
					CONNECTION_POOL_ADJUSTMENT_INTERVAL, Integer.TYPE.toString());
			poolAdj.setPropertyDefaultValue(CONNECTION_POOL_ADJUSTMENT_INTERVAL_DEFAULT);
			properties.add(poolAdj);
			// warmup property
			final Property warmup = Property.createNode(rd, WARMUP, "boolean");
			warmup.setPropertyDefaultValue(WARMUP_DEFAULT);
			properties.add(warmup);
			// networkFailureTimeout property
			final Property networkFailureTimeout = Property.createNode(rd, NETWORK_FAILURE_TIMEOUT, "boolean");
			networkFailureTimeout.setPropertyDefaultValue(NETWORK_FAILURE_TIMEOUT_DEFAULT);
			properties.add(networkFailureTimeout);
			
			// The JavaImpl points at the adapter's connection factory implementation class, which
			// getCfiJarName later looks for in the nested jars.
			final JavaImpl javaImpl = JavaImpl.createNode(rd, ClassNode
					.createNode(rd, ds.getConnectionFactoryImpl()));
			javaImpl.setProperties(properties);

			Resource resource = null;
			// For 1.5 the name embeds each adapter's interface, giving <sanitized
			// name>__<interface>__cf so several outbound adapters get distinct names. For 1.0 the
			// name is <sanitized name>__cf and the interface comes from desc itself.
			if (rd.isJ2CA15()) {
				resource = Resource.createNode(rd, FileUtil.sanitize(desc.getName())
						+ "__" + ds.getConnectionFactoryInterface() + "__cf",
						ds.getConnectionFactoryInterface(), javaImpl);
			} else {
				resource = Resource.createNode(rd, FileUtil
						.sanitize(desc.getName())
						+ "__cf", desc.getConnectionFactoryInterface(),
						javaImpl);
			}
			rd.addResource(resource);
		}

		// A null or empty resource adapter class skips the thread pool block, so such descriptors
		// carry no descriptor-level properties.
		if (desc.isJ2CA15()
				&& desc.getResourceAdapterClass() != null
				&& !"".equals(desc.getResourceAdapterClass())) {
			final Vector properties = new Vector();
			final Property maxTPoolSize = Property.createNode(rd, MAXTPOOLSIZE, Integer.TYPE.toString());
			maxTPoolSize.setPropertyDefaultValue(MAXTPOOLSIZE_DEFAULT);
			properties.add(maxTPoolSize);
			final Property minTPoolSize = Property.createNode(rd, MINTPOOLSIZE, Integer.TYPE.toString());
			minTPoolSize.setPropertyDefaultValue(MINTPOOLSIZE_DEFAULT);
			properties.add(minTPoolSize);
			final Property tPoolKeepalive = Property.createNode(rd, TPOOLKEEPALIVE, Integer.TYPE.toString());
			tPoolKeepalive.setPropertyDefaultValue(TPOOLKEEPALIVE_DEFAULT);
			properties.add(tPoolKeepalive);
			rd.setProperties(properties);
		}

		return rd;
	}

	public boolean isResourceDescriptor() {

		final JarEntry jarEntry = getJarEntry(DD_HITACHI_RA);
		if (jarEntry == null) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isRarProperties() {

		final JarEntry jarEntry = getJarEntry(RAR_PROPERTIES);
		if (jarEntry == null) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * Native library exists? @return true ... existing, false ... not existing
	 */
	public boolean isNativeLibs() {

		// True when jarInit found at least one entry with the platform's native library suffix.
		if (nativeLibs.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Vector getNativeLibs() {

		return nativeLibs;
	}

	public Vector getJars() {

		return jars;
	}

	/**
	 * Walks nested jars in scan order. Each one is extracted to a temporary file, opened as a
	 * JarFile, and its entry names are tested with '/' turned into '.' against the given class
	 * name, so com/x/CfImpl.class becomes com.x.CfImpl.class, which starts with com.x.CfImpl.
	 * Returns the first matching jar name, or null when none matches.
	 */
	public String getCfiJarName(String connectionFactoryImpl) throws IOException,
			SAXException, ArchiveException {

		String ret = null;

		for (final Enumeration e = jars.elements(); e.hasMoreElements();) {
			final String jarName = (String) e.nextElement();
			// A fresh JarEntry carrying the name is enough for getInputStream here, since the name
			// is looked up in this archive.
			final JarEntry cfiJarEntry = new JarEntry(jarName);

			File f = null;
			InputStream is = null;
			OutputStream os = null;
			JarFile jf = null;
			try {
				f = File.createTempFile("rar", ".jar");
				is = getInputStream(cfiJarEntry);
				os = new FileOutputStream(f);
				FileUtil.copy(is, os);
				// Both streams are closed before reopening the copy as a JarFile so its bytes are
				// fully written; the finally block closes them again.
				is.close();
				os.close();

				jf = new JarFile(f);
				for (final Enumeration jfe = jf.entries(); jfe.hasMoreElements();) {
					final String cfiName = ((JarEntry) jfe.nextElement()).getName();
					if (cfiName.replace('/', '.').startsWith(connectionFactoryImpl)) {
						ret = jarName;
						break;
					}
				}
			} finally {
				if (jf != null) {
					jf.close();
				}
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (f != null) {
					f.delete();
				}
			}
			if (ret != null) {
				break;
			}
		}

		return ret;
	}

	/**
	 * True only if every outbound adapter's factory implementation is found in some nested jar;
	 * with no outbound adapters the loop never runs and the result is true.
	 */
	public boolean isExistCfiJar() throws IOException, SAXException,
			ArchiveException {

		final Vector ds = getConnectorDescriptor().getOutboundResourceAdapters();
		for (int i = 0; i < ds.size(); i++) {
			String jarName = getCfiJarName(((ConnectorDescriptor) ds.elementAt(i)).getConnectionFactoryImpl());
			if (jarName == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Falls back to the sanitized archive file name when the descriptor name is null or only
	 * whitespace.
	 */
	public String getUsableConnectorName() throws IOException, SAXParseException,
			ArchiveException {

		final ConnectorDescriptor descriptor = getConnectorDescriptor();
		if (descriptor.getName() == null
				|| descriptor.getName().trim().length() == 0) {
			return FileUtil.sanitize(jarFile.getName());
		}
		return descriptor.getName();
	}

	/**
	 * Classifies each entry once, checking icon first, then native library, then jar, so an entry
	 * lands in at most one collection. Any failure while decoding an icon is swallowed and that
	 * icon is simply left out.
	 */
	private void jarInit() {

		icons = new Hashtable();
		nativeLibs = new Vector();
		jars = new Vector();

		for (Enumeration e = entries(); e.hasMoreElements();) {
			String entryName = ((JarEntry) e.nextElement()).getName();
			if (isIcon(entryName)) {
				InputStream is = null;
				try {
					JarEntry icon = getJarEntry(entryName);
					is = getInputStream(icon);
					// getSize is the uncompressed size and is -1 when unknown; the resulting array
					// allocation then throws, and the catch below drops the icon.
					JarIcon ii = new JarIcon(is, (int) icon.getSize(),
							entryName);
					icons.put(entryName, ii);
				} catch (Throwable t) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException ioe) {
						}
					}
				}
			} else {
				if (isNativeLib(entryName)) {
					nativeLibs.add(entryName);
				} else if (isJar(entryName)) {
					jars.add(entryName);
				}
			}
		}
	}

	private boolean isIcon(String name) {

		boolean ret = false;

		for (int i = 0; i < fileTypes.length; i++) {
			if (name.endsWith(fileTypes[i])) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	private boolean isNativeLib(String name) {

		boolean ret = false;

		// compare against the platform's native library file extension
		final String libName = System.mapLibraryName("");
		if (name.endsWith(libName.substring(libName.lastIndexOf('.')))) {
			ret = true;
		}

		return ret;
	}

	private boolean isJar(String name) {

		boolean ret = false;

		if (name.endsWith(".jar")) {
			ret = true;
		}

		return ret;
	}

	

}
