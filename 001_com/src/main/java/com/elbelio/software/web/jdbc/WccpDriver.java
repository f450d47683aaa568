/*
 * Implements java.sql.Driver so that pooled connections are returned for URLs starting with the
 * URL constant, picking the database by the text after "DBID=". Loading the class registers an
 * instance with DriverManager and loads the class named in each pool definition read by WccpXML.
 * Any failure during that load is turned into an unchecked exception. connect finds or creates the
 * WccpDatabase for the ID in a static list and resolves the underlying driver on first use. It
 * then wraps the connection from WccpDatabase.getConnection in a UserConnection. dbList and
 * apiName are static, so all instances share them.
 */
package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * JDBCドライバのインタフェースjava.sql.Driverのコネクションプール版です。<br>
 * ローカルトランザクション用のコネクションプールの実装を提供します。<br>
 */
public class WccpDriver implements Driver {
	//----------------------------------------
	//  定数
	//----------------------------------------
	static final int MAJOR_VERSION = 1;
	static final int MINOR_VERSION = 0;
	//自クラス名
	static final String CLASS_NAME = "com.elbelio.software.web.jdbc.WccpDriver";
	//URL前方解析文字
	static final String URL = "jdbc:hitachi:wccp";
	//データベース名キー
	static final String KEY = "DBID=";

	//----------------------------------------
	//  フィールド
	//----------------------------------------
	private static Logger logger = EJBLog.getInstance("Error");
	/**
	 * Second logger, used only for the message carried inside a WccpException, next to the error
	 * log.
	 */
	private static Logger msglogger = EJBLog.getInstance("Message");

