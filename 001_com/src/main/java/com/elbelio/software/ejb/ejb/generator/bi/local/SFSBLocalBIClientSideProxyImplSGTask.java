/*
 * Generates the client-side proxy for a stateful bean's local business interfaces from its own
 * template. It passes descriptor values to the shared client-side base class.
 */
package com.elbelio.software.ejb.ejb.generator.bi.local;

import com.elbelio.software.ejb.ejb.generator.bi.AbstractBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Client-side business-interface proxy generator.
 */
public class SFSBLocalBIClientSideProxyImplSGTask extends AbstractBIClientSideProxyImplSGTask {

    /**
     * This is the template this generator reads; the stateless client-side generator uses a
     * separate file.
     */
    private static final String TEMPLATE_FILE_PATH = "templates/SFSBLocalBIClientSideProxyImpl.jt";

    /**
     * @param sourcePath
     * @param cl
     * @param ejbDescriptorBridge
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IOException
     */
    public SFSBLocalBIClientSideProxyImplSGTask(String sourcePath, ClassLoader cl, EjbDescriptorBridge ejbDescriptorBridge)
        throws IOException, ClassNotFoundException, NoSuchMethodException {
        // The client-side class name names the generated class, and the local proxy implementation
        // name becomes __biProxyName. The interface names are copied into a new list.
        super(TEMPLATE_FILE_PATH, sourcePath, ejbDescriptorBridge.getLocalBIClientSideProxyImplClassName(),
            ejbDescriptorBridge.getLocalBIProxyImplClassName(), cl, new ArrayList<String>(ejbDescriptorBridge.getLocalBIClassNames()),
            ejbDescriptorBridge.getLocalBIMethods(), ejbDescriptorBridge);
    }
}
