/*
 * Connects a web application's client to an SFO server, reached through a CORBA naming service,
 * and negotiates with it. connect looks up the server's extended home interface, creates the
 * remote bean and keeps two references to it with different request timeouts; negotiate then
 * checks the server's functions, calls start and keeps two timeout-wrapped proxies to the
 * resulting session bean. The hasEnoughFunctions flag set during lookup is read by negotiate, so
 * connect must run first. Negotiation failures disconnect without a flag and rethrow the
 * exception.
 */
package com.elbelio.software.was.sfo.client;

import com.elbelio.software.ejb.ejbclient.RequestTimeoutConfig;
import com.elbelio.software.ejb.ejbclient.RequestTimeoutConfigFactory;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.server.SFOApplicationSFSBProxy;
import com.elbelio.software.was.sfo.server.SFOApplicationSFSBProxyEx;
import com.elbelio.software.was.sfo.server.SFOApplicationSFSBProxyHome;
import com.elbelio.software.was.sfo.server.SFOApplicationSFSBProxyHomeEx;
import com.elbelio.software.was.sfo.server.SFOServerSLSBProxy;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The ConfirmationSFOServerConnector class is to
 * connect with SFO Server to confirm the existence of SFO Server.
 */
public final class ConfirmationSFOServerConnector extends SFOServerConnectorBase {
    // Indicate whether SFO Server has enough functions
    private boolean hasEnoughFunctions = true;

    // to hold SFO Server (for start) instance
    private SFOApplicationSFSBProxyEx sfoAppServerForStartEx = null;

    /**
     * Constructor
     * <br><br>
     * @param sfoServerName SFOServer name connecting
     * @param sfoApplicationInfo SFO application information
     * @param sfoServerConfig SFOServerConfig instance
     * @param j2eeServerInfo J2EEServerInfo instance
     * @param sfoInformation sfoInformation to nego failure message
     */
    public ConfirmationSFOServerConnector(
            String sfoServerName,
            SFOApplicationInfo sfoApplicationInfo,
            SFOServerConfig sfoServerConfig,
            J2EEServerInfo j2eeServerInfo,
            String[] sfoInformation) {
        // Only the base class stores the connection parameters; this class adds no setup of its
        // own.
        super(sfoServerName, sfoApplicationInfo, sfoServerConfig, j2eeServerInfo, sfoInformation);
    }

    // lookup SFO Server; returns null if the server lacks the extended home interface
    private SFOApplicationSFSBProxyHomeEx lookup(
            InitialContext ic,
            RequestTimeoutConfig requestTimeOutConfig,
            int errorLogLevel)
            throws NamingException {
        SFOApplicationSFSBProxyHomeEx appSFOServerHome = null;
        Object obj = null;
        try {
            // The corbaname URL combines the configured naming host, in host:port form, with the
            // fixed bean path.
            obj = ic.lookup("corbaname::" + sfoServerConfig.getNamingHost()
                        + "#CC/SFO/SFOApplicationSFSBProxy");
            SFOApplicationSFSBProxyHomeEx sfoServerHome =
                (SFOApplicationSFSBProxyHomeEx) PortableRemoteObject.narrow(obj, SFOApplicationSFSBProxyHomeEx.class);
            // Reset here because the same connector may look up again after a failed create in
            // connect.
            hasEnoughFunctions = true;
            appSFOServerHome = (SFOApplicationSFSBProxyHomeEx)
                requestTimeOutConfig.setRequestTimeout(sfoServerHome,
                    sfoServerConfig.getConnectionTimeout());
        } catch (ClassCastException cce) {
            // The object is not the extended home, so it is narrowed to the plain home; the result
            // is unused, and a second ClassCastException here propagates unlogged to the caller.
            // The flag makes negotiate refuse later, and null is returned.
            SFOApplicationSFSBProxyHome tmpSFOServerHome =
                (SFOApplicationSFSBProxyHome) PortableRemoteObject.narrow(obj, SFOApplicationSFSBProxyHome.class);
            hasEnoughFunctions = false;
        } catch (NamingException ne) {
            // Level 3 logs at level 1L and level 2 at level 4L; any other level logs nothing but
            // still rethrows.
            if (errorLogLevel == 3) {
                outputLog (1L,
                        "KDJE34239-E",
                        "KDJE80702-E",
                        ne);
            } else if (errorLogLevel == 2) {
                outputLog (4L,
                        "KDJE34247-E",
                        "KDJE80724-E",
                        ne);
            }
            // Rethrown so connect returns false through its NamingException handler without
            // logging a second time.
            throw ne;
        }
        // Null only when the ClassCastException branch ran.
        return appSFOServerHome;
    }

