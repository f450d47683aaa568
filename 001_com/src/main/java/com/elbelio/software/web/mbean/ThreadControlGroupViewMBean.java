package com.elbelio.software.web.mbean;

/**
 * Thread Control Group 使用状況を管理する MBean のインタフェース。
 */
public interface ThreadControlGroupViewMBean
                       extends RequestStatisticsViewMBean
{
    /**
     * ContextのObjectNameの配列を返す。
     * @return String[] ContextのObjectNameの配列
     */
    public String[] getWebApplicationViews();
     
//  staticパラメータ関連の属性(定義値等)
    /**
     * 現在のThreadControlGroupでの排他的スレッド数を返す。
     * @return 排他的スレッド数の上限値 
     */
    public int getExclusiveThreadCountUpperBound();
    
    /**
     * 現在のThreadControlGroupで実行中のスレッド数を返す。
     * @return 実行中のスレッド数
     */
    public int getActiveThreadCount();
    
    /**
     * 現在のThreadControlGroupのスレッド数の現在の上限値を返す。
     * @return スレッド数の上限値
     */
    public int getCurrentThreadCountUpperBound();
    
    /**
     * 現在のThreadControlGroupのスレッド数の上限値の定義値を返す。
     * @return スレッド数の定義値
     */
    public int getActiveThreadCountUpperBound();

//  dynamicパラメータ関連の属性(実行時値等)    
    /**
     * 現在のThreadControlGroupで実行中のスレッド数の最大数を返す。
     * @return 実行中のスレッド数の最大値
     */
    public long getActiveThreadCountHighWaterMark();

    /**
     * 現在のThreadControlGroupで実行中のスレッド数の最少数を返す
     * @return 実行中のスレッド数の最少値 
     */
    public long getActiveThreadCountLowWaterMark();

    /** 
     * 現在のThreadControlGroupで実行中のスレッド数の平均値を返す。
     * @return 実行中のスレッド数の平均値 
     */
    public long getActiveThreadCountAverage();
    
    /**
     * 現在のThreadControlGroupで実行中のスレッド数のピーク値を返す。
     * @return 実行中のスレッド数のピーク値 
     */
    public long getActiveThreadCountPeak();

    /**
     * 現在のThreadControlGroupの応答待ちリクエスト数を返す。
     * @return 応答待ちリクエスト数
     */
    public int getWaitingRequestCount();

    /**
     * 現在のThreadControlGroupの応答待ちリクエスト数の上限を返す。
     * @return 応答待ちリクエスト数の上限
     */
    public int getWaitingRequestCountUpperBound();
    
    /**
     * 現在のThreadControlGroupの応答待ちリクエスト数の最大値を返す。
     * @return 応答待ちリクエスト数の最大値
     */
    public long getWaitingRequestCountHighWaterMark();

    /**
     * 現在のThreadControlGroupの応答待ちリクエスト数の最少値を返す。
     * @return 応答待ちリクエスト数の最少値
     */
    public long getWaitingRequestCountLowWaterMark();
    
    /**
     * 現在のThreadControlGroupの応答待ちリクエスト数の平均値を返す。
     * @return 応答待ちリクエスト数の平均値
     */
    public long getWaitingRequestCountAverage();

    /**
     * 現在のThreadControlGroupの応答待ちリクエスト数のピーク値を返す。
     * @return 応答待ちリクエスト数のピーク値 
     */
    public long getWaitingRequestCountPeak();

    /**
     * リクエストが破棄された数を返す
     * @return オーバーフローリクエストの総数
     */
    public long getOverflowRequestCount();

    /**
     * 統計値の記録を開始/停止する。
     * 開始/停止時に、MBeanの統計値に反映される。
     * @param collectStatistics 統計値の記録の開始/停止
     */
     public void setCollectStatistics(boolean collectStatistics);

    /**
     * 統計値の記録をしているかをboolean値で返す。
     * @return boolean 統計値の記録の開始/停止
     */
     public boolean getCollectStatistics();

    /**
     * 統計値の記録を開始した時点のUTC時刻(ミリ秒)を返す。
     * @return long 統計値の記録を開始した時点のUTC時刻
     */
     public long getStartTime();

    /**
     * 統計値の記録を行う期間(秒)をセットする。
     * @param samplingTime Sampling time (seconds)
     */
    public void setSamplingTime(int samplingTime);
     
    /**
     * 統計値をリセットする。この時点の統計値は0に初期化される。
     */
    public void reset();
    

     
    /**
     * ThreadControlGroupの動的変更。
     * @param maxThreads スレッド数の上限値
     * @param exclusiveThread 排他的スレッド数
     * @param queueSize 応答待ちリクエスト数の上限
     * @return int リターンコード:成功＝0/失敗＝マイナス値
     */
    public int modifyThreadControlGroupConfig
    (int maxThreads, int exclusiveThread, int queueSize);
}
