package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.ext.jndi.ProviderUrl;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.rmi.jrmp.RMIJrmpInformationManager;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.net.MalformedURLException;

import javax.naming.Context;

/**
 * The class for consistency check about provider URL
 *
 */
public final class ProviderUrlManager {

    private static final String EMPTY                     = "";
    private static final String PREFIX_RMI_JRMP           = "rmi://";
    private static final String PREFIX_CORBANAME          = "corbaname::";
    private static final String PREFIX_IIOPLOC            = "iioploc://";
    private static final String PREFIX_IIOPNAME           = "iiopname://";
    private static final String DEFAULT_HOST              = "localhost";
    private static final int    DEFAULT_RMI_JRMP_PORT     = 23152;
    private static final String DEFAULT_NAMING_SERVICE_PORT = "900";
    private static final char   SYMBOL_SLANT              = '/';
    private static final char   SYMBOL_COLON              = ':';
    private static final String ERROR_INVALID_HOST        = "Invalid Host : ";
    private static final String ERROR_INVALID_PORT        = "Invalid Port : ";
    private static final String ERROR_NONNUMERIC_PORT     = "Non-numeric Port : ";
    private static final int    MIN_PORT_RANGE            = 1;
    private static final int    MAX_PORT_RANGE            = 65535;
    private static final String KEY_REGISTRY_HOST         = "ejbserver.rmi.naming.host";
    private static final String KEY_REGISTRY_PORT         = "ejbserver.rmi.naming.port";
    private static final String KEY_NAMING_PROTOCOL       = "ejbserver.naming.protocol";
    private static final String KEY_NAMING_HOST           = "ejbserver.naming.host";
    private static final String KEY_NAMING_PORT           = "ejbserver.naming.port";

    // RMI-JRMP parameters
    private String              registryHost              = DEFAULT_HOST;
    private int                 registryPort              = DEFAULT_RMI_JRMP_PORT;

    // Naming service parameters
    private String              namingServiceHost         = DEFAULT_HOST;
    /**
     * Kept as a string because it is passed through unparsed and returned as is by
     * getNamingServicePort.
     */
    private String              namingServicePort         = DEFAULT_NAMING_SERVICE_PORT;

    // <code>true</code> if protocol is RMI-JRMP,
    // otherwise <code>false</code>
    private boolean             isRmiJrmp                 = false;

    // Logger object
    private static Logger maintenancelogger = null;

    private static ProviderUrlManager instance = null;

    private ProviderUrlManager() {}

    /**
     * Lazily creates the single shared instance; synchronized so that the protocol check, the
     * logger lookup and the NoORB setup run once.
     */
    public static synchronized ProviderUrlManager getInstance() {
        if (instance == null) {
            instance = new ProviderUrlManager();
            // protocol kind 2 denotes RMI-JRMP
            instance.isRmiJrmp =
            ProductInfo.getProtocolKind() == 2;
            // The logger is static but is only assigned here, so the log helpers rely on
            // getInstance having been called first.
            maintenancelogger = EJBLog.getInstance("Error");
            // initialize NoORB mode when RMI-JRMP
            CORBAUtil.initNoORBMode(instance.isRmiJrmp);
        }
        return instance;
    }

    /**
     * Load and check provider URL from system property.
     *
     * @throws ArgumentException
     *             if an error has occurred
     */
    public void loadDefault() throws ArgumentException {
        if (isRmiJrmp) {
            // load RMI-JRMP parameter from system property
            registryHost = System.getProperty(KEY_REGISTRY_HOST);
            // An unset or empty host property is rejected rather than falling back to
            // DEFAULT_HOST.
            if (registryHost == null || EMPTY.equals(registryHost))
                throw new ArgumentException("KDJE37212-E", new Object[] {
                    ERROR_INVALID_HOST + registryHost});

            // Declared outside the try so the non-numeric message can still show the raw property
            // value.
            String port = null;
            try {
                port = System.getProperty(KEY_REGISTRY_PORT);
                if (port == null || EMPTY.equals(port))
                    throw new ArgumentException("KDJE37212-E", new Object[] {
                            ERROR_INVALID_PORT + port});
                // A value such as "23152" parses; "abc" or "99999999999" throws
                // NumberFormatException, which the catch turns into the non-numeric error.
                registryPort = Integer.parseInt(port);
                // Only 1 to 65535 is accepted, so "0" and "65536" fail with the invalid port
                // message.
                if (MIN_PORT_RANGE > registryPort
                        || MAX_PORT_RANGE < registryPort)
                    throw new ArgumentException("KDJE37212-E", new Object[] {
                            ERROR_INVALID_PORT + port});
            } catch (NumberFormatException e1) {
                throw new ArgumentException("KDJE37212-E", new Object[] {
                        ERROR_NONNUMERIC_PORT + port});
            }
            // Logged after validation and before the values reach RMIJrmpInformationManager, so
            // only accepted settings are recorded.
            logKDJE17012I();

            // set host name and port number to
            // RMIJrmpInformationManager object used by RMI-JRMP
            RMIJrmpInformationManager.setRMIRegistryHost(registryHost);
            RMIJrmpInformationManager.setRMIRegistryPort(registryPort);

        } else {
            // load naming service parameter from system property
            String protocol = System.getProperty(KEY_NAMING_PROTOCOL);
            // These fields are overwritten even if createProviderUrl then fails, so the getters
            // may return the rejected values.
            namingServiceHost = System.getProperty(KEY_NAMING_HOST);
            namingServicePort = System.getProperty(KEY_NAMING_PORT);
            String providerUrl = null;
            try {
                // Validation of the protocol, host and port from system properties is left to
                // createProviderUrl; its MalformedURLException message becomes the error argument.
                providerUrl = ProviderUrl.createProviderUrl(protocol,
                        namingServiceHost, namingServicePort);
            } catch (MalformedURLException e1) {
                throw new ArgumentException("KDJE37212-E",
                        new Object[] { e1.getMessage() });
            }
            logKDJE17012I(providerUrl);

            // set provider URL
            if (CommandContext.isValid()) {
                CommandContext.get().setProviderURL(providerUrl);
            } else {
                System.setProperty(Context.PROVIDER_URL, providerUrl);
            }
        }
    }

