package com.elbelio.software.ejb.server;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The factory to access the J2EEServerEnv.
 *
 */
public final class J2EEServerEnvFactory {
	
	/**
	 * Cache of environments keyed by server name only; created lazily inside the synchronized
	 * factory method.
	 */
	private static Hashtable envList = null;

	/**
	 * Constructor
	 */
	private J2EEServerEnvFactory() {}

	/**
	 * @param installRoot ejb install root
	 * @param serverName The name of a J2EEServer.
	 *
	 * @return The J2EEServerEnv.
	 * @exception IOException
	 * @exception J2EEServerNotSetupException
	 */
	public static synchronized J2EEServerEnv createJ2EEServerEnv(String installRoot, String serverName) 
		throws IOException, J2EEServerNotSetupException
	{
		if(envList == null) envList = new Hashtable();

		J2EEServerEnv env = null;
		// A cached entry is returned even if installRoot differs from the one it was built with.
		env = (J2EEServerEnv)envList.get(serverName);
		if(env == null){
			// If construction throws, nothing is cached, so a later call retries.
			env = new J2EEServerEnv(installRoot, serverName);
			envList.put(serverName, env);
		}
		return env;
	}
}
