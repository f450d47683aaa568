/*
 * Intercepts each incoming CORBA request on the server and sets the caller's security context from
 * a credential carried in the request. receive_request looks for a service context with the id
 * SECURITY_CONTEXT and passes its bytes to getCredential, which deserializes them into a
 * SimpleCredential. A credential found this way has its principal and roles handed to the
 * StandardAuthenticator singleton; in every other case the authenticator's context is cleared. The
 * remaining interception points do no work beyond writing trace lines when debug logging is on.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.base.credential.SimpleCredential;
import com.elbelio.software.ejb.security.base.interceptor.SimpleSecurityServerInterceptor;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.RequestInfo;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class SecurityServerInterceptor extends LocalObject
    implements ServerRequestInterceptor
{

    /**
     * Fixed once by the constructor and returned by name(), which the ORB uses to identify this
     * interceptor.
     */
    private String name_;

    // Service context id that carries the serialized credential
    private static final int SECURITY_CONTEXT = 0x48495401;


    /**
     * Read only once, when the class loads, so changing the property later has no effect; only the
     * exact lowercase value "true" turns logging on.
     */
    private final static boolean enableLog = 
	System.getProperty("ejbserver.security.pi.debug", "false")
	.equals("true");

    public SecurityServerInterceptor() {
	// Delegates so that both constructors set the name in one place.
	this("SecurityServerInterceptor");
    }

    public SecurityServerInterceptor(String name) {
	if(enableLog)
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.constructor -----");

	this.name_ = name;

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.constructor -----");
    }


    public String name() {
	return this.name_;
    }

    public void destroy() {
	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.destroy -----");
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.destroy -----");
	}
    }

    public void receive_request(ServerRequestInfo ri) throws ForwardRequest {
	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.receive_request -----");
	    SysMsgLog.println("\trequest: " + ri.request_id());
	    SysMsgLog.println("\toperation: " + ri.operation());
	}
	SimpleCredential cred = null;
	ServiceContext scontext = null;

	StandardAuthenticator authenticator =
	    StandardAuthenticator.getInstance();

	// Without an authenticator instance the request goes on with no security context set or
	// cleared, and the service context is not read.
	if(authenticator == null) {
	    if(enableLog)
		SysMsgLog.println("----- MO:SecurityServerInterceptor.receive_request -----");
	    return;
	}

	// The Portable Interceptor API throws BAD_PARAM when the request has no service context with
	// this id. Catching it leaves scontext null, so a request without a credential follows the
	// same path as one whose credential fails to decode.
	try {
	    scontext = ri.get_request_service_context(SECURITY_CONTEXT);
	}
	catch (BAD_PARAM e) {
	}

	if(null != scontext){
	    if(enableLog) {
		SysMsgLog.println("\tServiceContext found");
		SysMsgLog.println("\tServiceContext: " + scontext);
	    }

	    byte[] data = scontext.context_data;

	    cred = getCredential(data);
	}

	// Three cases end here: no service context, a deserialization failure, or a stream that
	// decodes to null. Each of them clears the authenticator's context.
	if(cred == null){
	    if(enableLog) {
		SysMsgLog.println("\tSimpleCredential is null. Empty credential created.");
	    }
	    authenticator.clearSecurityContext();

	}
	else{

	    Principal principal = cred.getPrincipal();
	    Vector roles = cred.getRole();

	    if(enableLog) {
		SysMsgLog.println(principal.getName());

		Enumeration roleEnum = roles.elements();
		while (roleEnum.hasMoreElements()) {
		    SysMsgLog.println(principal.getName() + "'s role : " + roleEnum.nextElement());
		}
	    }
	    // The principal and role vector from the credential are passed on exactly as they were
	    // decoded.
	    authenticator.setSecurityContextByUserNameAndRoles(principal, roles);
	}

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.receive_request -----");
    }


    /**
     * Returns null rather than throwing when the bytes cannot be read. This includes a class
     * rejected by the filter and an object that is not a SimpleCredential, which ends in a
     * ClassCastException. The exception is logged first, so receive_request only ever has to test
     * for null.
     */
    private SimpleCredential getCredential(byte[] data){
	if(enableLog)
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.getCredential -----");

	SimpleCredential cred = null;
	ByteArrayInputStream bs = null;
	ObjectInput is = null;

	try {
	    bs = new ByteArrayInputStream(data);
	    is = new ObjectInputStream(bs);
	    ((ObjectInputStream)is).setObjectInputFilter(SimpleSecurityServerInterceptor.CREDENTIAL_FILTER);
	    cred = (SimpleCredential)is.readObject();

	} catch (Exception e){
	    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.security.std.interceptor.SecurityServerInterceptor.getCredential","com/elbelio/software/ejb/security/std/interceptor/SecurityServerInterceptor.java",163);
	    ExceptionLog.putStackTraceLog(e);
	}
	finally {
	    // Both streams are closed even after a failed read. An IOException from closing is only
	    // logged and does not change the credential that is returned.
	    try{
		if(is != null){
		    if(enableLog)
			SysMsgLog.println("\tClose ObjectInputStream");
		    is.close();
		}
		if(bs != null){
		    if(enableLog)
			SysMsgLog.println("\tClose ByteArrayInputStream");
		    bs.close();
		}

	    } catch (IOException e){
	    	ExceptionLog.putCatchTrace("java.io.IOException"  ,e,"com.elbelio.software.ejb.security.std.interceptor.SecurityServerInterceptor.getCredential","com/elbelio/software/ejb/security/std/interceptor/SecurityServerInterceptor.java",182);
	    ExceptionLog.putStackTraceLog(e);
	    }
	}

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.getCredential -----");

	return cred;
    }


    /**
     * Does nothing beyond trace logging, because the credential is read later, in receive_request.
     */
    public void receive_request_service_contexts(ServerRequestInfo ri) throws ForwardRequest {

	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.receive_request_service_contexts -----");
	    SysMsgLog.println("\trequest: " + ri.request_id());
	    SysMsgLog.println("\toperation: " + ri.operation());
	}

			
	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.receive_request_service_contexts -----");
    }


    public void send_reply(ServerRequestInfo ri) {
	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.send_reply -----");
	    SysMsgLog.println("\trequest: " + ri.request_id());
	    SysMsgLog.println("\toperation: " + ri.operation());
	    // The byte arrays are turned into text with the platform default charset. This only
	    // affects log output.
	    SysMsgLog.println("\tobject: " + new String(ri.object_id()));
	    SysMsgLog.println("\tadapter: " + new String(ri.adapter_id()));
	}

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.send_reply -----");
    }

    public void send_exception(ServerRequestInfo ri) throws ForwardRequest {
	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.send_exception -----");
	    SysMsgLog.println("\trequest: " + ri.request_id());
	    SysMsgLog.println("\toperation: " + ri.operation());
	    SysMsgLog.println("\tobject: " + new String(ri.object_id()));
	    SysMsgLog.println("\tadapter: " + new String(ri.adapter_id()));
	    SysMsgLog.println("\texception: " + ri.sending_exception());
	    // Gives a readable name for the reply status in the trace output.
	    SysMsgLog.println("\tstatus: " + getReplyStatus(ri));
	}

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.send_exception -----");
    }

    public void send_other(ServerRequestInfo ri) throws ForwardRequest {
	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptor.send_other -----");
	    SysMsgLog.println("\trequest: " + ri.request_id());
	    SysMsgLog.println("\toperation: " + ri.operation());
	    SysMsgLog.println("\tobject: " + new String(ri.object_id()));
	    SysMsgLog.println("\tadapter: " + new String(ri.adapter_id()));
	    SysMsgLog.println("\tstatus: " + getReplyStatus(ri));
	}

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptor.send_other -----");
    }


    /**
     * Maps the standard Portable Interceptor reply status codes to their names. For example, 2
     * gives "USER_EXCEPTION", and any value outside 0 to 4 gives the fallback text instead of an
     * error.
     */
    protected String getReplyStatus(RequestInfo ri) {
	switch(ri.reply_status()) {
	case 0:
	    return "SUCCESSFUL";
	case 1:
	    return "SYSTEM_EXCEPTION";
	case 2:
	    return "USER_EXCEPTION";
	case 3:
	    return "LOCATION_FORWARD";
	case 4:
	    return "TRANSPORT_RETRY";
	default:
	    return "invalid reply status id"; 
	}
    }

}
