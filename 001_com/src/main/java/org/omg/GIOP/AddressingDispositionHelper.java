/*
 * Marshals the GIOP AddressingDisposition value, an IDL alias of short, between CORBA streams and
 * Any values, and builds its alias TypeCode lazily. read and write move a single short. insert
 * tags the Any with the alias TypeCode before storing the short.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class AddressingDispositionHelper
{
    private static TypeCode _type = null;
    private static boolean _initializing;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static short read(org.omg.CORBA.portable.InputStream in)
    {
        return in.read_short();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            short s)
    {
        out.write_short(s);
    }

    public static void insert(org.omg.CORBA.Any any, short s)
    {
        any.type(type());
        any.insert_short(s);
    }

    public static short extract(org.omg.CORBA.Any any)
    {
        return any.extract_short();
    }

    /**
     * The TypeCode is built once: _type is checked again under the lock on TypeCode.class, so
     * threads that both passed the first null check do not each create an alias. Every later call
     * returns the cached instance.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    TypeCode _ocType = _orb().get_primitive_tc(TCKind.tk_short);
                    _type =
                        _orb().create_alias_tc(AddressingDispositionHelper.id(),
                                               "AddressingDisposition",
                                               _ocType);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/AddressingDisposition:1.0";
    }

}
