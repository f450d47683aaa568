/*
 * Gauge statistic that keeps the current value with its high and low water marks, all
 * NOT_AVAILABLE until the first record. Each accepted record updates the marks, stores the value
 * and then passes it to the optional threshold listener. A reset collapses both marks to the
 * current value rather than clearing it, and tmpNotAvailable returns all three to NOT_AVAILABLE.
 * The listener is transient and is cleared in copies.
 */
package com.elbelio.software.ejb.management.stats.statistics;

import javax.management.j2ee.statistics.RangeStatistic;

/**
 * javax.management.j2ee.statistics.RangeStatistic
 * StatisticImplのインターフェース＋現在値、最大値、最小値を実装
 * 
 */
public class RangeStatisticImpl extends StatisticImpl implements RangeStatistic {

    private static final long serialVersionUID = -4656884162133719271L;

    /** 最大値 */
    private long m_highWaterMark;

    /** 最小値 */
    private long m_lowWaterMark;

    /** 現在値 */
    private long m_current;

    /** 閾値リスナー */
    private transient RangeThresholdListener m_listener;

    /**
     * コンストラクタ
     * @param name 名称
     * @param unit 単位
     * @param desc 説明
     */
    public RangeStatisticImpl (String name, String unit, String desc) {
        super(name, unit, desc);

        m_highWaterMark = NOT_AVAILABLE;
        m_lowWaterMark = NOT_AVAILABLE;
        m_current = NOT_AVAILABLE;
        m_listener = null;
    }

    /**
     * javax.management.j2ee.statistics.RangeStatisticの実装
     * @return 現在値
     */
    public long getCurrent() {
        return m_current;
    }

    /**
     * javax.management.j2ee.statistics.RangeStatisticの実装
     * @return 最大値
     */
    public long getHighWaterMark() {
        return m_highWaterMark;
    }

    /**
     * javax.management.j2ee.statistics.RangeStatisticの実装
     * @return 最小値
     */
    public long getLowWaterMark() {
        return m_lowWaterMark;
    }

    /**
     * 統計値の更新
     * @param number 統計値
     */
    synchronized public void record(long number) {
        // Negative values are dropped, so NOT_AVAILABLE can never be recorded as a value.
        if (number < 0) {
            return;
        }
        
        // Repeating the current value does nothing: no sampling, no change to the marks and no
        // listener call.
        if (m_current == number) {
            return;
        }

        sampling();
        // A negative mark means no value yet, so the first record sets both marks; for example,
        // records of 5 then 3 give high 5, low 3 and current 3.
        if (m_highWaterMark < 0 || m_highWaterMark < number) {
            m_highWaterMark = number;
        }
        if (m_lowWaterMark < 0 || m_lowWaterMark > number) {
            m_lowWaterMark = number;
        }
        m_current = number;
        if (m_listener != null) {
            m_listener.checkThreshold(m_current);
        }
    }
    
    synchronized public void setThresholdListener(RangeThresholdListener listener) {
        m_listener = listener;
    }
    
    /**
     * 初期化
     * {@inheritDoc}
     */
    @Override
    synchronized protected void resetRecord() {
        // After reset the marks restart from the current value; if nothing was recorded they stay
        // NOT_AVAILABLE.
        m_highWaterMark = m_current;
        m_lowWaterMark = m_current;
    }

    /**
     * インスタンスのコピー
     * @return 生成したインスタンス
     */
    @Override
    public synchronized RangeStatisticImpl copy() {
        RangeStatisticImpl stats = (RangeStatisticImpl)super.clone();
        stats.m_listener = null;
        return stats;
    }
    
    /**
     * 一時的な取得不可状態にセットする
     * {@inheritDoc}
     */
    @Override
    synchronized public void tmpNotAvailable() {
        m_current = NOT_AVAILABLE;
        m_lowWaterMark = NOT_AVAILABLE;
        m_highWaterMark = NOT_AVAILABLE;
    }

    /**
     * 統計値配列の生成・取得。適用順は定義順。
     * @return 最大値、最小値、現在値の順に統計値を配列に格納して返す
     */
    @Override
    public Object[] getValues() {
        return new Object[]{getHighWaterMark(), getLowWaterMark(), getCurrent()};
    }
}
