// Stand-in for the ORB product's API (com.mivotro.vbroker): the singleton ORB class the server
// names in org.omg.CORBA.ORBSingletonClass; it is the served glassfish ORB's singleton, whose
// Anys are com.mivotro.vbroker.orb.AnyImpl.
package com.mivotro.vbroker.orb;

public class ORBSingleton extends com.sun.corba.ee.impl.orb.ORBSingleton {
    public org.omg.CORBA.Any create_any() {
        return new AnyImpl(this);
    }
}
