package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.JCAConnectionPoolStats;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

/**
 * コネクションプールに関する設定情報・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HJCAConnectionPoolStats
        extends HStatsAdapter implements JCAConnectionPoolStats {

    /**
     * 名称定義
     */
    private String poolSize;
    private String activePoolSize;
    private String waitingThreadCount;
    private String failedRequestCount;

    /**
     * コンストラクタ
     * @param statistics 統計情報
     */
    public HJCAConnectionPoolStats(StatisticImpl[] statistics) {
        // Each name is bound by its position in the array, so callers must pass the statistics in
        // the order pool size, active pool size, waiting thread count, failed request count. A
        // shorter array throws ArrayIndexOutOfBoundsException, and a null array throws
        // NullPointerException.
        super(statistics);

        String[] names = this.getStatisticNames();
        this.poolSize     = names[0];
        this.activePoolSize = names[1];
        this.waitingThreadCount  = names[2];
        this.failedRequestCount   = names[3];
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getActivePoolSize()
     */
    public BoundedRangeStatistic getActivePoolSize() {
        // The lookup is by the name taken from index 1. The cast assumes that entry is a
        // BoundedRangeStatistic.
        return (BoundedRangeStatistic) getStatistic(this.activePoolSize);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getCloseCount()
     */
    public CountStatistic getCloseCount() {
        // This always returns null, so JMX clients must tolerate a missing statistic for this
        // attribute.
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getConnectionFactory()
     */
    public String getConnectionFactory() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getCreateCount()
     */
    public CountStatistic getCreateCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getFailedRequestCount()
     */
    public CountStatistic getFailedRequestCount() {
        return (CountStatistic) getStatistic(this.failedRequestCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getFreePoolSize()
     */
    public BoundedRangeStatistic getFreePoolSize() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getManagedConnectionFactory()
     */
    public String getManagedConnectionFactory() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getPoolSize()
     */
    public BoundedRangeStatistic getPoolSize() {
        // The lookup is by the name taken from index 0. It returns null if no statistic matches.
        return (BoundedRangeStatistic) getStatistic(this.poolSize);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getUseTime()
     */
    public TimeStatistic getUseTime() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getWaitingThreadCount()
     */
    public RangeStatistic getWaitingThreadCount() {
        // The name comes from index 2. The cast requires that entry to be a RangeStatistic.
        return (RangeStatistic) getStatistic(this.waitingThreadCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionPoolStats
     *      #getWaitTime()
     */
    public TimeStatistic getWaitTime() {
        return null; // 未サポート
    }
}
