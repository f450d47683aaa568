/*
 * Method descriptor extended with a class name that can be read and set.
 */
package com.elbelio.software.ejb.deployment;

public interface AroundInvoke extends MethodDescriptor {

    public String getClassName();
    
    public void setClassName(String newName);
}
