package com.elbelio.software.ejb.xml;

/**
 * Descriptor types.
 */
public interface DescTypes {

    /**
     * A descriptor identifier for an Application Client deployment descriptor.
     */
    public static final int APPLICATION_CLIENT_TYPE = 1;

    /**
     * A descriptor identifier for a HTTP Web Module deployment descriptor.
     */
    public static final int WEB_APP_TYPE = 2;

    /**
     * A descriptor identifier for an EJB Bean component deployment descriptor.
     */
    public static final int BEAN_TYPE = 4;

    /**
     * A descriptor identifier for an EJB Entity Bean component deployment
     * descriptor.
     */
    public static final int ENTITY_BEAN_TYPE = 8;

    /**
     * A descriptor identifier for an EJB Session Bean component deployment
     * descriptor.
     */
    public static final int SESSION_BEAN_TYPE = 16;

}
