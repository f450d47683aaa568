/*
 * Forwards each delivered JMS message straight to its container, passing itself so the container
 * knows which listener, and so which bean context, received it. No locking is done here.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.server.MessageBeanContextImpl;

import javax.jms.Message;

/**
 * MessageBeanListenerConcurrent.
 *
 * MessageDrivenBean for Concurrent MessageListener Implementation class.
 *
 */

public class MessageBeanListenerConcurrent    
    extends MessageBeanListener {    

    public MessageBeanListenerConcurrent(MessageBeanContainer mdbc, MessageBeanContextImpl context){
        super(mdbc, context);
    }

    @Override
    public void onMessage(Message message) {
        if(LogMessage.DEBUG_MDB){
            LogMessage.debug("KDJE24181-D"
                ,"<MDB>[{0}] in onMessage(args x1) DEBUG: method start. Message:{1}"
                ,new Object[]{toString(),message});
        }
        getContainer().onMessage(message, this);
    }
}
