/*
 * JDBC DataSource whose connections are built on JMS queue connections. The constructor looks up
 * the JMS queue connection factory of the resource adapter linked to the given proxy factory and
 * keeps it; each getConnection then opens a new QueueConnection from it, with or without
 * credentials, and wraps it in a ProxyConnectionImpl tied to the same proxy factory. JMS failures
 * become SQLExceptions, and each step is bracketed by logger traces and, when
 * CprfWrapper.PRF_ENABLED, by performance trace records. The log writer lives in the proxy
 * factory's teed print writer, while the login timeout and reference are plain fields here.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.sql.DataSource;

public class ProxyDataSourceImpl implements DataSource, Serializable, Referenceable {
	/** JNDI ネームスペースに配置された JMS CF を保持するための変数です。
	 * @see #ProxyDataSourceImpl(ProxyMCFImpl) */
	private QueueConnectionFactory queueConnectionFactory = null;

	/**
	 * Owning proxy factory; supplies the logger, the linked resource adapter name and the log
	 * writer, and is handed to every ProxyConnectionImpl created here.
	 */
	protected ProxyMCFImpl managedConnectionFactoryImpl;
	/**
	 * Set only through setReference and null until then.
	 */
	protected Reference reference;

	/**
	 * Only stored and returned; no connection path in this class reads it. Zero until
	 * setLoginTimeout is called.
	 */
	protected int loginTimeout;

	/**
	 * Copied from the factory in the constructor; every method here uses it without a null check.
	 */
	protected Logger logger;

	/**
	 * コンストラクタです。
	 *
	 * @param managedConnectionFactoryImpl このデータソースが属するプロキシーマネージドコネクションファクトリ
	 * @throws ResourceException CF が JNDI に配置されていない場合、または CF が QueueConnectionFactory でない場合投げられます。
	 */
	public ProxyDataSourceImpl(ProxyMCFImpl managedConnectionFactoryImpl) throws ResourceException {
		super();

		// Must come first: every error branch below logs through this field.
		this.logger = managedConnectionFactoryImpl.getLogger();

		this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;

		// The lookup name comes from the linked adapter name via
		// ResourceInstallerImpl.getCFJndiName and is passed through FileUtil.sanitize before use.
		String linkedResourceAdapterName =
			this.managedConnectionFactoryImpl.getLinkedResourceAdapterName();
		String jndiName =
			FileUtil.sanitize(ResourceInstallerImpl.getCFJndiName(linkedResourceAdapterName));

		// JNDI ネームスペースからオブジェクトを取得します。
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(
					46,
					this,
					"<init>",
					30,
					102,
					ResourceNamespace.class,
					"getResourceAdapter",
					new Object[] { "jndiName=", jndiName }
				);
			}

			// A failed lookup surfaces as NamingException and is converted in the catch below.
			Object cf = ResourceNamespace.getResourceAdapter(jndiName);

			if (logger.DEBUG_ENABLED) {
				logger.trace(
					48,
					this,
					"<init>",
					30,
					103,
					ResourceNamespace.class,
					"getResourceAdapter",
					cf
				);
			}

			// instanceof is false for null too, so a missing object and an object of the wrong
			// type both end in KDJE50073-E with the adapter name as argument.
			if (cf instanceof QueueConnectionFactory) {
				this.queueConnectionFactory = (QueueConnectionFactory) cf;
			} else {
				if (logger.ERROR_ENABLED) {
					logger.log(
						70,
						this,
						"<init>",
						0,
						"KDJE50073-E",
						null,
						new Object[] { linkedResourceAdapterName }
					);
				}

				String message =
					MessageFormat.format(
						MessageUtil.getMsg("KDJE50073-E"),
						linkedResourceAdapterName);
				ResourceException e = new ResourceException(message);
				if (logger.ERROR_ENABLED) {
					logger.log(
						74,
						this,
						"<init>",
						0,
						"KDJE50002-E",
						e
					);
				}
				// ResourceException is a checked exception that is neither a NamingException nor a
				// RuntimeException, so none of the catch clauses below intercepts it and it leaves
				// the constructor as built.
				throw e;
			}
		} catch (NamingException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					50,
					this,
					"<init>",
					0,
					e
				);
			}

			// The message takes the adapter name and the NamingException as format arguments; the
			// exception is also kept as cause and linked exception.
			String message =
				MessageFormat.format(
					MessageUtil.getMsg("KDJE50072-E"),
					linkedResourceAdapterName,
					e);
			ResourceException re = new ResourceException(message);
			re.initCause(e);
			re.setLinkedException(e);
			if (logger.ERROR_ENABLED) {
				logger.log(
					57,
					this,
					"<init>",
					0,
					"KDJE50002-E",
					re
				);
			}
			throw re;
		} catch (RuntimeException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					60,
					this,
					"<init>",
					0,
					e
				);
			}
			throw e;
		} catch (Error e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					63,
					this,
					"<init>",
					0,
					e
				);
			}
			throw e;
		}
	}

	/**
	 * JMS のキューコネクションを基にしたコネクションを返します。
	 * @return Connection コネクション
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				80,
				this,
				"getConnection",
				20,
				100
			);
		}

// PRF BEGIN
		CprfTime prfTime = null;
		// prfTime stays null when profiling is off; every later use is guarded by the same flag,
		// so it is never read while null.
		if (CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -29344);
		}
// PRF END

		QueueConnection qc = null;

		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(
					89,
					this,
					"getConnection",
					30,
					102,
					queueConnectionFactory,
					"createQueueConnection"
				);
			}

			// queueConnectionFactory is non-null here because the constructor throws unless it was
			// set. Each call opens a new QueueConnection; nothing is pooled at this level.
			qc = queueConnectionFactory
				.createQueueConnection();

			if (logger.DEBUG_ENABLED) {
				logger.trace(
					91,
					this,
					"getConnection",
					30,
					103,
					queueConnectionFactory,
					"createQueueConnection",
					qc
				);
			}
		} catch (JMSException jmsException) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					93,
					this,
					"getConnection",
					0,
					jmsException
				);
			}

			// Joins toString, error code and linked exception into one string; with neither code
			// nor linked exception it reads like "javax.jms.JMSException: msg errorCode=null
			// linkedException=null", since StringBuffer appends a null as the text null.
			String jmsExceptionDetail =
				new StringBuffer(jmsException.toString())
					.append(" errorCode=")
					.append(jmsException.getErrorCode())
					.append(" linkedException=")
					.append(jmsException.getLinkedException())
					.toString();
			String errorMessage =
				MessageFormat.format(
					MessageUtil.getMsg("KDJE50074-E"),
					jmsExceptionDetail);
			// The JMSException is set as cause so it stays reachable from the SQLException.
			SQLException e = new SQLException(errorMessage);
			e.initCause(jmsException);
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -29343, prfTime, e);
			}
// PRF END
			if (logger.ERROR_ENABLED) {
				logger.log(
					101,
					this,
					"getConnection",
					0,
					"KDJE50002-E",
					e
				);
			}
			throw e;
		} catch (RuntimeException e) {
			// Unlike the JMS branch, runtime exceptions and errors get a PRF record only when
			// CprfWrapper.isLevelB(18) also holds; they are rethrown unchanged.
			if (logger.ERROR_ENABLED) {
				logger.log(
					104,
					this,
					"getConnection",
					0,
					e
				);
			}
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
				CprfWrapper.putTraceException((short) -29343, prfTime, e);
			}
// PRF END
			throw e;
		} catch (Error e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					112,
					this,
					"getConnection",
					0,
					e
				);
			}
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
				CprfWrapper.putTraceException((short) -29343, prfTime, e);
			}
// PRF END
			throw e;
		}

		Connection connection;
		try {
			// Wraps the queue connection together with the proxy factory; a SQLException from the
			// wrapper is logged, recorded to PRF and rethrown.
			connection = new ProxyConnectionImpl(qc, this.managedConnectionFactoryImpl);
		} catch (SQLException sqlException) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					126,
					this,
					"getConnection",
					0,
					sqlException
				);
			}
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -29343, prfTime, sqlException);
			}
// PRF END
			throw sqlException;
		}

		if (logger.WARNING_ENABLED) {
			logger.log(
				133,
				this,
				"getConnection",
				10,
				"KDJE50003-I",
				new Object[] { "connection=", connection }
			);
		}

// PRF BEGIN
		if (CprfWrapper.PRF_ENABLED) {
			// The cast holds because connection was just built as a ProxyConnectionImpl; its
			// connection ID goes into the PRF exit record.
			CprfWrapper.putTraceExit((short) -29343, prfTime, ((ProxyConnectionImpl)connection).getConnectionID(), null, 1);
		}
// PRF END

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				138,
				this,
				"getConnection",
				20,
				101,
				connection
			);
		}
		return connection;
	}

	/**
	 * 指定されたユーザー名とパスワードで作成した JMS のキューコネクションを基にしたコネクションを返します。
	 * @param username ユーザー名
	 * @param password パスワード
	 * @return Connection コネクション
	 * @throws SQLException
	 */
	public Connection getConnection(String username, String password) throws SQLException {
		// The password never reaches the traces; a literal * is written in its place here and in
		// the debug trace below.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				143,
				this,
				"getConnection",
				20,
				100,
				new Object[] { "username=", username, ", password=", "*" }
			);
		}

