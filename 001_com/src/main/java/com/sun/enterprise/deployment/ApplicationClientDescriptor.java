/*
 * Holds an application client's deployment descriptor as four ordered entry stores (environment
 * entries, ejb references, resource references and resource-env references) plus the version, main
 * class and callback handler. newInstanceFromNode fills a new instance from a parsed
 * application-client element, and setDescriptor appends the same data to an output element. Each
 * add and remove call goes to the matching store, and the many add methods under different names
 * all reach the same four stores. Each setter shown calls changed() after storing its value.
 * Duplicate lists from all four stores feed hasDuplicate, and the three byName lookups share one
 * message key.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.xml.DescriptorNodeUtils;
import com.sun.enterprise.deployment.xml.DescriptorNodeUtils2;
import com.sun.enterprise.deployment.xml.XMLUtils;
import com.sun.enterprise.deployment.xml.XMLUtils2;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The descriptor of an application client module: what its application-client.xml says (the
 * environment entries, ejb, resource and resource-env references, the callback handler) and the
 * main class its manifest names. An entry added twice is kept aside as a duplicate; each
 * getDuplicate method lists them and the matching createMessageDuplicate method words the message.
 */
public class ApplicationClientDescriptor extends BundleDescriptor
        implements WritableJndiNameEnvironment, com.elbelio.software.ejb.deployment.ApplicationClientDescriptor {

    public static final String APPLICATION_CLIENT_1_4_VERSION = "ApplicationClient 1.4";

    private static final String APPLICATION_CLIENT = "application-client";
    /**
     * Message key passed by all three byName lookups (ejb, resource and resource-env), so their
     * lookup failures share one message wording.
     */
    private static final String GET_BY_NAME_MESSAGE_KEY = "ApplicationClientDescriptor.getReferenceByName";

    /**
     * A descriptor built with the no-argument constructor counts as version 1.4 until
     * setApplicationClientVersion is called.
     */
    private String applicationClientVersion = APPLICATION_CLIENT_1_4_VERSION;
    private String mainClassName;
    private String callbackHandler;

    /**
     * Each store keeps its accepted entries and, apart from them, a duplicates Vector. Entries go
     * in through addOwned with this descriptor passed along.
     */
    private final OrderedEntries environmentEntries = new OrderedEntries();
    private final OrderedEntries ejbReferences = new OrderedEntries();
    private final OrderedEntries resourceReferences = new OrderedEntries();
    private final OrderedEntries resourceEnvReferences = new OrderedEntries();

    public ApplicationClientDescriptor() {
    }

    protected Archivist getDefaultArchivist() {
        // Passes null as the first argument, so the archivist is built without an archive path and
        // is given this descriptor.
        return new ApplicationClientArchivist(null, this);
    }

    /**
     * Reads the application-client element of an application-client.xml; version is the version
     * the document was found to be (one of the ApplicationClient version constants).
     */
    public static ApplicationClientDescriptor newInstanceFromNode(Node clientNode, String version) {
        ApplicationClientDescriptor descriptor = new ApplicationClientDescriptor();
        // The version is stored before any element is read, so the descriptor carries the version
        // the caller detected, not one derived from the content.
        descriptor.setApplicationClientVersion(version);
        DescriptorNodeUtils2.setDescriptorAttributes(clientNode, descriptor, DescriptorNodeUtils2.APP_CLIENT_STYLE);
        DescriptorNodeUtils2.setEnvironmentProperties(clientNode, descriptor);
        DescriptorNodeUtils2.setEjbReferences(clientNode, descriptor);
        DescriptorNodeUtils2.setResourceReferences(clientNode, descriptor);
        DescriptorNodeUtils2.setResourceEnvReferences(clientNode, descriptor);
        // The presence check keeps callbackHandler null when the document has no callback-handler
        // child, instead of storing whatever getTextFor returns for a missing element.
        if (XMLUtils2.hasImmediateElementChildFor(clientNode, "callback-handler")) {
            descriptor.setCallbackHandler(XMLUtils2.getTextFor(clientNode, "callback-handler"));
        }
        return descriptor;
    }

    /**
     * Writes what this client says into its application-client element: description, display
     * name and icons, the environment entries, the ejb, resource and resource-env references,
     * and the callback handler, in the order of the DTD.
     */
    public void setDescriptor(XMLUtils utils, ElementNode clientNode) {
        DescriptorNodeUtils.appendDescriptorAttributes(utils, this, clientNode, DescriptorNodeUtils.APP_CLIENT_STYLE);
        DescriptorNodeUtils.appendEnvironmentProperties(utils, this, clientNode);
        DescriptorNodeUtils.appendEjbReferences(utils, this, clientNode);
        DescriptorNodeUtils.appendResourceReferences(utils, this, clientNode);
        // The resource-env references are written by the JMS destination helper, after the
        // resource references as the DTD orders them.
        DescriptorNodeUtils.appendJmsDestinationReferences(utils, this, clientNode);
        // No element is written for a null or empty handler, so a client read without a
        // callback-handler is written back without one.
        if (callbackHandler != null && callbackHandler.length() > 0) {
            clientNode.appendChild(utils.getTextNode("callback-handler", callbackHandler));
        }
    }

    // ---------------------------------------------------------------- version, main class

    /**
     * Sets the version; null gives the newest (1.4).
     */
    public void setApplicationClientVersion(String newVersion) {
        // Null falls back to the 1.4 constant, so the field is never null after this setter. For
        // example, setApplicationClientVersion(null) makes both isApplicationClient13 and
        // isApplicationClient12 return false.
        applicationClientVersion = newVersion == null ? APPLICATION_CLIENT_1_4_VERSION : newVersion;
        changed();
    }

    public boolean isApplicationClient13() {
        // The constant is the receiver of equals, so the comparison does not depend on the field
        // being non-null.
        return APPLICATION_CLIENT_1_3_VERSION.equals(applicationClientVersion);
    }

    public boolean isApplicationClient12() {
        return APPLICATION_CLIENT_1_2_VERSION.equals(applicationClientVersion);
    }

    public String getMainClassName() {
        return mainClassName;
    }

    public void setMainClassName(String newMainClass) {
        mainClassName = newMainClass;
        changed();
    }

    public String getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(String callbackHandler) {
        this.callbackHandler = callbackHandler;
        changed();
    }

    public boolean hasRuntimeInformation() {
        // Only the three reference kinds count here; a client with environment entries alone
        // returns false.
        return !resourceReferences.entries.isEmpty() || !ejbReferences.entries.isEmpty()
                || !resourceEnvReferences.entries.isEmpty();
    }

    // ---------------------------------------------------------------- environment

    public Set getEnvironmentProperties() {
        // Builds a new OrderedSet from the stored entries on each call.
        return new OrderedSet(environmentEntries.entries);
    }

    public Enumeration getEnvironmentEntries() {
        return environmentEntries.elements();
    }

    public Vector getDuplicateEnvironmentProperties() {
        // Returns the store's own duplicates Vector, not a copy, so a caller that changes it
        // changes what hasDuplicate sees.
        return environmentEntries.duplicates;
    }

    public void addEnvironmentProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty environmentEntry) {
        // Forwards to addEnvironmentEntry, so both add methods fill the same store.
        addEnvironmentEntry(environmentEntry);
    }

    public void addEnvironmentEntry(EnvironmentEntry environmentEntry) {
        environmentEntries.addOwned(this, environmentEntry);
    }

    public void removeEnvironmentProperty(com.elbelio.software.ejb.deployment.EnvironmentProperty environmentEntry) {
        removeEnvironmentEntry(environmentEntry);
    }

    public void removeEnvironmentEntry(EnvironmentEntry environmentEntry) {
        environmentEntries.remove(environmentEntry);
    }

    public String createMessageDuplicateEnvironmentProperty(EnvironmentEntry envEntry) {
        // A null entry passes a null name to the message instead of throwing.
        return duplicateMessage("env-entry-name", envEntry == null ? null : envEntry.getName(), APPLICATION_CLIENT);
    }

    // ---------------------------------------------------------------- ejb references

    public Set getEjbReferenceDescriptors() {
        return new OrderedSet(ejbReferences.entries);
    }

    public Enumeration getEjbReferences() {
        return ejbReferences.elements();
    }

    public Vector getDuplicateEjbReferenceDescriptors() {
        return ejbReferences.duplicates;
    }

    public void addEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference) {
        addEjbReference(ejbReference);
    }

    public void addEjbReference(EjbReference ejbReference) {
        // Only references of the com.sun EjbReferenceDescriptor type are told which bundle refers
        // to them. Other EjbReference implementations are stored without that link.
        if (ejbReference instanceof com.sun.enterprise.deployment.EjbReferenceDescriptor) {
            ((com.sun.enterprise.deployment.EjbReferenceDescriptor) ejbReference).setReferringBundleDescriptor(this);
        }
        ejbReferences.addOwned(this, ejbReference);
    }

    public void removeEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference) {
        removeEjbReference(ejbReference);
    }

    public void removeEjbReference(EjbReference ejbReference) {
        ejbReferences.remove(ejbReference);
    }

    public com.sun.enterprise.deployment.EjbReferenceDescriptor getEjbReferenceByName(String name) {
        // The entry found is cast to the com.sun EjbReferenceDescriptor type, so this lookup
        // expects references that were added as that type.
        return (com.sun.enterprise.deployment.EjbReferenceDescriptor) ejbReferences.byName(name, GET_BY_NAME_MESSAGE_KEY);
    }

    public String createMessageDuplicateEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference) {
        return duplicateMessage("ejb-ref-name", ejbReference == null ? null : ejbReference.getName(), APPLICATION_CLIENT);
    }

    /**
     * Links the ejb references that name a bean of the application by their ejb-link.
     */
    public void resolveEjbReferenceDescriptor() {
        // Passes a freshly built set of the ejb references, together with false, to the inherited
        // resolver.
        resolveEjbReferences(getEjbReferenceDescriptors(), false);
    }

    // ---------------------------------------------------------------- resource-env references

    public Set getResourceEnvReferenceDescriptors() {
        // Passes true for includeAll, the same default that getResourceReferenceDescriptors()
        // uses.
        return getResourceEnvReferenceDescriptors(true);
    }

    public Set getResourceEnvReferenceDescriptors(boolean includeAll) {
        return resourceEnvReferences.select(includeAll);
    }

    public Vector getDuplicateResourceEnvReferenceDescriptors() {
        return resourceEnvReferences.duplicates;
    }

    public void addResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference) {
        // Unlike ejb references, no referring bundle is set here. The entry goes straight to
        // addOwned.
        resourceEnvReferences.addOwned(this, resourceEnvReference);
    }

    public void removeResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference) {
        resourceEnvReferences.remove(resourceEnvReference);
    }

    public ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name) {
        return (ResourceEnvReferenceDescriptor) resourceEnvReferences.byName(name, GET_BY_NAME_MESSAGE_KEY);
    }

    public String createMessageDuplicateResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference) {
        return duplicateMessage("resource-env-ref-name",
                resourceEnvReference == null ? null : resourceEnvReference.getName(), APPLICATION_CLIENT);
    }

    // ---------------------------------------------------------------- resource references

    public Set getResourceReferenceDescriptors() {
        return getResourceReferenceDescriptors(true);
    }

    public Set getResourceReferenceDescriptors(boolean includeAll) {
        return resourceReferences.select(includeAll);
    }

    public Enumeration getResourceReferences() {
        return resourceReferences.elements();
    }

    public Vector getDuplicateResourceReferenceDescriptors() {
        return resourceReferences.duplicates;
    }

    public ResourceReferenceDescriptor getResourceReferenceByName(String name) {
        return (ResourceReferenceDescriptor) resourceReferences.byName(name, GET_BY_NAME_MESSAGE_KEY);
    }

    public void addResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference) {
        // Forwards to addResourceReference, so descriptor-typed and web-typed references share one
        // store and one duplicate list.
        addResourceReference(resourceReference);
    }

    public void addResourceReference(ResourceReference resourceReference) {
        resourceReferences.addOwned(this, resourceReference);
    }

    public void removeResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference) {
        removeResourceReference(resourceReference);
    }

    public void removeResourceReference(ResourceReference resourceReference) {
        resourceReferences.remove(resourceReference);
    }

    public String createMessageDuplicateResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference) {
        return duplicateMessage("res-ref-name", resourceReference == null ? null : resourceReference.getName(),
                APPLICATION_CLIENT);
    }

    // ---------------------------------------------------------------- the application's checks

    public Collection getNamedDescriptors() {
        // Delegates to the inherited helper with this descriptor as the source, for the
        // application's checks.
        return getNamedDescriptorsFrom(this);
    }

    public Vector getNamedReferencePairs() {
        return getNamedReferencePairsFrom(this);
    }

    /**
     * Whether an entry of this client was given twice.
     */
    public boolean hasDuplicate() {
        // True when any one of the four duplicates lists holds at least one entry. For example, a
        // single repeated env-entry makes it true even if every reference is unique.
        return !environmentEntries.duplicates.isEmpty() || !ejbReferences.duplicates.isEmpty()
                || !resourceReferences.duplicates.isEmpty() || !resourceEnvReferences.duplicates.isEmpty();
    }

    public String toString() {
        // Of the four collections, only the ejb references are printed; environment entries and
        // the resource and resource-env references are left out.
        return "ApplicationClientDescriptor\n" + super.toString() + "\n version " + applicationClientVersion
                + "\n main class " + mainClassName + "\n ejb references " + ejbReferences.entries;
    }
}
