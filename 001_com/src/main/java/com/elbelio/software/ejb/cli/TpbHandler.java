package com.elbelio.software.ejb.cli;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.CommandFailedException;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * Process for error of the TPBroker.<br>
 * Process for the exception occurred at the TPBroker.
 */
public final class TpbHandler {

    // Type name used in the KDJE37324-E message.
    private static final String TYPE_OTS = "OTS";

    private TpbHandler() {}

    /**
     * Check error ID in the exception and output the TPBroker message.<br>
     * A further message is output unless the error ID is one of
     * KFCB40119-E to KFCB40122-E.
     *
     * @param  exception
     *             exception
     * @param  logger
     *             logger
     * @return true if the exception is a CommandFailedException and was logged,
     *         otherwise false
     */
    public static boolean logCommandFailedException(
            final Throwable exception, Logger logger) {
        boolean exceptionFlg = false;
        CommandFailedException commandFailedException = null;
        // Other throwable types are ignored and false is returned.
        if (exception instanceof CommandFailedException) {
            commandFailedException = (CommandFailedException) exception;
            try {
                // Put the exception name and the error ID to trace
                ExceptionLog.putStackTraceLog(commandFailedException);
                //  Output the message of TPBroker
                logger.log(1L, commandFailedException.
                        getMessageId(), commandFailedException.getMessage());

                // Output a further message unless the error ID is
                // one of KFCB40119-E to KFCB40122-E.
                if (commandFailedException.getMessageId().equals(
                        "KFCB40119-E")
                        || commandFailedException.getMessageId().equals(
                                "KFCB40120-E")
                        || commandFailedException.getMessageId().equals(
                                "KFCB40121-E")
                        || commandFailedException.getMessageId().equals(
                                "KFCB40122-E")) {
                    exceptionFlg = true;
                } else {
                    String mId = "KDJE37324-E";
                    logger.log(1L,
                            mId,
                            Message.findFormat(mId),
                            new Object[] {TYPE_OTS});
                    exceptionFlg = true;
                }
            } catch (Throwable e) {
                ExceptionLog.putStackTraceLog(e);
            }
        }
        return exceptionFlg;
    }
}
