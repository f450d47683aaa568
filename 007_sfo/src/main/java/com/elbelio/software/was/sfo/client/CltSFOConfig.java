package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.tool.PropertiesVerifier;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The CltSFOConfig class is to manages SFO and client process information.
 */
public class CltSFOConfig {

    private static CltSFOConfig instance = null;

    private J2EEServerInfo j2eeServerInfo = null;

    private HashMap sfoServerConfigs = new HashMap();
    private String defaultSFOServerName = null;

    /**
     * system property name of sfo server list
     */
    private static final String PROP_SFO_SERVERS =
        "webserver.sfo.sfo_servers";

    /**
     * tag string of prefix of system property of sfo-server
     */
    private static final String PROP_SFO_SERVER =
        "webserver.sfo.sfo_server.";

    /**
     * tag string of system property of naming service
     */
    private static final String PROP_SFO_SERVER_NAMING =
        ".naming";

    /**
     * tag string of system property of SFO Server connection timeout
     */
    private static final String PROP_SFO_SERVER_CONNECTION_TIMEOUT =
        ".connectionTimeout";

    /**
     * tag string of system property of SFO Server Polling interval
     */
    private static final String PROP_SFO_SERVER_INTERVAL =
        ".interval";

    /**
     * tag string of system property of SFO Server Negotiation timeout
     */
    private static final String PROP_SFO_NEGOTIATE_TIMEOUT =
        ".negotiateTimeout";

    /**
     * default initial size of StringBuffer
     */
    private static final int PROP_WORK_BUFFER_SIZE = 128;

    /**
     * system property name of enabling HTTP Server ID
     */
    private static final String PROP_SFO_SERVER_ID_ENABLED =
        "webserver.session.server_id.enabled";

    /**
     * system property name of HTTP Server ID value
     */
    private static final String PROP_SFO_SERVER_ID_VALUE =
        "webserver.session.server_id.value";

    /**
     * system property name of EJB Server name
     */
    private static final String PROP_J2EE_SERVER_NAME =
        "ejbserver.serverName";

    /**
     * Maximum value of the SFO server list
     */
    private static final int SFO_SERVERS_MAX = 1024;

    /**
     * Maximum value of the SFO server name
     */
    private static final int SFO_SERVER_MAX = 32;

    /**
     * Minimum value of the SFO server port number
     */
    private static final int SFO_PORT_MIN = 1;

    /**
     * Maximum value of the SFO server port number
     */
    private static final int SFO_PORT_MAX = 65535;

    /**
     * Default value of the connection timeout in seconds
     */
    private static final int SFO_CONNECTION_TIMEOUT_DEFAULT = 30;

    /**
     * Minimum value of the connection timeout in seconds
     */
    private static final int SFO_CONNECTION_TIMEOUT_MIN     = 1;

    /**
     * Maximum value of the connection timeout in seconds
     */
    private static final int SFO_CONNECTION_TIMEOUT_MAX     = 3600;

    /**
     * Default value of the interval in seconds
     */
    private static final int SFO_INTERVAL_DEFAULT = 3;

    /**
     * Minimum value of the interval in seconds
     */
    private static final int SFO_INTERVAL_MIN     = 1;

    /**
     * Maximum value of the interval in seconds
     */
    private static final int SFO_INTERVAL_MAX     = 3600;

    /**
     * Default value of the negotiation timeout in seconds
     */
    private static final int SFO_NEGOTIATION_TIMEOUT_DEFAULT = 60;

    /**
     * Minimum value of the negotiation timeout in seconds
     */
    private static final int SFO_NEGOTIATION_TIMEOUT_MIN     = 1;

    /**
     * Maximum value of the negotiation timeout in seconds
     */
    private static final int SFO_NEGOTIATION_TIMEOUT_MAX     = 3600;

    private static Logger logger = Logger.getLogger("FailOver");

    private static BitSet sfoServerNameCharacters = null;

