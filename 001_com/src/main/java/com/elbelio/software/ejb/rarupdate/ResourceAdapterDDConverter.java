package com.elbelio.software.ejb.rarupdate;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.ResEnvExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Converts the resource adapter descriptor file.
 *
 */

public class ResourceAdapterDDConverter {

	public ConnectorDescriptor srcConDesc = null;
	public ConnectorDescriptor srcDefaultConDesc = null;
	public ConnectorDescriptor destConDesc = null;
	public ResourceDescriptor srcResDesc = null;
	public ResourceDescriptor destResDesc = null;

	protected Properties sysconfProperty = null;
	protected Properties usrconfProperty = null;
	
	// Tag names
	protected static final String DISPLAYNAME = "display-name";
	protected static final String DESCRIPTION = "dsecription";
	protected static final String SMALLICON = "small-icon";
	protected static final String LARGEICON = "large-icon";
	protected static final String TRANSACTIONSUPPORT = "transaction-support";
	protected static final String CONFIGPROPERTYVALUE = "config-property-value";
	protected static final String REAUTHENTICATIONSUPPORT = "reauthentication-support";
	
	protected static final String RESNAME = "res-name";
	protected static final String PROPERTYVALUE = "property-value";
	protected static final String EXTERNALNAME = "external-name";
	protected static final String RESAUTH = "res-auth";
	protected static final String RESSHARINGSCOPE = "res-sharing-scope";


	// Keys in the sysconf/usrconf property files
    protected static final String EJBSERVERTIMEOUT = "ejbserver.connectionpool.connection.timeout";
	protected static final String EJBSERVERINTERVAL = "ejbserver.connectionpool.sweeper.interval";

	// Property names handled separately when missing in the source
	protected static final String CONNECTIONTIMEOUT = "ConnectionTimeout";
	protected static final String SWEEPERINTERVAL = "SweeperInterval";
	protected static final String REQUESTQUEUEENABLE="RequestQueueEnable";

	// EJBLogger
	
	protected Logger messageLog;  //Message Log
	protected Logger maintenanceLog;
	protected static Logger logger;
	private Logger rarupdateDebugLog = null;	
	
	protected static final String MESSAGE_KDJE22174_I_ID ="KDJE22174-I";
	protected static final String MESSAGE_KDJE22174_I_TEXT = "The value of a tag was moved. Tag name = {0}, Tag value(source) = {1}, Tag value(destination) = {2}, Key tag value(source) = {3}, Key tag value(destination) = {4}";
	protected static final String MESSAGE_KDJE22175_I_ID = "KDJE22175-I";
	protected static final String MESSAGE_KDJE22175_I_TEXT = "The value of a property was moved. Tag name = {0}, Property name = {1}, Property value = {2}, Destination Tag value = {3}, Property file name = {4}, Property key name = {5}";
	protected static final String MESSAGE_KDJE22176_I_ID =  "KDJE22176-I";
	protected static final String MESSAGE_KDJE22176_I_TEXT = "The value of a tag was moved. Tag name = {0}, Property name = {1}, Tag value(source) = {2}, Tag value(destination) = {3}";
	protected static final String MESSAGE_KDJE22185_I_ID = "KDJE22185-I";
	protected static final String MESSAGE_KDJE22185_I_TEXT = "Processing to migrate will now start. (Tag name = {0})";
	public static final String MESSAGE_I_MIGRATINGVERTION_ID = "KDJE42247-I";
	public static final String MESSAGE_I_MIGRATINGVERTION_TEXT = "Migrating version (file = {0}, old version = {1}, new version = {2}).";
	public static final String MESSAGE_E_FILEVERSIONISINVALID_ID = "KDJE42248-E";
	public static final String MESSAGE_E_FILEVERSIONISINVALID_TEXT = "The file version is invalid (file = {0}, old version = {1}, new version = {2}).";
	
	/**
	 * Read once when the class loads, from the system property ejbserver.rarupdate.debug. Changing
	 * the property later has no effect. The same flag turns on the per-tag debug log and puts real
	 * values into the maintenance log messages.
	 */
	private static final boolean isDebug = Boolean.getBoolean("ejbserver.rarupdate.debug");
	
	
	/** Creates a new instance of ResourceAdapterDDConverter. */
	public ResourceAdapterDDConverter() {
	}

	
	/**
	 * Converts the resource adapter descriptor file.
	 */
	