// PRF BEGIN
		CprfTime prfTime = null;
		if (CprfWrapper.PRF_ENABLED) {
			// This overload uses its own PRF event ids, so its records differ from those of the
			// no-argument getConnection.
			prfTime = CprfWrapper.putTraceEnter((short) -29342);
		}
// PRF END

		QueueConnection qc = null;

		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(
					152,
					this,
					"getConnection",
					30,
					102,
					queueConnectionFactory,
					"createQueueConnection",
					new Object[] { "username=", username, ", password=", "*" }
				);
			}

			// Credentials go straight to the JMS factory; null or empty values are passed on as
			// given.
			qc = queueConnectionFactory
				.createQueueConnection(username, password);

			if (logger.DEBUG_ENABLED) {
				logger.trace(
					154,
					this,
					"getConnection",
					30,
					103,
					queueConnectionFactory,
					"createQueueConnection",
					qc
				);
			}
		} catch (JMSException jmsException) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					156,
					this,
					"getConnection",
					0,
					jmsException
				);
			}

			// Built the same way as in the no-argument overload.
			String jmsExceptionDetail =
				new StringBuffer(jmsException.toString())
					.append(" errorCode=")
					.append(jmsException.getErrorCode())
					.append(" linkedException=")
					.append(jmsException.getLinkedException())
					.toString();
			String errorMessage =
				MessageFormat.format(
					MessageUtil.getMsg("KDJE50074-E"),
					jmsExceptionDetail);
			SQLException e = new SQLException(errorMessage);
			e.initCause(jmsException);
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -29341, prfTime, e);
			}
