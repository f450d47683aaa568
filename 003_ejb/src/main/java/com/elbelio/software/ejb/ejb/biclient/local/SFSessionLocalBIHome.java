/*
 * Home interface whose single create call returns a plain Object.
 */
package com.elbelio.software.ejb.ejb.biclient.local;

import java.rmi.Remote;

import javax.ejb.EJBException;

public interface SFSessionLocalBIHome extends Remote {
    Object create() throws EJBException ;
}
