/*
 * Allocates connections for a resource adapter pool that takes no part in transactions.
 * createResource asks the ManagedConnectionFactory for a ManagedConnection, gives it a log writer
 * when the connector module has a logger, wraps it in a ResourceHandle and registers a
 * ConnectionListenerImpl bound to that handle. The pool manager then drives fillInResourceObjects,
 * matchConnection, cleanup, closeUserConnection and destroyResource on that handle, and the
 * listener reports close, error and exception events back to it. Every call into adapter code runs
 * inside AccessController.doPrivileged, and checked ResourceException failures are logged and
 * rethrown as PoolingException. When the pool manager has statistics collection enabled for the
 * spec, creation time and lifecycle counts are also recorded.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.spi.ExceptionEventListener;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.mbean.MBeanResourceAdapterRecorder;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorLoggerImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Acts both as the pool's ResourceAllocator and as a ConnectorResourcePool, whose request info and
 * validation the pool can set and invoke. Subject, request info and factory are fixed per
 * instance, except reqInfo, which setConnectionRequestInfo and setAllocatorData can replace.
 */
public class NoTxConnectorAllocator implements ResourceAllocator, ConnectorResourcePool {

  //ログファイル出力用
  private static final String TERM_CLASS_NAME
     = "NoTxConnectorAllocator";

  //例外メッセージ(キー)
  private static final String MESSAGE_NOT_SUPPORT_GETSHAREDCONNECTION =
        "getSharedConnection not supported";
  /**
   * Message for the IllegalStateException that all three local transaction callbacks throw; the
   * constant above it serves getSharedConnection the same way.
   */
  private static final String MESSAGE_NOT_SUPPORT_LOCAL_TRAN =
        "local transaction not supported";

    // Reference to the pool manager.
    private PoolManager poolMgr;

    // Specification of the resource we are allocating.
    private ResourceSpec spec;

    // Connection request info used during createManagedConnection.
    private ConnectionRequestInfo reqInfo;

    // The subject object containing client credentials.
    private Subject subject;


    // The resource adapter we are allocating for.
    private ManagedConnectionFactory mcf;

    // Connector descriptor.
    private ConnectorDescriptor desc;

    // Instance of the ClientSecurityInfo.
    private ClientSecurityInfo info;

    // ResourceAdapter display name.
    private String displayName;

    // Application name.
    private String applicationName;

    // Start mode used to look up the connector module container.
    private int startMode;

    //jca.debug
    private static final boolean debug =
        Boolean.getBoolean("ejbserver.jca.jca.debug") ||
        Boolean.getBoolean("ejbserver.jca.NoTxConnectorAllocator.debug");

  /**
   * Reflective handle for a set-validation method on the factory, supplied by the constructor;
   * validate calls it on mcf, and hasValidateMethod reports whether one was given.
   */
  private Method validateMethod = null;

