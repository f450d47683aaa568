package com.elbelio.software.was.sfo.core;

/**
 * This is the base of the SFO checked exceptions. It carries a message only, with no cause.
 */
public class SFOException extends Exception
{
	/**
	 * Creates a new instance of <code>SFOException</code> without detail message.
	 */
	public SFOException() { 
		super(); 
	}

	/**
	 * Constructs an instance of <code>SFOException</code> with the specified detail message.
	 * 
	 * @param s the detail message.
	 */
	public SFOException(String s) { 
		super(s); 
	}
	
}
