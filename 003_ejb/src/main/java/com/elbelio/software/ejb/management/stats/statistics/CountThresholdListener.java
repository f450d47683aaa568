/*
 * Counter threshold listener that adds start and stop control and a callback given the count, old
 * value and both limits.
 */
package com.elbelio.software.ejb.management.stats.statistics;

/**
 * カウンタパフォーマンスクラスの閾値リスナーの実装クラスが持つべきインターフェース
 * カスタム閾値実装時には過剰実装になる
 *  
 */
public interface CountThresholdListener extends ThresholdListener {
    
    void start();
    
    void stop();
    
    void thresholdOccurred(long count, long oldValue, long lowValue, long highValue);
    
}
