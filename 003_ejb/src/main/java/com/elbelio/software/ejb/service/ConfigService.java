/*
 * Remote contract for two property sets, system and config, each readable whole or by name; only
 * config writes take a setAsDefault flag, and only config accepts a whole Properties set at once.
 * Listener registration, generic properties, ping and uptime come in through Service.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.util.Properties;

public interface ConfigService extends Service
{
	public Properties getSystemProperties() throws RemoteException;
	public Properties getConfigProperties() throws RemoteException;

	public void setConfigProperties(Properties properties, boolean setAsDefault) throws RemoteException;

	public String getSystemProperty(String name) throws RemoteException;
	public void setSystemProperty(String name, String value)
		throws RemoteException;

	public String getConfigProperty(String name) throws RemoteException;
	public void setConfigProperty(String name, String value, boolean setAsDefault)
		throws RemoteException;
}
