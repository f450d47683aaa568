// Stand-in for the ORB product's API (com.mivotro.vbroker): the value of a POA's bind support
// policy (policy type 1447645953), an IDL enum; com.mivotro.vbroker.orb.ORB accepts the policy
// and keeps its value.
package com.mivotro.vbroker.PortableServerExt;

public final class BindSupportPolicyValue implements org.omg.CORBA.portable.IDLEntity {
    public static final int _NONE = 0;
    /** The POA's objects are not registered for bind. */
    public static final BindSupportPolicyValue NONE = new BindSupportPolicyValue(_NONE);

    private final int value;

    private BindSupportPolicyValue(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
