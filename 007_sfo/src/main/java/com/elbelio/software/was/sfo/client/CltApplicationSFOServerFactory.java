package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

import java.util.HashMap;

/**
 * The CltApplicationSFOServerFactory class is the factory class used to
 * create the instances of CltApplicationSFOServer implementation classes
 * and manage them.
 */
public class CltApplicationSFOServerFactory {

    // Holds the factory instance.
    private static CltApplicationSFOServerFactory applicationSFOServerFactory =
        null;

    // Holds classes of CltApplicationSFOServer implementation.
    private HashMap webApplicationSFOServers = null;

    /**
     * SFOServerFactory constructor.
     */
    private CltApplicationSFOServerFactory() {
        webApplicationSFOServers = new HashMap();
    }

    /**
     * Returns the instance of SFOServerFactory.
     *
     * @return The instance of SFOServerFactory
     */
    public static synchronized CltApplicationSFOServerFactory getApplicationSFOServerFactory() {
        if (applicationSFOServerFactory == null) {
            applicationSFOServerFactory = new CltApplicationSFOServerFactory();
        }

        return applicationSFOServerFactory;
    }

    /**
     * Removes the CltApplicationSFOServer instance from internal list.
     *
     * @param  applicationSFOServer CltApplicationSFOServer instance
     *                              that is to be removed from internal list
     * @return boolean Value that indicates whether the instance is removed
     *                 successfully
     */
    public synchronized boolean removeApplicationSFOServer(
            CltApplicationSFOServer applicationSFOServer) {
        SFOApplicationInfo sfoApplicationInfo =
            applicationSFOServer.getSFOApplicationInfo();
        // destroy() is called before the registry is checked, so the server is torn down even when
        // this method then throws because it was not registered.
        applicationSFOServer.destroy();

        CltApplicationSFOServer removedSFOServer = null;
        // Only application type 1 is kept in the registry; every other type falls through to the
        // exception.
        switch (sfoApplicationInfo.getApplicationType()) {
        case 1:
            synchronized (webApplicationSFOServers) {
                removedSFOServer = (CltApplicationSFOServer)
                    webApplicationSFOServers.remove(
                                sfoApplicationInfo.getApplicationName());
                // A null result means no server was registered under this application name, and
                // that case ends in the exception below.
                if (removedSFOServer != null) {
                    return true;
                }
            }
            break;
        default:
            break;
        }

        // Reached for unknown application types and for unregistered names; a successful removal
        // always returns true, so callers never see false.
        throw new IllegalArgumentException(
            "The specified server not registered.");

    }

    /**
     * Retrieves the instance of CltApplicationSFOServer implementation for
     * an Application and, if it does not exist, creates a new instance and
     * initializes it. If such instance already exists, the same instance
     * is returned.
     *
     * @param  className Name of class that implements CltApplicationSFOServer
     * @param  sfoApplicationInfo SFO application information
     * @return CltApplicationSFOServer The instance of Application-specific
     *                                 CltApplicationSFOServer
     * @exception ClassNotFoundException If the class was not found
     * @exception InstantiationException If internal error occurred
     * @exception IllegalAccessException If internal error occurred
     */
    public synchronized CltApplicationSFOServer getApplicationSFOServer(
            String className, SFOApplicationInfo sfoApplicationInfo)
        throws ClassNotFoundException, InstantiationException,
               IllegalAccessException {

        CltApplicationSFOServer applicationSFOServer = null;
        // Registered servers are keyed by application name alone, so two infos with the same name
        // share one instance even if their other fields differ.
        String applicationName = sfoApplicationInfo.getApplicationName();

        switch (sfoApplicationInfo.getApplicationType()) {
        case 1:
            synchronized (webApplicationSFOServers) {
                applicationSFOServer =
                    (CltApplicationSFOServer)webApplicationSFOServers.get(
                                                       applicationName);
                // Later calls return the cached instance and ignore className, even if it names a
                // different class.
                if (applicationSFOServer != null) {
                    return applicationSFOServer;
                }

                // The class must be public with a public no-argument constructor; the new instance
                // is registered here without its server name or application info being set.
                applicationSFOServer =
                    (CltApplicationSFOServer) Class.forName(className).newInstance();
                webApplicationSFOServers.put(applicationName, applicationSFOServer);
                return applicationSFOServer;
            }
        default:
            // Only application type 1 is supported; other types are rejected here and nothing is
            // cached.
            throw new IllegalArgumentException("invalid SFOApplicationInfo");
        }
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
