package com.sun.jms;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/** Class that builds a QueueImpl object based on a Reference
 */
public class QueueFactory implements ObjectFactory {

   /**
    * JNDI instantiates object factories by class name, which needs this public no-argument
    * constructor.
    */
   public QueueFactory() {
   }

   /** Creates and returns an object from a reference
   */
   public Object getObjectInstance(Object obj, Name name, Context nameCtx,
       Hashtable environment) throws Exception {
 
     if (obj instanceof Reference) {
       Reference ref = (Reference) obj;
       // Reads the "name" address written by QueueImpl.getReference; without it, ref.get returns
       // null and the next line throws NullPointerException.
       RefAddr nameRef = ref.get("name");
       String destName = (String)nameRef.getContent();
       return new QueueImpl(destName);
     }
     else {
        return null;
     }
   }
}
