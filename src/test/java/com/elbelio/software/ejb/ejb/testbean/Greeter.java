package com.elbelio.software.ejb.ejb.testbean;

/**
 * The local business interface of the container test's stateless session bean.
 */
public interface Greeter {
    /**
     * Called through the container's local proxy.
     */
    String greet(String name);
}
