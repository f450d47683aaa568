// Stand-in for the ORB product's API (com.mivotro.vbroker): the Java codebase tagged component
// (TAG_JAVA_CODEBASE) of an IIOP profile, the codebase URL string in a CDR encapsulation made
// by the served ORB's codec.
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.IOP.TAG_JAVA_CODEBASE;

public class ComponentImpl extends ComponentValue {
    public ComponentImpl(ORB orb, String codebase) {
        super(TAG_JAVA_CODEBASE.value, encode(orb, codebase));
    }

    private static byte[] encode(ORB orb, String codebase) {
        Any any = orb.create_any();
        any.insert_string(codebase);
        try {
            return IORValue.codec(orb).encode_value(any);
        } catch (org.omg.CORBA.UserException e) {
            throw new INTERNAL(e.toString());
        }
    }
}
