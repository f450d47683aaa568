/*
 * Marshals ReplyStatusType_1_0 as its integer code and builds its enum TypeCode once. read turns
 * the code back into a constant through from_int.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;

public final class ReplyStatusType_1_0Helper
{
    private static ORB _orb() { return ORB.init();  }

    public static ReplyStatusType_1_0 read(org.omg.CORBA.portable.InputStream _in)
    {
        ReplyStatusType_1_0 _o = ReplyStatusType_1_0.from_int(_in.read_long());
        return _o;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ReplyStatusType_1_0 _o)
    {
        // Writes the code as a signed CDR long, which read pairs with by calling read_long.
        _out.write_long(_o.value());
    }

    public static void insert(org.omg.CORBA.Any _a, ReplyStatusType_1_0 _obj)
    {
	// The broker's own Any stores the enum code directly. For any other Any, the value is written
	// to a scratch stream and read back into the Any together with the enum TypeCode.
	if (_a instanceof com.mivotro.vbroker.CORBA.Any)
	{
	    ((com.mivotro.vbroker.CORBA.Any)_a).insert_enum(_obj.value(), type());
	}
	else
	{
	    org.omg.CORBA.portable.OutputStream _out = _a.create_output_stream();
	    write(_out, _obj);
	    _a.read_value(_out.create_input_stream(), type());
	}
    }

    public static ReplyStatusType_1_0 extract(org.omg.CORBA.Any _a)
    {
	ReplyStatusType_1_0 r;
	if (_a instanceof com.mivotro.vbroker.CORBA.Any)
	{
	  r = ReplyStatusType_1_0.from_int(((com.mivotro.vbroker.CORBA.Any)_a).extract_enum(type()));
	}
	else
	  r = read(_a.create_input_stream());

	return r;
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
                    // Member names are listed in code order, so positions 0 to 3 in this array
                    // must match the constants' integer values.
                    String _members[] = new String[4];
                    _members[0] = "NO_EXCEPTION";
                    _members[1] = "USER_EXCEPTION";
                    _members[2] = "SYSTEM_EXCEPTION";
                    _members[3] = "LOCATION_FORWARD";

                    _type = _orb().create_enum_tc(id(), "ReplyStatusType_1_0", _members);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/ReplyStatusType_1_0:1.0";
    }
}
