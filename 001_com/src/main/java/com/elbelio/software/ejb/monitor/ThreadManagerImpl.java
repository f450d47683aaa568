/*
 * Tracks method calls per thread and cancels those that run too long or belong to an application
 * being stopped. startMonitor adds each call's J2EEContext to a per-thread ThreadContext, and
 * stopMonitor removes it. That ThreadContext is held both in a ThreadLocal and in a weak map keyed
 * by Thread, so code on other threads can scan it. checkTimeOut, meant for periodic calls, queues
 * timed-out contexts in timeoutQueue, and cancelMethod drains either queue. stopApplication and
 * stopThread fill appstopQueue, start short-lived ForceStopper threads, join them and then judge
 * each context's result. All tuning values are read once from system properties and range-checked
 * by getPropValue.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.web.WebContextManager;
import com.elbelio.software.ejb.util.DumpThread;
import com.elbelio.software.ejb.watcher.util.ThreaddumpCounter;
import com.sun.enterprise.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.WeakHashMap;

/**<p>
 * メソッド監視のメイン処理を行うクラスです。
 */
public class ThreadManagerImpl implements ThreadManager {

    ///////////////////////////////////////////////////////////////
    // static
    ///////////////////////////////////////////////////////////////
    // ログレベル
    /** ERRレベルのログ出力フラグ */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    /** WARレベルのログ出力フラグ */
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    /** INFレベルのログ出力フラグ */
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    /** メソッド監視時間：プロパティ名 */
    private static final String PROP_MTD_OBS_INTERVAL =
            "ejbserver.ext.method_observation.interval";
    /** メソッド監視時間：デフォルト値 */
    private static final long DEF_MTD_OBS_INTERVAL = 0;
    /** メソッド監視時間（最小値・秒） */
    public static final long MONITOR_TIMEOUT_MIN = 0L;
    /** メソッド監視時間（最大値・秒） */
    public static final long MONITOR_TIMEOUT_MAX = 86400L;
    /** メソッド監視時間（ミリ秒） */
    public static final long MTD_OBS_INTERVAL = ThreadManagerImpl.getPropValue(PROP_MTD_OBS_INTERVAL, DEF_MTD_OBS_INTERVAL, MONITOR_TIMEOUT_MIN, MONITOR_TIMEOUT_MAX) * 1000L;

    /** メソッド監視の有効チェック：true=有効/false=無効 */
    public static final boolean checkEnableMonitor(boolean check) {
        // With check true and an interval of 0, monitoring is switched off. With check false, or
        // with any non-zero interval, it is switched on and the JDK check runs, so passing false
        // turns monitoring on even when the interval is 0.
        if (check && MTD_OBS_INTERVAL == 0L) {
			// メソッド監視時間の初期値が0の場合、メソッド監視は無効
            MonitorEnv.ENABLE_MONITER = false;
        } else {
			MonitorEnv.ENABLE_MONITER = true;
			// JDKバージョンチェック
			MonitorEnv.ENABLE_JDK_VERSION =
				JDKVersionCheck.versionCheck();
			// A failed JDK check leaves monitoring on but logs KDJE52711-I with the current vendor
			// and VM. With ENABLE_JDK_VERSION false, the constructor creates no timeout queue or
			// cancel threads, and checkTimeOut queues nothing.
			if (!MonitorEnv.ENABLE_JDK_VERSION) {
				LogOutput.messageLogError("KDJE52711-I",
					(new String[]{
						JDKVersionCheck.CURRENT_VENDOR,
						JDKVersionCheck.CURRENT_VM}));
			}
		}
		return MonitorEnv.ENABLE_MONITER;
	}
    
	/** JavaVMによるメソッド呼び出し */
    public static final boolean LOCALINVOCATION_ALL =
            "all".equals(System.getProperty("ejbserver.rmi.localinvocation.scope"));

    /** 作成可能ファイル数 */
    public static int FILE_NUM = 0;

    /** メソッド監視デバッグモード：プロパティ名 */
    private static final String PROP_OBS_MTD_DEBUG =
            "ejbserver.ext.method_observation.debug";
    /** メソッド監視デバッグモード */
    public static final boolean DEBUG =
            Boolean.getBoolean(PROP_OBS_MTD_DEBUG);

    /** メソッド監視リトライ回数：プロパティ名 */
    private static final String PROP_MTD_OBS_RETRY =
            "ejbserver.ext.method_observation.retry";
    /** メソッド監視リトライ回数：デフォルト値 */
    private static final long DEF_MTD_OBS_RETRY = 1000L;
    /** メソッド監視リトライ回数：プロパティ（最小値・ミリ秒） */
    private static final long PROP_MTD_OBS_RETRY_MIN = 0L;
    /** メソッド監視リトライ回数：プロパティ（最大値・ミリ秒） */
    private static final long PROP_MTD_OBS_RETRY_MAX = 60000L;
    /** メソッド監視リトライ回数（ミリ秒） */
    public static final long MTD_OBS_RETRY = ThreadManagerImpl.getPropValue(PROP_MTD_OBS_RETRY, DEF_MTD_OBS_RETRY, PROP_MTD_OBS_RETRY_MIN, PROP_MTD_OBS_RETRY_MAX);

