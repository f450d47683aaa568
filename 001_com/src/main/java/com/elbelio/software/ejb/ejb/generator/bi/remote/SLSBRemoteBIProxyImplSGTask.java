/*
 * Generates the remote proxy implementation for a stateless session bean by choosing its template.
 * The plugins, placeholders and method wrappers all come from the abstract remote proxy base.
 */
package com.elbelio.software.ejb.ejb.generator.bi.remote;

import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

public class SLSBRemoteBIProxyImplSGTask
        extends AbstractRemoteBIProxyImplSGTask {

    private static final String TEMPLATE_FILE_PATH =
            "templates/SLSBRemoteBIProxyImpl.jt";

    public SLSBRemoteBIProxyImplSGTask(String destinationDirectory,
                                       ClassLoader loader,
                                       EjbDescriptorBridge ejbDescriptorBridge)
            throws IOException, ClassNotFoundException, NoSuchMethodException {

        super(TEMPLATE_FILE_PATH,
              destinationDirectory,
              loader,
              ejbDescriptorBridge);
    }
}
