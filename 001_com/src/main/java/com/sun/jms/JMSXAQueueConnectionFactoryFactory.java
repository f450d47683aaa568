/*
 * Rebuilds an object for JNDI lookups by deserializing the byte array stored in a Reference's
 * jms_cf address.
 */
package com.sun.jms;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class JMSXAQueueConnectionFactoryFactory implements ObjectFactory {
    public Object getObjectInstance(Object ref, Name name, Context ctx, Hashtable env)
    throws Exception {
        // Returning null for anything but a Reference tells the naming manager this factory cannot
        // build the object.
        if (ref instanceof Reference) {
            Reference r = (Reference)ref;
            // the factory is stored serialized in the "jms_cf" address
            RefAddr rA = r.get("jms_cf");
            // The address must exist and hold a byte array, otherwise getContent or the cast
            // throws.
            byte[] ba = (byte[])rA.getContent();
            Object xaqcf=null;
            ByteArrayInputStream bis = new ByteArrayInputStream(ba);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Returns whatever class was serialized, without checking it; the caller casts.
            xaqcf = ois.readObject();
            ois.close();
            return xaqcf;
        } else {
            return null;
        }
    }
}
