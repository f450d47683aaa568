package com.sun.enterprise;

/**
 * The settings of the running server. They are the server's system properties: the server loads
 * its sysconf and usrconf properties into them when it starts.
 */
public final class ServerConfiguration {

    private static final ServerConfiguration configuration = new ServerConfiguration();

    private ServerConfiguration() {
    }

    public static ServerConfiguration getConfiguration() {
        return configuration;
    }

    public String getProperty(String name) {
        return System.getProperty(name);
    }

    public String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
