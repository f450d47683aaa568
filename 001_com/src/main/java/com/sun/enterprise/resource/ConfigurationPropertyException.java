package com.sun.enterprise.resource;

/**
 * <p/>
 * Thrown by the resource installer for a configuration property the resource adapter does not declare;
 * the message is the name.
 * <p/>
 */
public class ConfigurationPropertyException extends PoolingException {

    /**
     * The name of the undeclared property becomes the whole message.
     */
    public ConfigurationPropertyException(String name) {
        super(name);
    }
}
