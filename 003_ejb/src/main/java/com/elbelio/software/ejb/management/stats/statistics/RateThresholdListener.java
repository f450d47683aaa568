/*
 * Range listener that receives the bounded statistic's upper bound and adds float-valued threshold
 * callbacks.
 */
package com.elbelio.software.ejb.management.stats.statistics;

/**
 * インターフェース拡張
 * 
 */
public interface RateThresholdListener extends RangeThresholdListener {
    
    void setUpperBound(long number);
    
    void highThresholdOccurred(float count, long lowValue);
    
    void lowThresholdOccurred(float count, long lowValue);
    
}
