/*
 * A descriptor that adds only a getter and a setter for its owning descriptor.
 */
package com.elbelio.software.ejb.deployment;

public interface FieldDescriptor extends Descriptor {
    public Descriptor getOwnerDescriptor();

    public void setOwnerDescriptor(Descriptor descriptor);
}