    /** メソッド監視リトライ間隔：プロパティ名 */
    private static final String PROP_MTD_OBS_RETRY_INTERVAL =
            "ejbserver.ext.method_observation.retry.intarval";
    /** メソッド監視リトライ間隔：デフォルト値 */
    private static final long DEF_MTD_OBS_RETRY_INTERVAL = 100L;
    /** メソッド監視リトライ間隔：プロパティ（最小値・ミリ秒） */
    private static final long PROP_MTD_OBS_RETRY_INTERVAL_MIN = 0L;
    /** メソッド監視リトライ間隔：プロパティ（最大値・ミリ秒） */
    private static final long PROP_MTD_OBS_RETRY_INTERVAL_MAX = 60000L;
    /** メソッド監視リトライ間隔（ミリ秒） */
    public static final long MTD_OBS_RETRY_INTERVAL = ThreadManagerImpl.getPropValue(PROP_MTD_OBS_RETRY_INTERVAL, DEF_MTD_OBS_RETRY_INTERVAL, PROP_MTD_OBS_RETRY_INTERVAL_MIN, PROP_MTD_OBS_RETRY_INTERVAL_MAX);

    /** 強制キャンセルタイムアウト時間：プロパティ名 */
    private static final String PROP_FORCE_STOP_TIMEOUT =
            "ejbserver.ext.method_observation.force.stop.timeout";
    /** 強制キャンセルタイムアウト時間：デフォルト値 */
    private static final long DEF_FORCE_STOP_TIMEOUT = 3000L;
    /** 強制キャンセルタイムアウト時間：プロパティ（最小値・ミリ秒） */
    private static final long PROP_FORCE_STOP_TIMEOUT_MIN = 0L;
    /** 強制キャンセルタイムアウト時間：プロパティ（最大値・ミリ秒） */
    private static final long PROP_FORCE_STOP_TIMEOUT_MAX = 60000L;
    /** 強制キャンセルタイムアウト時間（ミリ秒） */
    public static final long FORCE_STOP_TIMEOUT = ThreadManagerImpl.getPropValue(PROP_FORCE_STOP_TIMEOUT, DEF_FORCE_STOP_TIMEOUT, PROP_FORCE_STOP_TIMEOUT_MIN, PROP_FORCE_STOP_TIMEOUT_MAX);

    /** タイムアウトキャンセルスレッド数：プロパティ名 */
    private static final String PROP_TIMEOUT_STOPPER_MAX =
            "ejbserver.ext.method_observation.timeout.cancel.thread";
    /** タイムアウトキャンセルスレッド数：デフォルト値 */
    private static final int DEF_TIMEOUT_STOPPER_MAX = 4;
    /** タイムアウトキャンセルスレッド数 */
    public static final int TIMEOUT_STOPPER_MAX = ThreadManagerImpl.getPropValue(PROP_TIMEOUT_STOPPER_MAX, DEF_TIMEOUT_STOPPER_MAX, 1, 1024);

    /** 強制キャンセルスレッド数：プロパティ名 */
    private static final String PROP_APP_STOPPER_MAX = "ejbserver.ext.method_observation.force.cancel.thread";
    /** 強制キャンセルスレッド数：デフォルト値 */
    private static final int DEF_APP_STOPPER_MAX = 4;
    /** 強制キャンセルスレッド数 */
    public static final int APP_STOPPER_MAX = ThreadManagerImpl.getPropValue(PROP_APP_STOPPER_MAX, DEF_APP_STOPPER_MAX, 1, 1024);


    /** チェックバックシステムプロパティ値取得 */
    public static long getPropValue(String name, long def, long min, long max) {
        // The default is passed as the getProperty fallback, so a missing property parses to def
        // and never logs. Only a value that is present but fails to parse, or lies outside
        // min..max (both bounds inclusive), is replaced by def. Example: an interval property of
        // "90000" is above 86400, so def 0 is returned and MTD_OBS_INTERVAL becomes 0 ms.
        String prop = null;
        long value = 0;
        boolean err = false;

        try {
            prop = System.getProperty(name, Long.toString(def));
            value = Long.parseLong(prop);
            if (value < min || max < value) {
                value = def;
                err = true;
            }
        } catch (NumberFormatException e) {
            value = def;
            err = true;
        }
        // The warning names the property, the raw text (for example "abc" when parsing failed) and
        // the default that was used instead.
        if (err) {
            LogOutput.messageLogError("KDJE52712-W",
                    new String[]{
                        name,
                        prop,
                        Long.toString(def)
                    });
        }
        return value;
    }
    /** チェックバックシステムプロパティ値取得 */
    public static int getPropValue(String name, int def, int min, int max) {
        // Same rules as the long version, but with int parsing, so text beyond the int range such
        // as "3000000000" throws NumberFormatException and falls back to def. Example: a cancel
        // thread property of "0" is below the minimum 1, so 4 threads are used.
        String prop = null;
        int value = 0;
        boolean err = false;

        try {
            prop = System.getProperty(name, Integer.toString(def));
            value = Integer.parseInt(prop);
            if (value < min || max < value) {
                value = def;
                err = true;
            }
        } catch (NumberFormatException e) {
            value = def;
            err = true;
        }
        if (err) {
            LogOutput.messageLogError("KDJE52712-W",
                    new String[]{
                        name,
                        prop,
                        Integer.toString(def)
                    });
        }
        return value;
    }

