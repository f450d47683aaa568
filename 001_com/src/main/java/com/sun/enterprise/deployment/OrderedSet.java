/*
 * A Vector that acts as a Set: add drops null and any element already present by equals, so
 * elements stay in insertion order without duplicates.
 */
package com.sun.enterprise.deployment;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Defines an ordered Set
 */
class OrderedSet extends Vector implements Set {

    public OrderedSet() {
	super();
    }

    /**
     * Each element of c goes through add, so nulls and repeats in c are dropped and the first
     * occurrence keeps its place.
     */
    public OrderedSet(Collection c) {
	this();
	this.addAll(c);
    }
    
    /**
     * @see Set
     */
    public boolean add(Object o) {
	// The contains check scans the whole vector, so each add costs time linear in the current
	// size.
	return (o==null || contains(o))?false:super.add(o);
    }

    /**
     * @see Set
     */
    public boolean addAll(Collection o) {
	Iterator it = null;
	boolean result = false;
	if (o!=null) {
	    it = o.iterator();
	    while (it.hasNext()) {
		if (add(it.next())) {
		    result = true;
		}
	    }
	}
	return result;
    }
}
