package com.elbelio.software.ejb.cli.bankapp;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;

/**
 * The bank application's stateless clerk: run("LocalAccount") creates two accounts through the
 * local home of its local reference ejb/LocalAccount, updates one, finds them, removes one through
 * its local EJB object and the other through the home, and tells what it found; run("Customer")
 * runs the customers' relationships.
 */
public class ClerkBean implements SessionBean {

    public void ejbCreate() {
    }

    public String run(String bean) {
        try {
            // A null bean throws NullPointerException, which is wrapped in EJBException.
            if (bean.equals("Customer")) {
                return shop();
            }
            // A local home, so a plain cast suffices, without narrow.
            LocalAccountHome home = (LocalAccountHome) new InitialContext().lookup("java:comp/env/ejb/" + bean);
            LocalAccount a = home.create("a", 10);
            home.create("b", 20);
            a.setBalance(15);
            // On an empty table this gives "found 2, a=15, removed, found 0".
            String found = "found " + home.findAll().size() + ", a=" + home.findByPrimaryKey("a").getBalance();
            // One account is removed through its EJB object and the other by key through the home,
            // so both ways of removal run.
            a.remove();
            home.remove("b");
            return found + ", removed, found " + home.findAll().size();
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /**
     * Relates two customers, their orders and products through the CMR fields, reads them back
     * and by the EJB QL finder findByProduct, and removes a customer, whose orders go with it.
     */
    private String shop() throws Exception {
        InitialContext naming = new InitialContext();
        CustomerHome customers = (CustomerHome) naming.lookup("java:comp/env/ejb/Customer");
        OrderHome orders = (OrderHome) naming.lookup("java:comp/env/ejb/Order");
        ProductHome products = (ProductHome) naming.lookup("java:comp/env/ejb/Product");
        Customer ann = customers.create("ann", "Ann");
        Customer bob = customers.create("bob", "Bob");
        // Adding to ann's orders and setting o2's customer fill the same relationship from either
        // side, so ann has 2 orders.
        ann.getOrders().add(orders.create("o1", 10));
        orders.create("o2", 20).setCustomer(ann);
        orders.create("o3", 30).setCustomer(bob);
        Product pen = products.create("p1", "pen");
        ann.getProducts().add(pen);
        // pen is shared, so pen's customers number 2.
        bob.getProducts().add(pen);
        bob.getProducts().add(products.create("p2", "ink"));
        String related = "ann's orders " + ann.getOrders().size() + ", o2's customer " + orders.findByPrimaryKey("o2")
            .getCustomer().getId() + ", pen's customers " + pen.getCustomers().size() + ", ink's customer "
            + ((Customer) customers.findByProduct("ink").iterator().next()).getId();
        // The cascade removes o1 and o2, leaving only o3, so the count is 1 on empty tables.
        ann.remove();
        return related + ", orders after ann's removal " + orders.findAll().size();
    }

    public void setSessionContext(SessionContext context) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
