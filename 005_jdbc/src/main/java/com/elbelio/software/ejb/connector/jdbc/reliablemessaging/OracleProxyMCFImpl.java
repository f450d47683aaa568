/*
 * Proxy managed connection factory for Oracle: it hands out OracleProxyManagedConnectionImpl
 * instances and exposes the Oracle connection properties (database name, driver type, login
 * timeout, port, server name, session timeout, URL) as getters and setters that forward to the
 * inner factory held in innerMCF. This class never assigns innerMCF itself, so a subclass
 * constructor must set it after super(), as OracleCPProxyMCFImpl and OracleXAProxyMCFImpl do,
 * before any property method is called. Every property method casts innerMCF to
 * OracleManagedConnectionFactoryImpl, so the inner factory must be of that type. Each forwarding
 * call sits between trace calls guarded by logger.INFORMATION_ENABLED.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.security.auth.Subject;

/**
 * Subclasses such as OracleCPProxyMCFImpl and OracleXAProxyMCFImpl supply the inner factory and
 * the canSupportXATransaction answer; the database type and the property forwarding are shared
 * here and do not depend on that choice.
 */
public abstract class OracleProxyMCFImpl extends ProxyMCFImpl {

	/**
	 * Oracle 用の ManagedConnection を返します。
	 * この ManagedConnection は ProxyManagedConnectionImpl を元にしています。
	 * @param subject サブジェクト
	 * @param requestInfo コネクションリクエスト情報
	 * @return ManagedConnection
	 * @throws ResourceException 回復不能なリソース障害の場合に投げられます。
	 * @see javax.resource.spi.ManagedConnectionFactory#createManagedConnection(javax.security.auth.Subject, javax.resource.spi.ConnectionRequestInfo)
	 */
	@Override
	public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo requestInfo)
		throws ResourceException {
		// Subject and request info are only traced; neither is passed to the new connection, so
		// every call builds a new connection whatever they contain, with no matching or reuse at
		// this level.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				27,
				this,
				"createManagedConnection",
				20,
				100,
				new Object[] { "subject=", subject, "requestInfo=", requestInfo }
			);
		}

		// Constructed with this factory as owner; the OracleProxyManagedConnectionImpl subclass is
		// what gives these connections the Oracle default validation query.
		ManagedConnection result = new OracleProxyManagedConnectionImpl(this);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				32,
				this,
				"createManagedConnection",
				20,
				101,
				result
			);
		}
		return result;
	}

	/**
	 * データベースの種別を取得します。
	 * OracleProxyMCFImpl では ORACLE_DATABASE 固定の値を返します。
	 * @return データベースの種別(ORACLE_DATABASE 固定)
	 * @see InnerManagedConnectionFactoryGetter#getDatabaseType()
	 */
	public int getDatabaseType() {
		// Answered from the constant, not from innerMCF, so both the pooled and the XA subclass
		// report ORACLE_DATABASE (value 2), and the call works even before innerMCF is assigned.
		return InnerManagedConnectionFactoryGetter.ORACLE_DATABASE;
	}

	/**
	 * Database name を返します。
	 * @return Oracle database name
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getDatabaseName()
	 */
	public String getDatabaseName() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(52, this, "getDatabaseName", 20, 100);
		}

		// Read straight from the inner factory with nothing cached in the proxy. A null innerMCF
		// throws NullPointerException, and an inner factory of another type throws
		// ClassCastException; the same holds for every property method below.
		String result = ((OracleManagedConnectionFactoryImpl) innerMCF).getDatabaseName();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(56, this, "getDatabaseName", 20, 101, result);
		}
		return result;
	}

	/**
	 * Database name をセットします。
	 * @param databaseName Oracle database name
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setDatabaseName(String)
	 */
	public void setDatabaseName(String databaseName) {
		// The value is forwarded unchecked: null or empty names reach the inner factory as given,
		// and the proxy keeps no copy of its own.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				61,
				this,
				"setDatabaseName",
				20,
				100,
				new Object[] { "databaseName=", databaseName }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setDatabaseName(databaseName);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(66, this, "setDatabaseName", 20, 101);
		}
	}

	/**
	 * Driver type を返します。
	 * @return Oracle driver type
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getDriverType()
	 */
	public String getDriverType() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(70, this, "getDriverType", 20, 100);
		}

		// Same pass-through as getDatabaseName: one cast, one call, result returned as is.
		String result = ((OracleManagedConnectionFactoryImpl) innerMCF).getDriverType();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(74, this, "getDriverType", 20, 101, result);
		}
		return result;
	}

	/**
	 * Driver type をセットします。
	 * @param driverType Oracle driver type
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setDriverType(String)
	 */
	public void setDriverType(String driverType) {
		// Forwarded unchecked, like every setter in this class.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				79,
				this,
				"setDriverType",
				20,
				100,
				new Object[] { "driverType=", driverType }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setDriverType(driverType);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(84, this, "setDriverType", 20, 101);
		}
	}

	/**
	 * Login timeout を返します。
	 * @return Oracle login timeout
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getLoginTimeout()
	 */
	public Integer getLoginTimeout() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(88, this, "getLoginTimeout", 20, 100);
		}

		// The boxed Integer from the inner factory is returned without unboxing, so this method
		// never throws on a null value itself; a caller that unboxes it must check for null first.
		Integer result = ((OracleManagedConnectionFactoryImpl) innerMCF).getLoginTimeout();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(92, this, "getLoginTimeout", 20, 101, result);
		}
		return result;
	}

	/**
	 * Login timeout をセットします。
	 * @param loginTimeout Oracle login timeout
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setLoginTimeout(Integer)
	 */
	public void setLoginTimeout(Integer loginTimeout) {
		// No range check here: null, zero or a negative timeout goes to the inner factory
		// untouched. This factory-level setting is separate from the loginTimeout field of
		// ProxyDataSourceImpl.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				96,
				this,
				"setLoginTimeout",
				20,
				100,
				new Object[] { "loginTimeout=", loginTimeout }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setLoginTimeout(loginTimeout);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(100, this, "setLoginTimeout", 20, 101);
		}
	}

	/**
	 * Port number を返します。
	 * @return Oracle port number
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getPortNumber()
	 */
	public Integer getPortNumber() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(104, this, "getPortNumber", 20, 100);
		}

		// Returned boxed, without unboxing or a default value.
		Integer result = ((OracleManagedConnectionFactoryImpl) innerMCF).getPortNumber();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(108, this, "getPortNumber", 20, 101, result);
		}
		return result;
	}

	/**
	 * Port number をセットします。
	 * @param portNumber Oracle port number
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setPortNumber(Integer)
	 */
	public void setPortNumber(Integer portNumber) {
		// Forwarded unchecked; nothing here checks the number against the valid TCP port range.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				114,
				this,
				"setPortNumber",
				20,
				100,
				new Object[] { "portNumber=", portNumber }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setPortNumber(portNumber);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(119, this, "setPortNumber", 20, 101);
		}
	}

	/**
	 * Server name を返します。
	 * @return Oracle server name
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getServerName()
	 */
	public String getServerName() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(124, this, "getServerName", 20, 100);
		}

		// Pass-through read of the inner factory's server name.
		String result = ((OracleManagedConnectionFactoryImpl) innerMCF).getServerName();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(128, this, "getServerName", 20, 101, result);
		}
		return result;
	}

	/**
	 * Server name をセットします。
	 * @param serverName Oracle server name
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setServerName(String)
	 */
	public void setServerName(String serverName) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				133,
				this,
				"setServerName",
				20,
				100,
				new Object[] { "serverName=", serverName }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setServerName(serverName);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(138, this, "setServerName", 20, 101);
		}
	}

	/**
	 * Session timeout を返します。
	 * @return Session timeout
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getSessionTimeout()
	 */
	public Integer getSessionTimeout() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(142, this, "getSessionTimeout", 20, 100);
		}

		Integer result =
			((OracleManagedConnectionFactoryImpl) innerMCF).getSessionTimeout();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(146, this, "getSessionTimeout", 20, 101, result);
		}
		return result;
	}

	/**
	 * Session timeout をセットします。
	 * @param timeout Session timeout
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setSessionTimeout(Integer)
	 */
	public void setSessionTimeout(Integer timeout) {
		// The parameter is named timeout but is traced under the label sessionTimeout= so the log
		// line matches the property name.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				152,
				this,
				"setSessionTimeout",
				20,
				100,
				new Object[] { "sessionTimeout=", timeout }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setSessionTimeout(timeout);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(156, this, "setSessionTimeout", 20, 101);
		}
	}

	/**
	 * URL を返します。
	 * @return Oracle URL
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#getUrl()
	 */
	public String getUrl() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(160, this, "getUrl", 20, 100);
		}

		// Pass-through read; the URL is held on the inner factory, not on this proxy.
		String result = ((OracleManagedConnectionFactoryImpl) innerMCF).getUrl();

		if (logger.INFORMATION_ENABLED) {
			logger.trace(164, this, "getUrl", 20, 101, result);
		}
		return result;
	}

	/**
	 * URL をセットします。
	 * @param url Oracle URL
	 * @see com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionFactoryImpl#setUrl(String)
	 */
	public void setUrl(String url) {
		// The URL is set independently of server name, port and database name; this proxy does no
		// cross-checking between them.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				169,
				this,
				"setUrl",
				20,
				100,
				new Object[] { "url=", url }
			);
		}

		((OracleManagedConnectionFactoryImpl) innerMCF).setUrl(url);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(173, this, "setUrl", 20, 101);
		}
	}

}
