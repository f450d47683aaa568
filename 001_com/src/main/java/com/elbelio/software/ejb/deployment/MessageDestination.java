/*
 * A descriptor with a destination name and an owning descriptor; EjbDescriptor keeps a Set of
 * these.
 */
package com.elbelio.software.ejb.deployment;

public interface MessageDestination extends Descriptor {
    public Descriptor getOwnerDescriptor();

    public void setOwnerDescriptor(Descriptor ownerDescriptor);

    public void setDestName(String messageDestinationName);

    public String getDestName();
}
