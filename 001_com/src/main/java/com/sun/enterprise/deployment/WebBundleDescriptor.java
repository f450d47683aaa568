/*
 * Holds one web module's deployment data as lists and single settings, filled by add and set calls
 * and read back by get calls. Sixteen of the lists are OrderedEntries, each carrying its entries
 * and a duplicates vector. The get methods hand out copies or enumerations of the entries, while
 * each getDuplicate method hands out the duplicates vector itself. Several add methods first link
 * the added descriptor back to this bundle so that it can later reach the archive. hasDuplicate
 * gathers its verdict from all sixteen lists and from the URL patterns of every component, and the
 * version field drives isAbove and isBelow.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.HttpSessionDescriptor;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ServiceRefDescriptor;
import com.elbelio.software.ejb.deployment.TagLibConfigurationDescriptor;
import com.elbelio.software.ejb.deployment.ThreadGroupDescriptor;
import com.elbelio.software.ejb.deployment.web.AppListenerDescriptor;
import com.elbelio.software.ejb.deployment.web.ContextParameter;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;
import com.elbelio.software.ejb.deployment.web.JSPConfigDescriptor;
import com.elbelio.software.ejb.deployment.web.LocaleEncodingMappingDescriptor;
import com.elbelio.software.ejb.deployment.web.LoginConfiguration;
import com.elbelio.software.ejb.deployment.web.MimeMapping;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.deployment.web.SecurityConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.elbelio.software.ejb.deployment.web.ServletFilter;
import com.elbelio.software.ejb.deployment.web.ServletFilterMapping;
import com.elbelio.software.ejb.deployment.web.TagLibConfig;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.sun.enterprise.deployment.web.WebApplicationDescriptor;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The descriptor of a web module: what its web.xml says (components, mappings, filters,
 * listeners, security, references and environment) and the server's own settings for it
 * (context root, start order, thread group, session settings). An entry that is added twice
 * is kept aside as a duplicate; each getDuplicate method lists them and the matching
 * createMessageDuplicate method words the message for one.
 */
