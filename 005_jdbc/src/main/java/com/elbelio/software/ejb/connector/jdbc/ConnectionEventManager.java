/*
 * Bridges a managed JDBC connection to the listeners registered on it. As a javax.sql listener it
 * turns a driver-level error event into a JCA CONNECTION_ERROR_OCCURRED event. The package-level
 * methods build JCA close and local transaction events, and sendEvent dispatches each one to every
 * registered listener according to its id. Listeners that also implement the exception listener
 * interfaces receive direct callbacks from exceptionOccurred, slightExceptionOccurred and
 * cancelPreviousSlightException. Close, error and transaction events are dropped while the managed
 * connection reports isNonCallConnectionErrorEvent, and error events are also dropped while the
 * cancel-statement flag is set.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.spi.ExceptionEventListener;
import com.elbelio.software.ejb.cm.spi.SlightExceptionEventListener;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * javax.sql.ConnectionEventListener実装クラス、及び
 * JDBC層からのイベントを変換および送信を行う。<br>
 *
 */
public class ConnectionEventManager implements ConnectionEventListener {
  /*
   * ロガー。<br>
   */
  protected Logger logger;

  /*
   * ManagedConnectionのインスタンス。<br>
   * 
   */
  protected ManagedConnectionImpl managedConnectionImpl;

  /*
   * このインスタンスが保持しているConnectionEventListener一覧。<br>
   * 
   */
  protected Set listeners;
  
  /**
   * While true, connectionErrorOccurred returns without logging or sending anything. It starts
   * false and changes only through setCancelStatement, so the caller must reset it before error
   * reporting resumes.
   */
  protected boolean isCancelStatement;
  
  /**
   * コンストラクタ。<br>
   * 
   * @param mc {@link ManagedConnection}のインスタンス
   */
  ConnectionEventManager(ManagedConnectionImpl mc) {
    managedConnectionImpl = mc;
    // A HashSet holds each listener once, so registering the same listener twice does not double
    // its callbacks, and the order in which listeners are called is not defined.
    listeners = new HashSet();
    // The logger is taken from the managed connection, so the constructor needs a non-null mc.
    logger = managedConnectionImpl.getLogger();
    isCancelStatement = false;
  }

  /**
   * javax.sql.ConnectionEventListenerの実装。<br>
   * 
   * 接続がクローズされた場合に呼び出される。
   * ここでは何も行わない。<br>
   * 送信処理は{@link ConnectionEventManager#connectionClosed(ConnectionImpl)}で行う。<br>
   * 
   * @param event 受け取ったイベント
   */
  public void connectionClosed(javax.sql.ConnectionEvent event) {
    // The javax.sql close callback only traces; the JCA close event is sent by
    // connectionClosed(ConnectionImpl), which has the user handle to attach.
    if (logger.DEBUG_ENABLED)
      logger.trace(40, this, "connectionClosed", 30, 100, new Object[]{ "event=", event });
    if (logger.DEBUG_ENABLED)
      logger.trace(45, this, "connectionClosed", 30, 101);
  }

  /**
   * 
   * javax.sql.ConnectionEventListenerの実装。<br>
   * 接続エラーが発生した場合に呼び出される。
   * 当事象を対アプリケーションに通知するため、アプリケーション層に対して{@link javax.resource.spi.ConnectionEvent}#{@link javax.resource.spi.ConnectionEvent#CONNECTION_ERROR_OCCURRED}を送信する。<br>
   * 
   * @param sqlEvent 受け取ったイベント
   */
  public void connectionErrorOccurred(javax.sql.ConnectionEvent sqlEvent) {
    if (logger.DEBUG_ENABLED)
      logger.trace(49, this, "connectionErrorOccurred", 30, 100, new Object[]{ "event=", sqlEvent });
    // Either condition suppresses the whole path: the error is neither logged nor forwarded, and
    // the method returns after its exit trace.
    if (managedConnectionImpl.isNonCallConnectionErrorEvent() || isCancelStatement) {
      if (logger.DEBUG_ENABLED)
        logger.trace(55, this, "connectionErrorOccurred", 30, 101);
      return;
    }
    SQLException sqle = sqlEvent.getSQLException();
    if (logger.ERROR_ENABLED)
      logger.log(62, this, "connectionErrorOccurred", 0, "KDJE50036-E",
        new Object[]{ "sqlEx=", sqle });
    // The managed connection, not the driver-level source of sqlEvent, becomes the event source,
    // and the driver's SQLException travels with the event.
    javax.resource.spi.ConnectionEvent event =
      new javax.resource.spi.ConnectionEvent(
        managedConnectionImpl,
        javax.resource.spi.ConnectionEvent.CONNECTION_ERROR_OCCURRED,
        sqle);
    sendEvent(event);
    if (logger.DEBUG_ENABLED)
      logger.trace(71, this, "connectionErrorOccurred", 30, 101);
  }
  
