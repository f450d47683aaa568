package com.elbelio.software.ejb.resource;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The server's own connection pools: each data source and user pair has a cache in one registry,
 * named "<data source>_<user>"; the data sources of a resource are named "<resource>_<kind>".
 */
public class ConnectionPoolTest {

    @Test
    public void removeByNameRemovesTheResourcesPoolsBesideAPlainDataSource() {
        ConnectionPool plain = new ConnectionPool("PlainDS");
        ConnectionPool bank = new ConnectionPool("BankDS_xa");
        try {
            ConnectionPool.removeByName("BankDS");
            assertNull(bank.lookup());
            assertNotNull(plain.lookup());
        } finally {
            ConnectionPool.remove(plain.lookup());
            ConnectionPool.remove(bank.lookup());
        }
    }
}
