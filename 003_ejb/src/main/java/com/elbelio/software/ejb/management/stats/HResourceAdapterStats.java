/*
 * Carries no statistics of its own. It holds one database connector's stats as a child array keyed
 * by the simple name of HDBConnectorStats.
 */
package com.elbelio.software.ejb.management.stats;

/**
 * リソースアダプタに関する設定・統計情報を管理するためのクラスです。<br>
 * <br>
 */
public class HResourceAdapterStats extends HStatsAdapter {

    /**
     * コンストラクタ
     */
    public HResourceAdapterStats(){
        super();
    }

    /**
     * DBコネクタ設定を取得します。<br>
     * <br>
     * @return DBコネクタ設定
     */
    public HDBConnectorStats getDBConnector(){
        HDBConnectorStats ret = null;
        HStats[] children =
            getStats(HDBConnectorStats.class.getSimpleName());
        if (children != null && children.length > 0) {
            ret = (HDBConnectorStats) children[0];
        }
        return ret;
    }

    public void setDBConnector(HDBConnectorStats dbconnector) {
        // A second call replaces the stored array but appends the key to the name list again. A
        // null argument is wrapped in the array, so getDBConnector then returns null.
        addStats(HDBConnectorStats.class.getSimpleName(),
                new HDBConnectorStats[]{dbconnector});
    }
}
