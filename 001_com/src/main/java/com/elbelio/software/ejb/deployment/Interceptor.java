/*
 * Describes one interceptor class and its callback methods. It keeps around-invoke methods and the
 * post-construct, pre-destroy, post-activate and pre-passivate lifecycle callbacks, each in its
 * own Vector with its own add and remove methods.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Vector;

public interface Interceptor extends Descriptor {
    void setInterceptorClass(String className);

    String getInterceptorClass();

    public Vector getAroundInvoke();

    public void addAroundInvoke(AroundInvoke aroundInvoke);

    public void removeAroundInvoke(AroundInvoke aroundInvoke);

    /**
     * Lifecycle callbacks are LifecycleCallback objects, which are method descriptors that also
     * carry a class name; EjbDescriptor keeps the same five lists.
     */
    public Vector getPostConstruct();

    public void addPostConstruct(LifecycleCallback postConstruct);

    public void removePostConstruct(LifecycleCallback postConstruct);

    public Vector getPreDestroy();

    public void addPreDestroy(LifecycleCallback preDestroy);

    public void removePreDestroy(LifecycleCallback preDestroy);

    public Vector getPostActivate();

    public void addPostActivate(LifecycleCallback postActivate);

    public void removePostActivate(LifecycleCallback postActivate);

    public Vector getPrePassivate();

    public void addPrePassivate(LifecycleCallback prePassivate);

    public void removePrePassivate(LifecycleCallback prePassivate);
}
