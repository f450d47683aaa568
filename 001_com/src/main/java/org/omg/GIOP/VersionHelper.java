/*
 * Reads and writes the two-octet Version struct, major then minor, wraps it in an Any through a
 * holder, and lazily builds its struct TypeCode. The field order on the wire follows the order of
 * the calls in read and write, so changing one means changing the other and the TypeCode members
 * to match.
 */
package org.omg.GIOP;

public final class VersionHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static Version read(org.omg.CORBA.portable.InputStream _in) {
        Version _ms = new Version();

        // read_octet already yields a byte, so the cast keeps the raw bits; an octet above 127,
        // such as 200, appears as -56.
        _ms.major =(byte)_in.read_octet();

        _ms.minor =(byte)_in.read_octet();

        return _ms;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out,Version _s) {
        _out.write_octet((byte)_s.major);
        _out.write_octet((byte)_s.minor);
    }

    public static void insert(org.omg.CORBA.Any _a,Version _s) {
        VersionHolder _w = new VersionHolder(_s);
        _a.insert_Streamable(_w);
    }

    public static Version extract(org.omg.CORBA.Any _a) {
        Version _w;
        // The specific Any subclass tested here fills a holder directly; any other Any is decoded
        // by running read over its stream.
        if ((Object)_a instanceof com.mivotro.vbroker.CORBA.Any) {
            VersionHolder h = new VersionHolder();
            ((com.mivotro.vbroker.CORBA.Any)(Object)_a).extract_Streamable(h);
            _w = h.value;
        }
        else {
            _w = VersionHelper.read(_a.create_input_stream());
        }

        return _w;
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Guards against re-entry on this thread while the members are built,
                    // returning a recursive TypeCode by id.
                    if (_initializing)
                        return _orb().create_recursive_tc(id());

                    _initializing = true;
                    org.omg.CORBA.StructMember[] _sm = new org.omg.CORBA.StructMember[2];
                    _sm[0] = new org.omg.CORBA.StructMember("major",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),null);
                    _sm[1] = new org.omg.CORBA.StructMember("minor",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),null);
                    _type=_orb().create_struct_tc(id(),"Version",_sm);
                    _initializing = false;

                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:GIOP/Version:1.0";
    }

} // helper
