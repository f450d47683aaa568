/*
 * Generates the local business-interface proxy implementation for a stateful bean by supplying
 * only the template and leaving all setup to the local base class.
 */
package com.elbelio.software.ejb.ejb.generator.bi.local;

import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

public class SFSBLocalBIProxyImplSGTask extends AbstractLocalBIProxyImplSGTask {

    private static final String TEMPLATE_FILE_PATH = "templates/SFSBLocalBIProxyImpl.jt";

    /**
     * @param destination
     * @param cl
     * @param ejbDescriptorBridge
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public SFSBLocalBIProxyImplSGTask(String destination, ClassLoader cl, EjbDescriptorBridge ejbDescriptorBridge)
        throws IOException, ClassNotFoundException, NoSuchMethodException {
        // destination is passed as the base's sourcePath argument.
        super(TEMPLATE_FILE_PATH, destination, cl, ejbDescriptorBridge);
    }
}
