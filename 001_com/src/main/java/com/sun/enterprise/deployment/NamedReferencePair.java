/*
 * Pairs a named reference with the component that holds it and tags the pair with a kind code;
 * pairs are built only through the three factory methods, each fixing the code to match the
 * reference class it accepts.
 */
package com.sun.enterprise.deployment;

/**
 * A named reference of a component (an ejb-ref, resource-ref or resource-env-ref) together with
 * the component (the referant) that holds it.
 */
public class NamedReferencePair {

    /**
     * Values returned by getPairType, one per factory method, telling callers which cast of
     * getNamedDescriptor applies.
     */
    public static final int EJB = 1;
    public static final int RESOURCE_REF = 2;
    public static final int RESOURCE_ENV_REF = 3;

    private final Descriptor referant;
    private final com.elbelio.software.ejb.deployment.NamedDescriptor reference;
    private final int type;

    /**
     * Private, so the type code always agrees with the class of the reference passed to the
     * matching factory.
     */
    private NamedReferencePair(Descriptor referant, com.elbelio.software.ejb.deployment.NamedDescriptor reference, int type) {
        this.referant = referant;
        this.reference = reference;
        this.type = type;
    }

    public static NamedReferencePair createEjbRefPair(Descriptor referant, EjbReferenceDescriptor reference) {
        return new NamedReferencePair(referant, reference, EJB);
    }

    public static NamedReferencePair createResourceRefPair(Descriptor referant, ResourceReferenceDescriptor reference) {
        return new NamedReferencePair(referant, reference, RESOURCE_REF);
    }

    public static NamedReferencePair createResourceEnvRefPair(Descriptor referant, ResourceEnvReferenceDescriptor reference) {
        return new NamedReferencePair(referant, reference, RESOURCE_ENV_REF);
    }

    public Descriptor getReferant() {
        return referant;
    }

    public com.elbelio.software.ejb.deployment.NamedDescriptor getNamedDescriptor() {
        return reference;
    }

    public int getPairType() {
        return type;
    }

    /**
     * Calls getName on both referant and reference, so neither may be null here; the type prints
     * as its number, for example (2) for a resource-ref.
     */
    public String toString() {
        return "NamedReferencePair " + referant.getName() + " -> " + reference.getName() + " (" + type + ")";
    }
}
