/*
 * Marshals ServerIds, an unbounded sequence of ServerId0 longs held as an int[], as a count
 * followed by that many longs. insert wraps the array in a ServerIdsHolder. extract reads it back
 * either through that holder or by re-reading the Any's stream. type aliases a sequence of the
 * ServerId0 TypeCode.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerIdsHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static int[] read(InputStream in) {
        int _o[];
        // The leading count sizes the array: for {7, 9} the stream holds 2, then 7 and 9. A
        // negative count makes the allocation throw NegativeArraySizeException.
        int _l = in.read_long();
        _o = new int[_l];
        in.read_long_array(_o, 0, _l);
        return _o;
    }

    public static void write(OutputStream out, int[] _o) {
        out.write_long(_o.length);
        out.write_long_array(_o, 0, _o.length);
    }

    public static void insert(Any a, int[] o) {
        a.type(type());
        a.insert_Streamable(new ServerIdsHolder(o));
    }

    public static int[] extract(Any a) {
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            ServerIdsHolder o = new ServerIdsHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(o);
            return o.value;
        } else {
            return read(a.create_input_stream());
        }
    }

    private static TypeCode _type = null;
    private static boolean _initializing = false;
    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode tc = _orb().create_sequence_tc(0, ServerId0Helper.type());
                    _type = _orb().create_alias_tc(id(), "ServerIds", tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:ActivationIDL/ServerIds:1.0";
    }
};
