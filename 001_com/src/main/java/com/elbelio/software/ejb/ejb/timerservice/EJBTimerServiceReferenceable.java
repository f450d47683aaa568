/*
 * Lets the timer service be bound in JNDI as a Reference whose class is EJBTimerServiceImpl and
 * whose factory is EJBTimerServiceObjectFactoryImpl, so each lookup is resolved by that factory.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

public final class EJBTimerServiceReferenceable implements Referenceable {

        private static final String OBJECT_FACTORY_CLASS_NAME =
                                     EJBTimerServiceObjectFactoryImpl.class.getName();

    private static final String EJB_TIMER_SERVICE_CLASS_NAME =
                                     EJBTimerServiceImpl.class.getName();

        public Reference getReference()
                          throws NamingException {

            // A null factory location means JNDI loads the factory class by name through the local
            // class loader.
            return new Reference(EJB_TIMER_SERVICE_CLASS_NAME,
                                 OBJECT_FACTORY_CLASS_NAME,
                                 null);
        }
}
