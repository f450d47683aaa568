/*
 * Tests the connector's JDBC wrappers against an embedded in-memory Derby database. Class-level
 * setup creates the database and builds one shared static DataSource through a factory subclass
 * that loads Derby's pool data source, and class-level teardown drops the database. One test runs
 * a table creation, a parameterised insert and a query, and checks that the connection and result
 * set are the connector's wrapper types. The other checks that closed wrappers throw SQLException
 * on further calls.
 */
package com.elbelio.software.ejb.connector.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JDBC connector hands out its wrappers (connection, statements, result sets) over a driver's
 * connection pool data source; here the driver is an embedded Apache Derby database in memory.
 */
public class JdbcWrapperDerbyTest {

    /**
     * The memory: prefix keeps the database in Derby's in-memory store; the create URL, the drop
     * URL and the factory's database name all use this one name, so they all reach the same
     * database.
     */
    private static final String DB = "memory:jdbcWrapperTest";

    /** The connection pool factory of the connector, loading Derby's pool data source. */
    public static class DerbyCPManagedConnectionFactory extends SQLServer2005CPManagedConnectionFactoryImpl {
        /**
         * Only the driver class is overridden, so the rest of the SQL Server 2005 factory's setup
         * is reused with Derby's pool data source class.
         */
        protected String getDriverClassName() {
            return "org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource";
        }
    }

    /**
     * Stays null if setup failed before the factory was built, and dropDatabase then skips the
     * drop.
     */
    private static DataSource dataSource;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Creates the database through the plain driver with create=true and closes that
        // connection at once, so the pool data source later connects to an existing database.
        DriverManager.getConnection("jdbc:derby:" + DB + ";create=true").close();
        DerbyCPManagedConnectionFactory mcf = new DerbyCPManagedConnectionFactory();
        mcf.setDatabaseName(DB);
        mcf.setUser("app");
        mcf.setPassword("app");
        // createConnectionFactory is cast to DataSource, so the connector's factory must hand back
        // an object of that type.
        dataSource = (DataSource) mcf.createConnectionFactory();
    }

    @AfterClass
    public static void dropDatabase() {
        if (dataSource == null) {
            return;
        }
        try {
            // drop=true discards the in-memory database, and no connection comes back.
            DriverManager.getConnection("jdbc:derby:" + DB + ";drop=true");
        } catch (SQLException expected) {
            // Derby reports a dropped database with an exception
        }
    }

    @Test
    public void runsStatementsThroughTheWrappers() throws Exception {
        Connection c = dataSource.getConnection();
        try {
            // Checks that the data source hands out the connector's wrapper rather than Derby's
            // own connection.
            assertTrue(c instanceof ConnectionImpl);
            Statement s = c.createStatement();
            s.executeUpdate("CREATE TABLE ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20))");
            s.close();

            PreparedStatement ps = c.prepareStatement("INSERT INTO ITEM VALUES (?, ?)");
            ps.setInt(1, 1);
            ps.setString(2, "apple");
            assertEquals(1, ps.executeUpdate());
            ps.close();

            PreparedStatement q = c.prepareStatement("SELECT NAME FROM ITEM WHERE ID = ?");
            q.setInt(1, 1);
            ResultSet rs = q.executeQuery();
            assertTrue(rs instanceof ResultSetImpl);
            assertTrue(rs.next());
            assertEquals("apple", rs.getString(1));
            // A false second next() confirms that the key matched exactly one row.
            assertFalse(rs.next());
            rs.close();
            q.close();
        } finally {
            c.close();
        }
    }

    @Test
    public void aClosedWrapperRefusesFurtherCalls() throws Exception {
        Connection c = dataSource.getConnection();
        Statement s = c.createStatement();
        // VALUES 1 is a Derby query with no table that yields one row, so this test does not
        // depend on the ITEM table from the other test.
        ResultSet rs = s.executeQuery("VALUES 1");
        rs.close();
        try {
            rs.next();
            fail("the result set is closed");
        } catch (SQLException expected) {
            // isClosed must still answer after close, so the wrapper keeps its closed state
            // instead of refusing every call.
            assertTrue(rs.isClosed());
        }
        s.close();
        c.close();
        try {
            c.createStatement();
            fail("the connection is closed");
        } catch (SQLException expected) {
            assertTrue(c.isClosed());
        }
    }
}
