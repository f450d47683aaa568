/*
 * Supplies the caller identity for client-side security requests. Both overrides ask the
 * AppClientAuthenticator instance for the current principal or roles, and return null when no
 * instance is available.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.security.std.AppClientAuthenticator;

import java.security.Principal;
import java.util.Collection;

public class SecurityAppClientInterceptor extends SecurityClientInterceptorBase {


    public SecurityAppClientInterceptor() {
	// Uses the class's simple name as the interceptor name.
	this("SecurityAppClientInterceptor");
    }

    public SecurityAppClientInterceptor(String name) {
	super(name);

	if(enableLog)
	    System.out.println("----- MO:SecurityAppClientInterceptor.constructor -----");
    }


    protected Principal getPrincipal() {
	if(enableLog)
	    System.out.println("----- MI:SecurityAppClientInterceptor.getPrincipal -----");

	// Stays null if there is no authenticator instance or if the lookup throws, so callers must
	// cope with a null principal.
	Principal principal = null;

	try{
		AppClientAuthenticator appClientAuthenticator =
		    AppClientAuthenticator.getInstance();
		if(null != appClientAuthenticator){
		    principal = appClientAuthenticator.getPrincipal();
		}
	}catch (Exception e){
		// Only the first 15 frames are scanned, and only frames from the application's own
		// packages are printed. A failure deep in library code may therefore print nothing, and
		// the exception message is never printed.
		StackTraceElement[] st_elms = e.getStackTrace();
		for(int i=0; i<15 && i<st_elms.length; i++) {
		    if(st_elms[i].getClassName().startsWith("com.elbelio")) {
			System.err.println("\tat" + st_elms[i].toString());
		    }
		}
	}

	if(enableLog)
	    System.out.println("----- MO:SecurityAppClientInterceptor.getPrincipal -----");

	return principal;
    }

    protected Collection getRoles() {
	if(enableLog)
	    System.out.println("----- MI:SecurityAppClientInterceptor.getRoles -----");

	// Unlike getPrincipal, an exception from the authenticator here is not caught and reaches the
	// caller.
	Collection result = null;
	AppClientAuthenticator appClientAuthenticator =
	    AppClientAuthenticator.getInstance();
	if(null != appClientAuthenticator){
	    result = appClientAuthenticator.getRoles();
	}

	if(enableLog)
	    System.out.println("----- MO:SecurityAppClientInterceptor.getRoles -----");

	return result;
    }

}
