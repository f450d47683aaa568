/*
 * Wraps each ServletRequest and HttpServletRequest accessor in a static helper that catches any
 * throwable from the call, logs it, and then either rethrows it or returns a fallback. The
 * fallback applies only in the doThrow overloads, when doThrow is false. isUserRequest picks the
 * logger: it walks the wrapper chain and reports whether an application-supplied wrapper sits in
 * front of the known container wrappers. Failures go to ulog when it does and to hlog otherwise. A
 * separate pair of methods derives the request URI with its path parameters cut off and caches it
 * as a request attribute.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;

import java.util.Enumeration;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.catalina.core.ApplicationWrappers;

public final class RequestUtils {

    /**
     * Receives failures on requests that isUserRequest reports as passing through an application
     * wrapper.
     */
    private static Logger ulog = Logger.getLogger
        ("WebApplication");
    /**
     * Receives failures on every other request, including requests that are not wrappers at all.
     */
    private static Logger hlog = Logger.getLogger
        ("WebContainer");

    /**
     * Compared with equals against the wrapper's runtime class name, so only this exact class is
     * skipped as a container wrapper; a subclass of it would count as an application wrapper.
     */
    private static final String SFO_HTTP_REQUEST_WRAPPER =	
        "com.elbelio.software.was.sfo.web.SFOHttpRequestWrapper";

    /** The invoker servlet's request wrapper, a class Tomcat keeps package private. */
    private static final String INVOKER_HTTP_REQUEST =
        "org.apache.catalina.servlets.InvokerHttpRequest";

    /**
     * Defaults doThrow to true, so a failure is logged and then propagated.
     */
    public static final Object getAttribute(ServletRequest request, String name) {
	return getAttribute(request,true,name);
    }

    /**
     * Returns null both when the attribute is absent and when the lookup fails with doThrow false,
     * so the return value alone cannot tell these cases apart.
     */
    public static final Object getAttribute(ServletRequest request,boolean doThrow,String name) {
	try {
	    return request.getAttribute(name);
	} catch (Throwable t) {
	    // The same pair of message codes is used in every accessor here; getSession is the only
	    // exception, and only for IllegalStateException.
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		// Rethrows the same throwable unchanged: cast to RuntimeException when it is one,
		// otherwise cast to Error.
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	    return null;
	}
    }

    public static final Enumeration getAttributeNames(ServletRequest request) {
	return getAttributeNames(request,true);
    }

    public static final Enumeration getAttributeNames(ServletRequest request,boolean doThrow) {
	try {
	    return request.getAttributeNames();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	    return null;
	}
    }

    /**
     * Accessors without a doThrow parameter, like this one, always rethrow after logging and never
     * return a fallback.
     */
    public static final String getCharacterEncoding(ServletRequest request) {
	try {
	    return request.getCharacterEncoding();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String getParameter(ServletRequest request,String name) {
	try {
	    return request.getParameter(name);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final Enumeration getParameterNames(ServletRequest request) {
	try {
	    return request.getParameterNames();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String[] getParameterValues(ServletRequest request,String name) {
	try {
	    return request.getParameterValues(name);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final RequestDispatcher getRequestDispatcher(ServletRequest request,String path) {
	try {
	    return request.getRequestDispatcher(path);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final void removeAttribute(ServletRequest request,String name) {
	removeAttribute(request,true,name);
    }

    public static final void removeAttribute(ServletRequest request,boolean doThrow,String name) {
	try {
	    request.removeAttribute(name);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	}
    }

    public static final void setAttribute(ServletRequest request,String name,Object o) {
	setAttribute(request,true,name,o);
    }

    public static final void setAttribute(ServletRequest request,boolean doThrow,String name,Object o) {
	try {
	    request.setAttribute(name,o);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	}
    }

    public static final String getContextPath(HttpServletRequest request) {
	return getContextPath(request,true);
    }

    public static final String getContextPath(HttpServletRequest request,boolean doThrow) {
	try {
	    return request.getContextPath();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	    return null;
	}
    }

    public static final String getHeader(HttpServletRequest request,String name) {
	try {
	    return request.getHeader(name);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String getMethod(HttpServletRequest request) {
	try {
	    return request.getMethod();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String getPathInfo(HttpServletRequest request) {
	try {
	    return request.getPathInfo();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String getPathTranslated(HttpServletRequest request) {
	try {
	    return request.getPathTranslated();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String getQueryString(HttpServletRequest request) {
	try {
	    return request.getQueryString();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final String getRequestURI(HttpServletRequest request) {
	try {
	    return request.getRequestURI();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    /**
     * With doThrow false this returns an empty StringBuffer rather than null, so callers can
     * append to the result without a null check.
     */
    public static final StringBuffer getRequestURL(HttpServletRequest request,boolean doThrow) {
	try {
	    return request.getRequestURL();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	    return new StringBuffer(0);
	}
    }

    public static final String getServletPath(HttpServletRequest request) {
	return getServletPath(request,true);
    }

    public static final String getServletPath(HttpServletRequest request,boolean doThrow) {
	try {
	    return request.getServletPath();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	    return null;
	}
    }

    /**
     * Creates a session when none exists and rethrows any failure.
     */
    public static final HttpSession getSession(HttpServletRequest request) {
	return getSession(request,true,true);
    }

    /**
     * Returns null when create is false and no session exists, and also when the call fails with
     * doThrow false.
     */
    public static final HttpSession getSession(HttpServletRequest request, boolean create, boolean doThrow) {
	    try {
	        return request.getSession(create);
	    } catch (Throwable t) {
	        if (isUserRequest(request)) {
	            // An IllegalStateException is logged at level 4 under its own code, and only when
	            // the logger reports that information level enabled. Every other throwable is
	            // logged unconditionally, as in the other accessors.
	            if (t instanceof IllegalStateException) {
	                if (ulog.isInformationCmpEnabled()) {
	                    ulog.log(4L,"KDJE39230-I",t);
	                }
	            } else {
	                ulog.log(1L,"KDJE39229-E",t);
	            }
	        } else {
	            if (t instanceof IllegalStateException) {
	                if (hlog.isInformationCmpEnabled()) {
	                    hlog.log(4L,"KDJE19379-I",t);
	                }
	            } else {
	                hlog.log(1L,"KDJE19378-E",t);
	            }
	        }
	        if (doThrow) {
	            if (t instanceof RuntimeException) {
	                throw (RuntimeException) t;
	            }
	            throw (Error) t;
	        }
	        return null;
	    }
    }

    public static final Cookie[] getCookies(HttpServletRequest request) {
	return getCookies(request,true);
    }

    public static final Cookie[] getCookies(HttpServletRequest request,boolean doThrow) {
	try {
	    return request.getCookies();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (doThrow) {
		if (t instanceof RuntimeException) {
		    throw (RuntimeException) t;
		}
		throw (Error) t;
	    }
	    return null;
	}
    }

    /**
     * The logger choice depends on the wrapper passed in, not on the request it returns.
     */
    public static final ServletRequest getRequest(ServletRequestWrapper request) {
	try {
	    return request.getRequest();
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    public static final void setRequest(ServletRequestWrapper request,ServletRequest req) {
	try {
	    request.setRequest(req);
	} catch (Throwable t) {
	    if (isUserRequest(request)) {
		ulog.log(1L,"KDJE39229-E",t);
	    } else {
		hlog.log(1L,"KDJE19378-E",t);
	    }
	    if (t instanceof RuntimeException) {
		throw (RuntimeException) t;
	    }
	    throw (Error) t;
	}
    }

    /**
     * Example: an ApplicationHttpRequest wrapping an application's own HttpServletRequestWrapper
     * returns true. The first wrapper is skipped and the second matches none of the known classes.
     * A chain of only known wrappers ending in a plain request returns false.
     */
    public static final boolean isUserRequest(ServletRequest request) {
	if (!(request instanceof ServletRequestWrapper)) {
	    return false;
	}

	ServletRequestWrapper wrapper;
	// Each pass examines one wrapper. The update casts request, which was just checked to be a
	// ServletRequestWrapper, so the cast cannot fail.
	for (wrapper = (ServletRequestWrapper) request;
	     wrapper != null;
	     wrapper = (ServletRequestWrapper) request) {
	    // A known container wrapper is passed over by stepping to the request it wraps; the first
	    // wrapper matching none of these four tests belongs to the application.
	    if (ApplicationWrappers.isApplicationHttpRequest(wrapper) ||
		ApplicationWrappers.isApplicationRequest(wrapper) ||
	        INVOKER_HTTP_REQUEST.equals(wrapper.getClass().getName()) ||
		SFO_HTTP_REQUEST_WRAPPER.equals(wrapper.getClass().getName())) {
		request = wrapper.getRequest();
		// The chain has reached a plain request with no application wrapper in front of it.
		if (!(request instanceof ServletRequestWrapper)) {
		    return false;
		}
	    } else {
		return true;
	    }
	}

	return false;
    }

    /**
     * Prefers the value cached by createRequestComparisonURI. Without it, the value is recomputed
     * on each call and not stored.
     */
    public static final String getRequestComparisonURI(HttpServletRequest request) {
	String comparison_url = (String)getAttribute(request,
						     "com.elbelio.software.web.request.comparison_url");
	if (comparison_url != null) {
	    return comparison_url;
	} else {
	    return cutParameter(getRequestURI(request));
	}
    }
   
    /**
     * Calls the request directly rather than through the logging helpers, so failures here are not
     * logged. Any earlier cached value is overwritten.
     */
    public static final String createRequestComparisonURI(HttpServletRequest request) {
	String comparison_url = cutParameter(request.getRequestURI());
	request.setAttribute("com.elbelio.software.web.request.comparison_url",comparison_url);
	return comparison_url;
    }

    /**
     * Example: "/app/a.jsp;x=1" becomes "/app/a.jsp". Everything from the first semicolon on is
     * dropped, and a URL without one is returned as is.
     */
    private static final String cutParameter(String url) {
	int semicolon = url.indexOf(';');
	if (semicolon >= 0) {
	    return url.substring(0,semicolon);
	} else {
	    return url;
	}
    }


}
