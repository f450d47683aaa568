/*
 * Reuses DB2ManagedConnectionFactoryImpl unchanged except for getDriverClassName, which returns
 * the connection pooling data source class in DRIVER_CLASS_NAME; the empty constructor only runs
 * the superclass constructor.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;

import javax.resource.ResourceException;

/**
 * For DB2 Connection Pooling.
 */
public class DB2CPManagedConnectionFactoryImpl extends DB2ManagedConnectionFactoryImpl implements ConnectionChangeListenerSetter {

    protected static final String DRIVER_CLASS_NAME = "com.ibm.db2.jcc.DB2ConnectionPoolDataSource";

    public DB2CPManagedConnectionFactoryImpl() throws ResourceException {
    }

    @Override
    protected String getDriverClassName() {
        return DRIVER_CLASS_NAME;
    }

}
