package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAConnection;

/**
 * A wrapped JMS connection used by the containers themselves (the message-driven bean
 * container): nothing is restricted, and the container enlists its sessions itself.
 */
public class ConnectionWrapperContainer extends ConnectionWrapperBase {

    public ConnectionWrapperContainer(JMSXAConnection xaconn, JmsWrapperFactory factory) {
        super(xaconn, factory);
    }
}
