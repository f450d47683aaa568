/*
 * Holds the four login-config settings of a web application (authentication method, realm and the
 * two form pages) as settable strings; every getter turns an unset (null) value into "", so
 * callers never receive null from them.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.LoginConfiguration;

/**
 * The login-config of a web application.
 */
public class LoginConfigurationImpl extends Descriptor
        implements LoginConfiguration, com.elbelio.software.ejb.deployment.LoginConfigurationImpl {

    private String authenticationMethod;
    private String realmName;
    private String formLoginPage;
    private String formErrorPage;

    /**
     * The empty-string default lets callers compare or print the method without a null check, but
     * it also means an unset value and one set to "" look the same.
     */
    public String getAuthenticationMethod() {
        return authenticationMethod == null ? "" : authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getRealmName() {
        return realmName == null ? "" : realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public String getFormLoginPage() {
        return formLoginPage == null ? "" : formLoginPage;
    }

    public void setFormLoginPage(String formLoginPage) {
        this.formLoginPage = formLoginPage;
    }

    public String getFormErrorPage() {
        return formErrorPage == null ? "" : formErrorPage;
    }

    public void setFormErrorPage(String formErrorPage) {
        this.formErrorPage = formErrorPage;
    }

    /**
     * Only the authentication method and realm are shown; the two form pages are left out of the
     * text.
     */
    public String toString() {
        return "LoginConfig[" + getAuthenticationMethod() + ", realm " + getRealmName() + "]";
    }
}
