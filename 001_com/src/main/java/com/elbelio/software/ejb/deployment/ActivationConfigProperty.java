/*
 * Declares a mutable name and value pair used as one activation configuration property.
 */
package com.elbelio.software.ejb.deployment;

/**
* インタフェース
* 
*/
public interface ActivationConfigProperty {
	
	String getPropertyName();
	
	void setPropertyName(String propertyName);
	
	String getPropertyValue();
	
	void setPropertyValue(String propertyValue);

}
