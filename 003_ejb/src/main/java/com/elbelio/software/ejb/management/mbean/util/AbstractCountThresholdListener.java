/*
 * Tracks a count reported through checkThreshold and calls thresholdOccurred when the count
 * reaches a moving threshold. A periodic IntervalTask on the shared MonitorTimer resets the
 * threshold each interval and then calls actionInterval. start must run first, because
 * checkThreshold ignores counts until then. The first accepted count only sets the baseline. With
 * an initial diff of 10 and an offset of 5, a count of 50 sets the threshold to 60. A count of 61
 * then fires with diff 10 and event count 1, and moves the threshold to 66 and the diff to 15.
 * With offset 0 the threshold is disabled until the next interval reset.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.stats.statistics.CountThresholdListener;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;

/**
 * <p>
 * AbstractCountThresholdListener
 * </p>
 *
 * <p>
 * 基準回数・差分回数監視の制御・終了制御を扱う共通クラス
 * </p>
 *
 * <p>
 * 故障判定・負荷検知モニタリング管理クラス
 * </p>
 */
public abstract class AbstractCountThresholdListener implements CountThresholdListener {
    /**
     * Logger
     */
    private final static Logger LOG = LogUtil.getLogger();

    /**
     * 閾値の上限オフセット値無しの場合の値
     */
    public static final long NO_OFFSET = 0L;

    /**
     * 設定・監視対象のポイント値
     */
    private long m_current = Long.MIN_VALUE;

    /**
     * 次の閾値
     */
    private long m_threshold = Long.MIN_VALUE;

    /**
     * 累計閾値イベント発行回数
     */
    private long m_count = 0L;

    /**
     * 監視間隔
     */
    private long m_interval = 0L;

    /**
     * 初期の閾値変化幅（ポイント数）
     */
    private long m_initThresholdDiff = 0L;

    /**
     * 現在の閾値変化幅（ポイント数）
     */
    private long m_thresholdDiff = 0L;

    /**
     * 閾値の上限オフセット値
     */
    private long m_offset = 0L;

    /**
     * 監視開始済みかどうか
     */
    private boolean m_started = false;

    /**
     * インターバル監視タスク
     */
    private IntervalTask m_intervalTask;

    /**
     * Runs on the MonitorTimer thread once per m_interval milliseconds. Until checkThreshold has
     * recorded a count, initThreshold returns at once and actionInterval receives Long.MIN_VALUE.
     */
    private class IntervalTask implements MonitorTask {
        public void monitor() {
            // 閾値のリセットを行う
            initThreshold();

            // 当該インターバルのモニタリング開始を通知
            actionInterval(m_current);
            // すべての処理は派生クラスに任せる
        }
    }

    /**
     * コンストラクタ
     *
     * @param interval
     *            インターバル（監視間隔）（ミリ秒）（0より大きい値）
     * @param initThresholdDiff
     *            初期閾値のポイント数増加幅（差分）（0より大きい値）
     * @param offset
     *            閾値の上限オフセット値（0以上の値）
     * @exception IllegalArgumentException
     *            コンストラクトの引数エラー:intervalが0以下
     * @exception IllegalArgumentException
     *            コンストラクトの引数エラー:initThresholdDiffが0以下
     * @exception IllegalArgumentException
     *            コンストラクトの引数エラー:offsetが負の値
     */
    public AbstractCountThresholdListener(final long interval,
                                          final long initThresholdDiff,
                                          final long offset) {
        // 引数が不正な値の場合、エラー
        if (interval <= 0 || initThresholdDiff <= 0 || offset < 0) {
            // For example, an interval or initial diff of 0, or an offset of -1, is rejected here
            // before any field is set.
            throw new IllegalArgumentException("invalid params");
        }

        m_interval = interval;
        m_initThresholdDiff = initThresholdDiff;
        m_offset = offset;
    }

    /**
     * コンストラクタ（上限オフセット値無し）
     *
     * @see #AbstractCountThresholdListener(long, long, long)
     */
    public AbstractCountThresholdListener(final long interval, final long initThresholdDiff) {
        // With NO_OFFSET the listener fires at most once per interval, because each firing leaves
        // the threshold at Long.MIN_VALUE until IntervalTask resets it.
        this(interval, initThresholdDiff, NO_OFFSET);
    }

