package com.elbelio.software.ejb.mbean;

/**
 * J2EE MgmtHomeBeanIlのインタフェース
 */
public interface CollEnterpriseBeanHomeMBean {

    //-----------------/
    //   IDL→JAVAマッピングgetterメソッド群
    //-----------------/

    /**
     * Homeインタフェース名.
     *
     * @return Homeインタフェース名
     */
    public String getName();

    //-----------------/
    //   Attributeget/set メソッド群--------------------
    //-----------------/

    /**
     * EJB実行（クライアントアプリの応答時間）の最大時間の取得（黒い矢印）
     * 計測中以外は、-1を返す。
     * @return EJB実行の応答最大時間[msec]
     */
    public long getResponseMaxTime();

    /**
     * EJB実行（クライアントアプリの応答時間）の最小時間の取得（黒い矢印）
     * 計測中以外は、-1を返す。
     * @return EJB実行の応答最小時間[msec]
     */
    public long getResponseMinTime();

    /**
     * EJB実行（クライアントアプリの応答時間）の平均時間の取得（赤い矢印）
     * 計測中以外は、前回値をそのまま返す。
     * @return EJB実行の応答平均時間[msec]
     */
    public double getResponseAveTime();

    /**
     * EJB実行（EJBコンテナ内処理の応答時間）の最大時間の取得（黒い矢印）
     * 計測中以外は、-1を返す。
     * @return EJB実行の応答最大時間[msec]
     */
    public long getResponseEjbMaxTime();

    /**
     * EJB実行（EJBコンテナ内処理の応答時間）の最小時間の取得（黒い矢印）
     * 計測中以外は、-1を返す。
     * @return EJB実行の応答最小時間[msec]
     */
    public long getResponseEjbMinTime();

    /**
     * EJB実行（EJBコンテナ内処理の応答時間）の平均時間の取得（赤い矢印）
     * 計測中以外は、前回値をそのまま返す。
     * @return EJB実行の応答平均時間[msec]
     */
    public double getResponseEjbAveTime();

    /**
     * get this EnterpriseBeanHome のObjectNameの文字列値
     * @return ":type=EnterpriseBeanHome,name=[homeid]" 形式のObjectName値
     */
    public String getMBeanName();

    /**
     * CollEJBの統計情報解析（Cosminexusのサーバ内部解析）の実行の有無
     * @return 統計情報解析の実行の有無
     */
    public boolean getCollectStatistics();

    /**
     * CollEJBの統計情報解析（Cosminexusのサーバ内部解析）の実行の有無更新
     *   EJBコンテナの稼動中に可変とする。（dynamic）
     * @param newval 実行の有無
     */
    public void setCollectStatistics(boolean newval);

    /**
     * CollEJBの統計情報解析（Cosminexusのサーバ内部解析）を実行した開始時刻の取得
     * <p>
     */
    public long getStartTime();

    /**
     * CollEJBの統計情報解析（Cosminexusのサーバ内部解析）を実行する周期[sec]の取得
     * @return 統計情報解析を実行する周期[sec]
     */
    public int getSamplingTime();

    /**
     * CollEJBの統計情報解析（Cosminexusのサーバ内部解析）を実行する周期[sec]更新.
     * 有効値　1以上、Integer.MAX_VALUE / 1000 以下
     * EJBコンテナの稼動中に可変とする。（dynamic）
     * @param newval 統計情報解析を実行する周期[sec]
     */
    public void setSamplingTime(int newval);

    //------------------/
    //   management operationメソッド群--------------------
    //------------------/

    /**
     * MgmtBeanリセット.
     * リセット操作は、その対象プロパティ値をリセット系のデフォルト値にすることを意味する。
     * リセット系のデフォルト値は“−1”とする。
     */
    public void reset();

    /**
     * このHomeに属するEnterpriseBeanMethodのMBean名称を取得.
     *
     * @return EnterpriseBeanMethodのMBean名称（string値）の配列
     */
    public String[] getEnterpriseBeanMethods();


    //---/
    //   その他メソッド群
    //---/

    /**
     * EnterpriseBeanMethodのMBeanをリストに追加する
     * @param ebean 追加するEnterpriseBeanMethodのMBean
     */
    public void addEnterpriseBeanMethod(CollEnterpriseBeanMethodMBean ebean);

}
