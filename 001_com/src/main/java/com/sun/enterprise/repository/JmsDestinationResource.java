/*
 * A named JMS destination that is a queue unless setIsQueue(false) makes it a topic; its type is
 * always JMS_DESTINATION and toString shows the matching javax.jms interface.
 */
package com.sun.enterprise.repository;

/**
 * A JMS queue or topic of the configuration.
 *
 */
public class JmsDestinationResource extends J2EEResourceBase {

    private boolean isQueue = true;

    public JmsDestinationResource(String name) {
        super(name);
    }

    public int getType() {
        return JMS_DESTINATION;
    }

    public boolean getIsQueue() {
        return isQueue;
    }

    public void setIsQueue(boolean isQueue) {
        this.isQueue = isQueue;
    }

    public String toString() {
        return "< JMS Destination : " + getName() + " , " + (isQueue ? "javax.jms.Queue" : "javax.jms.Topic") + " >";
    }
}
