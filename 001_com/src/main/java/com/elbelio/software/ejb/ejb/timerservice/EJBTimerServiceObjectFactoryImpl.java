/*
 * JNDI object factory that hands out a timer service bound to the bean currently being invoked.
 * Each lookup reads the current invocation from the InvocationManager, takes its module context
 * and wraps it in a new EJBTimerServiceImpl, so every call returns a fresh object.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

public final class EJBTimerServiceObjectFactoryImpl
                                          implements ObjectFactory {

    /**
     * Fetched once when the class loads and shared by every lookup.
     */
    private final static InvocationManager invocationManager
                                                         = Switch.getSwitch()
                                                           .getInvocationManager();

    public Object getObjectInstance(
                                    Object obj,
                                    Name name,
                                    Context nameCtx,
                                    Hashtable<?, ?> environment)
                                    throws Exception {

        // Converts the Name to text, keeping null as null, and delegates to the String overload.
        return this.getObjectInstance(obj,
                                      name != null ? name.toString() : null,
                                      nameCtx,
                                      environment);
    }

    public Object getObjectInstance(
                                    Object obj,
                                    String name,
                                    Context nameCtx,
                                    Hashtable environment) throws Exception {
        // obj, name, nameCtx and environment are not used; the result depends only on the current
        // invocation, whose module context must be an EJBContextBase for the cast to succeed.
        J2EEContext currentCtx = (J2EEContext)invocationManager.getCurrentInvocation();

        EJBContextBase moduleCtx = (EJBContextBase) currentCtx.moduleContext;

        return new EJBTimerServiceImpl(moduleCtx);
    }
}
