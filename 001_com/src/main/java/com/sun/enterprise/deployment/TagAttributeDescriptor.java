package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.TagAttribute;

/**
 * One attribute of a tag: its name (the descriptor's name), whether it is required and whether
 * its value may be a scriptlet expression (rtexprvalue), and its type ("" when not set).
 */
public class TagAttributeDescriptor extends Descriptor implements TagAttribute {

    /**
     * Both flags are false until set.
     */
    private boolean required;
    private boolean allowsScriptletExpressions;
    /**
     * Starts as "", and the setter turns null into "", so getType never returns null.
     */
    private String type = "";

    public TagAttributeDescriptor() {
    }

    public boolean getIsRequired() {
        return required;
    }

    public void setIsRequired(boolean required) {
        this.required = required;
    }

    public boolean getAllowsScriptletExpressions() {
        return allowsScriptletExpressions;
    }

    public void setAllowsScriptletExpressions(boolean allowsScriptletExpressions) {
        this.allowsScriptletExpressions = allowsScriptletExpressions;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }
}
