/*
 * Remote interface to read an application client's state and shut it down; each state constant is
 * a different single bit, 1 through 128, so several can be combined in one int.
 */
package com.elbelio.software.ejb.server.deployment;

public interface AppClientService extends java.rmi.Remote
{

	public static final int REMOVED = 128;
	public static final int UNDEPLOYED = 64;
	public static final int STOPPED = 32;
	public static final int INTERRUPTTED = 16;
	public static final int INTERPRETTING = 8;
	public static final int STARTED = 4;
	public static final int DEPLOYED = 2;
	public static final int CREATED = 1;

	public int getStatus() throws java.rmi.RemoteException;

	public void shutdown() throws java.rmi.RemoteException;
}
