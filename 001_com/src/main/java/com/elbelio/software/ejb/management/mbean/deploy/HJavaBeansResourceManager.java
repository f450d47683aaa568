package com.elbelio.software.ejb.management.mbean.deploy;

import com.elbelio.software.ejb.management.mbean.HJavaBeansResource;
import com.elbelio.software.ejb.management.util.MBeanServerUtil;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.JarServer;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarService;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * The class to manage JavaBeansResource which is JMX's ManagedResource.
 * <br>
 */
public final class HJavaBeansResourceManager {
    /**
     * The number of key properties of ObjectName.
     */
    private static final int OBJECT_NAME_PROPERTY_SIZE = 3;
    
    /**
     * The JarServer.
     */
    private JarServer mJarServer;
    
    /**
     * The J2EEServer part of ObjectName for JavaBeansResource in J2EE
     * Management API.
     */
    private String mJ2eeServerName;
    
    /**
     * The MBeanServer.
     */
    private MBeanServer mMBeanServer;
    
    /**
     * The Map of (jmxName, ObjectName) pair.
     */
    private Map<String, ObjectName> mObjectNameTable
        = new HashMap<String, ObjectName>();
    
    /**
     * The Map of (jmxName, startTime) pair.
     */
    private Map<String, Long> mStartTimeTable
        = new HashMap<String, Long>();
    
    /**
     * Constructor of HJavaBeansResourceManager.
     * <br>
     *
     * @param jarServer        <code>JarServer</code>.
     */
    public HJavaBeansResourceManager(JarService jarServer) {

        // The cast assumes the JarService passed in is a JarServer; any other implementation fails
        // here with a ClassCastException.
        mJarServer = (JarServer) jarServer;
        mJ2eeServerName = MBeanServerUtil.getServerName();
        mMBeanServer = MBeanServerUtil.getInstance();
    }
    
    /**
     * Register HJavaBeansResource to MBeanServer.
     * <br>
     *
     * @param jmxName Added "jar" suffix to the part of the file name of
     *           routing descriptor.
     * @param archiveFile The file name of routing descriptor.
     */
    public void registerMBean(String jmxName, String archiveFile)
        throws Exception {

        HJavaBeansResource mbean = new HJavaBeansResource(
                jmxName,
                archiveFile);

        // There is no mode key here, so each archiveFile can be registered only once per server.
        Hashtable<String, String> table = new Hashtable<String, String>(
            OBJECT_NAME_PROPERTY_SIZE);
        table.put("j2eeType", "JavaBeansResource");
        // The ObjectName is keyed by archiveFile while the tables are keyed by jmxName, so both
        // must stay consistent between calls.
        table.put("name", archiveFile);
        table.put("J2EEServer", mJ2eeServerName);

        ObjectName objectName = new ObjectName("", table);

        try{
            mMBeanServer.registerMBean(mbean, objectName);
        } catch(InstanceAlreadyExistsException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82000-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        } catch(MBeanRegistrationException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82000-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        } catch(NotCompliantMBeanException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82000-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        }

        // The tables are updated only after registration succeeds; start time 0 marks the resource
        // as not yet started.
        mObjectNameTable.put(jmxName, objectName);
        mStartTimeTable.put(jmxName, new Long(0));
    }
    
