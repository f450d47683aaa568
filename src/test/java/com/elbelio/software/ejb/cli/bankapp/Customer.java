package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.EJBLocalObject;

/**
 * The local interface of the bank application's EJB 2.0 CMP customer: its orders (one to many)
 * and products (many to many) are its container-managed relationships.
 */
public interface Customer extends EJBLocalObject {

    String getId();

    /**
     * The returned collections are the live relationships: adding to them relates the bean.
     */
    Collection getOrders();

    Collection getProducts();
}
