/*
 * The contract for one application's naming area. After initializeNamespace, it binds, looks up
 * and removes resource adapters, application clients, EJB home and local home objects and
 * business-interface homes and references under String names. It also builds and removes the
 * environment areas of EJB, web and application client modules. Binding and lookup operations
 * signal failure with NamingException, while the lifecycle and environment methods return a
 * boolean success flag instead. ContainerNamespace creates and removes instances of it by
 * application name and type.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.deployment.Application;

import java.util.ArrayList;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.NamingException;

public interface ApplicationNamespace
{
	public boolean initializeNamespace(int type);
	public boolean finalizeNamespace();

	public void setResourceAdapter(
		String name,
		Object resourceadapter)
		throws NamingException;

	/**
	 * Takes a list of optional names alongside the main name; removeResourceAdapterByOptionalName
	 * takes the same kind of list for removal.
	 */
	public void setResourceAdapterByOptionalName(
		String name,
		ArrayList optionalname,
		Object resourceadapter)
		throws NamingException;

	public Object getResourceAdapter(String name) throws NamingException;

	public void removeResourceAdapter(String name) throws NamingException;

	public void removeResourceAdapterByOptionalName(
		String name,
		ArrayList optionalname)
		throws NamingException;

	public void setApplicationClient(
		String name,
		Object applicationclient)
		throws NamingException;

	public Object getApplicationClient(String name) throws NamingException;

	public void removeApplicationClient(String name) throws NamingException;

	public void setEJBHome(String name, EJBHome home) throws NamingException;

	public void removeEJBHome(String name) throws NamingException;

	public String getEJBHomePath(String name) throws NamingException;

	public String getEJBHomePathBase(String name) throws NamingException;

	/**
	 * Binds an extra name for an EJB home; removeOptionalName undoes it by name alone.
	 */
	public void setOptionalName(String name, EJBHome home)
		throws NamingException;

	public void removeOptionalName(String name) throws NamingException;

	public void setEJBLocalHome(String name, EJBLocalHome localhome)
		throws NamingException;

	public void removeEJBLocalHome(String name) throws NamingException;

	public void setEJBRemoteBIReference(
		String beanname,
		Object reference)
		throws NamingException;

	/**
	 * Unlike the plain setters, the business-interface home setters return a String, whose content
	 * is left to the implementation.
	 */
	public String setEJBRemoteBIHome(String beanname, Object home)
		throws NamingException;

	public void removeEJBRemoteBIHome(String beanname) throws NamingException;

	public void removeEJBRemoteBIReference(String beanname)
		throws NamingException;

	public String setEJBLocalBIHome(String beanname, Object localhome)
		throws NamingException;

	public void setEJBLocalBIReference(String beanname, Object reference)
		throws NamingException;

	public void removeEJBLocalBIHome(String beanname) throws NamingException;

	public void removeEJBLocalBIReference(String beanname)
		throws NamingException;

	/**
	 * testmode 1 makes the environment in the test tree.
	 */
	public boolean createEJBEnvironment(
		String name,
		String type,
		Application apl,
		int testmode);

	/**
	 * Takes the same testmode argument as createEJBEnvironment, and removeEJBEnvironment and
	 * removeWebEnvironment take one as well.
	 */
	public boolean createWebEnvironment(
		String path,
		String type,
		Application apl,
		int testmode);

	/**
	 * Application client environments take no testmode on either create or remove.
	 */
	public boolean createApplicationClientEnvironment(
		String path,
		String type,
		Application apl);

	public boolean removeEJBEnvironment(String name, String type, int testmode);

	public boolean removeWebEnvironment(String name, String type, int testmode);

	public boolean removeApplicationClientEnvironment(
		String name,
		String type);

	/**
	 * Resolves a resource name against a given path to a String path; getExistingPath in
	 * ContainerNamespace is the container-level lookup.
	 */
	public String getEnvironmentPath(String path, String resname);
	public String getApplicationName();

}
