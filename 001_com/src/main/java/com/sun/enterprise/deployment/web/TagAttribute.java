package com.sun.enterprise.deployment.web;

/**
 * One attribute of a tag: its name, whether it is required, whether its value may be a
 * scriptlet expression, and its type.
 */
public interface TagAttribute extends WebDescriptor {

    public void setIsRequired(boolean required);

    /**
     * True when the attribute value may be a runtime scriptlet expression rather than only a
     * literal.
     */
    public void setAllowsScriptletExpressions(boolean allowsScriptletExpressions);

    public void setType(String type);
}
