/*
 * Dispatches remote calls on an application runtime to a delegate through reflection. A static
 * initializer resolves eleven Method objects of EJBAppRuntime into a fixed-order array. Each
 * operation has an instance form that forwards to a static form taking an explicit
 * InvocationTarget. The static form boxes its arguments into an Object array and calls invoke on
 * the target with the Method at a hard-coded index. It then unwraps InvocationTargetException so a
 * RemoteException reaches the caller unchanged, while any other cause becomes a CORBA UNKNOWN. The
 * target must be set, by constructor or setter, before any instance method is used.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EJBAppRuntimePOAInvokeHandler extends EJBAppRuntimePOA {
    /**
     * Delegate that receives every reflective call made by the instance methods; it changes only
     * through the constructor or target(InvocationTarget), and the static methods ignore it in
     * favour of their own parameter.
     */
    private InvocationTarget _target;
    /**
     * Shared by all instances and filled once during class initialization; the index of each entry
     * is the contract with the invoke calls below, for example index 4 is reload(CommandInfo) and
     * index 9 is start(EJBDeployMonitor).
     */
    private static Method[] _MethodPtrs;

    /**
     * Lazily filled Class caches: each use in initMethodPointers loads the class only while the
     * field is still null and reuses it afterwards, so EJBAppRuntime is looked up once though it
     * is referenced eleven times.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime;
    static Class class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor;
    static Class class$com$hitachi$software$ejb$tools$CommandInfo;

    /**
     * Public constructor.
     */
    public EJBAppRuntimePOAInvokeHandler (InvocationTarget target) {
        _target = target;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping only the
     * message; since that is an Error, the catch of Exception in initMethodPointers does not
     * intercept it and it escapes class initialization directly.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static initializer to load class objects for parameter types and
     * build Method pointers for all of the obj's methods.
     */
    static {
        // Runs before any method of the class can execute, so every invoke below can index
        // _MethodPtrs without a null check; if it fails the class cannot be initialized and any
        // later use of it fails as well.
        initMethodPointers();
    }

    /**
     * getDeclaredMethod finds only methods declared by EJBAppRuntime itself with exactly the
     * listed parameter types, primitives given as Boolean.TYPE and Integer.TYPE; a missing or
     * changed signature raises NoSuchMethodException, which is rethrown below as an Error.
     */
    private static void initMethodPointers() {
        try {
            // Array order fixes the indexes: 0 stopForce(), 1 stop(boolean,int,int,boolean), 2
            // stop(), 3 start(monitor,info), 4 reload(info), 5 stop(int,boolean,info), 6
            // stopUpdateApplication(info), 7 stopForce(info), 8 stop(int), 9 start(monitor), 10
            // stopUpdateApplication(); inserting an entry anywhere but the end shifts every later
            // index used by the invoke calls.
            _MethodPtrs = new Method[] {
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stopForce", new Class[] { }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stop", new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stop", new Class[] { }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("start", new Class[] { class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor != null ? class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor : (class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor = loadClass("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")), class$com$hitachi$software$ejb$tools$CommandInfo != null ? class$com$hitachi$software$ejb$tools$CommandInfo : (class$com$hitachi$software$ejb$tools$CommandInfo = loadClass("com.elbelio.software.ejb.tools.CommandInfo")) }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("reload", new Class[] { class$com$hitachi$software$ejb$tools$CommandInfo != null ? class$com$hitachi$software$ejb$tools$CommandInfo : (class$com$hitachi$software$ejb$tools$CommandInfo = loadClass("com.elbelio.software.ejb.tools.CommandInfo")) }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stop", new Class[] { Integer.TYPE, Boolean.TYPE, class$com$hitachi$software$ejb$tools$CommandInfo != null ? class$com$hitachi$software$ejb$tools$CommandInfo : (class$com$hitachi$software$ejb$tools$CommandInfo = loadClass("com.elbelio.software.ejb.tools.CommandInfo")) }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stopUpdateApplication", new Class[] { class$com$hitachi$software$ejb$tools$CommandInfo != null ? class$com$hitachi$software$ejb$tools$CommandInfo : (class$com$hitachi$software$ejb$tools$CommandInfo = loadClass("com.elbelio.software.ejb.tools.CommandInfo")) }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stopForce", new Class[] { class$com$hitachi$software$ejb$tools$CommandInfo != null ? class$com$hitachi$software$ejb$tools$CommandInfo : (class$com$hitachi$software$ejb$tools$CommandInfo = loadClass("com.elbelio.software.ejb.tools.CommandInfo")) }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stop", new Class[] { Integer.TYPE }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("start", new Class[] { class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor != null ? class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor : (class$com$hitachi$software$ejb$server$deployment$EJBDeployMonitor = loadClass("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")) }),
                (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))).getDeclaredMethod("stopUpdateApplication", new Class[] { })                            
            };
        }
        catch (Exception e) {
            // Only the message survives; the original exception type and stack trace are dropped,
            // and because an Error is thrown the static initializer fails with it as is.
            throw new Error(e.getMessage());
        }
    }

    /**
     * Instance form: passes the held target to the static overload, so it shares that overload's
     * error mapping.
     */
    public int reload(com.elbelio.software.ejb.tools.CommandInfo info)
        throws java.rmi.RemoteException {
            return EJBAppRuntimePOAInvokeHandler.reload(_target, info);
    }

    /**
     * The static form lets a caller drive any InvocationTarget without creating a handler.
     */
    public static int reload(InvocationTarget _target, com.elbelio.software.ejb.tools.CommandInfo info)
        throws java.rmi.RemoteException {
            Object _args[] = new Object[] { info };
            Object _retVal;
            try {
                // Index 4 resolves to reload(CommandInfo); the single-element args array must
                // match that one parameter.
                _retVal = _target.invoke(_MethodPtrs[4], _args);
            }
            catch (InvocationTargetException e) {
                // The delegate's own exception is wrapped inside the InvocationTargetException and
                // is unwrapped here so callers never see the reflection wrapper.
                Throwable t = e.getTargetException();

                // Only RemoteException, which the method declares, passes through unchanged; any
                // other cause, checked or unchecked, becomes org.omg.CORBA.UNKNOWN carrying just
                // its message, so callers cannot tell the original type.
                if (t instanceof java.rmi.RemoteException)
                    throw (java.rmi.RemoteException) t;
                else
                    throw new org.omg.CORBA.UNKNOWN(t.getMessage());
            }
            // The delegate's int result comes back boxed; a null return fails here with
            // NullPointerException and any non-Integer value with ClassCastException.
            return ((java.lang.Integer) _retVal).intValue();
    }

    /**
     * The two start overloads differ only in whether CommandInfo is passed; each forwards with the
     * held target.
     */
    public void start(com.elbelio.software.ejb.server.deployment.EJBDeployMonitor monitor)
        throws java.rmi.RemoteException {
            EJBAppRuntimePOAInvokeHandler.start(_target, monitor);
    }

    public void start(com.elbelio.software.ejb.server.deployment.EJBDeployMonitor monitor, com.elbelio.software.ejb.tools.CommandInfo info)
        throws java.rmi.RemoteException {
            EJBAppRuntimePOAInvokeHandler.start(_target, monitor, info);
    }

    public static void start(InvocationTarget _target, com.elbelio.software.ejb.server.deployment.EJBDeployMonitor monitor)
        throws java.rmi.RemoteException {
            Object _args[] = new Object[] { monitor };
            try {
                // Index 9 is start(EJBDeployMonitor); the same unwrapping rules as reload apply.
                _target.invoke(_MethodPtrs[9], _args);
                }
            catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                    
                if (t instanceof java.rmi.RemoteException)
                    throw (java.rmi.RemoteException) t;
                else
                    throw new org.omg.CORBA.UNKNOWN(t.getMessage());
            }
    }

    public static void start(InvocationTarget _target, com.elbelio.software.ejb.server.deployment.EJBDeployMonitor monitor, com.elbelio.software.ejb.tools.CommandInfo info)
        throws java.rmi.RemoteException {
            Object _args[] = new Object[] { monitor, info };
            try {
                // Index 3 is start(EJBDeployMonitor, CommandInfo); arguments are in parameter
                // order, monitor first.
                _target.invoke(_MethodPtrs[3], _args);
            }
            catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                    
                if (t instanceof java.rmi.RemoteException)
                    throw (java.rmi.RemoteException) t;
                else
                    throw new org.omg.CORBA.UNKNOWN(t.getMessage());
            }
    }

    /**
     * The stop instance overloads map one-to-one onto the static ones below and add no logic of
     * their own.
     */
    public void stop()
        throws java.rmi.RemoteException {
        EJBAppRuntimePOAInvokeHandler.stop(_target);
    }

    public void stop(int exeSeconds)
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stop(_target, exeSeconds);
    }

    public void stop(int exeSeconds, boolean isContinueOther,
                     CommandInfo info)
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stop(_target, exeSeconds,
                                           isContinueOther, info);
    }

    public static void stop(InvocationTarget _target)
    throws java.rmi.RemoteException {
        // An empty args array matches the no-argument stop() at index 2.
        Object _args[] = new Object[] {};
        try {
            _target.invoke(_MethodPtrs[2], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
            }
    }

    public static void stop(InvocationTarget _target, int exeSeconds)
        throws java.rmi.RemoteException
    {
        // The int is boxed because invoke takes an Object array; index 8 is stop(int).
        Object _args[] = new Object[] { new Integer(exeSeconds) };
        try {
            _target.invoke(_MethodPtrs[8], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    public static void stop(InvocationTarget _target, int exeSeconds,
                            boolean isContinueOther, CommandInfo info)
        throws java.rmi.RemoteException
    {
        // Element order must match index 5's parameter list of int, boolean, CommandInfo.
        Object _args[] = new Object[] { new Integer(exeSeconds),
                                        new Boolean(isContinueOther), info };
        try {
            _target.invoke(_MethodPtrs[5], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    public static void stop(InvocationTarget _target, 
                            boolean isForce, int exetime, 
                            int checkinter, boolean isWait)
        throws java.rmi.RemoteException {
        // Four values are boxed in the order of index 1's signature, boolean, int, int, boolean;
        // exetime and checkinter are both int, so swapping them would pass any type check
        // unnoticed.
        Object _args[] = new Object[] { new Boolean(isForce), new Integer(exetime), 
                                        new Integer(checkinter), new Boolean(isWait) };
        try {
            _target.invoke(_MethodPtrs[1], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
                    
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    public void stop(boolean isForce, int exetime, 
                     int checkinter, boolean isWait)
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stop(_target, isForce, exetime, 
                                           checkinter, isWait);
    }

    public void stopForce()
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stopForce(_target);
    }

    public void stopForce(CommandInfo info)
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stopForce(_target, info);
    }


    public static void stopForce(InvocationTarget _target)
        throws java.rmi.RemoteException {
        // A zero-length array is equivalent to the empty initializer used in stop(); it selects
        // stopForce() at index 0, while stopForce(CommandInfo) below uses index 7.
        Object _args[] = new Object[0];
        try {
            _target.invoke(_MethodPtrs[0], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
                    
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    public static void stopForce(InvocationTarget _target, CommandInfo info)
        throws java.rmi.RemoteException {
        Object _args[] = new Object[] { info };
        try {
            _target.invoke(_MethodPtrs[7], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
                    
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    public void stopUpdateApplication()
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stopUpdateApplication(_target);
    }

    public void stopUpdateApplication(CommandInfo info)
        throws java.rmi.RemoteException
    {
        EJBAppRuntimePOAInvokeHandler.stopUpdateApplication(_target, info);
    }


    public static void stopUpdateApplication(InvocationTarget _target)
        throws java.rmi.RemoteException {
        Object _args[] = new Object[0];
        try {
            // Index 10 is the no-argument stopUpdateApplication; the CommandInfo form below uses
            // index 6.
            _target.invoke(_MethodPtrs[10], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
                    
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    public static void stopUpdateApplication(InvocationTarget _target, CommandInfo info)
        throws java.rmi.RemoteException {
        Object _args[] = new Object[] { info };
        try {
            _target.invoke(_MethodPtrs[6], _args);
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
                    
            if (t instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) t;
            else
                throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }

    /**
     * Getter and setter for the delegate; setting a new target redirects every later instance
     * call, while the static methods are unaffected.
     */
    public InvocationTarget target ()
    {
        return _target;
    }

    public void target (InvocationTarget target)
    {
        _target = target;
    }
}
