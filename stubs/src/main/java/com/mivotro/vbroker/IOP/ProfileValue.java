// Stand-in for the ORB product's API (com.mivotro.vbroker): a profile of an IOR that is kept
// encoded (any profile other than IIOP's, which is com.mivotro.vbroker.IIOP.ProfileBodyValue).
package com.mivotro.vbroker.IOP;

import org.omg.IOP.Codec;
import org.omg.IOP.TaggedProfile;

public class ProfileValue {
    private final int tag;
    private final byte[] profile_data;

    public ProfileValue(int tag, byte[] profile_data) {
        this.tag = tag;
        this.profile_data = profile_data;
    }

    public int tag() {
        return tag;
    }

    /** Encodes this profile for an IOR, through the codec when it needs one. */
    public TaggedProfile toTaggedProfile(Codec codec) {
        return new TaggedProfile(tag, profile_data.clone());
    }

    public ProfileValue copy() {
        return new ProfileValue(tag, profile_data.clone());
    }
}
