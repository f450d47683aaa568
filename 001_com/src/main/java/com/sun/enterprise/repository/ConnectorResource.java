package com.sun.enterprise.repository;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorReferenceable;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;

import com.sun.enterprise.Switch;
import com.sun.enterprise.util.Utility;

import java.util.Iterator;

import javax.naming.Reference;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * A connection factory (pool) of a resource adapter: the application and connector it
 * belongs to, the database user and password, the factory class and the pool manager.
 * Its properties are the connector's configuration properties.
 *
 */
public class ConnectorResource extends J2EEResourceBase {

    private static final String OBJECT_FACTORY =
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorObjectFactory";
    /**
     * The same start mode goes into both the reference and the descriptor lookup, so the two
     * match.
     */
    private static final int START_MODE_NORMAL = 0;

    private String applicationName;
    private String connectorName;
    private String dbuser;
    private String dbpassword;
    private String connectionFactoryClass;
    /**
     * Transient, so after deserialization this is null until it is set again.
     */
    private transient PoolManagerMBean poolManagerMBean;

    public ConnectorResource(String name) {
        super(name);
    }

    public int getType() {
        return CONNECTOR_RESOURCE;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getDbuser() {
        return dbuser;
    }

    public void setDbuser(String dbuser) {
        this.dbuser = dbuser;
    }

    public String getDbpassword() {
        return dbpassword;
    }

    public void setDbpassword(String dbpassword) {
        this.dbpassword = dbpassword;
    }

    public String getConnectionFactoryClass() {
        return connectionFactoryClass;
    }

    public void setConnectionFactoryClass(String connectionFactoryClass) {
        this.connectionFactoryClass = connectionFactoryClass;
    }

    public PoolManagerMBean getPoolManagerMBean() {
        return poolManagerMBean;
    }

    public void setPoolManagerMBean(PoolManagerMBean poolManagerMBean) {
        this.poolManagerMBean = poolManagerMBean;
    }

    /**
     * The reference bound under the resource's name: ConnectorObjectFactory makes the
     * connection factory from it.
     */
    public Reference createConnectionFactoryReference() {
        return new ConnectorReferenceable(connectionFactoryClass,
            OBJECT_FACTORY, null, getName(), applicationName, START_MODE_NORMAL).getReference();
    }

    /**
     * Makes the ManagedConnectionFactory of the connector this pool belongs to: the adapter's
     * ManagedConnectionFactory class, loaded through the given loader, with this resource's
     * configuration properties set on it. A null descriptor is the one the server's resource
     * installer holds for the application and connector of this resource.
     */
    public ManagedConnectionFactory createManagedConnectionFactory(ClassLoader loader,
                                                                   ConnectorDescriptor descriptor)
        throws Exception {
        // A missing descriptor is looked up by application and connector name. If none is found,
        // the call fails instead of building a factory without a class.
        if (descriptor == null) {
            descriptor = Switch.getSwitch().getResourceInstaller()
                .getDescriptorByConnectorName(applicationName, connectorName, START_MODE_NORMAL);
            if (descriptor == null) {
                throw new J2EEResourceException("no connector " + connectorName + " for " + getName());
            }
        }
        ManagedConnectionFactory mcf = (ManagedConnectionFactory)
            Class.forName(descriptor.getManagedConnectionFactoryImpl(), true, loader).newInstance();
        for (Iterator i = getProperties().iterator(); i.hasNext();) {
            ResourceProperty p = (ResourceProperty) i.next();
            // A property with a null value is skipped, so the factory keeps its own default for
            // it. Any other value is passed as a string, e.g. Integer 5 as "5".
            if (p.getValue() != null) {
                // Properties are applied in the order getProperties() returns them, each through
                // the setter for its name.
                Utility.invokeSetMethod(mcf, p.getName(), p.getValue().toString());
            }
        }
        return mcf;
    }

    /**
     * The database user and password are not part of this text.
     */
    public String toString() {
        return "< Connector Resource : " + getName() + " , " + applicationName + " , "
            + connectorName + " , " + connectionFactoryClass + " , " + getProperties() + " >";
    }
}
