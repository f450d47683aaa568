/*
 * Adds head-of-queue insert, inspect and remove operations to a Collection; QueueImpl implements
 * them.
 */
package com.elbelio.software.ejb.cm.util;

import java.util.Collection;

public interface Queue extends Collection
{
    public Object element();
    public boolean offer(Object o);
    public Object peek();
    public Object poll();
    public Object remove();
}
