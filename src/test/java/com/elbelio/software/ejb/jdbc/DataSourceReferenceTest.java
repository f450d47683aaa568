package com.elbelio.software.ejb.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

/**
 * The server binds its JDBC data sources in JNDI as references; a reference read back through
 * DSObjectFactory gives a data source with the same settings, which connects through the driver
 * it names.
 */
public class DataSourceReferenceTest {

    @Test
    public void aDataSourceReadBackFromItsReferenceConnectsThroughItsDriver() throws Exception {
        DataSource bound = new DataSource();
        bound.setDataSourceName("jdbc/parts");
        bound.setDriverName("org.apache.derby.jdbc.EmbeddedDriver");
        bound.setUrl("jdbc:derby:memory:dsreference;create=true");
        bound.setUser("app");
        bound.setPassword("app");

        // Only the reference is passed; the name, context and environment arguments are left null,
        // so the settings can come from the reference alone.
        javax.sql.DataSource found = (javax.sql.DataSource)
                new DSObjectFactory().getObjectInstance(bound.getReference(), null, null, null);

        // The factory must rebuild the server's own DataSource class, not some other
        // javax.sql.DataSource.
        assertEquals(DataSource.class, found.getClass());
        java.sql.Connection connection = found.getConnection();
        try {
            // VALUES 1 is Derby's query without a table. Reaching it shows that the driver named
            // in the reference was loaded and that the URL opened the in-memory database.
            ResultSet rs = connection.createStatement().executeQuery("VALUES 1");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        } finally {
            connection.close();
        }
    }
}
