package com.sun.enterprise.deployment.web;

/**
 * A tag library descriptor (TLD) as TagLibReader fills it: versions, uri, display name, the
 * validator, the listeners and the tags. Short name, info/description and icons are the
 * WebDescriptor name, description and icons.
 */
public interface TagLib extends WebDescriptor {

    /**
     * The library's own version (tlib-version); the JSP version it needs is set apart by
     * setJspVersion.
     */
    public void setTagLibVersion(String tagLibVersion);

    public void setJspVersion(String jspVersion);

    public void setUri(String uri);

    public void setDisplayName(String displayName);

    public void setValidator(TagLibValidator validator);

    public void addListener(AppListenerDescriptor listener);

    public void addTag(Tag tag);
}
