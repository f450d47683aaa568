package com.sun.enterprise.deployment;

/**
 * One attribute of a tag: its name (the descriptor's name), whether it is required and whether
 * its value may be a scriptlet expression (rtexprvalue).
 */
public class TagAttributeDescriptor extends Descriptor {

    private boolean required;
    private boolean allowsScriptletExpressions;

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
}
