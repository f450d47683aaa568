/*
 * Watches the process thread count through ProcessResource, produces an alert result when the
 * count reaches a threshold, and supplies Current, Max and Threshold columns for a log file. The
 * constructor reads four system properties and turns both watching and writing off when the thread
 * count cannot be read (-1). It then validates the interval and threshold, caps the threshold at
 * the process maximum, and fills two three-element arrays. checkThreshold refreshes only index 0
 * of those arrays, so Max and Threshold stay as computed at construction. One threadResult object
 * is filled in again and returned on every check.
 */
package com.elbelio.software.ejb.watcher;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.util.ProcessResource;

/**
 * ThreadWatcherクラス
 *
 * スレッド数を取得し、現在、最大、閾値ログを取得する（ログファイル出力）
 * スレッド数が閾値を超えた時アラートを出力する
 */
public class ThreadWatcher extends ResourceWatcher {
    /** スレッド有効プロパティ キー*/
    private static final String PROPS_THREAD_ENABLED = "ejbserver.watch.thread.enabled";

    /** スレッド監視間隔プロパティ キー*/
    private static final String PROPS_THREAD_INTERVAL = "ejbserver.watch.thread.interval";

    /** スレッド閾値プロパティ キー*/
    private static final String PROPS_THREAD_THRESHOLD = "ejbserver.watch.thread.threshold";

    /** スレッドログ書き込み有効プロパティ キー*/
    private static final String PROPS_THREAD_WRITE_FILE_ENABLED ="ejbserver.watch.thread.writefile.enabled";

    /** スレッドログファイル名*/
    private static final String THREAD_LOG_CHANNEL_NAME = "ThreadWatchLogFile";

    /** スレッド監視間隔デフォルト値(秒)*/
    private static final int DEFAULT_INTERVAL = 60;

    /** ログファイル書き込み時のログメッセージ個数*/
    private static final int WRITE_FILE_LENGTH = 3;

    /** Loggerクラス*/
    static private Logger messageLogger = EJBLog.getInstance("Message");

    /** スレッド監視有効*/
    private boolean threadEnable = true;

    /** スレッド閾値*/
    private int threadThreshold = Integer.MAX_VALUE;

    /** スレッド監視間隔*/
    private int threadInterval = DEFAULT_INTERVAL;

    /** スレッドログ書き込み有効*/
    private boolean threadWritefileEnable = true;

    /** カレントスレッド数*/
    private int threadCount = 0;

    /** 最大スレッド数*/
    private int threadMax = -1;

    /** スレッド監視サポート*/
    private boolean threadSupport = true;

    /** スレッド実施結果*/
    private ResourceWatcherResult threadResult = new ResourceWatcherResult();

    /** アラートログメッセージ配列 */
    private String[] alertLogMessage = new String[WRITE_FILE_LENGTH];

    /** ログ書き込みタイトル配列 */
    private String[] logTitle =    { "Current", "Max", "Threshold" };

    /** ログ書き込みメッセージ配列*/
    private String[] logMessage = new String[WRITE_FILE_LENGTH];

