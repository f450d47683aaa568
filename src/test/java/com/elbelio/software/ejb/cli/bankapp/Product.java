package com.elbelio.software.ejb.cli.bankapp;

import java.util.Collection;

import javax.ejb.EJBLocalObject;

/**
 * The local interface of the bank application's EJB 2.0 CMP product: its customers are the
 * container-managed relationship.
 */
public interface Product extends EJBLocalObject {

    String getId();

    /**
     * This is the container-managed relationship, kept by the container rather than stored in the
     * bean.
     */
    Collection getCustomers();
}
