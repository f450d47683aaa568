package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.server.deployment.EJBServerException;

import java.io.Serializable;
import java.text.MessageFormat;

/**
*  AlreadyLockedException is an exception that is thrown
* when the destination of deployment or undeployment is already locked.
*/

public final class AlreadyLockedException extends Exception {
	/** Message ID */
	private String m_messageId = null;

	/** Message format */
	private String m_messageFormat = null;

	/** Format variable parameter */
	private Serializable [] m_messageArguments = null;

	/** Exception message */
	private String m_message = null;

	public AlreadyLockedException() {
	}

	/**
	 * The message is formatted once here, so getMessage returns null when messageFormat is null;
	 * later changes to the argument array do not reach it.
	 */
	public AlreadyLockedException(String messageId, String messageFormat, Serializable [] messageArguments) {
		m_messageId = messageId;
		m_messageFormat = messageFormat;
		m_messageArguments = messageArguments;

		if (m_messageFormat != null) {
			m_message = MessageFormat.format(m_messageFormat, m_messageArguments);
		}
	}

	/** Constructor (directly specify EJBServerException)*/
	public AlreadyLockedException(EJBServerException e) {
		// Copies ID, format and arguments from the server exception, so the message is formatted
		// the same way.
		this(e.getID(), e.getFormat(), e.getArguments());
	}

	/** Message ID is returned */
	public String getID() {
		return m_messageId;
	}

	/** Message format is returned */
	public String getFormat() {
		return m_messageFormat;
	}

	/** Exception message is returned */
	public String getMessage() {
		return m_message;
	}

	/** Format variable is returned */
	public Serializable [] getArguments() {
		return m_messageArguments;
	}

	/** Message ID and message are returned. */
	public String getLogMessage() {
		String result = "";

		// Returns an empty string, never null, unless both the ID and the formatted message are
		// present, e.g. "ID text".
		if (m_messageId != null && m_message != null) {
			StringBuffer buf = new StringBuffer();
			buf.append(m_messageId);
			buf.append(" ");
			buf.append(m_message);
			result = buf.toString();
		}
		return result;
	}

}
