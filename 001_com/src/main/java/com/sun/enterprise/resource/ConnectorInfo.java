package com.sun.enterprise.resource;

import java.io.Serializable;

/**
 * <p/>
 * The installed resource adapters and the connection factories made of them, as
 * the resource installer lists them for the deployment tools.
 * <p/>
 */
public class ConnectorInfo implements Serializable {

    /**
     * full names of the installed resource adapters
     */
    public String[] connectors;

    /**
     * JNDI names of the connector connection factories
     */
    public String[] connectionFactories;
}
