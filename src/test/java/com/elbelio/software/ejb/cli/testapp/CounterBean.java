/*
 * Stateful bean that keeps a total across one client's calls and logs each transaction callback,
 * so a caller can see what a commit or a rollback produced.
 */
package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.SessionSynchronization;

/**
 * The calls application's stateful session bean: keeps a total and notes its transaction callbacks.
 */
public class CounterBean implements SessionBean, SessionSynchronization {

    private int total;

    private final StringBuilder log = new StringBuilder();

    private SessionContext context;

    public void ejbCreate() {
    }

    public int add(int n) {
        // total is a plain field, so a rolled-back call does not take back its addition.
        total += n;
        return total;
    }

    public void rollback() {
        // This needs a transaction on the call, which the container then ends with
        // afterCompletion(false).
        context.setRollbackOnly();
    }

    public String log() {
        return log.toString();
    }

    public void afterBegin() {
        log.append("afterBegin ");
    }

    public void beforeCompletion() {
        log.append("beforeCompletion ");
    }

    public void afterCompletion(boolean committed) {
        log.append("afterCompletion(" + committed + ") ");
    }

    public void setSessionContext(SessionContext context) {
        this.context = context;
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
