/*
 * Static logging front end that forwards each call unchanged to MessageLogger, ErrorLogger,
 * ExceptionLog or SysMsgLog, with a fixed numeric level chosen by the method name. Overloads
 * taking a code and text go to log, and those taking a message id go to logrb. Four enabled flags
 * are read once, at class initialization, from the logger returned by EJBLog.getInstance("Error").
 * They never change afterwards, so callers may test them before building message arguments.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

public final class LogUtil
{
    public static final boolean LOG_ERROR;
    public static final boolean LOG_WARNING;
    public static final boolean LOG_INFORMATION;
    public static final boolean LOG_DEBUG;

    /**
     * The values are built in locals first because a final static field can be assigned only once,
     * and the catch path must still give every flag a value.
     */
    static
    {
        Logger loggr = null;
        boolean error = false;
        boolean warning = false;
        boolean info = false;
        boolean debug = false;
        try
        {
            loggr = EJBLog.getInstance("Error");
            error = null != loggr && loggr instanceof Logger ? loggr.isErrorEnabled() : false;
            warning = null != loggr && loggr instanceof Logger ? loggr.isWarningEnabled() : false;
            info = null != loggr && loggr instanceof Logger ? loggr.isInformationEnabled() : false;
            // Debug is taken only from an LWLoggerImpl; any other non-null Logger leaves it false.
            debug = null != loggr && loggr instanceof LWLoggerImpl ? ((LWLoggerImpl) loggr).isDebugEnabled() : false;
        }
        catch (Throwable t)
        {
            // Every flag is reset, so a failure after error was read as true cannot leave some
            // flags on and others off.
            debug = false;
            info = false;
            warning = false;
            error = false;
        }

        LOG_ERROR = error;
        LOG_WARNING = warning;
        LOG_INFORMATION = info;
        LOG_DEBUG = debug;
    }

    /**
     * Private, so the class is never instantiated.
     */
    private LogUtil()
    {
    }

    public static final void message(String code, String text, Object[] objs)
    {
        MessageLogger.log(1L, code, text, objs);
    }

    public static final void message(String message_id, Object[] message_values)
    {
        MessageLogger.logrb(1L, message_id, message_values);
    }

    public static final String formatrb(String code, Object[] objs)
    {
        return MessageLogger.formatrb(code, objs);
    }

    public static final String formatrb(String text)
    {
        return MessageLogger.formatrb(text);
    }

    public static final void throwable(Throwable t)
    {
        ExceptionLog.putStackTraceLog(t);
    }

    public static final void error(String code, String text, Object[] objs)
    {
        // The levels passed to ErrorLogger are 1 for error, 2 for warning, 4 for information and
        // 128 for debug; message also uses 1, but with MessageLogger.
        ErrorLogger.log(1L,	code, text, objs);
    }

    public static final void error(String message_id, Object[] message_values)
    {
        ErrorLogger.logrb(1L, message_id, message_values);
    }

    public static final void warning(String code, String text, Object[] objs)
    {
        ErrorLogger.log(2L, code, text, objs);
    }

    public static final void warning(String message_id, Object[] message_values)
    {
        ErrorLogger.logrb(2L, message_id, message_values);
    }

    public static final void information(String code, String text, Object[] objs)
    {
        ErrorLogger.log(4L, code, text, objs);
    }

    public static final void information(String message_id, Object[] message_values)
    {
        ErrorLogger.logrb(4L, message_id, message_values);
    }

    public static final void debug(String code, String text, Object[] objs)
    {
        ErrorLogger.log(128L, code, text, objs);
    }

    public static final void debug(String message_id, Object[] message_values)
    {
        ErrorLogger.logrb(128L, message_id, message_values);
    }

    public static final void println(String text)
    {
        SysMsgLog.println(text);
    }

}
