/*
 * Base for generators of client-side business-interface proxy classes. The constructor stores the
 * bean class name, the proxy name, the interface names and the sorted methods. Template body tags
 * then call the public double-underscore methods, and field tags read the public double-underscore
 * fields, which must be public because reflective lookup by name only sees public members.
 * __businessInterfaces sets the per-interface fields before each parse of its body, and
 * __userMethod emits one wrapper for each sorted method.
 */
package com.elbelio.software.ejb.ejb.generator.bi;

import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class AbstractBIClientSideProxyImplSGTask extends AbstractMethodWrapperSGTask {

    /** Sorted list of Methods on business interfaces. */
    protected List<Method> sortedMethods;

    public String __enterpriseBean;

    public String __biProxyName;

    public List<String> businessInterfaceClassNames;

    public String __businessInterfaceClassNameSeparator;

    public String __businessInterfaceClassName;

    protected AbstractBIClientSideProxyImplSGTask(String templateFilePath, String sourcePath, String clientSideProxyImplClassName,
            String biProxyName, ClassLoader cl, List<String> businessInterfaceClassNames, List<Method> sortedMethods, EjbDescriptorBridge ejbDescriptorBridge)
        throws IOException, ClassNotFoundException, NoSuchMethodException {
        super(templateFilePath, sourcePath, clientSideProxyImplClassName, cl);

        __enterpriseBean = ejbDescriptorBridge.getEjbClassName();
        __biProxyName = biProxyName;
        this.businessInterfaceClassNames = businessInterfaceClassNames;
        this.sortedMethods = sortedMethods;
    }

    /**
     * With a null or empty name list the body is never parsed, so the whole tag produces no
     * output.
     */
    public final void __hasBusinessInterfaces(String template) {
        if (null == businessInterfaceClassNames || businessInterfaceClassNames.isEmpty()) {
            return;
        }

        templateParser.parse(template);
    }

    public final void __businessInterfaces(String template) {
        for (int i = 0; i < businessInterfaceClassNames.size(); i++) {
            __businessInterfaceClassName = businessInterfaceClassNames.get(i);
            // The separator is ", " after every name except the last, so for names A, B, C a body
            // that prints name then separator gives "A, B, C".
            __businessInterfaceClassNameSeparator = (businessInterfaceClassNames.size() - 1 == i) ? "" : ", ";

            templateParser.parse(template);

            // Both fields are cleared after each pass, so a field tag outside this loop finds
            // null, and calling toString on a null field value makes the parser fail with an
            // IllegalStateException.
            __businessInterfaceClassNameSeparator = __businessInterfaceClassName = null;
        }
    }

    /**
     * @param template
     */
    public final void __userMethod(String template) {
        // The wrapper index is the method's position in sortedMethods, looked up with indexOf on
        // each pass.
        for (Method method : sortedMethods) {
            generateMethodWrapper(method, sortedMethods.indexOf(method), template);
        }
    }
}
