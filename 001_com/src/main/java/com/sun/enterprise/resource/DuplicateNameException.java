package com.sun.enterprise.resource;

/**
 * <p/>
 * Thrown by the resource installer for a connection factory (pool) name already in use;
 * the message is the name.
 * <p/>
 */
public class DuplicateNameException extends PoolingException {

    /**
     * The name already in use becomes the whole message.
     */
    public DuplicateNameException(String name) {
        super(name);
    }
}
