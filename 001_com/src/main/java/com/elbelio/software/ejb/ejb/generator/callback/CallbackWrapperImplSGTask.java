/*
 * Generates the bean's callback wrapper class from a template. For a stateful session bean,
 * __sfsbCreate emits a wrapper for each init method, first those for the remote home and then
 * those for the local home. While a wrapper is generated, the matching bean method is held in a
 * field so that the nested public and non-public fragments can test its visibility. Timeout
 * fragments expand only when the bridge reports a timeout method, and their visibility checks read
 * that method from the bridge.
 */
package com.elbelio.software.ejb.ejb.generator.callback;

import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;

public class CallbackWrapperImplSGTask
        extends AbstractMethodWrapperSGTask {

    private static final String TEMPLATE_FILE_PATH =
            "templates/CallbackWrapperImpl.jt";

    private final EjbDescriptorBridge ejbDescriptorBridge;

    public final String __enterpriseBean;
    public String __initCallbackMethodName;
    /**
     * The bean method behind the init wrapper now being generated. It is set only inside
     * generateInitWrapper's loop, and the init visibility fragments depend on it.
     */
    private Method initMethodOnEjb;
    public String __timeoutMethodName;

    public CallbackWrapperImplSGTask(String destinationDirectory,
                                     ClassLoader loader,
                                     EjbDescriptorBridge ejbDescriptorBridge)
            throws IOException, ClassNotFoundException {

        super(TEMPLATE_FILE_PATH,
              destinationDirectory,
              ejbDescriptorBridge.getCallbackWrapperClassName(),
              loader);

        this.ejbDescriptorBridge = ejbDescriptorBridge;

        this.__enterpriseBean = ejbDescriptorBridge.getEjbClassName();

    }

    public final void __sfsbCreate(String templateFragment)
            throws ClassNotFoundException {

        // Beans that are not stateful session beans get no init wrappers.
        if (this.ejbDescriptorBridge.isStatefulSession()) {
            generateInitWrapper(templateFragment,
                                this.ejbDescriptorBridge.getInitMethodsForSFSBRemoteHome(),
                                "OnRemoteHome");
            generateInitWrapper(templateFragment,
                                this.ejbDescriptorBridge.getInitMethodsForSFSBLocalHome(),
                                "OnLocalHome");
        }
    }

    /**
     * Generates a wrapper for each init method of the bean; the callback is
     * named after the home method followed by the given postfix.
     */
    private final void generateInitWrapper(
            String templateFragment,
            Map<Method, Method> initMethodMap,
            String postFix) {

        // A null map yields no wrappers. Each key supplies the callback name and each value the
        // bean method; with key create and postfix OnRemoteHome the name is createOnRemoteHome.
        if (initMethodMap != null) {
            Iterator<Map.Entry<Method, Method>> iterator =
                    initMethodMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Method, Method> entry = iterator.next();
                Method initMethod = entry.getKey();
                this.initMethodOnEjb = entry.getValue();

                this.__initCallbackMethodName = initMethod.getName() + postFix;
                // Both fields are set before this call so that fragments parsed inside the wrapper
                // can read them; every init wrapper is passed index 0.
                generateMethodWrapper(this.initMethodOnEjb,
                                      0,
                                      templateFragment);
                // Reset so that no value from this entry stays set after its wrapper is done.
                this.__initCallbackMethodName = null;
                this.initMethodOnEjb = null;
            }
        }
    }

    /**
     * Valid only inside an init wrapper fragment, while initMethodOnEjb is set. Together with
     * __isNotPublicInitMethod, it expands exactly one of the two fragments.
     */
    public final void __isPublicInitMethod(String templateFragment) {
        if (Modifier.isPublic(this.initMethodOnEjb.getModifiers())) {
            this.templateParser.parse(templateFragment);
        }
    }

    public final void __isNotPublicInitMethod(String templateFragment) {
        if (!Modifier.isPublic(this.initMethodOnEjb.getModifiers())) {
            this.templateParser.parse(templateFragment);
        }
    }

    public final void __timeout(String templateFragment)
            throws ClassNotFoundException {

        // __timeout and __hasTimeout apply the same test, expanding their fragment only when the
        // bean has a timeout method.
        if (ejbDescriptorBridge.hasTimeoutMethod()) {
            this.templateParser.parse(templateFragment);
        }
    }

    public final void __hasTimeout(String templateFragment)
            throws ClassNotFoundException {

        if (ejbDescriptorBridge.hasTimeoutMethod()) {
            this.templateParser.parse(templateFragment);
        }
    }

    public final void __isPublicTimeoutMethod(String templateFragment) {
        // Assumes that a timeout method exists. Only this public branch sets __timeoutMethodName,
        // and it clears the field after parsing.
        if (Modifier.isPublic(ejbDescriptorBridge.getTimeoutMethod().getModifiers())) {
            this.__timeoutMethodName = ejbDescriptorBridge.getTimeoutMethod().getName();
            this.templateParser.parse(templateFragment);
            this.__timeoutMethodName = null;
        }
    }

    public final void __isNotPublicTimeoutMethod(String templateFragment) {
        if (!Modifier.isPublic(ejbDescriptorBridge.getTimeoutMethod().getModifiers())) {
            this.templateParser.parse(templateFragment);
        }
    }
}
