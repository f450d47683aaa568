package com.elbelio.software.ejb.logger;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

//
// Log manager which updates its loggers' configuration on config changes.
//

public class LWLogManager extends EJBLogManager {

    /**
     * Listener that refreshes the configuration of every registered logger when the log
     * configuration changes.
     */
    private class LWLogManagerListener implements LogConfigListener {

        private LWLogManager mgr;

        public LWLogManagerListener(EJBLogManager mgr) {
            // The cast requires the manager to be an LWLogManager; anything else throws
            // ClassCastException.
            this.mgr = (LWLogManager) mgr;
        }

        public void logConfigChange(LogConfigChangeEvent event)
                throws RemoteException {
            if (mgr != null) {
                mgr.updateLoggerConfig();
            }
        }

    }

    public LWLogManager() {
        // With no config, no listener is registered and loggers never see later configuration
        // changes.
        if (config != null) {
            try {
                config.addConfigListener(new LWLogManagerListener(this));
            } catch (Throwable loggerServiceNotAvailable) {
                System.out.println("*** Exception from EJBLogConfig");
                loggerServiceNotAvailable.printStackTrace();
            }
        }
    }

    //
    // add a logger to the loggers list
    //
    protected void addLogger(Logger logger) {
        // initialize logger before adding it
        if (config != null) {
            updateLoggerConfig(logger);
        }

        // When a configuration is present, the logger gets it before it joins the list, so it is
        // never listed without its masks and channels.
        super.addLogger(logger);
    }

    //
    // initialize a message
    //
    public void messageInit(LogMessage msg) {
        // store the message time in milliseconds
        long mseconds = System.currentTimeMillis();

        msg.setMessageField("MilliSeconds", new Long(mseconds));

        // manager message sequencing
        synchronized (this) {
            // Sequence numbers are assigned under the manager lock so that concurrent messages get
            // distinct, increasing values.
            msg.setMessageField("Sequence", new Long(sequence++).toString());
        }
    }

    //
    // update a logger configuration
    //
    protected void updateLoggerConfig(Logger logger) {
        Vector[] change_channels;
        String[] lvnames;
        long levels_mask;
        String loggerName;
        loggerName = logger.getName();

        change_channels = new Vector[64];
        lvnames = new String[64];

        // The per-level lookups are made under the config lock, so the 64 entries are read
        // together while this manager holds it.
        synchronized (config) {
            // for this component, get:
            // 1) the levels enable mask,
            // 2) the levels channel assignments and
            // 3) the levels names

            try {
                levels_mask = config.getComponentEnabledLevelsMask(loggerName);
            } catch (RemoteException e) {
                System.out.println(
                        "*** 604 RemoteException from getComponentEnabledLevelsMask()");
                // If the mask cannot be read, levels 0x1, 0x2 and 0x4 (error, warning,
                // information) are enabled.
                levels_mask = (long) 0x0007;
            }

            // The mask walks one bit per level: bit 0 for index 0 up to bit 63 for index 63.
            long mask = 0x00000001;

            for (int i = 0; i < 64; i++) {
                String lvname;
                Vector chs;
                try {
                    chs = config.getLevelAssignedChannels(mask, loggerName);
                } catch (RemoteException e) {
                    System.out.println(
                            "*** 671 RemoteException from getLevelAssignedChannels()");
                    // A failed lookup leaves that level with no channels, so its messages are
                    // dropped.
                    chs = null;
                }
                try {
                    lvname = config.getLevelName(mask);
                } catch (RemoteException e) {
                    System.out.println(
                            "*** 403 RemoteException from getLevelName()");
                    lvname = "Unknown";
                }
                change_channels[i] = chs;
                lvnames[i] = lvname;
                mask <<= 1;
            }

        }
        // update the components
        logger.setConfig(levels_mask, change_channels, lvnames);
    }

    //
    // update loggers configuration with a new LogConfig
    //
    protected void updateLoggerConfig() {
        Enumeration lenum;

        // change all loggers configuration
        lenum = loggerList.elements();
        while (lenum.hasMoreElements()) {
            updateLoggerConfig((Logger) lenum.nextElement());
        }
    }

    //
    // get an instance of the LogManager
    // returns the singleton instance of the LogManager
    //
    public static synchronized EJBLogManager getInstance() {

        // Lazily created singleton; the method's synchronized modifier stops two threads from each
        // building one.
        if (logManager == null) {
            logManager = new LWLogManager();
        }
        return logManager;
    }

}
