package com.elbelio.software.ejb.security;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;

/**
 * SecurityExceptionProcesser<p>
 */
public class SecurityExceptionProcesser {
	/**
	 * throwEJBServerException<p>
	 * 
	 * @param key	KEY
	 * @exception com.elbelio.software.ejb.server.deployment.EJBServerException 発生例外
	 */
	public void throwEJBServerException(String key) throws EJBServerException {
		// Every overload logs the key before throwing, so the error is recorded even if a caller
		// catches and drops the exception. None of these methods returns normally.
		LogOutput.messageLogError(key);
		String msg = MessageLogger.formatrb(key);
		throw new EJBServerException(key, msg);
	}

	/**
	 * throwEJBServerException<p>
	 * 
	 * @param key	KEY
	 * @param args	引数
	 * @exception com.elbelio.software.ejb.server.deployment.EJBServerException 発生例外
	 */
	public void throwEJBServerException(String key, Serializable[] args) throws EJBServerException {
		// The same args fill both the log entry and the exception message, so the two texts match.
		LogOutput.messageLogError(key, args);
		String msg = MessageLogger.formatrb(key, args);
		throw new EJBServerException(key, msg);
	}

	/**
	 * throwEJBServerException<p>
	 * 
	 * @param key	KEY
	 * @param causes	原因メッセージ
	 * @exception com.elbelio.software.ejb.server.deployment.EJBServerException 発生例外
	 * @see     com.elbelio.software.ejb.server.deployment.KeyedMessage
	 */
	public void throwEJBServerException(String key, KeyedMessage[] causes) throws EJBServerException {
		// The causes travel only inside the exception; the log and the message are built from the
		// key alone.
		LogOutput.messageLogError(key);
		String msg = MessageLogger.formatrb(key);
		throw new EJBServerException(key, msg, causes);
	}

	/**
	 * throwEJBServerException<p>
	 * 
	 * @param 	key	KEY
	 * @param 	args	引数
	 * @param 	causes	原因メッセージ
	 * @exception com.elbelio.software.ejb.server.deployment.EJBServerException 発生例外
	 */
	public void throwEJBServerException(String key, Serializable[] args, KeyedMessage[] causes) throws EJBServerException {
		LogOutput.messageLogError(key, args);
		String msg = MessageLogger.formatrb(key, args);
		throw new EJBServerException(key, msg, causes);
	}
}
