package com.sun.enterprise.util;

import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 * Holds the server's ORB. It is made on first use from the ORB settings among the system
 * properties (the org.omg.* keys that choose the ORB, and the vbroker.* keys that give its host
 * and port), so the server's settings files decide which ORB runs and where it listens.
 */
public final class ORBManager {

    private static final String[] ORB_PREFIXES = {"org.omg.", "vbroker."};

    /**
     * The server's fixed ORB port: the start reads the ORB's listener port setting under this
     * name (see ORBPropertiesModifier), and it is handed back to the ORB under the ORB's own.
     */
    private static final String PROP_FIXED_EJB_SERVER_PORT = "ejbserver.orb.fixed.ejb.server.port";
    private static final String PROP_VBROKER_FIXED_PORT = "vbroker.se.iiop_tp.scm.iiop_tp.listener.port";

    private static ORB orb;
    private static Properties orbInitProperties;

    private ORBManager() {
    }

    public static synchronized ORB getORB() {
        // Made only once; system properties changed later never reach the ORB.
        if (orb == null) {
            orbInitProperties = new Properties();
            for (Enumeration names = System.getProperties().propertyNames(); names.hasMoreElements();) {
                String name = (String) names.nextElement();
                for (int i = 0; i < ORB_PREFIXES.length; i++) {
                    if (name.startsWith(ORB_PREFIXES[i])) {
                        orbInitProperties.setProperty(name, System.getProperty(name));
                    }
                }
            }
            String port = System.getProperty(PROP_FIXED_EJB_SERVER_PORT);
            // An explicit vbroker listener port wins; the server's fixed port fills it only when
            // it is unset.
            if (port != null && orbInitProperties.getProperty(PROP_VBROKER_FIXED_PORT) == null) {
                orbInitProperties.setProperty(PROP_VBROKER_FIXED_PORT, port);
            }
            // No arguments are passed, so every setting comes from the properties. If init throws,
            // orb stays null and the next call rebuilds the properties.
            orb = ORB.init(new String[0], orbInitProperties);
        }
        return orb;
    }

    /**
     * The properties the ORB was made with; null before {@link #getORB()} has run.
     */
    public static synchronized Properties getORBInitProperties() {
        return orbInitProperties;
    }
}
