/*
 * Checked exception carrying a message ID, its format text, optional arguments and optional keyed
 * detail messages. Every public constructor funnels into the four-argument one, which fills in the
 * message at once with MessageFormat.format, so getMessage returns that text rather than
 * Throwable's own message. With null arguments, MessageFormat leaves placeholders such as {0} in
 * the text unchanged.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.text.MessageFormat;

public
class StopFailureException extends Exception
{
	private String exId		= null;
	private String exMessage	= null;
	private String exFormat	= null;
	private Serializable[] exArguments	= null;
	private KeyedMessage[] exDetails	= null;
	
	private StopFailureException() {}
	
	public StopFailureException(String id, String format) {
		this(id, format, null, null);
	}
	
	public StopFailureException(String id, String format, Serializable[] arguments) {
		this(id, format, arguments, null);
	}
	
	public StopFailureException(String id, String format, KeyedMessage[] details)
	{
		this(id, format, null, details);
	}
	
	public StopFailureException(String id, String format, Serializable[] arguments, KeyedMessage[] details)
	{
		exId			= id;
		exFormat		= format;
		exArguments		= arguments;
		exMessage		= MessageFormat.format(exFormat, exArguments);	//Message create
		exDetails		= details;
	}
	
	public String getID()
	{
		return exId;
	}
	
	public String getFormat()
	{
		return exFormat;
	}
	
	public String getMessage()
	{
		return exMessage;
	}
	
	public Serializable[] getArguments()
	{
		return exArguments;
	}

	public KeyedMessage[] getKeyedMessages()
	{
		return exDetails;
	}
}
