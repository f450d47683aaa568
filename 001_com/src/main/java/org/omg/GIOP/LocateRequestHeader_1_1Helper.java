/*
 * Handles GIOP LocateRequestHeader_1_1, an IDL alias of LocateRequestHeader_1_0. Values stay
 * LocateRequestHeader_1_0 objects, and stream reads and writes delegate to that struct's helper.
 * The alias contributes only its own TypeCode, which carries a separate repository id and wraps
 * the 1.0 struct TypeCode.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class LocateRequestHeader_1_1Helper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    public static LocateRequestHeader_1_0 read(org.omg.CORBA.portable.InputStream in)
    {
        return LocateRequestHeader_1_0Helper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            LocateRequestHeader_1_0 header)
    {
        LocateRequestHeader_1_0Helper.write(out, header);
    }

    public static void insert(org.omg.CORBA.Any any, LocateRequestHeader_1_0 header)
    {
        // The alias TypeCode is set on the Any first, and then the 1.0 holder is inserted.
        any.type(type());
        any.insert_Streamable(new LocateRequestHeader_1_0Holder(header));
    }

    public static LocateRequestHeader_1_0 extract(org.omg.CORBA.Any any)
    {
        LocateRequestHeader_1_0 result;
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            LocateRequestHeader_1_0Holder holder = new LocateRequestHeader_1_0Holder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            result = holder.value;
        }
        else
        {
            // The alias shares the 1.0 encoding, so the 1.0 helper decodes it.
            result = LocateRequestHeader_1_0Helper.read(any.create_input_stream());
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
                    // This may build the 1.0 TypeCode now. That helper synchronizes on the same
                    // class object, and the reentrant lock lets this thread proceed.
                    TypeCode _ocType =
                        LocateRequestHeader_1_0Helper.type();
                    _type =
                        _orb().create_alias_tc(LocateRequestHeader_1_1Helper.id(),
                                               "LocateRequestHeader_1_1",
                                               _ocType);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/LocateRequestHeader_1_1:1.0";
    }

}
