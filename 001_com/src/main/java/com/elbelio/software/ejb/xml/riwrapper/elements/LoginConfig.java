/*
 * Wraps a login configuration descriptor, forwarding the authentication method, realm name and the
 * form login and error pages to it.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.LoginConfiguration;

public class LoginConfig {

    /**
     * The wrapper's only state, set once by a constructor and shared with whoever passed it in, so
     * the getters reflect changes made to it elsewhere.
     */
    private LoginConfiguration mDelegate;

    /**
     * Chains to the delegate constructor with a new implementation from the factory.
     */
    public LoginConfig() {
        this(DescriptorFactory.createLoginConfigurationImpl());
    }

    public LoginConfig(LoginConfiguration delegate) {
        mDelegate = delegate;
    }

    public LoginConfiguration getDelegate() {
        return mDelegate;
    }

    public String getAuthenticationMethod() {
        return mDelegate.getAuthenticationMethod();
    }

    public void setAuthenticationMethod(String am) {
        mDelegate.setAuthenticationMethod(am);
    }

    public String getRealmName() {
        return mDelegate.getRealmName();
    }

    public void setRealmName(String rn) {
        mDelegate.setRealmName(rn);
    }

    public String getFormLoginPage() {
        return mDelegate.getFormLoginPage();
    }

    public void setFormLoginPage(String lp) {
        mDelegate.setFormLoginPage(lp);
    }

    public String getFormErrorPage() {

        return mDelegate.getFormErrorPage();
    }

    public void setFormErrorPage(String ep) {
        mDelegate.setFormErrorPage(ep);
    }

}
