/*
 * A checked SFOException subclass that carries at most a detail message.
 */
package com.elbelio.software.was.sfo.core;

public class OutOfMaxGSessionsException extends SFOException
{

	public OutOfMaxGSessionsException() { 
		super(); 
	}

	public OutOfMaxGSessionsException(String s) { 
		super(s); 
	}
	
}
