/*
 * Exposes six JVM statistics by fixed array position, not by name: heap size at 0, copy GC count
 * at 1, full GC count at 2, loaded class count at 3, thread count at 4 and blocked thread count at
 * 5. Whoever builds the array must follow that order and put the matching type in each slot, since
 * each getter casts its slot directly.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.JVMStats;
import javax.management.j2ee.statistics.RangeStatistic;

/**
 * JVM の統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HJVMStats
        extends HStatsAdapter implements JVMStats {

    /** serialVersionUID */
    private static final long serialVersionUID = -3161735686589504992L;

    /**
     * コンストラクタ
     */
    public HJVMStats(StatisticImpl[] statistics) {
        super(statistics);
    }

    /**
     * 設定されたJVMの稼働時間の統計情報を取得します。
     * 未サポート
     * @return 稼働時間
     */
    public CountStatistic getUpTime() {
        return null;
    }

    /**
     * JVMのヒープサイズの統計情報を取得します。
     * @return ヒープサイズの統計情報
     */
    public BoundedRangeStatistic getHeapSize() {
        // Reads getStatistics directly. A null array throws NullPointerException and a shorter one
        // throws ArrayIndexOutOfBoundsException. After a setStatisticImpl call with a reordered
        // array, each getter returns whatever now sits at its index.
        return (BoundedRangeStatistic) getStatistics()[0];
    }

    /**
     * JVMのコピー中のガーベージコレクション計測回数を取得します。
     * @return コピー中のガーベージコレクション計測回数
     */
    public CountStatistic getCopyGCCount() {
        return (CountStatistic) getStatistics()[1];
    }

    /**
     * JVMのフルガーベージコレクション計測回数を取得します。
     * @return フルガーベージコレクション計測回数
     */
    public CountStatistic getFullGCCount() {
        return (CountStatistic) getStatistics()[2];
    }

    /**
     * JVM内で現在読み込まれているクラス数（ロードされたクラスの数）を取得します。
     * @return JVM内で現在読み込まれているクラス数
     */
    public RangeStatistic getLoadedClassCount() {
        return (RangeStatistic) getStatistics()[3];
    }

    /**
     * JVM内の現在稼働中スレッド数を取得します。
     * @return JVM内の現在稼働中スレッド数
     */
    public RangeStatistic getThreadCount() {
        return (RangeStatistic) getStatistics()[4];
    }

    /**
     * JVM内の現在の synchronized ブロックでスレッドが待機している数を取得します。
     * @return JVM内の現在の synchronized ブロックでブロックされているスレッド数
     */
    public RangeStatistic getThreadBlockedCount() {
        return (RangeStatistic) getStatistics()[5];
    }

}
