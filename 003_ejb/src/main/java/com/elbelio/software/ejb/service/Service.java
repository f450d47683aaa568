/*
 * Remote service contract that adds ping and uptime calls to listener registration and property
 * access.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;

public interface Service extends RemoteService, RemoteProperties
{
	public long ping() throws RemoteException;
	public double uptime() throws RemoteException;
}
