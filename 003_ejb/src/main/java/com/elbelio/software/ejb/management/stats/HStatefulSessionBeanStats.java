/*
 * Implements StatefulSessionBeanStats with one supported statistic, the active session count. Its
 * name is taken from the first array entry at construction and looked up by name on each call. The
 * other four getters return null.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.StatefulSessionBeanStats;

/**
 * ステートフルセッションBeanに関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HStatefulSessionBeanStats extends
        HStatsAdapter implements StatefulSessionBeanStats {

    /**
     * 名称定義
     */
    private String activeSessionCount;

    /**
     * コンストラクタ
     */
    public HStatefulSessionBeanStats(StatisticImpl[] statistics) {
        super(statistics);

        // The array must be non-null and non-empty, or the indexing throws. Entries after the
        // first are kept and returned by getStatistics, but no getter here reads them.
        String[] names = this.getStatisticNames();
        this.activeSessionCount = names[0];
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.StatefulSessionBeanStats#getActiveSessionCount()
     */
    public RangeStatistic getActiveSessionCount() {
        // Casts to RangeStatistic, so the entry must implement at least that interface; a
        // BoundedRangeStatistic also fits.
        return (RangeStatistic) getStatistic(this.activeSessionCount);
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.StatefulSessionBeanStats#getCreateCount()
     */
    public CountStatistic getCreateCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.StatefulSessionBeanStats#getMethodReadyCount()
     */
    public RangeStatistic getMethodReadyCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.StatefulSessionBeanStats#getPassiveCount()
     */
    public RangeStatistic getPassiveCount() {
        return null; // 未サポート
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.StatefulSessionBeanStats#getRemoveCount()
     */
    public CountStatistic getRemoveCount() {
        return null; // 未サポート
    }

}
