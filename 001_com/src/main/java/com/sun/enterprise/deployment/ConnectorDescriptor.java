/*
 * Builds a connector's descriptor from the connector element of an ra.xml and then holds it for
 * editing. newInstanceFromNode fixes the 1.0 or 1.5 layout first, because isJ2CA10, isJ2CA15 and
 * checkUnavailableMethod all read j2caVersion, which also decides how the resourceadapter element
 * is read. On 1.0 that element fills this descriptor itself; on 1.5 it fills one
 * OutboundResourceAdapter for each connection-definition. Every setter and every add or remove
 * method calls changed() after storing its value. doneOpening and doneSaving pass the archivist on
 * to each entry of the outbound list, and the OrderedEntries fields track duplicate config
 * properties and auth mechanisms for hasDuplicate and the message builders.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.AdminObject;
import com.elbelio.software.ejb.deployment.AuthMechanism;
import com.elbelio.software.ejb.deployment.InboundResourceAdapter;
import com.sun.enterprise.deployment.xml.DescriptorNodeUtils2;
import com.sun.enterprise.deployment.xml.XMLUtils2;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The descriptor of a resource adapter (rar): what its ra.xml says. A 1.0 connector has one
 * outbound definition, held in this descriptor itself; a 1.5 connector holds its resource adapter
 * class and properties here and one OutboundResourceAdapter for each connection-definition.
 * The members that only a 1.0 connector has call checkUnavailableMethod first, which refuses
 * them on a 1.5 connector; an OutboundResourceAdapter allows them.
 */
