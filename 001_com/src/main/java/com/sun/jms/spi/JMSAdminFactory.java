package com.sun.jms.spi;

import javax.jms.JMSException;

/**
 * Gives the administration of the JMS provider at a server.
 *
 */
public interface JMSAdminFactory {

    /**
     * Without credentials; the other form connects as the given user.
     */
    public JMSAdmin getJMSAdmin(String serverURL) throws JMSException;

    public JMSAdmin getJMSAdmin(String serverURL, String username, String password)
        throws JMSException;
}
