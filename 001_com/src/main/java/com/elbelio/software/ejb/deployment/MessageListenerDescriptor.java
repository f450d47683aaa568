package com.elbelio.software.ejb.deployment;

/**
 * A messagelistener of a resource adapter's inbound side: the listener interface and the
 * activation spec class.
 */
public interface MessageListenerDescriptor extends Descriptor {

    public String getMessageListenerType();

    public void setMessageListenerType(String messageListenerType);

    /**
     * Both the listener type and the activation spec class are held as names, as Strings.
     */
    public String getActivationSpecClass();

    public void setActivationSpecClass(String activationSpecClass);
}
