/*
 * Converts between plain CORBA object references and the JMSClient type. narrow wraps a foreign
 * reference in a _JMSClient_Stub that shares the reference's delegate, read and write move
 * references over CORBA streams, insert and extract carry them in an Any, and type builds the
 * interface TypeCode once and reuses it. The bind methods ask a specific ORB subclass for a proxy
 * and narrow it without the remote type check.
 */
package com.sun.jms;

/**
 * Helper class for : JMSClient
 */
public final class JMSClientHelper
{
    /**
     * Interface TypeCode, built on the first call to type() and reused by every later call,
     * including insert.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    /**
     * The no-argument ORB.init() returns the singleton ORB, which is used only to create the
     * TypeCode.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.sun.jms.JMSClient bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static com.sun.jms.JMSClient bind(org.omg.CORBA.ORB orb, java.lang.String name) {
        return bind(orb, name, null, null);
    }

    /**
     * Binds by this interface's repository id plus optional name, host and options. Any ORB that
     * is not the checked subclass gets BAD_PARAM. The proxy is narrowed with forceTrust true, so
     * no remote _is_a call is made.
     */
    public static com.sun.jms.JMSClient bind(org.omg.CORBA.ORB orb, java.lang.String name, 
            java.lang.String host, com.mivotro.vbroker.CORBA.BindOptions options) {
        com.sun.jms.JMSClient narrowd = null;
        if ((Object) orb instanceof com.mivotro.vbroker.CORBA.ORB)
        {
            com.mivotro.vbroker.CORBA.ORB vorb = (com.mivotro.vbroker.CORBA.ORB) (Object) orb;
            org.omg.CORBA.Object proxy = vorb.
                bind(id(), name, host, options);
            narrowd = narrow(proxy, true);
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
        return narrowd;
    }

    public static com.sun.jms.JMSClient bind(org.omg.CORBA.ORB orb, java.lang.String name, 
            byte[] key) {
        return bind(orb, name, key, null, null);
    }

    /**
     * Same as the repository-id bind, except that the proxy is located by name and object key.
     */
    public static com.sun.jms.JMSClient bind(org.omg.CORBA.ORB orb, java.lang.String name, 
            byte[] key, java.lang.String host, com.mivotro.vbroker.CORBA.BindOptions options) {
        com.sun.jms.JMSClient objRef = null;
        if ((Object) orb instanceof com.mivotro.vbroker.CORBA.ORB)
        {
            com.mivotro.vbroker.CORBA.ORB vorb = (com.mivotro.vbroker.CORBA.ORB) (Object) orb;
            org.omg.CORBA.Object proxy = vorb.
                bind(name, key, host, options);
            objRef = narrow(proxy, true);
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
        return objRef;
    }



    /**
     * A missing class becomes a NoClassDefFoundError that keeps only the original message.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Uses the checked narrow, so an Any holding a reference that does not report the JMSClient id
     * raises BAD_PARAM.
     */
    public static com.sun.jms.JMSClient extract(org.omg.CORBA.Any any)
    {
        return narrow(any.extract_Object());
    }

    public java.lang.String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    public static java.lang.String id() {
        return "RMI:com.sun.jms.JMSClient:0000000000000000";
    }

    public static void insert(org.omg.CORBA.Any any, com.sun.jms.JMSClient value)
    {
        any.insert_Object((org.omg.CORBA.Object) value, type());
    }

    public static com.sun.jms.JMSClient narrow(org.omg.CORBA.Object value) {
        return narrow(value, false);
    }

    /**
     * A null reference gives null, and an object that already is a JMSClient is returned
     * unchanged. Otherwise, unless forceTrust is set, the remote side is asked through _is_a
     * whether it supports id(), and BAD_PARAM is thrown if it does not. The new stub takes over
     * the delegate, so its calls travel over the original reference.
     */
    private static com.sun.jms.JMSClient narrow(org.omg.CORBA.Object value, boolean forceTrust ) {
        if (value == null)
            return null;
        if (value instanceof com.sun.jms.JMSClient)
            return (com.sun.jms.JMSClient) value;
        
        if (!forceTrust && !value._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();
        
        org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) value;
        _JMSClient_Stub stub = new _JMSClient_Stub();
        stub._set_delegate(obj._get_delegate());
        return stub;
    }

    public static com.sun.jms.JMSClient read(org.omg.CORBA.portable.InputStream is) {
        // Passing the JMSClient class lets the stream build a reference of that type. The class is
        // loaded once and cached in jmsClientClass, and the result is narrowed without an _is_a
        // check.
        com.sun.jms.JMSClient result = narrow(is.read_Object((jmsClientClass!=null)?jmsClientClass:(jmsClientClass=loadClass("com.sun.jms.JMSClient"))), true);
        return result;
    }

    //StreamableValue 
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is)
    {
        return read(is);
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
        {
            // Locking on the TypeCode class, with a second null check inside, keeps concurrent
            // first callers from each creating a TypeCode.
            synchronized ((typeCodeClass!=null)?typeCodeClass:(typeCodeClass=loadClass("org.omg.CORBA.TypeCode")))
            {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "JMSClient");
            }
        }
        return _type;
    }

    /**
     * Skips the _is_a round trip and trusts the caller that the reference is a JMSClient.
     */
    public static com.sun.jms.JMSClient unchecked_narrow(org.omg.CORBA.Object value) {
        return narrow(value, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, com.sun.jms.JMSClient value) {
        os.write_Object((org.omg.CORBA.Object) value);
    }

    //StreamableValue
    public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object value)
    {
        // Rejects any value that is not a JMSClient with BAD_PARAM before anything is written.
        if (value instanceof com.sun.jms.JMSClient)
        {
            write(os, (com.sun.jms.JMSClient) value);
            return;
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }

    /**
     * Class objects loaded on first use by read and type.
     */
    private static Class jmsClientClass, typeCodeClass;
}
