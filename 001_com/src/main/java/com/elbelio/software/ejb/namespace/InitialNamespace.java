/*
 * The contract for the server's root naming object: it creates, returns and drops its
 * ContainerNamespace, and binds, looks up and removes EJBService and EJBServiceFactory objects by
 * name, throwing NamingException on failure.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EJBServiceFactory;

import javax.naming.NamingException;

public interface InitialNamespace
{
	public boolean initializeNamespace();
	public boolean finalizeNamespace();
	public ContainerNamespace createContainerNamespace();
	public void removeContainerNamespace();
	public ContainerNamespace getContainerNamespace();
	public void setEJBService(String name,EJBService service) throws NamingException;
	public EJBService getEJBService(String name) throws NamingException;
	public void removeEJBService(String name) throws NamingException;
	public void setEJBServiceFactory(String name,EJBServiceFactory factory) throws NamingException;
	public void removeEJBServiceFactory(String name) throws NamingException;
}
