/*
 * Serves as the abstract base for server-side consumers attached to a destination. It holds the
 * destination, the consumer id, a listener flag and a JMSSelector that is built from the selector
 * pattern during construction. selectorMatch filters messages through that selector, and
 * subclasses supply the delivery paths: sendMessage, synchronous receive, cloning and access to
 * the session and connection. The durable-subscription and logged-message methods throw
 * IllegalStateException here, so only subclasses that override them can use them.
 */
package com.sun.jms.service;

import com.sun.jms.DurableSubscriptionDescriptor;
import com.sun.jms.MessageImpl;
import com.sun.jms.service.selector.JMSSelector;
import com.sun.jms.service.selector.ParseException;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.sql.Connection;
import java.sql.SQLException;

import javax.jms.IllegalStateException;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/**
 * ConsumerImpl is the abstract class for consumers (queue consumers,
 * receivers, etc.)
 */
abstract class ConsumerImpl implements Consumer
{
    /**
     * A shared service singleton, fetched once when the class is loaded.
     */
    static JMSServiceImpl service = JMSServiceImpl.getInstance();

    DestinationImpl dest = null;
    boolean hasMessageListener = false;
    JMSSelector selector;
    int id = 0;
    static Logger logger = Log.getLogger(1);
    static JmsResourceBundle resource =
        JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    public String toString()
    {
        return
            "ConsumerImpl(id="+id+" selector="+selector+
            " hasMsgListener="+hasMessageListener+")";
    }

    /**
     * Builds the selector against an empty MessageImpl and then calls setSelectPattern, so a null
     * pattern ends up stored as an empty string. Selector errors reach the caller through the
     * declared exceptions.
     */
    public ConsumerImpl(DestinationImpl dest, int id, String selpat)
        throws InvalidSelectorException, JMSException
    {
	this.dest = dest;
	this.id = id;

	//
	// A temporary message for selecting.
	//

	MessageImpl testMsg = new MessageImpl();

	
	//
	// Process and validate the selector
	//

	selector = new JMSSelector(selpat, testMsg);	
	setSelectPattern(selpat);
    }

    public void preSendProcessing(MessageImpl msg, Connection c)
	throws JMSException
    {
	// default implementation. Can be overridden by specific
	// consumers.
    }

    public abstract void sendMessage(MessageImpl msg)
	throws JMSException;

    public abstract boolean isConnectionConsumer();

    public abstract boolean presendToClient();

    public abstract boolean awaitingSynchronousReceive();

    public abstract void deliverSynchronousMessage(MessageImpl msg);

    public abstract MessageImpl cloneForDeliveryToClient(MessageImpl msg)
	throws JMSException;

    /**
     * Subclasses can use this to implement the one-argument cloneForDeliveryToClient. It works on
     * the object returned by msg.clone() and stamps it with the connection's client id as factory
     * id, then the connection id, session id and this consumer's id.
     */
    MessageImpl cloneForDeliveryToClient(SessionImpl session, MessageImpl msg)
	throws JMSException {
	msg = (MessageImpl)msg.clone();

	ConnectionImpl conn   = session.getConnection();
	msg.setFactoryID(conn.getPClientId());
	msg.setConnectionID(conn.getId());
	msg.setSessionID(session.getId());
	msg.setConsumerID(getId());

	return msg;
    }

    /**
     * set the selector pattern to the new selector
     */

    public synchronized void setSelectPattern(String selPat) 
        throws InvalidSelectorException, JMSException
    {
        // Null becomes an empty pattern so the selector never holds null. The method is
        // synchronized with getSelectPattern, so a reader never sees a pattern midway through a
        // change.
        if (selPat == null) selPat = "";
	selector.setPattern(selPat);
    }

    /**
     * get the selector pattern
     */
    
    public synchronized String getSelectPattern() 
        throws JMSException
    {
	return selector.getPattern();
    }
    
    
    /**
     * Match an incoming message with the current selector
     */
    
    public boolean selectorMatch(MessageImpl msg)
    {
	// Starts as false so that any selector error counts as "no match".
	boolean retval = false;
	
	try {
	    // When match throws JMSException or ParseException, the error is logged only if level 3 is
	    // enabled and false is returned. The message is then not selected for this consumer, and
	    // no exception reaches the caller.
	    retval = selector.match(msg);
        } catch (JMSException e) {
	    if (logger.isLogging(3)) {
		logger.info("Ignoring Exception "+e.toString()); 
	    }
        } catch (ParseException e) {
	    if (logger.isLogging(3)) {
		logger.info("Ignoring Exception "+e.toString());
            }
        }
	
	return retval;
    }
      
    public abstract SessionImpl getSession();

    public void deliveredMessage(MessageImpl msg)
    {
    }
    
    public void
	acknowledgeMessage(MessageImpl msg)
	throws JMSException, SQLException
    {
    }

    public int getId()
    {
	return id;
    }

    public DestinationImpl getDestination()
    {
	return dest;
    }

    public abstract ConnectionImpl getConnection();

    /**
     * Defaults for plain consumers: they are never durable and always active.
     */
    public boolean isDurableSubscriber() {
	return false;
    }

    public boolean isActive() {
	return true;
    }

    /**
     * Each of the durable-subscription and logged-message operations from here to the end throws
     * IllegalStateException with the same localized message. A subclass must override whichever
     * ones it supports.
     */
    public boolean matches(String Name, String selectorExpr)
	throws IllegalStateException
    {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }

    public void initializeDurableSubscription()
	throws JMSException, IllegalStateException
    {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }

    public void deleteDurableSubscription()
	throws JMSException, IllegalStateException
    {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }
    
    public DurableSubscriptionDescriptor getDurableSubscriptionDescriptor()
	throws IllegalStateException
    {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }

    public void sendLoggedMessages()
	throws IllegalStateException {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }

    public void sendLoggedMessage(MessageImpl msg)
	throws JMSException, IllegalStateException {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }

    public boolean getNoLocal()
	throws IllegalStateException {
        String s = "consumerimpl.method_not_implemented_by_qr_or_qcc";
	throw new IllegalStateException(resource.getString(s));
    }
}
