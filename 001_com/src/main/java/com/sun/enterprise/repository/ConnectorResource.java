package com.sun.enterprise.repository;

import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorReferenceable;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;

import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorModuleContainer;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.sun.enterprise.Switch;

import java.lang.reflect.Method;
import java.util.Iterator;
import javax.naming.NameNotFoundException;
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

    /**
     * A new managed connection factory of the resource's connector (used for XA recovery): the
     * class of the running connector module's factory for the connection definition (its default
     * when null), loaded through the loader and given this resource's properties through their
     * setters.
     */
    public ManagedConnectionFactory createManagedConnectionFactory(ClassLoader loader, String connectionDefinitionID)
        throws Exception {
        ConnectorModuleContainer module = ((ResourceInstallerImpl) Switch.getSwitch().getResourceInstaller())
            .getConnectorModuleContainer(connectorName, applicationName);
        ManagedConnectionFactory running = module == null ? null
            : connectionDefinitionID == null ? module.getManagedConnectionFactory()
            : module.getManagedConnectionFactory(connectionDefinitionID);
        if (running == null) {
            throw new NameNotFoundException(connectorName);
        }
        Class cls = Class.forName(running.getClass().getName(), true, loader);
        ManagedConnectionFactory mcf = (ManagedConnectionFactory) cls.newInstance();
        for (Iterator i = getProperties().iterator(); i.hasNext();) {
            ResourceProperty property = (ResourceProperty) i.next();
            String name = property.getName();
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method[] methods = cls.getMethods();
            for (int m = 0; m < methods.length; m++) {
                Class[] types = methods[m].getParameterTypes();
                if (methods[m].getName().equals(setter) && types.length == 1 && property.getValue() != null) {
                    methods[m].invoke(mcf, new Object[] {convert(String.valueOf(property.getValue()), types[0])});
                    break;
                }
            }
        }
        return mcf;
    }

    private static Object convert(String value, Class type) {
        if (type == Integer.TYPE || type == Integer.class) return Integer.valueOf(value);
        if (type == Boolean.TYPE || type == Boolean.class) return Boolean.valueOf(value);
        if (type == Long.TYPE || type == Long.class) return Long.valueOf(value);
        return value;
    }

    public String toString() {
        return "< Connector Resource : " + getName() + " , " + applicationName + " , "
            + connectorName + " , " + connectionFactoryClass + " , " + getProperties() + " >";
    }
}
