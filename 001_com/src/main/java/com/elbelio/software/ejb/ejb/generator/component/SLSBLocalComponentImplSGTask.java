/*
 * Sets up generation of a stateless session bean's local component implementation from the
 * bridge's local component names and method list.
 */
package com.elbelio.software.ejb.ejb.generator.component;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * ステートレスセッションBeanのローカルコンポーネント実装クラスを生成します。
 *
 */
public class SLSBLocalComponentImplSGTask extends AbstractComponentImplSGTask {

    /**
     * Passed to the superclass as the template; the stateful local task passes identical arguments
     * apart from this path.
     */
    private static final String TEMPLATE_FILE_PATH = "templates/SLSBLocalComponentImpl.jt";

    public SLSBLocalComponentImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {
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