// PRF END
			if (logger.ERROR_ENABLED) {
				logger.log(
					164,
					this,
					"getConnection",
					0,
					"KDJE50002-E",
					e
				);
			}
			throw e;
		} catch (RuntimeException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					167,
					this,
					"getConnection",
					0,
					e
				);
			}
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
				CprfWrapper.putTraceException((short) -29341, prfTime, e);
			}
// PRF END
			throw e;
		} catch (Error e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					175,
					this,
					"getConnection",
					0,
					e
				);
			}
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
				CprfWrapper.putTraceException((short) -29341, prfTime, e);
			}
// PRF END
			throw e;
		}

		Connection connection;
		// In this overload a SQLException from the wrapper is recorded to PRF and rethrown without
		// a log entry of its own.
		try {
			connection =
				new ProxyConnectionImpl(
					qc,
					this.managedConnectionFactoryImpl);
		} catch (SQLException e) {
// PRF BEGIN
			if (CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -29341, prfTime, e);
			}
// PRF END
			throw e;
		}
		if (logger.WARNING_ENABLED) {
			logger.log(
				195,
				this,
				"getConnection",
				10,
				"KDJE50003-I",
				new Object[] { "connection=", connection }
			);
		}

// PRF BEGIN
		if (CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -29341, prfTime, ((ProxyConnectionImpl)connection).getConnectionID(), null, 1);
		}
