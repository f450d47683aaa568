/*
 * Binds to, narrows, reads, writes and wraps in Any values ContainerManager remote references
 * under one repository id. bind and read narrow without the remote type check, while the public
 * narrow first asks the object whether it supports that id. A narrowed reference that is not
 * already a ContainerManager becomes a _ContainerManager_Stub sharing the original delegate. The
 * TypeCode is built lazily once and cached in a static field.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : ContainerManager
 */
public final class ContainerManagerHelper {
    /**
     * Cached interface TypeCode, created on the first type() call under a class lock and returned
     * on later calls.
     */
    private static TypeCode _type ;
    private static boolean _initializing = false;
    
    /**
     * Uses the no-argument ORB.init(), which returns the process-wide singleton ORB, so type()
     * does not depend on any ORB passed to bind.
     */
    private static ORB _orb() {
        return org.omg.CORBA.ORB.init() ;
    }
    public static ContainerManager bind(ORB orb)
    {
    	return bind(orb, null, null, null);
    }
    public static ContainerManager bind(ORB orb, String bas)
    {
    	return bind(orb, bas, null, null);
    }
    public static ContainerManager bind(ORB orb, String bas, String name, BindOptions options)
    {
        // Binding needs the broker-specific ORB subclass, and a plain ORB is rejected with
        // BAD_PARAM; the bound object is narrowed with the flag set, so no _is_a round trip is
        // made.
        if(!((Object)orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)(Object)orb).bind(id(), bas, name, options), true);
    }
    public static ContainerManager bind(ORB orb, String repId, byte object_key[])
    {
    	return bind(orb, repId, object_key, null, null);
    }
    public static ContainerManager bind(ORB orb, String repId, byte object_key[], String host, BindOptions options)
    {
        if(!((Object)orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)(Object)orb).bind(repId, object_key, host, options), true);
    }
    /**
     * Loads a class by name and turns a ClassNotFoundException into NoClassDefFoundError, so
     * callers need no checked exception handling.
     */
    static Class _Class(String s)
    {
	    try
	    {
	        return Class.forName(s);
	    }
	    catch(ClassNotFoundException classnotfoundexception)
	    {
	        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	    }
    }
    public static ContainerManager extract(Any any)
    {
        // Narrows with the _is_a check, so an object in the Any that does not support this id
        // raises BAD_PARAM.
        return narrow(any.extract_Object());
    }
    public String get_id()
    {
        return id();
    }
    public TypeCode get_type()
    {
        return type();
    }
    public static String id()
    {
        return "RMI:com.elbelio.software.ejb.server.deployment.ContainerManager:0000000000000000";
    }
    public static void insert(Any any, ContainerManager containermanager)
    {
    	any.insert_Object((org.omg.CORBA.Object)containermanager, type());
    }
    public static ContainerManager narrow(org.omg.CORBA.Object obj)
    {
    	return narrow(obj, false);
    }
    /**
     * Returns null for null, and the object itself when it already implements ContainerManager.
     * Otherwise, when useIsA is false, it asks the remote object whether it supports id() and
     * throws BAD_PARAM if not; when useIsA is true the check is skipped and a stub is built
     * regardless.
     */
    private static ContainerManager narrow(org.omg.CORBA.Object obj, boolean useIsA)
    {
        if( obj == null )
            return null;
        if ( obj instanceof ContainerManager )
            return (ContainerManager)obj;
        if(!useIsA && !obj._is_a(id()))
            throw new BAD_PARAM();
        // The stub shares the original object's delegate, so calls on it reach the same remote
        // reference; an object that is not an ObjectImpl fails this cast with ClassCastException.
        ObjectImpl objectimpl = (ObjectImpl)obj;
        _ContainerManager_Stub stub = new _ContainerManager_Stub();
        stub._set_delegate(objectimpl._get_delegate());
        return stub;
    }
    public static ContainerManager read(InputStream inputstream)
    {
    	// Reads the reference, passing the ContainerManager Class object (loaded on first use),
    	// and then narrows without the _is_a check.
    	return narrow(inputstream.read_Object(com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.class$com$hitachi$software$ejb$server$deployment$ContainerManager == null ? (com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.class$com$hitachi$software$ejb$server$deployment$ContainerManager = _Class("com.elbelio.software.ejb.server.deployment.ContainerManager")) : com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.class$com$hitachi$software$ejb$server$deployment$ContainerManager), true);
    }
    public Object read_Object(InputStream inputstream)
    {
        return (Object)read(inputstream);
    }
    public static TypeCode type()
    {
    	// Locks on the cached TypeCode Class object so that concurrent first calls create the
    	// interface TypeCode only once.
    	synchronized(com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.class$org$omg$CORBA$TypeCode == null ? (com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.class$org$omg$CORBA$TypeCode = _Class("org.omg.CORBA.TypeCode")) : com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.class$org$omg$CORBA$TypeCode)
    	{
    	    if(_type == null)
    		_type = _orb().create_interface_tc(id(), "ContainerManager");
        }
        return _type;
    }
    
    // Narrows without checking the repository id.
    public static ContainerManager unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }
    
    public static void write(OutputStream outputstream, ContainerManager containermanager)
    {
    	outputstream.write_Object((org.omg.CORBA.Object)containermanager);
    }
    /**
     * Rejects anything that does not implement ContainerManager with BAD_PARAM before writing it
     * as a CORBA object reference.
     */
    public void write_Object(OutputStream outputstream, Object obj)
    {
    	if(!(obj instanceof ContainerManager))
    	{
    		throw new BAD_PARAM();
    	} else
    	{
    	    write(outputstream, (ContainerManager)obj);
    	    return;
        }
    }
    /**
     * Class objects cached on first use by read and type; they start null and are filled through
     * _Class.
     */
    static Class class$org$omg$CORBA$TypeCode;
    static Class class$com$hitachi$software$ejb$server$deployment$ContainerManager;

    
}
