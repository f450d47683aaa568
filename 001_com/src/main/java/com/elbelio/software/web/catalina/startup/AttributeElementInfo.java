/*
 * Holds one attribute description as five unparsed strings, filled one setter at a time and read
 * back through the matching getters. Nothing checks or converts the values, so required,
 * rtexprvalue and fragment stay as text such as "true" rather than booleans.
 */
package com.elbelio.software.web.catalina.startup;

public final class AttributeElementInfo {

    private String name;
    private String required;
    private String rtexprvalue;
    private String type;
    private String fragment;

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setRequired(String required) { this.required = required; }

    public String getRequired() { return required; }

    public void setRtexprvalue(String rtexprvalue) {
        this.rtexprvalue = rtexprvalue;
    }

    public String getRtexprvalue() { return rtexprvalue; }

    public void setType(String type) { this.type = type; }

    public String getType() { return type; }

    public void setFragment(String fragment) { this.fragment = fragment; }

    public String getFragment() { return fragment; }

    /**
     * Prints the identity string from Object followed by every field as bracketed name = value
     * pairs; a field never set prints as null.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(":[ name = ").append(name)
            .append(": required = ").append(required)
            .append(": rtexprvalue = ").append(rtexprvalue)
            .append(": type = ").append(type)
            .append(": fragment = ").append(fragment)
            .append("]");
        return buff.toString();
    }

}
