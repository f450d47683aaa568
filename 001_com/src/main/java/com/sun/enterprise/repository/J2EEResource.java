package com.sun.enterprise.repository;

import java.util.Set;

/**
 * A resource of the server's configuration, identified by its type and its name.
 *
 */
public interface J2EEResource {

    /** a JMS destination (queue or topic) */
    public static final int JMS_DESTINATION = 1;
    /** a JMS connection factory */
    public static final int JMS_CNX_FACTORY = 2;
    /** a JDBC data source reached through a driver url */
    public static final int JDBC_RESOURCE = 3;
    /** a JDBC XA data source */
    public static final int JDBC_XA_RESOURCE = 4;
    /** a JDBC driver class */
    public static final int JDBC_DRIVER = 5;
    /** a connection factory of a resource adapter */
    public static final int CONNECTOR_RESOURCE = 6;
    /** an installed resource adapter */
    public static final int RESOURCE_ADAPTER = 7;

    /**
     * Type and name together identify a resource; J2EEResourceBase.equals and hashCode use both.
     */
    public String getName();

    /**
     * Returns one of the constants above.
     */
    public int getType();

    /**
     * the ResourceProperty's of the resource
     */
    public Set getProperties();

    /**
     * Replaces a property of the same name, as J2EEResourceBase does.
     */
    public void addProperty(ResourceProperty property);

    public boolean removeProperty(ResourceProperty property);

    /**
     * Returns null when no property has that name.
     */
    public ResourceProperty getProperty(String name);
}
