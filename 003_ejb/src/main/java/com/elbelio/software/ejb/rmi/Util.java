/*
 * Implements the RMI-IIOP UtilDelegate by forwarding each call to a delegate built by
 * CORBAUtil.createUtil. Each forwarded call runs inside AccessController.doPrivileged, so
 * permission checks stop at this class's protection domain rather than the caller's. Where the
 * delegate call throws a checked exception, a PrivilegedExceptionAction is used and the
 * PrivilegedActionException is unwrapped back to that exception type. Three methods add behavior
 * before forwarding: mapSystemException notifies ObjectManager of an exception event,
 * writeRemoteObject swaps an exported Remote for its stub, and loadClass refuses one class name.
 */
package com.elbelio.software.ejb.rmi;

import javax.rmi.CORBA.UtilDelegate;

/**
 * The only instance state is the delegate, which is set once in the constructor.
 */
final public class Util implements javax.rmi.CORBA.UtilDelegate
{
    /**
     * Copied from Static.DEBUG at class initialization; every method checks it before writing a
     * trace line.
     */
    private static final boolean DEBUG = com.elbelio.software.ejb.rmi.Static.DEBUG;
    private static final java.lang.String PREFIX="Util: ";

    /**
     * Every method dereferences this field, so a null from CORBAUtil.createUtil would surface as a
     * NullPointerException on first use.
     */
    private UtilDelegate delegate = null;

