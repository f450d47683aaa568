package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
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
}
