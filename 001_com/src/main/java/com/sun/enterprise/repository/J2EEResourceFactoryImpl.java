/*
 * Maps each resource type constant to its class and keeps the whole collection as one
 * Java-serialized object in a file. Load and store lock on the class object, so within one class
 * loader they never overlap, and a load returns newly read objects, independent of earlier loads.
 * Store first copies the caller's collection into a J2EEResourceCollectionImpl, so whatever
 * implementation is passed in, the file holds that class.
 */
package com.sun.enterprise.repository;

import com.sun.enterprise.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

/**
 * The server's resource configuration, kept in the installation's config/j2ee-resources.ser
 * (under com.sun.enterprise.home), so that it lasts from one run to the next. A load reads
 * the stored collection (empty when none is stored) and a store replaces it, so a caller's
 * changes count only once it stores them. All factories share the one configuration.
 *
 */
public class J2EEResourceFactoryImpl implements J2EEResourceFactory {

    private static final String RESOURCES_FILE = "config/j2ee-resources.ser";

    public J2EEResource createResource(int type, String name) throws J2EEResourceException {
        // Types 1 to 7 each map to a class; any other value, such as 0 or 8, throws with the type
        // and name in the message.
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
        File file = new File(FileUtil.getAbsolutePath(RESOURCES_FILE));
        synchronized (J2EEResourceFactoryImpl.class) {
            // No file yet means nothing has been stored, so an empty collection is returned rather
            // than an error.
            if (!file.exists()) {
                return new J2EEResourceCollectionImpl();
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // A stored object of another type throws ClassCastException, which is not wrapped.
                return (J2EEResourceCollection) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new J2EEResourceException("cannot read " + file + " : " + e);
            }
        }
    }

    public void storeDefaultResourceCollection(J2EEResourceCollection resources)
        throws J2EEResourceException {
        File file = new File(FileUtil.getAbsolutePath(RESOURCES_FILE));
        // Copied before taking the lock; the copy holds the same resource objects as the caller's
        // collection.
        J2EEResourceCollection c = copy(resources);
        synchronized (J2EEResourceFactoryImpl.class) {
            // Creates the config directory on first store; if that fails, the open below throws
            // and is reported as a J2EEResourceException.
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(c);
            } catch (IOException e) {
                throw new J2EEResourceException("cannot write " + file + " : " + e);
            }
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
