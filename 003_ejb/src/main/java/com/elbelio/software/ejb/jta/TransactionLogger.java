package com.elbelio.software.ejb.jta;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * This class provides a static interface to format and write log
 * messages based on the defined severity level. Every call is passed
 * on to a lazily created {@link LoggerImpl}.
 * @see LoggerImpl
 */
public class TransactionLogger {
    /**
     * The logger is created lazily by whichever static method runs first. It uses the appName and
     * compName held at that moment. There is no synchronization, so two threads may each call
     * EJBLog.getInstance, and the last assignment is the one kept. The field is public, so code
     * assigning it directly replaces the logger for every later call.
     */
    public static LoggerImpl logger = null;
    /**
     * These names are read only when the logger is first created, or when a setter runs. Assigning
     * the public fields directly after creation changes what the getters report but not what the
     * logger uses.
     */
    public static String appName = "EJB Server";
    public static String compName = "Transaction";
    public static String resourceName = "Transaction";

    /**
     * Error severity level.
     * @see #isDebugEnabled(long)
     */
    public static final long ERROR = 1;

    /**
     * Warning severity level.
     * @see #isDebugEnabled(long)
     */
    public static final long WARNING = 2;

    /**
     * Information severity level.
     * @see #isDebugEnabled(long)
     */
    public static final long INFORMATION = 4;

    /**
     * Debug severity level.
     * @see #isDebugEnabled(long)
     */
    public static final long DEBUG = 128;

    //----------------------------------------------------------------------
    //
    // Public static methods
    //

    /**
     * Formats and writes a log message. The format of the message is
     * determined by the arguments "kdjeNumber", "msgbuf" and "args".
     *
     * @param severityLevel The severity level of the msgbuf
     * @param kdjeNumber    The message number of the log
     * @param msgbuf        The log message to be written out
     * @param args          Arguments of the message
     * @return The result of the underlying logger
     * @see #log(long,String,String)
     * @see #log(long,String)
     */
    public static boolean log(long severityLevel, String kdjeNumber, String msgbuf, Object[] args){
        if(logger == null){
            // The cast requires EJBLog.getInstance to return a LoggerImpl. Any other logger type
            // makes the first call of every method here throw ClassCastException.
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // The boolean result is passed through unchanged from the underlying logger. This class
        // adds no filtering by severity of its own.
        return logger.log(severityLevel, kdjeNumber, msgbuf, args);
    }

    /**
     * Formats and writes a log message.
     * The format of the message is the same as message described in
     * {@link #log(long,String,String,Object[])}.
     *
     * @param severityLevel The severity level of the msgbuf
     * @param kdjeNumber    The message number of the log
     * @param msgbuf        The log message to be written out
     * @return The result of the underlying logger
     * @see #log(long,String)
     * @see #log(long,Exception)
     * @see #log(long,String,String,Object[])
     */
    public static boolean log(long severityLevel, String kdjeNumber, String msgbuf){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severityLevel, kdjeNumber, msgbuf);
    }

