package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.CreateException;

/**
 * The bank application's EJB 2.0 CMP product, its row in PRODUCT (ID, NAME), both its key
 * (ProductKey); its customers are a container-managed relationship.
 */
public abstract class ProductBean extends CmpBean {

    public ProductBean() {
        // ID and NAME together make up the primary key, so ProductKey must carry both fields.
        super("PRODUCT", "ID VARCHAR(20), NAME VARCHAR(20), PRIMARY KEY (ID, NAME)");
    }

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    /**
     * These are abstract accessors for the relationship field; the container implements them and
     * keeps the other side consistent.
     */
    public abstract Collection getCustomers();

    public abstract void setCustomers(Collection customers);

    public ProductKey ejbCreate(String id, String name) throws CreateException {
        setId(id);
        setName(name);
        // A CMP bean returns null from ejbCreate; the container builds the key itself from the id
        // and name just set.
        return null;
    }

    public void ejbPostCreate(String id, String name) {
    }
}
