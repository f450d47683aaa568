/*
 * Serializable record of one event listener's pool counts and settings, with a per-connection
 * status array.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;

public class EventListenerStatus implements Serializable {
	
	public String name;
	public int size , used;
	public boolean initialized;

	public int maxPoolSize;
	public int minPoolSize;
	public int threshold;
	public int growPoolBy;
	public int connectionTimeout;
	public int sweeperCycle;

	public CachedConnectionStatus[] ccs;
	
	/**
	 * The array is sized from size, but its entries start null.
	 */
	public EventListenerStatus(int size) {
		this.size = size;
		this.ccs = new CachedConnectionStatus[size];
	};
}
