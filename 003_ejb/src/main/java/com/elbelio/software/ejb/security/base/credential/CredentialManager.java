/*
 * Builds a credential for a principal by asking the security service of the server named by the
 * ejbserver.serverName system property for that user's roles. getHashtable exposes the environment
 * table from which the client interceptor reads a stored credential under the key
 * simpleCredential.
 */
package com.elbelio.software.ejb.security.base.credential;

import com.elbelio.software.ejb.client.servicefinder.EJBAppClientServiceFinder;
import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.server.deployment.EJBAppClientService;
import com.elbelio.software.ejb.server.deployment.SecurityService;

import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Vector;

public class CredentialManager {
	public static Hashtable getHashtable() {
	    return ThreadState.getThreadEnv();
	}

	public static SimpleCredential getSimpleCredential(Principal principal) {
	    SecurityService securityService = null;
	    
	    String serverName = System.getProperty("ejbserver.serverName");
	    try{
			EJBAppClientService service = EJBAppClientServiceFinder.findAppClientService(serverName);
			if(service != null) {
				securityService = service.getSecurityService();
			} else {
				return null;
			}
			

	    }catch(Throwable t) {
	        // Any failure while finding the service is swallowed, and null is returned as if no
	        // credential existed.
	        return null;
	    }

		// A null principal or an empty name yields null. A failed role lookup still produces a
		// credential, with an empty role vector.
		if(null != principal && 0 != principal.getName().length())
		{
			Vector roles = null;
			try {
				roles = securityService.getRolesForUser(principal.getName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if(roles == null) {
				roles = new Vector();
			}
			return(new SimpleCredential(principal.getName(),roles));

		}
		else{
			return(null);
		}	    
	}
}
