/*
 * Keeps one process-wide manager that runs each registered ResourceWatcher on a shared
 * java.util.Timer at the watcher's own interval in seconds, and passes alert and file-write
 * requests on to WatcherAlert and WatcherLogger. getResourceWatcherManager decides from system
 * properties whether watching is allowed and returns null while it is not. entry wraps a watcher
 * in a WatcherTask, schedules it, and records it in watcherInfos keyed by the watcher object.
 * stop(ResourceWatcher) cancels one task; stop() stops every recorded watcher and cancels the
 * Timer, after which the Timer accepts no new schedules, so any later entry call fails inside its
 * catch.
 */
package com.elbelio.software.ejb.watcher;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ResourceWatcherManagerクラス
 *
 * 全てのResourceWatcherからの要求を管理する
 */
public class ResourceWatcherManager {
    /**
     * Fallback used when the enabled property is anything other than exactly "true" or "false".
     */
    private static final boolean DEFAULT_RESOURCE_WATCHER_ENABLED = true;
    private static final String PROPERTY_RESOURCE_WATCHER_ENABLED = "ejbserver.watch.enabled";
    /**
     * Raw text of the enabled property. The check below runs again on every call while this is
     * null, which includes the case where the property is unset.
     */
    private static String resourceWatchEnabled = null;

    /**
     * Gates creation of the manager; it stays false until the property check sets it, so without
     * full JTA getResourceWatcherManager always returns null.
     */
    private static boolean watchable = false;

    /**
     * Boolean.getBoolean is true only when the system property ejbserver.useFullJTA equals "true",
     * ignoring case; any other value or no value gives false.
     */
    private static boolean useFullJTA =
    		Boolean.getBoolean("ejbserver.useFullJTA");

    /**
     * Loggerクラス
     */
    static private Logger logger = EJBLog.getInstance("Error");

    /**
     * Messageクラス
     */
    static private Logger msglogger = EJBLog.getInstance("Message");
    
    /**
     * タイマー
     */
    private final Timer timer = new Timer();
    
    /**
     * ResourceWatcherManagerのインスタンス
     */
    private static ResourceWatcherManager watcherMng = null;

    /**
     * ResourceWatcherInfoのMap
     */
    private final Map watcherInfos = new HashMap();
    
    /**
     * ResourceWatcherの操作用クラス
     *
     * 定期的にResourceWatcherの監視処理（実行）を呼び出す
     */
    private class WatcherTask extends TimerTask {
        /**
         * ResourceWatcherのインスタンス
         */
        private ResourceWatcher watcher = null;

        /**
         * コンストラクタ
         *
         * @param pWatcher ResourceWatcherのインスタンス
         */
        public WatcherTask(ResourceWatcher pWatcher) {
            super();
            watcher = pWatcher;
        }

        /**
         * ResourceWatcherの監視（実行）処理呼び出し
         */
        public void run() {
            // watch runs when either flag is set, so a watcher that only writes to file still
            // calls watch before write on each tick. Every Throwable is caught so the task never
            // throws out of run; with java.util.Timer an escaping exception would end the timer
            // thread and every other scheduled watcher with it.
            try {
                if (watcher.isWatch() || watcher.isWrite()) {
                    watcher.watch();
                    if (logger.isDebugEnabled()) {
                        Object[] objs = { watcher };
                        logger.logrb(128L, "KDJE81007-I", objs);
                    }
                }
                if (watcher.isWrite()) {
                    watcher.write();
                    if (logger.isDebugEnabled()) {
                        Object[] objs = { watcher };
                        logger.logrb(128L, "KDJE81008-I", objs);
                    }
                }
            } catch (Throwable e) {
                Object[] objs = { watcher, e };
                logger.logrb(1L, "KDJE81001-E", objs);
            }
        }
    }

    /**
     * ResourceWatcherのTimerTaskクラス
     */
    private class ResourceWatcherInfo {
        /**
         * ResourceWatcherのインスタンス
         */
        private ResourceWatcher watcher = null;

        /**
         * ResourceWatcherのTimerTaskクラスのインスタンス
         */
        private WatcherTask watcherTask = null;
    }


	private final WatcherLogger watcherLogger = new WatcherLogger();

	private final WatcherAlert watcherAlert = new WatcherAlert();
    
    /**
     * コンストラクタ
     */
    private ResourceWatcherManager() {
    }