    /**
     * 閾値の初期化<br>
     */
    private synchronized void initThreshold() {
        // Long.MIN_VALUE is the "no count yet" sentinel. The timer task can reach this method
        // before the first accepted checkThreshold call.
        if (m_current == Long.MIN_VALUE) {
            // 設定値がセットされていない場合は、何もしない
            return;
        }

        // 閾値の初期化
        m_thresholdDiff = m_initThresholdDiff;
        // With a current count of 50 and an initial diff of 10, the threshold becomes 60. The diff
        // grown by earlier firings is discarded here, but m_count is never reset.
        m_threshold = m_current + m_thresholdDiff;
        if (LOG.isMntDbg()) {
            LOG.traceDBG(String.format("threshold=%d, thresholdDiff=%d, current=%d",
                                       m_threshold,
                                       m_thresholdDiff,
                                       m_current));
        }
    }

    /**
     * interval回数毎に呼び出されるイベント<br>
     *
     * （処理は、派生クラスに一任）
     *
     * @param current
     *            現在のカウント
     */
    protected void actionInterval(final long current) {
        // 処理は派生クラスに一任
    }

    /**
     * {@inheritDoc}<br>
     *
     * 回数のモニタリングを開始する。一度、モニタリングを終了させた後であれば再度設定可能<br>
     * インターバルも終了し、次のインターバルモニタリングから開始する<br>
     *
     * モニタリングは、スレッドセーフ<br>
     */
    public final synchronized void start() {
        // モニタリング中の場合、
        if (m_intervalTask != null) {
            // 停止する
            stop();
        }

        // インターバル
        m_intervalTask = new IntervalTask();
        // The interval serves as both the first delay and the period, so the first reset happens
        // one interval after start. Each start registers a fresh task object, which removeTask
        // later finds by equality.
        MonitorTimer.getInstance().addTask(m_intervalTask, m_interval);

        // m_current and m_threshold are not cleared here, so a restart keeps the baseline and
        // threshold from before the stop.
        m_started = true;
    }

    /**
     * {@inheritDoc}<br>
     *
     * 回数のモニタリングを終了させる<br>
     * これ以降、モニタリングを開始させるまでは閾値イベントは通知されない<br>
     *
     * モニタリングは、スレッドセーフ<br>
     */
    public final synchronized void stop() {
        // モニタリング中の場合、
        if (m_started) {
            // インターバルを停止させる
            MonitorTimer.getInstance().removeTask(m_intervalTask);
            // m_intervalTask stays non-null after stop, so a later start calls stop again, and
            // that call does nothing because m_started is already false.
            m_started = false;
        }
    }

    /**
     * {@inheritDoc}<br>
     *
     * 現在の回数を取得して、閾値を超えた場合はイベントを生成する<br>
     *
     * 【注意1】このメソッドが呼び出されるまでは、最初のインターバルイベントのみ発生する<br>
     * 【注意2】現在の回数は、初回のここの呼び出し時点で保存される<br>
     * 【注意3】なお、イベントが欠落する可能性があるため、差分(基準値)の長い間隔でもう一度呼んでいただくと確実<br>
     */
    public final synchronized void checkThreshold(final long current) {
        // 監視開始済みでない場合は、何もしない
        if (!m_started) {
            // Counts reported while stopped are dropped entirely and are not even kept as the
            // baseline.
            return;
        }

        // 現在回数がセットされていない場合
        if (m_current == Long.MIN_VALUE) {
            // 現在回数をセット
            m_current = current;
            // 閾値の初期化
            initThreshold();

        } else {
            // 現在の回数をセット
            m_current = current;

            // 閾値が現在回数を超えた場合は、イベント発生
            if (m_threshold != Long.MIN_VALUE && m_current >= m_threshold) {
                // 完了を通知
                thresholdOccurred(m_thresholdDiff, ++m_count, m_current, m_interval);

                // 次の閾値を設定
                // （すでに上限に達している場合は、閾値を設定させないため Long.MIN_VALUEをセット）
                m_threshold = (m_offset > NO_OFFSET) ? m_current + m_offset : Long.MIN_VALUE;
                // 次の閾値変化幅を設定
                m_thresholdDiff += m_offset;
            }
        }
    }
}
