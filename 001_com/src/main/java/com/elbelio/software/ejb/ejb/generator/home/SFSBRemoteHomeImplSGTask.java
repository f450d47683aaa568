/*
 * Sets up generation of a stateful session bean's remote home implementation, with names, methods
 * and plugins supplied by the superclass.
 */
package com.elbelio.software.ejb.ejb.generator.home;

import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * EJBコンポーネントホームクラスの実装を生成します。
 *
 */
public class SFSBRemoteHomeImplSGTask extends AbstractRemoteHomeImplSGTask {

    /**
     * The only difference from the stateless remote home task, which passes the same other
     * arguments.
     */
    private static final String TEMPLATE_FILE_PATH = "templates/SFSBRemoteHomeImpl.jt";

    public SFSBRemoteHomeImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {

        super(TEMPLATE_FILE_PATH, destDir, classLoader, ejbDescBridge);
    }
}
