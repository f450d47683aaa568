/*
 * Implements a JMS object message that keeps its payload as Java serialization bytes instead of a
 * live object. setObject serializes the object at once and records its class name. Each getObject
 * call deserializes a new copy and resolves classes the default way first, then through the
 * thread's context class loader. clearBody keeps the read-only delivered bytes and class name in
 * transient fields so that getDeliveredMessage can restore them.
 */
package com.sun.jms;

import com.sun.jms.util.JmsResourceBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import javax.jms.JMSException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;
import javax.jms.ObjectMessage;

public class ObjectMessageImpl
extends MessageImpl
implements ObjectMessage, Serializable {

    private static final long serialVersionUID=1L;
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");
    byte[] body;
    transient byte[] deliveredBody;
    /**
     * Class name of the last object set, or the text "null" for a null object, and toString reads
     * it.
     */
    String className;
    transient String deliveredClassName;

    public ObjectMessageImpl() {
	super();
    }

    public ObjectMessageImpl(ObjectMessage message) throws javax.jms.JMSException {
	super(message);
	// If the source fails, the error is logged and null is stored, so the copy holds a serialized
	// null and className "null".
	Serializable object = null;
	try {
	    object = message.getObject();
	}
	catch (JMSException e) {
	    logger.warning(e);
	}
	setObject(object);
    }

    public void setObject(Serializable object) throws JMSException {
	if (!isBodyModifiable()) {
	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
	}
	try {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    ObjectOutputStream oos = new ObjectOutputStream(baos);
	    // writeObject(null) still writes a null marker, so body becomes non-null and getObject
	    // later returns null; changes made to the object after this call are not seen.
	    oos.writeObject(object);
	    oos.close();
	    body = baos.toByteArray();
	    className = (object != null)? object.getClass().getName():"null";
	} catch (InvalidClassException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	} catch (NotSerializableException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	} catch (IOException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	}
    }

    public Serializable getObject() throws JMSException {
	Serializable object = null;
	// Only a body that was never set or was cleared skips deserialization, and each other call
	// builds a separate instance.
	if (body == null) {
	    return object;
	}
	try {
	    ByteArrayInputStream bais = new ByteArrayInputStream(body);

	    /*
	     * Get the context classloader dynamically at runtime
	     */
	    ClassLoader loader = Thread.currentThread().getContextClassLoader();

	    ObjectInputStream ois = new ObjectInputStreamLoader(bais, loader);
	    Object tmpObj = ois.readObject();
	    object = (Serializable) tmpObj;
	    ois.close();
	} catch (ClassNotFoundException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	} catch (InvalidClassException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	} catch (StreamCorruptedException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	} catch (OptionalDataException e) {
	    MessageFormatException ne = new MessageFormatException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	} catch (IOException e) {
	    JMSException ne = new JMSException(e.getMessage());
	    ne.setLinkedException(e);
	    throw ne;
	}
	return object;
    }


    public MessageImpl getDeliveredMessage() {

	if (!modifiedAfterDelivery())
	    return this;

	ObjectMessageImpl m = (ObjectMessageImpl) super.getDeliveredMessage();
	m.body = deliveredBody;
	m.className = deliveredClassName;
	return m;
    }


    public void clearBody() throws JMSException {
        // Saves the bytes and the class name together while the body is read-only, so
        // getDeliveredMessage restores a matching pair.
        if (hasBeenDelivered() && !isBodyModifiable()) {
            deliveredBody = body;
	    deliveredClassName = className;
	}

	super.clearBody();

	// className is not reset, so toString still names the earlier class after a clear.
	body = null;
    }



    public String toString() {
	return super.toString() + ": contains a " + className;
    }



    static class ObjectInputStreamLoader extends ObjectInputStream {
        private ClassLoader loader;

        public ObjectInputStreamLoader(InputStream in, ClassLoader loader)
            throws IOException, StreamCorruptedException {
            super(in);
            this.loader = loader;
        }

        /**
         * Falls back to the passed loader for classes that the
         * default resolution cannot load.
         */
        protected Class resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {

            try {
                return super.resolveClass(desc);
            } catch (ClassNotFoundException e) {
                if (loader != null) {
                    // forName with initialize true runs the class's static initializers; with no
                    // loader the original exception is rethrown.
                    return Class.forName(desc.getName(), true, loader);
                } else {
                    throw e;
                }
            }
        }

        /**
         * Get the fallback class loader.
         */
        public ClassLoader getClassLoader() {
            return(loader);
        }

    }
}
