/*
 * Records a web-service client reference as plain values: the reference name, interface, WSDL and
 * mapping files and service QName as strings, plus a list of port component references and a set
 * of handlers that grow through their add methods. Identity comes from refName alone, not from the
 * descriptor name inherited from Descriptor.
 */
package com.sun.enterprise.deployment;

import java.util.Set;
import java.util.Vector;

/**
 * A service-ref: a reference to a web service the component is a client of, with its WSDL file,
 * JAX-RPC mapping file, service QName, port component references and handlers. Two references
 * are equal when they have the same service-ref-name.
 */
public class ServiceRefDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.ServiceRefDescriptor {

    private String refName;
    private String interfaceName;
    private String wsdlFile;
    private String jaxrpcMapFile;
    private String qName;
    /**
     * Handed out live by its getter, so code that changes the returned Vector changes this
     * descriptor.
     */
    private final Vector portComponentReferences = new Vector();
    private final Set handlers = new OrderedSet();

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getWsdlFile() {
        return wsdlFile;
    }

    public void setWsdlFile(String wsdlFile) {
        this.wsdlFile = wsdlFile;
    }

    public String getJaxrpcMapFile() {
        return jaxrpcMapFile;
    }

    public void setJaxrpcMapFile(String jaxrpcMapFile) {
        this.jaxrpcMapFile = jaxrpcMapFile;
    }

    public String getQName() {
        return qName;
    }

    public void setQName(String qName) {
        this.qName = qName;
    }

    public Vector getPortComponentReferences() {
        return portComponentReferences;
    }

    public void addPortCompoRef(PortComponentReference reference) {
        portComponentReferences.add(reference);
    }

    public Set getHandlers() {
        return handlers;
    }

    public void addHandler(ServiceRefHandler handler) {
        handlers.add(handler);
    }

    public boolean equals(Object other) {
        // Compares refName through String.valueOf, so two references with no refName are equal and
        // hash alike; hashCode uses the same text so equal references share a hash.
        return other instanceof ServiceRefDescriptor
                && String.valueOf(refName).equals(String.valueOf(((ServiceRefDescriptor) other).refName));
    }

    public int hashCode() {
        return String.valueOf(refName).hashCode();
    }
}
