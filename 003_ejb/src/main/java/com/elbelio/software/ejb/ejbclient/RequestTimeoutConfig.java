package com.elbelio.software.ejb.ejbclient;

import java.rmi.Remote;

/**
 * This class defines methods to configure Request Timeout per
 * remote object or per thread.
 */
public interface RequestTimeoutConfig {

    /**
     * <p> Set a request timeout value to the thread that invoked this method.
     *
     * <p> A timeout value is given as an integer value in second unit.
     *
     * <p> The value of <code>timeout</code> must be between 0 and 86400.
     * Otherwise an exception is thrown.
     *
     * @param timeout the timeout value in seconds set to be specified
     * @throws IllegalArgumentException when the parameter <code>timeout</code>
     * is invalid
     * @see #unsetRequestTimeout
     */
    void setRequestTimeout(int timeout);

    /**
     * Returns an object eligible for time-out control and 
     * sets a timeout value for this object.
     *
     * <p> A timeout value is given as an integer value in second unit.
     *
     * <p> The value of <code>timeout</code> must be between 0 and 86400.
     * Otherwise,  the IllegalArgumentException is thrown.
     *
     * @param src           an object
     * @param timeout       the timeout value in seconds
     * @return an object eligible for time-out control
     * @throws IllegalArgumentException if the timeout value specified is invalid,
     *                                  or the object specified is null
     */
    Remote setRequestTimeout(Remote src, int timeout);

    /**
     * Clears the timeout value set for the thread that invoked this method.
     *
     * @see #setRequestTimeout 
     */
    void unsetRequestTimeout(); 
}