    /**
     * ResourceWatcherManagerのインスタンスの取得
     *
     * @return ResourceWatcherManagerのインスタンス
     */
    public static final synchronized ResourceWatcherManager getResourceWatcherManager() {
    	// The enabled property is consulted only under full JTA.
    	if (resourceWatchEnabled == null && useFullJTA) {
			resourceWatchEnabled = System.getProperty(
					PROPERTY_RESOURCE_WATCHER_ENABLED);
	    	// Only exact lowercase values count. For example "TRUE" or an unset property logs
	    	// KDJE34991-W and falls back to true.
	    	if ("true".equals(resourceWatchEnabled) || "false".equals(resourceWatchEnabled)) {
	    		watchable = "true".equals(resourceWatchEnabled);
	    	} else {
				msglogger.logrb(1L, "KDJE34991-W",
						new Object[] {
							PROPERTY_RESOURCE_WATCHER_ENABLED,
							resourceWatchEnabled,
							Boolean.toString(DEFAULT_RESOURCE_WATCHER_ENABLED) });
	    		watchable = DEFAULT_RESOURCE_WATCHER_ENABLED;
			}
    	}

    	// The instance is created the first time watching is allowed; every later call returns
    	// that same instance.
    	if (watchable && watcherMng == null) {
            watcherMng = new ResourceWatcherManager();
		}
        return(watcherMng);
    }
    
    /**
     * ResourceWatcher登録処理
     *
     * ResourceWatcherを定期監視に登録する
     *
     * @param pWatcher ResourceWatcher
     */
    public final void entry(ResourceWatcher pWatcher) {
        try {
            // The back-reference is set before the interval check, so a watcher with interval 0
            // still holds the manager even though it is never scheduled.
            pWatcher.setWatcherManager(this);

            //interval==0がエラーではないので、0を指定した場合の監視設定・監視実行は行わない。
            long interval = pWatcher.getInterval() * 1000L;
            if (interval > 0) {
                WatcherTask watcherTask = new WatcherTask(pWatcher);
                timer.schedule(watcherTask, interval, interval);
                ResourceWatcherInfo resourceWatcherInfo = new ResourceWatcherInfo();
                resourceWatcherInfo.watcher = pWatcher;
                resourceWatcherInfo.watcherTask = watcherTask;
                watcherInfos.put(pWatcher, resourceWatcherInfo);
                pWatcher.startWatcher();
                if (logger.isDebugEnabled()) {
                    Object[] objs = { pWatcher, new Integer(pWatcher.getInterval()) };
                    logger.logrb(128L, "KDJE81003-I", objs);
                }
            }
        } catch (Throwable e) {
            // Any failure here, including scheduling on a cancelled Timer, is only logged; the
            // caller is not told.
            Object[] objs = { pWatcher, e };
            logger.logrb(1L, "KDJE81000-E", objs);
        }
    }
    
    /**
     * アラート出力処理
     *
     * 引数を基に、ログファイルにアラートを出力する。
     *
     * @param pResult ResourceWatcher＃watch()にて退避したデータ
     */
	public final void alert(ResourceWatcherResult pResult) {
		// WatcherAlert logs only when the result carries a non-empty message ID.
		watcherAlert.alert(pResult);
	}

	public final void write(ResourceWatcher pWatcher) {
		// The watcher's own write flag gates the file line; WatcherLogger reads the watcher's
		// current result and its getName channel.
		if (pWatcher.isWrite()) {
			watcherLogger.value(pWatcher);
		}
	}

    /**
     * ManagerのResourceWatcherの監視処理を終了させる。
     */
    public final synchronized void stop() {
        // The loop runs over a snapshot array taken from the map, so changes to watcherInfos
        // during the loop do not affect it.
        Object[] objs = watcherInfos.values().toArray();
        for (int i = 0; i < objs.length; i++) {
            ResourceWatcherInfo resourceWatchInfo = (ResourceWatcherInfo) objs[i];
            if (resourceWatchInfo != null) {
                ResourceWatcher resourceWatcher = resourceWatchInfo.watcher;
                try {
                    resourceWatcher.stop();
                    if (logger.isDebugEnabled()) {
                        logger.logrb(128L, "KDJE81005-I", new Object[] {resourceWatcher});
                    }
                } catch (Throwable e) {
                    Object[] thro = { resourceWatcher, e };
                    logger.logrb(1L, "KDJE81002-E", thro);
                }
            }
        }
        watcherInfos.clear();
        // Timer.cancel discards every scheduled task, but a task already running finishes its run.
        timer.cancel();
    }

    /**
     * ResourceWatcherの監視処理を停止する
     *
     * @param pWatcher ResourceWatcher
     */
	public final synchronized void stop(ResourceWatcher pWatcher) {
        ResourceWatcherInfo watcherInfo = (ResourceWatcherInfo)watcherInfos.get(pWatcher);
        if (watcherInfo != null) {
            // Only the timer task is cancelled here; the watcher's own stop method is not called.
            watcherInfo.watcherTask.cancel();
            if (logger.isDebugEnabled()) {
                Object[] objs = { pWatcher, new Integer(pWatcher.getInterval()) };
                logger.logrb(128L, "KDJE81006-I", objs);
            }
            watcherInfos.remove(pWatcher);
        }
    }
}
