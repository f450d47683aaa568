package com.sun.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 * Implemntation for Topic that extend from Destination. Interface Topic 
 * Represents an ojbect that used for PUB/SUB messaging
 *
 */
public class TopicImpl extends DestinationImpl 
  implements Topic, Referenceable, Serializable 
{
    // topic name is kept in DestinationImpl

    boolean isTemporary;

    /**
     * A fixed serialVersionUID keeps serialized topics readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
   
    public TopicImpl(String topicName)
    {
        // A topic built from a name alone is never temporary.
        this(topicName, false);
    }

    public TopicImpl(String topicName, boolean temp)
    {   
        super(topicName);
         // isTemporary is not put into the Reference, so a topic rebuilt through JNDI always comes
         // back non-temporary.
         isTemporary = temp;
    }

   /**Function implementation for the Topic. return the topic name
    @return string that represent the name of this Topic instance
    @exception JMSException JMS specific exception
    */
   public String getTopicName()
                      throws JMSException
   {
      return getName();
   }

   /**Function implementation for Topic.
    @return the string representation of the name of this Topic
    */
   public String toString()
   { 
      // The prefix tells topics apart from queues in output; a null name prints as
      // "com.sun.jms.Topic: null".
      return "com.sun.jms.Topic: " + getName();
   }

  ///////////////////////////////////////////////////////////// 
  // JNDI Naming Support
  /////////////////////////////////////////////////////////////

  static Class topicImplClass;
  static Class topicFactoryClass;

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
    // Only the name goes into the Reference, and the null factory location means TopicFactory must
    // be on the local classpath.
    return new Reference((topicImplClass==null? 
       (topicImplClass = class$("com.sun.jms.TopicImpl")):topicImplClass).getName(),
      new StringRefAddr("name", getName()),
      (topicFactoryClass==null?
        (topicFactoryClass = class$("com.sun.jms.TopicFactory")):topicFactoryClass).getName(), null);
  }
  
   /**
    * Indicates whether this <CODE>Destination</CODE> object
    * represents a topic.
    *
    * @return <CODE>true</CODE>--this <CODE>Destination</CODE>
    *  object is a <CODE>Topic</CODE>.
    */

    public boolean isTopic() {
    	// Always true here; QueueImpl answers isQueue instead.
    	return true;
    }

	
}