    /**
     * Constructer
     *
     * プロパティのチェック処理などと、カレントスレッド、最大スレッドの取得を行う
     */
    public ThreadWatcher() {
        //カレントスレッド数を取得する
        threadCount = ProcessResource.getThreadCount();
        //最大スレッド数を取得する
        threadMax = ProcessResource.getThreadMax();

        //スレッド数が取得できない場合は監視をサポートしない
        if (-1 == threadCount) {
            // This runs before the property helpers because they use threadSupport to choose
            // between a default of true (with a warning) and a silent false.
            threadSupport = false;
        }

        //プロパティからスレッド監視有効値を取得する
        checkThreadEnableProp();

        //プロパティからログ書き込み有効値を取得する
        checkThreadWriteEnableProp();

        // Even an explicit "true" is overridden here. When this branch runs, parsing is skipped,
        // the interval stays 60 and the result arrays are never filled.
        if (!threadSupport && (threadEnable || threadWritefileEnable)) {
            messageLogger.logrb(1L, "KDJE34543-I", new String[] {"Not supported"});
            threadEnable = false;
            threadWritefileEnable = false;
        }

        // With both flags off, no further properties are read and threadResult keeps null values.
        if (threadEnable || threadWritefileEnable) {
            // Integer.parseInt(null) throws NumberFormatException, so an unset property goes to
            // the catch: it logs KDJE34550-W and uses 60.
            try {
                //プロパティから監視間隔を取得する
                threadInterval = Integer.parseInt(System.getProperty(PROPS_THREAD_INTERVAL));

                // A value of 0 or less is replaced by 60 seconds with the same warning.
                if (threadInterval < 1) {
                    //監視間隔で指定されている値は正しくありません
                    threadInterval = DEFAULT_INTERVAL;

                    messageLogger.logrb(1L,
                            "KDJE34550-W",
                            new String[] {PROPS_THREAD_INTERVAL,
                                    System.getProperty(PROPS_THREAD_INTERVAL),
                                    String.valueOf(threadInterval)});
                }
            } catch (NumberFormatException nfe) {
                //監視間隔で指定されている値は正しくありません
                threadInterval = DEFAULT_INTERVAL;

                messageLogger.logrb(1L,
                        "KDJE34550-W",
                        new String[] {PROPS_THREAD_INTERVAL,
                                System.getProperty(PROPS_THREAD_INTERVAL),
                                String.valueOf(threadInterval)});
            }

            // An unset, non-numeric or non-positive threshold becomes Integer.MAX_VALUE.
            try {
                //プロパティから閾値を取得する
                threadThreshold = Integer.parseInt(System.getProperty(PROPS_THREAD_THRESHOLD));

                if (threadThreshold < 1) {
                    //指定されている値は正しくありません
                    threadThreshold = Integer.MAX_VALUE;

                    messageLogger.logrb(1L,
                            "KDJE34550-W",
                            new String[] {PROPS_THREAD_THRESHOLD,
                                    System.getProperty(PROPS_THREAD_THRESHOLD),
                                    String.valueOf(threadThreshold)});
                }

            } catch (NumberFormatException nfe) {
                //スレッド数の閾値で指定されている値は正しくありません
                threadThreshold = Integer.MAX_VALUE;

                messageLogger.logrb(1L,
                        "KDJE34550-W",
                        new String[] {PROPS_THREAD_THRESHOLD,
                                System.getProperty(PROPS_THREAD_THRESHOLD),
                                String.valueOf(threadThreshold)});
            }

            // When the maximum is known, a larger threshold is lowered to it with KDJE30311-W. For
            // example, threshold 500 with max 256 becomes 256. This includes the Integer.MAX_VALUE
            // fallback, so an unset threshold becomes max whenever max is known.
            if ((threadMax != -1) && (threadThreshold > threadMax)) {
                //スレッド数の閾値で指定されている値は正しくありません
                messageLogger.logrb(1L,
                                    "KDJE30311-W",
                                    new String[] {"thread",
                                            Integer.toString(threadThreshold),
                                            Integer.toString(threadMax)});
                threadThreshold = threadMax;
            }

            logMessage[0] = String.valueOf(threadCount);
            // A maximum of 0 or less, including the unknown value -1, is shown as "-".
            if (threadMax > 0) {
                logMessage[1] = String.valueOf(threadMax);
            } else {
                logMessage[1] ="-";
            }
            logMessage[2] = String.valueOf(threadThreshold);

            // The result keeps a reference to logMessage itself, so later writes to logMessage[0]
            // are visible through it.
            threadResult.setValue(logMessage);

            //アラート出力メッセージの設定
            alertLogMessage[0] = String.valueOf(threadCount);
            if (threadMax > 0) {
                alertLogMessage[1] = String.valueOf(threadMax);
            } else {
                alertLogMessage[1] ="-";
            }
            alertLogMessage[2] = String.valueOf(threadThreshold);

            threadResult.setMsgValue(alertLogMessage);
        }
    }

    /**
     * スレッド閾値設定処理
     *
     * 現在のスレッド数から閾値を超えている場合アラート結果を作成し、
     * 現在、最大、閾値のメッセージを作成しログ書き込みデータとして設定する。
     */
    protected ResourceWatcherResult checkThreshold() {
        //カレントスレッド数を取得する
        threadCount = ProcessResource.getThreadCount();

        //アラート出力メッセージの設定
        alertLogMessage[0] = String.valueOf(threadCount);
        // Only the current-count slot changes per check; the Max and Threshold slots keep their
        // construction-time text.
        threadResult.setMsgValue(alertLogMessage);

        //ログメッセージの設定
        logMessage[0] = String.valueOf(threadCount);
        threadResult.setValue(logMessage);

        //スレッド数が閾値を超えた
        if (threadCount >= threadThreshold) {
            // Reaching the threshold counts: with threshold 200, a count of 200 alerts. The same
            // alert array is passed as the send values.
            threadResult.setMsgID((String) "KDJE34540-W");
            threadResult.setSendValue(alertLogMessage);
        } else {
            // A null ID makes WatcherAlert skip logging. The send values set by an earlier alert
            // are left in place.
            threadResult.setMsgID(null);
        }

        // The same object comes back each time, so callers see its contents change on the next
        // check.
        return threadResult;
    }

