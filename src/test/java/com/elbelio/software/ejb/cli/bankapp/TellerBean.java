package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;

/**
 * The bank application's stateless teller: run("LocalAccount") creates two accounts through the
 * local home of its local reference ejb/LocalAccount, updates one, finds them, removes one through
 * its local EJB object and the other through the home, and tells what it found.
 */
public class TellerBean implements SessionBean {

    public void ejbCreate() {
    }

    public String run(String bean) {
        try {
            LocalAccountHome home = (LocalAccountHome) new InitialContext().lookup("java:comp/env/ejb/" + bean);
            LocalAccount a = home.create("a", 10);
            home.create("b", 20);
            a.setBalance(15);
            String found = "found " + home.findAll().size() + ", a=" + home.findByPrimaryKey("a").getBalance();
            a.remove();
            home.remove("b");
            return found + ", removed, found " + home.findAll().size();
        } catch (Exception e) {
            throw new EJBException(e);
        }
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
