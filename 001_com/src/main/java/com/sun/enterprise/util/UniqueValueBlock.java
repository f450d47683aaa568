package com.sun.enterprise.util;

import java.io.Serializable;

/**
 * A block of unique values handed out by a UniqueValueGeneratorBackend: the values from the
 * start value up to, not including, the end value. It is passed by value.
 */
public class UniqueValueBlock implements Serializable {

    private long startValue;
    private long endValue;

    /**
     * Start and end are not checked against each other; the block holds end - start values, so 100
     * and 150 give 50, and equal values give none.
     */
    public UniqueValueBlock(long startValue, long endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public long getStartValue() {
        return startValue;
    }

    public long getEndValue() {
        return endValue;
    }
}
