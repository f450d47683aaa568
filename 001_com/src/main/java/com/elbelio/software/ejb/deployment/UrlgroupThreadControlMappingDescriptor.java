package com.elbelio.software.ejb.deployment;

/**
 * A URL pattern mapped to a URL group.
 */
public interface UrlgroupThreadControlMappingDescriptor {

    public String getUrlPattern();

    public void setUrlPattern(String urlPattern);
}
