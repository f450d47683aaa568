/*
 * Builds the source-generation task for a remote home implementation class, in the same way as the
 * local home task. It reads the remote home and remote component names and the remote home method
 * list from the descriptor bridge, and it fixes the interface kind to remote home. Besides the
 * interceptor-caller plugin, it registers a no-ORB plugin. __createObject passes each method the
 * bridge reports as a create method on the remote home to the inherited generateMethodWrapper.
 */
package com.elbelio.software.ejb.ejb.generator.home;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.plugin.InterceptorCallerSGPlugin;
import com.elbelio.software.ejb.ejb.generator.plugin.NoORBModeSGPlugin;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * EJBコンポーネントホームクラスの実装を生成します。
 *
 */
public abstract class AbstractRemoteHomeImplSGTask extends AbstractMethodWrapperSGTask {

    private final EjbDescriptorBridge ejbDescriptorBridge;

    protected List<Method> remoteHomeMethods;

    public String __interface;
    public String __componentInterface;
    public String __enterpriseBean;
    public String __callbackWrapperClassName;
    public String __invocationContextImplClassName;
    public String __interfaceType;

    protected AbstractRemoteHomeImplSGTask(final String templateFile,
            final String destDir,
            final ClassLoader classLoader,
            final EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {
        super(templateFile,
                destDir,
                ejbDescBridge.getRemoteHomeImplClassName(),
                classLoader);

        // Here the no-ORB plugin is registered before the interceptor-caller plugin, whereas the
        // remote component tasks add it after; both are registered before any field below is
        // assigned.
        includePlugin(new NoORBModeSGPlugin());
        includePlugin(new InterceptorCallerSGPlugin(ejbDescBridge, this));

        this.ejbDescriptorBridge = ejbDescBridge;

        this.__componentInterface = ejbDescBridge.getRemoteComponentClassName();
        this.__interface = ejbDescBridge.getRemoteHomeClassName();
        this.__enterpriseBean = ejbDescBridge.getEjbClassName();
        this.__callbackWrapperClassName = ejbDescBridge.getCallbackWrapperClassName();
        this.__invocationContextImplClassName = ejbDescBridge.getInvocationContextImplClassName();
        this.__interfaceType =
                StringUtil.interfaceTypeToString(MethodContext.InterfaceType.EJB_REMOTE_HOME);

        this.remoteHomeMethods = ejbDescBridge.getRemoteHomeMethods();
    }

    /**
     * createXXXメソッドを生成します。
     *
     * @param className 出力クラスのFQCN
     */
    public final void __createObject(String className) {
        for (Method cm : remoteHomeMethods) {
            if (ejbDescriptorBridge.isCreateOnRemoteHome(cm)) {
                // Passes the position in the full remote home list, for example 2 for a create
                // method that is third in the list.
                generateMethodWrapper(cm, remoteHomeMethods.indexOf(cm), className);
            }
        }
    }
}
