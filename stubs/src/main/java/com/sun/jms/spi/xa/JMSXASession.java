/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.transaction.xa.XAResource;

/**
 * A session whose work the transaction manager controls through its XAResource.
 *
 */
public interface JMSXASession {

    public XAResource getXAResource();

    /**
     * the session the application works with
     */
    public Session getSession() throws JMSException;

    public void close() throws JMSException;
}
