package org.apache.catalina.core;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Tells the container's own request and response wrappers, those of a forward or an include
 * (ApplicationHttpRequest, ApplicationRequest, ApplicationHttpResponse, ApplicationResponse),
 * apart from the wrappers of applications. Code outside this package cannot name these
 * classes, as Tomcat keeps them package private.
 */
public final class ApplicationWrappers {

    /**
     * No instances; only the static checks are used.
     */
    private ApplicationWrappers() {
    }

    /**
     * Null is an instance of no class, so each check gives false for null.
     */
    public static boolean isApplicationHttpRequest(ServletRequest request) {
        return request instanceof ApplicationHttpRequest;
    }

    public static boolean isApplicationRequest(ServletRequest request) {
        // ApplicationRequest is the non-HTTP counterpart of ApplicationHttpRequest;
        // ApplicationResponse likewise pairs with ApplicationHttpResponse.
        return request instanceof ApplicationRequest;
    }

    public static boolean isApplicationHttpResponse(ServletResponse response) {
        return response instanceof ApplicationHttpResponse;
    }

    public static boolean isApplicationResponse(ServletResponse response) {
        return response instanceof ApplicationResponse;
    }
}