// PRF END

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				200,
				this,
				"getConnection",
				20,
				101,
				connection
			);
		}
		return connection;
	}

	/**
	 * ログインタイムアウトをセットします。 
	 * @param seconds ログインタイムアウト
	 * @throws SQLException
	 */
	public void setLoginTimeout(int seconds) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				205,
				this,
				"setLoginTimeout",
				20,
				100,
				new Object[] { "seconds=", String.valueOf(seconds) }
			);
		}

		// Stored only; connections created here neither read nor apply it, and any int, including
		// zero or a negative value, is accepted.
		this.loginTimeout = seconds;

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				209,
				this,
				"setLoginTimeout",
				20,
				101
			);
		}
	}

	/**
	 * ログインタイムアウトを返します。 
	 * @return int ログインタイムアウト
	 * @throws SQLException
	 */
	public int getLoginTimeout() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				213,
				this,
				"getLoginTimeout",
				20,
				100
			);
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				215,
				this,
				"getLoginTimeout",
				20,
				101,
				String.valueOf(this.loginTimeout)
			);
		}
		return loginTimeout;
	}

	/**
	 * ログライターをセットします。 
	 * @param out ログライター
	 * @throws SQLException
	 */
	public void setLogWriter(PrintWriter out) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				220,
				this,
				"setLogWriter",
				20,
				100,
				new Object[] { "logWriter=", out }
			);
		}

		// The writer is not kept in this object but set on the factory's teed print writer, so
		// getLogWriter reads it back from there.
		this.managedConnectionFactoryImpl.getTeedPrintWriter().setUserPrintWriter(out);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				224,
				this,
				"setLogWriter",
				20,
				101
			);
		}
	}

	/**
	 * ログライターを返します。
	 * @return PrintWriter ログライター
	 * @throws SQLException
	 */
	public PrintWriter getLogWriter() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				228,
				this,
				"getLogWriter",
				20,
				100
			);
		}

		PrintWriter printWriter =
			this.managedConnectionFactoryImpl.getTeedPrintWriter().getUserPrintWriter();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				232,
				this,
				"getLogWriter",
				20,
				101,
				printWriter
			);
		}
		return printWriter;
	}

	/**
	 * リファレンスをセットします。 
	 * @param ref リファレンス
	 */
	public void setReference(Reference ref) {
		if (logger.DEBUG_ENABLED) {
			logger.trace(
				237,
				this,
				"setReference",
				30,
				100,
				new Object[] { "reference=", ref }
			);
		}

		// Kept as given; getReference returns this same object.
		this.reference = ref;

		if (logger.DEBUG_ENABLED) {
			logger.trace(
				241,
				this,
				"setReference",
				30,
				101
			);
		}
	}

	/**
	 * リファレンスを返します。
	 * @return Reference リファレンス
	 */
	public Reference getReference() {
		if (logger.DEBUG_ENABLED) {
			logger.trace(
				245,
				this,
				"getReference",
				30,
				100
			);
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(
				247,
				this,
				"getReference",
				30,
				101,
				this.reference
			);
		}
		return this.reference;
	}

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        // Always throws; this data source offers no java.util.logging parent logger.
        throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Only this object itself can be unwrapped: DataSource.class or ProxyDataSourceImpl.class
        // succeed, any other type fails with SQLException, and a null iface throws
        // NullPointerException from isInstance.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new java.sql.SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // Same test as unwrap, so isWrapperFor(X) is true exactly when unwrap(X) would succeed.
        return iface.isInstance(this);
    }
}
