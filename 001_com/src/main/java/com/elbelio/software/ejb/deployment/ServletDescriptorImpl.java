package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.ServletDescriptor;

/**
 * Combines the web component descriptor with the servlet descriptor and adds no methods.
 */
public interface ServletDescriptorImpl extends WebComponentDescriptorImpl, ServletDescriptor {
}
