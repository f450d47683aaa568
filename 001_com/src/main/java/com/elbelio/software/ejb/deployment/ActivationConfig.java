/*
 * Declares a holder of localized descriptions and activation properties, with add and remove for
 * each, plus a Vector of duplicate properties.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Set;
import java.util.Vector;

/**
* インタフェース
* 
*/
public interface ActivationConfig {
	
	Set getDescriptionSet();
	
	void addDescription(LangKeeper description);
	
	void removeDescription(LangKeeper description);

	Set getActivationProperties();

	Vector getDuplicateProperties();
	
	void addActivationProperty(ActivationConfigProperty property);
	
	void removeActivationProperty(ActivationConfigProperty property);
}
