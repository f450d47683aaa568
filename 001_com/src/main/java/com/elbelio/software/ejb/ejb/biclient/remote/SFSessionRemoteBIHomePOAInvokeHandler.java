package com.elbelio.software.ejb.ejb.biclient.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.UNKNOWN;

/**
 * Servant for the SFSessionRemoteBIHome remote home interface that forwards calls
 * to an <code>InvocationTarget</code> by reflection.
 */
public class SFSessionRemoteBIHomePOAInvokeHandler extends SFSessionRemoteBIHomePOA {
    private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target;

    private static Method[] _MethodPtrs;

    static {
        initMethodPointers();
    }

    static Class sFSessionRemoteBIHomeClass;

/**
 * SFSessionRemoteBIHomePOAInvokeHandler class constructor
 * @param target the invocation target for this servant
 */
public SFSessionRemoteBIHomePOAInvokeHandler(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
    // A null target is accepted here; the failure only shows up as a NullPointerException on the
    // first create call.
    _target = target;
}

/**
 * Loads the named class, reporting a missing class as <code>NoClassDefFoundError</code>.
 */
static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

/**
 * Invokes 'create' on this handler's target.
 * @return the created object
 * @throws java.rmi.RemoteException if the target throws a RemoteException
 */
public Object create() throws java.rmi.RemoteException {
    return create(_target); // delegate
}

/**
 * Invokes 'create' on the given target.
 * @return the created object
 * @throws java.rmi.RemoteException if the target throws a RemoteException
 * @param target target for the invocation
 */
public static Object create(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) throws java.rmi.RemoteException {

    // begin preinvoke
    Object[] args = new Object[0];
    // end preinvoke

    // begin invoke
    try {
        // Index 0 is the create method resolved in initMethodPointers, and args stays empty
        // because create takes no parameters.
        return target.invoke(_MethodPtrs[0], args);
    } catch (InvocationTargetException e) {
        Throwable cause = e.getTargetException();
        if (cause instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) cause;
        } else {
            throw new UNKNOWN(cause.getMessage());
        }
    }
    // end invoke
}

/**
 * This runs from the static initializer, so a missing class or method fails class loading with an
 * Error instead of failing later on each call.
 */
private static void initMethodPointers() {
    try {
        _MethodPtrs = new Method[] {

                (sFSessionRemoteBIHomeClass != null ? sFSessionRemoteBIHomeClass : (sFSessionRemoteBIHomeClass = loadClass(
                        "com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome"))).getDeclaredMethod(
                        "create", new Class[] {}) };
    } catch (Exception e) {
        throw new Error(e.getMessage());
    }
}

/**
 * The target of this <code>InvokeHandler</code>.
 * @return the target instance for this <code>InvokeHandler</code>
 */
public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target() {
    return _target;
}

/**
 * The target of this <code>InvokeHandler</code>.
 * @param target InvocationTarget associated with this <code>InvokeHandler</code>
 */
public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
    _target = target;
}
} // SFSessionRemoteBIHomePOAInvokeHandler
