package com.sun.enterprise.deployment;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The entries of one kind of a descriptor, in the order they were added; an entry equal to one
 * already there is kept aside as a duplicate, for the checks that report duplicated elements.
 */
final class OrderedEntries implements java.io.Serializable {

    final OrderedSet entries = new OrderedSet();
    final Vector duplicates = new Vector();

    void add(Object o) {
        // A null is dropped and is not counted as a duplicate. When add returns false because an
        // equal entry is already present, the first entry keeps its place and the later one goes
        // to duplicates.
        if (o != null && !entries.add(o)) {
            duplicates.add(o);
        }
    }

    void remove(Object o) {
        entries.remove(o);
    }

    Enumeration elements() {
        // The enumeration walks a new Vector filled from the entries, so adding or removing
        // entries while it is in use does not affect it.
        return new Vector(entries).elements();
    }

    /**
     * Adds a reference, making the descriptor its owner first.
     */
    void addOwned(com.elbelio.software.ejb.deployment.Descriptor owner, Object ref) {
        // The owner is set before add, so an entry kept aside as a duplicate is owned too. Any
        // other type of reference is added without an owner.
        if (ref instanceof com.elbelio.software.ejb.deployment.EnvironmentProperty) {
            ((com.elbelio.software.ejb.deployment.EnvironmentProperty) ref).setOwnerDescriptor(owner);
        } else if (ref instanceof com.elbelio.software.ejb.deployment.MessageDestinationRef) {
            ((com.elbelio.software.ejb.deployment.MessageDestinationRef) ref).setOwnerDescriptor(owner);
        }
        add(ref);
    }

    /**
     * The entry of that name; none raises IllegalArgumentException with the message of the key.
     */
    Object byName(String name, String messageKey) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            com.elbelio.software.ejb.deployment.NamedDescriptor next =
                    (com.elbelio.software.ejb.deployment.NamedDescriptor) i.next();
            // Every entry must be a NamedDescriptor, or the cast above throws ClassCastException.
            // The first match in added order wins. A null name matches nothing and ends in the
            // exception.
            if (next.getName().equals(name)) {
                return next;
            }
        }
        throw new IllegalArgumentException(MessageCreator.getMessage(messageKey, new String[] { name }));
    }

    /**
     * All the references, or with includeAll false, those not added from annotations.
     */
    Set select(boolean includeAll) {
        Set result = new OrderedSet();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object next = i.next();
            // With includeAll true the cast is skipped. With it false, every entry must be an
            // EnvironmentProperty.
            if (includeAll || !((com.elbelio.software.ejb.deployment.EnvironmentProperty) next).isAnnotation()) {
                result.add(next);
            }
        }
        return result;
    }
}
