package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.TagLibConfig;

/**
 * A taglib entry of a web application: its URI and the location of its TLD.
 */
public interface TagLibConfigurationDescriptor extends Descriptor, TagLibConfig {

    /**
     * The URI that JSP pages name in their taglib directive.
     */
    public String getTagLibURI();

    public String getTagLibLocation();

}
