package com.elbelio.software.ejb.ejb.generator.plugin;

import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.generator.util.StringUtil;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

/**
 * Generate interceptor related source.
 */
public class InterceptorCallerSGPlugin extends AbstractSGPlugin {

    private final EjbDescriptorBridge ejbDescriptorBridge;

    private final AbstractMethodWrapperSGTask methodWrapperSGTask;

    /** name of the invocation context implementation class */
    public String __invocationContext;

    /** the class name of the return value */
    public String __returnCastClass;

    /** EJB create method */
    public String __ejbCreate;

    /**
     * Constructor.
     *
     * @param ejbDescriptor the descriptor of the EJB
     * @param methodWrapper the method wrapper holds information of the method
     */
    public InterceptorCallerSGPlugin(EjbDescriptorBridge ejbDescriptor, AbstractMethodWrapperSGTask methodWrapper) {
        this.ejbDescriptorBridge = ejbDescriptor;
        this.methodWrapperSGTask = methodWrapper;
    }

    /**
     * Decide to generate a block when the method call will use invocationContext methods.
     * @param comment the template
     */
    public final void __afterEJB30(String comment) {
        if (!ejbDescriptorBridge.beforeEjb21()) {
            // Both values exist only while this block is parsed and are cleared afterwards so they
            // cannot leak into unrelated blocks.
            this.__invocationContext = ejbDescriptorBridge.getInvocationContextImplClassName();
            this.__returnCastClass = StringUtil.getCastType(methodWrapperSGTask.methodObject.getReturnType());
            templateParser.parse(comment);
            this.__returnCastClass = null;
            this.__invocationContext = null;
        }
    }

    /**
     * Decide to generate a block when beans are compliant with an EJB
     * version before 2.1.
     * @param comment the template
     */
    public final void __beforeEJB21(String comment) {
        if (ejbDescriptorBridge.beforeEjb21()) {
            templateParser.parse(comment);
        }
    }

    /**
     * Decide to generate a block when beans are compliant with EJB
     * version 2.0 or later.
     * @param comment the template
     */
    public final void __afterEJB21(String comment) {
        // Despite the method name, this tests beforeEjb20, so it is the complement of
        // __beforeEJB20, not of __beforeEJB21.
        if (!ejbDescriptorBridge.beforeEjb20()) {
            templateParser.parse(comment);
        }
    }

    /**
     * Decide to generate a block when beans are compliant with an
     * EJB version before 2.0.
     * @param comment the template
     */
    public final void __beforeEJB20(String comment) {
        if (ejbDescriptorBridge.beforeEjb20()) {
            // The create method name is built by replacing the first character of the wrapped
            // method name with "ejbC"; for "create" this gives "ejbCreate". The name must be
            // non-empty.
            this.__ejbCreate = "ejbC" + methodWrapperSGTask.__method.substring(1);
            templateParser.parse(comment);
        }
    }
}
