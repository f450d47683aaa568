/*
 * Generates the client-side proxy implementation for a stateless session bean's remote business
 * interfaces from its own template. The class names, a copied list of interface names and the
 * remote business methods all come from the descriptor bridge and are passed to the shared
 * client-side proxy base. This class only chooses the template and adds the remote
 * exception-handling plugin.
 */
package com.elbelio.software.ejb.ejb.generator.bi.remote;

import com.elbelio.software.ejb.ejb.generator.bi.AbstractBIClientSideProxyImplSGTask;
import com.elbelio.software.ejb.ejb.generator.plugin.RemoteBIExceptionHandlingSGPlugin;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.util.ArrayList;

public class SLSBRemoteBIClientSideProxyImplSGTask
        extends AbstractBIClientSideProxyImplSGTask {

    private static final String TEMPLATE_FILE_PATH =
            "templates/SLSBRemoteBIClientSideProxyImpl.jt";

    public SLSBRemoteBIClientSideProxyImplSGTask(String destinationDirectory,
                                                 ClassLoader loader,
                                                 EjbDescriptorBridge ejbDescriptorBridge)
            throws IOException, ClassNotFoundException, NoSuchMethodException {

        super(TEMPLATE_FILE_PATH,
              destinationDirectory,
              ejbDescriptorBridge.getRemoteBIClientSideProxyImplClassName(),
              ejbDescriptorBridge.getRemoteBIProxyInterfaceClassName(),
              loader,
              new ArrayList<String>(ejbDescriptorBridge.getRemoteBIClassNames()),
              ejbDescriptorBridge.getRemoteBIMethods(),
              ejbDescriptorBridge);

        // The plugin receives this task, which Java allows only after the superclass constructor
        // has returned.
        this.includePlugin(new RemoteBIExceptionHandlingSGPlugin(ejbDescriptorBridge,
                                                                this));
    }
}
