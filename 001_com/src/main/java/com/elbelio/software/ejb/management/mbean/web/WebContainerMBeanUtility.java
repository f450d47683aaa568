package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.stats.HWebContainerStats;
import com.elbelio.software.ejb.management.stats.HWebModuleStats;
import com.elbelio.software.ejb.management.stats.HWebURLGroupStats;
import com.elbelio.software.ejb.management.util.MBeanServerUtil;
import com.elbelio.software.was.logger.Logger;

import javax.management.ObjectInstance;
import javax.management.ObjectName;

/**
 * The utility class which defines the various constants and registers MBeans.
 * It provides the ObjectName templates of HWebContainer, HWebModule and
 * HWebURLGroup, the stats names and the helpers to create ObjectNames and to
 * register and deregister MBeans.
 */
public final class WebContainerMBeanUtility {

	/**
	 * Message Category for logger.
	 */
	private static final Logger logger = Logger.getLogger("WebContainer");
	
    /**
     * Message ID used in registration bean's relation logs.
     */
    private static final String REGIST_MESSAGE_ID = "KDJE19520-I";

    /**
     * Message ID used in deregistration bean's relation logs.
     */
    private static final String DEREGIST_MESSAGE_ID = "KDJE19521-I";

    /**
     * Maintenance message ID used when an error occurs.
     */
    private static final String MAINTENANCE_MESSAGE_ID = "KDJE19706-E";

    /**
     * Message String used when registering or deregistering an MBean fails.
     */
    private static final String REGIST_MBEAN_MSG = "ObjectName=%s, Cause=%s";
    
    /**
     * Error Message String used when creating an ObjectName fails.
     */
    private static final String CREATE_OBJECT_MSG = "ObjectName Base String=%s, cause=%s";

    /**
     * A name of MBean provided to stats module.
     */
    public static final String HWEBCONTAINER_STATS_NAME = HWebContainerStats.class.getSimpleName();

    /**
     * A name of MBean provided to stats module.
     */
    public static final String HWEBMODULE_STATS_NAME = HWebModuleStats.class.getSimpleName();

    /**
     * A name of MBean provided to stats module.
     */
    public static final String HWEBURLGROUP_STATS_NAME = HWebURLGroupStats.class.getSimpleName();

    /**
     * The constant variable for initial value of variables used in HWebContainer and the other MBean.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * A String to build the HWebContainer ObjectName.
     */
    public static final String WEBCONTAINER_OBJECT_NAME = ":j2eeType=WebContainer,name=WebContainer,J2EEServer=%s";

    /**
     * A String to build the HWebModule ObjectName.
     */
    public static final String WEBMODULE_OBJECT_NAME
        = ":j2eeType=WebModule,name=%s,J2EEApplication=%s,J2EEServer=%s,mode=%s";

    /**
     * A String to build the HWebURLGroup ObjectName.
     */
    public static final String WEBURLGROUP_OBJECT_NAME
        = ":j2eeType=WebURLGroup,name=%s,WebModule=%s,J2EEApplication=%s,J2EEServer=%s,mode=%s";

    private WebContainerMBeanUtility() {
        super();
    }


    /**
     * Creates JMX ObjectName by using the argument.
     * 
     * @param objectNameTemplate The format string of the jmx object name.
     * @param args The arguments used in building the ObjectName.
     * @return The ObjectName that is created by the basic pattern, or null.
     */
    public static ObjectName createObjectName(String objectNameTemplate, Object... args) {
        // A template with too few arguments throws from String.format here, outside the try, so
        // that error reaches the caller.
        String baseObjectName = String.format(objectNameTemplate, args);
        ObjectName objectName = null;
        try {
            // Malformed names are logged and null is returned, so callers must check for null
            // before registering.
            objectName = new ObjectName(baseObjectName);
        } catch (Throwable t) {
            logger.message(1L, "KDJE53812-E",
					new String[] { String.format(CREATE_OBJECT_MSG,
							baseObjectName, t.toString()) });
            logger.log(1L, MAINTENANCE_MESSAGE_ID, t);
        }

        return objectName;
    }

    /**
     * Registers the MBean to MBeanServer that is instantiated a monitoring
     * target object.
     * 
     * @param mbean The monitoring target object that implements the MBean
     *            interface.
     * @param objectName This argument specified the ObjectName provided to the
     *            monitoring target.
     * @return The ObjectInstance for the MBean.
     */
    public static ObjectInstance registerMBean(Object mbean, ObjectName objectName) {
        ObjectInstance objectInstance = null;

        try {
            // A null ObjectName reaches the MBean server and fails inside the try, so it is logged
            // rather than thrown. Returns null on any failure.
            objectInstance = MBeanServerUtil.getInstance().registerMBean(mbean, objectName);
            // The success log runs only after registration returned, so it is written only for
            // names actually registered.
            if (logger.isDebugCmpEnabled()) {
                logger.log(128L, REGIST_MESSAGE_ID, objectName.toString());
            }

        } catch (Throwable t) {
            logger.message(1L, "KDJE53812-E",
					new String[] { String.format(REGIST_MBEAN_MSG,
							objectName, t.toString()) });
            logger.log(1L, MAINTENANCE_MESSAGE_ID, t);
        }

        return objectInstance;
    }

    /**
     * Deregisters the MBean that is registered to MBeanServer.
     * 
     * @param objectName The argument specified the ObjectName provided to the
     *            monitoring target.
     */
    public static void deregisterMBean(ObjectName objectName) {
        try {
            // Unregistering a name that is not registered is logged as an error and otherwise
            // ignored, so repeated deregistration is harmless to the caller.
            MBeanServerUtil.getInstance().unregisterMBean(objectName);
            if (logger.isDebugCmpEnabled()) {
                logger.log(128L, DEREGIST_MESSAGE_ID, objectName.toString());
            }

        } catch (Throwable t) {
            logger.message(1L, "KDJE53812-E",
					new String[] { String.format(REGIST_MBEAN_MSG,
							objectName, t.toString()) });
            logger.log(1L, MAINTENANCE_MESSAGE_ID, t);
        }
    }

}
