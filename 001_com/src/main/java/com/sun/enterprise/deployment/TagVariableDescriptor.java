package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.TagVariable;

import java.io.Serializable;

/**
 * A scripting variable of a tag: the given name or the attribute naming it (one of the two is
 * set), its class, whether it is declared, and its scope. The strings that are not set read as "".
 */
public class TagVariableDescriptor implements TagVariable, Serializable {

    /**
     * Neither name getter returns null, so the name that is not used reads as "", not null.
     */
    private String givenName = "";
    private String attributeName = "";
    /**
     * The class and scope also start as "". No default scope is filled in here.
     */
    private String variableClass = "";
    /**
     * False until set.
     */
    private boolean declared;
    private String scope = "";

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName == null ? "" : givenName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName == null ? "" : attributeName;
    }

    public String getVariableClass() {
        return variableClass;
    }

    public void setVariableClass(String variableClass) {
        this.variableClass = variableClass == null ? "" : variableClass;
    }

    public boolean getIsDeclared() {
        return declared;
    }

    public void setIsDeclared(boolean declared) {
        this.declared = declared;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope == null ? "" : scope;
    }
}