    ///////////////////////////////////////////////////////////////
    // field
    ///////////////////////////////////////////////////////////////
    /** スレッドとスレッドコンテキスト対応Map */
    private WeakHashMap threadContextMap = null;

    /** タイムアウトキューオブジェクト */
    private Queue timeoutQueue = null;

    /** アプリケーション停止キューオブジェクト */
    private Queue appstopQueue = null;

    /** タイマースレッドオブジェクト */
    private StopTimer stopTimer = null;

    /** キャンセルスレッドオブジェクト */
    private TimeoutStopper[] stopper = null;

    /** InvocationManager */
    private com.sun.enterprise.InvocationManager invocationManager = null;

    /** タイムアウトメソッド存在判断フラグ */
    public boolean existTimeOut = false;

    /** 連続タイムアウトメソッド判断オブジェクト */
    public static CriticalCollection criticalColl = null;

    /** スレッドとスレッドコンテキストの変数 */
    private final ThreadLocal tdlThdCtx = new ThreadLocal();

    /** アプリケーション強制停止メソッド用停止フラグ：滞留呼び出しからの停止 */
    public static final String STOPAPP_ERR_BY_TIMEOUT = "1";
    /** アプリケーション強制停止メソッド用停止フラグ：キャンセルの結果からの停止 */
    public static final String STOPAPP_ERR_BY_FAILED_STATUS = "2";


    ///////////////////////////////////////////////////////////////
    // constructor
    ///////////////////////////////////////////////////////////////
    public ThreadManagerImpl(CriticalCollection criticalColl) {
        // Shared structures are created before any worker thread starts, and each worker receives
        // this, so the map and queues already exist when a worker runs.
        Clock.startClock();
        // criticalColl is static and is assigned through this, so every instance sees the
        // collection passed to the most recent constructor.
        this.criticalColl = criticalColl;
        this.threadContextMap = new WeakHashMap();
        this.invocationManager =
                com.sun.enterprise.Switch.getSwitch().getInvocationManager();
        // appstopQueue is created unconditionally because application and thread stops work even
        // when timeout monitoring is off.
        this.appstopQueue = new Queue();
		// With an interval of 0 there is no timer, timeout queue or cancel thread, so
		// timeoutQueue, stopper and stopTimer stay null. The timeout queue and its cancel threads
		// also need ENABLE_JDK_VERSION as set by checkEnableMonitor. The StopTimer starts whenever
		// the interval is non-zero. Example: an interval property of 30 gives 30000 ms, and the
		// info log prints 30.
		if (MTD_OBS_INTERVAL != 0L) {
			if (MonitorEnv.ENABLE_JDK_VERSION) {
				this.timeoutQueue = new Queue();
				this.stopper = new TimeoutStopper[TIMEOUT_STOPPER_MAX];
				for (int i = 0; i < TIMEOUT_STOPPER_MAX; i++) {
					// Threads are numbered from 1; with the default of 4 they are named Monitor
					// Cancel Thread1 to Monitor Cancel Thread4.
					String name = "Monitor Cancel Thread" + Integer.toString(i + 1);
					this.stopper[i] = new TimeoutStopper(name, this);
					stopper[i].start();
				}
			}
			this.stopTimer = new StopTimer(this);
			stopTimer.start();
			LogOutput.messageLogError("KDJE52707-I",
					new String[]{Long.toString(MTD_OBS_INTERVAL / 1000L)});
		}

        // FILE_NUM is the dump file limit that outputThreadDump compares against the current
        // count. Being static, it is set by the last instance constructed.
        ThreadManagerImpl.FILE_NUM = ThreaddumpCounter.getMaxDumpFile();

        if (DEBUG) {
            StringBuffer sb = new StringBuffer(1024);
            // Startup settings are written once in one block. The interval is shown in
            // milliseconds, not in the seconds used by the property.
            sb.append("\nThreadManagerImpl Starting state\n");
			sb.append("[method observation flag : ");
			sb.append(MonitorEnv.ENABLE_MONITER);
			sb.append("]\n");
			sb.append("[jdk version flag : ");
			sb.append(MonitorEnv.ENABLE_JDK_VERSION);
			sb.append("]\n");
            sb.append("[method observation interval : ");
            sb.append(ThreadManagerImpl.MTD_OBS_INTERVAL);
            sb.append("]\n");
            sb.append("[method observation retry : ");
            sb.append(ThreadManagerImpl.MTD_OBS_RETRY);
            sb.append("]\n");
            sb.append("[method observation retry interval : ");
            sb.append(ThreadManagerImpl.MTD_OBS_RETRY_INTERVAL);
            sb.append("]\n");
            sb.append("[force stop timeout : ");
            sb.append(ThreadManagerImpl.FORCE_STOP_TIMEOUT);
            sb.append("]\n");
            sb.append("[timeout cancel thread count : ");
            sb.append(ThreadManagerImpl.TIMEOUT_STOPPER_MAX);
            sb.append("]\n");
            sb.append("[force cancel thread count : ");
            sb.append(ThreadManagerImpl.APP_STOPPER_MAX);
            sb.append("]\n");
            SysMsgLog.println(sb.toString());
        }
    }


