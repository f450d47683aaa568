/*
 * Gives a LinkedList queue behaviour: offer appends at the tail, while the other methods read or
 * take the head.
 */
package com.elbelio.software.ejb.cm.util;

import java.util.LinkedList;

/**
 * {@link Queue} backed by a linked list.
 */
public class QueueImpl 
    extends LinkedList
    implements Queue
{
    public Object element()
    {
        return this.getFirst();
    }

    public boolean offer(Object o)
    {
        return this.add(o);
    }

    public Object peek()
    {
        if (this.isEmpty()) return null;
        
        return this.getFirst();
    }

    /**
     * Returns null when empty, whereas remove() lets removeFirst throw NoSuchElementException.
     */
    public Object poll()
    {
        if (this.isEmpty()) return null;
        
        return this.removeFirst();
    }

    public Object remove()
    {
        return this.removeFirst();
    }

}
