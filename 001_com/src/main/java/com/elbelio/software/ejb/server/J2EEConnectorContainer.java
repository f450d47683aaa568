package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class manages the resource adapters deployed to the whole server (the connectors that
 * no application holds), beside the J2EE resources that J2EEResourceContainer manages: each
 * is kept with its descriptor, its extending resource descriptor and its module container.
 * Deploying and starting them joins when their module container (ConnectorModuleContainer)
 * builds; until then the server holds no such connector.
 */
public final class J2EEConnectorContainer {

    /** The transaction support of a connector that works only with local transactions. */
    private static final int LOCAL_TRANSACTION = 1;

    private final J2EEModuleSelector connectors = new J2EEModuleSelector();

    /**
     * get Shallow Selector.
     */
    public final J2EEModuleSelector getShallowSelector() {

        synchronized (connectors) {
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
            if (resName != null && resName.equals(resource.getResName())) {
                return resource.getJavaImpl();
            }
        }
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
        for (Iterator members = ClusterPoolConfiguration.getMemberNames(connector.getConfigProperties())
                 .values().iterator(); members.hasNext();) {
            String member = (String) members.next();
            boolean deployed = false;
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

    private static LocalDeploymentException error(String id, String format, String[] args) {
        if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error(id, format, args);
        }
        return new LocalDeploymentException(id, format, args);
    }
}
