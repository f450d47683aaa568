/*
 * Binds and removes one application's objects in the naming service and the local namespace, under
 * paths built from the container, application and node names. The set and remove methods go
 * through bind and unbind, which build the application's context path for a kind, put the test
 * prefix in front when testmode is 1, and rebind or unbind under namespaceLock.
 * initializeNamespace creates the contexts in one tree, and finalizeNamespace clears them from
 * both. createEnvironment builds a component's java:comp/env from its descriptor as values and
 * LinkRefs to home and resource paths, and removes the root again if building fails. Removals do
 * nothing while the server's naming shutdown flag is set without its mode flag.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.JndiNameEnvironment;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.LinkRef;
import javax.naming.NamingException;

/**
 * <p>
 * The class implementing the namespace of one application in a container.
 * </p>
 * <p>
 * Remote homes go to HITACHI_EJB/SERVERS/&lt;container&gt;/EJB/&lt;application&gt;/&lt;name&gt;
 * of the naming service, local homes to the same path of the local namespace; the business
 * interface homes and references to EJBBI_HOME and EJBBI beside it; resource adapters to
 * CONNECTORS/&lt;application&gt;; application clients and the java:comp environments of the
 * components to HITACHI_EJB/CLUSTER/&lt;node&gt;/&lt;container&gt;/APP_UNITS/&lt;application&gt;.
 * In test mode every path has "$HITACHI_TEST/" in front.
 * </p>
 */
public final class ApplicationNamespaceImpl implements ApplicationNamespace {

    /**
     * Put in front of every debug message of this class.
     */
    private static final String PREFIX = "ApplicationNamespaceImpl: ";
    /**
     * Put in front of a path by test() when the test mode is 1.
     */
    private static final String TEST = "$HITACHI_TEST/";

    private final String applicationname;
    private final String nodename;
    private final String containername;
    /** 1: the namespace of an application in test mode, whose names lie in the test tree. */
    private final int testmode;

    /**
     * Serializes this instance's binds, unbinds and context creation; the lookups in
     * getResourceAdapter and getApplicationClient take no lock.
     */
    private final Object namespaceLock = new Object();