    /**
     * Establishes contact with SFO Server
     * and returns the instance of remote interface of the Server.
     * <br><br>
     * @param errorLogLevel
     * @return boolean<br>true: SFO Server is found.<br>
     *                 false: SFO server is not found.<br>
     */
    public boolean connect(int errorLogLevel) {
        try {
            InitialContext ic = new InitialContext();
            RequestTimeoutConfig requestTimeOutConfig =
                RequestTimeoutConfigFactory.getRequestTimeoutConfig();

            SFOApplicationSFSBProxyHomeEx appSFOServerHome
                = lookup(ic, requestTimeOutConfig, errorLogLevel);
            // A null home means the server was found but lacks the extended interface; it still
            // counts as found, and negotiate rejects it through hasEnoughFunctions.
            if (appSFOServerHome == null) {
                return true;
            }
            SFOApplicationSFSBProxyEx normalSFOAppServer = null;
            try {
                normalSFOAppServer = appSFOServerHome.create();
            } catch (NoSuchObjectException ex) {
                logger.log (1L, "KDJE80734-W", ex);
                // Looks up again and retries create once; if the retry throws, the outer handlers
                // deal with it and no further attempt is made.
                appSFOServerHome
                    = lookup(ic, requestTimeOutConfig, errorLogLevel);
                if (appSFOServerHome == null) {
                    return false;
                }
                normalSFOAppServer = appSFOServerHome.create();
            } catch (RemoteException ex) {
                logger.log (1L, "KDJE80736-W", ex);
                appSFOServerHome
                    = lookup(ic, requestTimeOutConfig, errorLogLevel);
                if (appSFOServerHome == null) {
                    return false;
                }
                normalSFOAppServer = appSFOServerHome.create();
            }
            // The same bean is wrapped twice: this copy uses the negotiation timeout and serves
            // only getSFOServerInfo and start in negotiate.
            sfoAppServerForStartEx = (SFOApplicationSFSBProxyEx)
                requestTimeOutConfig.setRequestTimeout(
                    normalSFOAppServer,
                    sfoServerConfig.getNegotiateTimeout());
            // This copy, stored in the inherited field, uses the shorter-purpose connection
            // timeout for ordinary calls.
            sfoAppServer = (SFOApplicationSFSBProxy)
                requestTimeOutConfig.setRequestTimeout(
                    normalSFOAppServer,
                    sfoServerConfig.getConnectionTimeout());
        } catch (CreateException e) {
            // A create failure is logged only when information logging is enabled.
            if (logger.isInformationCmpEnabled()) {
                logger.log (4L, "KDJE80735-E", e);
            }
            return false;
        } catch (NamingException e) {
            // InitialContext failures also land here and are not logged, unlike lookup failures.
            return false;
        } catch (RemoteException e) {
            if (errorLogLevel == 3) {
                outputLog (
                    1L,
                    "KDJE34222-E",
                    "KDJE80721-E",
                    e);
            } else if (errorLogLevel == 2) {
                outputLog (
                    4L,
                    "KDJE34248-E",
                    "KDJE80725-E",
                    e);
            }
            return false;
        } catch (Throwable e) {
            // Any other error, including a ClassCastException from lookup, is turned into a false
            // result after logging by level.
            if (errorLogLevel == 3) {
                outputLog (
                    1L,
                    "KDJE34245-E",
                    "KDJE80722-E",
                    e);
            } else if (errorLogLevel == 2) {
                outputLog (
                    4L,
                    "KDJE34249-E",
                    "KDJE80726-E",
                    e);
            }
            return false;
        }
        return true;
    }

