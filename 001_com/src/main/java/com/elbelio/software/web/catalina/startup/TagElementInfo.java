/*
 * Gathers everything about one tag entry. Single-valued strings such as the tag class and body
 * content sit alongside Vectors that grow by one item per add call, for display names, icons, info
 * text, variables and attributes. Variables and attributes hold VariableElementInfo and
 * AttributeElementInfo objects, so a whole tag forms a small tree that toString prints in one
 * pass. The mustUnderstand flag and invalidElement pair follow the same rule as the other entry
 * types and are checked against TldInfo.MUST_UNDERSTAND_TRUE.
 */
package com.elbelio.software.web.catalina.startup;

import java.util.Vector;

public final class TagElementInfo {

    private String name;
    private String tagClass;
    private String teiClass;
    private String bodyContent;
    /**
     * Each list starts empty rather than null, so its getter can be iterated without a null check;
     * items keep insertion order and duplicates are not filtered.
     */
    private Vector displayNames = new Vector();
    private Vector smallIcons = new Vector();
    private Vector largeIcons = new Vector();
    private Vector infos = new Vector();
    private Vector variables = new Vector();
    private Vector attributes = new Vector();
    private String dynamicAttributes;
    private boolean mustUnderstand=false;
    public static final String TAG_EXTENSION = "tag-extension";
    private String invalidElement=null;

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setTagClass(String tagClass) { this.tagClass = tagClass; }

    public String getTagClass() { return tagClass; }

    public void setTeiClass(String teiClass) { this.teiClass = teiClass; }

    public String getTeiClass() { return teiClass; }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getBodyContent() { return bodyContent; }

    public void addDisplayName(String displayName) {
        displayNames.add(displayName);
    }

    public Vector getDisplayNames() { return displayNames; }

    public void addSmallIcon(String smallIcon) {
        smallIcons.add(smallIcon);
    }

    public Vector getSmallIcons() { return smallIcons; }

    public void addLargeIcon(String largeIcon) {
        largeIcons.add(largeIcon);
    }

    public Vector getLargeIcons() { return largeIcons; }

    public void addInfo(String info) { infos.add(info); }

    public Vector getInfo() { return infos; }

    public void addVariable(VariableElementInfo variable) {
        variables.add(variable);
    }

    public Vector getVariables() { return variables; }

    public void addAttribute(AttributeElementInfo attribute) {
        attributes.add(attribute);
    }

    /**
     * Returns the live Vector of AttributeElementInfo objects, not a copy, so adding to it changes
     * this tag.
     */
    public Vector getAttribute() { return attributes; }

    public void setDynamicAttributes(String dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    public String getDynamicAttributes() { return dynamicAttributes; }

    /**
     * Ignores a null must. Otherwise the flag becomes true only for the exact text "true", and
     * element is recorded whether or not the flag ends up set.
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

    /**
     * Vector.toString calls each element's toString, so nested variables and attributes print
     * their own bracketed fields; mustUnderstand and invalidElement are left out.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(":[ name = ").append(name)
            .append(": tagClass = ").append(tagClass)
            .append(": teiClass = ").append(teiClass)
            .append(": bodyContent = ").append(bodyContent)
            .append(": displayNames = ").append(displayNames)
            .append(": smallIcons = ").append(smallIcons)
            .append(": largeIcons = ").append(largeIcons)
            .append(": infos = ").append(infos)
            .append(": variables = ").append(variables)
            .append(": attributes = ").append(attributes)
            .append(": dynamicAttributes = ").append(dynamicAttributes)
            .append("]");
        return buff.toString();
    }

}
