package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.SFOException;

/**
 * Thrown by a global session operation of the client when the SFO server cannot carry it out:
 * the server is not connected or a call to it failed.
 */
public class SFOServerException extends SFOException
{
	/**
	 * The no-argument form carries neither a message nor a cause.
	 */
	public SFOServerException() { 
		super(); 
	}

	public SFOServerException(String s) { 
		super(s); 
	}
	
}
