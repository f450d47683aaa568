/*
 * Combines the base Descriptor with the web login configuration and adds no methods of its own.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.LoginConfiguration;

public interface LoginConfigurationImpl extends Descriptor,
        LoginConfiguration {
}
