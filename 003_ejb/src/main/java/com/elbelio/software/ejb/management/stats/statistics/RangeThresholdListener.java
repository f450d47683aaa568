/*
 * Range threshold listener exposing its low and high limits, with separate callbacks for high and
 * low threshold events.
 */
package com.elbelio.software.ejb.management.stats.statistics;

/**
 * レンジパフォーマンスクラスの閾値リスナーの実装クラスが持つべきインターフェース
 * カスタム閾値実装時には過剰実装になる
 *  
 */
public interface RangeThresholdListener extends ThresholdListener {
    
    long lowThreshold();
    
    long highThreshold();
    
    void highThresholdOccurred(long highValue);

    void lowThresholdOccurred(long lowValue);
    
}
