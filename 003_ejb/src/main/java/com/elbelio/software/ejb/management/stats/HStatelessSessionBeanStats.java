/*
 * Implements StatelessSessionBeanStats over three statistics read by name: pooled instance count,
 * active pooled instance count and waiting request count, captured in that order from the
 * constructor's array. The getters look each name up on every call, so they follow the current
 * array. The create, method-ready and remove counts return null.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.StatelessSessionBeanStats;

/**
 * ステートレスセッションBeanに関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HStatelessSessionBeanStats extends
        HStatsAdapter implements StatelessSessionBeanStats {

    /**
     * 名称定義
     */
    private String pooledInstanceCount;
    private String activePooledInstanceCount;
    private String waitingRequestCount;

    /**
     * コンストラクタ
     */
    public HStatelessSessionBeanStats(StatisticImpl[] statistics) {
        super(statistics);

        // Index order sets the meaning: entry 0 becomes the pooled count, entry 1 the active
        // pooled count and entry 2 the waiting request count. Fewer than three entries throws
        // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
        String[] names = this.getStatisticNames();
        this.pooledInstanceCount        = names[0];
        this.activePooledInstanceCount  = names[1];
        this.waitingRequestCount        = names[2];
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics
     *          .StatelessSessionBeanStats#getActivePooledInstanceCount()
     */
    public BoundedRangeStatistic getActivePooledInstanceCount() {
        // Expects a BoundedRangeStatistic under the name taken from entry 1. A missing name gives
        // null, and a plain RangeStatistic throws ClassCastException.
        return (BoundedRangeStatistic) getStatistic(
                this.activePooledInstanceCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics
     *          .StatelessSessionBeanStats#getCreateCount()
     */
    public CountStatistic getCreateCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics
     *          .StatelessSessionBeanStats#getMethodReadyCount()
     */
    public RangeStatistic getMethodReadyCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.StatelessSessionBeanStats
     *           #getPooledInstanceCount()
     */
    public BoundedRangeStatistic getPooledInstanceCount() {
        return (BoundedRangeStatistic) getStatistic(this.pooledInstanceCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics
     *          .StatelessSessionBeanStats#getRemoveCount()
     */
    public CountStatistic getRemoveCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics
     *          .StatelessSessionBeanStats#getWaitingRequestCount()
     */
    public RangeStatistic getWaitingRequestCount() {
        // Only RangeStatistic is required here, so either a range or a bounded-range statistic
        // under this name works.
        return (RangeStatistic) getStatistic(this.waitingRequestCount);
    }
}
