// Stand-in for the ORB product's API (com.mivotro.vbroker): the object key of an IIOP profile,
// read through the served glassfish ORB's object key factory into the POA name, the object id
// and whether the POA is persistent.
package com.mivotro.vbroker.orb;

import com.sun.corba.ee.spi.ior.ObjectKey;
import com.sun.corba.ee.spi.misc.ORBConstants;

public class ObjectId {
    private final byte[] key;
    private final ObjectKey objectKey;

    public ObjectId(org.omg.CORBA.ORB orb, byte[] key) {
        this.key = key;
        this.objectKey = ((com.sun.corba.ee.spi.orb.ORB) orb).getObjectKeyFactory().create(key);
    }

    /** The object key, encoded. */
    public byte[] key() {
        return key;
    }

    /** The object id within its POA. */
    public byte[] id() {
        return objectKey.getId().getId();
    }

    /** The POA path under the root POA, its names joined by "/". */
    public String poa_name() {
        StringBuilder sb = new StringBuilder();
        for (String n : objectKey.getTemplate().getObjectAdapterId().getAdapterName()) {
            if (sb.length() > 0) sb.append('/');
            sb.append(n);
        }
        return sb.toString();
    }

    public boolean isPersistent() {
        return !ORBConstants.isTransient(objectKey.getTemplate().getSubcontractId());
    }
}
