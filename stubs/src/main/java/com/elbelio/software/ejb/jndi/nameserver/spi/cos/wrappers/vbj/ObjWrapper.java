/*
 * Stand-in for the naming service's wrapper servants (package ...wrappers.vbj, which the sources
 * do not hold): a remote object that carries one bound value (a primitive, a LinkRef, a
 * Referenceable or a Serializable) and hands it back through WrapperInterface.getObj. The
 * object is exported over RMI-IIOP when it is made.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.vbj;

import com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.rmi.RemoteException;

abstract class ObjWrapper implements WrapperInterface {

    private final Object obj;

    ObjWrapper(Object obj) throws RemoteException {
        this.obj = obj;
        EJBPortableRemoteObject.exportObject(this, WrapperInterface.class);
    }

    public Object getObj() throws RemoteException {
        return obj;
    }
}
