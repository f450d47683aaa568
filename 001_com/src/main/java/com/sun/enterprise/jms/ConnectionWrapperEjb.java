package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAConnection;

import java.util.ResourceBundle;

import javax.jms.ConnectionConsumer;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSession;

/**
  * Wrapper for Connection for use in EJB
  *
  */

public class ConnectionWrapperEjb extends ConnectionWrapperBase {

  /**
   * Debug flag is declared but never read in this class; only the error flag gates logging here.
   */
  private static final boolean debug = JmsWrapperLog.DEBUG;
  private static final boolean error = JmsWrapperLog.ERROR;
  private static final ResourceBundle resBundle = ResourceBundle.getBundle(
    "com.sun.enterprise.jms.JmsWrapperResBundle"); //NOI18N

  /**
    * Constructor.
    * @param xaconn the XA Connection
    * @param factory the factory that created this connection
    *
    */
  public ConnectionWrapperEjb(JMSXAConnection xaconn, JmsWrapperFactory factory){
    // All connection state and session creation live in the base class; this subclass only narrows
    // what an EJB may call.
    super(xaconn, factory);
  }

  /**
    *<b>Illegal in ejb</b> <br>
    *   KDJE28010-E: Attempt to access connection.stop method in EJB.
    */
  public void stop() throws JMSException {
    // Every disallowed call ends in a javax.jms.IllegalStateException, so callers see the standard
    // JMS error rather than a silent no-op; logging is only conditional on the error flag.
    String excepStr = resBundle.getString("KDJE28010-E");
    if(error)
      JmsWrapperLog.error("KDJE28010-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in ejb</b> <br>
    *   KDJE28011-E: Attempt to access connection.setExceptionListener method in EJB.
    */
  public void setExceptionListener(ExceptionListener listener)
  throws JMSException {

    String excepStr = resBundle.getString("KDJE28011-E");
    if(error)
      JmsWrapperLog.error("KDJE28011-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in ejb</b> <br>
    *   KDJE28012-E: Attempt to access connection.setClientID method in EJB.
    */
  public void setClientID(String clientID) throws JMSException {
    String excepStr = resBundle.getString("KDJE28012-E");
    if(error)
      JmsWrapperLog.error("KDJE28012-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in ejb</b> <br>
    *   KDJE28013-E: Attempt to access connection.createConnectionConsumer method in EJB.
    */
  public ConnectionConsumer createConnectionConsumer(Queue queue,
  String messageSelector, ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    String excepStr = resBundle.getString("KDJE28013-E");
    if(error)
      JmsWrapperLog.error("KDJE28013-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in ejb</b> <br>
    *   KDJE28013-E: Attempt to access connection.createConnectionConsumer method in EJB.
    */
  public ConnectionConsumer createConnectionConsumer(Topic topic,
  String messageSelector, ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    // Queue and topic overloads share the message key KDJE28013-E, so a log entry alone does not
    // tell which overload was called.
    String excepStr = resBundle.getString("KDJE28013-E");
    if(error)
      JmsWrapperLog.error("KDJE28013-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    *<b>Illegal in ejb</b> <br>
    *   KDJE28021-E: Attempt to access connection.createDurableConnectionConsumer method in EJB.
    */
  public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
  String subscriptionName, String messageSelector,
  ServerSessionPool sessionPool,
  int maxMessages) throws JMSException {
    // Durable consumers use KDJE28021-E, a key distinct from the web container's KDJE28020-E.
    String excepStr = resBundle.getString("KDJE28021-E");
    if(error)
      JmsWrapperLog.error("KDJE28021-E", excepStr);
    throw new javax.jms.IllegalStateException(excepStr);
  }

  /**
    * Create a QueueSession. <br>
    * In EJB, parameters will be ignored.
    */
  public QueueSession createQueueSession(boolean transacted,
  int acknowledgeMode) throws JMSException {
    //transacted and acknowledgeMode ignored
    SessionWrapper session = (SessionWrapper)super.createQueueSession(false,
		  Session.AUTO_ACKNOWLEDGE);
    // The session is registered with the resource handle before it is handed out, so it is tracked
    // from its first use.
    setupResourceHandle(session);
    return session;
  }

  /**
    * Create a TopicSession. <br>
    * In EJB, parameters will be ignored.
    */
  public TopicSession createTopicSession(boolean transacted,
  int acknowledgeMode) throws JMSException {
    //transacted and acknowledgeMode ignored
    SessionWrapper session = (SessionWrapper)super.createTopicSession(false,
		  Session.AUTO_ACKNOWLEDGE);
    // Same ordering as the queue case: the session is set up before the caller can touch it.
    setupResourceHandle(session);
    return session;
  }

}
