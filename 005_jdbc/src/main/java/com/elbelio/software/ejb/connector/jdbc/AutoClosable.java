package com.elbelio.software.ejb.connector.jdbc;

import java.sql.SQLException;

/**
 * 自動的にClose処理の対象となるオブジェクトのためのinterface。<br>
 */
public abstract interface AutoClosable {
  /**
   * Closeを行う。<br>
   *
   * @exception SQLException JDBC#close()により発生した例外
   */
  public abstract void closeInternal() throws SQLException;

  /**
   * Owner(生成元)の管理リストから削除。<br>
   */
  public abstract void removeFromOwner();

}
