package com.elbelio.software.web.mbean;

/**
 * WebApplicationを管理するMBean のインタフェース
 * 
 */
public interface WebApplicationViewMBean
        extends ContainerViewMBean {

    /**
     * 自身が属するWebContainerViewのオブジェクトネームを返す。
     * @return String WebContainerViewのオブジェクトネーム
     */
    public String getWebContainerView();

    /**
     * サーブレットViewのシステム上ユニークな名前を配列で返す。
     * @return サーブレットViewの名前の配列
     */
    public String[] getServletViews();

    /**
     * TotalJspViewのオブジェクトネームを返す。
     * @return String TotalJspViewのオブジェクトネーム(存在しない場合は空文字列)
     */
    public String getTotalJspView();

    /**
     * 静的ファイルを囲うように位置づくTotalStaticFileViewのオブジェクトネームを返す。     
     * @return totalStaticFileView 該当TotalStaticFileViewのオブジェクトネーム
     */
    public String getTotalStaticFileView();

    /**
     * 自身の所属するThreadControlGroupViewのオブジェクトネームを返す。
     * @return String ThreadControlGroupViewのオブジェクトネーム
     */
    public String getThreadControlGroupView();

    /**
     * 現在のコンテキストルートを返す。
     * @return String コンテキストルート
     */
    public String getContextRoot();

    /**
     * コンテキストが保持しているセッション（アクティブセッション）の数を返す(アクティブセッション数)。
     * @return long 
     * 数え上げ時刻におけるアクティブセッション数を返す。
     */
    public long getActiveSessionCount();
}
