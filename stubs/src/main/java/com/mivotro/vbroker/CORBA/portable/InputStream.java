// Stand-in for the ORB product's API (com.mivotro.vbroker): the input stream type its
// interceptors are handed; the served glassfish ORB's streams do the reading.
package com.mivotro.vbroker.CORBA.portable;

public abstract class InputStream extends org.omg.CORBA_2_3.portable.InputStream {
}
