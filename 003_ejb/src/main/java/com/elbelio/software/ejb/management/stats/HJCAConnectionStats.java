package com.elbelio.software.ejb.management.stats;

import javax.management.j2ee.statistics.JCAConnectionStats;
import javax.management.j2ee.statistics.TimeStatistic;

/**
 * コネクションファクトリによって管理されるコネクションに関する
 * 設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HJCAConnectionStats
        extends HStatsAdapter implements JCAConnectionStats {

    /**
     * コンストラクタ
     */
    public HJCAConnectionStats() {
        // No statistics are set, so getStatistics and getStatisticNames return null, and
        // getStatistic returns null for any name.
        super();
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionStats
     *      #getConnectionFactory()
     */
    public String getConnectionFactory() {
        // Every accessor in this class returns null. The instance only carries the structure and
        // the child entries of HStatsAdapter.
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionStats
     *      #getManagedConnectionFactory()
     */
    public String getManagedConnectionFactory() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionStats
     *      #getUseTime()
     */
    public TimeStatistic getUseTime() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAConnectionStats
     *      #getWaitTime()
     */
    public TimeStatistic getWaitTime() {
        return null; // 未サポート
    }
}
