/*
 * Static pass-through to EjbPortableRemoteObject for exporting and unexporting objects and for
 * mapping between implementations, Remote stubs and CORBA object references. Each method can first
 * write a debug line through Log, then returns or throws exactly what the matching
 * EjbPortableRemoteObject method does. The class keeps no state of its own.
 */
package com.elbelio.software.ejb.server.vbrmi;

import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public final class EJBPortableRemoteObject
{

    /**
     * Copied from Static.DEBUG when this class is initialised, so the logging switch cannot change
     * from one call to the next.
     */
    private static final boolean DEBUG = Static.DEBUG;

    private static final String PREFIX = "EJBPortableRemoteObject: ";


    /**
     * Private because every member is static, so the class is never instantiated.
     */
    private EJBPortableRemoteObject()
    {
    }

    /**
     * Delegates with intf.getName() as the name and an empty repId, so an interface a.b.Foo is
     * exported under the name "a.b.Foo"; a null intf throws NullPointerException before anything
     * is exported.
     */
    public static final void exportObject(Object familiar_impl, Class intf)
            throws java.rmi.RemoteException
    {
        exportObject(familiar_impl, intf.getName(), "");
    }

    public static final void exportObject(Object ejb_impl, String name,
                                          String repId) throws RemoteException
    {
        if (DEBUG)
        {
            Log.debug(PREFIX + "exportObject(Object, String, String)");
        }

        EjbPortableRemoteObject.exportObject(ejb_impl, name, repId);
    }

    public static final Remote toStub(Object impl) throws NoSuchObjectException
    {
        if (DEBUG)
        {
            Log.debug(PREFIX + "toStub(Object)");
        }

        return EjbPortableRemoteObject.toStub(impl);
    }


    public static final void unexportObject(Object obj)
            throws NoSuchObjectException
    {
        if (DEBUG)
        {
            Log.debug(PREFIX + "unexportObject(Object)");
        }

        EjbPortableRemoteObject.unexportObject(obj);
    }

    public static final Object toImpl(Remote remote)
            throws NoSuchObjectException
    {
        if (DEBUG)
        {
            Log.debug(PREFIX + "toImpl(Remote) : remote = " + remote);
        }

        return EjbPortableRemoteObject.toImpl(remote);
    }

    public static final org.omg.CORBA.Object toObjectReference(Object obj_impl)
            throws NoSuchObjectException
    {
        if (DEBUG)
        {
            Log.debug(PREFIX + "toObjectReference(Object)");
        }

        return EjbPortableRemoteObject.toObjectReference(obj_impl);
    }

}
