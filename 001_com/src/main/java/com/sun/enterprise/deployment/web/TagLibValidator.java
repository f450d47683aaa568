package com.sun.enterprise.deployment.web;

/**
 * The validator of a tag library: its class and its init parameters.
 */
public interface TagLibValidator {

    public void setValidatorClass(String validatorClass);

    /**
     * Called once for each init parameter; the validator class is a single value.
     */
    public void addParameter(InitializationParameter parameter);
}
