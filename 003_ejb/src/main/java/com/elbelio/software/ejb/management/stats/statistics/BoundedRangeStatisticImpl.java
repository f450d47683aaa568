/*
 * Range statistic that also carries an upper and a lower bound, both starting at NOT_AVAILABLE and
 * changed only by their setters, never by recorded values. The bounds take no part in reset,
 * sampling or tmpNotAvailable, and they come first in the values array. When a rate listener is
 * attached, the current upper bound is handed to it once, so set the bound before attaching the
 * listener.
 */
package com.elbelio.software.ejb.management.stats.statistics;

import javax.management.j2ee.statistics.BoundedRangeStatistic;

/**
 * javax.management.j2ee.statistics.BoundedRangeStatistic
 * RangeStatisticImplのインターフェース＋上限値、下限値を実装
 * 
 */
public class BoundedRangeStatisticImpl extends RangeStatisticImpl implements BoundedRangeStatistic {

    private static final long serialVersionUID = 8654075232107783614L;

    /** 上限値 */
    private long m_upperBound;

    /** 下限値 */
    private long m_lowerBound;

    /**
     * コンストラクタ
     * @param name 名称
     * @param unit 単位
     * @param desc 説明
     */
    public BoundedRangeStatisticImpl (String name, String unit, String desc) {
        super(name, unit, desc);
        m_upperBound = NOT_AVAILABLE;
        m_lowerBound = NOT_AVAILABLE;
    }

    /**
     * javax.management.j2ee.statistics.BoundedRangeStatisticの実装
     * @return 上限値
     */
    public long getUpperBound() {
        return m_upperBound;
    }

    /**
     * javax.management.j2ee.statistics.BoundedRangeStatisticの実装
     * @return 下限値
     */
    public long getLowerBound() {
        return m_lowerBound;
    }

    /**
     * 上限値のセット
     * @param number 設定値
     */
    public synchronized void setUpperBound(long number) {
        m_upperBound = number;
    }

    /**
     * 下限値のセット
     * @param number 設定値
     */
    public synchronized void setLowerBound(long number) {
        m_lowerBound = number;
    }
    
    /**
     * 閾値リスナー設定
     * {@inheritDoc}
     */
    @Override
    synchronized public void setThresholdListener(RangeThresholdListener listener) {
        // The bound is copied at this moment only; a later setUpperBound does not reach a listener
        // that is already attached.
        if (listener instanceof RateThresholdListener) {
            ((RateThresholdListener) (listener)).setUpperBound(m_upperBound);
        }
        super.setThresholdListener(listener);
    }
    
    /**
     * インスタンスのコピー
     * @return 生成したインスタンス
     */
    @Override
    public synchronized BoundedRangeStatisticImpl copy() {
        // The parent copy clones every field, including both bounds, and clears the listener, so
        // the runtime type stays this class and the cast holds.
        BoundedRangeStatisticImpl stats = (BoundedRangeStatisticImpl)super.copy();
        return stats;
    }

    /**
     * 統計値配列の生成・取得。適用順は定義順。
     * @return 上限値、下限値、最大値、最小値、現在値の順に統計値を配列に格納して返す
     */
    @Override
    public Object[] getValues() {
        return new Object[]{getUpperBound(), getLowerBound(),
                            getHighWaterMark(), getLowWaterMark(),
                            getCurrent()};
    }
}
