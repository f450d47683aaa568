/*
 * Converts a FragmentHeader_1_2, a struct with one unsigned long request_id, between CORBA
 * streams, Any values and its struct TypeCode. The wire form is just that request_id, written and
 * read in the same position. Any values go through a holder, and extract uses read as a fallback.
 * The TypeCode is created on first demand and then reused.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public final class FragmentHeader_1_2Helper
{
    static private boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static FragmentHeader_1_2 read(org.omg.CORBA.portable.InputStream in)
    {
        FragmentHeader_1_2 header = new FragmentHeader_1_2();
        // Unsigned long values above the int range arrive as negative Java ints.
        header.request_id = in.read_ulong();
        return header;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            FragmentHeader_1_2 header)
    {
        out.write_ulong(header.request_id);
    }

    public static void insert(org.omg.CORBA.Any any, FragmentHeader_1_2 header)
    {
        any.insert_Streamable(new FragmentHeader_1_2Holder(header));
    }

    public static FragmentHeader_1_2 extract(org.omg.CORBA.Any any)
    {
        FragmentHeader_1_2 result;
        // A holder-based extract is used only for the broker's Any subclass. Other Any objects are
        // decoded from their input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            FragmentHeader_1_2Holder holder = new FragmentHeader_1_2Holder();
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
                    // A nested call from the same thread while the TypeCode is being built returns
                    // a recursive TypeCode for this id rather than building again.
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
                        org.omg.CORBA.ORB.init().create_struct_tc(FragmentHeader_1_2Helper.id(),
                                                                  "FragmentHeader_1_2",
                                                                  _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/FragmentHeader_1_2:1.0";
    }
}