    // Connection event listener is inner class to connection allocator.
    class ConnectionListenerImpl
        implements ConnectionEventListener,
                   ExceptionEventListener
    {
    /**
     * Handle created for the same ManagedConnection this listener is registered on; every pool
     * manager callback below passes this handle, so the pool can find the entry that raised the
     * event.
     */
    private ResourceHandle resource;

        /**
         * Created once per ManagedConnection in createResource, after the handle exists, because
         * the handle is what the listener needs.
         */
        public ConnectionListenerImpl(ResourceHandle resource) {
            this.resource = resource;
        }

        /**
         * Runs when the application closes its connection handle; the pool manager is told the
         * resource was closed so it can take the handle back. Synchronized on the listener, so
         * close, error and exception events for one connection are handled one at a time.
         */
        public synchronized void connectionClosed(ConnectionEvent evt) {
      try {
        //■コンネクション・クローズ・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String methodName = TERM_CLASS_NAME
          + "$ConnectionListenerImpl.connectionClosed(ConnectionEvent)";
          String parameter = "evt = " + evt;
          LogUtil.information("KDJE28500-I",
                  new Object[] { (methodName + " : " + parameter) });
        }

        // The pool manager decides what happens to the closed resource; this listener does no
        // cleanup of its own.
        poolMgr.resourceClosed(resource);

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE28501-I",
                    new Object[] {( TERM_CLASS_NAME
                  + "$ConnectionListenerImpl.connectionClosed(ConnectionEvent) : void" )} );
        }
      } catch (RuntimeException e) {
        // Runtime failures from the pool manager are traced and logged together with the resource
        // id, then rethrown unchanged so the adapter that fired the event sees them.
        ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.ConnectionListenerImpl.connectionClosed",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 110);
        // The resource id comes from the shared spec, so the error entry names the pool rather
        // than the single connection.
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28552-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
        // Rethrowing the same object keeps the original type and stack trace for the caller.
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.ConnectionListenerImpl.connectionClosed",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 119);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28552-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
          throw e;
      }
          // Reached only on success; both catch branches end in a throw.
          return;
        }

        /**
         * Handles a fatal error reported by the adapter: counts it in the statistics, detaches
         * this listener from the connection and tells the pool manager the resource failed, so it
         * is not handed out again.
         */
        public synchronized void connectionErrorOccurred(ConnectionEvent evt) {
      try {
        //■コンネクション・エラー・オカレンス・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String methodName = TERM_CLASS_NAME
          + "$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent)";
          String parameter = "evt = " + evt;
          LogUtil.information("KDJE28500-I",
                  new Object[] { (methodName + " : " + parameter) });
        }

        // The pool manager from Switch is cast to the MBean view to read statistics settings; the
        // cast expects that object to implement PoolManagerMBean.
        PoolManagerMBean pMBean =
          (PoolManagerMBean) Switch.getSwitch().getPoolManager();
        // The error counter is bumped only when statistics collection is on for this spec; with it
        // off the error is still processed, only not counted.
        if (pMBean.getMBeanCollectStatistics(spec)) {
          pMBean.getMBeanResourceRecorder(spec).recordConnectionErrorCount();
        }

            // The event source is the ManagedConnection that failed, which is the connection this
            // listener was added to in createResource.
            final ManagedConnection mc =
        (ManagedConnection) evt.getSource();

        //■取り除くリスナ(変換したリスナ)
        if (LogUtil.LOG_INFORMATION) {
          String removeListener = "listner = " + this;
          String caller = " (at " + TERM_CLASS_NAME
            + "$ConnectionListenerImpl."
            + "connectionErrorOccurred" + ")";

          String ml = "ManagedConnection.removeConnectionEventListener"
              + "(ConnectionEventListener)";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + removeListener + caller } );

        }

            // The listener is removed before the pool is notified, so a connection that is about
            // to be discarded cannot deliver further events to a handle the pool has already
            // dropped. The removal runs privileged because it calls into adapter code.
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    mc.removeConnectionEventListener(ConnectionListenerImpl.this);
                    return null;
                }
            });

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.removeConnectionEventListener"
            + "(ConnectionEventListener)";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : void" + " (at " + TERM_CLASS_NAME
                      + "$ConnectionListenerImpl."
                      + "connectionErrorOccurred" + ")" } );

        }

            // Should not reuse connection after failure.
            poolMgr.resourceErrorOccurred(resource);

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE28501-I",
                    new Object[] {( TERM_CLASS_NAME
                  + "$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent) : void" )} );

        }
      } catch (RuntimeException e) {
        // A runtime failure while counting, removing the listener or notifying the pool is traced,
        // logged with the resource id, and rethrown to the adapter.
        ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.ConnectionListenerImpl.connectionErrorOccurred",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 192);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28554-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.ConnectionListenerImpl.connectionErrorOccurred",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 201);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28554-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
          throw e;
      }
          return;

        }

        // We should not be getting these events since we do not allow
        // local transactions.  Just throw an exception if we do.
        public void localTransactionStarted(ConnectionEvent evt) {
            //■ローカル・トランザクション・スタートド・メソッド(開始)
            if (LogUtil.LOG_INFORMATION) {
                // The event is traced before the exception so the log shows which connection
                // attempted a local transaction.
                String methodName = TERM_CLASS_NAME
                + "$ConnectionListenerImpl.localTransactionStarted(ConnectionEvent)";
                String parameter = "evt = " + evt;
                LogUtil.information("KDJE28500-I",
                        new Object[] { (methodName + " : " + parameter) });
            }

            // This allocator reports isTransactional false, so a local transaction start from the
            // adapter breaks that contract and is rejected with an IllegalStateException.
            throw new IllegalStateException(MESSAGE_NOT_SUPPORT_LOCAL_TRAN);
        }

        /**
         * Same rule as localTransactionStarted: a commit event cannot arise without a local
         * transaction, so it is logged and rejected.
         */
        public void localTransactionCommitted(ConnectionEvent evt) {
            //■ローカル・トランザクション・コミッテッド・メソッド(開始)
            if (LogUtil.LOG_INFORMATION) {
                String methodName = TERM_CLASS_NAME
                + "$ConnectionListenerImpl.localTransactionCommitted(ConnectionEvent)";
                String parameter = "evt = " + evt;
                LogUtil.information("KDJE28500-I",
                        new Object[] { (methodName + " : " + parameter) });
            }

        throw new IllegalStateException(MESSAGE_NOT_SUPPORT_LOCAL_TRAN);
        }

        /**
         * Rollback events are rejected the same way as start and commit.
         */
        public void localTransactionRolledback(ConnectionEvent evt) {
            //■ローカル・トランザクション・ロールドバック・メソッド(開始)
            if (LogUtil.LOG_INFORMATION) {
                String methodName = TERM_CLASS_NAME
                + "$ConnectionListenerImpl.localTransactionRolledback(ConnectionEvent)";
                String parameter = "evt = " + evt;
                LogUtil.information("KDJE28500-I",
                        new Object[] { (methodName + " : " + parameter) });
            }
            throw new IllegalStateException(MESSAGE_NOT_SUPPORT_LOCAL_TRAN);
        }

        /**
         * Handles the exception event from ExceptionEventListener, which passes the connection
         * handle rather than a ConnectionEvent. The pool manager is cast to PoolManagerImpl to
         * reach resourceExceptionOccurred, so this path expects that implementation to be
         * installed.
         */
        public synchronized void exceptionOccurred(Object connectionHandle) {
      try {
        //■エクセプション・オカレンス・メソッド(開始)
            if (LogUtil.LOG_INFORMATION) {
                // Only the handle's string form is logged; the pool is notified through this
                // listener's own resource, not through the argument.
                String methodName = TERM_CLASS_NAME
                    + "$ConnectionListenerImpl.exceptionOccurred(Object connectionHandle)";
                String parameter = "connectionHandle = " + connectionHandle;
                LogUtil.information("KDJE28500-I",
                        new Object[] { (methodName + " : " + parameter) });
            }

            ((PoolManagerImpl) poolMgr).resourceExceptionOccurred(resource);

            //■(戻り値なし)
            if (LogUtil.LOG_INFORMATION) {
              LogUtil.information("KDJE28501-I",
                        new Object[] {( TERM_CLASS_NAME
                      + "$ConnectionListenerImpl.exceptionOccurred(Object connectionHandle) : void" )} );

            }
      } catch (RuntimeException e) {
        // Failures are traced, logged with the resource id and rethrown, including a
        // ClassCastException if the pool manager is not a PoolManagerImpl.
        ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.ConnectionListenerImpl.exceptionOccurred",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 279);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28618-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.ConnectionListenerImpl.exceptionOccurred",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 288);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28618-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
          throw e;
      }
          return;
        }
    }

    // Implementation of the ResourceAllocator interface.

    public NoTxConnectorAllocator(PoolManager poolMgr,
        ManagedConnectionFactory mcf,
        ResourceSpec spec,
        Subject subject,
        ConnectionRequestInfo reqInfo,
        ClientSecurityInfo info,
        ConnectorDescriptor desc,
        String displayName,
        String applicationName,
        int startMode,
        Method validateMethod) {

    // No argument is checked for null here; later calls use mcf, spec and desc directly, so a null
    // there surfaces only when the matching method runs.
    this.poolMgr = poolMgr;
    this.mcf = mcf;
    this.spec = spec;
    this.subject = subject;
    this.reqInfo = reqInfo;
    this.info = info;
    this.desc = desc;
    this.displayName = displayName;
    this.applicationName = applicationName;
    this.startMode = startMode;
    // May be null, in which case hasValidateMethod returns false.
    this.validateMethod = validateMethod;

    }

    /**
     * Builds one new pooled resource: creates the ManagedConnection, attaches a log writer if one
     * is available, records creation statistics, wraps the connection in a ResourceHandle and
     * registers the event listener. A ResourceException anywhere inside becomes a
     * PoolingException; runtime exceptions and errors are logged and rethrown unchanged.
     */
    public ResourceHandle createResource()
      throws PoolingException
    {
      try {
        // Start time for the creation statistic; only createManagedConnection falls between this
        // and etime, so logging and listener setup are not counted.
        final long stime = System.currentTimeMillis();

        //■マネージド・コンネクション生成・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String ml =
              "ManagedConnectionFactory.createManagedConnection(Subject, ConnectionRequestInfo)";
          String parameter =
              "subject = " + subject + "," + "reqInfo = " + reqInfo;
          String caller = " (at " + TERM_CLASS_NAME
            + ".createResource" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }
        // Final so the privileged blocks below can capture it.
        final ManagedConnection mc;
  try {
            //マネージド・コンネクションを作成
            mc = (ManagedConnection) AccessController.doPrivileged
      (new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                          return mcf.createManagedConnection(subject,
                                                             reqInfo);
                        }
                    });
        } catch(PrivilegedActionException ex) {
            // The action's run declares only ResourceException, so any checked exception wrapped
            // in PrivilegedActionException is one; unchecked exceptions pass through doPrivileged
            // without wrapping and reach the RuntimeException catch.
            throw (ResourceException)ex.getException();
        }

        //■マネージド・コンネクション(作成結果)
        if (LogUtil.LOG_INFORMATION) {
          String ml =
              "ManagedConnectionFactory.createManagedConnection(Subject, ConnectionRequestInfo)";
          String parameter =
              "mc = " + mc;
          String caller = " (at " + TERM_CLASS_NAME
            + ".createResource" + ")";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }

       // Example: stime 1000 and etime 1250 record a creation time of 250 ms below.
       final long etime = System.currentTimeMillis();

        //No Tx Connectorロガーを設定する
        ResourceInstallerImpl instImpl =
            (ResourceInstallerImpl) Switch.getSwitch().getResourceInstaller();
        // The logger is looked up through the connector module container for this display name,
        // application and start mode; a null logger simply means no log writer is set.
        Logger ejblogger =
            instImpl.getConnectorModuleContainer(displayName, applicationName, startMode).getLogger();

        // The connector logger wraps the container's Logger so it can be handed to the adapter,
        // which takes a PrintWriter.
        ConnectorLoggerImpl jlogger = null;
        if (ejblogger != null) {
        jlogger = new ConnectorLoggerImpl(ejblogger);
        }
        // Copied into a final local so it can be captured by the action that sets the writer.
        final ConnectorLoggerImpl finaljlogger = jlogger;

        // With no module logger the connection keeps whatever log writer the adapter gave it.
        if (finaljlogger != null) {
          try {
              // Setting the writer runs privileged because it calls adapter code; failures inside
              // are logged and never abort creation, since run catches everything itself.
              AccessController.doPrivileged(new SetLogWriterAction(mc, finaljlogger));
    } catch (PrivilegedActionException e) {
            ExceptionLog.putCatchTrace("PrivilegedActionException", e,
         "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.createResource",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 383);
      if (LogUtil.LOG_ERROR) {
        String catchedEx = String.valueOf(e);
        LogUtil.error("KDJE28556-E",
                          new Object[] { TERM_CLASS_NAME
                          , catchedEx
                          , displayName });
      }
      // A warning names the adapter whose log writer could not be set, and creation goes on
      // without it.
      LogUtil.message("KDJE48502-W", new Object[] { displayName });
          }
        }


        // The statistics block runs only when collection is enabled for this spec, and only after
        // the connection was created successfully.
        PoolManagerMBean pMBean =
            (PoolManagerMBean) Switch.getSwitch().getPoolManager();
        if (pMBean.getMBeanCollectStatistics(spec)) {
          MBeanResourceAdapterRecorder rarecorder =
            (MBeanResourceAdapterRecorder) pMBean.getMBeanResourceRecorder(spec);
          // The duration is narrowed to int; it would wrap only for a creation taking longer than
          // Integer.MAX_VALUE milliseconds, about 24.8 days. The end time is passed as the
          // timestamp of the sample.
          rarecorder.recordCreateConMethodTime(etime, (int) (etime - stime), "CreateConnectionTime");
          rarecorder.recordMConCreateCount();
        }

        // The handle ties the connection to this allocator, the spec and the client security info,
        // which the pool uses to find and reuse it.
        ResourceHandle h = new ResourceHandle(mc, spec, this, info);

        // Built after the handle because the listener reports events in terms of the handle.
        final ConnectionListenerImpl l = new ConnectionListenerImpl(h);

        //■コネクション・イベント・リスナ(登録対象オブジェクト)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.addConnectionEventListener"
              + "(ConnectionEventListener)";
          String parameter = "l = " + l;
          String caller = " (at " + TERM_CLASS_NAME
              + ".createResource" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }

        //特権ブロック内でリスナを登録する
        AccessController.doPrivileged(new PrivilegedAction() {
                // Listener registration runs privileged because addConnectionEventListener is
                // adapter code. From here on, close and error events reach the pool.
                public Object run() {
                    mc.addConnectionEventListener(l);
                    return null;
                }
            });

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.addConnectionEventListener"
              + "(ConnectionEventListener)";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : void " + " (at " + TERM_CLASS_NAME
                      + ".createResource" + ")" } );

        }

        // The handle has no connection objects yet; fillInResourceObjects adds them when the pool
        // hands the resource out.
        return h;
      } catch (ResourceException ex) {
        // Reached when the factory or the adapter reports a ResourceException; the exception and,
        // if present, its linked cause are traced separately.
        ExceptionLog.putCatchTrace("ResourceException", ex,
     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
     + "NoTxConnectorAllocator.createResource",
     "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 442);
        String excep = null;
        // Adapters often carry the underlying driver error as the linked exception, so its text is
        // added to the error entry; it stays null when there is none.
        Exception linkedException = ex.getLinkedException();
        if (linkedException != null) {
          ExceptionLog.putCatchTrace("Exception", linkedException,
       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
       + "NoTxConnectorAllocator.createResource",
       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 446);
          excep = String.valueOf(linkedException);
        }

  if (LogUtil.LOG_ERROR) {
    String catchedEx = String.valueOf(ex);
    String id = spec.getResourceId();
    LogUtil.error("KDJE28555-E",
                        new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id
                      , excep });

  }

        // Wrapping lets the pool handle creation failure through its own checked exception while
        // keeping the adapter's exception as the cause.
        throw new PoolingException(ex);
            } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
              "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.createResource",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 457);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28556-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                      , id });
        }
        // Unchecked failures, such as a ClassCastException on the factory result, are logged with
        // the resource id and rethrown as they are.
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
              "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.createResource",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 466);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28556-E",
                        new Object[] { TERM_CLASS_NAME
                       , catchedEx
                        , id });
        }
          throw e;
      }

    }

    /**
     * Privileged action that gives a ManagedConnection its log writer. It is an inner class so it
     * can use TERM_CLASS_NAME and the allocator's displayName in its log entries.
     */
    class SetLogWriterAction implements PrivilegedExceptionAction {
        ManagedConnection mc;
        PrintWriter writer;

        SetLogWriterAction(ManagedConnection mc, PrintWriter writer) {
            this.mc = mc;
            this.writer = writer;
        }

        /**
         * Swallows every failure and always returns null, so the caller's doPrivileged never
         * throws for this action and connection creation is not blocked by logging setup.
         */
        public Object run() throws Exception {
            try {
            //■マネージド・コンネクション・ロガーインスタンス設定・メソッド(開始)
              if (LogUtil.LOG_INFORMATION) {
                String ml = "ManagedConnection.setLogWriter(PrintWriter)";
                String parameter = "writer = " + writer;
                String caller = " (at " + TERM_CLASS_NAME
                  + "$SetLogWriterAction."
                    + "run" + ")";
                String msgid = "KDJE28502-I";
                LogUtil.information(msgid,
                        new Object[] { ml + " : " + parameter + caller } );

              }
          // The writer is the connector logger built in createResource, so adapter log output goes
          // to the connector module's log.
          mc.setLogWriter(writer);

              //■(戻り値なし)
              if (LogUtil.LOG_INFORMATION) {
                String ml = "ManagedConnection.setLogWriter(PrintWriter)";
                String msgid = "KDJE28503-I";
                LogUtil.information(msgid,
                        new Object[] { ml + " : void "
                  + " (at " + TERM_CLASS_NAME
                      + "$SetLogWriterAction."
                      + "run" + ")" } );

              }
            } catch (ResourceException e) {
		        ExceptionLog.putCatchTrace("ResourceException", e,
		        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
		        + "NoTxConnectorAllocator.SetLogWriterAction.run",
		        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 526);
              // The message id is picked here and also used to look up the message text through
              // ConnectorMessageUtil, unlike the other error calls that pass only the id.
              String msgid;
              String excep = null;

              Exception linkedException = e.getLinkedException();

              if (linkedException != null) {
		        ExceptionLog.putCatchTrace("Exception", linkedException,
		        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
		        + "NoTxConnectorAllocator.SetLogWriterAction.run",
		        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 530);
                  excep = String.valueOf(linkedException);
              }

            if (LogUtil.LOG_ERROR) {
              String catchedEx = String.valueOf(e);
              msgid = "KDJE28557-E";
              LogUtil.error(msgid,
                        ConnectorMessageUtil.getValue(msgid),
                        new Object[] { TERM_CLASS_NAME
                                     , catchedEx
                                     , displayName
                                     , excep });
            }
            // The warning is written whether or not error logging is on, so an operator always
            // learns that the adapter's log writer was not set.
            LogUtil.message("KDJE48502-W", new Object[] { displayName });
            } catch (java.lang.Throwable e) {
		        // Any other throwable, errors included, is also traced, logged and reported by the
		        // same warning rather than propagated.
		        ExceptionLog.putCatchTrace("Throwable", e,
		        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
		        + "NoTxConnectorAllocator.SetLogWriterAction.run",
		        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 542);
            if (LogUtil.LOG_ERROR) {
              String catchedEx = String.valueOf(e);
              LogUtil.error("KDJE28558-E",
                          new Object[] { TERM_CLASS_NAME
                            , catchedEx
                            , displayName });
            }
            LogUtil.message("KDJE48502-W", new Object[] { displayName });
            }
            // The action result is ignored by the caller.
            return null;
        }
    }
    /**
     * Gets an application-level connection handle from the pooled ManagedConnection, using this
     * allocator's subject and request info, and stores it in the ResourceHandle. It runs each time
     * the pool hands out the resource, after createResource or after a match.
     */
    public void fillInResourceObjects(ResourceHandle h)
      throws PoolingException
    {
      try {
        // The handle's resource is the ManagedConnection stored by createResource.
        final ManagedConnection mc = (ManagedConnection) h.getResource();

        //■コンネクション取得・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String ml =
              "ManagedConnection.getConnection(Subject, ConnectionRequestInfo)";
          String parameter =
              "subject = " + subject + "," + "reqInfo = " + reqInfo;
          String caller = " (at " + TERM_CLASS_NAME
            + ".fillInResourceObjects" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }

        Object con;

  try {
            // getConnection runs privileged; a ResourceException from it is unwrapped from
            // PrivilegedActionException exactly as in createResource.
            con = AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws ResourceException {
                        return mc.getConnection(subject, reqInfo);
                    }
                });
        } catch(PrivilegedActionException ex) {
            // Only ResourceException can be wrapped here, since run declares nothing else.
            throw (ResourceException)ex.getException();
        }

        //■コンネクション取得(取得結果)
        if (LogUtil.LOG_INFORMATION) {
          String ml =
              "ManagedConnection.getConnection(Subject, ConnectionRequestInfo)";
          String parameter =
              "con = " + con;
          String caller = " (at " + TERM_CLASS_NAME
            + ".fillInResourceObjects" + ")";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }

        PoolManagerMBean pMBean =
            (PoolManagerMBean) Switch.getSwitch().getPoolManager();
        // Counts handed-out connection handles, separately from the managed-connection creation
        // count recorded in createResource.
        if (pMBean.getMBeanCollectStatistics(spec)) {
          MBeanResourceAdapterRecorder rarecorder =
            (MBeanResourceAdapterRecorder) pMBean.getMBeanResourceRecorder(spec);
          rarecorder.recordConCreateCount();
        }

        // The handle keeps the application connection so the pool can return it to the caller.
        h.fillInResourceObjects(con, null);
      } catch (ResourceException ex) {
        ExceptionLog.putCatchTrace("ResourceException", ex,
     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
     + "NoTxConnectorAllocator.fillInResourceObjects",
     "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 607);
        String excep = null;
            Exception linkedException = ex.getLinkedException();
            if (linkedException != null) {
        ExceptionLog.putCatchTrace("Exception", linkedException,
     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
     + "NoTxConnectorAllocator.fillInResourceObjects",
     "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 611);
              excep = String.valueOf(linkedException);
            }

  if (LogUtil.LOG_ERROR) {
    String catchedEx = String.valueOf(ex);
    String id = spec.getResourceId();
    LogUtil.error("KDJE28560-E",
                          new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id
                      , excep });
        }
        // Failure to obtain a connection handle becomes a PoolingException, logged with the
        // resource id and any linked cause.
        throw new PoolingException(ex);
            } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
              "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.fillInResourceObjects",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 622);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28561-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
              "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.fillInResourceObjects",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 631);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28561-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
          throw e;
      }

    }

    // Called when user calls the connection close method.  Clean the connection
    // and prepare for reuse.
    public void closeUserConnection(ResourceHandle h)
      throws PoolingException
    {
      try {
        // Runs when the application closes its connection: cleanup clears per-use state so the
        // same ManagedConnection can be reused, and the cleanup count is recorded. It performs the
        // same steps as cleanup(ResourceHandle) but logs under its own message ids.
        final ManagedConnection mc = (ManagedConnection) h.getResource();

        //■マネージド・コンネクション・クリーンアップ・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.cleanup()";
          String caller = " (at " + TERM_CLASS_NAME
            + ".closeUserConnection" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + caller } );

        }

  try {
            // The adapter's cleanup runs privileged; a ResourceException from it is unwrapped and
            // turned into a PoolingException below.
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
        public Object run() throws ResourceException {
                    mc.cleanup();
                    return null;
          }
      });
        } catch(PrivilegedActionException ex) {
            throw (ResourceException)ex.getException();
        }

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.cleanup()";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : void " + " (at " + TERM_CLASS_NAME
                      + ".closeUserConnection" + ")" } );
        }

        PoolManagerMBean pMBean =
            (PoolManagerMBean) Switch.getSwitch().getPoolManager();
        // Counted only after cleanup succeeded; a failed cleanup is not counted.
        if (pMBean.getMBeanCollectStatistics(spec)) {
          MBeanResourceAdapterRecorder rarecorder =
            (MBeanResourceAdapterRecorder) pMBean.getMBeanResourceRecorder(spec);
          rarecorder.recordMConCleanupCount();
        }
      } catch (ResourceException ex) {
        ExceptionLog.putCatchTrace("ResourceException", ex,
                     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.closeUserConnection",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 685);
        String excep = null;
        Exception linkedException = ex.getLinkedException();
        if (linkedException != null) {
          ExceptionLog.putCatchTrace("Exception", linkedException,
                     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.closeUserConnection",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 689);
          excep = String.valueOf(linkedException);
        }
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(ex);
            String id = spec.getResourceId();
            LogUtil.error("KDJE28562-E",
                          new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id
                        , excep });
          }
        // Only the cause is passed here, while cleanup(ResourceHandle) also passes the cause's
        // text as the message.
        throw new PoolingException(ex);
            } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.closeUserConnection",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 700);
          if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
            String id = spec.getResourceId();
            LogUtil.error("KDJE28563-E",
                          new Object[] { TERM_CLASS_NAME
                          , catchedEx
                          , id });
          }
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.closeUserConnection",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 709);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28563-E",
                        new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id });
        }
          throw e;
      }
    }

    // Destroys the managed connection held by the given handle.
    public void destroyResource(ResourceHandle h) throws PoolingException {
      try {
        // Ends the physical connection with destroy and counts it; the handle is not used
        // afterwards by this allocator.
        final ManagedConnection mc = (ManagedConnection) h.getResource();

        //■マネージド・コンネクション・デストロイ・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.destroy()";
          String caller = " (at " + TERM_CLASS_NAME
            + ".destroyResource" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + caller } );

        }

  try {
            // destroy runs privileged like every other adapter call here.
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws ResourceException {
          mc.destroy();
                        return null;
                    }
                });
        } catch(PrivilegedActionException ex) {
            throw (ResourceException)ex.getException();
        }

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.destroy()";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : void " + " (at " + TERM_CLASS_NAME
                      + ".destroyResource" + ")" } );

        }

        PoolManagerMBean pMBean =
        (PoolManagerMBean) Switch.getSwitch().getPoolManager();
        // The destroy count is recorded only when destroy returned normally and statistics are on.
        if (pMBean.getMBeanCollectStatistics(spec)) {
        MBeanResourceAdapterRecorder rarecorder =
            (MBeanResourceAdapterRecorder) pMBean.getMBeanResourceRecorder(spec);
        rarecorder.recordMConDestroyCount();
         }
      } catch (ResourceException ex) {
        ExceptionLog.putCatchTrace("ResourceException", ex,
                     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.destroyResource",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 763);
        String excep = null;
        Exception linkedException = ex.getLinkedException();
        if (linkedException != null) {
          ExceptionLog.putCatchTrace("Exception", linkedException,
                     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.destroyResource",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 767);
          excep = String.valueOf(linkedException);
        }
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(ex);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28564-E",
                        new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id
                      , excep });
          }
          // A destroy failure is reported to the pool as a PoolingException with the adapter's
          // exception as cause.
          throw new PoolingException(ex);
            } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.destroyResource",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 778);
              if (LogUtil.LOG_ERROR) {
              String catchedEx = String.valueOf(e);
                String id = spec.getResourceId();
                LogUtil.error("KDJE28565-E",
                            new Object[] { TERM_CLASS_NAME
                                      , catchedEx
                                      , id });
              }
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.destroyResource",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 787);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
              String id = spec.getResourceId();
              LogUtil.error("KDJE28565-E",
                            new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id });
        }
          throw e;
      }
    }

    // Checks whether the managed connection of the handle matches the
    // current subject and connection request info.
    public boolean matchConnection(ResourceHandle h){
        // Asks the factory whether this one pooled connection suits the current subject and
        // request info. The result is true only when matchManagedConnections returns a non-null
        // connection; a ResourceException gives false instead of an exception.
        ManagedConnection mc = null;
  try {
        // A one-element set holding the handle's ManagedConnection. Example: if the factory
        // returns that connection the method returns true; if it returns null, false.
        Set set = new HashSet();
        set.add(h.getResource());

        //■マネージド・コンネクション・マッチ・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnectionFactory."
              + "matchManagedConnections(Set, Subject, ConnectionRequestInfo)";
          String parameter = "set = " + set + " : "
            + "subject = " + subject + " : "
            + "reqInfo = " + reqInfo;
          String caller = " (at " + TERM_CLASS_NAME
            + ".matchConnection" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }

        // The cast is needed only to get a final reference the anonymous action can capture; the
        // set was built as a HashSet just above.
        final HashSet mcs = (HashSet) set;

  try {
            // Matching is delegated to the factory, which decides by subject and request info; it
            // runs privileged because it is adapter code.
            mc = (ManagedConnection) AccessController.doPrivileged
      (new PrivilegedExceptionAction() {
               public Object run() throws ResourceException{
                   return mcf.matchManagedConnections(mcs,
                          subject,
                          reqInfo);
               }
         });
        } catch(PrivilegedActionException ex) {
            throw (ResourceException)ex.getException();
        }

        //■マネージド・コンネクション(マッチング結果)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnectionFactory."
              + "matchManagedConnections(Set, Subject, ConnectionRequestInfo)";
          String parameter = "mc = " + mc;
          String caller = " (at " + TERM_CLASS_NAME
            + ".matchConnection" + ")";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : " + parameter + caller } );

        }

    } catch (ResourceException ex) {
        ExceptionLog.putCatchTrace("ResourceException", ex,
             "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.matchConnection",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 840);
      String excep = null;
      Exception linkedException = ex.getLinkedException();
      if (linkedException != null) {
        ExceptionLog.putCatchTrace("Exception", linkedException,
             "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
         + "NoTxConnectorAllocator.matchConnection",
         "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 844);
        excep = String.valueOf(linkedException);
      }
      if (LogUtil.LOG_ERROR) {
        String catchedEx = String.valueOf(ex);
        String id = spec.getResourceId();
        LogUtil.error("KDJE28566-E",
                      new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id
                      , excep } );

        }
        // A failed match is logged and treated as no match, so the pool can move on to another
        // connection or create one.
        return false;
        } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.matchConnection",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 855);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
        String id = spec.getResourceId();
        LogUtil.error("KDJE28567-E",
                      new Object[] { TERM_CLASS_NAME
                    , catchedEx
                    , id });
      }
        throw e;
    } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.matchConnection",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 864);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
        String id = spec.getResourceId();
        LogUtil.error("KDJE28567-E",
                      new Object[] { TERM_CLASS_NAME
                    , catchedEx
                    , id });
      }
        throw e;
    }

      // Also reached after a successful call that returned null, giving false.
      return (mc != null);
    }

    /**
     * Like the single-handle version, but matches over a set of connections the caller supplies
     * and returns the connection the factory picked. Returns null when nothing matches or when the
     * factory throws a ResourceException.
     */
    public ManagedConnection matchConnection(Set mcs){
        ManagedConnection mc = null;

  try {
            //■マネージド・コンネクション・マッチ・メソッド(開始)
            if (LogUtil.LOG_INFORMATION) {
              String ml = "ManagedConnectionFactory."
                    + "matchManagedConnections(Set, Subject, ConnectionRequestInfo)";
              String parameter = "set = " + mcs + " : "
                + "subject = " + subject + " : "
                + "reqInfo = " + reqInfo;
              String caller = " (at " + TERM_CLASS_NAME
                + ".matchConnection" + ")";
              String msgid = "KDJE28502-I";
              LogUtil.information(msgid,
                              new Object[] { ml + " : " + parameter + caller } );

            }

             // Final alias of the parameter so the anonymous action can capture it.
             final Set tmpMcs = mcs;
              try {
                  mc = (ManagedConnection) AccessController.doPrivileged
      (new PrivilegedExceptionAction() {
                    public Object run() throws ResourceException{
             return mcf.matchManagedConnections(tmpMcs,
                               subject, reqInfo);
                              }
                 });
              } catch(PrivilegedActionException ex) {
                  throw (ResourceException)ex.getException();
              }

              //■マネージド・コンネクション(マッチング結果)
              if (LogUtil.LOG_INFORMATION) {
                String ml = "ManagedConnectionFactory."
                    + "matchManagedConnections(Set, Subject, ConnectionRequestInfo)";
                String parameter = "mc = " + mc;
                String caller = " (at " + TERM_CLASS_NAME
                    + ".matchConnection" + ")";
                String msgid = "KDJE28503-I";
                LogUtil.information(msgid,
                    new Object[] { ml + " : " + parameter + caller } );

                }
     // May be null when the factory found no suitable connection in the set.
     return mc;

    } catch (ResourceException ex) {
        ExceptionLog.putCatchTrace("ResourceException", ex,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
    + "NoTxConnectorAllocator.matchConnection",
    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 917);
      String excep = null;
      Exception linkedException = ex.getLinkedException();
      if (linkedException != null) {
        ExceptionLog.putCatchTrace("Exception", linkedException,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
    + "NoTxConnectorAllocator.matchConnection",
    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 921);
        excep = String.valueOf(linkedException);
      }
      if (LogUtil.LOG_ERROR) {
        String catchedEx = String.valueOf(ex);
        String id = spec.getResourceId();
        LogUtil.error("KDJE28566-E",
                    new Object[] { TERM_CLASS_NAME
                    , catchedEx
                    , id
                    , excep });

      }
        // A ResourceException is logged and reported to the caller as no match.
        return null;
        } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
          "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
    + "NoTxConnectorAllocator.matchConnection",
    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 932);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
        String id = spec.getResourceId();
        LogUtil.error("KDJE28567-E",
                    new Object[] { TERM_CLASS_NAME
                    , catchedEx
                    , id });
      }
        throw e;
    } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
          "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
    + "NoTxConnectorAllocator.matchConnection",
    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 941);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
        String id = spec.getResourceId();
        LogUtil.error("KDJE28567-E",
                    new Object[] { TERM_CLASS_NAME
                    , catchedEx
                    , id });
      }
        throw e;
    }
  }

    /**
     * Read from the connector descriptor; this allocator does no reauthentication of its own.
     */
    public boolean supportsReauthentication() {
        return desc.supportsReauthentication();
    }

    /**
     * Resets a pooled ManagedConnection with the adapter's cleanup and counts it, like
     * closeUserConnection. A ResourceException becomes a PoolingException whose message is the
     * adapter exception's text.
     */
    public void cleanup(ResourceHandle h)
      throws PoolingException
    {
      try {
        final ManagedConnection mc = (ManagedConnection) h.getResource();
        //■マネージド・コンネクション・クリーンアップ・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.cleanup()";
          String caller = " (at " + TERM_CLASS_NAME
            + ".cleanup" + ")";
          String msgid = "KDJE28502-I";
          LogUtil.information(msgid,
                      new Object[] { ml + caller } );

        }

  try {
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws ResourceException {
                    mc.cleanup();
                    return null;
                }
            });
        } catch(PrivilegedActionException ex) {
            throw (ResourceException)ex.getException();
        }

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          String ml = "ManagedConnection.cleanup()";
          String msgid = "KDJE28503-I";
          LogUtil.information(msgid,
                      new Object[] { ml + " : void " + " (at " + TERM_CLASS_NAME
                      + ".cleanup" + ")" } );

        }
        PoolManagerMBean pMBean =
            (PoolManagerMBean) Switch.getSwitch().getPoolManager();
        if (pMBean.getMBeanCollectStatistics(spec)) {
          MBeanResourceAdapterRecorder rarecorder =
            (MBeanResourceAdapterRecorder) pMBean.getMBeanResourceRecorder(spec);
          rarecorder.recordMConCleanupCount();
        }
      } catch (ResourceException ex) {
        ExceptionLog.putCatchTrace("ResourceException", ex,
     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
     + "NoTxConnectorAllocator.cleanup",
     "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 997);
        String excep = null;
            Exception linkedException = ex.getLinkedException();
            if (linkedException != null) {
        ExceptionLog.putCatchTrace("Exception", linkedException,
     "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
     + "NoTxConnectorAllocator.cleanup",
     "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 1001);
              excep = String.valueOf(linkedException);
            }

  if (LogUtil.LOG_ERROR) {
    String catchedEx = String.valueOf(ex);
    String id = spec.getResourceId();
    LogUtil.error("KDJE28568-E",
                          new Object[] { TERM_CLASS_NAME
                      , catchedEx
                      , id
                      , excep });
        }
        // Unlike the other wrappers, the message carries ex.toString(), so the pool's exception
        // shows the adapter's text directly.
        throw new PoolingException(ex.toString(), ex);
            } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
          + "NoTxConnectorAllocator.cleanup",
          "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 1012);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
            String id = spec.getResourceId();
            LogUtil.error("KDJE28569-E",
                          new Object[] { TERM_CLASS_NAME
                          , catchedEx
                          , id });
        }
        throw e;
      } catch (Error e) {
        ExceptionLog.putCatchTrace("Error", e,
              "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.cleanup",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 1021);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          String id = spec.getResourceId();
          LogUtil.error("KDJE28569-E",
                        new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
        }
          throw e;
      }
    }

    /**
     * Always false, which tells the pool never to enlist these connections in a transaction; the
     * local transaction callbacks above enforce the same rule.
     */
    public boolean isTransactional() {
        return false;
    }

    /**
     * Always false: a connection from this allocator is never shared within a component.
     */
    public boolean shareableWithinComponent() {
        return false;
    }

    /**
     * Sharing is not supported, so this always throws an IllegalStateException, which is logged
     * with the resource id and then rethrown. The declared PoolingException is never thrown.
     */
    public Object getSharedConnection(ResourceHandle h) throws PoolingException {
      try {
        //■getSharedConnection・メソッド(例外)
        throw new IllegalStateException(MESSAGE_NOT_SUPPORT_GETSHAREDCONNECTION);
      } catch (RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.getSharedConnection",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 1046);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
            String id = spec.getResourceId();
            LogUtil.error("KDJE28571-E",
                          new Object[] { TERM_CLASS_NAME
                        , catchedEx
                        , id });
          }
        // The caller sees an IllegalStateException, not a PoolingException.
        throw e;
      }
    }

    /**
     * Intentionally empty: without transactions there is no timeout to act on.
     */
    public void transactionTimeout(ResourceHandle h) {
    }

    /**
     * The flag is not stored, so getTimeoutFlag cannot report it.
     */
    public void setTimeoutFlag(boolean timeout) {
        // Ignore.
    }

    /**
     * Always false, matching the ignored setter above.
     */
    public boolean getTimeoutFlag() {
        return false;
    }

    /**
     * Copies only the request info from the other allocator; subject, factory, spec and security
     * info stay those given to the constructor.
     */
    public void setAllocatorData(ResourceAllocator alloc) {
        // We are interested only in the data fields related to the resource identity.
        setConnectionRequestInfo(alloc.getConnectionRequestInfo());
    }


    // ConnectorResourcePool interface methods

    public void setConnectionRequestInfo(ConnectionRequestInfo reqInfo) {
        // Replaces the request info that later createResource, fillInResourceObjects and match
        // calls pass to the adapter; there is no synchronization here.
        this.reqInfo = reqInfo;
    }

    /**
     * Returns the current request info, which setAllocatorData reads from another allocator.
     */
    public ConnectionRequestInfo getConnectionRequestInfo() {
        return this.reqInfo;
    }

    /**
     * Asks the factory, through the reflective validateMethod, which connections in the set are
     * invalid and returns its answer. Any failure of the reflective call is logged and swallowed,
     * and null is returned.
     */
    public Set validate(Set mcs) {
        //■バリデート・メソッド(開始)
        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE28500-I",
                      new Object[] { TERM_CLASS_NAME
                  + ".validate" });
        }
      // Stays null when the call fails, which is the only way null comes from this method other
      // than the factory returning it.
      Set retmcs = null;
        try {
            // The factory is the invocation target and the whole set is the single argument; the
            // result is cast to Set, so a different return type ends up in the catch below.
            retmcs = (Set) validateMethod.invoke(mcf, mcs);
        } catch (Exception e) {
        //例外はログ出力のみとし、再スローしない。
        ExceptionLog.putCatchTrace("Exception", e,
            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource."
        + "NoTxConnectorAllocator.validate",
        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NoTxConnectorAllocator.java", 1092);
        if (LogUtil.LOG_ERROR) {
          String catchedEx = String.valueOf(e);
          LogUtil.error("KDJE28508-E",
                        new Object[] { catchedEx });
          }
        }

        //■(戻り値なし)
        if (LogUtil.LOG_INFORMATION) {
          LogUtil.information("KDJE28503-I",
                      new Object[] { TERM_CLASS_NAME
                      + ".validate" });

          }
        // Callers must allow for null as well as for a set.
        return retmcs;
    }

    /**
     * True only when the constructor received a non-null method.
     */
    public boolean hasValidateMethod() {
        if (validateMethod != null) {
            return true;
        }
        return false;
    }
}
