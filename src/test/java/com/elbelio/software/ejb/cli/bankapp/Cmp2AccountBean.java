package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * An EJB 2.0 container-managed account, which the light transaction mode refuses.
 */
public abstract class Cmp2AccountBean implements EntityBean {

    public abstract String getId();

    public abstract void setId(String id);

    public abstract int getBalance();

    public abstract void setBalance(int balance);

    public String ejbCreate(String id, int balance) throws CreateException {
        setId(id);
        setBalance(balance);
        return null;
    }

    public void ejbPostCreate(String id, int balance) {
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
