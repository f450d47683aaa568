/*
 * Holds the name of a lifecycle callback class and up to four method descriptors for its
 * post-construct, pre-destroy, post-active and pre-passivate callbacks. Each descriptor starts
 * null, meaning that callback is not set, and the class name starts as an empty string.
 */
package com.sun.enterprise.deployment;

public class CallbackListener implements com.elbelio.software.ejb.deployment.CallbackListener {
    private String callback_class = "";
    private MethodDescriptor post_construct = null;
    private MethodDescriptor pre_destroy = null;
    private MethodDescriptor post_active = null;
    private MethodDescriptor pre_passivate = null;

    public final String getCallbackClass() {
        return callback_class;
    }

    public final void setCallbackClass(String value) {
        callback_class = value;
    }

    public final com.elbelio.software.ejb.deployment.MethodDescriptor getPostConstructMethod() {
        return post_construct;
    }

    /**
     * Each setter takes the interface type but casts it to this package's MethodDescriptor, so
     * another implementation throws ClassCastException. Null passes the cast and clears the
     * callback.
     */
    public final void setPostConstructMethod(com.elbelio.software.ejb.deployment.MethodDescriptor m) {
        this.post_construct = (MethodDescriptor) m;
    }

    public final com.elbelio.software.ejb.deployment.MethodDescriptor getPreDestroy() {
        return pre_destroy;
    }
    
    public final void setPreDestroy(com.elbelio.software.ejb.deployment.MethodDescriptor m) {
        this.pre_destroy = (MethodDescriptor) m;
    }

    public final com.elbelio.software.ejb.deployment.MethodDescriptor getPostActiveMethod() {
        return post_active;
    }

    public final void setPostActiveMethod(com.elbelio.software.ejb.deployment.MethodDescriptor m) {
        this.post_active = (MethodDescriptor) m;
    }

    public final com.elbelio.software.ejb.deployment.MethodDescriptor getPrePassivateMethod() {
        return pre_passivate;
    }

    public final void setPrePassivateMethod(com.elbelio.software.ejb.deployment.MethodDescriptor m) {
        this.pre_passivate = (MethodDescriptor) m;
    }
}
