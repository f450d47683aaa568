/*
 * Runs one request through an ordered list of filter configurations and then through the target
 * servlet, one step per doFilter call. Each filter re-enters the chain by calling doFilter on this
 * same object, and the iterator field keeps the position across those nested calls, so an instance
 * holds per-request state until release() resets it. Around each filter and the servlet call it
 * fires instance events, can write servlet-trace log lines and PRF entry and exit records, and
 * notifies the web-application listener. Exceptions are logged and reported once, tracked through
 * prevException, and are then rethrown; any throwable that is not an IOException, ServletException
 * or RuntimeException is wrapped in a ServletException. Callers must set support and the servlet
 * before the first doFilter, because both are used without null checks.
 */
package org.apache.catalina.core;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tools.PRFUtils;
import com.elbelio.software.web.tools.RequestUtils;
import com.elbelio.software.web.tools.WebApplicationSupport;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.catalina.Wrapper;
import org.apache.catalina.util.InstanceSupport;
import org.apache.catalina.util.StringManager;

/**
 * Implementation of <code>javax.servlet.FilterChain</code> used to manage
 * the execution of a set of filters for a particular request.  When the
 * set of defined filters has all been executed, the next call to
 * <code>doFilter()</code> will execute the servlet's <code>service()</code>
 * method itself.
 */

final class ApplicationFilterChain implements FilterChain {

    // Whether the servlet trace feature is enabled
    private static boolean servletTraceEnabled = Boolean.getBoolean("webserver.container.am.logEnabled");

    // Logger used when the servlet trace feature is available.
    private static Logger srvTracelog = null;

    /**
     * hlog receives container-side output: containerLog, handleFilterException and
     * outputErrorMessage write here. ulog receives application-side output from userLog and
     * filterLog.
     */
    private static Logger hlog = Logger.getLogger("WebContainer");
    private static Logger ulog = Logger.getLogger("WebApplication");

    // Message IDs
    private static String USR_LOG_MESS_ID = "KDJE39061-E";
    /**
     * CON_LOG_MESS_ID is used by containerLog, FIL_LOG_MESS_ID by filterLog, USR_MESSAGE_ID and
     * its default-servlet variant by outputErrorMessage, and FIL_MESSAGE_ID by
     * handleFilterException.
     */
    private static String CON_LOG_MESS_ID = "KDJE19078-E";
    private static String FIL_LOG_MESS_ID = "KDJE39147-E";
    private static String USR_MESSAGE_ID = "KDJE39146-E";
    private static String FIL_MESSAGE_ID = "KDJE39144-E";
    private static String USR_MESSAGE_ID_DEFAULT_SERVLET = "KDJE39542-E";
    /**
     * The filter trace line is built once containing PRE, and after the filter returns that word
     * is swapped for POST, so the pre and post lines differ only in that word.
     */
    private static final String PRE = "pre";
    private static final String POST = "post";

    // Servlet Trace feature
    private static String MSGID_PRE_DO_FIL = "KDJE19195-I";
    /**
     * The pre and post filter trace lines are logged under this pair of IDs, in that order.
     */
    private static String MSGID_POST_DO_FIL = "KDJE19196-I";
    /**
     * This is only the initial capacity of the trace StringBuffer, which grows when the class name
     * or URL makes the message longer.
     */
    private static final int TRACE_MSG_BUF_SIZE = 128;
    private static final String TRACE_MSG_PREFIX = "Filter-";
    /**
     * This status value goes into the filter entry record and the successful exit record; the
     * error exit record passes 1 instead.
     */
    private static final int TRACE_FIL_DO_FILTER = 0;
    private static final String METHOD_DOFILTER = "Invoke";

    // Servlet trace logger
    static {
        // The trace logger is created only when the system property was true at class load.
        // Otherwise srvTracelog stays null, and every use of it is guarded by servletTraceEnabled.
        if (servletTraceEnabled) {
            srvTracelog = Logger.getLogger("WebServletTrace");
        }
    }

    // ------------------------------------------------------------- Constructor
    public ApplicationFilterChain() {
        super();
    }


    // ----------------------------------------------------- Instance Variables


    /**
     * The set of Filters that form this chain.
     */
    private ArrayList filters = new ArrayList();


    /**
     * The iterator which is used to maintain the current position
     * in the filter chain.
     */
    private Iterator iterator = null;


    /**
     * The servlet instance to be executed by this chain.
     */
    private Servlet servlet = null;


    /**
     * The string manager for our package.
     */
    private static final StringManager sm =
      StringManager.getManager("org.apache.catalina.core");

    /**
     * Support for per-servlet instance events.
     */

    private InstanceSupport support = null;

    /**
     * The last exception reported, so it is not reported more than once.
     */

    private Throwable prevException = null;

    // Application name for PRF traces
    private String contextName = null;


    // Cookie based Response Time Monitoring
    private String gIdCookieName = null;
    /**
     * These cookie fields are only written by setGIdCookieName and release; nothing else in this
     * class reads them.
     */
    private String gIdValue = null;
    private boolean gIdCookieGetFlag = false;

