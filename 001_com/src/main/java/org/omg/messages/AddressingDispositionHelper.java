/*
 * Treats AddressingDisposition as a named alias of short. Values go to and from streams and Anys
 * as a plain short, while type() lazily builds an alias TypeCode over tk_short and caches it under
 * the TypeCode class lock.
 */
package org.omg.messages;

public final class AddressingDispositionHelper {
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static short read(org.omg.CORBA.portable.InputStream _in) {
        return (short)_in.read_short();
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out,short _s) {
        _out.write_short((short)_s);
    }

    public static void insert(org.omg.CORBA.Any _a,short _s) {
        _a.type(type());
        _a.insert_short(_s);
    }

    public static short extract(org.omg.CORBA.Any _a) {
        return (short)_a.extract_short();
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {

                    org.omg.CORBA.TypeCode _tc = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
                    // The alias adds a repository id and name while its content stays tk_short, so
                    // read and write need nothing beyond a short.
                    _type=_orb().create_alias_tc(id(),"AddressingDisposition",_tc);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:messages/AddressingDisposition:1.0";
    }

} // helper
