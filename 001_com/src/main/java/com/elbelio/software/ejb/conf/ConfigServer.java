package com.elbelio.software.ejb.conf;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.elbelio.software.ejb.service.BaseService;
import com.elbelio.software.ejb.service.ConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Serves the system properties and the configuration properties held by BaseService, and keeps the
 * configuration in step with the system properties and, on request, with the file.
 */
public class ConfigServer extends BaseService implements ConfigService {

    private File propFile;
    private Logger mRMISvLogger = Logger.getLogger("sun.rmi.server.call");
    private int mProtocolKind;

    public ConfigServer(String propFileName) throws RemoteException {
        mProtocolKind = ProductInfo.getProtocolKind();
        // Kind 1 exports under the name "ConfigService"; any other kind uses
        // DeployPortableRemoteObject. Only kind 2 writes the request and reply trace lines.
        if( mProtocolKind == 1 ) {
            EJBPortableRemoteObject.exportObject(this, "ConfigService",
                "com.elbelio.software.ejb.service");
        } else {
            DeployPortableRemoteObject.exportObject(this);
        }

        // create ConfigProperties file instance
        propFile = new File(propFileName);
        Properties props = new Properties();
        // A missing file leaves the configuration empty. A read failure is only printed, and the
        // server still starts.
        if( propFile.isFile() ) {
            FileInputStream fis = null;
            try {
                // read ConfigProperties file(s)
                fis = new FileInputStream(propFile);
                props.load(fis);
                // Every key in the file also becomes a system property; update is false so loading
                // never rewrites the file.
                setConfigPropertiesInternal(props, false);
            } catch( Exception e ) {
				ExceptionLog.putCatchTrace("Exception",e,
					"com.elbelio.software.ejb.conf.ConfigServer.ConfigServer", 
					"com/elbelio/software/ejb/conf/ConfigServer.java", 54);

                SysMsgLog.println("ConfigServer caught " + e);
            } finally {
                if( fis != null ) {
                    try {
                        fis.close();
                    } catch( IOException e ) {
						ExceptionLog.putCatchTrace("IOException",e,
							"com.elbelio.software.ejb.conf.ConfigServer.ConfigServer", 
							"com/elbelio/software/ejb/conf/ConfigServer.java", 62);

                    }
                }
            }
        }
    }

    /**
     * Retrieves the server system property.
     * @return Obtained server system property.
     */
    public Properties getSystemProperties() throws RemoteException {
        // System.getProperties returns the JVM's own object, not a copy, so a caller in the same
        // JVM sees and can change live system properties.
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        Properties props = null;
        try {

            // Obtaining a system property
            props = System.getProperties();
        } finally {
            if( mProtocolKind == 2 )
                mRMISvLogger.finer("Send Reply");
        }
        return props;
    }

    /**
     * Acquires the configuration properties.
     * @return Acquired configuration properties.
     */
    public Properties getConfigProperties() throws RemoteException {
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        Properties props = null;
        try {

            // Obtains the configuration properties.
            props = getConfigPropertiesInternal();
        } finally {
            if( mProtocolKind == 2 )
                mRMISvLogger.finer("Send Reply");
        }
        return props;
    }

    /**
     * Changes the configuration properties.
     * Only keys already present in the configuration are updated.
     * @param props Customized properties file.
     * @param update Value of <code>true</code> if you save the file, value
     * of <code>false</code> if you do not.
     */
    public synchronized void setConfigProperties(  Properties props
                                                 , boolean update
                                                ) throws RemoteException {
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        try {

            // Obtains the old configuration.
            Properties oldConfigProps = getConfigPropertiesInternal();

            // Updates the configuration.
            setConfigPropertiesInternal(oldConfigProps, props, update);

            // Notifies the change.
            Properties newConfigProps = getConfigPropertiesInternal();
            serviceChanged(oldConfigProps,newConfigProps);
        } finally {
            if( mProtocolKind == 2 )
                mRMISvLogger.finer("Send Reply");
        }
    }

    /**
     * Obtains the value of a server system property.
     * @param key Key of a property.
     * @return Value of acquired property.
     */
    public String getSystemProperty(String key) throws RemoteException {
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        String prop = null;
        try {

            // Obtains the value of the specified system property.
            prop = System.getProperty(key);
            // A missing system property is reported as RemoteException rather than returned as
            // null.
            if( prop == null )
                throw new RemoteException("System property " + key
                                          + " not found");

        } finally {
            if( mProtocolKind == 2 )
            mRMISvLogger.finer("Send Reply");
        }
        return prop;
    }

    /**
     * Sets the value of a server system property.
     * @param key Key of a property.
     * @param value Value of a property.
     */
    public void setSystemProperty(String key, String value)
                                                       throws RemoteException {
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        try {

            // Specifies the system property value.
            System.setProperty(key, value);
        } finally {
            if( mProtocolKind == 2 )
            mRMISvLogger.finer("Send Reply");
        }
    }

