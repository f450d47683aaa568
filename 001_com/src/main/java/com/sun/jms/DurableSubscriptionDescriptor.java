package com.sun.jms;

import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import javax.jms.TopicConnectionFactory;

/**
 * JMSProvider-level implementation of <code>DurableSubscription</code>.
 */
public class DurableSubscriptionDescriptor 
    implements com.sun.jms.spi.DurableSubscription,
        java.io.Serializable {


    static Logger logger = Log.getLogger(0);

    
    /**
     * Creates a new <code>DurableSubscriptionDescriptor</code>.
     * @param clientID the client ID this subscription listens to topic topicName
     * from, may not be null.
     * @param subscriptionName name of the subscription, may not be null.
     * @param selector the message selector for this subscription, null is
     * treated as an empty selector.
     * @param topicName the topic this subscription subcribes to
     * @param canActivate whether this durable subscription is active.
     * @param factory the factory to use to create a connection to the topicName.
     */
    public DurableSubscriptionDescriptor(
        String clientID, String subscriptionName, String selector,
        String topicName, boolean canActivate,
        TopicConnectionFactory factory) {

        this.clientID = clientID;
        this.subscriptionName = subscriptionName;
        
        // Null is stored as "" so that equals() can compare selectors without a null check; a null
        // selector and an empty one are treated as the same.
        if (selector == null) {
            this.selector = "";
        } else {
            this.selector = selector;
        }
        
        this.topicName = topicName;
        this.isActive = canActivate;
        this.connectionFactory = factory;        
    }
       

     /**
     * Get the clientID for this durable subscription. 
     * @return the client identifier.
     */
    public String getClientID() { return clientID; }

    /**
     * Get the durable subscription's name.
     * @return the name of the subscription.
     */
    public String getSubscriptionName() { return subscriptionName; }


    public String getSelector() { return selector; }
    
    public String getTopicName() {return topicName; }
    
    public boolean getActive() {return isActive; }
    

    /**
     *  Debugging method.
     */
    public String toString() {
        return ("DurableSubscription: " + 
		"clientID = '" + clientID +
		"' subscriptionName = '" + subscriptionName +
		"' selector = '" + selector +                      
		"' topicName = '" + topicName +
		"' isActive = " + isActive); 
    }
    

    /**
     * Overloads rather than overrides Object.equals, so collections and equals(Object) ignore it
     * and hashCode is unaffected. isActive and the connection factory are not compared. A null
     * clientID, subscription name or topic name on this object throws NullPointerException.
     */
    public boolean equals(DurableSubscriptionDescriptor dsd) {

        if (dsd == null) {
            // The guard avoids building the message string unless finest logging is on.
            if (logger.isLogging(7)){
                logger.finest(
		    "DurableSubscription.equal() == false: "+
		    " other == null");
    	    }
            return false;
        }
        
        if (! clientID.equals(dsd.getClientID())) {
	    if (logger.isLogging(7)){
		logger.finest(
		    "DurableSubscription.equal() == false: "+
		    "different clientIDs: this=" + clientID + " other="+ 
		    dsd.getClientID());
	    }
            return false;
        }
        
        if (! subscriptionName.equals(dsd.getSubscriptionName())) {
	    if (logger.isLogging(7)){
		logger.finest(
		    "DurableSubscription.equal() == false: "+
		    "different subscriptionNames: this=" + subscriptionName + " other="+ 
		    dsd.getSubscriptionName());
	    }
            return false;
        }
        
        if (! selector.equals(dsd.getSelector())) {
	    if (logger.isLogging(7)){
		logger.finest(
		    "DurableSubscription.equal() == false: "+
		    "different selectors: this=" + getSelector() + " other="+ 
		    dsd.getSelector());
            }
            return false;
        }
        
        if (! topicName.equals(dsd.getTopicName())) {
	    if (logger.isLogging(7)){
		logger.finest(
		    "DurableSubscription.equal() == false: "+
		    "different topicName: this=" + topicName + " other="+
		    dsd.getTopicName());
	    }
            return false;
        }
        
        return true;
    }  

    public javax.jms.Topic getTopic() {
        // Returns a new TopicImpl on each call, so results are equal by name only, not by
        // identity.
        return new TopicImpl(topicName);
    }

    public TopicConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }
    
    public String getMessageSelector() {
        return getSelector();
    }



    private String clientID;
    private String subscriptionName;
    private String selector;   
    private String topicName;   
    private boolean isActive;    
    private javax.jms.TopicConnectionFactory connectionFactory;
}
