/*
 * Home handle whose serialized form is whatever the HandleDelegate writes for the held EJBHome, so
 * the home can be rebuilt when the handle is read back. The delegate is fetched through the base
 * class on both write and read.
 */
package com.elbelio.software.ejb.ejb;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.HomeHandle;

public final class EJBHomeHandleImpl
    extends EJBHandleBase
    implements HomeHandle {

    private EJBHome ejbHome = null;

    protected EJBHomeHandleImpl(EJBHome eh) {
        ejbHome = eh;
    }

    public final EJBHome getEJBHome() throws RemoteException {
        return ejbHome;
    }

    private final void writeObject(ObjectOutputStream s) throws IOException {
        super.getHandleDelegate().writeEJBHome(ejbHome, s);
    }

    private final void readObject(ObjectInputStream s) 
        throws IOException, ClassNotFoundException {
        // The home is replaced by the object the delegate reads from the stream, not restored
        // field by field.
        ejbHome = super.getHandleDelegate().readEJBHome(s);
    }
}
