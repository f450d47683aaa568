/*
 * Names a callback class and holds one MethodDescriptor for each of four lifecycle callbacks:
 * post-construct, pre-destroy, post-activate and pre-passivate. The accessors for two of them are
 * named getPreDestroy and getPostActiveMethod, which do not follow the others' pattern.
 */
package com.elbelio.software.ejb.deployment;

public interface CallbackListener {
    
    public String getCallbackClass();
    
    public void setCallbackClass(String s);
    
    public MethodDescriptor getPostConstructMethod();
    
    public void setPostConstructMethod(MethodDescriptor postConstruct);
    
    public MethodDescriptor getPreDestroy();
    
    public void setPreDestroy(MethodDescriptor preDestroy);
    
    public MethodDescriptor getPostActiveMethod();
    
    public void setPostActiveMethod(MethodDescriptor postActivate);
    
    public MethodDescriptor getPrePassivateMethod();
    
    public void setPrePassivateMethod(MethodDescriptor prePassivate);
}
