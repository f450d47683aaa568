// Stand-in for the ORB product's API (com.mivotro.vbroker): the base of the old-style
// implementation classes (_xxxImplBase). The requests are dispatched by the POA servant tie the
// subclass stores in _tie, on the served glassfish ORB's POA.
package com.mivotro.vbroker.CORBA.portable;

import org.omg.PortableServer.Servant;

public abstract class Skeleton extends ObjectImpl {
    /** The POA servant that dispatches the requests to this object. */
    protected Servant _tie;

    private final String _name;

    protected Skeleton(String name) {
        _name = name;
    }

    protected Skeleton() {
        this(null);
    }

    public String _object_name() {
        return _name;
    }
}
