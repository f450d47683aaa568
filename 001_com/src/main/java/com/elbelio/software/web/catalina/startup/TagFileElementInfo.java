/*
 * Holds the name and path of one tag file entry, plus the mustUnderstand flag and the element name
 * that setMustUnderstand sets together.
 */
package com.elbelio.software.web.catalina.startup;

public final class TagFileElementInfo {

    private String name;
    private String path;
    private boolean mustUnderstand=false;
    public static final String TAG_EXTENSION = "tag-extension";
    private String invalidElement=null;

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setPath(String path) { this.path = path; }

    public String getPath() { return path; }

    /**
     * Does nothing for a null must. Any other value stores element and sets the flag only for an
     * exact match with "true", so "yes" clears a flag set earlier.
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
     * Only name and path are printed.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(":[ name = ").append(name)
            .append(": path = ").append(path)
            .append("]");
        return buff.toString();
    }
}
