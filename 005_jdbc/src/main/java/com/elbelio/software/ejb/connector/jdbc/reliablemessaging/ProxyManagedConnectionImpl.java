/*
 * Implements the parts of a JCA ManagedConnection that a proxy connection needs, leaving
 * connection-specific validation to subclasses. validate first checks the requested
 * transaction-support string against whether the owning factory can do XA transactions, and only
 * then calls the subclass hook executeValidate. The package-private getConnection opens a fresh
 * JDBC connection from a new connection factory made by proxyMCFImpl.
 * ProxyManagedConnectionMetaDataImpl, returned by getMetaData, calls back into that method and
 * into getLogger. Of the remaining ManagedConnection operations, some throw NotSupportedException
 * after logging and the others only write entry and exit traces.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * <P>
 * ProxyManagedConnection implementation.<BR>
 * Most ManagedConnection operations are not supported.
 */
public abstract class ProxyManagedConnectionImpl implements ManagedConnection {

    // PROTECTED FIELDS
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポートメッセージ。
     *
     * <!-- end-jp -->
     */
    private static final String NOT_SUPPORTED_MESSAGE
        = "This method on ProxyManagedConnectionImpl class is not supported.";
    /**
     * <!-- begin-jp -->
     * <P>
     * ProxyMCFImplの参照オブジェクト
     *
     * <!-- end-jp -->
     */
    protected ProxyMCFImpl proxyMCFImpl;
    /**
     * <!-- begin-jp -->
     * <P>
     * ロガーの参照オブジェクト
     *
     * <!-- end-jp -->
     */
    protected Logger logger;

    // PUBLIC CONSTRUCTORS
    // -------------------------------------------------------------------------
    /**
     * <P>
     * Constructor.
     */
    public ProxyManagedConnectionImpl(ProxyMCFImpl proxyMCFImpl) {
        // The factory must be non-null, because the next line dereferences it; the logger is read
        // from it once and shared by every method of this object and by the metadata objects it
        // creates.
        this.proxyMCFImpl = proxyMCFImpl;
        this.logger = proxyMCFImpl.getLogger();
    }

