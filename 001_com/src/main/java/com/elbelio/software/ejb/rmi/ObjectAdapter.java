/*
 * Lifecycle contract for adapters: turn a key into a Remote, undo that, convert objects to stubs,
 * and shut down, pause or resume.
 */
package com.elbelio.software.ejb.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ObjectAdapter {
    Remote activate(Object primaryKey) throws RemoteException;
    void deactivate(Object primaryKey) throws RemoteException;
    Remote exportObject(Object primaryKey) throws RemoteException;
    void unexportObject(Object primaryKey) throws RemoteException;
    Remote toStub(Object object) throws RemoteException;
    void shutdown() throws RemoteException;
    void pause() throws RemoteException;
    void resume() throws RemoteException;
}
