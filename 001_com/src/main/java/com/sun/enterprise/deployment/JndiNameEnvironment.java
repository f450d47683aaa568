package com.sun.enterprise.deployment;

import java.util.Set;

/**
 * Adds lookup of references by kind; the sets are expected to hold the descriptors for one
 * component's environment.
 */
public interface JndiNameEnvironment extends com.elbelio.software.ejb.deployment.JndiNameEnvironment {

	/**
	 * Get the set of environment properties for this JNDI Environment.
	 */

	Set getEnvironmentProperties();

	/**
	 * Get the set of EJB references for this JNDI Environment.
	 */
	Set getEjbReferenceDescriptors();

	/**
	 * Get the set of Resource references for this JNDI environment.
	 */

	Set getResourceReferenceDescriptors();

	/**
	 * Get the set of Resource Env references for this JNDI environment.
	 */

	Set getResourceEnvReferenceDescriptors();

	/**
	 * Look up a ResourceEnv Reference by name.
	 */

	com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name);

}
