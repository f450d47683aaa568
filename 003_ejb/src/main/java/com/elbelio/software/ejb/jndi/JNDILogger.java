/*
 * A static facade that sends every logging, formatting, stream and level-check call to one shared
 * LoggerImpl, fetched lazily from EJBLog.getInstance(appName, compName) the first time any method
 * needs it. Each method repeats the same null check and then returns whatever the logger returns.
 * The name fields are used in that first fetch, so changing appName or compName directly only
 * matters before the logger exists. After that, the setters update the field and also push the new
 * value to the live logger.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Delegate class for the EJB Logger. 
 * This class provides the 'Delegate' interface to the com.elbelio.software.ejb 
 * package and is needed so that each package can easily set-up its own 
 * Application/Component/ResourceName instance properties.
 */
public class JNDILogger {

	/**
	 * Holds the one logger used by all methods; it stays null until the first call. Because the
	 * field is public, setting it back to null makes the next call fetch an instance again with
	 * the names current at that moment.
	 */
	public static LoggerImpl logger = null;
	/**
	 * Together with compName, this selects the instance returned by EJBLog.getInstance.
	 * resourceName is never passed to getInstance and reaches the logger only through
	 * setResourceName.
	 */
	public static String appName   = "EJB Server";
	public static String compName  = "JNDI";
	public static String resourceName  = "JNDI";

	/**
	 * The severities are distinct single bits (1, 2, 4 and 128), so each one can be told apart by
	 * a bitwise test, for example WARNING & 3 is nonzero while DEBUG & 3 is zero.
	 */
	public static final long ERROR       = 1L;
	public static final long WARNING     = 2L;
	public static final long INFORMATION = 4L;
	public static final long DEBUG       = 128L;

	/**
	 * This is the logging overload with a message tag and debug arguments. It gets the logger
	 * lazily and returns the boolean from LoggerImpl.log unchanged.
	 */
	public static boolean log ( long severity, String key, String tag, Object[] debugargs ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.log(severity,key,tag,debugargs);
  	}
	public static boolean log ( long severity, String key, String tag ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.log(severity,key,tag);
  	}
	public static boolean log ( long severity, String key ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.log(severity,key); 
  	}
	public static boolean log ( long severity, Exception key ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.log(severity,key); 
  	}
	/**
	 * Unlike the overload above, this one passes a separate args array as well as debugargs, in
	 * that order.
	 */
	public static boolean log ( long severity, String key, String tag, Object[] args, Object[] debugargs ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.log(severity,key,tag,args,debugargs);
  	}
	/**
	 * The logrb overloads follow the same pattern but call the logger's logrb methods instead of
	 * log, passing the key and argument arrays through.
	 */
	public static boolean logrb ( long severity, String key, Object[] debugargs ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.logrb(severity,key,debugargs);
  	}
	public static boolean logrb ( long severity, String key ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.logrb(severity,key);
  	}
	public static boolean logrb ( long severity, String key, Object[] args, Object[] debugargs ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.logrb(severity,key,args,debugargs);
  	}

  	// debug()

	public static boolean debug ( long arg1, String arg2, String arg3, Object[] arg4 ) {
		// The debug overloads take the same argument shapes as log and forward them positionally
		// to LoggerImpl.debug.
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.debug(arg1,arg2,arg3,arg4);
  	}
	public static boolean debug ( long arg1, String arg2, String arg3 ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.debug(arg1,arg2,arg3); 
    }
	public static boolean debug ( long arg1, String arg2 ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.debug(arg1,arg2); 
    }
	public static boolean debug ( long arg1, Exception arg2 ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.debug(arg1,arg2); 
  	}
	/**
	 * Returns the long that LoggerImpl.registerDebugName produces for the given name, without
	 * changing it.
	 */
	public static long registerDebugName ( String arg1 ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.registerDebugName(arg1);
	}
	public static void unregisterDebugName ( String arg1 ) { 
    }
	public static void unregisterDebugName ( int arg1 ) { 
	}

	/**
	 * The format overloads mirror the log overloads but return the logger's formatted String
	 * instead of a boolean.
	 */
	public static String format ( long severity, String key, String tag, Object[] debugargs ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.format(severity,key,tag,debugargs);
  	}
	public static String format ( long severity, String key, String tag ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.format(severity,key,tag);
  	}
	public static String format ( long severity, String key ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.format(severity,key); 
  	}
	public static String format ( long severity, Exception key ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.format(severity,key); 
  	}
	public static String formatrb ( String key, Object[] args ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.formatrb(key,args);
  	}
	public static String formatrb ( String key ) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.formatrb(key);
  	}

	public static void setApplicationName ( String arg1 ) { 
		// The field is assigned before the lazy fetch. If no logger exists yet, getInstance
		// already receives the new application name, and setApplicationName then applies it to
		// that same instance.
		appName = arg1;
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		logger.setApplicationName(arg1); 
	}
	public static String getApplicationName ( ) { 
		return appName; 
	}
	public static void setName ( String arg1 ) { 
		// Same ordering as setApplicationName: compName changes first, so a first-time fetch uses
		// the new component name.
		compName = arg1;
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		logger.setName(compName); 
	}
	public static String getName () { 
		return compName; 
	}
	public static void setResourceName ( String arg1 ) { 
		// Only the field and the live logger change here, because the resource name is not part of
		// the getInstance call.
		resourceName = arg1;
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		logger.setResourceName(resourceName); 
	}
	public static String getResourceName () { 
		return resourceName; 
	}
	/**
	 * Returns the logger's own stream and writer; text written there goes wherever LoggerImpl
	 * directs it.
	 */
	public static OutputStream getOutputStream () {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.getOutputStream();
  	}
	public static PrintWriter getPrintWriter () {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
    	return logger.getPrintWriter();
  	}

	public static boolean isDebugEnabled(long arg0) {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		return logger.isDebugEnabled(arg0);
	}
	public static boolean isWarningEnabled() {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		return logger.isWarningEnabled();
	}
	public static boolean isInformationEnabled() {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		return logger.isInformationEnabled();
	}
	public static boolean isErrorEnabled() {
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		return logger.isErrorEnabled();
	}

	/**
	 *@return boolean
	 */
	public static boolean isSeverityLevelEnabled(int severity) {
		// The parameter is an int while the severity constants are long, so passing WARNING here
		// needs a cast such as (int) WARNING.
		if ( logger == null ) logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
		return logger.isSeverityLevelEnabled(severity);
	}
}
