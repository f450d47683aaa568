package com.sun.enterprise.security;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * The identity a thread runs under: the principal that started the call and the subject that
 * carries its credentials.
 */
public abstract class AbstractSecurityContext {

    /**
     * Subclasses set both; the abstract getters decide what callers see.
     */
    protected Principal initiator;
    protected Subject subject;

    public abstract Principal getCallerPrincipal();

    public abstract Subject getSubject();
}
