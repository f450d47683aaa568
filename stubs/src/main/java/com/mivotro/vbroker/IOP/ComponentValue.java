// Stand-in for the ORB product's API (com.mivotro.vbroker): a tagged component of an IIOP
// profile, decoded.
package com.mivotro.vbroker.IOP;

import org.omg.IOP.TaggedComponent;

public class ComponentValue implements Cloneable {
    private final int tag;
    private final byte[] component_data;

    public ComponentValue(int tag, byte[] component_data) {
        this.tag = tag;
        this.component_data = component_data;
    }

    public int tag() {
        return tag;
    }

    public TaggedComponent toTaggedComponent() {
        return new TaggedComponent(tag, component_data.clone());
    }

    public String toString() {
        return "ComponentValue[tag=" + tag + ", " + component_data.length + " bytes]";
    }
}
