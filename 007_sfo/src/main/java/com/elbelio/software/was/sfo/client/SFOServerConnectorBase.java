package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.server.SFOApplicationSFSBProxy;
import com.elbelio.software.was.sfo.server.SFOServerSLSBProxy;

/**
 * Holds what every SFOServerConnector shares: the settings it connects with, the beans of the SFO
 * server it is connected to, the health check and the disconnection. Subclasses look the server up
 * and negotiate.
 */
public abstract class SFOServerConnectorBase implements SFOServerConnector {

    /**
     * 障害情報出力用オブジェクト
     */
    protected static Logger logger = Logger.getLogger("FailOver");

    /**
     * Set once by the constructor; only the three proxies below change, with connect, negotiate
     * and disconnect.
     */
    protected String sfoServerName = null;
    protected SFOApplicationInfo sfoApplicationInfo = null;
    protected SFOServerConfig sfoServerConfig = null;
    protected J2EEServerInfo j2eeServerInfo = null;
    // message arguments: J2EE application name, context root, SFO server name, naming host
    protected String[] sfoInformation = null;
    protected String applicationName = null;

    // application bean of the SFO server (set by connect)
    protected SFOApplicationSFSBProxy sfoAppServer = null;
    // session beans of the SFO server (set by negotiate)
    protected SFOServerSLSBProxy sfoServerSLSBProxy = null;
    protected SFOServerSLSBProxy sfoServerSLSBProxyForLock = null;

    protected SFOServerConnectorBase(
            String sfoServerName,
            SFOApplicationInfo sfoApplicationInfo,
            SFOServerConfig sfoServerConfig,
            J2EEServerInfo j2eeServerInfo,
            String[] sfoInformation) {
        this.sfoServerName = sfoServerName;
        this.sfoApplicationInfo = sfoApplicationInfo;
        this.sfoServerConfig = sfoServerConfig;
        this.j2eeServerInfo = j2eeServerInfo;
        this.sfoInformation = sfoInformation;
        // sfoApplicationInfo must not be null, since its application name is read here.
        this.applicationName = sfoApplicationInfo.getApplicationName();
    }

    /**
     * Outputs a message with the SFO information as its arguments, and the exception to the log.
     */
    protected void outputLog(long severity, String messageId, String logId, Throwable e) {
        // The message takes the SFO information as its arguments; the exception goes into a
        // separate record under logId.
        logger.message(severity, messageId, sfoInformation);
        logger.log(severity, logId, e);
    }

    public boolean checkSFOServer() {
        // Read once into a local, so a concurrent disconnect clearing the field cannot break the
        // null check and the call.
        SFOApplicationSFSBProxy server = sfoAppServer;
        if (server == null) {
            return false;
        }
        try {
            server.alive();
            return true;
        } catch (Throwable e) {
            logger.log(1L, "KDJE80701-E", e);
            return false;
        }
    }

    public void disconnect(boolean started) {
        SFOApplicationSFSBProxy server = sfoAppServer;
        // Fields are cleared before the remote calls, so the connector counts as disconnected even
        // if stop or remove fails.
        sfoAppServer = null;
        sfoServerSLSBProxy = null;
        sfoServerSLSBProxyForLock = null;
        // Disconnecting twice, or without connecting, makes no remote call.
        if (server == null) {
            return;
        }
        try {
            // If stop throws, remove is not called; the failure is only logged.
            if (started) {
                server.stop();
            }
            server.remove();
        } catch (Throwable e) {
            logger.log(1L, "KDJE80701-E", e);
        }
    }

    public SFOServerSLSBProxy getSfoServerSLSBProxy() {
        return sfoServerSLSBProxy;
    }

    public SFOServerSLSBProxy getSfoServerSLSBProxyForLock() {
        return sfoServerSLSBProxyForLock;
    }
}
