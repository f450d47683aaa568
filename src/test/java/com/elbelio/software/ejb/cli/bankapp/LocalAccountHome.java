package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * The local home of the bank application's bean-managed account with local interfaces.
 */
public interface LocalAccountHome extends EJBLocalHome {

    LocalAccount create(String id, int balance) throws CreateException;

    LocalAccount findByPrimaryKey(String id) throws FinderException;

    /**
     * Empty when there are no accounts.
     */
    Collection findAll() throws FinderException;
}
