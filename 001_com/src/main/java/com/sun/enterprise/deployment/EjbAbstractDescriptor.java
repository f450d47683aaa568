package com.sun.enterprise.deployment;

/**
 * What every enterprise bean descriptor has: the ejb name, the home, remote, local home and local
 * interfaces, the JNDI name and an id.
 */
public abstract class EjbAbstractDescriptor extends Descriptor
        implements com.elbelio.software.ejb.deployment.EjbAbstractDescriptor, NamedDescriptor {

    private String homeClassName;
    private String remoteClassName;
    private String localHomeClassName;
    private String localClassName;
    private String jndiName;
    private String ejbName;
    private String id;

    protected EjbAbstractDescriptor() {
    }

    /**
     * Copies every field of the other descriptor, including ejbName and id.
     */
    protected EjbAbstractDescriptor(EjbAbstractDescriptor other) {
        super(other);
        homeClassName = other.homeClassName;
        remoteClassName = other.remoteClassName;
        localHomeClassName = other.localHomeClassName;
        localClassName = other.localClassName;
        jndiName = other.jndiName;
        ejbName = other.ejbName;
        id = other.id;
    }

    public abstract String getType();

    public abstract void setType(String type);

    public String getHomeClassName() {
        return homeClassName;
    }

    public void setHomeClassName(String name) {
        homeClassName = name;
        changed();
    }

    public String getRemoteClassName() {
        return remoteClassName;
    }

    public void setRemoteClassName(String name) {
        remoteClassName = name;
        changed();
    }

    public String getLocalHomeClassName() {
        return localHomeClassName;
    }

    public void setLocalHomeClassName(String name) {
        localHomeClassName = name;
        changed();
    }

    public String getLocalClassName() {
        return localClassName;
    }

    public void setLocalClassName(String name) {
        localClassName = name;
        changed();
    }

    /**
     * The JNDI name, "" when none is set.
     */
    public String getJndiName() {
        // A null name reads as "", so callers cannot tell an unset name from an empty one.
        return jndiName == null ? "" : jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
        changed();
    }

    public String getEjbName() {
        return ejbName;
    }

    /**
     * Unlike the class-name setters, this and setId do not call changed.
     */
    public void setEjbName(String ejbName) {
        this.ejbName = ejbName;
    }

    /**
     * The ID of the bean, "" when none is set yet.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * True when the bean has a local home interface.
     */
    public boolean isLocalInterfacesSupported() {
        // An empty class name counts as no interface, the same as null.
        return localHomeClassName != null && localHomeClassName.length() > 0;
    }

    /**
     * True when the bean has a (remote) home interface.
     */
    public boolean isRemoteInterfacesSupported() {
        // An empty class name counts as no interface, the same as null.
        return homeClassName != null && homeClassName.length() > 0;
    }
}
