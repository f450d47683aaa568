package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.ServletDescriptor;

/**
 * A servlet of a web application: a web component with a servlet class.
 */
public class ServletDescriptorImpl extends WebComponentDescriptorImpl
        implements ServletDescriptor, com.elbelio.software.ejb.deployment.ServletDescriptorImpl {

    private String className;

    /**
     * The servlet class, "" when none is set.
     */
    public String getClassName() {
        // Never null, so callers can use the result without a check.
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
        // Called after the assignment, so the new class is already in place when the change is
        // reported.
        changed();
    }

    public String toString() {
        return "ServletDescriptorImpl\n" + super.toString() + "\n className " + getClassName();
    }
}
