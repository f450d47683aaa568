/*
 * Handles GIOP LocateReplyHeader_1_1, an IDL alias of LocateReplyHeader_1_0. Values are plain
 * LocateReplyHeader_1_0 objects, and reads and writes delegate to that struct's helper. Only the
 * TypeCode differs: it is an alias with its own repository id wrapping the 1.0 struct TypeCode.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class LocateReplyHeader_1_1Helper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    public static LocateReplyHeader_1_0 read(org.omg.CORBA.portable.InputStream in)
    {
        return LocateReplyHeader_1_0Helper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            LocateReplyHeader_1_0 header)
    {
        LocateReplyHeader_1_0Helper.write(out, header);
    }

    public static void insert(org.omg.CORBA.Any any, LocateReplyHeader_1_0 header)
    {
        // The Any is given the alias TypeCode before the 1.0 holder is inserted.
        any.type(type());
        any.insert_Streamable(new LocateReplyHeader_1_0Holder(header));
    }

    public static LocateReplyHeader_1_0 extract(org.omg.CORBA.Any any)
    {
        LocateReplyHeader_1_0 result;
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            LocateReplyHeader_1_0Holder holder = new LocateReplyHeader_1_0Holder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            result = holder.value;
        }
        else
        {
            // Decoding uses the 1.0 layout, because the alias adds nothing to the encoding.
            result = LocateReplyHeader_1_0Helper.read(any.create_input_stream());
        }
        return result;
    }

    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing;

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // Fetching the 1.0 TypeCode may build it here, inside this lock. That helper
                    // locks the same class object, which Java allows for the same thread.
                    TypeCode _ocType =
                        LocateReplyHeader_1_0Helper.type();
                    _type =
                        _orb().create_alias_tc(LocateReplyHeader_1_1Helper.id(),
                                               "LocateReplyHeader_1_1",
                                               _ocType);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/LocateReplyHeader_1_1:1.0";
    }

}
