/*
 * Installs fresh invocation, pool, resource-installer and transaction managers in the global
 * Switch before each test and puts the saved ones back afterwards, creating and dropping the
 * in-memory Derby database around each test. The module is deployed from a connector descriptor
 * parsed from the inline XML and a resource descriptor built in code. On start the container binds
 * its resource in a proxy namespace that records bindings in a map, or throws while bindingFails
 * is set. The tests follow the pool through ResourcePoolManager, counting its active connections
 * and checking that no pool remains once the module stops or fails to start.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.connector.jdbc.JdbcWrapperDerbyTest;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.J2EEModuleDeploymentContext;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.resource.ResourceInstaller;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.InvocationManagerImpl;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Referenceable;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A connector module started from its descriptors (the project's JDBC connector over an
 * in-memory Derby database) starts the connection pool its resource's object factory looks up:
 * the connection factory the factory makes from the bound reference hands out a connection of
 * that pool, which takes it back on close; stopping the module stops the pool.
 */
public class ConnectorModuleContainerTest {

    /**
     * Used both in the Derby URLs that create and drop the database and as the DatabaseName
     * property the managed connection factory gets.
     */
    private static final String DB = "memory:connectorModuleTest";
    private static final String MODULE = "DerbyConnector";
    private static final String RESOURCE = "eis/DerbyCF";
    private static final String RA_XML =
        "<connector><display-name>" + MODULE + "</display-name><spec-version>1.0</spec-version>"
        + "<resourceadapter><managedconnectionfactory-class>"
        + JdbcWrapperDerbyTest.DerbyCPManagedConnectionFactory.class.getName()
        + "</managedconnectionfactory-class>"
        + "<connectionfactory-interface>javax.sql.DataSource</connectionfactory-interface>"
        + property("DatabaseName", DB) + property("User", "app") + property("Password", "app")
        + "<transaction-support>NoTransaction</transaction-support>"
        + "<reauthentication-support>false</reauthentication-support></resourceadapter></connector>";

    /**
     * Builds one String-typed config-property element; RA_XML uses it for the database name, user
     * and password.
     */
    private static String property(String name, String value) {
        return "<config-property><config-property-name>" + name + "</config-property-name>"
            + "<config-property-type>java.lang.String</config-property-type>"
            + "<config-property-value>" + value + "</config-property-value></config-property>";
    }

    private final Switch sw = Switch.getSwitch();
    /**
     * JUnit makes a new instance for each test, so this array holds the Switch's managers as they
     * were before this test's setup replaced them.
     */
    private final Object[] before = { sw.getInvocationManager(), sw.getTransactionManager(),
                                      sw.getResourceInstaller(), sw.getPoolManager() };
    /** What the module binds in its container's namespace, by resource name. */
    private final Map<String, Object> bound = new HashMap<String, Object>();
    /** Set to make the binding of a resource fail, as a name already in use does. */
    private boolean bindingFails;

    @Before
    public void startServerManagers() throws Exception {
        // Connecting with create=true and closing at once creates the database the pool's
        // connections will open later.
        DriverManager.getConnection("jdbc:derby:" + DB + ";create=true").close();
        sw.setInvocationManager(new InvocationManagerImpl());
        sw.setPoolManager(new PoolManagerImpl());
        sw.setResourceInstaller(new ResourceInstallerImpl());
        // Made after the managers it takes from the Switch; without XA transactions it uses no ORB.
        sw.setTransactionManager(new J2EETransactionManagerOpt(null));
    }

    @After
    public void restoreSwitchAndDropDatabase() {
        sw.setInvocationManager((InvocationManager) before[0]);
        sw.setTransactionManager((J2EETransactionManager) before[1]);
        sw.setResourceInstaller((ResourceInstaller) before[2]);
        sw.setPoolManager((PoolManager) before[3]);
        try {
            // Each test gets a new database, since this one is dropped after it.
            DriverManager.getConnection("jdbc:derby:" + DB + ";drop=true");
        } catch (SQLException expected) {
            // Derby reports a dropped database with an exception
        }
    }

