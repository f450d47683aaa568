/*
 * Records an injection target as a class name, a member name and two flags telling whether the
 * member is a field or a method; the strings start empty and both flags start false.
 */
package com.sun.enterprise.deployment;

public class InjectionTarget
    implements com.elbelio.software.ejb.deployment.InjectionTarget{
    private String target_class;
    private String target_name;
    private boolean isFieldTarget;
    private boolean isMethodTarget;

    public InjectionTarget(){
        target_class = "";
        target_name = "";
        isFieldTarget = false;
        isMethodTarget = false;
    }

    public final String getTargetClass(){
        return this.target_class;
    }

    public final void setTargetClass(String _target_class){
        this.target_class = _target_class;
    }

    public final String getTargetName(){
        return this.target_name;
    }

    public final void setTargetName(String _target_name){
        this.target_name = _target_name;
    }

    public boolean isFieldTarget(){
        return this.isFieldTarget;
    }

    /**
     * This overloaded setter shares the getter's name and stores the flag without touching
     * isMethodTarget, so both flags can be true at once.
     */
    public void isFieldTarget(boolean _isFieldTarget){
        this.isFieldTarget = _isFieldTarget;
    }

    public boolean isMethodTarget(){
        return this.isMethodTarget;
    }

    public void isMethodTarget(boolean _isMethodTarget){
        this.isMethodTarget = _isMethodTarget;
    }
}
