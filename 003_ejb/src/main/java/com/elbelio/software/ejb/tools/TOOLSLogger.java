package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 *   This is a subclass for establishing the system message log for the tools common class.
 *
 *
 */
public class TOOLSLogger {
    /**
     *   The instance variable for storing the LoggerImpl class object.
     */
    public static LoggerImpl logger = null;


    /**
     *   The variable for storing the application name.
     */
    public static String appName = "EJB Server";

    /**
     *   The variable for storing the component name.
     */
    public static String compName = "TOOLS";

    /**
     *   The variable for storing the resource name.
     */
    public static String resourceName = "TOOLS";

    /**
     * Log severity: Error
     */
    public static final long ERROR = 1L;

    /**
     * Log severity: Warning
     */
    public static final long WARNING = 2L;

    /**
     * Log severity: Information
     */
    public static final long INFORMATION = 4L;

    /**
     * Log severity: Debug
     */
    public static final long DEBUG = 128L;


    /**
     * Executes the error log output process. <br>
     *
     * @param severity log severity
     * @param id message id
     * @param message MessageFormat convertible text message
     * @param params parameters passed to MessageFormat
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean log(long severity, String id, String message, Object params[]) {
        // Every method builds the shared logger lazily from the current appName and compName, so
        // names set after the first call only reach the logger through the setters below.
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        // The logger decides whether the message is emitted; the return value reports that
        // decision.
        return logger.log(severity, id, message, params);
    }

    /**
     * Executes the error log output process. <br>
     *
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean log(long severity, String id, String message) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.log(severity, id, message);
    }

    /**
     * Executes the error log output process. <br>
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean log(long severity, String message) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.log(severity, message);
    }

    /**
     * Executes the error log output process for an exception. <br>
     *
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean log(long severity, Exception e) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.log(severity, e);
    }

    /**
     * Executes the error log output process. <br>
     * This method is only to used in asertion message output.
     *
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean log(long severity, String id, String message, Object params[], Object throwable[]) {
        // The throwable array is passed to the logger unchanged alongside the message parameters.
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.log(severity, id, message, params, throwable);
    }

    /**
     * The rb variants pass only a message id, leaving the text to be looked up by the logger.
     */
    public static boolean logrb(long severity, String id, Object params[]) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.logrb(severity, id, params);
    }

    public static boolean logrb(long severity, String id) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.logrb(severity, id);
    }

    /**
     * Combines id-based text lookup with throwable details.
     */
    public static boolean logrb(long severity, String id, Object params[], Object throwable[]) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.logrb(severity, id, params, throwable);
    }

    /**
     * Executes the debug log output process. <br>
     * Debug log is used for troubleshooting and is not outputted
     * normally to system message log file
     *
     * @param severity log severity
     * @param id message id
     * @param message MessageFormat convertible text message
     * @param params parameters passed to MessageFormat
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean debug(long severity, String id, String message, Object params[]) {
        // Debug output goes through the same lazily created logger as the system message log.
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.debug(severity, id, message, params);
    }

    /**
     * Executes the debug log output process. <br>
     * Debug log is used for troubleshooting and is not outputted
     * normally to system message log file
     *
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean debug(long severity, String id, String message) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.debug(severity, id, message);
    }

    /**
     * Executes the debug log output process. <br>
     * Debug log is used for troubleshooting and is not outputted
     * normally to system message log file
     *
     * @param severity log severity
     * @param message message text
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean debug(long severity, String message) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.debug(severity, message);
    }

    /**
     * Executes the debug log output process for an exception. <br>
     * Debug log is used for troubleshooting and is not outputted
     * normally to system message log file
     *
     * @param severity log severity
     * @param e Exception
     * @return true：log is outputted. <br>
     *         false：log is not outputted.
     */
    public static boolean debug(long severity, Exception e) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.debug(severity, e);
    }

    /**
     * Debug Logユーザ用出力種別の登録を行います。
     *
     * @param   name    出力種別
     * @return long 登録された出力種別
     */
    public static long registerDebugName(String name) {
        // Returns the identifier the logger assigns to the new debug output kind.
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.registerDebugName(name);
    }

    /**
     * ログユーザ用出力種別の登録を解除します。(何もしません)
     *
     * @param   desc    出力種別
     */
    public static void unregisterDebugName(String desc) {
    }

    /**
     * ログユーザ用出力種別の登録を解除します。(何もしません)
     *
     * @param   level   出力種別
     */
    public static void unregisterDebugName(int level) {
    }

    /**
      * Generates system message log. <br>
      *
      * @param severity log severity
      * @param id message id
      * @param message MessageFormat convertible text message
      * @param params parameters passed to MessageFormat
      * @return log message
      */
    public static String format(long severity, String id, String message, Object params[]) {
        // Builds the text that log would write, without writing it.
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.format(severity, id, message, params);
    }

    /**
      * Generates system message log. <br>
      *
      * @return log message
      */
    public static String format(long severity, String id, String message) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.format(severity, id, message);
    }


    /**
      * Generates system message log. <br>
      *
      * @return log message
      */
    public static String format(long severity, String message) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.format(severity, message);
    }

    /**
      * Generates system message log for an exception. <br>
      *
      * @return log message
      */
    public static String format(long severity, Exception e) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.format(severity, e);
    }


    /**
     * Formats a message looked up by id, without writing it.
     */
    public static String formatrb(String id, Object params[]) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.formatrb(id, params);
    }

    public static String formatrb(String id) {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.formatrb(id);
    }

    /**
     * Sets the application name. <br>
     * Be sure to set the application name first.
     */
    public static void setApplicationName(String name) {
        // The field is updated even when the logger already exists, and the logger is also told,
        // so getApplicationName and the logger agree.
        appName = name;
        // If no logger exists yet, it is created with the new application name and the current
        // component name.
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        logger.setApplicationName(name);
    }

    /**
     * Returns the application name. <br>
     */
    public static String getApplicationName() {
        return appName;
    }

    /**
     * Sets the component name. <br>
     * Be sure to set the application name first.
     */
    public static void setName(String name) {
        // When the logger is created here it already gets the new component name; setName on it is
        // then applied again.
        compName = name;
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        logger.setName(name);
    }

    /**
     * Returns the component name. <br>
     */
    public static String getName() {
        return compName;
    }

    /**
     * Sets the resource name. <br>
     * Be sure to set the application name first.
     */
    public static void setResourceName(String name) {
        // The resource name is never used when creating the logger; it only reaches it through
        // setResourceName.
        resourceName= name;
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        logger.setResourceName(resourceName);
    }

    /**
     * Returns the resource name. <br>
     */
    public static String getResourceName() {
        return resourceName;
    }

    /**
     * Gives direct access to the logger's stream, bypassing severity checks.
     */
    public static OutputStream getOutputStream() {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.getOutputStream();
    }

    public static PrintWriter getPrintWriter() {
        if (logger == null) {
            /*
                setApplicationName must be called before this method is called.
                setNamemust be called before this method is called.
            */
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.getPrintWriter();
    }
    /**
     * Check if log is outputted for specified severity
     * Does not output if the severity to output log is above (after) the severity level
     * specified by this method.
     * For example, if you specify EJBLog.ERROR, the severity to output becomes
     * EJBLog.ERROR only.
     *
     * @param severity the severity level to output log from
     * @return true : Log is output. <br>
     *         false: Log is not output.
     */
    public static boolean isDebugEnabled(long severity) {
        // Callers can check this before building costly debug messages.
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.isDebugEnabled(severity);
    }

    /**
     * Check if log is outputted for WARNING severity.
     * Does not output if the severity to output log is above (after) the severity level
     * specified by this method.
     * For example, if you specify EJBLog.ERROR, the severity to output becomes
     * EJBLog.ERROR only.
     *
     * @return true : Log is output. <br>
     *         false: Log is not output.
     */
    public static boolean isWarningEnabled() {
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.isWarningEnabled();
    }

    /**
     * Check if log is outputted for INFORMATION severity.
     * Does not output if the severity to output log is above (after) the severity level
     * specified by this method.
     * For example, if you specify EJBLog.ERROR, the severity to output becomes
     * EJBLog.ERROR only.
     *
     * @return true : Log is output. <br>
     *         false: Log is not output.
     */
    public static boolean isInformationEnabled() {
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.isInformationEnabled();
    }

    /**
     * Check if log is outputted for ERROR severity.
     * Does not output if the severity to output log is above (after) the severity level
     * specified by this method.
     * For example, if you specify EJBLog.ERROR, the severity to output becomes
     * EJBLog.ERROR only.
     *
     * @return true : Log is output. <br>
     *         false: Log is not output.
     */
    public static boolean isErrorEnabled() {
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.isErrorEnabled();
    }

    /**
     * Check if log is outputted for the specified severity level.
     * Does not output if the severity to output log is above (after)the severity level
     * specified by this method.
     * For example, if you specify EJBLog.ERROR, the severity to output becomes
     * EJBLog.ERROR only.
     *
     * @param severity the severity level to output log from
     * @return true : Log is output. <br>
     *         false: Log is not output.
     */
    public static boolean isSeverityLevelEnabled(int severity) {
        // Unlike the other checks this one takes an int level.
        if (logger == null) {
            logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
        }
        return logger.isSeverityLevelEnabled(severity);
    }
}
