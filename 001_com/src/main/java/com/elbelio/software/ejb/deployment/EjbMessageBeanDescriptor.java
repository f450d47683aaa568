package com.elbelio.software.ejb.deployment;

/**
 * Message-driven bean descriptor.
 */
public interface EjbMessageBeanDescriptor extends EjbDescriptor {
    /**
     * Type constant of this type of EJB (Message-Driven Bean).
     */

    static final String TYPE = "Message-driven";

    /**
     * Queue and topic destinations are flagged by setters that take no argument. No method in this
     * interface clears either flag once it is set.
     */
    public boolean hasQueueDest();

    public boolean hasTopicDest();

    /**
     * Return true if this message-drive bean has a durable subscription. If so,
     * the following API will return it.
     */

    public boolean hasDurableSubscription();

    /**
     * Tells if this message-drive bean has a durable subscription.
     */

    public void setHasDurableSubscription(boolean durable);

    /**
     * Only meaningful when hasDurableSubscription returns true.
     */
    public String getDurableSubscriptionName();

    public void setDurableSubscriptionName(String name);

    public void setHasQueueDest();

    public void setHasTopicDest();

    /**
     * Return true if this EJB has a JMS message selector.
     */

    public boolean hasJmsMessageSelector();

    /**
     * set a JMS message selector for this EJB.
     * 
     * @param selector
     *            the string form of the JMS message selector for this EJB.
     */

    public void setJmsMessageSelector(String selector);

    /**
     * Get the JMS message selector for this EJB.
     * 
     * @return the JMS message selector for this EJB.
     */

    public String getJmsMessageSelector();

    /**
     * Acknowledge mode is an int, unlike most settings here, which are Strings.
     */
    public int getJmsAcknowledgeMode();

    public void setJmsAcknowledgeMode(int mode);

    public String getConnectionFactoryName();

    public void setConnectionFactoryName(String name);

    boolean hasConnectionFactory();

    /**
     * setActivationConfig and setMsgType omit the public modifier but are public anyway, as all
     * interface methods are.
     */
    public ActivationConfig getActivationConfig();

    void setActivationConfig(ActivationConfig activationConfig);

    public String getMsgDestType();

    public void setMsgDestType(String msgDestType);

    public String getMsgDestLink();

    public void setMsgDestLink(String msgDestLink);

    public String getMsgType();

    void setMsgType(String msgType);
}
