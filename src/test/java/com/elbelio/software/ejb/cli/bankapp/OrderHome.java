/*
 * The local home through which ClerkBean.shop creates orders, finds o2 by its key, and counts
 * every order after removing a customer.
 */
package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * The local home of the bank application's order.
 */
public interface OrderHome extends EJBLocalHome {

    Order create(String id, int amount) throws CreateException;

    Order findByPrimaryKey(String id) throws FinderException;

    Collection findAll() throws FinderException;
}
