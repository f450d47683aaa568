/*
 * Keeps the acknowledgement bookkeeping for one durable topic consumer in the unacked_message
 * table. Rows there are keyed by message id, the parent consumer's client id and the subscription
 * name held by the inherited subscriptionName field. The store and delete statements are returned
 * as SQL text with quote-doubled literals for callers to run, while the delivery-count update,
 * recovery load, count lookup and bulk delete bind their values through prepared statements.
 * Recovery reads the stored message bodies whose ids still have a row for this subscription and
 * marks each one as redelivered with its stored count. Static helpers let other code clear a whole
 * subscription or ask whether any subscription still holds a message.
 */
package com.sun.jms.service;

import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.jms.JMSException;

/** This class handles the database transactions associated with receiving
  * ACKs for messages for a particular topicSubscriber.
  */
public class TopicSubscription extends Subscription 
{
    /**
     * Supplies the localized warning patterns that are filled in with MessageFormat below.
     */
    static JmsResourceBundle resource 
	 = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    public TopicSubscription(Consumer topicSubscriber)
    {
	super(topicSubscriber);
    }

    public String getSubscriptionName() 
    {
        return(subscriptionName);
    }

    /**
     * The subscriber's isDurableSubscriber treats a null name as non-durable, so the name should
     * be set before any row is built or queried.
     */
    public void setSubscriptionName(String subscriptionName) 
    {
        this.subscriptionName= subscriptionName;
    }

    /**
     * Opens its own connection and hands it back to DBManager in finally. Returns null rather than
     * an empty collection when getting the connection throws SQLException; the overload below
     * returns an empty or partial list on its own SQL errors.
     */
    protected Collection loadUnackedMessages() throws javax.jms.IllegalStateException {
	Connection dbCon = null;
	Collection messages = null;

	try {
	    dbCon = DBManager.getInstance().getDBConnection();
	    messages = loadUnackedMessages(dbCon, parentConsumer.getClientID(),
			                             getSubscriptionName());
	} catch (SQLException sqle) {
	    logger.warning(sqle);
	} finally {
	    DBManager.getInstance().closeDBConnection(dbCon);
	}
	return(messages);
    }

    //--------------------------------------------------------------------------
    //these methods build statements for:
    //1. deleting an unacked message record from the db table on ack
    //2. storing entries in the db database table for received messages 
    //that have not yet been acknowledged
    //--------------------------------------------------------------------------
    
    //the idea here is that when messages are roped off for a subscriber group
    //waiting for an ACK this method provides an entry to be placed in the 
    //database. 

    protected String getStatementToDeleteUnackedMessage(String msgID) 
    {
        // The client id and name are read at call time, so the delete targets whatever identity
        // the consumer reports at the moment of the acknowledgement.
        String cid = parentConsumer.getClientID();
        String sName = getSubscriptionName();
        
        // Every value is quoted, for example a message id O'Brien becomes 'O''Brien', so an
        // embedded quote cannot end the literal early. The trailing spaces do not change the
        // statement.
        String result = "DELETE FROM unacked_message WHERE " + "msg_id"
                        + " = '"+ quoteLiteral(msgID)
                        + "' AND " + "client_id" + " = '" + quoteLiteral(cid)
                        + "' AND " + "subscription_name" 
                        + " = '" + quoteLiteral(sName) + "'  ";
        
        return result;
    }

