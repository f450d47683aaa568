/*
 * Shared constants for management beans (numeric state codes, object-name keys and values, module
 * display names and message templates) and two factories for IllegalStateException. Each factory
 * builds the message as the ID "KDJE53812-E", a space, then the bundle text that
 * MessageLogger.formatrb produces for that ID with one detail argument. Each also writes a stack
 * trace to ExceptionLog and logs the same ID through MessageLogger.logrb.
 */
package com.elbelio.software.ejb.management.mbean.deploy;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.MessageLogger;

public final class MBeanUtil {

	/**
	 * State codes run 0 to 4 and are distinct, so code that compares against them depends on these
	 * exact numbers.
	 */
	public static final int STARTING = 0;
	public static final int RUNNING = 1;
	public static final int STOPPING = 2;
	public static final int STOPPED = 3;
	public static final int FAILED = 4;

	public static final String J2EEAPPLICATION_STATE_STOPPED = "stopped";

	public static final String OBJECT_NAME_J2EEAPPLICATION = "J2EEApplication";

	public static final String OBJECT_NAME_KEY_J2EETYPE = "j2eeType";
	public static final String OBJECT_NAME_KEY_NAME = "name";
	public static final String OBJECT_NAME_KEY_MODE = "mode";
	public static final String OBJECT_NAME_KEY_J2EESERVER = "J2EEServer";

	public static final String OBJECT_NAME_VALUE_NORMAL = "normal";
	public static final String OBJECT_NAME_VALUE_TEST = "test";
	public static final String OBJECT_NAME_VALUE_RESOURCEADAPTERMODULE = "ResourceAdapterModule";
	public static final String OBJECT_NAME_VALUE_NULL = "null";

	public static final String OBJECT_NAME_VALUE_JAVABEANSRESOURCE = "JavaBeansResource";

	public static final String MODULE_NAME_J2EEAPPLICATION = "J2EE application";
	public static final String MODULE_NAME_J2EERESOURCEADAPTER = "J2EE resource adapter";
	public static final String MODULE_NAME_JAVABEANSRESOURCE = "JavaBeans resource";

	/**
	 * Placeholders are filled by position: {0} names the kind of object, {1} its name and {2} the
	 * rejected value.
	 */
	public static final String MSG_INVALID_MODE = "The {0} mode is invalid. (name = {1}, mode = {2})";
	public static final String MSG_INVALID_STATE = "The {0} state is invalid. (name = {1}, state = {2})";
	public static final String MSG_INVALID_ARGUMENT = "The value of argument \"{0}\" is invalid. (value = {1})";

	public static final String SPACE = " ";

	/**
	 * Creates {@link IllegalStateException} which has following message.<br>
	 * <br>
	 * <strong>"KDJE53812-E" + " " +
	 * (localized message formated in {@link MessageLogger#formatrb(String, Object[])} )</strong><br>
	 * <br>
	 * <br>
	 * 
	 * @param e
	 *            exception for contructing message
	 * @return the new created {@link IllegalStateException}
	 */
	public static IllegalStateException newUnexpectedIllegalStateException(Exception e) {
		// The cause's stack trace is logged first, and its toString() text becomes the only
		// message argument.
		ExceptionLog.putStackTraceLog(e);
		MessageLogger.logrb(1L, "KDJE53812-E",
				new Object[] { e.toString() });
		String msg = MessageLogger.formatrb("KDJE53812-E",
				new Object[] { e.toString() });
		// Capacity is the ID length plus one plus the message length, so the builder never has to
		// grow; a 20-character message gives 11 + 1 + 20 = 32.
		StringBuilder msgBuf = new StringBuilder("KDJE53812-E".length()
				+ SPACE.length() +
				msg.length());
		msgBuf.append("KDJE53812-E").append(SPACE)
				.append(msg);
		return new IllegalStateException(msgBuf.toString());
	}

	/**
	 * Creates {@link IllegalStateException} which has following message.<br>
	 * <br>
	 * <strong>"KDJE53812-E" + " " +
	 * {@link MessageLogger#formatrb(String, Object[])} )</strong><br>
	 * <br>
	 * <br>
	 * 
	 * @param info
	 *            exception information for contructing message
	 * @return the new created {@link IllegalStateException}
	 */
	
	public static IllegalStateException newUnexpectedIllegalStateException(String info) {
		String msg = MessageLogger.formatrb("KDJE53812-E",
				new Object[] { info });
		StringBuilder msgBuf = new StringBuilder("KDJE53812-E".length()
				+ SPACE.length() +
				msg.length());
		msgBuf.append("KDJE53812-E").append(SPACE)
				.append(msg);
		// The exception is built before logging, so the logged stack trace is this new exception's
		// own trace, taken inside this method.
		IllegalStateException e = new IllegalStateException(msgBuf.toString());
		ExceptionLog.putStackTraceLog(e);

		MessageLogger.logrb(1L, "KDJE53812-E",
				new Object[] { info });
		return e;
	}
}
