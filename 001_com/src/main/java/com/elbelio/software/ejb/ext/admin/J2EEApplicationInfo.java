package com.elbelio.software.ejb.ext.admin;

/**
 * This class is used to pass/get information about a J2EE application.
 *
 */
public interface J2EEApplicationInfo
{
	/**
	 * get appName together with URI
	 */
	public String get();
	
	/**
	 * get only appName
	 */
	public String getAppName();
	
	/**
	 * get the URI pointing to J2EE Application
	 */
	public String getURI();

	/**
	 * set the URI pointing to J2EE Application
	 */
	public void setURI(String URI);
	
	/**
	 * remove existing URI and appName if set any
	 */
	public void clearURI();
	
}
