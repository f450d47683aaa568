/*
 * Provides the topic form of an XA connection factory on top of TopicConnectionFactoryImpl. It
 * mirrors the queue version: both createXATopicConnection overloads end in the inherited
 * createConnection, and the caller gets its result cast to the XA topic interface. getReference
 * serializes the factory into a Reference whose factory class is
 * JMSXATopicConnectionFactoryFactory, and that class reverses the step on lookup.
 */
package com.sun.jms;

import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;

import javax.jms.JMSException;
import javax.naming.BinaryRefAddr;
import javax.naming.NamingException;
import javax.naming.Reference;

public class JMSXATopicConnectionFactoryImpl
extends TopicConnectionFactoryImpl
implements JMSXATopicConnectionFactory {

    public JMSXATopicConnectionFactoryImpl(String host) {
	super(host);
    }

    public JMSXATopicConnectionFactoryImpl() {
        super();
    }

    public JMSXATopicConnection createXATopicConnection() throws JMSException {
	// Uses the inherited USERNAME and PASSWORD defaults, so this call matches the two-argument
	// overload called with them.
	return createXATopicConnection(USERNAME, PASSWORD);
    }

    public JMSXATopicConnection createXATopicConnection(String userName, String password) 
	throws JMSException {
	// 3 selects the XA topic connection type
	return (JMSXATopicConnection) createConnection(3, userName, password);
    }

    public Reference getReference() throws NamingException {
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream  objectOutputStream;
        byte[] factory;
        Reference reference;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Serializes this object with its inherited state, and the byte array that follows is
            // what the lookup side reads back under jms_cf.
            objectOutputStream.writeObject(this);
            objectOutputStream.close();

            factory = byteArrayOutputStream.toByteArray();

            // Build the reference
            reference = new Reference(
                JMSXATopicConnectionFactoryImpl.class.getName(),
                new BinaryRefAddr("jms_cf", factory),
                JMSXATopicConnectionFactoryFactory.class.getName(),
                null);

            return(reference);
        } catch (InvalidClassException e) {
            // Specific serialization errors are caught before IOException because they subclass
            // it, and each becomes a NamingException that carries only the message.
            throw(new NamingException(e.getMessage()));
        } catch (NotSerializableException e) {
            throw(new NamingException(e.getMessage()));
        } catch (IOException e) {
            throw(new NamingException(e.getMessage()));
        }
    }
}
