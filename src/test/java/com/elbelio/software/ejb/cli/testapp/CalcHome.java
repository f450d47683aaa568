package com.elbelio.software.ejb.cli.testapp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the calls application's stateless session bean.
 */
public interface CalcHome extends EJBHome {

    Calc create() throws CreateException, RemoteException;
}
