package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.EJBLocalObject;

/**
 * The local interface of the bank application's EJB 2.0 CMP order: its customer is the
 * container-managed relationship.
 */
public interface Order extends EJBLocalObject {

    String getId();

    Customer getCustomer();

    /**
     * Setting the customer also puts the order into that customer's orders.
     */
    void setCustomer(Customer customer);
}
