/*
 * Concrete ServerProperty servant that forwards each getPropertyValue request to an
 * InvocationTarget. It hands the target a reflective Method for
 * ServerProperty.getPropertyValue(String) together with the argument array. The Method is looked
 * up once when the class loads, and the target can be replaced after construction.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.UNKNOWN;

/**
 *
 * InvocationTarget に処理を委譲する ServerProperty のサーバントです。
 *
 */
public class ServerPropertyPOAInvokeHandler extends ServerPropertyPOA {
    private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target;
    /**
     * Index 0 holds ServerProperty.getPropertyValue(String); initMethodPointers() fills it in
     * during class initialisation.
     */
    private static java.lang.reflect.Method _MethodPtrs[];
    static Class serverPropertyClass;
    static Class stringClass;

    static {
        initMethodPointers();
    }

    public ServerPropertyPOAInvokeHandler( com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
        _target = target;
    }

    static Class classForName(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static java.lang.String getPropertyValue(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target, java.lang.String prop) throws java.rmi.RemoteException {
        java.lang.Object args[] = new java.lang.Object[1];
        args[0] = prop;
        try {
            // Passes the cached Method and a one-element argument array to the target, and casts
            // the returned value to String.
            return (java.lang.String)(java.lang.String)target.invoke( _MethodPtrs[0], args);
        } catch( java.lang.reflect.InvocationTargetException _e) {
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException. A RemoteException is rethrown as is; anything else
            // becomes a CORBA UNKNOWN that keeps only the message.
            java.lang.Throwable _t = _e.getTargetException();
            if( _t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)_t;
            else throw new UNKNOWN( _t.getMessage());
        }
    }

    public java.lang.String getPropertyValue(java.lang.String prop) throws java.rmi.RemoteException {
        return getPropertyValue( _target, prop);
    }

    private static void initMethodPointers() {
        try {
            _MethodPtrs = new java.lang.reflect.Method[]
            {
                (serverPropertyClass != null ? serverPropertyClass : (serverPropertyClass = classForName("com.elbelio.software.ejb.server.deployment.ServerProperty"))).getDeclaredMethod("getPropertyValue", new java.lang.Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))}),

            };
        } catch( java.lang.Exception ex) {
            // A failed lookup becomes an Error thrown from class initialisation, so the class
            // cannot be used at all.
            throw new Error( ex.getMessage());
        }
    }

    public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target() {
        return _target;
    }

    public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
        _target = target;
    }
}