    /**
     * Watch実行有無
     *
     * @return true監視を行う場合
     */
    protected boolean isWatch() {
        return threadEnable;
    }

    /**
     * ログファイル書き込み実行有無
     *
     * @return true ログファイル書き込みを行う
     */
    protected boolean isWrite() {
        return threadWritefileEnable;
    }

    /**
     * Watch実行間隔取得
     *
     * @return スレッド監視間隔
     */
    protected int getInterval() {
        return threadInterval;
    }

    /**
     * ログファイル名取得
     *
     * @return ログファイル名
     */
    protected String getName() {
        // WatcherLogger uses this as the channel name and as its cache key.
        return THREAD_LOG_CHANNEL_NAME;
    }

    /**
     * ログタイトル行の設定
     *
     * @return ログタイトル
     */
    protected Object[] getTitle() {
        // The order matches logMessage: current, max, threshold.
        return (Object[]) logTitle;
    }

    /**
     * WatcherManager登録時に呼び出される
     *
     * KDJE34541-Iをログに出力する
     */
    protected void startWatcher() {
        // ResourceWatcherManager.entry calls this only after scheduling, which here always happens
        // because the interval is at least 1.
        if (threadEnable || threadWritefileEnable) {
            messageLogger.logrb(1L, "KDJE34541-I");
        }
    }

    /**
     * WatcherManager登録解除時に呼び出される
     *
     * KDJE34542-Iをログに出力する
     */
    protected void endWatcher() {
        if (threadEnable || threadWritefileEnable) {
            messageLogger.logrb(1L, "KDJE34542-I");
        }
    }

    /**
     * プロパティからスレッド監視有効値を取得する
     *
     * スレッド監視がサポートされない場合は無効とする
     *
     */
    private void checkThreadEnableProp() {
        // The match ignores case. Any other value, including an unset property, logs KDJE34550-W
        // and enables watching when supported; when unsupported it disables watching without
        // logging.
        if (("true".equalsIgnoreCase(System.getProperty(PROPS_THREAD_ENABLED)))
                || (("false".equalsIgnoreCase(System.getProperty(PROPS_THREAD_ENABLED))))) {
            threadEnable = "true".equalsIgnoreCase(System.getProperty(PROPS_THREAD_ENABLED));
        } else {
            if (threadSupport) {
                messageLogger.logrb(1L,
                        "KDJE34550-W",
                        new String[] {PROPS_THREAD_ENABLED,
                                System.getProperty(PROPS_THREAD_ENABLED),
                                "true"});
                threadEnable = true;
            } else {
                threadEnable = false;
            }
        }
    }

    /**
     * プロパティからログ書き込み有効値を取得する
     *
     * スレッド監視がサポートされない場合は無効とする
     *
     */
    private void checkThreadWriteEnableProp() {
        // Same rules as the enabled flag: the match ignores case, any other value warns and
        // defaults to true when supported, and otherwise it is false.
        if (("true".equalsIgnoreCase(System
                .getProperty(PROPS_THREAD_WRITE_FILE_ENABLED)))
                || (("false".equalsIgnoreCase(System
                        .getProperty(PROPS_THREAD_WRITE_FILE_ENABLED))))) {
            threadWritefileEnable = "true"
                    .equalsIgnoreCase(System
                            .getProperty(PROPS_THREAD_WRITE_FILE_ENABLED));
        } else {
            if (threadSupport) {
                messageLogger.logrb(1L, "KDJE34550-W", new String[] {
                        PROPS_THREAD_WRITE_FILE_ENABLED,
                        System.getProperty(PROPS_THREAD_WRITE_FILE_ENABLED),
                        "true" });
                threadWritefileEnable = true;
            } else {
                threadWritefileEnable = false;
            }
        }
    }

}
