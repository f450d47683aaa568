package com.elbelio.software.ejb.cli.testapp;

/**
 * A class of a library JAR of the test application (cjimportlibjar), not of its .ear.
 */
public class Library {

    /**
     * Always the same text, whatever instance or class loader made it.
     */
    public String toString() {
        return "library";
    }
}
