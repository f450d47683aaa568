package com.sun.jms;

import com.sun.jms.client.TopicConnectionImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.BinaryRefAddr;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * A ConnectionFactory initiates the connection with the ConnectionManager
 * It have a Topic that only have method that return a TopicConnection.
 * The Connection objects returns the implement of Session such as
 * TopicSessionImpl
 * For more information see the SPEC
 *
 */
public class TopicConnectionFactoryImpl 
   extends ConnectionFactoryImpl 
   implements TopicConnectionFactory, Referenceable, Serializable
{

    public TopicConnectionFactoryImpl(String host)
    {
        super(host);
    }

    public TopicConnectionFactoryImpl()
    {
        super();
    }


   /**Function implementation for create TopicConnection by using the
    * default username and the default password.
    @return newly created TopicConnectionImpl
    @exception JMSException JMS specific exception
    */
   public TopicConnection createTopicConnection()
                          throws JMSException
   {
        // Both overloads share one path, using the inherited USERNAME and PASSWORD defaults.
        return createTopicConnection(USERNAME, PASSWORD);
                
   }

   /**
    * A topic factory's connections are topic connections.
    */
   public javax.jms.Connection createConnection(String userName, String password)
       throws JMSException {
       // Routes the generic two-argument createConnection through the topic path, so callers of
       // the base method still get a TopicConnection.
       return createTopicConnection(userName, password);
   }

   /** Function implementation for create TopicConnection by using in
    * variable username and variable password
    @return newly created TopicConnectionImpl
    @param userName user name
    @param password password
    */
   public TopicConnection createTopicConnection(String userName,
                                                String password)
                          throws JMSException
   {
        // The three-argument createConnection is a separate overload, so this does not loop back
        // into the override above. It passes 1 where the queue factory passes 0.
        return (TopicConnectionImpl) createConnection(1, userName, password);
   }

   /* The following code and methods are used to support JNDI naming of 
      TopicConnectionFactory objects
   */

   static Class topicConnectionFactoryImplClass;
   /**
    * Class objects are looked up on first use and cached here; two threads racing only repeat the
    * same lookup.
    */
   static Class topicConnectionFactoryFactoryClass;
  
   /**
    * Resolves a class by name and rethrows a missing class as NoClassDefFoundError with the
    * original cause attached.
    */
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
     try {
        // The whole factory is serialized into the Reference, so every non-transient field must be
        // serializable or binding fails.
        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baoStream);
        oos.writeObject(this);
        // Closing flushes the stream's buffered data, so it must happen before toByteArray.
        oos.close();
        byte[] jmsBytes = baoStream.toByteArray();

        // A null factory location means TopicConnectionFactoryFactory must be on the classpath of
        // whoever looks the object up.
        return new Reference((topicConnectionFactoryImplClass==null? 
          (topicConnectionFactoryImplClass= 
         class$("com.sun.jms.TopicConnectionFactoryImpl")):
        topicConnectionFactoryImplClass).getName(),
                     new BinaryRefAddr("jms_cf", jmsBytes),
                     (topicConnectionFactoryFactoryClass==null? 
                         (topicConnectionFactoryFactoryClass=
                          class$("com.sun.jms.TopicConnectionFactoryFactory")):
                          topicConnectionFactoryFactoryClass).getName(),
                     null);
     } catch (InvalidClassException e) {
        // Every serialization failure surfaces as a NamingException carrying only the message
        // text, not the cause.
        throw new NamingException(e.getMessage());
     } catch (NotSerializableException e) {
        throw new NamingException(e.getMessage());
     } catch (IOException e) {
        throw new NamingException(e.getMessage());
     }
  }
}
