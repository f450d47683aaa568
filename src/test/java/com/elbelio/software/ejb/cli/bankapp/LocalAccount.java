package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.EJBLocalObject;

/**
 * The local interface of the bank application's bean-managed account with local interfaces.
 */
public interface LocalAccount extends EJBLocalObject {

    /**
     * Local calls, so no RemoteException is declared.
     */
    int getBalance();

    void setBalance(int balance);
}
