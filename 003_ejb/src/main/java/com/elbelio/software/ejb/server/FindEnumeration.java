/*
 * Hands out a Vector's elements in index order, one per nextElement call, reading the vector's
 * live size on each check, so elements added later are still reached.
 */
package com.elbelio.software.ejb.server;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Serializable Enumeration over the elements of a Vector.
 */
public class FindEnumeration implements Enumeration, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Index of the next element to return; it only grows.
     */
    int       count = 0;
    Vector    v;

    public FindEnumeration(Vector v) {
        this.v = v;
    }

    public boolean hasMoreElements() {
        return (count < v.size());
    }

    public Object nextElement() {
        if (count < v.size()) {
            return v.elementAt(count++);
        }
        // Reached once count equals the size.
        throw new NoSuchElementException("Vector Enumeration");
    }
}
