// Stand-in for the ORB product's API (com.mivotro.vbroker): puts a bind support policy value in
// an Any, as the enum's ordinal.
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class BindSupportPolicyValueHelper {
    private static TypeCode type;

    private BindSupportPolicyValueHelper() {
    }

    public static synchronized TypeCode type() {
        if (type == null) {
            type = ORB.init().create_enum_tc(id(), "BindSupportPolicyValue", new String[] { "NONE" });
        }
        return type;
    }

    public static String id() {
        return "IDL:PortableServerExt/BindSupportPolicyValue:1.0";
    }

    public static void insert(org.omg.CORBA.Any any, BindSupportPolicyValue value) {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        out.write_long(value.value());
        any.read_value(out.create_input_stream(), type());
    }
}
