package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.enterprise.resource.ConnectorInfo;
import com.sun.enterprise.resource.PoolingException;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSException;

/**
 * Operations offered remotely by the deployment backend. Every method declares RemoteException so
 * it can be called across RMI.
 */
public interface JarInstallerOperations {

    public Vector getApplicationNames() throws RemoteException;

    /**
     * Looks up an installed application by its name.
     */
    public Application getApplicationForName(String appName) 
		 throws RemoteException;

     /**
     * Returns the list of groups defined on the server's realms
     */
    public Vector getGroupNames() throws RemoteException;

    /**
     * Returns the list of users defined on the server's realms
     */
    public Vector getUserNames() throws RemoteException;

    /** 
     * Deploys the connector resource from the given jar contents.
     */
    public void deployConnector(byte[] jar, String filename) 
        throws RemoteException, PoolingException;

    /** 
     * Associate a JNDI name with the installed connector
     */
    public void addConnectionFactory(String rarName, String jndiName, 
                String connClazz,
		          String dataSourceClazz, 
		          String poolName,
		          Properties dataSourceProperties)
      throws RemoteException, PoolingException;

    /**
     * Removes the connection factory bound under the given JNDI name.
     */
    public void removeConnectionFactory (String jndiName)
      throws RemoteException, PoolingException;


    /**
     * Remove or uninstall a deployed connector resource
     */
    public void undeployConnector(String szRarName) 
        throws RemoteException, PoolingException;

    /**
     * List all connectors
     */
    public ConnectorInfo listConnectors() 
        throws RemoteException, PoolingException;
    
    /**
     * Returns the connector resources known to the server as a set.
     */
    public Set listConnectorResources() 
	throws RemoteException;


    /** 
     * Attempt to create the Destination specified in
     * the destination resource.
     */
    public void createDestination(JmsDestinationResource dest)
        throws RemoteException, JMSException;

    /** 
     * Attempt to delete the Destination specified in
     * the destination resource.
     */
    public void deleteDestination(JmsDestinationResource dest)
        throws RemoteException, JMSException;
  
    /** 
     * Attempt to create the ConnectionFactory specified in
     * the connection factory resource.
     */
    public void createJmsConnectionFactory(JmsCnxFactoryResource cf)
	throws RemoteException, JMSException;


    /** 
     * Attempt to delete the ConnectionFactory specified in
     * the connection factory resource.
     */
    public void deleteJmsConnectionFactory(JmsCnxFactoryResource cf)
	throws RemoteException, JMSException;

    /**
     * Registered listeners receive an event each time changed() is invoked.
     */
    public void addRemoteNotificationListener (
		final RemoteNotificationListener listener) 
	throws RemoteException;

    /**
     * Stops further change events from reaching the given listener.
     */
    public void removeRemoteNotificationListener (
		final RemoteNotificationListener listener) 
	throws RemoteException;


    /**
     * Notifies every registered listener that the server's state has changed.
     */
    public void changed()
	throws RemoteException;
}
