package com.elbelio.software.ejb.jndi;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * Object resolution for the in-process java: and local: contexts: unlike NamingManager, only the
 * factory that a Reference names is used (no URL addresses, no configured factories, no cache).
 * Anything else is returned as it is.
 */
final class RestrictedNamingManager {

    private RestrictedNamingManager() {
    }

    static Object getObjectInstance(Object refInfo, String name, Context ctx,
        Hashtable environment) throws Exception {

        Reference ref = null;
        if (refInfo instanceof Reference) {
            ref = (Reference) refInfo;
        } else if (refInfo instanceof Referenceable) {
            ref = ((Referenceable) refInfo).getReference();
        }
        // A Reference without a factory class name cannot be resolved here, so the object itself
        // is returned, as it is when a Referenceable's getReference gives null.
        if (ref == null || ref.getFactoryClassName() == null) {
            return refInfo;
        }
        javax.naming.spi.ObjectFactory factory =
            NamingManager.getObjectFactoryFromReference(ref, ref.getFactoryClassName());
        if (factory == null) {
            return refInfo;
        }
        // This package's ObjectFactory takes the name as a String; a plain JNDI factory gets it
        // parsed as a CompositeName, or null when no name is given.
        if (factory instanceof ObjectFactory) {
            return ((ObjectFactory) factory).getObjectInstance(ref, name, ctx, environment);
        }
        return factory.getObjectInstance(ref, name == null ? null : new CompositeName(name),
            ctx, environment);
    }
}
