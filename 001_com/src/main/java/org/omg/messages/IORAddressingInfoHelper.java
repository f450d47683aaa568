/*
 * Encodes IORAddressingInfo as an unsigned long index followed by an IOR written by IORHelper, and
 * decodes it in the same order. It wraps the struct in an Any through IORAddressingInfoHolder and
 * lazily builds a struct TypeCode whose members mirror that order.
 */
package org.omg.messages;

public final class IORAddressingInfoHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static IORAddressingInfo read(org.omg.CORBA.portable.InputStream _in) {
        IORAddressingInfo _ms = new IORAddressingInfo();

        // The unsigned wire value lands in a signed int, so values above 2147483647 read as
        // negative; for example, 4294967295 becomes -1, and write puts the same bits back.
        _ms.selected_profile_index =(int)_in.read_ulong();

        org.omg.IOP.IOR  ior;
        ior = org.omg.IOP.IORHelper.read(_in);
        _ms.ior = ior;

        return _ms;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out,IORAddressingInfo _s) {
        _out.write_ulong((int)_s.selected_profile_index);
        org.omg.IOP.IORHelper.write(_out, _s.ior);
    }

    public static void insert(org.omg.CORBA.Any _a,IORAddressingInfo _s) {
        IORAddressingInfoHolder _w = new IORAddressingInfoHolder(_s);
        _a.insert_Streamable(_w);
    }

    public static IORAddressingInfo extract(org.omg.CORBA.Any _a) {
        IORAddressingInfo _w;
        // The specific Any subclass tested here fills a holder directly; any other Any is decoded
        // by running read over its stream.
        if ((Object)_a instanceof com.mivotro.vbroker.CORBA.Any) {
            IORAddressingInfoHolder h = new IORAddressingInfoHolder();
            ((com.mivotro.vbroker.CORBA.Any)(Object)_a).extract_Streamable(h);
            _w = h.value;
        }
        else {
            _w = IORAddressingInfoHelper.read(_a.create_input_stream());
        }

        return _w;
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // IORHelper.type() may re-enter here on this thread, and the flag then returns
                    // a recursive TypeCode by id.
                    if (_initializing)
                        return _orb().create_recursive_tc(id());

                    _initializing = true;
                    org.omg.CORBA.StructMember[] _sm = new org.omg.CORBA.StructMember[2];
                    // tk_ulong here matches the read_ulong and write_ulong calls in the stream
                    // methods.
                    _sm[0] = new org.omg.CORBA.StructMember("selected_profile_index",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),null);
                    _sm[1] = new org.omg.CORBA.StructMember("ior",org.omg.IOP.IORHelper.type(),null);
                    _type=_orb().create_struct_tc(id(),"IORAddressingInfo",_sm);
                    _initializing = false;

                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:messages/IORAddressingInfo:1.0";
    }

} // helper
