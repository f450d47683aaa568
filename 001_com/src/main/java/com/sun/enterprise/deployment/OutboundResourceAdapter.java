/*
 * Wraps a ConnectorDescriptor as a read-only view that always reports itself as a Connector 1.5
 * adapter. Each getter shown here forwards to the wrapped descriptor and returns its result
 * unchanged. Each setter, adder and remover instead calls one helper that throws
 * IllegalStateException, so the view can't be changed through these methods. Equality and hash
 * code use only the connection factory interface name, which is read from this object itself
 * rather than forwarded to the wrapped descriptor.
 */
package com.sun.enterprise.deployment;

import java.util.Set;
import java.util.Vector;

public class OutboundResourceAdapter extends ConnectorDescriptor
    implements com.elbelio.software.ejb.deployment.ConnectorDescriptor {

    /**
     * The wrapped descriptor that every getter reads from; nothing checks it for null, so a null
     * value makes each delegating getter throw NullPointerException.
     */
    private ConnectorDescriptor con = null;

    /**
     * Only the reference is kept, so later changes made to con show through this view's getters.
     */
    public OutboundResourceAdapter(ConnectorDescriptor con) {
        this.con = con;
    }

    /**
     * The version flags are fixed here and don't consult con: this view never reports 1.0 and
     * always reports 1.5.
     */
    public boolean isJ2CA10() {
        return false;
    }

    public boolean isJ2CA15() {
        return true;
    }

    // Delegate methods
    public boolean supportsReauthentication() {
        // Delegating getters follow; each returns whatever con returns for the same call, with no
        // caching or conversion.
        return con.supportsReauthentication();
    }

    public int getTransactionSupport() {
        return con.getTransactionSupport();
    }

    public String getTransSupport() {
        return con.getTransSupport();
    }

    public Set getAuthMechanisms() {
        return con.getAuthMechanisms();
    }

    public Vector getDuplicateAuthMechanisms() {
        return con.getDuplicateAuthMechanisms();
    }

    public Set getSecurityPermissions() {
        return con.getSecurityPermissions();
    }

    public String getLicenseDescription() {
        return con.getLicenseDescription();
    }

    public Set getLicenseDescriptionSet(){
	return con.getLicenseDescriptionSet();
    }

    public String getConnectorDescription() {
        return con.getConnectorDescription();
    }

    public Set getConnectorDescriptionSet() {
        return con.getConnectorDescriptionSet();
    }

    public String getEisType() {
        return con.getEisType();
    }

    public Boolean getLicenseRequired() {
        return con.getLicenseRequired();
    }

    public String getVendorName() {
        return con.getVendorName();
    }

    public String getVersion() {
        return con.getVersion();
    }

    public String getSpecVersion() {
        return con.getSpecVersion();
    }

    public Vector getOutboundResourceAdapters() {
        return con.getOutboundResourceAdapters();
    }

    public String getResourceAdapterClass() {
        return con.getResourceAdapterClass();
    }

    public Set getResourceAdapterConfigProperties() {
        return con.getResourceAdapterConfigProperties();
    }

    // Write operations not supported.
    public void setReauthenticationSupport(boolean bool) {
        // Each write method below calls throwException, so any attempt to modify the view fails
        // with IllegalStateException.
        throwException();
    }

    public void setTransactionSupport(int transactionSupport) {
        throwException();
    }

    public boolean addAuthMechanism(com.elbelio.software.ejb.deployment.AuthMechanism m) {
        throwException();
        // Never reached, because throwException always throws; the return is there only because
        // throwException is declared void.
        return false;
    }

    public boolean removeAuthMechanism(com.elbelio.software.ejb.deployment.AuthMechanism m) {
        throwException();
        return false;
    }

    public void addSecurityPermission(com.elbelio.software.ejb.deployment.SecurityPermission s) {
        throwException();
    }

    public void removeSecurityPermission(com.elbelio.software.ejb.deployment.SecurityPermission s) {
        throwException();
    }

    public void setLicenseDescription(String desc) {
        throwException();
    }

    public void addLicenseDescription(com.elbelio.software.ejb.deployment.LangKeeper desc) {
        throwException();
    }
    public void removeLicenseDescription(com.elbelio.software.ejb.deployment.LangKeeper desc) {
        throwException();
    }

    public void setConnectorDescription(String desc) {
        throwException();
    }

    public void addConnectorDescription(com.elbelio.software.ejb.deployment.LangKeeper desc) {
        throwException();
    }
    public void removeConnectorDescription(com.elbelio.software.ejb.deployment.LangKeeper desc) {
        throwException();
    }

    public void setEisType(String str) {
        throwException();
    }

    public void setLicenseRequired(boolean bool) {
        throwException();
    }

    public void setVendorName(String str) {
        throwException();
    }

    public void setVersion(String str) {
        throwException();
    }

    public void setSpecVersion(String str) {
        throwException();
    }

    public void addOutboundResourceAdapter(com.elbelio.software.ejb.deployment.ConnectorDescriptor oc) {
        throwException();
    }

    public void removeOutboundResourceAdapter(com.elbelio.software.ejb.deployment.ConnectorDescriptor oc) {
        throwException();
    }

    public void setResourceAdapterClass(String str) {
        throwException();
    }

    public void addResourceAdapterConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty ep) {
        throwException();
    }

    public void removeResourceAdapterConfigProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty ep) {
        throwException();
    }

    /**
     * Overridden with an empty body, so calls to this hook do nothing on this view.
     */
    protected void checkUnavailableMethod() {
    }

    /**
     * Shared by every unsupported write method, so they all fail with the same exception type and
     * message.
     */
    private void throwException() {
        throw new IllegalStateException("This method is not supported for Connector 1.5.");
    }

    // Outbound Resource Adapter should always use Connection Factory as the unique Key.

    public boolean equals(Object other) {
        // Two views are equal when their connection factory interface names are equal strings; a
        // view whose name is null equals only itself, through this identity check. Example: names
        // "A" and "A" give true, while null and "A" give false.
        if ( this == other ) {
            return true;
        }

        if (other != null && other instanceof OutboundResourceAdapter) {
            OutboundResourceAdapter connectorDesc = (OutboundResourceAdapter) other;
            // getConnectionFactoryInterface is not among the forwarded methods, so the key is this
            // view's own value, not the one held by con.
            String myKey = getConnectionFactoryInterface();
            if (myKey != null) {
                return myKey.equals(connectorDesc.getConnectionFactoryInterface());
            } else {
                return false;
            }
        }
        return false;        
    }

    /**
     * Final and in step with equals: equal names give equal hashes, and a null name hashes to 0.
     */
    public final int hashCode() {
        String myKey = getConnectionFactoryInterface();
        if (myKey != null) {
            return myKey.hashCode();
        } else {
            return 0;
        }        
    }

}
