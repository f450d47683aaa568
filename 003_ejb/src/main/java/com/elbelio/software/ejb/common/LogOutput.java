/*
 * Routes log calls to two message-ID based loggers and caches which of their levels are enabled.
 * The class initializer queries the "Error" logger for the maintenance flags and the "Message"
 * logger for the message flags, once, when the class loads. The onXxx methods return those cached
 * flags so callers can test a level cheaply. The messageLogXxx methods pass message IDs to
 * MessageLogger, and the maintenanceLogXxx methods pass them to ErrorLogger. Each of these methods
 * sends a fixed level code.
 */
package com.elbelio.software.ejb.common;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

/**
 * Output Logging Methods
 *
 */
public class LogOutput extends LogMessageRB {
    /**
     * Only the static members are used; the inherited static get and getMessage are also reachable
     * through this class.
     */
    private LogOutput() {
    }

    /**
     * Read once at class load; only the value "true", in any letter case, enables it, and a
     * missing property counts as "false".
     */
    private final static boolean logEnabled = System.getProperty("ejbserver.container.logEnabled", "false").equalsIgnoreCase("true");
    /**
     * Maintenance flags derived from the "Error" logger; they are fixed at class load, so later
     * changes to that logger's levels are not seen here.
     */
    public final static boolean MTLOG_ERROR, MTLOG_WARNING, MTLOG_INFORMATION, MTLOG_DEBUG;
    /**
     * Message flags derived from the "Message" logger, which is queried whether or not logEnabled
     * is set.
     */
    public final static boolean MSGLOG_ERROR, MSGLOG_WARNING, MSGLOG_INFORMATION, MSGLOG_DEBUG;

    static {
        // Results go into locals first because each static final must be assigned exactly once,
        // and assigning the fields inside both the try and the catch would not compile.
        boolean wk_error;
        boolean wk_warning;
        boolean wk_information;
        boolean wk_debug;

        try {
            Logger mtLog = null;
            // When logEnabled is false, mtLog stays null and all four maintenance flags come out
            // false.
            if (logEnabled)
                mtLog = (Logger) EJBLog.getInstance("Error");
            wk_error = (null == mtLog) ? false : ((mtLog instanceof Logger) ? mtLog
                    .isErrorEnabled() : false);
            wk_warning = (null == mtLog) ? false : ((mtLog instanceof Logger) ? mtLog
                    .isWarningEnabled() : false);
            wk_information = (null == mtLog) ? false : ((mtLog instanceof Logger) ? mtLog
                    .isInformationEnabled() : false);
            // The debug flag can only be true for an LWLoggerImpl, since isDebugEnabled is called
            // only after casting to that type.
            wk_debug = (null == mtLog) ? false : ((mtLog instanceof LWLoggerImpl) ? ((LWLoggerImpl) mtLog)
                    .isDebugEnabled() : false);
        } catch (Throwable ignore) {
            // Any Throwable, such as a failure inside getInstance, turns every maintenance flag
            // off instead of failing class initialization.
            wk_error = false;
            wk_warning = false;
            wk_information = false;
            wk_debug = false;
        }

        MTLOG_ERROR = wk_error;
        MTLOG_WARNING = wk_warning;
        MTLOG_INFORMATION = wk_information;
        MTLOG_DEBUG = wk_debug;

        try {
            // Unlike the maintenance logger, this lookup is not gated by logEnabled.
            Logger msgLog = (Logger) EJBLog.getInstance("Message");
            wk_error = (null == msgLog) ? false : ((msgLog instanceof Logger) ? msgLog
                    .isErrorEnabled() : false);
            wk_warning = (null == msgLog) ? false : ((msgLog instanceof Logger) ? msgLog
                    .isWarningEnabled() : false);
            wk_information = (null == msgLog) ? false : ((msgLog instanceof Logger) ? msgLog
                    .isInformationEnabled() : false);
            wk_debug = (null == msgLog) ? false : ((msgLog instanceof LWLoggerImpl) ? ((LWLoggerImpl) msgLog)
                    .isDebugEnabled() : false);

        } catch (Throwable ignore) {
            wk_error = false;
            wk_warning = false;
            wk_information = false;
            wk_debug = false;
        }

        MSGLOG_ERROR = wk_error;
        MSGLOG_WARNING = wk_warning;
        MSGLOG_INFORMATION = wk_information;
        MSGLOG_DEBUG = wk_debug;

    }

