package com.sun.enterprise.deployment.xml;

/**
 * This class represents all essential information about a deployment descriptor.
 */
final class DDForm {

    /**
     * TYPE is one of the DDInfo.DD_TYPE_* values and indexes the outer arrays of DDInfo.LANGUAGE
     * and DDInfo.SCHEMA_FILE.
     */
    public final int TYPE; // deployment descriptor type
    /**
     * VERSION is a per-type index starting at 0, so its meaning depends on TYPE.
     */
    public final int VERSION; // deployment descriptor version

    /**
     * Creates a new instance of DDForm.
     */
    DDForm(final int type, final int version) {
        TYPE = type;
        VERSION = version;
    }

}
