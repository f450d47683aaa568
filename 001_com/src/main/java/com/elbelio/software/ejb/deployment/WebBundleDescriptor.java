/*
 * Declares the read and edit operations of a web module's descriptor: context root, start order,
 * error notification, components, filters, mappings, references, security roles, and session and
 * thread group settings. It joins BundleDescriptor, WebApplicationDescriptor and
 * WritableJndiNameEnvironment, so one object is both the web application's view and a writable
 * naming environment. Many entry kinds come as a remove method, a getDuplicate method returning an
 * untyped Vector, and a createMessageDuplicate method taking one entry of that kind. Adding
 * environment properties and references goes through the inherited add methods.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.AppListenerDescriptor;
import com.elbelio.software.ejb.deployment.web.ContextParameter;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;
import com.elbelio.software.ejb.deployment.web.MimeMapping;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.deployment.web.SecurityConstraint;
import com.elbelio.software.ejb.deployment.web.ServletFilter;
import com.elbelio.software.ejb.deployment.web.ServletFilterMapping;
import com.elbelio.software.ejb.deployment.web.TagLibConfig;
import com.elbelio.software.ejb.deployment.web.WebApplicationDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;

import java.util.Set;
import java.util.Vector;

/**
 * The descriptor of a web module (war): what its web.xml and the server's own settings say.
 * Each getDuplicate method lists the entries given more than once, and the matching
 * createMessageDuplicate method builds the message text for one of them.
 */
public interface WebBundleDescriptor extends BundleDescriptor, WebApplicationDescriptor, WritableJndiNameEnvironment {

    /**
     * The context root, start order and error notification are plain properties, each with a
     * getter and a setter.
     */
    public String getContextRoot();

    public void setContextRoot(String contextRoot);

    public String getStartOrder();

    public void setStartOrder(String startOrder);

    public boolean isErrorNotificationEnabled();

    public void setErrorNotification(boolean errorNotification);

    /**
     * Four Set views of the components; only getWebDescriptors states the type of its elements.
     */
    public Set getWebComponentDescriptorsSet();

    /**
     * The web components (servlets and JSPs), as a Set of WebComponentDescriptorImpl.
     */
    public Set getWebDescriptors();

    public Set getServletDescriptors();

    public Set getJspDescriptors();

    /**
     * Takes the web package's WebComponentDescriptor, the same type the duplicate message method
     * takes.
     */
    public void removeWebComponentDescriptor(WebComponentDescriptor webComponentDescriptor);

    public Vector getDuplicateWebComponentDescriptors();

    public String createMessageDuplicateWebComponentDescriptor(WebComponentDescriptor webComponentDescriptor);

    /**
     * URL patterns have no remove method here; the duplicate message takes the pattern string
     * itself.
     */
    public Vector getDuplicateUrlPattern();

    public String createMessageDuplicateUrlPattern(String urlPattern);

    /**
     * Filters and filter mappings come as Vectors; mappings have only a remove method and no
     * duplicate check.
     */
    public Vector getServletFilterDescriptors();

    public void removeServletFilter(ServletFilter servletFilter);

    public Vector getDuplicateServletFilters();

    public String createMessageDuplicateServletFilter(ServletFilter servletFilter);

    public Vector getServletFilterMappingDescriptors();

    public void removeServletFilterMapping(ServletFilterMapping servletFilterMapping);

    public void removeMimeMapping(MimeMapping mimeMapping);

    public Vector getDuplicateMimeMappings();

    public String createMessageDuplicateMimeMapping(MimeMapping mimeMapping);

    public void removeWelcomeFile(String fileName);

    /**
     * Welcome files are handled as plain file-name strings in all three of their methods.
     */
    public Vector getDuplicateWelcomeFiles();

    public String createMessageDuplicateWelcomeFileList(String fileName);

    public void removeErrorPageDescriptor(ErrorPageDescriptor errorPageDescriptor);

    public Vector getDuplicateErrorPageDescriptors();

    public String createMessageDuplicateErrorPageDescriptor(ErrorPageDescriptor errorPageDescriptor);

    /**
     * App listeners have a duplicate check and a message method but no remove method here.
     */
    public Vector getDuplicateAppListeners();

    public String createMessageDuplicateAppListenerDescriptor(AppListenerDescriptor appListenerDescriptor);

    /**
     * The listener elements, in order.
     */
    public Vector getAppListenerDescriptors();

    public void removeContextParameter(ContextParameter contextParameter);

    public Vector getDuplicateContextParametersSet();

    public String createMessageDuplicateContextParameter(ContextParameter contextParameter);

    /**
     * Removal takes the web package's EjbReference, while the lookup by name and the duplicate
     * message use EjbReferenceDescriptor.
     */
    public void removeEjbReference(EjbReference ejbReference);

    public EjbReferenceDescriptor getEjbReferenceByName(String name);

    public Vector getDuplicateEjbReferenceDescriptors();

    public String createMessageDuplicateEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference);

    public void removeResourceReference(ResourceReference resourceReference);

    /**
     * With includeAll false, only the references not added from annotations.
     */
    public Set getResourceReferenceDescriptors(boolean includeAll);

    /**
     * Has the same includeAll parameter as getResourceReferenceDescriptors; removing a resource
     * environment reference goes through the inherited removeResourceEnvReferenceDescriptor.
     */
    public Set getResourceEnvReferenceDescriptors(boolean includeAll);

    public ResourceReferenceDescriptor getResourceReferenceByName(String name);

    public Vector getDuplicateResourceReferenceDescriptors();

    public String createMessageDuplicateResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference);

    public Vector getDuplicateResourceEnvReferenceDescriptors();

    public String createMessageDuplicateResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference);

    /**
     * The remove and duplicate methods name EnvironmentEntry; the message method's name says
     * EnvironmentProperty but it also takes an EnvironmentEntry.
     */
    public void removeEnvironmentEntry(EnvironmentEntry environmentEntry);

    public Vector getDuplicateEnvironmentEntrySet();

    public String createMessageDuplicateEnvironmentProperty(EnvironmentEntry environmentEntry);

    public void removeSecurityConstraint(SecurityConstraint securityConstraint);

    /**
     * Removal takes TagLibConfigurationDescriptor, while the duplicate message takes the
     * TagLibConfig type.
     */
    public void removeTagLibConfig(TagLibConfigurationDescriptor tagLibConfig);

    public Vector getDuplicateTagLibConfigs();

    public String createMessageDuplicateTagLibConfig(TagLibConfig tagLibConfig);

    /**
     * The security roles with the access control lists they map to (SecRole).
     */
    public Vector getSecRoles();

    public void setSecRoles(Vector secRoles);

    /**
     * Session and thread group settings are single descriptors, each with a getter and a setter.
     */
    public HttpSessionDescriptor getHttpSessionDescriptor();

    public void setHttpSessionDescriptor(HttpSessionDescriptor httpSessionDescriptor);

    public ThreadGroupDescriptor getThreadGroupDescriptor();

    public void setThreadGroupDescriptor(ThreadGroupDescriptor threadGroupDescriptor);
}