	public boolean convertResourceAdapterDD(boolean force,
			String resourceAdapterClass,
			ConnectorDescriptor srcConDesc,
			ConnectorDescriptor srcDefaultConDesc,
			ConnectorDescriptor destConDesc,
			ResourceDescriptor srcResDesc,
			ResourceDescriptor destResDesc,
			Properties sysconfProperty,
			Properties usrconfProperty) throws RarConvertException, Exception {

		// Logs are fetched on every call. The debug logger is created only when isDebug is true,
		// and every use of rarupdateDebugLog is guarded by isDebug, so it may stay null otherwise.
		try {
			messageLog = EJBLog.getInstance("Message");
			maintenanceLog = EJBLog.getInstance("Error");
				if (isDebug)
				rarupdateDebugLog = EJBLog.getInstance("cjrarupdateDebug");
			// Stored on the instance because convertResourceDescriptor reads them from these
			// fields rather than from its own parameters. Calling convertResourceDescriptor
			// directly without setting them fails when ConnectionTimeout or SweeperInterval needs
			// a fallback.
			this.sysconfProperty = sysconfProperty;
			this.usrconfProperty = usrconfProperty;

			
			String srcVersion  = srcConDesc.getVersion();
			String destVersion = destConDesc.getVersion();
			int srcDestComp = 0;
			// Any adapter class name containing "DBConnector" anywhere, not only as a prefix, uses
			// the DBConnector converter's version ordering. All others use
			// compareResourceAdapterVersion, which subclasses may override.
			int index = resourceAdapterClass.indexOf("DBConnector");
			if (index == -1) {
				srcDestComp = compareResourceAdapterVersion(resourceAdapterClass, srcVersion, destVersion);
			} else {
				DBConnectorDDConverter dbDDConv = new DBConnectorDDConverter();
				srcDestComp = dbDDConv.compareResourceAdapterVersion(resourceAdapterClass, srcVersion, destVersion);
			}
			// check if srcVersion < destVersion
			if ((force == true) || (srcDestComp < 0)) {
				// The version-migration message is logged only for a real version upgrade, not for
				// a forced run.
				if ( force == false ) {
					messageLog.log(1L, MESSAGE_I_MIGRATINGVERTION_ID,
							MESSAGE_I_MIGRATINGVERTION_TEXT,
							new String[] {resourceAdapterClass, srcVersion, destVersion});
				}

				// The connector descriptor is converted before the resource descriptor. Both
				// change the destination objects in place, so an exception in the second step
				// leaves the first step's changes applied.
				convertConnectorDescriptor(srcConDesc, srcDefaultConDesc, destConDesc);
				convertResourceDescriptor(srcResDesc, destResDesc);
				return true;
			} else if (srcDestComp > 0) {
				messageLog.log(1L,
						ResourceAdapterDDConverter.MESSAGE_E_FILEVERSIONISINVALID_ID,
						ResourceAdapterDDConverter.MESSAGE_E_FILEVERSIONISINVALID_TEXT,
						new String[] {resourceAdapterClass, srcVersion, destVersion});
				throw new RarConvertException();
				}
		} catch (RarConvertException rce) {
			throw rce;
		} catch (Exception e) {
			throw e;
		}
		// Reached only when force is false and the versions compare equal. Nothing is changed and
		// false reports that no migration took place.
		return false;
	}

	
	/**
	 * The base version ignores resourceAdapterClass. It is part of the signature so that
	 * adapter-specific converters can order versions their own way.
	 */
	protected int compareResourceAdapterVersion(String resourceAdapterClass,
			String srcVersion,
			String destVersion) {
		
		// A negative result means the source is older, zero means equal, and positive means newer.
		// convertResourceAdapterDD depends on this sign convention.
		return VersionCheck.compare(srcVersion, destVersion);
	}

	
	
