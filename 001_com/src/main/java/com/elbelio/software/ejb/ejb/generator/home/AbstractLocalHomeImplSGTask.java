/*
 * Builds the source-generation task for a local home implementation class. The constructor takes
 * every name it needs from the descriptor bridge: the home implementation name as the output file,
 * the local home and local component interfaces, the bean class, and the callback wrapper and
 * invocation context classes. It fixes the interface kind to local home. __createObject then
 * passes each create method in the local home method list to the inherited generateMethodWrapper.
 */
package com.elbelio.software.ejb.ejb.generator.home;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.plugin.InterceptorCallerSGPlugin;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * EJBローカルホームクラスの実装を生成します。
 *
 */
public abstract class AbstractLocalHomeImplSGTask extends AbstractMethodWrapperSGTask {

    private final EjbDescriptorBridge ejbDescriptorBridge;

    protected List<Method> localHomeMethods;

    public String __interface;
    public String __componentInterface;
    public String __enterpriseBean;
    public String __callbackWrapperClassName;
    public String __invocationContextImplClassName;
    public String __interfaceType;

    protected AbstractLocalHomeImplSGTask(final String templateFile,
            final String destDir,
            final ClassLoader classLoader,
            final EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {
        super(templateFile,
                destDir,
                ejbDescBridge.getLocalHomeImplClassName(),
                classLoader);

        // Registered before the fields below are set, so during its own construction the plugin
        // sees this task with those fields still null.
        includePlugin(new InterceptorCallerSGPlugin(ejbDescBridge, this));

        this.ejbDescriptorBridge = ejbDescBridge;

        this.__componentInterface = ejbDescBridge.getLocalComponentClassName();
        this.__interface = ejbDescBridge.getLocalHomeClassName();
        this.__enterpriseBean = ejbDescBridge.getEjbClassName();
        this.__callbackWrapperClassName = ejbDescBridge.getCallbackWrapperClassName();
        this.__invocationContextImplClassName = ejbDescBridge.getInvocationContextImplClassName();
        this.__interfaceType =
                StringUtil.interfaceTypeToString(MethodContext.InterfaceType.EJB_LOCAL_HOME);

        this.localHomeMethods = ejbDescBridge.getLocalHomeMethods();
    }

    /**
     * createXXXメソッドを生成します。
     *
     * @param className 出力クラスのFQCN
     */
    public final void __createObject(String className) {
        for (Method cm : localHomeMethods) {
            if (ejbDescriptorBridge.isCreateOnLocalHome(cm)) {
                // The index is the method's position in the full local home list, so with [m0,
                // create] the create method is passed 1, not 0.
                generateMethodWrapper(cm, localHomeMethods.indexOf(cm), className);
            }
        }
    }
}
