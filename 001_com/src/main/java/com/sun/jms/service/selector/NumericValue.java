package com.sun.jms.service.selector;

/**
 * A numeric value of a selector (a literal or the result of arithmetic): an exact value
 * as a Long, an approximate one as a Double.
 */
public class NumericValue
{
    /**
     * Null is accepted and kept; isExact then reports true and toString gives "null".
     */
    private final Number value;

    public NumericValue(Number value)
    {
        this.value = value;
    }

    public Number getValue()
    {
        return value;
    }

    /**
     * Only Double and Float count as approximate; Integer, BigDecimal or a null value count as
     * exact.
     */
    public boolean isExact()
    {
        return !(value instanceof Double || value instanceof Float);
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
