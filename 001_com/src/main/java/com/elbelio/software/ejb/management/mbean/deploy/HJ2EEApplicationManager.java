package com.elbelio.software.ejb.management.mbean.deploy;

import com.elbelio.software.ejb.management.mbean.HJ2EEApplication;
import com.elbelio.software.ejb.management.util.MBeanServerUtil;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.J2EEApplicationProperties;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * The class to manage J2EEApplication which is JMX's ManagedResource.
 * <br>
 */
public final class HJ2EEApplicationManager {
    /**
     * The number of key properties of ObjectName.
     */
    private static final int OBJECT_NAME_PROPERTY_SIZE = 4;

    /**
     * The length of the fixed statement of ObjectName. This fixed statement
     * is "OBJECT_NAME_EJBMODULES" (or "OBJECT_NAME_WEBMODULES") followed by
     * "OBJECT_NAME_MODE".
     */
    private static final int OBJECT_NAME_FIXED_STRING_LENGTH = 45;

    /**
     * The query of ObjectName for all EJBModule related to the specified
     * (J2EEApplication and mode) pair.
     */
    private static final String OBJECT_NAME_EJBMODULES =
        "*:j2eeType=EJBModule,*,J2EEApplication=";

    /**
     * The query of ObjectName for all WebModule related to the specified
     * (J2EEApplication and mode) pair.
     */
    private static final String OBJECT_NAME_WEBMODULES =
        "*:j2eeType=WebModule,*,J2EEApplication=";

    /**
     * The variable (mode) of ObjectName for the mode of
     * JMX's ManagedResource.
     */
    private static final String OBJECT_NAME_MODE = ",mode=";

    /**
     * The argument name for the previous mode type.
     */
    private static final String ARGUMENT_OLDMODETYPE = "oldModeType";

    /**
     * The EJBServer.
     */
    private EJBServer mJ2eeServer;

    /**
     * The J2EEServer part of ObjectName for J2EEApplication in J2EE Management
     * API.
     */
    private String mJ2eeServerName;

    /**
     * The MBeanServer.
     */
    private MBeanServer mMBeanServer;

    /**
     * The Map of (jmxName, ObjectName) pair.
     */
    private Map<String, ObjectName> mObjectNameTable =
        new HashMap<String, ObjectName>();

    /**
     * The Map of (jmxName, displayName) pair.
     */
    private Map<String, String> mDisplayNameTable =
        new HashMap<String, String>();

    /**
     * The Map of (jmxName, startTime) pair.
     */
    private Map<String, Long> mStartTimeTable =
        new HashMap<String, Long>();

    /**
     * Constructor of HJ2EEApplicationManager.
     * <br>
     *
     * @param ejbServer        <code>EJBServer</code>.
     */
    public HJ2EEApplicationManager(
        EJBService ejbServer) {

        // The cast assumes the service passed in is an EJBServer; any other EJBService
        // implementation fails here with a ClassCastException.
        mJ2eeServer = (EJBServer) ejbServer;
        // The server name and MBeanServer are read once, so every ObjectName built by this
        // instance uses the same J2EEServer value.
        mJ2eeServerName = MBeanServerUtil.getServerName();
        mMBeanServer = MBeanServerUtil.getInstance();
    }