    private static String quoteLiteral(String value)
    {
        // String.valueOf turns a null value into the text "null", so a missing id or name is
        // written and matched as that four-letter literal, not as SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }

    public String getStatementToStoreUnackedMessage(MessageImpl message)
    throws JMSException
    {
        // The values rely on the table's column order: message id, client id, subscription name,
        // delivery count, then the status 'pending'. The count is an int and is appended without
        // quotes.
        String result = "INSERT INTO unacked_message VALUES ( '"
                        + quoteLiteral(message.getJMSMessageID())
                        + "', '" + quoteLiteral(parentConsumer.getClientID())
                        + "', '"+ quoteLiteral(getSubscriptionName())
                        + "', " + message.getDeliveryCount()
                        + ", " + "'pending'"
                        + " ) ";
        
        return result;
    }


    /** Increase the # of times that this message has been delivered to
     *  this subscriber.
     */  
    protected void updateUnackedMessageDeliveryCount(MessageImpl message) 
    {
	// Uses a connection of its own, not the caller's, and takes the new count from the message in
	// memory plus one instead of reading the row. For example, a message carrying count 2 writes
	// 3.
	Connection dbCon = null;

	try {
	    String msgID = message.getJMSMessageID();
	    String cid = parentConsumer.getClientID();
	    String sName = getSubscriptionName();
	
	    if (logger.isLogging(6)) 
	    {
	        logger.finer("\tDATABASE EVENT: attempting delete of "
	    	         +"subscription messages for consumer "+ msgID
	    	         +"."+ DurableSubscription.getGlobalSubscriptionName(cid, sName)
	    	         +" from the db");
	    }

	    dbCon = DBManager.getInstance().getDBConnection();
 	    int deliveryCount = message.getDeliveryCount();
	    deliveryCount++;
	    String statement;
            statement = "UPDATE unacked_message SET "
			+ "delivery_count" + " = ?"
			+ " WHERE "
			+ "msg_id" +" = ?"+ " AND "
			+ "client_id" + " = ?"
                        + " AND "
			+ "subscription_name" + " = ?" + "  ";
	    logger.finer(statement);
	    // The statement is closed in the inner finally, before the outer finally hands the
	    // connection back.
	    PreparedStatement pstmt = dbCon.prepareStatement(statement);
	    try {
		pstmt.setInt(1, deliveryCount);
		pstmt.setString(2, msgID);
		pstmt.setString(3, cid);
		pstmt.setString(4, sName);
		pstmt.executeUpdate();
	    } finally {
		pstmt.close();
	    }
	} catch (SQLException sqle) {
	    if (logger.isLogging(6)) 
	    {
		logger.finer("Error updating unacked_message "+
			     "in database because: "+sqle);
	    }
	} catch (JMSException e) {
	    logger.warning(e);
	} finally {
	    DBManager.getInstance().closeDBConnection(dbCon);
	}

    }



    /**
     * Returns the recovered messages in ascending msg_id order. If an SQL error occurs partway,
     * the messages gathered so far are returned, so the list is never null but may be incomplete.
     */
    private Collection loadUnackedMessages(Connection dbCon,  String cid, 
				    String sName) {
	PreparedStatement stmt = null;
	ResultSet rs = null;
	final ArrayList messages = new ArrayList();
	Connection deliveryConn = null;

	if (logger.isLogging(6)) 
	{
	    logger.finer("\tDATABASE EVENT: attempting load of unacked "
	    	         +"messages for consumer "
	    	         +DurableSubscription.getGlobalSubscriptionName(cid, sName)
	    	         +" from the db");
	}

	try {
	    String statement = "SELECT * FROM message"+" WHERE "+"msg_id"+
		" IN ( SELECT "+"msg_id"+
		" FROM "+
		"unacked_message"+" WHERE "+
		"client_id"+" = ?"+" AND "+
		"subscription_name"+" = ? ) "+
		"ORDER BY "+"msg_id"+" ASC ";
	      
	    logger.finer(statement);
	    stmt = dbCon.prepareStatement(statement);
	    stmt.setString(1, cid);
	    stmt.setString(2, sName);
	    rs = stmt.executeQuery();
	    // Delivery counts are looked up on a second connection while the result set from dbCon is
	    // still being read. This connection is closed directly in finally rather than handed back
	    // to DBManager.
	    deliveryConn = DBManager.getInstance().getDBConnection();
	    MessageImpl msg = null;
	    while  (rs != null && rs.next()) 
            {
		// The column holds the stored message, serialized.
		msg = MessageImpl.fromBytes(rs.getBytes(MessageImpl.DB_MSG_FIELD));

		// A failed or missing lookup yields 0, so the message is recovered with a zero count.
		int deliveryCount 
		    = getMessageDeliveryCount(deliveryConn, msg, cid, sName);
		msg.setDeliveryCount(deliveryCount);
		try {
		    // Marking the message redelivered makes the subscriber's preSendProcessing skip
		    // storing a new unacked row for it, so recovery does not duplicate the existing entry.
		    msg.setJMSRedelivered(true);
		} catch (JMSException e) {
		    logger.warning(e);
		}
		messages.add(msg);
	    }
	    if (logger.isLogging(6)) 
	    {
	        logger.finer("Recovered "+messages.size()+
		         " messages for TopicSubscriber "+sName+
		         " from the db ");
            }
	} catch (SQLException sqle) {
	    logger.warning(sqle);
	} finally {
	    if (rs != null) {
		try {
		    rs.close();
		} catch (SQLException sqlee) {}
	    }
	    if (stmt != null) {
		try {
		    stmt.close();
		} catch (SQLException sqlee) {}
	    }
	    if (deliveryConn != null ) {
		try {
		    deliveryConn.close();
		} catch (SQLException sqlee) {}
	    }
	}
	return(messages);
    }

    /* Package Scope - read as public within this package */
    static int getMessageDeliveryCount(Connection dbCon, MessageImpl msg,
				       String cid, String sName) {
	int deliveryCount = 0;
	
        PreparedStatement stmt = null;
        ResultSet rs = null;

	String msgID = null;
	String statement = null;
	try 
	{
            msgID = msg.getJMSMessageID();
            statement = "SELECT " + "delivery_count"
                        + " FROM " + "unacked_message"
                        + " WHERE " + "msg_id"
                        + " = ?" + "  AND "
                        + "client_id" + " = ?" + "  AND "
                        + "subscription_name" + " = ?";

	    stmt = dbCon.prepareStatement(statement);
	    stmt.setString(1, msgID);
	    stmt.setString(2, cid);
	    stmt.setString(3, sName);
            rs = stmt.executeQuery();

            if (rs != null && rs.next()) 
	    {
	        deliveryCount = rs.getInt("delivery_count");
            }
	    
            if (logger.isLogging(6)) 
	    {
                logger.finer("Loaded delivery count "+deliveryCount+" for msg "+
                         msgID+
                         " for TopicSubscriber "+
                         DurableSubscription.getGlobalSubscriptionName(cid, sName));
            }
        }
	catch  (SQLException sqle) 
	{
	    if (logger.isLogging(2)) 
	    {
		Object[] params = new Object[3];
		params[0] = msgID;
		params[1] = DurableSubscription.getGlobalSubscriptionName(cid, sName);
		params[2] = sqle.getMessage();
		logger.warning(MessageFormat.format(resource.getString(
                  "topicsubscription.error_loading_deliverycount_for_msg"), 
                  params));
	    }
	} 
	catch  (JMSException e) 
	{
            if (logger.isLogging(2)) 
	    {
		Object[] params = new Object[3];
		params[0] = msgID;
		params[1] = DurableSubscription.getGlobalSubscriptionName(cid, sName);
		params[2] = e.getMessage();
		logger.warning(MessageFormat.format(resource.getString(
                  "topicsubscription.error_loading_deliverycount_for_msg"), 
		  params));
		logger.warning(e);
	    }
	} 
	finally 
	{
            if (rs != null) 
	    {
                try 
		{ 
		    rs.close(); 
		} 
                catch (SQLException sqlee) 
		{
                }
            }
	  
            if (stmt != null) 
	    {
                try 
		{ 
		    stmt.close(); 
		} 
                catch (SQLException sqlee) 
		{}
            }
        }
	return deliveryCount;
    }

    
    // This is for durable topicSubscribers - delete all unacknowledged
    // message entries of the subscription from the database.
    static void deleteUnackedMessagesForDurableSubscriber(Connection dbCon,
							  String cid, 
							  String sName) 
      throws SQLException 
    {
	String statement;
	logger.finer("\tDATABASE EVENT: deleting ALL unacked_messages "+
		     "for durable consumer ");
	// Removes every row of the subscription in a single statement, whatever the message. Unlike
	// the other helpers, SQL errors reach the caller, and the caller owns the connection.
	statement = "DELETE FROM "+"unacked_message"+
	  " WHERE "+"client_id"+" = ?"+" AND "+
	  "subscription_name"+" = ?"+"  ";
	PreparedStatement pstmt = dbCon.prepareStatement(statement);
	try {
	    pstmt.setString(1, cid);
	    pstmt.setString(2, sName);
	    pstmt.executeUpdate();
	} finally {
	    pstmt.close();
	}
    }

    // ------------------------------------------------------------------------
    // Static utility method for TopicSubscriber implementation
    // Check to see if any unacked entry for the message is left in the
    // database.
    // ------------------------------------------------------------------------

    //this method is called from elsewhere to check if a message has
    //been acknowledged
    public static boolean messageHasBeenAckedByAllSubscribers(Connection dbCon,
							      MessageImpl message) 
    {
        String statement = null;
	String msgID = null;
	// Starts as true and becomes false only when a row still references the message or the query
	// fails.
	boolean notLoggedInDB = true;
	PreparedStatement stmt = null;
	ResultSet rs = null;

	// If the id cannot be read, msgID stays null and is still bound below. In standard SQL, a
	// comparison with NULL matches no row, so the count comes back as zero.
	try {
	    msgID = message.getJMSMessageID();
	} catch (JMSException e) {}

	try {
	    statement = "SELECT "+"COUNT(*)"+
		" FROM "+"unacked_message"+
		" WHERE "+"msg_id"+" = ? ";
	    stmt = dbCon.prepareStatement(statement,
					  ResultSet.TYPE_FORWARD_ONLY,
					  ResultSet.CONCUR_READ_ONLY);
	    stmt.setString(1, msgID);
	    logger.finer(statement);
	    rs = stmt.executeQuery();
	    // COUNT(*) yields exactly one row, so the return value of next() is not checked before
	    // reading column 1.
	    rs.next();
	    int colCount = rs.getInt(1);
	    // Any remaining row, from any client or subscription, means at least one subscriber has
	    // not acknowledged. For example, two subscribers with one acknowledged leave a count of 1
	    // and give false.
	    if (colCount > 0) {
		notLoggedInDB = false;
	    }
	} catch (SQLException sqle) {
	    if (logger.isLogging(2)) 
	    {
		Object[] params = new Object[3];
		params[0] = statement;
		params[1] = message.toString();
		params[2] = sqle.getMessage();
        	logger.warning(MessageFormat.format(resource.getString(
                  "topicsubscription.error_executing_statement"), params));
		logger.warning(sqle);
	    }
	    // On error treat the message as not yet acknowledged.
	    notLoggedInDB = false;
	} finally {
	    if (rs != null) {
		try {rs.close();} catch (SQLException sqlee) {}
	    }
	    if (stmt != null) {
		try {stmt.close();} catch (SQLException sqlee) {}
	    }
	}

	if (logger.isLogging(6)) 
	{
	    logger.finer("messageHasBeenAckedByAllSubscribers("+msgID+") = "+
		 notLoggedInDB);
	}

	return(notLoggedInDB);
    }


}
