/*
 * Gives clients of the ServerProperty remote interface a typed view of CORBA object references.
 * bind() asks the broker-specific ORB for a reference. narrow() returns a reference directly if it
 * already implements ServerProperty, and otherwise wraps its delegate in a new
 * _ServerProperty_Stub. read, write, insert and extract move references through CDR streams and
 * Any values, and type() builds the interface TypeCode once from id().
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.BAD_PARAM;

/**
 *
 * ServerProperty のヘルパークラスです。
 *
 */
public final class ServerPropertyHelper {
    /**
     * The interface TypeCode is built lazily by type(). The Class fields cache the Class.forName
     * lookups made by read() and type().
     */
    private static org.omg.CORBA.TypeCode _type;
    private static  boolean _initializing = false;
    static Class serverPropertyClass;
    static Class typeCodeClass;

    /**
     * ORB.init() with no arguments returns the process-wide singleton ORB; here it is used only to
     * create the TypeCode.
     */
    private static org.omg.CORBA.ORB _orb() {
        return  org.omg.CORBA.ORB.init();
    }

    /**
     * The shorter bind overloads pass null for each omitted argument.
     */
    public static ServerProperty bind( org.omg.CORBA.ORB orb) {
        return bind( orb, (java.lang.String)null, (java.lang.String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    public static ServerProperty bind( org.omg.CORBA.ORB orb, java.lang.String POAName) {
        return bind( orb, POAName, (java.lang.String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    /**
     * Binds by repository ID. Only the broker-specific ORB subclass can bind, and any other ORB
     * gets BAD_PARAM. The result is narrowed with the type check skipped, since the bind request
     * named this repository ID.
     */
    public static ServerProperty bind( org.omg.CORBA.ORB orb, java.lang.String POAName, java.lang.String name, com.mivotro.vbroker.CORBA.BindOptions options) {
        java.lang.String repid = id();
        org.omg.CORBA.Object obj = null;
        if( orb instanceof com.mivotro.vbroker.CORBA.ORB)
            obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind( repid, POAName, name, options);
        else throw new BAD_PARAM();
        return ServerPropertyHelper.narrow( obj, true);
    }

    public static ServerProperty bind( org.omg.CORBA.ORB orb, java.lang.String POAName, byte[] objKey) {
        return bind( orb, POAName, objKey, (java.lang.String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    /**
     * Binds by POA name and object key instead of repository ID; the reference is still narrowed
     * without a type check.
     */
    public static ServerProperty bind( org.omg.CORBA.ORB orb, java.lang.String POAName, byte[] objKey, java.lang.String name, com.mivotro.vbroker.CORBA.BindOptions options) {
        org.omg.CORBA.Object obj = null;
        if( orb instanceof com.mivotro.vbroker.CORBA.ORB)
            obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind( POAName, objKey, name, options);
        else throw new BAD_PARAM();
        return ServerPropertyHelper.narrow( obj, true);
    }

    /**
     * A missing class becomes NoClassDefFoundError, so callers do not have to handle a checked
     * exception.
     */
    static Class classForName(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static ServerProperty extract( org.omg.CORBA.Any any) {
        return narrow(any.extract_Object());
    }

    public java.lang.String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * Must equal the ID listed in ServerPropertyPOA.__ids so that servants and references agree on
     * the type.
     */
    public static java.lang.String id() {
        return "RMI:com.elbelio.software.ejb.server.deployment.ServerProperty:0000000000000000";
    }

    public static void insert( org.omg.CORBA.Any any, ServerProperty val) {
        any.insert_Object((org.omg.CORBA.Object)val, type());
    }

    public static ServerProperty narrow( org.omg.CORBA.Object obj) {
        return narrow( obj, false);
    }

    /**
     * Cases in order: null gives null; a local object that already implements ServerProperty is
     * returned as is; in checked mode, a reference whose _is_a(id()) fails raises BAD_PARAM.
     * Otherwise the reference must be an ObjectImpl, and a new stub is given the same delegate.
     */
    private static ServerProperty narrow( org.omg.CORBA.Object obj, boolean is_a) {
        if( obj == null)
            return null;
        else if( obj instanceof ServerProperty)
            return (ServerProperty)obj;
        else if( !is_a && !obj._is_a( id()))
            throw new BAD_PARAM();

        org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _ServerProperty_Stub stub = new _ServerProperty_Stub();
        stub._set_delegate( objImpl._get_delegate());
        return (ServerProperty)stub;
    }

    public static ServerProperty read(org.omg.CORBA.portable.InputStream is) {
        // Reads a reference expected to implement ServerProperty, loading that Class only once,
        // and then narrows it without a type check.
        return ServerPropertyHelper.narrow( is.read_Object((serverPropertyClass != null ? serverPropertyClass : (serverPropertyClass = classForName("com.elbelio.software.ejb.server.deployment.ServerProperty")))), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) {
        return read(is);
    }

    /**
     * Builds the TypeCode at most once; the second null check inside the lock keeps racing threads
     * from creating it twice. The lock object is the TypeCode Class, which is looked up and cached
     * on first use.
     */
    public static org.omg.CORBA.TypeCode type() {
        if( _type == null) {
            synchronized( typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if( _type == null)
                    _type = _orb().create_interface_tc( id(), "ServerProperty");
            }
        }
        return _type;
    }

    public static ServerProperty unchecked_narrow( org.omg.CORBA.Object obj) {
        return narrow( obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, ServerProperty s) {
        os.write_Object((org.omg.CORBA.Object)s);
    }

    /**
     * Generic write entry point; any object that is not a ServerProperty raises BAD_PARAM.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object obj) {
        if( obj instanceof ServerProperty)
            write(os, (ServerProperty)obj);
        else throw new BAD_PARAM();
    }
}
