/*
 * Marshals IORAddressingInfo between CORBA streams, Any values and a struct TypeCode. The encoding
 * is the profile index as an unsigned long followed by the IOR, which the IOR's own helper
 * encodes. extract either asks the broker's Any for the value through a holder or decodes it with
 * read. type() builds the two-member struct TypeCode once and caches it.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public final class IORAddressingInfoHelper
{
    static private boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static IORAddressingInfo read(org.omg.CORBA.portable.InputStream in)
    {
        IORAddressingInfo info = new IORAddressingInfo();
        // Fields are read in declaration order: the index, then the IOR. write must emit them in
        // that same order or the stream will misalign.
        info.selected_profile_index = in.read_ulong();
        info.ior = org.omg.IOP.IORHelper.read(in);
        return info;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            IORAddressingInfo info)
    {
        out.write_ulong(info.selected_profile_index);
        org.omg.IOP.IORHelper.write(out, info.ior);
    }

    public static void insert(org.omg.CORBA.Any any, IORAddressingInfo info)
    {
        any.insert_Streamable(new IORAddressingInfoHolder(info));
    }

    public static IORAddressingInfo extract(org.omg.CORBA.Any any)
    {
        IORAddressingInfo result;
        // Only the broker's Any subclass supports extraction through a holder. Other Any objects
        // are decoded from their encoded bytes.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            IORAddressingInfoHolder holder = new IORAddressingInfoHolder();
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
                    if (_initializing)
                    {
                        // If building the IOR member's TypeCode leads back here on the same
                        // thread, a recursive TypeCode by id is returned to break the loop.
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember _members[] = new StructMember[2];
                    _members[0] = new StructMember("selected_profile_index",
                            org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_ulong),
                            null);
                    // The IOR member's TypeCode comes from its helper, which may build it now,
                    // inside this lock.
                    _members[1] = new StructMember("ior",
                            org.omg.IOP.IORHelper.type(), null);
                    _type =
                        org.omg.CORBA.ORB.init().create_struct_tc(IORAddressingInfoHelper.id(),
                                                                  "IORAddressingInfo",
                                                                  _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/IORAddressingInfo:1.0";
    }
}
