package com.sun.enterprise.deployment;

public class InitMethod 
    implements com.elbelio.software.ejb.deployment.InitMethod {
    private MethodDescriptor create = null;
    private MethodDescriptor bean = null;
    private String name = null;

    /**
     * Both methods are stored as given, including null.
     */
    public InitMethod(MethodDescriptor create, MethodDescriptor bean) {
        this.create = create;
        this.bean = bean;
    }
    /**
     * Retrieve the create method for this InitMethod
     * @return the create method for this InitMethod.
     */
    public final com.elbelio.software.ejb.deployment.MethodDescriptor
        getCreateMethod() {
        return create;
    }

    /**
     * Set the create method for this InitMethod
     * @param createMethod a create method for this InitMethod.
     */
    public final void setCreateMethod
        (com.elbelio.software.ejb.deployment.MethodDescriptor createMethod) {
        // The cast throws ClassCastException for any MethodDescriptor implementation other than
        // this package's.
        this.create = (MethodDescriptor)createMethod;
    }

    /**
     * Retrieve the bean method for this InitMethod
     * @return the bean method for this InitMethod.
     */
    public final com.elbelio.software.ejb.deployment.MethodDescriptor
        getBeanMethod() {
        return bean;
    }

    /**
     * Set the bean method for this InitMethod
     * @param beanMethod a bean method for this InitMethod.
     */
    public final void setBeanMethod
        (com.elbelio.software.ejb.deployment.MethodDescriptor beanMethod) {
        this.bean = (MethodDescriptor)beanMethod;
    }
}
