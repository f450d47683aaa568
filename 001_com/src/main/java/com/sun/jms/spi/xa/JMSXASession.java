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
