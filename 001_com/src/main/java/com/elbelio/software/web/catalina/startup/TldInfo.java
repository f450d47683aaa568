/*
 * Acts as the root object for one parsed library description. It holds scalar strings for the
 * versions, short name and uri, an optional ValidatorElementInfo, and Vectors of info text,
 * TagElementInfo, TagFileElementInfo, FunctionElementInfo and listener class names. It also
 * defines the MUST_UNDERSTAND_TRUE text that the entry classes compare against. Failure is kept in
 * two separate pieces of state, a valid flag that invalidate clears and an invalidCode drawn from
 * the TLD_ constants, and setting one never touches the other.
 */
package com.elbelio.software.web.catalina.startup;

import java.util.Vector;

public final class TldInfo {

    public static final String TldVersion_1_1 = "1.1";
    public static final String TldVersion_1_2 = "1.2";
    public static final String TldVersion_2_0 = "2.0";

    /**
     * Defaults to "2.0" when no version is ever set; a value passed in is stored as given, with no
     * check against the three version constants.
     */
    private String tldVersion = TldVersion_2_0;
    private String jspVersion;
    private String tlibVersion;
    private String shortName;
    private String uri;
    private Vector infos = new Vector();
    private ValidatorElementInfo validator;
    private Vector tags = new Vector();
    private Vector tagFiles = new Vector();
    private Vector functions = new Vector();
    private Vector listeners = new Vector();
    private boolean mustUnderstand = false;
    public static final String TAGLIB_EXTENSION = "taglib-extension";
    public static final String MUST_UNDERSTAND_TRUE = "true";
    /**
     * Starts true and can only go from true to false, through invalidate; no method restores it.
     */
    private boolean valid = true;
    /**
     * 0, 1 and 2 are the only codes defined here, but setInvalidCode stores any int without
     * checking.
     */
    public static final int TLD_VALID = 0;
    public static final int TLD_INVALID_MUST_UNDERSTAND = 1;
    public static final int TLD_INVALID_TLD_VERSION_NOT_SUPPORTED= 2;
    private int invalidCode = TLD_VALID;
    private String invalidElement = null;

    public void setTldVersion(String tldVersion) {
        this.tldVersion = tldVersion;
    }

    public String getTldVersion() { return tldVersion; }

    public void setJspVersion(String jspVersion) {
        this.jspVersion = jspVersion;
    }

    public String getJspVersion() { return jspVersion; }

    public void setTlibVersion(String tlibVersion) {
        this.tlibVersion = tlibVersion;
    }

    public String getTlibVersion() { return tlibVersion; }

    public void setShortName(String shortName) { this.shortName = shortName; }

    public String getShortName() { return shortName; }

    public void setUri(String uri) { this.uri = uri; }

    public String getUri() { return uri; }

    public void addInfo(String info) { infos.add(info); }

    public Vector getInfo() { return infos; }

    public void setValidator(ValidatorElementInfo validator) {
        this.validator = validator;
    }

    public ValidatorElementInfo getValidator() { return validator; }

    public void addTag(TagElementInfo tag) { tags.add(tag); }

    /**
     * Returns the live Vector of TagElementInfo, so adding through it has the same effect as
     * calling addTag.
     */
    public Vector getTags() { return tags; }

    public void addTagFile(TagFileElementInfo tagFile) {
        tagFiles.add(tagFile);
    }

    public Vector getTagFiles() { return tagFiles; }

    public void addFunction(FunctionElementInfo function) {
        functions.add(function);
    }

    public Vector getFunctions() { return functions; }

    public void addListener(String listener) { listeners.add(listener); }

    public Vector getListeners() { return listeners; }

    /**
     * A null must is ignored. Otherwise the flag is set by exact, case-sensitive comparison with
     * "true", and element is saved even when the flag comes out false.
     */
    public void setMustUnderstand(String must, String element) {
        if (must == null) return;
        mustUnderstand = MUST_UNDERSTAND_TRUE.equals(must);
        invalidElement = element;
    }

    public boolean getMustUnderstand() { return mustUnderstand; }

    public void setInvalidCode(int invalidCode) {
        this.invalidCode = invalidCode;
    }

    public int getInvalidCode() { return invalidCode; }

    public void setInvalidElement(String invalidElement) {
        this.invalidElement = invalidElement;
    }

    public String getInvalidElement() { return invalidElement; }

    public void invalidate() { valid = false; }

    public boolean isValid() { return valid; }

    /**
     * Unlike the entry classes, the output has no enclosing brackets, and it leaves out
     * mustUnderstand, the valid flag, invalidCode and invalidElement; nested lists print through
     * each element's own toString.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(4096);
        buff.append(super.toString())
            .append(": tldVersion = ").append(tldVersion)
            .append(": jspVersion = ").append(jspVersion)
            .append(": tlibVersion = ").append(tlibVersion)
            .append(": shortName = ").append(shortName)
            .append(": uri = ").append(uri)
            .append(": infos = ").append(infos)
            .append(": validator = ").append(validator)
            .append(": listeners = ").append(listeners)
            .append(": tags = ").append(tags)
            .append(": tagFiles = ").append(tagFiles)
            .append(": functions = ").append(functions);
        return buff.toString();
    }

}
