package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAConnection;

import java.util.ResourceBundle;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;

/**
  * Wrapper for Connection for use in non-j2ee application client.
  *
  */

public class ConnectionWrapperJavaClient extends ConnectionWrapperBase {

  /**
   * Only the three connection-consumer methods are refused here; stop, setClientID and
   * setExceptionListener pass through to the base class for application clients.
   */
  private static final boolean error = JmsWrapperLog.ERROR;
  private static final ResourceBundle resBundle = ResourceBundle.getBundle(
    "com.sun.enterprise.jms.JmsWrapperResBundle"); //NOI18N
  /**
    * Constructor.
    * @param xaconn the XA Connection
    * @param factory the factory that created this connection
    *
    */
  public ConnectionWrapperJavaClient(JMSXAConnection xaconn,
  JmsWrapperFactory factory){
    // Sessions are created by the base class unchanged, so transacted and acknowledgeMode are
    // honoured in this container.
    super(xaconn, factory);
  }

  /**
    *<b>Illegal in J2EE client</b> <br>
    *   KDJE28014-E: Attempt to access connection.createConnectionConsumer method in j2ee app client.
    */
  public ConnectionConsumer createConnectionConsumer(Queue queue,
  String messageSelector, ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    // Both createConnectionConsumer overloads report KDJE28014-E, so the key alone cannot identify
    // queue or topic.
    String excepStr = resBundle.getString("KDJE28014-E");
    if(error)
      JmsWrapperLog.error("KDJE28014-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in J2EE client</b> <br>
    *   KDJE28014-E: Attempt to access connection.createConnectionConsumer method in j2ee app client.
    */
  public ConnectionConsumer createConnectionConsumer(Topic topic,
  String messageSelector, ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    String excepStr = resBundle.getString("KDJE28014-E");
    if(error)
      JmsWrapperLog.error("KDJE28014-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in J2EE client</b> <br>
    *   KDJE28015-E: Attempt to access connection.createDurableConnectionConsumer method in j2ee app client.
    */
  public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
  String subscriptionName, String messageSelector,
  ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    // The failure is logged before the throw, and only when the error flag is set.
    String excepStr = resBundle.getString("KDJE28015-E");
    if(error)
      JmsWrapperLog.error("KDJE28015-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

}
