/*
 * Referenceable that lets a client-side proxy be bound in JNDI as a Reference rather than as a
 * serialized object. The Reference names the proxy class and points to
 * BIClientSideProxyObjectFactoryImpl as its factory. It also carries the lookup name and, when one
 * is given, the URL that the factory uses to load and initialize the proxy.
 */
package com.elbelio.software.ejb.ejb.biclient;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

public class BIClientSideProxyReferenceable implements Referenceable {
    
    private static final String OBJECT_FACTORY_CLASS_NAME =
        BIClientSideProxyObjectFactoryImpl.class.getName();
    private final String biClientSideProxyImplClassName;
    private final String lookupName;
    private final String clientSideProxyUrl;
    
    public BIClientSideProxyReferenceable(String biClientSideProxyImplClassName, String lookupName,
        String clientSideProxyUrl) {
        this.biClientSideProxyImplClassName = biClientSideProxyImplClassName;
        this.lookupName = lookupName;
        this.clientSideProxyUrl = clientSideProxyUrl;
    }

    public Reference getReference() {
        // The factory location is null, so the factory class must be loadable by the class loader
        // of whoever resolves the reference.
        Reference ref = new Reference(biClientSideProxyImplClassName, OBJECT_FACTORY_CLASS_NAME, null);
        ref.add(new StringRefAddr(BIClientSideProxyObjectFactoryImpl.ADDR_TYPE_OF_LOOKUP_NAME, this.lookupName));
        // The URL address is added only when it is non-null; the factory treats a missing address
        // as having no fallback location.
        if (this.clientSideProxyUrl != null) {
            ref.add(new StringRefAddr(BIClientSideProxyObjectFactoryImpl.ADDR_TYPE_OF_CLIENT_SIDE_PROXY_URL,
                this.clientSideProxyUrl));
        }
        return ref;
    }
}
