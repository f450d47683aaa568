package com.elbelio.software.ejb.deployment;

/**
 * A remove-method of a session bean: the bean method and whether the bean is retained when the
 * method throws an application exception.
 */
public interface RemoveMethod {

    public void setBeanMethod(MethodDescriptor bean);

    public MethodDescriptor getBeanMethod();

    /**
     * Held as the descriptor's string and not parsed to a boolean.
     */
    public void setRetainExcep(String retain);

    /**
     * "true" or "false" as written in the descriptor.
     */
    public String getRetainExcep();
}
