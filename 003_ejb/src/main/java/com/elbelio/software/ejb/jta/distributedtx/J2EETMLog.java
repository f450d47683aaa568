/*
 * Routes transaction-manager log output through three loggers from EJBLog, named Error, Exception
 * and Message, held in static fields that every method shares. Class loading runs initializeLogger
 * and then initProperty, so the loggers exist before the trace switches and the ON_* level flags
 * are read from them. putMessage writes catalogue messages to the message logger, and putLog
 * writes them to the error logger. The trace methods build a "class:method" string and put it into
 * one of the fixed trace entries of J2EETMMessage. Exception catch traces also go to the exception
 * logger with a stack trace, and XAException codes are turned into names through StringUtil.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.PrintStream;

import javax.transaction.xa.XAException;

/**
 * Clas for logger in transaction manager.
 */

public class J2EETMLog {
    /**
     * Fixed severity for the entry, return, request and receive traces; it equals
     * serverities[LV_INFORMATION].
     */
    protected static final long	serverityForMethodTrace
					= 4L;
    /**
     * Fixed severity for the four exception traces; it equals serverities[LV_ERROR].
     */
    protected static final long	serverityForExceptionTrace
					= 1L;
    
    
    /**
     * Level codes are consecutive indexes 0 to 3 into serverities, so LV_ERROR selects 1L and
     * LV_DEBUG selects 128L; any other level passed to putMessage or putLog throws
     * ArrayIndexOutOfBoundsException.
     */
    public	static final int	LV_ERROR	= 0;
    public	static final int	LV_WARNING	= LV_ERROR + 1;
    public	static final int	LV_INFORMATION	= LV_WARNING + 1;
    public	static final int	LV_DEBUG	= LV_INFORMATION + 1;
    
    /**
     * Maps a level index to the severity value handed to Logger.log; its order must stay aligned
     * with the LV_* constants.
     */
    protected static final long[] serverities = {
        1L,
        2L,
        4L,
        128L };
    
    /**
     * Set by initializeLogger and then read by every log method without a null check, so they must
     * be set before any put call.
     */
    protected static Logger errorLogger = null;
    protected static Logger exceptionLogger = null;
    protected static Logger messageLogger = null;
    
    /**
     * Wraps a logger's output stream so stack traces can be printed through it; the exception
     * stream is the only one this class prints to.
     */
    protected static PrintStream errorLoggerPrintStream = null;
    protected static PrintStream exceptionLoggerPrintStream = null;
    
    /**
     * System property names read by initProperty; module trace is opt-in, while API and exception
     * trace are opt-out.
     */
    protected static final String PROP_NAME_OF_ENABLING_MODULE_TRACE = "ejbserver.distributedtx.enableModuleTrace";
    protected static final String PROP_NAME_OF_DISABLING_API_TRACE = "ejbserver.distributedtx.disableAPITrace";
    protected static final String PROP_NAME_OF_DISABLING_EXCEPTION_TRACE = "ejbserver.distributedtx.disableExceptionTrace";
    
    /**
     * These defaults are replaced at class load, when initProperty runs.
     */
    public static boolean enableModuleTrace = false;
    public static boolean enableAPITrace = true; 
    public static boolean enableExceptionTrace = true;
    
    /**
     * Captured once from the error logger's levels at class load; because they are final, they do
     * not follow later level changes.
     */
    public static final boolean ON_ERROR;
    public static final boolean ON_WARNING;
    public static final boolean ON_INFORMATION;
    public static final boolean ON_DEBUG;
    
    static {
        // initializeLogger must come first: initProperty narrows the switches only when
        // errorLogger is non-null, and the ON_* reads below dereference it.
        initializeLogger();
        initProperty();
        
        ON_ERROR = errorLogger.isErrorEnabled();
        ON_WARNING = errorLogger.isWarningEnabled();
        ON_INFORMATION = errorLogger.isInformationEnabled();
        ON_DEBUG = errorLogger.isDebugEnabled();
    }
    
