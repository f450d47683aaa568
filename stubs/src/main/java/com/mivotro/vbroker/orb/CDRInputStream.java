// Stand-in for the ORB product's API (com.mivotro.vbroker): a CDR input stream over bytes; it is
// the served glassfish ORB's encapsulation stream.
package com.mivotro.vbroker.orb;

import com.sun.corba.ee.impl.encoding.EncapsInputStream;

public class CDRInputStream extends EncapsInputStream {
    public CDRInputStream(org.omg.CORBA.ORB orb, byte[] buf, int size) {
        super(orb, buf, size);
    }
}
