/*
 * Stand-in for the naming service's wrapper servants (package ...wrappers.vbj, which the sources
 * do not hold): carries one bound value; see ObjWrapper.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.vbj;

import java.rmi.RemoteException;

public final class SerialWrapper extends ObjWrapper {

    public SerialWrapper(Object obj) throws RemoteException {
        super(obj);
    }
}
