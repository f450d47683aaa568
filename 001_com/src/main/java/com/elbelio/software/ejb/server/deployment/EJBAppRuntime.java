/*
 * Declares the remote contract for controlling a deployed application's runtime: starting it with
 * a deploy monitor, stopping it in several modes, forcing a stop, stopping for an update and
 * reloading, with CommandInfo overloads for most of them.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EJBAppRuntime extends Remote {

    int NORELOAD = 0;

    int RELOADED = 1;

    /**
     * The stop-mode values reuse 0 and 1, the same numbers as NORELOAD and RELOADED, so an int
     * alone does not show which set it belongs to.
     */
    int STOP_MODE_NORMAL = 0;

    int STOP_MODE_ABORT = 1;

    void stopForce() throws EJBServerException, RemoteException;

    void stop(boolean nowait, int stopMode, int restoreDelay, boolean blockStatefulRestore) throws RemoteException;

    void stop() throws RemoteException;

    void start(EJBDeployMonitor monitor) throws RemoteException;

    int reload(CommandInfo cmdinfo) throws BlockadeException, EJBServerException, RemoteException;

    void stop(int hint, boolean replicated, CommandInfo cmdinfo) throws BlockadeException, EJBServerException, RemoteException;

    void stopUpdateApplication(CommandInfo cmdinfo) throws BlockadeException, EJBServerException, RemoteException;

    void stopUpdateApplication() throws BlockadeException, EJBServerException, RemoteException;

    void stop(int stopMode) throws RemoteException;

    void start(EJBDeployMonitor monitor, CommandInfo cmdinfo) throws RemoteException;

    void stopForce(CommandInfo cmdinfo) throws RemoteException;
}
