package com.sun.jms.service;

import com.sun.jms.MessageImpl;

import java.util.List;

import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/**
 * Server-side consumer bound to one session; registers itself with that session on creation and
 * delivers cloned messages through it.
 */
public abstract class MessageConsumerImpl extends ConsumerImpl {

   SessionImpl parent;
   private boolean beingClosed=false;

   /**
     * @param destination the destination
     * @param parent the parent of this object
     * @param acknowledgeMode the acknowledgement mode
     * @param sel the message selector criteria
     */
    MessageConsumerImpl(DestinationImpl destination, SessionImpl parent, int acknowledgeMode, String sel) throws InvalidSelectorException, JMSException {
        super(destination, acknowledgeMode, sel);
        this.parent = parent;
        // A null parent is allowed (connection consumers pass none); then the consumer is never
        // added to a session.
        if (parent != null) {
            parent.addConsumer(this);
        }
    }

    /**
    * Deregisters from the old destination prior to registering
    * with the new one.
    *
    * Set the destination implementation for this message consumer.
    *
    * @param dest DestinationImpl
    *
    */
   void setDestination(DestinationImpl dest) throws JMSException {
       // A consumer is registered with at most one destination, so the old one is dropped before
       // the new one is set.
       if (this.dest != null) {
           if (logger.isLogging(7)) {
               logger.finest("MessageConsumer already has a dest: " + this.dest +
                             ", deregistering it and re-registering this MC with: " + dest);
           }

           this.dest.deregister(this);
       }
       this.dest = dest;
       dest.register(this);
   }

    /**
     * Tell the broker provider to close all resources used by this
     * message consumer
     *
     * @param removeFromSession  If true, the message consumer is
     *                           removed from the parent session
     */

    public void close(boolean removeFromSession) throws JMSException {
        // Guards against re-entry while a close is in progress; a second call during close returns
        // without doing anything.
        synchronized (this) {
        if (beingClosed) {
            if (logger.isLogging(7)) {
                logger.finest("id " + id + " already being closed. Returning");
            }

            return;
        }
        beingClosed=true;
        }
        if (logger.isLogging(6)) {
            logger.finer("id " + id);
        }

       // If this is not a durable subscriber, then deregister this
       // consumer. A durable subscriber does not deregister.
       if (!isDurableSubscriber()) {
          // Only non-durable consumers leave the destination; a durable subscriber stays
          // registered after close.
          dest.deregister(this);
       }

       if (removeFromSession) {
           if (parent != null) {
               parent.removeConsumer(getId());
           }
       }

       // Runs while parent is still set, so subclasses can still reach the session's
       // unacknowledged messages.
       performCloseActions();

       // Eliminate anyone referencing this session
       synchronized (this) {
       if (parent != null) {
           // Dropping the session reference makes isStopped report true from now on and releases
           // the session.
           parent = null;
       }
       // The flag is reset, so calling close again after it has finished runs the whole sequence a
       // second time.
       beingClosed=false;
       }
    }

    /** The providers may want to override this to take special
      * actions on a consumer close
      */
    protected void performCloseActions() throws JMSException
    {
    }

    /** Can be overridden by any derived class that provide their
      * own destination implementation
      */
    public MessageImpl cloneForDeliveryToClient(MessageImpl msg)
                throws JMSException {
        return cloneForDeliveryToClient(parent, msg);
    }


   /**
     * This method calls local sendMessageInternal
     *
     * @param msg  the message to send
     */
    public synchronized void sendMessage(MessageImpl msg) throws JMSException {
        // Messages that arrive while close is running are dropped silently rather than delivered.
        if (beingClosed) {
            return;
        }
        logger.finer(msg.toString());

        sendMessageInternal(msg);
    }

   /**
     * This method can be used by All the types of message consumers
     *
     * @param msg  the message to clone and pass on to the parent session
     */
    protected void sendMessageInternal(MessageImpl msg) throws JMSException {
        // Checked again here because subclasses may call this without going through sendMessage.
        if (beingClosed) {
            return;
        }
        MessageImpl cloneMsg = cloneForDeliveryToClient(msg);
        // parent must be non-null here; after close it is null and this would fail.
        parent.sendMessage(cloneMsg);
    }

    /**
     * Return the message consumers session
     *
     * @return SessionImpl the parent session
     *
     */
    public SessionImpl getSession() {
        return parent;
    }


    /**
     * Gets all the unack msgs for the session
     *
     * @param msgs list that receives the msgs not yet acknowledged
     * @param usePacketReference flag passed on to the session
     */
     synchronized void
     getUnAckedMessages(List msgs, boolean usePacketReference) throws JMSException {
        parent.getUnAckedMessages(msgs, id, usePacketReference);
     }


    /**
     * Valid only while a session is attached; after close parent is null.
     */
    public String getClientID() {
        return parent.getConnection().getClientID();

    }

    public ConnectionImpl getConnection()
    {
	return parent.getConnection();
    }

    /**
     * Default has no synchronous receive and always returns null; QueueReceiverImpl overrides it.
     */
    MessageImpl receive(long timeout) throws JMSException {
       return null;
    }

    // To be overridden by MCI implementations
    public abstract boolean presendToClient();

    public abstract boolean awaitingSynchronousReceive();

    public abstract void deliverSynchronousMessage(MessageImpl msg);

    public boolean isConnectionConsumer() {
        return false;
    };

    public boolean isStopped() {
        // A closed consumer (no session) counts as stopped.
        return (parent == null || parent.isStopped());
    }
}
