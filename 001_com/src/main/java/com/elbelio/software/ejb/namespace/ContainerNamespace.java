/*
 * The contract for one container's naming area. It creates, finds and removes per-application
 * ApplicationNamespace objects, and binds, looks up and removes container-wide resources, resource
 * adapters and services, with services kept in separate remote and local sets.
 * InitialNamespaceImpl builds one for its node and container name, calls initializeNamespace when
 * an EJB service is registered and calls finalizeNamespace when that service is removed.
 */
package com.elbelio.software.ejb.namespace;

import java.util.ArrayList;

import javax.naming.NamingException;

public interface ContainerNamespace
{
	public boolean initializeNamespace();
	public boolean finalizeNamespace();
	public ApplicationNamespace createApplicationNamespace(String name,int type);
	public void removeApplicationNamespace(String name,int type);
	/**
	 * Lookup takes only the name, while create and remove also take a type.
	 */
	public ApplicationNamespace getApplicationNamespace(String name);
	public void setResource(String name,Object object) throws NamingException;
	public void setResourceByOptionalName(String name,ArrayList optionalname,Object object) throws NamingException;
	public Object getResource(String name) throws NamingException;
	public void removeResource(String name) throws NamingException;
	public void removeResourceByOptionalName(String name,ArrayList optionalname) throws NamingException;
	public void setResourceAdapter(String name,Object object) throws NamingException;
	public void setResourceAdapterByOptionalName(String name,ArrayList optionalname,Object object) throws NamingException;
	/**
	 * A separate setter for resource adapters in test mode; the interface declares no matching get
	 * or remove for it.
	 */
	public void setResourceAdapterTest(String name,Object object) throws NamingException;
	public Object getResourceAdapter(String name) throws NamingException;
	public void removeResourceAdapter(String name) throws NamingException;
	public void removeResourceAdapterByOptionalName(String name,ArrayList optionalname) throws NamingException;
	public void setService(String name,Object object) throws NamingException;
	public Object getService(String name) throws NamingException;
	public void removeService(String name) throws NamingException;
	public void setLocalService(String name,Object object) throws NamingException;
	public Object getLocalService(String name) throws NamingException;
	public void removeLocalService(String name) throws NamingException;
	public String getExistingPath(String resname);
}
