package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.mbean.InteractJMXMBean;
import com.elbelio.software.ejb.connector.jdbc.mbean.DBCMBeanInvokeMethodImpl;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanInvokeMethod;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * <P>
 * This class is based class for ManagedConnectionFactory implementations,
 * holding their common methods.
 * </P>
 * 
 */
public abstract class ManagedConnectionFactoryImplBase implements
        ManagedConnectionFactory, InteractJMXMBean, Serializable {

    /* -------------- Fields specific to ManagedConnectionFactory class. --------------*/

    /** The properties for connecting to database. */
    protected Map properties = new HashMap();

    /** Logger class instance */
    protected Logger logger = new Logger();

    /** StatisticsManager class instance */
    protected final StatisticsManager statisticsManager = new StatisticsManager();

    /** This is an Instance of {@link DBCMBeanInvokeMethodImpl} */
    protected DBCMBeanInvokeMethodImpl mbeanInvokeMethod;
    
    /**
     * This is a MBean DisplayName.
     */
    private String displayName;
    
    /**
     * This is the Application name of the MBean.
     */
    private String appName;
       

    /**
     * Get PrintWriter as log output destination
     * 
     * @return PrintWriter as log output destination
     * @throws ResourceException
     *         If the log writer cannot be obtained.
     */
    public PrintWriter getLogWriter() throws ResourceException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(71, this, "getLogWriter", 20, 100);

        PrintWriter pw = logger.getLogWriter();

        if (logger.INFORMATION_ENABLED)
            logger.trace(75, this, "getLogWriter", 20, 101, pw);
        return pw;
    }

    /**
     * Check "target" have the same properties.
     * <p>
     * Called on {@link Object#equals}
     * </p>
     * 
     * @return If the property of o and properties of this object are same,
     *         return true; else false;
     */

    public boolean equals(Object target) {
        // instanceof already rejects null, so the null test only makes the intent plain. Any
        // subclass can compare equal to any other subclass.
        if (target == null || !(target instanceof ManagedConnectionFactoryImplBase)) {
            return false;
        }

        // Identity short-circuits. Otherwise two factories are equal when their property maps are
        // equal, whatever their logger or statistics state.
        boolean match = super.equals(target)
                || properties.equals(((ManagedConnectionFactoryImplBase) target).getProperties());
        return match;
    }

    /**
     * Return hashCode. It use hashCode of propeties. <br>
     * Called on {@link Object#hashCode}
     * 
     * @return hashCode
     */
    public int hashCode() {
        // This agrees with equals, which also compares the property map. Changing the properties
        // after the factory has been put in a hash collection changes its hash.
        return properties.hashCode();
    }

    /**
     * Refer to Map includes several properties required to connect to database.
     * 
     * @return Map includes several properties required to connect to database.
     */
    protected Map getProperties() {
        if (logger.DEBUG_ENABLED)
            logger.trace(116, this, "getProperties", 30, 100);

        if (logger.DEBUG_ENABLED)
            logger.trace(118, this, "getProperties", 30, 101, properties);
        return properties;
    }

    /**
     * Getter method of a log output class
     * 
     * @return Logger class
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * This is a setter method of log level.
     * 
     * @param logLevel
     *        log level
     */
    public void setLogLevel(String logLevel) {
        if (logger.INFORMATION_ENABLED)
            logger.trace(139, this, "setLogLevel", 20, 100, new Object[] {
                    "logLevel=", logLevel });

        // Both the numeric string and the level name are accepted, for example "20" or
        // "INFORMATION" gives 20. Matching is case-sensitive, and null falls to the else branch.
        if ("0".equals(logLevel) || "ERROR".equals(logLevel)) {
            logger.setLogLevel(0);
        } else if ("10".equals(logLevel) || "WARNING".equals(logLevel)) {
            logger.setLogLevel(10);
        } else if ("20".equals(logLevel) || "INFORMATION".equals(logLevel)) {
            logger.setLogLevel(20);
        } else if ("30".equals(logLevel) || "DEBUG".equals(logLevel)) {
            logger.setLogLevel(30);
        } else if ("70".equals(logLevel) || "AUDIT".equals(logLevel)) {
            logger.setLogLevel(70);
        } else {
            // Unrecognised input, including null or "debug" in lower case, resets the level to 0
            // (ERROR). The error is logged after the reset, and level 0 still has errors enabled.
            logger.setLogLevel(0);
            if (logger.ERROR_ENABLED)
                logger.log(154, this, "setLogLevel", 0, "KDJE50039-E",
                        new Object[] { "logLevel=", logLevel });
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(158, this, "setLogLevel", 20, 101);
    }

    /**
     * This is a getter method of log level.
     * 
     * @return log level
     * @see #setLogLevel(String)
     */
    public String getLogLevel() {
        if (logger.INFORMATION_ENABLED)
            logger.trace(168, this, "getLogLevel", 20, 100);

        String level;
        // Only the numeric forms come back, never the names. A level set by name such as "DEBUG"
        // reads back as "30". Any value outside the five known levels yields "UNKNOWN".
        switch (logger.getLogLevel()) {
        case 0:
            level = "0";
            break;
        case 10:
            level = "10";
            break;
        case 20:
            level = "20";
            break;
        case 30:
            level = "30";
            break;
        case 70:
            level = "70";
            break;
        default:
            level = "UNKNOWN";
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(192, this, "getLogLevel", 20, 101, level);
        return level;
    }

    /**
     * This is a setter method of verbose log function.
     * 
     * @param flg
     *        <BR>
     *        true :verbose log mode<BR>
     *        false :unverbose log mode<BR>
     */
    public void setVerboseLog(Boolean flg) {
        if (logger.INFORMATION_ENABLED)
            logger.trace(203, this, "setVerboseLog", 20, 100, new Object[] {
                    "verbose=", flg });

        logger.setVerboseLog(flg);

        if (logger.INFORMATION_ENABLED)
            logger.trace(208, this, "setVerboseLog", 20, 101);
    }

    /**
     * This is a getter method of verbose log function.
     * 
     * @return true :verbose log mode<BR>
     *         false :unverbose log mode
     * @see #setVerboseLog(Boolean)
     */
    public Boolean getVerboseLog() {
        if (logger.INFORMATION_ENABLED)
            logger.trace(218, this, "getVerboseLog", 20, 100);

        Boolean flg = logger.getVerboseLog();

        if (logger.INFORMATION_ENABLED)
            logger.trace(222, this, "getVerboseLog", 20, 101, flg);
        return flg;
    }

    /**
     * This is a setter method of stacktrace output function.
     * 
     * @param flg
     *        <BR>
     *        true :stacktrace output mode<BR>
     *        false :stacktrace unoutput mode<BR>
     */
    public void setEnableStackTrace(Boolean flg) {
        if (logger.INFORMATION_ENABLED)
            logger.trace(233, this, "setEnableStackTrace", 20, 100,
                    new Object[] { "enableStackTrace=", flg });

        logger.setEnableStackTrace(flg);

        if (logger.INFORMATION_ENABLED)
            logger.trace(238, this, "setEnableStackTrace", 20, 101);
    }

    /**
     * This is a getter method of stacktrace output function.
     * 
     * @return true :stacktrace output mode<BR>
     *         false :stacktrace unoutput mode
     * @see #setEnableStackTrace(Boolean)
     */
    public Boolean getEnableStackTrace() {
        if (logger.INFORMATION_ENABLED)
            logger.trace(248, this, "getEnableStackTrace", 20, 100);

        Boolean flg = logger.getEnableStackTrace();

        if (logger.INFORMATION_ENABLED)
            logger.trace(252, this, "getEnableStackTrace", 20, 101, flg);
        return flg;
    }

    /**
     * This is a method returning the StatisticsManager instance.<br>
     */
    public StatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

	/**
	 * The display name and application name are stored as given, with no null checks.
	 */
	public void setMBeanName(String displayName, String appName) {
		this.displayName=displayName;
		this.appName=appName;
		
	}
	
	
	public String getDisplayName() {
		return displayName;
	}

	
	public String getAppName() {
		return appName;
	}

    
    
    /**
     * This is an accessor to a jca specific MBean InvokeMethod implementation class.
     * @return {@link DBCMBeanInvokeMethodImpl}
     */
    public MBeanInvokeMethod getMBeanInvokeMethod() {
    	// The invoke-method object is created lazily on first request without synchronization, so
    	// concurrent first calls may each create one. Every instance shares this factory's
    	// statistics manager.
    	if( mbeanInvokeMethod == null )
    		mbeanInvokeMethod = new DBCMBeanInvokeMethodImpl( this.statisticsManager );
    	return mbeanInvokeMethod;
    }    
    
}
