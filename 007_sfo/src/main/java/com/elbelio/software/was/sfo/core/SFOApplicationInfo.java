package com.elbelio.software.was.sfo.core;

import java.io.Serializable;

/**
 * Holds the settings of one application that uses global sessions. equals and getCompareString
 * report differences between two copies.
 */
public class SFOApplicationInfo implements Serializable {

    /**
     * These are the values for applicationType.
     */
    public static final int SFO_APPLICATION_TYPE_WEB = 1;
    public static final int SFO_APPLICATION_TYPE_SFSB = 2;

    protected String j2eeApplicationName = null;
    protected int applicationType = 0;
    protected String applicationName = null;
    protected int lockTimeout = 0;
    protected int connectionTimeout = 0;
    protected int maxInactiveInterval = 0;
    protected int maxGSessionInfoSize = 0;
    protected int maxGSessions = 0;
    protected String sfoClientId = null;


    /**
     * Values are stored as given, with no range or null checks.
     */
    public SFOApplicationInfo(String sfoClientId, int applicationType,
						String applicationName, String j2eeApplicationName,
	                    int lockTimeout, int connectionTimeout,
	                    int maxInactiveInterval, int maxGSessionInfoSize,
	                    int maxGSessions) {
        this.sfoClientId = sfoClientId;
        this.applicationType = applicationType;
        this.applicationName = applicationName;
        this.j2eeApplicationName = j2eeApplicationName;
        this.lockTimeout = lockTimeout;
        this.connectionTimeout = connectionTimeout;
        this.maxInactiveInterval = maxInactiveInterval;
        this.maxGSessionInfoSize = maxGSessionInfoSize;
        this.maxGSessions = maxGSessions;
    }

    /** 
     * Returns the SFO client id.<br>
     * 
     * @return the SFO client id of the SFOApplicationInfo object
     *
     */
    public String getSFOClientId() {
        return this.sfoClientId;
    }

    /** 
     * Returns the application name.<br>
     * 
     * @return the application name (context root) of the SFOApplicationInfo object
     *
     */
    public String getApplicationName() {
        return this.applicationName;
    }

    /** 
     * Returns the application type.<br>
     * 
     * @return the application type of the SFOApplicationInfo object
     *                 Describes one of the specific integer constants for the application types.
     *
     * @see    #SFO_APPLICATION_TYPE_WEB, #SFO_APPLICATION_TYPE_SFSB
     */
    public int getApplicationType() {
        return this.applicationType;
    }


    /** 
     * Get global session lock timeout.<BR>
     * 
     * @return the global session lock timeout<BR>
     */
    public int getGSessionLockTimeout() {
        return this.lockTimeout;
    }

    /** 
     * Gets the connection timeout.<BR>
     * 
     * @return time out for the connection to the server <BR>
     */
    public int getConnectionTimeout() {
        return this.connectionTimeout;
    }

    /** 
     * Returns the J2EE application name of this J2EE application.<br>
     * 
     * @return the J2EE application name of the SFOApplicationInfo object
     *
     */
    public String getJ2EEApplicationName() {
        return this.j2eeApplicationName;
    }

    /** 
     * Returns the maximum time that the global session is retained between client accesses.<br>
     *
     * @return the maximum inactive interval of the global session
     *
     */
    public int getMaxInactiveInterval() {
        return this.maxInactiveInterval;
    }

    /** 
     * Returns the maximum data length that can be retained in the global session.<br>
     *
     * @return the maximum data length that can be retained in the global session
     *
     */
    public int getMaxGSessionInfoSize() {
        return this.maxGSessionInfoSize;
    }

    /** 
     * Returns the maximum number of global sessions which can be created by this application.<br>
     *
     * @return the maximum number of global sessions which can be created by this application
     *
     */
    public int getMaxGSessions() {
        return this.maxGSessions;
    }

    /**
     * appInfo must be non-null, and this object's applicationName and j2eeApplicationName must be
     * non-null. This overloads Object.equals rather than overriding it, so it runs only when the
     * argument's static type is SFOApplicationInfo.
     */
    public boolean equals(SFOApplicationInfo appInfo) {
	String applicationName = appInfo.applicationName;
        String j2eeApplicationName = appInfo.j2eeApplicationName;
        int applicationType = appInfo.applicationType;
        int lockTimeout = appInfo.lockTimeout;
        int maxInactiveInterval = appInfo.maxInactiveInterval;
        int maxGSessionInfoSize = appInfo.maxGSessionInfoSize;
        int maxGSessions = appInfo.maxGSessions;

        // connectionTimeout and sfoClientId are not compared.

        if (this.applicationName.equals(applicationName) &&
            this.applicationType == applicationType &&
            this.lockTimeout == lockTimeout &&
            this.j2eeApplicationName.equals(j2eeApplicationName) &&
            this.maxInactiveInterval == maxInactiveInterval &&
            this.maxGSessionInfoSize == maxGSessionInfoSize &&
            this.maxGSessions == maxGSessions) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Returns the string about the difference of the SFOApplicationInfo object.
     *
     * @param appInfo
     * A SFOApplicationInfo object which compares with self object.
     * 
     * @return
     * A difference string as the difference of the SFOApplicationInfo object.
     */
    public String getCompareString(SFOApplicationInfo appInfo) {
        // Lists only the settings that differ, showing appInfo's values as "name = value" joined
        // by ", ". For example, with max sessions 100 here, 200 in appInfo and all else equal, the
        // result is "max sessions = 200". The result is an empty string when nothing differs.
        StringBuffer buff = new StringBuffer(4096);
        String delimter = ", ";
        // This is the length of the delimiter ", ", which is trimmed from the end below.
        int len = 2;

        if ( ! this.j2eeApplicationName.equals(appInfo.j2eeApplicationName) ) {
            buff.append("J2EE application = ").append(appInfo.j2eeApplicationName).append(delimter);
        }
        // The context root is checked only when this object is a web application, although equals
        // compares applicationName for every type.
        if ( this.applicationType == SFO_APPLICATION_TYPE_WEB &&
             ! this.applicationName.equals(appInfo.applicationName) ) {
            buff.append("context root = ").append(appInfo.applicationName).append(delimter);
        }
        if ( this.maxGSessions != appInfo.maxGSessions ) {
            buff.append("max sessions = ").append(appInfo.maxGSessions).append(delimter);
        }
        if ( this.maxGSessionInfoSize != appInfo.maxGSessionInfoSize ) {
            buff.append("max session info size = ").append(appInfo.maxGSessionInfoSize).append(delimter);
        }
        if ( this.maxInactiveInterval != appInfo.maxInactiveInterval ) {
            buff.append("max inactive interval = ").append(appInfo.maxInactiveInterval).append(delimter);
        }
        if ( this.lockTimeout != appInfo.lockTimeout ) {
            buff.append("lock timeout = ").append(appInfo.lockTimeout).append(delimter);
        }

        // Drop the trailing delimiter.
        int pos = buff.length();
        // Nothing is deleted when no entry was appended, so an empty result stays empty.
        if ( pos > len ) {
            buff.delete(pos-len, pos);
        }

        return buff.toString();
    }

}
