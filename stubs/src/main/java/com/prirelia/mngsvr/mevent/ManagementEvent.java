/*
 * Stand-in for the management server's management-event agent API (an outside product that
 * forwards system messages to a management host). This stand-in hands each event, with its
 * extra parameters, to java.util.logging under the logger "com.prirelia.mngsvr.mevent".
 */
package com.prirelia.mngsvr.mevent;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManagementEvent {

    private final Logger logger = Logger.getLogger("com.prirelia.mngsvr.mevent");

    /**
     * Sends one message as a management event.
     * @param messageKey the message id
     * @param message the formatted message
     * @param extraParams extra parameters of the message, may be null
     */
    public void sendMEvent(String messageKey, String message, Object[] extraParams) {
        logger.log(Level.INFO, "{0} {1} {2}", new Object[] {messageKey, message,
                extraParams == null ? "" : Arrays.asList(extraParams).toString()});
    }
}
