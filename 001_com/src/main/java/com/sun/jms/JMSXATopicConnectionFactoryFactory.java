/*
 * Acts as the JNDI object factory that turns a Reference built by
 * JMSXATopicConnectionFactoryImpl.getReference back into a factory, by deserializing the bytes
 * stored under the jms_cf address.
 */
package com.sun.jms;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class JMSXATopicConnectionFactoryFactory
implements ObjectFactory {

    public Object getObjectInstance(
        Object object,
        Name name,
        Context context,
        Hashtable environment)
    throws Exception {
        Object instance;
        byte[] factory;
        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputStream;

        // We only know ways to create objects from references
        instance = null;
        // Any other object yields null, which JNDI takes as this factory declining so that other
        // factories can be tried.
        if (object instanceof Reference) {

            // Recover the factory
            factory = (byte[]) ((Reference) object).get("jms_cf").getContent();

            // Recreate the instance

            byteArrayInputStream = new ByteArrayInputStream(factory);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            instance = objectInputStream.readObject();
            objectInputStream.close();
        }

        return(instance);
    }

}
