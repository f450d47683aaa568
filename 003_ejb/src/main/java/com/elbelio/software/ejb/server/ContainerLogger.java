/*
 * Static facade over a single LoggerImpl obtained from EJBLog.getInstance(appName, compName).
 * Every method that touches the logger first creates it if it is still null, and then delegates
 * the call, returning the logger's result unchanged. The setters update the static name field
 * before that lookup, so a setter called first makes the instance be created with the new name.
 * When the logger already exists, the setter pushes the new name to it instead.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

public class ContainerLogger {
    /**
     * This field is public and is replaced only while it is null. The cast throws
     * ClassCastException if EJBLog returns some other logger type.
     */
    public static LoggerImpl logger =  null;

    /**
     * appName and compName are passed to EJBLog.getInstance; resourceName never is, so it reaches
     * the logger only through setResourceName.
     */
    public static String appName = "EJB Server";
    public static String compName = "Container";
    public static String resourceName = "Container";

    // ログ出力カテゴリ
    public static final long ERROR                     = (1 << 0);
    public static final long WARNING                   = (1 << 1);
    public static final long INFORMATION               = (1 << 2);
    public static final long DEBUG                     = (1 << 7);

    public static boolean log(long category,
                              String msgID, String fileName,
                              Object[] msgArgs) {
        // Every delegating method opens with the same lazy lookup; leaving it out of one method
        // would cause a NullPointerException whenever that method was the first call.
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.log(category, msgID, fileName, msgArgs);
    }

    public static boolean log(long category,
                              String msgID, String fileName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.log(category, msgID, fileName);
    }

    public static boolean log(long category,
                              String fileName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.log(category, fileName);
    }

    public static boolean log(long category,
                              Exception ex) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.log(category, ex);
    }

    /**
     * msgExArgs is passed through with msgArgs to the matching LoggerImpl overload.
     */
    public static boolean log(long category,
                              String msgID, String fileName,
                              Object[] msgArgs, Object[] msgExArgs) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.log(category, msgID, fileName, msgArgs, msgExArgs);
    }

    /**
     * The logrb variants select the message by resource key, with no message ID or file name.
     */
    public static boolean logrb(long category,
                                String key, Object[] msgArgs) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.logrb(category, key, msgArgs);
    }

    public static boolean logrb(long category,
                                String key) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.logrb(category, key);
    }

    public static boolean logrb(long category,
                                String key, Object[] msgArgs,
                                Object[] msgExArgs) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.logrb(category, key, msgArgs, msgExArgs);
    }

    // ---------------
    // debug
    // ---------------
    public static boolean debug(long severityLevel,
                                String category, String fileName,
                                Object[] msgArgs) {
        // Unlike log, the debug variants take a long severity level plus a String category.
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.debug(severityLevel,category, fileName, msgArgs);
    }

    public static boolean debug(long severityLevel,
                                String category,String fileName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.debug(severityLevel,category, fileName);
    }

    public static boolean debug(long severityLevel,
                                String fileName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.debug(severityLevel,fileName);
    }

    public static boolean debug(long severityLevel,
                                Exception ex) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.debug(severityLevel,ex);
    }

    public static long registerDebugName(String callerName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        // Returns the long that LoggerImpl assigns to the caller name.
        return logger.registerDebugName(callerName);
    }

    public static void unregisterDebugName(String callerName) {
    }

    public static void unregisterDebugName(int category) {
    }

    // -----------------
    // Format
    // -----------------
    public static String format(long category,
                                String msgID, String fileName,
                                Object[] msgArgs) {
        // The format variants return the text the logger builds and do not write it.
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.format(category, msgID, fileName, msgArgs);
    }

    public static String format(long category,
                                String msgID, String fileName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.format(category, msgID, fileName);
    }

    public static String format(long category,
                                String fileName) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.format(category, fileName);
    }

    public static String format(long category,
                                Exception ex) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.format(category, ex);
    }

    public static String formatrb(String key,
                                  Object[] msgArgs) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.formatrb(key, msgArgs);
    }

    public static String formatrb(String key) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.formatrb(key);
    }

    // -------------------
    // Acceccor
    // -------------------
    public static void setApplicationName(String appName) {
        // The field is set before the lazy lookup so that a first call creates the logger under
        // the new name; setApplicationName then also applies the name to a logger that already
        // existed.
        ContainerLogger.appName = appName;
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(ContainerLogger.appName,compName);
        logger.setApplicationName(appName);
    }

    public static String getApplicationName() {
        return appName;
    }

    public static void setName(String compName) {
        // The field is set before the lazy lookup, so a first call obtains the instance under this
        // component name.
        ContainerLogger.compName = compName;
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,ContainerLogger.compName);
        logger.setName(compName);
    }

    public static String getName() {
        return compName;
    }

    public static void setResourceName(String rscName) {
        ContainerLogger.resourceName = rscName;
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        // This is the only place resourceName is handed to the logger.
        logger.setResourceName(ContainerLogger.resourceName);
    }

    public static String getResourceName() {
        return resourceName;
    }

    // -------------------
    // Streaming
    // -------------------
    public static OutputStream getOutputStream() {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        // Both stream getters return whatever the logger provides; this class does not wrap them.
        return logger.getOutputStream();
    }

    public static PrintWriter getPrintWriter() {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.getPrintWriter();
    }

    // ----------------------
    // Tracing control
    // ----------------------
    public static boolean isDebugEnabled(long severityLevel) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        // isDebugEnabled takes a long severity level, whereas isSeverityLevelEnabled below takes
        // an int.
        return logger.isDebugEnabled(severityLevel);
    }

    public static boolean isWarningEnabled() {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.isWarningEnabled();
    }
    public static boolean isInformationEnabled() {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.isInformationEnabled();
    }

    public static boolean isErrorEnabled() {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.isErrorEnabled();
    }
    public static boolean isSeverityLevelEnabled(int severityLevel) {
        if (logger ==  null)
            logger =  (LoggerImpl)EJBLog.getInstance(appName,compName);
        return logger.isSeverityLevelEnabled(severityLevel);
    }
}
