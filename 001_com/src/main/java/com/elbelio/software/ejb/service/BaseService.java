/*
 * Counts ping calls across all instances and reports each instance's uptime in seconds.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;

public class BaseService extends RemoteServiceImpl implements Service  {

	private long startTime = System.currentTimeMillis();
	private static long pings = 0;

	public BaseService() throws RemoteException {
		super();
	}

	public long ping() {
		long ncalls;
		// The class lock guards the static counter, which every instance shares.
		synchronized (BaseService.class) {
			ncalls = ++pings;
		}
		return ncalls;
	}
			
	public double uptime() throws RemoteException {
		return (double) (System.currentTimeMillis() - startTime) / 1000; 
	}
	
}
