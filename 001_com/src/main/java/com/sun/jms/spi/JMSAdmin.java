package com.sun.jms.spi;

import java.util.Map;
import java.util.Set;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;

/**
 * Administration of a JMS provider by the application server: it makes and
 * deletes the provider's destinations and connection factories and checks
 * message selectors. The type is 0 for a queue, 1 for a topic.
 *
 */
public interface JMSAdmin {

    /**
     * type is 0 for a queue or 1 for a topic; providerProperties holds provider settings passed
     * through as given.
     */
    public Destination createProviderDestination(String name, int type, Map providerProperties)
        throws JMSException;

    /**
     * Deleted by name alone, so no type is needed.
     */
    public void deleteProviderDestination(String name) throws JMSException;

    /**
     * the provider's destinations of a type
     */
    public Set getDestinations(int type) throws JMSException;

    /**
     * Same type numbering: 0 gives a queue factory, 1 a topic factory.
     */
    public ConnectionFactory createConnectionFactory(int type, Map providerProperties)
        throws JMSException;

    /**
     * a factory of the xa package (JMSXAQueueConnectionFactory or JMSXATopicConnectionFactory)
     */
    public Object createXAConnectionFactory(int type, Map providerProperties) throws JMSException;

    /**
     * throws a JMSException when the selector is not a valid one
     */
    public void validateJMSSelector(String messageSelector) throws JMSException;
}
