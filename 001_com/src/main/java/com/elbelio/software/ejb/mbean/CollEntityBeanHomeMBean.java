package com.elbelio.software.ejb.mbean;

/**
 * Marker interface; every attribute comes from the parent home class.
 */
public interface CollEntityBeanHomeMBean 
{
	// No methods
}
