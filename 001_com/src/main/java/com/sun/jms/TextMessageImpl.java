package com.sun.jms;

import com.sun.jms.util.JmsResourceBundle;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.MessageNotWriteableException;
import javax.jms.TextMessage;

/**
 * Implements a message with body consisting of a string
 *
 */
public class TextMessageImpl extends MessageImpl implements TextMessage,
						Serializable {
    private static final long serialVersionUID = 1L;

    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");

    /** The message body */
    String body;

    /**
     * Transient, so deliveredBody is null after deserialization.
     */
    transient String deliveredBody;

    public TextMessageImpl() {
    }

    public TextMessageImpl(TextMessage msg) throws JMSException {
	super(msg);

	// If the source message's getText throws, the error is logged and the copy gets an empty body
	// instead of failing.
	String textBody = "";
	try {
	    textBody = msg.getText();
	} catch (JMSException e) {
	    logger.warning(e);
	}
	// Goes through the writability check, so this throws if the new message's body is not
	// modifiable yet.
	setText(textBody);
    }

    /**
     * Returns this unless the body changed after delivery; then it returns a copy holding the text
     * as delivered.
     */
    public MessageImpl getDeliveredMessage() {
	// if this message has been modified then we need to create
	// a copy that has the delivered body
	if (modifiedAfterDelivery()) {
	    TextMessageImpl copy = (TextMessageImpl)super.getDeliveredMessage();
	    // Set directly, bypassing the read-only check in setText.
	    copy.body = deliveredBody;
	    return copy;
        }
 	return this;
    }

    /**
     * Sets the string containing this message's data
     *
     * @param string        String containing data
     * @exception JMSException
     */
     public void setText(String string) throws JMSException {
	 if (!isBodyModifiable()) {
	     throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
	 }
	 body = string;
    }

    /**
     * A client uses this call to get the string containing this
     * message's data
     *
     * @exception JMSException
     */
    public String getText() throws JMSException {
        return body;
    }


   /**
    * Clear out the message body. Clearing a message's body does not clear
    * its header values or property entries.
    * <p>
    * If this message body was read-only, calling this method leaves
    * the message body is in the same state as an empty body in a newly
    * created message.
    *
    * @exception JMSException if an internal error occurs
    */

    public void clearBody() throws JMSException {
	// The delivered text is saved only while a delivered body is still read-only, so a later clear
	// does not overwrite it.
	if (hasBeenDelivered()) {
	    if (!isBodyModifiable()) {
  	    	deliveredBody = body;
	    }
	}
	super.clearBody();
	// After clearing, getText returns null, not an empty string.
	body = null;
    }


    public String toString() {
	return super.toString() + ": " + body;

    }

    public String getBodyAsString() {
	return body;
    }
}
