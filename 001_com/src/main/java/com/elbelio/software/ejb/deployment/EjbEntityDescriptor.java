package com.elbelio.software.ejb.deployment;

/**
 * Entity-bean descriptor. Re-entrancy and persistence type are kept as Strings, which must match
 * the TRUE and FALSE or the BEAN_PERSISTENCE and CONTAINER_PERSISTENCE constants.
 */
public interface EjbEntityDescriptor extends EjbDescriptor {
    public final static String TYPE = "Entity";

    /**
     * Constant used to identify the persistence type of this bean as
     * bean-managed.
     * 
     * @see #setPersistenceType
     */

    public static final String BEAN_PERSISTENCE = "Bean";

    /**
     * Constant used to identify the persistence type of this bean as
     * container-managed.
     * 
     * @see #setPersistenceType
     */

    public static final String CONTAINER_PERSISTENCE = "Container";

    /**
     * Constant used to identify an entity bean as being re-entrant.
     * 
     * @see #isReentrantAsString
     * @see #setReentrant(String)
     */

    public static final String TRUE = "True";

    /**
     * Constant used to identify an entity bean as not being re-entrant.
     * 
     * @see #isReentrantAsString
     * @see #setReentrant(String)
     */

    public static final String FALSE = "False";

    /**
     * Gets re-entrancy of this bean.
     */

    public boolean isReentrant();

    /**
     * Gets the String version of this bean's re-entrancy; TRUE or FALSE
     */

    public String isReentrantAsString();

    /**
     * Set whether or not this bean is re-entrant.
     * 
     * @param isReentrant
     *            True, False String indicating re-entrancy.
     */

    public void setReentrant(String isReentrant);

    /**
     * Boolean overload of setReentrant(String). TRUE and FALSE are the String forms accepted by
     * the other overload and returned by isReentrantAsString.
     */
    public void setReentrant(boolean isReentrant);

    /**
     * Gets the entity bean persistence type, one of BEAN_PERSISTENCE or
     * CONTAINER_PERSISTENCE.
     * <P>
     * 
     * @return string indicating type of bean and persistence manager.
     */

    public String getPersistenceType();

    /**
     * Sets the entity bean persistence type
     */

    public void setPersistenceType(String persistenceType);

    /**
     * Gets :the primary key class when persistence type is BEAN_PERSISTENCE,
     * null otherwise
     * 
     * 
     */

    public String getPrimaryKeyClassName();

    /**
     * Sets : the primary key class when persistence type is BEAN_PERSISTENCE
     * 
     * 
     */

    public void setPrimaryKeyClassName(String primaryKeyClassName);

    /**
     * Returns the Commit Time Option for an Entity
     */

    public String getCommitTimeOption();

    /**
     * Sets the Commit Time Option for an Entity
     */

    public void setCommitTimeOption(String commitTimeOption);
}
