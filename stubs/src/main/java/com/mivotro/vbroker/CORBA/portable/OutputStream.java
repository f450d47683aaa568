// Stand-in for the ORB product's API (com.mivotro.vbroker): the output stream type its
// interceptors are handed; the served glassfish ORB's streams do the writing.
package com.mivotro.vbroker.CORBA.portable;

public abstract class OutputStream extends org.omg.CORBA_2_3.portable.OutputStream {
}
