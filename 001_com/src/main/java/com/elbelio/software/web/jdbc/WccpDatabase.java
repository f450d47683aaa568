/*
 * Keeps the connection pools for one database definition, one WccpPool per user ID, all built from
 * a single shared PoolInfo. getConnection fills in default credentials and finds or creates the
 * caller's pool under the poolList lock, checking the user-count limit. It then polls that pool a
 * fixed number of times, sleeping between attempts. clear and scrubClose walk snapshots of every
 * pool's connection list and close or detach connections. setPoolInfo copies new settings into the
 * shared info and passes them to each existing pool.
 */
package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * このクラスは同一データベースへのWccpPoolを保有します。
 */
public class WccpDatabase {
	//----------------------------------------
	//  インスタンス変数
	//----------------------------------------
	private static Logger logger = EJBLog.getInstance("Error");
	/**
	 * One WccpPool per distinct user ID; every access in this class synchronizes on this list
	 * object itself.
	 */
	private ArrayList poolList = new ArrayList();
	/**
	 * Database-level settings; each pool created here is built from this same object, and
	 * setPoolInfo overwrites its fields in place rather than replacing it.
	 */
	private PoolInfo info;

	//----------------------------------------
	//  コンストラクタ
	//----------------------------------------

	/**
	 * コンストラクタ。<br>
	 *
	 * @param poolInfo データベースに対するプールのクラス情報
	 */
	public WccpDatabase(PoolInfo poolInfo) {
		info = poolInfo;
	}

