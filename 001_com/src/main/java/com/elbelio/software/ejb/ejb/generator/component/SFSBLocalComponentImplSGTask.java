/*
 * Sets up generation of a stateful session bean's local component implementation, passing the
 * bridge's local component names and method list into the shared component task.
 */
package com.elbelio.software.ejb.ejb.generator.component;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * ステートフルセッションBeanのローカルコンポーネント実装クラスを生成します。
 *
 */
public class SFSBLocalComponentImplSGTask extends AbstractComponentImplSGTask {

    private static final String TEMPLATE_FILE_PATH = "templates/SFSBLocalComponentImpl.jt";

    public SFSBLocalComponentImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {
        // Takes the same arguments as the stateless local task, so the template path is what sets
        // the two outputs apart.
        super(TEMPLATE_FILE_PATH,
                destDir,
                ejbDescBridge.getLocalComponentImplClassName(),
                MethodContext.InterfaceType.EJB_LOCAL_COMPONENT,
                classLoader,
                ejbDescBridge.getLocalComponentClassName(),
                ejbDescBridge.getLocalComponentMethods(),
                ejbDescBridge);
    }
}