    /**
     *get effective prop value
     */
    public static void initProperty() {
        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case, so an absent property leaves module trace off and API and exception trace
        // on; for example, -Dejbserver.distributedtx.disableAPITrace=true makes enableAPITrace
        // false.
        enableModuleTrace = Boolean.getBoolean(PROP_NAME_OF_ENABLING_MODULE_TRACE);
        enableAPITrace = !Boolean.getBoolean(PROP_NAME_OF_DISABLING_API_TRACE);
        enableExceptionTrace = !Boolean.getBoolean(PROP_NAME_OF_DISABLING_EXCEPTION_TRACE);
        
        // Each switch stays on only if the matching logger level is also enabled: module and API
        // trace need information level, and exception trace needs error level.
        if(errorLogger != null) {
            enableModuleTrace     = enableModuleTrace && errorLogger.isInformationEnabled();
            enableAPITrace        = enableAPITrace && errorLogger.isInformationEnabled();
            enableExceptionTrace  = enableExceptionTrace && errorLogger.isErrorEnabled();
        }
    }
    /**
     * initialize the logger.
     */
    protected static void initializeLogger() {
        // Each logger is fetched only while its field is null, so a repeated call keeps the
        // existing instances.
        if (errorLogger == null)
            errorLogger = EJBLog.getInstance("Error");
        if (exceptionLogger == null)
            exceptionLogger = EJBLog.getInstance("Exception");
        if (messageLogger == null)
            messageLogger = EJBLog.getInstance("Message");
        
        // A print stream is created only for a logger that was obtained and has no stream yet.
        if (errorLogger != null && errorLoggerPrintStream == null)
            errorLoggerPrintStream = new PrintStream(
                    errorLogger.getOutputStream());
        
        if (exceptionLogger != null && exceptionLoggerPrintStream == null)
            exceptionLoggerPrintStream = new PrintStream(
                    exceptionLogger.getOutputStream());
        
        // At class load these results are replaced, because initProperty runs next and reassigns
        // all three switches from the system properties.
        enableModuleTrace     = enableModuleTrace && errorLogger.isInformationEnabled();
        enableAPITrace        = enableAPITrace && errorLogger.isInformationEnabled();
        enableExceptionTrace  = enableExceptionTrace && errorLogger.isErrorEnabled();
    }
    
    //-------------------------------------------------------------------
    public static void putMessage(
            int level,
            String[] messageDef) {
        // Looks up the severity by level and passes the ID and text from the pair; messageDef
        // needs at least two elements.
        messageLogger.log(serverities[level],
                messageDef[J2EETMMessage.MESSAGE_ID],
                messageDef[J2EETMMessage.MESSAGE_STRING]);
    }
    
    /**
     * Forwards args to fill the {0}, {1} placeholders of the message text in order.
     */
    public static void putMessage(
            int level,
            String[] messageDef,
            Object[] args) {
        messageLogger.log(serverities[level],
                messageDef[J2EETMMessage.MESSAGE_ID],
                messageDef[J2EETMMessage.MESSAGE_STRING],
                args);
    }
    
    /**
     * Wraps the single argument into a one-element array so it fills placeholder {0}.
     */
    public static void putMessage(
            int level,
            String[] messageDef,
            String arg) {
        messageLogger.log(serverities[level],
                messageDef[J2EETMMessage.MESSAGE_ID],
                messageDef[J2EETMMessage.MESSAGE_STRING],
                new String[]{arg});
    }
    
    /**
     * Takes the ID and text separately instead of as a J2EETMMessage pair.
     */
    public static void putMessage(int level, String messageId,
            String messageText) {
        messageLogger.log(serverities[level],
                messageId, messageText);
    }
    
    public static void putMessage(
            int level,
            String messageId,
            String messageText,
            Object[] args) {
        messageLogger.log(serverities[level],
                messageId,
                messageText, args);
    }
    
    
    //-----------------------------------------------------------------------
    public static void putLog(
            int level,
            String[] messageDef) {
        // Same lookup as putMessage, but the output goes to the error logger.
        errorLogger.log(serverities[level],
                messageDef[J2EETMMessage.MESSAGE_ID],
                messageDef[J2EETMMessage.MESSAGE_STRING]);
    }
    
    public static void putLog(
            int level,
            String[] messageDef,
            Object[] args) {
        errorLogger.log(serverities[level],
                messageDef[J2EETMMessage.MESSAGE_ID],
                messageDef[J2EETMMessage.MESSAGE_STRING], args);
    }
    
    public static void putLog(
            int level,
            String[] messageDef,
            String arg) {
        errorLogger.log(serverities[level],
                messageDef[J2EETMMessage.MESSAGE_ID],
                messageDef[J2EETMMessage.MESSAGE_STRING],
                new String[]{arg});
    }
    
