package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;

/**
 * The bank application's EJB 2.0 CMP order, its row in CUSTOMER_ORDER (ID, AMOUNT); its customer
 * is a container-managed relationship, whose removal removes the order (cascade-delete).
 */
public abstract class OrderBean extends CmpBean {

    public OrderBean() {
        // ORDER is a reserved SQL word and could not name the table unquoted.
        super("CUSTOMER_ORDER", "ID VARCHAR(20) PRIMARY KEY, AMOUNT INT");
    }

    public abstract String getId();

    public abstract void setId(String id);

    public abstract int getAmount();

    public abstract void setAmount(int amount);

    public abstract Customer getCustomer();

    public abstract void setCustomer(Customer customer);

    /**
     * Does not check for a null id, so the container decides what a null key does.
     */
    public String ejbCreate(String id, int amount) throws CreateException {
        setId(id);
        setAmount(amount);
        return null;
    }

    public void ejbPostCreate(String id, int amount) {
    }
}
