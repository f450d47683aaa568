/*
 * Holds one servlet or JSP entry of a web module, linked to its bundle by
 * WebBundleDescriptor.addWebComponentDescriptor. Init parameters and role references are
 * OrderedEntries with duplicates vectors. URL patterns sit in an OrderedSet, and the bundle reads
 * them to find patterns mapped by more than one component. Duplicate messages need the bundle link
 * to read the archive URI. The run-as identity and the caller-identity flag are kept in step by
 * their setters.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;
import com.sun.enterprise.deployment.web.WebComponentDescriptor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A servlet or JSP of a web application: its servlet name (the canonical name), init
 * parameters, URL patterns, security role references, load-on-startup and run-as identity.
 * An init parameter or role reference given twice is kept aside as a duplicate.
 */
public class WebComponentDescriptorImpl extends Descriptor
        implements WebComponentDescriptor, com.elbelio.software.ejb.deployment.WebComponentDescriptorImpl {

    /**
     * Message key for the wording of a duplicate; the next key is used when the value to report is
     * null.
     */
    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

    private final OrderedEntries initializationParameters = new OrderedEntries();
    /**
     * An OrderedSet held as a Vector; getUrlPatterns hands out an enumeration of a copy, which
     * WebBundleDescriptor.getDuplicateUrlPattern walks for each component.
     */
    private final Vector urlPatterns = new OrderedSet();
    private final OrderedEntries securityRoleReferences = new OrderedEntries();
    private String canonicalName;
    private int loadOnStartUp = -1;
    private RunAsIdentityDescriptor runAsIdentity;
    /**
     * Starts true to match runAsIdentity starting null; the two setters below keep them in step.
     */
    private boolean usesCallerIdentity = true;
    private String methodObservationTimeout;
    private WebBundleDescriptor webBundleDescriptor;

    public Enumeration getInitializationParameters() {
        return initializationParameters.elements();
    }

    public void addInitializationParameter(InitializationParameter initParam) {
        initializationParameters.add(initParam);
    }

    public void removeInitializationParameter(InitializationParameter initParam) {
        initializationParameters.remove(initParam);
    }

    public Vector getDuplicateInitializationParameterSet() {
        return initializationParameters.duplicates;
    }

    public String createMessageDuplicateInitializationParameter(InitializationParameter initParam) {
        // Reports the param-name under init-param; throws IllegalArgumentException when the
        // parameter or its name is null, or when the component has not been added to a bundle.
        return duplicateMessage("param-name", initParam == null ? null : initParam.getName(), "init-param");
    }

    public Enumeration getUrlPatterns() {
        return new Vector(urlPatterns).elements();
    }

    public void addUrlPattern(String pattern) {
        urlPatterns.add(pattern);
    }

    public void removeUrlPattern(String urlPattern) {
        urlPatterns.remove(urlPattern);
    }

    /**
     * The servlet-name, "" when none is set.
     */
    public String getCanonicalName() {
        return canonicalName == null ? "" : canonicalName;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    /**
     * The servlet-name when there is one, else the display name.
     */
    public String getAlternativeName() {
        // Falls back to the inherited getName when the servlet-name is null or empty.
        return canonicalName != null && canonicalName.length() > 0 ? canonicalName : getName();
    }

    public Enumeration getSecurityRoleReferences() {
        return securityRoleReferences.elements();
    }

    public void addSecurityRoleReference(SecurityRoleReference securityRoleReference) {
        securityRoleReferences.add(securityRoleReference);
    }

    public void removeSecurityRoleReference(SecurityRoleReference securityRoleReference) {
        securityRoleReferences.remove(securityRoleReference);
    }

    public Vector getDuplicateSecurityRoleReferences() {
        return securityRoleReferences.duplicates;
    }

    public String createMessageDuplicateSecurityRoleReference(SecurityRoleReference securityRoleReference) {
        return duplicateMessage("role-name", securityRoleReference == null ? null : securityRoleReference.getRolename(),
                "security-role-ref");
    }

    /**
     * The load-on-startup order, -1 when the component is loaded on first use.
     */
    public int getLoadOnStartUp() {
        return loadOnStartUp;
    }

    public void setLoadOnStartUp(int loadOnStartUp) {
        this.loadOnStartUp = loadOnStartUp;
    }

    public RunAsIdentityDescriptor getRunAsIdentity() {
        return runAsIdentity;
    }

    /**
     * Setting a run-as identity makes the component no longer run as its caller.
     */
    public void setRunAsIdentity(RunAsIdentityDescriptor runAsIdentity) {
        this.runAsIdentity = runAsIdentity;
        // A null run-as means the component runs as its caller, and any identity turns that off.
        usesCallerIdentity = runAsIdentity == null;
    }

    public boolean getUsesCallerIdentity() {
        return usesCallerIdentity;
    }

    public void setUsesCallerIdentity(boolean usesCallerIdentity) {
        this.usesCallerIdentity = usesCallerIdentity;
        // Turning caller identity on drops any run-as identity; turning it off keeps the current
        // one, which may still be null.
        if (usesCallerIdentity) {
            runAsIdentity = null;
        }
    }

    public String getMethodObservationTimeout() {
        return methodObservationTimeout;
    }

    public void setMethodObservationTimeout(String methodObservationTimeout) {
        this.methodObservationTimeout = methodObservationTimeout;
    }

    /**
     * Package-private: set by WebBundleDescriptor when the component is added, and not cleared
     * when it is removed.
     */
    void setWebBundleDescriptor(WebBundleDescriptor webBundleDescriptor) {
        this.webBundleDescriptor = webBundleDescriptor;
    }

    public WebBundleDescriptor getWebBundleDescriptor() {
        return webBundleDescriptor;
    }

    private String duplicateMessage(String element, String value, String parent) {
        // The value is checked before the bundle, so a null value reports the argument error even
        // when no bundle is linked.
        if (value == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        if (webBundleDescriptor == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.bundle"));
        }
        // The message arguments are, in order, the bundle's archive URI, the element, the
        // duplicate value and its parent element.
        return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] {
            webBundleDescriptor.getArchivist().getArchiveUri(), element, value, parent });
    }

    /**
     * Two components are equal when they have the same servlet-name.
     */
    public boolean equals(Object other) {
        // Compares through getCanonicalName, so a component with a null name equals one named "",
        // and hashCode follows the same rule.
        return other instanceof WebComponentDescriptorImpl
                && getCanonicalName().equals(((WebComponentDescriptorImpl) other).getCanonicalName());
    }

    public int hashCode() {
        return getCanonicalName().hashCode();
    }

    public String toString() {
        return super.toString() + "\n servlet-name " + getCanonicalName() + "\n url-patterns " + urlPatterns
                + "\n load-on-startup " + loadOnStartUp;
    }
}
