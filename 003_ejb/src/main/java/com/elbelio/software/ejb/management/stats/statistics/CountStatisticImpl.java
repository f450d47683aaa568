/*
 * Counter statistic whose value starts at NOT_AVAILABLE, is set directly or incremented, and after
 * each change is passed to an optional threshold listener. Each change first calls sampling, so
 * the first one stamps the start time. The listener is transient and is dropped from copies, so a
 * copied or deserialized instance reports to no listener until one is set again.
 */
package com.elbelio.software.ejb.management.stats.statistics;

import javax.management.j2ee.statistics.CountStatistic;

/**
 * javax.management.j2ee.statistics.CountStatistic
 * インターフェース+閾値の実装
 * 
 */
public class CountStatisticImpl extends StatisticImpl implements CountStatistic {

    private static final long serialVersionUID = 4902921730531581233L;

    /** カウント数 */
    private long m_count;

    /** 閾値リスナー */
    private transient ThresholdListener m_listener = null;

    /**
     * コンストラクタ
     * @param name 名称
     * @param unit 単位
     * @param desc 説明
     */
    public CountStatisticImpl (String name, String unit, String desc) {
        super(name, unit, desc);
        m_count = NOT_AVAILABLE;
    }

    /**
     * javax.management.j2ee.statistics.CountStatisticの実装
     * @return カウント数
     */
    public long getCount() {
        return m_count;
    }
    
    /**
     * カウント数の設定
     * @param count カウント数
     */
    synchronized public void setCount(long count) {
        // Negative values are ignored silently, so setCount cannot return the counter to
        // NOT_AVAILABLE; tmpNotAvailable does that.
        if (count < 0) {
            return;
        }
        sampling();
        m_count = count;
        if (m_listener != null) {
            m_listener.checkThreshold(m_count);
        }
    }
    
    /**
     * カウント数をインクリメントする
     */
    synchronized public void increment() {
    	sampling();
    	// Starting from NOT_AVAILABLE, the first increment yields 1, not 0.
    	if (m_count == -1) {
    	    m_count = 0;
    	}
        m_count ++;
        // Past Long.MAX_VALUE the count wraps negative; reset then sets it to 0 through
        // resetRecord and updates the last sample time before the listener sees it.
        if (m_count < 0) {
            reset();
        }
        if (m_listener != null) {
            m_listener.checkThreshold(m_count);
        }
    }
    
    /**
     * 閾値リスナー設定
     * @param listener 閾値リスナー
     */
    synchronized public void setThresholdListener(ThresholdListener listener) {
        m_listener = listener;
    }
    
    /**
     * インスタンスのコピー
     * @return 生成したインスタンス
     */
    @Override
    public synchronized CountStatisticImpl copy() {
        CountStatisticImpl stats = (CountStatisticImpl)super.clone();
        stats.m_listener = null;
        return stats;
    }
    
    /**
     * 初期化
     * {@inheritDoc}
     */
    @Override
    protected void resetRecord() {
        // Only a negative count is cleared; a positive count survives reset unchanged.
        if (m_count < 0) {
            m_count = 0;
        }
    }
    
    /**
     * 一時的な取得不可状態にセットする
     * {@inheritDoc}
     */
    @Override
    synchronized public void tmpNotAvailable() {
        m_count = NOT_AVAILABLE;
    }

    /**
     * 統計値配列の生成・取得。適用順は定義順。
     * @return カウント数
     */
    @Override
    public Object[] getValues() {
        return new Object[]{getCount()};
    }
}