    static {
        // The set allows only ASCII letters, digits and underscore in SFO server names; for
        // example "sfo_1" passes and "sfo-1" does not.
        sfoServerNameCharacters = new BitSet (256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            sfoServerNameCharacters.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            sfoServerNameCharacters.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            sfoServerNameCharacters.set(i);
        }
        sfoServerNameCharacters.set('_');
    }
    /**
     * Constructor of CltSFOConfig class<br><br>
     * Construct an instance and checks the configuration
     * information of Application server.<br><br>
     * If results of check are not appropriate, expected
     * IllegalArgumentException is threw out.<br><br>
     * @exception IllegalArgumentException System property
     *                                     is not specified or invalid.<br>
     *                                     Or some error ocurred when
     *                                     building J2EEServerInfo instance
     */
    private CltSFOConfig() {
        // The singleton cannot be built without valid properties, so every getInstance() call
        // fails until the configuration is fixed.
        if (!checkProperty()) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Method to check system property
     * <br><br>
     * Check System Property settings, and hold J2EEServerInfo infomation
     * by using this method.<br><br>
     *
     * @return <br>true:System property is properly set.<br>
     *         false:System property is not set or invalid.
     */
    private boolean checkProperty() {
        String j2eeServerName = null;
        String webServerId = null;

        j2eeServerName = System.getProperty(PROP_J2EE_SERVER_NAME);
        // Boolean.getBoolean is true only for the exact text "true", ignoring case; a missing
        // property or any other value stops configuration.
        boolean serverIdEnabled = Boolean.getBoolean(PROP_SFO_SERVER_ID_ENABLED);
        if (serverIdEnabled == false) {
            logger.message (1L,
                            "KDJE34241-E");
            return false;
        }
        else {
            webServerId = System.getProperty(PROP_SFO_SERVER_ID_VALUE);
        }

        String ipAddress = null;
        try {
            // The local host address, which is part of the server identity, is taken from the
            // local host name; if that name cannot be resolved, configuration fails.
            ipAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            logger.log (1L,
                        "KDJE80701-E", e);
            return false;
        }

        j2eeServerInfo = new J2EEServerInfo(webServerId, ipAddress, j2eeServerName);

        // In check-size mode only the J2EE server information is built; no SFO servers are read,
        // so both getSFOServerConfig methods will throw.
        if("on".equals(System.getProperty("webserver.sfo.check_size.mode"))){
            return true;
        }

        String sfoServers = System.getProperty(PROP_SFO_SERVERS);
        if (sfoServers == null || sfoServers.length() == 0) {
            logger.message (1L,
                            "KDJE34251-E",
                            new String[] { PROP_SFO_SERVERS });
            return false;
        } else {
            // The length limit applies to the whole comma-separated list, not to each name.
            if (sfoServers.length() > SFO_SERVERS_MAX) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { PROP_SFO_SERVERS, sfoServers });
                return false;
            }
        }

        String tmpString;
        String tmpKey;
        String sfoServerName;
        StringTokenizer st = new StringTokenizer(sfoServers, ",");
        // A list made only of commas, such as ",,", yields no tokens and is rejected here.
        if (!st.hasMoreTokens()) {
            logger.message (1L,
                            "KDJE34203-E",
                            new String[] { PROP_SFO_SERVERS, sfoServers });
            return false;
        }
        while (st.hasMoreTokens()) {

            // Names are trimmed, so " a , b " registers "a" and "b"; the trimmed name is also used
            // to build the per-server property keys.
            sfoServerName = st.nextToken().trim();

            try {
                tmpString =
                    PropertiesVerifier.verify(sfoServerName,
                                              sfoServerNameCharacters,
                                              "");
            } catch (IllegalArgumentException iae) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { PROP_SFO_SERVERS, sfoServers });
                return false;
            }

            // The name length must be between 1 and SFO_SERVER_MAX, which is 32 characters.
            if (sfoServerName.length() == 0
                || sfoServerName.length() > SFO_SERVER_MAX) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { PROP_SFO_SERVERS, sfoServers });
                return false;
            }

            synchronized (sfoServerConfigs) {
                // A name listed twice is a configuration error, not a silent overwrite.
                if (sfoServerConfigs.get(sfoServerName) != null) {
                    logger.message (1L,
                                    "KDJE34203-E",
                                    new String[] { PROP_SFO_SERVERS, sfoServers });
                    return false;
                }
            }
//            Check Naming Host.
            tmpKey = toStringProperty(sfoServerName, PROP_SFO_SERVER_NAMING);
            String namingHost = System.getProperty(tmpKey);
            if (namingHost == null) {
                logger.message (1L,
                                "KDJE34251-E",
                                new String[] { tmpKey });
                return false;
            }
            int namingHostIdx = namingHost.indexOf(':');
            // The value must be host:port with a non-empty host; the first colon is used as the
            // separator, so a bare IPv6 address cannot be given here.
            if (namingHostIdx == -1 || namingHostIdx == 0) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { tmpKey, namingHost });
                return false;
            }
            int namingServicePort;
            try {
                namingServicePort =
                    PropertiesVerifier.verify(namingHost.substring(namingHostIdx + 1),
                                              SFO_PORT_MAX,
                                              SFO_PORT_MIN);
            } catch (IllegalArgumentException iae) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { tmpKey, namingHost });
                return false;
            }
            // The port is rebuilt from the parsed integer, so a value like "host:0900" is stored
            // as "host:900".
            namingHost = namingHost.substring(0, namingHostIdx + 1)
                + Integer.toString(namingServicePort);

