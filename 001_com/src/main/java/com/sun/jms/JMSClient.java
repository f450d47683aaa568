package com.sun.jms;

import java.rmi.Remote;

/**
 * The remote interface through which the JMS service calls a client back: it
 * delivers messages and exceptions to the client's connections and pings it.
 *
 */
public interface JMSClient extends Remote, JMSClientOperations {
}
