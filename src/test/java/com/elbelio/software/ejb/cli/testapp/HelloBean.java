package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The test application's stateless session bean: greets by name.
 */
public class HelloBean implements SessionBean {

    public void ejbCreate() {
    }

    public String hello(String name) {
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
