package com.elbelio.software.ejb.ejb.testbean;

/**
 * The container test's stateless session bean: greets by name and counts the instances the
 * container made of it.
 */
public class GreeterBean implements Greeter {

    /**
     * Static, so it counts across all instances; the test expects 1 after two calls.
     */
    public static int instances;

    public GreeterBean() {
        instances++;
    }

    public String greet(String name) {
        return "Hello, " + name;
    }
}
