/*
 * Stores one filter-mapping as a target type, a target string and dispatcher names. The two
 * is...Target checks compare the type against the TARGET_TYPE constants, so an unset or unknown
 * type makes both return false, and getTarget reads an unset target as "".
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.ServletFilterMapping;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A filter-mapping of a web application: the filter name, what it is mapped to (a URL pattern
 * or a servlet name) and the dispatchers.
 */
public class ServletFilterMappingDescriptor extends Descriptor
        implements ServletFilterMapping, com.elbelio.software.ejb.deployment.ServletFilterMappingDescriptor {

    private String targetType;
    private String target;
    private final Vector dispatchers = new OrderedSet();

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetType() {
        return targetType;
    }

    public boolean isURLPatternTarget() {
        // Calling equals on the constant keeps a null targetType from throwing; the check just
        // yields false.
        return TARGET_TYPE_URLPATTERN.equals(targetType);
    }

    public boolean isServletNameTarget() {
        return TARGET_TYPE_SERVLET.equals(targetType);
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target == null ? "" : target;
    }

    public Enumeration getDispatchers() {
        // Enumerates a copy, so later dispatcher changes do not reach a caller partway through its
        // walk.
        return new Vector(dispatchers).elements();
    }

    public void addDispatcher(String name) {
        dispatchers.add(name);
    }

    public void removeDispatcher(String name) {
        dispatchers.remove(name);
    }

    public String toString() {
        return "FilterMapping[" + getName() + " -> " + targetType + " " + getTarget() + " " + dispatchers + "]";
    }
}
