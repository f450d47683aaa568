/*
 * Logs a message by id with its inserts, then throws a DIException that carries the id and the
 * same message formatted by MessageLogger.
 */
package com.elbelio.software.ejb.di;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.server.MessageLogger;

import java.io.Serializable;

public class DIExceptionProcesser {

	/**
	 * DIException例外を発生する。
	 * @param messageId
	 * @param inserts
	 * @throws DIException
	 */
	public static void throwDIException(String messageId, Serializable[] inserts)
	throws DIException {
		LogOutput.messageLogError(messageId, inserts);
		String message = MessageLogger.formatrb(messageId, inserts);
		throw new DIException(messageId, message);
	}
	
}
