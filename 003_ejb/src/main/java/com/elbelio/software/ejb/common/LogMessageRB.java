package com.elbelio.software.ejb.common;

import com.elbelio.software.ejb.server.MessageLogger;

/**
 * The aim of this class is get formatted message by Message-ID from Resource Bundle.
 */
public class LogMessageRB {
    /**
     * Default and only constructor; not meant to be instantiated outside this package.
     */
    LogMessageRB() {
    }//EOConstructor

    /**
     * get Formatted Message corresponding to Message-ID.
     *
     * @param messageId message ID.
     * @return Formatted Message.
     */
    public static String get(String messageId) {
        // The message ID must exist in the resource bundle that MessageLogger reads.
        return MessageLogger.formatrb(messageId);
    }//EOMeth: get

    /**
     * get Formatted Message corresponding to Message-ID.
     *
     * @param messageId message ID.
     * @param args Array of messages which will be filled for corresponding space holder
     * in messages.
     *
     * @return Formatted Message containing sent messages.
     */
    public static String getMessage(String messageId, Object[] args) {
        // The args fill the placeholders of the message in order; a missing or extra arg changes
        // the text but not the ID.
        return MessageLogger.formatrb(messageId, args);
    }//EOMeth: getMessage
}//EOClass: LogMessageRB