public class WebBundleDescriptor extends BundleDescriptor
        implements WebApplicationDescriptor, WritableJndiNameEnvironment,
                   com.elbelio.software.ejb.deployment.WebBundleDescriptor {

    /**
     * Message key shared by the three getXxxByName lookups (ejb, resource and resource-env
     * references) and passed to byName on each call.
     */
    private static final String GET_BY_NAME_MESSAGE_KEY = "WebBundleDescriptor.getReferenceByName";
    /**
     * Parent element given to the inherited three-argument duplicateMessage, so every bundle-level
     * duplicate message names web-app as where the entry sits; WebComponentDescriptorImpl passes
     * init-param or security-role-ref instead.
     */
    private static final String WEB_APP = "web-app";

    /**
     * The versions from oldest to newest; isAbove and isBelow compare positions in this list.
     */
    private static final String[] VERSIONS = { WEB_2_2_VERSION, WEB_2_3_VERSION, WEB_2_4_VERSION };

    /**
     * Starts at the last entry of VERSIONS, so a descriptor never given a version counts as 2.4;
     * setWEBVersion only ever stores one of VERSIONS, which isAbove and isBelow rely on.
     */
    private String webVersion = WEB_2_4_VERSION;
    /**
     * Null until set; getContextRoot turns null into "" so callers and toString never see null.
     */
    private String contextRoot;
    // the default start order of the application, as no module is given one of its own
    private String startOrder = Application.START_ORDER_DEFAULT;
    private boolean errorNotification;
    private boolean distributable;
    /**
     * -1 stands for no timeout given; the setter accepts any int and checks no range.
     */
    private int sessionTimeout = -1;

    /**
     * Servlets and JSPs; componentsOf, getDuplicateUrlPattern and hasDuplicate all read its
     * entries directly.
     */
    private final OrderedEntries webComponents = new OrderedEntries();
    private final OrderedEntries mimeMappings = new OrderedEntries();
    private final OrderedEntries welcomeFiles = new OrderedEntries();
    private final OrderedEntries errorPages = new OrderedEntries();
    private final OrderedEntries appListeners = new OrderedEntries();
    private final OrderedEntries contextParameters = new OrderedEntries();
    private final OrderedEntries environmentEntries = new OrderedEntries();
    private final OrderedEntries ejbReferences = new OrderedEntries();
    private final OrderedEntries resourceReferences = new OrderedEntries();
    private final OrderedEntries resourceEnvReferences = new OrderedEntries();
    private final OrderedEntries securityRoles = new OrderedEntries();
    private final OrderedEntries tagLibConfigs = new OrderedEntries();
    private final OrderedEntries servletFilters = new OrderedEntries();
    private final OrderedEntries messageDestinations = new OrderedEntries();
    private final OrderedEntries messageDestinationRefs = new OrderedEntries();
    private final OrderedEntries serviceRefs = new OrderedEntries();
    /**
     * Plain Vectors, unlike the OrderedEntries above: they have no duplicates list and so take no
     * part in hasDuplicate.
     */
    private final Vector securityConstraints = new Vector();
    private final Vector servletFilterMappings = new Vector();
    /**
     * An OrderedSet held through its Vector type; like the two Vectors above it is not checked by
     * hasDuplicate, and getLocaleEncodingMappingList enumerates a copy of it.
     */
    private final Vector localeEncodingMappings = new OrderedSet();

    private LoginConfiguration loginConfiguration;
    private JSPConfigDescriptor jspConfig;
    /**
     * The only list field that is not final, because setSecRoles replaces it whole.
     */
    private Vector secRoles = new Vector();
    private HttpSessionDescriptor httpSessionDescriptor;
    private ThreadGroupDescriptor threadGroupDescriptor;

    public WebBundleDescriptor() {
    }

    protected Archivist getDefaultArchivist() {
        return new WebBundleArchivist(null, this);
    }

    // ---------------------------------------------------------------- version

    /**
     * Sets the version; null gives the newest (WEB 2.4).
     */
    public void setWEBVersion(String version) {
        // Null resets to 2.4 rather than failing.
        if (version == null) {
            webVersion = WEB_2_4_VERSION;
            return;
        }
        // Any name not in VERSIONS is refused before the field changes, so webVersion always holds
        // one of the known values and indexOf(webVersion) is never -1.
        if (indexOf(version) < 0) {
            throw new IllegalArgumentException(MessageCreator.getMessage("WebBundleDescriptor.setWEBVersion",
                    new String[] { version }));
        }
        webVersion = version;
    }

    /**
     * Linear search by equals; -1 when the version is not one of VERSIONS.
     */
    private static int indexOf(String version) {
        for (int i = 0; i < VERSIONS.length; i++) {
            if (VERSIONS[i].equals(version)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isWEB24() {
        return WEB_2_4_VERSION.equals(webVersion);
    }

    public boolean isWEB23() {
        return WEB_2_3_VERSION.equals(webVersion);
    }

    public boolean isWEB22() {
        return WEB_2_2_VERSION.equals(webVersion);
    }

    /**
     * True when this descriptor's version is the given one or newer.
     */
    public boolean isAbove(String dtd) {
        // An unknown dtd gives false, not an exception. Example: version 2.3 has index 1, so
        // isAbove(2.2) checks 1 >= 0 and is true, while isAbove(2.4) checks 1 >= 2 and is false; a
        // descriptor is always above its own version.
        return indexOf(dtd) >= 0 && indexOf(webVersion) >= indexOf(dtd);
    }

    /**
     * True when this descriptor's version is the given one or older.
     */
    public boolean isBelow(String dtd) {
        // Mirror of isAbove: with version 2.4 (index 2), isBelow(2.3) checks 2 <= 1 and is false,
        // and isBelow(2.4) is true; an unknown dtd again gives false.
        return indexOf(dtd) >= 0 && indexOf(webVersion) <= indexOf(dtd);
    }

    // ---------------------------------------------------------------- server settings

    public String getContextRoot() {
        return contextRoot == null ? "" : contextRoot;
    }

    public void setContextRoot(String contextRoot) {
        this.contextRoot = contextRoot;
    }

    public String getStartOrder() {
        return startOrder;
    }

    public void setStartOrder(String startOrder) {
        this.startOrder = startOrder;
    }

    public boolean isErrorNotificationEnabled() {
        return errorNotification;
    }

    public void setErrorNotification(boolean errorNotification) {
        this.errorNotification = errorNotification;
    }

    public Vector getSecRoles() {
        return secRoles;
    }

    public void setSecRoles(Vector secRoles) {
        // Stores the caller's Vector itself, so later changes to it show through getSecRoles; null
        // becomes an empty Vector, so getSecRoles never returns null.
        this.secRoles = secRoles == null ? new Vector() : secRoles;
    }

    public HttpSessionDescriptor getHttpSessionDescriptor() {
        return httpSessionDescriptor;
    }

    public void setHttpSessionDescriptor(HttpSessionDescriptor httpSessionDescriptor) {
        this.httpSessionDescriptor = httpSessionDescriptor;
    }

    public ThreadGroupDescriptor getThreadGroupDescriptor() {
        return threadGroupDescriptor;
    }

    public void setThreadGroupDescriptor(ThreadGroupDescriptor threadGroupDescriptor) {
        this.threadGroupDescriptor = threadGroupDescriptor;
    }

    // ---------------------------------------------------------------- web components

    public Enumeration getWebComponentDescriptors() {
        return webComponents.elements();
    }

    public Set getWebComponentDescriptorsSet() {
        return new OrderedSet(webComponents.entries);
    }

    public Set getWebDescriptors() {
        return getWebComponentDescriptorsSet();
    }

    /**
     * Picks out ServletDescriptorImpl entries through componentsOf; a component of any other class
     * is in neither this set nor getJspDescriptors.
     */
    public Set getServletDescriptors() {
        return componentsOf(ServletDescriptorImpl.class);
    }

    public Set getJspDescriptors() {
        return componentsOf(JspDescriptorImpl.class);
    }

    /**
     * Filters with isInstance, so subclasses of type match too and a null entry never matches.
     */
    private Set componentsOf(Class type) {
        Set result = new OrderedSet();
        for (Iterator i = webComponents.entries.iterator(); i.hasNext();) {
            Object o = i.next();
            if (type.isInstance(o)) {
                result.add(o);
            }
        }
        return result;
    }

    public void addWebComponentDescriptor(WebComponentDescriptor compDesc) {
        // Links the component back to this bundle before storing it; WebComponentDescriptorImpl's
        // duplicate messages read the archive URI through that link and throw
        // IllegalArgumentException without it. Components of other classes are stored without a
        // link.
        if (compDesc instanceof WebComponentDescriptorImpl) {
            ((WebComponentDescriptorImpl) compDesc).setWebBundleDescriptor(this);
        }
        webComponents.add(compDesc);
    }

    public void removeWebComponentDescriptor(WebComponentDescriptor webComponentDescriptor) {
        // Does not clear the component's link to this bundle.
        webComponents.remove(webComponentDescriptor);
    }

    public Vector getDuplicateWebComponentDescriptors() {
        // Returns the duplicates vector itself, not a copy, so a caller that edits it changes what
        // hasDuplicate sees.
        return webComponents.duplicates;
    }

    public String createMessageDuplicateWebComponentDescriptor(WebComponentDescriptor webComponentDescriptor) {
        // Names the component by getCanonicalName, which for a WebComponentDescriptorImpl gives ""
        // rather than null when no servlet-name is set.
        return duplicateMessage("servlet-name",
                webComponentDescriptor == null ? null : webComponentDescriptor.getCanonicalName());
    }

    /**
     * The URL patterns that more than one web component is mapped to.
     */
    public Vector getDuplicateUrlPattern() {
        // Counts each mapping across the whole bundle: the first component to map a pattern puts
        // it in seen, and every later mapping of it adds it to duplicates. Example: servlet A maps
        // /a and /b and servlet B maps /b, so seen ends as {/a, /b} and the result holds /b.
        Set seen = new HashSet();
        Vector duplicates = new OrderedSet();
        for (Iterator i = webComponents.entries.iterator(); i.hasNext();) {
            for (Enumeration e = ((WebComponentDescriptor) i.next()).getUrlPatterns(); e.hasMoreElements();) {
                Object pattern = e.nextElement();
                if (!seen.add(pattern)) {
                    duplicates.add(pattern);
                }
            }
        }
        return duplicates;
    }

    public String createMessageDuplicateUrlPattern(String urlPattern) {
        return duplicateMessage("url-pattern", urlPattern);
    }

    // ---------------------------------------------------------------- session, mime, welcome files, error pages

    /**
     * The session timeout in minutes, -1 when the web.xml does not set one.
     */
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public Enumeration getMimeMappings() {
        return mimeMappings.elements();
    }

    public void addMimeMapping(MimeMapping mimeMapping) {
        mimeMappings.add(mimeMapping);
    }

    public void removeMimeMapping(MimeMapping mimeMapping) {
        mimeMappings.remove(mimeMapping);
    }

    public Vector getDuplicateMimeMappings() {
        return mimeMappings.duplicates;
    }

    public String createMessageDuplicateMimeMapping(MimeMapping mimeMapping) {
        return duplicateMessage("extension", mimeMapping == null ? null : mimeMapping.getExtension());
    }

    public Enumeration getWelcomeFiles() {
        return welcomeFiles.elements();
    }

    public void addWelcomeFile(String fileName) {
        welcomeFiles.add(fileName);
    }

    public void removeWelcomeFile(String fileName) {
        welcomeFiles.remove(fileName);
    }

    public Vector getDuplicateWelcomeFiles() {
        return welcomeFiles.duplicates;
    }

    public String createMessageDuplicateWelcomeFileList(String fileName) {
        return duplicateMessage("welcome-file", fileName);
    }

    public Enumeration getErrorPageDescriptors() {
        return errorPages.elements();
    }

    public void addErrorPageDescriptor(ErrorPageDescriptor descriptor) {
        // Makes this bundle the owner of the page before adding it; only ErrorPageDescriptorImpl
        // instances get an owner.
        if (descriptor instanceof ErrorPageDescriptorImpl) {
            ((ErrorPageDescriptorImpl) descriptor).setOwnerDescriptor(this);
        }
        errorPages.add(descriptor);
    }

    public void removeErrorPageDescriptor(ErrorPageDescriptor errorPageDescriptor) {
        errorPages.remove(errorPageDescriptor);
    }

    public Vector getDuplicateErrorPageDescriptors() {
        return errorPages.duplicates;
    }

    public String createMessageDuplicateErrorPageDescriptor(ErrorPageDescriptor errorPageDescriptor) {
        // A negative error code means the page is keyed by exception type, so that element is
        // reported; any other code, or a null descriptor, reports error-code. Reading the value
        // casts to the elbelio ErrorPageDescriptorImpl, and any other non-null descriptor throws
        // ClassCastException.
        return duplicateMessage(errorPageDescriptor != null && errorPageDescriptor.getErrorCode() < 0 ? "exception-type" : "error-code",
                errorPageDescriptor == null ? null : ((com.elbelio.software.ejb.deployment.ErrorPageDescriptorImpl) errorPageDescriptor).getErrorSignifierAsString());
    }

    // ---------------------------------------------------------------- listeners, context parameters

    public Vector getAppListenerDescriptors() {
        // A new Vector copied from the entries, so callers can change it without touching the
        // bundle; unlike most getters here it returns a Vector, not an Enumeration.
        return new Vector(appListeners.entries);
    }

    public void addAppListenerDescriptor(AppListenerDescriptor descriptor) {
        // Only AppListenerDescriptorImpl instances get this bundle as owner before being stored.
        if (descriptor instanceof AppListenerDescriptorImpl) {
            ((AppListenerDescriptorImpl) descriptor).setOwnerDescriptor(this);
        }
        appListeners.add(descriptor);
    }

    public Vector getDuplicateAppListeners() {
        return appListeners.duplicates;
    }

    public String createMessageDuplicateAppListenerDescriptor(AppListenerDescriptor appListenerDescriptor) {
        return duplicateMessage("listener-class", appListenerDescriptor == null ? null : appListenerDescriptor.getListener());
    }

    public Enumeration getContextParameters() {
        return contextParameters.elements();
    }

    public void addContextParameter(ContextParameter contextParameter) {
        contextParameters.add(contextParameter);
    }

    public void removeContextParameter(ContextParameter contextParameter) {
        contextParameters.remove(contextParameter);
    }

    public Vector getDuplicateContextParametersSet() {
        return contextParameters.duplicates;
    }

    public String createMessageDuplicateContextParameter(ContextParameter contextParameter) {
        return duplicateMessage("param-name", contextParameter == null ? null : contextParameter.getName());
    }

    public boolean isDistributable() {
        return distributable;
    }

    public void setDistributable(boolean distributable) {
        this.distributable = distributable;
    }

    // ---------------------------------------------------------------- environment

    public Enumeration getEnvironmentEntries() {
        return environmentEntries.elements();
    }

    public Set getEnvironmentProperties() {
        return new OrderedSet(environmentEntries.entries);
    }

    public void addEnvironmentEntry(EnvironmentEntry entry) {
        environmentEntries.add(entry);
    }

    public void addEnvironmentProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty environmentProperty) {
        // Environment properties and entries share one list, so both add paths feed the same
        // duplicates vector and getEnvironmentProperties.
        addEnvironmentEntry(environmentProperty);
    }

    public void removeEnvironmentEntry(EnvironmentEntry environmentEntry) {
        environmentEntries.remove(environmentEntry);
    }

    public void removeEnvironmentProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty environmentProperty) {
        removeEnvironmentEntry(environmentProperty);
    }

    public Vector getDuplicateEnvironmentEntrySet() {
        return environmentEntries.duplicates;
    }

    public String createMessageDuplicateEnvironmentProperty(EnvironmentEntry environmentEntry) {
        return duplicateMessage("env-entry-name", environmentEntry == null ? null : environmentEntry.getName());
    }

    // ---------------------------------------------------------------- ejb references

    public Enumeration getEjbReferences() {
        return ejbReferences.elements();
    }

    public Set getEjbReferenceDescriptors() {
        return new OrderedSet(ejbReferences.entries);
    }

    public void addEjbReference(EjbReference ref) {
        // Uses addOwned with this bundle, as the resource, resource-env and
        // message-destination-ref adds do, instead of the plain add used for the other lists.
        ejbReferences.addOwned(this, ref);
    }

    public void addEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference) {
        addEjbReference(ejbReference);
    }

    public void removeEjbReference(EjbReference ejbReference) {
        ejbReferences.remove(ejbReference);
    }

    public void removeEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference) {
        removeEjbReference(ejbReference);
    }

    public EjbReferenceDescriptor getEjbReferenceByName(String name) {
        return (EjbReferenceDescriptor) ejbReferences.byName(name, GET_BY_NAME_MESSAGE_KEY);
    }

    public Vector getDuplicateEjbReferenceDescriptors() {
        return ejbReferences.duplicates;
    }

    public String createMessageDuplicateEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference) {
        return duplicateMessage("ejb-ref-name", ejbReference == null ? null : ejbReference.getName());
    }

    /**
     * Links the ejb references that name a bean of the application by their ejb-link.
     */
    public void resolveEjbReferenceDescriptor() {
        // Passes the inherited resolveEjbReferences a set built from the current ejb reference
        // entries, with false as its flag.
        resolveEjbReferences(getEjbReferenceDescriptors(), false);
    }

    // ---------------------------------------------------------------- resource references

    public Enumeration getResourceReferences() {
        return resourceReferences.elements();
    }

    public Set getResourceReferenceDescriptors() {
        // Same as passing true for includeAll.
        return getResourceReferenceDescriptors(true);
    }

    public Set getResourceReferenceDescriptors(boolean includeAll) {
        return resourceReferences.select(includeAll);
    }

    public void addResourceReference(ResourceReference ref) {
        resourceReferences.addOwned(this, ref);
    }

    public void addResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference) {
        addResourceReference(resourceReference);
    }

    public void removeResourceReference(ResourceReference resourceReference) {
        resourceReferences.remove(resourceReference);
    }

    public void removeResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference) {
        removeResourceReference(resourceReference);
    }

    public ResourceReferenceDescriptor getResourceReferenceByName(String name) {
        return (ResourceReferenceDescriptor) resourceReferences.byName(name, GET_BY_NAME_MESSAGE_KEY);
    }

    public Vector getDuplicateResourceReferenceDescriptors() {
        return resourceReferences.duplicates;
    }

    public String createMessageDuplicateResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference) {
        return duplicateMessage("res-ref-name", resourceReference == null ? null : resourceReference.getName());
    }

    public Set getResourceEnvReferenceDescriptors() {
        // Same as passing true for includeAll.
        return getResourceEnvReferenceDescriptors(true);
    }

    public Set getResourceEnvReferenceDescriptors(boolean includeAll) {
        return resourceEnvReferences.select(includeAll);
    }

    public void addResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference) {
        // Resource-env references have only this Descriptor-typed add and remove, without the
        // web-interface pair that ejb and resource references also offer.
        resourceEnvReferences.addOwned(this, resourceEnvReference);
    }

    public void removeResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference) {
        resourceEnvReferences.remove(resourceEnvReference);
    }

    public ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name) {
        return (ResourceEnvReferenceDescriptor) resourceEnvReferences.byName(name, GET_BY_NAME_MESSAGE_KEY);
    }

    public Vector getDuplicateResourceEnvReferenceDescriptors() {
        return resourceEnvReferences.duplicates;
    }

    public String createMessageDuplicateResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference) {
        return duplicateMessage("resource-env-ref-name", resourceEnvReference == null ? null : resourceEnvReference.getName());
    }

    // ---------------------------------------------------------------- security

    public Enumeration getSecurityRoles() {
        return securityRoles.elements();
    }

    public void addSecurityRole(SecurityRole role) {
        securityRoles.add(role);
    }

    public Enumeration getSecurityConstraints() {
        // Enumerates a copy, so removing a constraint while walking the enumeration does not
        // disturb it.
        return new Vector(securityConstraints).elements();
    }

    public void addSecurityConstraint(SecurityConstraint constraint) {
        // Null is ignored rather than stored. The authorization constraint gets this bundle as
        // owner only after the constraint is added, and only when it is an
        // AuthorizationConstraintImpl.
        if (constraint != null) {
            securityConstraints.add(constraint);
            if (constraint.getAuthorizationConstraint() instanceof AuthorizationConstraintImpl) {
                ((AuthorizationConstraintImpl) constraint.getAuthorizationConstraint()).setOwnerDescriptor(this);
            }
        }
    }

    public void removeSecurityConstraint(SecurityConstraint securityConstraint) {
        securityConstraints.remove(securityConstraint);
    }

    public LoginConfiguration getLoginConfiguration() {
        return loginConfiguration;
    }

    public void setLoginConfiguration(LoginConfiguration loginConfiguration) {
        this.loginConfiguration = loginConfiguration;
    }

    // ---------------------------------------------------------------- tag libraries, JSP config, locale encodings

    public Enumeration getTagLibConfigs() {
        return tagLibConfigs.elements();
    }

    public void addTagLibConfig(TagLibConfig tagLibConfig) {
        // Only the com.sun.enterprise.deployment TagLibConfigurationDescriptor gets this bundle as
        // owner; elsewhere in this class the simple name TagLibConfigurationDescriptor refers to
        // the imported elbelio type.
        if (tagLibConfig instanceof com.sun.enterprise.deployment.TagLibConfigurationDescriptor) {
            ((com.sun.enterprise.deployment.TagLibConfigurationDescriptor) tagLibConfig).setOwnerDescriptor(this);
        }
        tagLibConfigs.add(tagLibConfig);
    }

    public void removeTagLibConfig(TagLibConfigurationDescriptor tagLibConfig) {
        tagLibConfigs.remove(tagLibConfig);
    }

    public Vector getDuplicateTagLibConfigs() {
        return tagLibConfigs.duplicates;
    }

    public String createMessageDuplicateTagLibConfig(TagLibConfig tagLibConfig) {
        // Casts to the imported TagLibConfigurationDescriptor to read the URI; a non-null config
        // of another type throws ClassCastException.
        return duplicateMessage("taglib-uri",
                tagLibConfig == null ? null : ((TagLibConfigurationDescriptor) tagLibConfig).getTagLibURI());
    }

    public JSPConfigDescriptor getJSPConfig() {
        return jspConfig;
    }

    public void setJSPConfig(JSPConfigDescriptor jspConfig) {
        this.jspConfig = jspConfig;
        // The owner link is set after the field and only for JSPConfigDescriptorImpl; a null
        // config just clears the field.
        if (jspConfig instanceof JSPConfigDescriptorImpl) {
            ((JSPConfigDescriptorImpl) jspConfig).setOwnerDescriptor(this);
        }
    }

    public Enumeration getLocaleEncodingMappingList() {
        // Copies before enumerating, as getSecurityConstraints does.
        return new Vector(localeEncodingMappings).elements();
    }

    public void addLocaleEncodingMapping(LocaleEncodingMappingDescriptor localeEncodingMapping) {
        localeEncodingMappings.add(localeEncodingMapping);
    }

    public void removeLocaleEncodingMapping(LocaleEncodingMappingDescriptor localeEncodingMapping) {
        localeEncodingMappings.remove(localeEncodingMapping);
    }

    // ---------------------------------------------------------------- filters

    public Vector getServletFilterDescriptors() {
        return new Vector(servletFilters.entries);
    }

    public void addServletFilter(ServletFilter servletFilter) {
        // Links ServletFilterDescriptor instances back to this bundle before storing them.
        if (servletFilter instanceof ServletFilterDescriptor) {
            ((ServletFilterDescriptor) servletFilter).setWebBundleDescriptor(this);
        }
        servletFilters.add(servletFilter);
    }

    public void removeServletFilter(ServletFilter servletFilter) {
        servletFilters.remove(servletFilter);
    }

    public Vector getDuplicateServletFilters() {
        return servletFilters.duplicates;
    }

    public String createMessageDuplicateServletFilter(ServletFilter servletFilter) {
        return duplicateMessage("filter-name", servletFilter == null ? null : servletFilter.getName());
    }

    /**
     * The filter mappings in the order of the web.xml, which is the order the filters run in.
     */
    public Vector getServletFilterMappingDescriptors() {
        // A copy, so callers cannot reorder the mappings, and with them the order the filters run
        // in, through the returned Vector.
        return new Vector(servletFilterMappings);
    }

    public void addServletFilterMapping(ServletFilterMapping servletFilterMapping) {
        // Null is ignored rather than stored.
        if (servletFilterMapping != null) {
            servletFilterMappings.add(servletFilterMapping);
        }
    }

    public void removeServletFilterMapping(ServletFilterMapping servletFilterMapping) {
        servletFilterMappings.remove(servletFilterMapping);
    }

    // ---------------------------------------------------------------- message destinations, service references

    public Enumeration getMessageDestinations() {
        return messageDestinations.elements();
    }

    public void addMessageDestination(com.elbelio.software.ejb.deployment.MessageDestination messageDestination) {
        messageDestinations.add(messageDestination);
    }

    public void removeMessageDestination(com.elbelio.software.ejb.deployment.MessageDestination messageDestination) {
        messageDestinations.remove(messageDestination);
    }

    public Enumeration getDuplicateMessageDestinations() {
        // Unlike the Vector-returning duplicate getters, message destinations, their refs and
        // service refs return an enumeration over the duplicates vector itself.
        return messageDestinations.duplicates.elements();
    }

    public String createMessageDuplicateMessageDestination(com.elbelio.software.ejb.deployment.MessageDestination messageDestination) {
        return duplicateMessage("message-destination-name", messageDestination == null ? null : messageDestination.getName());
    }

    public Enumeration getMessageDestinationRefs() {
        return messageDestinationRefs.elements();
    }

    public void addMessageDestinationRef(com.elbelio.software.ejb.deployment.MessageDestinationRef messageDestinationRef) {
        messageDestinationRefs.addOwned(this, messageDestinationRef);
    }

    public void removeMessageDestinationRef(com.elbelio.software.ejb.deployment.MessageDestinationRef messageDestinationRef) {
        messageDestinationRefs.remove(messageDestinationRef);
    }

    public Enumeration getDuplicateMessageDestinationRefs() {
        return messageDestinationRefs.duplicates.elements();
    }

    public String createMessageDuplicateMessageDestinationRef(com.elbelio.software.ejb.deployment.MessageDestinationRef messageDestinationRef) {
        // Named by getMsgDestRefName rather than getName.
        return duplicateMessage("message-destination-ref-name",
                messageDestinationRef == null ? null : messageDestinationRef.getMsgDestRefName());
    }

    public Enumeration getServiceRefs() {
        return serviceRefs.elements();
    }

    public void addServiceRef(ServiceRefDescriptor serviceRef) {
        serviceRefs.add(serviceRef);
    }

    public void removeServiceRef(ServiceRefDescriptor serviceRef) {
        serviceRefs.remove(serviceRef);
    }

    public Enumeration getDuplicateServiceRefs() {
        return serviceRefs.duplicates.elements();
    }

    public String createMessageDuplicateServiceRef(ServiceRefDescriptor serviceRef) {
        return duplicateMessage("service-ref-name", serviceRef == null ? null : serviceRef.getRefName());
    }

    /**
     * The resource, ejb and resource-env references of this web module.
     */
    public java.util.Collection getNamedDescriptors() {
        return getNamedDescriptorsFrom(this);
    }

    public Vector getNamedReferencePairs() {
        return getNamedReferencePairsFrom(this);
    }

    /**
     * Whether an entry of this web module was given twice.
     */
    public boolean hasDuplicate() {
        // All sixteen OrderedEntries lists; security constraints, filter mappings and locale
        // encoding mappings are plain collections and are not checked. A list added later as
        // OrderedEntries counts only once it is listed here too.
        OrderedEntries[] all = { webComponents, mimeMappings, welcomeFiles, errorPages, appListeners,
            contextParameters, environmentEntries, ejbReferences, resourceReferences, resourceEnvReferences,
            securityRoles, tagLibConfigs, servletFilters, messageDestinations, messageDestinationRefs, serviceRefs };
        for (int i = 0; i < all.length; i++) {
            if (!all[i].duplicates.isEmpty()) {
                return true;
            }
        }
        // URL patterns come last because no list keeps their duplicates, so they must be rebuilt
        // by walking every component.
        return !getDuplicateUrlPattern().isEmpty();
    }

    // ---------------------------------------------------------------- helpers

    private String duplicateMessage(String element, String value) {
        // Fills in web-app as the parent element for every bundle-level duplicate message.
        return duplicateMessage(element, value, WEB_APP);
    }

    public String toString() {
        // Uses getContextRoot so an unset root prints as empty instead of null.
        return "WebBundleDescriptor\n" + super.toString() + "\n version " + webVersion + "\n context root "
                + getContextRoot() + "\n components " + webComponents.entries;
    }
}