    /**
     * Returns the value cached at class load, letting a caller skip building message arguments
     * when the level is off.
     */
    public static final boolean onMaintenanceDebug() {
        return MTLOG_DEBUG;
    }

    public static final boolean onMaintenanceInformation() {
        return MTLOG_INFORMATION;
    }

    public static final boolean onMaintenanceWarning() {
        return MTLOG_WARNING;
    }

    public static final boolean onMessageDebug() {
        return MSGLOG_DEBUG;
    }

    public static final boolean onMessageInformation() {
        return MSGLOG_INFORMATION;
    }

    public static final boolean onMessageWarning() {
        return MSGLOG_WARNING;
    }
	
	/**
	 * Logs the ID at error level, then formats the same message again to return it with the ID in
	 * front; for an ID "X" the result is "X " followed by the formatted text.
	 */
	public static final String messageLogErrorRtnMsg(String MSG_ID) {
		MessageLogger.logrb(
			1L,
			MSG_ID);
		return MSG_ID + " " + MessageLogger.formatrb(MSG_ID);
	}//EOMeth: messageLogErrorRtnMsg
	
	public static final String messageLogErrorRtnMsg(String MSG_ID, Object[] ARGS_Array) {
		MessageLogger.logrb(
			1L,
			MSG_ID,
			ARGS_Array);
		return MSG_ID + " " + MessageLogger.formatrb(MSG_ID, ARGS_Array);
	}//EOMeth: messageLogErrorRtnMsg

    /**
     * None of the logging methods consult the cached flags. The level code is 1L for error, 2L for
     * warning, 4L for information and 128L for debug.
     */
    public static final void messageLogError(String MSG_ID) {
            MessageLogger.logrb(
                    1L,
                    MSG_ID);
    }//EOMeth: messageLogError

    public static final void messageLogError(String MSG_ID, Object[] ARGS_Array) {
            MessageLogger.logrb(
                    1L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: messageLogError

    public static final void messageLogWarning(String MSG_ID) {
            MessageLogger.logrb(
                    2L,
                    MSG_ID);
    }//EOMeth: messageLogWarning

    public static final void messageLogWarning(String MSG_ID, Object[] ARGS_Array) {
            MessageLogger.logrb(
                    2L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: messageLogWarning

    public static final void messageLogInformation(String MSG_ID) {
            MessageLogger.logrb(
                    4L,
                    MSG_ID);
    }//EOMeth: messageLogInformation

    public static final void messageLogInformation(String MSG_ID, Object[] ARGS_Array) {
            MessageLogger.logrb(
                    4L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: messageLogInformation

    public static final void messageLogDebug(String MSG_ID) {
            MessageLogger.logrb(
                    128L,
                    MSG_ID);
    }//EOMeth: messageLogDebug

    public static final void messageLogDebug(String MSG_ID, Object[] ARGS_Array) {
            MessageLogger.logrb(
                    128L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: messageLogDebug

    /**
     * Maintenance methods send the same level codes as the message methods, but to ErrorLogger
     * instead of MessageLogger.
     */
    public static final void maintenanceLogError(String MSG_ID) {
            ErrorLogger.logrb(
                    1L,
                    MSG_ID);
    }//EOMeth: maintenanceLogError

    public static final void maintenanceLogError(String MSG_ID, Object[] ARGS_Array) {
            ErrorLogger.logrb(
                    1L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: maintenanceLogError
    public static final void maintenanceLogWarning(String MSG_ID) {
            ErrorLogger.logrb(
                    2L,
                    MSG_ID);
    }//EOMeth: maintenanceLogWarning

    public static final void maintenanceLogWarning(String MSG_ID, Object[] ARGS_Array) {
            ErrorLogger.logrb(
                    2L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: maintenanceLogWarning

    public static final void maintenanceLogInformation(String MSG_ID) {
            ErrorLogger.logrb(
                    4L,
                    MSG_ID);
    }//EOMeth: maintenanceLogInformation

    public static final void maintenanceLogInformation(String MSG_ID, Object[] ARGS_Array) {
            ErrorLogger.logrb(
                    4L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: maintenanceLogInformation

    public static final void maintenanceLogDebug(String MSG_ID) {
            ErrorLogger.logrb(
                    128L,
                    MSG_ID);
    }//EOMeth: maintenanceLogDebug

    public static final void maintenanceLogDebug(String MSG_ID, Object[] ARGS_Array) {
            ErrorLogger.logrb(
                    128L,
                    MSG_ID,
                    ARGS_Array);
    }//EOMeth: maintenanceLogDebug

}
