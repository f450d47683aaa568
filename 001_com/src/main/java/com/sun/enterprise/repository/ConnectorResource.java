package com.sun.enterprise.repository;

import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorReferenceable;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;

import javax.naming.Reference;

/**
 * A connection factory (pool) of a resource adapter: the application and connector it
 * belongs to, the database user and password, the factory class and the pool manager.
 * Its properties are the connector's configuration properties.
 *
 */
public class ConnectorResource extends J2EEResourceBase {

    private static final String OBJECT_FACTORY =
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorObjectFactory";
    private static final int START_MODE_NORMAL = 0;

    private String applicationName;
    private String connectorName;
    private String dbuser;
    private String dbpassword;
    private String connectionFactoryClass;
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

    public String toString() {
        return "< Connector Resource : " + getName() + " , " + applicationName + " , "
            + connectorName + " , " + connectionFactoryClass + " , " + getProperties() + " >";
    }
}