    /**
     * @param applicationname [in] The name of this application.
     * @param nodename [in] The node name of this node.
     * @param containername [in] The container name of this container.
     * @param testmode [in] 1 for an application in test mode, else 0.
     */
    public ApplicationNamespaceImpl(String applicationname, String nodename, String containername, int testmode) {
        // The message is built only when debug logging is on.
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D", "{0}{1}",
                new String[] { PREFIX, "ApplicationNamespaceImpl(String, String, String) : application name = "
                    + applicationname + ", node name = " + nodename + ", container name = " + containername });
        }
        this.applicationname = applicationname;
        this.nodename = nodename;
        this.containername = containername;
        this.testmode = testmode;
    }

    public final String getApplicationName() {
        return applicationname;
    }

    // ---------------------------------------------------------------- paths

    /** SERVERS/&lt;container&gt;/&lt;kind&gt;/&lt;application&gt; under HITACHI_EJB. */
    private String serverPath(String kind) {
        // Example: container "c1", application "a" and a kind K give the path ending in
        // SERVERS/c1/K/a.
        return "HITACHI_EJB/SERVERS/" + containername + "/" + kind + "/" + applicationname;
    }

    /** CLUSTER/&lt;node&gt;/&lt;container&gt;/APP_UNITS/&lt;application&gt; under HITACHI_EJB. */
    private String unitPath() {
        // Example: node "n1", container "c1" and application "a" give the path ending in
        // CLUSTER/n1/c1/APP_UNITS/a.
        return "HITACHI_EJB/CLUSTER/" + nodename + "/" + containername + "/APP_UNITS/" + applicationname;
    }

    private static String test(String path, int testmode) {
        // Any mode other than 1, such as 0 or 2, leaves the path as it is.
        return (testmode == 1) ? TEST + path : path;
    }

    /** The context of the path in the naming service, created if missing. */
    private static Context global(String path) throws NamingException {
        // Each missing context along the path is created, so callers can bind or look up right
        // after.
        return NamespaceHandler.lookupOrCreateSubcontexts(NamespaceObjectManager.getInitialContext(), path);
    }

    /** The context of the path in the local namespace, created if missing. */
    private static Context local(String path) throws NamingException {
        return NamespaceHandler.lookupOrCreateSubcontexts(NamespaceObjectManager.getLocalInitialContext(), path);
    }

    private static boolean shuttingDown() {
        // True only while nsShutdown is set and nsShutdownMode is not; the removal methods then
        // return at once without touching the namespace.
        return EJBServer.nsShutdown && !EJBServer.nsShutdownMode;
    }

    private static void debug(String what) {
        if (Message.LOG_DEBUG) {
            Message.debug("KDJE27602-D", "{0}{1}", new String[] { PREFIX, what });
        }
    }

    // ---------------------------------------------------------------- the application's contexts

    /**
     * Creates the contexts of the application, in the normal (0) or test (1) tree.
     */
    public final boolean initializeNamespace(int type) {
        // The argument, not the field testmode, picks the tree, so any instance can create either
        // tree.
        debug("initializeNamespace(int) : application name = " + applicationname + ", type = " + type);
        try {
            synchronized (namespaceLock) {
                // The four kinds and the unit path are created in the naming service; the local
                // namespace gets only the EJB, EJBBI and EJBBI_HOME contexts.
                global(test(serverPath(Static.NAMESPACE_EJB), type));
                global(test(serverPath(Static.NAMESPACE_EJBBI), type));
                global(test(serverPath(Static.NAMESPACE_EJBBI_HOME), type));
                global(test(serverPath(Static.NAMESPACE_JCA), type));
                global(test(unitPath(), type));
                local(test(serverPath(Static.NAMESPACE_EJB), type));
                local(test(serverPath(Static.NAMESPACE_EJBBI), type));
                local(test(serverPath(Static.NAMESPACE_EJBBI_HOME), type));
            }
            // The first NamingException stops the rest and leaves the contexts already created in
            // place.
            return true;
        } catch (NamingException ex) {
            ExceptionLog.putCatchTrace("NamingException", ex,
                "com.elbelio.software.ejb.namespace.ApplicationNamespaceImpl.initializeNamespace",
                "com/elbelio/software/ejb/namespace/ApplicationNamespaceImpl.java", 120);
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E", "Failed to initialize {0}",
                    new String[] { "ApplicationNamespace(name = " + applicationname + ")" });
            }
            return false;
        }
    }

    /**
     * Removes the contexts of the application from both trees.
     */
    public final boolean finalizeNamespace() {
        // During shutdown success is reported without clearing anything.
        if (shuttingDown()) {
            return true;
        }
        debug("finalizeNamespace() : application name = " + applicationname);
        boolean result = true;
        synchronized (namespaceLock) {
            // Mode 0 is the normal tree and 1 the test tree; both are cleared whatever this
            // instance's testmode is.
            for (int mode = 0; mode <= 1; mode++) {
                String[] kinds = { Static.NAMESPACE_EJB, Static.NAMESPACE_EJBBI, Static.NAMESPACE_EJBBI_HOME,
                                   Static.NAMESPACE_JCA };
                for (int i = 0; i < kinds.length; i++) {
                    // With &= each clear still runs after a failure, and the result is false if
                    // any failed.
                    result &= clear(NamespaceObjectManager.getInitialContext(), test(serverPath(kinds[i]), mode));
                    // The first three kinds are the ones initializeNamespace also creates locally;
                    // the JCA context at index 3 exists only in the naming service.
                    if (i < 3) {
                        result &= clear(NamespaceObjectManager.getLocalInitialContext(),
                                        test(serverPath(kinds[i]), mode));
                    }
                }
                result &= clear(NamespaceObjectManager.getInitialContext(), test(unitPath(), mode));
            }
        }
        if (!result && Message.LOG_ERROR) {
            Message.error("KDJE27002-E", "Failed to finalize {0}",
                new String[] { "ApplicationNamespace(name = " + applicationname + ")" });
        }
        return result;
    }

    /**
     * A NamingException is logged and turned into false, so finalizeNamespace goes on with the
     * next path.
     */
    private static boolean clear(Context root, String path) {
        try {
            NamespaceHandler.clearAllNamespace(root, path);
            return true;
        } catch (NamingException ex) {
            ExceptionLog.putCatchTrace("NamingException", ex,
                "com.elbelio.software.ejb.namespace.ApplicationNamespaceImpl.clear",
                "com/elbelio/software/ejb/namespace/ApplicationNamespaceImpl.java", 160);
            return false;
        }
    }

    // ---------------------------------------------------------------- resource adapters

    public final void setResourceAdapter(String name, Object resourceadapter) throws NamingException {
        debug("setResourceAdapter(String, Object) : name = " + name);
        // Adapters go only to the naming service, in the application's JCA context.
        bind(false, Static.NAMESPACE_JCA, name, resourceadapter);
    }

    /**
     * Binds the adapter under its name and under each optional name.
     */
    public final void setResourceAdapterByOptionalName(String name, ArrayList optionalname,
                                                       Object resourceadapter) throws NamingException {
        debug("setResourceAdapterByOptionalName(String, ArrayList, Object) : name = " + name);
        // The main name first, then each optional name; a null list binds the main name only, and
        // a failing bind throws and skips the names after it.
        setResourceAdapter(name, resourceadapter);
        if (optionalname != null) {
            for (Iterator i = optionalname.iterator(); i.hasNext();) {
                setResourceAdapter((String) i.next(), resourceadapter);
            }
        }
    }

    public final Object getResourceAdapter(String name) throws NamingException {
        debug("getResourceAdapter(String) : name = " + name);
        // Looks up in the instance's tree without the lock, creating the JCA context if it is
        // missing.
        return global(test(serverPath(Static.NAMESPACE_JCA), testmode)).lookup(name);
    }

    public final void removeResourceAdapter(String name) throws NamingException {
        unbind(false, Static.NAMESPACE_JCA, name);
    }

    public final void removeResourceAdapterByOptionalName(String name, ArrayList optionalname)
        throws NamingException {
        removeResourceAdapter(name);
        if (optionalname != null) {
            for (Iterator i = optionalname.iterator(); i.hasNext();) {
                removeResourceAdapter((String) i.next());
            }
        }
    }

    // ---------------------------------------------------------------- application clients

    public final void setApplicationClient(String name, Object applicationclient) throws NamingException {
        debug("setApplicationClient(String, Object) : name = " + name);
        synchronized (namespaceLock) {
            // The client goes under the clients subcontext of the unit path, and rebind replaces
            // one already there.
            NamespaceHandler.rebindWithCreatingSubcontexts(
                global(test(unitPath(), testmode)), Static.NAMESPACE_CLIENTS + "/" + name,
                applicationclient);
        }
    }

    public final Object getApplicationClient(String name) throws NamingException {
        debug("getApplicationClient(String) : name = " + name);
        return global(test(unitPath(), testmode)).lookup(Static.NAMESPACE_CLIENTS + "/" + name);
    }

    public final void removeApplicationClient(String name) throws NamingException {
        if (shuttingDown()) {
            return;
        }
        debug("removeApplicationClient(String) : name = " + name);
        synchronized (namespaceLock) {
            NamespaceHandler.unbindObject(global(test(unitPath(), testmode)),
                                          Static.NAMESPACE_CLIENTS + "/" + name);
        }
    }

    // ---------------------------------------------------------------- homes

    public final void setEJBHome(String name, EJBHome home) throws NamingException {
        debug("setEJBHome(String, EJBHome) : name = " + name);
        bind(false, Static.NAMESPACE_EJB, name, home);
    }

    public final void removeEJBHome(String name) throws NamingException {
        unbind(false, Static.NAMESPACE_EJB, name);
    }

    /** The path of the remote home of the name, as the clients look it up (test tree in test mode). */
    public final String getEJBHomePath(String name) throws NamingException {
        // Example: in test mode, name "B" gives the test prefix, then the EJB path of the
        // application, then "/B".
        return test(getEJBHomePathBase(name), testmode);
    }

    /** The path of the remote home of the name in the normal tree. */
    public final String getEJBHomePathBase(String name) throws NamingException {
        // A null or empty name is rejected before any path is built.
        if (name == null || name.length() == 0) {
            throw new NamingException(Static.ERROR_EMPTYNAME);
        }
        return serverPath(Static.NAMESPACE_EJB) + "/" + name;
    }

    /**
     * Binds the remote home also under an optional (external) name, from the root of the naming
     * service.
     */
    public final void setOptionalName(String name, EJBHome home) throws NamingException {
        debug("setOptionalName(String, EJBHome) : name = " + name);
        synchronized (namespaceLock) {
            // The optional name is taken from the root of the naming service, not from the
            // application's context; only the test prefix is added.
            NamespaceHandler.rebindWithCreatingSubcontexts(NamespaceObjectManager.getInitialContext(),
                test(name, testmode), home);
        }
    }

    public final void removeOptionalName(String name) throws NamingException {
        if (shuttingDown()) {
            return;
        }
        debug("removeOptionalName(String) : name = " + name);
        synchronized (namespaceLock) {
            NamespaceHandler.unbindObject(NamespaceObjectManager.getInitialContext(),
                test(name, testmode));
        }
    }

    public final void setEJBLocalHome(String name, EJBLocalHome localhome) throws NamingException {
        debug("setEJBLocalHome(String, EJBLocalHome) : name = " + name);
        // Local homes take the same path as remote ones, in the local namespace.
        bind(true, Static.NAMESPACE_EJB, name, localhome);
    }

    public final void removeEJBLocalHome(String name) throws NamingException {
        unbind(true, Static.NAMESPACE_EJB, name);
    }

    // ---------------------------------------------------------------- business interfaces

    public final void setEJBRemoteBIReference(String beanname, Object reference) throws NamingException {
        debug("setEJBRemoteBIReference(String, Object) : bean name = " + beanname);
        bind(false, Static.NAMESPACE_EJBBI, beanname, reference);
    }

    /** Binds the remote business home and returns the path it is bound at. */
    public final String setEJBRemoteBIHome(String beanname, Object home) throws NamingException {
        debug("setEJBRemoteBIHome(String, Object) : bean name = " + beanname);
        // The returned path is the application's EJBBI_HOME path, test prefix included, followed
        // by "/" and the bean name.
        return bind(false, Static.NAMESPACE_EJBBI_HOME, beanname, home);
    }

    public final void removeEJBRemoteBIHome(String beanname) throws NamingException {
        unbind(false, Static.NAMESPACE_EJBBI_HOME, beanname);
    }

    public final void removeEJBRemoteBIReference(String beanname) throws NamingException {
        unbind(false, Static.NAMESPACE_EJBBI, beanname);
    }

    /** Binds the local business home and returns the path it is bound at. */
    public final String setEJBLocalBIHome(String beanname, Object localhome) throws NamingException {
        debug("setEJBLocalBIHome(String, Object) : bean name = " + beanname);
        return bind(true, Static.NAMESPACE_EJBBI_HOME, beanname, localhome);
    }

    public final void setEJBLocalBIReference(String beanname, Object reference) throws NamingException {
        debug("setEJBLocalBIReference(String, Object) : bean name = " + beanname);
        bind(true, Static.NAMESPACE_EJBBI, beanname, reference);
    }

    public final void removeEJBLocalBIHome(String beanname) throws NamingException {
        unbind(true, Static.NAMESPACE_EJBBI_HOME, beanname);
    }

    public final void removeEJBLocalBIReference(String beanname) throws NamingException {
        unbind(true, Static.NAMESPACE_EJBBI, beanname);
    }

    /**
     * Binds the object under the name in the application's context of the kind, in the naming
     * service or the local namespace, and returns the path it is bound at.
     */
    private String bind(boolean local, String kind, String name, Object object) throws NamingException {
        // The tree follows the instance's testmode.
        String path = test(serverPath(kind), testmode);
        synchronized (namespaceLock) {
            // Rebind replaces any object already bound under the name and creates the subcontexts
            // the name needs.
            NamespaceHandler.rebindWithCreatingSubcontexts(local ? local(path) : global(path), name, object);
        }
        // The path is returned as built, with the name joined by "/", even when the name has
        // subcontexts.
        return path + "/" + name;
    }

    private void unbind(boolean local, String kind, String name) throws NamingException {
        // During shutdown nothing is unbound and no exception is thrown.
        if (shuttingDown()) {
            return;
        }
        debug("unbind " + kind + " : name = " + name + (local ? " (local)" : ""));
        String path = test(serverPath(kind), testmode);
        synchronized (namespaceLock) {
            NamespaceHandler.unbindObject(local ? local(path) : global(path), name);
        }
    }

    // ---------------------------------------------------------------- java:comp environments

    /**
     * The root of the java:comp environment of a component: the path the java: contexts of the
     * component are found under (JavaContextFactory).
     */
    public final String getEnvironmentPath(String path, String resname) {
        // No test prefix is added here; createEnvironment and removeEnvironment add it themselves.
        return unitPath() + "/" + path + "/" + resname;
    }

    /**
     * The environment of the bean resname of the ejb-jar path: its env-entries, EJB references
     * and resource references under java:comp/env; testmode 1 makes it in the test tree.
     */
    public final boolean createEJBEnvironment(String name, String type, Application apl, int testmode) {
        // name is the archive URI and type the bean name; a missing application, bundle or bean
        // passes a null environment, and createEnvironment then logs and returns false.
        EjbBundleDescriptor bundle = (apl == null) ? null : apl.getEjbBundleByUri(name);
        JndiNameEnvironment env = (bundle == null) ? null : bundle.getEjbByName(type);
        return createEnvironment(name, type, env, testmode);
    }

    public final boolean createWebEnvironment(String path, String type, Application apl, int testmode) {
        return createEnvironment(path, type, (apl == null) ? null : apl.getWebBundleDescriptorByUri(path),
                                 testmode);
    }

    public final boolean createApplicationClientEnvironment(String path, String type, Application apl) {
        // Application client environments are always built in the normal tree.
        return createEnvironment(path, type, (apl == null) ? null : apl.getApplicationClientByUri(path), 0);
    }

    public final boolean removeEJBEnvironment(String name, String type, int testmode) {
        return removeEnvironment(name, type, testmode);
    }

    public final boolean removeWebEnvironment(String name, String type, int testmode) {
        return removeEnvironment(name, type, testmode);
    }

    public final boolean removeApplicationClientEnvironment(String name, String type) {
        return removeEnvironment(name, type, 0);
    }

    private boolean createEnvironment(String path, String component, JndiNameEnvironment env, int testmode) {
        debug("createEnvironment : archive = " + path + ", component = " + component + ", test mode = " + testmode);
        // Without a descriptor nothing is created and false is returned.
        if (env == null) {
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E", "Failed to initialize {0}",
                    new String[] { "Environment(" + path + "/" + component + ")" });
            }
            return false;
        }
        try {
            String root = test(getEnvironmentPath(path, component), testmode);
            // The environment's root context lies at the component's path in the java namespace,
            // and comp/env is created under it.
            Context java = JNDIObjectManager.getJavaNamespace().createRootContext(root);
            Context compEnv = NamespaceHandler.lookupOrCreateSubcontexts(java,
                Static.NAMESPACE_COMP + "/" + Static.NAMESPACE_ENV);
            synchronized (namespaceLock) {
                // env-entries are bound as their value objects; a name with slashes gets its
                // subcontexts.
                for (Iterator i = env.getEnvironmentProperties().iterator(); i.hasNext();) {
                    EnvironmentProperty p = (EnvironmentProperty) i.next();
                    NamespaceHandler.rebindWithCreatingSubcontexts(compEnv, p.getName(), p.getValueObject());
                }
                for (Iterator i = env.getEjbReferenceDescriptors().iterator(); i.hasNext();) {
                    EjbReferenceDescriptor ref = (EjbReferenceDescriptor) i.next();
                    // A linked reference with a descriptor points to the target bean's remote home
                    // path under its JNDI name, test prefix per testmode; any other uses the
                    // reference's own JNDI name as given.
                    String target = ref.isLinked() && ref.getEjbDescriptor() != null
                        ? test(getEJBHomePathBase(ref.getEjbDescriptor().getJndiName()), testmode)
                        : ref.getJndiName();
                    // A reference with no target is left unbound.
                    if (target != null && target.length() != 0) {
                        NamespaceHandler.rebindWithCreatingSubcontexts(compEnv, ref.getName(),
                            new LinkRef(ref.isLocal() && ref.isLinked() ? Static.LOCAL + target : target));
                    }
                }
                for (Iterator i = env.getResourceReferenceDescriptors().iterator(); i.hasNext();) {
                    ResourceReferenceDescriptor ref = (ResourceReferenceDescriptor) i.next();
                    // Resource references and resource environment references both become links in
                    // the same way.
                    bindResourceLink(compEnv, ref.getName(), ref.getMargedJndiName(), testmode);
                }
                for (Iterator i = env.getResourceEnvReferenceDescriptors().iterator(); i.hasNext();) {
                    ResourceEnvReferenceDescriptor ref = (ResourceEnvReferenceDescriptor) i.next();
                    bindResourceLink(compEnv, ref.getName(), ref.getMargedJndiName(), testmode);
                }
            }
            return true;
        } catch (NamingException ex) {
            ExceptionLog.putCatchTrace("NamingException", ex,
                "com.elbelio.software.ejb.namespace.ApplicationNamespaceImpl.createEnvironment",
                "com/elbelio/software/ejb/namespace/ApplicationNamespaceImpl.java", 470);
            if (Message.LOG_ERROR) {
                Message.error("KDJE27001-E", "Failed to initialize {0}",
                    new String[] { "Environment(" + path + "/" + component + ")" });
            }
            // The partly built environment is removed so no half-filled root context stays bound.
            removeEnvironment(path, component, testmode);
            return false;
        }
    }

    /** A resource reference is a link to the resource the container bound under its name. */
    private void bindResourceLink(Context compEnv, String refName, String resourceName, int testmode)
        throws NamingException {
        // A null or empty resource name leaves the reference unbound.
        if (resourceName != null && resourceName.length() != 0) {
            // The link points to the container's resources context, not the application's: for
            // container "c1" and resource "r" the path ends in SERVERS/c1/, the resources kind,
            // then "/r".
            NamespaceHandler.rebindWithCreatingSubcontexts(compEnv, refName, new LinkRef(
                test("HITACHI_EJB/SERVERS/" + containername + "/" + Static.NAMESPACE_RESOURCES + "/" + resourceName,
                     testmode)));
        }
    }

    private boolean removeEnvironment(String path, String component, int testmode) {
        if (shuttingDown()) {
            return true;
        }
        debug("removeEnvironment : archive = " + path + ", component = " + component);
        // The result of the removal is not checked, so true is returned whenever the call does not
        // throw.
        JNDIObjectManager.getJavaNamespace().removeRootContext(test(getEnvironmentPath(path, component), testmode));
        return true;
    }
}
