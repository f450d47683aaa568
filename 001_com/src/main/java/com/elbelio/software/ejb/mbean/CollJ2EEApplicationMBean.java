package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.MBeanName;

/**
 * The MBean interface for a J2EEApplication.
 *
 */
public interface CollJ2EEApplicationMBean {
		
	
	/**
	 * Returns the J2EEApplication's display Name.
	 *
	 * @return	The string of J2EEApplication's display name.
	 */
	public String getName();

	
	/**
	 * Returns the J2EEApplication's description.
	 *
	 * @return	The string of J2EEApplication's description.
	 */
	public String getDescription();

	
	/**
	 * Returns the mode of this J2EEApplication.
	 *
	 * @return	The string of J2EEApplication's mode.
	 */
	public String getMode();
	
	
	/**
	 * Returns the J2EEApplication's deployed time.
	 *
	 * @return	The time of J2EEApplication that is deployed (msec).
	 */
	public long getDeployedTime();
	

	/**
	 * Returns the names of each J2EEServer's EJB applications.
	 *
	 * @return	The array of EJB applications' MBean names.
	 */
	public String[] getEJBApplications();


	/**
	 * Returns the names of each J2EEServer's web applications.
	 *
	 * @return	The array of web applications' MBean names.
	 */
	public String[] getWebApplications();
		

	/**
	 * Returns the names of each J2EEServer's resource adapters.
	 *
	 * @return	The array of resource adapters' MBean names.
	 */
	public String[] getResourceAdapters();


	/**
	 * Set each Resource Adapters' MBean name into this MBean's vector.
	 *
	 * @param 	mbName	The MBean name of the resource adapter.
	 */
	public void addResourceAdapter(MBeanName mbName);
	

	/**
	 * Remove each Resource Adapters' MBean name from this MBean's vector.
	 *
	 * @param 	mbName	The MBean name of the resource adapter.
	 */
	public void removeResourceAdapter(MBeanName mbName);

}