    ///////////////////////////////////////////////////////////////
    // methods
    ///////////////////////////////////////////////////////////////
    //----------------------------------------------------------------------
    // 監視開始
    //----------------------------------------------------------------------
    /** 監視開始 */
    public void startMonitor() {
        try {
            // The top of the invocation stack is taken as the context of this call, and the cast
            // expects a J2EEContext there. Any Throwable, including a failed cast or a null top,
            // is logged and swallowed, so a monitoring failure never reaches the invoked method.
            J2EEContext c = (J2EEContext) invocationManager.peek();
            c.startMonitor();
            startMonitor(c);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.monitor.ThreadManagerImpl.startMonitor",
                    "com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 380);
            if (ERR) {
                MonitorLogger.KDJE81102(e);
            }
        }
    }

    /** 監視開始（Webコンテナ用） */
    public void startMonitor(WebContextManager wcm, String ac, int ai) {
        try {
            // Same flow as startMonitor(), but the context is started with the web context manager
            // and the two extra values passed through unchanged. Errors log KDJE81123 instead.
            J2EEContext c = (J2EEContext) invocationManager.peek();
            c.startMonitor(wcm, ac, ai);
            startMonitor(c);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.monitor.ThreadManagerImpl.startMonitor",
                    "com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 396);
            if (ERR) {
                MonitorLogger.KDJE81123(e);
            }
        }
    }


    /** 監視開始 */
    public void startMonitor(J2EEContext jc) {
        // The ThreadContext is created on a thread's first call. It is cached in the ThreadLocal
        // for cheap lookup on this thread and also put in the map keyed by Thread, so the timeout
        // and stop routines running on other threads can find it. WeakHashMap is not synchronized,
        // hence the lock, and an entry is dropped once its Thread is no longer strongly reachable.
        ThreadContext tc = (ThreadContext) this.tdlThdCtx.get();
        if (tc == null) {
            tc = new ThreadContext();
            this.tdlThdCtx.set(tc);
            synchronized (this.threadContextMap) {
                this.threadContextMap.put(Thread.currentThread(), tc);
            }
        }
        // Nested calls on the same thread each add their context to this one ThreadContext.
        tc.addJ2EEContext(jc);

        if (DEBUG) {
            this.debug(jc, Thread.currentThread(), false);
        }
    }


    //----------------------------------------------------------------------
    // 監視終了
    //----------------------------------------------------------------------
    /** 監視終了 */
    public void stopMonitor() {
        // The no-argument form is the container path and passes api false.
        this.stopMonitor(false);
    }
    /** 監視終了 */
    public void stopMonitor(boolean api) {
        try {
            ThreadContext tc = (ThreadContext) tdlThdCtx.get();

            // Debug output comes before the null check, so it is written even for a thread that
            // was never registered.
            if (DEBUG) {
                this.debug(null, Thread.currentThread(), api);
            }

            // A thread that never called startMonitor has no ThreadContext. The event is logged
            // with that thread's hash code and nothing is removed.
            if (tc == null) {
                if (ERR) {
                    MonitorLogger.KDJE81108(Thread.currentThread().hashCode());
                }
                return;
            }

            // An API stop passes -1, so no id is compared. A container stop passes the id of the
            // current top invocation.
            if (api) {
                tc.removeJ2EEContext(api, -1);
            } else {
                // 最新のJ2EEContextを取り出し、Invocation削除時のコンテキスト整合性判断用に使用。
                J2EEContext c = (J2EEContext) invocationManager.peek();
                tc.removeJ2EEContext(api, c.id);
            }
        } catch (Throwable e) {
            // Errors are logged with the api flag and not rethrown, so the caller's invocation
            // completes normally.
            ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.monitor.ThreadManagerImpl.stopMonitor",
                    "com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 467);
            if (ERR) {
                MonitorLogger.KDJE81103(e, api);
            }
        }
    }


    /** メッセージの書き込み */
    public boolean setMessage(String message) {
        // A message is kept only for a thread that has a ThreadContext with a non-null thread.
        // Otherwise warning KDJE52710-W is logged and false is returned.
        ThreadContext tc = (ThreadContext) tdlThdCtx.get();
        if (tc != null && tc.thread != null) {
            tc.message = message;
            return true;
        } else {
            LogOutput.messageLogError("KDJE52710-W");
        }
        return false;
    }


    /** コンテナ管理確認処理 */
    public boolean isMonitorbyContainer() {
        // Uses the same test as setMessage: true only when this thread has a ThreadContext whose
        // thread is set.
        ThreadContext tc = (ThreadContext) tdlThdCtx.get();
        if (tc != null && tc.thread != null) {
            return true;
        }
        return false;
    }


    /** 停止確認 */
    public boolean isStopping() {
        // A thread that was never registered is never reported as stopping.
        ThreadContext tc = (ThreadContext) tdlThdCtx.get();
        if (tc != null) {
            return tc.isStopping();
        }
        return false;
    }