//            SFO Server Connection Timeout
            tmpKey = toStringProperty(sfoServerName, PROP_SFO_SERVER_CONNECTION_TIMEOUT);
            tmpString = System.getProperty(tmpKey);
            int connectionTimeout;
            try {
                // A missing property takes the default of 30 seconds; values outside 1 to 3600
                // reject the whole configuration.
                connectionTimeout =
                    PropertiesVerifier.verify(tmpString,
                                              SFO_CONNECTION_TIMEOUT_MAX,
                                              SFO_CONNECTION_TIMEOUT_MIN,
                                              SFO_CONNECTION_TIMEOUT_DEFAULT);
            } catch (IllegalArgumentException iae) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { tmpKey, tmpString });
                return false;
            }

//            Polling Interval
            tmpKey = toStringProperty(sfoServerName, PROP_SFO_SERVER_INTERVAL);
            tmpString = System.getProperty(tmpKey);
            int interval;
            try {
                // A missing property takes the default of 3 seconds; values outside 1 to 3600 are
                // rejected.
                interval =
                    PropertiesVerifier.verify(tmpString,
                                              SFO_INTERVAL_MAX,
                                              SFO_INTERVAL_MIN,
                                              SFO_INTERVAL_DEFAULT);
            } catch (IllegalArgumentException iae) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { tmpKey, tmpString });
                return false;
            }
//            Negotiate Timeout
            tmpKey = toStringProperty(sfoServerName, PROP_SFO_NEGOTIATE_TIMEOUT);
            tmpString = System.getProperty(tmpKey);
            int negotiateTimeout;
            try {
                // A missing property takes the default of 60 seconds; values outside 1 to 3600 are
                // rejected.
                negotiateTimeout =
                    PropertiesVerifier.verify(tmpString,
                                              SFO_NEGOTIATION_TIMEOUT_MAX,
                                              SFO_NEGOTIATION_TIMEOUT_MIN,
                                              SFO_NEGOTIATION_TIMEOUT_DEFAULT);
            } catch (IllegalArgumentException iae) {
                logger.message (1L,
                                "KDJE34203-E",
                                new String[] { tmpKey, tmpString });
                return false;
            }
            SFOServerConfig sfoServerConfig =
                new SFOServerConfig(namingHost, connectionTimeout,
                                    interval, negotiateTimeout);

            synchronized (sfoServerConfigs) {
                sfoServerConfigs.put(sfoServerName, sfoServerConfig);
                // The first name in the list becomes the default server; if a later entry fails,
                // the constructor throws, so no partial configuration is ever published.
                if (sfoServerConfigs.size() == 1) {
                    defaultSFOServerName = sfoServerName;
                }
            }

        }
        return true;
    }

    /**
     * Retrieves the instance of CltSFOConfig class.
     *
     * @return The instance of CltSFOConfig
     */
    public static synchronized CltSFOConfig getInstance() {
        // Construction can throw, and on failure instance stays null, so each later call reads the
        // properties again.
        if (instance == null) {
            instance = new CltSFOConfig();
        }
        return instance;
    }

    /**
     * Returns the J2EE server information.
     *
     * @return J2EEServerInfo The instance of J2EEServerInfo
     */
    public J2EEServerInfo getJ2EEServerInfo() {
        return j2eeServerInfo;
    }

    /**
     * Returns SFOServerConfig instance by specified SFO Server name.
     *
     * @param sfoServerName SFO Server Name
     * @return SFOServerConfig instance
     */
    public SFOServerConfig getSFOServerConfig(String sfoServerName) {

        SFOServerConfig sfoServerConfig = null;

        synchronized (sfoServerConfigs) {
            sfoServerConfig =
                (SFOServerConfig)sfoServerConfigs.get(sfoServerName);

            // An unknown name is reported by throwing, never by returning null.
            if (sfoServerConfig == null) {
                throw new IllegalArgumentException();
            }
        }

        return sfoServerConfig;
    }

    /**
     * Returns SFOServerConfig instance of default SFO Server.
     *
     * @return SFOServerConfig instance
     */
    public SFOServerConfig getSFOServerConfig() {

        SFOServerConfig sfoServerConfig = null;

        synchronized (sfoServerConfigs) {
            sfoServerConfig =
                (SFOServerConfig)sfoServerConfigs.get(defaultSFOServerName);

            // Throws if no default server was set, for example in check-size mode.
            if (sfoServerConfig == null) {
                throw new IllegalArgumentException();
            }
        }

        return sfoServerConfig;
    }

    /**
     * Builds "webserver.sfo.sfo_server.<name><suffix>", for example
     * "webserver.sfo.sfo_server.sfo1.naming".
     */
    private String toStringProperty(String sfoServer, String property) {

        StringBuffer sb = new StringBuffer(PROP_WORK_BUFFER_SIZE);
        sb.append(PROP_SFO_SERVER);
        sb.append(sfoServer);
        sb.append(property);

        return sb.toString();
    }

    /**
     * Returns literal string of name of default SFO Server.
     *
     * @return SFO Server name
     */
    public String getDefaultSFOServerName() {
        return defaultSFOServerName;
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