    /** Deploys the module with its descriptors, as the server's deployer does. */
    private static J2EEModuleDeploymentContext deploy(ConnectorModuleContainer container) throws Exception {
        J2EEModuleDeploymentContext context = new J2EEModuleDeploymentContext(0, 0, 0, 1, 0, 0);
        // The two descriptors travel as environment entries of the context, and the same context
        // is then used to start and stop the module.
        context.addToEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_DESCRIPTOR, connectorDescriptor());
        context.addToEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_EXDESCRIPTOR, resourceDescriptor());
        container.deployModule(context);
        return context;
    }

    @Test
    public void aStartedModuleHandsOutConnectionsOfItsPool() throws Exception {
        ConnectorModuleContainer container =
            new ConnectorModuleContainer(getClass().getClassLoader(), MODULE, namespace());
        J2EEModuleDeploymentContext context = deploy(container);
        // Starting binds the resource into the namespace, which is where the test then finds its
        // reference.
        container.startModule(context);

        // Names the module's pool: the connector module name with the NORMAL kind.
        ResourceSpec spec = new ResourceSpec(MODULE, ResourceSpec.CONNECTOR, null, ResourceSpec.NORMAL, null);
        ResourcePoolManager pools = ResourcePoolManager.getResourcePoolManager();
        try {
            // What a look-up of the resource does with the bound reference.
            DataSource ds = (DataSource) new ConnectorObjectFactory().getObjectInstance(
                ((Referenceable) bound.get(RESOURCE)).getReference(), RESOURCE, null, new Hashtable());
            Connection con = ds.getConnection();
            ResultSet rs = con.createStatement().executeQuery("VALUES 42");
            rs.next();
            assertEquals(42, rs.getInt(1));
            // One active connection while the connection is open and none after close shows the
            // pool took it back.
            assertEquals(1, pools.getMBeanActiveConnectionCount(spec));
            con.close();
            assertEquals(0, pools.getMBeanActiveConnectionCount(spec));
        } finally {
            // Stopped in finally, so the pool is stopped even when an assertion above fails; the
            // module's pool must then be gone.
            container.stopModule(context);
        }
        assertNull(pools.getResourcePool(spec));
    }

    @Test
    public void aStartThatFailsStopsItsPoolAndTheModuleStartsAgain() throws Exception {
        ConnectorModuleContainer container =
            new ConnectorModuleContainer(getClass().getClassLoader(), MODULE, namespace());
        J2EEModuleDeploymentContext context = deploy(container);
        ResourceSpec spec = new ResourceSpec(MODULE, ResourceSpec.CONNECTOR, null, ResourceSpec.NORMAL, null);
        ResourcePoolManager pools = ResourcePoolManager.getResourcePoolManager();
        // With binding failing, setResource throws and the start must end in
        // LocalDeploymentException.
        bindingFails = true;
        try {
            container.startModule(context);
            fail("started without its resource bound");
        } catch (LocalDeploymentException expected) {
            // the binding failed
        }
        // No pool may be left behind by the failed start; the second start then succeeds with the
        // flag cleared.
        assertNull(pools.getResourcePool(spec));
        bindingFails = false;
        container.startModule(context);
        container.stopModule(context);
        assertNull(pools.getResourcePool(spec));
    }

    private static ConnectorDescriptor connectorDescriptor() throws Exception {
        // Parses RA_XML into a DOM and builds the descriptor from its root element as a Connector
        // 1.0 descriptor.
        return ConnectorDescriptor.newInstanceFromNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(RA_XML.getBytes(StandardCharsets.UTF_8))).getDocumentElement(),
            "Connector 1.0");
    }

    private static ResourceDescriptor resourceDescriptor() {
        // Its display name matches the connector's display-name, and it declares one resource
        // named eis/DerbyCF of type javax.sql.DataSource, implemented by the same managed
        // connection factory class.
        ResourceDescriptor rd = new ResourceDescriptor();
        rd.setDisplayName(MODULE);
        String mcf = JdbcWrapperDerbyTest.DerbyCPManagedConnectionFactory.class.getName();
        rd.addResource(Resource.createNode(rd, RESOURCE, "javax.sql.DataSource",
                                           JavaImpl.createNode(rd, ClassNode.createNode(rd, mcf))));
        return rd;
    }

    /** The container's namespace: keeps what is bound as resources. */
    private ContainerNamespace namespace() {
        // setResource records the name and object, or throws while bindingFails is set;
        // removeResource forgets the name; other calls have no effect. Every call returns true
        // where the method returns boolean, otherwise null.
        return (ContainerNamespace) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {ContainerNamespace.class}, (proxy, method, args) -> {
                if (method.getName().equals("setResource")) {
                    if (bindingFails) {
                        throw new IllegalStateException("name in use: " + args[0]);
                    }
                    bound.put((String) args[0], args[1]);
                } else if (method.getName().equals("removeResource")) {
                    bound.remove(args[0]);
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
    }
}
