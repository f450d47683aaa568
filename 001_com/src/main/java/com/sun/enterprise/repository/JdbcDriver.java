package com.sun.enterprise.repository;

/**
 * A JDBC driver class to be registered with the DriverManager; the name is the
 * class name.
 *
 */
public class JdbcDriver extends J2EEResourceBase {

    /**
     * The name is the driver class name, so two entries for the same class are one resource.
     */
    public JdbcDriver(String name) {
        super(name);
    }

    public int getType() {
        return JDBC_DRIVER;
    }
}
