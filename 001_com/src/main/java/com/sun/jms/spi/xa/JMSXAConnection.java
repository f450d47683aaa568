package com.sun.jms.spi.xa;

import javax.jms.JMSException;

/**
 * A connection through which the container makes XA sessions.
 *
 */
public interface JMSXAConnection {

    public void close() throws JMSException;
}
