package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import java.io.Serializable;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 * Base of a bean instance's local object. Like its home, it is written out as a serializable form
 * (its home's and the key of its instance) and read back as the local object itself.
 */
public abstract class EJBLocalObjectImpl implements EJBLocalObject {

    private EJBLocalHomeImpl localHome;

    protected EJBLocalObjectImpl(EJBLocalHomeImpl localHome) {
        this.localHome = localHome;
    }

    /**
     * Returns the key by which this object's home finds the bean instance again.
     */
    protected abstract Serializable getInstanceKey();

    public EJBLocalHome getEJBLocalHome() {
        return localHome;
    }

    public SerializableLocalObject getSerializableObject() {
        // The written form keeps only the home's container id and the instance key, so the key
        // from getInstanceKey must serialize on its own.
        return new SerializableLocalObject(localHome.getSerializableObject(), getInstanceKey());
    }

    /**
     * Returns the local object the serializable form names.
     */
    public static EJBLocalObjectImpl getLocalObject(SerializableLocalObject object) {
        // Throws NoSuchObjectLocalException when no home of that container is registered. What an
        // unknown instance key yields is up to the home's getLocalObject.
        return EJBLocalHomeImpl.getLocalHome(object.localHome).getLocalObject(object.instanceKey);
    }

    /**
     * The written form of a local object: its home's, and the key of its bean instance.
     */
    public static final class SerializableLocalObject implements Serializable {

        private EJBLocalHomeImpl.SerializableLocalHome localHome;
        private Serializable instanceKey;

        SerializableLocalObject(EJBLocalHomeImpl.SerializableLocalHome localHome,
                                Serializable instanceKey) {
            this.localHome = localHome;
            this.instanceKey = instanceKey;
        }
    }
}
