/*
 * Stand-in for the management server's JP1 event agent API (an outside product that forwards
 * system messages as JP1 events to a management host). This stand-in hands each event to
 * java.util.logging under the logger "com.prirelia.mngsvr.externals.jp1event".
 */
package com.prirelia.mngsvr.externals.jp1event;

import java.util.logging.Level;
import java.util.logging.Logger;

public class J2EESystemJP1Event {

    private final Logger logger = Logger.getLogger("com.prirelia.mngsvr.externals.jp1event");

    /**
     * Sends one message as an event.
     * @param messageKey the message id
     * @param message the formatted message
     */
    public void sendJP1Event(String messageKey, String message) {
        logger.log(Level.INFO, "{0} {1}", new Object[] {messageKey, message});
    }
}
