package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorModuleContainer;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class manages the resource adapters deployed to the whole server (the connectors that
 * no application holds), beside the J2EE resources that J2EEResourceContainer manages: each
 * is kept with its descriptor, its extending resource descriptor and its module container.
 * A started one runs in its module container (ConnectorModuleContainer), named by its display
 * name, which starts its connection pools and binds its connection factories.
 */
public final class J2EEConnectorContainer {

    /** The transaction support of a connector that works only with local transactions. */
    private static final int LOCAL_TRANSACTION = 1;

    /**
     * Guarded by its own monitor; readers work on a clone from getShallowSelector and do not hold
     * the lock while looping.
     */
    private final J2EEModuleSelector connectors = new J2EEModuleSelector();

    private final ContainerNamespace namespace;

    public J2EEConnectorContainer(ContainerNamespace namespace) {
        this.namespace = namespace;
    }

    /**
     * Starts a deployed resource adapter as the archive service keeps it in its directory: its
     * ra.xml, its hitachi-ra.xml and the jars of its .rar, extracted there (jars), on a class
     * loader of their own under the server's.
     */
    public final void startConnector(JarDescriptor jar, File dir) throws Exception {
        JarServer.Kind kind = JarServer.RAR;
        // The descriptor names come from the RAR kind: ra.xml and hitachi-ra.xml in the jar ID
        // directory.
        ConnectorDescriptor descriptor = ConnectorArchivist.openRaXml(jar.getOriginalName(),
            new File(dir, kind.cfgName), jar.getScramblerClassName());
        ResourceDescriptor extender = new ResourceDescriptor(new File(dir, kind.exCfgName), jar.getScramblerClassName());
        // The archive itself lies at <dir>/<ID>.rar; its jars are copied flat into <dir>/jars.
        List urls = extractJars(new File(dir, jar.getID() + kind.extension), new File(dir, "jars"));
        ConnectorModuleContainer container = new ConnectorModuleContainer(
            new ConnectorClassLoader((URL[]) urls.toArray(new URL[urls.size()]), EJBServer.class.getClassLoader()),
            extender.getDisplayName(), namespace);
        // stopConnector builds its context with the same arguments.
        J2EEModuleDeploymentContext context = new J2EEModuleDeploymentContext(0, 0, 0, 1, 0, 0);
        context.addToEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_DESCRIPTOR, descriptor);
        context.addToEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_EXDESCRIPTOR, extender);
        context.addToEnvironment(J2EEModuleDeploymentContext.JAR_ID, jar.getID());
        context.addToEnvironment(J2EEModuleDeploymentContext.JAR_SERVICE, EJBServer.getEJBServerInstance().getJarService());
        // Deploy precedes start, and the connector is registered only after both return, so a
        // failed start leaves nothing for stopConnector to find.
        container.deployModule(context);
        container.startModule(context);
        synchronized (connectors) {
            connectors.addElement(jar.getID(), descriptor, extender, container);
        }
    }

    /** Extracts the jars of a .rar into the directory jars; returns their URLs. */
    static List extractJars(File rar, File jars) throws IOException {
        List urls = new ArrayList();
        // The directory may remain from an earlier start; files of the same name are then
        // replaced.
        jars.mkdirs();
        try (ZipFile zip = new ZipFile(rar)) {
            for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().endsWith(".jar")) {
                    // Only the entry's file name is kept: two jars of one name in different
                    // folders land on one file, the later entry's bytes kept, and its URL is
                    // listed twice.
                    File file = new File(jars, new File(entry.getName()).getName());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    urls.add(file.toURI().toURL());
                }
            }
        }
        return urls;
    }

    /** Stops and undeploys the module container of a started resource adapter, if any. */
    public final void stopConnector(JarDescriptor jar) throws LocalDeploymentException {
        synchronized (connectors) {
            // Matched by jar ID; a connector that never started, or has already stopped, is left
            // alone.
            int index = connectors.indexOf(jar.getID());
            if (index >= 0) {
                J2EEModuleDeploymentContext context = new J2EEModuleDeploymentContext(0, 0, 0, 1, 0, 0);
                // Stop precedes undeploy; the entry is removed only after both return, so an
                // exception keeps it registered.
                connectors.getContainer(index).stopModule(context);
                connectors.getContainer(index).undeployModule(context);
                connectors.removeElementAt(index);
            }
        }
    }

    /**
     * get Shallow Selector.
     */
    public final J2EEModuleSelector getShallowSelector() {

        synchronized (connectors) {
            // Cloned under the lock so callers can loop over the result while connectors are
            // started or stopped.
            return (J2EEModuleSelector) connectors.clone();
        }
    }

    /**
     * True when the connector that provides the connection factory of a message-driven bean
     * supports local transactions only, so the bean's deliveries use a local transaction and are
     * not enlisted in the container's transaction. False when no deployed connector provides it.
     */
    public final boolean canUseLocalTransactionOnMDB(String connectionFactoryName) {
        if (null == connectionFactoryName) {
            return false;
        }
        J2EEModuleSelector selector = getShallowSelector();
        // The first connector whose extending descriptor names the factory decides; later ones are
        // not looked at.
        for (int index = 0; index < selector.size(); index++) {
            ResourceDescriptor extender = selector.getExtender(index);
            if (null == extender) {
                continue;
            }
            Vector resources = extender.getResources();
            for (Iterator iterator = resources.iterator(); iterator.hasNext();) {
                Resource resource = (Resource) iterator.next();
                if (connectionFactoryName.equals(resource.getResName())) {
                    ConnectorDescriptor descriptor = (ConnectorDescriptor) selector.getDescriptor(index);
                    // A connector with no descriptor counts as not local-only.
                    return null != descriptor && LOCAL_TRANSACTION == descriptor.getTransactionSupport();
                }
            }
        }
        return false;
    }

    /**
     * The JavaImpl of a resource adapter's resource in its extending descriptor: the resource
     * named resName, else the descriptor's first (a resource adapter defines one).
     * @throws LocalDeploymentException when the descriptor defines no resource.
     */
    public static JavaImpl getJavaImplFromResourceDescriptor(ResourceDescriptor descriptor, String resName)
        throws LocalDeploymentException {
        Vector resources = descriptor.getResources();
        for (Iterator iterator = resources.iterator(); iterator.hasNext();) {
            Resource resource = (Resource) iterator.next();
            // A null resName never matches, so the first resource is returned; e.g. resources [A,
            // B] with resName "C" give A's JavaImpl.
            if (resName != null && resName.equals(resource.getResName())) {
                return resource.getJavaImpl();
            }
        }
        // Logged and thrown only when nothing at all is defined; an unmatched name alone is not an
        // error.
        if (resources.isEmpty()) {
            throw error("KDJE49602-E", "The resource of the resource adapter ({0}) is not defined.",
                        new String[] {resName});
        }
        return ((Resource) resources.firstElement()).getJavaImpl();
    }

    /**
     * A member resource adapter of a cluster pool can start when no other connector deployed to
     * the server has its name: its root resource adapter names its members by their names.
     */
    public final void testMemberResourceAdapterStartCondition(ConnectorDescriptor connector,
                                                              ResourceDescriptor extender)
        throws LocalDeploymentException {
        String name = extender.getDisplayName();
        J2EEModuleSelector selector = getShallowSelector();
        for (int index = 0; index < selector.size(); index++) {
            ResourceDescriptor other = selector.getExtender(index);
            // Compared by identity, so the descriptor under test is skipped if it is already
            // registered; another connector without a display name never clashes.
            if (null != other && other != extender && name.equals(other.getDisplayName())) {
                throw error("KDJE49600-E",
                            "A resource adapter with the same name ({0}) is already deployed.",
                            new String[] {name});
            }
        }
    }

    /**
     * A root resource adapter of a cluster pool can start when every member resource adapter it
     * names (memberResourceAdapterName1 ... 100) is deployed to the server.
     */
    public final void testRootResourceAdapterStartCondition(ConnectorDescriptor connector,
                                                            ResourceDescriptor extender)
        throws LocalDeploymentException {
        J2EEModuleSelector selector = getShallowSelector();
        // A root that names no members passes.
        for (Iterator members = ClusterPoolConfiguration.getMemberNames(connector.getConfigProperties())
                 .values().iterator(); members.hasNext();) {
            String member = (String) members.next();
            boolean deployed = false;
            // Stops at the first connector with the member's display name.
            for (int index = 0; index < selector.size() && !deployed; index++) {
                ResourceDescriptor other = selector.getExtender(index);
                deployed = null != other && member.equals(other.getDisplayName());
            }
            if (!deployed) {
                throw error("KDJE49601-E",
                            "The member resource adapter ({1}) of the root resource adapter ({0}) is not deployed.",
                            new String[] {extender.getDisplayName(), member});
            }
        }
    }

    /**
     * Logged only when ERROR_ENABLED; the exception is always returned for the caller to throw.
     */
    private static LocalDeploymentException error(String id, String format, String[] args) {
        if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error(id, format, args);
        }
        return new LocalDeploymentException(id, format, args);
    }
}
