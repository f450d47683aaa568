package com.elbelio.software.ejb.cli.testapp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the test application's stateless session bean.
 */
public interface HelloHome extends EJBHome {

    /**
     * The test application's client calls this home; the bean has no state to set up here.
     */
    Hello create() throws CreateException, RemoteException;
}
