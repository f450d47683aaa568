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
 * Remote installer service. Every call may throw RemoteException. The connector and JMS methods
 * also throw PoolingException or JMSException, which clients must handle apart from transport
 * failures. The Application returned by getApplicationForName is a different class from the
 * Application that JarInfo holds. Notification listeners are added and removed by reference. The
 * same listener object must be passed to both calls for removal to match.
 */
public interface JarInstaller extends java.rmi.Remote 
{

    /**
     * Lookup name shared by the side that binds the installer and every client. Changing it on one
     * side alone breaks lookup.
     */
    public static final String JNDI_NAME = "JarInstaller";

    /**
     * method to indicate a change (applications or resource has been invoked).
     * @rmi.method
     */
    public void changed() throws RemoteException;

    /**
     * method to get the set of all Applications names. This 
     * lists all the set of applications that have been installed.
     * This list contains the display name of the application or 
     * the file name sans
     * the extension.
     */
    public Vector getApplicationNames() throws RemoteException;


    /**
     * method to deploy a resource adapter to the Application Server.
     * @param jarcontents is byte array of the contents of the RAR file.
     * @param name is the physical filename of the RAR. The file name
     * is used to determine the registry key under which the 
     * information is stored about the deployed resource adapter.
     */
    public void deployConnector(byte[] jarcontents, String name) 
	throws RemoteException, PoolingException;
	

    /**
     * method to add a connection factory. Creates a managed Connection
     * Factory and registers with JNDI by the name
     * specified by jndiName.
     * @param jndiName is the name of the JNDI, for binding the connection
     * factory with.
     * @param connectionFactoryClass is the class for the ConnectionFactory 
     * (application programmer's interface to the client). The class is 
     * provided by the client.
     * @param rarFileName is the name of the resource adapter RAR file corresponding 
     * to this connection factory.
     * @param userName is the userName for this connection factory.
     * @param password is the password for this connection factory.
     * @param props is the vendor specific properties used to create
     * the connection factory. This is written to 
     * the property file for the connection factory.
     */
    public void addConnectionFactory(String jndiName, String connectionFactoryClass, 
				     String rarFileName, String userName, String password,
				     Properties props) 
	throws RemoteException, PoolingException;


    /**
     * method to remove a connection factory. Cleans up the resources
     * allocated for this connection factory, unregisters the JNDI name 
     * and removes the managed connection factory from the list of 
     * connection factories.
     * @param jndiName is the name of the JNDI, for binding the connection
     * factory with.
     */ 
    public void removeConnectionFactory(String jndiName) 
	throws RemoteException, PoolingException;


    /**
     * method to undeploy a resource adapter from the Application Server.
     * @param rarFileName is the name of the RAR file (including the full path).
     * Removes a resource adapter from the Application Server.
     */
    public void undeployConnector(String rarFileName) 
	throws RemoteException, PoolingException;


    /**
     * method to get information about all deployed connectors.
     * @returns ConnectorInfo object that is suitable for sending
     * across to the client.
     */
    public ConnectorInfo listConnectors() throws RemoteException, PoolingException;


    /**
     * Lists all the Connection Factories that have been created.
     * @returns the names of all the connection factories as JNDI names 
     * that the connection factories have been registered with.
     */
    public Set listConnectorResources() throws RemoteException;


    /**
     * method to add a JMS creation destination Resource (at the 
     * Application Server end).
     * @param destination is the JMS destination object to create
     */
    public void createDestination(JmsDestinationResource destination) 
	throws RemoteException, JMSException;

    /**
     * method to delete a JMS destination Resource (at the Application Server end).
     * @param destination is the JMS destination object to delete
     */
    public void deleteDestination(JmsDestinationResource destination)
	throws RemoteException, JMSException;


    /**
     * method to add a JMS creation connection factory Resource (at the 
     * Application Server end). 
     * @param connection is the JMS connection factory resource to create
     */
    public void createJmsConnectionFactory(JmsCnxFactoryResource connection) 
	throws RemoteException, JMSException;


    /**
     * method to delete a JMS Connection Factory from the Application Server.
     * @param connection is the JMS connection factory resource to delete
     */
    public void deleteJmsConnectionFactory(JmsCnxFactoryResource connection) 
	throws RemoteException, JMSException;

    /**
     * method to get the Application object corresponding to the specified 
     * Application name.
     * @param applicationName is the name (either the display
     * name of the application) or 
     * the file name of the application (without the jar, ear etc
     * suffix).
     */
    public Application getApplicationForName(String applicationName)
	throws RemoteException;

    /**
     * method to get the set of group names. This lists all the user groups in
     * the user repository.
     */
    public Vector getGroupNames() throws RemoteException;

    /**
     * method to get the set of user names. The list is extracted from
     * the user repository.
     */
    public Vector getUserNames() throws RemoteException;

    /**
     * to add remote notification listener
     * @rmi.method
     */
    public void addRemoteNotificationListener(RemoteNotificationListener l) throws RemoteException;


    /**
     * to remove remote notification listener
     * @rmi.method
     */
    public void removeRemoteNotificationListener(RemoteNotificationListener l) 
	throws RemoteException;



} // JarInstaller
