/*
 * Base for generators of local business-interface proxy implementation classes. The constructor
 * takes everything from the descriptor bridge: the generated class name, the bean class name, the
 * local interface type string, the local interface names, and the sorted and remove method lists.
 * It also registers an interceptor-caller plugin. Template body tags then call
 * __hasBusinessInterfaces, __businessInterfaces, __removeObject and __userMethod, which either
 * parse their body again or emit one method wrapper per method.
 */
package com.elbelio.software.ejb.ejb.generator.bi.local;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.plugin.InterceptorCallerSGPlugin;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLocalBIProxyImplSGTask extends AbstractMethodWrapperSGTask {

    /** Sorted list of Methods on business interfaces. */
    protected List<Method> sortedMethods;

    /** Remove methods on business interfaces. */
    protected List<Method> removeMethods;

    public String __enterpriseBean;

    public String __interfaceType;

    public List<String> businessInterfaceClassNames;

    public String __businessInterfaceClassNameSeparator;

    public String __businessInterfaceClassName;

    /**
     * @param templateFilePath
     * @param sourcePath
     * @param cl
     * @param ejbDescriptorBridge
     * @throws ClassNotFoundException
     * @throws IOException
     */
    protected AbstractLocalBIProxyImplSGTask(String templateFilePath, String sourcePath, ClassLoader cl,
            EjbDescriptorBridge ejbDescriptorBridge)
        throws IOException, ClassNotFoundException, NoSuchMethodException {
        super(templateFilePath, sourcePath, ejbDescriptorBridge.getLocalBIProxyImplClassName(), cl);
        // The plugin is registered before any field below is assigned, so it receives this task
        // while __enterpriseBean and the lists are still null.
        includePlugin(new InterceptorCallerSGPlugin(ejbDescriptorBridge, this));

        __enterpriseBean = ejbDescriptorBridge.getEjbClassName();

        __interfaceType = StringUtil.interfaceTypeToString(MethodContext.InterfaceType.EJB_LOCAL_BI);

        // The names are copied into a new ArrayList, so this task owns its own list of names.
        businessInterfaceClassNames = new ArrayList<String>(ejbDescriptorBridge.getLocalBIClassNames());

        sortedMethods = ejbDescriptorBridge.getLocalBIMethods();
        removeMethods = ejbDescriptorBridge.getRemoveMethodsOnLocalBI(); //remove-method

    }

    public final void __hasBusinessInterfaces(String template) {
        if (null == businessInterfaceClassNames || businessInterfaceClassNames.isEmpty()) {
            return;
        }

        templateParser.parse(template);
    }

    public final void __businessInterfaces(String template) {
        for (int i = 0; i < businessInterfaceClassNames.size(); i++) {
            __businessInterfaceClassName = businessInterfaceClassNames.get(i);
            // For two names X and Y, the separators are ", " and then "".
            __businessInterfaceClassNameSeparator = (businessInterfaceClassNames.size() - 1 == i) ? "" : ", ";

            templateParser.parse(template);

            __businessInterfaceClassNameSeparator = __businessInterfaceClassName = null;
        }
    }

    /**
     * Remove methods are numbered by their position in sortedMethods, not in removeMethods, so
     * their indexes match the numbering used by __userMethod.
     */
    public final void __removeObject(String template) {
        for (Method method : removeMethods) {
            generateMethodWrapper(method, sortedMethods.indexOf(method), template);
        }
    }

    /**
     * @param template
     */
    public final void __userMethod(String template) {
        for (Method method : sortedMethods) {
            // Any method listed in removeMethods is skipped here, because __removeObject produces
            // its wrapper instead.
            if (!removeMethods.contains(method)) {
                generateMethodWrapper(method, sortedMethods.indexOf(method), template);
            }
        }
    }
}
