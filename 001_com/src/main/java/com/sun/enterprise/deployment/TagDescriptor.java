package com.sun.enterprise.deployment;

import java.util.Vector;

/**
 * One tag of a tag library: its name (the descriptor's name), tag handler class, tag extra info
 * class, body content and info, and its attributes in order. The values that are not set read
 * as "".
 */
public class TagDescriptor extends Descriptor {

    private String tagClass = "";
    private String tagExtraInfoClass = "";
    private String bodyContent = "";
    private String info = "";
    private final Vector tagAttributeList = new Vector();

    public TagDescriptor() {
    }

    public String getTagClass() {
        return tagClass;
    }

    public void setTagClass(String tagClass) {
        this.tagClass = tagClass == null ? "" : tagClass;
    }

    public String getTagExtraInfoClass() {
        return tagExtraInfoClass;
    }

    public void setTagExtraInfoClass(String tagExtraInfoClass) {
        this.tagExtraInfoClass = tagExtraInfoClass == null ? "" : tagExtraInfoClass;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent == null ? "" : bodyContent;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info == null ? "" : info;
    }

    public Vector getTagAttributeList() {
        return tagAttributeList;
    }

    public void addTagAttribute(TagAttributeDescriptor attribute) {
        tagAttributeList.addElement(attribute);
    }
}
