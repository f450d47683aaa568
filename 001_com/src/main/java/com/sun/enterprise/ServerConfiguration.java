package com.sun.enterprise;

import com.sun.enterprise.repository.J2EEResourceFactory;
import com.sun.enterprise.repository.J2EEResourceFactoryImpl;

/**
 * The settings of the running server. They are the server's system properties: the server loads
 * its sysconf and usrconf properties into them when it starts.
 */
public final class ServerConfiguration {

    /**
     * Created eagerly when the class loads; only one instance exists.
     */
    private static final ServerConfiguration configuration = new ServerConfiguration();

    private ServerConfiguration() {
    }

    public static ServerConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The factory of the server's resource configuration (all factories share the one
     * configuration of the server).
     */
    public static J2EEResourceFactory getJ2EEResourceFactory() {
        // A new factory is made on every call; nothing is cached here.
        return new J2EEResourceFactoryImpl();
    }

    public String getProperty(String name) {
        // Reads the JVM's system properties at call time, so later System.setProperty calls are
        // seen. Returns null when the property is absent.
        return System.getProperty(name);
    }

    public String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
