package com.elbelio.software.was.sfo.client;

/**
 * Connection settings of one SFO server, as read by CltSFOConfig: the naming host the server's
 * beans are looked up on, and the timeouts and health check interval, in seconds.
 */
public class SFOServerConfig {

    /**
     * All fields are final, so one instance can be shared between connectors.
     */
    private final String namingHost;
    private final int connectionTimeout;
    private final int checkInterval;
    private final int negotiateTimeout;

    /**
     * @param namingHost host (and port) of the naming service, as used in a corbaname URL
     * @param connectionTimeout request timeout of the calls to the server, in seconds
     * @param checkInterval interval of the health check, in seconds
     * @param negotiateTimeout request timeout of the negotiation, in seconds
     */
    public SFOServerConfig(String namingHost, int connectionTimeout,
                           int checkInterval, int negotiateTimeout) {
        // No value is checked here; a null host or a zero or negative time is kept as given.
        this.namingHost = namingHost;
        this.connectionTimeout = connectionTimeout;
        this.checkInterval = checkInterval;
        this.negotiateTimeout = negotiateTimeout;
    }

    public String getNamingHost() {
        return namingHost;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getCheckInterval() {
        return checkInterval;
    }

    public int getNegotiateTimeout() {
        return negotiateTimeout;
    }
}
