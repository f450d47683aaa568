/*
 * Maps each web descriptor interface to a new instance of its implementing class in this package,
 * so code that fills descriptors asks for them by interface only. createDescriptor tests the given
 * Class object against each known interface in turn by identity and returns a fresh object on the
 * first match; no state is kept between calls. A class that matches none, null included, ends in
 * an IllegalArgumentException.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.AppListenerDescriptor;
import com.sun.enterprise.deployment.web.AuthorizationConstraint;
import com.sun.enterprise.deployment.web.ContextParameter;
import com.sun.enterprise.deployment.web.EjbReference;
import com.sun.enterprise.deployment.web.EnvironmentEntry;
import com.sun.enterprise.deployment.web.ErrorPageDescriptor;
import com.sun.enterprise.deployment.web.InitializationParameter;
import com.sun.enterprise.deployment.web.JSPConfigDescriptor;
import com.sun.enterprise.deployment.web.JSPPropertyGroupDescriptor;
import com.sun.enterprise.deployment.web.JspDescriptor;
import com.sun.enterprise.deployment.web.LocaleEncodingMappingDescriptor;
import com.sun.enterprise.deployment.web.LoginConfiguration;
import com.sun.enterprise.deployment.web.MimeMapping;
import com.sun.enterprise.deployment.web.ResourceReference;
import com.sun.enterprise.deployment.web.SecurityConstraint;
import com.sun.enterprise.deployment.web.SecurityRole;
import com.sun.enterprise.deployment.web.SecurityRoleReference;
import com.sun.enterprise.deployment.web.ServletDescriptor;
import com.sun.enterprise.deployment.web.ServletFilter;
import com.sun.enterprise.deployment.web.ServletFilterMapping;
import com.sun.enterprise.deployment.web.Tag;
import com.sun.enterprise.deployment.web.TagAttribute;
import com.sun.enterprise.deployment.web.TagLib;
import com.sun.enterprise.deployment.web.TagLibConfig;
import com.sun.enterprise.deployment.web.TagLibValidator;
import com.sun.enterprise.deployment.web.TagVariable;
import com.sun.enterprise.deployment.web.UserDataConstraint;
import com.sun.enterprise.deployment.web.WebApplicationDescriptor;
import com.sun.enterprise.deployment.web.WebDescriptorFactory;
import com.sun.enterprise.deployment.web.WebResourceCollection;

/**
 * Makes the descriptors of this package for the web descriptor interfaces.
 */
public class WebDescriptorFactoryImpl implements WebDescriptorFactory {

    /**
     * Every call builds a new object, so callers never share a descriptor through the factory. The
     * result is typed Object and the caller casts it to the interface it asked for; for example,
     * (ServletDescriptor) createDescriptor(ServletDescriptor.class) yields a
     * ServletDescriptorImpl.
     */
    public Object createDescriptor(Class descriptorInterface) {
        // The tests use == and not isAssignableFrom, so passing an implementing class or a
        // subinterface, such as WebBundleDescriptor.class, matches no branch and throws. Only the
        // first matching branch runs.
        if (descriptorInterface == WebApplicationDescriptor.class) {
            return new WebBundleDescriptor();
        } else if (descriptorInterface == ServletDescriptor.class) {
            return new ServletDescriptorImpl();
        } else if (descriptorInterface == JspDescriptor.class) {
            return new JspDescriptorImpl();
        } else if (descriptorInterface == ContextParameter.class
                || descriptorInterface == InitializationParameter.class
                || descriptorInterface == EnvironmentEntry.class) {
            // Three interfaces share one implementation: a context-param, an init-param and an
            // env-entry are all built as EnvironmentProperty, so a caller cannot tell them apart
            // by the returned class.
            return new EnvironmentProperty();
        } else if (descriptorInterface == EjbReference.class) {
            return new EjbReferenceDescriptor();
        } else if (descriptorInterface == ResourceReference.class) {
            return new ResourceReferenceDescriptor();
        } else if (descriptorInterface == SecurityRoleReference.class) {
            return new RoleReference();
        } else if (descriptorInterface == SecurityRole.class) {
            return new SecurityRoleDescriptor();
        } else if (descriptorInterface == SecurityConstraint.class) {
            return new SecurityConstraintImpl();
        } else if (descriptorInterface == WebResourceCollection.class) {
            return new WebResourceCollectionImpl();
        } else if (descriptorInterface == AuthorizationConstraint.class) {
            return new AuthorizationConstraintImpl();
        } else if (descriptorInterface == UserDataConstraint.class) {
            return new UserDataConstraintImpl();
        } else if (descriptorInterface == LoginConfiguration.class) {
            return new LoginConfigurationImpl();
        } else if (descriptorInterface == ErrorPageDescriptor.class) {
            return new ErrorPageDescriptorImpl();
        } else if (descriptorInterface == AppListenerDescriptor.class) {
            return new AppListenerDescriptorImpl();
        } else if (descriptorInterface == MimeMapping.class) {
            return new MimeMappingDescriptor();
        } else if (descriptorInterface == TagLibConfig.class) {
            return new TagLibConfigurationDescriptor();
        } else if (descriptorInterface == ServletFilter.class) {
            return new ServletFilterDescriptor();
        } else if (descriptorInterface == ServletFilterMapping.class) {
            return new ServletFilterMappingDescriptor();
        } else if (descriptorInterface == JSPConfigDescriptor.class) {
            return new JSPConfigDescriptorImpl();
        } else if (descriptorInterface == JSPPropertyGroupDescriptor.class) {
            return new JSPPropertyGroupDescriptorImpl();
        } else if (descriptorInterface == LocaleEncodingMappingDescriptor.class) {
            return new LocaleEncodingMappingDescriptorImpl();
        } else if (descriptorInterface == TagLib.class) {
            // The last five branches serve tag library reading: each TLD element type (taglib,
            // tag, attribute, validator, variable) gets its own descriptor class.
            return new TagLibDescriptor();
        } else if (descriptorInterface == Tag.class) {
            return new TagDescriptor();
        } else if (descriptorInterface == TagAttribute.class) {
            return new TagAttributeDescriptor();
        } else if (descriptorInterface == TagLibValidator.class) {
            return new TagLibValidatorDescriptor();
        } else if (descriptorInterface == TagVariable.class) {
            return new TagVariableDescriptor();
        }
        // Reached for any interface not listed above and for null, since String.valueOf turns a
        // null Class into "null" for the message. The text comes from MessageCreator under this
        // method's key, with the class as its single argument.
        throw new IllegalArgumentException(MessageCreator.getMessage("WebDescriptorFactoryImpl.createDescriptor",
                new String[] { String.valueOf(descriptorInterface) }));
    }
}
