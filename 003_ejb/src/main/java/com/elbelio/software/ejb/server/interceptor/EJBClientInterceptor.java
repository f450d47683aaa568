/*
 * Hooks CORBA client requests to write CPRF enter and exit trace records and to carry application
 * info in outgoing service contexts. On each outgoing request, send_request calls send_internal,
 * which opens a trace record and puts the root and client application info into the request's
 * service context. While the CTM classes can be loaded, send_internal also lets CTMRequestInfo add
 * its own context. Replies close the record: receive_reply and receive_other go through
 * receive_internal with exit code 0, and receive_exception goes through receive_exception_internal
 * with code 1. The "_is_a" operation is filtered the same way on the send side and on every reply
 * side, so each opened record gets one exit call.
 */
package com.elbelio.software.ejb.server.interceptor;

import com.elbelio.software.ejb.ctm.CTMRequestInfo;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.prf.CprfServiceContext;
import com.elbelio.software.ejb.util.CprfApInfo;
import com.elbelio.software.ejb.util.CprfWrapper;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.LOCATION_FORWARD;
import org.omg.PortableInterceptor.RequestInfo;
import org.omg.PortableInterceptor.SUCCESSFUL;
import org.omg.PortableInterceptor.SYSTEM_EXCEPTION;
import org.omg.PortableInterceptor.TRANSPORT_RETRY;
import org.omg.PortableInterceptor.USER_EXCEPTION;

/**
 * This class is used for CTM (Client Transaction Monitor) and CPRF (Common Performance Record Facility).
 */
