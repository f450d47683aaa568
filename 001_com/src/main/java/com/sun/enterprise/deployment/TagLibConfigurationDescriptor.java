/*
 * Pairs a taglib URI with a TLD location and an owning web bundle. The getters map null to "", and
 * equality, hash and toString all use those getters, so identity rests on the URI alone.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.TagLibConfig;

/**
 * A taglib entry of a web application: the URI the JSPs use and the location of the TLD.
 * Two entries are equal when they have the same URI.
 */
public class TagLibConfigurationDescriptor extends Descriptor
        implements TagLibConfig, com.elbelio.software.ejb.deployment.TagLibConfigurationDescriptor {

    private String uri;
    private String location;
    /**
     * Set and read only inside the package; it takes no part in equals or hashCode.
     */
    private WebBundleDescriptor owner;

    public TagLibConfigurationDescriptor() {
    }

    public TagLibConfigurationDescriptor(String uri, String location) {
        this.uri = uri;
        this.location = location;
    }

    public void setTagLibURI(String uri) {
        this.uri = uri;
    }

    public String getTagLibURI() {
        return uri == null ? "" : uri;
    }

    public void setTagLibLocation(String location) {
        this.location = location;
    }

    public String getTagLibLocation() {
        return location == null ? "" : location;
    }

    void setOwnerDescriptor(WebBundleDescriptor owner) {
        this.owner = owner;
    }

    WebBundleDescriptor getOwnerDescriptor() {
        return owner;
    }

    public boolean equals(Object other) {
        // Going through getTagLibURI means an unset URI counts as "", so it equals an entry whose
        // URI is the empty string.
        return other instanceof TagLibConfigurationDescriptor
                && getTagLibURI().equals(((TagLibConfigurationDescriptor) other).getTagLibURI());
    }

    public int hashCode() {
        return getTagLibURI().hashCode();
    }

    public String toString() {
        return "TagLib[" + getTagLibURI() + " -> " + getTagLibLocation() + "]";
    }
}
