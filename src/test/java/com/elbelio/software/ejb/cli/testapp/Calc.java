package com.elbelio.software.ejb.cli.testapp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the calls application's stateless session bean.
 */
public interface Calc extends EJBObject {

    /**
     * Unchecked in the descriptor, along with create, schedule, fired and roles, so any caller may
     * use it.
     */
    int add(int a, int b) throws RemoteException;

    /** An overload, which the permission naming add without parameters takes in too. */
    int add(int a, int b, int c) throws RemoteException;

    /** Only in the permission of the role admin. */
    int multiply(int a, int b) throws RemoteException;

    /** Sets a timer that expires after the delay. */
    void schedule(long delay) throws RemoteException;

    /** How many timers expired so far. */
    int fired() throws RemoteException;

    /** isCallerInRole of the role reference boss (linked to admin) and of admin, which has none. */
    String roles() throws RemoteException;
}
