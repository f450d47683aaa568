package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * This class contains the set of logging and debug methods that are used out 
 * to the log file.
 */
public class ExceptionLogger {

	/**
	 * Contains reference to object of type LoggerImpl.
	 */
	public static LoggerImpl logger = null;

	/**
	 * Contains name of application.
	 */
	public static String appName = "EJB Server";

	/**
	 * Contains name of component.
	 */
	public static String compName = "Exception";

	/**
	 * Contains name of resource.
	 */
	public static String resourceName = "Exception";

	/**
	 * Severities allowed in the logging methods.
	 */
	public static final long ERROR = 1;
	/**
	 * The values match those in ErrorLogger: 1, 2, 4 and 128, each a separate bit.
	 */
	public static final long WARNING = 2;
	public static final long INFORMATION = 4;
	public static final long DEBUG = 128;

	/**
	 * Provides general logging.
	 * @param severity - Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error description.
	 * @param args - contains arguments.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, String messageKey,
			String messageText, Object args[]) {
		// This class keeps its own logger, appName and compName, separate from ErrorLogger's. By
		// default both loggers are looked up under application "EJB Server", with component
		// "Exception" here and "Error" there. Because the field is public, assigning it beforehand
		// bypasses the lookup.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// The boolean is passed through from LoggerImpl unchanged.
		return logger.log(severity, messageKey, messageText, args);
	}

	/**
	 * Provides general logging.
	 * @param severity - Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error description.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, String messageKey,
			String messageText) {
		// The lazy lookup is repeated in each overload so that no call order is required.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.log(severity, messageKey, messageText);
	}

	/**
	 * Provides general logging.
	 * @param severity - Severities.
	 * @param messageText - contains error description.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, String messageText) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.log(severity, messageText);
	}

	/**
	 * Provides general logging.
	 * @param severity - Severities.
	 * @param exception - contains Exception.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, Exception exception) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.log(severity, exception);
	}

	/**
	 * Provides general logging.
	 * @param severity - Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error description.
	 * @param args - contains arguments.
	 * @param components - contains components.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, String messageKey,
			String messageText, Object args[], Object components[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// The args and components arrays are forwarded as given; null is not checked here.
		return logger.log(severity, messageKey, messageText, args, components);
	}

	/**
	 * Provides general logging. This method uses 
	 * a resource bundle to obtain message text.
	 * @param severity - Severities.
	 * @param messageRbKey - contains error message resource bundle.
	 * @param args - contains arguments.
	 * @return - returns true or false.
	 */
	public static boolean logrb(long severity, String messageRbKey,
			Object args[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// Message text is taken from the resource bundle by LoggerImpl using this key.
		return logger.logrb(severity, messageRbKey, args);
	}

	/**
	 * Provides general logging. This method uses 
	 * a resource bundle to obtain message text.
	 * @param severity - contains Severities.
	 * @param messageRbKey - contains error message resource bundle.
	 * @return - returns true or false.
	 */
	public static boolean logrb(long severity, String messageRbKey) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.logrb(severity, messageRbKey);
	}

	/**
	 * Provides general logging. This method uses 
	 * a resource bundle to obtain message text.
	 * @param severity - contains Severities.
	 * @param messageRbKey - contains error message resource bundle.
	 * @param args - Arguments.
	 * @param components - Components.
	 * @return - returns true or false.
	 */
	public static boolean logrb(long severity, String messageRbKey,
			Object args[], Object components[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.logrb(severity, messageRbKey, args, components);
	}

	/**
	 * Debugging method.
	 * @param section - Section.
	 * @param messageKey - contains event.
	 * @param messageText - contains message text.
	 * @param args - contains arguments.
	 * @return - returns true or false.
	 */
	public static boolean debug(long section, String messageKey,
			String messageText, Object args[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// section is a debug section value, not one of the severity constants above.
		return logger.debug(section, messageKey, messageText, args);
	}

	/**
	 * Debugging method.
	 * @param section - Section.
	 * @param messageKey - contains event.
	 * @param messageText - contains message text.
	 * @return - returns true or false.
	 */
	public static boolean debug(long section, String messageKey,
			String messageText) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.debug(section, messageKey, messageText);
	}

	/**
	 * Debugging method.
	 * @param section - contains relevant section.
	 * @param messageText - contains message text.
	 * @return - returns true or false.
	 */
	public static boolean debug(long section, String messageText) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.debug(section, messageText);
	}

