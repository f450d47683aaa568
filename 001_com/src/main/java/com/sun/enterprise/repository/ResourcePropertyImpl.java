package com.sun.enterprise.repository;

import java.io.Serializable;

/**
 * A resource property; two properties of the same name are equal, so a resource
 * holds one value a name.
 *
 */
public class ResourcePropertyImpl implements ResourceProperty, Serializable {

    private String name;
    private Object value;

    /**
     * The value starts as null, and createDataSource would pass that null to the setter.
     */
    public ResourcePropertyImpl(String name) {
        this.name = name;
    }

    public ResourcePropertyImpl(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Equality uses the name only, never the value, so a set must drop the old property before the
     * new one can replace it. A null name throws here and in hashCode.
     */
    public boolean equals(Object obj) {
        return obj instanceof ResourceProperty && name.equals(((ResourceProperty) obj).getName());
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name + "=" + value;
    }
}
