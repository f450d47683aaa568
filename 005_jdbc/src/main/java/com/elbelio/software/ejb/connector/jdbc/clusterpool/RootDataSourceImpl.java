/*
 * Data source handed out by the root cluster factory. It reports its own fixed event IDs for the
 * enter and exit of connection acquisition. It has no log writer of its own: setting one writes to
 * every member factory, and reading one returns the first member's writer.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.connector.jdbc.DataSourceImplBase;
import com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.resource.spi.ConnectionManager;

public class RootDataSourceImpl extends DataSourceImplBase {

	/**
	 * Package-private; RootManagedConnectionFactoryImpl.createConnectionFactory builds it, which
	 * is why the factory field can be cast back to that type below.
	 */
	RootDataSourceImpl(
		RootManagedConnectionFactoryImpl managedownectionfactory,
		ConnectionManager connectionManager){
		super(managedownectionfactory, connectionManager);
	}

	/**
	 * コネクション取得開始時のイベントIDを取得する。<br>
	 * @return イベントID
	 */
	@Override
	protected short getEventIDForGetConnectionEnter() {
		// The enter and exit IDs for plain and user/password acquisition are four consecutive
		// values, each fixed for this class.
		return -29680;
	}

	/**
	 * コネクション取得終了時のイベントIDを取得する。<br>
	 * @return イベントID
	 */
	@Override
	protected short getEventIDForGetConnectionExit() {
		return -29679;
	}
	/**
	 * ユーザ・パスワード指定のコネクション取得開始時のイベントIDを取得する。<br>
	 * @return イベントID
	 */
	@Override
	protected short getEventIDForGetConnectionUPEnter() {
		return -29678;
	}

	/**
     * ユーザ・パスワード指定のコネクション取得終了時のイベントIDを取得する。<br>
     * @return イベントID
     */
	@Override
	protected short getEventIDForGetConnectionUPExit() {
		return -29677;
    }

	/**
	 * ログライターをセットする ※本メソッドでは、子コネクタアダプタ定義のログライターだけを上書き更新する。
	 *
	 * @param logWriter 設定するログライター。
	 */
	public void setLogWriter(PrintWriter logWriter)
			throws SQLException {

		if (logger.INFORMATION_ENABLED)
			logger.trace(82, this, "setLogWriter", 20, 100,
					new Object[] { "logWriter=", logWriter });

		// Uses the member array itself; if no members were ever set, the call only traces and
		// changes nothing.
		ManagedConnectionFactoryImpl[] mcfs =
			((RootManagedConnectionFactoryImpl)managedConnectionFactoryImpl).
				getMemberManagedConnectionFactories();
		if(mcfs != null) {
			for(ManagedConnectionFactoryImpl mcf : mcfs) {
				// Replaces the user writer of each member's teed writer; the root factory's own
				// logger is left unchanged.
				mcf.getTeedPrintWriter().setUserPrintWriter(logWriter);
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(95, this, "setLogWriter", 20, 101);
	}

	/**
	 * ログライターを取得する。(JDBC API)
	 * 先頭の子コネクタアダプタ定義のログライターを返す。
	 *
	 * @return logWriter Java標準のPrintWriterクラスのログライター
	 */
	public PrintWriter getLogWriter()
			throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(105, this, "getLogWriter", 20, 100);
		}

		PrintWriter logWriter= null;
		ManagedConnectionFactoryImpl[] mcfs =
			((RootManagedConnectionFactoryImpl)managedConnectionFactoryImpl).
				getMemberManagedConnectionFactories();
		// Example: with members A and B, A's writer is returned even if B's was changed on its
		// own; with a null or empty array the result is null.
		if(mcfs != null && mcfs.length > 0){
			logWriter = mcfs[0].getTeedPrintWriter().getUserPrintWriter();
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(117, this, "getLogWriter", 20, 101,
					logWriter);
		}
		return logWriter;
	}

}
