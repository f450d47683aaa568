/*
 * Holds one variable entry as five unchecked strings, filled by setters and read by getters.
 * Nothing stops nameGiven and nameFromAttribute from both being set, or both staying null, and
 * declare and scope are kept as text rather than parsed.
 */
package com.elbelio.software.web.catalina.startup;

public final class VariableElementInfo {

    private String nameGiven;
    private String nameFromAttribute;
    private String variableClass;
    private String declare;
    private String scope;

    public void setNameGiven(String nameGiven) { this.nameGiven = nameGiven; }

    public String getNameGiven() { return nameGiven; }

    public void setNameFromAttribute(String nameFromAttribute) {
        this.nameFromAttribute = nameFromAttribute;
    }

    public String getNameFromAttribute() { return nameFromAttribute; }

    public void setVariableClass(String variableClass) {
        this.variableClass = variableClass;
    }

    public String getVariableClass() { return variableClass; }

    public void setDeclare(String declare) { this.declare = declare; }

    public String getDeclare() { return declare; }

    public void setScope(String scope) { this.scope = scope; }

    public String getScope() { return scope; }

    /**
     * Prints all five fields inside brackets after the Object identity string; a field never set
     * prints as null.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(":[ nameGiven = ").append(nameGiven)
            .append(": nameFromAttribute = ").append(nameFromAttribute)
            .append(": variableClass = ").append(variableClass)
            .append(": declare = ").append(declare)
            .append(": scope = ").append(scope)
            .append("]");
        return buff.toString();
    }

}