    /**
     * Formats and writes a log message. The format of the message is
     * specified in {@link #log(long,String,String,Object[])}
     *
     * @param severityLevel The severity level of the msgbuf
     * @param kdjeNumber    The message number of the log
     * @return The result of the underlying logger
     * @see #log(long,String,String)
     * @see #log(long,Exception)
     * @see #log(long,String,String,Object[])
     */
    public static boolean log(long severityLevel, String kdjeNumber){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severityLevel, kdjeNumber);
    }

    /**
     * Formats and writes a log message built from the Exception
     * object specified in <I>e</I>.
     *
     * @param severityLevel The severity level of the msgbuf
     * @param e         The Exception object
     * @return The result of the underlying logger
     * @see #log(long,String)
     * @see #log(long,String,String)
     */
    public static boolean log(long severityLevel, Exception e){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severityLevel, e);
    }

    /**
     * Formats and writes a log message. The format of the message is
     * determined by the arguments "kdjeNumber", "msgbuf", "args" and
     * "opt_args".
     *
     * @param severityLevel The severity level of the msgbuf
     * @param kdjeNumber    The message number of the log
     * @param msgbuf        The log message to be written out
     * @param args          Arguments of the message
     * @param opt_args      Optional arguments of the message
     * @return The result of the underlying logger
     * @see #log(long,String,String)
     * @see #log(long,String)
     * @see #log(long,String,String,Object[])
     */
    public static boolean log(long severityLevel, String kdjeNumber, String msgbuf, Object[] args, Object[] opt_args) {
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // opt_args is forwarded as given. Null handling for args and opt_args is left entirely to
        // the logger.
        return logger.log(severityLevel, kdjeNumber, msgbuf, args, opt_args);
    }
		
    /**
     * Formats and writes a log message taken from the resource bundle.
     * The format of the message is determined by the settings of
     * the arguments, <i>kdjeNumber</i> and <i>args</i>.
     *
     * @param severityLevel The severity level of the msgbuf
     * @param kdjeNumber    The message key ID of the message found
     *                      in a resource bundle
     * @param args          Arguments of the message
     *
     * @return The result of the underlying logger
     */
     public static boolean logrb(long severityLevel, String kdjeNumber, Object[] args){
    	if (logger == null) {
    		logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    	}
    	// The resource-bundle variants take no msgbuf. The text comes from the bundle entry keyed
    	// by kdjeNumber, such as "KDJE27007-E".
    	return logger.logrb(severityLevel, kdjeNumber, args);
    }
		
    /**
     * Formats and writes a log message taken from the resource bundle.
     * The format of the message is determined by the settings of
     * the argument, <i>kdjeNumber</i>.
     *
     * @param severityLevel the severity level of the msgbuf
     * @param kdjeNumber    the message key id of the message found
     *                      in a resource bundle
     *
     * @return The result of the underlying logger
     */
    public static boolean logrb(long severityLevel, String kdjeNumber){
    	if (logger == null) {
    		logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    	}
    	return logger.logrb(severityLevel, kdjeNumber);
    }
		
    /**
     * Formats and writes a log message taken from the resource bundle.
     * The format of the message is determined by the settings of the
     * arguments, <i>kdjeNumber</i>, <i>args</i> and
     * <i>opt_args</i>.
     *
     * @param severityLevel The severity level of the msgbuf
     * @param kdjeNumber    The message key ID of the message found
     *                      in a resource bundle
     * @param args          Arguments of the message
     * @param opt_args      Optional arguments of the message
     *
     * @return The result of the underlying logger
     */
    public static boolean logrb(long severityLevel, String kdjeNumber, Object[] args, Object[] opt_args) {
    	if (logger == null) {
    		logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    	}
    	return logger.logrb(severityLevel, kdjeNumber, args, opt_args);
    }
		
    /**
     * Formats and writes a debug log message.
     * The format of the message is determined by the settings
     * of the arguments, <i>className</i>, <i>methodName</i>
     * and <i>args</i>.
     *
     * @param severityLevel The severity level of the message
     * @param className     The class name which is executing this logging
     * @param methodName    The method name which is executing this logging
     * @param args          Arguments of the message
     * @return The result of the underlying logger
     * @see #registerDebugName(String)
     */
    public static boolean debug(long severityLevel, String className, String methodName, Object[] args){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // The class and method names are forwarded unchanged. The severityLevel may be a value
        // obtained from registerDebugName rather than one of the four constants.
        return logger.debug(severityLevel, className, methodName, args);
    }

    /**
     * Formats and writes a debug log message.
     * The format of the message is determined by the settings of the
     * arguments, <i>className</i> and <i>methodName</i>.
     *
     * @param severityLevel The severity level of the message
     * @param className     The class name which is executing this logging
     * @param methodName    The method name which is executing this logging
     * @return The result of the underlying logger
     * @see #debug(long,String,String,Object[])
     * @see #registerDebugName(String)
     */
    public static boolean debug(long severityLevel, String className, String methodName){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(severityLevel, className, methodName);
    }

    /**
     * Formats and writes a debug log message.
     * The format of the message is determined by the argument
     * <I>msgbuf</I>.
     *
     * @param severityLevel The severity level of the message
     * @param msgbuf        The log message to be written out
     * @return The result of the underlying logger
     * @see #debug(long,String,String,Object[])
     * @see #registerDebugName(String)
     */
    public static boolean debug(long severityLevel, String msgbuf){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(severityLevel, msgbuf);
    }

    /**
     * Formats and writes a debug log message built from the Exception
     * object specified in <I>e</I>.
     *
     * @param severityLevel The severity level of the message
     * @param e             The Exception object
     * @return The result of the underlying logger
     * @see #debug(long,String,String,Object[])
     */
    public static boolean debug(long severityLevel, Exception e){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(severityLevel, e);
    }

    /**
     * Registers a name and gets the severity level assigned to it.
     * This registration helps managing and identifying the level.
     *
     * @param className Name of severity level.
     * @return      severity level corresponding to the name.
     * @see #debug(long,String,String,Object[])
     */
    public static long registerDebugName(String className) {
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // The returned level comes from the logger. The two unregisterDebugName methods below do
        // nothing, so every name registered here stays registered for the life of the logger.
        return logger.registerDebugName(className);
    }
    
    /**
     * Does nothing; registered names are never released.
     * @param className The name of severity level.
     * @see #unregisterDebugName(int)
     */
    public static void unregisterDebugName(String className){
    }

    /**
     * Does nothing; registered bit positions are never released.
     * @param bitPos bit position of severity level .
     * @see #unregisterDebugName(String)
     */
    public static void unregisterDebugName(int bitPos) {
    }

    /**
     * Formats a log message. The format of the
     * message is determined by the settings of the arguments,
     * <i>kdjeNumber</i>, <i>msgbuf</i> and <i>args</i>.
     *
     * @param severityLevel The severity level of the msgbuf being written
     * @param kdjeNumber    The message key ID of the format message found
     *                      in a resource bundle
     * @param msgbuf        The log message
     * @param args          Arguments of the message
     * @return The formatted log message
     * @see #isSeverityLevelEnabled(int severityLevel)
     */
    public static String format(long severityLevel, String kdjeNumber, String msgbuf, Object[] args){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // Only the formatted text is returned. Nothing is written out by this call.
        return logger.format(severityLevel, kdjeNumber, msgbuf, args);
    }

    /**
     * Formats a log message. The format of the
     * message is determined by the settings of the arguments,
     * <i>kdjeNumber</i> and <i>msgbuf</i>.
     *
     * @param severityLevel The severity level of the msgbuf being written
     * @param kdjeNumber    The message key ID of the format message found
     *                      in a resource bundle
     * @param msgbuf        The log message
     * @return The formatted log message
     * @see #format(long,String,String,Object[])
     * @see #format(long,Exception)
     * @see #isSeverityLevelEnabled(int severityLevel)
     */
    public static String format(long severityLevel, String kdjeNumber, String msgbuf){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(severityLevel, kdjeNumber, msgbuf);
    }

    /**
     * Formats a log message. The format of the
     * message is determined by the argument <i>kdjeNumber</i>.
     *
     * @param severityLevel The severity level of the msgbuf being written
     * @param kdjeNumber    The message key ID of the format message found
     *                      in a resource bundle
     * @return The formatted log message
     * @see #format(long,String,String,Object[])
     * @see #format(long,Exception)
     * @see #isSeverityLevelEnabled(int severityLevel)
     */
    public static String format(long severityLevel, String kdjeNumber){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(severityLevel, kdjeNumber);
    }

    /**
     * Formats a log message built from the exception object <i>e</i>.
     *
     * @param severityLevel The severity level of the msgbuf being written
     * @param e             The exception object.
     * @return The formatted log message
     * @see #format(long,String,String)
     * @see #format(long,String,String,Object[])
     * @see #isSeverityLevelEnabled(int severityLevel)
     */
    public static String format(long severityLevel, Exception e){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(severityLevel, e);
    }

    /**
     * Formats a message taken from the resource bundle. The format of the
     * message is determined by the settings of the arguments,
     * <i>kdjeNumber</i> and <i>args</i>.
     *
     * @param kdjeNumber    The message key ID of the format message found
     *                      in a resource bundle
     * @param args          Arguments of the message
     * @return The log message
     */
    public static String formatrb(String kdjeNumber, Object[] args){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // This is the resource-bundle lookup without a severity level, so the result does not
        // depend on which levels are enabled.
        return logger.formatrb(kdjeNumber, args);
    }

    /**
     * Formats a message taken from the resource bundle. The format of the
     * message is determined by the settings of the argument,
     * <i>kdjeNumber</i>.
     *
     * @param kdjeNumber    The message key ID of the format message found
     *                      in a resource bundle
     * @return The log message
     */
    public static String formatrb(String kdjeNumber){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.formatrb(kdjeNumber);
    }

    /**
     * Changes the application name of the log message being written out.
     * The default application name is "EJB Server".
     *
     * @param applicationName       The name of the application
     * @see #getApplicationName()
     */
    public static void setApplicationName(String applicationName){
        // The field is updated before the lazy creation, so a logger created here is already
        // obtained under the new application name. It is then also told the name explicitly, which
        // keeps an already existing logger in step.
        appName = applicationName;
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        logger.setApplicationName(applicationName);
    }

    /** 
     * Gets the set application name.
     * 
     * @return Application name that was set,
     *         "EJB Server" if it is not specified
     * @see #setApplicationName(String)
     */
    public static String getApplicationName(){
        // This returns the static field, not a value read back from the logger. If the logger's
        // name is changed by other means, the two can differ.
        return appName;
    }

    /**
     * Changes the component name of the log message being written out.
     * The default component name is "Transaction".
     *
     * @param name       The name of the component
     * @see #getName()
     */
    public static void setName(String name){
        // As with setApplicationName, the field is set first. A logger created by this call is
        // therefore requested with the new component name, and an existing logger is updated
        // through setName.
        compName = name;
        if (logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        logger.setName(name);
    }

    /** 
     * Gets the component name.
     * 
     * @return Name of the component that was set,
     *         "Transaction" if it is not specified
     * @see #setName(String)
     */
    public static String getName() {
        // Like getApplicationName, this reports the static field only, not the logger's current
        // component name.
        return compName;
    }

    /** 
     * Sets the resource name.
     * <P>
     * The default resource name is "Transaction".
     *
     * @param resourceNameString Name of the resource
     * @see #getResourceName()
     */
    public static void setResourceName(String resourceNameString){
        // The resource name is never passed to EJBLog.getInstance. It reaches the logger only
        // through this setter, so a logger created elsewhere keeps its own resource name until
        // this is called.
        resourceName = resourceNameString;
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        logger.setResourceName(resourceNameString);
    }

    /** 
     * Gets the resource name.
     * 
     * @return Resource name that is set,
     *         "Transaction" if it is not specified
     * @see #setResourceName(String)
     */
    public static String getResourceName()
    {
        // Only this class's copy is returned. The logger is not queried.
        return resourceName;
    }

    /** 
     * Gets the OutputStream used by the logger.
     * 
     * @return OutputStream of the underlying logger
     * @see #getPrintWriter()
     */
    public static OutputStream getOutputStream() {
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // This returns the stream the lazily created logger writes to, creating the logger if
        // needed. Writing to it bypasses the severity checks.
        return logger.getOutputStream();
    }

    /** 
     * Gets the PrintWriter used by the logger.
     * 
     * @return PrintWriter of the underlying logger
     * @see #getOutputStream()
     */
    public static PrintWriter getPrintWriter()
    {
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.getPrintWriter();
    }

    /**
     * Checks if the log severity level is enabled.
     * @param severityLevel        The severity level of the msgbuf being written
     * @return True if the severity level is enabled,
     *         False otherwise.
     */   
    public static boolean isDebugEnabled(long severityLevel){
        // Even a plain enabled check creates the logger on first use, so the check itself can
        // trigger EJBLog initialisation.
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isDebugEnabled(severityLevel);
    }

    /**
     * Checks if the warning log severity level is enabled.
     * <p>
     * @return True if the warning log severity level is enabled,
     *         False otherwise.
     */   
    public static boolean isWarningEnabled(){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isWarningEnabled();
    }

    /**
     * Checks if the information log severity level is enabled.
     * <p>
     * @return True if the information log severity level is enabled,
     *         False otherwise.
     */   
    public static boolean isInformationEnabled(){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isInformationEnabled();
    }

    /**
     * Checks if the error log severity level is enabled.
     * @return True if the error log severity level is enabled,
     *         False otherwise.
     * @see #log(long,String,String)
     */   
    public static boolean isErrorEnabled(){
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isErrorEnabled();
    }

    /**
     * Checks if the specified severity level is enabled.
     * @param severityLevel the severity level being checked.
     * @return True if the severity level is enabled,
     *         False otherwise.
     * @see #debug(long,String,String,Object[])
     */
    public static boolean isSeverityLevelEnabled(int severityLevel){
        // This takes an int while the other level checks take a long. DEBUG 128 and the other
        // constants fit in an int, so they can be passed after a cast.
        if(logger == null){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isSeverityLevelEnabled(severityLevel);
    }

}
