/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

/**
 * A connection factory of the JMS provider's XA service provider interface: the
 * container gets its XA connections from it.
 *
 */
public interface JMSXAConnectionFactory {
}
