package com.sun.enterprise;

/**
 * Thrown when a component invocation cannot be set up or torn down.
 */
public class InvocationException extends Exception {

    public InvocationException() {
        super();
    }

    public InvocationException(String message) {
        super(message);
    }
}
