/*
 * Tracks the statements and result sets opened under one owner so they can be closed together.
 * Callers register each object with add and drop it with remove. close then walks the set and
 * calls closeInternal on each object, reports only the first failure to the given connection, and
 * empties the set.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Statement系およびResultSetが共通で使用する自動Closeクラス。<br>
 */
public class AutoCloserBase {
  /**
   * ロガー<br>
   */
  protected Logger logger;
  
  /**
   * Close処理対象となるオブジェクトのリスト<br>
   * #{@link Statement}
   * #{@link ResultSet}
   */
  protected Collection autoClosableObject;

  /**
   * コンストラクタ。<br>
   * 
   * @param logger ロガー
   */
  protected AutoCloserBase(Logger logger) {
    // A HashSet keeps one entry per object, so adding the same object twice registers it once and
    // a single remove unregisters it.
    autoClosableObject = new HashSet();
    this.logger = logger;
  }

  /**
   * {@link com.elbelio.software.ejb.connector.jdbc.AutoClosable}のAdd処理。<br>
   * 
   * @param obj close処理対象となるオブジェクト
   */
  protected void add(AutoClosable obj) {
    if (logger.DEBUG_ENABLED)
      logger.trace(49, this, "add", 30, 100, new Object[]{ "obj=", obj });
    autoClosableObject.add(obj);
    if (logger.DEBUG_ENABLED)
      logger.trace(53, this, "add", 30, 101);
  }
  
  /**
   * {@link com.elbelio.software.ejb.connector.jdbc.AutoClosable}のRemove処理。<br>
   * 
   * @param obj close処理対象外となるオブジェクト
   */
  protected void remove(AutoClosable obj) {
    if (logger.DEBUG_ENABLED)
      logger.trace(64, this, "remove", 30, 100, new Object[]{ "obj=", obj });
    autoClosableObject.remove(obj);
    if (logger.DEBUG_ENABLED)
      logger.trace(68, this, "remove", 30, 101);
  }

  /**
   * 管理リスト内すべてのオブジェクトのClose処理(AutoClose)を行う。<br>
   * 
   * @param connectionImpl ユーザハンドル
   */
  protected void close(ConnectionImpl connectionImpl) {
    if (logger.DEBUG_ENABLED)
      logger.trace(80, this, "close", 30, 100, new Object[]{ "connectionImpl=", connectionImpl });
    // The loop is bounded by this count, taken before any close runs, rather than by hasNext; with
    // three entries it calls next exactly three times.
    int size = autoClosableObject.size();
    if (size > 0) {
      Iterator it = autoClosableObject.iterator();
      boolean isErrorFired = false;
      while (size > 0) {
        AutoClosable closable = (AutoClosable)it.next();
        try {
          closable.closeInternal();
        }
        catch (Throwable t) {
          if (logger.ERROR_ENABLED)
            logger.log(90, this, "close", 0, t);
          // The flag limits reporting to one call per close pass: if two of three objects fail,
          // both are logged but errorOccurred receives only the first throwable.
          if (!isErrorFired) {
            isErrorFired = true;
            connectionImpl.errorOccurred(t);
          }
        }
        size--;
      }
      // Clearing after the loop leaves the set empty even when some closes failed, so a later
      // close pass does not retry those objects.
      autoClosableObject.clear();
    }
    if (logger.DEBUG_ENABLED)
      logger.trace(100, this, "close", 30, 101);
  }

}
