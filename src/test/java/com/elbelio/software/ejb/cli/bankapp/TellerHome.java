package com.elbelio.software.ejb.cli.bankapp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The remote home of the bank application's teller, a stateless bean with bean-managed transactions.
 */
public interface TellerHome extends EJBHome {

    /**
     * This takes no arguments because the bean is stateless.
     */
    Teller create() throws CreateException, RemoteException;
}
