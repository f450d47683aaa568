/*
 * LinkedList with synchronized queue operations: offer appends at the tail, poll and peek return
 * null when empty, and remove and element throw NoSuchElementException on an empty list.
 */
package com.elbelio.software.ejb.monitor;

import java.util.LinkedList;

public
class Queue extends LinkedList
{
	public synchronized boolean offer(Object o)
	{
		return add(o);
	}
	
	public synchronized Object poll()
	{
		if(size() == 0)
			return null;
		
		return removeFirst();
	}
	
	public synchronized Object remove()
	{
		return removeFirst();
	}
	
	public synchronized Object peek()
	{
		if(size() == 0)
			return null;
		
		return getFirst();
	}
	
	public synchronized Object element()
	{
		return getFirst();
	}
}
