package com.sun.enterprise.deployment;

/**
 * An entity bean: whether it is reentrant, who keeps its state (the bean or the container), its
 * primary key class and the commit time option of the server.
 */
public class EjbEntityDescriptor extends EjbDescriptor
        implements com.elbelio.software.ejb.deployment.EjbEntityDescriptor {

    private boolean reentrant;
    /**
     * Starts as BEAN_PERSISTENCE until a descriptor sets another persistence type.
     */
    private String persistenceType = BEAN_PERSISTENCE;
    private String primaryKeyClassName;
    private String commitTimeOption;

    public EjbEntityDescriptor() {
        // A new entity descriptor starts with CONTAINER_TRANSACTION_TYPE rather than the
        // superclass's starting value.
        setTransactionType(CONTAINER_TRANSACTION_TYPE);
    }

    public String getType() {
        return TYPE;
    }

    /**
     * The kind of a bean is fixed by its class; only "Entity" is taken while bounds checking is on.
     */
    public void setType(String type) {
        // With bounds checking off, a different kind is ignored without error, and getType still
        // returns TYPE.
        if (!TYPE.equals(type) && isBoundsChecking()) {
            throw new IllegalArgumentException(MessageCreator.getMessage("EjbEntityDescriptor.setType",
                    new String[] { type }));
        }
    }

    public boolean isReentrant() {
        return reentrant;
    }

    public String isReentrantAsString() {
        return reentrant ? TRUE : FALSE;
    }

    /**
     * "True" in any case makes the bean reentrant; anything else does not.
     */
    public void setReentrant(String isReentrant) {
        // A null argument leaves the bean non-reentrant instead of throwing, since
        // equalsIgnoreCase returns false for null.
        reentrant = TRUE.equalsIgnoreCase(isReentrant);
    }

    public void setReentrant(boolean isReentrant) {
        reentrant = isReentrant;
    }

    public String getPersistenceType() {
        return persistenceType;
    }

    public void setPersistenceType(String persistenceType) {
        this.persistenceType = persistenceType;
    }

    public String getPrimaryKeyClassName() {
        return primaryKeyClassName;
    }

    public void setPrimaryKeyClassName(String primaryKeyClassName) {
        this.primaryKeyClassName = primaryKeyClassName;
    }

    public String getCommitTimeOption() {
        return commitTimeOption;
    }

    public void setCommitTimeOption(String commitTimeOption) {
        this.commitTimeOption = commitTimeOption;
    }

    public String toString() {
        return super.toString() + "\n persistence " + persistenceType + "\n primary key " + primaryKeyClassName
                + "\n reentrant " + reentrant;
    }
}
