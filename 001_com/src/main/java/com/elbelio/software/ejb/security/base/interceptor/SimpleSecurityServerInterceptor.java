/*
 * Installs the caller's credential for each incoming CORBA request, taking it from a request
 * service context. preinvoke looks through the request's service contexts for the security id and
 * deserializes that context's bytes into a SimpleCredential through a class filter. When no
 * context matches or decoding fails, it uses an empty credential instead. It stores the credential
 * in the CredentialManager table and then sets or clears the StandardAuthenticator's security
 * context. The other interceptor callbacks only write trace lines when debugging is on.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.base.credential.CredentialManager;
import com.elbelio.software.ejb.security.base.credential.SimpleCredential;
import com.elbelio.software.ejb.security.base.credential.SimplePrincipal;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Environment;

public class SimpleSecurityServerInterceptor implements ServerRequestInterceptor {

	/**
	 * Service context id that preinvoke matches; only the first context carrying it is decoded.
	 */
	private final static int SECURITY_CONTEXT = 0x48495401;
	/**
	 * Read once when the class loads; only the exact value "true" turns tracing on.
	 */
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug","false").equals("true") ? true : false;
	// the classes of the credential the client interceptors write: its principal and its Vector of role names
	public final static ObjectInputFilter CREDENTIAL_FILTER = ObjectInputFilter.Config.createFilter(SimpleCredential.class.getName()
			+ ";" + SimplePrincipal.class.getName() + ";java.util.Vector;java.lang.Object;java.lang.String;!*");

    /**
     * Does nothing beyond tracing; the instance holds no state of its own.
     */
    public SimpleSecurityServerInterceptor() {
    	if( enableLog ) {
        	SysMsgLog.println("----- MI:SimpleSecurityServerInterceptor.constructor -----");
        	SysMsgLog.println("----- MO:SimpleSecurityServerInterceptor.constructor -----");
        }
    }

    public void preinvoke(org.omg.CORBA.Object target,String operation,
      		ServiceContext[] serviceContext, InputStream in, Closure closure) {
		if( enableLog ) {
	    	SysMsgLog.println("----- MI:SimpleSecurityServerInterceptor.preinvoke -----");
	    	SysMsgLog.println("\ttarget:" + target.toString());
	        SysMsgLog.println("\toperation:" + operation);
	    }
        // Stays null when no context matches, and becomes null again when getCredential fails.
        SimpleCredential simpleCredential = null;
        for (int i = 0; i < serviceContext.length; i++) {
        	if( enableLog )
	        	SysMsgLog.println("\tServiceContextID:" +
    	            		Integer.toHexString(serviceContext[i].context_id));
        	if (serviceContext[i].context_id != SECURITY_CONTEXT) continue;
        	if( enableLog )
        		SysMsgLog.println("\tSecurityContext found");
			byte[] data = serviceContext[i].context_data;
    		simpleCredential = getCredential(data);
        	// Later contexts with the same id are ignored.
        	break;
        }
        if( simpleCredential == null ) {
        	if( enableLog )
        		SysMsgLog.println("\tSimpleCredential is null. Empty credential created.");
        	// An empty name with an empty role Vector, so preinvoke never stores null, and the
        	// empty name selects clearSecurityContext below.
        	simpleCredential = new SimpleCredential("", new Vector());
       	}
       	if( enableLog ) {
        	SysMsgLog.println(simpleCredential.getPrincipal().getName());
       		Enumeration e = simpleCredential.getRole().elements();
       		for( ; e.hasMoreElements(); ) {
      	    	SysMsgLog.println(simpleCredential.getPrincipal().getName() + "'s role : " + e.nextElement());
       		}
       	}
       	// Uses a fixed key, so each request replaces the credential stored by the one before.
       	CredentialManager.getHashtable().put("simpleCredential", simpleCredential);
       	// the containers check the method permissions' roles against the security context
       	StandardAuthenticator authenticator = StandardAuthenticator.getInstance();
       	// When no authenticator instance is returned, only the table entry is updated.
       	if (authenticator != null) {
       		// An empty name, as in the fallback credential, clears the context rather than setting
       		// a user with no roles.
       		if (simpleCredential.getPrincipal().getName().length() == 0) {
       			authenticator.clearSecurityContext();
       		} else {
       			authenticator.setSecurityContextByUserNameAndRoles(simpleCredential.getPrincipal(), simpleCredential.getRole());
       		}
       	}
       	if( enableLog )
	    	SysMsgLog.println("----- MO:SimpleSecurityServerInterceptor.preinvoke -----");
    }

	/**
	 * secucrity context のdata項目を受け取り
	 * それを元にSimpleCredentialを構築して返す
	 */
	private SimpleCredential getCredential(byte[] data) {
		if( enableLog  )
			SysMsgLog.println("----- MI:SimpleSecurityServerInterceptor.getCredential -----");
		SimpleCredential simpleCredential = null;
		ByteArrayInputStream bais = null;
		ObjectInput ois = null;
		try {
			bais = new ByteArrayInputStream(data);
			ois = new ObjectInputStream(bais);
			((ObjectInputStream)ois).setObjectInputFilter(CREDENTIAL_FILTER);
			// A top-level object that is not a SimpleCredential, such as a String, throws
			// ClassCastException, which is also caught below.
			simpleCredential = (SimpleCredential)ois.readObject();
		} catch (Exception e) {
			// Every failure is logged and swallowed, so the caller sees only a null result and
			// falls back to the empty credential.
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.security.base.interceptor.SimpleSecurityServerInterceptor.getCredential", "com/elbelio/software/ejb/security/base/interceptor/SimpleSecurityServerInterceptor.java", 111);
			ExceptionLog.putStackTraceLog(e);
		} finally {
			// Closing is attempted in the order the streams were wrapped; an IOException here is
			// logged and does not replace the result.
			try {
				if( ois != null ) {
					if( enableLog )
						SysMsgLog.println("\tClose ObjectInputStream");
					ois.close();
				}
				if( bais != null ) {
					if( enableLog )
						SysMsgLog.println("\tClose ByteArrayInputStream");
					bais.close();
				}
		    } catch (IOException e) {
				ExceptionLog.putCatchTrace("java.io.IOException", e, "com.elbelio.software.ejb.security.base.interceptor.SimpleSecurityServerInterceptor.getCredential", "com/elbelio/software/ejb/security/base/interceptor/SimpleSecurityServerInterceptor.java", 132);
				ExceptionLog.putStackTraceLog(e);
			}
		}
		if( enableLog  )
			SysMsgLog.println("----- MO:SimpleSecurityServerInterceptor.getCredential -----");
		return simpleCredential;
	}

   	/**
   	 * Adds no reply service context, so nothing security-related is sent back to the client.
   	 */
   	public void postinvoke_premarshal(org.omg.CORBA.Object object, ServiceContextListHolder serviceContextListHolder, Environment environment, Closure closure) {
    	if( enableLog ) {
	    	SysMsgLog.println("----- MI:SimpleSecurityServerInterceptor.postinvoke_premarshal -----");
       		SysMsgLog.println("----- MO:SimpleSecurityServerInterceptor.postinvoke_premarshal -----");
       	}
    }

    public void postinvoke_postmarshal(org.omg.CORBA.Object object, OutputStream out, Closure closure) {
    	if( enableLog ) {
	    	SysMsgLog.println("----- MI:SimpleSecurityServerInterceptor.postinvoke_postmarshal -----");
       		SysMsgLog.println("----- MO:SimpleSecurityServerInterceptor.postinvoke_postmarshal -----");
       	}
    }

    /**
     * Leaves the security context set in preinvoke untouched when the call fails.
     */
    public void exception_occurred(org.omg.CORBA.Object object, Environment env, Closure closure) {
    	if( enableLog ) {
	    	SysMsgLog.println("----- MI:SimpleSecurityServerInterceptor.exception_occurred -----");
       		SysMsgLog.println("----- MO:SimpleSecurityServerInterceptor.exception_occurred -----");
       	}
    }
}
