/*
 * Stand-in for com.prirelia.mngsvr.hmx.mgmt.ManagementException of the management server's HMX
 * API: the failure of a registration.
 */
package com.prirelia.mngsvr.hmx.mgmt;

/**
 * A managed bean could not be registered or unregistered.
 */
public class ManagementException extends Exception {

    public ManagementException(String message) {
        super(message);
    }

    public ManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
