/*
 * Holds one j2ee-type entry of a stats spec: its type value, its class name, and the StatisticInfo
 * entries added to it in order. Readers get the entries as a new array, the list of their ids, or
 * a single entry looked up by id.
 */
package com.elbelio.software.ejb.management.util.specinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * XMLのj2ee-typeタグを格納するクラス。
 *
 */
public class StatsInfo extends XmlContents {

    /** j2ee-typeの名前 */
    private String m_j2eeType;

    /** クラス名 */
    private String m_className;

    /** 統計情報のリスト */
    private List<StatisticInfo> m_sList = new ArrayList<StatisticInfo>();

    /**
     * コンストラクタ。
     *
     * @param id
     *            タグのIDを指定する。
     * @param j2eeType
     *            XMLのj2ee-typeで使用する値
     */
    StatsInfo(String id, String j2eeType) {
        super(id);
        // The j2ee-type value is fixed at construction and kept apart from the tag id passed to
        // super.
        m_j2eeType = j2eeType;
    }

    /**
     * j2ee-typeを返すメソッド。
     * 
     * @return j2eeType
     */
    public final String getJ2eeType() {
        return m_j2eeType;
    }

    /**
     * クラス名を返すメソッド。
     * 
     * @return className
     */
    public final String getClassName() {
        return m_className;
    }

    /**
     * クラス名をセットするメソッド。
     * 
     * @param className
     *            クラス名
     */
    final void setClassName(String className) {
        m_className = className;
    }

    /**
     * 統計情報をセットするメソッド。
     * 
     * @param statisticInfo
     *            統計情報
     */
    final void addStatisticInfo(StatisticInfo statisticInfo) {
        m_sList.add(statisticInfo);
    }

    /**
     * XMLで定義されている全ての統計情報を返す。
     *
     * @return XMLで定義されている全ての統計情報
     */
    public final StatisticInfo[] getStatisticInfo() {
        // A new array on each call; the stored list itself is not exposed.
        return m_sList.toArray(new StatisticInfo[m_sList.size()]);
    }

    /**
     * XMLで定義されている全ての統計情報の名前を返す。
     *
     * @return XMLで定義されている全ての統計情報の名前
     */
    public final String[] getStatisticNames() {
        String[] sNames = new String[m_sList.size()];
        for (int i = 0; i < sNames.length; i++) {
            sNames[i] = m_sList.get(i).getId();
        }
        return sNames;
    }

    /**
     * 指定した名前に一致する StatisticInfo を返す。
     *
     * @param statistic 統計情報の名前
     * @return 指定した名前に一致する StatisticInfo
     */
    public final StatisticInfo getStatisticInfo(String statistic) {
        // Null or empty names return null without scanning.
        if (statistic == null || statistic.length() == 0) {
            return null;
        }
        StatisticInfo sInfo = null;
        for (StatisticInfo statInfo : m_sList) {
            // Stops at the first id match, unlike StatisticInfo.getAttrInfo, which keeps the last;
            // calling equals on the argument means an entry with a null id does not throw.
            if (statistic.equals(statInfo.getId())) {
                sInfo = statInfo;
                break;
            }
        }
        return sInfo;
    }

    /**
     * StatisticInfoが保持されているかを確認する。
     * @return 含んでいるかの有無
     */
    public final boolean isStatisticEmpty() {
        return m_sList.isEmpty();
    }
}
