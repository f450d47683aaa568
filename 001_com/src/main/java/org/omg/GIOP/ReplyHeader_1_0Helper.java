/*
 * Marshals ReplyHeader_1_0 to and from CDR streams and Any values, and builds its struct TypeCode
 * once. read and write handle the fields in one fixed order: service context list, unsigned long
 * request id, then reply status. Both delegate the nested types to their own helpers, so the two
 * methods must change together.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;

public final class ReplyHeader_1_0Helper
{
    private static boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb() { return ORB.init();  }

    public static ReplyHeader_1_0 read(org.omg.CORBA.portable.InputStream _in)
    {
        ReplyHeader_1_0 _o = new ReplyHeader_1_0();
        _o.service_context = org.omg.IOP.ServiceContextListHelper.read(_in);
        _o.request_id = _in.read_ulong();
        _o.reply_status = org.omg.GIOP.ReplyStatusType_1_0Helper.read(_in);
        return _o;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ReplyHeader_1_0 _o)
    {
        org.omg.IOP.ServiceContextListHelper.write(_out, _o.service_context);
        _out.write_ulong(_o.request_id);
        org.omg.GIOP.ReplyStatusType_1_0Helper.write(_out, _o.reply_status);
    }

    public static void insert(org.omg.CORBA.Any _a, ReplyHeader_1_0 _obj)
    {
        _a.insert_Streamable(new ReplyHeader_1_0Holder(_obj));
    }

    public static ReplyHeader_1_0 extract(org.omg.CORBA.Any _a)
    {
	ReplyHeader_1_0 r;
        // When the Any is the broker's own implementation, the value is pulled out through a
        // holder. Any other Any is decoded by reading its contents as a stream.
        if (_a instanceof com.mivotro.vbroker.CORBA.Any)
        {
           ReplyHeader_1_0Holder ph = new ReplyHeader_1_0Holder();
           ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(ph);
	   r = ph.value;
	}
	else
	   r = read(_a.create_input_stream());
	
	return r;
    }

    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        // The TypeCode is built lazily with double-checked locking on the TypeCode class, a lock
        // also taken by the other helpers here.
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
                    // The lock is reentrant, so building a member TypeCode may lead back here on
                    // the same thread. The flag is then still set, and a recursive TypeCode for
                    // this id is returned instead of recursing.
                    if (_initializing)
                    {
                        // recursive typedef: return recursive typecode
                        return ORB.init().create_recursive_tc( id() );
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[3];
                    _members[0] = new org.omg.CORBA.StructMember("service_context", org.omg.IOP.ServiceContextListHelper.type(), null);
                    _members[1] = new org.omg.CORBA.StructMember("request_id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
                    _members[2] = new org.omg.CORBA.StructMember("reply_status", org.omg.GIOP.ReplyStatusType_1_0Helper.type(), null);
                    _type = _orb().create_struct_tc(id(), "ReplyHeader_1_0", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/ReplyHeader_1_0:1.0";
    }
}
