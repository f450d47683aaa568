/*
 * Static facade over one logger instance obtained from EJBLog under the current application and
 * component names. Every method except the three name getters and the two unregister methods first
 * creates that instance if the shared field is still null. It then forwards its arguments
 * unchanged and returns the logger's result. setApplicationName and setName store the new name
 * before that creation step, so calling one of them before any logging decides the names the
 * instance is created with. They then pass the value to the instance as well.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

/**
 * {@link com.elbelio.software.ejb.logger.EJBLog}から取得したロガーへ委譲する静的なメッセージロガー。
 * ロガーは最初の利用時に生成される。
 * @see com.elbelio.software.ejb.logger.EJBLog
 */
public class MessageLogger {
    /**
     * Public and shared by all callers; replacing it from outside redirects every later call. If
     * EJBLog returns an object that is not a LoggerImpl, the cast throws ClassCastException, the
     * field stays null, and the next call tries the lookup again.
     */
    public static LoggerImpl logger = null;
    /**
     * Together with compName this forms the lookup key for the logger. Changing either through its
     * setter after creation renames the existing instance rather than fetching another. Assigning
     * the public field directly only affects a logger not yet created.
     */
    public static String appName      = "EJB Server";
    public static String compName     = "Message";
    /**
     * Never passed to EJBLog.getInstance; it reaches the logger only through setResourceName.
     */
    public static String resourceName = "Message";

    /**
     * Severity values for the first argument of log and debug; LogUtils passes the same literals
     * 1, 2, 4 and 128 to its own logger.
     */
    public static final long ERROR        =   1;
    public static final long WARNING      =   2;
    public static final long INFORMATION  =   4;
    public static final long DEBUG        = 128;

    /**
     * Every method below repeats this null check and creation, so the first call of any of them
     * fixes which names the shared logger is built with.
     */
    public static boolean log(long severityLevel, String messageID, String format, Object[] arguments){
        if (logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.log(severityLevel, messageID, format, arguments);
    }

    public static boolean log(long severityLevel, String messageID, String message){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.log(severityLevel, messageID, message);
    }

    public static boolean log(long severityLevel, String message){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.log(severityLevel, message);
    }

    public static boolean log(long severityLevel, java.lang.Exception e){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.log(severityLevel, e);
    }

    public static boolean log(long severityLevel, String messageID, java.lang.String format, java.lang.Object[] arguments, java.lang.Object[] classFileMessageArguments){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.log(severityLevel, messageID, format, arguments, classFileMessageArguments);
    }

    public static boolean logrb(long severityLevel, java.lang.String key,java.lang.Object[] arguments){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.logrb(severityLevel, key, arguments);
    }

    public static boolean logrb(long severityLevel, java.lang.String key){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.logrb(severityLevel, key);
    }

    public static boolean logrb(long severityLevel, java.lang.String key,java.lang.Object[] arguments, java.lang.Object[] classFileMessageArguments){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.logrb(severityLevel, key, arguments, classFileMessageArguments);
    }

    public static boolean debug(long severityLevel, String messageID, String format, Object[] arguments){
        if (logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.debug(severityLevel, messageID, format, arguments);
    }

    public static boolean debug(long severityLevel, String messageID, String message){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.debug(severityLevel, messageID, message);
    }

    public static boolean debug(long severityLevel, String message){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.debug(severityLevel, message);
    }

    public static boolean debug(long severityLevel, java.lang.Exception e){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.debug(severityLevel, e);
    }

    /**
     * Returns whatever value the logger assigns to the name; this class keeps no record of it.
     */
    public static long registerDebugName(String debugName){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.registerDebugName(debugName);
    }

    public static void unregisterDebugName(String debugName){
    }

    public static void unregisterDebugName(int debugValue){
    }

    public static String format(long severityLevel, java.lang.String messageID, java.lang.String format, java.lang.Object[] arguments){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.format(severityLevel,  messageID, format, arguments);
    }

    public static String format(long severityLevel, java.lang.String messageID, java.lang.String message){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.format(severityLevel, messageID, message);
    }

    public static String format(long severityLevel, java.lang.String message){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.format(severityLevel, message);
    }

    public static String format(long severityLevel, java.lang.Exception e){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.format(severityLevel, e);
    }

    public static String formatrb(java.lang.String key, java.lang.Object[] arguments){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.formatrb(key, arguments);
    }

    public static String formatrb(java.lang.String key){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.formatrb(key);
    }

    /**
     * appName is assigned before the null check, so a logger created here gets the new application
     * name, and the value is then passed to the logger too.
     */
    public static void setApplicationName(java.lang.String applicationName1){
        appName = applicationName1;
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        logger.setApplicationName(applicationName1);
    }

    /**
     * Returns the static field, not a value read from the logger, so it reflects direct
     * assignments to appName as well.
     */
    public static String getApplicationName(){
        return appName;
    }

    public static void setName(java.lang.String name1){
        compName = name1;
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        logger.setName(name1);
    }

    public static String getName(){
        return compName;
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment. Unlike the
     * other two setters, the stored value never affects which logger is fetched.
     */
    public static void setResourceName(java.lang.String resourceName){
        MessageLogger.resourceName = resourceName;
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        logger.setResourceName(MessageLogger.resourceName);
    }

    public static String getResourceName(){
        return resourceName;
    }

    public static java.io.OutputStream getOutputStream(){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.getOutputStream();
    }

    public static java.io.PrintWriter getPrintWriter(){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.getPrintWriter();
    }

    /**
     * The query methods also create the logger on first use, so merely checking a level triggers
     * the EJBLog lookup.
     */
    public static boolean isDebugEnabled(long debugValue){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.isDebugEnabled(debugValue);
    }

    public static boolean isWarningEnabled(){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.isWarningEnabled();
    }

    public static boolean isInformationEnabled(){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.isInformationEnabled();
    }

    public static boolean isErrorEnabled(){
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.isErrorEnabled();
    }

    public static boolean isSeverityLevelEnabled(int severityLevel) {
        if (logger == null){
                logger = (LoggerImpl)EJBLog.getInstance(appName ,compName);
        }
        return logger.isSeverityLevelEnabled(severityLevel);
    }
}
