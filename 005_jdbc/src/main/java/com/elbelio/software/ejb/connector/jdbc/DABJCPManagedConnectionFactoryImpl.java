/*
 * Connection factory that takes all its behavior from its parent and only supplies a fixed
 * connection-pool data source class name through getDriverClassName.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;

/**
 * ConnectionPoolDataSource実装用 <br>
 */
public class DABJCPManagedConnectionFactoryImpl
  extends DABJManagedConnectionFactoryImpl implements ConnectionChangeListenerSetter {

  /**
   * DaBroker(W)専用Driverクラス名 <br>
   */
  protected static final String DRIVER_CLASS_NAME = "JP.co.Elbelio.soft.DBPSV_Driver.JdbcDbpsvConnectionPoolDataSource";

  /**
   * コンストラクタ。<br>
   */
  public DABJCPManagedConnectionFactoryImpl() {
    super();
  }
  
  protected String getDriverClassName() {
    return  DRIVER_CLASS_NAME;
  }
}
