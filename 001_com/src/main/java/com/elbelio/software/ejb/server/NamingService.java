package com.elbelio.software.ejb.server;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Where the server's naming service is and how it runs, from the server's settings:
 * ejbserver.naming.startupMode ("inprocess": inside the server process), ejbserver.naming.host
 * and ejbserver.naming.port.
 */
public final class NamingService {

    private static final String PROP_STARTUPMODE = "ejbserver.naming.startupMode";
    private static final String PROP_HOST = "ejbserver.naming.host";
    private static final String PROP_PORT = "ejbserver.naming.port";
    private static final String INPROCESS = "inprocess";
    private static final int DEFAULT_PORT = 900;

    private NamingService() {
    }

    /**
     * True when the naming service runs outside the server process.
     */
    public static boolean isNsOutprocess() {
        // An unset startup mode counts as in-process. Any other value, even "InProcess" in a
        // different case, counts as out of process.
        return !INPROCESS.equals(System.getProperty(PROP_STARTUPMODE, INPROCESS));
    }

    public static int getNamingPort() {
        // An unset port property, or one that does not parse as an integer, gives 900.
        return Integer.getInteger(PROP_PORT, DEFAULT_PORT).intValue();
    }

    public static InetAddress getIpAdder() throws UnknownHostException {
        // Resolves the host name on every call, so a name that cannot be resolved throws here.
        return InetAddress.getByName(System.getProperty(PROP_HOST, "localhost"));
    }

    /**
     * A name root may hold only A-Z, a-z, 0-9 and '_'.
     */
    public static boolean isValidGroupName(String name) {
        // The pattern must match the whole name, so an empty name is valid. A null name throws.
        return name.matches("[A-Za-z0-9_]*");
    }
}
