package com.elbelio.software.ejb.cli.testapp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the test application's stateless session bean.
 */
public interface Hello extends EJBObject {

    /**
     * The name may be null; "slow" and names starting with "class:" are treated specially.
     */
    String hello(String name) throws RemoteException;
}
