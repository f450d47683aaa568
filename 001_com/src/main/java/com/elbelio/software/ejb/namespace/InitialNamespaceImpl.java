/*
 * Builds and manages the server's root naming tree. initializeNamespace must run first: it looks
 * up or creates a fixed set of subcontexts under both the global and the local initial contexts,
 * plus parallel test trees. It also stores the EJB and server-factory subcontexts in fields, which
 * the bind, lookup and unbind methods for services later use. createContainerNamespace then builds
 * one ContainerNamespaceImpl for this node and container name; setEJBService initializes it and
 * removeEJBService finalizes it. Each removal and finalize method returns at once, doing nothing,
 * when EJBServer.nsShutdown is set and nsShutdownMode is not.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EJBServiceFactory;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public final class InitialNamespaceImpl implements InitialNamespace
{
	private static final String PREFIX = "InitialNamespaceImpl: ";
	/**
	 * Created lazily by createContainerNamespace and set to null by removeContainerNamespace;
	 * setEJBService and removeEJBService call methods on it, so it must exist before either runs.
	 */
	private ContainerNamespace containernamespace = null;
	private String nodename = null;
	/**
	 * Cache for getContainerName; once it is set, it is never recomputed.
	 */
	private String containername = null;
	/**
	 * The EJB subcontext under the published services context, set by initializeGlobalNamespace;
	 * it stays null until then, so every EJB service method needs initialization first.
	 */
	private Context ejb = null;
	/**
	 * The SERVERS subcontext under the published services context, where server factories are
	 * bound; it is separate from the SERVERS context directly under the top-level subcontext.
	 */
	private Context ejbService = null;

	public final boolean initializeNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "initializeNamespace()" });
		// Local runs before global, and the test trees are built only if both succeed; &&
		// short-circuits, so a failed step skips the later ones, and the method logs an error and
		// returns false.
		if (initializeLocalNamespace() && initializeGlobalNamespace())
		{
			if (initializeTestLocalNamespace()
				&& initializeTestGlobalNamespace())
				return true;
			if (Message.LOG_ERROR)
				Message.error(
					"KDJE27001-E",
					"Failed to initialize {0}",
					new String[] { "InitialNamespace" });
			return false;
		}
		else
		{
			if (Message.LOG_ERROR)
				Message.error(
					"KDJE27001-E",
					"Failed to initialize {0}",
					new String[] { "InitialNamespace" });
			return false;
		}
	}

	public final boolean finalizeNamespace()
	{
		// With a namespace shutdown flagged and shutdown mode off, finalization is skipped and
		// reported as success.
		if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
		{
			return true;
		}
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "finalizeNamespace()" });
		// Both finalize helpers only log and return true, so this returns true whenever it gets
		// past the shutdown check.
		if (finalizeLocalNamespace() && finalizeGlobalNamespace())
			return true;
		if (Message.LOG_ERROR)
			Message.error(
				"KDJE27002-E",
				"Failed to finalize {0}",
				new String[] { "InitialNamespace" });
		return false;
	}

	public final ContainerNamespace createContainerNamespace()
	{
		String nodename, containername;

		// The node name is Static.HOST and the container name comes from a system property; if
		// either is null, an error is logged and null is returned.
		if ((null != (nodename = getNodeName()))
			&& (null != (containername = getContainerName())))
		{
			if (Message.LOG_DEBUG)
				Message.debug(
					"KDJE27602-D",
					"{0}{1}",
					new String[] { PREFIX, "createContainerNamespace()" });
			String path = nodename + "/" + containername;
			// An existing instance is returned without comparing names, so every later call gets
			// the first one built until removeContainerNamespace clears it.
			if (null != containernamespace)
				return containernamespace;
			return containernamespace =
				new ContainerNamespaceImpl(nodename, containername);
		}
		else
		{
			if (Message.LOG_ERROR)
				Message.error(
					"KDJE27003-E",
					"Failed to create {0}",
					new String[] { "ContainerNamespace" });
			return null;
		}
	}

	public final void removeContainerNamespace()
	{
		if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
		{
			return;
		}
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "removeContainerNamespace()" });
		containernamespace = null;
	}

	public final ContainerNamespace getContainerNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "getContainerNamespace()" });
		return containernamespace;
	}

	public final void setEJBService(String name, EJBService service)
		throws NamingException
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] {
					PREFIX,
					"setEJBService(String, EJBService) : name = " + name });
		// A name bound to a service that answers ping is refused. A name whose lookup or ping
		// fails counts as free, and the rebind below overwrites it.
		if (pingEJBService(name))
		{
			throw new NameAlreadyBoundException(
				"The EJBServer name " + name + " is already in use");
		}
		// The container namespace is initialized on each registration; a false result aborts
		// before anything is bound.
		if (!containernamespace.initializeNamespace())
		{
			throw new ConfigurationException(
				"Error setting up the " + name + " namespace");
		}

		// rebind replaces any existing binding under the name instead of failing.
		ejb.rebind(name, service);
	}

	public final EJBService getEJBService(String name) throws NamingException
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] {
					PREFIX,
					"getEJBService(String) : name = " + name });
		// narrow converts the looked-up object, which may be a remote stub, to EJBService; a name
		// that is not bound makes lookup throw a NamingException.
		return (EJBService) PortableRemoteObject.narrow(
			ejb.lookup(name),
			EJBService.class);
	}

	public final void removeEJBService(String name) throws NamingException
	{
		if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
		{
			return;
		}
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] {
					PREFIX,
					"removeEJBService(String) : name = " + name });

		// Everything under the name in the EJB context is cleared before the container namespace
		// is finalized, so a failed finalize throws after the binding is already gone.
		NamespaceHandler.clearAllNamespace(ejb, name);
		if (!containernamespace.finalizeNamespace())
		{
			throw new ConfigurationException(
				"Error setting up the " + name + " namespace");
		}

	}

	private final boolean pingEJBService(String name)
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] {
					PREFIX,
					"pingEJBService(String) : name = " + name });

		EJBService service = null;
		try
		{
			// service stays null if the lookup throws, which is how the catch tells a missing
			// server from one that did not answer ping.
			service = this.getEJBService(name);
			service.ping();
			return true;
		}
		catch (Exception ex)
		{
			if (Message.LOG_DEBUG)
			{
				if (service == null)
				{
					Message.debug(
						"KDJE27602-D",
						"{0}{1}",
						new String[] {
							PREFIX,
							"Server(name is " + name + ") is not exist." });
				}
				else
				{
					Message.debug(
						"KDJE27602-D",
						"{0}{1}",
						new String[] {
							PREFIX,
							"Server(name is "
								+ name
								+ ") is not responding. Not alive." });
				}
			}

			return false;
		}
	}

	public void setEJBServiceFactory(String name, EJBServiceFactory factory)
		throws NamingException
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] {
					PREFIX,
					"setEJBServiceFactory(String, EJBServiceFactory) : name = "
						+ name });
		// Bound in the published SERVERS context, not the EJB context that setEJBService uses;
		// rebind overwrites an existing factory under the same name.
		ejbService.rebind(name, factory);
	}

	public void removeEJBServiceFactory(String name) throws NamingException
	{
		if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
		{
			return;
		}
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] {
					PREFIX,
					"removeEJBServiceFactory(String) : name = " + name });
		ejbService.unbind(name);
	}

	private final boolean initializeGlobalNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "initializeGlobalNamespace" });
		// Each helper locks this instance on its own, so two initializations of the same trees do
		// not interleave their lookups and creations.
		synchronized (this)
		{
			try
			{
				// Under the global context this ensures a top-level subcontext holding
				// PUBLISHED_SERVICES (with LOGGERS, EJB and SERVERS), INTERNAL_SERVICES (with
				// RESOURCES and EXCLUSION/INFO), SERVERS, CLUSTER and EJB_STAGED. Only two of
				// these are kept in fields.
				Context hitachi_ejb =
					NamespaceHandler.lookupOrCreateSubcontext(
						NamespaceObjectManager.getInitialContext(),
						"HITACHI_EJB");
				Context published_services =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"PUBLISHED_SERVICES");
				Context internal_services =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"INTERNAL_SERVICES");
				Context servers =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"SERVERS");
				Context cluster =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"CLUSTER");
				Context ejb_staged =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"EJB_STAGED");
				Context loggers =
					NamespaceHandler.lookupOrCreateSubcontext(
						published_services,
						"LOGGERS");
				ejb =
					NamespaceHandler.lookupOrCreateSubcontext(
						published_services,
						"EJB");
				ejbService =
					NamespaceHandler.lookupOrCreateSubcontext(
						published_services,
						"SERVERS");
				Context resources =
					NamespaceHandler.lookupOrCreateSubcontext(
						internal_services,
						"RESOURCES");
				Context excludes =
					NamespaceHandler.lookupOrCreateSubcontext(
						internal_services,
						"EXCLUSION");
				Context excludes_info =
					NamespaceHandler.lookupOrCreateSubcontext(
						excludes,
						"INFO");
				return true;
			}
			catch (Exception exception)
			{
				// Any exception from any lookup or creation is logged and reported as false; the
				// caller then logs its own error and stops initializing.
				ExceptionLog.putCatchTrace(
					"Exception",
					exception,
					"com.elbelio.software.ejb.namespace.InitialNamespaceImpl.initializeGlobalNamespace",
					"com/elbelio/software/ejb/namespace/InitialNamespaceImpl.java",
					367);
				if (Message.LOG_ERROR)
					Message.error(
						"KDJE27001-E",
						"Failed to initialize {0}",
						new String[] { PREFIX, "Global InitialNamespace" });
				return false;
			}
		}
	}

	private final boolean initializeLocalNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "initializeLocalNamespace" });
		synchronized (this)
		{
			try
			{
				// The local tree holds only the same top-level subcontext with SERVERS under it.
				Context local_nodes =
					NamespaceHandler.lookupOrCreateSubcontext(
						NamespaceObjectManager.getLocalInitialContext(),
						"HITACHI_EJB");
				Context local_servers =
					NamespaceHandler.lookupOrCreateSubcontext(
						local_nodes,
						"SERVERS");
				return true;
			}
			catch (Exception exception)
			{
				ExceptionLog.putCatchTrace(
					"Exception",
					exception,
					"com.elbelio.software.ejb.namespace.InitialNamespaceImpl.initializeLocalNamespace",
					"com/elbelio/software/ejb/namespace/InitialNamespaceImpl.java",
					404);
				if (Message.LOG_ERROR)
					Message.error(
						"KDJE27001-E",
						"Failed to initialize {0}",
						new String[] { PREFIX, "Local InitialNamespace" });
				return false;
			}
		}
	}

	private final boolean finalizeGlobalNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "finalizeGlobalNamespace" });
		// Nothing is unbound; the subcontexts built at initialization remain in the naming
		// service.
		return true;
	}

	private final boolean finalizeLocalNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "finalizeLocalNamespace" });
		return true;
	}

	private final String getNodeName()
	{
		return Static.HOST;
	}

	private final String getContainerName()
	{
		// The result is cached on the first call, so later changes to the system property are not
		// seen.
		if (null != containername)
		{
			return containername;
		}
		else
		{
			// If the system property is absent, the default is the node name.
			containername =
				System.getProperty("ejbserver.serverName", getNodeName());
			return containername;
		}
	}

	private final boolean initializeTestGlobalNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "initializeTestGlobalNamespace" });
		synchronized (this)
		{
			try
			{
				// The global test tree mirrors part of the real one under a separate test
				// subcontext: the same top-level subcontext with SERVERS and CLUSTER.
				Context test =
					NamespaceHandler.lookupOrCreateSubcontext(
						NamespaceObjectManager.getInitialContext(),
						"$HITACHI_TEST");
				Context hitachi_ejb =
					NamespaceHandler.lookupOrCreateSubcontext(
						test,
						"HITACHI_EJB");
				Context servers =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"SERVERS");
				Context cluster =
					NamespaceHandler.lookupOrCreateSubcontext(
						hitachi_ejb,
						"CLUSTER");
				return true;
			}
			catch (Exception exception)
			{
				ExceptionLog.putCatchTrace(
					"Exception",
					exception,
					"com.elbelio.software.ejb.namespace.InitialNamespaceImpl.initializeTestGlobalNamespace",
					"com/elbelio/software/ejb/namespace/InitialNamespaceImpl.java",
					521);
				if (Message.LOG_ERROR)
					Message.error(
						"KDJE27001-E",
						"Failed to initialize {0}",
						new String[] {
							PREFIX,
							"Global Test InitialNamespace" });
				return false;
			}
		}
	}

	private final boolean initializeTestLocalNamespace()
	{
		if (Message.LOG_DEBUG)
			Message.debug(
				"KDJE27602-D",
				"{0}{1}",
				new String[] { PREFIX, "initializeTestLocalNamespace" });
		synchronized (this)
		{
			try
			{
				// The local test tree mirrors the local tree under the test subcontext: the
				// top-level subcontext with SERVERS.
				Context test =
					NamespaceHandler.lookupOrCreateSubcontext(
						NamespaceObjectManager.getLocalInitialContext(),
						"$HITACHI_TEST");
				Context local_nodes =
					NamespaceHandler.lookupOrCreateSubcontext(
						test,
						"HITACHI_EJB");
				Context local_servers =
					NamespaceHandler.lookupOrCreateSubcontext(
						local_nodes,
						"SERVERS");
				return true;
			}
			catch (Exception exception)
			{
				ExceptionLog.putCatchTrace(
					"Exception",
					exception,
					"com.elbelio.software.ejb.namespace.InitialNamespaceImpl.initializeTestLocalNamespace",
					"com/elbelio/software/ejb/namespace/InitialNamespaceImpl.java",
					561);
				if (Message.LOG_ERROR)
					Message.error(
						"KDJE27001-E",
						"Failed to initialize {0}",
						new String[] {
							PREFIX,
							"Local Test InitialNamespace" });
				return false;
			}
		}
	}
}
