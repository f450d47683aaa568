/*
 * Carries out servlet forward and include for a single target Wrapper and its parent Context. The
 * public forward and include methods run directly, or inside a privileged action when a
 * SecurityManager is installed, and both reach doForward or doInclude. These call setup to record
 * the caller's request and response, then splice a new request wrapper (and, for an include, a new
 * response wrapper) into the caller's chain and set path attributes on it. They then reach invoke,
 * either directly or through processRequest. invoke swaps the context class loader, allocates the
 * servlet, runs the filter chain, writes trace and profiling records, and releases everything
 * before rethrowing the first stored failure; finally blocks then remove the wrappers through
 * unwrapRequest and unwrapResponse. The per-dispatch state sits in instance fields that setup and
 * the wrap methods overwrite, so these steps must run in that order within each dispatch.
 */
package org.apache.catalina.core;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tools.PRFUtils;
import com.elbelio.software.web.tools.RequestUtils;
import com.elbelio.software.web.tools.ResponseUtils;
import com.elbelio.software.web.tools.WebApplicationSupport;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.catalina.Context;
import org.apache.catalina.HttpRequest;
import org.apache.catalina.HttpResponse;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.ClientAbortException;
import org.apache.catalina.connector.ResponseFacade;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.servlets.InvokerServlet;
import org.apache.catalina.util.InstanceSupport;
import org.apache.catalina.util.StringManager;
import org.apache.jasper.servlet.JspServlet;

/**
 * Bound at construction to one Wrapper and its parent Context. Each dispatch rewrites
 * outerRequest, outerResponse, wrapRequest, wrapResponse and including, and every later step of
 * that dispatch reads them.
 */
final class ApplicationDispatcher implements RequestDispatcher {

    private final boolean INCLUDE = true;

    private final boolean FORWARD = false;

    /**
     * Servletのソーストレースを出力するかどうか
     */
    private static boolean servletTraceEnabled = Boolean
            .getBoolean("webserver.container.am.logEnabled");

    /**
     * Servletのソーストレースログ
     */
    private static Logger srvTracelog;

    static {
        // Boolean.getBoolean is true only when the system property holds "true", ignoring case.
        // srvTracelog is created only in that case, and every use of srvTracelog below sits behind
        // a servletTraceEnabled check, so it is never read while unset.
        if (servletTraceEnabled) {
            srvTracelog = Logger.getLogger("WebServletTrace");
        }
    }

    /**
     * 使用ログ
     */
    private static Logger hlog = Logger.getLogger("WebContainer");
    /**
     *　ユーザーログ
     */
    private static Logger ulog = Logger.getLogger("WebApplication");

    /**
     * ユーザーログ（KDJE39061-E）に埋め込むメッセージID埋め込み用の文字列。
     */
    private static String USR_LOG_MESS_ID = "KDJE39061-E";

    /**
     * 使用ログ(KDJE19078-E)に埋め込むメッセージID埋め込み用の文字列。
     */
    private static String CON_LOG_MESS_ID = "KDJE19078-E";

    private WebApplicationSupport webAppSupport = null;

    /**
     * Privileged Action to Forward
     */
    protected class PrivilegedForward implements PrivilegedExceptionAction {

        private ServletRequest request;

        private ServletResponse response;

        /**
         * Captures the caller's request and response so that run() can hand them to doForward
         * under doPrivileged.
         */
        PrivilegedForward(ServletRequest request, ServletResponse response) {
            this.request = request;
            this.response = response;
        }

        /**
         * The ServletException or IOException thrown by doForward reaches forward wrapped in a
         * PrivilegedActionException.
         */
        public Object run() throws ServletException, IOException {
            doForward(request, response);
            return null;
        }

    }

    /**
     * Privileged Action to include
     */
    protected class PrivilegedInclude implements PrivilegedExceptionAction {

        private ServletRequest request;

        private ServletResponse response;

        /**
         * Captures the caller's request and response so that run() can hand them to doInclude
         * under doPrivileged.
         */
        PrivilegedInclude(ServletRequest request, ServletResponse response) {
            this.request = request;
            this.response = response;
        }

        /**
         * Any failure from doInclude reaches include wrapped in a PrivilegedActionException, the
         * same way as for a forward.
         */
        public Object run() throws ServletException, IOException {
            doInclude(request, response);
            return null;
        }

    }

    // ----------------------------------------------------------- Constructors
    /**
     * Construct a new instance of this class, configured according to the
     * specified parameters.
     * 
     * @param wrapper
     *            The Wrapper associated with the resource that will be
     *            forwarded to or included.
     * @param requestURI
     *            The request URI to this resource
     * @param servletPath
     *            The revised servlet path to this resource
     * @param pathInfo
     *            The revised extra path information to this resource
     * @param queryString
     *            The query string parameters for this resource
     * @param name
     *            Servlet name (if a named dispatcher was created) else
     *            <code>null</code>
     */
    public ApplicationDispatcher(Wrapper wrapper, String requestURI,
            String servletPath, String pathInfo, String queryString, String name) {
        super();
        // Initialize instance variables
        this.wrapper = wrapper;
        // The wrapper's parent is cast to Context. Every dispatch later uses context for the class
        // loader, logger, path and unavailability registry, so a wrapper whose parent is not a
        // Context fails here with a ClassCastException.
        this.context = (Context) wrapper.getParent();
        this.requestURI = requestURI;
        // servletPath and pathInfo are both null for a dispatcher built only from a name;
        // doForward tests exactly that pair to pick the named-forward branch.
        this.servletPath = servletPath;
        this.origServletPath = servletPath;
        this.pathInfo = pathInfo;
        this.queryString = queryString;
        this.name = name;
        // Reusing a StandardWrapper's own InstanceSupport sends the beforeDispatch and
        // afterDispatch events to that wrapper's listeners. Any other Wrapper gets a new
        // InstanceSupport built for it.
        if (wrapper instanceof StandardWrapper) {
            this.support = ((StandardWrapper) wrapper).getInstanceSupport();
        } else {
            this.support = new InstanceSupport(wrapper);
        }

        // Written only when debug is set to 1 or more.
        if (debug >= 1) {
            log("servletPath=" + this.servletPath + ", pathInfo="
                    + this.pathInfo + ", queryString=" + queryString + ", name="
                    + this.name);
        }
    }

    // ----------------------------------------------------- Instance Variables
    /**
     * The outermost request or wrapper we have been configured with.
     */
    private ServletRequest appRequest = null;

    /**
     * The outermost response or wrapper we have been configured with.
     */
    private ServletResponse appResponse = null;

    /**
     * The context with which we are associated.
     */
    private Context context = null;

    /**
     * The debugging detail level for this component.
     */
    private int debug = 0;

    /**
     * Is this dispatcher for an included resource?
     */
    private boolean including = false;

    /**
     * Descriptive information about this RequestDispatcher implementation.
     */
    private static final String info = "org.apache.catalina.core.ApplicationDispatcher/1.0";

    /**
     * The servlet name for a named dispatcher.
     */
    private String name = null;

    /**
     * The outermost request we may break out to.
     */
    private ServletRequest outerRequest = null;

    /**
     * The outermost response we may break out to.
     */
    private ServletResponse outerResponse = null;

    /**
     * The extra path information for this RequestDispatcher.
     */
    private String pathInfo = null;

    /**
     * The query string parameters for this RequestDispatcher.
     */
    private String queryString = null;

