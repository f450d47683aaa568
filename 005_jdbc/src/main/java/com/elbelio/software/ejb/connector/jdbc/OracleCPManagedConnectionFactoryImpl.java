/*
 * Makes the Oracle managed connection factory use Oracle's pooled-connection data source class, by
 * overriding getDriverClassName to return that class name.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;

public class OracleCPManagedConnectionFactoryImpl
extends OracleManagedConnectionFactoryImpl
implements ConnectionChangeListenerSetter
{
    protected static final String
            DRIVER_CLASS_NAME = "oracle.jdbc.pool.OracleConnectionPoolDataSource";

    @Override
    protected String getDriverClassName() {
        return DRIVER_CLASS_NAME;
    }
}
