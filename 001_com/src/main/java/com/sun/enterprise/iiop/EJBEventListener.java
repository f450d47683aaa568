package com.sun.enterprise.iiop;

import java.util.EventListener;

/**
 * Consulted when an object reference is created, to decide whether it gets the OTS tagged
 * components.
 */
public interface EJBEventListener extends EventListener
{
    /**
     * Returns true if the given object id is for a valid EJB.
     * @param name The poa name is needed qualify the object id.
     * @return true if the object is associated with the EJB.
     */
    boolean isEjbReference(String name, byte[] objectId);
}
