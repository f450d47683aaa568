package com.sun.enterprise.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolManagerImpl;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.GenericConverter;
import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.JdbcXAResource;
import com.sun.enterprise.repository.RawResourceInfo;
import com.sun.enterprise.util.InvocationManagerImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.XADataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server's JDBC connection pool over a real database (embedded Derby, in memory): the
 * data source of a DB resource module, started as the XA resource module container starts it
 * (the installer's XA resource, the XA data source made from it, the pool of the pool
 * manager, the JdbcDataSource facade), hands out a pooled connection that runs SQL, takes it
 * back on close and hands the same physical connection out again; it keeps no more free
 * connections than its minimum.
 */
public class JdbcXAPoolTest {

    private static final String DB = "memory:xapooltest";
    private static final String NAME = "DerbyDS_xaWrapper";

    private final Switch sw = Switch.getSwitch();
    /**
     * Taken when the instance is made, that is before each test, and put back afterwards so later
     * tests see the Switch as it was.
     */
    private final Object[] before = { sw.getInvocationManager(), sw.getTransactionManager(),
                                      sw.getPoolManager(), sw.getResourceInstaller() };
    private PoolManagerImpl poolManager;
    private ResourceSpec spec;

    @Before
    public void startServerManagers() {
        System.setProperty("derby.stream.error.file", "target/derby.log");
        // The managers the server sets in the Switch when it starts.
        sw.setInvocationManager(new InvocationManagerImpl());
        sw.setTransactionManager(new J2EETransactionManagerOpt());
        poolManager = new PoolManagerImpl();
        sw.setPoolManager(poolManager);
        sw.setResourceInstaller(new ResourceInstallerImpl());
    }

    @After
    public void stopPoolAndDropDatabase() {
        // spec is null when startDataSource did not get as far as the pool, and then there is
        // nothing to stop or remove.
        if (spec != null) {
            poolManager.stopPool(spec);
            // Removal goes through sw.getResourceInstaller(), so it must run before the Switch
            // gets its previous installer back.
            sw.getResourceInstaller().removeResource(J2EEResource.JDBC_XA_RESOURCE, NAME);
        }
        sw.setInvocationManager((InvocationManager) before[0]);
        sw.setTransactionManager((J2EETransactionManager) before[1]);
        sw.setPoolManager((PoolManager) before[2]);
        sw.setResourceInstaller((ResourceInstaller) before[3]);
        try {
            // Dropped last, after the pool that held its connections has been stopped.
            DriverManager.getConnection("jdbc:derby:" + DB + ";drop=true");
        } catch (SQLException expected) {
            // Derby reports a dropped database with an exception
        }
    }

    @Test
    public void poolHandsOutARealConnectionAndTakesItBack() throws Exception {
        JdbcDataSource ds = startDataSource();

        Connection con = ds.getConnection();
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE ITEM (ID INT PRIMARY KEY)");
        st.executeUpdate("INSERT INTO ITEM VALUES (7)");
        ResultSet rs = st.executeQuery("SELECT ID FROM ITEM");
        assertTrue(rs.next());
        assertEquals(7, rs.getInt(1));
        rs.close();
        st.close();
        // While the connection is open it counts as active, and none are free.
        assertEquals(1, poolManager.getMBeanActiveConnectionCount(spec));
        assertEquals(0, poolManager.getMBeanFreeConnectionCount(spec));

        con.close();
        assertEquals(0, poolManager.getMBeanActiveConnectionCount(spec));
        // Closing returns it to the pool: 0 active, 1 free.
        assertEquals(1, poolManager.getMBeanFreeConnectionCount(spec));

        // The next caller gets the pooled physical connection, not a new one.
        Connection again = ds.getConnection();
        assertFalse(again.isClosed());
        // Still one connection in the pool: the free one was reused rather than a second one
        // opened.
        assertEquals(1, poolManager.getMBeanCurrentPoolSize(spec));
        ResultSet count = again.createStatement().executeQuery("SELECT COUNT(*) FROM ITEM");
        assertTrue(count.next());
        // The count of 1 is the row inserted through the first connection.
        assertEquals(1, count.getInt(1));
        count.close();
        again.close();
        assertEquals(1, poolManager.getMBeanFreeConnectionCount(spec));
    }

    @Test
    public void poolKeepsOnlyItsMinimumOfFreeConnections() throws Exception {
        JdbcDataSource ds = startDataSource();
        Connection first = ds.getConnection();
        Connection second = ds.getConnection();
        // Both are open at once, which uses the maximum of 2.
        assertEquals(2, poolManager.getMBeanCurrentPoolSize(spec));

        first.close();
        second.close();
        // The minimum is 1: the first one back stays free, the second is closed.
        assertEquals(1, poolManager.getMBeanCurrentPoolSize(spec));
        assertEquals(1, poolManager.getMBeanFreeConnectionCount(spec));
    }

    /**
     * What XAResourceModuleContainer.startXAModule does for a module's "_xa" resource and its
     * "_xaWrapper" pool: the installer's JDBC XA resource, the XA data source it makes, the pool,
     * and the JdbcDataSource facade bound under the resource name (with the XA data source the
     * object factory gives it on look-up).
     */
    private JdbcDataSource startDataSource() throws Exception {
        RawResourceInfo info = new RawResourceInfo(GenericConverter.JDBC_XA_DATASOURCE, 0);
        info.getAttributes().put(GenericConverter.NAME, NAME);
        info.getAttributes().put(GenericConverter.CLASSNAME, "org.apache.derby.jdbc.EmbeddedXADataSource");
        info.getAttributes().put(GenericConverter.DBUSER, "app");
        info.getAttributes().put(GenericConverter.DBPASSWORD, "app");
        info.getProperties().put("databaseName", DB);
        info.getProperties().put("createDatabase", "create");
        // A JDBC_XA_DATASOURCE entry converts to a JdbcXAResource; the cast depends on that.
        JdbcXAResource resource = (JdbcXAResource) new GenericConverter().rawInfoToResource(info);
        ResourceInstaller installer = sw.getResourceInstaller();
        // Installed before the XA data source is made and the pool is started, in the container's
        // order.
        installer.addResource(resource);
        XADataSource xads = (XADataSource) resource.createDataSource();

        spec = new ResourceSpec(NAME, ResourceSpec.JDBC);
        PoolConfigurationImpl config = new PoolConfigurationImpl();
        // Minimum 1 and maximum 2: both tests' counts rest on these numbers.
        config.setMinPoolSize(1);
        config.setMaxPoolSize(2);
        poolManager.startPool(spec, config, null, false);

        JdbcDataSource ds = new JdbcDataSource();
        ds.setJndiName(NAME);
        // The XA data source name is the one the installer derives from NAME, not NAME itself.
        ds.setDataSourceName(installer.getXAJndiName(NAME));
        ds.setJdbcMajorVersion(2);
        // The principal carries the resource's own user and password, "app" and "app".
        ds.setResourcePrincipal(new ResourcePrincipal(resource.getDbuser(), resource.getDbpassword()));
        ds.setXADataSource(xads);
        return ds;
    }
}
