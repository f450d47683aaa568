package com.elbelio.software.ejb.server;

/**
 * Thin static wrappers over MessageLogger for the container's messages to the message log (the
 * maintenance log has ContainerMaintenanceText). Every member is static.
 */
public final class ContainerMessageText {

	/**
	 * Read from MessageLogger once, when this class is initialized.
	 */
	public static final boolean ERROR_ENABLED = MessageLogger.isErrorEnabled();
	/**
	 * Like ERROR_ENABLED, these flags are read only once. A later change of MessageLogger's levels
	 * is not seen through them.
	 */
	public static final boolean WARNING_ENABLED = MessageLogger.isWarningEnabled();
	public static final boolean INFORMATION_ENABLED = MessageLogger.isInformationEnabled();

	/**
	 * Logs at the error level: msg is the format text and p supplies its {n} values.
	 */
	public static final void error(String id, String msg, Object[] p) {
		// The text is formatted from msg, not looked up from id. The id only labels the message.
		MessageLogger.log(MessageLogger.ERROR, id, msg, p);
	}

	/**
	 * Logs at the error level a text already formatted.
	 */
	public static final void error(String id, String msg) {
		MessageLogger.log(MessageLogger.ERROR, id, msg);
	}

	/**
	 * Logs at the error level a message that takes no arguments; its text is looked up from id.
	 */
	public static final void error(String id) {
		MessageLogger.logrb(MessageLogger.ERROR, id);
	}

	/**
	 * Logs at the error level; the text is looked up from id.
	 */
	public static final void error(String id, Object[] p) {
		MessageLogger.logrb(MessageLogger.ERROR, id, p);
	}

	/**
	 * These take the format text and its {n} values as error(id, msg, p) does, at their own level.
	 */
	public static final void warning(String id, String msg, Object[] p) {
		MessageLogger.log(MessageLogger.WARNING, id, msg, p);
	}

	public static final void information(String id, String msg, Object[] p) {
		MessageLogger.log(MessageLogger.INFORMATION, id, msg, p);
	}

	private ContainerMessageText() {
		// Prevent instantiation
	}
}
