package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.EjbAbstractDescriptor;
import com.sun.enterprise.deployment.web.EjbReference;

/**
 * An ejb-ref or ejb-local-ref: the name the component looks the bean up by, the bean's type and
 * interfaces, the ejb-link, and once resolved, the descriptor of the bean it refers to. The JNDI
 * name is kept as the value of the environment property.
 */
public class EjbReferenceDescriptor extends EnvironmentProperty
        implements EjbReference, NamedDescriptor, com.elbelio.software.ejb.deployment.EjbReferenceDescriptor {

    /**
     * The states of getState: linked to a bean of the application, or naming a bean outside it
     * (only by a JNDI name given at deployment).
     */
    public static final String INTERNAL_RESOLVED_STATE = "internal";
    public static final String EXTERNAL_STATE = "external";

    private String refType;
    private String homeClassName;
    private String beanClassName;
    private String linkName;
    private boolean local;
    private EjbAbstractDescriptor ejbDescriptor;
    private BundleDescriptor referringBundleDescriptor;

    public EjbReferenceDescriptor() {
    }

    /**
     * A reference resolved to the bean: its type and interfaces are taken from the bean.
     */
    public EjbReferenceDescriptor(String name, String description, EjbAbstractDescriptor ejb) {
        // The JNDI name is the environment value. It starts empty and is set later through
        // setJndiName.
        super(name, "", description);
        setEjbDescriptor(ejb);
    }

    /**
     * The same for an ejb-ref (local false) or an ejb-local-ref (local true), whose interfaces
     * are the bean's local ones.
     */
    public EjbReferenceDescriptor(String name, String description, EjbAbstractDescriptor ejb, boolean local) {
        super(name, "", description);
        // local has to be set before setEjbDescriptor, which reads it to choose between the local
        // and the remote interfaces.
        this.local = local;
        setEjbDescriptor(ejb);
    }

    /**
     * The ejb-ref-type (Session or Entity).
     */
    public String getType() {
        // Null reads as "", so callers need no null check.
        return refType == null ? "" : refType;
    }

    public void setType(String type) {
        refType = type;
    }

    public String getHomeClassName() {
        return homeClassName;
    }

    public void setHomeClassName(String homeClassName) {
        this.homeClassName = homeClassName;
    }

    /**
     * The remote interface, or for a local reference the local interface.
     */
    public String getBeanClassName() {
        return beanClassName;
    }

    public void setBeanClassName(String beanClassName) {
        this.beanClassName = beanClassName;
    }

    public String getLinkName() {
        return linkName == null ? "" : linkName;
    }

    /**
     * Sets the ejb-link and returns the one there was.
     */
    public String setLinkName(String linkName) {
        // The previous link is returned as stored, possibly null, unlike getLinkName, which gives
        // "".
        String old = this.linkName;
        this.linkName = linkName;
        return old;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        // Changing local after the bean is set does not re-read the interfaces. setEjbDescriptor
        // has to be called again to pick up the other pair.
        this.local = local;
    }

    public String getJndiName() {
        // The JNDI name and the environment value are one field, so setValue changes the JNDI name
        // too.
        return getValue();
    }

    public void setJndiName(String jndiName) {
        setValue(jndiName);
    }

    public boolean isLinked() {
        // True for any descriptor that is set, even one that getState reports as EXTERNAL_STATE
        // because it is not an EjbDescriptor.
        return ejbDescriptor != null;
    }

    /**
     * INTERNAL_RESOLVED_STATE once the reference is linked to a bean of the application,
     * EXTERNAL_STATE otherwise.
     */
    public String getState() {
        // Only a full EjbDescriptor counts as internal. Null or any other EjbAbstractDescriptor
        // gives EXTERNAL_STATE.
        return ejbDescriptor instanceof com.elbelio.software.ejb.deployment.EjbDescriptor
                ? INTERNAL_RESOLVED_STATE : EXTERNAL_STATE;
    }

    public EjbAbstractDescriptor getEjbDescriptor() {
        return ejbDescriptor;
    }

    /**
     * Resolves the reference to the bean, taking its type, its name as the link and its
     * interfaces (the local ones for a local reference).
     */
    public void setEjbDescriptor(EjbAbstractDescriptor ejbDescriptor) {
        this.ejbDescriptor = ejbDescriptor;
        // Passing null unlinks the reference but keeps the type, link and interfaces taken before.
        if (ejbDescriptor != null) {
            refType = ejbDescriptor.getType();
            // The bean's name replaces any ejb-link set earlier.
            linkName = ejbDescriptor.getName();
            if (local) {
                homeClassName = ejbDescriptor.getLocalHomeClassName();
                beanClassName = ejbDescriptor.getLocalClassName();
            } else {
                homeClassName = ejbDescriptor.getHomeClassName();
                beanClassName = ejbDescriptor.getRemoteClassName();
            }
        }
    }

    public void setReferringBundleDescriptor(BundleDescriptor referringDescriptor) {
        referringBundleDescriptor = referringDescriptor;
    }

    public BundleDescriptor getReferringBundleDescriptor() {
        return referringBundleDescriptor;
    }

    public String toString() {
        return "EjbReference " + getName() + " -> " + getLinkName() + " (" + getType() + ", "
                + getHomeClassName() + ", " + getBeanClassName() + (local ? ", local" : "") + ")";
    }
}