    /**
     * Obtains the value of the server setting properties.
     * @param key Key of a property.
     * @return Value of acquired property.
     */
    public String getConfigProperty(String key) throws RemoteException {
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        String prop = null;
        try {

            // Obtains the value of the specified configuration property.
            prop = (String) getProperty(key);
            if( prop == null )
                throw new RemoteException("property " + key + " not found");
        } finally {
            if( mProtocolKind == 2 )
            mRMISvLogger.finer("Send Reply");
        }
        return prop;
    }

    /**
     * Sets the value of the server setting properties.
     * @param key Key of a property.
     * @param value Value of a property.
     * @param update <code>true</code> if you update the configuration
     * properties file, <code>false</code> if you do not.
     */
    public synchronized void setConfigProperty(  String key
                                               , String value
                                               , boolean update
                                              ) throws RemoteException {
        if( mProtocolKind == 2 )
            mRMISvLogger.finer("Receive Request");

        try {

            // Obtains the old configuration properties.
            Properties oldConfigProps = getConfigPropertiesInternal();
            String oldValue = null;
            Object oldObject = getProperty(key);
            // Only an existing String value can be changed; unknown keys are rejected, so this
            // method never adds a key.
            if( oldObject == null || !(oldObject instanceof String) ) {
                throw new RemoteException("property " + key + " not found");
            }
            oldValue = (String) oldObject;

            // Updates the configuration property.
            setProperty(key, value);
            // The new snapshot is taken after the configuration changes but before the system
            // property and the file are updated.
            Properties newConfigProps = getConfigPropertiesInternal();
            // System.setProperty rejects a null value with NullPointerException.
            System.setProperty(key, value);

            // Updates the configuration property file.
            if( update ){
                save();
            }

            // Notifies the change.
            serviceChanged(oldConfigProps,newConfigProps);
        } finally {
            if( mProtocolKind == 2 )
            mRMISvLogger.finer("Send Reply");
        }
    }

    // Obtains the configuration properties.
    private Properties getConfigPropertiesInternal() throws RemoteException {
        Properties props = new Properties();
        // Every key and value in getProperties() is expected to be a String; any other type throws
        // ClassCastException here. The result is a new object, so a snapshot taken here does not
        // follow later changes.
        HashMap propsHM = getProperties();
        Set kentries = propsHM.keySet();
        Iterator iterator = kentries.iterator();
        while( iterator.hasNext() ) {
            String key = (String) iterator.next();
            props.setProperty(key, (String) propsHM.get(key));
        }
        return props;
    }

    // Updates the configuration properties for the keys of oldProps.
    private void setConfigPropertiesInternal(  Properties oldProps
                                             , Properties props
                                             , boolean remote  ) throws RemoteException {
        Enumeration enumeration = oldProps.keys();
        while( enumeration.hasMoreElements() ) {
            String key = (String) enumeration.nextElement();
            // Only keys of oldProps are read. Keys absent from props keep their old value, and
            // extra keys in props are ignored, so this path can neither add nor remove keys.
            String value = props.getProperty(key);
            if( value != null ) {
                setProperty(key, value);
                System.setProperty(key, value);
            }
        }

        // Updates the configuration property file.
        if( remote ){
            save();
        }
    }

    // Sets all the given properties as configuration and system properties.
    private void setConfigPropertiesInternal(  Properties props
                                             , boolean update
                                             ) throws RemoteException {
        // Unlike the overload above, every given key is set, including new ones.
        Enumeration enumeration = props.keys();
        while( enumeration.hasMoreElements() ) {
            String key = (String) enumeration.nextElement();
            String value = props.getProperty(key);
            setProperty(key, value);
            System.setProperty(key, value);
        }

        // Updates the configuration property file.
        if( update ){
            save();
        }
    }

    // Writes the configuration property file.
    private void save() {
        FileOutputStream fos = null;
        try {
            // The whole file is replaced with the current configuration; Properties.store also
            // writes the header and a date comment.
            fos = new FileOutputStream(propFile);
            getConfigPropertiesInternal().store(fos,"server properties");
        } catch( IOException e ) {
			// A write failure is only traced and never rethrown, so callers of save are not told
			// about it.
			ExceptionLog.putCatchTrace("IOException",e,
				"com.elbelio.software.ejb.conf.ConfigServer.save", 
				"com/elbelio/software/ejb/conf/ConfigServer.java", 294);

        } finally {
            if( fos != null ) {
                try {
                    fos.close();
                } catch( IOException e ) {
					ExceptionLog.putCatchTrace("IOException",e,
						"com.elbelio.software.ejb.conf.ConfigServer.save", 
						"com/elbelio/software/ejb/conf/ConfigServer.java", 301);

                }
            }
        }
    }
}
