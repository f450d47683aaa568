/*
 * Makes the connector for one SFO server: each call builds a new ConfirmationSFOServerConnector
 * from the given name, application, settings, J2EE server and message arguments.
 */
package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

/**
 * Makes the connector that CltApplicationEJBSFOServer connects to its SFO server with.
 */
public final class SFOServerConnectorFactory {

    /**
     * The class has only a static method, so no instance is made.
     */
    private SFOServerConnectorFactory() {
    }

    public static SFOServerConnector getSFOServerConnector(
            String sfoServerName,
            SFOApplicationInfo sfoApplicationInfo,
            SFOServerConfig sfoServerConfig,
            J2EEServerInfo j2eeServerInfo,
            String[] sfoInformation) {
        return new ConfirmationSFOServerConnector(sfoServerName, sfoApplicationInfo,
                sfoServerConfig, j2eeServerInfo, sfoInformation);
    }
}
