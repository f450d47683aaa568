package com.sun.enterprise.security;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * The server-side security context: each thread has its own current context, set when a caller
 * logs in (or a run-as identity is taken) and restored afterwards.
 */
public class SecurityContext extends AbstractSecurityContext {

    /**
     * Inheritable: a thread started while a context is current starts with that same context
     * object.
     */
    private static final InheritableThreadLocal<SecurityContext> current =
        new InheritableThreadLocal<SecurityContext>();

    public SecurityContext(String userName, Subject subject) {
        // Only the name is kept; a null name gives a principal named null.
        this.initiator = new PrincipalImpl(userName);
        this.subject = subject;
    }

    public static SecurityContext getCurrent() {
        // Null on a thread that has neither set nor inherited a context.
        return current.get();
    }

    public static void setCurrent(SecurityContext context) {
        current.set(context);
    }

    public Principal getCallerPrincipal() {
        return initiator;
    }

    public Subject getSubject() {
        return subject;
    }

    public String toString() {
        return "SecurityContext[ Initiator: " + initiator + " Subject " + subject + " ]";
    }
}
