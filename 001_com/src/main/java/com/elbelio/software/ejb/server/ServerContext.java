package com.elbelio.software.ejb.server;

import java.rmi.RemoteException;

/**
 * The ServerContext provides information about the environment in which the
 * Application Server is running.
 * <p>
 * ServerContext include the following method.<br>
 * isOffline <br>
 * isJ2eeServerMode<br>
 * getState <br>
 * getProperty<br>
 */

public interface ServerContext 
{

	// ---- initialize state for Server Startup ----

        /**
         * This is the start status of the Application Server. It is the start
         * status during start processing of Application Server.
         */
    public static final String STARTING = "starting";

        /**
         * This is the start status of the Application Server. It is the start
         * status after the start processing of the Application Server is
         * completed.
         */
    public static final String STARTED = "started";

    /**
         * This is the Application Server termination status. It is the
         * termination status during the termination processing of the
         * Application Server.
         */

    public static final String TERMINATING = "terminating";

	// ---- mode of this Servers start ----

        /**
         * Application Server operates in stand-alone mode or in j2eeServerMode.
         *
         * @return operation mode. false means stand-alone.
         */
    public boolean isOffline();

        /**
         * Application Server operates j2eeServerMode .
         *
         * @return operation mode. False means stand-alone or offline mode.
         */
    public boolean isJ2eeServerMode();

        /**
         * Application Server acquires whether EJB Server is in the startup
         * status, in start status, or in termination status.
         *
         * @return state status Returns one of STARTING, STARTED or
         * TERMINATING, or null if no state has been set.
         */
    public String getState();

    /**
     * Returns the value of the given server property.
     *
     * @param propertyName the name of the property.
     * @return Returns property value.
     * @exception RemoteException A remote interface is retrieved
     *   with this method.
     */
    public String getProperty(String propertyName)
                            throws RemoteException;

}