    /**
     * Check provider URL from command line.
     *
     * @param providerURL
     *            provider URL given on the command line
     * @throws ArgumentException
     *             if an error has occurred
     */
    public void check(final String providerURL) throws ArgumentException {

        // Null and empty are rejected before the protocol branch, so the parse methods never see
        // them.
        if (providerURL == null || EMPTY.equals(providerURL))
            throw new ArgumentException("KDJE37212-E",
                    new Object[] { providerURL });

        if (isRmiJrmp) {
            // parse provider URL
            parseRmi(providerURL);
            logKDJE17012I(providerURL);

            // set host name and port number to
            // RMIJrmpInformationManager object used by RMI-JRMP
            RMIJrmpInformationManager.setRMIRegistryHost(registryHost);
            RMIJrmpInformationManager.setRMIRegistryPort(registryPort);

        } else {
            // parse provider URL
            parseProviderURL(providerURL);
            logKDJE17012I(providerURL);

            // set provider URL
            if (CommandContext.isValid()) {
                CommandContext.get().setProviderURL(providerURL);
            } else {
                System.setProperty(Context.PROVIDER_URL, providerURL);
            }
        }
    }

    /**
     * Check naming service from command line.
     *
     * @param providerURL
     *            provider URL given on the command line
     * @throws ArgumentException
     *             if an error has occurred
     */
    public void checkSpecifiedNameServer(final String providerURL)
            throws ArgumentException {
        if (providerURL == null || EMPTY.equals(providerURL))
            throw new ArgumentException("KDJE37212-E",
                    new Object[] { providerURL });

        // Same as check, but without the KDJE17012-I log entry.
        if (isRmiJrmp) {
            // parse provider URL
            parseRmi(providerURL);

            // set host name and port number to
            // RMIJrmpInformationManager object used by RMI-JRMP
            RMIJrmpInformationManager.setRMIRegistryHost(registryHost);
            RMIJrmpInformationManager.setRMIRegistryPort(registryPort);

        } else {
            // parse provider URL
            parseProviderURL(providerURL);

            // set provider URL
            if (CommandContext.isValid()) {
                CommandContext.get().setProviderURL(providerURL);
            } else {
                System.setProperty(Context.PROVIDER_URL, providerURL);
            }
        }
    }

    /**
     * Parse provider url for RMI-JRMP.
     *
     * @param  providerURL
     *             provider URL to parse
     * @throws ArgumentException
     *             if an error has occurred
     */
    private void parseRmi(String providerURL) throws ArgumentException {
        // get host name and port number from provider URL
        if (!providerURL.startsWith(PREFIX_RMI_JRMP)) {
            throw new ArgumentException("KDJE37212-E",
                    new Object[] { providerURL });
        }

        // default host and port when only prefix exists
        int len = providerURL.length();
        if (len == PREFIX_RMI_JRMP.length()) {
            registryHost = DEFAULT_HOST;
            registryPort = DEFAULT_RMI_JRMP_PORT;
            return;
        }

        // divide provider URL if provider URL has path after host name and port
        String palletHostPort;
        int i3 = providerURL.indexOf(SYMBOL_SLANT, PREFIX_RMI_JRMP.length());
        if (0 <= i3) {
            palletHostPort = providerURL
                    .substring(PREFIX_RMI_JRMP.length(), i3);
        } else {
            palletHostPort = providerURL.substring(PREFIX_RMI_JRMP.length());
        }

        // default host and port
        if (EMPTY.equals(palletHostPort)) {
            registryHost = DEFAULT_HOST;
            registryPort = DEFAULT_RMI_JRMP_PORT;
            return;
        }

        // get host name and port number
        // when not default host name and port number
        int i2 = palletHostPort.indexOf(SYMBOL_COLON);
        // Only the first colon splits, so "h:1:2" gives host "h" and port text "1:2", which then
        // fails as non-numeric.
        if (0 <= i2) {
            String host = palletHostPort.substring(0, i2);

            // validation check of host name
            if (EMPTY.equals(host))
                throw new ArgumentException("KDJE37212-E", new Object[] {
                        ERROR_INVALID_HOST + host});
            // The host is stored before the port is checked, so a bad port leaves the new host in
            // place.
            registryHost = host;
            String port = palletHostPort.substring(i2 + 1);

            // validation check of port number
            if (EMPTY.equals(port))
                throw new ArgumentException("KDJE37212-E", new Object[] {
                        ERROR_INVALID_PORT + port});
            try {
                registryPort = Integer.parseInt(port);
                if (MIN_PORT_RANGE > registryPort
                        || MAX_PORT_RANGE < registryPort)
                    throw new ArgumentException("KDJE37212-E", new Object[] {
                            ERROR_INVALID_PORT + port});
            } catch (NumberFormatException e) {
                throw new ArgumentException("KDJE37212-E", new Object[] {
                        ERROR_NONNUMERIC_PORT + port});
            }
            return;
        } else {
            registryHost = palletHostPort;
            registryPort = DEFAULT_RMI_JRMP_PORT;
        }

    }

