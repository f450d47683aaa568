package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * The local home of the bank application's product.
 */
public interface ProductHome extends EJBLocalHome {

    Product create(String id, String name) throws CreateException;

    /**
     * Both id and name of the key must be set, since equality and hashing read them both.
     */
    Product findByPrimaryKey(ProductKey key) throws FinderException;
}
