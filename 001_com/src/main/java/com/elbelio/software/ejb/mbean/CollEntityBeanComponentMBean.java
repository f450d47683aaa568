package com.elbelio.software.ejb.mbean;

/**
 * Marker interface; every attribute comes from the parent component class.
 */
public interface CollEntityBeanComponentMBean 
{
	// No methods
}
