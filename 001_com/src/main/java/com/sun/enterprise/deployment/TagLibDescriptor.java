package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.AppListenerDescriptor;
import com.sun.enterprise.deployment.web.Tag;
import com.sun.enterprise.deployment.web.TagLib;
import com.sun.enterprise.deployment.web.TagLibValidator;

import java.util.Vector;

/**
 * A tag library (its TLD): the library and JSP versions, its short name (the descriptor's
 * name), uri and info, its display name, validator and listeners, and its tags in order. The
 * strings that are not set read as "".
 */
public class TagLibDescriptor extends Descriptor implements TagLib {

    /**
     * Every string starts as "" and its setter maps null back to "". Only the validator is left
     * null when unset.
     */
    private String tagLibVersion = "";
    private String jspVersion = "";
    private String uri = "";
    private String info = "";
    private String displayName = "";
    private TagLibValidator validator;
    /**
     * Both lists are handed out live by their getters and keep the order of the add calls.
     */
    private final Vector listeners = new Vector();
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    /**
     * The validator, null when the library names none.
     */
    public TagLibValidator getValidator() {
        return validator;
    }

    public void setValidator(TagLibValidator validator) {
        this.validator = validator;
    }

    public Vector getListeners() {
        return listeners;
    }

    /**
     * This sets no owner on the listener, unlike WebBundleDescriptor.addAppListenerDescriptor.
     */
    public void addListener(AppListenerDescriptor listener) {
        listeners.addElement(listener);
    }

    public Vector getTagList() {
        return tagList;
    }

    public void addTag(Tag tag) {
        tagList.addElement(tag);
    }
}
