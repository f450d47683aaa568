package com.elbelio.software.ejb.mbean;

/**
 * The MBean interface for a J2EE Container.
 *
 */
public interface CollJ2EEContainerMBean {

	
	
	/**
	 * Returns the name of this EJBServer.
	 *
	 * @return	The string of MBean's name.
	 */
	public String getName();


	/**
	 * Returns the MBean's name of this EJBContainer.
	 *
	 * @return	The string of MBean's name.
	 */
	public String getEJBContainer();
	

	/**
	 * Returns the MBean's name of this WebContainer.
	 *
	 * @return	The string of MBean's name .
	 */
	public String getWebContainer();


	/**
	 * Returns the names of each J2EEServer's applications.
	 *
	 * @return	The Arrays of MBeans' name.
	 */
	public String[] getJ2EEApplications();


	/**
	 * Returns the names of this EJBServer's managed resources.
	 *
	 * @return	The string array of managed resources' name.
	 */
	public String[] getResources();


	/**
	 * Returns the names of this EJBServer's services.
	 *
	 * @return	The string array of service's name.
	 */
	public String[] getServices();


	/**
	 * Returns the host name of this Naming Server.
	 *
	 * @return	The name of Naming Server.
	 */
	public String getNamingServiceHost();
	
	
	/**
	 * Returns the port number of this Naming Server.
	 *
	 * @return	PortNumber of Naming Server.
	 */
	public int getNamingServicePort();


	/**
	 * Returns Container's started time.
	 *
	 * @return	The time of Container that is started (msec).
	 */
	public long getStartedTime();
}
