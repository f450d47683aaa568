// Stand-in for the ORB product's API (com.mivotro.vbroker): the RMI-IIOP Util delegate; it is the
// served glassfish ORB's.
package com.mivotro.vbroker.rmi.CORBA;

public class UtilImpl extends com.sun.corba.ee.impl.javax.rmi.CORBA.Util {
}
