package com.sun.jms.spi;

import javax.jms.JMSException;

/**
 * Starts and stops the JMS service within the application server.
 *
 */
public interface JMSManager {

    /**
     * Gives the service the server's authentication, logs and recovery setting.
     */
    public void setExternalManager(ExternalManager mgr);

    public void startJMSService() throws JMSException;
}