public class ConnectorDescriptor extends BundleDescriptor
        implements com.elbelio.software.ejb.deployment.ConnectorDescriptor {

    /** transaction-support values, by their int value */
    private static final String[] TRANSACTION_SUPPORT = { "NoTransaction", "LocalTransaction", "XATransaction" };

    private static final String CONNECTOR = "connector";
    private static final String CONNECTOR_1_5_VERSION = "Connector 1.5";

    /**
     * A descriptor made with the plain constructor counts as 1.0, so checkUnavailableMethod lets
     * the 1.0-only members through until newInstanceFromNode sets 1.5.
     */
    private String j2caVersion = J2CA_1_0_VERSION;
    private String connectionFactoryInterface;
    private String connectionFactoryImpl;
    private String connectionInterface;
    private String connectionImpl;
    private String managedConnectionFactoryImpl;
    private boolean reauthenticationSupport;
    /**
     * Index into TRANSACTION_SUPPORT; the default of 0 reads back from getTransSupport as
     * "NoTransaction".
     */
    private int transactionSupport;
    private String eisType;
    /**
     * Stays null when the ra.xml has no license element; setLicenseRequired always stores a
     * non-null value.
     */
    private Boolean licenseRequired;
    private String vendorName;
    private String version;
    private String specVersion;
    private String resourceAdapterClass;
    private InboundResourceAdapter inboundResourceAdapter;

    private final Descriptor license = new Descriptor();
    private final Descriptor connectorDescription = new Descriptor();
    /**
     * The duplicates of this field and of authMechanisms are the only ones that hasDuplicate
     * checks.
     */
    private final OrderedEntries configProperties = new OrderedEntries();
    private final OrderedEntries authMechanisms = new OrderedEntries();
    private final Set securityPermissions = new OrderedSet();
    /**
     * Declared as a Vector but built as an OrderedSet. On 1.0 it holds this descriptor itself, and
     * on 1.5 one entry per connection-definition.
     */
    private final Vector outboundResourceAdapters = new OrderedSet();
    private final Set resourceAdapterConfigProperties = new OrderedSet();
    private final Set adminObjects = new OrderedSet();

    public ConnectorDescriptor() {
    }

    protected Archivist getDefaultArchivist() {
        return new ConnectorArchivist(null, this);
    }

    /**
     * Reads the connector element of an ra.xml; version is the version the document was found
     * to be ("Connector 1.0" or "Connector 1.5").
     */
    public static ConnectorDescriptor newInstanceFromNode(Node connectorNode, String version) {
        ConnectorDescriptor descriptor = new ConnectorDescriptor();
        // Any version string other than the exact "Connector 1.5", null included, is read with the
        // 1.0 layout.
        boolean j2ca15 = CONNECTOR_1_5_VERSION.equals(version);
        // Must be set before the readers run, because readTransactionAndSecurity asks isJ2CA10
        // whether to read security permissions itself.
        descriptor.j2caVersion = j2ca15 ? J2CA_1_5_VERSION : J2CA_1_0_VERSION;
        DescriptorNodeUtils2.setDescriptorAttributes(connectorNode, descriptor, DescriptorNodeUtils2.CONNECTOR_STYLE);
        descriptor.vendorName = optionalText(connectorNode, "vendor-name");
        descriptor.eisType = optionalText(connectorNode, "eis-type");
        // The adapter's own version lives in resourceadapter-version on 1.5 and in version on 1.0.
        descriptor.version = optionalText(connectorNode, j2ca15 ? "resourceadapter-version" : "version");
        // On 1.5 the spec version is fixed to the 1.5 constant instead of being read from the
        // document.
        descriptor.specVersion = j2ca15 ? J2CA_1_5_VERSION : optionalText(connectorNode, "spec-version");
        if (XMLUtils2.hasNodesUnder(connectorNode, "license")) {
            Node license = XMLUtils2.getFirstNodeUnder(connectorNode, "license");
            DescriptorNodeUtils2.setDescriptionFromNode(license, descriptor.license);
            descriptor.licenseRequired = Boolean.valueOf(optionalText(license, "license-required").trim());
        }
        Node adapter = XMLUtils2.getFirstNodeUnder(connectorNode, "resourceadapter");
        // Without a resourceadapter element, the outbound list stays empty and transactionSupport
        // keeps its default of 0.
        if (adapter == null) {
            return descriptor;
        }
        if (!j2ca15) {
            // On 1.0 the connection classes and config properties sit directly under
            // resourceadapter and are stored on this descriptor.
            readConnectionDefinition(adapter, descriptor);
            // isJ2CA10 is true here, so this call also reads the security-permission elements
            // under resourceadapter.
            readTransactionAndSecurity(adapter, descriptor);
            // a 1.0 connector is its own (only) outbound definition
            descriptor.outboundResourceAdapters.add(descriptor);
            return descriptor;
        }
        // On 1.5 the config properties under resourceadapter describe the adapter class and go
        // into resourceAdapterConfigProperties, not into configProperties.
        descriptor.resourceAdapterClass = optionalText(adapter, "resourceadapter-class");
        readConfigProperties(adapter, descriptor.resourceAdapterConfigProperties);
        Node outbound = XMLUtils2.getFirstNodeUnder(adapter, "outbound-resourceadapter");
        if (outbound != null) {
            // Transaction and reauthentication support are read once from outbound-resourceadapter
            // onto this descriptor. They are not read for each connection-definition, and security
            // permissions are skipped here because isJ2CA10 is false.
            readTransactionAndSecurity(outbound, descriptor);
            for (Enumeration e = XMLUtils2.getNodesUnder(outbound, "connection-definition"); e.hasMoreElements();) {
                // Each connection-definition gets its own OutboundResourceAdapter, built with this
                // descriptor, and readConnectionDefinition fills its private fields through the
                // ConnectorDescriptor type.
                OutboundResourceAdapter definition = new OutboundResourceAdapter(descriptor);
                readConnectionDefinition((Node) e.nextElement(), definition);
                descriptor.outboundResourceAdapters.add(definition);
            }
        }
        // On 1.5, security permissions are read from the resourceadapter element, whether or not
        // an outbound section exists.
        readSecurityPermissions(adapter, descriptor);
        return descriptor;
    }

    /**
     * Returns null for an absent child, so callers can tell a missing element from one that is
     * present but empty.
     */
    private static String optionalText(Node node, String childName) {
        return XMLUtils2.hasNodesUnder(node, childName) ? XMLUtils2.getTextFor(node, childName) : null;
    }

    private static void readConnectionDefinition(Node node, ConnectorDescriptor d) {
        d.managedConnectionFactoryImpl = optionalText(node, TAG_MANAGEDCONNECTIONFACTORY_CLASS);
        d.connectionFactoryInterface = optionalText(node, "connectionfactory-interface");
        d.connectionFactoryImpl = optionalText(node, "connectionfactory-impl-class");
        d.connectionInterface = optionalText(node, "connection-interface");
        d.connectionImpl = optionalText(node, "connection-impl-class");
        // Properties are first gathered in a set and then passed one at a time through
        // configProperties.add, the same path that addConfigProperty uses.
        Set properties = new OrderedSet();
        readConfigProperties(node, properties);
        for (Iterator i = properties.iterator(); i.hasNext();) {
            d.configProperties.add(i.next());
        }
    }

    /**
     * transaction-support and reauthentication-support, and for 1.0 the security permissions.
     */
    private static void readTransactionAndSecurity(Node node, ConnectorDescriptor d) {
        String support = optionalText(node, "transaction-support");
        // No break is needed because the three names differ, so at most one matches. For example,
        // "XATransaction" sets index 2; an absent or unknown value leaves the current index
        // unchanged.
        for (int i = 0; i < TRANSACTION_SUPPORT.length; i++) {
            if (TRANSACTION_SUPPORT[i].equals(support)) {
                d.transactionSupport = i;
            }
        }
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing element,
        // which gives null, reads as false.
        d.reauthenticationSupport = Boolean.valueOf(optionalText(node, "reauthentication-support")).booleanValue();
        if (d.isJ2CA10()) {
            readSecurityPermissions(node, d);
        }
    }

    private static void readSecurityPermissions(Node node, ConnectorDescriptor d) {
        for (Enumeration e = XMLUtils2.getNodesUnder(node, "security-permission"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            String description = optionalText(next, "description");
            // A missing description is stored as an empty string rather than null.
            d.securityPermissions.add(new SecurityPermission(description == null ? "" : description,
                    XMLUtils2.getTextFor(next, "security-permission-spec")));
        }
    }

    private static void readConfigProperties(Node node, Set properties) {
        for (Enumeration e = XMLUtils2.getNodesUnder(node, "config-property"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            String description = optionalText(next, "description");
            // Name, description and type are required or defaulted, but the value stays null when
            // config-property-value is absent.
            properties.add(new EnvironmentProperty(XMLUtils2.getTextFor(next, "config-property-name"),
                    optionalText(next, "config-property-value"), description == null ? "" : description,
                    XMLUtils2.getTextFor(next, "config-property-type")));
        }
    }

    /**
     * Called by the archivist once the connector is open: a 1.5 connector's outbound definitions
     * take its archivist, so that they name the same archive.
     */
    public void doneOpening() {
        shareArchivist();
    }

    /**
     * Called by the archivist once the connector is saved to its archive: the outbound
     * definitions take the archivist again, which now names the saved archive.
     */
    public void doneSaving() {
        shareArchivist();
    }

    private void shareArchivist() {
        // On 1.0 the list's only entry is this descriptor, so it is handed back the archivist
        // reached through its own.
        Archivist archivist = getArchivist().getArchivist();
        for (Iterator i = outboundResourceAdapters.iterator(); i.hasNext();) {
            ((ConnectorDescriptor) i.next()).setArchivist(archivist);
        }
    }

    /**
     * Refuses, on a 1.5 connector, a member that only a 1.0 connector has: on 1.5 the outbound
     * settings belong to each OutboundResourceAdapter.
     */
    protected void checkUnavailableMethod() {
        if (isJ2CA15()) {
            throw new IllegalStateException("This method is not supported for Connector 1.5.");
        }
    }

    public boolean isJ2CA10() {
        return J2CA_1_0_VERSION.equals(j2caVersion);
    }

    public boolean isJ2CA15() {
        return J2CA_1_5_VERSION.equals(j2caVersion);
    }

    /**
     * The name the connector is deployed under: its display name.
     */
    public String getDeployName() {
        return getName();
    }

    // ---------------------------------------------------------------- outbound (1.0)

    public String getConnectionFactoryInterface() {
        checkUnavailableMethod();
        return connectionFactoryInterface;
    }

    public void setConnectionFactoryInterface(String factoryInterface) {
        checkUnavailableMethod();
        connectionFactoryInterface = factoryInterface;
        changed();
    }

    public String getConnectionFactoryImpl() {
        checkUnavailableMethod();
        return connectionFactoryImpl;
    }

    public void setConnectionFactoryImpl(String factoryImpl) {
        checkUnavailableMethod();
        connectionFactoryImpl = factoryImpl;
        changed();
    }

    public String getConnectionInterface() {
        checkUnavailableMethod();
        return connectionInterface;
    }

    public void setConnectionInterface(String connectionInterface) {
        checkUnavailableMethod();
        this.connectionInterface = connectionInterface;
        changed();
    }

    public String getConnectionImpl() {
        checkUnavailableMethod();
        return connectionImpl;
    }

    public void setConnectionImpl(String connectionImpl) {
        checkUnavailableMethod();
        this.connectionImpl = connectionImpl;
        changed();
    }

    public String getManagedConnectionFactoryImpl() {
        checkUnavailableMethod();
        return managedConnectionFactoryImpl;
    }

    public void setManagedConnectionFactoryImpl(String mgdConnFactoryImpl) {
        checkUnavailableMethod();
        managedConnectionFactoryImpl = mgdConnFactoryImpl;
        changed();
    }

    public boolean supportsReauthentication() {
        return reauthenticationSupport;
    }

    public void setReauthenticationSupport(boolean newVal) {
        reauthenticationSupport = newVal;
        changed();
    }

    public String getTransSupport() {
        // Indexes the table directly, so the int is turned into its ra.xml name; for example, 1
        // gives "LocalTransaction".
        return TRANSACTION_SUPPORT[transactionSupport];
    }

    public int getTransactionSupport() {
        return transactionSupport;
    }

    public void setTransactionSupport(int transSupport) {
        // Keeps transactionSupport a valid index for getTransSupport; 3 or -1 throws with the bad
        // number as the message.
        if (transSupport < 0 || transSupport >= TRANSACTION_SUPPORT.length) {
            throw new IllegalArgumentException(String.valueOf(transSupport));
        }
        transactionSupport = transSupport;
        changed();
    }

    public Set getConfigProperties() {
        checkUnavailableMethod();
        // Returns a new set on each call, so adding to or removing from the result leaves the
        // descriptor unchanged.
        return new OrderedSet(configProperties.entries);
    }

    public Vector getDuplicateConfigProperties() {
        // Unlike getConfigProperties, this does not call checkUnavailableMethod, so it also works
        // on a 1.5 connector.
        return configProperties.duplicates;
    }

    public void addConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty configProperty) {
        checkUnavailableMethod();
        configProperties.add(configProperty);
        changed();
    }

    public void removeConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty configProperty) {
        checkUnavailableMethod();
        configProperties.remove(configProperty);
        changed();
    }

    public Set getAuthMechanisms() {
        return new OrderedSet(authMechanisms.entries);
    }

    public Vector getDuplicateAuthMechanisms() {
        return authMechanisms.duplicates;
    }

    public boolean addAuthMechanism(AuthMechanism authMechanism) {
        // The return value is worked out before the add, so it is false when an equal mechanism is
        // already held. The mechanism still gets its owner set and is still passed to add.
        boolean added = !authMechanisms.entries.contains(authMechanism);
        authMechanism.setOwnerDescriptor(this);
        authMechanisms.add(authMechanism);
        changed();
        return added;
    }

    public boolean removeAuthMechanism(AuthMechanism authMechanism) {
        // Reports whether the mechanism was present before removal, yet changed() runs even when
        // nothing was removed.
        boolean removed = authMechanisms.entries.contains(authMechanism);
        authMechanisms.remove(authMechanism);
        changed();
        return removed;
    }

    public Set getSecurityPermissions() {
        // Returns the live set, so changes made through it skip changed().
        return securityPermissions;
    }

    public void addSecurityPermission(com.elbelio.software.ejb.deployment.SecurityPermission securityPermission) {
        securityPermissions.add(securityPermission);
        changed();
    }

    public void removeSecurityPermission(com.elbelio.software.ejb.deployment.SecurityPermission securityPermission) {
        securityPermissions.remove(securityPermission);
        changed();
    }

    // ---------------------------------------------------------------- license and description

    public void setLicenseDescription(String licenseDescription) {
        license.setDescription(licenseDescription);
        changed();
    }

    public String getLicenseDescription() {
        return license.getDescription();
    }

    public Set getLicenseDescriptionSet() {
        return license.getDescriptionSet();
    }

    public void addLicenseDescription(com.elbelio.software.ejb.deployment.LangKeeper key) {
        license.addDescription(key);
        changed();
    }

    public void removeLicenseDescription(com.elbelio.software.ejb.deployment.LangKeeper key) {
        license.removeDescription(key);
        changed();
    }

    public String getConnectorDescription() {
        return connectorDescription.getDescription();
    }

    public void setConnectorDescription(String description) {
        connectorDescription.setDescription(description);
        changed();
    }

    public Set getConnectorDescriptionSet() {
        return connectorDescription.getDescriptionSet();
    }

    public void addConnectorDescription(com.elbelio.software.ejb.deployment.LangKeeper key) {
        connectorDescription.addDescription(key);
        changed();
    }

    public void removeConnectorDescription(com.elbelio.software.ejb.deployment.LangKeeper key) {
        connectorDescription.removeDescription(key);
        changed();
    }

    public String getEisType() {
        return eisType;
    }

    public void setEisType(String eisType) {
        this.eisType = eisType;
        changed();
    }

    public Boolean getLicenseRequired() {
        return licenseRequired;
    }

    public void setLicenseRequired(boolean licenseRequired) {
        this.licenseRequired = Boolean.valueOf(licenseRequired);
        changed();
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
        changed();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        changed();
    }

    public String getSpecVersion() {
        return specVersion;
    }

    public void setSpecVersion(String version) {
        specVersion = version;
        changed();
    }

    // ---------------------------------------------------------------- 1.5

    public Vector getOutboundResourceAdapters() {
        // Returns the live list; on 1.0 it holds this descriptor itself once the connector has
        // been read.
        return outboundResourceAdapters;
    }

    public void addOutboundResourceAdapter(com.elbelio.software.ejb.deployment.ConnectorDescriptor outbound) {
        outboundResourceAdapters.add(outbound);
        changed();
    }

    public void removeOutboundResourceAdapter(com.elbelio.software.ejb.deployment.ConnectorDescriptor outbound) {
        outboundResourceAdapters.remove(outbound);
        changed();
    }

    public InboundResourceAdapter getInboundResourceAdapter() {
        return inboundResourceAdapter;
    }

    public void setInboundResourceAdapter(InboundResourceAdapter inbound) {
        inboundResourceAdapter = inbound;
        changed();
    }

    public String getResourceAdapterClass() {
        return resourceAdapterClass;
    }

    public void setResourceAdapterClass(String adapterClass) {
        resourceAdapterClass = adapterClass;
        changed();
    }

    public Set getResourceAdapterConfigProperties() {
        return resourceAdapterConfigProperties;
    }

    public void addResourceAdapterConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty configProperty) {
        resourceAdapterConfigProperties.add(configProperty);
        changed();
    }

    public void removeResourceAdapterConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty configProperty) {
        resourceAdapterConfigProperties.remove(configProperty);
        changed();
    }

    public Set getAdminObjects() {
        return adminObjects;
    }

    public void addAdminObject(AdminObject adminObject) {
        adminObjects.add(adminObject);
        changed();
    }

    public void removeAdminObject(AdminObject adminObject) {
        adminObjects.remove(adminObject);
        changed();
    }

    // ---------------------------------------------------------------- duplicates

    public boolean hasDuplicate() {
        // True when either config properties or auth mechanisms hold a duplicate; security
        // permissions and admin objects are not checked.
        return !configProperties.duplicates.isEmpty() || !authMechanisms.duplicates.isEmpty();
    }

    public String createMessageDuplicateAuthMechanism(AuthMechanism authMechanism) {
        // A null mechanism is still passed on, with a null type as the value in the message.
        return duplicateMessage("authentication-mechanism-type",
                authMechanism == null ? null : authMechanism.getAuthMechType(), CONNECTOR);
    }

    public String createMessageDuplicateConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty configProperty) {
        return duplicateMessage("config-property-name", configProperty == null ? null : configProperty.getName(),
                CONNECTOR);
    }

    public String toString() {
        // The outbound count is 1 for a 1.0 connector that has a resourceadapter element, and it
        // is the number of connection-definitions for 1.5.
        return "ConnectorDescriptor\n" + super.toString() + "\n J2CA " + j2caVersion + "\n vendor " + vendorName
                + "\n eis type " + eisType + "\n outbound " + outboundResourceAdapters.size();
    }
}
