/*
 * A method descriptor that also carries a class name, with a getter and a setter.
 */
package com.elbelio.software.ejb.deployment;

public interface LifecycleCallback extends MethodDescriptor {
    String getClassName();

    void setClassName(String className);
}
