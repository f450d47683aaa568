/*
 * Names a target class and a member of it for injection, with separate flags that mark the target
 * as a field or as a method.
 */
package com.elbelio.software.ejb.deployment;

public interface InjectionTarget {
    public String getTargetClass();

    public void setTargetClass(String targetClass);

    public String getTargetName();

    public void setTargetName(String targetName);

    public boolean isFieldTarget();

    public void isFieldTarget(boolean isFieldTarget);

    public boolean isMethodTarget();

    public void isMethodTarget(boolean isMethodTarget);
}
