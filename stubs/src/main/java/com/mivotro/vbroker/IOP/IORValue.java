// Stand-in for the ORB product's API (com.mivotro.vbroker): an IOR decoded into its type id and
// profiles, the IIOP ones down to host, port, object key and tagged components. It is read from
// and written back to object references of the served glassfish ORB through its CDR streams and
// its PortableInterceptor codec.
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.orb.ObjectId;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryHelper;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;
import org.omg.IOP.IORHelper;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.IOP.TaggedProfile;

public class IORValue {
    public String type_id;
    public ProfileValue[] profiles;

    private final ORB orb;

    public IORValue(ORB orb, String type_id, ProfileValue[] profiles) {
        this.orb = orb;
        this.type_id = type_id;
        this.profiles = profiles;
    }

    /** A copy whose profiles may be changed without changing this one. */
    public IORValue copy() {
        ProfileValue[] p = new ProfileValue[profiles.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = profiles[i].copy();
        }
        return new IORValue(orb, type_id, p);
    }

    /** The IOR of the reference, decoded. */
    public static IORValue of(org.omg.CORBA.Object obj) {
        ORB orb = ((org.omg.CORBA.portable.ObjectImpl) obj)._orb();
        OutputStream out = orb.create_output_stream();
        out.write_Object(obj);
        return of(orb, IORHelper.read(out.create_input_stream()));
    }

    /** The IOR decoded. */
    public static IORValue of(ORB orb, org.omg.IOP.IOR ior) {
        Codec codec = codec(orb);
        ProfileValue[] p = new ProfileValue[ior.profiles.length];
        for (int i = 0; i < p.length; i++) {
            TaggedProfile tp = ior.profiles[i];
            p[i] = tp.tag == TAG_INTERNET_IOP.value
                ? ProfileBodyValue.decode(orb, codec, tp.profile_data)
                : new ProfileValue(tp.tag, tp.profile_data);
        }
        return new IORValue(orb, ior.type_id, p);
    }

    /** This IOR encoded. */
    public org.omg.IOP.IOR toIOR() {
        Codec codec = codec(orb);
        TaggedProfile[] p = new TaggedProfile[profiles.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = profiles[i].toTaggedProfile(codec);
        }
        return new org.omg.IOP.IOR(type_id, p);
    }

    /** An object reference of this IOR. */
    public org.omg.CORBA.Object toObject() {
        OutputStream out = orb.create_output_stream();
        IORHelper.write(out, toIOR());
        InputStream in = out.create_input_stream();
        return in.read_Object();
    }

    /** The object id in the first IIOP profile. */
    public ObjectId objectId() {
        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i] instanceof ProfileBodyValue) {
                return (ObjectId) ((ProfileBodyValue) profiles[i]).object_key;
            }
        }
        throw new BAD_PARAM("no IIOP profile in " + type_id);
    }

    /** The CDR encapsulation codec of the ORB. */
    public static Codec codec(ORB orb) {
        try {
            CodecFactory factory =
                CodecFactoryHelper.narrow(orb.resolve_initial_references("CodecFactory"));
            return factory.create_codec(new Encoding(ENCODING_CDR_ENCAPS.value, (byte) 1, (byte) 2));
        } catch (org.omg.CORBA.UserException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String toString() {
        return "IORValue[" + type_id + ", " + profiles.length + " profiles]";
    }
}
