/*
 * Adapts the LockService CORBA skeleton to an InvocationTarget. Each servant operation packs its
 * arguments into an Object array, boxing primitives, and calls the target with a reflected
 * LockService Method. The Method objects are looked up once, in a static initializer, and stored
 * in _MethodPtrs. Each static helper picks its entry by a fixed index, so the array order and the
 * helpers must change together. Instance methods only pass the current _target to the static
 * helpers, which other code can also call with any target. A failure thrown by the target comes
 * back as itself when it is a RemoteException, else as CORBA UNKNOWN carrying its message.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;

import org.omg.CORBA.UNKNOWN;

/**
 * LockServicePOA implementation.
 * Forwards each LockService operation to an InvocationTarget through reflection.
 */
public class LockServicePOAInvokeHandler
    extends LockServicePOA
{
    /**
     * Receives every call forwarded by the instance methods; it can be replaced through
     * target(InvocationTarget), and calls made after the swap go to the new target.
     */
    private	 InvocationTarget 			_target;
	/**
	 * Reflected LockService methods, indexed 0 releaseLock(String, int), 1 createPrivilegeLock, 2
	 * createLock, 3 releaseLock(CommandInfo), 4 getLockedCommandInfo.
	 */
	private static java.lang.reflect.Method[] _MethodPtrs;
    /**
     * Class caches filled lazily by initMethodPointers, so each class name is resolved by
     * classForName at most once.
     */
    static Class  lockServiceClass;
    static Class  stringClass;
    static Class  commandInfoClass;

    static {
        // Runs at class load; if any lookup fails, the class cannot be initialised because
        // initMethodPointers throws an Error.
        initMethodPointers();
    }

    public LockServicePOAInvokeHandler(InvocationTarget target) {
        _target = target;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be used
     * inside the field-assigning expressions of initMethodPointers.
     */
    static Class classForName(String className)
    {
        try 	{
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }

    public CommandInfo createLock(CommandInfo commandInfo, int a_lock_type, boolean a_privilege, boolean a_wait)
            throws java.rmi.RemoteException {
        return createLock(_target, commandInfo, a_lock_type, a_privilege, a_wait);
    }

    public static CommandInfo createLock(InvocationTarget target, CommandInfo commandInfo, int a_lock_type, boolean a_privilege, boolean a_wait)
            throws java.rmi.RemoteException
    {
        CommandInfo toReturn;
        Object[] _args;
        // Primitives are boxed because the reflective invoke takes Object arguments; the order
        // must match createLock's declared parameters (CommandInfo, int, boolean, boolean).
        _args = new Object[] {commandInfo, new Integer(a_lock_type), new Boolean(a_privilege), new Boolean(a_wait)};
        try{
            // Index 2 is the createLock(CommandInfo, int, boolean, boolean) entry.
            toReturn = (CommandInfo)target.invoke(_MethodPtrs[2], _args);
        } catch(InvocationTargetException invTarEx){
            Throwable _exception;
            // Unwraps the exception the target method threw; a RemoteException is rethrown as it
            // is, and anything else becomes CORBA UNKNOWN, which keeps only the message and not
            // the cause.
            _exception = invTarEx.getTargetException();
            if (_exception instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)_exception;
            throw new UNKNOWN(_exception.getMessage());
        }

        return toReturn;
    }

    public CommandInfo createPrivilegeLock(CommandInfo commandInfo)
            throws java.rmi.RemoteException {
        return createPrivilegeLock(_target, commandInfo);
    }

    public static CommandInfo createPrivilegeLock(InvocationTarget target, CommandInfo commandInfo)
            throws java.rmi.RemoteException
    {
        CommandInfo toReturn;
        Object[] _args;
        _args = new Object[] {commandInfo};
        try{
            // Index 1 is createPrivilegeLock(CommandInfo).
            toReturn = (CommandInfo)target.invoke(_MethodPtrs[1], _args);
        } catch(InvocationTargetException invTarEx){
            Throwable _exception;
            _exception = invTarEx.getTargetException();
            if (_exception instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)_exception;
            throw new UNKNOWN(_exception.getMessage());
        }

        return (toReturn);
    }

    public CommandInfo getLockedCommandInfo(int a_lockId)
            throws java.rmi.RemoteException {
        return getLockedCommandInfo(_target, a_lockId);
    }

    public static CommandInfo getLockedCommandInfo(InvocationTarget target, int a_lockId)
            throws java.rmi.RemoteException
    {
        Object[] _args;
        CommandInfo toReturn;
        _args = new Object[]{new Integer(a_lockId)};
        try{
            // Index 4 is getLockedCommandInfo(int); the lock id is boxed to Integer for the
            // argument array.
            toReturn = (CommandInfo)target.invoke(_MethodPtrs[4], _args);
        } catch(InvocationTargetException invTarEx){
            Throwable _exception;
            _exception = invTarEx.getTargetException();
            if (_exception instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)_exception;
            throw new UNKNOWN(_exception.getMessage());
        }

        return toReturn;
    }

	/**
	 * Builds the array in the exact index order the helpers rely on; the two releaseLock overloads
	 * are told apart by their parameter types, (String, int) at 0 and (CommandInfo) at 3.
	 */
	private static void initMethodPointers()
    {
	    try {
		    _MethodPtrs = new java.lang.reflect.Method[]{
		    (lockServiceClass != null ? lockServiceClass : (lockServiceClass = classForName("com.elbelio.software.ejb.server.deployment.LockService"))).getDeclaredMethod("releaseLock",
		    	new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE}),
			    (lockServiceClass != null ? lockServiceClass : (lockServiceClass = classForName("com.elbelio.software.ejb.server.deployment.LockService"))).getDeclaredMethod("createPrivilegeLock",
                    new Class[]{commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo"))}),
			    (lockServiceClass != null ? lockServiceClass : (lockServiceClass = classForName("com.elbelio.software.ejb.server.deployment.LockService"))).getDeclaredMethod("createLock",
                    new Class[]{commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")), Integer.TYPE, Boolean.TYPE, Boolean.TYPE}),
		        (lockServiceClass != null ? lockServiceClass : (lockServiceClass = classForName("com.elbelio.software.ejb.server.deployment.LockService"))).getDeclaredMethod("releaseLock",
                    new Class[]{commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo"))}),
                (lockServiceClass != null ? lockServiceClass : (lockServiceClass = classForName("com.elbelio.software.ejb.server.deployment.LockService"))).getDeclaredMethod("getLockedCommandInfo",
                    new Class[]{Integer.TYPE})};
         }catch (Exception exc) {
    	    // NoSuchMethodException and other checked lookup failures become an Error;
    	    // NoClassDefFoundError from classForName is not an Exception and passes through
    	    // unchanged.
    	    throw new java.lang.Error(exc.getMessage());
        }
    }

    public void releaseLock(CommandInfo commandInfo)
		    throws java.rmi.RemoteException {
		    releaseLock(_target, commandInfo);
	    }

    public static void releaseLock(InvocationTarget target, CommandInfo commandInfo)
            throws java.rmi.RemoteException
    {
        Object[] _args;
        _args = new Object[] {commandInfo};
        try{
            // Index 3 is releaseLock(CommandInfo); the target's return value is ignored.
            target.invoke(_MethodPtrs[3], _args);
        } catch(InvocationTargetException invTarEx){
            Throwable _exception;
            _exception = invTarEx.getTargetException();
            if (_exception instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)_exception;
            throw new UNKNOWN(_exception.getMessage());
        }
    }

    public static void releaseLock(InvocationTarget target, String a_info, int a_lockId)
            throws java.rmi.RemoteException
    {
        Object[] _args;
        _args = new Object[] {a_info, new Integer(a_lockId)};
        try{
            // Index 0 is releaseLock(String, int).
            target.invoke(_MethodPtrs[0], _args);
        } catch(InvocationTargetException invTarEx){
            Throwable _exception;
            _exception = invTarEx.getTargetException();
            if (_exception instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException)_exception;
            throw new UNKNOWN(_exception.getMessage());
        }

    }

    public void releaseLock(String a_info, int a_lockId)
            throws java.rmi.RemoteException {
        releaseLock(_target, a_info, a_lockId);
    }

	public InvocationTarget target()
	{
		return _target;
	}

	/**
	 * Only affects later calls made through the instance methods; the static helpers take their
	 * target as a parameter.
	 */
	public void target(InvocationTarget newTarget)
	{
		_target = newTarget;
	}

}
