/*
 * Holds three security settings as strings: whether security is enabled, a default method setting
 * and a method role. All three start null, and the setters store values as given without checking
 * them, so each getter returns null until its setter is called.
 */
package com.sun.enterprise.deployment;

/**
 * 属性情報を表すクラスです。
 */
public class SecurityPropDescriptor implements com.elbelio.software.ejb.deployment.SecurityPropDescriptor
{

    private String securityEnabled;
    private String securityMethodDefault;
    private String securityMethodRole;

    public SecurityPropDescriptor() {
        securityEnabled = null;
        securityMethodDefault = null;
        securityMethodRole = null;
    }

    public String getSecurityEnabled() {
        return securityEnabled;
    }

    public void setSecurityEnabled(String securityEnabled) {
        this.securityEnabled = securityEnabled;
    }
    
    public String getSecurityMethodDefault() {
        return securityMethodDefault;
    }
    
    public void setSecurityMethodDefault(String securityMethodDefault) {
        this.securityMethodDefault = securityMethodDefault;
    }
    
    public String getSecurityMethodRole() {
        return securityMethodRole;
    }
    
    public void setSecurityMethodRole(String securityMethodRole) {
        this.securityMethodRole = securityMethodRole;
    }
}
