/*
 * Declares what an application component descriptor must provide: a type code, a description and a
 * name, its resource and EJB references, and the application descriptor it belongs to.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.DescTypes;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;

import java.util.Vector;

import org.w3c.dom.DOMException;

public interface HiAppComponentDescriptor extends DescTypes
{
	int		getType();

	String	getDescription();
	void	setDescription(String description) throws Exception;

	String	getName();
	void	setName(String name) throws Exception;

	Vector	getResourceRefs();
	void	addResourceRef(ResourceRef resourceReference) throws DOMException;
	void	removeResourceRef(ResourceRef resourceReference) throws DOMException;
	
	Vector	getEjbRefs();
	
	ApplicationDescriptor getApplicationDescriptor();

}
