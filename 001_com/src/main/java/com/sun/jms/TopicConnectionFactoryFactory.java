/*
 * Rebuilds a topic connection factory for JNDI lookups: TopicConnectionFactoryImpl.getReference
 * serializes itself into the "jms_cf" binary address, and this factory deserializes those bytes,
 * returning null for non-Reference input.
 */
package com.sun.jms;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class TopicConnectionFactoryFactory implements ObjectFactory {
  
   public Object getObjectInstance(Object obj, Name name, Context nameCtx,
      Hashtable environment) throws Exception {
      Object jmsObject = null;

      if (obj instanceof Reference) {
         Reference ref = (Reference) obj;
         byte[] jmsCfBytes = (byte[]) ref
                        .get("jms_cf").getContent();
         ByteArrayInputStream baiStream = new ByteArrayInputStream(jmsCfBytes);
         ObjectInputStream ois = new ObjectInputStream(baiStream);
         // The object is returned without a cast, so its type is whatever the stored bytes
         // describe; the closing stream does not affect it.
         jmsObject = ois.readObject();
         ois.close();
      }
      return jmsObject;
   }
}
