/*
 * Sets up message delivery for a message-driven bean bound to a JMS queue, passing destination
 * type 0 to the base class. When doSetup runs, it asks the queue connection for a connection
 * consumer that feeds messages matching the descriptor's selector into the shared server session
 * pool, with at most getMaxServerSessionMessages messages per session.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;

import javax.jms.ConnectionConsumer;
import javax.jms.Queue;

/**
 * MessageBeanHelperQueueImpl.
 *
 * MessageDrivenBean for Queue Implementation class.
 *
 */
public class MessageBeanHelperQueueImpl
    extends MessageBeanHelperBase
{
    private ConnectionConsumer connectionConsumer_ = null;
  
    public MessageBeanHelperQueueImpl (EjbMessageBeanDescriptor descriptor) {
        // destination type 0: queue
        super (descriptor, 0);
    }

    @Override
    protected void doSetup(MessageBeanContainer mdbc) throws Exception{

        if(LogMessage.DEBUG_MDB){
            LogMessage.debug("KDJE24172-D"
                ,"<MDB>[{0}] in doSetup(args x1) DEBUG: method start. MessageBeanContainer: {1}"
                ,new Object[]{toString(),mdbc});
        }

        Queue queue = getQueueDestination();
        // Unlike the topic variant, the selector is read without first checking
        // hasJmsMessageSelector.
        String msgSelector = getDescriptor().getJmsMessageSelector();

        connectionConsumer_ = getQueueConnection().createConnectionConsumer
            (queue, msgSelector, serverSessionPool_, getMaxServerSessionMessages());

    }
}
