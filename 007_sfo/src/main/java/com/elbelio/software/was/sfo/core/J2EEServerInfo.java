/*
 * A serializable record describing one J2EE server: three identity values given at construction,
 * JVM and OS system properties read by the constructor, and an optional container string set
 * afterwards. equals compares only the three identity values, while toString renders every field.
 * None of the fields is transient, so a deserialized copy keeps the system properties of the JVM
 * that created it.
 */
package com.elbelio.software.was.sfo.core;

import java.io.Serializable;

public class J2EEServerInfo implements Serializable {

    protected String httpServerId = null;
    protected String ipAddress = null;
    protected String j2EEServerName = null;
    protected String containerInfo = null;
    protected String javaVmVendor = null;   // Attribute of the system properties that are contained in this class.
    protected String javaVmName = null;
    protected String javaVmVersion = null;
    protected String osName = null;
    protected String osVersion = null;

    /**
     * Reads the system properties last, so they describe the JVM that built the object.
     */
    public J2EEServerInfo(String httpServerId, String ipAddress,
		       			  String j2EEServerName) {
        this.httpServerId = httpServerId;
        this.ipAddress = ipAddress;
        this.j2EEServerName = j2EEServerName;
        setupSystemInfo();
    }

    // Sets the system properties.
    private void setupSystemInfo() {
        // System.getProperty returns null for an unset property, and that null is stored as it is.
        this.javaVmVendor = System.getProperty("java.vm.vendor");
        this.javaVmName = System.getProperty("java.vm.name");
        this.javaVmVersion = System.getProperty("java.vm.version");
        this.osName = System.getProperty("os.name");
        this.osVersion = System.getProperty("os.version");
    }

    /** 
     * Specifies the container information.<br>
     *  
     * @param containerInfo the container information
     */
    public void setContainerInfo(String containerInfo) {
        // containerInfo stays null until this is called, and toString prints it as null.
        this.containerInfo = containerInfo;
    }

    public String getHttpServerId() {
        return this.httpServerId;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }
    
    public String getJ2EEServerName() {
    	return this.j2EEServerName;
    }

    // Compares the HTTP server id, IP address and J2EE server name.
    public boolean equals(J2EEServerInfo j2eeServerInfo) {
        // A null argument throws NullPointerException here. A null identity field on this object
        // throws at the comparison below, while null fields in the argument only give false.
        String httpServerId = j2eeServerInfo.httpServerId;
        String ipAddress = j2eeServerInfo.ipAddress;
        String j2EEServerName = j2eeServerInfo.j2EEServerName;

        // String.equals is case-sensitive, and containerInfo and the system properties play no
        // part in the result.
        if (this.httpServerId.equals(httpServerId) &&
            this.ipAddress.equals(ipAddress) &&
            this.j2EEServerName.equals(j2EEServerName)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Returns a string that represents the object.<BR>
     * 
     * @return a string which represents the object<BR>
     */
    @Override
    public String toString() {
        // 512 is only the starting capacity, since the buffer grows as needed; null fields append
        // as null.
        StringBuffer buff = new StringBuffer(512);
        buff.append("J2EE server name = ").append(this.j2EEServerName);
        buff.append(", http server id = ").append(this.httpServerId);
        buff.append(", IP address = ").append(this.ipAddress);
        buff.append(", container info = ").append(this.containerInfo);
        buff.append(", java.vm.vendor = ").append(this.javaVmVendor);
        buff.append(", java.vm.name = ").append(this.javaVmName);
        buff.append(", java.vm.version = ").append(this.javaVmVersion);
        buff.append(", os.name = ").append(this.osName);
        buff.append(", os.version = ").append(this.osVersion);
        return buff.toString();
    }

}
