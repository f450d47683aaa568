package com.sun.enterprise.repository;

/**
 * A JMS connection factory of the configuration; its properties are handed to
 * the provider when the factory is made.
 *
 */
public class JmsCnxFactoryResource extends J2EEResourceBase {

    /**
     * true, the default, is a queue factory and false a topic factory. Equality ignores this flag.
     */
    private boolean isQueue = true;

    public JmsCnxFactoryResource(String name) {
        super(name);
    }

    public int getType() {
        return JMS_CNX_FACTORY;
    }

    public boolean getIsQueue() {
        return isQueue;
    }

    public void setIsQueue(boolean isQueue) {
        this.isQueue = isQueue;
    }

    public String toString() {
        return "< JMS Cnx Factory : " + getName() + " , "
            + (isQueue ? "javax.jms.QueueConnectionFactory" : "javax.jms.TopicConnectionFactory")
            + " , " + getProperties() + " >";
    }
}
