package com.sun.jms.client;

import com.sun.jms.JMSService;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.jms.InvalidDestinationException;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;

/**
 * A JE implementation of a QueueBrowser.  Involves a connection to 
 * the JMS router for method invocation.  
 */

public class QueueBrowserImpl implements QueueBrowser, 
  Enumeration
{
    Queue queue;
    String queueName = null;
    String selector;
    /**
     * A null array means no enumeration has been made, it failed, or the browser is closed;
     * hasMoreElements then returns false.
     */
    String[] id = null;
    int nextIndex = 0;
    Message currentMessage = null;
    JMSService service = null;
    QueueSessionImpl queueSession;
    static Logger logger = Log.getLogger(2);


    /**
     *  The JMS related resource bundle for internationalized messages.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.client.LocalStrings");


    QueueBrowserImpl(
         Queue queue2,
	 String messageSelector,
         QueueSessionImpl sess
    ) throws
        InvalidDestinationException, 
        InvalidSelectorException,
        JMSException
    {
	
   	if (queue2 == null) throw new InvalidDestinationException(
		resource.getString("queuebrowserimpl.queue_is_null"));
	queue = queue2;
	// A null selector is stored as an empty string, so getMessageSelector never returns null
	// before close.
	selector = (messageSelector == null) ? "" : messageSelector;
	queueSession = sess;
        service = queueSession.getJMSService();
        queueName = queue2.getQueueName();

	//creates messageReceiver to check for valid selector
	queueSession.createReceiver(queue, selector).close();

    }

    /**
     * <P>Get an enumeration for browsing the current queue messages in the
     * order they would be received.
     *
     * @return an enumeration for browsing the messages
     *
     * @exception JMSException if a JMS error occurs.
     */

    public Enumeration getEnumeration() throws JMSException
    {
	//set up the message IDs
	currentMessage = null;
	// The same object is returned and reset by every call, so an earlier enumeration restarts as
	// well.
	nextIndex = 0;
     	
        try {
            // Only the IDs are taken up front; each message is fetched when the enumeration
            // reaches it.
            id = service.getMessageIds(queueName, selector);
        }
	catch (Exception ex) {
 
        //id = null so empty enum
        //a JMSException is rethrown

           if (ex instanceof JMSException) throw (JMSException)ex;

           if (logger.isLogging(2)) {
              logger.warning(MessageFormat.format(
                 resource.getString("queuebrowserimpl.getenumeration_failed"), 
                                 ex.getMessage()));

              logger.warning(ex);
	   }
           // A failure that is not a JMSException leaves an empty enumeration instead of throwing.
           id = null;
	}

	//returns enum
	return this;

    }


    /**
     * Get the queue associated with this queue browser.
     *
     * @return the queue
     *
     * @exception JMSException if a JMS error occurs.
     */

    public Queue getQueue() throws JMSException
    {
        return queue;
        
    }
       

     /**
     * Get this queue browser's message selector expression.
     *
     * @return this queue browser's message selector
     *
     * @exception JMSException if a JMS error occurs.
     */
    public String getMessageSelector() throws JMSException
    {
        return (selector);
    }

    /** 
     * Tests whether this queue browser's enumeration has more elements.
     *
     * <P>Returns true if and only if this enumeration contains at least one
     * more element to provide the <CODE>nextElement</CODE> method.
     */

    public boolean hasMoreElements() {

	if (id == null)
	    return false;

	if (currentMessage != null)
	    return true;
	else {
	    // An ID whose fetch throws is skipped, and the search moves on to the next index.
	    while ( nextIndex < id.length) {
		
		try {	
		    currentMessage = service.getMessage(id[nextIndex]);
		    return true;
		}
		catch (Exception e) {
		    currentMessage = null;
		    nextIndex++;
		}
	    }
	    //made it to the end of the loop without finding valid message
    
	    currentMessage = null;
	    return false;
        }
    }

    /**
     *  Returns the next JMS message in the enumeration.  Throws
     *  NoSuchElementException if there are no more.
     */
    public Object nextElement() throws NoSuchElementException 
    {
	// The index advances only after a message is handed out. The next call then fetches the
	// following ID.
	if (currentMessage == null)
	    hasMoreElements();
	
	// The text tells apart an empty snapshot from a finished enumeration.
	if (currentMessage == null)
	    throw new NoSuchElementException(((id == null) || 
                                              (id.length == 0)) 
		? resource.getString(
                                      "queuebrowserimpl.queue_was_empty") 
		: resource.getString(
                                    "queuebrowserimpl.enumeration_complete"));
	
	Message message = currentMessage;
	currentMessage = null;
	nextIndex++;
	return message;
    }

    /**
     * <P>Since a provider typically allocates significant resources outside
     * the JVM on behalf of a <CODE>QueueBrowser</CODE>, clients should
     * close them when they are not needed.
     *
     * <P>There is no need to close the queue browsers created by a session
     * which is itself being closed.
     *
     * <P>The <CODE>close</CODE> method of <CODE>QueueBrowser</CODE> does
     * not do anything of substance at this time as QueueBrowser holds no
     * relevant state in the client.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void close() throws JMSException
    {
	service = null;
	currentMessage = null;
	id = null;
        queue = null;
	selector = null;
	nextIndex = 0;
    }


    public String toString() 
    {
	String queueName;

	try
        {  
	    queueName = queue.getQueueName();
	}
	catch(JMSException ke)
        {
	    queueName = "UNKNOWN";
	}

	return ( "com.sun.jms.QueueBrowser" + ": queue name="+queueName
		 + ", messages remaining in enumeration=" + (id == null ? 0 : id.length - nextIndex) );
    }

}
