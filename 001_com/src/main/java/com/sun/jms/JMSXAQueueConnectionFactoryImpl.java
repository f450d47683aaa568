/*
 * Provides the queue form of an XA connection factory. Host handling and connection creation come
 * from QueueConnectionFactoryImpl, and this class adds only the XA entry points and JNDI binding.
 * Both createXAQueueConnection overloads go through the inherited createConnection and cast what
 * it returns. getReference stores a serialized copy of the whole factory so that a JNDI lookup can
 * rebuild it.
 */
package com.sun.jms;

import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;

import javax.jms.JMSException;
import javax.naming.BinaryRefAddr;
import javax.naming.NamingException;
import javax.naming.Reference;

public class JMSXAQueueConnectionFactoryImpl
extends QueueConnectionFactoryImpl
implements JMSXAQueueConnectionFactory {

    public JMSXAQueueConnectionFactoryImpl(String host) {
	super(host);
    }

    public JMSXAQueueConnectionFactoryImpl() {
        super();
    }

    public JMSXAQueueConnection createXAQueueConnection() throws JMSException {
	// Passes the inherited USERNAME and PASSWORD values, so this call is the same as calling the
	// two-argument form with them.
	return createXAQueueConnection(USERNAME, PASSWORD);
    }

    public JMSXAQueueConnection createXAQueueConnection(String userName, String password) 
        throws JMSException {
        // 2 selects the XA queue connection type
        return (JMSXAQueueConnection) createConnection(2, userName, password);
    }

    public Reference getReference() throws NamingException {
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream  objectOutputStream;
        byte[] factory;
        Reference reference;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // The whole factory, including inherited state such as the host, becomes the reference
            // content, and a field that cannot be serialized makes this step throw.
            objectOutputStream.writeObject(this);
            objectOutputStream.close();

            factory = byteArrayOutputStream.toByteArray();

            // Build the reference
            reference = new Reference(
                JMSXAQueueConnectionFactoryImpl.class.getName(),
                new BinaryRefAddr("jms_cf", factory),
                JMSXAQueueConnectionFactoryFactory.class.getName(),
                null);

            return(reference);
        } catch (InvalidClassException e) {
            // The catches run from most to least specific because InvalidClassException and
            // NotSerializableException are both IOException subclasses, and each one keeps only
            // the message and drops the original exception.
            throw(new NamingException(e.getMessage()));
        } catch (NotSerializableException e) {
            throw(new NamingException(e.getMessage()));
        } catch (IOException e) {
            throw(new NamingException(e.getMessage()));
        }
    }

}
