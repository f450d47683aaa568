/*
 * Treats ReplyHeader_1_1 as an alias of ReplyHeader_1_0. Reading and writing are delegated
 * unchanged to the 1.0 helper, and only the TypeCode and the repository id differ.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;

public final class ReplyHeader_1_1Helper
{
    private static ORB _orb() { return ORB.init();  }

    public static ReplyHeader_1_0 read(org.omg.CORBA.portable.InputStream _in)
    {
	return org.omg.GIOP.ReplyHeader_1_0Helper.read(_in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ReplyHeader_1_0 _o )
    {
	org.omg.GIOP.ReplyHeader_1_0Helper.write(_out, _o);
    }

    public static void insert(org.omg.CORBA.Any _a, ReplyHeader_1_0 _s)
    {
        // Unlike the 1.0 helper's insert, this first sets the Any's TypeCode to the alias and then
        // stores the value through the 1.0 holder.
        _a.type(type());
        _a.insert_Streamable(new ReplyHeader_1_0Holder(_s));
    }

    public static ReplyHeader_1_0 extract( org.omg.CORBA.Any _a)
    {
	ReplyHeader_1_0 r;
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

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
		    // The alias wraps the 1.0 struct TypeCode. Building it therefore also runs the 1.0
		    // helper's lazy initialisation if that has not happened yet.
		    org.omg.CORBA.TypeCode _tc = org.omg.GIOP.ReplyHeader_1_0Helper.type();
                    _type = _orb().create_alias_tc( id(), "ReplyHeader_1_1", _tc);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/ReplyHeader_1_1:1.0";
    }
}
