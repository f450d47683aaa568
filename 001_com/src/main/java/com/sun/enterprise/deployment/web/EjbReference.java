package com.sun.enterprise.deployment.web;

import com.sun.enterprise.deployment.BundleDescriptor;

/**
 * Records which bundle declared the reference, besides the inherited name/value data.
 */
public interface EjbReference extends ContextParameter, com.elbelio.software.ejb.deployment.web.EjbReference {

	/**
	 * set the bundle descriptor that declares this dependency
	 * @param referringDescriptor the descriptor that declares this dependency
	 */
	public void setReferringBundleDescriptor(BundleDescriptor referringDescriptor);

	/**
	 * @return the bundle descriptor that declares this dependency
	 */
	public BundleDescriptor getReferringBundleDescriptor();
}
