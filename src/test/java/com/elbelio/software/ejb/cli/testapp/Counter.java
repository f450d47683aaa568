package com.elbelio.software.ejb.cli.testapp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the calls application's stateful session bean.
 */
public interface Counter extends EJBObject {

    /** Adds to the total and returns it. */
    int add(int n) throws RemoteException;

    /** Marks the transaction of the call for rollback. */
    void rollback() throws RemoteException;

    /** The transaction callbacks the bean got so far. */
    String log() throws RemoteException;
}
