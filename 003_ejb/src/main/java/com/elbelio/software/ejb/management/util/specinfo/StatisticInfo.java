/*
 * Holds one statistic element of a stats spec: display name, statistic type, unit, a watch type
 * and the list of its attribute entries. Package-private setters serve the building code, and
 * public getters serve readers. The watch type is stored as one of two enum constants chosen by
 * display label, and getWatchType reports the constant's definition name rather than that label.
 */
package com.elbelio.software.ejb.management.util.specinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * XMLのstatisticタグを格納するクラス。
 *
 */
public class StatisticInfo extends XmlContents {

    /**
     * 監視種別を定義するクラス。
     */
    private enum WatchType {
        /**
         * Each constant carries a definition name, a level and a display label; setWatchType
         * matches on the label, not on the name.
         */
        STANDARD("standard",10,"標準"),
        DETAIL("minimum",30,"詳細");

        /** 監視種別の定義名 */
        public final String name;
        /** 監視種別の優先度を定義 */
        public final int level;
        /** 監視種別の表示名 */
        public final String dName;

        WatchType(String Name, int Level, String DisplayName) {
            this.name = Name;
            this.level = Level;
            this.dName = DisplayName;
        }
    }

    /** 表示名 */
    private String m_displayName;
    /** 統計情報のタイプ */
    private String m_statisticType;
    /** 単位 */
    private String m_unit;
    /** 監視種別 */
    private WatchType m_watchType;

    /** 統計情報の属性リスト */
    private List<StatisticAttrInfo> m_attrList = new ArrayList<StatisticAttrInfo>(5);

    /**
     * コンストラクタ。
     *
     * @param id
     *            タグのIDを指定する。
     */
    StatisticInfo(String id) {
        super(id);
    }

    /**
     * 表示名を返すメソッド。
     * 
     * @return 表示名
     */
    public final String getDisplayName() {
        return m_displayName;
    }

    /**
     * 統計情報のタイプを返すメソッド。
     * 
     * @return statistic-type
     */
    public final String getStatisticType() {
        return m_statisticType;
    }

    /**
     * 統計情報の単位を返すメソッド。
     * 
     * @return 単位
     */
    public final String getUnit() {
        return m_unit;
    }

    /**
     * 監視種別を返すメソッド。
     * 
     * @return 監視種別
     */
    public final String getWatchType() {
        // Returns the definition name, e.g. standard for STANDARD, not the display label.
        return m_watchType.name;
    }

    /**
     * XMLから取得した属性情報を返すメソッド。
     * 
     * @return m_attrListの値
     */
    public final StatisticAttrInfo[] getAttrInfo() {
        // Returns a new array on each call, so changing the array does not alter the stored list.
        return m_attrList.toArray(new StatisticAttrInfo[m_attrList.size()]);
    }

    /**
     * 属性の名前を示す文字列の配列を返す。
     *
     * @return 属性の名前を示す文字列の配列
     */
    public final String[] getAttrNames() {
        // Names are the attribute ids, in the order addAttrInfo added them.
        String[] attrs = new String[m_attrList.size()];
        for (int i = 0; i < attrs.length; i++) {
            attrs[i] = m_attrList.get(i).getId();
        }
        return attrs;
    }

    /**
     * 指定した属性名に一致する StatisticAttrInfo を返す。
     *
     * @param attr 属性の名前
     * @return 指定した属性名に一致する StatisticAttrInfo
     */
    public final StatisticAttrInfo getAttrInfo(String attr) {
        StatisticAttrInfo sInfo = null;
        // The loop does not stop at a match, so if ids repeat the last matching entry is returned;
        // the result is null when none matches.
        for (StatisticAttrInfo attrinfo : m_attrList) {
            if (attrinfo.getId().equals(attr)) {
                sInfo = attrinfo;
            }
        }
        return sInfo;
    }

    /**
     * 表示名をセットするメソッド。
     * 
     * @param displayName
     *            表示名
     */
    final void setDisplayName(String displayName) {
        m_displayName = displayName;
    }

    /**
     * 統計情報のタイプをセットするメソッド。
     * 
     * @param statisticType
     *            statistic-type
     */
    final void setStatisticType(String statisticType) {
        m_statisticType = statisticType;
    }

    /**
     * 単位をセットするメソッド。
     * 
     * @param unit
     *            単位
     */
    final void setUnit(String unit) {
        m_unit = unit;
    }

    /**
     * 表示名からWatchTypeを取得する。
     * @param displayName 表示名
     */
    final void setWatchType(String displayName) {
        // Any label that matches no constant, null included, yields STANDARD; e.g. 詳細 selects
        // DETAIL.
        WatchType tmpType = WatchType.STANDARD;
        for (WatchType watchtype : WatchType.values()) {
            if (watchtype.dName.equals(displayName)) {
                tmpType = watchtype;
                break;
            }
        }
        m_watchType = tmpType;
    }

    /**
     * XMLから取得した属性情報をセットするメソッド。
     * 
     * @param attrinfo
     *            統計情報の属性情報
     */
    final void addAttrInfo(StatisticAttrInfo attrinfo) {
        m_attrList.add(attrinfo);
    }

}
