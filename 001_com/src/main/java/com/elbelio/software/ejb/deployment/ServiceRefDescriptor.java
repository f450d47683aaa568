package com.elbelio.software.ejb.deployment;

import java.util.Set;
import java.util.Vector;

/**
 * A service-ref: a web service client reference, its WSDL, mapping file, handlers and port
 * component references.
 */
public interface ServiceRefDescriptor extends Descriptor {

    public String getRefName();

    public void setRefName(String refName);

    public String getInterfaceName();

    public void setInterfaceName(String interfaceName);

    public String getWsdlFile();

    public void setWsdlFile(String wsdlFile);

    public String getJaxrpcMapFile();

    public void setJaxrpcMapFile(String jaxrpcMapFile);

    /**
     * The qualified name is held as a string, not as a QName object.
     */
    public String getQName();

    public void setQName(String qName);

    /**
     * This is a Vector, so the references keep an order. The handlers are a Set, which promises
     * none.
     */
    public Vector getPortComponentReferences();

    public Set getHandlers();
}
