package com.sun.enterprise.deployment.web;

/**
 * A scripting variable a tag defines (TLD 1.2 variable element): its name, given or taken from
 * an attribute, its class, whether it is declared, and its scope.
 */
public interface TagVariable {

    /**
     * Use one of setGivenName and setAttributeName: the variable's name is either fixed or taken
     * from that attribute's value.
     */
    public void setGivenName(String givenName);

    public void setAttributeName(String attributeName);

    public void setVariableClass(String variableClass);

    public void setIsDeclared(boolean declared);

    public void setScope(String scope);
}