	/**
	 * Debugging method.
	 * @param section - Section.
	 * @param exception - Exception (contains throwable object).
	 * @return - returns true or false.
	 */
	public static boolean debug(long section, Exception exception) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.debug(section, exception);
	}

	/**
	 * Registers a debug section identifier (value) for a debug identifier.
	 * @param name - Contains debug name.
	 * @return - returns long.
	 */
	public static long registerDebugName(String name) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// Pass the returned value as the section to debug() and isDebugEnabled(). The unregister
		// methods below are empty, so they never undo a registration.
		return logger.registerDebugName(name);
	}

	/**
	 * Does nothing.
	 * @param name - contains debug name.
	 */
	public static void unregisterDebugName(String name) {
	}

	/**
	 * Does nothing.
	 * @param sectionValue - contains debug section value.
	 */
	public static void unregisterDebugName(int sectionValue) {
	}

	/**
	 * Returns a formatted log message. You can call this method after using
	 * one of the log() methods to obtain the actual formatted message that
	 * is written to the log output stream.
	 * @param severity - contains Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error message.
	 * @param args - contains arguments.
	 * @return - returns the formatted message.
	 */
	public static String format(long severity, String messageKey,
			String messageText, Object args[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// Formatting needs the logger too, so this also triggers the first lookup.
		return logger.format(severity, messageKey, messageText, args);
	}

	/**
	 * Returns a formatted log message. You can call this method after using
	 * one of the log() methods to obtain the actual formatted message that
	 * is written to the log output stream.
	 * @param severity - contains Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error message.
	 * @return - returns the formatted message.
	 */
	public static String format(long severity, String messageKey,
			String messageText) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.format(severity, messageKey, messageText);
	}

	/**
	 * Returns a formatted log message. You can call this method after using
	 * one of the log() methods to obtain the actual formatted message that
	 * is written to the log output stream.
	 * @param severity - contains Severities.
	 * @param messageText - contains error message.
	 * @return - returns the formatted message.
	 */
	public static String format(long severity, String messageText) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.format(severity, messageText);
	}

	/**
	 * Returns a formatted log message. You can call this method after using
	 * one of the log() methods to obtain the actual formatted message that
	 * is written to the log output stream.
	 * @param severity - contains Severities.
	 * @param exception - contains Exception.
	 * @return - returns the formatted message.
	 */
	public static String format(long severity, Exception exception) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.format(severity, exception);
	}

	/**
	 * Returns a formatted log message. You can call this method after using
	 * one of the logrb() methods to obtain the actual formatted message that
	 * is written to the log output stream.
	 * @param messageRbKey - contains resource bundle key for the event.
	 * @param args - contains arguments.
	 * @return - returns the formatted message.
	 */
	public static String formatrb(String messageRbKey, Object args[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.formatrb(messageRbKey, args);
	}

	/**
	 * Returns a formatted log message. You can call this method after using
	 * one of the logrb() methods to obtain the actual formatted message that
	 * is written to the log output stream.
	 * @param messageRbKey - contains resource bundle key for the event.
	 * @return - returns the formatted message.
	 */
	public static String formatrb(String messageRbKey) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.formatrb(messageRbKey);
	}

	/**
	 * Sets the name of the application the log belongs to.
	 * It is the name passed to the call
	 * EJBLog.getInstance(appName, compName).
	 * @param name - contains name of application.
	 */
	public static void setApplicationName(String name) {
		// The name is stored before the lookup so that a logger created here gets it. Changing it
		// on this class leaves ErrorLogger's name untouched.
		appName = name;
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		logger.setApplicationName(name);
	}

	/**
	 * Returns the name of the application the log belongs to.
	 * @return - returns string.
	 */
	public static String getApplicationName() {
		// Answers from the field alone and never creates the logger.
		return appName;
	}

	/**
	 * Sets the name of the component the log belongs to.
	 * It is the name passed to the call
	 * EJBLog.getInstance(appName, compName).
	 * @param name - contains name of component.
	 */
	public static void setName(String name) {
		// compName must be assigned before the lookup for the same reason as in
		// setApplicationName.
		compName = name;
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		logger.setName(name);
	}

	/**
	 * Gets the name of the component the log belongs to.
	 * @return - returns string.
	 */
	public static String getName() {
		return compName;
	}

	/**
	 * Sets the name of the resource the log belongs to.
	 * @param name - contains name of resource.
	 */
	public static void setResourceName(String name) {
		// The lookup does not use resourceName; storing it first just keeps the getter and the
		// logger consistent.
		resourceName = name;
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		logger.setResourceName(resourceName);
	}

	/**
	 * Gets the name of the resource the log belongs to.
	 * @return - returns a string.
	 */
	public static String getResourceName() {
		return resourceName;
	}

	/**
	 * Returns a reference to the log output stream. You can use this method
	 * to obtain the particular stream instance to which the logger is writing.
	 * NOTE: Do not close or otherwise modify the state of this stream.
	 * @return - returns OutputStream.
	 */
	public static OutputStream getOutputStream() {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// This stream is the logger's own and is shared with all other callers.
		return logger.getOutputStream();
	}

	/**
	 * Returns a reference to a Writer that can be used to output directly to
	 * the Logger.
	 * @return - returns PrintWriter.
	 */
	public static PrintWriter getPrintWriter() {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.getPrintWriter();
	}

	/**
	 * Indicates whether logging is enabled for the given debug section.
	 * @param section - contains relevant section.
	 * @return - returns true or false.
	 */
	public static boolean isDebugEnabled(long section) {
		// Calling this creates the logger on first use, like every other non-getter method.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.isDebugEnabled(section);
	}

	/**
	 * Indicates whether logging is enabled for the warning messages.
	 * @return - returns true or false.
	 */
	public static boolean isWarningEnabled() {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.isWarningEnabled();
	}

	/**
	 * Indicates whether logging is enabled for the information messages.
	 * @return - returns true or false.
	 */
	public static boolean isInformationEnabled() {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.isInformationEnabled();
	}

	/**
	 * Indicates whether logging is enabled for the error messages.
	 * @return - returns true or false.
	 */
	public static boolean isErrorEnabled() {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.isErrorEnabled();
	}

	/**
	 * Indicates whether logging is enabled for the severity levels.
	 * @param severity - contains Severities.
	 * @return - returns true or false.
	 */
	public static boolean isSeverityLevelEnabled(int severity) {
		// The parameter is an int while the constants are long, so a cast such as (int) ERROR,
		// which gives 1, is needed.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.isSeverityLevelEnabled(severity);
	}
}
