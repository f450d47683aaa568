/*
 * A checked exception extending SFOException, built with or without a detail message.
 */
package com.elbelio.software.was.sfo.core;

public class GSessionIdNotFoundException extends SFOException
{

	public GSessionIdNotFoundException() { 
		super(); 
	}

	public GSessionIdNotFoundException(String s) { 
		super(s); 
	}
	
}
