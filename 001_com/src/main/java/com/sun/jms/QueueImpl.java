package com.sun.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 * Implemntation for Queue
 * Queue is some kind of Destination. Queue is an object that used for
 * Point To Point communication 
 *
 */
public class QueueImpl extends DestinationImpl 
   implements Queue, Referenceable, Serializable 
{
   // queue name is kept in DestinationImpl

   boolean isTemporary;
   /**
    * A fixed serialVersionUID keeps serialized queues readable after recompiling, as long as the
    * fields stay compatible.
    */
   private static final long serialVersionUID = 1L;

   public QueueImpl(String queueName)
   {
      // A queue built from a name alone is never temporary.
      this(queueName, false);
   }

  public QueueImpl(String queueName, boolean temp)
  {
      super(queueName);
        // isTemporary is not put into the Reference, so a queue rebuilt through JNDI always comes
        // back non-temporary.
        isTemporary = temp;
  }

  /**
  Function implemntation for get queue name.
  @return Queue name
  */
  public String getQueueName()
                      throws JMSException
  {
     return getName();
  }

  /**
  Function implementation for return a string representation of the 
  Queue that are created (the QueueName).
  @return String that represent the name of the queue
  */
  public String toString()
  {
     // The prefix tells queues apart from topics in output; a null name prints as
     // "com.sun.jms.Queue: null".
     return "com.sun.jms.Queue: " + getName();
  }

  ///////////////////////////////////////////////////////////// 
  // JNDI Naming Support
  /////////////////////////////////////////////////////////////

  static Class queueImplClass;
  static Class queueFactoryClass;

  static Class class$(String className) {
    Class result = null;
    try {
        result = Class.forName(className);
    } catch (ClassNotFoundException ex){
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( ex );
    }
    return result;
  }

  /** Retrieves the reference for this object, used by JNDI when
  * binding this object
  */
  public Reference getReference() throws NamingException { 
    // Only the name goes into the Reference, and the null factory location means QueueFactory must
    // be on the local classpath.
    return new Reference((queueImplClass==null?
       (queueImplClass = class$("com.sun.jms.QueueImpl")):queueImplClass).getName(), 
      new StringRefAddr("name", getName()),
      (queueFactoryClass==null?
        (queueFactoryClass = class$("com.sun.jms.QueueFactory")):queueFactoryClass).getName(),
      null);
  }
  /**
   * Indicates whether this <CODE>Destination</CODE> object
   * represents a queue.
   *
   * @return <CODE>true</CODE>--this <CODE>Destination</CODE>
   * object is a <CODE>Queue</CODE>.<BR>
   * <CODE>false</CODE>--this <CODE>Destination</CODE> object is a
   * <CODE>Topic</CODE>.<BR>
   */
  public boolean isQueue() {
    // Always true here; TopicImpl answers isTopic instead.
    return true;
  }

}
