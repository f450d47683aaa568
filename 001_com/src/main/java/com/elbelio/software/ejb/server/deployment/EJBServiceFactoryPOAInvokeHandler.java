/*
 * Implements the factory servant by forwarding each getEJBService call through reflection to a
 * replaceable InvocationTarget. The Method object is looked up once, at class load, and kept in
 * _MethodPtrs. The static getEJBService packs the two arguments in declaration order, invokes the
 * target and unwraps any InvocationTargetException. The instance method supplies the current
 * _target.
 */
package com.elbelio.software.ejb.server.deployment;

public class EJBServiceFactoryPOAInvokeHandler extends EJBServiceFactoryPOA {

    /**
     * The target object of the invocations.
     */
    private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target = null;

    static {
        // Runs before any instance exists, so _MethodPtrs is filled before the first call. A
        // lookup failure surfaces as an Error during class initialization.
        initMethodPointers();
    }

    public EJBServiceFactoryPOAInvokeHandler(
        com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target) {
        this._target = _target;
    }

    static Class class$(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * The instance of EJBService of container is obtained from EJBServiceFactory.
     */
    public static com.elbelio.software.ejb.server.deployment.EJBService getEJBService(
        com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.net.InetAddress host, java.lang.String id)
    throws java.rmi.RemoteException {
        // The argument order must match the getEJBService(InetAddress, String) signature looked up
        // in initMethodPointers. A null _target makes the invoke call below throw
        // NullPointerException.
        Object _args1[] = new Object[2];
        _args1[0] = host;
        _args1[1] = id;
        try {
            return (EJBService)_target.invoke(_MethodPtrs[0], _args1);
        }
        catch (java.lang.reflect.InvocationTargetException _ex) {
            // A RemoteException from the target is rethrown as declared. Anything else becomes
            // CORBA UNKNOWN, carrying only the message of the original throwable.
            java.lang.Throwable _exT = _ex.getTargetException();
            if (_exT instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException)_exT;
            throw new org.omg.CORBA.UNKNOWN(_exT.getMessage());
        }
    }

    /**
     * The instance of EJBService of container is obtained from EJBServiceFactory.
     */
    public com.elbelio.software.ejb.server.deployment.EJBService getEJBService(java.net.InetAddress host, java.lang.String id)
    throws java.rmi.RemoteException {
        return com.elbelio.software.ejb.server.deployment.EJBServiceFactoryPOAInvokeHandler.getEJBService(_target, host, id);
    }

    /**
     * Looks up getEJBService(InetAddress, String) as declared on EJBServiceFactory. Any exception,
     * such as NoSuchMethodException, is rethrown as Error with its message.
     */
    private static void initMethodPointers() {
        try {
            _MethodPtrs = new java.lang.reflect.Method[1];
            _MethodPtrs[0] =
                (EJBServiceFactoryPOAInvokeHandler.class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory != null ? EJBServiceFactoryPOAInvokeHandler.class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory : (EJBServiceFactoryPOAInvokeHandler.class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory = class$("com.elbelio.software.ejb.server.deployment.EJBServiceFactory"))).getDeclaredMethod("getEJBService", new Class[]{class$java$net$InetAddress != null ? class$java$net$InetAddress : (class$java$net$InetAddress = class$("java.net.InetAddress")),
                                                                                                                                                                                                                             EJBServiceFactoryPOAInvokeHandler.class$java$lang$String != null ? EJBServiceFactoryPOAInvokeHandler.class$java$lang$String : (EJBServiceFactoryPOAInvokeHandler.class$java$lang$String = class$("java.lang.String"))});
        }
        catch (java.lang.Exception _ex) {
            throw new Error(_ex.getMessage());
        }
    }

    static Class class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory;
    static Class class$java$net$InetAddress;
    static Class class$java$lang$String;
    public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target() {
        return _target;
    }

    /**
     * Replaces the target at run time; later calls through this handler go to the new one.
     */
    public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target) {
        this._target = _target;
    }

    /**
     * Has no initializer: one here would run after the earlier static block and reset the array
     * that block filled.
     */
    private static java.lang.reflect.Method[] _MethodPtrs;
}