    /**
     * Register HJ2EEApplication to MBeanServer.
     * <br>
     *
     * @param jmxName displayedApplicationName + "#" + modeType.
     * @param displayedApplicationName <cuse>displayedName</cuse> of routing
     *           descriptor.
     * @param absoluteDeployPath        "deploybase" + "/" + archiveFile.
     * @param modeType        Mode of EnterpriseApplication.
     */
    public void registerMBean(String jmxName,
                              String displayedApplicationName, 
                              String absoluteDeployPath,
                              int modeType)
        throws Exception {

        HJ2EEApplication mbean = null;

        // Mode 0 is "normal", mode 1 is "test".
        String modeString = null;
        // Only modes 0 and 1 are accepted; any other value fails before an MBean is created or
        // registered.
        if (modeType == 0) {
            modeString 
              = "normal";
        } else if (modeType == 1) {
            modeString 
              = "test";
        } else {
            String message = MessageFormat.format(
                             "The {0} mode is invalid. (name = {1}, mode = {2})",
                             new Object[]{
                               "J2EE application",
                               displayedApplicationName,
                               Integer.valueOf(modeType)
                             });
            throw new IllegalStateException(message);
        }
        // Creating the MBean after the mode check means an invalid mode leaves nothing half-built.
        mbean = new HJ2EEApplication(jmxName,
                                   displayedApplicationName,
                                   absoluteDeployPath,
                                   modeType, modeString);

        // The four key properties, including mode, let the same application be registered once as
        // normal and once as test without a name clash.
        Hashtable<String, String> table = new Hashtable<String, String>(
            OBJECT_NAME_PROPERTY_SIZE);
        table.put("j2eeType", "J2EEApplication");
        table.put("name", displayedApplicationName);
        table.put("J2EEServer", mJ2eeServerName);
        table.put("mode", modeString);

        // With an empty domain, the MBeanServer fills in its default domain when the name is
        // registered.
        ObjectName objectName = new ObjectName("", table);

        try{
            // Registration errors are logged with the full ObjectName and rethrown, so the caller
            // sees the same exception type.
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

        // The tables are updated only after registration succeeds, so a failed register leaves no
        // stale entry.
        mObjectNameTable.put(jmxName, objectName);
        // A start time of 0 marks an application that is registered but not yet started.
        mStartTimeTable.put(jmxName, new Long(0));
    }

    /**
     * Replace HJ2EEApplication on MBeanServer.
     * <br>
     *
     * @param jmxName displayedApplicationName + "#" + modeType.
     * @param displayedApplicationName <cuse>displayedName</cuse> of routing
     *           descriptor.
     * @param absoluteDeployPath        "deploybase" + "/" + archiveFile.
     * @param modeType        Mode of EnterpriseApplication.
     */
    public void replaceMBean(String jmxName,
                             String displayedApplicationName, 
                             String absoluteDeployPath,
                             int modeType)
        throws Exception{
        // The name must come from an earlier registerMBean; for an unknown jmxName this is null
        // and the unregister call below fails.
        ObjectName objectName = mObjectNameTable.get(jmxName);
        try {
            // The old MBean is removed before the new one is registered, because both carry the
            // same name and mode keys and would otherwise clash.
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

        HJ2EEApplication mbean = null;

        // Mode 0 is "normal", mode 1 is "test".
        String modeString = null;
        // The same mode check as registration runs only after the old MBean is gone, so an invalid
        // mode here leaves the application unregistered.
        if (modeType == 0) {
            modeString 
              = "normal";
        } else if (modeType == 1) {
            modeString 
              = "test";
        } else {
            String message = MessageFormat.format(
                             "The {0} mode is invalid. (name = {1}, mode = {2})",
                             new Object[]{
                               "J2EE application",
                               displayedApplicationName,
                               Integer.valueOf(modeType)
                             });
            throw new IllegalStateException(message);
        }
        mbean = new HJ2EEApplication(jmxName, displayedApplicationName,
                absoluteDeployPath, modeType, modeString);

        Hashtable<String, String> table = new Hashtable<String, String>(
            OBJECT_NAME_PROPERTY_SIZE);
        table.put("j2eeType", "J2EEApplication");
        table.put("name", displayedApplicationName);
        table.put("J2EEServer", mJ2eeServerName);
        table.put("mode", modeString);

        // The new name is built from the arguments, so it may differ from the old one if
        // displayedApplicationName changed.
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

        // The start time table is left as it was, so a replaced application keeps its recorded
        // start time.
        mObjectNameTable.put(jmxName, objectName);
    }

    /**
     * Set starting time of an EJB application to internal Map. <br>
     *
     * @param jmxName displayedApplicationName + "#" + modeType.
     * @param startTime The starting time of an application.
     */
    public void setStartTime (String jmxName, long startTime) {
        // Overwrites any earlier value; calling this for an unregistered jmxName still adds an
        // entry.
        mStartTimeTable.put(jmxName, new Long(startTime));
    }

    /**
     * Get starting time of an EJB application from internal Map. <br>
     *
     * @param jmxName displayedApplicationName + "#" + modeType.
     * @return The starting time of an application. If the starting time
     *   is not set, return 0.
     */
    public long getStartTime (String jmxName) {
        // A missing entry and a stored 0 both read as 0, so callers cannot tell an unknown name
        // from a not-yet-started one.
        Long retVal = mStartTimeTable.get(jmxName);
        if (retVal == null){
            return 0;
        }
        return retVal.longValue();
    }

    /**
     * Return all EJBModule and WebModule related to the specified
     * (J2EEApplication and their mode) pair.<br>
     *
     * @param displayedApplicationName <cuse>displayedName</cuse> of routing
     *           descriptor.
     * @param modeString String which shows the mode used with J2EEApplication
     *           mode.
     * @return The array of ObjectName of the modules.
     */
    public ObjectName[] getModules(String displayedApplicationName,
                                   String modeString) {
        // Confirms whether EJBModule of routing descriptor and its
        // mode is registered.
        StringBuilder query = new StringBuilder(
                OBJECT_NAME_FIXED_STRING_LENGTH  // This length is not included
                                                 // in value of parameter.
                + displayedApplicationName.length()
                + modeString.length() );
        // With name "app" and mode "normal" the query is
        // "*:j2eeType=EJBModule,*,J2EEApplication=app,mode=normal"; the wildcard matches any
        // domain and any other keys.
        query.append(OBJECT_NAME_EJBMODULES);
        query.append(displayedApplicationName);
        query.append(OBJECT_NAME_MODE);
        query.append(modeString);
        ObjectName moduleName = null;
        try {
            // A name holding characters that are special in ObjectName patterns, such as comma,
            // equals or asterisk, makes this fail and surface as an IllegalStateException.
            moduleName = new ObjectName(query.toString());
        } catch (MalformedObjectNameException e) {
            throw MBeanUtil.newUnexpectedIllegalStateException(e);
        }
        // queryNames returns a new set, which the WebModule results are then added into.
        Set<ObjectName> modules = mMBeanServer.queryNames(moduleName, null);

        // Confirm whether WebModule name of routing descriptor and its
        // mode is registered.
        query = new StringBuilder(
                OBJECT_NAME_FIXED_STRING_LENGTH  // this length is not included
                                                 // in value of parameter.
                + displayedApplicationName.length()
                + modeString.length() );
        query.append(OBJECT_NAME_WEBMODULES);
        query.append(displayedApplicationName);
        query.append(OBJECT_NAME_MODE);
        query.append(modeString);
        moduleName = null;
        try {
            moduleName = new ObjectName(query.toString());
        } catch (MalformedObjectNameException e) {
            throw MBeanUtil.newUnexpectedIllegalStateException(e);
        }
        // Because the results are merged in a set, an ObjectName matching both queries appears
        // only once.
        modules.addAll(mMBeanServer.queryNames(moduleName, null));

        // The array is empty, not null, when no modules match.
        ObjectName[] retVal = new ObjectName[modules.size()];
        modules.toArray(retVal);
        return retVal;
    }
    
    /**
     * To get whether EnterpriseApplication is running or not found.
     * <br>
     *
     * @param jmxName displayedApplicationName + "#" + modeType.
     * @param displayedApplicationName <cuse>displayedName</cuse> of routing
     *           descriptor.
     * @param modeType Mode of EnterpriseApplication.
     * @return 1 if the application is in one of the persistent states 5 to 9,
     *         otherwise 3.
     */
    public int getState(String jmxName, 
                        String displayedApplicationName,
                        int modeType) {

        String state = null;

        try {
            EJBApplication applicationRemote = null;
            // A null result means the application is not deployed in this mode, which is reported
            // as 3.
            applicationRemote = mJ2eeServer.find(displayedApplicationName, modeType);
            // If has undeployed the specified application.
            if (applicationRemote == null) {
                return 3;
            }

            J2EEApplicationContainer applicationImpl = null;
            // The remote reference is turned into its local implementation through the helper that
            // matches the current protocol kind.
            if (ProductInfo.getProtocolKind() 
                  == 1) {
                applicationImpl = (J2EEApplicationContainer) EjbPortableRemoteObject.toImpl(applicationRemote);
            } else {
                applicationImpl = (J2EEApplicationContainer) DeployPortableRemoteObject.toImpl(applicationRemote);
            }
            state = applicationImpl.getStateForListApp();
        } catch (Exception e) {
            throw MBeanUtil.newUnexpectedIllegalStateException(e);
        }
        
        // Only states 5 through 9 of PERSISTENTSTATES count as running; every other state,
        // including an unknown one, maps to 3.
        if (state.equals(J2EEApplicationProperties.PERSISTENTSTATES[5]) ||
            state.equals(J2EEApplicationProperties.PERSISTENTSTATES[6]) ||
            state.equals(J2EEApplicationProperties.PERSISTENTSTATES[7]) ||
            state.equals(J2EEApplicationProperties.PERSISTENTSTATES[8]) ||
            state.equals(J2EEApplicationProperties.PERSISTENTSTATES[9])) {

            return 1;
        } else {
            return 3;
        }
    }
    
    /**
     * Unregister HJ2EEApplication from MBeanServer.
     * <br>
     *
     * @param jmxName displayedApplicationName + "#" + modeType.
     */
    public void unregisterMBean(String jmxName)
        throws Exception {

        // Get ObjectName associated with jmxName.
        ObjectName objectName = mObjectNameTable.get(jmxName);

        // The tables are cleared only when unregistering succeeds; after a failure the entries
        // remain, so a retry looks up the same name.
        try {
            // Unregister HJ2EEApplication.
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
