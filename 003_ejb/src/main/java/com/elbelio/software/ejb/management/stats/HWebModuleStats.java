/*
 * Exposes six web-module statistics by array position, in the order active thread count, waiting
 * request count, overflow request count, request count, response count and session count. Slots 0,
 * 1 and 5 must be bounded ranges and slots 2 to 4 counts, since each getter casts its slot.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;

/**
 * Webモジュールに関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HWebModuleStats extends HStatsAdapter {

    /**
     * コンストラクタ
     */
    public HWebModuleStats(StatisticImpl[] statistics) {
        super(statistics);
    }

    /**
     * アプリケーション内のすべてのアクティブスレッド数を取得します。<br>
     * <br>
     * @return アクティブスレッド数
     */
    public BoundedRangeStatistic getActiveThreadCount() {
        // No name check is made, so a misordered array returns the wrong statistic without error,
        // unless the type differs and the cast throws ClassCastException.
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
     * すべてのスレッドがビジー状態のときに受信したリクエスト数を取得します。<br>
     * <br>
     * @return すべてのスレッドがビジー状態のときに受信したリクエスト数
     */
    public CountStatistic getOverflowRequestCount() {
        return (CountStatistic) getStatistics()[2];
    }

    /**
     * リクエストの処理回数の統計情報を取得します。<br>
     * <br>
     * @return リクエスト回数
     */
    public CountStatistic getRequestCount() {
        return (CountStatistic) getStatistics()[3];
    }

    /**
     * クライアントリクエストに対する応答回数の統計情報を取得します。<br>
     * <br>
     * @return 応答回数
     */
    public CountStatistic getResponseCount() {
        return (CountStatistic) getStatistics()[4];
    }

    /**
     * アクティブセッション数の統計情報を取得します。<br>
     * <br>
     * @return アクティブセッション数
     */
    public BoundedRangeStatistic getSessionCount() {
        // Reads the sixth slot, so an array of only five statistics throws
        // ArrayIndexOutOfBoundsException here.
        return (BoundedRangeStatistic) getStatistics()[5];
    }
}
