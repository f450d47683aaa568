package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InternalSFOServerException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;

import java.rmi.RemoteException;

/**
 * This interface is definition that manages one server application.<br>
 * Web Application and EJB Application correspond when JVM is estimated as
 * server application.
 */
public interface SvrApplicationSFOServer {
	
	/**
	 * Start handling
	 * @param applicationInfo The object that wrapped SFOApplicationInfo information
	 * @param clientId The id of client requested for initialization
	 * @param sfoApplicationProxy The SFOApplicationProxy sent by the client must be set for initialization.
	 * @return When Negotiate is necessary, true... During other than false
	 * @throws SFOServerNegotiateException When the information from the client is different, it is thrown.
	 * @throws RemoteException When an unexpected exception occurs, it is thrown
	 */
	public boolean init(SFOApplicationInfo applicationInfo, String clientId, SFOApplicationProxy sfoApplicationProxy) throws SFOServerNegotiateException, RemoteException;

	/**
	 * End handling
	 */
	public void destroy();
	
	/**
	 * It being used and one increases the reference counter.
	 * @return The count
	 */
	public int incrementReferenceCount();
	
	/**
	 * One is decreased from the reference counter.
	 * @return The count
	 */
	public int decrementReferenceCount();
	
	/**
	 * Get the SFOApplicationInfo information
	 * @return SFOApplicationInfo information
	 */
	public SFOApplicationInfo getSFOApplicationInfo();
	
	/**
	 * Get the SFOApplicationProxy information of the specified client
	 * @param sfoClientId Client id
	 * @return SFOApplicationProxy information of the specified client
	 */
	public SFOApplicationProxy getSFOApplicationProxy(String sfoClientId);
	
	/**
	 * SFOApplicationProxy information of the specified client is eliminated from the management object
	 * @param sfoClientId Client id
	 */
	public void removeSFOApplicationProxy(String sfoClientId);
	
	/**
	 * Get the number of SFOApplicationProxy information now managed
	 * @return The number of SFOApplicationProxy information now managed
	 */
	public int getSFOApplicationProxyCount();
	
	/**
	 * Create the SvrGSession manages in SFOServer
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @param gSessionInfo GSession information
	 * @throws OutOfMaxGSessionsException It is thrown when the creation limit of GSession is reached	 
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public void createSvrGSession(String sfoClientId, String gSessionId, byte[] gSessionInfo) throws OutOfMaxGSessionsException, InternalSFOServerException;

	/**
	 * Create the SvrGSession manages in SFOServer and lock it
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @param gSessionInfo GSession information
	 * @throws OutOfMaxGSessionsException It is thrown when the creation limit of GSession is reached
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public void createAndLockSvrGSession(String sfoClientId, String gSessionId, byte[] gSessionInfo) throws OutOfMaxGSessionsException, InternalSFOServerException;

	/**
	 * SvrGSession specified to lock is done.
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @return GSessionInfo information
	 * @throws LockTimeoutException It is thrown when specified SvrGSession lock was not obtained by the timeout time ended
	 * @throws GSessionIdNotFoundException It is thrown when specified SvrGSession is not under a management 
	 * @throws InvalidatedException It is thrown when the specified SvrGSession is already invalidated
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public byte[] lockSvrGSession(String sfoClientId, String gSessionId) throws LockTimeoutException, InvalidatedException, GSessionIdNotFoundException, InternalSFOServerException;

	
	/**
	 * Specified SvrGSession is done by lock for reference.
	 * @throws LockTimeoutException It is thrown when specified SvrGSession lock was not obtained by the timeout time ended
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @return GSessionInfo	 
	 * @throws GSessionIdNotFoundException It is thrown when specified GSession does not managed in SFOServer
	 * @throws InvalidatedException When specified SvrGSession is already invalidated
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public byte[] getAndLockSvrGSession(String sfoClientId, String gSessionId) throws LockTimeoutException, GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException;
	
	/**
	 * Lock of specified SvrGSession is canceled in the call and the information of the SvrGSession is updated with the specified information.
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @param gSessionInfo Updating GSessionInfo information	 
	 * @throws GSessionIdNotFoundException It is thrown when the specified gSessionId is not under a management	 
	 * @throws InvalidatedException It is thrown when specified SvrGSession is already invalid
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public void unlockAndUpdateSvrGSession(String sfoClientId, String gSessionId, byte[] gSessionInfo) throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException;
	
	/**
	 * Lock of specified SvrGSession is canceled in the call and the SvrGSession is deleted
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @throws GSessionIdNotFoundException It is thrown when specified GSession does not managed in SFOServer
	 * @throws InvalidatedException It is thrown when specified SvrGSession is already invalid
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public void unlockAndInvalidateSvrGSession(String sfoClientId, String gSessionId) throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException;
		
	/**
	 * Update the information of the last access of specified SvrGSession is updated.
	 * @param sfoClientId Client id
	 * @param gSessionId GSession id
	 * @throws GSessionIdNotFoundException It is thrown when specified gSessionId is not managed in SFOServer
	 * @throws InvalidatedException It is thrown when specified SvrGSession is already invalid
	 * @throws InternalSFOServerException It is thrown when SFOServer inside has any kind of error
	 */
	public void updateLastAccessTimeLockedSvrGSession(String sfoClientId, String gSessionId) throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException;

}
