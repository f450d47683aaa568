/*
 * Declares a contract for installing and removing resource adapters, connection factories and JDBC
 * data sources, registering JDBC drivers and connector descriptors, and looking up resources by an
 * integer type code and a name. Resources added through addResource are queried by the same type
 * code, and several install and remove operations report failure with PoolingException.
 */
package com.sun.enterprise.resource;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.sun.enterprise.repository.J2EEResource;

import java.io.File;
import java.util.Properties;
import java.util.Set;

/**
 * <p/>
 * Responsible for managing, connectors, JDBC, Conn Factories
 * <p/>
 *
 */

public interface ResourceInstaller {

    /**
     * The path is relative and uses the platform separator, so it is connector/adapters on
     * Unix-like systems and connector\adapters on Windows.
     */
    public static final String CONNECTOR_ADAPTER_DIR =
        "connector" + File.separator + "adapters";


    /**
     * This file sits in the same connector directory as the adapters path and follows the same
     * separator rule.
     */
    public static final String CONNECTOR_PROPS =
            "connector" + File.separator + "connector.properties";

    public void recoverXAResources();

    /**
     * register JDBC drivers
     *
     * @param jdbcResources all JDBC resources (list of J2EEResources)
     */
    public void registerJDBCDrivers(Set jdbcResources);

    /**
     * add them to internal structures
     */
    public void addResource(J2EEResource resource);

    /**
     * remove them from internal structures
     */
    public void removeResource(int resourceIdType, String resourceName);


    public Set getResourcesByType(int resourceIdType);

    /**
     * Uses the same type code and name pair that removeResource takes.
     */
    public J2EEResource getResourceByName(int resourceIdType,
            String resourceName);

    public void installJdbcDataSources();

    public String getXAJndiName(String logicalJndiName);

    public String getPMJndiName(String logicalJndiName);

    public void installResourceAdapters();

    public void installResourceAdapter(byte[] moduleId, String raName)
            throws PoolingException;

    public void uninstallResourceAdapter(String rarName)
            throws PoolingException;

    public ConnectorInfo listResourceAdapters() throws PoolingException;

    public Set listConnectorResources();

    public void installConnectionFactories() throws PoolingException;

    public void addConnectionFactory(String factoryJNDIName, String rarName,
                                     String factoryClass, String type, String factoryName, Properties env)
            throws PoolingException;

    public void removeConnectionFactory(String factoryClass)
            throws PoolingException;

    /**
     * A descriptor is keyed by the rar name, a second name and a resource type, and
     * unregisterConnectorDescriptor and getDescriptorByConnectorName take the same three values.
     */
    public void registerConnectorDescriptor(ConnectorDescriptor descriptor,
                                            String rarName, String dName, int resourceType);

    public void unregisterConnectorDescriptor(String rarName, String dName,
                                              int resourceType);

    public void forceResourcePoolCleanup(String rarName, String user);

    public ConnectorDescriptor getDescriptorByConnectorName(String rarName,
                                                            String dNAme, int type);

}
