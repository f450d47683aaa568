/*
 * Resolves a naming lookup to the EJB context of the component running on the current thread. It
 * asks the invocation manager, fetched once when the class loads, for the current invocation. When
 * that invocation is a J2EEContext whose moduleContext is an EJBContextBase, that context is
 * returned; in every other case the result is null.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

/**
 * EJBContextObjectFactoryImpl implements ObjectFactory, which creates a server
 * side object associated with a naming resource.
 * 
 */
public class EJBContextObjectFactoryImpl implements ObjectFactory {
	private static final InvocationManager invocationManager = 
		Switch.getSwitch().getInvocationManager();


	public Object getObjectInstance(Object obj, Name name, Context nameCtx, 
	        Hashtable<?,?> environment) throws Exception {
		// Converts the Name to its string form, keeping null as null, and delegates to the String
		// overload.
		return getObjectInstance(obj, ((name != null) ? name.toString() : null), nameCtx, environment);
	}
    
	public Object getObjectInstance(Object obj, String name,
			Context nameCtx, Hashtable environment) throws Exception {
		ComponentInvocation invocation = invocationManager.getCurrentInvocation();
		if ((invocation != null) && (invocation instanceof J2EEContext)) {
			J2EEContext j2eeContext = (J2EEContext)invocation;
			if ((j2eeContext.moduleContext != null ) 
					&& (j2eeContext.moduleContext instanceof EJBContextBase)) {
				return (EJBContextBase)j2eeContext.moduleContext;
			}
		}
		return null;
	}

}
