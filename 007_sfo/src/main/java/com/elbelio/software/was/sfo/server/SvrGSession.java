package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.GSession;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.LockTimeoutException;

/**
 * SvrGSession is a class that holds information in GSession of the server side.
 */
public interface SvrGSession extends GSession {

	/**
	 * Get the information in GSession.
	 * @return GSession information
	 */
	public byte[] getGSessionInfo();
	
	/**
	 * Get the timeout time.
	 * @return The timeout time
	 */
	public int getMaxInactiveInterval();
	
	/**
	 * Initialize SvrGSession.
	 * @param sfoClientId The id of the client that created this SvrGSession for the first time
	 * @param gSessionId GSession id (SvrGSession id)
	 * @param gSessionInfo The information in GSession
	 */
	public void init(String sfoClientId, String gSessionId, byte[] gSessionInfo);
	
	/**
	 * Lock SvrGSession by client.
	 * @throws LockTimeoutException Lock could not be obtained by the specified timeout time when it tries to lock it
	 * @throws InvalidatedException When SvrGSession is already invalidated
	 */
	public void lock() throws LockTimeoutException, InvalidatedException;
	
	/**
	 * It is unlocked by client that locked this SvrGSession
	 */
	public void unlock();
	
	/**
	 * SvrGSession is it possible to lock? The status is returned.
	 * @return true... it is possible to lock
	 */
	public boolean possibleLock();
	
	/**
	 * SvrGSession is it locked? The status is returned.
	 * @return true... it has been locked
	 */
	public boolean isLocked();
	
	/**
	 * The number of requests of the lock to SvrGSession is returned.
	 * @return The number of requests of the lock.
	 */
	public int  getLockRequestCount();
	
	/**
	 * It notifies that management processing of SvrGSession started.
	 * @return true if It could start, false if It cannot start (already invalidated)
	 */
	public boolean begin();

	/**
	 * It notifies that management processing of SvrGSession ended.
	 * @return false if SvrGSession is invalidated and no processing remains, true otherwise
	 */
	public boolean end();
	
	/**
	 * It checks whether SvrGSession is valid.
	 * @return true... valid.
	 */
	public boolean isValid();
	
	/**
	 * Update the information of the last access.
	 */
	public void update();
	
	/**
	 * Update the information of the last access.
	 * @param sfoClientId The id of the client making updating of the information of the last access
	 */
	public void update(String sfoClientId);
	
	/**
	 * Update the information of the last access.
	 * @param sfoClientId The id of the client making updating of the information of the last access
	 * @param gSessionInfo GSession information
	 */
	public void update(String sfoClientId, byte[] gSessionInfo);
	
	/**
	 * SvrGSession is invalidated.
	 */
	public void invalidate();

	/**
	 * The time when SvrGSession was accessed at last is obtained.
	 * @return The time when it was accessed at last
	 */
	public long getLastAccessedTime();
	
	/**
	 * The client Id that has done processing (lock, unlock, update) in SvrGSession for the last time is obtained. 	 
	 * @return The client id that has done processing (lock, unlock, update) for the last in SvrGSession
	 */
	public String getSFOClientId();
}