    /**
     * The request URI for this RequestDispatcher.
     */
    private String requestURI = null;

    /**
     * The servlet path for this RequestDispatcher.
     */
    private String servletPath = null;

    /**
     * The original servlet path as passed in to the constructor.
     */
    private String origServletPath = null;

    /**
     * The string manager for this package.
     */
    private static final StringManager sm = StringManager
            .getManager("org.apache.catalina.core");

    /**
     * The <code>InstanceSupport</code> instance associated with our Wrapper
     * (used to send "before dispatch" and "after dispatch" events).
     */
    private InstanceSupport support = null;

    /**
     * The Wrapper associated with the resource that will be forwarded to or
     * included.
     */
    private Wrapper wrapper = null;

    /**
     * The outermost request that will be passed on to the invoked servlet.
     */
    private ServletRequest wrapRequest = null;

    /**
     * The outermost response that will be passed on to the invoked servlet.
     */
    private ServletResponse wrapResponse = null;

    // --------------------------------------------------------- Public Methods
    /**
     * Return descriptive information about this RequestDispatcher
     * implementation.
     */
    public String getInfo() {

        return (info);

    }

    /**
     * Forward this request and response to another resource for processing.
     * Any runtime exception, IOException, or ServletException thrown by the
     * called servlet will be propogated to the caller.
     * 
     * @param request
     *            The servlet request to be forwarded
     * @param response
     *            The servlet response to be forwarded
     * 
     * @exception IOException
     *                if an input/output error occurs
     * @exception ServletException
     *                if a servlet exception occurs
     */
    public void forward(ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
        // With a SecurityManager installed, the dispatch runs through
        // AccessController.doPrivileged, so permission checks stop at this container frame instead
        // of continuing into the calling application's frames.
        if (System.getSecurityManager() != null) {
            try {
                PrivilegedForward dp = new PrivilegedForward(request, response);
                AccessController.doPrivileged(dp);
            } catch (PrivilegedActionException pe) {
                // run() declares only ServletException and IOException, so the wrapped exception
                // is one of those two. It is unwrapped so that callers see the same types as on
                // the direct path.
                Exception e = pe.getException();
                if (e instanceof ServletException)
                    throw (ServletException) e;
                throw (IOException) e;
            }
        } else {
            doForward(request, response);
        }
    }

    /**
     * Forward this request and response to another resource for processing.
     * Any runtime exception, IOException, or ServletException thrown by the
     * called servlet will be propogated to the caller.
     * 
     * @param request
     *            The servlet request to be forwarded
     * @param response
     *            The servlet response to be forwarded
     * 
     * @exception IOException
     *                if an input/output error occurs
     * @exception ServletException
     *                if a servlet exception occurs
     */
    private void doForward(ServletRequest request, ServletResponse response)
            throws ServletException, IOException {

        // A failure while querying the response is wrapped in a ServletException with the original
        // as its cause. The same pattern guards every RequestUtils and ResponseUtils call in this
        // class.
        boolean isCommitted = false;
        try {
            isCommitted = ResponseUtils.isCommitted(response);
        } catch (Throwable t) {
            throw new ServletException(
                    "An unexpected exception was caught.", t);
        }

        // Reset any output that has been buffered, but keep headers/cookies
        if (isCommitted) {
            // A committed response cannot be forwarded. The caller gets an IllegalStateException,
            // and nothing is reset or dispatched.
            throw new IllegalStateException(sm
                    .getString("applicationDispatcher.forward.ise"));
        }
        try {
            // Only the buffered body is discarded; headers and cookies set before the forward stay
            // on the response.
            ResponseUtils.resetBuffer(response);
        } catch (Throwable t) {
            throw new ServletException(
                    "An unexpected exception was caught.", t);
        }

        // Set up to handle the specified request and response
        setup(request, response, false);

        // Defaults to true when the context is not a StandardContext. For a StandardContext it
        // holds the == comparison of getWebAppVersion() with the literal "2.4". When true, the
        // target is reached through processRequest, otherwise through invoke directly.
        boolean isVersion2_4 = true;
        if (context != null && context instanceof StandardContext) {
            StandardContext stdCont = (StandardContext) context;
            isVersion2_4 = stdCont.getWebAppVersion() == "2.4";
        }

        // The path overrides and forward attributes below need HTTP types. If either side is
        // non-HTTP, the final else branch dispatches the caller's own objects unchanged.
        if ((request instanceof HttpServletRequest)
                && (response instanceof HttpServletResponse)) {
            HttpServletRequest hrequest = null;
            if (request instanceof HttpServletRequest) {
             hrequest = (HttpServletRequest) request;
            }
            HttpServletResponse hresponse = null;
            if(response instanceof HttpServletResponse) {
                hresponse = (HttpServletResponse) response;
            }

            // Are we performing a named dispatch, or not?
            if ((servletPath == null) && (pathInfo == null)) {
                // Skip adjustments for a named dispatch
                ApplicationHttpRequest wrequest = (ApplicationHttpRequest) wrapRequest();
                
                // For a named forward, the new wrapper takes the caller's own URI, context path,
                // servlet path, path info and query string, so the target sees the paths of the
                // original request.
                try {
	                wrequest.setRequestURI(RequestUtils
	                        .getRequestURI((HttpServletRequest) request));
	                wrequest.setContextPath(RequestUtils
	                        .getContextPath((HttpServletRequest) request));
	                wrequest.setServletPath(RequestUtils
	                        .getServletPath((HttpServletRequest) request));
	                wrequest.setPathInfo(RequestUtils.getPathInfo((HttpServletRequest) request));
	                wrequest.setQueryString(RequestUtils
	                        .getQueryString((HttpServletRequest) request));
	
	                if (isVersion2_4) {
	                    // outerRequest is the chain that now holds the inserted wrapper, so the
	                    // target gets the adjusted request. The response is passed exactly as the
	                    // caller gave it.
	                    processRequest(outerRequest, response, false);
	                } else {
	                    invoke(outerRequest, response, false);
	                }
                } finally {
                    // Runs in finally, so the wrapper is spliced back out of the chain even when
                    // the target throws.
                    unwrapRequest();
                }
            } else {
                // Adjustments for a forward using a <code>RequestDispatcher</code>
                ApplicationHttpRequest wrequest = (ApplicationHttpRequest) wrapRequest();
                try {
	                // Resolve path attributes relative to the original request
	                if (RequestUtils.getAttribute((HttpServletRequest) request,
	                        "javax.servlet.forward.request_uri") == null) {
	                    wrequest
	                            .setAttribute(
	                                    "javax.servlet.forward.request_uri",
	                                    RequestUtils
	                                            .getRequestURI((HttpServletRequest) request));
	                    wrequest
	                            .setAttribute(
	                                    "javax.servlet.forward.context_path",
	                                    RequestUtils
	                                            .getContextPath((HttpServletRequest) request));
	                    wrequest
	                            .setAttribute(
	                                    "javax.servlet.forward.servlet_path",
	                                    RequestUtils
	                                            .getServletPath((HttpServletRequest) request));
	                    wrequest
	                            .setAttribute(
	                                    "javax.servlet.forward.path_info",
	                                    RequestUtils
	                                            .getPathInfo((HttpServletRequest) request));
	                    wrequest
	                            .setAttribute(
	                                    "javax.servlet.forward.query_string",
	                                    RequestUtils
	                                            .getQueryString((HttpServletRequest) request));
	                }
	
	                // Adjust current servlet invocation variables
	                String contextPath = context.getPath();
	                // From here the wrapper reports this dispatcher's own context path, URI,
	                // servlet path and path info. For example, a dispatcher with servlet path "/a"
	                // and path info "/b" makes getServletPath() return "/a" and getPathInfo()
	                // return "/b" inside the target.
	                wrequest.setContextPath(contextPath);
	                wrequest.setRequestURI(requestURI);
	                wrequest.setServletPath(servletPath);
	                wrequest.setPathInfo(pathInfo);
	                // The query string is replaced, and merged into the parameters, only when this
	                // dispatcher has one. A null query string leaves the wrapper's query string
	                // and parameters untouched.
	                if (queryString != null) {
	                    wrequest.setQueryString(queryString);
	                    wrequest.mergeParameters(queryString);
	                }
	                if (isVersion2_4) {
	                    processRequest(outerRequest, response, false);
	                } else {
	                    invoke(outerRequest, response, false);
	                }
                } finally {
                    unwrapRequest();
                }
            }
        } else {
            // Non-HTTP request/response: no context to set up
            // Do not fill in query string parameters, because none
            // of the extra information applies
            if (debug >= 1)
                log(" Non-HTTP Forward");
            // A non-HTTP forward gets no request wrapper and no forward attributes; the caller's
            // objects go straight to the target.
            if (isVersion2_4) {
                processRequest(request, response, false);
            } else {
                invoke(request, response, false);
            }
        }

        // After the target returns, the response is closed off. A ResponseFacade is finished
        // directly. Otherwise the buffer is flushed, and then the writer is flushed and closed, or
        // the output stream if the writer is not available.
        if (response instanceof ResponseFacade) {
            ((ResponseFacade) response).finish();
        } else {
            try {
                // An IOException while flushing is ignored, so a completed forward does not fail
                // at this point. Any other throwable becomes a ServletException.
                ResponseUtils.flushBuffer(response);
            } catch (IOException ie) {
                // ignored
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }

            try {
                // getWriter throws IllegalStateException when getOutputStream has already been
                // used. That is how the catch below falls back to the stream.
                PrintWriter writer = ResponseUtils.getWriter(response);
                writer.flush();
                writer.close();
            } catch (IllegalStateException e) {
                // The output stream is in use instead of the writer
                try {
                    ServletOutputStream stream = ResponseUtils.getOutputStream(response);
                    stream.flush();
                    stream.close();
                } catch (IOException f) {
                    // ignored
                } catch (Throwable t) {
                    throw new ServletException(
                            "An unexpected exception was caught.", t);
                }
            } catch (IOException e) {
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }

        }
    }

