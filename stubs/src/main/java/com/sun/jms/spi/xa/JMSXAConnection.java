/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;

/**
 * A connection through which the container makes XA sessions.
 *
 */
public interface JMSXAConnection {

    public void close() throws JMSException;
}
