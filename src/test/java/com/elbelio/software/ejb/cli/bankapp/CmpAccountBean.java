package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * The EJB 1.1 container-managed account: the container keeps its fields id and balance.
 */
public class CmpAccountBean implements EntityBean {

    public String id;

    public int balance;

    public String ejbCreate(String id, int balance) throws CreateException {
        if (id == null) {
            throw new CreateException("no primary key");
        }
        this.id = id;
        this.balance = balance;
        return null;
    }

    public void ejbPostCreate(String id, int balance) {
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void ejbLoad() {
    }

    public void ejbStore() {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void setEntityContext(EntityContext context) {
    }

    public void unsetEntityContext() {
    }
}
