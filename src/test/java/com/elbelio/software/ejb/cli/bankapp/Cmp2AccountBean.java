package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * An EJB 2.0 container-managed account, which the light transaction mode refuses: in the full JTA
 * mode the container keeps its fields in the row of CMP2_ACCOUNT (ID, BALANCE) that the runtime
 * descriptor's CMP map names (the table made at the first instance, on the data source of its
 * reference jdbc/Bank), and findAll is its EJB QL query.
 */
public abstract class Cmp2AccountBean implements EntityBean {

    public abstract String getId();

    public abstract void setId(String id);

    public abstract int getBalance();

    public abstract void setBalance(int balance);

    public String ejbCreate(String id, int balance) throws CreateException {
        if (id == null) {
            throw new CreateException("no primary key");
        }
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
        CmpAccountBean.createTable("CMP2_ACCOUNT");
    }

    public void unsetEntityContext() {
    }
}
