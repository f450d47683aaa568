package com.elbelio.software.ejb.cli.bankapp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The remote home of the bank application's clerk.
 */
public interface ClerkHome extends EJBHome {

    /**
     * Stateless, so create takes no arguments.
     */
    Clerk create() throws CreateException, RemoteException;
}
