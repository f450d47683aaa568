/*
 * Builds the source-generation task for an EJB component implementation class. The constructor
 * records the component interface name, the bean class name, the interface kind and the ordered
 * method list, and registers an interceptor-caller plugin bound to this task. The two final
 * methods walk that one list and pass each remove method, or each business method, to the
 * inherited generateMethodWrapper together with its list position. The descriptor bridge decides
 * which kind each method is.
 */
package com.elbelio.software.ejb.ejb.generator.component;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.plugin.InterceptorCallerSGPlugin;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * EJBコンポーネントクラスソースコードを生成します。
 *
 */
public abstract class AbstractComponentImplSGTask extends AbstractMethodWrapperSGTask {

    private final EjbDescriptorBridge ejbDescriptorBridge;

    /**
     * Ordered method list from the subclass; a method's position here is the index given to
     * generateMethodWrapper, and an empty list produces no wrappers.
     */
    protected List<Method> sortedMethods;

    public String __interface;
    public String __enterpriseBean;
    public String __interfaceType;

    protected AbstractComponentImplSGTask(final String templateFile,
            final String destDir,
            final String sourceFileName,
            final MethodContext.InterfaceType interfaceType,
            final ClassLoader classLoader,
            final String ejbComponentClassName,
            final List<Method> sortedMethods,
            final EjbDescriptorBridge ejbDescBridge)
            throws IOException, ClassNotFoundException {

        super(templateFile, destDir, sourceFileName, classLoader);

        // The plugin receives this task before the fields below are assigned, so anything it reads
        // from the task in its own constructor is still null.
        includePlugin(new InterceptorCallerSGPlugin(ejbDescBridge, this));

        this.ejbDescriptorBridge = ejbDescBridge;

        this.__interface = ejbComponentClassName;
        this.__enterpriseBean = ejbDescBridge.getEjbClassName();
        this.__interfaceType = StringUtil.interfaceTypeToString(interfaceType);
        this.sortedMethods = sortedMethods;
    }

    /**
     * コンポーネントのremove()メソッドを生成します。
     *
     * @param className 出力クラスのFQCN
     */
    public final void __removeObject(String className) {
        for (Method m : sortedMethods) {
            if (ejbDescriptorBridge.isRemoveMethodOnComponentInterface(m)) {
                // The index is the method's position in the whole list, not among the matches: for
                // [foo, remove, bar], remove gets 1 here, while __userMethod passes 0 and 2 if foo
                // and bar are business methods.
                generateMethodWrapper(m,
                        sortedMethods.indexOf(m),
                        className);
            }
        }
    }

    /**
     * コンポーネントのビジネスメソッドを生成します。
     *
     * @param className 出力クラスのFQCN
     */
    public final void __userMethod(String className) {
        for (Method m : sortedMethods) {
            if (ejbDescriptorBridge.isBusinessMethodOnComponentInterface(m)) {
                generateMethodWrapper(m,
                        sortedMethods.indexOf(m),
                        className);
            }
        }
    }
}