    public boolean isRmiJrmp() {
        return isRmiJrmp;
    }

    public String getRegistryHost() {
        return registryHost;
    }

    public int getRegistryPort() {
        return registryPort;
    }

    /**
     * Parse provider url of the corbaname, iioploc or iiopname form.<br>
     *
     * @param  providerURL
     *             provider URL to parse
     * @throws ArgumentException
     *             if an error has occurred
     */
    private void parseProviderURL(String providerURL)
            throws ArgumentException {
        // get host name and port number from provider URL
        String hostPort = EMPTY;
        int i = -1;
        if (providerURL.startsWith(PREFIX_CORBANAME)) {
            hostPort = providerURL.substring(providerURL
                    .indexOf(PREFIX_CORBANAME)
                    + PREFIX_CORBANAME.length());
            i = hostPort.indexOf(SYMBOL_COLON);
            if (i == -1)
                throw new ArgumentException("KDJE37212-E",
                        new Object[] { providerURL });
        } else if (providerURL.startsWith(PREFIX_IIOPLOC)) {
            hostPort = providerURL.substring(providerURL.indexOf(PREFIX_IIOPLOC)
                    + PREFIX_IIOPLOC.length());
            i = hostPort.indexOf(SYMBOL_COLON);
            if (i == -1)
                throw new ArgumentException("KDJE37212-E",
                        new Object[] { providerURL });
        } else if (providerURL.startsWith(PREFIX_IIOPNAME)) {
            hostPort = providerURL.substring(providerURL
                    .indexOf(PREFIX_IIOPNAME)
                    + PREFIX_IIOPNAME.length());
            i = hostPort.indexOf(SYMBOL_COLON);
            if (i == -1)
                throw new ArgumentException("KDJE37212-E",
                        new Object[] { providerURL });
        } else {
            throw new ArgumentException("KDJE37212-E",
                    new Object[] { providerURL });
        }
        // For corbaname the colon found is the one directly after the prefix, e.g.
        // "corbaname::h:900" gives an empty host and port "h:900".
        namingServiceHost = hostPort.substring(0, i);
        namingServicePort = hostPort.substring(i + 1);
    }

    /**
     * Obtain host name of naming service.
     *
     * @return Returns the naming service host.
     */
    public String getNamingServiceHost() {
        // In RMI-JRMP mode the registry values stand in for the naming service values.
        if (isRmiJrmp) {
            return registryHost;
        } else {
            return namingServiceHost;
        }
    }

    /**
     * Obtain port number of naming service.
     *
     * @return Returns the namingServicePort.
     */
    public String getNamingServicePort() {
        if (isRmiJrmp) {
            return Integer.toString(registryPort);
        } else {
            return namingServicePort;
        }
    }

    /**
     * Output KDJE17012-I message to the maintenance log.
     * @param providerURL
     *            the provider URL used in messages
     */
    private void logKDJE17012I(String providerURL) {
        String mId = "KDJE17012-I";
        maintenancelogger.log(1L, mId,
                Message.findFormat(mId), new Object[] { providerURL });
    }

    /**
     * Output KDJE17012-I message(RMI-JRMP) to the maintenance log.
     */
    private void logKDJE17012I() {
        // Builds "host=<host>, port=<port>" because RMI-JRMP settings come from separate
        // properties, not a single URL.
        StringBuilder sb = new StringBuilder();
        sb.append("host=");
        sb.append(getRegistryHost());
        sb.append(", port=");
        sb.append(getRegistryPort());
        String providerURL = sb.toString();
        logKDJE17012I(providerURL);
    }
}
