/*
 * Implements the EJBHome servant by forwarding each operation through reflection to an
 * InvocationTarget. Class initialization resolves the four EJBHome Method objects into
 * _MethodPtrs. Each instance method passes _target to a static helper, which invokes the matching
 * Method and unwraps InvocationTargetException into the declared exception or a CORBA UNKNOWN. The
 * target can be replaced after construction with target(InvocationTarget).
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import org.omg.CORBA.UNKNOWN;

public class EJBHomePOAInvokeHandler extends EJBHomePOA {  

    /**
     * Receives every forwarded call; it is not checked for null.
     */
    private InvocationTarget _target;

    /**
     * Index order is getEJBMetaData, getHomeHandle, remove(Object), remove(Handle), as built by
     * initMethodPointers; each helper uses a fixed index into it.
     */
    private static Method[] _MethodPtrs;
    static Class ejbHomeClass;
    static Class objectClass;
    static Class handleClass;

    static {
        // Runs at class load, so a missing class or method fails class initialization and no
        // instance can be made.
        initMethodPointers();
    }

    public EJBHomePOAInvokeHandler(InvocationTarget target) {
        _target = target;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
            return getEJBMetaData(_target);
    }

    public static EJBMetaData getEJBMetaData(InvocationTarget target) throws RemoteException {
        Object[] args = new Object[0];
        try {
            return (EJBMetaData)target.invoke(_MethodPtrs[0], args);
        } catch (InvocationTargetException ex) {
            // Only the wrapped cause counts: a RemoteException is rethrown as is, and anything
            // else becomes UNKNOWN carrying only its message.
            Throwable t = ex.getTargetException();
            if (t instanceof RemoteException)
                throw (RemoteException)t;
            else
                throw new UNKNOWN(t.getMessage());
        }
    }

    public HomeHandle getHomeHandle() throws RemoteException {
            return getHomeHandle(_target);
    }

    public static HomeHandle getHomeHandle(InvocationTarget target) throws RemoteException {
        // No arguments, so an empty array is passed to invoke.
        Object[] args = new Object[0];
        try {
            return (HomeHandle)target.invoke(_MethodPtrs[1], args);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getTargetException();
            if (t instanceof RemoteException)
                throw (RemoteException)t;
            else
                throw new UNKNOWN(t.getMessage());
        }
    }

    private static void initMethodPointers() {
        try {
            // Each lookup reuses the Class cached in ejbHomeClass, objectClass or handleClass
            // after the first load; getDeclaredMethod finds these methods because EJBHome declares
            // them itself.
            _MethodPtrs = new java.lang.reflect.Method[]{ 
                (ejbHomeClass != null ? ejbHomeClass :
                 (ejbHomeClass = loadClass("javax.ejb.EJBHome"))).getDeclaredMethod("getEJBMetaData", new Class[] { }),
                (ejbHomeClass != null ? ejbHomeClass :
                 (ejbHomeClass = loadClass("javax.ejb.EJBHome"))).getDeclaredMethod("getHomeHandle", new Class[] { }),
                (ejbHomeClass != null ? ejbHomeClass :
                 (ejbHomeClass = loadClass("javax.ejb.EJBHome"))).getDeclaredMethod("remove", new Class[] {
                        (objectClass != null ? objectClass :
                         (objectClass = loadClass("java.lang.Object")))}),
                (ejbHomeClass != null ? ejbHomeClass :
                 (ejbHomeClass = loadClass("javax.ejb.EJBHome"))).getDeclaredMethod("remove", new Class[] {
                        (handleClass != null ? handleClass :
                         (handleClass = loadClass("javax.ejb.Handle")))}),
            };

        } catch (Exception ex) {
            // Any lookup failure is rethrown as an Error keeping only the message.
            throw new java.lang.Error(ex.getMessage());
        }
    }

    public static void remove(InvocationTarget target, java.lang.Object arg0) throws RemoteException, javax.ejb.RemoveException {
        Object[] args = new Object[]{ arg0 };
        
        try {
            target.invoke(_MethodPtrs[2], args);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getTargetException();
            // RemoveException is rethrown as is so EJBHomePOA's skeleton can send it as a
            // user-exception reply; RemoteException is tried next, and any other cause becomes
            // UNKNOWN.
            if (t instanceof RemoveException) 
                throw (RemoveException)t;
            if (t instanceof RemoteException)
                throw (RemoteException)t;
            else
                throw new UNKNOWN(t.getMessage());
        }
    }

    public static void remove(InvocationTarget target, javax.ejb.Handle arg0) throws RemoteException, javax.ejb.RemoveException {
        Object[] args = new Object[]{ arg0 };
        
        try {
            target.invoke(_MethodPtrs[3], args);
        } catch (InvocationTargetException ex) {
            // Unwraps the cause the same way as remove(Object).
            Throwable t = ex.getTargetException();
            if (t instanceof RemoveException) 
                throw (RemoveException)t;
            if (t instanceof RemoteException)
                throw (RemoteException)t;
            else
                throw new UNKNOWN(t.getMessage());
        }
    }

    public void remove(java.lang.Object arg0) throws RemoteException, javax.ejb.RemoveException {
        remove(_target, arg0);
    }

    public void remove(javax.ejb.Handle arg0) throws RemoteException, javax.ejb.RemoveException {
        remove(_target, arg0);
    }


    public InvocationTarget target() {
        return _target;
    }
    public void target(InvocationTarget target) {
        _target = target;
    }

}
