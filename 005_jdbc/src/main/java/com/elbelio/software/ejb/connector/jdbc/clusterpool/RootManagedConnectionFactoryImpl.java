/*
 * Abstract root factory of a cluster pool: it owns the array of member factories and the
 * cluster-wide settings, but never creates or matches managed connections itself. Settings live in
 * the inherited properties map, and each default-aware setter stores a value only when it differs
 * from the default. The map therefore holds just the overrides, and each getter fills the default
 * back in. The connection factories it creates are RootDataSourceImpl instances bound to this
 * object, and they reach the members through getMemberManagedConnectionFactories for log-writer
 * handling.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.cm.clusterpool.spi.ClusterRootResourceAdapter;
import com.elbelio.software.ejb.connector.jdbc.DefaultConnectionManager;
import com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl;
import com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImplBase;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * クラスタ多重化に使用するリソースアダプタ定義のルート定義情報。<br>
 * 子リソースアダプタ定義を保持し、振り分けアルゴリズムなどのプロパティを管理する。
 */
public abstract class RootManagedConnectionFactoryImpl
		extends ManagedConnectionFactoryImplBase
		implements ClusterRootResourceAdapter {

	/**
	 * 振り分けアルゴリズムのプロパティ名
	 */
	protected static final String ALGORITHM = "algorithm";

	/**
	 * プールの自動閉塞のプロパティ名
	 */
	protected static final String ENABLEAUTOPOOLSUSPEND = "enableAutoPoolSuspend";
	/**
	 * プールの自動閉塞解除のプロパティ名
	 */
	protected static final String ENABLEAUTOPOOLRESUME = "enableAutoPoolResume";
	/**
	 * DBチェック間隔のプロパティ名
	 */
	protected static final String DBCHECKINTERVAL = "dbCheckInterval";
	/**
	 * 子リソースアダプタ名のプロパティ名
	 */
	protected static final String MEMBERRESOURCEADAPTERNAME = "memberResourceAdapterName";

	/**
	 * 振り分けアルゴリズムのデフォルト値
	 */
	protected static final String DEFAULT_ALGORITHM = "RoundRobin";

	/**
	 * プールの自動閉塞のデフォルト値
	 */
	protected static final Boolean DEFAULT_ENABLEAUTOPOOLSUSPEND = Boolean.TRUE;

	/**
	 * プールの自動閉塞解除のデフォルト値
	 */
	protected static final Boolean DEFAULT_ENABLEAUTOPOOLRESUME = Boolean.TRUE;

	/**
	 * DBチェック間隔のデフォルト値
	 */
	protected static final Integer DEFAULT_DBCHECKINTERVAL = 30;

	/**
	 *  子リソースアダプタのManagedConnectionFactory
	 */
	protected ManagedConnectionFactoryImpl[] memberManagedConnectionFactories;
	
	/**
	 * コンストラクタ
	 */
	public RootManagedConnectionFactoryImpl() {
		super();
		// Called before mbeanInvokeMethod is dereferenced on the next line.
		getMBeanInvokeMethod ();
		// DBコネクタの統計情報は作成しない
		this.mbeanInvokeMethod.notCreateDBConnectorStats ();
	}

	/**
	 * 子リソースアダプタのManagedConnectionFactoryを設定する。
	 *
	 * @exception IllegalArgumentException 子リソースアダプタが0個のとき
	 */
	public void setMemberManagedConnectionFactory(List<ManagedConnectionFactory> memberManagedConnectionFactories) {
		if (logger.INFORMATION_ENABLED)
			logger.trace(73, this, "setMemberManagedConnectionFactory", 20,
					100, new Object[] { "memberManagedConnectionFactories=", memberManagedConnectionFactories });
		// Rejecting null or an empty list keeps the member array non-empty once set; before the
		// first call the field stays null, which readers such as RootDataSourceImpl check for.
		if (memberManagedConnectionFactories == null ||
			memberManagedConnectionFactories.isEmpty()) {
			throw new IllegalArgumentException("Number of member resource adapter is 0.");
		}
		// toArray copies into a fresh array, so later changes to the caller's list do not reach
		// it, and an element that is not a ManagedConnectionFactoryImpl makes toArray throw
		// ArrayStoreException. Each call replaces the previous array.
		this.memberManagedConnectionFactories =
			(ManagedConnectionFactoryImpl[]) memberManagedConnectionFactories.toArray(new ManagedConnectionFactoryImpl[0]);
		if (logger.INFORMATION_ENABLED)
			logger.trace(83, this, "setMemberManagedConnectionFactory", 20, 101);
	}

	/**
	 * 子リソースアダプタのManagedConnectionFactoryを取得する。
	 */
	public ManagedConnectionFactoryImpl[] getMemberManagedConnectionFactories() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(93, this, "getMemberManagedConnectionFactories", 20,
					100);
		if (logger.INFORMATION_ENABLED)
			logger.trace(95, this, "getMemberManagedConnectionFactories", 20,
					101, new Object[] { memberManagedConnectionFactories });
		// Returns the stored array itself, not a copy, so callers that modify it change this
		// factory's members.
		return memberManagedConnectionFactories;
	}

	/*
	 * DefaultConnectionManagerを使用するDataSourceを生成する。
	 */
	public Object createConnectionFactory()
		throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(107, this, "createConnectionFactory", 20,
					100);

		// A new DefaultConnectionManager bound to this factory is built on every call, so each
		// data source gets its own manager.
		ConnectionManager connectionManager = new DefaultConnectionManager(this);

		RootDataSourceImpl ds = new RootDataSourceImpl(this, connectionManager);

		if (logger.INFORMATION_ENABLED)
			logger.trace(112, this, "createConnectionFactory", 20,
					101, ds);

		return ds;

	}

	/**
	 * 引数のConnectionManagerを使用するDataSourceを生成する。
	 */
	public Object createConnectionFactory(
		ConnectionManager connectionManager)
		throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(126, this, "createConnectionFactory", 20,
					100, new Object[] { "connectionManager=", connectionManager });

		// The caller's manager is used as given; this variant and the no-argument one both return
		// a new RootDataSourceImpl each time.
		RootDataSourceImpl ds = new RootDataSourceImpl(this, connectionManager);

		if (logger.INFORMATION_ENABLED)
			logger.trace(131, this, "createConnectionFactory", 20,
					101, ds);

		return ds;
	}

	/**
	 * ルートリソースアダプタではサポートしない。<br>
	 *
	 * @param subject 使用しない
	 * @param connectionRequestInfo 使用しない
	 * @exception javax.resource.NotSupportedException メソッドが使用されるとスロー。
	 */
	public ManagedConnection createManagedConnection(Subject subject,
													 ConnectionRequestInfo connectionRequestInfo)
		throws ResourceException {
		// Always throws, whatever the arguments, because the root never produces a managed
		// connection itself.
		throw new NotSupportedException(
			"createManagedConnection is not supported by the root resource adapter.");
	}

	/**
	 * ルートリソースアダプタではサポートしない。<br>
	 *
	 * @param managedConnections 使用しない
	 * @param subject 使用しない
	 * @param connectionRequestInfo 使用しない
	 * @exception javax.resource.NotSupportedException メソッドが使用されるとスロー。
	 */
	public ManagedConnection matchManagedConnections(
		Set managedConnections,
		Subject subject,
		ConnectionRequestInfo connectionRequestInfo)
		throws ResourceException {
		// Always throws as well, so no pool matching is ever done at the root level.
		throw new NotSupportedException(
			"matchManagedConnections is not supported by the root resource adapter.");
	}

	/**
	 * ロガーのログライターをセットする。
	 *
	 * @param logWriter 設定するログライター。
	 */
	public void setLogWriter(PrintWriter logWriter)
		throws ResourceException
	{

		if (logger.INFORMATION_ENABLED)
			logger.trace(179, this, "setLogWriter", 20,
					100, new Object[] { "logWriter=", logWriter });

		// Only the root's logger is redirected and the member factories keep their writers, unlike
		// RootDataSourceImpl.setLogWriter, which updates the members instead.
		logger.setLogWriter(logWriter);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(184, this, "setLogWriter", 20,
						101);
		}
	}


	/*
	 * デフォルト値が指定された場合はプロパティから削除する。
	 */
	public void setAlgorithm(String algorithm) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(194, this, "setAlgorithm", 20, 100,
					new Object[] { "algorithm=", algorithm });
		}
		// Example: setAlgorithm("RoundRobin") removes any stored entry, while any other string is
		// stored; when nothing is stored, getAlgorithm returns RoundRobin.
		if(!DEFAULT_ALGORITHM.equals(algorithm))
			this.properties.put(ALGORITHM, algorithm);
		else
			this.properties.remove(ALGORITHM);
		if (logger.INFORMATION_ENABLED) {
			logger.trace(202, this, "setAlgorithm", 20, 101);
		}
	}
	public String getAlgorithm() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(212, this, "getAlgorithm", 20, 100);
		}
		// A missing entry means either the default was set or nothing was set, and both read back
		// as RoundRobin.
		String algorithm = (String)this.properties.get(ALGORITHM);
		if( algorithm == null )
				algorithm = DEFAULT_ALGORITHM;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(219, this, "getAlgorithm", 20, 101, algorithm);
		}
		return algorithm;
	}

	public void setEnableAutoPoolSuspend(Boolean enableAutoPoolSuspend) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(230, this, "setEnableAutoPoolSuspend", 20, 100,
					new Object[] { "enableAutoPoolSuspend=", enableAutoPoolSuspend });
		}
		// Only a Boolean equal to FALSE is kept in the map; TRUE matches the default and clears
		// the entry.
		if(!DEFAULT_ENABLEAUTOPOOLSUSPEND.equals(enableAutoPoolSuspend))
			this.properties.put(ENABLEAUTOPOOLSUSPEND, enableAutoPoolSuspend);
		else
			this.properties.remove(ENABLEAUTOPOOLSUSPEND);
		if (logger.INFORMATION_ENABLED) {
			logger.trace(238, this, "setEnableAutoPoolSuspend", 20, 101);
		}
	}
	public Boolean getEnableAutoPoolSuspend() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(248, this, "getEnableAutoPoolSuspend", 20, 100);
		}
		Boolean enableAutoPoolSuspend = (Boolean)this.properties.get(ENABLEAUTOPOOLSUSPEND);
		if( enableAutoPoolSuspend == null )
				enableAutoPoolSuspend = DEFAULT_ENABLEAUTOPOOLSUSPEND;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(255, this, "getEnableAutoPoolSuspend", 20, 101, enableAutoPoolSuspend);
		}
		return enableAutoPoolSuspend;
	}

	public void setEnableAutoPoolResume(Boolean enableAutoPoolResume) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(266, this, "setEnableAutoPoolResume", 20, 100,
					new Object[] { "enableAutoPoolResume=", enableAutoPoolResume });
		}
		// Same rule as for suspend: FALSE is stored, TRUE clears the entry, and the getter below
		// reports TRUE for a missing entry.
		if(!DEFAULT_ENABLEAUTOPOOLRESUME.equals(enableAutoPoolResume))
			this.properties.put(ENABLEAUTOPOOLRESUME, enableAutoPoolResume);
		else
			this.properties.remove(ENABLEAUTOPOOLRESUME);
		if (logger.INFORMATION_ENABLED) {
			logger.trace(274, this, "setEnableAutoPoolResume", 20, 101);
		}
	}
	public Boolean getEnableAutoPoolResume() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(284, this, "getEnableAutoPoolResume", 20, 100);
		}
		Boolean enableAutoPoolResume = (Boolean)this.properties.get(ENABLEAUTOPOOLRESUME);
		if( enableAutoPoolResume == null )
				enableAutoPoolResume = DEFAULT_ENABLEAUTOPOOLRESUME;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(291, this, "getEnableAutoPoolResume", 20, 101, enableAutoPoolResume);
		}
		return enableAutoPoolResume;
	}

	public void setDbCheckInterval(Integer dbCheckInterval) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(302, this, "setDbCheckInterval", 20, 100,
					new Object[] { "dbCheckInterval=", dbCheckInterval });
		}
		// Integer.equals compares values, so any Integer equal to 30 clears the entry; 60 would be
		// stored and read back as 60.
		if(!DEFAULT_DBCHECKINTERVAL.equals(dbCheckInterval))
			this.properties.put(DBCHECKINTERVAL, dbCheckInterval);
		else
			this.properties.remove(DBCHECKINTERVAL);
		if (logger.INFORMATION_ENABLED) {
			logger.trace(310, this, "setDbCheckInterval", 20, 101);
		}
	}
	public Integer getDbCheckInterval() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(320, this, "getDbCheckInterval", 20, 100);
		}
		// No range check is made on write or read, so whatever Integer was stored, zero or
		// negative included, is returned.
		Integer dbCheckInterval = (Integer)this.properties.get(DBCHECKINTERVAL);
		if( dbCheckInterval == null )
				dbCheckInterval = DEFAULT_DBCHECKINTERVAL;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(327, this, "getDbCheckInterval", 20, 101, dbCheckInterval);
		}
		return dbCheckInterval;
	}
	
	/**
	 * 子リソースアダプタ名を設定する。<br>
	 *
	 * @param memberResourceAdapterNames 子リソースアダプタ名
	 */
	public void setMemberResourceAdapterName( Map<String, String> memberResourceAdapterNames )
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(338, this,
							"setMemberResourceAdapterName", 20, 100,
					new Object[] { "memberResourceAdapterNames=", memberResourceAdapterNames });
		// The map reference is stored as given, with no default comparison, so this entry is never
		// removed by the setter.
		properties.put(MEMBERRESOURCEADAPTERNAME,memberResourceAdapterNames);
		if (logger.INFORMATION_ENABLED)
			logger.trace(342, this,
					"setMemberResourceAdapterName", 20, 101);
	}
	public Map<String, String> getMemberResourceAdapterName() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(352, this, "getMemberResourceAdapterName", 20,
					100);
		// Unchecked cast of the stored entry, which returns null when the setter was never called.
		Map<String, String> memberResourceAdapterNames =
				  (Map<String, String>)properties.get(MEMBERRESOURCEADAPTERNAME);

		if (logger.INFORMATION_ENABLED)
			logger.trace(356, this, "getMemberResourceAdapterName", 20,
					101, memberResourceAdapterNames);
		return memberResourceAdapterNames;
	}
}
