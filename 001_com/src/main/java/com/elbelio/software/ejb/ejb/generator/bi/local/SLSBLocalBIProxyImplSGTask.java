/*
 * Generates the local business-interface proxy implementation for a stateless bean. Only the
 * template file differs from the stateful generator; the base class reads everything else from the
 * descriptor bridge.
 */
package com.elbelio.software.ejb.ejb.generator.bi.local;

import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * Defines <code>SLSBLocalBIProxyImpl</code> source generator.
 */
public class SLSBLocalBIProxyImplSGTask extends AbstractLocalBIProxyImplSGTask {

    private static final String TEMPLATE_FILE_PATH = "templates/SLSBLocalBIProxyImpl.jt";

    /**
     * @param destination
     * @param cl
     * @param ejbDescriptorBridge
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public SLSBLocalBIProxyImplSGTask(String destination, ClassLoader cl, EjbDescriptorBridge ejbDescriptorBridge)
        throws IOException, ClassNotFoundException, NoSuchMethodException {
        // The arguments follow the same order as the stateful generator: template, destination as
        // sourcePath, class loader, descriptor bridge.
        super(TEMPLATE_FILE_PATH, destination, cl, ejbDescriptorBridge);
    }

}
