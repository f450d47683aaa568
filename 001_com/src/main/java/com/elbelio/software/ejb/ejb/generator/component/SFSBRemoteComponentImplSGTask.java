/*
 * Sets up generation of a remote component implementation from the stateful-bean template, using
 * the bridge's remote component names and methods and adding a no-ORB plugin.
 */
package com.elbelio.software.ejb.ejb.generator.component;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.plugin.NoORBModeSGPlugin;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;

/**
 * EJBコンポーネントクラスの実装を生成します。
 *
 */
public class SFSBRemoteComponentImplSGTask extends AbstractComponentImplSGTask {

    private static final String TEMPLATE_FILE_PATH = "templates/SFSBRemoteComponentImpl.jt";

    /**
     * コンストラクタ
     *
     * @param destDir 出力先ディレクトリ
     * @param classLoader ClassLoader
     * @param ejbDescBridge EJBデプロイメント記述子ブリッジクラス
     * @exception ClassNotFoundException
     *                関連するクラスがロードできなかった場合
     */
    public SFSBRemoteComponentImplSGTask(String destDir,
            ClassLoader classLoader,
            EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {
        // The bridge is queried for the implementation name, interface name and method list while
        // building these arguments, so it must be non-null when it is passed in.
        super(TEMPLATE_FILE_PATH,
                destDir,
                ejbDescBridge.getRemoteComponentImplClassName(),
                MethodContext.InterfaceType.EJB_REMOTE_COMPONENT,
                classLoader,
                ejbDescBridge.getRemoteComponentClassName(),
                ejbDescBridge.getRemoteComponentMethods(),
                ejbDescBridge);

        // Registered after the interceptor-caller plugin that the superclass constructor has
        // already added.
        includePlugin(new NoORBModeSGPlugin());
    }
}
