/*
 * Converts JMSConstants objects to and from their CORBA forms: it binds through the ORB, narrows
 * generic references, packs values into and out of an Any, and marshals them on portable streams.
 * Each path that meets a remote reference ends in the private narrow, which wraps the reference's
 * delegate in a _JMSConstants_Stub, while an object that already implements JMSConstants passes
 * through unchanged. Marshalling treats the type as a CORBA abstract interface, so a stream or Any
 * may carry either an object reference or a value. The TypeCode is built lazily, once, and kept in
 * the static _type field shared by insert, the holder and get_type.
 */
package com.sun.jms;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class JMSConstantsHelper {

    public JMSConstantsHelper ()
    {
    }

    /**
     * Binds with no name, host or options by delegating to the four-argument form.
     */
    public static JMSConstants bind (ORB orb)
    {
        return bind (orb, null, null, null);
    }

    public static JMSConstants bind (ORB orb, String s)
    {
        return bind (orb, s, null, null);
    }

    /**
     * The lookup uses this type's repository id and works only when orb is the imported ORB
     * subclass; any other ORB gets BAD_PARAM. The result is narrowed with flag true, so no _is_a
     * call is made on the bound reference.
     */
    public static JMSConstants bind (ORB orb, String s, String s1, BindOptions bindoptions)
    {
        org.omg.CORBA.Object obj = null;
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            obj = ((com.mivotro.vbroker.CORBA.ORB) (orb)).bind (id (), s, s1, bindoptions);
        } else {
            throw new BAD_PARAM ();
        }
        return narrow (obj, true);
    }

    /**
     * Byte-array form with no host or options; it delegates to the five-argument overload.
     */
    public static JMSConstants bind (ORB orb, String s, byte abyte0[])
    {
        return bind (orb, s, abyte0, null, null);
    }

    /**
     * Binds by the name s and the byte array instead of by repository id, with the same ORB
     * requirement and the same narrow without an _is_a check.
     */
    public static JMSConstants bind (ORB orb, String s, byte abyte0[], String s1, BindOptions bindoptions)
    {
        org.omg.CORBA.Object obj = null;
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            obj = ((com.mivotro.vbroker.CORBA.ORB) (orb)).bind (s, abyte0, s1, bindoptions);
        } else {
            throw new BAD_PARAM ();
        }
        return narrow (obj, true);
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so the synchronized
     * expression in type() can call this without a try block.
     */
    static Class classForName (String s) {
        try {
            return Class.forName (s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError (classnotfoundexception.getMessage ());
        }
    }

    public static JMSConstants extract (Any any) {
        JMSConstants constants = null;
        Object obj = null;
        // The imported Any subclass hands back abstract values directly; any other Any is decoded
        // by read from its own input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
            obj = ((com.mivotro.vbroker.CORBA.Any) (any)).extract_Abstract ();
        else
            obj = read (any.create_input_stream ());
        // A reference goes through the public narrow(Object), which calls _is_a for one that is
        // not already a JMSConstants. A local JMSConstants is returned as is, and anything else,
        // null included, gets BAD_PARAM.
        if (obj instanceof ObjectImpl)
            constants = (JMSConstants) narrow ((org.omg.CORBA.Object) obj);
        else
        if (obj instanceof JMSConstants)
            constants = (JMSConstants) obj;
        else
            throw new BAD_PARAM ();
        return constants;
    }

    public String get_id () {
        return id ();
    }

    public TypeCode get_type () {
        return type ();
    }

    /**
     * One repository id feeds bind, the _is_a checks and the TypeCode, so they all refer to the
     * same type.
     */
    public static String id () {
        return "RMI:com.sun.jms.JMSConstants:0000000000000000";
    }

    public static void insert (Any any, JMSConstants jmsconstants) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
            ((com.mivotro.vbroker.CORBA.Any) (any)).insert_Abstract (jmsconstants, type ());
        else {
            // Writes through write, then reloads those bytes into the Any together with the shared
            // TypeCode from type().
            OutputStream outputstream = any.create_output_stream ();
            write (outputstream, jmsconstants);
            any.read_value (outputstream.create_input_stream (), type ());
        }
    }

    /**
     * Parameter is java.lang.Object. Null and non-CORBA objects fall to BAD_PARAM here, whereas
     * the private narrow maps a null reference to null.
     */
    public static JMSConstants narrow (Object obj) {
        Object obj1 = null;
        if (obj instanceof JMSConstants)
            obj1 = (JMSConstants) obj;
        else
        if (obj instanceof org.omg.CORBA.Object)
            obj1 = narrow ((org.omg.CORBA.Object) obj, false);
        else
            throw new BAD_PARAM ();
        return ((JMSConstants) (obj1));
    }

    /**
     * Flag true skips the remote _is_a call; bind, read and unchecked_narrow pass it. Flag false
     * asks the object whether it supports id() and throws BAD_PARAM if not. The wrapping branch
     * casts to ObjectImpl, so obj must be one.
     */
    private static JMSConstants narrow (org.omg.CORBA.Object obj, boolean flag) {
        Object obj1 = null;
        if (obj == null)
            obj1 = null;
        else
        if (obj instanceof JMSConstants)
            obj1 = (JMSConstants) obj;
        else
        if (!flag && !obj._is_a (id ()))
            throw new BAD_PARAM ();
        else {
            ObjectImpl objectimpl = (ObjectImpl) obj;
            _JMSConstants_Stub _jmsconstants_stub = new _JMSConstants_Stub ();
            // The new stub shares the original's delegate, so its calls go through the same ORB
            // binding as the reference it came from.
            _jmsconstants_stub._set_delegate (objectimpl._get_delegate ());
            obj1 = _jmsconstants_stub;
        }
        return ((JMSConstants) (obj1));
    }

    public static JMSConstants read (InputStream inputstream) {
        Object obj = null;
        // read_abstract_interface exists only on the CORBA_2_3 stream, so an older stream gets
        // BAD_PARAM.
        if (!(inputstream instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new BAD_PARAM ();
        obj = ((org.omg.CORBA_2_3.portable.InputStream) (inputstream)).read_abstract_interface ();
        Object obj1 = null;
        // A reference becomes a stub without an _is_a check, a value that implements JMSConstants
        // is kept, and anything else, null included, raises MARSHAL.
        if (obj instanceof ObjectImpl)
            obj1 = narrow ((org.omg.CORBA.Object) obj, true);
        else
        if (obj instanceof JMSConstants)
            obj1 = (JMSConstants) obj;
        else
            throw new MARSHAL ();
        return ((JMSConstants) (obj1));
    }

    public Object read_Object (InputStream inputstream) {
        return read (inputstream);
    }

    /**
     * Double-checked lazy initialisation: the lock is the TypeCode Class object, looked up once
     * and cached in typeCodeClass, and the second null test keeps two threads from both building
     * the TypeCode.
     */
    public static TypeCode type () {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName ("org.omg.CORBA.TypeCode"))) {
                if (_type == null)
                    _type = _orb ().create_abstract_interface_tc (JMSConstantsHelper.id (), "JMSConstants");
            }
        return _type;
    }

    /**
     * Same as bind's narrowing: no _is_a call, only stub wrapping.
     */
    public static JMSConstants unchecked_narrow (org.omg.CORBA.Object obj) {
        return narrow (obj, true);
    }

    /**
     * write_abstract_interface chooses at run time between writing a reference and writing a
     * value; it requires a CORBA_2_3 stream, otherwise BAD_PARAM.
     */
    public static void write (OutputStream outputstream, JMSConstants jmsconstants) {
        if (!(outputstream instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new BAD_PARAM ();
        ((org.omg.CORBA_2_3.portable.OutputStream) (outputstream)).write_abstract_interface (jmsconstants);
    }

    public void write_Object (OutputStream outputstream, Object obj) {
        if (!(obj instanceof JMSConstants))
            throw new BAD_PARAM ();
        write (outputstream, (JMSConstants) obj);
    }

    /**
     * The no-argument ORB.init returns the singleton ORB, which here serves only to create
     * TypeCodes.
     */
    private static ORB _orb () {
        return ORB.init ();
    }

    private static TypeCode _type;
    private static boolean _initializing;
    static Class typeCodeClass;
}
