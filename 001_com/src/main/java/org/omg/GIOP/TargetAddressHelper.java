/*
 * Moves the TargetAddress union between CDR streams and Anys, and builds its TypeCode. read and
 * write agree on one layout: a short tag followed by the branch body. For tag 0 the body is a long
 * length and that many octets, tags 1 and 2 go through their own helpers, and other tags carry no
 * body. type() builds the union TypeCode once and caches it in a static field, using the TypeCode
 * class lock that the other helpers also take.
 */
package org.omg.GIOP;

public final class TargetAddressHelper {
    private static org.omg.CORBA.ORB _orb()
    {
        // ORB.init() with no arguments returns the singleton ORB, so every call here works through
        // the same one.
        return org.omg.CORBA.ORB.init();
    }

    public static TargetAddress read(org.omg.CORBA.portable.InputStream _in) {
        TargetAddress _ms = new TargetAddress();

        short _disc_p = (short)_in.read_short();
        switch(_disc_p) {
        case 0:
        {
            // A negative length makes the array allocation throw NegativeArraySizeException before
            // any octets are read.
            int __seqlen = _in.read_long();
            byte _object[] = new byte[__seqlen];
            _in.read_octet_array(_object, 0, __seqlen);
            _ms.object_key(_object);
        }
        break;
        case 1:
        {
            org.omg.IOP.TaggedProfile _object=org.omg.IOP.TaggedProfileHelper.read(_in);
            _ms.profile(_object);
        }
        break;
        case 2:
        {
            org.omg.GIOP.IORAddressingInfo _object=org.omg.GIOP.IORAddressingInfoHelper.read(_in);
            _ms.ior(_object);
        }
        break;
        default:
            // An unknown tag leaves the union in the default state holding that tag, which
            // __default allows because it rejects only 0, 1 and 2.
            _ms.__default(_disc_p);
        }
        return _ms;

    }

    public static void write(org.omg.CORBA.portable.OutputStream _out,TargetAddress _s) {
        _out.write_short((short)_s.discriminator());
        // A union still in the default state writes just its two-byte tag and no body.
        if (_s._defaultState)
            return;

        switch(_s.discriminator()) {
        case 0:
        {
            byte[] __ss = _s.object_key();
            _out.write_long(__ss.length);
            _out.write_octet_array(__ss,0, __ss.length);
        }
        break;
        case 1:
            org.omg.IOP.TaggedProfileHelper.write(_out,_s.profile());
            break;
        case 2:
            org.omg.GIOP.IORAddressingInfoHelper.write(_out,_s.ior());
            break;
        }

    }

    public static void insert(org.omg.CORBA.Any _a,TargetAddress _s) {
        TargetAddressHolder _w = new TargetAddressHolder(_s);
        _a.insert_Streamable(_w);
    }

    public static TargetAddress extract(org.omg.CORBA.Any _a) {
        TargetAddress _w;
        // The specific Any subclass tested here can hand its content straight to a holder; any
        // other Any is decoded by running read over its input stream.
        if ((Object)_a instanceof com.mivotro.vbroker.CORBA.Any) {
            TargetAddressHolder h = new TargetAddressHolder();
            ((com.mivotro.vbroker.CORBA.Any)(Object)_a).extract_Streamable(h);
            _w = h.value;
        }
        else {
            _w = TargetAddressHelper.read(_a.create_input_stream());
        }

        return _w;
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Building the member TypeCodes can call back into type() on this thread,
                    // because the lock is reentrant. The flag then returns a recursive TypeCode by
                    // repository id instead of starting the build again.
                    if (_initializing)
                        return _orb().create_recursive_tc(id());

                    _initializing = true;
                    org.omg.CORBA.UnionMember[] _um = new org.omg.CORBA.UnionMember[3];

                    org.omg.CORBA.Any _a;
                    _a = _orb().create_any();
                    // Each member label is an Any holding the short tag that selects that member,
                    // here 0 for object_key.
                    _a.insert_short((short)0);

                    _um[0] = new org.omg.CORBA.UnionMember(
                                 /* name */ "object_key",
                                 /* label */ _a,
                                 /* type */ _orb().create_sequence_tc(0/* Unbounded sequence */,
                                                                      _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                                 /* type_def */ null);
                    _a = _orb().create_any();
                    _a.insert_short((short)1);

                    _um[1] = new org.omg.CORBA.UnionMember(
                                 /* name */ "profile",
                                 /* label */ _a,
                                 /* type */ org.omg.IOP.TaggedProfileHelper.type(),
                                 /* type_def */ null);
                    _a = _orb().create_any();
                    _a.insert_short((short)2);

                    _um[2] = new org.omg.CORBA.UnionMember(
                                 /* name */ "ior",
                                 /* label */ _a,
                                 /* type */ org.omg.GIOP.IORAddressingInfoHelper.type(),
                                 /* type_def */ null);
                    _type=_orb().create_union_tc(
                              /* id */ id(),
                              /* name */ "TargetAddress",
                              /* label type */ _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                              /* members */ _um);
                    _initializing = false;

                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:GIOP/TargetAddress:1.0";
    }

} // helper
