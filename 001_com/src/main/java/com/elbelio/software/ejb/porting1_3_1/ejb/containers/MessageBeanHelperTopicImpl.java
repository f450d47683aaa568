/*
 * Sets up message delivery for a message-driven bean bound to a JMS topic, passing destination
 * type 1 to the base class. doSetup reads the topic, an optional selector, the topic connection
 * and the per-session message limit. It then creates either a durable connection consumer under
 * the descriptor's subscription name or a plain one. Both kinds feed the shared server session
 * pool.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;

import javax.jms.ConnectionConsumer;
import javax.jms.Topic;
import javax.jms.TopicConnection;

/**
 * MessageBeanHelperTopicImpl.
 *
 * MessageDrivenBean for Topic Implementation class.
 * 
 */
public class MessageBeanHelperTopicImpl
    extends MessageBeanHelperBase
{
    private ConnectionConsumer connectionConsumer_ = null;

    public MessageBeanHelperTopicImpl (EjbMessageBeanDescriptor descriptor) {
        // destination type 1: topic
        super (descriptor, 1);
    }

    @Override
    protected void doSetup(MessageBeanContainer mdbc) throws Exception{

        if(LogMessage.DEBUG_MDB){ 
            LogMessage.debug("KDJE24173-D"
                ,"<MDB>[{0}] in doSetup(args x1) DEBUG: method start. MessageBeanContainer: {1}"
                ,new Object[]{toString(),mdbc});
        }

        EjbMessageBeanDescriptor descriptor = getDescriptor();
        Topic topic = getTopicDestination();
        // Stays null unless the descriptor declares a selector. In JMS a null selector means no
        // filtering, so every message on the topic is delivered.
        String msgSelector = null;
        if (descriptor.hasJmsMessageSelector()){
            msgSelector = descriptor.getJmsMessageSelector();
        }
        TopicConnection topicConnection = getTopicConnection();
        int maxServerSessionMsgs = getMaxServerSessionMessages();

        // A durable consumer keeps receiving messages published while it was inactive. The name
        // taken from the descriptor identifies that subscription to the provider.
        if (descriptor.hasDurableSubscription()){
            if(LogMessage.DEBUG_MDB){
                LogMessage.debug("KDJE24174-D"
                    ,"<MDB>[{0}] in doSetup(args x1) DEBUG: Message consuming type is DurableSubscription"
                    ,new Object[]{toString()});
            }

            connectionConsumer_ = topicConnection.
                createDurableConnectionConsumer(topic,
                                                descriptor.getDurableSubscriptionName(),
                                                msgSelector, 
                                                serverSessionPool_,
                                                maxServerSessionMsgs);
        } else {
            if(LogMessage.DEBUG_MDB){ 
                LogMessage.debug("KDJE24175-D"
                    ,"<MDB>[{0}] in doSetup(args x1) DEBUG: Message consuming type is NOT DurableSubscription"
                    ,new Object[]{toString()});
            }

            // A non-durable consumer only gets messages published while it is active.
            connectionConsumer_ = topicConnection.createConnectionConsumer(topic, msgSelector,
                                                                           serverSessionPool_,
                                                                           maxServerSessionMsgs);
        }
    }
}
