/*
 * Exposes three container statistics by array position: active thread count at 0 and waiting
 * request count at 1, both bounded ranges, and overflow request count at 2, a count.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;

/**
 * コンテナ全体に関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HWebContainerStats extends HStatsAdapter  {

    /**
     * コンストラクタ
     */
    public HWebContainerStats(StatisticImpl[] statistics) {
        super(statistics);
    }

    /**
     * コンテナ内のすべてのアクティブスレッド数を取得します。<br>
     * <br>
     * @return アクティブスレッド数
     */
    public BoundedRangeStatistic getActiveThreadCount() {
        // Indexes the current array directly, so it needs at least three entries in that order. A
        // setStatisticImpl call with a different order changes the results.
        return (BoundedRangeStatistic) getStatistics()[0];
    }

    /**
     * 待機中のリクエスト数を取得します。<br>
     * <br>
     * @return 待機中のリクエスト数
     */
    public BoundedRangeStatistic getWaitingRequestCount() {
        return (BoundedRangeStatistic) getStatistics()[1];
    }

    /**
     * コンテナのすべてのスレッドがビジー状態のときに受信したリクエスト数を取得します。<br>
     * <br>
     * @return コンテナのすべてのスレッドがビジー状態のときに受信したリクエスト数
     */
    public CountStatistic getOverflowRequestCount() {
        return (CountStatistic) getStatistics()[2];
    }
}
