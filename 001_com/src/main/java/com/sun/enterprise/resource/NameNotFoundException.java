package com.sun.enterprise.resource;

/**
 * <p/>
 * Thrown by the resource installer for a resource adapter or pool name that is not installed;
 * the message is the name.
 * <p/>
 */
public class NameNotFoundException extends PoolingException {

    /**
     * The name that was not found becomes the whole message.
     */
    public NameNotFoundException(String name) {
        super(name);
    }
}
