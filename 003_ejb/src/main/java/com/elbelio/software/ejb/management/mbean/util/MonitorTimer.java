/*
 * Process-wide singleton that calls MonitorTask callbacks periodically on one daemon
 * java.util.Timer thread. addTask wraps each task in a TimerTask that catches and logs any
 * Throwable, schedules it with fixed delay, and records it in a list so removeTask can cancel it
 * by equality. The default interval is read from a property once, at class load. setInterval
 * changes it only for later addTask(mtask) calls. All tasks share the one thread, so a slow
 * monitor delays the others. cancel stops the Timer permanently, and the Timer then rejects any
 * further addTask call.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.prop.PropUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * MonitorTimer <br>
 * </p>
 * <p>
 * システムからの参照が可能なタイマークラスです。<br>
 * インターバル、およびインターバル毎に呼ばれる処理をMBeanの監視メソッドとして一元的に管理します。
 * </p>
 * <p>
 * 依存クラス:
 * <ul>
 * <li>{@link MonitorTask}
 * </ul>
 * </p>
 * <p>
 * 使用方法: MonitorTimer.getInstance().addTask(monitor);
 * </p>
 */
public class MonitorTimer {

    private static Logger LOG = LogUtil.getLogger();

    /**
     * 既定値のインターバルの既定値
     */
    public final static int INTERVAL_DEF = 10 * 100;

    /**
     * インターバルの最小値
     */
    private final static int INTERVAL_MIN = 1;

    /**
     * インターバルの最大値
     */
    private final static int INTERVAL_MAX = Integer.MAX_VALUE;

    /**
     * インターバルの既定値
     */
    private static long m_interval = PropUtil.getIntProperty("ejbserver.management.statistics.update_interval",
            INTERVAL_DEF, INTERVAL_MIN, INTERVAL_MAX).getValue().intValue();

    /**
     * Timerタスク保持用リスト
     */
    private List<Tasks> m_tasklist = new ArrayList<Tasks>();

    /**
     * Timer
     */
    private Timer m_timer = new Timer(MonitorTimer.class.getName(), true);

    /**
     * SingletonObject for MonitorTimer
     */
    private static MonitorTimer m_singleton = new MonitorTimer();

    /**
     * <p>
     * コンストラクタ
     * </p>
     */
    private MonitorTimer() {
    }

    /**
     * インスタンスを返します.<br>
     * 
     * @return MonitorTimerインスタンス
     */
    public static MonitorTimer getInstance() {
        // The instance is created during static initialisation, so no locking is needed here.
        return m_singleton;
    }

    /**
     * 監視処理を登録します。 <br>
     * 監視処理の登録のみを行い、システムの持つインターバルにしたがって呼ばれます。<br>
     * <br>
     * 本メッソッドで登録すると、プロパティから読み取られたインターバル(ミリ秒)が設定されます。
     * このインターバルで監視処理は呼び出されます。
     * 
     * @param mtask
     *            MonitorTask
     */
    public synchronized void addTask(final MonitorTask mtask) {
        // Reads the default at call time, so tasks already scheduled keep their old period.
        addTask(mtask, m_interval);
    }