    //-----------------------------------------------------------------------
    public static void putMethodEntryTrace(String className, int methodNo) {
        // Builds the text as class name, colon and method number; for example, "Foo" and 3 give
        // "Foo:3", which fills {0} of KDJE11700.
        String str = className + ":" + methodNo;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11700[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11700[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putMethodEntryTrace(String className, int methodNo,
            String message) {
        // The message is appended after a space, so message "begin" gives "Foo:3 begin".
        String str = className + ":" + methodNo
                                        + " " + message;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11700[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11700[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    /**
     * Same format as the entry trace, but logged through KDJE11701.
     */
    public static void putMethodReturnTrace(String className, int methodNo) {
        String str = className + ":" + methodNo;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11701[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11701[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putMethodReturnTrace(String className, int methodNo,
            String message) {
        String str = className + ":" + methodNo
                                        + " " + message;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11701[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11701[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putRequestTrace(String className, int methodNo,
            String summary, String message) {
        // Joins summary and message with spaces after the prefix; for example, "Foo", 3, "start"
        // and "x" give "Foo:3 start x".
        String str = className + ":" + methodNo
                                        + " " + summary + " " + message;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11702[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11702[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putRequestTrace(String className, int methodNo,
            String message) {
        String str = className + ":" + methodNo
                                        + " " + message;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11702[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11702[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putReceiveTrace(String className, int methodNo,
            String summary, String message) {
        // Same layout as putRequestTrace, logged through KDJE11703 instead.
        String str = className + ":" + methodNo
                                        + " " + summary + " " + message;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11703[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11703[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putReceiveTrace(String className, int methodNo,
            String message) {
        String str = className + ":" + methodNo
                                        + " " + message;
        errorLogger.log(serverityForMethodTrace,
                J2EETMMessage.KDJE11703[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11703[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putExceptionThrowTrace(String className, int methodNo,
            Throwable ex) {
        // The exception is appended through its toString, with no stack trace; a null ex appends
        // "null".
        String str = className + ":" + methodNo
                + " " + ex;
        errorLogger.log(serverityForExceptionTrace,
                J2EETMMessage.KDJE11704[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11704[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putExceptionCatchTrace(String className, int methodNo,
            Throwable ex) {
        StringBuffer buf = new StringBuffer();
        buf.append(className).append(":").append(methodNo).append(" ");
        // An XAException goes through StringUtil so that its numeric errorCode appears as a name.
        if (ex instanceof XAException) {
            buf.append(StringUtil.xaExceptionToString((XAException)ex));
        } else {
            buf.append(ex);
        }
        errorLogger.log(serverityForExceptionTrace,
                J2EETMMessage.KDJE11705[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11705[J2EETMMessage.MESSAGE_STRING],
                new String[]{buf.toString()});
        
        // The same text goes to both the error logger and the exception logger.
        exceptionLogger.log(serverityForExceptionTrace,
                J2EETMMessage.KDJE11705[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11705[J2EETMMessage.MESSAGE_STRING],
                new String[]{buf.toString()});
        // The stack trace is printed only when the exception logger is at information level and
        // its print stream exists; the flush writes it out right after the summary line.
        if (exceptionLogger.isInformationEnabled()) {
            if (exceptionLoggerPrintStream != null) {
                ex.printStackTrace(exceptionLoggerPrintStream);
                exceptionLoggerPrintStream.flush();
            }
        }
    }
    
    public static void putUnexpectedExceptionThrowTrace(String className,
            int methodNo, Throwable ex) {
        String str = className + ":" + methodNo
                + " " + ex;
        errorLogger.log(serverityForExceptionTrace,
                J2EETMMessage.KDJE11706[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11706[J2EETMMessage.MESSAGE_STRING],
                new String[]{str});
    }
    
    public static void putUnexpectedExceptionCatchTrace(String className,
            int methodNo, Throwable ex) {
        StringBuffer buf = new StringBuffer();
        buf.append(className).append(":").append(methodNo).append(" ");
        if (ex instanceof XAException) {
            buf.append(StringUtil.xaExceptionToString((XAException)ex));
        } else {
            buf.append(ex);
        }
        errorLogger.log(serverityForExceptionTrace,
                J2EETMMessage.KDJE11707[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11707[J2EETMMessage.MESSAGE_STRING],
                new String[]{buf.toString()});
        
        exceptionLogger.log(serverityForExceptionTrace,
                J2EETMMessage.KDJE11707[J2EETMMessage.MESSAGE_ID],
                J2EETMMessage.KDJE11707[J2EETMMessage.MESSAGE_STRING],
                new String[]{buf.toString()});
        
        // Unlike putExceptionCatchTrace, this variant prints the stack trace once warning level is
        // enabled.
        if (exceptionLogger.isWarningEnabled()) {
            if (exceptionLoggerPrintStream != null) {
                ex.printStackTrace(exceptionLoggerPrintStream);
                exceptionLoggerPrintStream.flush();
            }
        }
    }
    
    //------------------------------------------------------------------
    // static method
    public static String getMsg(String[] message) {
        // Returns the message ID, a space, then what the error logger formats for that ID; the
        // MESSAGE_STRING text is not read, so getMsg(KDJE11302) starts with "KDJE11302-E " and the
        // rest comes from formatrb.
        StringBuffer buf = new StringBuffer(message[J2EETMMessage.MESSAGE_ID]);
        buf.append(" ");
        buf.append(errorLogger.formatrb(
                message[J2EETMMessage.MESSAGE_ID]));
        return buf.toString();
    }
    
    public static String getMsg(String[] message, String arg) {
        StringBuffer buf = new StringBuffer(message[J2EETMMessage.MESSAGE_ID]);
        buf.append(" ");
        // The single argument is wrapped into a one-element array for formatrb.
        buf.append(errorLogger.formatrb(
                message[J2EETMMessage.MESSAGE_ID],
                new String[] {arg}));
        return buf.toString();
    }
    
    public static String getMsg(String[] message, Object[] arg) {
        StringBuffer buf = new StringBuffer(message[J2EETMMessage.MESSAGE_ID]);
        buf.append(" ");
        buf.append(errorLogger.formatrb(
                message[J2EETMMessage.MESSAGE_ID],
                arg));
        return buf.toString();
    }
    
    /**
     * Delegates to the error logger, so initializeLogger must have run first.
     */
    public static final String formatrb(String messageId) {
        return errorLogger.formatrb(messageId);
    }
    
    public static final String formatrb(String messageId, Object[] args) {
        return errorLogger.formatrb(messageId, args);
    }
    
}
