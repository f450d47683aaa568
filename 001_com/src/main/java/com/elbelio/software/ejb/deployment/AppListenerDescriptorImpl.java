/*
 * Joins the web AppListenerDescriptor with this package's Descriptor and adds a settable owner
 * Descriptor, linking a listener to an owning descriptor.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.AppListenerDescriptor;

/**
* インタフェース　com.elbelio.software.ejb.deployment.web.AppListenerDescriptorの機能　拡張
* 
*/
public interface AppListenerDescriptorImpl extends AppListenerDescriptor, com.elbelio.software.ejb.deployment.Descriptor {
	
	Descriptor getOwnerDescriptor();
		
	void setOwnerDescriptor(Descriptor descriptor);
}