    /**
     * 監視処理を登録します。 <br>
     * 監視処理の登録のみを行い、指定されたインターバル(ミリ秒)にしたがって呼ばれます。
     * 
     * @param mtask
     *            MonitorTask
     * @param interval
     *            呼び出しインターバル
     * @throws IllegalArgumentException
     *             intervalが0以下
     */
    public synchronized void addTask(final MonitorTask mtask, final long interval) {

        if (LOG.isMntDbg()) {
            LOG.traceFB("mtask=" + mtask + ", interval=" + interval);
        }

        // mtaskがnullの場合、何もしない
        if (mtask == null) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("do nothing");
            }
            // A null task is ignored: nothing is scheduled or recorded, and no error is raised.
            return;
        }

        // mtaskを登録して、TimerTaskに変換
        final TimerTask ttask = new TimerTask() {
            @Override
            public void run() {
                // Catching Throwable keeps the shared Timer thread alive. An exception escaping
                // run would end that thread and every task scheduled on it.
                try {
                    mtask.monitor();
                } catch (final Throwable t) {
                    LOG.putEx(t);
                    LOG.msgErr("KDJE53812-E",t.toString());
                }
            }
        };

        // Tasks情報を生成
        final Tasks tasks = new Tasks(mtask, ttask, interval);

        // ---------------------
        // タイマーに登録
        // ---------------------
        m_timer.schedule(tasks.ttask, tasks.interval, tasks.interval);

        // リストに保持
        m_tasklist.add(tasks);

        // Reached only after the Timer accepts the schedule. A non-positive interval makes
        // schedule throw IllegalArgumentException first, so the list never holds an unscheduled
        // task.
        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * 監視処理のスケジュールを取り消します<br>
     *
     * @param mtask
     *            MonitorTask
     * @return 当該のMonitorTaskを保持している場合はtrue
     *         当該のMonitorTaskを保持していない場合はfalse
     */
    public synchronized boolean removeTask(final MonitorTask mtask) {

        if (LOG.isMntDbg()) {
            LOG.traceFB("mtask=" + mtask);
        }

        // Stays false for a null or unregistered task.
        boolean found = false;

        // 特定のmtaskを持つタスク情報を検索
        Tasks tasks = null;
        for (final Tasks t : m_tasklist) {
            // Only the first equal entry is cancelled per call, so a task added twice needs two
            // removals.
            if (t.mtask.equals(mtask)) {
                tasks = t;
                break;
            }
        }

        // 見つかった場合
        if (tasks != null) {
            // ---------------------
            // タイマータスクをキャンセル
            // ---------------------
            tasks.ttask.cancel();

            // リストから削除
            found = m_tasklist.remove(tasks);
        }

        return LOG.trcFE(Boolean.valueOf(found));
    }

    /**
     * 監視処理のスケジュールを全て取り消します<br>
     *
     */
    public void cancel() {
        // タイマーをキャンセル
        m_timer.cancel();
    }

    /**
     * 監視インターバルを取得します<br>
     *
     * @return 監視インターバル
     */
    public long getInterval() {
        // This is only the default for addTask(mtask), not the period of any scheduled task.
        return m_interval;
    }

    /**
     * 監視インターバルを設定します<br>
     *
     * @param interval
     *            監視インターバル
     * @throws IllegalArgumentException
     *             INTERVAL_MIN未満またはINTERVAL_MAXを超える値を設定した場合にthrowされます。
     */
    protected void setInterval(final long interval) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("interval=" + interval);
        }
        // INTERVAL_MIN未満またはINTERVAL_MAX超過の値の場合、エラー
        if (interval < INTERVAL_MIN || INTERVAL_MAX < interval) {
            // The accepted range is 1..Integer.MAX_VALUE milliseconds, so 0, for example, is
            // rejected.
            throw LOG.trcFE(new IllegalArgumentException("invalid interval"));
        }
        // Affects only later addTask(mtask) calls.
        m_interval = interval;

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * 監視タスクを保持するための内部クラス<br>
     *
     */
    private class Tasks {

        /**
         * Monitor
         */
        private MonitorTask mtask = null;

        /**
         * Timer
         */
        private TimerTask ttask = null;

        /**
         * interval周期
         */
        private long interval = 0;

        /**
         * コンストラクタ
         * 
         * @param mtask
         * @param ttask
         * @param interval
         */
        public Tasks(final MonitorTask mtask, final TimerTask ttask, final long interval) {
            // Links the MonitorTask to its TimerTask so removeTask can cancel the matching
            // schedule.
            this.mtask = mtask;
            this.ttask = ttask;
            this.interval = interval;
        }
    };
}
