package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

/**
 * Logging interface for the namespace package.
 */
public final class Message {
    /**
     * Indicates whether to log error messages.
     */
    static public final boolean LOG_ERROR;

    /**
     * Indicates whether to log warning messages.
     */
    static public final boolean LOG_WARNING;

    /**
     * Indicates whether to log information messages.
     */
    static public final boolean LOG_INFORMATION;

    /**
     * Indicates whether to log debug messages.
     */
    static public final boolean LOG_DEBUG;

    static {
        // initialize local variable.

        boolean error = false;
        boolean warning = false;
        boolean information = false;
        boolean debug = false;
        // Static finals can be assigned only once, so the results are gathered in locals here and
        // copied out after the try. Assigning the finals inside the try and again in the catch
        // would not compile.
        try {
            // The flags are read once, when the class is loaded, so a later change to the logger's
            // levels is not seen until the class is loaded again.
            Logger logger = EJBLog.getInstance("Error");
            // A null logger makes every flag false, so a missing "Error" logger disables all
            // levels rather than throwing.
            error = (null != logger && logger instanceof Logger)
                ? ((Logger) logger).isErrorEnabled() : false;
            warning = (null != logger && logger instanceof Logger)
                ? ((Logger) logger).isWarningEnabled() : false;
            information = (null != logger && logger instanceof Logger)
                ? ((Logger) logger).isInformationEnabled() : false;
            // Only an LWLoggerImpl can report debug, so LOG_DEBUG stays false for any other Logger
            // even when error, warning or information are on.
            debug = (null != logger && logger instanceof LWLoggerImpl)
                ? ((LWLoggerImpl) logger).isDebugEnabled() : false;
        }
        catch (Throwable t) {
            // disable all levels if the logger cannot be queried.
            debug = false;
            // Any Throwable, including an Error, resets every flag, even those already read before
            // the failure. The result is all or nothing, never a partial set of levels.
            information = false;
            warning = false;
            error = false;
        }

		// set value to final variable.
		
        LOG_ERROR = error;
        // This runs on both paths, so each final is assigned exactly once whatever the try did.
        LOG_WARNING = warning;
        LOG_INFORMATION = information;
        LOG_DEBUG = debug;
    }

    // for maintenance information

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * The method call report
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : debug summary
     * {1} : debug detail
     * <p>
     * <u>Action</u><br>
     * no action.
     */
    static public final String MAINTENANCE_D_CALL_METHOD_ID = "KDJE27602-D";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_D_CALL_METHOD_MESSAGE = "{0}{1}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * {0} Initialization failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : message
     */
    static public final String MAINTENANCE_E_INITIALIZE_FAILED_ID = "KDJE27001-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_INITIALIZE_FAILED_MESSAGE = "Failed to initialize {0}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * {0} Finalization failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : message
     */
    static public final String MAINTENANCE_E_FINALIZE_FAILED_ID = "KDJE27002-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_FINALIZE_FAILED_MESSAGE = "Failed to finalize {0}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * Creating {0} failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : class name
     */
    static public final String MAINTENANCE_E_CREATENAMESPACE_FAILED_ID = "KDJE27003-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_CREATENAMESPACE_FAILED_MESSAGE = "Failed to create {0}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * Creating or binding {0} failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : name
     */
    static public final String MAINTENANCE_E_CREATEORBIND_FAILED_ID = "KDJE27005-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_CREATEORBIND_FAILED_MESSAGE = "Failed to create context or object {0}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * Destroying or unbinding {0} failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : name
     */
    static public final String MAINTENANCE_E_DESTROYORUNBIND_FAILED_ID = "KDJE27006-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_DESTROYORUNBIND_FAILED_MESSAGE = "Failed to destroy context or object {0}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * {0} already exists in {1}.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : name
     * {1} : container of the name
     */
    static public final String MAINTENANCE_E_BIND_FAILED_ID = "KDJE27012-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_BIND_FAILED_MESSAGE = "{0} is already existed in {1}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * Specify the appropriate {0}: {1}
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : kind of the value
     * {1} : name
     */
    static public final String MAINTENANCE_E_LINKNAME_FAILED_ID = "KDJE27028-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_LINKNAME_FAILED_MESSAGE = "Specify proper {0} : {1}";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * Clearing the namespace of the EJB object of ejbname failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : context
     * {1} : ejbname
     * {2} : detail
     */
    static public final String MAINTENANCE_E_CLEAROPENAPP_FAILED_ID = "KDJE27600-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_CLEAROPENAPP_FAILED_MESSAGE = "Failed to clear all namespace (context = {0}, ejbname = {1}, Detail = {2})";

