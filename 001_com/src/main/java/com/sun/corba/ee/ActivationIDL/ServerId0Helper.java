/*
 * Marshals the ServerId0 alias, a plain IDL long, so each method passes an int straight to the
 * matching long call on the stream or Any. type builds the alias TypeCode once, and the other
 * ActivationIDL helpers reuse it to type server identifiers.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * ServerId0Helper is used to marshal and unmarshal
 * the ServerId0 typedef.
 */
public final class ServerId0Helper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static int read(InputStream in) {
        return in.read_long();
    }

    public static void write(OutputStream out, int value) {
        out.write_long(value);
    }

    public static void insert(Any a, int value) {
        a.type(type());
        a.insert_long(value);
    }

    public static int extract(Any a) {
        return a.extract_long();
    }

    private static TypeCode _type = null;
    private static boolean _initializing = false;
    public static TypeCode type() {
        if (_type == null) {
            // Locks on the shared TypeCode class; the inner null check skips building again when
            // another thread set _type while this one was waiting.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    TypeCode tc = _orb().get_primitive_tc(TCKind.tk_long);
                    _type = _orb().create_alias_tc(id(), "ServerId0", tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:ActivationIDL/ServerId0:1.0";
    }
};