    /**
     * Include the response from another resource in the current response. Any
     * runtime exception, IOException, or ServletException thrown by the called
     * servlet will be propogated to the caller.
     * 
     * @param request
     *            The servlet request to be included
     * @param response
     *            The servlet response to be appended to
     * 
     * @exception IOException
     *                if an input/output error occurs
     * @exception ServletException
     *                if a servlet exception occurs
     */
    public void include(ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
        // Same privileged-or-direct choice as forward, but for an include.
        if (System.getSecurityManager() != null) {
            try {
                PrivilegedInclude dp = new PrivilegedInclude(request, response);
                AccessController.doPrivileged(dp);
            } catch (PrivilegedActionException pe) {
                Exception e = pe.getException();
                // Unlike forward, the wrapped failure is written to the container log hlog at
                // level 4 before it is rethrown.
                hlog.log(4L, "KDJE19005-I", pe);
                if (e instanceof ServletException)
                    throw (ServletException) e;
                throw (IOException) e;
            }
        } else {
            doInclude(request, response);
        }
    }

    /**
     * Include the response from another resource in the current response. Any
     * runtime exception, IOException, or ServletException thrown by the called
     * servlet will be propogated to the caller.
     * 
     * @param request
     *            The servlet request to be included
     * @param response
     *            The servlet response to be appended to
     * 
     * @exception IOException
     *                if an input/output error occurs
     * @exception ServletException
     *                if a servlet exception occurs
     */
    private void doInclude(ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
        // Set up to handle the specified request and response
        setup(request, response, true);

        // Create a wrapped response to use for this request
        wrapResponse();

        // Same version test as in doForward. Here it only decides whether the DISPATCHER_TYPE and
        // DISPATCHER_REQUEST_PATH attributes are set, because every include branch calls invoke
        // directly.
        boolean isVersion2_4 = true;
        if (context != null && context instanceof StandardContext) {
            StandardContext stdCont = (StandardContext) context;
            isVersion2_4 = stdCont.getWebAppVersion() == "2.4";
        }

        // Handle an HTTP named dispatcher include
        if ((request instanceof HttpServletRequest)
                && (response instanceof HttpServletResponse)) {

            // A non-null name marks a named dispatcher. The name is published as the
            // org.apache.catalina.NAMED attribute, no javax.servlet.include.* attributes are set,
            // and a given servlet path overrides the wrapper's servlet path.
            if (name != null) {
                // Negotiate desired path and query string to use
                if (debug >= 1)
                    log(" Named Dispatcher Include");
                try {
                    ApplicationHttpRequest wrequest = (ApplicationHttpRequest) wrapRequest();
                    wrequest.setAttribute("org.apache.catalina.NAMED", name);
                    if (servletPath != null) {
                        wrequest.setServletPath(servletPath);
                    }
                    if (isVersion2_4) {
                        wrequest.setAttribute(
                                "org.apache.catalina.core.DISPATCHER_TYPE",
                                ApplicationFilterFactory.INCLUDE_INTEGER);
                        // The request path joins servletPath and pathInfo. "/a" and "/b" give
                        // "/a/b"; "/a" with no path info gives "/a". With servletPath null it is
                        // pathInfo, which may itself be null.
                        String requestIncludePath;
                        if (servletPath != null) {
                            if (pathInfo != null) {
                                requestIncludePath = new StringBuilder(128).append(
                                        servletPath).append(pathInfo).toString();
                            } else {
                                requestIncludePath = servletPath;
                            }
                        } else {
                            requestIncludePath = pathInfo;
                        }
                        wrequest.setAttribute(
                                "org.apache.catalina.core.DISPATCHER_REQUEST_PATH",
                                requestIncludePath);
                    }
                    // The include gets outerRequest and outerResponse, the chains into which the
                    // include wrappers were spliced. The response wrapper was built while
                    // including was true.
                    invoke(outerRequest, outerResponse, true);
                } finally {
                    // Both wrappers are removed in finally, so the caller's request and response
                    // chains are restored whatever the included resource throws.
                    unwrapRequest();
                    unwrapResponse();
                }
            } else {
                // Negotiate desired path and query string to use
                if (debug >= 1)
                    log(" Path Based Include");
                try {
                    ApplicationHttpRequest wrequest = (ApplicationHttpRequest) wrapRequest();
                    String contextPath = context.getPath();
                    // Each include attribute is set only when its value is non-null. The wrapper's
                    // servlet path and path info are not changed on this branch, so the included
                    // resource reads its own paths from these attributes, not from getServletPath
                    // or getPathInfo.
                    if (requestURI != null) {
                        wrequest.setAttribute(
                                "javax.servlet.include.request_uri",
                                requestURI);
                    }
                    if (contextPath != null) {
                        wrequest.setAttribute(
                                "javax.servlet.include.context_path",
                                contextPath);
                    }
                    if (servletPath != null) {
                        wrequest.setAttribute(
                                "javax.servlet.include.servlet_path",
                                servletPath);
                    }
                    if (pathInfo != null) {
                        wrequest.setAttribute(
                                "javax.servlet.include.path_info", pathInfo);
                    }
                    if (queryString != null) {
                        wrequest.setAttribute(
                                "javax.servlet.include.query_string",
                                queryString);
                        // Parameters from the include query string are merged into the wrapper's
                        // parameters, in addition to being exposed as the query_string attribute.
                        wrequest.mergeParameters(queryString);
                    }
                    // Same path-joining rule as in the named include above.
                    if (isVersion2_4) {
                        wrequest.setAttribute(
                                "org.apache.catalina.core.DISPATCHER_TYPE",
                                ApplicationFilterFactory.INCLUDE_INTEGER);
                        String requestIncludePath;
                        if (servletPath != null) {
                            if (pathInfo != null) {
                                requestIncludePath = new StringBuilder(128).append(
                                        servletPath).append(pathInfo).toString();
                            } else {
                                requestIncludePath = servletPath;
                            }
                        } else {
                            requestIncludePath = pathInfo;
                        }
                        wrequest.setAttribute(
                                "org.apache.catalina.core.DISPATCHER_REQUEST_PATH",
                                requestIncludePath);
                    }

                    invoke(outerRequest, outerResponse, true);
                } finally {
                    unwrapRequest();
                    unwrapResponse();
                }
            }
        } else {
            // Non-HTTP request/response: no context to set up
            // Do not fill in query string parameters, because none
            // of the extra information applies
            if (debug >= 1) {
                log(" Non-HTTP Include");
            }
            try {
                // With no HTTP wrapper, these attributes go onto the caller's own request and
                // nothing here removes them; only the response wrapper is taken out afterwards.
                if (isVersion2_4) {
                    RequestUtils.setAttribute(request,
                            "org.apache.catalina.core.DISPATCHER_TYPE",
                            ApplicationFilterFactory.INCLUDE_INTEGER);
                    String requestIncludePath;
                    if (servletPath != null) {
                        if (pathInfo != null) {
                            requestIncludePath = new StringBuilder(128).append(
                                    servletPath).append(pathInfo).toString();
                        } else {
                            requestIncludePath = servletPath;
                        }
                    } else {
                        requestIncludePath = pathInfo;
                    }
                    RequestUtils
                            .setAttribute(
                                    request,
                                    "org.apache.catalina.core.DISPATCHER_REQUEST_PATH",
                                    requestIncludePath);
                }
                // The caller's request is passed as it is, while the response goes through
                // outerResponse and therefore through the include response wrapper.
                invoke(request, outerResponse, true);
            } finally {
                unwrapResponse();
            }
        }
    }

