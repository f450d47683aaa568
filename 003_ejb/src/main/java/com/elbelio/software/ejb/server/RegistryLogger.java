package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * This class supplies static methods for logging and debugging, and utilities for
 * handling error messages and messages.
 */

public class RegistryLogger {

    /**
     * Created lazily on first use by every static method below; the check-then-assign is
     * unsynchronized, so concurrent first calls may each fetch an instance and the last assignment
     * wins.
     */
    public static LoggerImpl logger = null;
    /**
     * Read when the logger is first created; changing it afterwards only affects the live logger
     * through setApplicationName.
     */
    public static String     appName = "EJB Server";
    /**
     * Read when the logger is first created; changing it afterwards only affects the live logger
     * through setName.
     */
    public static String     compName = "Registry";
    /**
     * Never passed to EJBLog.getInstance, so it reaches the logger only through setResourceName.
     */
    public static String     resourceName = "Registry";
    
    /** MessageClass for a message about an error */
    public static final long ERROR      	= 0x0000000000000001L;
    /** MessageClass for a message about an warning */
    public static final long WARNING      	= 0x0000000000000002L;
    /** MessageClass for a message about an information */
    public static final long INFORMATION	= 0x0000000000000004L;
    /** MessageClass for a message about debug */
    public static final long DEBUG      	= 0x0000000000000080L;
    
    /**
     * Issue a log record with the specified level and MessageFormat arguments, creating the logger
     * on first use.
     */
    public static boolean log(long mc, String messageID, String mf, Object [] args){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.log(mc, messageID, mf, args );
    }
        /**
     * Issue a log record with the specified level
     * @param mc		MessageClass for the external message
     * @param messageID	message ID
     * @param mf		MessageFormat for reference
     * @return		true:for Success/false:for Failure
     */
    public static boolean log(long mc, String messageID, String mf){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
            
            return logger.log(mc, messageID, mf );
    }
    /**
     * Issue a log record with the specified level
     * @param mc		MessageClass for the external message
     * @param mf		MessageFormat for reference
     * @return		true:for Success/false:for Failure
     */
    public static boolean log(long mc, String mf){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
            
        return logger.log(mc, mf);
    }
    /**
     * Logs an exception(with stack) at the specified level
     * @param mc		MessageClass for the external message
     * @param e		Input exception
     * @return		true:for Success/false:for Failure
     */
    public static boolean log(long mc, Exception e) { 
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.log(mc, e);
    }
    
