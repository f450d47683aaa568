package com.sun.enterprise.repository;

import java.util.Set;

/**
 * The resources of a configuration, by type and name.
 *
 */
public interface J2EEResourceCollection {

    /**
     * Adds the resource, replacing one of the same type and name.
     */
    public void addResource(J2EEResource resource);

    /**
     * Returns true when a resource of the same type and name was held.
     */
    public boolean removeResource(J2EEResource resource);

    public void removeAllResourcesByType(int type);

    /**
     * Returns null when no resource matches.
     */
    public J2EEResource getResourceByName(int type, String name);

    /**
     * the resources of one type (a copy)
     */
    public Set getResourcesByType(int type);

    public Set getAllResources();
}