    /**
     * Perform the requested dispatch.
     * 
     * @param request
     *            The servlet request we are processing
     * @param response
     *            The servlet response we are creating
     * @param isIncluded
     *            Whether this dispatch is an include
     * 
     * @exception IOException
     *                if an input/output error occurs
     * @exception ServletException
     *                if a servlet error occurs
     */
    private void invoke(ServletRequest request, ServletResponse response,
            boolean isIncluded) throws IOException, ServletException {

        // Swap in the proper context class loader if needed
        ClassLoader oldCCL = Thread.currentThread().getContextClassLoader();
        // The target runs with the context's loader as the thread context class loader. oldCCL is
        // set to null when no swap was needed, and both restore points test exactly that.
        ClassLoader contextClassLoader = context.getLoader().getClassLoader();
        if (oldCCL != contextClassLoader) {
            Thread.currentThread().setContextClassLoader(contextClassLoader);
        } else {
            oldCCL = null;
        }

        // hrequest and hresponse stay null for non-HTTP dispatches. The unavailability handling
        // below writes a status and headers only when hresponse is non-null.
        HttpServletRequest hrequest = null;
        if (request instanceof HttpServletRequest) {
            hrequest = (HttpServletRequest) request;
        }
        HttpServletResponse hresponse = null;
        if (response instanceof HttpServletResponse) {
            hresponse = (HttpServletResponse) response;
        }

        // Initialize local variables we may need
        IOException ioException = null;
        // These locals collect a failure instead of throwing at once, so that filter chain release
        // and servlet deallocation still run. At the end they are checked in the order
        // IOException, ServletException, RuntimeException, and only the first non-null one is
        // thrown.
        ServletException e = null;
        RuntimeException runtimeException = null;
        boolean unavailable = false;
        Servlet servlet = null;

        // wrapperName is the key used with the context's unavailability registry. For the invoker
        // and JSP wrapper names it is replaced below by a key for each target.
        String wrapperName = wrapper.getName();

        // Resolve the name under which the target may be marked unavailable
        if ("com.elbelio.software.web.servlet-name.invoker"
                .equals(wrapperName)) {
            // Whether the include request_uri attribute is present decides if the invoker target
            // comes from the include path_info attribute or from the request's own path info.
            boolean included = false;
            try {
                included = (RequestUtils.getAttribute(request,
                        "javax.servlet.include.request_uri") != null);
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }
            if (included)
                try {
                    wrapperName = (String) RequestUtils.getAttribute(request,
                            "javax.servlet.include.path_info");
                } catch (Throwable t) {
                    throw new ServletException(
                            "An unexpected exception was caught.", t);
                }
            else
                try {
                    wrapperName = RequestUtils.getPathInfo((HttpServletRequest) request);
                } catch (Throwable t) {
                    throw new ServletException(
                            "An unexpected exception was caught.", t);
                }
            // Worked example: path info "/Foo/bar" becomes "Foo/bar", is cut at the slash to
            // "Foo", and gives "org.apache.catalina.INVOKER.Foo". Null or empty path info is
            // treated as "/" and gives "org.apache.catalina.INVOKER." with nothing after the dot.
            if ((wrapperName == null) || (wrapperName.length() == 0)) {
                wrapperName = "/";
            }
            wrapperName = wrapperName.substring(1);
            int slash = wrapperName.indexOf('/');
            if (slash >= 0) {
                wrapperName = wrapperName.substring(0, slash);
            }
            wrapperName = "org.apache.catalina.INVOKER."
                    + wrapperName;
        } else if ("com.elbelio.software.web.servlet-name.jsp"
                .equals(wrapperName)) {
            // For the JSP wrapper name the key is this dispatcher's servlet path, or the wrapper's
            // JSP file when one is configured.
            wrapperName = this.servletPath;

            String jspFile = wrapper.getJspFile();
            if (jspFile != null)
                wrapperName = jspFile;
        }

        // Check for the servlet being marked unavailable
        if (context.isWrapperUnavailable(wrapperName)) {
            // A target already marked unavailable is never allocated. Setting unavailable below
            // makes the allocation step skip it; for HTTP an error response is sent first.
            log(sm.getString("applicationDispatcher.isUnavailable", wrapperName));
            if (hresponse != null) {
                long available = context.getWrapperAvailable(wrapperName);
                try {
                    // Retry-After is set only when the stored availability value lies strictly
                    // between 0 and Long.MAX_VALUE. Long.MAX_VALUE gives 404 when the version
                    // string compares equal to "2.4", and 503 with the unavailable message in
                    // every other case.
                    if ((available > 0L) && (available < Long.MAX_VALUE))
                        ResponseUtils.setDateHeader(hresponse, "Retry-After",
                                available);
                    String version = "2.4";
                    if (context instanceof StandardContext) {
                        StandardContext stdCont = (StandardContext) context;
                        version = stdCont.getWebAppVersion();
                    }
                    // 2.4の場合は404
                    if (available == Long.MAX_VALUE
                            && version == "2.4") {
                        ResponseUtils.sendError(hresponse,
                                HttpServletResponse.SC_NOT_FOUND, hrequest
                                        .getRequestURI());
                    } else {
                        ResponseUtils.sendError(hresponse,
                                HttpServletResponse.SC_SERVICE_UNAVAILABLE, sm
                                        .getString("standardWrapper.isUnavailable",
                                                wrapper.getName()));
                    }
                } catch (IOException ie) {
                    // Failures while sending the error are stored rather than thrown, and they
                    // come out after servlet is found to be null below.
                    ioException = ie;
                } catch (RuntimeException re) {
                    runtimeException = re;
                } catch (Throwable t) {
                    e = new ServletException(
                            "An unexpected exception was caught.", t);
                }
            }
            unavailable = true;
        }

        // Allocate a servlet instance to process this request
        try {
            if (!unavailable) {
                servlet = wrapper.allocate();
            }
        } catch (UnavailableException unavailableEx) {
            log(sm.getString("applicationDispatcher.allocateException",
                    wrapperName), unavailableEx);
            // An UnavailableException from allocate becomes the error to rethrow. It is also
            // registered with the context under wrapperName, so later dispatches to the same key
            // stop at the unavailable check above.
            e = unavailableEx;
            servlet = null;
            // Use Wrapper here to get the unavailable message directly
            context.wrapperUnavailable(wrapperName, unavailableEx);
            // Same Retry-After and 404/503 choice as above, but any failure while writing the
            // error is ignored here.
            if (hresponse != null) {
                long available = context.getWrapperAvailable(wrapperName);
                try {
                    if ((available > 0L) && (available < Long.MAX_VALUE))
                        ResponseUtils.setDateHeader(hresponse, "Retry-After",
                                available);
                    String version = "2.4";
                    if (context instanceof StandardContext) {
                        StandardContext stdCont = (StandardContext) context;
                        version = stdCont.getWebAppVersion();
                    }
                    // 2.4の場合は404
                    if (available == Long.MAX_VALUE
                            && version == "2.4") {
                        ResponseUtils.sendError(hresponse,
                                HttpServletResponse.SC_NOT_FOUND, hrequest
                                        .getRequestURI());
                    } else {
                        ResponseUtils.sendError(hresponse,
                                HttpServletResponse.SC_SERVICE_UNAVAILABLE, sm
                                        .getString("standardWrapper.isUnavailable",
                                                wrapper.getName()));
                    }
                } catch (Throwable t) {
                }
            }
        } catch (ServletException servletEx) {
            log(sm.getString("applicationDispatcher.allocateException",
                    wrapperName), servletEx);
            e = servletEx;
            servlet = null;
        } catch (Throwable allocThrowable) {
            log(sm.getString("applicationDispatcher.allocateException",
                    wrapperName), allocThrowable);

            // Throwables that are not ServletExceptions are wrapped, so invoke throws only its
            // declared types or a RuntimeException.
            e = new ServletException(sm.getString(
                    "applicationDispatcher.allocateException", wrapperName),
                    allocThrowable);
            servlet = null;
        }

        // Get the FilterChain Here
        ApplicationFilterFactory factory = ApplicationFilterFactory
                .getInstance();
        // The version flag goes to the filter chain factory together with the request, wrapper and
        // servlet. The servlet may still be null at this point.
        boolean isVersion2_4 = true;
        if (context != null && context instanceof StandardContext) {
            StandardContext stdCont = (StandardContext) context;
            isVersion2_4 = stdCont.getWebAppVersion() == "2.4";
        }
        ApplicationFilterChain filterChain = factory.createFilterChain(request,
                wrapper, servlet, isVersion2_4);

        // No servlet instance could be allocated: report and stop here
        if (servlet == null) {
            // Without a servlet, the filter chain is not run and deallocate is not called. The
            // class loader is restored and the first stored failure is thrown; if none was stored,
            // invoke returns and the target produces no output.
            if (oldCCL != null) {
                Thread.currentThread().setContextClassLoader(oldCCL);
            }
            if (ioException != null)
                throw ioException;
            if (e != null)
                throw e;
            if (runtimeException != null)
                throw runtimeException;
            return;
        }

        // Call the service() method for the allocated servlet instance
        try {
            // prfTime and prfBuf link the start record, written in the try, with the end record
            // written in finally. The finally creates a CprfTime when the start record was
            // skipped.
            CprfTime prfTime = null;
            CprfBuffer prfBuf = null;
            // 1: named forward, 2: named include, 3: forward, 4: include
            int dispachType = 0;
            // th keeps the original failure, if any, so the end record can tell a normal return
            // from a failed one.
            Throwable th = null;
            try {
                // Expose the JSP file being served, if any
                String jspFile = wrapper.getJspFile();
                // The jsp_file attribute is set for a JSP-file wrapper and removed otherwise, so a
                // value left by an outer dispatch does not reach this target.
                if (jspFile != null) {
                    RequestUtils.setAttribute(request,
                            "org.apache.catalina.jsp_file", jspFile);
                } else {
                    RequestUtils.removeAttribute(request,
                            "org.apache.catalina.jsp_file");
                }

                // beforeDispatch fires here. afterDispatch fires on normal completion and in each
                // catch block below.
                support
                        .fireInstanceEvent("beforeDispatch", servlet, request, response);
                if (hrequest != null && hresponse != null) {
                    String msgIdPre = null;
                    String msgIdPost = null;
                    StringBuffer msg = null;
                    // Position of "pre" in the trace message, replaced by "post" afterwards
                    int from = 16;
                    int to = 19;
                    if (servletTraceEnabled) {
                        msg = new StringBuffer(128);
                        // Named dispatches identify the target by wrapper name, path dispatches by
                        // URL. For an include the URL comes from the include attributes, for a
                        // forward from the wrapped request's own getters.
                        if (name != null) {
                            if (isIncluded) {
                                msgIdPre = "KDJE19104-I";
                                msgIdPost = "KDJE19105-I";
                                msg
                                        .append("Servlet-include-preInvoke:servlet_name=");
                                msg.append(wrapper.getName());
                            } else {
                                msgIdPre = "KDJE19100-I";
                                msgIdPost = "KDJE19101-I";
                                msg
                                        .append("Servlet-forward-preInvoke:servlet_name=");
                                msg.append(wrapper.getName());
                            }
                        } else {
                            if (isIncluded) {
                                msgIdPre = "KDJE19102-I";
                                msgIdPost = "KDJE19103-I";
                                msg.append("Servlet-include-preInvoke:url=");

                                String servletPath = (String) RequestUtils
                                        .getAttribute(
                                                request,
                                                "javax.servlet.include.servlet_path");
                                if (servletPath != null) {
                                    msg.append(servletPath);
                                }
                                
                                String pathInfo = (String)RequestUtils.getAttribute(
                                        request,
                                        "javax.servlet.include.path_info");
                                if (pathInfo != null) {
                                    msg.append(pathInfo);
                                }
                            } else {
                                msgIdPre = "KDJE19098-I";
                                msgIdPost = "KDJE19099-I";
                                msg.append("Servlet-forward-preInvoke:url=");


                                String servletPath = RequestUtils
                                        .getServletPath((HttpServletRequest) request);
                                if (servletPath != null) {
                                    msg.append(servletPath);
                                }
                                
                                String pathInfo = RequestUtils
                                        .getPathInfo((HttpServletRequest) request);
                                if (pathInfo != null) {
                                    msg.append(pathInfo);
                                }
                            }
                        }

                        String contextRoot = RequestUtils.getContextPath((HttpServletRequest) request);
                        // 空文字列は"/"で出力する。
                        if ("".equals(contextRoot)) {
                            contextRoot = "/";
                        } else if (contextRoot == null) {
                            // NULLは空文字列で出力する
                            contextRoot = "";
                        }

                        msg.append(",context_root=").append(contextRoot);
                        msg.append(",servlet_class=").append(
                                servlet.getClass().getName());
                        // The servlet's class name and hexadecimal hash code let trace lines from
                        // the same servlet instance be matched.
                        msg.append(",hash_code=").append(
                                Integer.toHexString(servlet.hashCode()));
                        // The pre-call and post-call lines use different message ids, chosen
                        // together with the text above.
                        srvTracelog.log(4L, msgIdPre, msg.toString());
                    }

                    // Servlet(JSP)開始イベント出力
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(28)) {
                        // The code comes from name and isIncluded. For example, a path-based
                        // include has name null and isIncluded true, which gives 4.
                        if (name != null) {
                            dispachType = (isIncluded) ? 2 : 1;
                        } else {
                            dispachType = (isIncluded) ? 4 : 3;
                        }

                        prfTime = new CprfTime();
                        prfBuf = CprfWrapper.getCprfBuffer();
                        // On the HTTP path, the session trace is written into the buffer before
                        // the start record.
                        PRFUtils.getSessionTrace(request, prfBuf);
                        String contextPath = context.getName();
                        // The record text is the dispatch code followed by the context name. For
                        // example, code 3 with context name "X" gives "3X".
                        StringBuffer sb = new StringBuffer(
                                1 + contextPath.length());
                        sb.append(Integer.toString(dispachType));
                        sb.append(context.getName());

                        CprfWrapper
                                .putTraceEx(
                                        (short) -32250,
                                        prfBuf,
                                        prfTime,
                                        0,
                                        servlet.getClass().getName(),
                                        sb.toString(),
                                        256);
                    }

                    try {
                        // Skipped when the factory returned no chain; servlet is already known to
                        // be non-null at this point.
                        if ((servlet != null) && (filterChain != null)) {
                            filterChain.doFilter(request, response);
                        }
                    } catch (Throwable t) {
                        // The throwable is rethrown unchanged, and the outer catch blocks then
                        // sort it by type.
                        if (t instanceof IOException) {
                            throw (IOException) t;
                        } else if (t instanceof UnavailableException) {
                            throw (UnavailableException) t;
                        } else if (t instanceof ServletException) {
                            throw (ServletException) t;
                        } else if (t instanceof RuntimeException) {
                            throw (RuntimeException) t;
                        } else {
                            throw t;
                        }
                    }

                    // Servlet Trace
                    if (servletTraceEnabled) {
                        msg.replace(from, to, "post");
                        srvTracelog.log(4L, msgIdPost, msg.toString());
                    }
                } else {
                    // Servlet(JSP)開始イベント出力
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(28)) {
                        if (name != null) {
                            dispachType = (isIncluded) ? 2 : 1;
                        } else {
                            dispachType = (isIncluded) ? 4 : 3;
                        }

                        prfTime = new CprfTime();
                        String contextPath = context.getName();
                        StringBuffer sb = new StringBuffer(
                                1 + contextPath.length());
                        sb.append(Integer.toString(dispachType));
                        sb.append(contextPath);

                        CprfWrapper
                                .putTraceEx(
                                        (short) -32250,
                                        prfBuf,
                                        prfTime,
                                        0,
                                        servlet.getClass().getName(),
                                        sb.toString(),
                                        256);
                    }

                    try {
                        if ((servlet != null) && (filterChain != null)) {
                            filterChain.doFilter(request, response);
                        }
                    } catch (Throwable t) {
                        if (t instanceof IOException) {
                            throw (IOException) t;
                        } else if (t instanceof UnavailableException) {
                            throw (UnavailableException) t;
                        } else if (t instanceof ServletException) {
                            throw (ServletException) t;
                        } else if (t instanceof RuntimeException) {
                            throw (RuntimeException) t;
                        } else {
                            throw t;
                        }
                    }
                }

                // Deregister
                RequestUtils.removeAttribute(request,
                        "org.apache.catalina.jsp_file");
                // On normal completion the JSP attribute is dropped and afterDispatch fires before
                // the end record.
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);
            } catch (ClientAbortException e2) {
                RequestUtils.removeAttribute(request, false,
                        "org.apache.catalina.jsp_file");
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);
                ioException = e2;
                th = e2;
            } catch (IOException e2) {
                RequestUtils.removeAttribute(request, false,
                        "org.apache.catalina.jsp_file");
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);
                ioException = e2;
                th = e2;
            } catch (UnavailableException e2) {
                RequestUtils.removeAttribute(request, false,
                        "org.apache.catalina.jsp_file");
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);
                e = e2;
                th = e2;
                // Use Wrapper here so we get messages directly
                context.wrapperUnavailable(wrapperName, e2);
                // The error is written only for HTTP responses. Failures while writing it are
                // swallowed, so the UnavailableException stays the exception that is rethrown.
                if (hresponse != null) {
                    long available = context.getWrapperAvailable(wrapperName);
                    try {
                        if ((available > 0L) && (available < Long.MAX_VALUE))
                            ResponseUtils.setDateHeader(hresponse, "Retry-After",
                                    available);
                        String version = "2.4";
                        if (context instanceof StandardContext) {
                            StandardContext stdCont = (StandardContext) context;
                            version = stdCont.getWebAppVersion();
                        }
                        // 2.4の場合は404
                        if (available == Long.MAX_VALUE
                                && version == "2.4") {
                            ResponseUtils.sendError(hresponse,
                                    HttpServletResponse.SC_NOT_FOUND, hrequest
                                            .getRequestURI());
                        } else {
                            ResponseUtils.sendError(hresponse,
                                    HttpServletResponse.SC_SERVICE_UNAVAILABLE, sm
                                            .getString("standardWrapper.isUnavailable",
                                                    wrapper.getName()));
                        }
                    } catch (Throwable t) {
                    }
                }
            } catch (ServletException e2) {
                RequestUtils.removeAttribute(request, false,
                        "org.apache.catalina.jsp_file");
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);
                e = e2;
                th = e2;
            } catch (RuntimeException e2) {
                RequestUtils.removeAttribute(request, false,
                        "org.apache.catalina.jsp_file");
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);
                // Runtime exceptions are held rather than thrown, so that release and deallocation
                // in the outer finally still run.
                runtimeException = e2;
                th = e2;
            } catch (Throwable e2) {
                RequestUtils.removeAttribute(request, false,
                        "org.apache.catalina.jsp_file");
                support
                        .fireInstanceEvent("afterDispatch", servlet, request, response);

                e = new ServletException(sm.getString(
                        "applicationDispatcher.serviceException", wrapper.getName()), e2);
                th = e2;
            } finally {
                // Servlet(JSP)終了イベント出力
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(28)) {
                    // If the start record was skipped, the code is derived here in the same way,
                    // so the end record still carries it.
                    if (dispachType == 0) {
                        if (name != null) {
                            dispachType = (isIncluded) ? 2 : 1;
                        } else {
                            dispachType = (isIncluded) ? 4 : 3;
                        }
                    }

                    // A buffer is obtained again here, so the end record does not depend on the
                    // start record having run.
                    prfBuf = CprfWrapper.getCprfBuffer();

                    if (prfTime == null) {
                        prfTime = new CprfTime();
                    }
                    prfBuf.writeTime(prfTime);

                    String sessionId = null;
                    // Only the id of a session returned by getSession is recorded; sessionId stays
                    // null otherwise.
                    if (request instanceof HttpServletRequest) {
                        HttpSession session = RequestUtils
                                .getSession((HttpServletRequest) request, false,
                                        false);
                        if (session != null) {
                            sessionId = session.getId();
                        }
                    }

                    String contextPath = context.getPath();
                    StringBuffer sb = new StringBuffer(1 + contextPath.length());
                    sb.append(Integer.toString(dispachType));
                    sb.append(context.getName());

                    // Worked example: on success with session id "ABC", the buffer gets "3", ":"
                    // and "ABC". After an IOException it first gets "java.io.IOException" and ":",
                    // and putTrace's third argument is 1 instead of 0.
                    if (th == null) {
                        if (sessionId != null) {
                            prfBuf.writeString(Integer.toString(sessionId.length()));
                            prfBuf.writeString(":");
                            prfBuf.writeString(sessionId);
                        }
                        CprfWrapper.putTrace(
                                (short) -31994, prfBuf,
                                0, servlet
                                        .getClass().getName(), sb.toString(),
                                0);
                    } else {
                        prfBuf.writeString(th.getClass().getName());
                        prfBuf.writeString(":");
                        if (sessionId != null) {
                            prfBuf.writeString(Integer.toString(sessionId.length()));
                            prfBuf.writeString(":");
                            prfBuf.writeString(sessionId);
                        }
                        CprfWrapper.putTrace(
                                (short) -31994, prfBuf,
                                1, servlet
                                        .getClass().getName(), sb.toString(),
                                0);
                    }
                }
            }
        } finally {
            // Release the filter chain (if any) for this request
            try {
                // The chain is released and the servlet deallocated even after a failure. Their
                // own failures are logged, and each is kept only if nothing was recorded before
                // it, so the target's exception takes precedence.
                if (filterChain != null)
                    filterChain.release();
            } catch (Throwable e2) {
                log("exception occured in filterChain.release "
                        + wrapper.getName(), e2);
                // Only set non-null
                if (e == null) {
                    e = new ServletException(sm.getString(
                            "applicationDispatcher.deallocateException",
                            wrapper.getName()), e2);
                }
            }

            // Deallocate the allocated servlet instance
            try {
                wrapper.deallocate(servlet);
            } catch (ServletException deallocEx) {
                log(
                        sm.getString(
                                "applicationDispatcher.deallocateException",
                                wrapper.getName()), deallocEx);
                // A deallocation failure becomes the error only when no earlier ServletException
                // is held.
                if (e == null) {
                    e = deallocEx;
                }
            } catch (Throwable deallocThrowable) {
                log(
                        sm.getString(
                                "applicationDispatcher.deallocateException",
                                wrapper.getName()), deallocThrowable);
                // Only set non-null
                if (e == null) {
                    e = new ServletException(sm.getString(
                            "applicationDispatcher.deallocateException",
                            wrapper.getName()), deallocThrowable);
                }
            }
        }
        // The caller's class loader is restored before any stored exception is rethrown.
        if (oldCCL != null) {
            Thread.currentThread().setContextClassLoader(oldCCL);
        }

        // Rethrow an exception if one was thrown by the invoked servlet
        if (ioException != null)
            throw ioException;
        if (e != null) {
            throw e;
        }
        if (runtimeException != null) {
            throw runtimeException;
        }

    }

    private void log(String message) {

        // Writes to the context's logger with the prefix "ApplicationDispatcher[<context path>]:
        // ", or to standard output when the context has no logger.
        org.apache.catalina.Logger logger = context.getLogger();
        if (logger != null)
            logger.log("ApplicationDispatcher[" + context.getPath() + "]: "
                    + message);
        else {
            System.out.println("ApplicationDispatcher[" + context.getPath()
                    + "]: " + message);
        }
    }

    private void log(String message, Throwable throwable) {
        org.apache.catalina.Logger logger = context.getLogger();
        if (logger != null)
            logger.log("ApplicationDispatcher[" + context.getPath() + "] "
                    + message, throwable);
        else {
            System.out.println("ApplicationDispatcher[" + context.getPath()
                    + "]: " + message);
            // The stack trace is printed only on the standard output fallback; a configured logger
            // receives the throwable itself.
            throwable.printStackTrace(System.out);
        }
    }

    /**
     * ユーザーログを出力する。
     * 
     * @param throwable
     * @param servlet
     */
    private void userLog(Throwable throwable, Servlet servlet) {
        if (throwable == null) {
            return;
        }

        // Invoker and JSP servlets produce no entry at all. Failures from DefaultServlet go to the
        // container log instead of the user log.
        if (servlet instanceof InvokerServlet) {
            return;
        } else if (servlet instanceof JspServlet) {
            return;
        } else if (servlet instanceof DefaultServlet) {
            /**
             * 使用ログ出力
             */
            containerLog(throwable);
            return;
        } else {
            // Example: a ServletException whose root cause is an IOException writes two user log
            // entries, the outer exception first and then the cause.
            ulog.log(1L, USR_LOG_MESS_ID, throwable);
            // ルートコーザ出力
            if (throwable instanceof ServletException) {
                // The recursion stops when getRootCause returns null. A cause that is neither a
                // ServletException nor a JspException is logged once, with no further descent.
                Throwable rootCause = WebContainerUtils.getRootCause(((ServletException) throwable));
                if (rootCause != null) {
                    userLog(rootCause, servlet);
                }
            } else if (throwable instanceof JspException) {
                // JspExceptionの場合ルートコーザをだす。
                Throwable rootCause = WebContainerUtils.getRootCause((JspException) throwable);
                if (rootCause != null) {
                    userLog(rootCause, servlet);
                }
            }

        }
    }

    /**
     * 使用ログを出力する。
     * 
     * @param throwable
     */
    private void containerLog(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // Container log counterpart of userLog; here only the root causes of a ServletException
        // are followed.
        hlog.log(1L, CON_LOG_MESS_ID, throwable);
        if (throwable instanceof ServletException) {
            Throwable rootCause = WebContainerUtils.getRootCause(((ServletException) throwable));
            if (rootCause != null) {
                containerLog(rootCause);
            }
        }
    }

    /**
     * Sets the caller's request and response as both the application objects and the outermost
     * chain ends, and stores the include flag. wrapResponse reads including when building its
     * wrapper, so setup must run first.
     */
    private void setup(ServletRequest request, ServletResponse response,
            boolean including) {
        this.appRequest = request;
        this.appResponse = response;
        this.outerRequest = request;
        this.outerResponse = response;
        this.including = including;
    }

    /** Remove the request wrapper we inserted, if any. */
    private void unwrapRequest() throws ServletException {
        // Returns at once when no request wrapper was created for this dispatcher.
        if (wrapRequest == null)
            return;
        ServletRequest previous = null;
        ServletRequest current = outerRequest;
        // Walks from outerRequest and stops at the container's Request. When the inserted wrapper
        // is found, its inner request takes its place, either as outerRequest or inside the
        // wrapper above it; for example, A -> ours -> container becomes A -> container.
        while (current != null) {

            // If we run into the container request we are done
            if ((current instanceof Request))
                break;

            // Remove the current request if it is our wrapper
            if (current == wrapRequest) {
                ServletRequest next = ((ServletRequestWrapper) current)
                        .getRequest();
                if (previous == null) {
                    outerRequest = next;
                } else {
                    try {
                        RequestUtils.setRequest(
                                ((ServletRequestWrapper) previous), next);
                    } catch (Throwable t) {
                        throw new ServletException(
                                "An unexpected exception was caught.", t);
                    }
                }
                break;
            }

            // Advance to the next request in the chain
            previous = current;
            try {
                current = RequestUtils.getRequest((ServletRequestWrapper) current);
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }
        }
    }

    /**
     * @see ApplicationDispatcher#unwrapRequest()
     */
    private void unwrapResponse() throws ServletException {
        // Same splice as unwrapRequest, applied to the response chain and wrapResponse.
        if (wrapResponse == null)
            return;
        ServletResponse previous = null;
        ServletResponse current = outerResponse;
        while (current != null) {

            // If we run into the container response we are done
            if ((current instanceof Response))
                break;

            // Remove the current response if it is our wrapper
            if (current == wrapResponse) {
                ServletResponse next = ((ServletResponseWrapper) current)
                        .getResponse();
                if (previous == null) {
                    outerResponse = next;
                } else {
                    try {
                        ResponseUtils.setResponse(
                                ((ServletResponseWrapper) previous), next);
                    } catch (Throwable t) {
                        throw new ServletException(
                                "An unexpected exception was caught.", t);
                    }
                }
                break;
            }

            // Advance to the next response in the chain
            previous = current;
            try {
                current = ResponseUtils.getResponse((ServletResponseWrapper) current);
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }
        }
    }

    /** ApplicationHttpRequest or ApplicationRequest */
    private ServletRequest wrapRequest() throws ServletException {
        // Descends through application wrappers. It stops at a dispatch wrapper of this package,
        // the container Request, a non-wrapper, or an object whose class name is
        // org.apache.catalina.servlets.InvokerHttpRequest, and inserts the new wrapper directly
        // above that point. For example, application wrapper F over container request R becomes F
        // -> new -> R, and outerRequest stays F.
        ServletRequest previous = null;
        ServletRequest current = outerRequest;
        while (current != null) {

            // Checking if not INVOKED FROM INVOKER or EXISTING WRAPPER
            // as we are walking backwards
            if (!("org.apache.catalina.servlets.InvokerHttpRequest"
                    .equals(current.getClass().getName()))
                    && ((current instanceof ServletRequestWrapper) && !(current instanceof ApplicationHttpRequest)
                            && !(current instanceof ApplicationRequest) && !(current instanceof Request))) {

                // Advance to the next request in the chain
                previous = current;
                try {
                    current = RequestUtils
                            .getRequest((ServletRequestWrapper) current);
                } catch (Throwable t) {
                    throw new ServletException(
                            "An unexpected exception was caught.", t);
                }

                continue;

            }
            break;
        }

        // Instantiate a new wrapper at this point and insert it in the chain
        ServletRequest wrapper = null;
        // An HTTP request gets an ApplicationHttpRequest, anything else an ApplicationRequest.
        // doForward and doInclude cast the result to ApplicationHttpRequest only on their HTTP
        // branches.
        if ((current instanceof ApplicationHttpRequest)
                || (current instanceof HttpRequest)
                || (current instanceof HttpServletRequest)) {
            wrapper = new ApplicationHttpRequest((HttpServletRequest) current);
        } else {
            wrapper = new ApplicationRequest(current);
        }

        // previous is null when outerRequest itself was the stopping point. The new wrapper then
        // becomes the outermost request passed to the target.
        if (previous == null) {
            outerRequest = wrapper;
        } else {
            try {
                RequestUtils.setRequest(((ServletRequestWrapper) previous),
                        wrapper);
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }
        }

        // Stored so that unwrapRequest can find and remove exactly this wrapper.
        wrapRequest = wrapper;
        return (wrapper);

    }

    /** ApplicationHttpResponse or ApplicationResponse */
    private ServletResponse wrapResponse() throws ServletException {
        // Same walk as wrapRequest, but without the check on the invoker class name. The new
        // wrapper takes the including flag that setup stored.
        ServletResponse previous = null;
        ServletResponse current = outerResponse;
        while (current != null) {

            // Checking if not EXISTING WRAPPER
            // as we are walking backwards
            if (!((current instanceof ServletResponseWrapper)
                    && !(current instanceof ApplicationHttpResponse)
                    && !(current instanceof ApplicationResponse) && !(current instanceof Response))) {
                break;
            }

            // Advance to the next response in the chain
            previous = current;
            try {
                current = ResponseUtils
                        .getResponse((ServletResponseWrapper) current);
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }
        }

        // Instantiate a new wrapper at this point and insert it in the chain
        ServletResponse wrapper = null;
        if ((current instanceof ApplicationHttpResponse)
                || (current instanceof HttpResponse)
                || (current instanceof HttpServletResponse)) {
            wrapper = new ApplicationHttpResponse((HttpServletResponse) current,
                    including);
        } else {
            wrapper = new ApplicationResponse(current, including);
        }

        // previous is null when outerResponse itself was the stopping point, so the new wrapper
        // becomes the outermost response.
        if (previous == null) {
            outerResponse = wrapper;
        } else {
            try {
                ResponseUtils.setResponse(((ServletResponseWrapper) previous),
                        wrapper);
            } catch (Throwable t) {
                throw new ServletException(
                        "An unexpected exception was caught.", t);
            }
        }

        // Stored so that unwrapResponse can find and remove exactly this wrapper.
        wrapResponse = wrapper;
        return (wrapper);
    }

    private void processRequest(ServletRequest request,
            ServletResponse response, boolean isIncluded) throws IOException,
            ServletException {
        // The dispatch type is read from the request passed in, which doForward passes as
        // outerRequest or as the caller's non-HTTP request.
        Integer disInt = (Integer) RequestUtils
                .getAttribute(
                        request,
                        "org.apache.catalina.core.DISPATCHER_TYPE");
        if (disInt != null) {
            // For any stored type other than 1, the joined path and FORWARD_INTEGER are written to
            // outerRequest before the target runs. For example, servletPath "/a" and pathInfo "/b"
            // store "/a/b". With type 1 the attributes are left as they are.
            if (disInt.intValue() != 1) {
                String requestDispatchPath = null;
                if (servletPath != null) {
                    if (pathInfo != null) {
                        requestDispatchPath = new StringBuilder(128)
                                .append(servletPath).append(pathInfo)
                                .toString();
                    } else {
                        requestDispatchPath = servletPath;
                    }
                } else {
                    requestDispatchPath = pathInfo;
                }
                RequestUtils
                        .setAttribute(
                                outerRequest,
                                "org.apache.catalina.core.DISPATCHER_REQUEST_PATH",
                                requestDispatchPath);
                RequestUtils
                        .setAttribute(
                                outerRequest,
                                "org.apache.catalina.core.DISPATCHER_TYPE",
                                ApplicationFilterFactory.FORWARD_INTEGER);
            }
            // outerRequest, not the request parameter, goes to invoke. On the non-HTTP forward
            // branch setup made both refer to the caller's request.
            invoke(outerRequest, response, isIncluded);
        }
    }

}
