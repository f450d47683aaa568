package com.elbelio.software.ejb.cli.bankapp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The remote interface of the bank application's entity beans: an account's balance.
 */
public interface Account extends EJBObject {

    /**
     * Each method declares RemoteException, as EJB requires of a remote interface.
     */
    int getBalance() throws RemoteException;

    void setBalance(int balance) throws RemoteException;
}