    //----------------------------------------------------------------------
    // タイムアウトチェック
    //----------------------------------------------------------------------
    /** タイムアウトチェック（定期処理） */
    public void checkTimeOut() {
        Object[] tca = null;
        try {
            // スレッドコンテキストマップのコピーリスト作成
            synchronized (this.threadContextMap) {
                // The values are copied under the map lock and checked outside it, so threads
                // calling startMonitor wait only for the copy and not for the whole scan.
                tca = this.threadContextMap.values().toArray();
            }

            // タイムアウトチェック
			for (int i = 0; i < tca.length; i++) {
				ThreadContext tmp = null;
				try {
					tmp = (ThreadContext) tca[i];
					if (tmp.checkTimeOut()) {
						// A timed-out context is queued for cancellation only when
						// ENABLE_JDK_VERSION is set. Otherwise the context's own check still runs,
						// but nothing is queued or logged here.
						if (MonitorEnv.ENABLE_JDK_VERSION) {
							this.existTimeOut = true;
							this.timeoutQueue.offer(tmp);
							if (INF) {
								MonitorLogger.KDJE81109(tmp);
							}
						}
					}
				} catch (Throwable e) {
					// A failure on one context is logged together with that context, and the scan
					// moves on to the next one.
					ExceptionLog.putCatchTrace("Throwable", e,
							"com.elbelio.software.ejb.monitor.ThreadManagerImpl.checkTimeOut",
							"com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 569);
					if (ERR) {
						MonitorLogger.KDJE81110(e, tmp);
					}
				}
			}
        } finally {
            // existTimeOut stays true while queued contexts remain and is cleared once the queue
            // has been emptied. Example: one scan queues a context and sets the flag; by a later
            // scan the queue is empty and no new timeout is found, so the flag is reset here. The
            // JDK flag is tested first because timeoutQueue is only created when that flag is
            // true.
            if (MonitorEnv.ENABLE_JDK_VERSION &&
				this.existTimeOut &&
                    this.timeoutQueue.size() == 0) {
                this.existTimeOut = false;
            }
            // タイムアウトメソッドが存在する場合の終了ログを出力
            if (INF) {
                // Sitting in finally, this summary is logged even when the copy or a check throws,
                // and it reports the flag after any reset.
                MonitorLogger.KDJE81137(this.timeoutQueue, this.existTimeOut);
            }
        }
    }


    //----------------------------------------------------------------------
    // 停止処理
    //----------------------------------------------------------------------
    /** メソッドキャンセル処理（キャンセルスレッドから呼び出し） */
    public void cancelMethod(boolean appStop) {
        ThreadContext tc = null;
        Queue targetQueue = null;
        // appStop selects appstopQueue, which stopApplication and stopThread fill, instead of
        // timeoutQueue, which checkTimeOut fills.
        if (appStop) {
            targetQueue = this.appstopQueue;    // アプリケーション停止時
        } else {
            targetQueue = this.timeoutQueue;    // タイムアウト発生時
        }

        // 対象キューが空になるまで、スレッドストップ処理を行う
		tc = (ThreadContext) targetQueue.poll();
		// Polling continues until the queue returns null. Each context is cancelled inside its own
		// try, so a failure is logged with that context and draining goes on.
		while (tc != null) {
			try {
				if (INF) {
					if (appStop) {
						MonitorLogger.KDJE81114(tc);
					} else {
						MonitorLogger.KDJE81115(tc);
					}
				}
				tc.cancelMethod(appStop);
			} catch (Throwable e) {
				ExceptionLog.putCatchTrace("Throwable", e,
						"com.elbelio.software.ejb.monitor.ThreadManagerImpl.cancelMethod",
						"com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 614);
				if (ERR) {
					MonitorLogger.KDJE81116(e, tc);
				}
			}
			tc = (ThreadContext) targetQueue.poll();
		}
	}


    //----------------------------------------------------------------------
    // アプリケーション停止
    //----------------------------------------------------------------------
    /** アプリケーション停止処理（イベント通知処理メインルーチン） */
    public boolean stopApplication(String applicationName) {
        Object[] threads = null;
        int loop = 0;
        boolean errflag = false;
        boolean ret = false;
        // Returns true when no registered thread runs a method of the application, or when all
        // such threads were cancelled within FORCE_STOP_TIMEOUT. Otherwise it returns false. The
        // finally block logs the number of rounds on every exit.
        try {
            // スレッドキューイング処理を行う
            threads = preStopApplication(applicationName);

            // スレッドコンテキストが見つからなかった場合
            if (threads.length == 0) {
                // No matching context means there is nothing to stop, so success is returned
                // before any force-cancel thread starts.
                ret = true;
                return ret;
            }

            // 強制停止タイムアウト時間が経過するまでキャンセル処理を繰り返す
            long startTime = System.currentTimeMillis();
            // The deadline is tested only at the top of each round, so a round that starts in time
            // runs to completion even past it. With FORCE_STOP_TIMEOUT 0 no round runs, and the
            // contexts go straight to the timeout failure path with loop 0.
            long checkTime = startTime + ThreadManagerImpl.FORCE_STOP_TIMEOUT;
            ForceStopper[] fc = null;
            while (System.currentTimeMillis() < checkTime) {
                // 設定値を越えるキャンセルスレッドは生成しない
                int stopperCount = 0;
                // Example: 10 queued contexts with APP_STOPPER_MAX 4 start 4 force-cancel threads,
                // while 2 contexts start 2. New threads are created every round, and all of them
                // are joined before the results are judged.
                if (threads.length < ThreadManagerImpl.APP_STOPPER_MAX) {
                    stopperCount = threads.length;
                } else {
                    stopperCount = ThreadManagerImpl.APP_STOPPER_MAX;
                }
                fc = new ForceStopper[stopperCount];
                for (int i = 0; i < stopperCount; i++) {
                    String name = "Monitor Force Cancel Thread" + Integer.toString(i + 1);
                    fc[i] = new ForceStopper(name, this);
                    fc[i].start();
                }
                loop++;
                // スレッド停止結果待ち
                for (int i = 0; i < stopperCount; i++) {
                    try {
                        fc[i].join();
                    } catch (java.lang.InterruptedException e) {
                        // An interrupted wait is only logged; the remaining threads are still
                        // joined.
                        ExceptionLog.putCatchTrace("InterruptedException", e,
                                "com.elbelio.software.ejb.monitor.ThreadManagerImpl.stopApplication",
                                "com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 669);
                    }
                }

                // 再試行が必要なスレッドコンテキストを取得
                Object[] retry = postStopApplication(applicationName, threads);
                // null means some cancel reported a failed status, which postStopApplication
                // already logged, so the rounds end and the timeout message below is suppressed.
                // An empty array means every context finished. Otherwise only the contexts that
                // still need a cancel go into the next round.
                if (retry == null) {
                    errflag = true;
                    break;
                } else if (retry.length == 0) {
                    return true;
                }
                threads = retry;
            }

            // 終了判断
            // 中止したメソッドが存在する場合、失敗を戻す。
            StringBuffer sb = null;
            // Contexts left at the end lose their force mark and their stop-target fields. Only on
            // the timeout path are the hash codes of their still-set threads joined with commas,
            // for example "101,202", for the message.
            for (int i = 0; i < threads.length; i++) {
                ThreadContext tc = (ThreadContext) threads[i];
                // 強制停止状態の解除
                tc.force = false;
                // アプリケーション停止用の変数の初期化
                tc.stopAppTargetID = -1;
                tc.stopAppTargetStartTime = -1L;
                if (!errflag) {
                    Thread t = ((ThreadContext) threads[i]).thread;
                    if (t != null) {    // 想定外の状態
                        if (sb == null) {
                            sb = new StringBuffer(512);
                        } else {
                            sb.append(",");
                        }
                        sb.append(Integer.toString(t.hashCode()));
                    }
                }
            }
            // メッセージログを出力する
            if (!errflag) {
                String[] params = new String[]{
                    applicationName,
                    ThreadManagerImpl.STOPAPP_ERR_BY_TIMEOUT,
                    sb != null ? sb.toString() : ""
                };
                // The timeout failure is logged with STOPAPP_ERR_BY_TIMEOUT, and a thread dump
                // follows when the JDK check passed.
                LogOutput.messageLogError("KDJE52717-I", params);
				if (MonitorEnv.ENABLE_JDK_VERSION) {
					ThreadManagerImpl.outputThreadDump();
				}
            }

            // Contexts still queued from the last round are discarded, so a later cancel run does
            // not pick them up after the stop has been abandoned.
            if (!this.appstopQueue.isEmpty()) {
                this.appstopQueue.clear();
            }
            // Both the timeout path and the failed-status path return false.
            return false;
        } finally {
            if (INF) {
                MonitorLogger.KDJE81121(applicationName, loop);
            }
        }
    }

    /** アプリケーション停止処理（キューイング処理） */
    private Object[] preStopApplication(String applicationName) {

        // Scans a snapshot of all thread contexts and queues each one that holds a method of the
        // named application. Each is added both to appstopQueue, for the force-cancel threads, and
        // to the returned array that stopApplication keeps for judging results.
        ThreadContext tc = null;
        Object[] threads = null;
        // スレッドコンテキストマップのコピーリスト作成
        synchronized (this.threadContextMap) {
            threads = this.threadContextMap.values().toArray();
        }

        // 強制停止用スレッドコンテキストをキューイング
        ArrayList lst = new ArrayList(threads.length);
        for (int i = 0; i < threads.length; i++) {
            tc = (ThreadContext) threads[i];
            // 対象アプリケーションのメソッドが存在するかを確認する
            if (tc.existForceMethod(applicationName)) {
                lst.add(tc);
                this.appstopQueue.offer(tc);
                if (INF) {
                    MonitorLogger.KDJE81112(tc);
                }
            }
        }
        // スレッドコンテキストの配列を返す
        return lst.toArray();
    }

    /** アプリケーション停止処理（リトライ処理） */
    private Object[] postStopApplication(String applicationName, Object[] threads) {
        // 停止状態の判断
        ArrayList lst = new ArrayList(threads.length);
        // f stays true until the first failure id is found; sb is created at that moment, so sb is
        // non-null whenever f is false.
        boolean f = true;
        StringBuffer sb = null;
        for (int k = 0; k < threads.length; k++) {
            ThreadContext tmp = (ThreadContext) threads[k];

            String ret = null;
            // Contexts whose force mark is already cleared are left out of the result, so they
            // count as finished.
            if (tmp.force) {
                ret = tmp.getCancelFailedThreadID(true);
                if (ret != null) {
                    if (f) {
                        f = false;
                        sb = new StringBuffer(512);
                    } else {
                        sb.append(",");
                    }
                    sb.append(ret);
                } else {
                    // 対象アプリケーションのメソッドがまだ実行されているかチェックする。
                    if (ThreadManagerImpl.LOCALINVOCATION_ALL &&
                            !tmp.existForceMethod(applicationName)) {
                        // 該当メソッドの呼び出しが存在しない→キャンセルの必要なし
                        tmp.force = false;
                    } else {
                        // A context with no failure id is requeued and kept for the next round.
                        // The exception is when LOCALINVOCATION_ALL is true and it no longer runs
                        // a method of the application, in which case only its force mark is
                        // cleared. With LOCALINVOCATION_ALL false, that method check is skipped.
                        lst.add(tmp);
                        this.appstopQueue.offer(tmp);
                        if (INF) {
                            MonitorLogger.KDJE81113(tmp);
                        }
                    }
                }
            }
        }
        // Any failure id, for example the list "12,34", makes the whole call log
        // STOPAPP_ERR_BY_FAILED_STATUS and return null, even when other contexts would have been
        // retried.
        if (!f) {
            String[] params = new String[]{
                applicationName,
                ThreadManagerImpl.STOPAPP_ERR_BY_FAILED_STATUS,
                sb.toString()
            };
            LogOutput.messageLogError("KDJE52717-I", params);
            return null;
        } else {
            return lst.toArray();
        }
    }


    //----------------------------------------------------------------------
    // スレッド停止
    //----------------------------------------------------------------------
    /** スレッド停止処理（イベント通知処理メインルーチン） */
    public void stopThread(String[] threads) throws StopFailureException {
        // スレッドキューイング処理を行う
        Object[] threadArray = preStopThread(threads);

        // スレッドコンテキストが見つからなかった場合
        if (threadArray.length == 0) {
            return;
        }

        // パラレルでメソッドをキャンセルする
        int stopperCount = 0;
        // Sized like stopApplication, at min(contexts, APP_STOPPER_MAX) threads, but here there is
        // a single round with no deadline and no retry.
        if (threadArray.length < ThreadManagerImpl.APP_STOPPER_MAX) {
            stopperCount = threadArray.length;
        } else {
            stopperCount = ThreadManagerImpl.APP_STOPPER_MAX;
        }
        ForceStopper[] fc = new ForceStopper[stopperCount];
        for (int i = 0; i < stopperCount; i++) {
            String name = "Force CancelThread_" + Integer.toString(i + 1);
            fc[i] = new ForceStopper(name, this);
            fc[i].start();
        }
        // キャンセル結果待ち
        for (int i = 0; i < stopperCount; i++) {
            try {
                fc[i].join();
            } catch (java.lang.InterruptedException e) {
                // An interrupted wait is only logged, and the next thread is still joined before
                // the results are judged.
                ExceptionLog.putCatchTrace("InterruptedException", e,
                        "com.elbelio.software.ejb.monitor.ThreadManagerImpl.stopThread",
                        "com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 866);
            }
        }

        // キャンセルに失敗したスレッドがある場合例外を投げる。
        postStopThread(threadArray);
    }

    /** スレッド停止処理（キューイング処理） */
    private Object[] preStopThread(String[] threads) {
        // Each requested id is parsed as an int, and text such as "x1" is skipped silently. The
        // first context in the snapshot whose setStopThread(id) returns true is queued, and the
        // search for that id stops. An id that matches no context is ignored, so the result may be
        // shorter than the input.
        ThreadContext tmp = null;
        Object[] c = null;
        // スレッドコンテキストマップのコピーリスト作成
        synchronized (this.threadContextMap) {
            c = this.threadContextMap.values().toArray();
        }

        // 強制停止用スレッドコンテキストをキューイング
        ArrayList lst = new ArrayList(threads.length);
        for (int i = 0; i < threads.length; i++) {
            int id = 0;
            try {
                id = Integer.parseInt(threads[i]);
            } catch (NumberFormatException e) {
                continue;
            }
            for (int j = 0; j < c.length; j++) {
                tmp = (ThreadContext) c[j];
                if (tmp.setStopThread(id)) {
                    lst.add(tmp);
                    this.appstopQueue.offer(tmp);
                    if (INF) {
                        MonitorLogger.KDJE81111(tmp);
                    }
                    break;
                }
            }
        }
        return lst.toArray();
    }

    /** スレッド停止処理（結果判定） */
    private void postStopThread(Object[] threads) throws StopFailureException {
		// 停止状態の判断
		boolean f = true;
		// Every context is asked for getCancelFailedThreadID(false). The failed ids are joined
		// with commas and passed with KDJE52713-E to MonitorLogger.throwStopFailureException, and
		// stopThread declares StopFailureException for its caller.
		StringBuffer sb = null;
		for (int k = 0; k < threads.length; k++) {
			ThreadContext tmp = (ThreadContext) threads[k];
			String ret = tmp.getCancelFailedThreadID(false);
			if (ret != null) {
				if (f) {
					sb = new StringBuffer(512);
					f = false;
				} else {
					sb.append(",");
				}
				sb.append(ret);
			}
		}
		
		// 失敗したスレッドがある場合、例外を投げる
		if (!f) {
			String[] params = new String[]{sb.toString()};
			MonitorLogger.throwStopFailureException("KDJE52713-E", sb.toString());
		}
	}


    /** スレッド情報一覧の取得 */
    public Object[] listThread(boolean listMode, int state) {
        Object[] threadObjects = null;
        ArrayList threadInfoArray = null;
        // An empty map returns a new empty array without copying anything.
        synchronized (this.threadContextMap) {
            if (this.threadContextMap.isEmpty()) {
                return new Object[0];
            }
            threadObjects = this.threadContextMap.values().toArray();
        }

        threadInfoArray = new ArrayList(threadObjects.length);
        // Each context builds its own info array from listMode and state. Contexts that return
        // null are left out, so the result holds one Object[] per reported thread.
        for (int i = 0; i < threadObjects.length; i++) {
            ThreadContext tc = (ThreadContext) threadObjects[i];
            Object[] data = tc.getThreadInfo(listMode, state);
            if (data != null) {
                threadInfoArray.add(data);
            }
        }

        return threadInfoArray.toArray();
    }

    //----------------------------------------------------------------------
    // デバッグモード
    //----------------------------------------------------------------------
    public final void debug(J2EEContext jc, Thread thread, boolean api) {
        StringBuffer sb = new StringBuffer(1024);
        // A non-null jc means the startMonitor trace, which reports the given context. A null jc
        // means the stopMonitor trace, which reports the current top of the invocation stack
        // instead, plus whether the stop came from the API.
        if (jc != null) {
            sb.append("ThreadManagerImpl startMonitor\n");
            sb.append("[Current Thread HashCode : ");
            sb.append(thread.hashCode());
            sb.append("]\n");
            sb.append("[Somewhere method call : ");
            sb.append(jc.j2eeCall ? "J2EE" : "API");
            sb.append("]\n");
            sb.append("[Request Method : ");
            sb.append(jc.nameContext == null ? "" :
                    jc.nameContext.applicationName);
            sb.append(".");
            sb.append(jc.method == null ? "" : jc.method.getName());
            sb.append("]\n");
            sb.append("[Timeout Time : ");
            sb.append(jc.monitorTime);
            sb.append("]\n");
            sb.append("[Start Time : ");
            sb.append(this.formatTime(jc.startTime));
            sb.append("]\n");
            sb.append("[Cancel Enable : ");
            sb.append(Boolean.toString(jc.cancel));
            sb.append("]\n");
            sb.append("[Request ID : ");
            sb.append(Integer.toString(jc.id));
            sb.append("]\n");
            sb.append("[Invocation Object : ");
            sb.append(jc.toString());
        } else {
            J2EEContext j = (J2EEContext) this.invocationManager.peek();
            sb.append("ThreadManagerImpl stopMonitor\n");
            sb.append("[Current Thread HashCode : ");
            sb.append(thread.hashCode());
            sb.append("]\n");
            sb.append("[method call of latest : ");
            sb.append(api ? "API" : "J2EE");
            sb.append("]\n");
            sb.append("[Somewhere method call of Latest Context:");
            sb.append(j.j2eeCall ? "J2EE" : "API");
            sb.append("]\n");
            sb.append("[Request Method : ");
            sb.append(j.nameContext == null ?
                    "" : j.nameContext.applicationName);
            sb.append(".");
            sb.append(j.method == null ? "" : j.method.getName());
            sb.append("]\n");
            sb.append("[Timeout Time : ");
            sb.append(j.monitorTime);
            sb.append("]\n");
            sb.append("[Start Time : ");
            sb.append(this.formatTime(j.startTime));
            sb.append("]\n");
            sb.append("[Cancel Enable : ");
            sb.append(Boolean.toString(j.cancel));
            sb.append("]\n");
            sb.append("[Request ID : ");
            sb.append(Integer.toString(j.id));
            sb.append("]\n");
            sb.append("[Invocation Object : ");
            sb.append(j.toString());
        }
        // Both branches leave the Invocation Object entry open; this shared ending closes it and
        // adds the current map size.
        sb.append("]\n");
        sb.append("[ThreadMap Size : ");
        sb.append(this.threadContextMap.size());
        sb.append("]\n");
        SysMsgLog.println(sb.toString());
    }

    //----------------------------------------------------------------------
    // フォーマットタイム
    //----------------------------------------------------------------------
    public final String formatTime(long time) {
        // A new SimpleDateFormat is built on each call because SimpleDateFormat is not thread-safe
        // and debug runs on many threads. Milliseconds follow the seconds after a colon.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss:SSS");
        return sf.format(new Date(time));
    }

    //----------------------------------------------------------------------
    // スレッドダンプ
    //----------------------------------------------------------------------
    /** スレッドダンプの出力 */
    public static final void outputThreadDump() {
		try {
        // 取得ファイル数が上限に達している場合はダンプを出力しない
        int fileNum = ThreaddumpCounter.getFileCount();
        // When the current count is at or above FILE_NUM, KDJE52715-E is logged with the count and
        // the limit, and no dump is written. For example, a limit of 5 with a count of 5 skips the
        // dump, and a limit of 0 skips every dump.
        if(ThreadManagerImpl.FILE_NUM <= fileNum) {
            LogOutput.messageLogError("KDJE52715-E",
                    new String[]{
                        Integer.toString(fileNum),
                        Integer.toString(ThreadManagerImpl.FILE_NUM)
                    });
        } else {
            DumpThread.dump();
        }
		} catch (Throwable e) {
			// Any Throwable from counting or dumping is logged here, so the stopApplication path
			// that calls this is not interrupted.
			ExceptionLog.putCatchTrace("Throwable", e,
				"com.elbelio.software.ejb.monitor.ThreadManagerImpl.outputThreadDump",
				"com/elbelio/software/ejb/monitor/ThreadManagerImpl.java", 1072);
			if (ERR) {
				MonitorLogger.KDJE81136(e);
			}
		}
    }
}
