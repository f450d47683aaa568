// Stand-in for the ORB product's API (com.mivotro.vbroker): the object reference that gives its
// IOR as a value and its repository id.
package com.mivotro.vbroker.CORBA;

import com.mivotro.vbroker.IOP.IORValue;

public interface Object extends org.omg.CORBA.Object {
    /** The IOR of this reference, decoded. */
    IORValue _ior_value();

    /** The most derived repository id of this reference. */
    String _repository_id();
}
