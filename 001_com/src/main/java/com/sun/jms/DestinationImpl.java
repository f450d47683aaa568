package com.sun.jms;

import com.sun.jms.util.JmsResourceBundle;

import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;

/**
 * A <code>javax.jms.Destination</code> is the address used by clients 
 * to send messages to, and receive messages from, other JMS clients.
 * <P>
 * <code>javax.jms.Destination</code> does not reserve a name space
 * for point-to-point message or publish/subscribe messaging. This
 * means that Queues can be given the same name as a Topic.
 * <p>
 * @see javax.jms.Destination
 */
public class DestinationImpl 
    implements 
	javax.jms.Destination,
	java.io.Serializable,
	java.lang.Comparable {
    
    // pickup resource bundle
    static JmsResourceBundle resource =
	   (JmsResourceBundle) JmsResourceBundle.getBundle(
		   "com.sun.jms.LocalStrings");
    private String destName;

    DestinationImpl() {
    	this(null);
    }

    DestinationImpl(String name) {
    	destName = name;
    }

    /**
     * Returns provider destinations and null unchanged; foreign Queue or Topic objects are copied
     * by name into QueueImpl or TopicImpl.
     */
    public static final DestinationImpl createNativeDestination(Destination dest) 
	throws JMSException {
	
	if ( dest == null || dest instanceof DestinationImpl )
	    return (DestinationImpl)dest;
	else if ( dest instanceof Queue )
	    return new QueueImpl(((Queue)dest).getQueueName());
	else if ( dest instanceof Topic )
	    return new TopicImpl(((Topic)dest).getTopicName());

	throw new JMSException(resource.getString("destinationimpl.unknown_dest_type"));
    }

    /**
     * Get the name of this destination.
     * <P>
     * @return the name of this destination.
     */
    public String getName() {
	return destName;
    }

    /**
     * Returns a string describing this Destination.
     * @return the destination.
     */	
    public String toString() {
	return "com.sun.jms.Destination: name = " + destName;
    }

    
    /**
     * Get the name of the Destination.
     *
     * <P>
     * @return the name of the destination.
     */
    public static String getName(Destination destination) throws JMSException{
	// Unlike createNativeDestination, null is rejected here with InvalidDestinationException.
	String key = null;
	
    if(destination == null) {
        throw new InvalidDestinationException(
        	resource.getString("destinationimpl.missing_destination"));
    }
        
    if (destination instanceof Queue) {
		key = ((Queue)destination).getQueueName();
	} else if (destination instanceof Topic) {
		key = ((Topic)destination).getTopicName();
	} else {
	    throw new InvalidDestinationException(
	    	resource.getString("destinationimpl.unknown_dest_type"));
	}

	return key;
    }

	public int compareTo(Object o) {

    	// Throws ClassCastException for non-DestinationImpl objects and NullPointerException for
    	// unnamed ones. Comparison is reversed (other against this), so sorting orders names
    	// descending.
    	DestinationImpl od = (DestinationImpl)o;
    	return od.getName().compareTo(getName());
	}

    /**
     * Both return false here; subclasses for queues and topics are expected to override them.
     */
    public boolean isQueue() {
		return false;
    }

    public boolean isTopic() {
		return false;
    }
}
