package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.CreateException;

/**
 * The bank application's EJB 2.0 CMP customer, its row in CUSTOMER (ID, NAME); its orders and
 * products are container-managed relationships.
 */
public abstract class CustomerBean extends CmpBean {

    public CustomerBean() {
        super("CUSTOMER", "ID VARCHAR(20) PRIMARY KEY, NAME VARCHAR(20)");
    }

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    /**
     * The container implements these; their names must match the CMR fields in the descriptor.
     */
    public abstract Collection getOrders();

    public abstract void setOrders(Collection orders);

    public abstract Collection getProducts();

    public abstract void setProducts(Collection products);

    /**
     * Unlike the accounts, this does not check for a null id.
     */
    public String ejbCreate(String id, String name) throws CreateException {
        setId(id);
        setName(name);
        return null;
    }

    public void ejbPostCreate(String id, String name) {
    }
}
