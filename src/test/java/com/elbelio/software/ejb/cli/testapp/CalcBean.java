/*
 * Stateless bean doing plain arithmetic and scheduling timers through its context's timer service,
 * counting their expiries.
 */
package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TimedObject;
import javax.ejb.Timer;

/**
 * The calls application's stateless session bean (EJB 2.1): sums, products and timers.
 */
public class CalcBean implements SessionBean, TimedObject {

    /**
     * Static so every pooled instance in this JVM reads one count, since schedule and fired may
     * reach different instances.
     */
    private static int fired;

    private SessionContext context;

    public void ejbCreate() {
    }

    public int add(int a, int b) {
        return a + b;
    }

    public int add(int a, int b, int c) {
        return a + b + c;
    }

    public int multiply(int a, int b) {
        return a * b;
    }

    public void schedule(long delay) {
        context.getTimerService().createTimer(delay, "calc");
    }

    public int fired() {
        return fired;
    }

    public String roles() {
        // Returns both answers separated by a space, e.g. "true true" for an admin caller, since
        // boss links to admin.
        return context.isCallerInRole("boss") + " " + context.isCallerInRole("admin");
    }

    public void ejbTimeout(Timer timer) {
        fired++;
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
