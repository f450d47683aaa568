// Stand-in for the ORB product's API (com.mivotro.vbroker): an IIOP profile decoded into
// version, host, port, object key (an com.mivotro.vbroker.orb.ObjectId) and tagged components,
// with the OMG IIOP ProfileBody types and the served ORB's codec.
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.orb.ObjectId;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.IIOP.ProfileBody_1_0;
import org.omg.IIOP.ProfileBody_1_0Helper;
import org.omg.IIOP.ProfileBody_1_1;
import org.omg.IIOP.ProfileBody_1_1Helper;
import org.omg.IIOP.Version;
import org.omg.IOP.Codec;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedProfile;

public class ProfileBodyValue extends ProfileValue {
    public byte major;
    public byte minor;
    public String host;
    public int port;
    /** The object key: an ObjectId. */
    public Object object_key;
    public ComponentValue[] components;

    private final ORB orb;

    public ProfileBodyValue(ORB orb, byte major, byte minor, String host, int port,
                            Object object_key, ComponentValue[] components) {
        super(TAG_INTERNET_IOP.value, null);
        this.orb = orb;
        this.major = major;
        this.minor = minor;
        this.host = host;
        this.port = port;
        this.object_key = object_key;
        this.components = components;
    }

    /** Decodes the CDR encapsulation of an IIOP profile body (version 1.0 has no components). */
    public static ProfileBodyValue decode(ORB orb, Codec codec, byte[] data) {
        try {
            // data[0] is the byte order; the version follows.
            if (data[2] == 0) {
                ProfileBody_1_0 b = ProfileBody_1_0Helper.extract(
                    codec.decode_value(data, ProfileBody_1_0Helper.type()));
                return new ProfileBodyValue(orb, b.iiop_version.major, b.iiop_version.minor,
                    b.host, b.port & 0xffff, new ObjectId(orb, b.object_key), new ComponentValue[0]);
            }
            ProfileBody_1_1 b = ProfileBody_1_1Helper.extract(
                codec.decode_value(data, ProfileBody_1_1Helper.type()));
            ComponentValue[] comps = new ComponentValue[b.components.length];
            for (int i = 0; i < comps.length; i++) {
                comps[i] = new ComponentValue(b.components[i].tag, b.components[i].component_data);
            }
            return new ProfileBodyValue(orb, b.iiop_version.major, b.iiop_version.minor,
                b.host, b.port & 0xffff, new ObjectId(orb, b.object_key), comps);
        } catch (org.omg.CORBA.UserException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public TaggedProfile toTaggedProfile(Codec codec) {
        byte[] key = object_key instanceof ObjectId ? ((ObjectId) object_key).key() : (byte[]) object_key;
        Any any = orb.create_any();
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        Version v = new Version(major, minor);
        try {
            if (minor == 0) {
                ProfileBody_1_0Helper.write(out, new ProfileBody_1_0(v, host, (short) port, key));
                any.read_value(out.create_input_stream(), ProfileBody_1_0Helper.type());
            } else {
                TaggedComponent[] tc = new TaggedComponent[components.length];
                for (int i = 0; i < tc.length; i++) {
                    tc[i] = components[i].toTaggedComponent();
                }
                ProfileBody_1_1Helper.write(out, new ProfileBody_1_1(v, host, (short) port, key, tc));
                any.read_value(out.create_input_stream(), ProfileBody_1_1Helper.type());
            }
            return new TaggedProfile(TAG_INTERNET_IOP.value, codec.encode_value(any));
        } catch (org.omg.CORBA.UserException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public ProfileValue copy() {
        return new ProfileBodyValue(orb, major, minor, host, port, object_key,
            components.clone());
    }
}
