/*
 * Each test builds a JdbcUrlAllocator from an embedded in-memory Derby URL, a spec and client
 * security info. The first test checks that the handle points back to its allocator and spec and
 * that its connection works until destroyResource closes it. The second test creates one handle
 * and asks three other allocators, for the same or a different user and password, whether they
 * match it. @Before redirects Derby's log and loads the driver, and @After drops the database so
 * each test starts with an empty one.
 */
package com.sun.enterprise.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcUrlAllocator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The pool's allocator for JDBC urls opens a real connection (embedded Derby),
 * hands it out in a ResourceHandle and closes it when the pool destroys it; a
 * pooled handle is reused only for a caller with equal security info.
 */
public class JdbcResourceHandleTest {

    /**
     * create=true makes the in-memory database on the first connection.
     */
    private static final String URL = "jdbc:derby:memory:pooltest;create=true";

    /**
     * JUnit makes a new instance for each test, so each test gets its own spec.
     */
    private final ResourceSpec spec = new ResourceSpec("jdbc/pooltest", ResourceSpec.JDBC_URL);

    @Before
    public void loadDriver() throws Exception {
        // Set before the driver class loads, so Derby writes its log file there and not in the
        // working directory.
        System.setProperty("derby.stream.error.file", "target/derby.log");
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
    }

    @After
    public void dropDatabase() {
        try {
            // Derby signals a successful drop by throwing SQLException, which is why the exception
            // is expected.
            DriverManager.getConnection("jdbc:derby:memory:pooltest;drop=true");
        } catch (SQLException expected) {
            // Derby reports a dropped database with an exception
        }
    }

    @Test
    public void allocatorHandsOutARealConnectionAndClosesItOnDestroy() throws Exception {
        ClientSecurityInfo info = new ClientSecurityInfo(new ResourcePrincipal("app", "secret"));
        JdbcUrlAllocator alloc = new JdbcUrlAllocator(null, URL, spec, info);

        ResourceHandle h = alloc.createResource();
        assertSame(alloc, h.getResourceAllocator());
        assertSame(spec, h.getResourceSpec());
        // A handle from this URL allocator is not transactional.
        assertFalse(h.isTransactional());

        Connection con = (Connection) h.getResource();
        // The allocator hands out the connection with auto-commit off.
        assertFalse(con.getAutoCommit());
        ResultSet rs = con.createStatement().executeQuery("VALUES 1");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        rs.close();

        alloc.destroyResource(h);
        assertTrue(con.isClosed());
    }

    @Test
    public void pooledHandleMatchesOnlyEqualSecurityInfo() throws Exception {
        ClientSecurityInfo owner = new ClientSecurityInfo(new ResourcePrincipal("app", "secret"));
        JdbcUrlAllocator ownerAlloc = new JdbcUrlAllocator(null, URL, spec, owner);
        ResourceHandle h = ownerAlloc.createResource();
        // The finally block closes the owner's connection even when an assertion fails, before
        // @After drops the database.
        try {
            JdbcUrlAllocator same = new JdbcUrlAllocator(null, URL, spec,
                    new ClientSecurityInfo(new ResourcePrincipal("app", "secret")));
            JdbcUrlAllocator otherPassword = new JdbcUrlAllocator(null, URL, spec,
                    new ClientSecurityInfo(new ResourcePrincipal("app", "other")));
            JdbcUrlAllocator otherUser = new JdbcUrlAllocator(null, URL, spec,
                    new ClientSecurityInfo(new ResourcePrincipal("admin", "secret")));
            // A match needs both user and password equal; a different password or a different user
            // alone is enough to refuse.
            assertTrue(same.matchConnection(h));
            assertFalse(otherPassword.matchConnection(h));
            assertFalse(otherUser.matchConnection(h));
        } finally {
            ownerAlloc.destroyResource(h);
        }
    }
}
