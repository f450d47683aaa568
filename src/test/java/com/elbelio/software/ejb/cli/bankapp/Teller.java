package com.elbelio.software.ejb.cli.bankapp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The remote interface of the teller: a deposit in a transaction of its own.
 */
public interface Teller extends EJBObject {

    /** Writes the deposit's row in a transaction it commits or rolls back; returns the rows then found. */
    int deposit(String id, int amount, boolean commit) throws RemoteException;
}
