package com.sun.enterprise;

import java.lang.reflect.Method;
import java.security.Principal;

public interface SecurityManager {

    /**
     * Check whether invoker is allowed to invoke targeted bean/method.
     */
    public boolean authorize(Invocation invocation);
    /**
     * Unchecked methods skip role checks, while excluded methods are denied to every caller.
     */
    public boolean isUnchecked(Method m);
    public boolean isExcluded(Method m);

    public Principal getCallerPrincipal();
    public void audit(Invocation invocation);
    public boolean isCallerInRole(String roleName);

    /**
     * Preinvoke pushing principals down for a call
     */
    public void preInvoke(ComponentInvocation inv);
    /**
     * Must be paired with preInvoke so that the caller's principal is restored.
     */
    public void postInvoke(ComponentInvocation inv);
    public void destroy();
}
