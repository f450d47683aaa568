// Stand-in for the ORB product's API (com.mivotro.vbroker): the Any with the direct Streamable,
// abstract-interface and enum access its generated Helpers use; com.mivotro.vbroker.orb.AnyImpl
// implements it on the served glassfish ORB's Any.
package com.mivotro.vbroker.CORBA;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public interface Any {
    /** Reads the value held into the holder. */
    void extract_Streamable(Streamable holder);

    /** Returns the abstract interface (object reference or value) held. */
    java.lang.Object extract_Abstract();

    /** Holds the object reference or value as an abstract interface of the type code. */
    void insert_Abstract(java.lang.Object value, TypeCode type);

    /** Returns the ordinal of the enum held. */
    int extract_enum(TypeCode type);

    /** Holds the enum ordinal as a value of the type code. */
    void insert_enum(int value, TypeCode type);
}
