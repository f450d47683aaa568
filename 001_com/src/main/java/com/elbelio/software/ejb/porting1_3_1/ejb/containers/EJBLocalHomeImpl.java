package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import java.io.Serializable;
import java.util.Hashtable;

import javax.ejb.EJBLocalHome;
import javax.ejb.NoSuchObjectLocalException;

/**
 * Base of a container's local home. A local home cannot leave the server, so when a bean's state
 * is written out it is written as its SerializableLocalHome, which names the home by the id of its
 * container, and read back as the home itself.
 */
public abstract class EJBLocalHomeImpl implements EJBLocalHome {

    // container id (Long) -> the local home of that container
    private static Hashtable localHomes = new Hashtable();

    private long containerId;

    protected EJBLocalHomeImpl(long containerId) {
        this.containerId = containerId;
        localHomes.put(new Long(containerId), this);
    }

    /**
     * Returns the local object of the given instance of this home's beans.
     */
    protected abstract EJBLocalObjectImpl getLocalObject(Serializable instanceKey);

    /**
     * Takes this home out of the table when its container is undeployed, so that the written
     * forms naming it are refused from then on. A home that has already been replaced under
     * the same id stays.
     */
    public void undeploy() {
        localHomes.remove(new Long(containerId), this);
    }

    public SerializableLocalHome getSerializableObject() {
        return new SerializableLocalHome(containerId);
    }

    /**
     * Returns the local home the serializable form names.
     * @throws NoSuchObjectLocalException when its container is gone.
     */
    public static EJBLocalHomeImpl getLocalHome(SerializableLocalHome home) {
        EJBLocalHomeImpl localHome = (EJBLocalHomeImpl) localHomes.get(new Long(home.containerId));
        if (localHome == null) {
            throw new NoSuchObjectLocalException("no local home of container " + home.containerId);
        }
        return localHome;
    }

    /**
     * The written form of a local home: the id of its container.
     */
    public static final class SerializableLocalHome implements Serializable {

        private long containerId;

        SerializableLocalHome(long containerId) {
            this.containerId = containerId;
        }
    }
}