    /**
     * Replace HJavaBeansResource on MBeanServer.
     * <br>
     *
     * @param jmxName Added "jar" suffix to the part of the file name of
     *           routing descriptor.
     * @param archiveFile The file name of routing descriptor.
     */
    public void replaceMBean(String jmxName, String archiveFile)
        throws Exception{
        // The name must come from an earlier registerMBean; for an unknown jmxName this is null
        // and the unregister call below fails.
        ObjectName objectName = mObjectNameTable.get(jmxName);
        try {
            // The old MBean is removed first because the new one uses the same name keys and would
            // otherwise clash.
            mMBeanServer.unregisterMBean(objectName);
        } catch (InstanceNotFoundException ex) {
            ErrorLogger.logrb(
                    1L,  
                    "KDJE82001-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        } catch (MBeanRegistrationException ex) {
            ErrorLogger.logrb(
                    1L,  
                    "KDJE82001-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        }

        HJavaBeansResource mbean 
          = new HJavaBeansResource(jmxName, archiveFile);

        Hashtable<String, String> table = new Hashtable<String, String>(
            OBJECT_NAME_PROPERTY_SIZE);
        table.put("j2eeType", "JavaBeansResource");
        table.put("name", archiveFile);
        table.put("J2EEServer", mJ2eeServerName);

        objectName = new ObjectName("", table);

        try{
            mMBeanServer.registerMBean(mbean, objectName);
        } catch(InstanceAlreadyExistsException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82000-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        } catch(MBeanRegistrationException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82000-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        } catch(NotCompliantMBeanException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82000-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        }

        // The start time table is left unchanged, so a replaced resource keeps its recorded start
        // time.
        mObjectNameTable.put(jmxName, objectName);
    }
    
    /**
     * Set starting time of JAR file to internal Map. <br>
     *
     * @param jmxName Added "jar" suffix to the part of the file name of
     *           routing descriptor.
     * @param startTime The startTime of the JAR file.
     */
    public void setStartTime (String jmxName, long startTime) {
        mStartTimeTable.put(jmxName, new Long(startTime));
    }
    
    /**
     * Get starting time of JAR file from internal Map. <br>
     *
     * @param jmxName Added "jar" suffix to the part of the file name of
     *           routing descriptor.
     * @return The starting time of JAR file. If the starting time
     *   is not set, return 0.
     */
    public long getStartTime (String jmxName) {
        // A missing entry and a stored 0 both read as 0.
        Long retVal = mStartTimeTable.get(jmxName);
        if (retVal == null){
            return 0;
        }

        return retVal.longValue();
    }

    /**
     * To get whether the JavaBeans resource is started or stopped.
     * <br>
     *
     * @param jmxName Added "jar" suffix to the part of the file name of
     *           routing descriptor.
     * @param archiveFile The file name of routing descriptor.
     * @return 1 if the server reports state 2, 3 if it reports state 1.
     */
    public int getState(String jmxName, String archiveFile) {

        /** result for returning */
        int retValue = 0;
        int javaBeansResourceState;
        try {
            // The state is looked up by jmxName, while archiveFile is used only in the error
            // message.
            javaBeansResourceState = 
                mJarServer.getJavaBeansResourceState(jmxName);
        } catch (EJBServerException e) {
            throw MBeanUtil.newUnexpectedIllegalStateException(e);
        }

        // Only states 2 and 1 are recognised; any other value is treated as an unexpected internal
        // error, not as stopped.
        if (javaBeansResourceState == 2) {
            retValue = 1;
        } else if (javaBeansResourceState == 1) {
            retValue = 3;
        } else {
            throw MBeanUtil.newUnexpectedIllegalStateException(
                      MessageFormat.format(
                      "The {0} state is invalid. (name = {1}, state = {2})",
                      new String[]{
                        "JavaBeans resource",
                        archiveFile,
                        String.valueOf(javaBeansResourceState)}));
        }
        return retValue;
    }
    
    /**
     * Unregister HJavaBeansResource from MBeanServer.
     * <br>
     *
     * @param jmxName Added "jar" suffix to the part of the file name of
     *           routing descriptor.
     */
    public void unregisterMBean(String jmxName)
        throws Exception {

        // Get ObjectName associated with jmxName.
        ObjectName objectName = mObjectNameTable.get(jmxName);

        // The tables are cleared only when unregistering succeeds, so a failed unregister leaves
        // the entries for a retry.
        try {
            // Unregister HJavaBeansResource.
            mMBeanServer.unregisterMBean(objectName);

            // Operation is succeeded, remove from Map.
            mStartTimeTable.remove(jmxName);
            mObjectNameTable.remove(jmxName);

        } catch(InstanceNotFoundException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82001-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        } catch(MBeanRegistrationException ex) {
            ErrorLogger.logrb(
                    1L, 
                    "KDJE82001-E", 
                    new Object[]{objectName.toString(), ex.toString()});
            throw ex;
        }
    }
}
