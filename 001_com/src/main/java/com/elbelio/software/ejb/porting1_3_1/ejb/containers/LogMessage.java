package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.namespace.Message;

import java.text.MessageFormat;

/**
 * Logging for the message-driven bean container: the levels and the writers of the server's error
 * log (the same as the namespace's), and a writer to the console.
 */
public final class LogMessage {

    /**
     * Callers test a level before logging, as TimeoutListenerImpl does with LOG_WARNING, so the
     * argument array is built only when that level is on.
     */
    public static final boolean LOG_ERROR = Message.LOG_ERROR;
    public static final boolean LOG_WARNING = Message.LOG_WARNING;
    public static final boolean LOG_INFORMATION = Message.LOG_INFORMATION;
    public static final boolean LOG_DEBUG = Message.LOG_DEBUG;

    /**
     * Debug output of the message-driven bean container.
     */
    public static final boolean DEBUG_MDB = LOG_DEBUG;

    /**
     * Errors are also written to the console (the server's message log level).
     */
    public static final boolean MSG_LOG_ERROR = LogOutput.MSGLOG_ERROR;

    private LogMessage() {
    }

    public static void error(String id, String format, Object[] args) {
        Message.error(id, format, args);
    }

    public static void warning(String id, String format, Object[] args) {
        Message.warning(id, format, args);
    }

    public static void information(String id, String format, Object[] args) {
        Message.information(id, format, args);
    }

    public static void debug(String id, String format, Object[] args) {
        Message.debug(id, format, args);
    }

    /**
     * Writes the message, with its ID, to the console.
     */
    public static void printErrorToConsole(String id, String format, Object[] args) {
        // The id goes in front unchanged, followed by one space. The format follows MessageFormat
        // rules, so quotes and braces in it are syntax. For example, id "X1", format "bad {0}" and
        // args {"q"} print "X1 bad q".
        SysMsgLog.println(id + " " + MessageFormat.format(format, args));
    }
}
