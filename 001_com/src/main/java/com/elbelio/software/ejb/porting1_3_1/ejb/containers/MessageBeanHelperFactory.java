/*
 * Picks the concrete helper for a message-driven bean from its descriptor: a queue destination
 * yields the queue implementation, and anything else yields the topic one.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;

public class MessageBeanHelperFactory
{
	private static final boolean	debug = false;

	public MessageBeanHelper createConcurrentMessageBeanHelper (
		 EjbMessageBeanDescriptor descriptor)
	{
		MessageBeanHelper rs = null ; 
		if(LogMessage.DEBUG_MDB){
			LogMessage.debug("KDJE24169-D", 
			 "<MDB>[{0}] in createConcurrentMessageBeanHelper(args x1) "
			+ "DEBUG: method start. EjbMessageBeanDescriptor: {1}", 
					new Object[] { this.toString(), descriptor });
		}
		// hasQueueDest alone decides the choice, so a descriptor without a queue destination
		// always gets the topic helper; a null descriptor throws NullPointerException here.
		if (descriptor.hasQueueDest()) {
			if(LogMessage.DEBUG_MDB){
				LogMessage.debug("KDJE24170-D", 
						"<MDB>[{0}] in createConcurrentMessageBeanHelper(args x1) "
						+ "DEBUG: Destination type is Queue.", 
						new Object[] { this.toString() });
			}
			rs = new MessageBeanHelperQueueImpl(descriptor) ;
		} else {
			if(LogMessage.DEBUG_MDB){
				LogMessage.debug("KDJE24171-D", 
						"<MDB>[{0}] in createConcurrentMessageBeanHelper(args x1) "
						+ "DEBUG: Destination type is Topic.", 
						new Object[] { this.toString() });
			}
			rs = new MessageBeanHelperTopicImpl (descriptor) ;
		}

		return rs ;
	}
}