    /**
     * Logs the record with embedded strings.
     * @param mc		MessageClass for the external message
     * @param messageID	message ID
     * @param mf		MessageFormat for reference
     * @param args		For arguments to MessageFormat
     * @param insertPos		arrays of integers of the starting positions of variable arguments in String(mf)
     * @return		true:for Success/false:for Failure
     */    
    public static boolean log(long mc, String messageID, String mf, Object [] args, Object[] insertPos ) {
    	
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
 
        return logger.log(mc, messageID, mf, args, insertPos );
    }
    /**
     * Logs the record with embedded strings.
     * @param mc		MessageClass for the external message
     * @param messageKey	Resource key
     * @param args		arrays of Objects to insert value in the message
     * @return		true:for Success/false:for Failure
     */
    public static boolean logrb(long mc, String messageKey, Object [] args ) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.logrb(mc, messageKey, args );
    }
    /**
     * Logs the record looked up by resource key with no inserted arguments.
     */
    public static boolean logrb(long mc, String messageKey) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.logrb(mc, messageKey );
    }
    /**
     * Logs the record with embedded strings.
     * @param mc		MessageClass for the external message
     * @param messageKey	Resource key
     * @param args		arrays of Objects to insert value in the message
     * @param insertPos		arrays of integers of the starting positions of variable arguments in the message
     * @return		true:for Success/false:for Failure
     */
    public static boolean logrb(long mc, String messageKey, Object [] args, Object[] insertPos ) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.logrb(mc, messageKey, args, insertPos);
    }


    /**
     * Record a debug message with a message ID and MessageFormat arguments.
     */
    public static boolean debug(long mc, String messageID, String mf, Object [] args){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
            
        return logger.debug(mc, messageID, mf, args );
    }    
    /**
     * Record a debug message with definite message class.
     * @param debugClass Debug class to assign to these debugging messages.
     * @param s		 The debug message as a string.
     * @return		 true:for Success/false:for Failure
     */
    public static boolean debug(long debugClass, String s) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.debug(debugClass, s);
    }
    
    /**
     * Record a debug message with definite message class.
     * @param debugClass  Debug class for this debug message.
     * @param messageID	message ID
     * @param mf		MessageFormat for reference
     * @return		true:for Success/false:for Failure
     */
    public static boolean debug(long debugClass, String messageID, String mf){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.debug(debugClass, messageID, mf);
    }
    
    /**
     * Log and Print an exception and a stack trace with debug class.
     * @param debugClass	Debug class for this exception.
     * @param e		The exception.
     * @return		true:for Success/false:for Failure
     */
    public static boolean debug(long debugClass, Exception e) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.debug(debugClass,e);
    }
    
    /**
     * Register a new debug class.
     * @param name The name of the new debug class.
     * @return The assigned debug class.
     */
    public static long registerDebugName(String name) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        // The returned id comes from the underlying logger; nothing here records it, so
        // unregisterDebugName cannot undo it.
        long id = logger.registerDebugName(name);

        return id;
    }


    /**
     * Unregister a debug class. Does nothing.
     * @param name The name of the debug class.
     */
    public static void unregisterDebugName(String name) {
    }


    /**
     * Unregister a debug class. Does nothing.
     * @param dc Debug class to unregister
     */
    public static void unregisterDebugName(int dc) {
    }
    
    
    /**
     * Builds the message text the matching log call would write, without logging it.
     */
    public static String format(long mc, String messageID, String mf, Object [] args){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.format(mc, messageID, mf, args );
    }
    
    /**
     * Formats without arguments; see format(long, String, String, Object[]).
     */
    public static String format(long mc, String messageID, String mf){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.format(mc, messageID, mf );
    }
    
    /**
     * Formats a message with no message ID.
     */
    public static String format(long mc, String mf){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.format(mc, mf);
    }
    
    /**
     * Formats an exception as the matching log(long, Exception) call would.
     */
    public static String format(long mc, Exception e) { 
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.format(mc, e);
    }
    
    /**
     * Formats the resource-keyed message without logging it.
     */
    public static String formatrb(String messageKey, Object [] args ) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.formatrb(messageKey, args );
    }

    /**
     * Formats the resource-keyed message with no inserted arguments.
     */
    public static String formatrb(String messageKey ) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.formatrb(messageKey);
    }
    
    /**
     * Set ApplicationName
     *
     */
    public static void setApplicationName(String applicationName) {
        // Stored first so a logger created just below already carries the new name.
        appName = applicationName;
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        // Also pushed to an existing logger, since the stored name is only read at creation.
        logger.setApplicationName(applicationName);
    }

    /**
     * get ApplicationName
     *
     */
    public static String getApplicationName() {
        return appName;
    }

    /**
     * Set Name
     *
     */
    public static void setName(String name) {
        // Stored first so a logger created just below is built under the new component name.
        compName = name;
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        logger.setName(name);
    }

    /**
     * get Name
     *
     */
    public static String getName() {
        return compName;
    }

    /**
     * Set ResourceName
     *
     */
    public static void setResourceName(String resourcename) {
        resourceName = resourcename;
        // A newly created logger is not given the resource name by getInstance, so the setter
        // below is always needed.
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        logger.setResourceName(resourceName);
    }

    /**
     * get ResourceName
     *
     */
    public static String getResourceName() {
        return resourceName;
    }
    
    /**
     * Exposes the underlying logger's stream, creating the logger on first use.
     */
    public static OutputStream getOutputStream(){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.getOutputStream( );
    } 

    /**
     * Exposes the underlying logger's writer, creating the logger on first use.
     */
    public static PrintWriter getPrintWriter(){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        }
        return logger.getPrintWriter(); 
    }
    
    /**
     * Check is debug is enabled.
     * @param dc  Debug class to check
     */
    public static boolean isDebugEnabled(long dc) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);

        return logger.isDebugEnabled(dc );
    }
    /**
     * Checks wheter the warning messages is loggable or not
     * @return		boolean
     */
    public static boolean isWarningEnabled(){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        return logger.isWarningEnabled( );
    }
    
    /**
     * Checks wheter the information messages is loggable or not
     * @return		boolean
     */
    public static boolean isInformationEnabled(){
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        return logger.isInformationEnabled( );
    }   
    
    /**
     * Checks wheter the error messages is loggable or not
     * @return		boolean
     */
    public static boolean isErrorEnabled(){ 
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
        return logger.isErrorEnabled( );
    }
    /**
     * Checks wheter messages of the given severity level are loggable or not
     * @param severity	severity level
     * @return		boolean
     */
    public static boolean isSeverityLevelEnabled(int severity) {
        if ( logger == null)
            logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
            
        return logger.isSeverityLevelEnabled(severity);
    }
    
}
