package com.elbelio.software.ejb.ejb.generator.bi.local;

import com.elbelio.software.ejb.ejb.generator.bi.AbstractBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * This is an generator class for the client-side SLSB local business-interface proxy class.
 */
public class SLSBLocalBIClientSideProxyImplSGTask extends AbstractBIClientSideProxyImplSGTask {

    /**
     * The stateless client-side template; only this path differs from the stateful variant.
     */
    private static final String TEMPLATE_FILE_PATH = "templates/SLSBLocalBIClientSideProxyImpl.jt";

    /**
     * @param sourcePath
     * @param cl
     * @param ejbDescriptorBridge
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws NoSuchMethodException
     */
    public SLSBLocalBIClientSideProxyImplSGTask(String sourcePath, ClassLoader cl, EjbDescriptorBridge ejbDescriptorBridge)
        throws IOException, ClassNotFoundException, NoSuchMethodException {
        // The interface names are copied into a new list so that later changes to the bridge's
        // list have no effect here; the method list is passed by reference.
        super(TEMPLATE_FILE_PATH, sourcePath, ejbDescriptorBridge.getLocalBIClientSideProxyImplClassName(),
            ejbDescriptorBridge.getLocalBIProxyImplClassName(), cl, new ArrayList<String>(ejbDescriptorBridge.getLocalBIClassNames()),
            ejbDescriptorBridge.getLocalBIMethods(), ejbDescriptorBridge);
    }
}