  /**
   * Sets the flag checked by connectionErrorOccurred; a caller that sets it to true must set it
   * back to false, since nothing else here clears it.
   */
  public void setCancelStatement(boolean isCancelStatement) {
    this.isCancelStatement = isCancelStatement;
  }

  /**
   * このインスタンスと対応しているManagedConnectionに対して、
   * ExceptionEventListenerのexceptionOccurredを呼ぶ。<br>
   *
   */
  void exceptionOccurred() {
    if (logger.DEBUG_ENABLED)
      logger.trace(89, this, "exceptionOccurred", 30, 100);
    // Every registered listener that implements ExceptionEventListener is told about the managed
    // connection; other listeners are skipped.
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof ExceptionEventListener) {
        if (logger.DEBUG_ENABLED)
          logger.trace(96, this, "exceptionOccurred", 30, 102, o, "exceptionOccurred", new Object[]{ "managedConnection=", managedConnectionImpl });
        ((ExceptionEventListener) o).exceptionOccurred(managedConnectionImpl);
        if (logger.DEBUG_ENABLED)
          logger.trace(99, this, "exceptionOccurred", 30, 103, o, "exceptionOccurred");
      }
    }
    if (logger.DEBUG_ENABLED)
      logger.trace(102, this, "exceptionOccurred", 30, 101);
  }

  /**
   * このインスタンスと対応しているManagedConnectionに対して、
   * SlightExceptionEventListenerのslightExceptionOccurredを呼ぶ。<br>
   */
  void slightExceptionOccurred() {
    if (logger.DEBUG_ENABLED)
      logger.trace(119, this, "slightExceptionOccurred", 30, 100);
    // With reuse enabled, a SlightExceptionEventListener gets the milder callback, and any other
    // listener that is an ExceptionEventListener still gets exceptionOccurred. With reuse disabled
    // the call falls back to exceptionOccurred for all such listeners, so the slight callback is
    // not used.
    if (managedConnectionImpl.getReuseSlightExOccurredConnection()) {
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        Object o = it.next();
        if (o instanceof SlightExceptionEventListener) {
          if (logger.DEBUG_ENABLED)
            logger.trace(127, this, "slightExceptionOccurred", 30, 102, o, "slightExceptionOccurred", new Object[]{ "managedConnection=", managedConnectionImpl });
          ((SlightExceptionEventListener) o).slightExceptionOccurred(managedConnectionImpl);
          if (logger.DEBUG_ENABLED)
            logger.trace(130, this, "slightExceptionOccurred", 30, 103, o, "slightExceptionOccurred");
        }
        else if (o instanceof ExceptionEventListener) {
          if (logger.DEBUG_ENABLED)
            logger.trace(132, this, "slightExceptionOccurred", 30, 102, o, "exceptionOccurred", new Object[]{ "managedConnection=", managedConnectionImpl });
          ((ExceptionEventListener) o).exceptionOccurred(managedConnectionImpl);
          if (logger.DEBUG_ENABLED)
            logger.trace(135, this, "slightExceptionOccurred", 30, 103, o, "exceptionOccurred");
        }
      }
    }
    else {
      exceptionOccurred();
    }
    if (logger.DEBUG_ENABLED)
      logger.trace(142, this, "slightExceptionOccurred", 30, 101);
  }


  /**
   * このインスタンスと対応しているManagedConnectionに対して、
   * SlightExceptionEventListenerのcancelPreviousSlightExceptionを呼ぶ。<br>
   */
  void cancelPreviousSlightException() {
    if (logger.DEBUG_ENABLED)
      logger.trace(157, this, "cancelPreviousSlightException", 30, 100);
    // With reuse disabled no listener is called, which matches slightExceptionOccurred, since it
    // does not use the slight callback in that case.
    if (managedConnectionImpl.getReuseSlightExOccurredConnection()) {
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        Object o = it.next();
        if (o instanceof SlightExceptionEventListener) {
          if (logger.DEBUG_ENABLED)
            logger.trace(165, this, "cancelPreviousSlightException", 30, 102, o, "cancelPreviousSlightException", new Object[]{ "managedConnection=", managedConnectionImpl });
          ((SlightExceptionEventListener)o).cancelPreviousSlightException(managedConnectionImpl);
          if (logger.DEBUG_ENABLED)
            logger.trace(168, this, "cancelPreviousSlightException", 30, 103, o, "cancelPreviousSlightException");
        }
      }
    }
    if (logger.DEBUG_ENABLED)
      logger.trace(173, this, "cancelPreviousSlightException", 30, 101);
  }

  /**
   * 渡されたConnectionImplへの参照を、{@link javax.resource.spi.ConnectionEvent}へ設定して
   * 接続のクローズを通知する。<br>
   * {@link javax.resource.spi.ConnectionEvent#setConnectionHandle(Object)}に渡されたUserHandleを設定して発送する。<br>
   *
   * @param connectionImpl ユーザハンドル
   */
  void connectionClosed(ConnectionImpl connectionImpl) {
    if (logger.DEBUG_ENABLED)
      logger.trace(177, this, "connectionClosed", 30, 100, new Object[]{ "userHandle=", connectionImpl });

    // isNonCallConnectionErrorEvent()がtrueの場合はイベントを発行しない。
    if (managedConnectionImpl.isNonCallConnectionErrorEvent()) {
      if (logger.DEBUG_ENABLED)
        logger.trace(183, this, "connectionClosed", 30, 101);
      return;
    }

    // コネクション切断イベント発行
    javax.resource.spi.ConnectionEvent event = new javax.resource.spi.ConnectionEvent(managedConnectionImpl, javax.resource.spi.ConnectionEvent.CONNECTION_CLOSED);
    // The user handle is attached because the event source is the managed connection, so listeners
    // read the handle to learn which application connection was closed.
    event.setConnectionHandle(connectionImpl);
    sendEvent(event);
    if (logger.DEBUG_ENABLED)
      logger.trace(195, this, "connectionClosed", 30, 101);

  }


  /**
   * このインスタンスと対応しているManagedConnectionに対して、
   * javax.resource.spi.ConnectionEventListenerのlocalTransactionStartedを呼ぶ。<br>
   */
  void localTransactionStarted() {
    if (logger.DEBUG_ENABLED)
      logger.trace(199, this, "localTransactionStarted", 30, 100);

    // isNonCallConnectionErrorEvent()がtrueの場合はイベントを発行しない。
    if (managedConnectionImpl.isNonCallConnectionErrorEvent()) {
      if (logger.DEBUG_ENABLED)
        logger.trace(204, this, "localTransactionStarted", 30, 101);
      return;
    }

    // The three transaction methods differ only in the event id they pass, and that id decides
    // which listener method sendEvent calls.
    sendEvent(new javax.resource.spi.ConnectionEvent(managedConnectionImpl, javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_STARTED));
    if (logger.DEBUG_ENABLED)
      logger.trace(215, this, "localTransactionStarted", 30, 101);
  }

  /**
   * このインスタンスと対応しているManagedConnectionに対して、
   * javax.resource.spi.ConnectionEventListenerのlocalTransactionCommittedを呼ぶ。<br>
   */
  void localTransactionCommitted() {
    if (logger.DEBUG_ENABLED)
      logger.trace(219, this, "localTransactionCommitted", 30, 100);

    // isNonCallConnectionErrorEvent()がtrueの場合はイベントを発行しない。
    if (managedConnectionImpl.isNonCallConnectionErrorEvent()) {
      if (logger.DEBUG_ENABLED)
        logger.trace(224, this, "localTransactionCommitted", 30, 101);
      return;
    }

    sendEvent(new javax.resource.spi.ConnectionEvent(managedConnectionImpl, javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_COMMITTED));
    if (logger.DEBUG_ENABLED)
      logger.trace(235, this, "localTransactionCommitted", 30, 101);
  }

  /**
   * このインスタンスと対応しているManagedConnectionに対して、
   * javax.resource.spi.ConnectionEventListenerのlocalTransactionRolledbackを呼ぶ。<br>
   */
  void localTransactionRolledback() {
    if (logger.DEBUG_ENABLED)
      logger.trace(239, this, "localTransactionRolledback", 30, 100);

    // isNonCallConnectionErrorEvent()がtrueの場合はイベントを発行しない。
    if (managedConnectionImpl.isNonCallConnectionErrorEvent()) {
      if (logger.DEBUG_ENABLED)
        logger.trace(244, this, "localTransactionRolledback", 30, 101);
      return;
    }

    sendEvent(new javax.resource.spi.ConnectionEvent(managedConnectionImpl, javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK));
    if (logger.DEBUG_ENABLED)
      logger.trace(255, this, "localTransactionRolledback", 30, 101);
  }

  /**
   * ConnectionEventListenerをlistenersへ追加する。<br>
   * 
   * @param l 追加するListener
   */
  void addConnectionEventListener(javax.resource.spi.ConnectionEventListener l) {
    if (logger.DEBUG_ENABLED)
      logger.trace(259, this, "addConnectionEventListener", 30, 100, new Object[]{ "listener=", l });
    // The parameter type limits entries to JCA connection listeners, which sendEvent relies on
    // when it casts each entry.
    listeners.add(l);
    if (logger.DEBUG_ENABLED)
      logger.trace(264, this, "addConnectionEventListener", 30, 101, l);
  }

  /**
   * ConnectionEventListenerをlistenersから削除する。<br>
   * 
   * @param l 削除するListener
   */
  void removeConnectionEventListener(javax.resource.spi.ConnectionEventListener l) {
    if (logger.DEBUG_ENABLED)
      logger.trace(268, this, "removeConnectionEventListener", 30, 100, new Object[]{ "listener=", l });
    listeners.remove(l);
    if (logger.DEBUG_ENABLED)
      logger.trace(273, this, "removeConnectionEventListener", 30, 101);
  }

  /**
   * listenersに設定されているListnerに引数eventを送信する。<br>
   * 
   * @param eventToSend 送信するイベント
   */
  protected void sendEvent(javax.resource.spi.ConnectionEvent eventToSend) {
    if (logger.DEBUG_ENABLED)
      logger.trace(281, this, "sendEvent", 30, 100, new Object[]{ "eventToSend=", eventToSend });
    // The id is read once, and the switch picks one callback per listener: a
    // LOCAL_TRANSACTION_COMMITTED event calls localTransactionCommitted on each listener, and an
    // id matching no case calls nothing.
    int id = eventToSend.getId();
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      javax.resource.spi.ConnectionEventListener listener = (javax.resource.spi.ConnectionEventListener) it.next();
      switch (id) {
        case javax.resource.spi.ConnectionEvent.CONNECTION_CLOSED :
          if (logger.DEBUG_ENABLED)
            logger.trace(295, this, "sendEvent", 30, 102, listener, "connectionClosed", new Object[]{ "eventToSend=", eventToSend });
          listener.connectionClosed(eventToSend);
          if (logger.DEBUG_ENABLED)
            logger.trace(298, this, "sendEvent", 30, 103, listener, "connectionClosed");
          break;
        case javax.resource.spi.ConnectionEvent.CONNECTION_ERROR_OCCURRED :
          if (logger.DEBUG_ENABLED)
            logger.trace(301, this, "sendEvent", 30, 102, listener, "connectionErrorOccurred", new Object[]{ "eventToSend=", eventToSend });
          listener.connectionErrorOccurred(eventToSend);
          if (logger.DEBUG_ENABLED)
            logger.trace(304, this, "sendEvent", 30, 103, listener, "connectionErrorOccurred");
          break;
        case javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_STARTED :
          if (logger.DEBUG_ENABLED)
            logger.trace(307, this, "sendEvent", 30, 102, listener, "localTransactionStarted", new Object[]{ "eventToSend=", eventToSend });
          listener.localTransactionStarted(eventToSend);
          if (logger.DEBUG_ENABLED)
            logger.trace(310, this, "sendEvent", 30, 103, listener, "localTransactionStarted");
          break;
        case javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_COMMITTED :
          if (logger.DEBUG_ENABLED)
            logger.trace(313, this, "sendEvent", 30, 102, listener, "localTransactionCommitted", new Object[]{ "eventToSend=", eventToSend });
          listener.localTransactionCommitted(eventToSend);
          if (logger.DEBUG_ENABLED)
            logger.trace(316, this, "sendEvent", 30, 103, listener, "localTransactionCommitted");
          break;
        case javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK :
          if (logger.DEBUG_ENABLED)
            logger.trace(319, this, "sendEvent", 30, 102, listener, "localTransactionRolledback", new Object[]{ "eventToSend=", eventToSend });
          listener.localTransactionRolledback(eventToSend);
          if (logger.DEBUG_ENABLED)
            logger.trace(322, this, "sendEvent", 30, 103, listener, "localTransactionRolledback");
          break;
      }
    }
    if (logger.DEBUG_ENABLED)
      logger.trace(328, this, "sendEvent", 30, 101);
  }

}
