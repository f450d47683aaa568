/*
 * Static logging facade for the DB component that forwards each call to one shared LoggerImpl. The
 * logger is fetched lazily from EJBLog.getInstance with the current appName and compName, so
 * setting those names before the first call decides which instance is obtained. After that, the
 * setters also push the new names into the existing logger. The log, logrb, debug, format and
 * is*Enabled families map one to one onto the same-named LoggerImpl methods. The getters return
 * the fields held here and do not ask the logger.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * This class implements data Base log.
 * 
 */
public class DBLogger {
	
    /**
     * Shared delegate, null until the first call that needs it. Because the field is public, a
     * value assigned from outside is used as is and the lazy lookup is skipped. If EJBLog returns
     * some other implementation, the cast in each method throws ClassCastException.
     */
    public static LoggerImpl logger = null;
    /**
     * These two names are the arguments to EJBLog.getInstance, and they only affect which logger
     * is fetched while logger is still null.
     */
    public static String appName = "EJB Server";
    public static String compName = "DB";
	/**
	 * Stored here and passed to the logger by setResourceName, but never used when the logger is
	 * created.
	 */
	public static String resourceName = "DB";

    /**
     * The level codes are distinct powers of two (1, 2, 4, 128) and are passed through unchanged
     * as the level argument.
     */
    public static final long ERROR       =  1;
    public static final long WARNING     =  2;
    public static final long INFORMATION =  4;
    public static final long DEBUG       = 128;

    /**
     * Each forwarding method first makes sure the logger exists, then returns whatever the
     * delegate returns. No result is computed or filtered here.
     */
    public static boolean log(long level, String format, String msgid, Object[] values) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.log(level, format, msgid, values);
    }

    public static boolean log(long level, String format, String msgid) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.log(level, format, msgid);
    }

    public static boolean log(long level, String message) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.log(level, message);
    }

    public static boolean log(long level, Exception exception) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.log(level, exception);
    }

    public static boolean log(long level, String format, String msgid, Object[] values, Object[] errLabels) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.log(level, format, msgid, values, errLabels);
    }

    /**
     * The rb variants take a message id (plus optional values and labels) and no format string.
     * What the id resolves to is left entirely to LoggerImpl.
     */
    public static boolean logrb(long level, String msgid, Object[] values) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.logrb(level, msgid, values);
    }

    public static boolean logrb(long level, String msgid) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.logrb(level, msgid);
    }

    public static boolean logrb(long level, String msgid, Object[] values, Object[] errLabels){
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.logrb(level, msgid, values, errLabels);
    }

    /**
     * The debug family takes a long id instead of a level, the same type that registerDebugName
     * returns.
     */
    public static boolean debug(long id, String format, String msgid, Object[] values) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.debug(id, format, msgid, values);
    }

    public static boolean debug(long id, String format, String msgid) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.debug(id, format, msgid);
    }

    public static boolean debug(long id, String message) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.debug(id, message);
    }

    public static boolean debug(long id, Exception exception) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.debug(id, exception);
    }

    public static long registerDebugName(String s) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.registerDebugName(s);
    }

    /**
     * Both unregister overloads are no-ops and never reach the logger, so nothing registered
     * through registerDebugName is removed through this class.
     */
    public static void unregisterDebugName(String string) {
        //Nothing to do
        return;
    }

    public static void unregisterDebugName(int id) {
        //Nothing to do
        return;
    }

    /**
     * Returns the String that LoggerImpl builds from the same argument shapes the log overloads
     * accept.
     */
    public static String format(long level, String format, String msgid, Object[] values) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.format(level, format, msgid, values);
    }

    public static String format(long level, String format, String msgid) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.format(level, format, msgid);
    }

    public static String format(long level, String message) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.format(level, message);
    }

    public static String format(long level, Exception exception) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.format(level, exception);
    }

    public static String formatrb(String msgid, Object[] values) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.formatrb(msgid, values);
    }

    public static String formatrb(String msgid) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.formatrb(msgid);
    }

    /**
     * appName is assigned before the lazy lookup. If this is the first call, the logger is
     * therefore fetched under the new name and then also told that name through
     * setApplicationName.
     */
    public static void setApplicationName(String s) {
    	appName = s;
    	if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
    	}
        logger.setApplicationName(s);
    }

    /**
     * The getters read the static fields, so they reflect only changes made through this class's
     * setters.
     */
    public static String getApplicationName() {
        return appName;
    }

    /**
     * Same order as setApplicationName: if this call creates the logger, the lookup already uses
     * the new component name.
     */
    public static void setName(String s) {
    	compName = s;
    	if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        logger.setName(s);
    }

    public static String getName() {
        return compName;
    }
    
    /**
     * Unlike the other two names, resourceName takes no part in the lookup. The logger is fetched
     * with the current appName and compName, then given the new resource name.
     */
    public static void setResourceName(String s) {
    	resourceName = s;
    	if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
    	 }
    	 logger.setResourceName(resourceName);
    }

    public static String getResourceName() {
        return resourceName;
    }

    /**
     * The stream and the writer both come from the delegate; this class keeps no reference to
     * either.
     */
    public static OutputStream getOutputStream() {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.getOutputStream();
    }

    public static PrintWriter getPrintWriter() {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.getPrintWriter();
    }

    /**
     * The enabled checks also create the logger if needed, so calling one early fixes the names
     * used for the lookup.
     */
    public static boolean isDebugEnabled(long level) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.isDebugEnabled(level);
    }

    public static boolean isWarningEnabled() {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.isWarningEnabled();
    }

    public static boolean isInformationEnabled() {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.isInformationEnabled();
    }

    public static boolean isErrorEnabled() {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.isErrorEnabled();
    }

    public static boolean isSeverityLevelEnabled(int level) {
        if(logger == null){
        	logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.isSeverityLevelEnabled(level);
    }

}
