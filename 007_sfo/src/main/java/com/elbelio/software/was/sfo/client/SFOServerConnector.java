package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;
import com.elbelio.software.was.sfo.server.SFOServerSLSBProxy;

import java.rmi.RemoteException;

/**
 * The connection of one application to one SFO server, as used by CltApplicationEJBSFOServer:
 * connect, negotiate, check by a health check, and disconnect. Made by SFOServerConnectorFactory.
 */
public interface SFOServerConnector {

    /**
     * Looks the SFO server up and creates its application bean.
     *
     * @param errorLogLevel 3: failures are logged as errors, 2: as information, 1: not logged
     * @return true if the SFO server was found
     */
    boolean connect(int errorLogLevel);

    /**
     * Starts the application on the connected SFO server, after which the session proxies are
     * available.
     */
    void negotiate() throws SFOServerNegotiateException, RemoteException;

    /**
     * Releases the connection; if the application was started on the server, stops it there first.
     */
    void disconnect(boolean started);

    /**
     * @return true if the connected SFO server answers
     */
    boolean checkSFOServer();

    /**
     * In SFOServerConnectorBase this is null before negotiate and again after disconnect.
     */
    SFOServerSLSBProxy getSfoServerSLSBProxy();

    /**
     * Kept apart from getSfoServerSLSBProxy; it is null in the same states.
     */
    SFOServerSLSBProxy getSfoServerSLSBProxyForLock();
}
