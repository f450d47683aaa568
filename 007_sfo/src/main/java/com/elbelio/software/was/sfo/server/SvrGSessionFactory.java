package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

import java.util.HashMap;

/**
 * This interface is definition of SvrGSession Factory. SvrGSession Factory needs to implement this interface to use it.
 */
public interface SvrGSessionFactory {
	
	/**
	 * Initialize SvrGSession Factory.<br>
	 * This method is called when SvrGSession Factory is created.
	 * @param sfoApplicationInfo Information of the application whose SvrGSessions are managed
	 */
	public void init(SFOApplicationInfo sfoApplicationInfo);

	/**
	 * Generate object that implemented interface of SvrGSession.
	 * If failed to generate, null is returned.
	 * @return SvrGSession object Note : SvrGSessions that are not used Do not return the same.
	 */
	public SvrGSession getSvrGSession();
	
	/**
	 * SvrGSession specified is returned Factory reusing.
	 * @param gSession SvrGSession
	 */
	public void releaseSvrGSession(SvrGSession gSession);
	
	/**
	 * SvrGSession specified by Map is returned Factory reusing.
	 * @param gSessions Map that has wanted to return SvrGSession collection
	 */
	public void releaseSvrGSessions(HashMap gSessions);

}
