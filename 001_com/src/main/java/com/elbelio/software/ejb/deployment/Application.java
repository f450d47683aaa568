/*
 * Declares the view of a whole enterprise application: version checks, lookups of EJB, web,
 * connector and application-client bundles by name or URI, get, add and remove for each bundle
 * kind, and application-level settings such as security properties, start order, scheduling and
 * referenced libraries. It extends Descriptor and Roles, so an implementation also carries their
 * members. ApplicationArchivist returns this type from its open methods and casts it to
 * com.sun.enterprise.deployment.Application when forwarding, so an implementation passed there
 * must also be of that type.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
* インタフェース com.sun.enterprise.deployment.ApplicationのIF抽象簡易クラス
* 
*/
public interface Application extends Descriptor, Roles { 
	
	boolean isApplication14();
	
	 boolean isApplication13();
	
	 boolean isApplication12();

	 /**
	  * Version label strings, one for each isApplicationNN check above; TERM_APPLICATION is the
	  * leading word shared by all three labels.
	  */
	 String APPLICATION_1_4_VERSION = "Application 1.4";
	
	 String APPLICATION_1_3_VERSION = "Application 1.3";
	
	 String APPLICATION_1_2_VERSION = "Application 1.2";
	
	 String TERM_APPLICATION = "Application";
	    
	void setApplicationVersion(String applicationVersion);
	    
	ApplicationArchivist getApplicationArchivist();
	
	/**
	 * Collections come back as raw Set and Vector types, so element types are fixed only by the
	 * implementation.
	 */
	Set getResourceReferenceDescriptors();
	
	Set getResourceEnvReferenceDescriptors();
	    
	int getWebComponentCount();
	   
	int getEjbComponentCount();

	int getRarComponentCount();
	    
	Vector getEjbReferenceDescriptors();
	    
	EjbBundleDescriptor getEjbBundleByName(String ejbBundleName);
	
	EjbBundleDescriptor getEjbBundleByUri(String ejbBundleUri);
    
	EjbDescriptor getEjbByName(String name);

	boolean hasEjbByName(String name);
	    
	ApplicationClientDescriptor getApplicationClientByName(String acName);
    
	ApplicationClientDescriptor getApplicationClientByUri(String applicationClientUri);
    
	WebBundleDescriptor getWebBundleDescriptorByName(String wmName);
    
	WebBundleDescriptor getWebBundleDescriptorByUri(String webBundleUri);
    
    ConnectorDescriptor getRarDescriptorByUri(String rarName);
    
    ApplicationClientDescriptor getApplicationClientDescriptorByUri(String clientUri);
    
    SecurityPropDescriptor getSecurityProp();
        
    void setSecurityProp(SecurityPropDescriptor secPropDescriptor);
    
    void clearSecurityProp();
   
    String getStartOrder();
    
    void setStartOrder(String seq);
    
    SchedulerDescriptor getSchedulerDescriptor();
    
    void setSchedulerDescriptor(SchedulerDescriptor schedulerDescriptor);
        
    Vector getRefLibrariesPath();

    void setRefLibrariesPath(Vector path);

    void addRefLibrary(String refLib);

    void removeRefLibrary(String refLib);
    
    String getMethodObservationRecoveryMode();
    
    void setMethodObservationRecoveryMode(String recov);
    
    boolean isManagedByCTM();
    
    void setManagedByCTM(boolean managedByCTM);
    
    String getSchedulingUnit();
    
    void setSchedulingUnit(String schedulingUnit);
    
	/**
	 * Each bundle kind (web, connector, EJB, application client) has the same get, add and remove
	 * trio over a raw Set.
	 */
	Set getWebBundleDescriptors();
	
	void addWebBundleDescriptor(WebBundleDescriptor wmDescriptor);

	void removeWebBundleDescriptor(WebBundleDescriptor wmDescriptor);

	Set getRarDescriptors();
	
	void addRarDescriptor(ConnectorDescriptor rarDescriptor);

	void removeRarDescriptor(ConnectorDescriptor rarDescriptor);
	
	Set getEjbBundleDescriptors();
	
	void addEjbBundleDescriptor(EjbBundleDescriptor ejbBundleDescriptor);

	void removeEjbBundleDescriptor(EjbBundleDescriptor ejbBundleDescriptor);

	Set getApplicationClientDescriptors();
	
	void addApplicationClientDescriptor(ApplicationClientDescriptor applicationClientDescriptor);

	void removeApplicationClientDescriptor(ApplicationClientDescriptor applicationClientDescriptor);
	    
    EjbCMPEntityDescriptor getCMPDescriptorFor(String implementerClassName); 
	 
    Vector getEjbDescriptors();
	    
	boolean isMultiplexDefinedEjbName(String ejbName, EjbBundleDescriptor ejbBundleDescriptor);
	    
	boolean hasDuplicate();
	
	/**
	 * Archive maps are raw Hashtable values, so key and value types depend on the implementation.
	 */
	Hashtable getApplicationClientDescriptorArchiveMap();
	
	Hashtable getRarDescriptorArchiveMap();
	
}
