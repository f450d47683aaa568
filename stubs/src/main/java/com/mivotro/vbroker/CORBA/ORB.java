// Stand-in for the ORB product's API (com.mivotro.vbroker): the ORB type its generated Helpers
// test for before binding to an object by name. The ORB class that implements it,
// com.mivotro.vbroker.orb.ORB, hands the work on to the served glassfish ORB.
package com.mivotro.vbroker.CORBA;

public interface ORB {
    /**
     * Binds to an object of the repository id that is registered under the name, at the host
     * (this machine when null).
     */
    org.omg.CORBA.Object bind(String repositoryId, String objectName, String host,
                              BindOptions options);

    /**
     * Binds to the object of the id in the POA of the name (a "/"-separated path under the root
     * POA), at the host (this machine when null).
     */
    org.omg.CORBA.Object bind(String poaName, byte[] objectId, String host,
                              BindOptions options);
}
