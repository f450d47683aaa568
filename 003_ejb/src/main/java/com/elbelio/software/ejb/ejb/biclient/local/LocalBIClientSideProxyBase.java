/*
 * Abstract base for local client-side proxies that holds a JNDI InitialContext built from a
 * caller-supplied environment; subclasses must call init before they use initialContext.
 */
package com.elbelio.software.ejb.ejb.biclient.local;

import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxy;
import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxyPrfTracer;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

abstract public class LocalBIClientSideProxyBase extends BIClientSideProxyPrfTracer
implements BIClientSideProxy {
	protected InitialContext initialContext;
	protected void init(Hashtable environment) throws NamingException {
		 initialContext = new InitialContext(environment);
	}
}
