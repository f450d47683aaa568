/*
 * Gives static access to the container namespace's resources and resource adapters, so callers do
 * not look up the namespace themselves. Each call fetches the container namespace afresh from
 * InitialNamespaceFactory and passes the request on to it; no reference is cached. Adapter lookups
 * either go to the container as a whole or are narrowed to one named application namespace first.
 * Every public method writes a debug line only when Message.LOG_DEBUG is set, and removal is
 * skipped while the server is shutting down outside shutdown mode.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.server.EJBServer;

import javax.naming.NamingException;

public final class ResourceNamespace {
    private static final String PREFIX = "ResourceNamespace: ";

    /**
     * Called on every operation, so a namespace the factory replaces is picked up on the next
     * call.
     */
    private static final ContainerNamespace getContainerNamespace() {
        return InitialNamespaceFactory.getInitialNamespace()
                .getContainerNamespace();
    }

    /**
     * May return null for an unknown application; getResourceAdapter(String, String) checks for
     * that.
     */
    private static final ApplicationNamespace getApplicationNamespace(
            String key) {
        return getContainerNamespace().getApplicationNamespace(key);
    }

    public static final Object getResource(String name) throws NamingException {
        // The guard keeps the message string and array from being built when debug logging is off.
        if (Message.LOG_DEBUG)
            Message.debug("KDJE27602-D", "{0}{1}", new String[] { PREFIX,
                    "getResource(String) : name = " + name });
        return getContainerNamespace().getResource(name);
    }

    public static final void setResource(String name, Object resource)
            throws NamingException {
        if (Message.LOG_DEBUG)
            Message.debug("KDJE27602-D", "{0}{1}", new String[] { PREFIX,
                    "setResource(String, Object) : name = " + name });
        getContainerNamespace().setResource(name, resource);
    }

    public static final void removeResource(String name) throws NamingException {
        // Skip removal while the namespace is shutting down outside shutdown mode
        if (EJBServer.nsShutdown && !EJBServer.nsShutdownMode)
            return;
        // Placed after the shutdown check, so a skipped removal writes no debug line.
        if (Message.LOG_DEBUG)
            Message.debug("KDJE27602-D", "{0}{1}", new String[] { PREFIX,
                    "removeResource(String) : name = " + name });
        getContainerNamespace().removeResource(name);
    }

    public static final Object getResourceAdapter(String application,
            String adapterName) throws NamingException {
        if (Message.LOG_DEBUG)
            Message.debug("KDJE27602-D", "{0}{1}", new String[] {
                    PREFIX,
                    "getResourceAdapter(String, String): applicatioin = "
                            + application + ", adaptername = " + adapterName });
        // A null application name fails as a NamingException whose root cause is an
        // IllegalArgumentException, before any namespace lookup.
        if (application == null) {
            NamingException namingException = new NamingException();
            namingException
                    .setRootCause(new IllegalArgumentException(
                            "Specified applicationname is null"));
            throw namingException;
        }
        Object resourceAdapter = null;
        ApplicationNamespace applicationNamespace;
        // An application with no namespace in the container fails as a NamingException with an
        // IllegalStateException root cause, so callers see a single checked exception type for
        // both failures.
        if (null == (applicationNamespace = getApplicationNamespace(application))) {
            NamingException namingException = new NamingException();
            namingException.setRootCause(new IllegalStateException(
                    "Can't get ApplicationNamespace: name = " + application));
            throw namingException;
        }
        return applicationNamespace.getResourceAdapter(adapterName);
    }

    /**
     * Unlike the two-argument form, this looks the adapter up at container level with no
     * application scope.
     */
    public static final Object getResourceAdapter(String adapterName)
            throws NamingException {
        if (Message.LOG_DEBUG)
            Message.debug("KDJE27602-D", "{0}{1}", new String[] { PREFIX,
                    "getResourceAdapter(String): adaptername = " + adapterName });
        return getContainerNamespace().getResourceAdapter(adapterName);
    }
}
