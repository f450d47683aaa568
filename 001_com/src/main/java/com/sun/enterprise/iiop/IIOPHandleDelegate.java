/*
 * Writes and restores EJB object and home references for handles. Both write methods go through
 * writeStub and both read methods through readStub. These use the CORBA stream encoding when the
 * Java stream is an IIOP stream, and plain Java serialization otherwise. Reads finish by narrowing
 * the result to the interface the caller expects.
 */
package com.sun.enterprise.iiop;

import com.sun.corba.se.impl.io.IIOPInputStream;
import com.sun.corba.se.impl.io.IIOPOutputStream;
import com.sun.enterprise.util.ORBManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.spi.HandleDelegate;
import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

/**
 *  This class is an implementation of the HandleDelegate; an interface 
 *  required for handle related operations.  
 */
public final class IIOPHandleDelegate implements HandleDelegate
{
    public void writeEJBObject(final EJBObject ejbObject, final ObjectOutputStream oos)
	throws IOException
    {
        writeStub(oos, ejbObject);
    }

    public EJBObject readEJBObject(final ObjectInputStream ois)
	throws IOException, ClassNotFoundException
    {
        return (EJBObject) readStub(ois, EJBObject.class);
    }

    public void writeEJBHome(final EJBHome ejbHome, final ObjectOutputStream oos)
	throws IOException
    {
        writeStub(oos, ejbHome);
    }

    public EJBHome readEJBHome(final ObjectInputStream ois)
	throws IOException, ClassNotFoundException
    {
        return (EJBHome) readStub(ois, EJBHome.class);
    }
    
    private void writeStub(final ObjectOutputStream oos, final Remote remote) throws IOException {
	// On an IIOP stream the reference is written as a CORBA object reference, so the remote must
	// be an org.omg.CORBA.Object or the cast fails.
	if (oos instanceof IIOPOutputStream) {
	    ((IIOPOutputStream) oos).getOrbStream().write_Object((org.omg.CORBA.Object) remote);
	} else {
	    oos.writeObject(remote);
	}
    }

    private Object readStub(final ObjectInputStream ois, final Class narrowClass) 
	throws IOException, ClassNotFoundException
    {
	Object o = null;
	if (ois instanceof IIOPInputStream) { // If com.sun.corba.se.impl.io
            o = ((IIOPInputStream) ois).getOrbStream().read_Object();
        } else {
                // Plain deserialization gives a stub that is not yet attached to an ORB, so it is
                // cast to Stub and connected to the server ORB before narrowing; an object that is
                // not a Stub fails the cast.
                o = ois.readObject();
                ((Stub)o).connect(ORBManager.getORB());
        }
	// narrow throws ClassCastException when the object does not support narrowClass, so each
	// public read method returns exactly the requested type.
	return PortableRemoteObject.narrow(o, narrowClass);
    }
}
