package com.elbelio.software.ejb.mbean;

/**
 * Read-only attributes of an EJB container.
 */
public interface CollEJBContainerMBean {
	
	public String getName();
	/**
	 * Returns the names of the EJBApplications that are hosted in this EJBContainer 
	 * instance.
	 *
	 * @return The names of the EJBApplications that are hosted in this EJBContainer 
	 * instance.
	 */
	public String[] getEJBApplications();
         

     
}
