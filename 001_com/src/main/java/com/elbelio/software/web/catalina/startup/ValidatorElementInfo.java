/*
 * Names a validator class and keeps its init parameters in a HashMap keyed by parameter name.
 */
package com.elbelio.software.web.catalina.startup;

import java.util.HashMap;

public final class ValidatorElementInfo {

    private String validatorClass;
    private HashMap initParams = new HashMap();

    public void setValidatorClass(String validatorClass) {
        this.validatorClass = validatorClass;
    }

    public String getValidatorClass() { return validatorClass; }

    /**
     * A repeated name replaces the earlier value, so only the last one added survives; HashMap
     * also accepts a null name.
     */
    public void addInitParam(String name, String value) {
        initParams.put(name, value);
    }

    public HashMap getInitParam() { return initParams; }

    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(":[ validatorClass = ").append(validatorClass)
            .append(": initParams = ").append(initParams)
            .append("]");
        return buff.toString();
    }

}
