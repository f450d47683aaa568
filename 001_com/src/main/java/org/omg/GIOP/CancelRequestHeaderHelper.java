/*
 * Converts a CancelRequestHeader, a struct with one unsigned long request_id, between CORBA
 * streams, Any values and its struct TypeCode. read and write move only the request_id, so both
 * ends must agree on this single-field layout. insert and extract wrap the struct in a holder, and
 * extract falls back to read on the Any's input stream. type() builds the TypeCode on first use
 * and caches it.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public final class CancelRequestHeaderHelper
{
    static private boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static CancelRequestHeader read(org.omg.CORBA.portable.InputStream in)
    {
        CancelRequestHeader header = new CancelRequestHeader();
        // The IDL unsigned long is stored in a Java int, so ids above 2147483647 read back as
        // negative numbers.
        header.request_id = in.read_ulong();
        return header;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            CancelRequestHeader header)
    {
        out.write_ulong(header.request_id);
    }

    public static void insert(org.omg.CORBA.Any any, CancelRequestHeader header)
    {
        any.insert_Streamable(new CancelRequestHeaderHolder(header));
    }

    public static CancelRequestHeader extract(org.omg.CORBA.Any any)
    {
        CancelRequestHeader result;
        // The broker's own Any subclass can hand the value back through a holder. Any other Any is
        // decoded by reading its encoded bytes.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            CancelRequestHeaderHolder holder = new CancelRequestHeaderHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            result = holder.value;
        }
        else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static org.omg.CORBA.TypeCode _type = null;
    static private boolean _initializing = false;

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // While the lock is held, only a reentrant call from the same thread can see
                    // this flag set. That call gets a recursive TypeCode by id instead of looping.
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember _members[] = new StructMember[1];
                    _members[0] = new StructMember("request_id",
                            org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_ulong),
                            null);
                    _type =
                        org.omg.CORBA.ORB.init().create_struct_tc(CancelRequestHeaderHelper.id(),
                                                                  "CancelRequestHeader",
                                                                  _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/CancelRequestHeader:1.0";
    }
}
