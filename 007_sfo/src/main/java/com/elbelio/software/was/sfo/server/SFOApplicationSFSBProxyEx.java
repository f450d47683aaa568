/*
 * Adds getSFOServerInfo to the remote interface. Its implementation returns the factory's shared
 * SFOServerInfo and uses the argument only for logging.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOServerInfo;

import java.rmi.RemoteException;

/**
 * SFOApplicationSFSBProxyのRMI用EJBコンポーネントインタフェースです．
 */
public interface SFOApplicationSFSBProxyEx extends SFOApplicationSFSBProxy {
    public SFOServerInfo getSFOServerInfo(J2EEServerInfo j2eeServerInfo)
            throws RemoteException;   
}
