/*
 * Timing statistic that accumulates the count, maximum, minimum and total of recorded durations,
 * all NOT_AVAILABLE until the first record. record ignores negatives, turns an unset count and
 * total into zero before adding, and keeps the extremes. reset sets all four to 0 rather than
 * NOT_AVAILABLE, while tmpNotAvailable restores NOT_AVAILABLE. No threshold listener is used, so
 * copy is a plain clone.
 */
package com.elbelio.software.ejb.management.stats.statistics;

import javax.management.j2ee.statistics.TimeStatistic;

/**
 * javax.management.j2ee.statistics.TimeStatistic
 * StatisticImplのインターフェース＋カウント、最大値、最小値、合計値を実装
 * 
 */
public class TimeStatisticImpl extends StatisticImpl implements TimeStatistic {

    private static final long serialVersionUID = 1720712266899790477L;

    /** カウント数 */
    private long m_count;

    /** 最大値 */
    private long m_maxTime;

    /** 最小値 */
    private long m_minTime;

    /** 合計値 */
    private long m_totalTime;

    /**
     * コンストラクタ
     * @param name 名称
     * @param unit 単位
     * @param desc 説明
     */
    public TimeStatisticImpl (String name, String unit, String desc) {
        super(name, unit, desc);

        m_count = NOT_AVAILABLE;
        m_maxTime = NOT_AVAILABLE;
        m_minTime = NOT_AVAILABLE;
        m_totalTime = NOT_AVAILABLE;
    }

    /**
     * javax.management.j2ee.statistics.TimeStatisticの実装
     * @return カウント数
     */
    public long getCount() {
        return m_count;
    }

    /**
     * javax.management.j2ee.statistics.TimeStatisticの実装
     * @return 最大値
     */
    public long getMaxTime() {
        return m_maxTime;
    }

    /**
     * javax.management.j2ee.statistics.TimeStatisticの実装
     * @return 最小値
     */
    public long getMinTime() {
        return m_minTime;
    }

    /**
     * javax.management.j2ee.statistics.TimeStatisticの実装
     * @return 合計値
     */
    public long getTotalTime() {
        return m_totalTime;
    }

    /**
     * 統計値の更新
     * @param time 更新値
     */
    public synchronized void record(long time) {
        if (time < 0) {
            return;
        }
        sampling();
        // 未取得状態からの初回記録は0から数える
        if (m_count < 0) {
            m_count = 0;
        }
        if (m_totalTime < 0) {
            m_totalTime = 0;
        }
        m_count ++;
        if (m_maxTime < 0 || m_maxTime < time) {
            m_maxTime = time;
        }
        // The count check covers the state after reset, where the minimum is 0 rather than
        // negative; without it the minimum would stay 0. For example, from a fresh instance,
        // records of 10 then 4 give count 2, max 10, min 4 and total 14.
        if (m_minTime < 0 || m_count == 1 || m_minTime > time) {
            m_minTime = time;
        }
        m_totalTime += time;
    }

    /**
     * 初期化
     * {@inheritDoc}
     */
    @Override
    synchronized protected void resetRecord() {
        // Zero rather than NOT_AVAILABLE, so after reset the values read as an empty record;
        // record relies on count 0 to replace the zero minimum.
        m_count = 0;
        m_maxTime = 0;
        m_minTime = 0;
        m_totalTime = 0;
    }

    /**
     * インスタンスのコピー
     * @return 生成したインスタンス
     */
    @Override
    public synchronized TimeStatisticImpl copy() {
        return (TimeStatisticImpl)super.clone();
    }
    
    /**
     * 一時的な取得不可状態にセットする
     * {@inheritDoc}
     */
    @Override
    synchronized public void tmpNotAvailable() {
        // Unlike reset, this leaves the start time and the last sample time as they are.
        m_count = NOT_AVAILABLE;
        m_maxTime = NOT_AVAILABLE;
        m_minTime = NOT_AVAILABLE;
        m_totalTime = NOT_AVAILABLE;
    }

    /**
     * 統計値配列の生成・取得。適用順は定義順。
     * @return 統計値配列 カウント数、最大値、最小値、合計値の順に統計値を配列に格納して返す
     */
    @Override
    public Object[] getValues() {
        return new Object[]{getCount(), getMaxTime(), getMinTime(), getTotalTime()};
    }
}
