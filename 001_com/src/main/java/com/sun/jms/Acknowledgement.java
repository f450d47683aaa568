package com.sun.jms;

import java.io.Serializable;

import javax.jms.JMSException;

/**
 * The client's acknowledgement of one message received by one consumer. The
 * service keeps the messages awaiting acknowledgement by the acknowledgement it
 * builds from its own copy, and finds them by the ones the client sends: both are
 * equal when message id and consumer are.
 *
 */
public class Acknowledgement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageID;
    private int consumerID;

    /** the acknowledged message, kept by the service within a global transaction */
    private transient MessageImpl message;

    /**
     * The id and consumer are copied now; later changes to the message do not change this
     * acknowledgement.
     */
    public Acknowledgement(MessageImpl msg) {
        try {
            messageID = msg.getJMSMessageID();
        } catch (JMSException e) {
            // MessageImpl keeps its id in a field and never fails here
            throw new IllegalStateException(e.toString());
        }
        consumerID = msg.getConsumerID();
    }

    public String getMessageID() {
        return messageID;
    }

    public int getConsumerID() {
        return consumerID;
    }

    public MessageImpl getMessage() {
        return message;
    }

    public void setMessage(MessageImpl message) {
        this.message = message;
    }

    /**
     * The transient message is left out, so a client's copy, which has no message after
     * serialization, equals the service's copy.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Acknowledgement)) {
            return false;
        }
        Acknowledgement other = (Acknowledgement) obj;
        return consumerID == other.consumerID
            && (messageID == null ? other.messageID == null : messageID.equals(other.messageID));
    }

    public int hashCode() {
        // Matches equals: the same id and consumer give the same hash. The sum may overflow, which
        // only wraps.
        return (messageID == null ? 0 : messageID.hashCode()) + consumerID;
    }

    public String toString() {
        return "Acknowledgement[" + messageID + ", consumer " + consumerID + "]";
    }
}
