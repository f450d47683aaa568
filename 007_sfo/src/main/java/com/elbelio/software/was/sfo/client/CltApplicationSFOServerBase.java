package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

/**
 * The CltApplicationSFOServerBase class is to indicate base class of
 * the classes of Application-specific SFO Server.
 */
public abstract class CltApplicationSFOServerBase implements
        CltApplicationSFOServer {

    /**
     * Indicates that SFO Server is able to communicate.
     */
    public static final int SFOSERVER_STATUS_ALIVE = 0;

    /**
     * Indicates that SFO Server is unable to communicate because
     * SFO Server or Naming Service is stopped.
     */
    public static final int SFOSERVER_STATUS_DOWN = 1;

    /**
     * Indicates that SFO Server is unable to communicate for
     * the following reasons:
     *   - IIOP communication error
     *   - Abnormal termination of the server
     *   - Request timed out
     */
    public static final int SFOSERVER_STATUS_ERROR = 2;

    // Holds SFO Server configuration.
    protected SFOServerConfig sfoServerConfig = null;

    // Holds SFO Server name.
    protected String sfoServerName = null;

    // Holds SFO Server Status.
    protected int status = SFOSERVER_STATUS_DOWN;

    // Lock object for synchronization.
    protected Object statusSync = new Object();

    // Holds SFO manage information
    protected SFOApplicationInfo sfoApplicationInfo = null;

    // Holds J2EE server information
    protected J2EEServerInfo j2eeServerInfo = null;

    /**
     * Sets SFO Server name and obtains configuration information
     * by specifying an SFO Server name.
     *
     * @param sfoServerName SFO Server name
     */
    public void setSFOServerName(String sfoServerName) {
        // The name is stored before the lookup, so if getSFOServerConfig throws for an
        // unconfigured name, sfoServerName is already changed while sfoServerConfig keeps its
        // previous value.
        this.sfoServerName = sfoServerName;
        // The first call builds the configuration singleton, which throws IllegalArgumentException
        // when the system properties are missing or invalid.
        CltSFOConfig sfoConfig = CltSFOConfig.getInstance();
        this.sfoServerConfig =
            sfoConfig.getSFOServerConfig(this.sfoServerName);
    }

    /**
     * Sets J2EE Server information.
     *
     * @param j2eeServerInfo J2EEServerInfo instance
     */
    public void setJ2EEServerInfo(J2EEServerInfo j2eeServerInfo) {
        this.j2eeServerInfo = j2eeServerInfo;
    }

    /**
     * Sets SFO application information.
     *
     * @param sfoApplicationInfo SFOApplicationInfo instance
     */
    public void setSFOApplicationInfo(SFOApplicationInfo sfoApplicationInfo) {
        this.sfoApplicationInfo = sfoApplicationInfo;
    }

    /**
     * Returns SFO Server name.
     *
     * @return SFO Server name
     */
    public String getSFOServerName() {
        return sfoServerName;
    }

    /**
     * Returns SFO application information.
     *
     * @return SFO application information
     */
    public SFOApplicationInfo getSFOApplicationInfo() {
        return sfoApplicationInfo;
    }

    /**
     * Sets status of SFO Server.
     *
     * @param status Status value of SFO Server
     */
    protected void setStatus(int status) {
        // Status is read and written only under statusSync so that status checks from other
        // threads see the latest value.
        synchronized (statusSync) {
            this.status = status;
        }
    }

    /**
     * Retrieves the status of SFO Server.
     *
     * @return Status value of SFO Server
     */
    public int getStatus() {
        synchronized (statusSync) {
            return status;
        }
    }

    /**
     * Returns true if status of SFO Server is alive.
     *
     * @return boolean Value that indicates whether status of
     * SFO Server is alive
     */
    public boolean isAlive() {
        // Only SFOSERVER_STATUS_ALIVE counts as alive; both DOWN and ERROR return false.
        synchronized (statusSync) {
            return status == SFOSERVER_STATUS_ALIVE;
        }
    }

}

/*
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * c-file-offsets:((innamespace . 0))
 * c-file-style: "jde"
 * End:
 */
