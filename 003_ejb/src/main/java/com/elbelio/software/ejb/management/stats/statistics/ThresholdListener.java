package com.elbelio.software.ejb.management.stats.statistics;

/**
 * 閾値リスナーインターフェース。
 * 必要な設定と初期値は呼び出しクラスが保持する。
 * 必要なメソッドはインターフェースで公開する。
 * 
 */
public interface ThresholdListener {
    
    /**
     * 閾値判定実施
     * カウント数などが更新されたタイミングで呼び出す
     * @param count 更新値
     */
    void checkThreshold(long count);
    
}
