/*
 * EJB HandleDelegate that serialises EJBObject and EJBHome references by writing their stub
 * objects to the stream. On reading, it connects the stub to the ORB from JNDIObjectManager and
 * narrows it to the expected interface. When narrowing throws ClassCastException, the read returns
 * null.
 */
package com.elbelio.software.ejb.jndi;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.spi.HandleDelegate;
import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

public final class IIOPHandleDelegate implements HandleDelegate {

    public IIOPHandleDelegate() {}

    public void writeEJBObject(EJBObject ejbObject, ObjectOutputStream oos)
        throws IOException {

        writeStub(oos, ejbObject);
    }

    public EJBObject readEJBObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {

        return (EJBObject)readStub(ois, EJBObject.class);

    }

    public void writeEJBHome(EJBHome ejbHome, ObjectOutputStream oos)
        throws IOException {

        writeStub(oos, ejbHome);
    }

    public EJBHome readEJBHome(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {

        return (EJBHome)readStub(ois, EJBHome.class);
    }

    private void writeStub(ObjectOutputStream oos, Remote stub) throws IOException {
        oos.writeObject(stub);
    }

    private Object readStub(ObjectInputStream ois, Class narrowclazz) throws IOException,ClassNotFoundException {
        Object objref = null;

        // The object that is read is cast to Stub outside the try block below, so an object that
        // is not a Stub fails with ClassCastException instead of returning null.
        objref = ois.readObject();

        ((Stub)objref).connect(JNDIObjectManager.getORB());

        Object stub = null;
        try{
            stub = PortableRemoteObject.narrow(objref, narrowclazz);
        }
        catch(ClassCastException cce) {
            stub = null;
        }
        return stub;
    }
}
