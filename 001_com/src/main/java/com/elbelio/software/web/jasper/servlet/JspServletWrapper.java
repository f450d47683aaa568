/*
 * Holds one compiled JSP page instance for a web application, compiles and instantiates it on
 * demand, and dispatches requests to it while tracking a lifecycle status. service() first calls
 * loadIfNecessary(), which compiles through a monitoring wrapper under that wrapper's lock and
 * then calls load() to build, replace or keep the page instance. After that, incrementCounter()
 * and decrementCounter() bracket the call into the page. jswStatus and serviceCounter are guarded
 * by jswStatusSync and coordinate request threads with destroy(): during a replacement, destroy()
 * waits while requests are in flight, and decrementCounter() wakes it when the count reaches zero.
 * checkForModification() detaches dependency links, recompiles, removes the wrapper when the page
 * is gone, and unmaps child wrappers that are left without parents.
 */
package com.elbelio.software.web.jasper.servlet;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.ajp.Semaphore;
import com.elbelio.software.web.container.WebApplicationException;
import com.elbelio.software.web.tools.PRFUtils;
import com.elbelio.software.web.tools.RequestUtils;
import com.elbelio.software.web.tools.ResponseUtils;
import com.elbelio.software.web.tools.WebApplicationSupport;

import java.beans.Introspector;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspPage;

import org.apache.catalina.Context;
import org.apache.catalina.connector.HttpRequestBase;
import org.apache.jasper.Constants;
import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.JspCompiler;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.servlet.JspServlet;

/**
 * Adds instance lifecycle control, request counting and optional tracing on top of JspWrapper.
 * JspWrapper supplies the compile state fields (servletClass, loader, errorOccurred,
 * jspLastModified, forceCompile) that update() copies between wrappers.
 */
public class JspServletWrapper extends JspWrapper {

    /**
     * The page instance that receives service, init and destroy calls. It is null until load()
     * creates it, and load() sets it back to null after destroying an old instance or when init()
     * fails.
     */
    public Servlet theServlet;
    /**
     * Starts true so that the first loadIfNecessary() compiles the page. It is cleared after
     * loadJSP returns normally, and checkForModification() sets it to errorOccurred after a
     * recompile.
     */
    boolean needsRecompile = true;
    /**
     * Set by update() when the monitor's compile state differs from this wrapper's copy. load()
     * builds a new instance when this flag is true or theServlet is null, and clears the flag once
     * a new instance exists.
     */
    public boolean needsReload = true;

    /**
     * Created with a single permit the first time a SingleThreadModel instance is built, and kept
     * across later instance replacements.
     */
    private Semaphore stmSemaphore = null;
    /**
     * The seven status codes run from 0 to 6 and match the literal cases in getStatusMsg(). load()
     * moves the status START to RUNNING, and moves RUNNING or INSTANCE_REPLACE_BEFORE to
     * INSTANCE_REPLACING and then back to RUNNING or START. The UNAVA_DESTROY_WAITING, DESTROYING
     * and END codes are only tested in this class, never assigned.
     */
    public static final int JSW_STATUS_START = 0;
    public static final int JSW_STATUS_RUNNING = 1;
    public static final int JSW_STATUS_UNAVA_DESTROY_WAITING = 2;
    public static final int JSW_STATUS_DESTROYING = 3;
    public static final int JSW_STATUS_INSTANCE_REPLACE_BEFORE = 4;
    public static final int JSW_STATUS_INSTANCE_REPLACING = 5;
    public static final int JSW_STATUS_END = 6;
    /**
     * Read and written only inside synchronized (jswStatusSync) blocks in this class, although the
     * field is public.
     */
    public int jswStatus = JSW_STATUS_START;
    /**
     * Counts the requests that incrementCounter() admitted and decrementCounter() has not yet
     * released. destroy() waits on jswStatusSync until this count drops to zero during a
     * replacement.
     */
    public int serviceCounter = 0;
    /**
     * service() holds this lock around incrementCounter(), and loadIfNecessary() holds it around
     * load(). A request therefore cannot be counted while another thread is replacing the
     * instance, so the count that destroy() waits on can only fall during a replacement.
     */
    public Object jswMakeInstanceSync = new Object();

    /**
     * Initial capacity of the StringBuffers used to build log messages; longer messages simply
     * grow the buffer.
     */
    public static final int StatusMsgSize = 128;

    /**
     * Created in the static block only when servletTraceEnabled is true, and every use in this
     * class is guarded by that flag.
     */
    private static Logger srvTracelog;
    /**
     * Read once at class initialisation with Boolean.getBoolean, so tracing is on only when the
     * system property holds "true" (case ignored).
     */
    public static boolean servletTraceEnabled = Boolean
            .getBoolean("webserver.container.am.logEnabled");

    private String gIdCookieName = null;
    /**
     * Written into Cprf trace records as the operation string when isLevelB(28) holds.
     */
    private String contextName = null;
    /**
     * When true, listeners are notified before and after each constructor, init, service and
     * destroy call on the page, and when one of those calls throws.
     */
    private boolean webAppListenerEnabled = false;
    private WebApplicationSupport webAppSupport = null;
    /**
     * Config object handed to theServlet.init() and to every listener notification.
     */
    protected ServletConfig config;

    /**
     * Servlet that owns the monitoring wrappers. loadIfNecessary() compiles through it and uses
     * its compiling counter, which checkForModification() waits on.
     */
    private JspServlet monitorJspServlet = null;

    /**
     * When true, this wrapper is its own monitor. Otherwise loadIfNecessary() asks
     * monitorJspServlet for the wrapper that holds the shared compile state.
     */
    public boolean isMonitoring = false;

    /**
     * Copied from JspServlet when the class is initialised. When true, load() calls
     * Introspector.flushCaches() after dropping an old instance, so bean information cached for
     * the discarded page class is cleared.
     */
    public static final boolean introspectorFlushCaches =
            JspServlet.introspectorFlushCaches;

    static {
        if (servletTraceEnabled) {
            srvTracelog = Logger.getLogger("WebServletTrace");
        }
    }

    public JspServletWrapper(JspServlet jspServlet, java.lang.String jspUri) {
        super(jspServlet, jspUri);
        theServlet = null;
        // The classpath comes from a servlet context attribute and is null when that attribute is
        // not set.
        String classpath = (String) context
                .getAttribute("org.apache.catalina.jsp_classpath");

        // The compilation context gets a new, empty HttpRequestBase whose only set value is the
        // web application's context path.
        HttpRequestBase request = new org.apache.catalina.connector.HttpRequestBase();
        Context webApCtx = ((EmbededServletOptions) options).getWebAppContext();
        request.setContextPath(webApCtx.getPath());

        // The last-but-one argument is null because no response exists when the wrapper is
        // constructed.
        compContext = new JspCompilationContext(parentClassLoader, classpath,
                context, jspUri, options, request, null, jspServlet);
        // These values are copied once from the owning JspServlet, so later changes to it are not
        // seen by this wrapper.
        this.gIdCookieName = jspServlet.getGIdCookieName();
        this.contextName = jspServlet.getContextName();
        this.webAppListenerEnabled = jspServlet.getWebAppListenerEnabled();
        this.webAppSupport = jspServlet.getWebApplicationSupport();
        this.config = jspServlet.getConfig();

        // The monitor servlet and the monitoring flag decide which wrapper holds compile state in
        // loadIfNecessary().
        monitorJspServlet = jspServlet.getMonitorJspServlet();
        isMonitoring = jspServlet.isMonitoring();
    }

