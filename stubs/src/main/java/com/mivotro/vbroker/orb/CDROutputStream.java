// Stand-in for the ORB product's API (com.mivotro.vbroker): a CDR output stream that knows how
// far it has written; it is the served glassfish ORB's encapsulation stream.
package com.mivotro.vbroker.orb;

import com.sun.corba.ee.impl.encoding.EncapsOutputStream;

public class CDROutputStream extends EncapsOutputStream {
    private final com.sun.corba.ee.spi.orb.ORB orb;

    public CDROutputStream(org.omg.CORBA.ORB orb) {
        super((com.sun.corba.ee.spi.orb.ORB) orb);
        this.orb = (com.sun.corba.ee.spi.orb.ORB) orb;
    }

    /** The number of bytes written so far. */
    public int offset() {
        return getSize();
    }

    /** A stream that reads back the bytes written so far. */
    public org.omg.CORBA.portable.InputStream create_input_stream() {
        return new CDRInputStream(orb, toByteArray(), offset());
    }
}
