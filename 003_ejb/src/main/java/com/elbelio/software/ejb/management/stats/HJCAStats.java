/*
 * Holds JCA resource-adapter statistics as two named child arrays instead of statistics of its
 * own. Connection stats and connection-pool stats are registered under their class simple names,
 * and getConnectionPools reads the pool array back by its key.
 */
package com.elbelio.software.ejb.management.stats;

import javax.management.j2ee.statistics.JCAConnectionPoolStats;
import javax.management.j2ee.statistics.JCAConnectionStats;
import javax.management.j2ee.statistics.JCAStats;

/**
 * JCAリソースアダプターに関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HJCAStats extends HStatsAdapter implements JCAStats {

    /**
     * 名称定義
     */
    private String connections;
    private String connectionPools;

    /**
     * コンストラクタ
     * @param connectionStats コネクションの設定・統計情報
     * @param poolStats コネクションプールの設定・統計情報
     */
    public HJCAStats(HJCAConnectionStats[] connectionStats,
                     HJCAConnectionPoolStats[] poolStats) {
        // The implicit no-argument super constructor runs first, so getStatistics stays null. The
        // order of registration here decides the indexes read just below.
        this.addStats(HJCAConnectionStats.class.getSimpleName(),
                      connectionStats);
        this.addStats(HJCAConnectionPoolStats.class.getSimpleName(),
                      poolStats);

        String[] names = this.getStatsNames();
        this.connections     = names[0];
        this.connectionPools = names[1];
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAStats#getConnections()
     */
    public JCAConnectionStats[] getConnections() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JCAStats#getConnectionPools()
     */
    public JCAConnectionPoolStats[] getConnectionPools() {
        // The cast succeeds because the stored array is the HJCAConnectionPoolStats[] that was
        // passed to the constructor.
        return (JCAConnectionPoolStats[]) this.getStats(this.connectionPools);
    }
}
