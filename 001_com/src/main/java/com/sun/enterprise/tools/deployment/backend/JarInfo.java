package com.sun.enterprise.tools.deployment.backend;

import com.elbelio.software.ejb.deployment.Application;
import com.sun.enterprise.Container;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * wrapper class to combine Application and Containers.
 */
class JarInfo {

    /**
     * Keyed by the id boxed as Long. Adding an id again replaces the earlier container.
     */
    private Hashtable containers;
    Application application;


    /**
     * constructor; starts with an empty container table.
     */
    JarInfo(Application app) {

	application = app;
	containers = new Hashtable();

    } // constructor



    /**
     * method to add a container
     */
    void addContainer(long id, Container ehc) {

	containers.put(new Long(id), ehc);

    } // addContainer





    Enumeration listContainers() {

	// Yields the containers only, in no defined order.
	return containers.elements();

    } // listContainers


} // JarInfo
