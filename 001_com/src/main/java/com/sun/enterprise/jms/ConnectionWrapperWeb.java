package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAConnection;

import java.util.ResourceBundle;

import javax.jms.ConnectionConsumer;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicSession;

/**
  * Wrapper for Connection for use in web container.
  *
  */

public class ConnectionWrapperWeb extends ConnectionWrapperBase {

  private static final boolean error = JmsWrapperLog.ERROR;
  private static final ResourceBundle resBundle = ResourceBundle.getBundle(
    "com.sun.enterprise.jms.JmsWrapperResBundle"); //NOI18N

  /**
    * Constructor.
    * @param xaconn the XA Connection
    * @param factory the factory that created this connection
    *
    */
  public ConnectionWrapperWeb(JMSXAConnection xaconn, JmsWrapperFactory factory){
    // Unlike the EJB wrapper, this class keeps the caller's session arguments and only blocks
    // connection-level control methods.
    super(xaconn, factory);
  }

  /**
    *<b>Illegal in web</b> <br>
    *   KDJE28016-E: Attempt to access connection.stop method in web container.
    */
  public void stop() throws JMSException {
    // Refusals throw javax.jms.IllegalStateException with the localized text; logging happens only
    // if the error flag is set.
    String excepStr = resBundle.getString("KDJE28016-E");
    if(error)
      JmsWrapperLog.error("KDJE28016-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in web</b> <br>
    *   KDJE28017-E: Attempt to access connection.setExceptionListener method in web container.
    */
  public void setExceptionListener(ExceptionListener listener) throws JMSException {
    String excepStr = resBundle.getString("KDJE28017-E");
    if(error)
      JmsWrapperLog.error("KDJE28017-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in web</b> <br>
    *   KDJE28018-E: Attempt to access connection.setClientID method in web container.
    */
  public void setClientID(String clientID) throws JMSException {
    String excepStr = resBundle.getString("KDJE28018-E");
    if(error)
      JmsWrapperLog.error("KDJE28018-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in web</b> <br>
    *   KDJE28019-E: Attempt to access connection.createConnectionConsumer method in web container.
    */
  public ConnectionConsumer createConnectionConsumer(Queue queue,
  String messageSelector, ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    String excepStr = resBundle.getString("KDJE28019-E");
    if(error)
      JmsWrapperLog.error("KDJE28019-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in web</b> <br>
    *   KDJE28019-E: Attempt to access connection.createConnectionConsumer method in web container.
    */
  public ConnectionConsumer createConnectionConsumer(Topic topic,
  String messageSelector, ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    // Shares KDJE28019-E with the queue overload.
    String excepStr = resBundle.getString("KDJE28019-E");
    if(error)
      JmsWrapperLog.error("KDJE28019-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in web</b> <br>
    *   KDJE28020-E: Attempt to access connection.createDurableConnectionConsumer method in web container.
    */
  public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
  String subscriptionName, String messageSelector,
  ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    String excepStr = resBundle.getString("KDJE28020-E");
    if(error)
      JmsWrapperLog.error("KDJE28020-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    * Create a QueueSession. <br>
    */
  public QueueSession createQueueSession(boolean transacted,
  int acknowledgeMode) throws JMSException {
    // Transacted and acknowledgeMode are passed through as given, not forced as in the EJB
    // wrapper.
    SessionWrapper session = (SessionWrapper)super.createQueueSession(transacted,
		  acknowledgeMode);
    // The session is registered before it is returned so the resource handle tracks it from the
    // start.
    setupResourceHandle(session);
    return session;
  }

  /**
    * Create a TopicSession. <br>
    */
  public TopicSession createTopicSession(boolean transacted,
  int acknowledgeMode) throws JMSException {
    SessionWrapper session = (SessionWrapper)super.createTopicSession(transacted,
		  acknowledgeMode);
    setupResourceHandle(session);
    return session;
  }

}