	/**
	 * Connectionを取得します。<br>
	 *
	 * @param info コネクションごとのプロパティ
	 * @return Connection
	 * @exception java.sql.SQLException
	 * クラス情報取得に失敗した
	 * @exception java.lang.InterruptedException
	 * コネクションを待ってるスレッドを中断した
	 * @exception com.elbelio.software.web.jdbc.WccpException
	 * コネクションを使えなかった(maxcount, retry_countオーバー)
	 */
	Connection getConnection(Properties info)
			throws java.sql.SQLException, java.lang.InterruptedException , WccpException {

		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14700-D",
				new Object[] {getClass().getName() + ".getConnection"});
		}

		// Declared outside the try so the finally block can inspect the chosen pool and whether
		// this call marked it as waiting.
		Connection con = null;
		WccpPool pool = null;
		// Records that this call switched on the pool's wait flag, so the finally block switches
		// it off exactly once.
		boolean isWaitCount = false;
		try {

			// With no "user" property, the database's default user ID and password are written
			// into the caller's Properties object, so that object is changed in place.
			if (info.get("user") == null) {
				info.put("user", this.info.getUserID());
				info.put("password", this.info.getPassword());
				if (logger.isDebugEnabled()) {
					logger.logrb(128L, "KDJE14719-D", new Object[] {this.info.getUserID() });
				}
			}

			// Lookup and creation share one lock, so two threads with the same user cannot each
			// add a pool.
			synchronized (poolList) {
				String user = (String)info.get("user");
				//すでにプールがあるか。
				for (Iterator i = poolList.iterator(); i.hasNext();) {
					pool = (WccpPool)i.next();
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14726-D", new Object[] {pool });
					}
					// The first pool whose user ID matches wins, and it receives this call's
					// properties through setInfo.
					if (user.equals(pool.getUserID())) {
						//プール名を出力する
						if (logger.isDebugEnabled()) {
							logger.logrb(128L, "KDJE14720-D",
								new Object[] {pool.getUserID() });
						}
						pool.getPoolInfo().setInfo(info);
						break;
					}
					// Cleared on every mismatch, so a loop that ends without a match leaves pool
					// null.
					pool = null;
				}
				// No pool for this user yet. A user count of 0 or less means no limit; with a
				// count of 3 and 3 pools, 3 + 1 > 3, so a fourth user gets WccpException.
				if (pool == null) {
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14706-D",
									new Object[] {
										String.valueOf(poolList.size()),
										String.valueOf(this.info.getUserCount())
							});
					}
					//プール数チェック
					if ((poolList.size() + 1) > this.info.getUserCount() &&
						this.info.getUserCount() > 0) {
						String id = "KDJE14601-E";
						Object args[] = new Object[] {
							String.valueOf(this.info.getUserCount())
						};
						throw new WccpException(id, logger.formatrb(id, args) , args);
					}

					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14721-D", new Object[] {info.get("user") });
					}
					pool = new WccpPool(this.info);
					pool.getPoolInfo().setInfo(info);
					//プール名を出力する
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14727-D", new Object[] {pool });
					}
					poolList.add(pool);
				}
			}

			// Runs getRetryCount() + 1 attempts, and the interval is in seconds. With retry count
			// 2 and interval 5, it tries at i = 0, 1, 2 and sleeps 5000 ms after each of the first
			// two failures, waiting at most 10 s.
			for (long i = 0; i <= this.info.getRetryCount(); i++) {
				con = pool.getConnection();
				if (con == null) {
					// The pool is told once per call that a caller is waiting, however many
					// attempts fail.
					if (isWaitCount == false) {
						pool.setWaitCount(true);
						isWaitCount = true;
					}
					// No sleep after the last attempt; the loop then ends and the null check below
					// throws.
					if (i < this.info.getRetryCount()) {
						if (logger.isDebugEnabled()) {
							logger.logrb(
										128L,
										"KDJE14718-D",
										new Object[]
										{String.valueOf(this.info.getRetryInterval()) });
						}
						Thread.sleep(this.info.getRetryInterval() * 1000);
					}
				} else {
					//コネクションを出力する
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14731-D", new Object[] {con });
					}
					break;
				}
			}
			// Every attempt returned null, so the error reports both the interval and the retry
			// count.
			if (con == null) {
				String id = "KDJE14602-E";
				Object args[] = new Object[] {
					String.valueOf(this.info.getRetryInterval()),
					String.valueOf(this.info.getRetryCount())
				};
				throw new WccpException(id, logger.formatrb(id, args) , args);
			}
			// Reached only when a connection was obtained.
			pool.connectionPooling(true);
		} catch (java.sql.SQLException ex) {
			// Each catch logs the failure and rethrows the same exception object, so callers see
			// the original type.
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (java.lang.InterruptedException ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (WccpException ex) {
			logger.logrb(1L, ex.getID(), ex.getMsgData());
			throw ex;
		} catch (RuntimeException ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (java.lang.Error ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} finally {
			// Undoes the wait flag set above, whether the call succeeded or threw.
			if (isWaitCount) {
				//待っていたものは戻してやる
				pool.setWaitCount(false);
			}
			// A pool whose connection list is empty at this point is dropped, so it stops counting
			// toward the user limit checked above.
			if (pool != null && pool.getConnectionList().size() == 0) {
				synchronized (poolList) {
					poolList.remove(pool);
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14701-D",
				new Object[] {
					getClass().getName() + ".getConnection",
					"con=" + con});
		}
		return con;
	}

	/**
	 * プールリストを取得します。<br>
	 *
	 * @return プールリスト
	 */
	public List getPoolList() {
		// Returns the live list, not a copy; code that iterates it should lock it as this class
		// does.
		return poolList;
	}

	/**
	 * プールのクラス情報をセットします。
	 * @param info プールのクラス情報
	 */
	void setPoolInfo(PoolInfo info) {
		// Copies seven settings into the existing info object: user count, user ID, password,
		// minimum and maximum size, retry interval and retry count.
		this.info.setUserCount(info.getUserCount());
		this.info.setUserID(info.getUserID());
		this.info.setPassword(info.getPassword());
		this.info.setMinimumSize(info.getMinimumSize());
		this.info.setMaximumSize(info.getMaximumSize());
		this.info.setRetryInterval(info.getRetryInterval());
		this.info.setRetryCount(info.getRetryCount());
		//各プールにもクラス情報を反映する
		synchronized (poolList) {
			for (Iterator i = poolList.iterator(); i.hasNext();) {
				WccpPool pool = (WccpPool)i.next();
				// Each pool also receives the new settings.
				pool.setPoolInfo(info);
			}
		}
	}

	/**
	 * プールのクラス情報を取得します。
	 * @return プールのクラス情報
	 */
	public PoolInfo getPoolInfo() {
		return info;
	}

	/**
	 * プールに存在する全コネクション（busyを除く）のコネクションのクローズします。<br>
	 *
	 * @param mode 0:即時
	 * 			   1(0以外):正常終了
	 * @return 処理したコネクションの数
	 */
	int clear(int mode) {

		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14700-D",
				new Object[] {
					getClass().getName() + ".clear",
					"mode=" + mode});
		}

		// Counts every connection visited, whether it was closed, detached or left in place.
		int count = 0;
		try {
			synchronized (poolList) {
				// Iterating over toArray snapshots lets the loop remove pools and connections from
				// the live lists without breaking the iteration.
				Object[] pools = poolList.toArray();
				for (int i = 0; i < pools.length; i++) {
					WccpPool pool = (WccpPool)pools[i];
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14726-D",
							new Object[] {pool});
					}
					List list = pool.getConnectionList();
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14729-D",
							new Object[] {list});
					}
					synchronized (list) {
						Object[] connections = list.toArray();
						for (int j = 0; j < connections.length; j++) {
							count++;
							WccpConnection con =
								(WccpConnection)connections[j];
							if (logger.isDebugEnabled()) {
								logger.logrb(128L, "KDJE14731-D",
									new Object[] {con});
							}
							// Every visited connection is marked not reusable, whichever branch
							// follows.
							con.setReuse(false);

							if (logger.isDebugEnabled()) {
								logger.logrb(128L, "KDJE14707-D",
										new Object[] {String.valueOf(con.isBusy())});
							}
							// Busy connections are never closed here. Mode 0 only removes them
							// from the list, and drops the pool once its pooling count and list
							// are both 0. Any other mode leaves busy connections in place.
							if (con.isBusy()) {
								//即時モードでは使用中のコネクションをリストから外す
								if (mode == 0) {
									if (logger.isDebugEnabled()) {
										logger.logrb(128L, "KDJE14730-D",
											new Object[] {con});
									}
									list.remove(con);
									if (pool.getPoolingCount() == 0
										&& list.size() == 0) {
										if (logger.isDebugEnabled()) {
											logger.logrb(128L, "KDJE14725-D",
												new Object[] {pool});
										}
										poolList.remove(pool);
									}
								}
							} else {
								// An idle connection closes itself and receives both lists so it
								// can update them.
								con.close(poolList, pool, list);
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (java.lang.Error ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		}
		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14701-D",
				new Object[] 
				{getClass().getName() + ".clear",
				 "clearCount=" + count});
		}
		return count;
	}

	/**
	 * 使用開始からana秒以上経過している、または指定IDの
	 * 使用中コネクションを close します。<br>
	 *
	 * @param ana 何秒たっているか
	 * @param id  コネクションID
	 * @return 解放したConectionの数
	 * @exception SQLException データベースアクセスエラーが発生した
	 */
	int scrubClose(
		int ana,
		String id)
		throws java.sql.SQLException {

		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14700-D",
				new Object[] {
					getClass().getName() + ".scrubClose",
					"timeout=" + ana + " connectionID=" + id});
		}

		int result = 0;
		try {
			synchronized (poolList) {

				Object[] pools = poolList.toArray();
				for (int i = 0; i < pools.length; i++) {
					WccpPool pool = (WccpPool)pools[i];
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14726-D",
							new Object[] {pool});
					}
					List list = pool.getConnectionList();
					if (logger.isDebugEnabled()) {
						logger.logrb(128L, "KDJE14729-D",
							new Object[] {list});
					}
					// Closes made in this pool, used after the lock on its list is released.
					int cnt = 0;
					synchronized (list) {
						Object[] connections =
							list.toArray();

						for (int j = 0; j < connections.length; j++) {
							boolean delete = false;
							WccpConnection con =
								(WccpConnection)connections[j];

							// Only busy connections are candidates; idle ones are never closed by
							// this method.
							if (con.isBusy()) {
								if (logger.isDebugEnabled()) {
									logger.logrb(128L, "KDJE14733-D",
										new Object[] {con});
								}
								//使用時間をミリ秒に直し、ミリ秒とクローズしたい
								//時間を比較する
								if (ana != Integer.MIN_VALUE) {
									if (logger.isDebugEnabled()) {
										logger.logrb(128L, "KDJE14708-D",
											new Object[] {
												String.valueOf(ana * 1000L),
												String.valueOf(System.currentTimeMillis() - con.getLastTime())});
									}
									if (1000L * ana < System.currentTimeMillis() - con.getLastTime() && ana >= 0) {
										delete = true;
									}
								} else if (id != PoolInfo.NO_STRING) {
									if (logger.isDebugEnabled()) {
										logger.logrb(128L, "KDJE14709-D",
											new Object[] {id , Integer.toHexString(con.getConnectionID())});
									}
									// The ID may be given with or without a 0x or 0X prefix. "1A"
									// becomes "0x1A", which decodes to 26 and is compared with
									// getConnectionID(). Input that is not hex throws
									// NumberFormatException, which is logged and rethrown below.
									String hexId = id;
									if (!id.startsWith("0x") && !id.startsWith("0X")) {
										hexId = "0x" + id;
									}
									if (Integer.decode(hexId).intValue() == con
										.getConnectionID()) {
										delete = true;
									}
								}
							}
							if (delete) {
								if (logger.isDebugEnabled()) {
									logger.logrb(128L, "KDJE14735-D",
										new Object[] {con});
								}
								con.setReuse(false);
								// Uncommitted work is rolled back before closing when auto-commit
								// is off.
								if (!con.getAutoCommit()) {
									con.rollback();
								}
								con.close(poolList, pool, list);
								cnt++;
							}
						}
					}
					// After any close, the pool is told pooling is off and re-added to poolList if
					// the closes removed it.
					if (cnt > 0) {
						pool.connectionPooling(false);
						result += cnt;
						if (poolList.indexOf(pool) < 0) {
							poolList.add(pool);
						}
					}
				}
			}
		} catch (java.sql.SQLException ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (RuntimeException ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		} catch (java.lang.Error ex) {
			logger.logrb(1L, "KDJE14600-E",
				new Object[]{ex.getClass().getName(),
				getClass().getName(),
				ex.getMessage()});
			throw ex;
		}
		if (logger.isDebugEnabled()) {
			logger.logrb(128L, "KDJE14701-D",
				new Object[] {
					getClass().getName() + ".scrubClose",
					"closeCount=" + result});
		}
		return result;
	}
}
