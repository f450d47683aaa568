package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;

/**
 * An EJB 1.1 container-managed account: the container keeps its fields in the row of CMP_ACCOUNT
 * (ID, BALANCE) that the runtime descriptor's CMP map names (the table made at the first instance,
 * on the data source of its reference jdbc/Bank).
 */
public class CmpAccountBean extends CmpBean {

    /**
     * EJB 1.1 container-managed fields must be public for the container to reach them.
     */
    public String id;

    public int balance;

    public CmpAccountBean() {
        super("CMP_ACCOUNT", "ID VARCHAR(20) PRIMARY KEY, BALANCE INT");
    }

    public String ejbCreate(String id, int balance) throws CreateException {
        if (id == null) {
            throw new CreateException("no primary key");
        }
        this.id = id;
        this.balance = balance;
        // Returns null; the container builds the key from the public id field.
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
}
