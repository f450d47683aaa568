/*
 * Remote component interface of a stateless session bean whose methods each act on one entry named
 * by gSId. Every method takes the caller's sfoClientId, an int resumeLockTimeout and the
 * j2eeApplicationName, and throws RemoteException as EJB remote interfaces require. Entry contents
 * travel as raw byte arrays. start in SFOApplicationSFSBProxyEJB creates an instance of this
 * interface and returns it to the client.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InternalSFOServerException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * SFOServerSLSBProxyのEJBコンポーネントインタフェースです．
 */

public interface SFOServerSLSBProxy extends EJBObject {

    /**
     * The two create methods take a byte[] and declare OutOfMaxGSessionsException instead of the
     * not-found and invalidated exceptions the other methods declare.
     */
    public void createGSession(String sfoClientId, 
                               int resumeLockTimeout,
                               String gSId, 
                               String j2eeApplicationName, 
                               byte[] gsinfo)
           throws OutOfMaxGSessionsException, InternalSFOServerException,
                                                           RemoteException;

    public void createAndLockGSession(String sfoClientId, 
                                      int resumeLockTimeout,
                                      String gSId, 
                                      String j2eeApplicationName,
                                      byte[] gsinfo)
           throws OutOfMaxGSessionsException, InternalSFOServerException,
                                                           RemoteException;
    /**
     * lockGSession and getAndLockGSession share one signature and both return a byte[]. They are
     * the only methods that declare LockTimeoutException.
     */
    public byte[] lockGSession(String sfoClientId, 
                               int resumeLockTimeout,
                               String gSId, 
                               String j2eeApplicationName)
           throws LockTimeoutException, GSessionIdNotFoundException,
                                InvalidatedException, InternalSFOServerException,
                                                           RemoteException;
    public byte[] getAndLockGSession(String sfoClientId, 
                               int resumeLockTimeout,
                               String gSId, 
                               String j2eeApplicationName)
           throws LockTimeoutException, GSessionIdNotFoundException,
                                InvalidatedException, InternalSFOServerException,
                                                           RemoteException;

    /**
     * The last three methods declare GSessionIdNotFoundException and InvalidatedException but no
     * lock timeout. Of these three, only unlockAndUpdateGSession takes a byte[].
     */
    public void unlockAndUpdateGSession(String sfoClientId, 
                             int resumeLockTimeout,
                             String gSId, 
                             String j2eeApplicationName,
                             byte[] gsinfo)
           throws GSessionIdNotFoundException, InvalidatedException,
                                InternalSFOServerException, RemoteException;

    public void unlockAndInvalidateGSession(String sfoClientId, 
                             int resumeLockTimeout,
                             String gSId, 
                             String j2eeApplicationName) 
           throws GSessionIdNotFoundException, InvalidatedException,
                                InternalSFOServerException, RemoteException;

    public void updateLastAccessedTimeLockedGSession(
                             String sfoClientId, 
                             int resumeLockTimeout,
                             String gSId, 
                             String j2eeApplicationName)
           throws GSessionIdNotFoundException, InvalidatedException,
                                InternalSFOServerException, RemoteException;
}
