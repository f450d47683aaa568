/*
 * Records one function entry: its name, implementing class name and signature as plain strings,
 * plus a mustUnderstand flag and the element name that came with it. setMustUnderstand writes the
 * flag and element together, while setInvalidElement can replace the element alone.
 */
package com.elbelio.software.web.catalina.startup;

public final class FunctionElementInfo {

    private String name;
    private String functionClass;
    private String functionSignature;
    private boolean mustUnderstand=false;
    public static final String TAG_EXTENSION = "tag-extension";
    private String invalidElement=null;

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setFunctionClass(String functionClass) {
        this.functionClass = functionClass;
    }

    public String getFunctionClass() { return functionClass ; }

    public void setFunctionSignature(String functionSignature) {
        this.functionSignature = functionSignature;
    }

    public String getFunctionSignature() { return functionSignature; }

    /**
     * A null must leaves both flag and element untouched. Any other value sets the flag only on an
     * exact, case-sensitive match with TldInfo.MUST_UNDERSTAND_TRUE, so "TRUE" gives false, yet
     * the element is still stored.
     */
    public void setMustUnderstand(String must, String element) {
        if (must == null) return;
        mustUnderstand = TldInfo.MUST_UNDERSTAND_TRUE.equals(must);
        invalidElement = element;
    }

    public boolean getMustUnderstand() { return mustUnderstand; }

    public void setInvalidElement(String invalidElement) {
        this.invalidElement = invalidElement;
    }

    public String getInvalidElement() { return invalidElement; }

    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(":[ name = ").append(name)
            .append(": functionClass = ").append(functionClass)
            .append(": functionSignature = ").append(functionSignature)
            .append("]");
        return buff.toString();
    }

}
