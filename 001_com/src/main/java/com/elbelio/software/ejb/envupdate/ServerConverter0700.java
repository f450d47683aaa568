/*
 * Brings connection pool settings in resource adapter descriptors up to date. convert runs three
 * passes over the destination server tree. Application extension XML under apps is handed to
 * DescUtil, then the rars directories under import and directly under the server root are scanned.
 * For each adapter directory the descriptor is read through its scrambler. The pool size,
 * validation type and adjustment interval properties are normalized or added, Warmup is taken from
 * the user configuration and NetworkFailureTimeout is derived from those values. The whole
 * property list is then written back to the same file.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.xml.DescUtil;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileFilter;
import java.util.Properties;
import java.util.Vector;

public final class ServerConverter0700 {
	/**
	 * Each 0700 value becomes a property's default, and the matching 0670 value is written as the
	 * current value when a property has neither value nor default, so an unset MaxPoolSize ends
	 * with value 0 and default 10.
	 */
	public static final String MAX_POOL_SIZE = "MaxPoolSize";
	public static final String MAX_POOL_SIZE_0700_DEFAULT_VALUE = "10";
	public static final String MAX_POOL_SIZE_0670_DEFAULT_VALUE = "0";

	public static final String MIN_POOL_SIZE = "MinPoolSize";
	public static final String MIN_POOL_SIZE_0700_DEFAULT_VALUE = "10";
	public static final String MIN_POOL_SIZE_0670_DEFAULT_VALUE = "0";

	public static final String VALIDATION_TYPE = "ValidationType";
	public static final String VALIDATION_TYPE_0700_DEFAULT_VALUE = "1";
	public static final String VALIDATION_TYPE_0670_DEFAULT_VALUE = "0";

	public static final String CONNECTION_POOL_ADJUSTMENT_INTERVAL = "ConnectionPoolAdjustmentInterval";
	public static final String CONNECTION_POOL_ADJUSTMENT_INTERVAL_DEFAULT_VALUE = "600";

	public static final String EJBSERVER_CONNECTIONPOOL_WARMUP = "ejbserver.connectionpool.warmup";
	public static final String CONNECTIONPOOL_WARMUP_DEFAULT_VALUE = "true";

	public static final String WARMUP = "Warmup";
	public static final String WARMUP_DEFAULT_VALUE = "true";

	/**
	 * The ejbserver.connectionpool keys are read from the user properties, and these defaults
	 * apply when a key is absent.
	 */
	public static final String EJBSERVER_CONNECTIONPOOL_VALIDATION_TIMEOUT_ENABLED = 
		"ejbserver.connectionpool.validation.timeout.enabled";
	public static final String CONNECTIONPOOL_VALIDATION_TIMEOUT_ENABLED_DEFAULT_VALUE = "true";

	public static final String EJBSERVER_CONNECTIONPOOL_NETWORK_FAILURE_TIMEOUT_ENABLED = 
		"ejbserver.connectionpool.NetworkFailureTimeout.enabled";
	public static final String CONNECTIONPOOL_NETWORK_FAILURE_TIMEOUT_ENABLED_DEFAULT_VALUE = "false";

	public static final String NETWORK_FAILURE_TIMEOUT = "NetworkFailureTimeout";
	public static final String NETWORK_FAILURE_TIMEOUT_DEFAULT_VALUE = "true";

	private Properties mUsrConfProps = null;
	private Logger mLogger = null;

	/**
	 * Only the user configuration is kept; no system configuration takes part in this step.
	 */
	public ServerConverter0700(Properties aUsrConfProps) {
		mUsrConfProps = aUsrConfProps;
		mLogger = Logger.getInstance();
	}

	public void convert(File aDstServerDir) throws Exception {
		// Applications are converted first, then import/rars, then rars under the server root; a
		// missing directory is skipped.
		convertAppsDir(aDstServerDir);
		convertImportDir(aDstServerDir);
		convertRarsDir(aDstServerDir);
	}

	private void convertAppsDir(File aDstServerDir) throws Exception {
		File appsDir = new File(aDstServerDir, "apps");
		if (! appsDir.isDirectory()) { 
			return; 
		}

		File[] appsDirs = appsDir.listFiles(
			new FileFilter() {
				public boolean accept(File aFile) {
					return aFile.isDirectory();
				}
			});
		if (appsDirs == null) {
			mLogger.println("KDJE10204-E", new Object[]{appsDir.getAbsolutePath()}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}

		for (int i = 0; i < appsDirs.length; i++) {
			File appDir = appsDirs[i];
			J2EEApplicationStructure0650 eapp = new J2EEApplicationStructure0650(appDir);
			DescUtil.convertHitachiJ2eeAppXmlFile(eapp.getApplication(), eapp.getExtensionXmlFile());
		}
	}

	private void convertImportDir(File aDstServerDir) throws Exception {
		File importDir = new File(aDstServerDir, "import");
		if (! importDir.isDirectory()) { 
			return; 
		}

		// convertRarsDir appends rars to its argument, so passing importDir selects import/rars.
		convertRarsDir(importDir);
	}

	private void convertRarsDir(File aDstServerDir) throws Exception {
		File rarsDir = new File(aDstServerDir, "rars");
		if (! rarsDir.isDirectory()) { 
			return; 
		}

		File[] rarDirs = rarsDir.listFiles(
			new FileFilter() {
				public boolean accept(File aFile) {
					return aFile.isDirectory();
				}
			});
		if (rarDirs == null) {
			mLogger.println("KDJE10204-E", new Object[]{rarsDir.getAbsolutePath()}, false);
			throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
		}

		for (int i = 0; i < rarDirs.length; i++) {
			convertHitachiRaXmlFile(rarDirs[i]);
		}
	}

	/**
	 * File info properties and the descriptor are both resolved inside aRarIDDir, and the
	 * descriptor must hold at least one resource because firstElement throws on an empty list.
	 */
	private void convertHitachiRaXmlFile(File aRarIDDir) throws Exception {
		FileInfoProperties fileinfoProps = new FileInfoProperties(aRarIDDir);
		String scramblerClassName = fileinfoProps.getScramblerClassName();
		if (scramblerClassName == null) {
			scramblerClassName = "com.elbelio.software.ejb.tools.NOPScrambler";
		}

		File confFile = new File(aRarIDDir, "hitachi-ra.xml");
		ResourceDescriptor d = new ResourceDescriptor(confFile, scramblerClassName);

		Resource resource = (Resource)d.getResources().firstElement();
		JavaImpl ji = resource.getJavaImpl();

		// The flags record which properties were found so that missing ones can be appended after
		// the scan; the current values feed the NetworkFailureTimeout rule.
		boolean haveMax = false;
		boolean haveMin = false;
		boolean haveVal = false;
		String currentValidationType = null;
		boolean haveInterval = false;
		String currentInterval = null;
		Property warmupProp = null;
		Property networkFailureTimeoutProp = null;

		Vector properties = ji.getProperties();
		// If a name occurs more than once, each occurrence is normalized and the later
		// occurrence's values and references win.
		for (int j = 0, m = properties.size(); j < m; j++) {
			Property property = (Property)properties.get(j);
			String propName = property.getPropertyName();
			if (propName.equals(MAX_POOL_SIZE)) {
				haveMax = true;
				String value = property.getPropertyValue();
				String def = property.getPropertyDefaultValue();
				// Three cases: a set value is kept and only the default becomes 10. With no value
				// the old default is promoted, so value null and default 5 ends as value 5,
				// default 10. With neither, the value becomes 0 and the default 10.
				if (value != null) {
					property.setPropertyDefaultValue(MAX_POOL_SIZE_0700_DEFAULT_VALUE);
				} else {
					if (def != null) {
						property.setPropertyValue(def);
						property.setPropertyDefaultValue(MAX_POOL_SIZE_0700_DEFAULT_VALUE);
					} else {
						property.setPropertyValue(MAX_POOL_SIZE_0670_DEFAULT_VALUE);
						property.setPropertyDefaultValue(MAX_POOL_SIZE_0700_DEFAULT_VALUE);
					}
				}
			}
			else if (propName.equals(MIN_POOL_SIZE)) {
				haveMin = true;
				String value = property.getPropertyValue();
				String def = property.getPropertyDefaultValue();
				if (value != null) {
					property.setPropertyDefaultValue(MIN_POOL_SIZE_0700_DEFAULT_VALUE);
				} else {
					if (def != null) {
						property.setPropertyValue(def);
						property.setPropertyDefaultValue(MIN_POOL_SIZE_0700_DEFAULT_VALUE);
					} else {
						property.setPropertyValue(MIN_POOL_SIZE_0670_DEFAULT_VALUE);
						property.setPropertyDefaultValue(MIN_POOL_SIZE_0700_DEFAULT_VALUE);
					}
				}
			}
			else if (propName.equals(VALIDATION_TYPE)) {
				haveVal = true;
				String value = property.getPropertyValue();
				String def = property.getPropertyDefaultValue();
				// Same three cases as the pool sizes, with default 1, and the resulting value is
				// remembered in currentValidationType.
				if (value != null) {
					property.setPropertyDefaultValue(VALIDATION_TYPE_0700_DEFAULT_VALUE);
					currentValidationType = value;
				} else {
					if (def != null) {
						property.setPropertyValue(def);
						property.setPropertyDefaultValue(VALIDATION_TYPE_0700_DEFAULT_VALUE);
						currentValidationType = def;
					} else  {
						currentValidationType = VALIDATION_TYPE_0670_DEFAULT_VALUE;
						property.setPropertyValue(currentValidationType);
						property.setPropertyDefaultValue(VALIDATION_TYPE_0700_DEFAULT_VALUE);
					}
				}
			}
			else if (propName.equals(CONNECTION_POOL_ADJUSTMENT_INTERVAL)) {
				haveInterval = true;
				property.getPropertyValue();
				String def = property.getPropertyDefaultValue();
				// A missing default becomes 600, and the current interval is the value if set,
				// otherwise that default: value null and default null gives default 600 and
				// currentInterval 600.
				if (def == null) {
					def = CONNECTION_POOL_ADJUSTMENT_INTERVAL_DEFAULT_VALUE;
					property.setPropertyDefaultValue(def);
				}
				currentInterval = property.getPropertyValue();
				if (currentInterval == null) {
					currentInterval = def;
				}
			}
			else if (propName.equals(WARMUP)) {
				warmupProp = property;
			}
			else if (propName.equals(NETWORK_FAILURE_TIMEOUT)) {
				networkFailureTimeoutProp = property;
			}
		}

		// Missing pool size properties are appended at the end of the list with type int, value 0
		// and default 10.
		if (! haveMax) {
			Property max = Property.createNode(
				d, MAX_POOL_SIZE, "int", 
				MAX_POOL_SIZE_0670_DEFAULT_VALUE, MAX_POOL_SIZE_0700_DEFAULT_VALUE);
			properties.add(max);
		}

		if (! haveMin) {
			Property min = Property.createNode(
				d, MIN_POOL_SIZE, "int", 
				MIN_POOL_SIZE_0670_DEFAULT_VALUE, MIN_POOL_SIZE_0700_DEFAULT_VALUE);
			properties.add(min);
		}

		if (! haveVal) {
			currentValidationType = VALIDATION_TYPE_0670_DEFAULT_VALUE;
			Property validationType = Property.createNode(
				d, VALIDATION_TYPE, "int", 
				currentValidationType, VALIDATION_TYPE_0700_DEFAULT_VALUE);
			properties.add(validationType);
		}

		if (! haveInterval) {
			currentInterval = CONNECTION_POOL_ADJUSTMENT_INTERVAL_DEFAULT_VALUE;
			// The added interval property gets only a default of 600 and no value, and
			// currentInterval follows that default.
			Property interval = Property.createNode(d, CONNECTION_POOL_ADJUSTMENT_INTERVAL, "int");
			interval.setPropertyDefaultValue(currentInterval);
			properties.add(interval);
		}

		// Warmup falls back to true when the user configuration lacks the key; an existing Warmup
		// property has its value overwritten either way and its default left as is.
		String warmup = mUsrConfProps.getProperty(EJBSERVER_CONNECTIONPOOL_WARMUP);
		if (warmup == null) {
			warmup = WARMUP_DEFAULT_VALUE;
		}
		if (warmupProp == null) {
			Property warmPro = Property.createNode(
				d, WARMUP, "boolean", warmup, WARMUP_DEFAULT_VALUE);
			properties.add(warmPro);
		} else {
			warmupProp.setPropertyValue(warmup);
		}

		String vte =
			mUsrConfProps.getProperty(EJBSERVER_CONNECTIONPOOL_VALIDATION_TIMEOUT_ENABLED);
		if (vte == null) {
			vte = CONNECTIONPOOL_VALIDATION_TIMEOUT_ENABLED_DEFAULT_VALUE;
		}

		String nfte =
			mUsrConfProps.getProperty(EJBSERVER_CONNECTIONPOOL_NETWORK_FAILURE_TIMEOUT_ENABLED);
		if (nfte == null) {
			nfte = CONNECTIONPOOL_NETWORK_FAILURE_TIMEOUT_ENABLED_DEFAULT_VALUE;
		}

		// NetworkFailureTimeout follows the validation type, the adjustment interval and the server settings
		String networkFailureTimeout = "false";
		// Both currentValidationType and currentInterval are non-null here, since every branch
		// above assigns them. Validation type 1 with the timeout-enabled default true yields true,
		// while type 0 with interval 600 yields true only if the network failure key is true.
		// parseInt is reached only when the first clause is false, and it throws on a non-numeric
		// interval.
		if (((currentValidationType.equals("1") || currentValidationType.equals("2")) 
				&& (vte.equalsIgnoreCase("true") || nfte.equalsIgnoreCase("true"))) 
				|| (Integer.parseInt(currentInterval) > 0 && nfte.equalsIgnoreCase("true"))) {
			networkFailureTimeout = "true";
		}
		// An existing property keeps its default and only gets the derived value; a new one is
		// created with default true.
		if (networkFailureTimeoutProp == null) {
			Property networkFailure = Property.createNode(
				d, NETWORK_FAILURE_TIMEOUT, "boolean", 
				networkFailureTimeout, "true");
			properties.add(networkFailure);
		} else {
			networkFailureTimeoutProp.setPropertyValue(networkFailureTimeout);
		}

		// The same vector, now including appended properties, is set back before the file is
		// rewritten with the same scrambler.
		ji.setProperties(properties);

		d.writeXml(confFile, scramblerClassName);
	}
}
