package com.sun.enterprise.resource;

/**
 * <p/>
 * Thrown by the pool manager and the resource allocators when a resource can not
 * be created, handed out, enlisted or destroyed.
 * The cause, when there is one, is kept as the nested exception.
 * <p/>
 */
public class PoolingException extends Exception {

    /**
     * the exception this one stands for, or null
     */
    private Exception ex;

    public PoolingException() {
        super();
    }

    public PoolingException(String msg) {
        super(msg);
    }

    public PoolingException(Exception ex) {
        // The message is the cause's toString, or null without a cause; the cause is chained too.
        super(ex == null ? null : ex.toString(), ex);
        this.ex = ex;
    }

    public PoolingException(String msg, Exception ex) {
        super(msg, ex);
        this.ex = ex;
    }

    /**
     * Null unless a constructor was given a cause.
     */
    public Exception getNestedException() {
        return ex;
    }
}
