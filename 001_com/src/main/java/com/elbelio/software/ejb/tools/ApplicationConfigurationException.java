/*
 * Holds a message ID and its arguments, and builds the message text and its format through
 * MessageLogger only when first asked, keeping each result for later calls.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.server.MessageLogger;

public final class ApplicationConfigurationException extends Exception {

	private String id;
	private String message;
	private String format;
	private String[] arguments;

	public ApplicationConfigurationException(String id, String[] args)
	{
		super();
		this.id = id;
		this.arguments = args;
	}

	public String getID() {
		return id;
	}

	public String getMessage() {
		if (message == null) {
			// Formatted on the first call and cached, so the arguments are not read again after
			// that.
			message = MessageLogger.formatrb(id, arguments);
		}
		return message;
	}

	public String[] getArguments() {
		return arguments;
	}

	public String getFormat() {
		if (format == null) {
			format = MessageLogger.formatrb(id);
		}

		return format;
	}
}
