/*
 * Marshals LocateReplyHeader_1_0 between CORBA streams, Any values and its struct TypeCode. The
 * wire layout is request_id as an unsigned long followed by the locate status, which is encoded by
 * the status type's helper. insert and extract use a holder. extract falls back to read when the
 * Any is not the broker's subclass. The TypeCode is built once under a lock and cached.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public final class LocateReplyHeader_1_0Helper
{
    static private boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static LocateReplyHeader_1_0 read(org.omg.CORBA.portable.InputStream in)
    {
        LocateReplyHeader_1_0 header = new LocateReplyHeader_1_0();
        // request_id comes first and the status second. write emits the same order, so both
        // methods must change together.
        header.request_id = in.read_ulong();
        header.locate_status = LocateStatusType_1_0Helper.read(in);
        return header;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            LocateReplyHeader_1_0 header)
    {
        out.write_ulong(header.request_id);
        LocateStatusType_1_0Helper.write(out, header.locate_status);
    }

    public static void insert(org.omg.CORBA.Any any, LocateReplyHeader_1_0 header)
    {
        any.insert_Streamable(new LocateReplyHeader_1_0Holder(header));
    }

    public static LocateReplyHeader_1_0 extract(org.omg.CORBA.Any any)
    {
        LocateReplyHeader_1_0 result;
        // A holder-based extract is used for the broker's Any. Any other implementation is decoded
        // with read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            LocateReplyHeader_1_0Holder holder = new LocateReplyHeader_1_0Holder();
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
                    // A reentrant request on the same thread during construction gets a recursive
                    // TypeCode by id.
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember _members[] = new StructMember[2];
                    _members[0] = new StructMember("request_id",
                            org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_ulong),
                            null);
                    // The status member's TypeCode is taken from its helper, which may build it at
                    // this point.
                    _members[1] = new StructMember("locate_status",
                            LocateStatusType_1_0Helper.type(), null);
                    _type =
                        org.omg.CORBA.ORB.init().create_struct_tc(LocateReplyHeader_1_0Helper.id(),
                                                                  "LocateReplyHeader_1_0",
                                                                  _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/LocateReplyHeader_1_0:1.0";
    }
}
