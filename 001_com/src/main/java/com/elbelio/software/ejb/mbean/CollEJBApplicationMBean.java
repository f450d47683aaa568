/*
 * Management view of one EJB application and its enterprise bean names.
 */
package com.elbelio.software.ejb.mbean;

public interface CollEJBApplicationMBean {
	public String getName();
	public String getDescription();
	public String[] getEnterpriseBeans();
}