    /**
     * Serves a request for the JSP page, loading the page first if necessary.
     */
    public void service(HttpServletRequest request,
            HttpServletResponse response, boolean precompile)
                    throws ServletException, IOException, FileNotFoundException {
        // Check if a reload is needed
        try {
            // Compiles and instantiates the page if needed. A FileNotFoundException here means the
            // page (or its class file in precompile mode) is missing; the catch turns this into an
            // error response or an exception.
            loadIfNecessary(request, response);
        } catch (FileNotFoundException ex) {
            // The message ID depends on precompile mode. The parameters are the application name,
            // the context root and the JSP URI.
            String msgId = null;
            if (jspServlet.isPreCompileEnabled()) {
                msgId = "KDJE39309-E";
            } else {
                msgId = "KDJE39051-E";
            }
            String[] msgParams = new String[] {
                    compContext.getJ2eeAplicationName(),
                    compContext.getContextRootName(), jspUri };

            hlog.message(1L, msgId, msgParams);
            // The error is recorded on the web application context. If that context asks for
            // errors to be raised, a JasperException is thrown instead of sending a 404.
            if (options instanceof EmbededServletOptions) {
                Context webAppContext = ((EmbededServletOptions) options)
                        .getWebAppContext();
                webAppContext.setErrorInfo(msgId, msgParams, ex);
                if (webAppContext.isShouldError()) {
                    throw new JasperException(ex);
                }
            }
            // An include request URI attribute means this page is being included. The failure is
            // then thrown to the including page instead of writing an error onto the shared
            // response.
            String includeRequestUri = (String) RequestUtils.getAttribute(
                    request, "javax.servlet.include.request_uri");
            if (includeRequestUri != null) {
                throw new ServletException(ex);
            }

            // sendError throws IllegalStateException when the response is already committed; in
            // that case the failure is only logged.
            try {
                ResponseUtils.sendError(response,
                        HttpServletResponse.SC_NOT_FOUND, ex.getMessage());
            } catch (IllegalStateException ise) {
                Constants.jasperLog.log(
                        Constants.getString("jsp.error.file.not.found",
                                new Object[] { ex.getMessage() }),
                        ex, 1);
            }
            // Returns before incrementCounter(), so the finally that calls decrementCounter() is
            // not involved.
            return;
        }
        synchronized (jswMakeInstanceSync) {
            // A false result means the status does not accept requests, so the request is answered
            // with an error and never reaches the page.
            if (!this.incrementCounter()) {
                // This fixed name is used in the message when this wrapper is the monitor;
                // otherwise the servlet mapping for the request's servlet path is used.
                String jspServletName =
                        "com.elbelio.software.web.servlet-name.jsp";
                if (!isMonitoring) {
                    Context webAppContext = ((EmbededServletOptions) options)
                            .getWebAppContext();
                    jspServletName = webAppContext
                            .findServletMapping(RequestUtils
                                    .getServletPath(request));
                }
                try {
                    // The version test chooses between a 404 carrying the request URI and a 503
                    // whose message names the JSP servlet.
                    if ("2.4" == options.getWebAppVersion()) {
                        ResponseUtils.sendError(response,
                                HttpServletResponse.SC_NOT_FOUND,
                                request.getRequestURI());
                    } else {
                        ResponseUtils.sendError(response, 503,
                                Constants.getString(
                                        "jsp.error.UnavailableException",
                                        new Object[] { jspServletName }));
                    }
                } catch (IllegalStateException ise) {
                    // A committed response cannot carry the error, so the only trace is an
                    // information-level log entry.
                    if (hlog.isInformationCmpEnabled()) {
                        StringBuffer msg = new StringBuffer(StatusMsgSize);
                        msg.append(
                                "A Response is already commitment. (uri = ")
                                .append(jspUri).append(")");
                        hlog.log(4L,
                                "KDJE19357-I", msg.toString());
                    }
                }
                // Returns without decrementing, because the counter was not incremented on this
                // path.
                return;
            }
        }
        // From here on the counter has been incremented, so the outer finally calls
        // decrementCounter() on every exit, including precompile requests and exceptions.
        try {
            // A precompile request stops after loading and counting; the page is not run.
            if (precompile) {
                return;
            }

            CprfBuffer prfBuf = null;
            CprfTime prfTime = null;
            Throwable th = null;
            try {
                StringBuffer msg = null;
                // Indices 4 to 7 cover "pre" in "JSP-preInvoke:". replace(4, 7, "post") later
                // turns the same buffer into "JSP-postInvoke:" for the exit trace.
                int from = 4;
                int to = 7;
                // The message is built only when tracing is on; every later use of msg is guarded
                // by the same flag, so msg is never read while null.
                if (servletTraceEnabled) {
                    msg = new StringBuffer(StatusMsgSize);
                    msg.append("JSP-preInvoke:").append("jsp_File=")
                            .append(jspUri)
                            .append(",")
                            .append("hash_code=")
                            .append(Integer.toHexString(theServlet.hashCode()));
                }
                // prfTime marks the start of the call for the exit record written in the finally
                // below. The session trace and contextName are added to the entry record only when
                // isLevelB(28) holds.
                if (CprfWrapper.PRF_ENABLED) {
                    prfTime = new CprfTime();
                    String oprStr = null;
                    if (CprfWrapper.isLevelB(28)) {
                        prfBuf = CprfWrapper.getCprfBuffer();
                        PRFUtils.getSessionTrace(request, prfBuf);
                        oprStr = contextName;
                    }
                    // The entry record carries the page's class name and, at that level, the
                    // context name.
                    CprfWrapper.putTraceEx(
                            (short) -32254,
                            prfBuf, prfTime, 0, theServlet.getClass().getName(),
                            oprStr, 256);
                }
                // call the service method
                if (theServlet instanceof SingleThreadModel) {
                    // permitted stays false if down() is interrupted.
                    boolean permitted = false;
                    try {
                        // SingleThreadModel pages are serialized through a one-permit semaphore.
                        // If down() is interrupted the call still goes ahead without a permit,
                        // and the finally below then gives none back.
                        stmSemaphore.down();
                        permitted = true;
                    } catch (InterruptedException ex) {
                        hlog.log(1L, "KDJE19235-E", ex);
                    }
                    // The trace entry is written before the listener pre-invoke notification, on
                    // both the SingleThreadModel and concurrent paths.
                    if (servletTraceEnabled) {
                        srvTracelog.log(4L, "KDJE19110-I",
                                msg.toString());
                    }
                    // Listeners see pre-invoke, then either post-invoke or exception-occurred, for
                    // this one service call.
                    if (webAppListenerEnabled) {
                        webAppSupport.notifyPreInvokeJsp("service", (JspPage)theServlet, config, null, request, response);
                    }
                    try{
                        theServlet.service(request, response);
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyPostInvokeJsp("service", (JspPage)theServlet, config, null, request, response);
                        }
                    } catch (Throwable t) {
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyExceptionOccurredJsp("service", (JspPage)theServlet, config, null, request, response, t);
                        }
                        // Rethrowing the original object lets the outer catches below log it and
                        // pass it to the Cprf exit record.
                        if (t instanceof ServletException) {
                            throw (ServletException)t;
                        } else if(t instanceof IOException) {
                          throw (IOException)t;
                        } else if(t instanceof RuntimeException) {
                          throw (RuntimeException)t;
                        } else if(t instanceof Error) {
                          throw (Error)t;
                        }
                    } finally {
                        if (permitted) {
                            stmSemaphore.up();
                        }
                    }
                } else {
                    // Pages that are not SingleThreadModel are called concurrently, with no permit
                    // taken.
                    if (servletTraceEnabled) {
                        srvTracelog.log(4L, "KDJE19110-I",
                                msg.toString());
                    }
                    if (webAppListenerEnabled) {
                        webAppSupport.notifyPreInvokeJsp("service", (JspPage)theServlet, config, null, request, response);
                    }
                    try {
                        theServlet.service(request, response);
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyPostInvokeJsp("service", (JspPage)theServlet, config, null, request, response);
                        }
                    } catch (Throwable t) {
                        if (webAppListenerEnabled) {
                            webAppSupport.notifyExceptionOccurredJsp("service", (JspPage)theServlet, config, null, request, response, t);
                        }
                        if (t instanceof ServletException) {
                            throw (ServletException)t;
                        } else if(t instanceof IOException) {
                          throw (IOException)t;
                        } else if(t instanceof RuntimeException) {
                          throw (RuntimeException)t;
                        } else if(t instanceof Error) {
                          throw (Error)t;
                        }
                    }
                }
                // msg was built before the call, so only the "pre" marker changes here.
                if (servletTraceEnabled) {
                    msg.replace(from, to, "post");
                    srvTracelog.log(4L, "KDJE19111-I",
                            msg.toString());
                }
            } catch (ServletException e) {
                // The user log is written only for pages that are not HttpJspBase. The throwable
                // is kept in th so the finally can write a failure record, and it is then rethrown
                // unchanged.
                if (!(theServlet instanceof HttpJspBase)) {
                    jspServlet.userLog(e);
                }
                th = e;
                throw e;
            } catch (IOException e) {
                if (!(theServlet instanceof HttpJspBase)) {
                    jspServlet.userLog(e);
                }
                th = e;
                throw e;
            } catch (RuntimeException e) {
                if (!(theServlet instanceof HttpJspBase)) {
                    jspServlet.userLog(e);
                }
                th = e;
                throw e;
            } catch (Error e) {
                if (!(theServlet instanceof HttpJspBase)) {
                    jspServlet.userLog(e);
                }
                th = e;
                throw e;
            } finally {
                // The exit record uses a freshly fetched buffer. On success it writes the elapsed
                // time and then the session ID as length, colon, ID; for ID "ABC" that is "3",
                // ":", "ABC". The success record is sent with 0 as its third argument.
                if (CprfWrapper.PRF_ENABLED) {
                    prfBuf = CprfWrapper.getCprfBuffer();
                    String oprStr = null;
                    if (th == null) {
                        prfBuf.writeTime(prfTime);
                        if (CprfWrapper.isLevelB(28)) {
                            HttpSession session = request.getSession(false);
                            if (session != null) {
                                String sessionId = session.getId();
                                if (sessionId != null) {
                                    prfBuf.writeString(Integer.toString(sessionId.length()));
                                    prfBuf.writeString(":");
                                    prfBuf.writeString(sessionId);
                                }
                            }
                            oprStr = contextName;
                        }
                        CprfWrapper.putTrace(
                                (short) -31998,
                                prfBuf, 0, theServlet.getClass().getName(),
                                oprStr, 0);
                    } else {
                        // The failure record adds the exception class name and puts a colon before
                        // the session length, so ID "ABC" gives "name:3:ABC". It is sent with 1 as
                        // its third argument instead of 0.
                        prfBuf.writeTime(prfTime);
                        prfBuf.writeString(th.getClass().getName());
                        if (CprfWrapper.isLevelB(28)) {
                            HttpSession session = request.getSession(false);
                            if (session != null) {
                                String sessionId = session.getId();
                                if (sessionId != null) {
                                    prfBuf.writeString(":");
                                    prfBuf.writeString(Integer.toString(sessionId.length()));
                                    prfBuf.writeString(":");
                                    prfBuf.writeString(sessionId);
                                }
                            }
                            oprStr = contextName;
                        }
                        CprfWrapper.putTrace(
                                (short) -31998,
                                prfBuf, 1, theServlet.getClass().getName(),
                                oprStr, 0);
                    }
                }
            }
        } finally {
            // Matches the successful incrementCounter(); it also runs after precompile returns and
            // after any exception from the page.
            decrementCounter();
        }
    }

    /**
     * Stops a running compilation, waits for requests in progress and
     * destroys the servlet instance.
     */
    public void destroy() {
        // A compilation still running for this page is stopped before the instance is destroyed.
        synchronized (jspCtxtSync) {
            if (isCompiling) {
                compContext.wrapperStop();
            }
        }
        // The status check decides whether this call destroys the instance, waits for requests in
        // flight first, or returns without doing anything.
        synchronized (jswStatusSync) {
            if (hlog.isInformationCmpEnabled()) {
                StringBuffer msg = new StringBuffer(StatusMsgSize);
                msg.append("The present state is ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(". (uri = ").append(jspUri).append(")");
                hlog.log(4L, "KDJE19343-I", msg.toString());
            }
            // During a replacement, requests already counted must finish first. decrementCounter()
            // calls notifyAll on jswStatusSync when the count reaches zero.
            if (jswStatus == JSW_STATUS_INSTANCE_REPLACING
                    || jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
                if (serviceCounter > 0) {
                    if (hlog.isInformationCmpEnabled()) {
                        StringBuffer msg = new StringBuffer(StatusMsgSize);
                        msg.append("This thread wait.(uri =").append(jspUri)
                                .append(")");
                        hlog.log(4L, "KDJE19353-I",
                                msg.toString());
                    }
                    try {
                        // wait() releases jswStatusSync while blocked, so decrementCounter() can
                        // take the lock. After waking, the status is checked once and the count is
                        // not tested again.
                        jswStatusSync.wait();
                    } catch (InterruptedException ie) {
                        hlog.log(1L, "KDJE19235-E", ie);
                    }
                    if (hlog.isInformationCmpEnabled()) {
                        StringBuffer msg = new StringBuffer(StatusMsgSize);
                        msg.append("The present state is ")
                                .append(this.getStatusMsg(jswStatus))
                                .append(". (uri = ").append(jspUri).append(")");
                        hlog.log(4L,
                                "KDJE19344-I", msg.toString());
                    }
                    // If the status is still a replacement state, destroy goes ahead.
                    // UNAVA_DESTROY_WAITING returns quietly, and any other status is logged as an
                    // error before returning.
                    if (jswStatus == JSW_STATUS_INSTANCE_REPLACING
                            || jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
                    } else if (jswStatus == JSW_STATUS_UNAVA_DESTROY_WAITING) {
                        return;
                    } else {
                        StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                        errorMsg.append("The present state is unusual. ")
                                .append("(status = ")
                                .append(this.getStatusMsg(jswStatus))
                                .append(", uri = ")
                                .append(jspUri)
                                .append(")");
                        hlog.log(1L, "KDJE19351-E",
                                errorMsg.toString());
                        return;
                    }
                }
            } else if (jswStatus == JSW_STATUS_START) {
                return;
            } else if (jswStatus != JSW_STATUS_DESTROYING) {
                StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                errorMsg.append("The present state is unusual. ")
                        .append("(status = ")
                        .append(this.getStatusMsg(jswStatus)).append(", uri = ")
                        .append(jspUri).append(")");
                hlog.log(1L, "KDJE19351-E",
                        errorMsg.toString());
                return;
            }
        }
        // The page's destroy() runs outside jswStatusSync, so status checks from other threads are
        // not blocked while it runs. theServlet itself is not cleared here; load() does that.
        if (theServlet != null) {
            try {
                StringBuffer msg = null;
                // The same index trick as in service(): "JSP-preDestroy:" becomes
                // "JSP-postDestroy:".
                int from = 4;
                int to = 7;
                if (servletTraceEnabled) {
                    msg = new StringBuffer(StatusMsgSize);
                    msg.append("JSP-preDestroy:")
                            .append("jsp_File=").append(jspUri)
                            .append(",")
                            .append("hash_code=")
                            .append(Integer.toHexString(theServlet.hashCode()));
                    srvTracelog.log(4L, "KDJE19112-I",
                            msg.toString());
                }
                if (webAppListenerEnabled) {
                    webAppSupport.notifyPreInvokeJsp("destroy", (JspPage)theServlet, config, null, null, null);
                }
                theServlet.destroy();
                if (webAppListenerEnabled) {
                    webAppSupport.notifyPostInvokeJsp("destroy", (JspPage)theServlet, config, null, null, null);
                }
                if (servletTraceEnabled) {
                    msg.replace(from, to, "post");
                    srvTracelog.log(4L, "KDJE19113-I",
                            msg.toString());
                }
            } catch (Throwable e) {
                if (webAppListenerEnabled) {
                    webAppSupport.notifyExceptionOccurredJsp("destroy", (JspPage)theServlet, config, null, null, null, e);
                }
                jspServlet.userLog(e);
            }
        }
    }

    /**
     * Compile (if needed) and load a wrapper for the JSP page.
     */
    public void checkForModification() {

        // A jspLastModified of zero makes the method return before any logging, unlinking or
        // recompiling.
        if (jspLastModified == 0L) {
            return;
        }

        String cp = (String) context
                .getAttribute("org.apache.catalina.jsp_classpath");

        // This is the same lock that loadIfNecessary() takes on the monitor wrapper, so when this
        // wrapper is a monitor, a recompile here cannot overlap a request-driven compile.
        synchronized (this) {

            // The logged file is the class file in precompile mode and the real path of the JSP
            // otherwise; the same choice is repeated for the later messages.
            if (hlog.isWarningMsgEnabled()) {
                String fileName = null;
                if (jspServlet.isPreCompileEnabled()) {
                    fileName = compContext.getClassFileName();
                } else {
                    fileName = context.getRealPath(jspUri);
                }
                hlog.message(2L,
                        "KDJE39312-I",
                        new String[] { compContext.getJ2eeAplicationName(),
                                compContext.getContextRootName(), fileName });
            }

            // The children are copied before the links are removed, so the loop at the end can
            // still visit every page that depended on this one.
            List childWrappers = new ArrayList(getChildWrappers());

            // Recursively unlinks parent and child wrappers in both directions under this wrapper;
            // the recompile below rebuilds the relations it needs.
            removeWrapperRelations(this);

            try {
                // Set before anything can throw, so a JasperException caught below leaves a
                // recompile pending for the next request.
                needsRecompile = true;

                // A removed JSP page is handled like a missing file
                if (isRemoved) {
                    // A removed page takes the same path as a missing file.
                    throw new FileNotFoundException(jspUri);
                }
                HttpRequestBase request = new org.apache.catalina.connector.HttpRequestBase();
                Context webApCtx = ((EmbededServletOptions) options).getWebAppContext();
                request.setContextPath(webApCtx.getPath());
                // A true result leads to the recompiled log messages. In precompile mode the class
                // check must also pass, otherwise a JasperException keeps needsRecompile set to
                // true.
                if (jspServlet.loadJSP(jspUri, cp, request, null, this)) {
                    boolean isCheckClassObject = true;
                    if (jspServlet.isPreCompileEnabled()) {
                        isCheckClassObject = this.checkClassAndRelateWrappers();
                        if (!isCheckClassObject) {
                            throw new JasperException(jspUri);
                        }
                    }
                    if (hlog.isInformationCmpEnabled())
                        hlog.log(4L,
                                "KDJE19067-I",
                                "JSP Recompiled :" + jspUri);

                    if (hlog.isWarningMsgEnabled()) {
                        String fileName = null;
                        if (jspServlet.isPreCompileEnabled()) {
                            fileName = compContext.getClassFileName();
                        } else {
                            fileName = context.getRealPath(jspUri);
                        }
                        hlog.message(2L,
                                "KDJE39054-I",
                                new String[] {
                                        compContext.getJ2eeAplicationName(),
                                        compContext.getContextRootName(),
                                        fileName });
                    }
                }
                // After a normal load, a recompile stays pending exactly when errorOccurred is
                // set.
                needsRecompile = errorOccurred;
            } catch (FileNotFoundException e) {
                // The JSP page has been removed
                if (jspServlet.isPreCompileEnabled()) {
                    // In precompile mode the class file is left in place, and the message is
                    // skipped when the page was explicitly removed.
                    if (!isRemoved) {
                        hlog.message(
                                1L,
                                "KDJE39300-I",
                                new String[] {
                                        compContext.getJ2eeAplicationName(),
                                        compContext.getContextRootName(),
                                        compContext.getClassFileName() });
                    }
                    // target class file is remained
                } else {
                    // Remove the servlet class file;
                    if (realServletClassPath != null) {
                        // Failure to delete is logged with the absolute path, and any exception
                        // from File handling is ignored so removal continues.
                        try {
                            File classFile = new File(realServletClassPath);
                            if (!classFile.delete()) {
                                hlog.message(
                                        1L,
                                        "KDJE39232-E",
                                        new String[] { classFile
                                                .getAbsolutePath() });
                            }
                        } catch (Exception ex) {
                            ;
                        }
                    }
                    if (!isRemoved) {
                    	hlog.message(
                                1L,
                                "KDJE39053-I",
                                new String[] {
                                        compContext.getJ2eeAplicationName(),
                                        compContext.getContextRootName(),
                                        jspServlet.context.getRealPath(jspUri) });
                    }
                }
                // The instance is destroyed, and then the wrapper is removed from the servlet's
                // map under its URI.
                destroy();

                if (hlog.isWarningMsgEnabled()) {
                    String fileName = null;
                    if (jspServlet.isPreCompileEnabled()) {
                        fileName = compContext.getClassFileName();
                    } else {
                        fileName = context.getRealPath(jspUri);
                    }
                    hlog.message(2L,
                            "KDJE39313-I",
                            new String[] { compContext.getJ2eeAplicationName(),
                                    compContext.getContextRootName(), fileName });
                }
                jspServlet.removeJspServletWrapper(jspUri);
            } catch (JasperException e) {
                // Compilation error - needsRecompile stays true so
                // recompilation is attempted again
            }

            // Compile and reload all depended upon JSP pages
            int size = childWrappers.size();

            // prevent from unloading wrapper while jsp compiling
            synchronized (jspServlet.compilingSync) {
                // While any compilation is counted, the thread waits once on compilingSync. It
                // then continues, even if interrupted, and may remove children.
                if (jspServlet.getCompilingCounter() > 0) {
                    try {
                        jspServlet.compilingSync.wait();
                    } catch (InterruptedException e) {
                        hlog.log(1L, "KDJE19235-E", e);
                    }
                }

                // Only the snapshot taken before the unlinking is visited, so children added by
                // the recompile are not considered.
                for (int i = 0; i < size; i++) {
                    JspContentWrapper child = (JspContentWrapper) childWrappers
                            .get(i);

                    // Reset the outdated flag of the child's compiler
                    if (jspServlet.isPreCompileEnabled() &&
                            child instanceof JspWrapper) {
                        // In precompile mode each child's compiler has its outdated flag cleared.
                        // Any failure is logged, and the loop carries on.
                        try {
                            org.apache.jasper.compiler.Compiler compiler = ((JspWrapper) child)
                                    .getCompilationContext().getCompiler();
                            ((JspCompiler) compiler).setOutDated(false);
                        } catch (Throwable t) {
                            hlog.log(1L, "KDJE19235-E", t);
                        }
                    }

                    // A child that no page links to any more after the recompile is removed from
                    // the wrapper map, if it is still mapped under its map name.
                    if (child.getParentWrappers().isEmpty()) {
                        String mapName = child.getMapName();
                        if (jspServlet.getJspServletWrappers().get(mapName) != null) {
                            jspServlet.removeJspServletWrapper(mapName);
                            logUpdateDetectionListChanged(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Admits a request only in RUNNING or INSTANCE_REPLACE_BEFORE. UNAVA_DESTROY_WAITING,
     * DESTROYING and END refuse quietly, and START, INSTANCE_REPLACING or an unknown code refuse
     * with an error log.
     */
    private boolean incrementCounter() {
        synchronized (jswStatusSync) {
            if (hlog.isInformationCmpEnabled()) {
                StringBuffer msg = new StringBuffer(StatusMsgSize);
                msg.append("The present state is ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(". (uri = ").append(jspUri).append(")");
                hlog.log(4L, "KDJE19340-I", msg.toString());
            }
            if (this.jswStatus == JSW_STATUS_RUNNING) {
                // normal case
            } else if (this.jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
                // normal case
            } else if (this.jswStatus == JSW_STATUS_UNAVA_DESTROY_WAITING
                    || this.jswStatus == JSW_STATUS_DESTROYING
                    || this.jswStatus == JSW_STATUS_END) {
                // error case
                return false;
            } else {
                // error case
                StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                errorMsg.append("The present state is unusual. ")
                        .append("(status = ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(", uri = ")
                        .append(jspUri)
                        .append(")");
                hlog.log(1L, "KDJE19351-E",
                        errorMsg.toString());
                return false;
            }
            // The count rises only on the admitted path, which is why service() skips
            // decrementCounter() after a refusal.
            this.serviceCounter++;
        }
        return true;
    }

    private void decrementCounter() {
        synchronized (jswStatusSync) {
            if (hlog.isInformationCmpEnabled()) {
                StringBuffer msg = new StringBuffer(StatusMsgSize);
                msg.append("The present state is ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(". (uri = ").append(jspUri).append(")");
                hlog.log(4L, "KDJE19341-I", msg.toString());
            }
            // The decrement happens for every status, including the error case, so each admitted
            // request is released exactly once.
            this.serviceCounter--;
            if (this.jswStatus == JSW_STATUS_RUNNING) {
                // normal case
            } else if (this.jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE
                    || this.jswStatus == JSW_STATUS_INSTANCE_REPLACING
                    || this.jswStatus == JSW_STATUS_UNAVA_DESTROY_WAITING) {
                // When the last request in flight finishes during a replacement or a destroy wait,
                // notifyAll wakes threads waiting in destroy().
                if (this.serviceCounter == 0) {
                    if (hlog.isInformationCmpEnabled()) {
                        StringBuffer msg = new StringBuffer(StatusMsgSize);
                        msg.append("This thread performs notifyAll.(uri =")
                                .append(jspUri).append(")");
                        hlog.log(4L, "KDJE19356-I",
                                msg.toString());
                    }
                    // notifyAll wakes every waiter on jswStatusSync; each one re-acquires the lock
                    // before it can read the status.
                    jswStatusSync.notifyAll();
                }
            } else {
                // error case
                StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                errorMsg.append("The present state is unusual. ")
                        .append("(status = ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(", uri = ").append(jspUri).append(")");
                hlog.log(1L, "KDJE19351-E",
                        errorMsg.toString());
            }
        }
    }

    /**
     * Turns a status code into its constant name for log messages. The literal cases 0 to 6 equal
     * the JSW_STATUS constants, and any other value gives "Status Not Defined".
     */
    public String getStatusMsg(int status) {
        switch (status) {
        case 0:
            return "JSW_STATUS_START";
        case 1:
            return "JSW_STATUS_RUNNING";
        case 2:
            return "JSW_STATUS_UNAVA_DESTROY_WAITING";
        case 3:
            return "JSW_STATUS_DESTROYING";
        case 4:
            return "JSW_STATUS_INSTANCE_REPLACE_BEFORE";
        case 5:
            return "JSW_STATUS_INSTANCE_REPLACING";
        case 6:
            return "JSW_STATUS_END";
        default:
            return "Status Not Defined";
        }
    }

    public int getServiceCounter() {
        return serviceCounter;
    }

    /*
     * Load and instantiate a JSP page, if necessary.
     */
    private void loadIfNecessary(HttpServletRequest req,
            HttpServletResponse res) throws JasperException, ServletException,
            FileNotFoundException {

        // When this wrapper is not monitoring, compile state lives in the monitor's wrapper, and
        // every wrapper for the page reads needsRecompile and errorOccurred from it.
        JspServletWrapper monitorJsw = this;
        String cp = (String) context
                .getAttribute("org.apache.catalina.jsp_classpath");

        if (!isMonitoring) {
            monitorJsw = monitorJspServlet.getMonitoringJspServletWrapper(this);
        }

        // Locking the monitor wrapper lets one thread compile while others wait. forceCompile is
        // set to errorOccurred just before loadJSP runs.
        synchronized (monitorJsw) {
            monitorJsw.forceCompile = monitorJsw.errorOccurred;

            if (monitorJsw.needsRecompile) {
                try {
                    // The compiling counter is raised before loadJSP and lowered in finally;
                    // checkForModification() waits while it is above zero.
                    monitorJspServlet.incrementCompilingCounter();
                    monitorJspServlet.loadJSP(jspUri, cp, req, res, this);
                } catch (FileNotFoundException ex) {
                    // A missing page removes the wrapper from the map, and the exception is
                    // rethrown so that service() answers with 404 or the configured error.
                    monitorJspServlet.removeJspServletWrapper(jspUri);
                    throw ex;
                } finally {
                    monitorJspServlet.decrementCompilingCounter();
                }
                // Reached only when loadJSP returns normally; any exception leaves needsRecompile
                // set for the next request.
                monitorJsw.needsRecompile = false;
            }
        }

        // Replace the servlet instance if needed
        synchronized (jswMakeInstanceSync) {
            // Holding jswMakeInstanceSync keeps service() from counting new requests while load()
            // may be destroying and replacing the instance.
            load(monitorJsw);
        }
    }

    private void load(JspServletWrapper monitorJsw) throws JasperException,
            ServletException {
        // When a separate monitor exists, its compile state is copied here and needsReload records
        // whether anything changed. With no change and an existing instance, load() returns at
        // once.
        synchronized (monitorJsw.jswStatusSync) {
            if (monitorJsw != this) {
                needsReload = update(monitorJsw);
            }
            if (needsReload || theServlet == null) {
            } else {
                return;
            }
        }
        // START goes on with no status change; RUNNING and INSTANCE_REPLACE_BEFORE become
        // INSTANCE_REPLACING, which makes destroy() wait for requests in flight.
        // UNAVA_DESTROY_WAITING, DESTROYING and END leave without building an instance.
        synchronized (jswStatusSync) {
            if (hlog.isInformationCmpEnabled()) {
                StringBuffer msg = new StringBuffer(StatusMsgSize);
                msg.append("The present state is ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(". (uri = ").append(jspUri).append(")");
                hlog.log(4L, "KDJE19342-I", msg.toString());
            }
            if (jswStatus == JSW_STATUS_START) {
            } else if (jswStatus == JSW_STATUS_RUNNING
                    || jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
                if (hlog.isInformationCmpEnabled()) {
                    StringBuffer msg = new StringBuffer(StatusMsgSize);
                    msg.append("The status change from ")
                            .append(this.getStatusMsg(jswStatus))
                            .append(" to JSW_STATUS_INSTANCE_REPLACING.");
                    hlog.log(4L, "KDJE19352-I",
                            msg.toString());
                }
                jswStatus = JSW_STATUS_INSTANCE_REPLACING;
            } else if (jswStatus == JSW_STATUS_UNAVA_DESTROY_WAITING
                    || jswStatus == JSW_STATUS_DESTROYING
                    || jswStatus == JSW_STATUS_END) {
                return;
            } else {
                StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                errorMsg.append("The present state is unusual. ")
                        .append("(status = ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(", uri = ")
                        .append(jspUri)
                        .append(")");
                hlog.log(1L,
                        "KDJE19351-E",
                        errorMsg.toString());
                return;
            }
        }
        try {
            // destroy() destroys the old instance, waiting for counted requests first when the
            // status is INSTANCE_REPLACING. Anything it throws is wrapped in a JasperException.
            destroy();
        } catch (Throwable th) {
            throw new JasperException(th);
        } finally {
            // The old instance is dropped even if destroy() failed, so the new instance built
            // below replaces it.
            if (theServlet != null) {
                // theServlet.destroy() is already called, but it is not
                // reusable.
                // So, it is necessary to nullify the variable.
                theServlet = null;
                if (introspectorFlushCaches) {
                    Introspector.flushCaches();
                }
            }
        }
        // The status is checked again because another thread may have moved it to
        // UNAVA_DESTROY_WAITING or DESTROYING during destroy(); in that case no new instance is
        // built.
        synchronized (jswStatusSync) {
            if (hlog.isInformationCmpEnabled()) {
                StringBuffer msg = new StringBuffer(StatusMsgSize);
                msg.append("The present state is ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(". (uri = ").append(jspUri).append(")");
                hlog.log(4L, "KDJE19345-I", msg.toString());
            }
            if (jswStatus == JSW_STATUS_START
                    || jswStatus == JSW_STATUS_INSTANCE_REPLACING
                    || jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
            } else if (jswStatus == JSW_STATUS_UNAVA_DESTROY_WAITING
                    || jswStatus == JSW_STATUS_DESTROYING) {
                return;
            } else {
                StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                errorMsg.append("The present state is unusual. ")
                        .append("(status = ")
                        .append(this.getStatusMsg(jswStatus))
                        .append(", uri = ")
                        .append(jspUri)
                        .append(")");
                hlog.log(1L,
                        "KDJE19351-E",
                        errorMsg.toString());
                return;
            }
        }
        // init becomes true only after theServlet.init() returns; the finally at the end of the
        // method uses it to choose RUNNING or START.
        boolean init = false;
        synchronized (monitorJsw.jswStatusSync) {
            try {
                if (webAppListenerEnabled) {
                    webAppSupport.notifyPreInvokeConstructor(
                            "javax.servlet.jsp.JspPage", servletClass);
                }
                // The new instance is created from the servletClass that update() copied from the
                // monitor, while the monitor's jswStatusSync is held.
                theServlet = (JspPage)servletClass.newInstance();
                if (webAppListenerEnabled) {
                    webAppSupport.notifyPostInvokeConstructor(
                            "javax.servlet.jsp.JspPage", theServlet);
                }
                // Only the first SingleThreadModel instance creates the semaphore; later
                // replacements reuse the existing one.
                if ((theServlet instanceof SingleThreadModel)
                        && (stmSemaphore == null)) {
                    stmSemaphore = new Semaphore(1);
                }
            } catch (Throwable th) {
                // A WebApplicationException is not reported to listeners as a constructor failure;
                // every other Throwable is.
                if (webAppListenerEnabled && !(th instanceof WebApplicationException)) {
                    webAppSupport.notifyExceptionOccurredConstructor(
                            "javax.servlet.jsp.JspPage", servletClass, th);
                }
                synchronized (jswStatusSync) {
                    if (hlog.isInformationCmpEnabled()) {
                        StringBuffer msg = new StringBuffer(StatusMsgSize);
                        msg.append("The present state is ")
                                .append(this.getStatusMsg(jswStatus))
                                .append(". (uri = ").append(jspUri).append(")");
                        hlog.log(4L, "KDJE19350-I",
                                msg.toString());
                    }
                    // If construction fails during a replacement, the status returns to START, so
                    // incrementCounter() refuses requests until a later load succeeds.
                    if (jswStatus == JSW_STATUS_START) {
                    } else if (jswStatus == JSW_STATUS_INSTANCE_REPLACING
                            || jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
                        if (hlog.isInformationCmpEnabled()) {
                            StringBuffer msg = new StringBuffer(StatusMsgSize);
                            msg.append("The status change from ")
                                    .append(this.getStatusMsg(jswStatus))
                                    .append(" to JSW_STATUS_START.");
                            hlog.log(4L, "KDJE19352-I",
                                    msg.toString());
                        }
                        jswStatus = JSW_STATUS_START;
                    } else {
                        StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                        errorMsg.append("The present state is unusual. ")
                                .append("(status = ")
                                .append(this.getStatusMsg(jswStatus))
                                .append(", uri = ")
                                .append(jspUri)
                                .append(")");
                        hlog.log(1L,
                                "KDJE19351-E",
                                errorMsg.toString());
                    }
                }
                // The log entry names the exception class, the application, the context root and
                // the URI. It is also stored on the web application context before the
                // JasperException is thrown.
                String msgId = JspServlet.INIT_MESSAGE_ID;
                String[] msgParams = new String[] {
                        th.getClass().getName(),
                        compContext.getJ2eeAplicationName(),
                        compContext.getContextRootName(),
                        jspUri };
                hlog.message(1L, msgId, msgParams);
                jspServlet.initLog(th);

                if (options instanceof EmbededServletOptions) {
                    Context webAppContext = ((EmbededServletOptions) options)
                            .getWebAppContext();
                    webAppContext.setErrorInfo(msgId, msgParams, th);
                }

                throw new JasperException(th);
            }
            // The new instance now matches the copied compile state, so no reload is pending.
            needsReload = false;
            init = false;
        }
        try {
            StringBuffer msg = null;
            // Same trace buffer trick: "JSP-preInit:" becomes "JSP-postInit:" after init returns.
            int from = 4;
            int to = 7;
            if (servletTraceEnabled) {
                msg = new StringBuffer(StatusMsgSize);
                msg.append("JSP-preInit:").append("jsp_File=").append(jspUri)
                        .append(",").append("hash_code=")
                        .append(Integer.toHexString(theServlet.hashCode()));
                srvTracelog.log(4L, "KDJE19108-I",
                        msg.toString());
            }
            if (webAppListenerEnabled) {
                webAppSupport.notifyPreInvokeJsp("init", (JspPage)theServlet, config, null, null, null);
            }
            try {
                theServlet.init(config);
                if (webAppListenerEnabled) {
                    webAppSupport.notifyPostInvokeJsp("init", (JspPage)theServlet, config, null, null, null);
                }
            } catch (Throwable th) {
                if (webAppListenerEnabled) {
                    webAppSupport.notifyExceptionOccurredJsp("init", (JspPage)theServlet, config, null, null, null, th);
                }
                // ServletException, RuntimeException and Error are rethrown unchanged so the
                // catches below can log and record them.
                if (th instanceof ServletException) {
                    throw (ServletException)th;
                } else if(th instanceof RuntimeException) {
                  throw (RuntimeException)th;
                } else if(th instanceof Error) {
                  throw (Error)th;
                }
            }
            if (servletTraceEnabled) {
                msg.replace(from, to, "post");
                srvTracelog.log(4L, "KDJE19109-I",
                        msg.toString());
            }
            // Set only after init() and its post-invoke notification completed and the post trace
            // was written.
            init = true;
        } catch (ServletException e) {
            // An init failure is logged with its class name, application, context root and URI,
            // written to the user log, recorded on the web application context and rethrown.
            String msgId = JspServlet.INIT_MESSAGE_ID;
            String[] msgParams = new String[] {
                    e.getClass().getName(),
                    compContext.getJ2eeAplicationName(),
                    compContext.getContextRootName(),
                    jspUri };
            hlog.message(1L, msgId, msgParams);
            jspServlet.userLog(e);

            if (options instanceof EmbededServletOptions) {
                Context webAppContext = ((EmbededServletOptions) options)
                        .getWebAppContext();
                webAppContext.setErrorInfo(msgId, msgParams, e);
            }

            throw e;
        } catch (RuntimeException e) {
            String msgId = JspServlet.INIT_MESSAGE_ID;
            String[] msgParams = new String[] {
                    e.getClass().getName(),
                    compContext.getJ2eeAplicationName(),
                    compContext.getContextRootName(),
                    jspUri };
            hlog.message(1L, msgId, msgParams);
            jspServlet.userLog(e);

            if (options instanceof EmbededServletOptions) {
                Context webAppContext = ((EmbededServletOptions) options)
                        .getWebAppContext();
                webAppContext.setErrorInfo(msgId, msgParams, e);
            }

            throw e;
        } catch (Error e) {
            String msgId = JspServlet.INIT_MESSAGE_ID;
            String[] msgParams = new String[] {
                    e.getClass().getName(),
                    compContext.getJ2eeAplicationName(),
                    compContext.getContextRootName(),
                    jspUri };
            hlog.message(1L, msgId, msgParams);
            jspServlet.userLog(e);

            if (options instanceof EmbededServletOptions) {
                Context webAppContext = ((EmbededServletOptions) options)
                        .getWebAppContext();
                webAppContext.setErrorInfo(msgId, msgParams, e);
            }

            throw e;
        } finally {
            // A failed init leaves theServlet null, so the next request's load() sees null and
            // tries to build an instance again.
            if (!init) {
                theServlet = null;
            }
            synchronized (jswStatusSync) {
                if (hlog.isInformationCmpEnabled()) {
                    StringBuffer msg = new StringBuffer(StatusMsgSize);
                    msg.append("The present state is ")
                            .append(this.getStatusMsg(jswStatus))
                            .append(". (uri = ").append(jspUri).append(")");
                    hlog.log(4L, "KDJE19346-I",
                            msg.toString());
                }
                // From START or INSTANCE_REPLACING, a successful init gives RUNNING and a failed
                // init gives START; incrementCounter() admits requests only in RUNNING or
                // INSTANCE_REPLACE_BEFORE.
                if (jswStatus == JSW_STATUS_START
                        || jswStatus == JSW_STATUS_INSTANCE_REPLACING) {
                    if (init) {
                        if (hlog.isInformationCmpEnabled()) {
                            StringBuffer msg = new StringBuffer(StatusMsgSize);
                            msg.append("The status change from ")
                                    .append(this.getStatusMsg(jswStatus))
                                    .append(" to JSW_STATUS_RUNNING.");
                            hlog.log(4L, "KDJE19352-I",
                                    msg.toString());
                        }
                        jswStatus = JSW_STATUS_RUNNING;
                    } else {
                        if (hlog.isInformationCmpEnabled()) {
                            StringBuffer msg = new StringBuffer(StatusMsgSize);
                            msg.append("The status change from ")
                                    .append(this.getStatusMsg(jswStatus))
                                    .append(" to JSW_STATUS_START.");
                            hlog.log(4L, "KDJE19352-I",
                                    msg.toString());
                        }
                        jswStatus = JSW_STATUS_START;
                    }
                } else if (jswStatus == JSW_STATUS_INSTANCE_REPLACE_BEFORE) {
                    // In INSTANCE_REPLACE_BEFORE the status changes only while needsReload is set;
                    // otherwise it stays as it is.
                    if (needsReload) {
                        if (init) {
                            if (hlog.isInformationCmpEnabled()) {
                                StringBuffer msg = new StringBuffer(
                                        StatusMsgSize);
                                msg.append("The status change from ")
                                        .append(this.getStatusMsg(jswStatus))
                                        .append(" to JSW_STATUS_RUNNING.");
                                hlog.log(4L, "KDJE19352-I",
                                        msg.toString());
                            }
                            jswStatus = JSW_STATUS_RUNNING;
                        } else {
                            if (hlog.isInformationCmpEnabled()) {
                                StringBuffer msg = new StringBuffer(
                                        StatusMsgSize);
                                msg.append("The status change from ")
                                        .append(this.getStatusMsg(jswStatus))
                                        .append(" to JSW_STATUS_START.");
                                hlog.log(4L, "KDJE19352-I",
                                        msg.toString());
                            }
                            jswStatus = JSW_STATUS_START;
                        }
                    }
                } else {
                    // Any other status reached here is logged as an error and left unchanged.
                    StringBuffer errorMsg = new StringBuffer(StatusMsgSize);
                    errorMsg.append("The present state is unusual. ")
                            .append("(status = ")
                            .append(this.getStatusMsg(jswStatus))
                            .append(", uri = ")
                            .append(jspUri)
                            .append(")");
                    hlog.log(1L,
                            "KDJE19351-E",
                            errorMsg.toString());
                }
            }
        }
    }

    /**
     * Updates itself a portion of the information of another
     * JspServletWrapper. Also, returns whether an instance should be replaced.
     */
    private boolean update(JspServletWrapper monitorJsw) {
        // An instance is not replaced if nothing has changed.
        if ((servletClass == monitorJsw.servletClass)
                && (loader == monitorJsw.loader)
                && (realServletClassPath == monitorJsw.realServletClassPath)
                && (needsRecompile == monitorJsw.needsRecompile)
                && (errorOccurred == monitorJsw.errorOccurred)
                && (jspLastModified == monitorJsw.jspLastModified)
                && (forceCompile == monitorJsw.forceCompile)) {
            // All seven fields are compared with ==, so for realServletClassPath the strings must
            // be the same object, not just equal text.
            return false;
        } else {
            // Every field is copied so that the next call compares equal until the monitor changes
            // again. The true result makes load() replace the instance.
            servletClass = monitorJsw.servletClass;
            loader = monitorJsw.loader;
            realServletClassPath = monitorJsw.realServletClassPath;
            needsRecompile = monitorJsw.needsRecompile;
            errorOccurred = monitorJsw.errorOccurred;
            jspLastModified = monitorJsw.jspLastModified;
            forceCompile = monitorJsw.forceCompile;
            return true;
        }
    }

    private void removeWrapperRelations(JspContentWrapper wrapper) {
        // The list is copied because the loop removes entries from wrapper's own child list.
        List children = new ArrayList(wrapper.getChildWrappers());
        for (int i = 0; i < children.size(); i++) {
            JspContentWrapper child = (JspContentWrapper) children.get(i);
            // Each link is removed from both sides, then the child's own children are unlinked in
            // turn, so the whole subtree below wrapper loses its links.
            child.removeParentWrapper(wrapper);
            wrapper.removeChildWrapper(child);
            this.removeWrapperRelations(child);
        }
    }

    private void logUpdateDetectionListChanged(JspContentWrapper child) {

        // log that the page left the update detection list
        Hashtable jsps = jspServlet.getJspServletWrappers();
        // The message is written only when none of the three keys is still mapped. For jspUri
        // "/a.jsp" the keys are "i/a.jsp", "t/a.jsp" and "/a.jsp"; the char and String operands
        // concatenate.
        if ((jsps.get('i' + child.jspUri) == null)
                && (jsps.get('t' + child.jspUri) == null)
                && (jsps.get(child.jspUri) == null)) {
            // In precompile mode the message names the child's class file, otherwise the real path
            // of the child's URI. The application and context root come from this wrapper's
            // compilation context.
            if (jspServlet.isPreCompileEnabled()) {
                hlog.message(
                        1L,
                        "KDJE39319-I",
                        new String[] {
                                compContext.getJ2eeAplicationName(),
                                compContext.getContextRootName(),
                                ((JspWrapper) child).getCompilationContext()
                                        .getClassFileName() });
            } else {
                hlog.message(
                        1L,
                        "KDJE39318-I",
                        new String[] { compContext.getJ2eeAplicationName(),
                                compContext.getContextRootName(),
                                context.getRealPath(child.jspUri) });
            }
        }
    }

}
