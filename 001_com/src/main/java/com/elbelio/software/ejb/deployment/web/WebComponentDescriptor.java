/*
 * Common base of servlet and JSP components. Init parameters, URL patterns and security role
 * references are add-only lists read as Enumerations. Scalar settings cover a canonical name, a
 * load-on-startup int, a run-as identity and a method observation timeout.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;

import java.util.Enumeration;

public interface WebComponentDescriptor extends WebDescriptor{

    public Enumeration getInitializationParameters();

    public void addInitializationParameter(InitializationParameter initParam);

    public Enumeration getUrlPatterns();

    public void addUrlPattern(String pattern);

    /**
     * Besides this settable canonical name there is a read-only getAlternativeName; how the two
     * relate is left to implementations.
     */
    public String getCanonicalName();

    public void setCanonicalName(String cannonicalName);

    public Enumeration getSecurityRoleReferences();

    public void addSecurityRoleReference(SecurityRoleReference securityRoleReference);


    public int getLoadOnStartUp();

    public void setLoadOnStartUp(int loadOnStartup);

    public RunAsIdentityDescriptor getRunAsIdentity();

    public void setRunAsIdentity(RunAsIdentityDescriptor runAsIdentity);

    /**
     * The observation timeout is held as a String, so parsing it into a number is up to the
     * caller.
     */
    public String getMethodObservationTimeout();

    public void setMethodObservationTimeout(String methodObservationTimeout);

    public String getAlternativeName();

}
