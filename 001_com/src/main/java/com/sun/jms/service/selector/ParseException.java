package com.sun.jms.service.selector;

/**
 * A message selector that does not follow the selector syntax, or that does not yield a
 * boolean; the message tells where.
 */
public class ParseException extends Exception
{
    /**
     * Carries only the message; no cause is chained.
     */
    public ParseException(String message)
    {
        super(message);
    }
}
