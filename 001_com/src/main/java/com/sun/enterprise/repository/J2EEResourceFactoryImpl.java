package com.sun.enterprise.repository;

import java.util.Iterator;

/**
 * The server's resource configuration, kept in memory for the life of the server.
 * A load hands out a copy of the stored collection and a store replaces it, so a
 * caller's changes count only once it stores them. All factories share the one
 * configuration of the server.
 *
 */
public class J2EEResourceFactoryImpl implements J2EEResourceFactory {

    private static J2EEResourceCollection stored = new J2EEResourceCollectionImpl();

    public J2EEResource createResource(int type, String name) throws J2EEResourceException {
        switch (type) {
        case J2EEResource.JMS_DESTINATION:
            return new JmsDestinationResource(name);
        case J2EEResource.JMS_CNX_FACTORY:
            return new JmsCnxFactoryResource(name);
        case J2EEResource.JDBC_RESOURCE:
            return new JdbcResource(name);
        case J2EEResource.JDBC_XA_RESOURCE:
            return new JdbcXAResource(name);
        case J2EEResource.JDBC_DRIVER:
            return new JdbcDriver(name);
        case J2EEResource.CONNECTOR_RESOURCE:
            return new ConnectorResource(name);
        case J2EEResource.RESOURCE_ADAPTER:
            return new ResourceAdapter(name);
        default:
            throw new J2EEResourceException("unknown resource type " + type + " : " + name);
        }
    }

    public J2EEResourceCollection loadDefaultResourceCollection()
        throws J2EEResourceException {
        synchronized (J2EEResourceFactoryImpl.class) {
            return copy(stored);
        }
    }

    public void storeDefaultResourceCollection(J2EEResourceCollection resources)
        throws J2EEResourceException {
        J2EEResourceCollection c = copy(resources);
        synchronized (J2EEResourceFactoryImpl.class) {
            stored = c;
        }
    }

    private static J2EEResourceCollection copy(J2EEResourceCollection resources) {
        J2EEResourceCollection result = new J2EEResourceCollectionImpl();
        for (Iterator i = resources.getAllResources().iterator(); i.hasNext();) {
            result.addResource((J2EEResource) i.next());
        }
        return result;
    }
}
