package com.sun.enterprise.repository;

/**
 * Makes resources and loads and stores the server's resource configuration.
 *
 */
public interface J2EEResourceFactory {

    /**
     * A new resource of a type (J2EEResource.JMS_DESTINATION ...) and a name.
     */
    public J2EEResource createResource(int type, String name) throws J2EEResourceException;

    /**
     * The returned collection belongs to the caller; changes to it count only once it is passed to
     * storeDefaultResourceCollection.
     */
    public J2EEResourceCollection loadDefaultResourceCollection() throws J2EEResourceException;

    /**
     * Replaces the stored configuration as a whole.
     */
    public void storeDefaultResourceCollection(J2EEResourceCollection resources)
        throws J2EEResourceException;
}
