/*
 * Sets up generation of a stateful session bean's local home implementation; apart from the
 * template, everything comes from the descriptor bridge through the superclass.
 */
package com.elbelio.software.ejb.ejb.generator.home;

import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * ステートフルセッションBeanのローカルホーム実装クラスを生成します。
 *
 */
public class SFSBLocalHomeImplSGTask extends AbstractLocalHomeImplSGTask {

    /**
     * This path is all that distinguishes the task from the stateless local home task.
     */
    private static final String TEMPLATE_FILE_PATH = "templates/SFSBLocalHomeImpl.jt";

    public SFSBLocalHomeImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {

        super(TEMPLATE_FILE_PATH, destDir, classLoader, ejbDescBridge);
    }
}
