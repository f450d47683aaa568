package com.sun.enterprise;

/**
 * Thrown when a component invocation cannot be set up or torn down; it may carry the exception
 * that caused it.
 */
public class InvocationException extends RuntimeException {

    /**
     * Null when built with the no-argument constructor. The same exception is also handed to
     * super, so getCause returns it too.
     */
    private Exception nestedException;

    public InvocationException() {
        super();
    }

    public InvocationException(Exception nestedException) {
        super(nestedException);
        this.nestedException = nestedException;
    }

    /**
     * The exception that caused this one, or null.
     */
    public Exception getNestedException() {
        return nestedException;
    }
}