    // Web Application Listener
    private Wrapper wrapper = null;
    /**
     * setWrapper derives these three fields only when the wrapper is a StandardWrapper.
     * webAppListenerEnabled is true only when a non-null WebApplicationSupport reports itself
     * enabled, and every listener notification below is gated on it.
     */
    private WebApplicationSupport webAppSupport = null;
    private boolean webAppListenerEnabled = false;
    private StandardContext context = null;

    // ---------------------------------------------------- FilterChain Methods


    /**
     * Invoke the next filter in this chain, passing the specified request
     * and response.  If there are no more filters in this chain, invoke
     * the <code>service()</code> method of the servlet itself.
     *
     * @param request The servlet request we are processing
     * @param response The servlet response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public void doFilter(final ServletRequest request,
			 final ServletResponse response)
	throws IOException, ServletException
    {
	// Under a security manager the whole step runs inside doPrivileged, so the filter or servlet
	// runs with this class's protection domain. Checked exceptions come back wrapped in
	// PrivilegedActionException and are unwrapped below.
	if( System.getSecurityManager() != null) {
	    final ServletRequest req = request;
	    final ServletResponse res = response;
	    try {
		AccessController.doPrivileged(
		    new PrivilegedExceptionAction() {
			public Object run() throws ServletException, IOException {
			    internalDoFilter(req,res);
			    return null;
			}
		    }
		);
	    } catch( PrivilegedActionException pe) {
		// The unwrapped exception is rethrown with its own type, so callers see the same
		// ServletException or IOException as they would without a security manager. Any other
		// checked exception is wrapped in a ServletException that keeps its message and cause.
		Exception e = pe.getException();
		if (e instanceof ServletException)
		    throw (ServletException) e;
		else if (e instanceof IOException)
		    throw (IOException) e;
		else if (e instanceof RuntimeException)
		    throw (RuntimeException) e;
		else
		    throw new ServletException(e.getMessage(), e);
	    }
	} else {
	    // Without a security manager the step runs directly on the caller's stack.
	    internalDoFilter(request,response);
	}

     }

    /**
     * Performs exactly one step of the chain: it either advances the shared iterator and calls the
     * next filter, or, once the iterator is exhausted, calls the servlet. Because each filter
     * calls back into doFilter, the steps nest on the stack. A filter that does not call the chain
     * ends it there, and the servlet is never invoked.
     */
    private void internalDoFilter(ServletRequest request, 
			  ServletResponse response)throws IOException, ServletException {
	    
        // The PRF buffer and time are created at entry and reused by the finally blocks, which
        // write the matching exit record.
        CprfBuffer prfBuf = null;
        CprfTime prfTime = null;
        String contextPath;

        // th stays null on success. The catch blocks set it, so the finally blocks know whether to
        // write the error form of the exit record.
        Throwable th = null;

        // Version is set to "2.4" by default
        boolean isVersion24 = true;
        // With no StandardContext the version flag stays true. It selects dispatcher-specific
        // trace IDs and enables the DISPATCHER_TYPE swap around service().
        if (context != null) {
            isVersion24 = context.getWebAppVersion() == "2.4"
;
        }

        // Call the next filter if there is one
        if (iterator == null) {
            // The iterator is created lazily on the first step and kept until release(), so each
            // nested call continues from where the previous one stopped.
            iterator = filters.iterator();
        }

        // With filters A and B: the first doFilter runs A; A's call to the chain runs B; B's call
        // finds hasNext false and goes to the servlet branch. With no filters, the first call
        // reaches the servlet directly.
        if (iterator.hasNext()) {
            ApplicationFilterConfig filterConfig =
              (ApplicationFilterConfig) iterator.next();
            Filter filter = null;
            try {
		// If getFilter throws, filter stays null. The catch blocks then skip reporting and events
		// and only rethrow.
		filter = filterConfig.getFilter();
                // Instance level events for the filter.
                support.fireInstanceEvent("beforeFilter",
                                          filter, request, response);

                // Servlet Trace function
                StringBuffer msg = null;
                // Tracing needs the servlet path, path info and context path, so it only runs for
                // HTTP requests.
                if (servletTraceEnabled && (request instanceof HttpServletRequest) ) {
                    String contextRoot = RequestUtils.getContextPath((HttpServletRequest)request);
                    // An empty context path, as for the root application, is logged as "/".
                    if ("".equals(contextRoot)) {
                        contextRoot = "/";
                    }
                    // The resulting line has the form Filter-preInvoke:class=<filter
                    // class>,hash_code=<hex>,context_root=<root>,url=<servletPath><pathInfo>.
                    msg = new StringBuffer(TRACE_MSG_BUF_SIZE);
                    msg.append(TRACE_MSG_PREFIX)
                       .append(PRE)
                       .append(METHOD_DOFILTER)
                       .append(":class=")
                       .append(filter.getClass().getName())
                       .append(",hash_code=")
                       .append(Integer.toHexString(filter.hashCode()))
                       .append(",context_root=")
                       .append(contextRoot)
                       .append(",url=");
                    // A null servlet path or path info is simply left out of the url part.
                    String servletPath = RequestUtils.getServletPath((HttpServletRequest)request);
                    if (servletPath != null) {
                        msg.append(servletPath);
                    }
                    String pathInfo = RequestUtils.getPathInfo((HttpServletRequest)request);
                    if (pathInfo != null) {
                        msg.append(pathInfo);
                    }
    	    	    // The pre line is logged at level 4 before the filter runs.
    	    	    srvTracelog.log(4L, MSGID_PRE_DO_FIL, msg.toString());
                }

                // The entry record is written only when PRF is enabled and the level check passes.
                // Session trace data is added only for HTTP requests; for other requests prfBuf
                // stays null and null is passed.
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(28)) {
                    if (request instanceof HttpServletRequest) {
                        prfBuf = CprfWrapper.getCprfBuffer();
                        PRFUtils.getSessionTrace(request, prfBuf);
                    }
                    prfTime = new CprfTime();

                    // For version 2.4 applications the record ID depends on the dispatcher type,
                    // through getCallPrfId. Other applications use a fixed ID, the same value that
                    // getCallPrfId returns for unlisted dispatcher types.
                    CprfWrapper.putTraceEx(isVersion24 ? getCallPrfId(request) :
                                           (short) -32253, prfBuf, prfTime, TRACE_FIL_DO_FILTER,
                                           filter.getClass().getName(), contextName,
                                           256);
                }

                // With the listener enabled, the pre-notification comes before the filter runs.
                // The post-notification is sent only if the filter returns normally; otherwise the
                // exception notification is sent with the throwable before it is rethrown.
                if (webAppListenerEnabled) {
                    webAppSupport.notifyPreInvokeFilter("doFilter", filter, filterConfig,
                                                        wrapper, request, response);
                    try {
                        filter.doFilter(request, response, this);
                        webAppSupport.notifyPostInvokeFilter("doFilter", filter, filterConfig,
                                                            wrapper, request, response);
                    } catch (Throwable t) {
                        webAppSupport.notifyExceptionOccurredFilter("doFilter", filter, filterConfig,
                                                           wrapper, request, response, t);
                        // Rethrowing with the original type lets the matching catch below handle
                        // it. Only other throwables reach the generic catch, where they get
                        // wrapped.
                        if (t instanceof IOException) {
                            throw (IOException) t;
                        } else if (t instanceof ServletException) {
                            throw (ServletException) t;
                        } else if (t instanceof RuntimeException) {
                            throw (RuntimeException) t;
                        } else {
                            throw t;
                        }
                    }
                } else {
		    // With the listener disabled, the filter is called with no notifications around it.
		    filter.doFilter(request, response, this);
                }

                // Servlet Trace function
                if (servletTraceEnabled && (request instanceof HttpServletRequest) ) {
                    // Turn the "pre" message into the "post" message.
                    int from = msg.indexOf(PRE);
                    int to = from + PRE.length();
                    msg.replace(from, to, POST);
    	    	    // The post line is written only when the filter returned normally. A failed
    	    	    // filter leaves only its pre line.
    	    	    srvTracelog.log(4L, MSGID_POST_DO_FIL, msg.toString());
                }

                // Instance level events for the filter.
                support.fireInstanceEvent("afterFilter",
                                          filter, request, response);

            } catch (IOException e) {
                // When the filter could not even be obtained, no report or afterFilter event is
                // produced, and the exception is just rethrown.
                if (filter != null) {
                    // handleFilterException skips any exception equal to prevException. An
                    // exception already reported by the servlet branch or by an inner filter is
                    // therefore not reported again at each outer filter level it passes through.
                    handleFilterException(e, filter, filterConfig);
                    support.fireInstanceEvent("afterFilter",
                                              filter, request, response,
                                              e);
                } 
                // Recording th before rethrowing makes the finally block write the error form of
                // the exit record.
                th = e;
                throw e;
            } catch (ServletException e) {
                if (filter != null) {
                    handleFilterException(e, filter, filterConfig);
                    support.fireInstanceEvent("afterFilter",
                                              filter, request, response,
                                              e);
                } 
                th =  e;
                throw e;
            } catch (RuntimeException e) {
                if (filter != null) {
                    handleFilterException(e, filter, filterConfig);
                    support.fireInstanceEvent("afterFilter",
                                              filter, request, response,
                                              e);
                } 
                th =  e;
                throw e;
            } catch (Throwable e) {
                // An Error or other non-standard throwable is wrapped so that doFilter can declare
                // only IOException and ServletException. The message comes from the package string
                // manager.
                ServletException servletException = new ServletException(
                                               sm.getString("filterChain.filter"), e);
                // handleFilterException first records e, and then prevException is replaced with
                // the wrapper. Outer filter levels catch that wrapper as a ServletException, see
                // it equal to prevException, and skip reporting it again. The afterFilter event
                // still carries the original e.
                if (filter != null) {
                    handleFilterException(e, filter, filterConfig);
                    // Report the wrapping exception instance.
                    prevException = servletException;
                    support.fireInstanceEvent("afterFilter",
                                              filter, request, response,
                                              e);
                } 
                th =  e;
                throw servletException;
            } finally{
                // The exit record is written whether the filter returned or threw. prfTime is
                // created here if the entry block did not create one, so writeTime always has an
                // object.
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(28)){
                    prfBuf = CprfWrapper.getCprfBuffer();
                    if( prfTime == null ){
                        prfTime = new CprfTime();
                    }
                    // The exit record starts with the time from prfTime, followed by optional
                    // session data.
                    prfBuf.writeTime(prfTime);
                    String sessionId = null;
                    // PRF Log Append		
                    if(request instanceof HttpServletRequest){
                        // The session ID is appended only for HTTP requests for which RequestUtils
                        // returns a session.
                        HttpSession session = RequestUtils.getSession((HttpServletRequest) request, false, false);
                        if(session != null){
                            sessionId = session.getId();
                        }
                    }

                    // On success, the strings written are the ID length, ":" and the ID; for an ID
                    // "ABC123" that is "6", ":", "ABC123".
                    if(th == null) {
                        if(sessionId != null){
                            prfBuf.writeString(Integer.toString(sessionId.length()));
                            prfBuf.writeString(":");
                            prfBuf.writeString(sessionId);
                        }

                        CprfWrapper.putTrace(isVersion24 ? getReturnPrfId(request) :
                                             (short) -31997, prfBuf,
                                             TRACE_FIL_DO_FILTER, filter.getClass().getName(),
                                             contextName, 0);
                    }
                    else {
                        // On error, the exception class name and ":" are written before the
                        // session part. For an IOException the order is java.io.IOException, ":",
                        // then length, ":" and ID.
                        prfBuf.writeString(th.getClass().getName());
                        prfBuf.writeString(":");
                        if(sessionId != null){
                            prfBuf.writeString(Integer.toString(sessionId.length()));
                            prfBuf.writeString(":");
                            prfBuf.writeString(sessionId);
                        } 	

                        // The error record passes status 1 instead of TRACE_FIL_DO_FILTER. It
                        // passes a null class name when the filter was never obtained.
                        CprfWrapper.putTrace(isVersion24 ? getReturnPrfId(request) :
                                             (short) -31997, prfBuf,
                                             1,
                                             (filter == null) ? null : filter.getClass().getName(), contextName,
                                             0);
                    }

                }	

            }

        } else {

            // The servlet branch: reached once every filter has run and called the chain, or on
            // the first call when no filters were added.
            try {
                // Instance level events for the servlet.
                support.fireInstanceEvent("beforeService",
                                          servlet, request, response);

                // Use potentially wrapped request from this point
                if ((request instanceof HttpServletRequest) &&
                    (response instanceof HttpServletResponse)) {
                    // Servlet Trace function
                    StringBuffer msg = null;
                    // Position of "pre" after "Servlet-"
                    int from = 8;
                    // "Servlet-" is 8 characters long, so "pre" occupies indexes 8 to 11 of
                    // "Servlet-preInvoke:url=". replace(8, 11, "post") later produces
                    // "Servlet-postInvoke:url=" with the rest unchanged.
                    int to = 11;
                    if (servletTraceEnabled) {
                        msg = new StringBuffer(128);
                        // Unlike the filter line, this one starts with the url, followed by
                        // context_root, servlet_class and hash_code.
                        msg.append("Servlet-preInvoke:url=");
                        String servletPath = RequestUtils.getServletPath((HttpServletRequest)request);
                        if (servletPath != null) {
                            msg.append(servletPath);
                        }
                        String pathInfo = RequestUtils.getPathInfo((HttpServletRequest)request);
                        if (pathInfo != null) {
                            msg.append(pathInfo);
                        }
                        String contextRoot = RequestUtils.getContextPath((HttpServletRequest)request);
                        if ("".equals(contextRoot)) {
                            contextRoot = "/";
                        } else if (contextRoot == null) {
                           contextRoot = "";
                        }
                        msg.append(",context_root=")
                           .append(contextRoot)
                           .append(",servlet_class=")
                           .append(servlet.getClass().getName())
                           .append(",hash_code=")
                           .append(Integer.toHexString(servlet.hashCode()));
    			// The pre line is logged before service() under its own message ID.
    			srvTracelog.log(4L, "KDJE19096-I", msg.toString());
                    }

                    // The JSP servlet gets no PRF records at all. Other servlets always get an
                    // entry record when PRF is enabled, with session data and the context name
                    // only when the level check passes. The DefaultServlet gets a record only at
                    // that level, and with no class name.
                    if (CprfWrapper.PRF_ENABLED && !(servlet instanceof org.apache.jasper.servlet.JspServlet)) {
                        if (!(servlet instanceof org.apache.catalina.servlets.DefaultServlet)) {
                            prfTime = new CprfTime();
                            contextPath = null;
                            if(CprfWrapper.isLevelB(28)){
                                prfBuf = CprfWrapper.getCprfBuffer();
                                PRFUtils.getSessionTrace(request,prfBuf);
                                contextPath = contextName;
                            }	
                            // Below the level check, both prfBuf and contextPath stay null, and
                            // the record carries only the time and the servlet class.
                            CprfWrapper.putTraceEx((short)-32254, prfBuf, prfTime, 0, servlet.getClass().getName(), contextPath, 256);
                        }
                        else{
                            //DefaultServlet
                            if(CprfWrapper.isLevelB(28)){
                                prfTime = new CprfTime();
                                prfBuf = CprfWrapper.getCprfBuffer();
                                PRFUtils.getSessionTrace(request,prfBuf);
                                CprfWrapper.putTraceEx((short)-32249, prfBuf, prfTime, 0, null, contextName, 256);
                            }	
                        }
                    }

                    // webAppListenerEnabled is only set true in setWrapper's StandardWrapper
                    // branch; the cast to StandardWrapper relies on that.
                    if (webAppListenerEnabled) {
                        webAppSupport.notifyPreInvokeServlet("service", servlet,
                                ((StandardWrapper)wrapper).getServletConfig(), wrapper, request, response);
                    }

                    // For version 2.4 applications, a DISPATCHER_TYPE attribute equal to 1 is
                    // replaced by ApplicationFilterFactory.REQUEST_INTEGER while service() runs.
                    // The finally block puts the original Integer back, even if service() throws.
                    Integer dispatchVal = null;
                    try {
                        if (isVersion24) {
                            dispatchVal = (Integer) RequestUtils.getAttribute(request, 
                                                                              "org.apache.catalina.core.DISPATCHER_TYPE");
                            if ((dispatchVal != null) &&
                                (dispatchVal.intValue() == 1)) {
                                request.setAttribute("org.apache.catalina.core.DISPATCHER_TYPE", ApplicationFilterFactory.REQUEST_INTEGER);
                            }
                        }
                        // Inside this branch the request and response are known to be HTTP, so
                        // service() gets the cast types, which may be wrappers added by filters.
                        servlet.service((HttpServletRequest) request, 
                                        (HttpServletResponse) response);
                        // The post-notification is sent only after a normal return from service().
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyPostInvokeServlet("service", servlet,
                                    ((StandardWrapper)wrapper).getServletConfig(), wrapper, request, response);
                        }
                    } catch (Throwable t) {
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyExceptionOccurredServlet("service", servlet,
                                    ((StandardWrapper)wrapper).getServletConfig(), wrapper, request, response, t);
                        }
                        // The original exception type is kept, so the outer catches can log,
                        // report and, for other throwables only, wrap it.
                        if (t instanceof IOException) {
                            throw (IOException) t;
                        } else if (t instanceof ServletException) {
                            throw (ServletException) t;
                        } else if (t instanceof RuntimeException) {
                            throw (RuntimeException) t;
                        } else {
                            throw t;
                        }
                    } finally {
                        // dispatchVal is non-null only when the swap above happened, so the
                        // attribute is restored only in that case.
                        if ((dispatchVal != null) && 
                                (dispatchVal.intValue() == 1)) {
                            request.setAttribute("org.apache.catalina.core.DISPATCHER_TYPE", dispatchVal);
                        }
                    }

                    // Servlet Trace function
                    if (servletTraceEnabled) {
                        // Turn the "pre" message into the "post" message.
                        msg.replace(from, to, "post");
                        // The post line is logged only after service() returned normally.
                        srvTracelog.log(4L, "KDJE19097-I", msg.toString());
                    }

                } else {
                    // Non-HTTP requests get the same PRF entry rules, but without session trace
                    // data; prfBuf is still null here.
                    if (CprfWrapper.PRF_ENABLED && !(servlet instanceof org.apache.jasper.servlet.JspServlet)) {
                        if (servlet instanceof org.apache.catalina.servlets.DefaultServlet) {
                            if(CprfWrapper.isLevelB(28)){
                                prfTime = new CprfTime();
                                CprfWrapper.putTraceEx((short)-32249, prfBuf, prfTime, 0, null, contextName, 256);
                            }
                        }
                        else{	
                            // A servlet other than the DefaultServlet gets its entry record
                            // whether or not the level check passes; only the context name depends
                            // on it.
                            prfTime = new CprfTime();
                            contextPath = null;
                            if(CprfWrapper.isLevelB(28)){
                                contextPath = contextName;
                            }	
                            CprfWrapper.putTraceEx((short)-32254, prfBuf, prfTime, 0, servlet.getClass().getName(), contextPath, 256);
                        }
                    }	
                    if (webAppListenerEnabled) {
                        webAppSupport.notifyPreInvokeServlet("service", servlet,
                                ((StandardWrapper)wrapper).getServletConfig(), wrapper, request, response);
                    }

                    // The same DISPATCHER_TYPE swap and restore as in the HTTP branch, around the
                    // generic service() call.
                    Integer dispatchVal = null;
                    try {
                        if (isVersion24) {
                            dispatchVal = (Integer) RequestUtils.getAttribute(request, 
                                                                              "org.apache.catalina.core.DISPATCHER_TYPE");
                            if ((dispatchVal != null) &&
                                (dispatchVal.intValue() == 1)) {
                                request.setAttribute("org.apache.catalina.core.DISPATCHER_TYPE", ApplicationFilterFactory.REQUEST_INTEGER);
                            }
                        }
                        // The request and response are passed without casting, because they are
                        // not both HTTP types here.
                        servlet.service(request, response);
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyPostInvokeServlet("service", servlet,
                                    ((StandardWrapper)wrapper).getServletConfig(), wrapper, request, response);
                        }
                    } catch (Throwable t) {
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyExceptionOccurredServlet("service", servlet,
                                    ((StandardWrapper)wrapper).getServletConfig(), wrapper, request, response, t);
                        }
                        if (t instanceof IOException) {
                            throw (IOException) t;
                        } else if (t instanceof ServletException) {
                            throw (ServletException) t;
                        } else if (t instanceof RuntimeException) {
                            throw (RuntimeException) t;
                        } else {
                            throw t;
                        }
                    } finally {
                        if ((dispatchVal != null) && 
                                (dispatchVal.intValue() == 1)) {
                            request.setAttribute("org.apache.catalina.core.DISPATCHER_TYPE", dispatchVal);
                        }
                    }
		}

                // Instance level events for the servlet.
                support.fireInstanceEvent("afterService",
                                          servlet, request, response);

            } catch (IOException e) {
                // USR message
                userLog(e);
                // Instance level events for the servlet exception.
                support . fireInstanceEvent("afterService",
                                            servlet, request, response, e);
                // Error messages need the request URL, so they are produced only for HTTP
                // requests. The servlet's exception was already logged by userLog above.
                if (request instanceof HttpServletRequest) {
                    outputErrorMessage((HttpServletRequest)request, servlet, e); 
                }
                // Remember the exception so it is not reported again.
                prevException = e;
                // prevException now holds e, so when e propagates through the filter catches,
                // handleFilterException skips it. th makes the finally block write the error exit
                // record.
                th =  e;
                throw e;
            } catch (ServletException e) {
                // USR message
                userLog(e);
                // Instance level events for the servlet exception.
                support . fireInstanceEvent("afterService",
                                            servlet, request, response, e);
                if (request instanceof HttpServletRequest) {
                    outputErrorMessage((HttpServletRequest)request, servlet, e); 
                }
                // Remember the exception so it is not reported again.
                prevException = e;
                th =  e;
                throw e;
            } catch (RuntimeException e) {
                // USR message
                userLog(e);
                // Instance level events for the servlet exception.
                support . fireInstanceEvent("afterService",
                                            servlet, request, response, e);
                if (request instanceof HttpServletRequest) {
                    outputErrorMessage((HttpServletRequest)request, servlet, e); 
                }
                // Remember the exception so it is not reported again.
                prevException = e;
                th =  e;
                throw e;
		
            } catch (Throwable e) {
                // USR message
                userLog(e);
                // Instance level events for the servlet exception.
                support . fireInstanceEvent("afterService",
                                            servlet, request, response, e);
                if (request instanceof HttpServletRequest) {
                    outputErrorMessage((HttpServletRequest)request, servlet, e); 
                }
                // The wrapper is recorded as prevException because that is the object the outer
                // filter catches will compare against.
                ServletException servletException = new ServletException
                  (sm.getString("filterChain.servlet"), e);
                // Remember the exception so it is not reported again.
                prevException = servletException;
                th =  e;
                throw servletException;
            }  finally {
                // The exit records mirror the entry rules: none for the JSP servlet,
                // DefaultServlet records only at the level check, and records for other servlets
                // whenever PRF is enabled.
                if(CprfWrapper.PRF_ENABLED && !(servlet instanceof org.apache.jasper.servlet.JspServlet)) {
                    // On success, the record holds the time and then the session ID as length, ":"
                    // and ID.
                    if(th == null){		
                        if (servlet instanceof org.apache.catalina.servlets.DefaultServlet) {
                            if(CprfWrapper.isLevelB(28)){
                                if(prfTime == null ){
                                    prfTime = new CprfTime();
                                }
                                prfBuf = CprfWrapper.getCprfBuffer();
                                prfBuf.writeTime(prfTime);
                                // PRF Log Append		
                                if(request instanceof HttpServletRequest){
                                    HttpSession session = RequestUtils.getSession((HttpServletRequest) request, false, false);
                                    if(session != null){
                                        String sessionId = session.getId();
                                        if(sessionId != null){
                                            prfBuf.writeString(Integer.toString(sessionId.length()));
                                            prfBuf.writeString(":");
                                            prfBuf.writeString(sessionId);
                                        }	
                                    } 	
                                }

                                // The DefaultServlet exit record carries no class name, matching
                                // its entry record.
                                CprfWrapper.putTrace((short)-31993, prfBuf, 0, null, contextName, 0);
                            }
                        }
                        else{
                            // For other servlets the time is always written. Session data and the
                            // context name are added only when the level check passes.
                            prfBuf = CprfWrapper.getCprfBuffer();
                            prfBuf.writeTime(prfTime);
                            contextPath = null;
                            if(CprfWrapper.isLevelB(28)){
                                // PRF Log Append		
                                if(request instanceof HttpServletRequest){
                                    HttpSession session = RequestUtils.getSession((HttpServletRequest) request, false, false);
                                    if(session != null){
                                        String sessionId = session.getId();
                                        if(sessionId != null){
                                            prfBuf.writeString(Integer.toString(sessionId.length()));
                                            prfBuf.writeString(":");
                                            prfBuf.writeString(sessionId);
                                        }	
                                    } 	
                                }
                                contextPath = contextName;
                            }	

                            CprfWrapper.putTrace((short)-31998, prfBuf, 0, servlet.getClass().getName(), contextPath, 0);
                        }		
                    }
                    else {	
                        if (servlet instanceof org.apache.catalina.servlets.DefaultServlet) {
                            if(CprfWrapper.isLevelB(28)){
                                if(prfTime == null ){
                                    prfTime = new CprfTime();
                                }
                                prfBuf = CprfWrapper.getCprfBuffer();
                                prfBuf.writeTime(prfTime);
                                prfBuf.writeString(th.getClass().getName());
                                prfBuf.writeString(":");

                                // PRF Log Append		
                                if(request instanceof HttpServletRequest){
                                    HttpSession session = RequestUtils.getSession((HttpServletRequest) request, false, false);
                                    if(session != null){
                                        String sessionId = session.getId();
                                        if(sessionId != null){
                                            prfBuf.writeString(Integer.toString(sessionId.length()));
                                            prfBuf.writeString(":");
                                            prfBuf.writeString(sessionId);
                                        }	
                                    } 	
                                }

                                // 0 + 1 evaluates to 1, the same error status as the filter exit
                                // record.
                                CprfWrapper.putTrace((short)-31993, prfBuf, 0 + 1, null, contextName, 0);
                            }

                        }
                        else{
                            prfBuf = CprfWrapper.getCprfBuffer();
                            prfBuf.writeTime(prfTime);
                            prfBuf.writeString(th.getClass().getName());
                            prfBuf.writeString(":");
                            contextPath = null;
                            if(CprfWrapper.isLevelB(28)){
                                // PRF Log Append		
                                if(request instanceof HttpServletRequest){
                                    HttpSession session = RequestUtils.getSession((HttpServletRequest) request, false, false);
                                    if(session != null){
                                        String sessionId = session.getId();
                                        if(sessionId != null){
                                            prfBuf.writeString(":");
                                            prfBuf.writeString(Integer.toString(sessionId.length()));
                                            prfBuf.writeString(":");
                                            prfBuf.writeString(sessionId);
                                        }	
                                    } 	
                                }
                                contextPath = contextName;
                            }	
                            // The error exit record for a servlet other than the DefaultServlet
                            // uses status 1 and includes the servlet class name.
                            CprfWrapper.putTrace((short)-31998, prfBuf, 0 + 1, servlet.getClass().getName(), contextPath, 0);
                        }	
                    }
                }
            }
        }

    }

    /**
     * Writes the exception and its root causes to the application log.
     */
    private void userLog(Throwable throwable) {
        // A null throwable ends the recursion through root causes. Nothing is logged for
        // InvokerServlet or JspServlet. DefaultServlet failures go to the container log instead of
        // the application log.
        if (throwable == null) {
            return;
        }
        if ((servlet instanceof org.apache.catalina.servlets.InvokerServlet) ||
            (servlet instanceof org.apache.jasper.servlet.JspServlet)) {
            return;
        } else if (servlet instanceof org.apache.catalina.servlets.DefaultServlet) {
            containerLog(throwable);
            return;
        }
        // Each level of the cause chain is logged with the same ID. A ServletException wrapping an
        // IOException produces two entries: the wrapper, then the IOException.
        ulog.log(1L, USR_LOG_MESS_ID, throwable);
        if (throwable instanceof ServletException) {
            Throwable rootCause = WebContainerUtils.getRootCause((ServletException) throwable);
            if (rootCause != null) {
                userLog(rootCause);
            }
        } else if (throwable instanceof JspException) {
            Throwable rootCause = WebContainerUtils.getRootCause((JspException) throwable);
            if (rootCause != null) {
                userLog(rootCause);
            }
        }
    }

    /**
     * Writes the exception and its root causes to the container log.
     */
    private void containerLog(Throwable throwable) {
        // Same recursion as userLog, with no servlet-type filtering. Only ServletException root
        // causes are followed, not JspException ones.
        if (throwable == null) {
            return;
        }
        hlog.log(1L, CON_LOG_MESS_ID, throwable);
        if (throwable instanceof ServletException) {
            Throwable rootCause = WebContainerUtils.getRootCause((ServletException) throwable);
            if (rootCause != null) {
                containerLog(rootCause);
            }
        }
    }

    /**
     * Writes a filter exception and its root causes to the application log.
     */
    private void filterLog(Throwable throwable) {
        // Logs a filter exception and follows root causes of ServletException and JspException,
        // one application-log entry per level.
        if (throwable == null) {
            return;
        }
        ulog.log(1L, FIL_LOG_MESS_ID, throwable);
        if (throwable instanceof ServletException) {
            Throwable rootCause =  WebContainerUtils.getRootCause((ServletException) throwable);
            if (rootCause != null) {
                filterLog(rootCause);
            }
        } else if (throwable instanceof JspException) {
            Throwable rootCause =  WebContainerUtils.getRootCause((JspException) throwable);
            if (rootCause != null) {
                filterLog(rootCause);
            }
        }
    }

    /**
     * Reports an exception thrown by a filter, unless it was already reported.
     */
    private void handleFilterException(Throwable ex,
                            Filter filter, ApplicationFilterConfig filterConfig) {
        // The identity check against prevException prevents the same exception object from being
        // reported once per chain level. The message arguments are, in order, the exception class,
        // the filter class and the filter name from its configuration.
        if (ex == null) {
            return;
        }
        if (prevException == ex) {
            return;
        }
        hlog.message(1L, FIL_MESSAGE_ID, 
            new String[]{ ex.getClass().getName(), 
                          filter.getClass().getName(),
                          filterConfig.getFilterName() });
        filterLog(ex);
        prevException = ex;
    }

    // -------------------------------------------------------- Package Methods


    /**
     * Add a filter to the set of filters that will be executed in this chain.
     *
     * @param filterConfig The FilterConfig for the filter to be executed
     */
    void addFilter(ApplicationFilterConfig filterConfig) {

        // Filters run in the order they were added. ArrayList accepts duplicates, so a
        // configuration added twice runs twice.
        filters.add(filterConfig);

    }


    /**
     * Release references to the filters and wrapper executed by this chain.
     */
    void release() {

        // Resetting the iterator makes the next use start at the first filter. Clearing
        // prevException keeps an exception object from an earlier request from suppressing a
        // report.
        iterator = null;
        filters.clear();
        prevException = null; 
        servlet = null;

        // Web Application Listener
        wrapper = null;
        webAppSupport = null;
        // Instance Events
        support = null;

        this.gIdCookieName = null;
        this.gIdValue = null;
        this.gIdCookieGetFlag = false;

        // Web Application Listener
        this.webAppListenerEnabled = false;
        this.context = null;

    }

    /**
     * Prepare for reuse of the specified Servlet.
     *
     * @param servlet The servlet to be reused.
     */
    void setServlet(Servlet servlet) {
        this.servlet = servlet;
    }

    /**
     * Set Services InstanceSupport Object.
     *
     * @param instanceSupport The InstanceSupport used to fire instance events.
     */
    void setSupport(InstanceSupport instanceSupport) {
        this.support = instanceSupport;
    }

   /**
     * Prepare for reuse of the specified Application name.
     *
     * @param contextName The Application name to be reused.
     */
    void setContextName(String contextName) {
	this.contextName = contextName;
    }

    // Cookie based Response Time Monitoring
    void setGIdCookieName(String gIdCookieName) {
	// The value is only stored; this class does not read it back.
	this.gIdCookieName = gIdCookieName;
    }

    /**
     * Prepare for reuse of the specified Wrapper.
     *
     * @param wrapper The Wrapper to be reused.
     */
    void setWrapper(Wrapper wrapper) {
        // For a StandardWrapper, the parent is cast to StandardContext, and that cast throws if
        // the parent has another type. A missing WebApplicationSupport leaves the listener
        // disabled.
        this.wrapper = wrapper;
        if (wrapper instanceof StandardWrapper) {
            this.context = (StandardContext)((StandardWrapper)wrapper).getParent();
            this.webAppSupport = context.getWebApplicationSupport();
            this.webAppListenerEnabled = (webAppSupport == null) ? false : webAppSupport.enabled();
        }
    }

    /**
     * Maps the request's DISPATCHER_TYPE attribute to the filter entry record ID. For example, a
     * value of 2 gives -32236, and any unlisted value gives -32253. The attribute must be present,
     * because unboxing a null Integer throws NullPointerException.
     */
    private short getCallPrfId(ServletRequest request) {
        int dispatcher = 
            ((Integer)RequestUtils.getAttribute(request, "org.apache.catalina.core.DISPATCHER_TYPE")).intValue();
        short retShortVal;

        switch(dispatcher) {
            case 1:
                retShortVal = -32234;
                break;
            case 2:
                retShortVal = -32236;
                break;
            case 4:
                retShortVal = -32235;
                break;
            default:
                retShortVal = -32253;
                break;
        }

        return retShortVal;
    }

    /**
     * This is the exit-side counterpart of getCallPrfId, with the same dispatcher values mapping
     * to the return IDs. The default -31997 is also the ID used for applications other than
     * version 2.4.
     */
    private short getReturnPrfId(ServletRequest request) {
        int dispatcher = 
            ((Integer)RequestUtils.getAttribute(request, "org.apache.catalina.core.DISPATCHER_TYPE")).intValue();
        short retShortVal;

        switch(dispatcher) {
            case 1:
                retShortVal = -31978;
                break;
            case 2:
                retShortVal = -31980;
                break;
            case 4:
                retShortVal = -31979;
                break;
            default:
                retShortVal = -31997;
                break;
        }

        return retShortVal;
    }

    /**
     * Writes the error message for an exception thrown by the servlet.
     */
    private void outputErrorMessage(HttpServletRequest req, Servlet servlet,
                                    Throwable t) {
       // For the DefaultServlet the message carries the request URL, the exception class and the
       // exception message. For other servlets it carries only the exception class and the URL,
       // under a different ID.
       if (servlet instanceof org.apache.catalina.servlets.DefaultServlet) {
           StringBuffer reqURL = RequestUtils.getRequestURL(req, false);
           String[] args = {reqURL.toString(),
                            t.getClass().getName(), t.getMessage()};
           hlog.message(1L, USR_MESSAGE_ID_DEFAULT_SERVLET, args);
       } else {
           String[] args = {t.getClass().getName(),
                            RequestUtils.getRequestURL(req, false).toString()};
           hlog.message(1L, USR_MESSAGE_ID, args); 
       }
    }
}
