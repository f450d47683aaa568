package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The test application's stateless session bean: greets by name.
 */
public class HelloBean implements SessionBean {

    public void ejbCreate() {
    }

    /** Greets by name; "slow" only after a minute of work (unless its thread is stopped). */
    public String hello(String name) {
        long end = System.currentTimeMillis() + ("slow".equals(name) ? 60000 : 0);
        for (long i = 0; System.currentTimeMillis() < end; i++) {
            while (++i % 100000000L != 0) {
                // work
            }
        }
        return "Hello, " + name;
    }

    public void setSessionContext(SessionContext context) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