    /**
     * The maintenance information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * Clearing the namespace of the home of the EJB object of ejbname failed.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : context
     * {1} : ejbname
     * {2} : detail
     */
    static public final String MAINTENANCE_E_CLEARHOMEAPP_FAILED_ID = "KDJE27601-E";

    /**
     * The maintenance information message format:
     * <tt>{@value}</tt>
     */
    static public final String MAINTENANCE_E_CLEARHOMEAPP_FAILED_MESSAGE = "Failed to clear all namespace (context = {0}, ejbname = {1}, Detail = {2})";

    // for message information

    /**
     * The message information message ID:
     * <tt>{@value}</tt>
     * <p>
     * <u>Meaning</u><br>
     * The namespace could not be initialized.
     * <p>
     * <u>Additional Information of the message</u><br>
     * {0} : reason
     */
    static public final String MESSAGE_E_SETUP_FAILED_ID = "KDJE47001-E";

    /**
     * The message information message format:
     * <tt>{@value}</tt>
     */
    static public final String MESSAGE_E_SETUP_FAILED_MESSAGE = "Could not initialize namespace. Reason = {0}";

    /**
     * The message ID reported when binding an object fails:
     * <tt>{@value}</tt>
     */
    static public final String MESSAGE_E_FAILED_BIND_OBJECT_ID = "KDJE47600-E";

    /**
     * Prevents this class from being instantiated.
     */
    private Message() {
    }

    /**
     * Writes a message to the message log.
     * 
     * @param id identifier of the message.
     * @param format message string with {n} style placeholders
     * @param args argument vector
     */
    static public final void message(String id, String format, Object[] args) {
        // Goes to the message log through MessageLogger, not the error log, even though error()
        // passes the same level value.
        MessageLogger.log(1L, id, format, args);
    }

    /**
     * Writes a throwable to the detail file.
     * 
     * @param throwable throwable to log.
     */
    static public final void throwable(Throwable throwable) {
        // Only the stack trace is written, with no message ID, so pair this with error() when the
        // failure needs an ID in the error log.
        ExceptionLog.putStackTraceLog(throwable);
    }

    /**
     * Writes an error message to the error log.
     * 
     * @param id identifier of the message.
     * @param format message string with {n} style placeholders
     * @param args argument vector
     */
    static public final void error(String id, String format, Object[] args) {
        // Error, warning, information and debug all write to ErrorLogger and differ only in the
        // level value passed. These methods do not check the LOG_ flags, so callers must test them
        // first to skip disabled levels.
        ErrorLogger.log(1L, id, format, args);
    }

    /**
     * Writes a warning message to the error log.
     * 
     * @param id identifier of the message.
     * @param format message string with {n} style placeholders
     * @param args argument vector
     */
    static public final void warning(String id, String format, Object[] args) {
        ErrorLogger.log(2L, id, format, args);
    }

    /**
     * Writes an information message to the error log.
     * 
     * @param id identifier of the message.
     * @param format message string with {n} style placeholders
     * @param args argument vector
     */
    static public final void information(String id, String format, Object[] args) {
        ErrorLogger.log(4L, id, format, args);
    }

    /**
     * Writes a debug message to the error log.
     * 
     * @param id identifier of the message.
     * @param format message string with {n} style placeholders
     * @param args argument vector
     */
    static public final void debug(String id, String format, Object[] args) {
        // Debug output goes through the same ErrorLogger as the other levels. LOG_DEBUG is true
        // only when the "Error" logger is an LWLoggerImpl with debug enabled.
        ErrorLogger.log(128L, id, format, args);
    }

    /**
     * Writes a message to system out channel.
     * 
     * @param msg message to write.
     */
    static public final void println(String msg) {
        // Writes the text as given, with no ID and no {n} substitution.
        SysMsgLog.println(msg);
    }
}
