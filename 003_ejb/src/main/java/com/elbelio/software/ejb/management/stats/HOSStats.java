/*
 * Wraps two bounded-range statistics for the server process, thread count and file descriptor
 * count. It builds the two-element array itself, so their positions are fixed.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;

/**
 * OSの設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HOSStats extends HStatsAdapter {

    /** serialVersionUID */
    private static final long serialVersionUID = 1513954741671245808L;


    /**
     * コンストラクタ
     */
    public HOSStats(BoundedRangeStatisticImpl threadCount,
            BoundedRangeStatisticImpl fileDescriptorCount) {
        super(new StatisticImpl[] {threadCount, fileDescriptorCount});
    }

    /* (非 Javadoc)
     * アプリケーションサーバのアクティブスレッド数を取得します。
     * @return アクティブスレッド数の統計情報
     */
    public BoundedRangeStatistic getThreadCount() {
        // Index 0 is the threadCount argument. That holds until setStatisticImpl replaces the
        // array; after that, this returns whatever the new array has first.
        return (BoundedRangeStatistic) getStatistics()[0];
    }

    /* (非 Javadoc)
     * アプリケーションサーバのファイルディスクリプタ使用数の統計情報を取得します。
     * @return ファイルディスクリプタ使用数の統計情報
     */
    public BoundedRangeStatistic getFileDescriptorCount() {
        return (BoundedRangeStatistic) getStatistics()[1];
    }
}
