package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SFOHttpRequestWrapper class is an extension of HttpServletRequestWrapper.
 * 
 * @see javax.servlet.http.HttpServletRequestWrapper
 */
public class SFOHttpRequestWrapper extends HttpServletRequestWrapper {
    /** Instance for logging. */
    private static Logger logger = Logger.getLogger("FailOver");

    /**
     * Constructor for creating SFOHttpRequestWrapper.
     * 
     * @param request the <tt>HttpServletRequest</tt> object which is requested from client.
     * @param response the <tt>HttpServletResponse</tt> object which is responded to client. 
     * @param cltWebAppSFOServer the managing object for the <tt>HttpSession</tt> object on web application.
     * @param gIdCookieName the name of cookie about the global session ID.
     * @param j2eeAppName the name of this J2EE application.
     * @param contextroot  the context path of this WAR file.
     * @param gSessionControl  the control type for the global session ID.
     */
    public SFOHttpRequestWrapper(HttpServletRequest request,
                                 HttpServletResponse response,
                                 CltWebApplicationSFOServer cltWebAppSFOServer, 
                                 String gIdCookieName, 
                                 String j2eeAppName,
                                 String contextroot,
                                 String gSessionControl) {
        // super(request) keeps the wrapped request for inherited methods; the extra field below is
        // read by the session methods of this class.
        super(request);
        this.request = request;
        this.response = response;
        this.cltWebAppSFOServer = cltWebAppSFOServer;
        this.gIdCookieName = gIdCookieName;
        this.j2eeAppName = j2eeAppName;
        this.contextroot = contextroot;
        this.gSessionControl = gSessionControl;
    }

    /** The <tt>HttpServletRequest</tt> object which is requested from client. */
    protected HttpServletRequest request = null;

    /** The <tt>HttpServletResponse</tt> object which is responded to client. */
    protected HttpServletResponse response = null;

    /** The managing object for the <tt>HttpSession</tt> object on web application. */
    private CltWebApplicationSFOServer cltWebAppSFOServer = null;

    /** The name of cookie about the global session ID. */
    protected String gIdCookieName = null;

    /** The name of this J2EE application. */
    protected String j2eeAppName = null;

    /** The context path of this WAR file. */
    protected String contextroot = null;

    /** The proxy object for the global session. */
    protected HttpGSessionProxy lockingGSProxy = null;

    /** The control type for the global session ID. */
    protected String gSessionControl = null;

    /**
     * Returns the <tt>HttpSession</tt> object associated with this request.
     * 
     * @return the <tt>HttpSession</tt> object.
     * @see javax.servlet.http.HttpServletRequest#getSession()
     */
    @Override
    public HttpSession getSession() {
        // Passing false means an existing local session is returned as is, and the global-session
        // work in internalGetSession runs only when no local session exists yet.
        HttpSession currentSession = request.getSession(false);
        if (currentSession != null) {
            // This is secondary or later request.
            return currentSession;
        }

        return internalGetSession();
    }

    /**
     * Returns the <tt>HttpSession</tt> object associated with this request.
     * 
     * @param create the value indicating whether to create a new session
     * @return the <tt>HttpSession</tt> object, null if parameter of create is false and session has not been created yet
     * @see javax.servlet.http.HttpServletRequest#getSession(boolean)
     */
    @Override
    public HttpSession getSession(boolean create) {
        // When create is false and no session exists, null is returned and no global session is
        // acquired or released.
        HttpSession currentSession = request.getSession(false);
        if (currentSession == null) {
            if (create) {
                // This is first request.
                return internalGetSession();
            } else {
                // No session exists and none is to be created.
                return currentSession;
            }
        } else {
            // This is secondary or later request.
            return currentSession;
        }
    }