	//データベースリスト
	private static ArrayList dbList = new ArrayList();
	//API名
	private static String apiName = "";
	//----------------------------------------
	//  初期化
	//----------------------------------------
	/**
	 * static初期化。<br>
	 */
	static {
		// Runs once when the class is initialized. Any exception thrown out of here makes class
		// initialization fail, so the driver cannot be used.
		try {
			if (logger.isInformationEnabled()) {
				logger.logrb(4L, "KDJE14508-I");
			}

			//ドライバの登録
			DriverManager.registerDriver(new WccpDriver());
			//プールクラスの登録
			PoolInfo[] poolInfo = (new WccpXML()).readPoolDefs();
			// Each definition's class name is loaded with Class.forName, which runs its static
			// initializer. An unknown name throws ClassNotFoundException and stops the loop.
			for (int i = 0; i < poolInfo.length; i++) {
				String name = poolInfo[i].getClassName();
				if (logger.isDebugEnabled()) {
					logger.logrb(128L,
						"KDJE14702-D",
						new Object[] {String.valueOf(i), name });
				}
				//クラスの読み込みを行う
				Class.forName(name);
			}
		} catch (java.sql.SQLException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			// Checked failures are wrapped in RuntimeException, because a static initializer
			// cannot throw checked exceptions.
			throw new RuntimeException(ex);
		} catch (java.io.IOException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (java.lang.ClassNotFoundException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (javax.xml.transform.TransformerException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (org.xml.sax.SAXException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (javax.xml.parsers.ParserConfigurationException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (com.elbelio.software.web.jdbc.WccpException ex) {
			// A WccpException carries a second exception for the message log; that inner one is
			// logged to msglogger and is what gets wrapped.
			WccpException msg = ex.getMessageLog();
			logger.logrb(1L, ex.getID(), ex.getMsgData());
			msglogger.logrb(1L, msg.getID(), msg.getMsgData());
			throw new RuntimeException(msg);
		} catch (java.lang.InstantiationException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (java.lang.IllegalAccessException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (RuntimeException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw ex;
		} catch (java.lang.Error ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					"WccpDriver",
					ex.getMessage()});
			throw ex;
		}
	}
	//----------------------------------------
	//  メソッド
	//----------------------------------------
	/**
	 * DatabaseListを取得します。<br>
	 *
	 * @return dbList DatabaseList
	 */
	List getDatabaseList() {
		// Returns the live static list shared by all instances, not a copy.
		return dbList;
	}
	/**
	 * API名を設定します。<br>
	 *
	 * @param apiName API名
	 */
	void setApiName(String apiName) {
		// apiName is static, so setting it through any instance changes it for every instance.
		this.apiName = apiName;
	}
	/**
	 * API名を取得します。<br>
	 *
	 * @return apiName API名
	 */
	String getApiName() {
		return apiName;
	}

	/**
	 * URL文字列を解析して、該当するコネクションを返します。<br>
	 * コネクションがない場合、新規作成します。<br>
	 *
	 * @param url URL文字列
	 * @param info コネクションごとのプロパティ
	 * @return 引数のURLで指定されたデータベースへの新しい Connection オブジェクト
	 * @exception SQLException データベースアクセスエラーが発生した
	 */
	public Connection connect(String url, Properties info) throws SQLException {

		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14700-D",
				new Object[] {
					getClass().getName() + ".connect",
					"url=" + url});
		}

		UserConnection con = null;
		try {
			// Returning null for a foreign URL lets DriverManager try other registered drivers.
			if (!acceptsURL(url)) {
				return null;
			}
			// The ID is everything after the first "DBID=". For example, a URL ending in
			// ":DBID=DB1" gives "DB1".
			String id =
				url.substring(url.indexOf(KEY) + KEY.length());
			if (logger.isDebugEnabled()) {
				logger.logrb(128L, "KDJE14703-D", new Object[] {id });
			}
			WccpDatabase pool = null;
			// Lookup and creation share one lock, so each database ID gets only one WccpDatabase.
			// The first entry whose database ID matches is used.
			synchronized (dbList) {
				for (Iterator i = dbList.iterator(); i.hasNext();) {
					pool = (WccpDatabase)i.next();
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14722-D",
							new Object[] {pool , pool.getPoolInfo().getDatabaseID() });
					}
					if (id.equals(pool.getPoolInfo().getDatabaseID())) {
						//IDを出力する
						if (logger.isDebugEnabled()) {
							logger.logrb(128L, "KDJE14723-D",
								new Object[] {pool});
						}
						break;
					} else {
						// Cleared on mismatch, so pool stays null when no entry matches.
						pool = null;
					}
				}

				// The XML definition is read only the first time an ID is seen; later calls reuse
				// the stored WccpDatabase.
				if (pool == null) {
					WccpXML xml = new WccpXML();
					PoolInfo info2 = xml.readPoolDef(id);
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14704-D",
										new Object[] {info2 });
					}
					pool = new WccpDatabase(info2);
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14724-D",
							new Object[] {pool});
					}
					dbList.add(pool);
				}
			}
			PoolInfo dbInfo = pool.getPoolInfo();
			// The real driver for the definition's URL is looked up once per definition. This
			// driver is then stored alongside it in the shared PoolInfo.
			if (dbInfo.getDrv() == null) {
				dbInfo.setDrv(DriverManager.getDriver(dbInfo.getUrl()));
				dbInfo.setWccpDrv(this);
			}
			// The pooled WccpConnection is wrapped, so callers get a UserConnection rather than
			// the pool's own object.
			con = new UserConnection(
				(WccpConnection)pool.getConnection(info));

			// 接続されたコネクションを出力する
			if (logger.isDebugEnabled()) {
				logger.logrb(128L, "KDJE14731-D", new Object[] {con });
			}
		} catch (java.sql.SQLException ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (java.io.IOException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (javax.xml.transform.TransformerException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (org.xml.sax.SAXException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (javax.xml.parsers.ParserConfigurationException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (com.elbelio.software.web.jdbc.WccpException ex) {
			WccpException msg = ex.getMessageLog();
			logger.logrb(1L, ex.getID(), ex.getMsgData());
			msglogger.logrb(1L, msg.getID(), msg.getMsgData());
			// Pool errors, such as the user limit or exhausted retries, reach callers as
			// SQLException holding the message ID and text. The other checked failures become
			// RuntimeException.
			throw new SQLException(msg.getID() + " " + msg.getMessage());
		} catch (java.lang.InstantiationException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (java.lang.ClassNotFoundException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (java.lang.IllegalAccessException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (java.lang.InterruptedException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName() ,
					getClass().getName(),
					ex.getMessage()});
			throw new RuntimeException(ex);
		} catch (RuntimeException ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName(),
					getClass().getName(),
					ex.getMessage()});
			throw ex;
		} catch (java.lang.Error ex) {
			logger.logrb(1L, "KDJE14600-E" ,
				new Object[] {ex.getClass().getName(),
					getClass().getName(),
					ex.getMessage()});
			throw ex;
		}
		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14701-D",
				new Object[] {getClass().getName() + ".connect",
				"con=" + con });
		}
		return con;
	}

	/**
	 * URL文字列が正しいか否かを返します。<br>
	 * URL文字列の書式は、jdbc:hitachi:wccp:DBID=<id>
	 * とします。<br>
	 *
	 * @param url URL文字列
	 * @return true:正しい false:正しくない
	 */
	public boolean acceptsURL(String url) {
		boolean ret = false;
		// Only the prefix is checked; whether "DBID=" is present is not.
		if (url != null && url.startsWith(URL)) {
			ret = true;
		}
		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14705-D",
				new Object[] {url, String.valueOf(ret) });
		}
		return ret;
	}

	/**
	 * 常に空の配列を返します。
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return new DriverPropertyInfo[0];
	}

	/**
	 * ドライバのメジャーバージョン番号を取得します。<br>
	 *
	 * @return メジャーバージョン番号
	 */
	public int getMajorVersion() {
		return MAJOR_VERSION;
	}

	/**
	 * ドライバのマイナーバージョン番号を取得します。<br>
	 *
	 * @return マイナーバージョン番号
	 */
	public int getMinorVersion() {
		return MINOR_VERSION;
	}

	/**
	 * 常にfalseを返します。
	 */
	public boolean jdbcCompliant() {
		return false;
	}

	/**
	 * This driver logs through the container's own loggers, not java.util.logging.
	 */
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		// Always throws, whatever the state of the driver.
		throw new java.sql.SQLFeatureNotSupportedException();
	}
}
