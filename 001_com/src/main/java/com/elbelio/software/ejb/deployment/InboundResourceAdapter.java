package com.elbelio.software.ejb.deployment;

import java.util.Vector;

/**
 * Inbound side of a resource adapter: a Vector of MessageListenerDescriptor entries, added and
 * removed one at a time.
 */
public interface InboundResourceAdapter {

    /**
     * Returns : a Vector of MessageListener.
     * 
     * 
     */

    public Vector getMessageListeners();

    /**
     * Adds : a MessageListener.
     * 
     * 
     */

    public void addMessageListener(MessageListenerDescriptor ml);

    /**
     * Removes : a MessageListener.
     * 
     * 
     */

    public void removeMessageListener(MessageListenerDescriptor ml);
}
