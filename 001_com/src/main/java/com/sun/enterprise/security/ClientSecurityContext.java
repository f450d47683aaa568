/*
 * Builds a client-side caller identity from a user name and an optional Subject, and keeps one
 * context in a static field. reset, setCurrent and getCurrent all use that one field, so every
 * thread in the JVM shares the "current" context.
 */
package com.sun.enterprise.security;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * <p/>
 * An implementation of <code>AbstractSecurityContext</code> for Client Side.
 * <p/>
 *
 */
public class ClientSecurityContext extends AbstractSecurityContext {

    private static ClientSecurityContext csc = null;

    public ClientSecurityContext(String u, Subject s) {
        this.initiator = new PrincipalImpl(u);
        this.subject = s;
    }

    /*
     * Returns the current security context; if there is none, the stored
     * default context is established as the current one and returned.
     */
    public static ClientSecurityContext init() {
        // This local variable shadows the static field of the same name, which is why the lines
        // below qualify the field with the class name.
        ClientSecurityContext csc = getCurrent();

        if (csc != null) {
            return csc;
        }

        if (null == ClientSecurityContext.csc) {
            generateDefaultSecurityContext();
        }

        ClientSecurityContext.setCurrent(ClientSecurityContext.csc);

        return ClientSecurityContext.csc;
    }

    private static void generateDefaultSecurityContext() {
    }

    public static void reset(ClientSecurityContext csc) {
        ClientSecurityContext.csc = csc;
    }

    public static ClientSecurityContext getCurrent() {
        return csc;
    }

    public static void setCurrent(ClientSecurityContext csc) {
        ClientSecurityContext.csc = csc;
    }

    public Principal getCallerPrincipal() {
        // Returns the PrincipalImpl that the constructor built from the user name.
        return initiator;
    }

    public Subject getSubject() {
        return subject;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer("ClientSecurityContext[");
        sb.append(" Initiator: ");
        sb.append(initiator);
        sb.append("Subject ");
        sb.append(subject);
        sb.append(" ]");
        return sb.toString();
    }
}
