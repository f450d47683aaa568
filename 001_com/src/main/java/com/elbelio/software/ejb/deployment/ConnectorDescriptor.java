/*
 * Describes a resource adapter: its connection factory, connection and managed connection factory
 * classes, and its transaction and reauthentication support. It also holds config properties, auth
 * mechanisms, security permissions, license and vendor data, the inbound adapter, the outbound
 * adapters and the admin objects. Text fields such as the license and connector descriptions are
 * kept both as a single string and as a set of LangKeeper entries. Add and remove methods change
 * these collections. The getDuplicate methods return a Vector of duplicate entries, and the
 * createMessageDuplicate methods build text for one such entry. Version checks use the two J2CA
 * constants.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Set;
import java.util.Vector;

public interface ConnectorDescriptor extends BundleDescriptor {
    
    public static final String TAG_MANAGEDCONNECTIONFACTORY_CLASS = "managedconnectionfactory-class";

    public static final String J2CA_1_0_VERSION = "1.0";
    
    public static final String J2CA_1_5_VERSION = "1.5";
    
    public boolean isJ2CA10();
    
    public boolean isJ2CA15();
    
    public String getDeployName();
    
    public String getConnectionFactoryInterface();
    
    public void setConnectionFactoryInterface(String factoryInterface);
    
    public String getConnectionFactoryImpl();
    
    public void setConnectionFactoryImpl(String factoryImpl);
    
    public String getConnectionInterface();
    
    public void setConnectionInterface(String connectionInterface);
    
    public String getConnectionImpl();
    
    public void setConnectionImpl(String connectionImpl);
    
    public String getManagedConnectionFactoryImpl();
    
    public void setManagedConnectionFactoryImpl(String mgdConnFactoryImpl);
    
    public boolean supportsReauthentication();
    
    public void setReauthenticationSupport( boolean newVal );
    
    /**
     * Transaction support comes in two forms, a string from getTransSupport and an int from
     * getTransactionSupport, while the setter takes only the int.
     */
    public String getTransSupport();

    public int getTransactionSupport();
    
    public void setTransactionSupport(int transSupport);
    
    public Set getConfigProperties();
    
    public Vector getDuplicateConfigProperties();
    
    public Set getAuthMechanisms();

    public Vector getDuplicateAuthMechanisms();
    
    public Set getSecurityPermissions();
    
    public void addConfigProperty(EnvironmentProperty configProperty);
    
    public void removeConfigProperty(EnvironmentProperty configProperty);
    
    /**
     * Unlike the other add and remove methods, the auth mechanism add and remove methods report a
     * boolean result.
     */
    public boolean addAuthMechanism(AuthMechanism authMechanism);
    
    public boolean removeAuthMechanism(AuthMechanism authMechanism);
    
    public void addSecurityPermission(SecurityPermission securityPermission);
    
    public void removeSecurityPermission(SecurityPermission securityPermission);
    
    public void setLicenseDescription(String licenseDescription); 
    
    public String getLicenseDescription();
    
    public Set getLicenseDescriptionSet();
    
    public void addLicenseDescription(LangKeeper key);
    
    public void removeLicenseDescription(LangKeeper key);
    
    public String getConnectorDescription();
    
    public void setConnectorDescription(String description);
    
    public Set getConnectorDescriptionSet();
    
    public void addConnectorDescription(LangKeeper key);
    
    public void removeConnectorDescription(LangKeeper key);
    
    public String getEisType();
    
    public void setEisType(String eisType);
    
    /**
     * Read back as a Boolean object, though it is set from a primitive boolean.
     */
    public Boolean getLicenseRequired();
    
    public void setLicenseRequired(boolean licenseRequired);
    
    public String getVendorName();
    
    public void setVendorName(String vendorName);
    
    public String getVersion();
    
    public void setVersion(String version);
    
    public String getSpecVersion();
    
    public void setSpecVersion(String version);
    
    /**
     * Outbound adapters are themselves ConnectorDescriptor objects kept in a Vector, while the
     * inbound adapter is a single InboundResourceAdapter.
     */
    public Vector getOutboundResourceAdapters();
    
    public void addOutboundResourceAdapter(ConnectorDescriptor outbound);
            
    public void removeOutboundResourceAdapter(ConnectorDescriptor outbound);
    
    public InboundResourceAdapter getInboundResourceAdapter();
    
    public void setInboundResourceAdapter(InboundResourceAdapter inbound);
    
    public String getResourceAdapterClass();
    
    public void setResourceAdapterClass(String adapterClass);
    
    /**
     * Resource adapter config properties form a set separate from getConfigProperties, with their
     * own add and remove methods.
     */
    public Set getResourceAdapterConfigProperties();
    
    public void addResourceAdapterConfigProperty(EnvironmentProperty configProperty);
    
    public void removeResourceAdapterConfigProperty(EnvironmentProperty configProperty);
    
    public Set getAdminObjects();
    
    public void addAdminObject(AdminObject adminObject);
    
    public void removeAdminObject(AdminObject adminObject);
    
    public String createMessageDuplicateAuthMechanism(AuthMechanism authMechanism);
    
    public String createMessageDuplicateConfigProperty(EnvironmentProperty configProperty);

}
