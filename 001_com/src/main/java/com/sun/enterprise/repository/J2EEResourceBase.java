/*
 * Holds a resource's name and its set of properties, and defines identity by type and name, so
 * subclasses supply getType and whatever fields they need.
 */
package com.sun.enterprise.repository;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Name, description and properties, common to all resources.
 *
 */
public abstract class J2EEResourceBase implements J2EEResource, Serializable {

    private String name;
    /**
     * Kept unique through the properties' equals; ResourcePropertyImpl compares by name only.
     */
    private Set properties = new HashSet();

    protected J2EEResourceBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Set getProperties() {
        // Adding to or removing from the returned set leaves the resource alone, but its elements
        // are the held properties, so setValue on one changes the resource.
        return new HashSet(properties);
    }

    /**
     * A property replaces the one of the same name.
     */
    public void addProperty(ResourceProperty property) {
        // HashSet.add keeps an equal element already present, so without this remove the old value
        // of that name would stay.
        properties.remove(property);
        properties.add(property);
    }

    public boolean removeProperty(ResourceProperty property) {
        return properties.remove(property);
    }

    public ResourceProperty getProperty(String propertyName) {
        for (Iterator i = properties.iterator(); i.hasNext();) {
            ResourceProperty p = (ResourceProperty) i.next();
            if (p.getName().equals(propertyName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Two resources are the same entry of the configuration when type and name are.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof J2EEResource)) {
            return false;
        }
        J2EEResource other = (J2EEResource) obj;
        // A JdbcResource and a JdbcXAResource both named "db" differ; a null name throws
        // NullPointerException here and in hashCode.
        return getType() == other.getType() && name.equals(other.getName());
    }

    public int hashCode() {
        return name.hashCode() + getType();
    }

    public String toString() {
        return "< " + getClass().getName() + " : " + name + " : " + properties + " >";
    }
}