    /**
     * Returns the <tt>HttpSession</tt> object associated with this request.
     * 
     * @return the <tt>HttpSession</tt> object.
     * @see #getSession()
     */
    protected HttpSession internalGetSession() {
        // ---- internalGetSession method begins handling old global session ---- 
        if (lockingGSProxy != null ) {
            // The ID is read before the unlock call, because the proxy may no longer yield it once
            // its session is invalidated.
            String gSessionId = lockingGSProxy.getGSessionId();

            // unlock, or, unlock and delete the global session of old. 
            cltWebAppSFOServer.unlockAndInvalidateCltGSession(lockingGSProxy);

            // ---- internalGetSession method begins handling cookie ----
            if (response.isCommitted() && gSessionId != null) {
                // Response has already been committed,
                //   so this method won't set the cookie information.
                if (logger.isInformationMsgEnabled()) {
                    // The Set-Cookie header cannot be added to a committed response, so the stale
                    // global ID cookie stays with the client and only a message is logged.
                    logger.message(4L,
                                   "KDJE34240-I",
                                   new String[]{j2eeAppName, contextroot, gSessionId});
                }
            } else {
                // Response has not been committed.
                if ( !"url-rewriting".equals(this.gSessionControl) ) {
                    // When cookies are used, the cookie of the invalidated session
                    //   would be carried over to the next response,
                    //   so an expired cookie is set to the response.
                    Cookie deleteCookie = new Cookie(gIdCookieName, "");
                    // A max age of zero with the same name and path tells the browser to drop the
                    // cookie set earlier for this global session.
                    deleteCookie.setMaxAge(0);
                    deleteCookie.setPath(contextroot);
                    response.addCookie(deleteCookie);
                }
                // Both request attributes are cleared so later code in this request does not see
                // the old global session ID or control type.
                request.setAttribute("com.elbelio.software.web.sfo.gsession_control", null);
                request.setAttribute("com.elbelio.software.web.sfo.gsession_id", null);
            }
            // ---- internalGetSession method finishes handling cookie ----
            
            lockingGSProxy = null;
        }
        // ---- internalGetSession method finishes handling old global session ---- 
        
        HttpSession newHttpSession = null;
        // The local session is created first, before the global session is acquired.
        newHttpSession = request.getSession();


        // ---- internalGetSession method begins acquiring new global session --
        try {
            // The local session must already exist here because it is passed in when the global
            // session is created and locked.
            HttpGSessionProxy httpGSProxy = cltWebAppSFOServer.createAndLockCltGSession(
                        newHttpSession, request );

            // Only a new global session gets its ID stored and a cookie set; for any other status
            // the client is assumed to carry the ID already.
            if (httpGSProxy.getStatus() == 1) {
                // Status 1 indicates a newly created global session.

                String newGSessionId = httpGSProxy.getGSessionId();
                // The ID is also kept in the local session so later requests on this server can
                // find it without the cookie.
                newHttpSession.setAttribute("com.elbelio.software.web.sfo.gsession_id", newGSessionId);

                // ---- internalGetSession method begins handling cookie ----
                if ( !"url-rewriting".equals(this.gSessionControl) ) {
                    // Set gSessionID to cookie.
                    Cookie addCookie = new Cookie(gIdCookieName, newGSessionId);
                    // The cookie path matches the one used for deletion above; with a different
                    // path the expiry cookie would not replace this one.
                    addCookie.setPath(contextroot);
                    response.addCookie(addCookie);
                }
                // ---- internalGetSession method finishes handling cookie ---- 

                request.setAttribute("com.elbelio.software.web.sfo.gsession_id", newGSessionId);
            } else {
                // An existing global session was acquired and is used as is.
            }
            
            // The proxy is kept until the next internalGetSession call or setLockingGSessionProxy,
            // and the response wrapper reads it to rewrite URLs.
            lockingGSProxy = httpGSProxy;

        } catch (OutOfMaxGSessionsException e) {
            // When the global session limit is reached, the local session just created is
            // invalidated so no local session without a global one is left.
            if (logger.isWarningCmpEnabled()) {
                logger.message(2L, 
                               "KDJE34230-W", 
                               new String[]{ j2eeAppName, contextroot, });
            }
            // invalidate is called before the throw, so the caller of getSession gets an
            // IllegalStateException and no usable session.
            newHttpSession.invalidate();
            // This throw is not caught by the handler below, since a catch clause does not cover
            // exceptions thrown by a sibling catch.
            throw new IllegalStateException();
        }
        catch (IllegalStateException e) {
            // Any other IllegalStateException during global session creation is logged, and the
            // local session is still returned with no global session locked.
            logger.log(1L, "KDJE80737-E", e);
            // go ahead
        }
        // ---- internalGetSession method finishes acquiring new global session --

        return newHttpSession;
    }

    /**
     * Set the proxy object for global session.
     */
    void setLockingGSessionProxy(HttpGSessionProxy httpGSProxy) {
        // Replaces the proxy without unlocking the previous one; any earlier proxy must be
        // released by the caller.
        lockingGSProxy = httpGSProxy;
    }

    /**
     * Returns the proxy object for global session.
     */
    HttpGSessionProxy getLockingGSessionProxy() {
        // Null means no global session is held by this request.
        return lockingGSProxy;
    }

}
