package com.elbelio.software.ejb.cli.testapp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the calls application's stateful session bean.
 */
public interface CounterHome extends EJBHome {

    /**
     * Each create makes a new stateful instance with a total of 0.
     */
    Counter create() throws CreateException, RemoteException;
}
