package com.elbelio.software.ejb.cli.bankapp;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * The remote home of the bank application's entity beans (the BMP and the EJB 1.1 CMP account).
 */
public interface AccountHome extends EJBHome {

    /**
     * id is the primary key; the descriptors declare its class as java.lang.String.
     */
    Account create(String id, int balance) throws CreateException, RemoteException;

    Account findByPrimaryKey(String id) throws FinderException, RemoteException;

    Collection findAll() throws FinderException, RemoteException;
}
