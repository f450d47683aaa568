/*
 * Declares an administered object described by an interface name, an implementing class name and a
 * set of EnvironmentProperty configuration entries.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
* インタフェース
* 
*/
public interface AdminObject {
	
	String getAdminObjectInterface();
	
	void setAdminObjectInterface(String adminObjectInterface);

	String getAdminObjectClass();
	
	void setAdminObjectClass(String adminObjectClass);	

	Set getConfigProperties();
	
	void addConfigProperty(EnvironmentProperty environmentProperty);
	
	void removeConfigProperty(EnvironmentProperty environmentProperty);
	
}