	/**
	 * Converts the connector descriptor.
	 */
	public void convertConnectorDescriptor(ConnectorDescriptor srcConDesc, 
			ConnectorDescriptor srcDefaultConDesc,
			ConnectorDescriptor destConDesc) throws Exception {
		// Kept in fields for the duration of the conversion. One instance therefore holds the
		// state of one conversion at a time.
		this.srcConDesc = srcConDesc;
		this.srcDefaultConDesc = srcDefaultConDesc;
		this.destConDesc = destConDesc;
		// Get display-name from the source file.
		String srcDisplayName = this.srcConDesc.getName();

		// Get display-name from the destination file.
		String destDisplayName = this.destConDesc.getName();		
		// If the source has a value, set it to the destination file.
		if (!srcDisplayName.equals("") &&
                !srcDisplayName.equals(destDisplayName)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                    
                                      new String[] {DISPLAYNAME});
			}            
			this.destConDesc.setName(srcDisplayName);
			// The old destination value goes into the message's "source" slot and the new value
			// into its "destination" slot. All later calls follow this order.
			message_KDJE22174_I(DISPLAYNAME, destDisplayName,
					srcDisplayName, "", "");
        }
		// Get description from the source file
		String srcDescription = this.srcConDesc.getConnectorDescription();

		// Get description from the destination file.
		String destDescription = this.destConDesc.getConnectorDescription();
		// If the source has a value, set it to the destination file.
		if (srcDescription != null && !srcDescription.equals("") &&
                !srcDescription.equals(destDescription)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {DESCRIPTION});
            }            
			this.destConDesc.setConnectorDescription(srcDescription);
			
			message_KDJE22174_I(DESCRIPTION, destDescription,
					srcDescription, "", "");
		}
		// Get small icon from the source file.
		String srcSmallIcon = this.srcConDesc.getSmallIconUri();

		// Get small icon from the destination file.
		String destSmallIcon = this.destConDesc.getSmallIconUri();
		// If the source has a value, set it to the destination file.
		if (!srcSmallIcon.equals("") &&
                !srcSmallIcon.equals(destSmallIcon)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {SMALLICON});
			}
            this.destConDesc.setSmallIconUri(srcSmallIcon);
			message_KDJE22174_I(SMALLICON, destSmallIcon,
					srcSmallIcon, "", "");
        }
		// Get large icon from the source file.
		String srcLargeIcon = this.srcConDesc.getLargeIconUri();
		// Get large icon from the destination file.
		String destLargeIcon = this.destConDesc.getLargeIconUri();
		// If the source has a value, set it to the destination file.
		if (!srcLargeIcon.equals("") &&
                !srcLargeIcon.equals(destLargeIcon)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {LARGEICON});
			}
            this.destConDesc.setLargeIconUri(srcLargeIcon);
			message_KDJE22174_I(LARGEICON, destLargeIcon,
					srcLargeIcon, "", "");
		}
		// Get transaction support from the source file.
		int srcTransactionSupport = this.srcConDesc.getTransactionSupport();
		// Get transaction support from the destination file.
		int destTransactionSupport = this.destConDesc.getTransactionSupport();
		// If the source has a value, set it to the destination file.
		if (srcTransactionSupport != destTransactionSupport) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {TRANSACTIONSUPPORT});
            }  
			this.destConDesc.setTransactionSupport(srcTransactionSupport);
			String srcTransactionSupportStr = Integer.toString(srcTransactionSupport);
			message_KDJE22174_I(TRANSACTIONSUPPORT, 
					(Integer.toString(destTransactionSupport)),
					srcTransactionSupportStr, "", "");
		}

		// If there are ConfigProperties, set them to the destination file.
		Set srcConfigProperties = srcConDesc.getConfigProperties();
		// srcDefaultConDesc must be non-null because its config properties are read
		// unconditionally.
		Set srcDefaultConfigProperties = srcDefaultConDesc.getConfigProperties();
		int propertyCount = srcConfigProperties.size();
		int defaultPropertyCount = srcDefaultConfigProperties.size();
		Map srcConfigPropertiesMap = new HashMap(propertyCount);
		Map srcDefaultConfigPropertiesMap = new HashMap(defaultPropertyCount);
		boolean isDefaultFile = false;
		Iterator propertyIterator = srcConfigProperties.iterator();
		// These loops run a fixed number of times taken from size(), not from hasNext(). The sets
		// must not change while they are being read. If two properties share a name, the later one
		// wins in the map.
		while (propertyCount > 0) {
			EnvironmentProperty property = (EnvironmentProperty)propertyIterator.next();
			srcConfigPropertiesMap.put(property.getName(), property);
			propertyCount--;
		}
		Iterator defaultPropertyIterator = srcDefaultConfigProperties.iterator();
		while (defaultPropertyCount > 0) {
			EnvironmentProperty defaultProperty = (EnvironmentProperty)defaultPropertyIterator.next();
			srcDefaultConfigPropertiesMap.put(defaultProperty.getName(), defaultProperty);   
			defaultPropertyCount--;
		}
		if (isDefaultFile) {
			srcConfigProperties = srcConDesc.getConfigProperties();
		}
		// Get the ConfigProperties from the destination file.
		Set destConfigProperties = destConDesc.getConfigProperties();
		// The count is taken before the destination set is walked or modified. Properties added
		// later in this method are therefore not revisited.
		int srcConfigPropertyCount = srcConfigProperties.size();
		int destConfigPropertyCount = destConfigProperties.size();
		Map destConfigPropertiesMap =
			new HashMap(destConfigPropertyCount);
		Iterator destConfigPropertyIterator = destConfigProperties.iterator();
		// While from the top of element to the end of elements in 
		// destConfigProperties
		while (destConfigPropertyCount > 0) {
			EnvironmentProperty destConfigProperty =
				(EnvironmentProperty)destConfigPropertyIterator.next();
			destConfigPropertiesMap.put(destConfigProperty.getName(),
										destConfigProperty);
			destConfigPropertyCount--;
		}

		// Get ConfigProperties from the source file.
		Iterator srcConfigPropertyIterator = srcConfigProperties.iterator();
		// While from the top of element to the end of elements in
		// srcConfigProperties
		while (srcConfigPropertyCount > 0) {
			EnvironmentProperty srcConfigProperty =
				(EnvironmentProperty)srcConfigPropertyIterator.next();
			String srcConfigPropertyName = srcConfigProperty.getName();
			String srcConfigPropertyValue = srcConfigProperty.getValue();
			String srcConfigPropertyDescription =
                srcConfigProperty.getDescription();
			// If there is the same property existing already
			// in the destination file,
			// set the value of the source file to the destination file.
			if (destConfigPropertiesMap.containsKey(srcConfigPropertyName)) {
				EnvironmentProperty destConfigProperty =
					(EnvironmentProperty)destConfigPropertiesMap.get(srcConfigPropertyName);
				String destConfigPropertyName = destConfigProperty.getName();
				String destConfigPropertyValue = destConfigProperty.getValue();
				String destConfigPropertyDescription =
                    destConfigProperty.getDescription();
				// If the source has a value, set it to the destination file.
				if (srcConfigPropertyValue != null &&
                        !srcConfigPropertyValue.equals("") &&
                        !srcConfigPropertyValue.equals(destConfigPropertyValue)) {
					if (isDebug) {
                        rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                              ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                              new String[] {srcConfigPropertyName});
                    }     
					destConfigProperty.setValue(srcConfigPropertyValue);
					message_KDJE22174_I(CONFIGPROPERTYVALUE, 
							destConfigPropertyValue,
							srcConfigPropertyValue, 
							destConfigPropertyName, 
							srcConfigPropertyName);
				}

				// If the source has a description, set it to the destination
				// file.
				if (srcConfigPropertyDescription != null &&
                        !srcConfigPropertyDescription.equals("") &&
                        !srcConfigPropertyDescription.equals(destConfigPropertyDescription)) {
					if (isDebug) {
                        rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                              ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                              new String[] {srcConfigPropertyName});
                    }              
					destConfigProperty.setDescription(srcConfigPropertyDescription);
					message_KDJE22174_I(DESCRIPTION, 
							destConfigPropertyDescription,
							srcConfigPropertyDescription, 
							destConfigPropertyName, 
							srcConfigPropertyName);
				}
			} else {
				// If there is not the same property existing already
				// in the destination file,
				// add the property of the source to the destination
				// (insert a new node).
				if (srcConfigPropertyValue != null &&
                        !srcConfigPropertyValue.equals("")) {
					this.destConDesc.addConfigProperty(srcConfigProperty);
                // Need not to output a log
				}
			}
			srcConfigPropertyCount--;
		}

		// Get "reauthentication-support" of the source file.
		boolean srcReauthentication =
			this.srcConDesc.supportsReauthentication();
		// Get "reauthentication-support" of the destination file.
		boolean destReauthentication =
			this.destConDesc.supportsReauthentication();
		// Boolean.toString never returns null, so the following check depends only on whether the
		// two flags differ.
		String srcReauthenticationStr = Boolean.toString(srcReauthentication);
		String destReauthenticationStr = Boolean.toString(destReauthentication);
		// If the source has a value, set it to the desination file.
		if (srcReauthenticationStr != null &&
                !srcReauthenticationStr.equals(destReauthenticationStr)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {REAUTHENTICATIONSUPPORT});
			}
            this.destConDesc.setReauthenticationSupport(srcReauthentication);
			message_KDJE22174_I(REAUTHENTICATIONSUPPORT, 
					destReauthenticationStr,
					srcReauthenticationStr, "", "");
		}
	 
	}

	
	/**
	 * Converts the resource descriptor.
	 */
	
	public void convertResourceDescriptor(ResourceDescriptor srcResDesc, ResourceDescriptor destResDesc) throws Exception {
		this.srcResDesc = srcResDesc;
		this.destResDesc = destResDesc;

		// Get description from the source file.
		String srcDescriptionR = this.srcResDesc.getDescription();
		// Get description from the destination file.
		String destDescriptionR = this.destResDesc.getDescription();
		// If the source has a value, set it to the destination file.
		if (srcDescriptionR != null && !srcDescriptionR.equals(destDescriptionR)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {DESCRIPTION});
			}
            
			this.destResDesc.setDescription(srcDescriptionR);
			message_KDJE22174_I(DESCRIPTION, destDescriptionR,
					srcDescriptionR, "", "");
		}
		// Get "display-name" from the source file.
		String srcDisplayName = this.srcResDesc.getDisplayName();
		// Get "display-name" from the destination file.
		String destDisplayName = this.destResDesc.getDisplayName();
		// If the source has a value, set it to the destination file.
		if (srcDisplayName != null &&
                !srcDisplayName.equals(destDisplayName)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {DISPLAYNAME});
			}
            
			this.destResDesc.setDisplayName(srcDisplayName);
			message_KDJE22174_I(DISPLAYNAME, destDisplayName,
					srcDisplayName, "", "");
		}
		// Get "res-name" from the source file.
		Vector srcResources = srcResDesc.getResources();
		// Get "res-name" from the destination file.
		Vector destResources = destResDesc.getResources();
		// Only the first resource of each descriptor is migrated. An empty vector throws
		// ArrayIndexOutOfBoundsException.
		Resource srcResource = (Resource)srcResources.elementAt(0);
		Resource destResource = (Resource)destResources.elementAt(0);
		String srcResName = srcResource.getResName();
		String destResName = destResource.getResName();
		// If the source has a value, set it to the destination file.
		if (srcResName != null && !srcResName.equals("") && !srcResName.equals(destResName)) {
			if (isDebug) {
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {RESNAME});
			}
            
			destResource.setResName(srcResName);
			message_KDJE22174_I(RESNAME, destResName,
					srcResName, "", "");
		}
		// Get properties from the source file.
		JavaImpl srcJavaImpl = srcResource.getJavaImpl();
		JavaImpl destJavaImpl = destResource.getJavaImpl();
		Vector srcProperties = srcJavaImpl.getProperties();
		Vector destProperties = destJavaImpl.getProperties();
		int srcPropertyCount = srcProperties.size();
		int destPropertyCount = destProperties.size();
		// Map the source properties by name.
		Map srcPropertiesMap = new HashMap(srcPropertyCount);
		// While from the top of elements to the end of elements in
		// srcProperties
		for (int i = 0; i < srcPropertyCount; i++) {
			// Get the Ith element from the vector
			Property srcProperty = (Property)srcProperties.elementAt(i);
			// Map the property by its name.
			srcPropertiesMap.put(srcProperty.getPropertyName(), srcProperty);
		}
		// Map the destination properties by name.
		Map destPropertiesMap = new HashMap(destPropertyCount);
		for (int i = 0; i < destPropertyCount; i++) {
			// Get the Ith element from the vector
			Property destProperty = (Property)destProperties.elementAt(i);
			// Map the property by its name.
			destPropertiesMap.put(destProperty.getPropertyName(), destProperty);
		}

		// While from the top of elements to the end of elements in
		// destProperties
		for (int i = 0; i < destPropertyCount; i++) {
			// Get the Ith element from the vector
			Property destProperty = (Property)destProperties.elementAt(i);
			String destPropertyName = destProperty.getPropertyName();
		
			//If they are the same property in "property-name" from hash map
			if (srcPropertiesMap.containsKey(destPropertyName)) {
				// Get srcProperty from hashMap.
				Property srcProperty = (Property)srcPropertiesMap.get(destPropertyName);					
				// Get property-name and property-value of the source file.
				String srcPropertyNameR = srcProperty.getPropertyName();
				String srcPropertyValue = srcProperty.getPropertyValue();
				String srcDefaultPropertyValue = srcProperty.getPropertyDefaultValue();

				// Get property-name and property-value of the destination file.
				destProperty = (Property)destPropertiesMap.get(destPropertyName);
				String destPropertyNameR = destProperty.getPropertyName();
				String destDefaultPropertyValue = destProperty.getPropertyDefaultValue();
				// A null default is treated as "" so the comparison below treats a missing default
				// as empty.
				if (destDefaultPropertyValue == null) {
					destDefaultPropertyValue = "";
				}
				// If the source has a value, set it to the destination file.
				if (srcPropertyValue != null &&
                        !srcPropertyValue.equals("")) {
					if (isDebug) {
						rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
								ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
								new String[] {srcPropertyNameR});
					}
                    
					destProperty.setPropertyValue(srcPropertyValue);
					message_KDJE22174_I(PROPERTYVALUE, "",
							srcPropertyValue, destPropertyNameR, srcPropertyNameR);
				}
				// If doesn't have a value of property-value of the source file 
				// (the value by default has another value),
				// set a value of property-default-value of source file 
				// to property-value of the destination file.
				else if (srcDefaultPropertyValue != null &&
                         !srcDefaultPropertyValue.equals("") &&
                         !srcDefaultPropertyValue.equals(destDefaultPropertyValue)) {
					if (isDebug) {
                        rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                              ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                              new String[] {srcPropertyNameR});
			    	}
                    
					destProperty.setPropertyValue(srcDefaultPropertyValue);
					message_KDJE22174_I(PROPERTYVALUE,
							destDefaultPropertyValue,
							srcDefaultPropertyValue,
							destPropertyNameR, srcPropertyNameR);
				}
				//If it does not have value
			} else if (!srcPropertiesMap.containsKey("ConnectionTimeout") &&
                       destPropertyName.equals("ConnectionTimeout")) {
				destProperty = (Property) destPropertiesMap.get("ConnectionTimeout");
				String connectionTimeout = usrconfProperty.getProperty(EJBSERVERTIMEOUT);
				
				if (connectionTimeout != null && !connectionTimeout.equals("")){
                     if (isDebug) { 
                         rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                               ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                               new String[] {CONNECTIONTIMEOUT});
                    }
					destProperty.setPropertyValue(connectionTimeout);
					message_KDJE22175_I(CONFIGPROPERTYVALUE, CONNECTIONTIMEOUT,
							connectionTimeout, connectionTimeout,
							"usrconf.properties",
							EJBSERVERTIMEOUT);
				} else { 
					// Reached only when usrconf has no usable value. sysconfProperty must then be
					// non-null.
					connectionTimeout = sysconfProperty.getProperty(EJBSERVERTIMEOUT);
					if (connectionTimeout != null && !connectionTimeout.equals("")){
						if (isDebug) {
                            rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                                  ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                                  new String[] {CONNECTIONTIMEOUT});
                        }
                        
						destProperty.setPropertyValue(connectionTimeout);
						message_KDJE22175_I(CONFIGPROPERTYVALUE, CONNECTIONTIMEOUT,
								connectionTimeout, connectionTimeout,
								"sysconf.properties",
								EJBSERVERTIMEOUT);
					}	
				}
			} else if (!srcPropertiesMap.containsKey("SweeperInterval") &&
                       destPropertyName.equals("SweeperInterval")) {
				destProperty = (Property) destPropertiesMap.get("SweeperInterval");
				String sweeperInterval = usrconfProperty.getProperty(EJBSERVERINTERVAL);
				
				if (sweeperInterval != null && !sweeperInterval.equals("")) {
					if (isDebug) {
                        rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                              ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                              new String[] {SWEEPERINTERVAL});
			    	}
                    
					destProperty.setPropertyValue(sweeperInterval);
					
					message_KDJE22175_I(CONFIGPROPERTYVALUE, SWEEPERINTERVAL,
							sweeperInterval, sweeperInterval,
							"usrconf.properties",
							EJBSERVERINTERVAL);
				} else {
					sweeperInterval = sysconfProperty.getProperty(EJBSERVERINTERVAL);
					if (sweeperInterval != null && !sweeperInterval.equals("")) {
						if (isDebug) {
                            rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                                  ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                                  new String[] {SWEEPERINTERVAL});
				    	}
                        
						destProperty.setPropertyValue(sweeperInterval);
						
						message_KDJE22175_I(CONFIGPROPERTYVALUE, SWEEPERINTERVAL,
								sweeperInterval, sweeperInterval,
								"sysconf.properties",
								EJBSERVERINTERVAL);
					}
				}
			} else if (!srcPropertiesMap.containsKey("RequestQueueEnable") &&
                       destPropertyName.equals("RequestQueueEnable")){
					destProperty = (Property) destPropertiesMap.get("RequestQueueEnable");
					String requestQeueEnable = destProperty.getPropertyValue();
					if (requestQeueEnable == null){
						requestQeueEnable = destProperty.getPropertyDefaultValue();
					}

					if (isDebug) {
                        rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                              ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                              new String[] {REQUESTQUEUEENABLE});
			    	}
                    
                    destProperty.setPropertyValue("false");
					message_KDJE22176_I(CONFIGPROPERTYVALUE, REQUESTQUEUEENABLE,
							requestQeueEnable,"false");
				}
		}  // close for loop 		

				
		// Get resExternalProperty(s) from resourceDescriptor(srcResDesc).
		List list = this.srcResDesc.getResExternalProperties();
		int len = list.size();
		
		for (int i = 0; i < len; i++) {
			ResExternalProperty resExternalProperty = (ResExternalProperty)list.get(i);
			String srcDescription = resExternalProperty.getDescription();
			String srcExternalName = resExternalProperty.getExternalName();
			String srcAuth = resExternalProperty.getAuthorization();
			String srcSharingScope = resExternalProperty.getSharingScope();

			// external-name is always reported, while optional fields are reported only when
			// present. The maintenance messages further down follow the same pattern.
			if (isDebug) {
				if (srcDescription != null) {
                    rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                          ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                          new String[] {DESCRIPTION});
                }
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {EXTERNALNAME});
				 if (srcAuth != null) {
                     rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                           ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                           new String[] {RESAUTH});
                 }
                 if (srcSharingScope != null) {
                     rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                           ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                           new String[] {RESSHARINGSCOPE});
                 }
            }     

			// Insert a new node in to destResourceDescriptor.
			ResExternalProperty newResExternalProperty = ResExternalProperty.createNode(this.destResDesc, srcExternalName);

			// If there is description of the source file, set it.
			if (srcDescription != null) {
				newResExternalProperty.setDescription(srcDescription);
			}

			if (srcAuth != null) {
				newResExternalProperty.setAuthorization(srcAuth);
			}
			if (srcSharingScope != null) {
                newResExternalProperty.setSharingScope(srcSharingScope);
            }
            
			// Add the new property to the destination.
			this.destResDesc.addResExternalProperty(newResExternalProperty);
				
			if (srcDescription != null) {
                message_KDJE22174_I(DESCRIPTION, "",
									srcDescription, "", "");
            }

			message_KDJE22174_I(EXTERNALNAME, "",
								srcExternalName, "", "");

			if (srcAuth != null) {
				message_KDJE22174_I(RESAUTH, "",
								srcAuth, "", "");
			}
			if (srcSharingScope != null) {
                message_KDJE22174_I(RESSHARINGSCOPE, "",
                                    srcSharingScope, "", "");
            }
        }	
        
		// Env external properties follow the same append-only rule. Only the description and
		// external-name are carried over.
		List envlist = this.srcResDesc.getResEnvExternalProperties();
		int envlen = envlist.size();

		for (int i = 0; i < envlen; i++) {
			ResEnvExternalProperty envResExternalProperty = (ResEnvExternalProperty)envlist.get(i);
			String srcDescription = envResExternalProperty.getDescription();
			String srcExternalName = envResExternalProperty.getExternalName();
			if (isDebug) {
                if (srcDescription != null) {
                    rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                          ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                          new String[] {DESCRIPTION});
                }
                
                rarupdateDebugLog.log(1L, ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_ID,
                                      ResourceAdapterDDConverter.MESSAGE_KDJE22185_I_TEXT,
                                      new String[] {EXTERNALNAME});
             }     

			// Insert a new node in to destResourceDescriptor.
			ResEnvExternalProperty newResEnvExternalProperty = ResEnvExternalProperty.createNode(this.destResDesc, srcExternalName);

			// If there is description of the source file, set it.
			if (srcDescription != null) {
				newResEnvExternalProperty.setDescription(srcDescription);
			}

			// Add the new property to the destination.
			this.destResDesc.addResEnvExternalProperty(newResEnvExternalProperty);

			if (srcDescription != null) {
                message_KDJE22174_I(DESCRIPTION, "",
                                    srcDescription, "", "");
            }
            
			message_KDJE22174_I(EXTERNALNAME, "",
								srcExternalName, "", "");
		}	
	}

	
	/**
	 * Puts an information log to the maintenance log.
	 * The tag values are written only if debugging is specified.
	 *
	 * @param tagName Tag name
	 * @param srcTagValue Source tag value
	 * @param destTagValue Destination tag value
	 * @param srcKeyValue Source key tag value
	 * @param destKeyValue Destination key tag value
	 */
	
    
	protected void message_KDJE22174_I(String tagName,
			String srcTagValue,
			String destTagValue,
			String srcKeyValue,
			String destKeyValue) {
		// Without debug, values are blanked but the tag and key names are still logged, so every
		// migrated tag leaves a trace without exposing its contents.
		if (isDebug) {
			maintenanceLog.log(1L,
					ResourceAdapterDDConverter.MESSAGE_KDJE22174_I_ID,
					ResourceAdapterDDConverter.MESSAGE_KDJE22174_I_TEXT,
					new String[] {tagName, srcTagValue, destTagValue, srcKeyValue, destKeyValue});
		} else {
			maintenanceLog.log(1L,
					ResourceAdapterDDConverter.MESSAGE_KDJE22174_I_ID,
					ResourceAdapterDDConverter.MESSAGE_KDJE22174_I_TEXT,
					new String[] {tagName, "", "", srcKeyValue, destKeyValue});
		}
	}
	

	/**
	 * Puts an information log to the maintenance log.
	 * The property and tag values are written only if debugging is specified.
	 *
	 * @param tagName Tag name
	 * @param propertyName Property name
	 * @param srcPropertyValue Source property value
	 * @param destTagValue Destination tag value
	 * @param propertyFileName Property file name
	 * @param propertyKeyName Property key name
	 */
	
	protected void message_KDJE22175_I(String tagName,
			String propertyName,
			String srcPropertyValue,
			String destTagValue,
			String propertyFileName,
			String propertyKeyName) {
		// Without debug, both values are blanked. The property file name and key stay, so the
		// origin of a fallback value is still recorded.
		if (isDebug) {
			maintenanceLog.log(1L,
					MESSAGE_KDJE22175_I_ID,
					MESSAGE_KDJE22175_I_TEXT,
					new String[] {tagName, propertyName,
								  srcPropertyValue, destTagValue,
							      propertyFileName, propertyKeyName});
		} else {
			maintenanceLog.log(1L,
					MESSAGE_KDJE22175_I_ID,
					MESSAGE_KDJE22175_I_TEXT,
					new String[] {tagName, propertyName,
								  "", "",
								  propertyFileName, propertyKeyName});
		}
	}
	

	/**
	 * Puts an information log to the maintenance log.
	 * The tag values are written only if debugging is specified.
	 *
	 * @param tagName Tag name
	 * @param propertyName Property name
	 * @param srcPropertyValue Source tag value
	 * @param destPropertyValue Destination tag value
	 */
	
	protected void message_KDJE22176_I(String tagName,
			String propertyName,
			String srcPropertyValue,
			String destPropertyValue) {
		// Without debug, only the tag and property names are logged. The old and new values are
		// replaced with "".
		if (isDebug) {
			maintenanceLog.log(1L,
					MESSAGE_KDJE22176_I_ID,
					MESSAGE_KDJE22176_I_TEXT,
					new String[] {tagName, propertyName,
								  srcPropertyValue, destPropertyValue});
		} else {
			maintenanceLog.log(1L,
					MESSAGE_KDJE22176_I_ID,
					MESSAGE_KDJE22176_I_TEXT,
					new String[] {tagName, propertyName,
								  "", ""});
		}
	}
}
