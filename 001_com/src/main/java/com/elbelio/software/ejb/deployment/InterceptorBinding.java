/*
 * Binds interceptor classes to an EJB by name, optionally narrowed to one method, with flags that
 * exclude default or class-level interceptors.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Vector;

public interface InterceptorBinding extends Descriptor {
    String getEjbName();

    void setEjbName(String ejbName);

    public Vector getInterceptorClass();

    public void addInterceptorClass(String interceptorClass);

    public void removeInterceptorClass(String interceptorClass);

    /**
     * A second Vector of class names, kept apart from the interceptor classes above and given its
     * own add and remove methods.
     */
    public Vector getInterceptorOrderClass();

    public void addInterceptorOrderClass(String interceptorOrderClass);

    public void removeInterceptorOrderClass(String interceptorOrderClass);

    public boolean getExcludeDefaultInterceptor();

    public void setExcludeDefaultInterceptor(boolean excludeDefaultInterceptor);

    public boolean getExcludeClassInterceptor();

    public void setExcludeClassInterceptor(boolean excludeClassInterceptor);

    MethodDescriptor getMethod();

    boolean isMethodParams();

    void setMethod(MethodDescriptor method);
}
