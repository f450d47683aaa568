package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * This class contains the set of logging and debug methods that are used out 
 * to the log file.
 */
public class ErrorLogger {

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
	public static String compName = "Error";

	/**
	 * Contains name of resource.
	 */
	public static String resourceName = "Error";

	/**
	 * Severities allowed in the logging methods.
	 */
	public static final long ERROR = 1;
	/**
	 * ERROR, WARNING, INFORMATION and DEBUG are distinct powers of two (1, 2, 4, 128).
	 * ExceptionLogger declares the same four values, so a severity from either class means the
	 * same to the logger.
	 */
	public static final long WARNING = 2;
	public static final long INFORMATION = 4;
	public static final long DEBUG = 128;

	/**
	 * Provides general logging.
	 * @param severity - contains Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error description.
	 * @param args - contains arguments.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, String messageKey,
			String messageText, Object args[]) {
		// The logger is looked up on first use with the appName and compName current at that
		// moment, then kept for all later calls. Because the field is public, code that assigns it
		// first skips this lookup. The cast throws ClassCastException if EJBLog returns another
		// logger type.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// The result comes straight from LoggerImpl; this class does no severity filtering of its
		// own.
		return logger.log(severity, messageKey, messageText, args);
	}

	/**
	 * Provides general logging.
	 * @param severity - contains Severities.
	 * @param messageKey - contains event.
	 * @param messageText - contains error description.
	 * @return - returns true or false.
	 */
	public static boolean log(long severity, String messageKey,
			String messageText) {
		// Every overload repeats the lazy lookup, so any method may safely be the first one
		// called.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.log(severity, messageKey, messageText);
	}

	/**
	 * Provides general logging.
	 * @param severity - contains Severities.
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
	 * @param severity - contains Severities.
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
	 * @param severity - contains Severities.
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
		// Both arrays are handed on unchanged; null is not checked here.
		return logger.log(severity, messageKey, messageText, args, components);
	}

	/**
	 * Provides general logging. This method uses 
	 * a resource bundle to obtain message text.
	 * @param severity - contains Severities.
	 * @param messageRbKey - contains error message resource bundle.
	 * @param args - contains arguments.
	 * @return - returns true or false.
	 */
	public static boolean logrb(long severity, String messageRbKey,
			Object args[]) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// The key is resolved against the resource bundle by LoggerImpl, not by this class.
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
		// Unlike log(), the first argument here is a debug section rather than one of the severity
		// constants.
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
	 * @param section - Section.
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
	 * Registers a debug section identifier (value) for a debug identifier 
	 * (key).
	 * @param name - contains debug name.
	 * @return - returns long.
	 */
	public static long registerDebugName(String name) {
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		// The debug methods and isDebugEnabled take the returned value as their section argument.
		// Unregistering through this class has no effect, because both unregisterDebugName methods
		// are empty.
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
		// Formatting also forces the logger lookup, since the message layout comes from
		// LoggerImpl.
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
		// appName is assigned before the lookup so that a first-time call creates the logger under
		// the new name. If the logger already exists, the next line pushes the name to it instead.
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
		// Returns the field without creating the logger, so it shows the last value set even
		// before any logging has happened.
		return appName;
	}

	/**
	 * Sets the name of the component the log belongs to.
	 * It is the name passed to the call
	 * EJBLog.getInstance(appName, compName).
	 * @param name - contains name of component.
	 */
	public static void setName(String name) {
		// The order matches setApplicationName: compName must be set first for a first-time lookup
		// to use it.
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
		// resourceName plays no part in the lookup, so here the order only keeps the field and the
		// logger in step.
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
		// The stream belongs to the logger and is shared by every caller of this class.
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
	 * @param section - contains the relevant section.
	 * @return - returns true or false.
	 */
	public static boolean isDebugEnabled(long section) {
		// Even a pure query creates the logger, so a guard check before building a message still
		// costs one lookup on the first call.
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
		// This method takes an int while the constants above are long, so callers must cast, for
		// example (int) WARNING, which gives 2.
		if (logger == null)
			logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
		return logger.isSeverityLevelEnabled(severity);
	}
}