public class EJBClientInterceptor extends LocalObject implements
		ClientRequestInterceptor {

	/**
	 * Boolean.getBoolean is true only when the system property holds "true" in any case, and it is
	 * read once when the class loads, so changing the property later has no effect.
	 */
	private static final boolean enableLog = Boolean
			.getBoolean("ejbserver.container.interceptor.debug");

	/**
	 * When true, "_is_a" requests are traced like any other operation instead of being skipped.
	 */
	private static final boolean disableOpt = Boolean
			.getBoolean("ejbserver.container.interceptor.operation.optimization.disabled");

    /**
     * Returned by name(), which is how the ORB tells registered interceptors apart.
     */
    private String name_;
	private static final String _IS_A = "_is_a";

	/**
	 * Registers under the fixed name "EJBClientInterceptor", which is the constructor
	 * EJBClientInterceptorInit uses.
	 */
	public EJBClientInterceptor() {
		this("EJBClientInterceptor");
	}

	/**
	 * Cleared the first time CTMRequestInfo cannot be loaded, after which send_internal stops
	 * trying; every request through this instance shares it.
	 */
	boolean isCTMLoadable = true;

	public EJBClientInterceptor(String name) {
		if (enableLog)
			SysMsgLog
					.println("----- MI:EJBClientInterceptor.constructor -----");

		name_ = name;

		if (enableLog)
			SysMsgLog
					.println("----- MO:EJBClientInterceptor.constructor -----");
	}

	/**
	 * send_internal declares no ForwardRequest, so this method never redirects the request.
	 */
	public void send_request(ClientRequestInfo ri) throws ForwardRequest {
		if (enableLog)
			SysMsgLog
					.println("----- MI:EJBClientInterceptor.send_request -----");

        // This method is for sending userApInfo and rootApInfo.
		if(disableOpt) {
			// With the filter off, even "_is_a" opens a trace record, and the reply methods then
			// close it as well.
			send_internal(ri);

		} else {
			// skip _is_a requests
			if (!ri.operation().equals(_IS_A)) {
				send_internal(ri);
			}
		}
		
		
		if (enableLog)
			SysMsgLog.println("----- MO:EJBClientInterceptor.send_request -----");
	}

	/**
	 * Only logs the request when debug logging is enabled.
	 */
	public void send_poll(ClientRequestInfo ri) {
		if (enableLog) {
			SysMsgLog.println("----- MI:EJBClientInterceptor.send_poll -----");
			SysMsgLog.println("\trequest: " + ri.request_id());
			SysMsgLog.println("\toperatoin: " + ri.operation());
			SysMsgLog.println("\ttarget: " + ri.target());
			SysMsgLog.println("----- MO:EJBClientInterceptor.send_poll -----");
		}
	}

	/**
	 * This method is executed when normal return
	 */
	public void receive_reply(ClientRequestInfo ri) {
		if (enableLog) {
			SysMsgLog.println("----- MI:EJBClientInterceptor.receive_reply -----");
			SysMsgLog.println("\trequest: " + ri.request_id());
			SysMsgLog.println("\toperatoin: " + ri.operation());
			SysMsgLog.println("\ttarget: " + ri.target());
		}

		// Normal replies close the trace record with exit code 0.
		if(disableOpt) {
			receive_internal(ri);

		} else {
			// skip _is_a requests
			if( !ri.operation().equals(_IS_A)){ 
				receive_internal(ri);
			}
		}
				
		
		if (enableLog)
			SysMsgLog
					.println("----- MO:EJBClientInterceptor.receive_reply -----");
	}

    /**
     * This method is executed when exception return
     */
	public void receive_exception(ClientRequestInfo ri)	throws ForwardRequest {
		if (enableLog) {
			SysMsgLog.println("----- MI:EJBClientInterceptor.receive_exception -----");
			SysMsgLog.println("\trequest: " + ri.request_id());
			SysMsgLog.println("\toperatoin: " + ri.operation());
			SysMsgLog.println("\ttarget: " + ri.target());
			SysMsgLog.println("\texception: " + ri.received_exception());
			SysMsgLog.println("\tstatus: " + getReplyStatus(ri));
		}

		// Exception replies, system or user, close the record with code 1 instead of 0.
		if(disableOpt) {
			receive_exception_internal(ri);

		} else {
			// skip _is_a requests
			if (!ri.operation().equals(_IS_A)) {
				receive_exception_internal(ri);
			}
		}
		if (enableLog)
			SysMsgLog
					.println("----- MO:EJBClientInterceptor.receive_exception -----");
	}

	/**
	 * This method is executed when LOCATION_FORWARD, TRANSPORT_RETRY return
	 */
	public void receive_other(ClientRequestInfo ri) throws ForwardRequest {
		if (enableLog) {
			SysMsgLog.println("----- MI:EJBClientInterceptor.receive_other -----");
			SysMsgLog.println("\trequest: " + ri.request_id());
			SysMsgLog.println("\toperatoin: " + ri.operation());
			SysMsgLog.println("\ttarget: " + ri.target());
			SysMsgLog.println("\tstatus: " + getReplyStatus(ri));
		}

		// Forwards and transport retries end the record with the same code 0 as a normal reply.
		if(disableOpt) {
			receive_internal(ri);

		} else {
			// skip _is_a requests
			if (!ri.operation().equals(_IS_A)) {
				receive_internal(ri);
			}
		}
		
		if (enableLog)
			SysMsgLog
					.println("----- MO:EJBClientInterceptor.receive_other -----");
	}

	/**
	 * Registering two interceptors with the same non-empty name makes
	 * add_client_request_interceptor raise DuplicateName, which EJBClientInterceptorInit catches.
	 */
	public String name() {
		return name_;
	}

	public void destroy() {
		if (enableLog) {
			SysMsgLog.println("----- MI:EJBClientInterceptor.destroy -----");
			SysMsgLog.println("----- MO:EJBClientInterceptor.destroy -----");
		}
	}

	/**
	 * Turns the reply status code into its constant's name for the debug output; any value outside
	 * the five known statuses yields fixed fallback text rather than an exception.
	 */
	protected String getReplyStatus(RequestInfo ri) {
		switch (ri.reply_status()) {
		case SUCCESSFUL.value:
			return "SUCCESSFUL";
		case SYSTEM_EXCEPTION.value:
			return "SYSTEM_EXCEPTION";
		case USER_EXCEPTION.value:
			return "USER_EXCEPTION";
		case LOCATION_FORWARD.value:
			return "LOCATION_FORWARD";
		case TRANSPORT_RETRY.value:
			return "TRANSPORT_RETRY";
		default:
			return "invalid reply status id";
		}
	}

	/**
	 * Runs from send_request because service contexts can only be added to a request before it is
	 * sent.
	 */
	private void send_internal(ClientRequestInfo info) {
		// Opens the trace record whose application info is sent below and which receive_internal
		// or receive_exception_internal closes later.
		CprfApInfo cprfApInfo = CprfWrapper.putTraceEnterForClientInterceptor();

		// set rootApInfo and userApInfo
		CprfServiceContext.setServiceContext(info, cprfApInfo
				.getRootApInfo(), cprfApInfo.getClientApInfo());

		if (this.isCTMLoadable) {
			try {
				CTMRequestInfo ctmRequestInfo = new CTMRequestInfo();
				ctmRequestInfo.setServiceContext(info);
				if (enableLog) {
					SysMsgLog.println("\t### setServiceContext for CTM called ###");
				}
			} catch (java.lang.NoClassDefFoundError ex) {
				this.isCTMLoadable = false;
			}
		}

		if (enableLog)
			SysMsgLog.println("\t### send_internal called ###");
	}

	private void receive_internal(ClientRequestInfo info) {

		// Code 0 is passed both for normal replies and for forwards or retries.
		CprfWrapper
				.putTraceExitForClientInterceptor(0);

		if (enableLog)
			SysMsgLog.println("\t### recieve_internal called ###");

	}

	private void receive_exception_internal(ClientRequestInfo info) {

		// Code 1 marks the exception path, and this is the only caller that passes it.
		CprfWrapper
				.putTraceExitForClientInterceptor(1);
		if (enableLog)
			SysMsgLog.println("\t### recieve_exception_internal called ###");
	}
}
