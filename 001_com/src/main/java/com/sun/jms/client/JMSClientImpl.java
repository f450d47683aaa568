/*
 * Receives callbacks from the JMS service over RMI and routes each one to the client-side objects
 * held by the connection factory. Every callback first resolves its connection ID through the
 * factory and throws a JMSException when the connection, or a session or consumer below it, is not
 * registered. sendMessage stamps routing IDs and the session onto the message before handing it on
 * for asynchronous delivery. sendException passes a service-side error to its connection, and
 * getSessionForConnectionConsumer asks a connection consumer which session ID to use.
 */
package com.sun.jms.client;

import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.JMSClient;
import com.sun.jms.JMSService;
import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.rmi.PortableRemoteObject;

public class JMSClientImpl implements JMSClient 
{

    // Static fields ---------------------------------------------------
    
    // client side threadgroup that will be used to create threads
    public final static String THREADGROUPNAME = "jms.client";
    /**
     * Built once when the class loads, inside doPrivileged, so the thread group is created with
     * this class's own privileges rather than those of whichever caller first triggers loading.
     */
    public static ThreadGroup clientThreadGroup = 
      (ThreadGroup)AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run() {
                return new ThreadGroup(THREADGROUPNAME);
            }
        });

    // logger for getting messages in it
    static Logger logger = Log.getLogger(2);

    // rmi logger for tracing
    public static final Logger rmilogger = Log.getLogger(6);

    // resource bundle
    static JmsResourceBundle resource = (JmsResourceBundle)
          JmsResourceBundle.getBundle("com.sun.jms.client.LocalStrings");

    //instance fields --------------------------------------------------

    JMSService service;

    ConnectionFactoryImpl connectionFactory;

    // Constructor -----------------------------------------------------

    public JMSClientImpl(JMSService service, 
                         ConnectionFactoryImpl cf, boolean iiop) throws JMSException {
        this.service = service;
        connectionFactory = cf;
                
        // The iiop flag picks the transport: true exports through PortableRemoteObject for IIOP,
        // false through UnicastRemoteObject for JRMP. An export failure is logged with the message
        // for that transport and ends the JVM with status -1.
        if(iiop) {
            try {   
                PortableRemoteObject.exportObject(this);
            } catch(RemoteException exc) {
              logger.severe(MessageFormat.format(resource.getString(
                  "jmsclientimpl.failed_to_export_iiop"),exc.toString()));
              System.exit(-1);
            }
        } else {
            try {
                UnicastRemoteObject.exportObject(this);
            } catch(RemoteException exc) {
                logger.severe(MessageFormat.format(resource.getString(
                    "jmsclientimpl.failed_to_export_jrmp"),exc.toString()));
                System.exit(-1);
            }
        }
    }

    // JMSClient implementation ----------------------------------------

    public void sendMessage(int connectionID, int sessionID, int consumerID, Message msg) throws JMSException, RemoteException {

      // objs stays null unless RMI tracing is on; the same array is later given to exiting, so the
      // entry and exit traces carry identical arguments.
      Object objs[] = null;
      try {

        // RMI tracing takes precedence: when it is on, the finest message on the ordinary logger
        // is not written even if that logger is at level 7.
        if (rmilogger.isLogging(6)) {
          objs =  new Object[] {
            "connectionId=" + connectionID,
            "sessionId=" + sessionID ,
            "consumerId"+consumerID,
            "msg="+msg
          };
          rmilogger.entering(objs);
        }
        else if (logger.isLogging(7))
          logger.finest("Client Interface received msg for connectionID=" + connectionID + " sessionID=" +sessionID + " consumerID="+ consumerID + " msg=\"" + msg.toString() + "\"");

        
        // Lookup runs from connection, to session within it, to consumer within that session; a
        // null at any step stops the call with a JMSException naming the missing ID.
        ConnectionImpl connectionImpl =
            (ConnectionImpl)connectionFactory.getConnection(connectionID);      

        // see if connection has shut down
        if (connectionImpl == null) { 

	  throw new JMSException(MessageFormat.format(resource.getString(
              "jmsclientimpl.invalid_connectionid"),new Integer(connectionID)));
        }

        SessionImpl sessionImpl = null;

        sessionImpl=(SessionImpl)connectionImpl.getSession(sessionID);

        // see if session has shut down
        if (sessionImpl == null) { 

	  throw new JMSException(MessageFormat.format(resource.getString(
              "jmsclientimpl.invalid_sessionid"), new Integer(sessionID)));
        }

        // A consumer ID may name either a session consumer or a connection consumer. The
        // connection consumer is looked up only when the session has no consumer with that ID, so
        // a session consumer wins when both match. If the ID resolves to a connection consumer,
        // the stamped message goes to the session's deliverMessage; otherwise it goes to the
        // connection's deliverMessage, keyed by session and consumer ID.
        MessageConsumerImpl consumerImpl=(MessageConsumerImpl)sessionImpl.getMessageConsumer(consumerID);
        ConnectionConsumerImpl connectionConsumerImpl=null;

        if (consumerImpl == null) 
        {
           // see if connection consumer
           connectionConsumerImpl=connectionImpl.getConnectionConsumer(consumerID);
           if (connectionConsumerImpl==null) 
           {
	       //no such consumer at the moment
	       throw new JMSException(MessageFormat.format(resource.getString(
                "jmsclientimpl.invalid_consumerid"),new Integer(consumerID)));
           }
        }
      
        ((MessageImpl)msg).setFactoryID(connectionFactory.getFactoryID());
        ((MessageImpl)msg).setConnectionID(connectionID);
        ((MessageImpl)msg).setSessionID(sessionID);
        ((MessageImpl)msg).setConsumerID(consumerID);
        ((MessageImpl)msg).setSession(sessionImpl);

        //passing the message on for async delivery
        if (connectionConsumerImpl != null) 
            sessionImpl.deliverMessage(consumerID, msg);
        else
            connectionImpl.deliverMessage(sessionID, consumerID, msg);

        // Reached only after delivery returned normally, so a failed call writes no exit trace.
        if (rmilogger.isLogging(6)) {
          rmilogger.exiting(objs);
        }
      }
      catch(Exception e)
      {
         // Every failure, including the JMSException thrown above for an unknown ID, is logged and
         // rethrown as a RemoteException carrying the original as its cause, so a remote caller
         // sees the JMSException only as that cause.
         logger.warning(e);
         throw new RemoteException("JMSClientImpl.sendMessage",e);
      }
    }

    /**
     * Unlike sendMessage, an unknown connection ID reaches the caller directly as a JMSException
     * rather than wrapped in a RemoteException.
     */
    public void sendException(int connectionID,JMSException exception) throws JMSException, RemoteException {

        if (logger.isLogging(7))
             logger.finest("Client Interface received exception for connectionID=" + connectionID + "exception=" +exception.toString());

        ConnectionImpl connectionImpl =
            (ConnectionImpl)connectionFactory.getConnection(connectionID);      

        // see if connection has shut down
        if (connectionImpl == null) 
	      throw new JMSException(MessageFormat.format(resource.getString(
              "jmsclientimpl.unable_to_find_connection"),new Integer(connectionID)));

        connectionImpl.deliverException(exception);
    }

    /*
     * Ping for liveness 
     */
    public void ping() throws RemoteException {
    }

    /**
     * Returns whatever session ID the connection consumer reports. An unknown connection or
     * consumer throws before any return, so the initial -1 is returned only if the consumer itself
     * reports -1.
     */
    public int getSessionForConnectionConsumer(int connectionID,int connectionConsumerID) throws JMSException, RemoteException {
     
       int sessionId=-1;

       Object[] objs = null;

       if (rmilogger.isLogging(6)) {
           objs = new Object[] {
             "connectionId=" + connectionID,
             "consumerId=" + connectionConsumerID };
           rmilogger.entering(objs);
       } else if (logger.isLogging(7)) {
           logger.finest("JMSClient.getSessionForConnectionConsumer() connectionID= " +connectionID + " connectionConsumerID= " + connectionConsumerID);
       }
 
       ConnectionImpl connection =(ConnectionImpl)connectionFactory.getConnection(connectionID);

       // see if connection has shut down
       if (connection == null) 
	          throw new JMSException(MessageFormat.format(resource.getString(
              "jmsclientimpl.unable_to_find_connection"),new Integer(connectionID)));

       ConnectionConsumerImpl connectionConsumerImpl = connection.getConnectionConsumer(connectionConsumerID);

       if (connectionConsumerImpl == null)
               throw new JMSException(MessageFormat.format(resource.getString(
              "jmsclientimpl.unable_to_find_connectionconsumer"),
                        new Integer(connectionConsumerID)));
            
       sessionId=connectionConsumerImpl.getSessionForConnectionConsumer();

      if (rmilogger.isLogging(6))
          rmilogger.exiting(objs, "sessionId=" + sessionId);

      return sessionId;
    }
}