    // PUBLIC METHODS
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * トランザクションサポートの指定がMCFの設定と合っているかを確認し、
     * executeValidateを実行する。
     *
     * @param transactionSupport  トランザクションサポートの指定
     * @exception ResourceException
     *            エラーが発生した場合に通知する。
     *
     * <!-- end-jp -->
     */
    public void validate(String transactionSupport)
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // Entry trace that records the requested transaction support; it is written only when
            // information-level tracing is on.
            logger.trace(54,
                         this,
                         "validate",
                         20, 100,
                         new Object[] {"transactionSupport=", transactionSupport});
        }

        // The factory is asked on every call, so the accepted values follow whatever the factory
        // reports at validation time.
        boolean canSupportXATransaction = proxyMCFImpl.canSupportXATransaction();

        // Two cases: an XA-capable factory accepts only "XATransaction"; any other factory accepts
        // "LocalTransaction" or "NoTransaction". For example, canSupportXATransaction true with
        // "LocalTransaction" is rejected.
        if (canSupportXATransaction) {
            // equals is called on the argument, so a null transactionSupport throws
            // NullPointerException instead of ResourceException; matching is exact and
            // case-sensitive, so "xatransaction" is rejected.
            if (transactionSupport.equals("XATransaction")) {
                // OK.
            } else {
                // For example, this builds "transactionSupport=NoTransaction,
                // canSupportXATransaction=true", which is appended to the error message.
                String detail = new StringBuffer()
                    .append("transactionSupport=").append(transactionSupport)
                    .append(", canSupportXATransaction=").append(canSupportXATransaction)
                    .toString();
                // error: 61
                if (logger.ERROR_ENABLED) {
                    // Logged under the key KDJE50058-E with the detail string before the exception
                    // is thrown, so the log records the failure even if the caller swallows the
                    // exception.
                    logger.log(61,
                               this,
                               "validate",
                               0,
                               "KDJE50058-E",
                               detail);
                }
                // The message is the text that MessageUtil returns for KDJE50058-E, then one
                // space, then the detail string.
                throw new ResourceException(
                    MessageUtil.getMsg("KDJE50058-E") + " " + detail);
            }
        } else {
            // An XA-incapable factory rejects "XATransaction" as well as any unknown value; only
            // these two strings pass.
            if (transactionSupport.equals("LocalTransaction")
                || transactionSupport.equals("NoTransaction")) {
                // OK.
            } else {
                // Same detail format as the XA branch, but here canSupportXATransaction is always
                // false.
                String detail = new StringBuffer()
                    .append("transactionSupport=").append(transactionSupport)
                    .append(", canSupportXATransaction=").append(canSupportXATransaction)
                    .toString();
                // error: 68
                if (logger.ERROR_ENABLED) {
                    logger.log(68,
                               this,
                               "validate",
                               0,
                               "KDJE50058-E",
                               detail);
                }
                // Both mismatch branches use the same message key; only the detail string shows
                // which combination failed.
                throw new ResourceException(
                    MessageUtil.getMsg("KDJE50058-E") + " " + detail);
            }
        }

        // Runs only after the transaction-support check has passed; any ResourceException it
        // throws propagates without the exit trace below.
        executeValidate();

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(75,
                         this,
                         "validate",
                         20, 101);
        }
    } // validate()

    /**
     * Subclass hook for connection-specific validation; package-private, so only this package can
     * implement or call it.
     */
    abstract void executeValidate()
        throws ResourceException;

    /**
     * Package-private so that ProxyManagedConnectionMetaDataImpl can open a connection for each
     * metadata query; the caller owns the returned connection and must close it.
     */
    Connection getConnection()
        throws ResourceException, SQLException {
        // trace 30:100 entering: method
        if (logger.DEBUG_ENABLED) {
            // Debug-level trace, unlike the information-level traces of the public methods.
            logger.trace(86, this, "getConnection", 30, 100);
        }

        Connection connection = null;
        // A new connection factory is created on every call and cast to ProxyDataSourceImpl, so a
        // factory of any other type causes ClassCastException.
        ProxyDataSourceImpl dataSourceImpl = (ProxyDataSourceImpl)proxyMCFImpl.createConnectionFactory();
        // SQLException from the data source is not wrapped here and reaches the caller as is.
        connection = dataSourceImpl.getConnection();

        // trace 30:101 exiting: method
        if (logger.DEBUG_ENABLED) {
            logger.trace(91, this, "getConnection", 30, 101);
        }
        return connection;
    } // getConnection()

    // ManagedConnection IMPLEMENTATIONS
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポート。常にNotSupportedExceptionを通知する。
     *
     * @param subject セキュリティシグネチャ
     * @param connectionRequestInfo コネクション要求情報
     * @exception ResourceException
     *            常に通知される。
     *
     * <!-- end-jp -->
     */
    public Object getConnection(Subject subject, 
                                ConnectionRequestInfo connectionRequestInfo)
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(100,
                         this,
                         "getConnection",
                         20, 100,
                         new Object[] {"subject=", subject,
                                       ", connectionRequestInfo=", connectionRequestInfo});
        }

        // The text passed to KDJE50000-E names this class and the method, for example "... is not
        // supported. (method name = getConnection)".
        NotSupportedException ex = new NotSupportedException(MessageUtil.getMsg("KDJE50000-E", new Object[] {new StringBuffer(ProxyManagedConnectionImpl.NOT_SUPPORTED_MESSAGE)
            .append(" (method name = ").append("getConnection").append(")")
            .toString()}));
        // error: 108
        if (logger.ERROR_ENABLED) {
            // The exception is logged under KDJE50002-E before it is thrown, so the log shows both
            // the message key and the exception.
            logger.log(108,
                       this,
                       "getConnection",
                       0,
                       "KDJE50002-E",
                       ex);
        }
        // Always thrown; this object never hands out connection handles through the
        // ManagedConnection contract.
        throw ex;
    } // getConnection(Subject, ConnectionRequestInfo)

    /**
     * <!-- begin-jp -->
     * <P>
     * 物理コネクションを解放する。<BR>
     * トレース出力のみ行う。
     *
     * @exception ResourceException
     *            エラーが発生した場合に通知する。
     *
     * <!-- end-jp -->
     */
    public void destroy()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // No physical resource is released here; the method only traces entry and exit.
            logger.trace(113,
                         this,
                         "destroy",
                         20, 100);
        }

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(115,
                         this,
                         "destroy",
                         20, 101);
        }
    } // destroy()

    /**
     * <!-- begin-jp -->
     * <P>
     * 物理コネクションをプーリングするときに呼ばれる。<BR>
     * トレース出力のみ行う。
     *
     * @exception ResourceException
     *            エラーが発生した場合に通知する。
     *
     * <!-- end-jp -->
     */
    public void cleanup()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // Only traces; no per-connection state is reset, because this class holds none beyond
            // the factory and logger references.
            logger.trace(119,
                         this,
                         "cleanup",
                         20, 100);
        }

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(121,
                         this,
                         "cleanup",
                         20, 101);
        }
    } // cleanup()

    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポート。常にNotSupportedExceptionを通知する。
     *
     * @param connection 指定された論理コネクションハンドラ
     * @exception ResourceException
     *            常に通知される。
     *
     * <!-- end-jp -->
     */
    public void associateConnection(Object connection)
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // Entry trace records the handle passed in before the unsupported-operation exception
            // is built.
            logger.trace(125,
                         this,
                         "associateConnection",
                         20, 100,
                         new Object[] {"connection=", connection});
        }

        // Same message pattern as getConnection, with "associateConnection" as the method name.
        NotSupportedException ex = new NotSupportedException(MessageUtil.getMsg("KDJE50000-E", new Object[] {new StringBuffer(ProxyManagedConnectionImpl.NOT_SUPPORTED_MESSAGE)
            .append(" (method name = ").append("associateConnection").append(")")
            .toString()}));
        // error: 133
        if (logger.ERROR_ENABLED) {
            logger.log(133,
                       this,
                       "associateConnection",
                       0,
                       "KDJE50002-E",
                       ex);
        }
        throw ex;
    } // associateConnection(Object)

    /**
     * <!-- begin-jp -->
     * <P>
     * 物理コネクションのリスナを登録する。<BR>
     * トレース出力のみ行う。
     *
     * @param listener 登録するリスナ
     *
     * <!-- end-jp -->
     */
    public void addConnectionEventListener(ConnectionEventListener listener) {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // This method does not keep the listener, so this class fires no connection events to
            // it.
            logger.trace(138,
                         this,
                         "addConnectionEventListener",
                         20, 100,
                         new Object[] {"listener=", listener});
        }

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(140,
                         this,
                         "addConnectionEventListener",
                         20, 101);
        }
    } // addConnectionEventListener(ConnectionEventListener)

    /**
     * <!-- begin-jp -->
     * <P>
     * 物理コネクションに登録したリスナを解除する。<BR>
     * トレース出力のみ行う。
     *
     * @param listener 登録されているリスナ
     *
     * <!-- end-jp -->
     */
    public void removeConnectionEventListener(ConnectionEventListener listener) {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // Only traces; there is no listener collection here to remove the listener from.
            logger.trace(144,
                         this,
                         "removeConnectionEventListener",
                         20, 100,
                         new Object[] {"listener=", listener});
        }

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(146,
                         this,
                         "removeConnectionEventListener",
                         20, 101);
        }
    } // removeConnectionEventListener(ConnectionEventListener)

    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポート。常にNotSupportedExceptionを通知する。
     *
     * @exception ResourceException
     *            常に通知される。
     *
     * <!-- end-jp -->
     */
    public XAResource getXAResource()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // Entry trace without arguments, since the method takes none.
            logger.trace(150,
                         this,
                         "getXAResource",
                         20, 100);
        }

        // Unlike the other unsupported methods, the class message text is passed straight to the
        // exception and is not formatted through MessageUtil with KDJE50000-E.
        NotSupportedException ex = new NotSupportedException(new StringBuffer(ProxyManagedConnectionImpl.NOT_SUPPORTED_MESSAGE)
                                                    .append(" (method name = ").append("getXAResource").append(")")
                                                    .toString());
        // error: 155
        if (logger.ERROR_ENABLED) {
            logger.log(155,
                       this,
                       "getXAResource",
                       0,
                       "KDJE50002-E",
                       ex);
        }
        throw ex;
    } // getXAResource()

    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポート。常にNotSupportedExceptionを通知する。
     *
     * @exception ResourceException
     *            常に通知される。
     *
     * <!-- end-jp -->
     */
    public LocalTransaction getLocalTransaction()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(160,
                         this,
                         "getLocalTransaction",
                         20, 100);
        }

        // Same message pattern as the other unsupported methods, naming "getLocalTransaction".
        NotSupportedException ex = new NotSupportedException(MessageUtil.getMsg("KDJE50000-E", new Object[] {new StringBuffer(ProxyManagedConnectionImpl.NOT_SUPPORTED_MESSAGE)
            .append(" (method name = ").append("getLocalTransaction").append(")")
            .toString()}));
        // error: 168
        if (logger.ERROR_ENABLED) {
            logger.log(168,
                       this,
                       "getLocalTransaction",
                       0,
                       "KDJE50002-E",
                       ex);
        }
        throw ex;
    } // getLocalTransaction()

    /**
     * <!-- begin-jp -->
     * <P>
     * ManagedConnectionMetaData インタフェースのインスタンスを返す。
     *
     * @return ManagedConnectionMetaData をインプリメントした MetaDataImpl オブジェクト
     * @exception ResourceException
     *            エラーが発生した場合に通知する。
     *
     * <!-- end-jp -->
     */
    public ManagedConnectionMetaData getMetaData()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(173,
                         this,
                         "getMetaData",
                         20, 100);
        }

        // A new metadata object is made on each call; each of its getters opens and closes its own
        // connection through getConnection, so nothing is cached.
        ManagedConnectionMetaData metaData = new ProxyManagedConnectionMetaDataImpl(this);

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            // Exit trace includes the created metadata object.
            logger.trace(177,
                         this,
                         "getMetaData",
                         20, 101, metaData);
        }
        return metaData;
    } // getMetaData()

    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポート。常にNotSupportedExceptionを通知する。
     *
     * @param logWriter ログライターのPrintWriter
     * @exception ResourceException
     *            常に通知される。
     *
     * <!-- end-jp -->
     */
    public void setLogWriter(PrintWriter logWriter)
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(182,
                         this,
                         "setLogWriter",
                         20, 100,
                         new Object[] {"logWriter=", logWriter});
        }

        // The writer is only recorded in the entry trace; it is not stored before the exception is
        // thrown.
        NotSupportedException ex = new NotSupportedException(MessageUtil.getMsg("KDJE50000-E", new Object[] {new StringBuffer(ProxyManagedConnectionImpl.NOT_SUPPORTED_MESSAGE)
            .append(" (method name = ").append("setLogWriter").append(")")
            .toString()}));
        // error: 190
        if (logger.ERROR_ENABLED) {
            logger.log(190,
                       this,
                       "setLogWriter",
                       0,
                       "KDJE50002-E",
                       ex);
        }
        throw ex;
    } // setLogWriter(PrintWriter)

    /**
     * <!-- begin-jp -->
     * <P>
     * 未サポート。常にNotSupportedExceptionを通知する。
     *
     * @exception ResourceException
     *            常に通知される。
     *
     * <!-- end-jp -->
     */
    public PrintWriter getLogWriter()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(195,
                         this,
                         "getLogWriter",
                         20, 100);
        }

        // Always throws, so logging for this connection goes through getLogger and not through a
        // PrintWriter.
        NotSupportedException ex = new NotSupportedException(MessageUtil.getMsg("KDJE50000-E", new Object[] {new StringBuffer(ProxyManagedConnectionImpl.NOT_SUPPORTED_MESSAGE)
            .append(" (method name = ").append("getLogWriter").append(")")
            .toString()}));
        // error: 203
        if (logger.ERROR_ENABLED) {
            logger.log(203,
                       this,
                       "getLogWriter",
                       0,
                       "KDJE50002-E",
                       ex);
        }
        throw ex;
    } // getLogWriter()

    // LOGGER PROXY
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * ロガーを返す。
     *
     * @return ロガー
     *
     * <!-- end-jp -->
     */
    public Logger getLogger() {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            // Called by the ProxyManagedConnectionMetaDataImpl constructor, so creating a metadata
            // object writes these entry and exit traces.
            logger.trace(208,
                         this,
                         "getLogger",
                         20, 100);
        }

        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(210,
                         this,
                         "getLogger",
                         20, 101,
                         logger);
        }
        // Returns the same logger reference that was taken from the factory in the constructor.
        return logger;
    } // getLogger()

}
