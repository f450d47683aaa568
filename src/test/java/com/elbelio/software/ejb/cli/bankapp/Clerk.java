package com.elbelio.software.ejb.cli.bankapp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The remote interface of the bank application's clerk, which runs the beans with local
 * interfaces for the servlet.
 */
public interface Clerk extends EJBObject {

    /**
     * bean names the local reference ejb/<bean>; "Customer" runs the relationships instead.
     */
    String run(String bean) throws RemoteException;
}
