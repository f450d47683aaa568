package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.InitializationParameter;
import com.sun.enterprise.deployment.web.TagLibValidator;

import java.io.Serializable;
import java.util.Vector;

/**
 * The validator of a tag library: its class ("" when not set) and its init parameters in order.
 */
public class TagLibValidatorDescriptor implements TagLibValidator, Serializable {

    private String validatorClass = "";
    /**
     * Handed out live by getParameters, in the order of the add calls.
     */
    private final Vector parameters = new Vector();

    public String getValidatorClass() {
        return validatorClass;
    }

    public void setValidatorClass(String validatorClass) {
        // Null becomes "", so getValidatorClass never returns null.
        this.validatorClass = validatorClass == null ? "" : validatorClass;
    }

    public Vector getParameters() {
        return parameters;
    }

    public void addParameter(InitializationParameter parameter) {
        parameters.addElement(parameter);
    }
}
