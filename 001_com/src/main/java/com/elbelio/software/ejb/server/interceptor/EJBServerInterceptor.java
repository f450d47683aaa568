/*
 * Wraps each incoming CORBA request in a pair of trace calls through CprfWrapper. receive_request
 * reads caller identifiers from the request's service context and records a trace entry.
 * send_reply and send_other record an exit with code 0, and send_exception records one with code
 * 1. Requests for the "_is_a" operation are skipped on both sides unless the optimization-disabled
 * property is set, so every recorded entry still gets a matching exit. Two system properties are
 * read once at class load, and the debug one adds log lines around every hook.
 */
package com.elbelio.software.ejb.server.interceptor;

import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.prf.CprfIpcInfo;
import com.elbelio.software.ejb.prf.CprfServiceContext;
import com.elbelio.software.ejb.util.CprfWrapper;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.LOCATION_FORWARD;
import org.omg.PortableInterceptor.RequestInfo;
import org.omg.PortableInterceptor.SUCCESSFUL;
import org.omg.PortableInterceptor.SYSTEM_EXCEPTION;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableInterceptor.TRANSPORT_RETRY;
import org.omg.PortableInterceptor.USER_EXCEPTION;

public class EJBServerInterceptor
    extends LocalObject
    implements ServerRequestInterceptor
{
    /**
     * Boolean.getBoolean is true only when the property's value is "true", ignoring case; it is
     * read once at class load, so setting it later has no effect.
     */
    private static final boolean enableLog =
        Boolean.getBoolean("ejbserver.container.interceptor.debug");
    /**
     * When true, "_is_a" requests are traced like any other operation.
     */
    private static final boolean disableOpt =
        Boolean.getBoolean("ejbserver.container.interceptor.operation.optimization.disabled");
    private String name_;

    /**
     * The CORBA type-check operation; skipping it keeps type probes out of the trace.
     */
    private static final String _IS_A = "_is_a";

    public EJBServerInterceptor()
    {
        this("EJBServerInterceptor");
    }

    /**
     * The ORB tells interceptors apart by the value returned from name(), and the no-argument
     * constructor supplies "EJBServerInterceptor".
     */
    public EJBServerInterceptor(String name)
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor.constructor "
                              + "-----");
        }
        name_ = name;
        if (enableLog) {
            SysMsgLog.println("----- MO:EJBServerInterceptor.constructor "
                              + "-----");
        }
    }

    /**
     * Only logs; the service context is read later in receive_request.
     */
    public void receive_request_service_contexts(ServerRequestInfo info)
	throws ForwardRequest
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor."
                              + "receive_request_service_contexts -----");
            SysMsgLog.println("\trequest: " + info.request_id());
            SysMsgLog.println("\toperation: " + info.operation());
            SysMsgLog.println("----- MO:EJBServerInterceptor."
                              + "receive_request_service_contexts -----");
        }
    }

    public void receive_request(ServerRequestInfo info)
	throws ForwardRequest
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor."
                              + "receive_request -----");
        }

        // The same disableOpt/"_is_a" test is repeated in every send hook, so an entry recorded
        // here always has a matching exit.
        if (disableOpt) {
            receive_internal(info);
        } else if (! info.operation().equals(_IS_A)) {
            receive_internal(info);
        }

        if (enableLog) {
            SysMsgLog.println("----- MO:EJBServerInterceptor."
                              + "receive_request -----");
        }
    }

    public void send_reply(ServerRequestInfo info)
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor.send_reply "
                              + "-----");
            SysMsgLog.println("\trequest: " + info.request_id());
            SysMsgLog.println("\toperation: " + info.operation());
            // The object and adapter ids are raw bytes, decoded here with the platform default
            // charset for logging only.
            SysMsgLog.println("\tobject: " + new String(info.object_id()));
            SysMsgLog.println("\tadapter: " + new String(info.adapter_id()));
        }

        if (disableOpt) {
            send_internal(info);
        } else if (! info.operation().equals(_IS_A)) {
            send_internal(info);
        }

        if (enableLog) {
            SysMsgLog.println("----- MO:EJBServerInterceptor.send_reply "
                              + "-----");
        }
    }

    /**
     * Records an exit with code 1, which separates exception replies from the code 0 used by
     * send_reply and send_other.
     */
    public void send_exception(ServerRequestInfo info)
	throws ForwardRequest
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor.send_exception "
                              + "-----");
            SysMsgLog.println("\trequest: " + info.request_id());
            SysMsgLog.println("\toperation: " + info.operation());
            SysMsgLog.println("\tobject: " + new String(info.object_id()));
            SysMsgLog.println("\tadapter: " + new String(info.adapter_id()));
            SysMsgLog.println("\texception: "
                              + info.sending_exception());
            SysMsgLog.println("\tstatus: " + getReplyStatus(info));
        }

        if (disableOpt) {
            send_exception_internal(info);
        } else if (! info.operation().equals(_IS_A)) {
            send_exception_internal(info);
        }

        if (enableLog) {
            SysMsgLog.println("----- MO:EJBServerInterceptor.send_exception "
                              + "-----");
        }
    }

    /**
     * Covers replies that are neither normal nor exceptions, such as a location forward; they are
     * closed with the normal exit code 0.
     */
    public void send_other(ServerRequestInfo info)
	throws ForwardRequest
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor.send_other "
                              + "-----");
            SysMsgLog.println("\trequest: " + info.request_id());
            SysMsgLog.println("\toperation: " + info.operation());
            SysMsgLog.println("\tobject: " + new String(info.object_id()));
            SysMsgLog.println("\tadapter: " + new String(info.adapter_id()));
            SysMsgLog.println("\tstatus: " + getReplyStatus(info));
        }

        if (disableOpt) {
            send_internal(info);
        } else if (! info.operation().equals(_IS_A)) {
            send_internal(info);
        }

        if (enableLog) {
            SysMsgLog.println("----- MO:EJBServerInterceptor.send_other "
                              + "-----");
        }
    }

    public String name()
    {
        return name_;
    }

    public void destroy()
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptor.destroy -----");
            SysMsgLog.println("----- MO:EJBServerInterceptor.destroy -----");
        }
    }

    /**
     * Turns the reply_status short into its constant name for debug output; any value outside the
     * five shown becomes "invalid reply status id". It is called only from the send hooks, where a
     * reply status exists.
     */
    protected String getReplyStatus(RequestInfo info) {
        switch (info.reply_status()) {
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

    private final void receive_internal(ServerRequestInfo requestInfo)
    {
	// Both holders start zeroed, and getServiceContext fills them from the request.
	CprfIpcInfo uOID = new CprfIpcInfo((long)0, 0, 0, 0);
	CprfIpcInfo processOID = new CprfIpcInfo((long)0, 0, 0, 0);
	int result = CprfServiceContext.getServiceContext(requestInfo,
							  uOID, processOID);
	// A negative result means no usable context was found, so the entry is recorded with nulls
	// rather than with the zeroed or half-filled holders; for example a result of -1 gives
	// putTraceEnterForServerInterceptor(null, null).
	if (result < 0) {
	    CprfWrapper.putTraceEnterForServerInterceptor(null, null);
	} else {
	    CprfWrapper.putTraceEnterForServerInterceptor(uOID, processOID);
	}

        if (enableLog) {
            SysMsgLog.println("\t### recieve_internal called ###");
        }
    }

    private final void send_internal(ServerRequestInfo requestInfo)
    {
	// Exit code 0 marks a normal or "other" reply.
	CprfWrapper.putTraceExitForServerInterceptor(0);

        if (enableLog) {
            SysMsgLog.println("\t### send_internal called ###");
        }
    }

    private final void send_exception_internal(ServerRequestInfo requestInfo)
    {
	// Exit code 1 marks an exception reply.
	CprfWrapper.putTraceExitForServerInterceptor(1);

        if (enableLog) {
            SysMsgLog.println("\t### send_exception_internal called ###");
        }
    }
}
