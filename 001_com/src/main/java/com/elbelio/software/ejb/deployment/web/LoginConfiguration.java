/*
 * Declares a web application's login settings as string properties, with constants for the four
 * authentication method names.
 */
package com.elbelio.software.ejb.deployment.web;

/**
 * The login-config of a web application: authentication method, realm and form pages.
 */
public interface LoginConfiguration {

    public static final String AUTHENTICATION_METHOD_BASIC = "BASIC";

    public static final String AUTHENTICATION_METHOD_DIGEST = "DIGEST";

    public static final String AUTHENTICATION_METHOD_FORM = "FORM";

    /**
     * Unlike the other three constants, this value holds a hyphen rather than being a single word.
     */
    public static final String AUTHENTICATION_METHOD_CLIENT_CERTIFICATE = "CLIENT-CERT";

    public String getAuthenticationMethod();

    public void setAuthenticationMethod(String authenticationMethod);

    public String getRealmName();

    public void setRealmName(String realmName);

    public String getFormLoginPage();

    public void setFormLoginPage(String formLoginPage);

    public String getFormErrorPage();

    public void setFormErrorPage(String formErrorPage);
}
