/*
 * Declares the configuration calls a remote client can make: reading and writing configuration
 * properties one at a time or as a whole table, and reading or setting single system properties.
 * These are added to the operations inherited from ServiceOperations.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.util.Properties;

public interface ConfigServiceOperations extends ServiceOperations {

	public Properties getConfigProperties() throws RemoteException;
	public Properties getSystemProperties() throws RemoteException;

	public String getConfigProperty(String key) throws RemoteException;
	public void setConfigProperties(Properties table, boolean merge) throws RemoteException;

	public String getSystemProperty(String key) throws RemoteException;
	public void setConfigProperty(String key, String value, boolean persist) throws RemoteException;
	public void setSystemProperty(String key, String value) throws RemoteException;

}
