// Stand-in for the ORB product's API (com.mivotro.vbroker): the basic object adapter type that
// references name; the served glassfish ORB has only the POA, so nothing hands one out.
package com.mivotro.vbroker.CORBA;

public abstract class BOA {
}
