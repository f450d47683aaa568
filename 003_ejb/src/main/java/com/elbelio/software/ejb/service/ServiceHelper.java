/*
 * Converts between CORBA object references and the Service interface. bind looks a reference up
 * through the extended ORB; narrow returns a local Service as it is, or wraps the reference's
 * delegate in a _Service_Stub. extract and read go through the same narrow logic, while insert and
 * write send a reference back out. type builds the interface TypeCode once from id() and caches it
 * in a static field shared by all callers.
 */
package com.elbelio.software.ejb.service;

import org.omg.CORBA.TypeCode;

public final class ServiceHelper 
{

    private static org.omg.CORBA.ORB _orb() 
    {
        // ORB.init() with no arguments gives the singleton ORB, which is used here only to create
        // the TypeCode.
        return (org.omg.CORBA.ORB)org.omg.CORBA.ORB.init();
    } // _orb


    public static com.elbelio.software.ejb.service.Service bind(org.omg.CORBA.ORB orb) 
    {
        return bind(orb, null, null, null);
    } // bind


    public static com.elbelio.software.ejb.service.Service bind(org.omg.CORBA.ORB orb, String name) 
    {
        return bind(orb, name, null, null);
    } // bind

    // VisiBroker-specific bind routine
    public static com.elbelio.software.ejb.service.Service bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options) 
    {
        // Only the extended ORB class has this bind method, so any other ORB is rejected with
        // BAD_PARAM before the cast.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        // Binds by repository id, so the located object is taken to be a Service and narrow skips
        // the _is_a query.
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options);
        return narrow(obj, true);
    } // bind


    public static com.elbelio.software.ejb.service.Service bind(org.omg.CORBA.ORB orb, String name, byte[] objectKey) 
    {
        return bind(orb, name, objectKey, null, null);
    } // bind

    // VisiBroker-specific bind routine
    public static com.elbelio.software.ejb.service.Service bind(org.omg.CORBA.ORB orb, String name, byte[] objectKey, String host, com.mivotro.vbroker.CORBA.BindOptions options) 
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        // This overload binds by name and object key without the repository id, yet it still
        // narrows unchecked.
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, objectKey, host, options);
        return narrow(obj, true);
    } // bind

    public static com.elbelio.software.ejb.service.Service extract(org.omg.CORBA.Any a) 
    {
        return narrow(a.extract_Object());
    } // extract


    public String get_id() 
    {
        return id();
    } // get_id


    public org.omg.CORBA.TypeCode get_type() 
    {
        return type();
    } // get_type


    public static String id() 
    {
        return "RMI:com.elbelio.software.ejb.service.Service:0000000000000000";
    } // id


    public static void insert(org.omg.CORBA.Any a, com.elbelio.software.ejb.service.Service that) 
    {
        a.insert_Object((org.omg.CORBA.Object)that, type());
    } // insert


    public static com.elbelio.software.ejb.service.Service narrow(org.omg.CORBA.Object that) 
    {
        return narrow(that, false);
    } // narrow


    // When the type is already known, the remote _is_a check is skipped
    private static com.elbelio.software.ejb.service.Service narrow(org.omg.CORBA.Object that, boolean ohIAlreadyKnowTheTypeWillYou) 
    {
        // A null reference narrows to null, and a Service implemented in this process is returned
        // unchanged with no stub.
        if (that == null) return null;
        else if (that instanceof com.elbelio.software.ejb.service.Service) return (com.elbelio.software.ejb.service.Service)that;
        else if (ohIAlreadyKnowTheTypeWillYou || that._is_a(id())) {
            org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)that;
            com.elbelio.software.ejb.service._Service_Stub stub = new com.elbelio.software.ejb.service._Service_Stub();
            // The new stub shares the original reference's delegate, so both reach the same remote
            // object; a reference that does not extend ObjectImpl fails the cast above with
            // ClassCastException.
            stub._set_delegate(impl._get_delegate());
            return stub;
        } // else
        else throw new org.omg.CORBA.BAD_PARAM();
    } // narrow


    public static com.elbelio.software.ejb.service.Service read(org.omg.CORBA.portable.InputStream is) 
    {
        // The Service Class object is loaded on the first read and cached in serviceClass for
        // later calls.
        return narrow(is.read_Object((serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.Service")))), true);
    } // read

    public Object read_Object(org.omg.CORBA.portable.InputStream is) 
    {
        return read(is);
    } // read_Object


    public static org.omg.CORBA.TypeCode type() 
    {
        if (_typeCode == null) {
            // Double-checked creation: the lock is the TypeCode Class object, and the second null
            // test stops two threads that both saw null from each building a TypeCode.
            synchronized((typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))) {
                if (_typeCode == null) _typeCode = _orb().create_interface_tc(id(), "Service");
            } // synchronized
        } // if
        return _typeCode;
    } // type

  private static TypeCode _typeCode = null;private static boolean _initializing = false;public static com.elbelio.software.ejb.service.Service unchecked_narrow(org.omg.CORBA.Object that) 
    {
        // Skips the remote type query, so any reference that is neither null nor a local Service
        // gets wrapped in a stub.
        return narrow(that, true);
    } // unchecked_narrow


    public static void write(org.omg.CORBA.portable.OutputStream os, com.elbelio.software.ejb.service.Service that) 
    {
        os.write_Object((org.omg.CORBA.Object)that);
    } // write


    public void write_Object(org.omg.CORBA.portable.OutputStream os, Object that)
    {
        // Unlike the static write, a null value fails this instanceof test and throws BAD_PARAM.
        if (!(that instanceof com.elbelio.software.ejb.service.Service)) throw new org.omg.CORBA.BAD_PARAM();
        write(os, (com.elbelio.software.ejb.service.Service)that);
    } // write_Object

static Class serviceClass;

    static Class loadClass(String clsName) 
    {
        try {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
            // inline caching expressions in read and type need no try block.
            return Class.forName(clsName);
        } // try
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        } // catch
    } // loadClass

static Class typeCodeClass;

}
