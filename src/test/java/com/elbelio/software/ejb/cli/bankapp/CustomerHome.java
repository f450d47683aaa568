package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * The local home of the bank application's customer; findByProduct is an EJB QL query over the
 * customers' products.
 */
public interface CustomerHome extends EJBLocalHome {

    Customer create(String id, String name) throws CreateException;

    Customer findByPrimaryKey(String id) throws FinderException;

    /**
     * Takes a product's name, not its key; no matching customer gives an empty collection.
     */
    Collection findByProduct(String name) throws FinderException;
}
