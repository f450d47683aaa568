package com.elbelio.software.ejb.deployment;

/**
 * Pairs a create method with a bean method, both given as MethodDescriptors.
 */
public interface InitMethod {
    /**
     * Sets : the create method in a InitMethod.
     * 
     * 
     */

    public void setCreateMethod(MethodDescriptor create);

    /**
     * Returns : the create method in a InitMethod.
     * 
     * 
     */

    public MethodDescriptor getCreateMethod();

    /**
     * Sets : the bean method in a InitMethod.
     * 
     * 
     */

    public void setBeanMethod(MethodDescriptor bean);

    /**
     * Returns : the bean method in a InitMethod.
     * 
     * 
     */

    public MethodDescriptor getBeanMethod();
}
