package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;

/**
 * An EJB 2.0 container-managed account, which the light transaction mode refuses: in the full JTA
 * mode the container keeps its fields in the row of CMP2_ACCOUNT (ID, BALANCE) that the runtime
 * descriptor's CMP map names (the table made at the first instance, on the data source of its
 * reference jdbc/Bank), and findAll is its EJB QL query.
 */
public abstract class Cmp2AccountBean extends CmpBean {

    public Cmp2AccountBean() {
        // The table name must match the one the descriptor's CMP map names.
        super("CMP2_ACCOUNT", "ID VARCHAR(20) PRIMARY KEY, BALANCE INT");
    }

    public abstract String getId();

    public abstract void setId(String id);

    public abstract int getBalance();

    public abstract void setBalance(int balance);

    public String ejbCreate(String id, int balance) throws CreateException {
        // Refused before setId, so a null key never reaches the container.
        if (id == null) {
            throw new CreateException("no primary key");
        }
        setId(id);
        setBalance(balance);
        // Returns null as a CMP create must; the container takes the key from the id field.
        return null;
    }

    public void ejbPostCreate(String id, int balance) {
    }
}
