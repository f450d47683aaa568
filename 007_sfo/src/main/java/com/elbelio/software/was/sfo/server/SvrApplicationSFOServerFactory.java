/*
 * Keeps one process-wide registry of application server objects, keyed by application name, for
 * application type 1 only. Callers obtain a server through the class-name variant, which creates
 * it by reflection on first use and counts a reference. They release it through
 * removeSvrApplicationSFOServer, which destroys and unregisters it once no references remain. The
 * plain lookup neither creates nor counts. Every method synchronizes on the singleton, so map
 * access and reference-count changes happen under one lock.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

import java.util.HashMap;

public class SvrApplicationSFOServerFactory {
	
	private static SvrApplicationSFOServerFactory applicationSFOServerFactory = null;
	
	private HashMap webSvrApplicationSFOServers = new HashMap();
	
	private SvrApplicationSFOServerFactory() {
		
	}
	
	/**
	 * Static synchronization makes lazy creation happen once even when several threads call first
	 * at the same moment.
	 */
	public synchronized static SvrApplicationSFOServerFactory getInstance() {
		if (applicationSFOServerFactory == null) {
			applicationSFOServerFactory = new SvrApplicationSFOServerFactory();
		}
		
		return applicationSFOServerFactory;
	}

	public synchronized boolean removeSvrApplicationSFOServer(SvrApplicationSFOServer svrApplicationSFOServer) {
		SFOApplicationInfo applicationInfo = svrApplicationSFOServer.getSFOApplicationInfo();

		// A server still held elsewhere stays registered; with two prior gets, the first remove
		// returns false and only the second reaches destroy.
		if (svrApplicationSFOServer.decrementReferenceCount() > 0) {
			return false;
		}

		//Remove
		svrApplicationSFOServer.destroy();

		// Only type 1 can be unregistered; a missing name or any other type leads to the
		// IllegalArgumentException below.
		switch (applicationInfo.getApplicationType()) {
			case 1:
				Object removed = webSvrApplicationSFOServers.remove(applicationInfo.getApplicationName());
				if (removed != null) {
					return true;
				}
		}

		throw new IllegalArgumentException("The specified server not registered.");
	}

	/**
	 * Read-only lookup used per request by the proxy bean; it leaves the reference count alone and
	 * returns null for unknown types or names.
	 */
	public synchronized SvrApplicationSFOServer getSvrApplicationSFOServer(int applicationType, String applicationName) {
		switch (applicationType) {
		case 1:
			return (SvrApplicationSFOServer) webSvrApplicationSFOServers.get(applicationName);
		default:
			return null;
		}
	}
	
	public synchronized SvrApplicationSFOServer getSvrApplicationSFOServer(String applicationClassName, SFOApplicationInfo applicationInfo) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		SvrApplicationSFOServer svrApplicationSFOServer = null;

		String applicationName = applicationInfo.getApplicationName();
		
		switch (applicationInfo.getApplicationType()) {
		case 1:
			svrApplicationSFOServer = (SvrApplicationSFOServer) webSvrApplicationSFOServers.get(applicationName);
			if (svrApplicationSFOServer == null) {
				// The named class must have an accessible no-argument constructor and implement
				// SvrApplicationSFOServer, otherwise a reflective exception or ClassCastException
				// propagates.
				svrApplicationSFOServer = (SvrApplicationSFOServer) Class.forName(applicationClassName).newInstance();
				webSvrApplicationSFOServers.put(applicationName, svrApplicationSFOServer);
			}
			break;
		default:
			throw new IllegalArgumentException("invalid SFOApplicationInfo");
		}
		
		// Counted on every call, whether the server was just created or already registered.
		svrApplicationSFOServer.incrementReferenceCount();
		return svrApplicationSFOServer;
	}
	
	/**
	 * Destroys every registered server but leaves the map entries and reference counts as they
	 * are.
	 */
	public synchronized void destroy() {
		if (webSvrApplicationSFOServers.size() == 0) {
			return;
		}
		
		Object[] list = webSvrApplicationSFOServers.values().toArray();
		
		for (int i = 0; i < list.length; i++) {
			((SvrApplicationSFOServer) list[i]).destroy();
		}
		
		return;
	}

}
