package com.elbelio.software.ejb.server;

/**
 * This is an exception class used internally by the container for
 * initialization and termination errors.
 */
public class InitTermException extends Exception
{

    /**
     * Creates an exception without a message.
     */
    public InitTermException() 
    {
    // This is a checked exception, so callers must catch it or declare it.
    super();
    }

    /**
     * Creates an exception with a given error message.
     * @param message - contains error message.
     */
    public InitTermException(String message) {
        super(message);
    }
}
