package com.sun.enterprise.deployment;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The entries of one kind of a descriptor, in the order they were added; an entry equal to one
 * already there is kept aside as a duplicate, for the checks that report duplicated elements.
 */
final class OrderedEntries {

    final OrderedSet entries = new OrderedSet();
    final Vector duplicates = new Vector();

    void add(Object o) {
        if (o != null && !entries.add(o)) {
            duplicates.add(o);
        }
    }

    void remove(Object o) {
        entries.remove(o);
    }

    Enumeration elements() {
        return new Vector(entries).elements();
    }
}
