/*
 * Serves as the static CORBA helper for DeploymentCallBack references. It binds to remote objects
 * through a vendor ORB subclass, turns generic CORBA objects into DeploymentCallBack stubs, and
 * moves references through Any values and portable streams. Every path that produces a reference
 * ends in the private narrow. That method wraps the incoming object's delegate in a
 * _DeploymentCallBack_Stub unless the object already implements the interface. The interface
 * TypeCode is built lazily and cached in a static field.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.TypeCode;

public final class DeploymentCallBackHelper
{
	private static TypeCode _type;
	private static boolean _initializing;
	static Class deploymentCallBackClass;
	static Class typeCodeClass;
	
    private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
    }
    
    public static DeploymentCallBack bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }
    
    public static DeploymentCallBack bind(org.omg.CORBA.ORB orb, String name) {
        return bind(orb, name, null, null);
    }
    
    public static DeploymentCallBack bind(org.omg.CORBA.ORB orb, String name, String host, BindOptions options) {
        // Only that ORB subclass offers bind, so any other ORB fails with BAD_PARAM before
        // anything is contacted.
        if (!((Object)orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        // Binds by this interface's repository id, then narrows with the remote _is_a check
        // skipped.
        return narrow(((com.mivotro.vbroker.CORBA.ORB)(Object)orb).bind(id(), name, host, options), true);
    }
    
    public static DeploymentCallBack bind(org.omg.CORBA.ORB orb, String name, byte[] key) {
        return bind(orb, name, key, null, null);
    }
    
    public static DeploymentCallBack bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, BindOptions options) {
        if (!((Object)orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)(Object)orb).bind(name, key, host, options), true);
    }
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrows as NoClassDefFoundError, an unchecked Error, so the caching expressions in
            // read and type need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public static DeploymentCallBack extract(org.omg.CORBA.Any a) {
        // Uses the checked narrow, so an Any holding an object of another interface causes
        // BAD_PARAM.
        return narrow(a.extract_Object());
    }
    
    public java.lang.String get_id() {
        return id();
    }
    
    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }
    
    public static java.lang.String id() {
        return "RMI:com.sun.enterprise.tools.deployment.backend.DeploymentCallBack:0000000000000000";
    }
    
    public static void insert(org.omg.CORBA.Any a, DeploymentCallBack that) {
        a.insert_Object((org.omg.CORBA.Object)that, type());
    }
    
    public static DeploymentCallBack narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }
    
    /**
     * A null input gives null, and a local object that already implements the interface is
     * returned unwrapped. Otherwise, unless object_ok is true, a remote _is_a call checks the
     * repository id and a mismatch throws BAD_PARAM. The object is then cast to ObjectImpl, which
     * throws ClassCastException for other types. A fresh stub shares its delegate, so both reach
     * the same remote object.
     */
    private static DeploymentCallBack narrow(org.omg.CORBA.Object obj, boolean object_ok) {
        if (obj == null)
            return null;
        if (obj instanceof DeploymentCallBack)
            return (DeploymentCallBack)obj;
        if (!object_ok) {
            if (!obj._is_a(id()))
                throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl)obj;
        _DeploymentCallBack_Stub s = new _DeploymentCallBack_Stub();
        s._set_delegate(o._get_delegate());
        return s;
    }
    
    public static DeploymentCallBack read(org.omg.CORBA.portable.InputStream s) {
        // Looks up the interface Class once and caches it in deploymentCallBackClass, then lets
        // the stream read a reference of that type and narrows it without a remote check.
        return narrow(s.read_Object(deploymentCallBackClass != null ? deploymentCallBackClass : (deploymentCallBackClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentCallBack"))), true);
    }
    
    public Object read_Object(org.omg.CORBA.portable.InputStream s) {
        return read(s);
    }
    
    /**
     * The outer null test skips locking once the TypeCode exists. The inner test under the lock
     * stops a second racing thread from building another. The lock object is the TypeCode Class,
     * which is itself cached on first use.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    // Uses the default ORB from the no-argument ORB.init(), not any ORB passed to
                    // bind.
                    _type = _orb().create_interface_tc(id(), "DeploymentCallBack");
                }
            }
        }
        return _type;
    }
    
    public static DeploymentCallBack unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream s, DeploymentCallBack that) {
        // Casts to org.omg.CORBA.Object, so a DeploymentCallBack that is not also a CORBA object
        // fails with ClassCastException.
        s.write_Object((org.omg.CORBA.Object)that);
    }
    
    public void write_Object(org.omg.CORBA.portable.OutputStream s, java.lang.Object v) {
        // Anything that does not implement the interface, null included, is rejected with
        // BAD_PARAM.
        if (!(v instanceof DeploymentCallBack))
            throw new org.omg.CORBA.BAD_PARAM();
        write(s, (DeploymentCallBack)v);
    }
}
