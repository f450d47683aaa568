package org.omg.messages;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.IOP.TaggedProfileHelper;

/**
 * <i>This class helps in reading and writing the TargetAddress union.</i>
 */
public final class TargetAddressHelper {

    /**
     * Cached union TypeCode, built once by type() and reused by every later call and by the
     * holder.
     */
    private static TypeCode _type;

    /**
     * Set only while type() is building the TypeCode, so a nested call during that build can tell
     * it is re-entrant.
     */
    private static boolean _initializing = false;

    /**
     * Each call goes through ORB.init(); no ORB instance is held by this class.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Extracts a TargetAddress from a CDR stream.
     *
     * @param in the input stream to read from.
     * @return the TargetAddress that was read.
     */
    public static TargetAddress read(final InputStream in) {
        TargetAddress _result = new TargetAddress();
        // The short discriminator comes first on the wire and selects which single branch follows
        // it.
        short _discriminator = in.read_short();
        switch (_discriminator) {
        case 0: {
            byte[] value;
            // The octet sequence is length-prefixed: a long count, then that many raw bytes, e.g.
            // 4 then 4 bytes.
            int __length = in.read_long();
            // A negative count from the stream makes this allocation throw before any bytes are
            // read.
            value = new byte[__length];
            in.read_octet_array(value, 0, __length);
            _result.object_key(
                value);
            break;
        }
        case 1: {
            org.omg.IOP.TaggedProfile value;
            value = org.omg.IOP.TaggedProfileHelper.read(in);
            _result.profile(
                value);
            break;
        }
        case 2: {
            IORAddressingInfo value;
            value = IORAddressingInfoHelper.read(in);
            _result.ior(
                value);
            break;
        }
        // Any discriminator other than 0, 1 or 2 carries no body, so nothing more is read from the
        // stream.
        default:
            _result.__default(_discriminator);
        }
        return _result;
    }

    /**
     * Writes a TargetAddress to a CDR stream.
     *
     * @param out the output stream to write to.
     * @param value the TargetAddress to write.
     */
    public static void write(final OutputStream out, final TargetAddress value) {
        // The discriminator is always written, even for the default state, to keep the read order
        // in step.
        out.write_short(value.discriminator());
        // A union in the default state has no member body to write after its discriminator.
        if (value._defaultState) {
            return;
        }
        switch (value.discriminator()) {
        case 0:
            byte[] value_object_key = value.object_key();
            // Writes the same count-then-bytes layout that read() expects for branch 0.
            out.write_long(value_object_key.length);
            out.write_octet_array(value_object_key, 0, value_object_key.length);
            break;
        case 1:
            org.omg.IOP.TaggedProfileHelper.write(out, value.profile());
            break;
        case 2:
            IORAddressingInfoHelper.write(out, value.ior());
            break;
        default: 
            break;
        }
    }

    /**
     * Stores a TargetAddress in an Any.
     *
     * @param any the Any object in which the TargetAddress will be
     * inserted.
     * @param value the TargetAddress to store into the Any.
     */
    public static void insert(final Any any, final TargetAddress value) {
        any.insert_Streamable(new TargetAddressHolder(value));
    }

    /**
     * Retrieves a TargetAddress from an Any.
     *
     * @param any the Any object from which to extract the TargetAddress.
     * @return the TargetAddress extracted from the Any.
     */
    public static TargetAddress extract(final Any any) {
        // A VisiBroker Any can hand back the stored holder directly; any other Any is decoded from
        // its stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            // Any is from VisiBroker
            TargetAddressHolder extract = new TargetAddressHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(extract);
            return extract.value;
        } else {
            return read(any.create_input_stream());
        }
    }

    /**
     * Returns the TypeCode object associated with the TargetAddress value.
     *
     * @return the TypeCode object corresponding to the TargetAddress type.
     */
    public static TypeCode type() {
        if (_type == null) {
            // Locks on the shared TypeCode class, so this build is serialized against other code
            // taking that same lock.
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // A nested call during the build, such as from a member helper's type(), gets
                    // a recursive reference by id instead of recursing forever.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    // Member labels 0, 1 and 2 must match the case values used by read() and
                    // write().
                    final UnionMember[] _members = new UnionMember[3];
                    Any _anyobject_key = _orb().create_any();
                    _anyobject_key.insert_short((short) 0);
                    // Bound 0 makes this an unbounded octet sequence.
                    _members[0] = new UnionMember("object_key", _anyobject_key, _orb().create_sequence_tc(0,_orb().get_primitive_tc(TCKind.tk_octet)), null);

                    Any _anyprofile = _orb().create_any();
                    _anyprofile.insert_short((short) 1);
                    _members[1] = new UnionMember("profile", _anyprofile, org.omg.IOP.TaggedProfileHelper.type(), null);

                    Any _anyior = _orb().create_any();
                    _anyior.insert_short((short) 2);
                    _members[2] = new UnionMember("ior", _anyior, IORAddressingInfoHelper.type(), null);
                    // The discriminator type is short, matching the read_short and write_short
                    // calls in read() and write().
                    _type = _orb().create_union_tc(id(), "TargetAddress", _orb().get_primitive_tc(TCKind.tk_short), _members);
                    // Cleared only on success; if a step above throws, the flag stays set and
                    // later calls get the recursive TypeCode.
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    /**
     * Returns the type id of the TargetAddress object.
     *
     * @return the type id of the TargetAddress type.
     */
    public static String id() {
        return "IDL:messages/TargetAddress:1.0";
    }
}
