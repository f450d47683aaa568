package com.sun.enterprise.deployment.web;

/**
 * Makes the descriptor object that implements a web descriptor interface, so the readers of
 * web.xml and tag library descriptors do not name the implementation classes.
 */
public interface WebDescriptorFactory {

    /**
     * A new descriptor implementing the interface; IllegalArgumentException for an interface the
     * factory does not know.
     */
    public Object createDescriptor(Class descriptorInterface);
}
