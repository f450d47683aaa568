/*
 * Holds one tag's settings as strings plus two ordered lists. Every string field starts as "" and
 * each setter turns null into "", so no getter returns null. The variable and attribute lists are
 * appended in call order and returned live, so callers that modify them change the tag.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.Tag;
import com.sun.enterprise.deployment.web.TagAttribute;
import com.sun.enterprise.deployment.web.TagVariable;

import java.util.Vector;

/**
 * One tag of a tag library: its name (the descriptor's name), tag handler class, tag extra info
 * class, body content, info and display name, and its variables and attributes in order. The
 * strings that are not set read as "".
 */
public class TagDescriptor extends Descriptor implements Tag {

    /**
     * Empty rather than null by default, so callers can test length or call string methods without
     * null checks.
     */
    private String tagClass = "";
    private String tagExtraInfoClass = "";
    private String bodyContent = "";
    private String info = "";
    private String displayName = "";
    private final Vector tagVariableList = new Vector();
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    public Vector getTagVariableList() {
        return tagVariableList;
    }

    public void addTagVariable(TagVariable variable) {
        // addElement appends at the end, so the list keeps the order in which variables were
        // added; no duplicate check is made.
        tagVariableList.addElement(variable);
    }

    public Vector getTagAttributeList() {
        return tagAttributeList;
    }

    public void addTagAttribute(TagAttribute attribute) {
        // Same as for variables: appended in call order, with repeats kept.
        tagAttributeList.addElement(attribute);
    }
}
