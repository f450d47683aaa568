/*
 * Keeps the message listener descriptors of an inbound resource adapter in an OrderedSet held as a
 * Vector; getMessageListeners returns that same collection, so changes made through it show here.
 */
package com.sun.enterprise.deployment;

import java.util.Vector;

public class InboundResourceAdapter 
    implements com.elbelio.software.ejb.deployment.InboundResourceAdapter {

    private Vector messageListeners;

    public InboundResourceAdapter() {
        messageListeners = new OrderedSet();
    }

    public Vector getMessageListeners() {
        return messageListeners;
    }

    public void addMessageListener
        (com.elbelio.software.ejb.deployment.MessageListenerDescriptor d) {
        messageListeners.add(d);
    }

    public void removeMessageListener
        (com.elbelio.software.ejb.deployment.MessageListenerDescriptor d) {
        messageListeners.remove(d);
    }
}
