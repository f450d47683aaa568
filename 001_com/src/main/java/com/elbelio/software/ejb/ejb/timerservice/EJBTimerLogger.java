/*
 * Static wrappers over LogOutput for timer-service messages; the error variant also returns
 * exception text made of the message id, a space and the resource text formatted with the same
 * arguments.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.server.MessageLogger;

public final class EJBTimerLogger {

    public static final void logInfo(String messageid , Object ... args) {
        LogOutput.messageLogInformation(messageid, args);
    }
    public static final void logWarning(String messageid , Object ... args) {
        LogOutput.messageLogWarning(messageid, args);
    }

    public static final String logErrorAndGetMessage(String messageid , Object ... args) {
        LogOutput.messageLogError(messageid, args);
        String tmp;
        tmp = messageid + " " + MessageLogger.formatrb(messageid, args);
        return tmp;
    }

}
