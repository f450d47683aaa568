/*
 * A checked exception that carries an optional message and no cause.
 */
package com.elbelio.software.ejb.util;

public class ProcessResourceException extends Exception
{
	public ProcessResourceException()
	{
		super();
	}

	public ProcessResourceException(String msg)
	{
		super(msg);
	}

};
