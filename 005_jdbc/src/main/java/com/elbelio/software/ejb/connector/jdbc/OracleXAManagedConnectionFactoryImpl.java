package com.elbelio.software.ejb.connector.jdbc;

/**
 * OracleXAManagedConnectionFactoryImpl is the implementation class for
 * javax.resource.spi.ManagedConnectionFactory for Oracle XA dataSource.
 * 
 */
public class OracleXAManagedConnectionFactoryImpl extends OracleManagedConnectionFactoryImpl {
    /**
     * JDBC ドライバのJavaクラス名の規定値
     */
    protected static final java.lang.String DRIVER_CLASS_NAME
        = "oracle.jdbc.xa.client.OracleXADataSource";

    /**
     * JDBC ドライバのJavaクラス名
     * @return JDBC ドライバのJavaクラス名
     */
    @Override
    protected String getDriverClassName() {
        // This XA factory always answers with this constant, whatever the parent factory would
        // return for the driver class.
        return DRIVER_CLASS_NAME;
    }
}