    /**
     * Issues generalized session information using application server information.
     *
     * @exception SFOServerNegotiateException
     *                               SFO-specific Negotiate problem occurred.
     * @exception RemoteException    RemoteException reported from
     *                               EJB container of SFO server.
     */
    public void negotiate()
            throws SFOServerNegotiateException, RemoteException {

        SFOApplicationInfo sfoAppInfoForNegotiate = null;

        try {
            // Set false by lookup when the server lacks the extended home; the message and
            // exception are also handled by the catch below.
            if (hasEnoughFunctions == false) {
                logger.message(1L,
                        "KDJE34254-E",
                        new String[] { sfoApplicationInfo.getJ2EEApplicationName(),
                        applicationName, sfoServerName, sfoServerConfig.getNamingHost() });
                throw new SFOServerNegotiateException("SFO server does not support a necessary function.");
            }
            SFOServerInfo serverInfo = sfoAppServerForStartEx.getSFOServerInfo(j2eeServerInfo);

            // Every function the application requires must be reported by the server before start
            // is called.
            if (!checkSFOServerFunction(serverInfo)) {
                logger.message(1L,
                        "KDJE34254-E",
                        new String[] { sfoApplicationInfo.getJ2EEApplicationName(),
                        applicationName, sfoServerName, sfoServerConfig.getNamingHost() });
                throw new SFOServerNegotiateException("SFO server does not support a necessary function.");
            }

            // A server that accepts serializable session information gets the full application
            // info; otherwise it is sent the older WebSFOApplicationInfoEx form taken from the Ex2
            // object, which requires sfoApplicationInfo to be an Ex2.
            if (serverInfo.isSupportFunction("FUNC_GSINFO_TYPE_SERIALIZABLE_ENABLE")) {
                sfoAppInfoForNegotiate = sfoApplicationInfo;
            } else {
                sfoAppInfoForNegotiate =
                    ((WebSFOApplicationInfoEx2)sfoApplicationInfo).getWebSFOApplicationInfoEx();
            }

            // start uses the negotiation-timeout reference set in connect.
            SFOServerSLSBProxy nomalProxy =
                sfoAppServerForStartEx.start(
                    sfoAppInfoForNegotiate,
                    j2eeServerInfo);
            RequestTimeoutConfig requestTimeOutConfig =
                RequestTimeoutConfigFactory.getRequestTimeoutConfig();
            sfoServerSLSBProxy = (SFOServerSLSBProxy)
                requestTimeOutConfig.setRequestTimeout(
                    nomalProxy,
                    sfoServerConfig.getConnectionTimeout());
            // The lock proxy's timeout is the connection timeout plus the session lock timeout, so
            // a call waiting for a lock is not cut off early; for example 30 and 60 give 90.
            sfoServerSLSBProxyForLock = (SFOServerSLSBProxy)
                requestTimeOutConfig.setRequestTimeout(
                    nomalProxy,
                    sfoApplicationInfo.getConnectionTimeout()
                        + sfoApplicationInfo.getGSessionLockTimeout());
        } catch (SFOServerNegotiateException e) {
            // The server reports whether the negotiation failed because the HTTP server ID was
            // already in use; the ID is logged.
            if (e.getUsedServerId()){
                logger.message (1L,
                        "KDJE34246-E",
                        new String[] { sfoApplicationInfo.getJ2EEApplicationName(),
                        applicationName, sfoServerName, sfoServerConfig.getNamingHost(),
                        j2eeServerInfo.getHttpServerId() });
            }
            // When the server sends back its own application info, it is upgraded to Ex2 if needed
            // so equals can compare it with the local Ex2 object field for field.
            SFOApplicationInfo serverSFOApplicationInfo =
                e.getSFOApplicationInfo();
            if (serverSFOApplicationInfo != null) {
                if (!(serverSFOApplicationInfo instanceof
                    WebSFOApplicationInfoEx2)) {
                    serverSFOApplicationInfo = new WebSFOApplicationInfoEx2(
                        (WebSFOApplicationInfoEx)serverSFOApplicationInfo);
                }
                // Only a mismatch is logged, with getCompareString describing the differing
                // settings.
                if (!serverSFOApplicationInfo.equals(sfoApplicationInfo)) {
                    logger.message (1L,
                            "KDJE34207-E",
                            new String[] { sfoApplicationInfo.getJ2EEApplicationName(),
                            applicationName, sfoServerName, sfoServerConfig.getNamingHost(),
                            sfoApplicationInfo.getCompareString(serverSFOApplicationInfo)});
                }
            }
            logger.log (1L, "KDJE80733-E", e);
            // Both exception paths drop the connection before rethrowing, so the connector must
            // reconnect before negotiating again.
            disconnect(false);
            throw e;
        } catch (RemoteException e) {
            logger.message (1L,
                    "KDJE34222-E",
                    sfoInformation);
            logger.log (1L, "KDJE80723-E", e);
            disconnect(false);
            throw e;
        }
    }

    /**
     * Checks whether SFO Server can support necessary function.<br><br>
     * If returns false, throws SFOServerNegotiateException.<br><br>
     *
     * @param  sfoServerInfo SFO Server information
     * @return boolean       Returns true if the server can support
     *                       necessary functions. If the server cannot
     *                       support necessary functions, returns false
     */
    private boolean checkSFOServerFunction( SFOServerInfo sfoServerInfo) {

        // Assumes sfoApplicationInfo is a WebSFOApplicationInfoEx; the list names the server
        // functions the application needs.
        String[] functions =
            ((WebSFOApplicationInfoEx)sfoApplicationInfo).
            getNecessaryFunctions();
        // No required functions means any server passes.
        if (functions == null || functions.length == 0) {
            return true;
        }

        int length = functions.length;

        // Stops at the first unsupported name; for example, with functions {"A", "B"} and a server
        // supporting only "A", the loop returns false at i = 1.
        for (int i = 0; i < length; i++) {
            if (!sfoServerInfo.isSupportFunction(functions[i])) {
                return false;
            }
        }

        return true;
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
