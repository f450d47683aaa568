package com.sun.jms;

import com.sun.jms.client.QueueConnectionImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.BinaryRefAddr;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * A ConnectionFactory initiales the connection with the ConnectionManager
 * It have a Queue that only have method that return a QueueConnection.
 * The Connection objects returns the implement of Session object such as 
 * QueueSessionImpl
 * For more information see the SPEC
 *
 */
public class QueueConnectionFactoryImpl 
   extends ConnectionFactoryImpl 
   implements QueueConnectionFactory, Referenceable, Serializable
{

   public QueueConnectionFactoryImpl(String host)
   {
       super(host);
   }

   public QueueConnectionFactoryImpl()
   {
       super();
   }


   /**Function implementation for create QueueConnection by using the 
    * default username and the default password.
    @return newly created QueueConnectionImpl
    @exception JMSException JMS specific exception
    */
   public QueueConnection createQueueConnection()
                          throws JMSException
   {
		// Both overloads share one path, using the inherited USERNAME and PASSWORD defaults.
		return createQueueConnection(USERNAME, PASSWORD);
        
   }
  
   /**Function implementation for QueueConnection
    @return newly created QueueConnectionImpl
    @param userName user name
    @param password password 
    */
   public QueueConnection createQueueConnection(String userName,
                                                String password)
                          throws JMSException
   {
        // Passes 0 where TopicConnectionFactoryImpl passes 1; the cast throws ClassCastException
        // if the returned connection is not a QueueConnectionImpl.
        return (QueueConnectionImpl)createConnection(0, userName, password);
   }

   /* The following code and methods are used to support JNDI naming of 
      QueueConnectionFactory objects
   */

   static Class queueConnectionFactoryImplClass;
   /**
    * Class objects are looked up on first use and cached here; two threads racing only repeat the
    * same lookup.
    */
   static Class queueConnectionFactoryFactoryClass;
  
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

        // A null factory location means QueueConnectionFactoryFactory must be on the classpath of
        // whoever looks the object up.
        return new Reference((queueConnectionFactoryImplClass==null? 
          (queueConnectionFactoryImplClass = 
         class$("com.sun.jms.QueueConnectionFactoryImpl")):queueConnectionFactoryImplClass).getName(),
                     new BinaryRefAddr("jms_cf", jmsBytes),
                     (queueConnectionFactoryFactoryClass==null? 
                         (queueConnectionFactoryFactoryClass =
                          class$("com.sun.jms.QueueConnectionFactoryFactory")):queueConnectionFactoryFactoryClass).getName(),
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
