/*
 * Sets up a Type4 JDBC driver object for a connector and wraps its physical connections. Each
 * bean-style setter stores a driver property in the inherited properties map, but only when it
 * differs from the matching DEFAULT_ constant. Each getter reads the property back and falls back
 * to that default when nothing is stored. The inherited driverType (1 DataSource, 2
 * ConnectionPoolDataSource, 3 XADataSource) decides which property keys getPropertyKeys reports
 * and which interface is used to give the driver object its log writer.
 * instanciateManagedConnection wraps a physical connection in a HiRDBType4ManagedConnectionImpl.
 * getMaxStatementPoolSize asks the driver class once, by reflection, for its statement-pool limit
 * and keeps the answer in maxStatementPoolSize.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.XADataSource;

/**
 * HiRDB Type4 JDBCドライバ用のManagedConnectionFactory実装.
 */
public abstract class HiRDBType4ManagedConnectionFactoryImpl
	extends
		ManagedConnectionFactoryImpl {
	/**
	 * ログインタイムアウト秒のキー値.
	 */
	public static final String LOGIN_TIMEOUT = "loginTimeout";
	/**
	 * データソースの説明を表すキー値.
	 */
	public static final String DESCRIPTION = "description";
	/**
	 * DBホスト名を表すキー値.
	 */
	public static final String DB_HOST_NAME = "DBHostName";
	/**
	 * エンコード言語指定のキー値.
	 */
	public static final String ENCODE_LANG = "encodeLang";
	/**
	 * JDBC_IF_TRCプロパティのキー値.
	 */
	public static final String JDBC_IF_TRC = "JDBC_IF_TRC";
	/**
	 * TRC_NOプロパティのキー値.
	 */
	public static final String TRC_NO = "TRC_NO";
	/**
	 * UAP名を表すキー値.
	 */
	public static final String UAP_NAME = "uapName";
	/**
	 * rasTraceプロパティのキー値.
	 */
	public static final String RAS_TRACE = "rasTrace";
	/**
	 * LONGVARBINARYのアクセス方式を表すキー値.
	 */
	public static final String LONGVARBINARY_ACCESS = "LONGVARBINARY_Access";
	/**
	 * SQLInNumプロパティのキー値.
	 */
	public static final String SQL_IN_NUM = "SQLInNum";
	/**
	 * SQLOutNumプロパティのキー値.
	 */
	public static final String SQL_OUT_NUM = "SQLOutNum";
	/**
	 * SQLWarningのレベルを設定するためのキー値.
	 */
	public static final String SQL_WARNING_LEVEL = "SQLWarningLevel";
	/**
	 * SQLWarningを無視するかどうかを表すキー値.
	 */
	public static final String SQL_WARNING_IGNORE = "SQLWarningIgnore";
	/**
	 * HiRDBCursorModeプロパティのキー値.
	 */
	public static final String HIRDB_CURSOR_MODE = "HiRDBCursorMode";
	/**
	 * 環境変数を設定するためのキー値.
	 */
	public static final String ENVIRONMENT_VARIABLES = "environmentVariables";
	/**
	 * 2進データの最大サイズを設定するためのキー値.
	 */
	public static final String MAX_BINARY_SIZE = "maxBinarySize";
	/**
	 * LONGVARBINARYのアクセスサイズを設定するためのキー値.
	 */
	public static final String LONGVARBINARY_ACCESS_SIZE = "LONGVARBINARY_AccessSize";
	/**
	 * LONGVARBINARYデータのトランケーションエラーを設定するためのキー値.
	 */
	public static final String LONGVARBINARY_TRUNC_ERROR = "LONGVARBINARY_TruncError";
	/**
	 * XAオープン文字列を設定するためのキー値.
	 */
	public static final String XA_OPEN_STRING = "XAOpenString";
	/**
	 * XAクローズ文字列を設定するためのキー値.
	 */
	public static final String XA_CLOSE_STRING = "XACloseString";
	/**
	 * XALocalCommitModeプロパティのキー値.
	 */
	public static final String XA_LOCAL_COMMIT_MODE = "XALocalCommitMode";
	/**
	 * ログインタイムアウト秒のデフォルト値.
	 */
	protected static final Integer DEFAULT_LOGIN_TIMEOUT = new Integer(0);
	/**
	 * データソースの説明のデフォルト値.
	 */
	protected static final String DEFAULT_DESCRIPTION = "";
	/**
	 * DBホスト名のデフォルト値.
	 */
	protected static final String DEFAULT_DB_HOST_NAME = "";
	/**
	 * エンコード言語のデフォルト値.
	 */
	protected static final String DEFAULT_ENCODE_LANG = "";
	/**
	 * JDBC_IF_TRCのデフォルト値.
	 */
	protected static final Boolean DEFAULT_JDBC_IF_TRC = Boolean.FALSE;
	/**
	 * TRC_NOのデフォルト値.
	 */
	protected static final Integer DEFAULT_TRC_NO = new Integer(500);
	/**
	 * UAP名のデフォルト値.
	 */
	protected static final String DEFAULT_UAP_NAME = "";
	/**
	 * rasTraceのデフォルト値.
	 */
	protected static final String DEFAULT_RAS_TRACE = "";
	/**
	 * LONGVARBINARYのアクセス方式のデフォルト値.
	 */
	protected static final String DEFAULT_LONGVARBINARY_ACCESS = "REAL";
	/**
	 * SQLInNumのデフォルト値.
	 */
	protected static final Integer DEFAULT_SQL_IN_NUM = new Integer(300);
	/**
	 * SQLOutNumのデフォルト値.
	 */
	protected static final Integer DEFAULT_SQL_OUT_NUM = new Integer(300);
	/**
	 * SQLWarningのレベルのデフォルト値.
	 */
	protected static final String DEFAULT_SQL_WARNING_LEVEL = "SQLWARN";
	/**
	 * SQLWarningIgnoreのデフォルト値.
	 */
	protected static final Boolean DEFAULT_SQL_WARNING_IGNORE = Boolean.FALSE;
	/**
	 * HiRDBCursorModeのデフォルト値.
	 */
	protected static final Boolean DEFAULT_HIRDB_CURSOR_MODE = Boolean.FALSE;
	/**
	 * 環境変数のデフォルト値.
	 */
	protected static final String DEFAULT_ENVIRONMENT_VARIABLES = "";
	/**
	 * 2進データの最大サイズのデフォルト値.
	 */
	protected static final Integer DEFAULT_MAX_BINARY_SIZE = new Integer(0);
	/**
	 * LONGVARBINARYのアクセスサイズのデフォルト値.
	 */
	protected static final Integer DEFAULT_LONGVARBINARY_ACCESS_SIZE = new Integer(0);
	/**
	 * LONGVARBINARYデータのトランケーションエラーのデフォルト値.
	 */
	protected static final Boolean DEFAULT_LONGVARBINARY_TRUNC_ERROR = Boolean.TRUE;
	/**
	 * XAオープン文字列のデフォルト値.
	 */
	protected static final String DEFAULT_XA_OPEN_STRING = "";
	/**
	 * XAクローズ文字列のデフォルト値.
	 */
	protected static final String DEFAULT_XA_CLOSE_STRING = "";
	/**
	 * XALocalCommitModeのデフォルト値.
	 */
	protected static final Boolean DEFAULT_XA_LOCAL_COMMIT_MODE = Boolean.FALSE;
	/**
	 * DataSourceに対応しているキー値.
	 */
	protected static final String KEYS_FOR_DABJ_DATA_SOURCE[] = {
		LOGIN_TIMEOUT,
		DESCRIPTION,
		DB_HOST_NAME,
		ENCODE_LANG,
		JDBC_IF_TRC,
		TRC_NO,
		UAP_NAME,
		RAS_TRACE,
		LONGVARBINARY_ACCESS,
		SQL_IN_NUM,
		SQL_OUT_NUM,
		SQL_WARNING_LEVEL,
		SQL_WARNING_IGNORE,
		HIRDB_CURSOR_MODE,
		ENVIRONMENT_VARIABLES,
		MAX_BINARY_SIZE,
		LONGVARBINARY_ACCESS_SIZE,
		LONGVARBINARY_TRUNC_ERROR,
		"user",
		"password"};
	/**
	 * ConnectionPoolDataSourceに対応しているキー値.
	 */
	protected static final String KEYS_FOR_DABJ_CONNECTION_POOL_DATA_SOURCE[] = {};
	/**
	 * XADataSourceに対応しているキー値.
	 */
	protected static final String KEYS_FOR_DABJ_XA_DATA_SOURCE[] = {
		XA_OPEN_STRING,
		XA_CLOSE_STRING,
		XA_LOCAL_COMMIT_MODE};
	/**
	 * PreparedStatementの最大プールサイズを取得するドライバクラスのメソッド名.
	 */
	protected static final String METHOD_NAME_OF_GET_MAX_STATEMENTS =
		"getMaxStatements";
	/**
	 * PreparedStatementの最大プールサイズのデフォルト値.
	 */
	protected static final Integer DEFAULT_MAX_STATEMENT_POOL_SIZE = new Integer(64);
	/**
	 * PreparedStatementの最大プールサイズ.
	 */
	protected Integer maxStatementPoolSize;
	/**
	 * 物理接続インスタンスに対するラッパーとなる{@link ManagedConnection}インスタンスを生成して返す.
	 * 
	 * @param physicalConnectionType
	 *            物理接続のタイプ
	 * @param physicalConnection
	 *            物理接続インスタンス
	 * @param passwordCredential
	 *            パスワード
	 * @param validatorSQL
	 *            接続の生死を確認するためのSQL
	 * @return 生成された{@link ManagedConnection}のインスタンス
	 * @exception ResourceException
	 *                {@link ManagedConnection}の生成が失敗した場合
	 */
	@Override
	protected ManagedConnection instanciateManagedConnection(int physicalConnectionType,
		Object physicalConnection,
		PasswordCredential passwordCredential,
		String validatorSQL)
		throws
			ResourceException {
		// Each call builds a new wrapper and pools or reuses nothing. The wrapper receives this
		// factory, the connection kind, the physical connection object and the credential. The
		// entry trace runs only when information tracing is enabled.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				117,
				this,
				"instanciateManagedConnection",
				20,
				100,
				new Object[] {
					"physicalConnectionType=",
					new Integer(physicalConnectionType),
					", physicalConnection=",
					physicalConnection,
					", passwordCredential=",
					passwordCredential,
					", validatorSQL=",
					validatorSQL});
		// The constructor is not guarded here, so anything it throws goes straight to the caller
		// and the exit trace below is skipped. The exit trace runs only after construction
		// succeeds.
		final HiRDBType4ManagedConnectionImpl instance =
			new HiRDBType4ManagedConnectionImpl(this,
				physicalConnectionType,
				physicalConnection,
				passwordCredential);
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				123,
				this,
				"instanciateManagedConnection",
				20,
				101,
				instance);
		return instance;
	}
	/**
	 * 指定されたドライバ種別に従った、プロパティとして指定可能なキーの一覧を返す。
	 * 
	 * @param driverType
	 *            ドライバの種類 (1: DataSource, 2: ConnectionPoolDataSource, 3: XADataSource)
	 * @return 指定されたドライバ種別に対応するキーの一覧
	 */
	@Override
	protected List getPropertyKeys(int driverType) {
		// A new ArrayList is filled on every call, so a caller may change the returned list
		// without touching the static key arrays behind it.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				128,
				this,
				"getPropertyKeys",
				20,
				100,
				new Object[] { "driverType=", new Integer(driverType)});
		final List propertyKeys = new ArrayList();
		// The key sets build on one another. Type 2 adds the connection-pool keys to the
		// DataSource keys, and type 3 also adds the XA keys. The connection-pool array is empty,
		// so types 1 and 2 both yield the same 20 keys, ending with "user" and "password". Type 3
		// yields 23 keys, the last three being XAOpenString, XACloseString and XALocalCommitMode.
		if (driverType == 1) {
			propertyKeys.addAll(Arrays.asList(KEYS_FOR_DABJ_DATA_SOURCE));
		} else if (driverType == 2) {
			propertyKeys.addAll(Arrays.asList(KEYS_FOR_DABJ_DATA_SOURCE));
			propertyKeys.addAll(Arrays.asList(KEYS_FOR_DABJ_CONNECTION_POOL_DATA_SOURCE));
		} else if (driverType == 3) {
			propertyKeys.addAll(Arrays.asList(KEYS_FOR_DABJ_DATA_SOURCE));
			propertyKeys.addAll(Arrays.asList(KEYS_FOR_DABJ_CONNECTION_POOL_DATA_SOURCE));
			propertyKeys.addAll(Arrays.asList(KEYS_FOR_DABJ_XA_DATA_SOURCE));
		}
		// A driverType other than 1, 2 or 3 matches no branch, and an empty list is returned.
		if (logger.INFORMATION_ENABLED)
			logger.trace(142, this, "getPropertyKeys", 20, 101, propertyKeys);
		return propertyKeys;
	}
	/**
	 * プロパティ値を変換する. このドライバでは値をそのまま返す.
	 *
	 * @param propertyKey
	 *            変換対象のプロパティ名
	 * @param propertyValue
	 *            変換対象のプロパティ値
	 * @return 変換された後のプロパティ値
	 */
	@Override
	protected Object convertPropertyValue(String propertyKey, Object propertyValue)
		throws
			ResourceException {
		// No conversion takes place: the same reference comes back, so each property keeps the
		// type its setter stored, such as Integer for SQLInNum or Boolean for JDBC_IF_TRC. A null
		// value comes back as null.
		if (logger.DEBUG_ENABLED)
			logger.trace(
				152,
				this,
				"convertPropertyValue",
				30,
				100,
				new Object[] { "propertyKey=", propertyKey, ", propertyValue=", propertyValue});
		if (logger.DEBUG_ENABLED)
			logger.trace(156, this, "convertPropertyValue", 30, 101, propertyValue);
		return propertyValue;
	}
	/**
	 * ドライバ種別に応じて、ドライバオブジェクトにログライタを設定する.
	 */
	@Override
	protected void setLogWriterToDriverObject() {
		// The same inherited teedPrintWriter is handed to the driver object whatever its kind.
		// driverType chooses which interface to cast to, so driverObject must implement the
		// interface that matches driverType. A mismatch raises ClassCastException, which the
		// SQLException handler below does not catch.
		if (logger.DEBUG_ENABLED)
			logger.trace(166, this, "setLogWriterToDriverObject", 30, 100);
		try {
			// A driverType outside 1 to 3 matches no case, so no log writer is set and only the
			// entry and exit traces run.
			switch (driverType) {
				case 3 :
					if (logger.DEBUG_ENABLED)
						logger.trace(
							171,
							this,
							"setLogWriterToDriverObject",
							30,
							102,
							this.driverObject,
							"setLogWriter",
							new Object[] { "logWriter=", this.teedPrintWriter});
					((XADataSource) driverObject).setLogWriter(teedPrintWriter);
					if (logger.DEBUG_ENABLED)
						logger.trace(
							173,
							this,
							"setLogWriterToDriverObject",
							30,
							103,
							this.driverObject,
							"setLogWriter");
					// Each case ends in break. Without it, the XA case would fall through into the
					// ConnectionPoolDataSource cast as well.
					break;
				case 2 :
					if (logger.DEBUG_ENABLED)
						logger.trace(
							176,
							this,
							"setLogWriterToDriverObject",
							30,
							102,
							this.driverObject,
							"setLogWriter",
							new Object[] { "logWriter=", this.teedPrintWriter});
					((ConnectionPoolDataSource) driverObject).setLogWriter(teedPrintWriter);
					if (logger.DEBUG_ENABLED)
						logger.trace(
							178,
							this,
							"setLogWriterToDriverObject",
							30,
							103,
							this.driverObject,
							"setLogWriter");
					break;
				case 1 :
					if (logger.DEBUG_ENABLED)
						logger.trace(
							181,
							this,
							"setLogWriterToDriverObject",
							30,
							102,
							this.driverObject,
							"setLogWriter",
							new Object[] { "logWriter=", this.teedPrintWriter});
					((DataSource) driverObject).setLogWriter(teedPrintWriter);
					if (logger.DEBUG_ENABLED)
						logger.trace(
							183,
							this,
							"setLogWriterToDriverObject",
							30,
							103,
							this.driverObject,
							"setLogWriter");
					break;
			}
		} catch (SQLException exception) {
			// A failing setLogWriter is logged and then swallowed, so the factory carries on
			// without driver logging and the exit trace still runs.
			if (logger.ERROR_ENABLED)
				logger.log(187, this, "setLogWriterToDriverObject", 0, exception);
		}
		if (logger.DEBUG_ENABLED)
			logger.trace(190, this, "setLogWriterToDriverObject", 30, 101);
	}
	/**
	 * ログインタイムアウト秒を設定する。 デフォルト値と等しい場合は保持しない。
	 *
	 * @param loginTimeout
	 *            タイムアウト秒
	 */
	public void setLoginTimeout(Integer loginTimeout) {
		// The default test below uses equals, so any Integer holding 0 counts as the default, not
		// only the DEFAULT_LOGIN_TIMEOUT instance. For example, setLoginTimeout(30) stores 30,
		// while setLoginTimeout(0) leaves the map untouched. A null argument is not equal to the
		// default, so null is passed to put.
		if (logger.INFORMATION_ENABLED)
			logger.trace(194, this, "setLoginTimeout", 20, 100, new Object[] { "loginTimeout=", loginTimeout});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_LOGIN_TIMEOUT.equals(loginTimeout))
			properties.put(LOGIN_TIMEOUT, loginTimeout);
		// This setter, like the others, only ever adds an entry and never removes one. A call with
		// the default value leaves in place whatever an earlier call stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(201, this, "setLoginTimeout", 20, 101);
	}
	/**
	 * ログインタイムアウト秒を取得する。
	 *
	 * <p>
	 * 指定されていない場合は、{@link #DEFAULT_LOGIN_TIMEOUT}が返却される。
	 * </p>
	 *
	 * @return タイムアウト秒
	 */
	public Integer getLoginTimeout() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(205, this, "getLoginTimeout", 20, 100);
		// An absent key and a stored null both read as null here, so both cases return the default
		// 0.
		Integer loginTimeout = (Integer) properties.get(LOGIN_TIMEOUT);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (loginTimeout == null)
			loginTimeout = DEFAULT_LOGIN_TIMEOUT;
		if (logger.INFORMATION_ENABLED)
			logger.trace(212, this, "getLoginTimeout", 20, 101, loginTimeout);
		return loginTimeout;
	}
	/**
	 * データソースの説明を設定する。
	 *
	 * @param description
	 *            説明を表す文字列
	 */
	public void setDescription(String description) {
		// A description equal to DEFAULT_DESCRIPTION is not stored. The getter returns that same
		// default when nothing is stored, so both cases read back the same.
		if (logger.INFORMATION_ENABLED)
			logger.trace(217, this, "setDescription", 20, 100, new Object[] { "description=", description});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_DESCRIPTION.equals(description))
			properties.put(DESCRIPTION, description);
		if (logger.INFORMATION_ENABLED)
			logger.trace(224, this, "setDescription", 20, 101);
	}
	/**
	 * データソースの説明を取得する。
	 *
	 * @return 説明を表す文字列
	 */
	public String getDescription() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(228, this, "getDescription", 20, 100);
		String description = (String) properties.get(DESCRIPTION);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (description == null)
			description = DEFAULT_DESCRIPTION;
		if (logger.INFORMATION_ENABLED)
			logger.trace(235, this, "getDescription", 20, 101, description);
		return description;
	}
	/**
	 * DBホスト名を設定する。
	 *
	 * @param dbHostName
	 *            DBホスト名
	 */
	public void setDBHostName(String dbHostName) {
		// Only the string is kept. Its form is not checked, and nothing here contacts the host.
		if (logger.INFORMATION_ENABLED)
			logger.trace(240, this, "setDBHostName", 20, 100, new Object[] { "dbHostName=", dbHostName});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_DB_HOST_NAME.equals(dbHostName))
			properties.put(DB_HOST_NAME, dbHostName);
		if (logger.INFORMATION_ENABLED)
			logger.trace(247, this, "setDBHostName", 20, 101);
	}
	/**
	 * DBホスト名を取得する。
	 *
	 * @return DBホスト名
	 */
	public String getDBHostName() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(251, this, "getDBHostName", 20, 100);
		// A getter never writes the default back into the map, so the key stays absent until a
		// non-default value is set. That absence is what keeps default-valued properties out of
		// the map.
		String dbHostName = (String) properties.get(DB_HOST_NAME);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (dbHostName == null)
			dbHostName = DEFAULT_DB_HOST_NAME;
		if (logger.INFORMATION_ENABLED)
			logger.trace(258, this, "getDBHostName", 20, 101, dbHostName);
		return dbHostName;
	}
	/**
	 * エンコード言語を設定する。
	 *
	 * @param encodeLang
	 *            エンコード言語を表す文字列
	 */
	public void setEncodeLang(String encodeLang) {
		// The value is stored as given, without checking it against any list of encodings.
		if (logger.INFORMATION_ENABLED)
			logger.trace(263, this, "setEncodeLang", 20, 100, new Object[] { "encodeLang=", encodeLang});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_ENCODE_LANG.equals(encodeLang))
			properties.put(ENCODE_LANG, encodeLang);
		if (logger.INFORMATION_ENABLED)
			logger.trace(270, this, "setEncodeLang", 20, 101);
	}
	/**
	 * エンコード言語を取得する。
	 *
	 * @return エンコード言語を表す文字列
	 */
	public String getEncodeLang() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(274, this, "getEncodeLang", 20, 100);
		String encodeLang = (String) properties.get(ENCODE_LANG);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (encodeLang == null)
			encodeLang = DEFAULT_ENCODE_LANG;
		if (logger.INFORMATION_ENABLED)
			logger.trace(281, this, "getEncodeLang", 20, 101, encodeLang);
		return encodeLang;
	}
	/**
	 * JDBC_IF_TRCを設定する。
	 *
	 * @param jdbcIfTrc
	 *            JDBC_IF_TRCの値
	 */
	public void setJDBC_IF_TRC(Boolean jdbcIfTrc) {
		// Boolean.equals compares the wrapped value, so Boolean.FALSE and any other Boolean
		// holding false count as the default and are skipped. Only a true value is stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(286, this, "setJDBC_IF_TRC", 20, 100, new Object[] { "jdbcIfTrc=", jdbcIfTrc});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_JDBC_IF_TRC.equals(jdbcIfTrc))
			properties.put(JDBC_IF_TRC, jdbcIfTrc);
		if (logger.INFORMATION_ENABLED)
			logger.trace(293, this, "setJDBC_IF_TRC", 20, 101);
	}
	/**
	 * JDBC_IF_TRCを取得する。
	 *
	 * @return JDBC_IF_TRCの値
	 */
	public Boolean getJDBC_IF_TRC() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(297, this, "getJDBC_IF_TRC", 20, 100);
		// The cast matches the Boolean that setJDBC_IF_TRC stores. When the key is unset, the
		// getter returns FALSE.
		Boolean jdbcIfTrc = (Boolean) properties.get(JDBC_IF_TRC);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (jdbcIfTrc == null)
			jdbcIfTrc = DEFAULT_JDBC_IF_TRC;
		if (logger.INFORMATION_ENABLED)
			logger.trace(304, this, "getJDBC_IF_TRC", 20, 101, jdbcIfTrc);
		return jdbcIfTrc;
	}
	/**
	 * TRC_NOを設定する。
	 *
	 * @param trcNo
	 *            TRC_NOの値
	 */
	public void setTRC_NO(Integer trcNo) {
		// The default is 500. setTRC_NO(500) leaves the map as it was, and setTRC_NO(1000) stores
		// 1000 under TRC_NO. There is no range check, so zero and negative numbers are stored too.
		if (logger.INFORMATION_ENABLED)
			logger.trace(309, this, "setTRC_NO", 20, 100, new Object[] { "trcNo=", trcNo});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_TRC_NO.equals(trcNo))
			properties.put(TRC_NO, trcNo);
		if (logger.INFORMATION_ENABLED)
			logger.trace(316, this, "setTRC_NO", 20, 101);
	}
	/**
	 * TRC_NOを取得する。
	 *
	 * @return TRC_NOの値
	 */
	public Integer getTRC_NO() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(320, this, "getTRC_NO", 20, 100);
		// When the key is unset, the getter returns 500, the value of DEFAULT_TRC_NO.
		Integer trcNo = (Integer) properties.get(TRC_NO);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (trcNo == null)
			trcNo = DEFAULT_TRC_NO;
		if (logger.INFORMATION_ENABLED)
			logger.trace(327, this, "getTRC_NO", 20, 101, trcNo);
		return trcNo;
	}
	/**
	 * UAP名を設定する。
	 *
	 * @param uapName
	 *            UAP名を表す文字列
	 */
	public void setUapName(String uapName) {
		// The name is not trimmed and its length is not checked before it is stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(332, this, "setUapName", 20, 100, new Object[] { "uapName=", uapName});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_UAP_NAME.equals(uapName))
			properties.put(UAP_NAME, uapName);
		if (logger.INFORMATION_ENABLED)
			logger.trace(339, this, "setUapName", 20, 101);
	}
	/**
	 * UAP名を取得する。
	 *
	 * @return UAP名を表す文字列
	 */
	public String getUapName() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(343, this, "getUapName", 20, 100);
		String uapName = (String) properties.get(UAP_NAME);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (uapName == null)
			uapName = DEFAULT_UAP_NAME;
		if (logger.INFORMATION_ENABLED)
			logger.trace(350, this, "getUapName", 20, 101, uapName);
		return uapName;
	}
	/**
	 * rasTraceを設定する。
	 *
	 * @param rasTrace
	 *            rasTraceの値
	 */
	public void setRasTrace(String rasTrace) {
		// As with the other string settings, a null argument is not equal to the default string,
		// so it is handed to put.
		if (logger.INFORMATION_ENABLED)
			logger.trace(355, this, "setRasTrace", 20, 100, new Object[] { "rasTrace=", rasTrace});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_RAS_TRACE.equals(rasTrace))
			properties.put(RAS_TRACE, rasTrace);
		if (logger.INFORMATION_ENABLED)
			logger.trace(362, this, "setRasTrace", 20, 101);
	}
	/**
	 * rasTraceを取得する。
	 *
	 * @return rasTraceの値
	 */
	public String getRasTrace() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(366, this, "getRasTrace", 20, 100);
		String rasTrace = (String) properties.get(RAS_TRACE);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (rasTrace == null)
			rasTrace = DEFAULT_RAS_TRACE;
		if (logger.INFORMATION_ENABLED)
			logger.trace(373, this, "getRasTrace", 20, 101, rasTrace);
		return rasTrace;
	}
	/**
	 * LONGVARBINARYのアクセス方式を設定する。
	 *
	 * @param longVarBinaryAccess
	 *            LONGVARBINARYのアクセス方式を表す文字列
	 */
	public void setLONGVARBINARY_Access(String longVarBinaryAccess) {
		// Unlike most string settings here, the default is the non-empty "REAL".
		// setLONGVARBINARY_Access("REAL") stores nothing. Any other text is stored, including
		// "real", because String.equals is case-sensitive.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				378,
				this,
				"setLONGVARBINARY_Access",
				20,
				100,
				new Object[] { "longVarBinary_Access=", longVarBinaryAccess});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_LONGVARBINARY_ACCESS.equals(longVarBinaryAccess))
			properties.put(LONGVARBINARY_ACCESS, longVarBinaryAccess);
		if (logger.INFORMATION_ENABLED)
			logger.trace(385, this, "setLONGVARBINARY_Access", 20, 101);
	}
	/**
	 * LONGVARBINARYのアクセス方式を取得する。
	 *
	 * @return LONGVARBINARYのアクセス方式を表す文字列
	 */
	public String getLONGVARBINARY_Access() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(389, this, "getLONGVARBINARY_Access", 20, 100);
		// When the key is unset, the getter returns "REAL".
		String longVarBinaryAccess = (String) properties.get(LONGVARBINARY_ACCESS);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (longVarBinaryAccess == null)
			longVarBinaryAccess = DEFAULT_LONGVARBINARY_ACCESS;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				396,
				this,
				"getLONGVARBINARY_Access",
				20,
				101,
				longVarBinaryAccess);
		return longVarBinaryAccess;
	}
	/**
	 * SQLInNumを設定する。
	 *
	 * @param sqlInNum
	 *            SQLInNumの値
	 */
	public void setSQLInNum(Integer sqlInNum) {
		// The default is 300, so a value of 300 is skipped and a value of 200 is stored.
		// Integer.equals compares values, so a separately constructed Integer of 300 is also
		// treated as the default.
		if (logger.INFORMATION_ENABLED)
			logger.trace(401, this, "setSQLInNum", 20, 100, new Object[] { "sqlInNum=", sqlInNum});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_SQL_IN_NUM.equals(sqlInNum))
			properties.put(SQL_IN_NUM, sqlInNum);
		if (logger.INFORMATION_ENABLED)
			logger.trace(408, this, "setSQLInNum", 20, 101);

	}
	/**
	 * SQLInNumを取得する。
	 *
	 * @return SQLInNumの値
	 */
	public Integer getSQLInNum() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(412, this, "getSQLInNum", 20, 100);
		// When the key is unset, the getter returns 300.
		Integer sqlInNum = (Integer) properties.get(SQL_IN_NUM);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (sqlInNum == null)
			sqlInNum = DEFAULT_SQL_IN_NUM;
		if (logger.INFORMATION_ENABLED)
			logger.trace(419, this, "getSQLInNum", 20, 101, sqlInNum);
		return sqlInNum;
	}
	/**
	 * SQLOutNumを設定する。
	 *
	 * @param sqlOutNum SQLOutNumの値
	 */
	public void setSQLOutNum(Integer sqlOutNum) {
		// This value is stored under its own key, apart from SQLInNum, even though both default to
		// 300. Setting one never changes the other's entry.
		if (logger.INFORMATION_ENABLED)
			logger.trace(424, this, "setSQLOutNum", 20, 100, new Object[] { "sqlOutNum=", sqlOutNum});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_SQL_OUT_NUM.equals(sqlOutNum))
			properties.put(SQL_OUT_NUM, sqlOutNum);
		if (logger.INFORMATION_ENABLED)
			logger.trace(431, this, "setSQLOutNum", 20, 101);
	}
	/**
	 * SQLOutNumを取得する。
	 *
	 * @return SQLOutNumの値
	 */
	public Integer getSQLOutNum() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(435, this, "getSQLOutNum", 20, 100);
		Integer sqlOutNum = (Integer) properties.get(SQL_OUT_NUM);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (sqlOutNum == null)
			sqlOutNum = DEFAULT_SQL_OUT_NUM;
		if (logger.INFORMATION_ENABLED)
			logger.trace(442, this, "getSQLOutNum", 20, 101, sqlOutNum);
		return sqlOutNum;
	}
	/**
	 * SQLWarningのレベルを設定する。
	 *
	 * @param sqlWarningLevel
	 *            SQLWarningのレベル
	 */
	public void setSQLWarningLevel(String sqlWarningLevel) {
		// The default is "SQLWARN". Comparison is case-sensitive, so "sqlwarn" differs from the
		// default and is stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				447,
				this,
				"setSQLWarningLevel",
				20,
				100,
				new Object[] { "sqlWarningLevel=", sqlWarningLevel});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_SQL_WARNING_LEVEL.equals(sqlWarningLevel))
			properties.put(SQL_WARNING_LEVEL, sqlWarningLevel);
		if (logger.INFORMATION_ENABLED)
			logger.trace(454, this, "setSQLWarningLevel", 20, 101);
	}
	/**
	 * SQLWarningのレベルを取得する。
	 * 
	 * @return SQLWarningのレベル
	 */
	public String getSQLWarningLevel() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(458, this, "getSQLWarningLevel", 20, 100);
		// When the key is unset, the getter returns "SQLWARN".
		String sqlWarningLevel = (String) properties.get(SQL_WARNING_LEVEL);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (sqlWarningLevel == null)
			sqlWarningLevel = DEFAULT_SQL_WARNING_LEVEL;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				465,
				this,
				"getSQLWarningLevel",
				20,
				101,
				sqlWarningLevel);
		return sqlWarningLevel;
	}
	/**
	 * SQLWarningを無視するかどうかを設定する。
	 *
	 * @param sqlWarningIgnore
	 *            SQLWarningを無視するかどうか
	 */
	public void setSQLWarningIgnore(Boolean sqlWarningIgnore) {
		// The default is FALSE, so only Boolean true is stored. Passing false after an earlier
		// true leaves the true in the map.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				470,
				this,
				"setSQLWarningIgnore",
				20,
				100,
				new Object[] { "sqlWarningIgnore=", sqlWarningIgnore});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_SQL_WARNING_IGNORE.equals(sqlWarningIgnore))
			properties.put(SQL_WARNING_IGNORE, sqlWarningIgnore);
		if (logger.INFORMATION_ENABLED)
			logger.trace(477, this, "setSQLWarningIgnore", 20, 101);
	}
	/**
	 * SQLWarningを無視するかどうかを取得する。
	 *
	 * @return SQLWarningを無視するかどうか
	 */
	public Boolean getSQLWarningIgnore() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(481, this, "getSQLWarningIgnore", 20, 100);
		// When the key is unset, the getter returns FALSE.
		Boolean sqlWarningIgnore = (Boolean) properties.get(SQL_WARNING_IGNORE);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (sqlWarningIgnore == null)
			sqlWarningIgnore = DEFAULT_SQL_WARNING_IGNORE;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				488,
				this,
				"getSQLWarningIgnore",
				20,
				101,
				sqlWarningIgnore);
		return sqlWarningIgnore;
	}
	/**
	 * HiRDBCursorModeを設定する。
	 *
	 * @param hirdbCursorMode
	 *            HiRDBCursorModeの値
	 */
	public void setHiRDBCursorMode(Boolean hirdbCursorMode) {
		// The same rule applies as for the other flags that default to FALSE: only true is stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				493,
				this,
				"setHiRDBCursorMode",
				20,
				100,
				new Object[] { "hirdbCursorMode=", hirdbCursorMode});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_HIRDB_CURSOR_MODE.equals(hirdbCursorMode))
			properties.put(HIRDB_CURSOR_MODE, hirdbCursorMode);
		if (logger.INFORMATION_ENABLED)
			logger.trace(500, this, "setHiRDBCursorMode", 20, 101);
	}
	/**
	 * HiRDBCursorModeを取得する.
	 * 
	 * @return HiRDBCursorModeの値
	 */
	public Boolean getHiRDBCursorMode() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(504, this, "getHiRDBCursorMode", 20, 100);
		// When the key is unset, the getter returns FALSE.
		Boolean hirdbCursorMode = (Boolean) properties.get(HIRDB_CURSOR_MODE);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (hirdbCursorMode == null)
			hirdbCursorMode = DEFAULT_HIRDB_CURSOR_MODE;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				511,
				this,
				"getHiRDBCursorMode",
				20,
				101,
				hirdbCursorMode);
		return hirdbCursorMode;
	}
	/**
	 * 環境変数を設定する。
	 * 
	 * @param environmentVariables
	 *            環境変数を表す文字列
	 */
	public void setEnvironmentVariables(String environmentVariables) {
		// The whole setting is kept as one string. Nothing here splits it into separate variables
		// or applies them to the process environment.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				516,
				this,
				"setEnvironmentVariables",
				20,
				100,
				new Object[] { "environmentVariables=", environmentVariables});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_ENVIRONMENT_VARIABLES.equals(environmentVariables))
			properties.put(ENVIRONMENT_VARIABLES, environmentVariables);
		if (logger.INFORMATION_ENABLED)
			logger.trace(523, this, "setEnvironmentVariables", 20, 101);
	}
	/**
	 * 環境変数を取得する。
	 * 
	 * @return 環境変数を表す文字列
	 */
	public String getEnvironmentVariables() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(527, this, "getEnvironmentVariables", 20, 100);
		// The cast matches the String that setEnvironmentVariables stores. When the key is unset,
		// the getter returns DEFAULT_ENVIRONMENT_VARIABLES.
		String environmentVariables =
			(String) properties.get(ENVIRONMENT_VARIABLES);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (environmentVariables == null)
			environmentVariables = DEFAULT_ENVIRONMENT_VARIABLES;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				534,
				this,
				"getEnvironmentVariables",
				20,
				101,
				environmentVariables);
		return environmentVariables;
	}
	/**
	 * 2進データの最大サイズを設定する。
	 * 
	 * @param maxBinarySize
	 *            2進データの最大サイズ
	 */
	public void setMaxBinarySize(Integer maxBinarySize) {
		// The default is 0, so setMaxBinarySize(0) is skipped. There is no sign or range check, so
		// a value such as -1 is stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(539, this, "setMaxBinarySize", 20, 100, new Object[] { "maxBinarySize=", maxBinarySize});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_MAX_BINARY_SIZE.equals(maxBinarySize))
			properties.put(MAX_BINARY_SIZE, maxBinarySize);
		if (logger.INFORMATION_ENABLED)
			logger.trace(546, this, "setMaxBinarySize", 20, 101);
	}
	/**
	 * 2進データの最大サイズを取得する。
	 * 
	 * @return 2進データの最大サイズ
	 */
	public Integer getMaxBinarySize() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(550, this, "getMaxBinarySize", 20, 100);
		// When the key is unset, the getter returns 0.
		Integer maxBinarySize = (Integer) properties.get(MAX_BINARY_SIZE);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (maxBinarySize == null)
			maxBinarySize = DEFAULT_MAX_BINARY_SIZE;
		if (logger.INFORMATION_ENABLED)
			logger.trace(557, this, "getMaxBinarySize", 20, 101, maxBinarySize);
		return maxBinarySize;
	}
	/**
	 * LONGVARBINARYのアクセスサイズを設定する。
	 * 
	 * @param longVarBinaryAccessSize
	 *            LONGVARBINARYのアクセスサイズ
	 */
	public void setLONGVARBINARY_AccessSize(Integer longVarBinaryAccessSize) {
		// This value defaults to 0, like MAX_BINARY_SIZE, but it is kept under its own key. The
		// two settings never share an entry.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				562,
				this,
				"setLONGVARBINARY_AccessSize",
				20,
				100,
				new Object[] { "longVarBinary_AccessSize=", longVarBinaryAccessSize});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_LONGVARBINARY_ACCESS_SIZE.equals(longVarBinaryAccessSize))
			properties.put(LONGVARBINARY_ACCESS_SIZE, longVarBinaryAccessSize);
		if (logger.INFORMATION_ENABLED)
			logger.trace(569, this, "setLONGVARBINARY_AccessSize", 20, 101);
	}
	/**
	 * LONGVARBINARYのアクセスサイズを取得する。
	 * 
	 * @return LONGVARBINARYのアクセスサイズ
	 */
	public Integer getLONGVARBINARY_AccessSize() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(573, this, "getLONGVARBINARY_AccessSize", 20, 100);
		// When the key is unset, the getter returns 0.
		Integer longVarBinaryAccessSize =
			(Integer) properties.get(LONGVARBINARY_ACCESS_SIZE);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (longVarBinaryAccessSize == null)
			longVarBinaryAccessSize = DEFAULT_LONGVARBINARY_ACCESS_SIZE;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				580,
				this,
				"getLONGVARBINARY_AccessSize",
				20,
				101,
				longVarBinaryAccessSize);
		return longVarBinaryAccessSize;
	}
	/**
	 * LONGVARBINARYデータのトランケーションエラーを設定する.
	 * 
	 * @param longVarBinaryTruncError
	 *            LONGVARBINARYデータのトランケーションエラー
	 */
	public void setLONGVARBINARY_TruncError(Boolean longVarBinaryTruncError) {
		// This flag defaults to TRUE, the opposite of the other Boolean settings. Only false is
		// stored.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				585,
				this,
				"setLONGVARBINARY_TruncError",
				20,
				100,
				new Object[] { "longVarBinary_TruncError=", longVarBinaryTruncError});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_LONGVARBINARY_TRUNC_ERROR.equals(longVarBinaryTruncError))
			properties.put(LONGVARBINARY_TRUNC_ERROR, longVarBinaryTruncError);
		if (logger.INFORMATION_ENABLED)
			logger.trace(592, this, "setlongVarBinary_TruncError", 20, 101);
	}
	/**
	 * LONGVARBINARYデータのトランケーションエラーを取得する。
	 * 
	 * @return LONGVARBINARYデータのトランケーションエラー
	 */
	public Boolean getLONGVARBINARY_TruncError() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(596, this, "getLONGVARBINARY_TruncError", 20, 100);
		// An unset key reads back as TRUE here. A missing entry therefore means the opposite of
		// what it means for the flags that default to FALSE.
		Boolean longVarBinaryTruncError =
			(Boolean) properties.get(LONGVARBINARY_TRUNC_ERROR);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (longVarBinaryTruncError == null)
			longVarBinaryTruncError = DEFAULT_LONGVARBINARY_TRUNC_ERROR;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				603,
				this,
				"getLONGVARBINARY_TruncError",
				20,
				101,
				longVarBinaryTruncError);
		return longVarBinaryTruncError;
	}
	/**
	 * XAオープン文字列を設定します。
	 * 
	 * @param xaOpenString
	 *            XAオープン文字列
	 */
	public void setXAOpenString(String xaOpenString) {
		// The three XA settings are stored whatever the driverType is, but getPropertyKeys lists
		// them only for driverType 3.
		if (logger.INFORMATION_ENABLED)
			logger.trace(608, this, "setXAOpenString", 20, 100, new Object[] { "xaOpenString=", xaOpenString});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_XA_OPEN_STRING.equals(xaOpenString))
			properties.put(XA_OPEN_STRING, xaOpenString);
		if (logger.INFORMATION_ENABLED)
			logger.trace(615, this, "setXAOpenString", 20, 101);
	}
	/**
	 * XAオープン文字列を取得します。
	 * 
	 * @return XAオープン文字列
	 */
	public String getXAOpenString() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(619, this, "getXAOpenString", 20, 100);
		// When the key is unset, the getter returns DEFAULT_XA_OPEN_STRING.
		String xaOpenString = (String) properties.get(XA_OPEN_STRING);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (xaOpenString == null)
			xaOpenString = DEFAULT_XA_OPEN_STRING;
		if (logger.INFORMATION_ENABLED)
			logger.trace(626, this, "getXAOpenString", 20, 101, xaOpenString);
		return xaOpenString;
	}
	/**
	 * XAクローズ文字列を設定します。
	 * 
	 * @param xaCloseString
	 *            XAクローズ文字列
	 */
	public void setXACloseString(String xaCloseString) {
		if (logger.INFORMATION_ENABLED)
			logger.trace(631, this, "setXACloseString", 20, 100, new Object[] { "xaCloseString=", xaCloseString});
		// As in the other setters, only a value that differs from DEFAULT_XA_CLOSE_STRING is put
		// into the map.
		if (!DEFAULT_XA_CLOSE_STRING.equals(xaCloseString))
			properties.put(XA_CLOSE_STRING, xaCloseString);
		if (logger.INFORMATION_ENABLED)
			logger.trace(638, this, "setXACloseString", 20, 101);
	}
	/**
	 * XAクローズ文字列を取得します。
	 * 
	 * @return XAクローズ文字列
	 */
	public String getXACloseString() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(642, this, "getXACloseString", 20, 100);
		// When the key is unset, the getter returns DEFAULT_XA_CLOSE_STRING.
		String xaCloseString = (String) properties.get(XA_CLOSE_STRING);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (xaCloseString == null)
			xaCloseString = DEFAULT_XA_CLOSE_STRING;
		if (logger.INFORMATION_ENABLED)
			logger.trace(649, this, "getXACloseString", 20, 101, xaCloseString);
		return xaCloseString;
	}
	/**
	 * XALocalCommitModeを設定します。
	 * 
	 * @param xaLocalCommitMode
	 *            XALocalCommitModeの値
	 */
	public void setXALocalCommitMode(Boolean xaLocalCommitMode) {
		// The default is FALSE, so only true is stored. As with the other XA settings, the key is
		// reported only for driverType 3.
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				654,
				this,
				"setXALocalCommitMode",
				20,
				100,
				new Object[] { "xaLocalCommitMode=", xaLocalCommitMode});
		// デフォルト値と異なる場合のみプロパティに設定する
		if (!DEFAULT_XA_LOCAL_COMMIT_MODE.equals(xaLocalCommitMode))
			properties.put(XA_LOCAL_COMMIT_MODE, xaLocalCommitMode);
		if (logger.INFORMATION_ENABLED)
			logger.trace(661, this, "setXALocalCommitMode", 20, 101);
	}
	/**
	 * XALocalCommitModeを取得します。
	 * 
	 * @return XALocalCommitModeの値
	 */
	public Boolean getXALocalCommitMode() {
		if (logger.INFORMATION_ENABLED)
			logger.trace(665, this, "getXALocalCommitMode", 20, 100);
		// When the key is unset, the getter returns FALSE.
		Boolean xaLocalCommitMode =
			(Boolean) properties.get(XA_LOCAL_COMMIT_MODE);
		// 値が存在しない場合は、デフォルト値に置き換える
		if (xaLocalCommitMode == null)
			xaLocalCommitMode = DEFAULT_XA_LOCAL_COMMIT_MODE;
		if (logger.INFORMATION_ENABLED)
			logger.trace(
				672,
				this,
				"getXALocalCommitMode",
				20,
				101,
				xaLocalCommitMode);
		return xaLocalCommitMode;
	}
	/**
	 * PreparedStatementの最大プールサイズを取得する。
	 *
	 * <p>
	 * ドライバクラスのstaticメソッドgetMaxStatementsを呼び出して取得し、結果をキャッシュする。
	 * 取得に失敗した場合は{@link #DEFAULT_MAX_STATEMENT_POOL_SIZE}を使用する。
	 * </p>
	 *
	 * @return PreparedStatementの最大プールサイズ
	 */
	@Override
	protected int getMaxStatementPoolSize() {
		// maxStatementPoolSize also serves as the cache flag: null means the value has not been
		// looked up yet. The lookup runs only while the field is null. Both the driver's answer
		// and the fallback are cached, so a failed lookup is not tried again.
		if (logger.DEBUG_ENABLED)
			logger.trace(680, this, "getMaxStatementPoolSize", 30, 100);
		if (maxStatementPoolSize == null) {
			try {
				// loadDriverClass must run first so that the inherited driverClass is set before
				// getMethod is called on it.
				loadDriverClass();
				// getMethod treats a null parameter-type array as an empty one. This call
				// therefore finds a public getMaxStatements that takes no arguments, including one
				// the driver class inherits.
				final Method method = driverClass.getMethod(METHOD_NAME_OF_GET_MAX_STATEMENTS, null);
				if (logger.DEBUG_ENABLED)
					logger.trace(
						691,
						this,
						"getMaxStatementPoolSize",
						30,
						102,
						driverClass,
						METHOD_NAME_OF_GET_MAX_STATEMENTS);
				// A null target works only for a static method. For an instance method, invoke
				// throws NullPointerException, and the catch below turns that into the default.
				// The result is cast to Integer, so a value of another type also ends in the
				// default.
				maxStatementPoolSize = (Integer) method.invoke(null, null);
				if (logger.DEBUG_ENABLED)
					logger.trace(
						693,
						this,
						"getMaxStatementPoolSize",
						30,
						103,
						driverClass,
						METHOD_NAME_OF_GET_MAX_STATEMENTS,
						maxStatementPoolSize);
			} catch (final Exception exception) {
				// Every Exception is caught here, including NoSuchMethodException,
				// IllegalAccessException, an InvocationTargetException wrapping an error inside
				// the driver method, and a ClassCastException from the result. Each of these ends
				// with the default.
				if (logger.ERROR_ENABLED)
					logger.log(696, this, "getMaxStatementPoolSize", 0, exception);
				// The default of 64 is cached like a real answer, so every later call returns 64
				// without reflecting again.
				maxStatementPoolSize = DEFAULT_MAX_STATEMENT_POOL_SIZE;
			}
		}
		if (logger.DEBUG_ENABLED)
			logger.trace(
				701,
				this,
				"getMaxStatementPoolSize",
				30,
				101,
				maxStatementPoolSize);
		// For example, a driver that answers 128 gives 128 here and on every later call, while a
		// failed lookup gives 64.
		return maxStatementPoolSize.intValue();
	}
}
