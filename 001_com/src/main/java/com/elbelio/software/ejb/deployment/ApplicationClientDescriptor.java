package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ResourceReference;

import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

/**
 * Application client view of a bundle; the set, enumeration and vector getters expose the same
 * references in different forms.
 */
public interface ApplicationClientDescriptor extends BundleDescriptor, WritableJndiNameEnvironment {
    
    /**
     * Constant value representing a 1.3 application version.
     */
    public static final String APPLICATION_CLIENT_1_3_VERSION = "ApplicationClient 1.3";
    
    /**
     * Constant value representing a 1.2 application version.
     */
    public static final String APPLICATION_CLIENT_1_2_VERSION = "ApplicationClient 1.2";
    
    /**
     * Returns true if the version of this application client is compliant with
     * the J2EE 1.3 specification, false otherwise.
     */
    public boolean isApplicationClient13();
    
    /**
     * Returns true if the version of this application client is compliant with
     * the J2EE 1.2 specification, false otherwise.
     */
    public boolean isApplicationClient12();
    
    /**
     * The version of the application client.
     */
    public void setApplicationClientVersion(String newVersion);
    
    /**
     * The name of the main class of the application client.
     */
    public String getMainClassName();
    
    /**
     * The name of the main class of the application client.
     */
    public void setMainClassName(String newMainClass);
    
    /**
     * The name of the callback handler class for the application client.
     */
    public String getCallbackHandler();
    
    /**
     * The name of the callback handler class for the application client.
     */
    public void setCallbackHandler(String callbackHandler);

    /**
     * Environment entries held as a set of EnvironmentProperty; getEnvironmentEntries gives the
     * web-package view.
     */
    public Set getEnvironmentProperties();
    
    public Enumeration getEnvironmentEntries();
    
    /**
     * Entries that share a name with another entry, used to build duplicate messages.
     */
    public Vector getDuplicateEnvironmentProperties();
    
    public void addEnvironmentProperty(EnvironmentProperty environmentEntry);
    
    public void addEnvironmentEntry(EnvironmentEntry environmentEntry);
    
    public void removeEnvironmentProperty(EnvironmentProperty environmentEntry);
    
    public void removeEnvironmentEntry(EnvironmentEntry environmentEntry);
    
    public Set getEjbReferenceDescriptors();
    
    public Enumeration getEjbReferences();
    
    /**
     * References whose names collide, reported through
     * createMessageDuplicateEjbReferenceDescriptor.
     */
    public Vector getDuplicateEjbReferenceDescriptors();
    
    public void addEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference);
    
    public void addEjbReference(EjbReference ejbReference);
    
    public void removeEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference);
    
    public void removeEjbReference(EjbReference ejbReference);
    
    public Set getResourceEnvReferenceDescriptors();
    
    /**
     * The flag selects whether every reference is returned rather than the default subset.
     */
    public Set getResourceEnvReferenceDescriptors(boolean includeAll);
    
    public Vector getDuplicateResourceEnvReferenceDescriptors();
    
    public void addResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference);
    
    public void removeResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference);
    
    public EjbReferenceDescriptor getEjbReferenceByName(String name);
    
    public ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name);
    
    public Set getResourceReferenceDescriptors();
    
    /**
     * The flag selects whether every reference is returned rather than the default subset.
     */
    public Set getResourceReferenceDescriptors(boolean includeAll);
    
    public Enumeration getResourceReferences();
    
    public Vector getDuplicateResourceReferenceDescriptors();
    
    public ResourceReferenceDescriptor getResourceReferenceByName(String name);
    
    public void addResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference);
    
    public void addResourceReference(ResourceReference resourceReference);
    
    public void removeResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference);
    
    public void removeResourceReference(ResourceReference resourceReference);
    
    /**
     * Builds the text reported for one duplicated entry; the other createMessage methods do the
     * same for their kinds.
     */
    public String createMessageDuplicateEnvironmentProperty(EnvironmentEntry envEntry);
    
    public String createMessageDuplicateEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference);
    
    public String createMessageDuplicateResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference);
    
    public String createMessageDuplicateResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference);
}
