package com.sun.jms.spi;

import java.rmi.Remote;

/**
 * Constants shared by the JMS service and its clients.
 *
 */
public interface JMSRIConstants extends Remote {
}
