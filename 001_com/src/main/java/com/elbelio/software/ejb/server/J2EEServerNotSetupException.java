package com.elbelio.software.ejb.server;

/**
 * This Exception is thrown when the J2EE server of a specified name has not been set up.
 *
 */
public class J2EEServerNotSetupException extends Exception 
{
	private static final String SERVER_NOT_SETUP_MESSAGE =
		"The J2EE server has not been set up. Server name = "; 

	private String serverName = null;

	/**
	 * @return the name of the specified J2EEServer.
	 */
	public final String getServerName() {
		return serverName;
	}

	/**
	 * Returns a detailed message.
	 *
	 * @return the detailed message for J2EEServerNotSetupException.
	 */	
	public final String toString()
	{
		// The base toString ends with the fixed message text, so appending the name yields
		// "...Server name = <name>".
		return super.toString() + serverName;
	}

	/**
	 * Constructs the J2EEServerNotSetupException with the name of the specified J2EEServer set.
	 *
	 * @param serverName the name of the J2EEServer to set
	 */
	public J2EEServerNotSetupException(String serverName)
	{
		// getMessage() returns only the fixed text; the server name appears only through
		// toString() and getServerName().
		super(SERVER_NOT_SETUP_MESSAGE);
		this.serverName = serverName;
	}
}
