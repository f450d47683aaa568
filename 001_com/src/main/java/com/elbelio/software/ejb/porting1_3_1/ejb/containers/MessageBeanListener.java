/*
 * Base for the JMS message listeners attached to a message-driven bean's sessions. It holds the
 * owning container and the bean context supplied at construction. Subclasses implement onMessage
 * and reach the container through the protected getContainer, while the context can be read and
 * replaced publicly.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.server.MessageBeanContextImpl;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * MessageBeanListener.
 *
 * MessageDrivenBean for MessageListener Implementation class.
 *
 */
public abstract class MessageBeanListener
    implements MessageListener {

    private MessageBeanContextImpl beanContext_     = null;
    private MessageBeanContainer container_ = null;

    public MessageBeanListener(MessageBeanContainer container, 
                               MessageBeanContextImpl beanContext){
        if(LogMessage.DEBUG_MDB){
            LogMessage.debug("KDJE24176-D"
                ,"<MDB>[{0}] in <<constractor>> DEBUG: MessageBeanContainer:{1} MessageBeanContextImpl:{2}"
                ,new Object[]{toString(),container,beanContext});
        }
        container_   = container;
        beanContext_ = beanContext;
    }

    public MessageBeanContextImpl getBeanContext() {
        return beanContext_;
    }

    /**
     * Replaces the context given at construction, so later getBeanContext calls return the new
     * one.
     */
    public void setBeanContext(MessageBeanContextImpl beanContext) {
        beanContext_ = beanContext;
    }

    protected MessageBeanContainer getContainer(){
        return container_;
    }

    public abstract void onMessage(Message message);

}
