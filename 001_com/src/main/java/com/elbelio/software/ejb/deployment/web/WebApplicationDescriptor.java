/*
 * Root web-application descriptor that holds a version string, scalar settings and many typed
 * collections. The settings are session timeout, distributable, login configuration and JSP
 * configuration. Most collections are add-only and read as Enumerations. Locale-encoding mappings
 * can also be removed, and message destinations, message destination refs and service refs can be
 * removed too. Those last three also list duplicates and build a message for one given item.
 * Components, references and constraints come in as the descriptor types declared in this package.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.MessageDestination;
import com.elbelio.software.ejb.deployment.MessageDestinationRef;
import com.elbelio.software.ejb.deployment.ServiceRefDescriptor;

import java.util.Enumeration;

public interface WebApplicationDescriptor extends WebDescriptor{

    /**
     * Version strings for setWEBVersion; the setter accepts any String, and isWEB24, isWEB23 and
     * isWEB22 are the matching boolean queries.
     */
    public static final String WEB_2_4_VERSION = "WEB 2.4";

    public static final String WEB_2_3_VERSION = "WEB 2.3";

    public static final String WEB_2_2_VERSION = "WEB 2.2";

    public void setWEBVersion(String version);

    public boolean isWEB24();

    public boolean isWEB23();

    public boolean isWEB22();

    /**
     * Components are held as WebComponentDescriptor, so servlet and JSP descriptors share this one
     * collection.
     */
    public Enumeration getWebComponentDescriptors();

    public void addWebComponentDescriptor(WebComponentDescriptor compDesc);


    /**
     * Session timeout is a plain int; its unit and the meaning of zero or negative values are not
     * fixed by this interface.
     */
    public int getSessionTimeout();

    public void setSessionTimeout(int sessionTimeout);

    public Enumeration getMimeMappings();

    public void addMimeMapping(MimeMapping mimeMapping);

    public Enumeration getWelcomeFiles();

    public void addWelcomeFile(String fileName);

    public Enumeration getErrorPageDescriptors();

    public void addErrorPageDescriptor(ErrorPageDescriptor descriptor);

    /**
     * Listeners can be added but have no getter here, unlike most other collections in this
     * interface.
     */
    public void addAppListenerDescriptor(AppListenerDescriptor descriptor);

    public Enumeration getContextParameters();

    public void addContextParameter(ContextParameter contextParameter);

    public boolean isDistributable();

    public void setDistributable(boolean distributable);

    public Enumeration getEjbReferences();

    public void addEjbReference(EjbReference ref);

    public Enumeration getResourceReferences();

    public void addResourceReference(ResourceReference ref);

    public Enumeration getEnvironmentEntries();

    public void addEnvironmentEntry(EnvironmentEntry entry);

    public Enumeration getSecurityRoles();

    public void addSecurityRole(SecurityRole role);


    public Enumeration getSecurityConstraints();

    public void addSecurityConstraint(SecurityConstraint constraint);

    /**
     * Login configuration is one object replaced as a whole, not a collection.
     */
    public LoginConfiguration getLoginConfiguration();

    public void setLoginConfiguration(LoginConfiguration loginConfiguration);


    public Enumeration getTagLibConfigs();

    public void addTagLibConfig(TagLibConfig tagLibConfig);

    /**
     * Servlet filters and filter mappings are likewise add-only, with no getters in this
     * interface.
     */
    public void addServletFilter(ServletFilter servltFilter);

    public void addServletFilterMapping(ServletFilterMapping servletFilterMapping);


    /**
     * The JSP configuration is a single object set as a whole, with its own tag libs and property
     * groups, apart from the tag lib configs added through addTagLibConfig.
     */
    public JSPConfigDescriptor getJSPConfig();
    public void setJSPConfig(JSPConfigDescriptor JSPConfig);

    /**
     * Locale-encoding mappings are the first collection in this interface that can be removed as
     * well as added.
     */
    public Enumeration getLocaleEncodingMappingList();
    public void addLocaleEncodingMapping(LocaleEncodingMappingDescriptor localeEncodingMapping);
    public void removeLocaleEncodingMapping(LocaleEncodingMappingDescriptor localeEncodingMapping);

    /**
     * Message destinations, their refs and service refs each have add, remove, a duplicate listing
     * and a per-item message builder. The duplicate getters take no argument, so they work over
     * the whole held collection.
     */
    public Enumeration getMessageDestinations();
    public void addMessageDestination(MessageDestination messageDestination);
    public void removeMessageDestination(MessageDestination messageDestination);

    public Enumeration getDuplicateMessageDestinations();
    public String createMessageDuplicateMessageDestination(MessageDestination messageDestination);

    public Enumeration getMessageDestinationRefs();
    public void addMessageDestinationRef(MessageDestinationRef messageDestinationRef);
    public void removeMessageDestinationRef(MessageDestinationRef messageDestinationRef);

    public Enumeration getDuplicateMessageDestinationRefs();
    public String createMessageDuplicateMessageDestinationRef(MessageDestinationRef messageDestinationRef);

    public Enumeration getServiceRefs();
    public void addServiceRef(ServiceRefDescriptor serviceRef);
    public void removeServiceRef(ServiceRefDescriptor serviceRef);

    public Enumeration getDuplicateServiceRefs();
    public String createMessageDuplicateServiceRef(ServiceRefDescriptor serviceRef);
}
