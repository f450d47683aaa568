/*
 * Declares three security settings with getters and setters; each is held as a String, the enabled
 * flag included, not as a boolean.
 */
package com.elbelio.software.ejb.deployment;

/**
 * Security settings of an application.
 */
public interface SecurityPropDescriptor {

    public String getSecurityEnabled();

    public void setSecurityEnabled(String securityEnabled);

    public String getSecurityMethodDefault();

    public void setSecurityMethodDefault(String securityMethodDefault);

    public String getSecurityMethodRole();

    public void setSecurityMethodRole(String securityMethodRole);
}
