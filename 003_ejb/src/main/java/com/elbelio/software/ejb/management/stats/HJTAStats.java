/*
 * Exposes two count statistics from a transaction subsystem through the JSR-77 JTAStats interface.
 * The constructor captures the names of the first two array entries, and the two supported getters
 * find those entries by name through getStatistic.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.JTAStats;

/**
 * JTAサブシステムの設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HJTAStats extends HStatsAdapter implements JTAStats {

    /**
     * 名称定義
     */
    private String completionCount;
    private String rolledbackCount;

    /**
     * コンストラクタ
     */
    public HJTAStats(StatisticImpl[] statistics) {
        super(statistics);

        // The array must hold at least two statistics, with the completion count first and the
        // rollback count second. A null array makes getStatisticNames return null, so the indexing
        // throws NullPointerException; a shorter array throws ArrayIndexOutOfBoundsException.
        String[] names = this.getStatisticNames();
        this.completionCount = names[0];
        this.rolledbackCount = names[1];
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JTAStats#getActiveCount()
     */
    public CountStatistic getActiveCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JTAStats#getCommittedCount()
     */
    public CountStatistic getCommittedCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JTAStats#getCompletionCount()
     */
    public CountStatistic getCompletionCount() {
        return (CountStatistic) getStatistic(this.completionCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.JTAStats#getRolledbackCount()
     */
    public CountStatistic getRolledbackCount() {
        return (CountStatistic) getStatistic(this.rolledbackCount);
    }

}