    public Util()
    {
        super();

        // The delegate is created in privileged mode, so permission checks made during
        // CORBAUtil.createUtil see this class's protection domain.
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run() 
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"Util()");
                }

                delegate = com.elbelio.software.ejb.corba.CORBAUtil.createUtil();

                if(DEBUG)
                {
                    Log.debug(PREFIX+"this instance is initialized");
                }
                return null;
            }
        });
    }

    /**
     * Before mapping the exception, the delegate's caches are cleared through ObjectManager.
     */
    public final java.rmi.RemoteException mapSystemException(final org.omg.CORBA.SystemException ex)
    {
        return (java.rmi.RemoteException) java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"mapSystemException(SystemException)");
                }

                if(DEBUG)
                {
                    Log.debug(PREFIX+"sweeps object cache and context cache");
                }
                // Runs before the mapping, so the sweep happens for every mapped SystemException;
                // null is passed as the event argument.
                com.elbelio.software.ejb.rmi.ObjectManager.handleEvent(com.elbelio.software.ejb.rmi.ObjectManager.EVENT_EXCEPTIONOCCURRED, null);

                // The delegate alone builds the RemoteException, and the cast outside matches what
                // run returns.
                return delegate.mapSystemException(ex);
            }
        });
    }

    /**
     * Writes obj through the delegate unchanged, unlike writeRemoteObject, which may substitute a
     * stub first.
     */
    public final void writeAny(final org.omg.CORBA.portable.OutputStream out, final java.lang.Object obj)
    {
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"writeAny(OutputStream, Object)");
                }
                delegate.writeAny(out, obj);
                return null;
            }
        });
    }

    public final java.lang.Object readAny(final org.omg.CORBA.portable.InputStream in)
    {
        return (java.lang.Object) java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"readAny(InputStream)");
                }

                return delegate.readAny(in);
            }
        });
    }

    public final void writeRemoteObject(final org.omg.CORBA.portable.OutputStream out, final java.lang.Object obj)
    {
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"writeRemoteObject(OutputStream, Object)");
                }

                // An object exported through EjbPortableRemoteObject is written as the stub that
                // the export made, which the delegate's own export table does not know.
                Object target = obj;
                // Stubs and non-Remote objects go straight to the delegate; only a Remote that is
                // not already a Stub is looked up.
                if (obj instanceof java.rmi.Remote && !(obj instanceof javax.rmi.CORBA.Stub)) {
                    try {
                        java.rmi.Remote stub = EjbPortableRemoteObject.toStub(obj);
                        // A null stub also leaves obj as the object to write.
                        if (stub != null) {
                            target = stub;
                        }
                    } catch (java.rmi.NoSuchObjectException e) {
                        // not exported there: the delegate writes it as it is
                    }
                }
                delegate.writeRemoteObject(out, target);

                return null;
            }
        });
    }

    /**
     * Passes obj straight to the delegate, with none of the stub substitution done in
     * writeRemoteObject.
     */
    public final void writeAbstractObject(final org.omg.CORBA.portable.OutputStream out, final java.lang.Object obj)
    {
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"writeAbstractObject(OutputStream, Object)");
                }

                delegate.writeAbstractObject(out, obj);

                return null;
            }
        });
    }

    /**
     * The tie-to-target association lives in the delegate, and getTie and unexportObject read and
     * end it through that same delegate.
     */
    public final void registerTarget(final javax.rmi.CORBA.Tie tie, final java.rmi.Remote target)
    {
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"registerTarget(Tie, Remote)");
                }

                delegate.registerTarget(tie, target);
    
                return null;
            }
        });
    }

    public final void unexportObject(final java.rmi.Remote target) throws java.rmi.NoSuchObjectException
    {
        try
        {
            java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
                public final Object run() throws java.rmi.NoSuchObjectException
                {
                    if(DEBUG)
                    {
                        Log.debug(PREFIX+"unexportObject(Remote)");
                    }

                    delegate.unexportObject(target);
    
                    return null;
                }
            });
        }
        catch(java.security.PrivilegedActionException e)
        {
            // run declares only NoSuchObjectException, so that is the only checked exception the
            // wrapper can carry. Unchecked exceptions from the delegate propagate out of
            // doPrivileged unwrapped.
            throw (java.rmi.NoSuchObjectException) e.getException();
        }
    }

    public final javax.rmi.CORBA.Tie getTie(final java.rmi.Remote target)
    {
        return (javax.rmi.CORBA.Tie) java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"getTie(Remote)");
                }

                return delegate.getTie(target);
            }
        });
    }

    public final javax.rmi.CORBA.ValueHandler createValueHandler()
    {
        return (javax.rmi.CORBA.ValueHandler) java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"createValueHandler()");
                }

                return delegate.createValueHandler();
            }
        });
    }

    public final java.lang.String getCodebase(final java.lang.Class clz)
    {
        return (java.lang.String) java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"getCodebase(Class)");
                }

                return delegate.getCodebase(clz);
            }
        });
    }

    public final java.lang.Class loadClass(final java.lang.String className, final java.lang.String remoteCodebase, final java.lang.ClassLoader loader) throws java.lang.ClassNotFoundException
    {
        try
        {
            return (java.lang.Class) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
                public final Object run() throws java.lang.ClassNotFoundException
                {
                    // Checked before the trace line and the delegate: this one name always fails
                    // with ClassNotFoundException. A null className throws NullPointerException
                    // here instead.
                    if(className.equals("org.omg.CORBA.WStringValueHelperHelper"))
                    { throw new java.lang.ClassNotFoundException("org.omg.CORBA.WStringValueHelperHelper"); }

                    if(DEBUG)
                    {
                        Log.debug(PREFIX+"loadClass(String, String, ClassLoader)");
                    }

                    return delegate.loadClass(className, remoteCodebase, loader);
                }
            });
        }
        catch(java.security.PrivilegedActionException e)
        {
            // The cast holds because run declares no checked exception other than
            // ClassNotFoundException.
            throw (java.lang.ClassNotFoundException) e.getException();
        }
    }

    public final boolean isLocal(final javax.rmi.CORBA.Stub stub) throws java.rmi.RemoteException
    {
        try
        {
            return ((Boolean)java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
                public final Object run() throws java.rmi.RemoteException
                {
                    if(DEBUG)
                    {
                        Log.debug(PREFIX+"isLocal(Stub)");
                    }

                    // The result is boxed because run must return an Object; booleanValue unboxes
                    // it once outside.
                    return new Boolean(delegate.isLocal(stub));
                }
            })).booleanValue();
        }
        catch(java.security.PrivilegedActionException e)
        {
            // Only a RemoteException can arrive wrapped here, since run declares no other checked
            // exception.
            throw (java.rmi.RemoteException) e.getException();
        }
    }

    public final java.rmi.RemoteException wrapException(final java.lang.Throwable obj)
    {
        return (java.rmi.RemoteException) java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public final Object run()
            {
                if(DEBUG)
                {
                    Log.debug(PREFIX+"wrapException(Throwable)");
                }

                return delegate.wrapException(obj);
            }
        });
    }

    /**
     * Returns the delegate's copy unchanged; a RemoteException thrown inside is unwrapped and
     * rethrown as it is.
     */
    public final java.lang.Object copyObject(final java.lang.Object obj, final org.omg.CORBA.ORB orb) throws java.rmi.RemoteException
    {
        try
        {
            return java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
                public final Object run() throws java.rmi.RemoteException
                {
                    if(DEBUG)
                    {
                        Log.debug(PREFIX+"copyObject(Object, ORB)");
                    }

                    return delegate.copyObject(obj, orb);
                }
            });
        }
        catch(java.security.PrivilegedActionException e)
        {
            throw (java.rmi.RemoteException) e.getException();
        }
    }

    /**
     * Works like copyObject for a whole array, and the returned array comes from the delegate.
     */
    public final java.lang.Object[] copyObjects(final java.lang.Object[] obj, final org.omg.CORBA.ORB orb) throws java.rmi.RemoteException
    {
        try
        {
            return (java.lang.Object[]) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
                public final Object run() throws java.rmi.RemoteException
                {
                    if(DEBUG)
                    {
                        Log.debug(PREFIX+"copyObjects(Object[], ORB)");
                    }

                    return delegate.copyObjects(obj, orb);
                }
            });
        }
        catch(java.security.PrivilegedActionException e)
        {
            throw (java.rmi.RemoteException) e.getException();
        }
    }
}
