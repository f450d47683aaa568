package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.ejbclient.RequestTimeoutConfigFactory;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.rmi.jrmp.RMIJrmpSocketManager;

/**
 * The class for timeout
 *
 */
public final class TimeoutManager {

    // Valid range of RMI timeout
    private static final int MIN_RMI_TIMEOUT = 0;
    /**
     * One day in seconds; 0 is also within range.
     */
    private static final int MAX_RMI_TIMEOUT = 86400;

    private static final String MESSAGE_ILLEGAL_TIMEOUT_VALUE = "Illegal timeout value: ";

    public static final String MESSAGE_CANNOT_SET_TIMEOUT_VALUE = "Cannot set timeout value: ";

    private static final String EMPTY                = "";

    // key of RMI timeout property
    private static final String KEY_RMI_TIMEOUT          = "ejbserver.rmi.request.timeout";

    // default value of RMI timeout second
    private static final int DEFAULT_VALUE_RMI_TIMEOUT = 180;

    // RMI timeout not initialize value
    private static final int NOT_INITIALIZED_RMI_TIMEOUT = -1;

    // valuables of RMI timeout second
    private static int rmiTimeout = NOT_INITIALIZED_RMI_TIMEOUT;

    private TimeoutManager() {}

    /**
     * Set RMI request timeout for RMI-IIOP
     *
     * @param timeout RMI timeout timeout second
     * @throws IllegalStateException when invalid set operation
     */
    public static void setRmiIiopTimeout(int timeout) {
        try {
            // set timeout for RMI-IIOP
            RequestTimeoutConfigFactory.getRequestTimeoutConfig()
                    .setRequestTimeout(timeout);
        } catch (IllegalStateException e) {
            // Replaces the original exception and its message with a fixed message.
            throw new IllegalStateException(MESSAGE_CANNOT_SET_TIMEOUT_VALUE);
        }
    }

    /**
     * Set RMI request timeout for RMI-JRMP
     *
     * @param timeout RMI timeout timeout second
     * @throws IllegalArgumentException when parameter value illegal
     * @throws IllegalStateException when invalid set operation
     */
    public static void setRmiJrmpTimeout(int timeout) {
        try {
            // Range check is inside the try, but IllegalArgumentException is not caught and
            // reaches the caller.
            if (timeout < MIN_RMI_TIMEOUT || timeout > MAX_RMI_TIMEOUT) {
                throw new IllegalArgumentException(
                        MESSAGE_ILLEGAL_TIMEOUT_VALUE
                        + Integer.toString(timeout));
            }
            RMIJrmpSocketManager.setReadTimeout(timeout);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(MESSAGE_CANNOT_SET_TIMEOUT_VALUE);
        }
    }

    /**
     * Acquire default RMI request timeout second
     *
     * @return RMI request timeout time(second)
     */
    public static synchronized int getDefaultTimeout() {
        // The property is read once; later changes are ignored unless parseDefaultTimeout is
        // called again.
        if (rmiTimeout == NOT_INITIALIZED_RMI_TIMEOUT) {
            parseDefaultTimeout();
        }
        return rmiTimeout;
    }

    /**
     * Parse default timeout value and set the timeout value
     */
    public static synchronized void parseDefaultTimeout() {
        // obtain logger
        Logger messagelogger
                = EJBLog.getInstance("Message");
        Logger maintenancelogger
                = EJBLog.getInstance("Error");

        // acquire default RMI timeout second from system property
        String timeoutProp = System.getProperty(KEY_RMI_TIMEOUT);
        // An absent property is not an error: the default 180 is used and only an information
        // message is logged.
        if (timeoutProp == null) {
            rmiTimeout = DEFAULT_VALUE_RMI_TIMEOUT;
            Object [] logParams
                    = new Object[] {KEY_RMI_TIMEOUT, DEFAULT_VALUE_RMI_TIMEOUT};
            maintenancelogger.log(1L,
                    "KDJE17015-I",
                    Message.findFormat("KDJE17015-I"),
                    logParams);
            return;
        }

        boolean isError = false;

        // parse RMI timeout second from system property string
        if (EMPTY.equals(timeoutProp)) {
            // Empty, non-numeric or out of range values all fall back to 180, e.g. "90000" or
            // "abc".
            rmiTimeout = DEFAULT_VALUE_RMI_TIMEOUT;
            isError = true;
        } else {
            try {
                rmiTimeout = Integer.parseInt(timeoutProp);
                if (rmiTimeout < MIN_RMI_TIMEOUT
                        || rmiTimeout > MAX_RMI_TIMEOUT) {
                    rmiTimeout = DEFAULT_VALUE_RMI_TIMEOUT;
                    isError = true;
                }
            } catch (NumberFormatException e) {
                rmiTimeout = DEFAULT_VALUE_RMI_TIMEOUT;
                isError = true;
            }
        }

        // output message when error occurs
        if (isError) {
            // set string of default value to RMI timeout property
            String settingTimeout = Integer.toString(DEFAULT_VALUE_RMI_TIMEOUT);
            // Writes the fallback back to the property so later readers see "180" instead of the
            // bad value.
            System.setProperty(KEY_RMI_TIMEOUT, settingTimeout);

            // output error log and message
            Object [] logParams = new Object[] {
                    KEY_RMI_TIMEOUT,
                    timeoutProp,
                    settingTimeout};
            messagelogger.log(1L,
                    "KDJE37367-W",
                    Message.findFormat("KDJE37367-W"),
                    logParams);
        }
    }
}
