/*
 * Base class that keeps a flat array of leaf statistics and, separately, named arrays of child
 * stats that form a tree. Leaf lookups scan the array by name. Child arrays are stored by key in a
 * map, with a parallel list that remembers insertion order. Subclasses read leaves by name or by
 * index and register children through addStats. clone copies the whole tree, and toString prints
 * it recursively.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.j2ee.statistics.Statistic;

/**
 * HStats の実装クラスです。<br>
 * <br>
 */
public abstract class HStatsAdapter implements HStats, Cloneable {

    /**
     * 配下の Statistics Stats を管理します。
     */
    private StatisticImpl[] m_statistics;

    /**
     * 入れ子構造のStatsを管理します。
     * m_childStats内の，子になるHStats配列の名前を管理します。
     */
    private List<String> m_statsNameList;

    /**
     * 入れ子構造のStatsを管理します。
     * Map(KEY:階層名文字列, VALUE:HStats配列)で構成されています。
     */
    private Map<String, HStatsAdapter[]> m_childStats;

    /**
     * コンストラクタ
     */
    public HStatsAdapter() {
    }

    /**
     * コンストラクタ
     * @param statistics 配下の Statistics Stats
     */
    public HStatsAdapter(StatisticImpl[] statistics) {
        // Keeps the caller's array itself, so later writes to that array show through
        // getStatistics and getStatistic.
        m_statistics = statistics;
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.Stats
     *      #getStatistic(java.lang.String)
     */
    public Statistic getStatistic(String name) {

        // Returns null for a null name, for a holder built without statistics, or when no entry
        // matches. The scan stops at the first equal name, so with duplicate names the later
        // entries are never found. A null entry before the match throws NullPointerException.
        if (name == null || m_statistics == null) {
            return null;
        }

        StatisticImpl ret = null;
        for (Statistic v : m_statistics) {
            if (name.equals(v.getName())) {
                ret = (StatisticImpl) v;
                break;
            }
        }
        return ret;
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.Stats#getStatistics()
     */
    public Statistic[] getStatistics() {
        // Returns the stored array itself, not a copy, or null when none was set.
        return m_statistics;
    }

    /* (非 Javadoc)
     * @see javax.management.j2ee.statistics.Stats#getStatisticNames()
     */
    public String[] getStatisticNames() {
        if (m_statistics == null) {
            return null;
        }

        // Builds a fresh array in the same order as the statistics; subclasses take their name
        // fields from its positions.
        String[] ret = new String[m_statistics.length];

        for (int i = 0; i < m_statistics.length; i++) {
            ret[i] = m_statistics[i].getName();
        }

        return ret;
    }

    /**
     * HStats のプロパティ名を取得します。
     * @return  HStats のプロパティ名
     */
    public String getName() {
        // Uses the runtime class's simple name, for example "HJVMStats" for an HJVMStats instance,
        // not the name of the declaring class.
        return this.getClass().getSimpleName();
    }

    /**
     * HStats 配列のプロパティ名を取得します。
     * @return  HStats 配列のプロパティ名
     */
    public synchronized String[] getStatsNames() {
        if (m_statsNameList == null) {
            return null;
        } else {
            // Returns a new array in addStats order, so callers can index it by registration
            // order.
            return m_statsNameList == null ? null :
                m_statsNameList.toArray(new String[m_statsNameList.size()]);
        }
    }

    /**
     * 指定されたHStats配列のプロパティ名の子統計情報をすべて取得します。<br>
     * @param name HStats配列のプロパティ名
     * @return HStats配列
     */
    public synchronized HStats[] getStats(String name) {
        return (m_childStats == null)
                ? null
                        : m_childStats.get(name);
    }

    /**
     * 各HStats配下のStatisticImplを設定します。
     * @param statistics statistics
     */
    public void setStatisticImpl(StatisticImpl[] statistics) {
        m_statistics = statistics;
    }

    /**
     * HStats 配列を追加します。<br>
     * @param key HStats 配列のプロパティ名
     * @param stats HStats配列
     */
    protected synchronized void addStats(String key, HStatsAdapter[] stats) {
        // A null key is ignored. A null stats array is stored as given.
        if (key == null) {
            return;
        }

        // The list and the map are created together, so they are either both null or both present;
        // clone and toString rely on this.
        if (m_statsNameList == null) {
            m_statsNameList = new ArrayList<String>(5);
            m_childStats = new HashMap<String, HStatsAdapter[]>(5);
        }

        // Adding an existing key again leaves two copies of it in the list, while the map keeps
        // only the newest array.
        m_statsNameList.add(key);
        m_childStats.put(key, stats);
    }

    /**
     * 自身のコピーを作成して返します。<br>
     * <br>
     * @return コピーされたHStats
     */
    @Override
    protected synchronized Object clone() {
        Object ret = null;
        try {
            ret = super.clone();
            HStatsAdapter clonedObj = (HStatsAdapter) ret;

            // 複製元と配列・コレクションを共有しないよう新しいインスタンスを割り当てる
            if (m_statistics != null) {
                // Each leaf is replaced by its copy(), so the clone's statistics are independent
                // of the source's.
                clonedObj.m_statistics = new StatisticImpl[m_statistics.length];
                for (int i = 0; i < m_statistics.length; i++) {
                    clonedObj.m_statistics[i] = m_statistics[i].copy();
                }
            }

            if (m_childStats != null) {
                clonedObj.m_statsNameList = new ArrayList<String>(m_statsNameList);
                clonedObj.m_childStats = new HashMap<String, HStatsAdapter[]>(5);

                for (String key : m_childStats.keySet()) {
                    HStatsAdapter[] stats = m_childStats.get(key);
                    if (stats == null) {
                        clonedObj.m_childStats.put(key, null);
                        continue;
                    }

                    HStatsAdapter[] clonedStats = new HStatsAdapter[stats.length];
                    for (int i = 0; i < clonedStats.length; i++) {
                        // Clones each child recursively; a null element in a child array throws
                        // NullPointerException here.
                        clonedStats[i] = (HStatsAdapter) stats[i].clone();
                    }
                    clonedObj.m_childStats.put(key, clonedStats);
                }
            }

            return ret;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that are not Cloneable, and this class is
            // Cloneable.
            throw new IllegalStateException(e);
        }
    }

    /**
     * String を取得します。<br>
     * <br>
     * @return String
     */
    @Override
    public String toString() {
        // Produces, for example, "[Stats=HResourceAdapterStats, Statistics=null,
        // HDBConnectorStats=[...]]", with one ", key=array" part per list entry and children
        // printed by their own toString.
        StringBuilder sb = new StringBuilder(
                String.format("[Stats=%s, Statistics=%s",
                        getName(), Arrays.toString(getStatistics())));

        if (m_statsNameList != null) {
            for (String key : m_statsNameList) {
                HStatsAdapter[] stats = m_childStats.get(key);
                sb.append(String.format(", %s=%s", key, Arrays.toString(stats)));
            }
        }

        return sb.append(']').toString();
    }
}
