/*
 * Stores resources in one insertion-ordered set guarded by the instance's lock, where a resource's
 * identity is its type and name; lookups and filters scan the whole set.
 */
package com.sun.enterprise.repository;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the resources in memory in the order they were added.
 *
 */
public class J2EEResourceCollectionImpl implements J2EEResourceCollection, Serializable {

    private Set resources = new LinkedHashSet();

    public J2EEResourceCollectionImpl() {
    }

    public synchronized void addResource(J2EEResource resource) {
        // Removing first replaces an equal resource with the new object and moves it to the end;
        // add alone would keep the old object.
        resources.remove(resource);
        resources.add(resource);
    }

    public synchronized boolean removeResource(J2EEResource resource) {
        return resources.remove(resource);
    }

    public synchronized void removeAllResourcesByType(int type) {
        for (Iterator i = resources.iterator(); i.hasNext();) {
            if (((J2EEResource) i.next()).getType() == type) {
                // Removes through the iterator, as removing from the set during the loop would
                // throw ConcurrentModificationException.
                i.remove();
            }
        }
    }

    public synchronized J2EEResource getResourceByName(int type, String name) {
        for (Iterator i = resources.iterator(); i.hasNext();) {
            J2EEResource r = (J2EEResource) i.next();
            if (r.getType() == type && r.getName().equals(name)) {
                return r;
            }
        }
        // Null when no resource matches both type and name.
        return null;
    }

    public synchronized Set getResourcesByType(int type) {
        Set result = new LinkedHashSet();
        for (Iterator i = resources.iterator(); i.hasNext();) {
            J2EEResource r = (J2EEResource) i.next();
            if (r.getType() == type) {
                result.add(r);
            }
        }
        return result;
    }

    public synchronized Set getAllResources() {
        // A HashSet copy, so unlike getResourcesByType it does not keep the insertion order.
        return new HashSet(resources);
    }

    public String toString() {
        return resources.toString();
    }
}
