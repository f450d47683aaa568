package com.elbelio.software.ejb.management.stats;

import java.io.Serializable;

import javax.management.j2ee.statistics.Stats;

/**
 * This extends Stats with a tree of named child HStats arrays. It is Serializable so snapshots can
 * be carried in CollectedStats.
 */
public interface HStats
    extends Stats, Serializable {

    /**
     * HStats のプロパティ名を取得します。
     * @return  HStatsのプロパティ名
     */
    String getName();


    /**
     * HStats 配列のプロパティ名を取得します。
     * @return  HStats 配列のプロパティ名
     */
    String[] getStatsNames();


    /**
     * 指定されたHStats配列のプロパティ名の子統計情報をすべて取得します。<br>
     * @param name HStats配列のプロパティ名
     * @return HStats配列
     */
    HStats[] getStats(String name);
}
