/*
 * Object handle whose serialized form is whatever the HandleDelegate writes for the held
 * EJBObject, so the object can be rebuilt when the handle is read back. The delegate is fetched
 * through the base class on both write and read.
 */
package com.elbelio.software.ejb.ejb;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

public final class EJBObjectHandleImpl
    extends EJBHandleBase
    implements Handle {

    private EJBObject ejbObject = null;

    protected EJBObjectHandleImpl(EJBObject eo) {
        ejbObject = eo;
    }

    public final EJBObject getEJBObject() throws RemoteException {
        return this.ejbObject;
    }

    private final void writeObject(ObjectOutputStream s) throws IOException {
        super.getHandleDelegate().writeEJBObject(ejbObject, s);
    }

    private final void readObject(ObjectInputStream s) 
        throws IOException, ClassNotFoundException {
        // The EJB object is replaced by the object the delegate reads from the stream, not
        // restored field by field.
        ejbObject = super.getHandleDelegate().readEJBObject(s);
    }

}
