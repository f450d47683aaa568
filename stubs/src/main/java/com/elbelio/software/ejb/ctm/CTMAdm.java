/*
 * Stand-in for the administration entry of the outside CTM (component transaction monitor)
 * product, through which a J2EE server joins the monitor's domain and reaches its queue manager.
 * No monitor runs here: joining records the server and gives it a queue manager in process
 * (CTMQueueManager); leaving drops it.
 */
package com.elbelio.software.ejb.ctm;

import java.util.Properties;

import org.omg.CORBA.ORB;

public final class CTMAdm {

    private static CTMQueueManager queueManager;
    private static String serverName;

    private CTMAdm() {
    }

    public static synchronized void initJ2EEServer(String server, Properties properties, ORB orb, String host,
                                                   int namingPort, Logger logger) {
        if (queueManager != null) {
            throw new RuntimeException("J2EE server " + serverName + " is already initialized");
        }
        serverName = server;
        queueManager = new CTMQueueManager();
        logger.log(0L, "CTM", "J2EE server " + server + " joined the CTM domain (naming " + host + ":" + namingPort + ")");
    }

    public static synchronized void finalizeJ2EEServer() {
        if (queueManager == null) {
            throw new RuntimeException("J2EE server is not initialized");
        }
        queueManager = null;
        serverName = null;
    }

    public static synchronized CTMQueueManager getQueueManager() {
        if (queueManager == null) {
            throw new RuntimeException("J2EE server is not initialized");
        }
        return queueManager;
    }
}
