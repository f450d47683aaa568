/*
 * A checked SFOException subtype, created with or without a message.
 */
package com.elbelio.software.was.sfo.core;

public class InvalidatedException extends SFOException
{

	public InvalidatedException() { 
		super(); 
	}

	public InvalidatedException(String s) { 
		super(s); 
	}
	
}
