package com.sun.enterprise.repository;

import java.util.Hashtable;

/**
 * A resource as read from the configuration before it is turned into a J2EEResource:
 * its kind (e.g. "jdbcXADataSource"), its index among the resources of that kind, its
 * attributes (name, classname, dbuser, ...) and its properties.
 *
 */
public class RawResourceInfo {

    private final String resourceType;
    /**
     * The position among resources of the same kind, shown by toString as kind.index, e.g.
     * "jdbcXADataSource.2".
     */
    private final int index;
    /**
     * Hashtables take neither null keys nor null values. Both tables are returned live and filled
     * in place by callers.
     */
    private final Hashtable attributes = new Hashtable();
    private final Hashtable properties = new Hashtable();

    public RawResourceInfo(String resourceType, int index) {
        this.resourceType = resourceType;
        this.index = index;
    }

    public String getResourceType() {
        return resourceType;
    }

    public int getIndex() {
        return index;
    }

    public Hashtable getAttributes() {
        return attributes;
    }

    public Hashtable getProperties() {
        return properties;
    }

    public String toString() {
        return "< " + resourceType + "." + index + " : " + attributes + " : " + properties + " >";
    }
}
