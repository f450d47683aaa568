package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.UrlgroupThreadControlMappingDescriptor;

/**
 * A URL pattern mapped to a URL group. Two mappings are equal when they have the same pattern.
 */
public class UrlgroupThreadControlMappingDescriptorImpl implements UrlgroupThreadControlMappingDescriptor {

    private String urlPattern;

    public String getUrlPattern() {
        return urlPattern;
    }

    public void setUrlPattern(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    public boolean equals(Object other) {
        // Equal by pattern alone. A null pattern compares as "null", so two unset mappings are
        // equal.
        return other instanceof UrlgroupThreadControlMappingDescriptorImpl
                && String.valueOf(urlPattern).equals(String.valueOf(((UrlgroupThreadControlMappingDescriptorImpl) other).urlPattern));
    }

    public int hashCode() {
        // Same mapping as equals, keeping hash and equality consistent.
        return String.valueOf(urlPattern).hashCode();
    }
}
