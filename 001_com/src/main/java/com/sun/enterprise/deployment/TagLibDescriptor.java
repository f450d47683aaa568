package com.sun.enterprise.deployment;

import java.util.Vector;

/**
 * A tag library (its TLD): the library and JSP versions, its short name (the descriptor's
 * name), uri and info, and its tags in order. The values that are not set read as "".
 */
public class TagLibDescriptor extends Descriptor {

    private String tagLibVersion = "";
    private String jspVersion = "";
    private String uri = "";
    private String info = "";
    private final Vector tagList = new Vector();

    public TagLibDescriptor() {
    }

    public String getTagLibVersion() {
        return tagLibVersion;
    }

    public void setTagLibVersion(String tagLibVersion) {
        this.tagLibVersion = tagLibVersion == null ? "" : tagLibVersion;
    }

    public String getJspVersion() {
        return jspVersion;
    }

    public void setJspVersion(String jspVersion) {
        this.jspVersion = jspVersion == null ? "" : jspVersion;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info == null ? "" : info;
    }

    public Vector getTagList() {
        return tagList;
    }

    public void addTag(TagDescriptor tag) {
        tagList.addElement(tag);
    }
}
