// Stand-in for the ORB product's API (com.mivotro.vbroker): the base of generated stubs, a
// portable ObjectImpl whose delegate is the served glassfish ORB's, which also gives the IOR.
package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.IOP.IORValue;

public abstract class ObjectImpl extends org.omg.CORBA.portable.ObjectImpl
        implements com.mivotro.vbroker.CORBA.Object {

    public IORValue _ior_value() {
        return IORValue.of(this);
    }

    public String _repository_id() {
        return _ids()[0];
    }

    /** The object id of this reference, as text. */
    public String _object_name() {
        return new String(_ior_value().objectId().id());
    }
}
