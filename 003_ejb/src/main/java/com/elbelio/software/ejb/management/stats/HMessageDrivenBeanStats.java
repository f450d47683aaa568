/*
 * Implements MessageDrivenBeanStats over three statistics whose names are captured at
 * construction, in the order pooled instance count, active pooled instance count and message
 * count. The three supported getters resolve them by name with getStatistic and cast them to the
 * interface types. The create and remove counts return null.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.MessageDrivenBeanStats;

/**
 * メッセージドリブンBeanに関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HMessageDrivenBeanStats extends
        HStatsAdapter implements MessageDrivenBeanStats {

    /**
     * 名称定義
     */
    private String pooledInstanceCount;
    private String activePooledInstanceCount;
    private String messageCount;

    /**
     * コンストラクタ
     */
    public HMessageDrivenBeanStats(StatisticImpl[] statistics) {
        super(statistics);

        // Needs at least three statistics, and a null array throws NullPointerException at the
        // first index. With four entries, the fourth stays in the array and is returned by
        // getStatistics, but no getter here reads it.
        String[] names = this.getStatisticNames();
        this.pooledInstanceCount = names[0];
        this.activePooledInstanceCount = names[1];
        this.messageCount        = names[2];
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.MessageDrivenBeanStats
     *          #getActivePooledInstanceCount()
     */
    public BoundedRangeStatistic
        getActivePooledInstanceCount() {
        // Expects a BoundedRangeStatistic under this name. Another Statistic type here throws
        // ClassCastException, and a missing name yields null.
        return (BoundedRangeStatistic) getStatistic(
                this.activePooledInstanceCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.MessageDrivenBeanStats#getCreateCount()
     */
    public CountStatistic getCreateCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.MessageDrivenBeanStats
     *          #getMessageCount()
     */
    public CountStatistic getMessageCount() {
        return (CountStatistic) getStatistic(this.messageCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.MessageDrivenBeanStats
     *          #getPooledInstanceCount()
     */
    public BoundedRangeStatistic getPooledInstanceCount() {
        return (BoundedRangeStatistic) getStatistic(this.pooledInstanceCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.MessageDrivenBeanStats
     *          #getRemoveCount()
     */
    public CountStatistic getRemoveCount() {
        return null; // 未サポート
    }
}
