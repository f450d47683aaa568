/*
 * Sets up generation of a stateless session bean's local home implementation; apart from the
 * template, everything comes from the descriptor bridge through the superclass.
 */
package com.elbelio.software.ejb.ejb.generator.home;

import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * ステートレスセッションBeanのローカルホーム実装クラスを生成します。
 *
 */
public class SLSBLocalHomeImplSGTask extends AbstractLocalHomeImplSGTask {

    /**
     * This path is all that distinguishes the task from the stateful local home task.
     */
    private static final String TEMPLATE_FILE_PATH = "templates/SLSBLocalHomeImpl.jt";

    public SLSBLocalHomeImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {

        super(TEMPLATE_FILE_PATH, destDir, classLoader, ejbDescBridge);
    }
}
