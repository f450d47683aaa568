/*
 * Converts JMSService references to and from CORBA forms: ORB binding, narrowing, Any insertion
 * and extraction, and stream marshalling. Unlike the JMSConstants helper, it treats the type as an
 * ordinary object-reference interface. So Any and stream work goes through the plain Object calls,
 * and its TypeCode is an interface TypeCode. Each reference path ends in the private narrow, which
 * wraps the remote delegate in a _JMSService_Stub, and the TypeCode is built once and kept in the
 * static _type field.
 */
package com.sun.jms;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class JMSServiceHelper {


    public JMSServiceHelper ()
    {
    }

    public static JMSService bind (ORB orb)
    {
        return bind (orb, null, null, null);
    }

    public static JMSService bind (ORB orb, String s)
    {
        return bind (orb, s, null, null);
    }

    /**
     * Works only when orb is the imported ORB subclass, otherwise BAD_PARAM; the reference found
     * is narrowed with flag true, skipping _is_a.
     */
    public static JMSService bind (ORB orb, String s, String s1, BindOptions bindoptions)
    {
        org.omg.CORBA.Object obj = null;
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            obj = ((com.mivotro.vbroker.CORBA.ORB) (orb)).bind (id (), s, s1, bindoptions);
        } else {
            throw new BAD_PARAM ();
        }
        return narrow (obj, true);
    }

    public static JMSService bind (ORB orb, String s, byte abyte0[])
    {
        return bind (orb, s, abyte0, null, null);
    }

    public static JMSService bind (ORB orb, String s, byte abyte0[], String s1, BindOptions bindoptions)
    {
        org.omg.CORBA.Object obj = null;
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            obj = ((com.mivotro.vbroker.CORBA.ORB) (orb)).bind (s, abyte0, s1, bindoptions);
        } else {
            throw new BAD_PARAM ();
        }
        return narrow (obj, true);
    }

    static Class classForName (String s) {
        try {
            return Class.forName (s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError (classnotfoundexception.getMessage ());
        }
    }

    /**
     * extract_Object yields a CORBA reference, which then goes through the checked narrow(Object);
     * an Any that holds no object reference fails inside extract_Object.
     */
    public static JMSService extract (Any any) {
        return narrow (any.extract_Object ());
    }

    public String get_id () {
        return id ();
    }

    public TypeCode get_type () {
        return type ();
    }

    public static String id () {
        return "RMI:com.sun.jms.JMSService:0000000000000000";
    }

    /**
     * The cast requires jmsservice to be a CORBA object such as a stub; a plain implementation
     * object throws ClassCastException.
     */
    public static void insert (Any any, JMSService jmsservice) {
        any.insert_Object ((org.omg.CORBA.Object) jmsservice, type ());
    }

    /**
     * Parameter is java.lang.Object: null and non-CORBA objects get BAD_PARAM, and references are
     * checked with _is_a.
     */
    public static JMSService narrow (Object obj) {
        Object obj1 = null;
        if (obj instanceof JMSService)
            obj1 = (JMSService) obj;
        else
        if (obj instanceof org.omg.CORBA.Object)
            obj1 = narrow ((org.omg.CORBA.Object) obj, false);
        else
            throw new BAD_PARAM ();
        return ((JMSService) (obj1));
    }

    /**
     * Checked narrow for references: null returns null, and a reference whose _is_a(id()) is false
     * gets BAD_PARAM.
     */
    public static JMSService narrow (org.omg.CORBA.Object obj) {
        return narrow (obj, false);
    }

    /**
     * Flag true skips the remote _is_a call. The wrapping branch casts to ObjectImpl, so obj must
     * be one.
     */
    private static JMSService narrow (org.omg.CORBA.Object obj, boolean flag) {
        Object obj1 = null;
        if (obj == null)
            obj1 = null;
        else
        if (obj instanceof JMSService)
            obj1 = (JMSService) obj;
        else
        if (!flag && !obj._is_a (id ()))
            throw new BAD_PARAM ();
        else {
            ObjectImpl objectimpl = (ObjectImpl) obj;
            _JMSService_Stub _jmsservice_stub = new _JMSService_Stub ();
            _jmsservice_stub._set_delegate (objectimpl._get_delegate ());
            obj1 = _jmsservice_stub;
        }
        return ((JMSService) (obj1));
    }

    public static JMSService read (InputStream inputstream) {
        // The JMSService Class is looked up once and cached in jmsServiceClass. The reference read
        // for it is then narrowed without an _is_a check.
        return narrow (inputstream.read_Object (jmsServiceClass != null ? jmsServiceClass : (jmsServiceClass = classForName ("com.sun.jms.JMSService"))), true);
    }

    public Object read_Object (InputStream inputstream) {
        return read (inputstream);
    }

    /**
     * Same double-checked lazy scheme as the JMSConstants helper, locked on the cached TypeCode
     * Class object.
     */
    public static TypeCode type () {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName ("org.omg.CORBA.TypeCode"))) {
                if (_type == null)
                    _type = _orb ().create_interface_tc (JMSServiceHelper.id (), "JMSService");
            }
        return _type;
    }

    public static JMSService unchecked_narrow (org.omg.CORBA.Object obj) {
        return narrow (obj, true);
    }

    public static void write (OutputStream outputstream, JMSService jmsservice) {
        // Same cast requirement as insert: jmsservice must be a CORBA object.
        outputstream.write_Object ((org.omg.CORBA.Object) jmsservice);
    }

    public void write_Object (OutputStream outputstream, Object obj) {
        if (!(obj instanceof JMSService))
            throw new BAD_PARAM ();
        write (outputstream, (JMSService) obj);
    }

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init ();
    }

    private static TypeCode _type;
    private static boolean _initializing;
    static Class jmsServiceClass;
    static Class typeCodeClass;
}
