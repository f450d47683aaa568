/*
 * Sets up generation of a stateless session bean's remote component implementation, using the
 * remote component names and methods from the bridge plus a no-ORB plugin.
 */
package com.elbelio.software.ejb.ejb.generator.component;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.plugin.NoORBModeSGPlugin;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * ステートレスセッションBeanのリモートコンポーネント実装クラスを生成します。
 *
 */
public class SLSBRemoteComponentImplSGTask extends AbstractComponentImplSGTask {

    private static final String TEMPLATE_FILE_PATH = "templates/SLSBRemoteComponentImpl.jt";

    public SLSBRemoteComponentImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {
        super(TEMPLATE_FILE_PATH,
                destDir,
                ejbDescBridge.getRemoteComponentImplClassName(),
                MethodContext.InterfaceType.EJB_REMOTE_COMPONENT,
                classLoader,
                ejbDescBridge.getRemoteComponentClassName(),
                ejbDescBridge.getRemoteComponentMethods(),
                ejbDescBridge);

        // Added after the superclass has registered the interceptor-caller plugin, which is the
        // reverse of the order the remote home task uses.
        includePlugin(new NoORBModeSGPlugin());
    }
}
