/*
 * Holds the deployment settings of a message-driven bean as plain fields, set and read through its
 * accessors, on top of what EjbDescriptor keeps for every bean. The destination kind is stored as
 * a JMS interface name, and hasQueueDest and hasTopicDest compare msgDestType with the two
 * constants, however it was set. Choosing a queue clears the durable flag, so a durable setting
 * must come after the destination is chosen. Choosing a topic leaves the flag unchanged.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.ActivationConfig;

/**
 * A message-driven bean: the kind of destination it listens on (queue or topic), the durable
 * subscription, the message selector and acknowledge mode, the connection factory, and (EJB 2.1
 * and later) the activation config, the messaging type and the message destination link.
 */
public class EjbMessageBeanDescriptor extends EjbDescriptor
        implements com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor {

    /**
     * The destination kind is stored as one of these two interface names. Any other string set
     * through setMsgDestType, or null, makes both hasQueueDest and hasTopicDest return false.
     */
    private static final String QUEUE = "javax.jms.Queue";
    private static final String TOPIC = "javax.jms.Topic";

    private String msgDestType;
    private boolean durableSubscription;
    private String durableSubscriptionName;
    private String jmsMessageSelector;
    /**
     * Starts as JMS auto-acknowledge. setJmsAcknowledgeMode stores any int without checking it
     * against the Session constants.
     */
    private int jmsAcknowledgeMode = javax.jms.Session.AUTO_ACKNOWLEDGE;
    private String connectionFactoryName;
    private ActivationConfig activationConfig;
    private String msgDestLink;
    private String msgType;

    public EjbMessageBeanDescriptor() {
    }

    public String getType() {
        return TYPE;
    }

    /**
     * The kind of a bean is fixed by its class; only "Message-driven" is taken while bounds checking is on.
     */
    public void setType(String type) {
        // With bounds checking off, a wrong type is ignored, and getType still returns TYPE
        // because nothing is stored.
        if (!TYPE.equals(type) && isBoundsChecking()) {
            throw new IllegalArgumentException(MessageCreator.getMessage("EjbMessageBeanDescriptor.setType",
                    new String[] { type }));
        }
    }

    public boolean hasQueueDest() {
        return QUEUE.equals(msgDestType);
    }

    public boolean hasTopicDest() {
        return TOPIC.equals(msgDestType);
    }

    /**
     * In JMS only topics carry durable subscriptions, so choosing a queue also resets the durable
     * flag to false.
     */
    public void setHasQueueDest() {
        msgDestType = QUEUE;
        durableSubscription = false;
    }

    public void setHasTopicDest() {
        msgDestType = TOPIC;
    }

    public String getMsgDestType() {
        return msgDestType;
    }

    public void setMsgDestType(String msgDestType) {
        this.msgDestType = msgDestType;
    }

    public boolean hasDurableSubscription() {
        return durableSubscription;
    }

    public void setHasDurableSubscription(boolean durable) {
        durableSubscription = durable;
    }

    public String getDurableSubscriptionName() {
        return durableSubscriptionName;
    }

    public void setDurableSubscriptionName(String name) {
        durableSubscriptionName = name;
    }

    /**
     * Null and the empty string both count as no selector. A selector set to "" is still returned
     * as "" by getJmsMessageSelector, yet reads as absent here.
     */
    public boolean hasJmsMessageSelector() {
        return jmsMessageSelector != null && jmsMessageSelector.length() > 0;
    }

    public String getJmsMessageSelector() {
        return jmsMessageSelector;
    }

    public void setJmsMessageSelector(String selector) {
        jmsMessageSelector = selector;
    }

    public int getJmsAcknowledgeMode() {
        return jmsAcknowledgeMode;
    }

    public void setJmsAcknowledgeMode(int mode) {
        jmsAcknowledgeMode = mode;
    }

    /**
     * The same null-or-empty rule applies here, so a blank factory name reports no connection
     * factory.
     */
    public boolean hasConnectionFactory() {
        return connectionFactoryName != null && connectionFactoryName.length() > 0;
    }

    public String getConnectionFactoryName() {
        return connectionFactoryName;
    }

    public void setConnectionFactoryName(String name) {
        connectionFactoryName = name;
    }

    public ActivationConfig getActivationConfig() {
        return activationConfig;
    }

    public void setActivationConfig(ActivationConfig activationConfig) {
        this.activationConfig = activationConfig;
    }

    public String getMsgDestLink() {
        return msgDestLink;
    }

    public void setMsgDestLink(String msgDestLink) {
        this.msgDestLink = msgDestLink;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Only the destination kind and the selector are added to what the base descriptor prints.
     */
    public String toString() {
        return super.toString() + "\n destination type " + msgDestType + "\n selector " + jmsMessageSelector;
    }
}
