/*
 * Remote interface for the stateful proxy bean. SFOApplicationSFSBProxyEJB implements it: start
 * hands back an SFOServerSLSBProxy, alive only logs, and stop tears down only after a successful
 * start.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * SFOApplicationProxyのRMI用コンポーネントインタフェースです．
 * SvrApplicationSFOServerに向けたRMIを中継します．
 */
public interface SFOApplicationSFSBProxy extends EJBObject {
    public SFOServerSLSBProxy start(SFOApplicationInfo sfoApplicationInfo, 
                                    J2EEServerInfo j2EEServerInfo)
                       throws SFOServerNegotiateException, RemoteException;
    public void alive() throws RemoteException;
    public void stop() throws RemoteException;
}
