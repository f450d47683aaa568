/*
 * Base for consumer subscriptions whose unacknowledged messages are tracked in the unacked_message
 * table. It holds the table and index DDL and the column names, creates the table, and runs store
 * and delete operations whose SQL text subclasses build from their own subscription name.
 * updateConsumerTXID records the transaction a message was consumed under, and
 * printDatabaseDebugInfo dumps the whole table. Subclasses supply the subscription name, the
 * statement text and the update of the delivery count.
 */
package com.sun.jms.service;

import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collection;

import javax.jms.JMSException;

public abstract class Subscription {
    /**
     * Set once by the constructor; QueueSubscription takes its subscription name from this
     * consumer's destination.
     */
    Consumer parentConsumer = null;
    String subscriptionName = null;
    
    public static final String DB_CLIENT_ID_FIELD = "client_id";
    public static final String DB_SUBSCRIPTION_NAME_FIELD = "subscription_name";    
    public static final String DB_DELIVERY_COUNT_FIELD = "delivery_count";
    public static final String DB_UNACKED_MSG_TABLE_NAME = "unacked_message";

    /**
     * column holding the transaction id of the consumer
     */
   public static final String DB_CONSUMER_TXID_FIELD = "consumer_txid";
     
   /**
    * A row is identified by msg_id, client id and subscription name together, so one message can
    * have one row for each subscription. Column order matters because QueueSubscription inserts
    * without a column list.
    */
   public static final String CREATE_UNACKED_MSG_TABLE_STMT =
            "CREATE TABLE " + DB_UNACKED_MSG_TABLE_NAME + " ( " +
                "msg_id" + " VARCHAR(256) NOT NULL, " +
                DB_CLIENT_ID_FIELD + " VARCHAR(256), " +
                DB_SUBSCRIPTION_NAME_FIELD + " VARCHAR(256) NOT NULL, " +
                // number of times the message was delivered
                DB_DELIVERY_COUNT_FIELD + " INTEGER NOT NULL, " +
                // consume_txid helps answer quesions like: what messages were
                // recieved under this transaction ?
                 DB_CONSUMER_TXID_FIELD + " VARCHAR(256), " +

                "PRIMARY KEY ( " +
                    "msg_id" + ", " +
                    DB_CLIENT_ID_FIELD + ", " +
                    DB_SUBSCRIPTION_NAME_FIELD +
                " )   )";

    public static final String DB_TXN_ID_INDEX = "txn_id_index";
    public static final String DB_MSG_ID_INDEX = "msg_id_index";

    /**
     * Indexes consumer_txid, the column that updateConsumerTXID writes.
     */
    public static final String CREATE_TXN_ID_INDEX_STMT = "CREATE INDEX " + DB_TXN_ID_INDEX + " ON unacked_message ( " + DB_CONSUMER_TXID_FIELD + " )";
        
    /**
     * Covers the same three columns as the primary key, in the same order.
     */
    public static final String CREATE_MSG_ID_INDEX_STMT = "CREATE INDEX " + DB_MSG_ID_INDEX + " ON unacked_message ( " +
        "msg_id" + ", " +
            DB_CLIENT_ID_FIELD + ", " + 
            DB_SUBSCRIPTION_NAME_FIELD +  
            " )";

    public static final String DEBUG_STMT = 
        "SELECT * FROM " + DB_UNACKED_MSG_TABLE_NAME;

    static Logger logger = Log.getLogger(1);

    /**
     * resource bundle for the localized strings of this package
     */
    static JmsResourceBundle resource = (JmsResourceBundle)
        JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");
        
    public Subscription(Consumer consumer) {
        parentConsumer = consumer;    
    }

    /**
     * name under which the unacked messages of this subscription are stored
     */
   abstract public String getSubscriptionName();

   /**
      * throws IllegalStateException if not implemented for the given
      * subscription type -- doesnt apply to queue subscription
     */
   abstract protected Collection loadUnackedMessages() throws javax.jms.IllegalStateException;

    abstract protected String getStatementToDeleteUnackedMessage(String msg_id); 
    
    /**
     * Runs the DELETE that the subclass builds on the caller's connection; an SQLException from
     * DBManager.executeUpdate goes to the caller.
     */
    protected void deleteUnackedMessage(Connection conn, String msg_id) throws SQLException {
        String stmt = getStatementToDeleteUnackedMessage(msg_id);

        logger.finest(stmt);
        
        DBManager.executeUpdate(conn, stmt);
    }

    

    
    // ---- db methods for working with subscriptions and unacked msgs
    static void createTable(Connection conn) throws SQLException {
        // The table and both indexes are created on one statement in that order, because the
        // indexes need the table. Any SQLException is logged, not rethrown, and skips the steps
        // after it, so if the table already exists neither index is attempted.
        Statement stmt = conn.createStatement();
        
        try {
            stmt.execute(CREATE_UNACKED_MSG_TABLE_STMT);
            if (logger.isLogging(7)) {
                logger.finest("Created table: " + DB_UNACKED_MSG_TABLE_NAME);
            }

            // now create the indexes
            stmt.execute(CREATE_TXN_ID_INDEX_STMT);
            if (logger.isLogging(7))
                logger.finest("Created index: " + DB_TXN_ID_INDEX);

            stmt.execute(CREATE_MSG_ID_INDEX_STMT);
            if (logger.isLogging(7))
                logger.finest("Created index: " + DB_MSG_ID_INDEX);
            
        } catch (SQLException e) {
            logger.warning(e);
        } finally {
            try { stmt.close(); } catch (SQLException e) {}
        }
    }
     
   abstract public String getStatementToStoreUnackedMessage(MessageImpl message) throws JMSException;


   /**
    * Errors from building the statement or from running it reach the caller.
    */
   public void storeUnackedMessage(Connection conn, MessageImpl message) 
	throws SQLException, JMSException {

       if (logger.isLogging(7))
           logger.finest("DATABASE EVENT: storing unacked_message: "
                       + message.getJMSMessageID() + "," 
                       + getSubscriptionName()
                       + " in db");
       
       String stmtString = getStatementToStoreUnackedMessage(message);

       DBManager.executeUpdate(conn, stmtString);
   }

   /** 
    * updates the delivery count in the unacked messages table
    * for a particular client subscription 
    */
   abstract protected void updateUnackedMessageDeliveryCount(MessageImpl message);

   /**
    * utility for setting consumer txid for a particular consumer
    */
   public void updateConsumerTXID(Connection conn, MessageImpl message) {
       // Errors are logged and never thrown, so a failed update leaves the row's consumer_txid
       // unchanged, for example 'pending' on rows that QueueSubscription inserted.
       try {
           String jmsMsgId = message.getJMSMessageID();
           String subName = getSubscriptionName();

           if (logger.isLogging(7))
               logger.finest("DATABASE EVENT: attempting update unacked " +
                          "messages for consumer " + jmsMsgId + "." + subName +
                          " in the db");

           String txnId;
           try{
               // Under JMS an absent property reads as null.
               txnId = message.getStringProperty("JMSXConsumerTXID");
           } catch (JMSException e) {
               logger.warning(resource.getString("subscription.internal_failure_looking_up_jmsxconsumertxid"));
               // A failed lookup stores this marker text instead of skipping the update.
               txnId = "error getting JMSXConsumerTXID";
           }

           StringBuffer tmp = new StringBuffer();
           tmp.append("UPDATE " + DB_UNACKED_MSG_TABLE_NAME + " SET ");
           tmp.append(DB_CONSUMER_TXID_FIELD + " = ?");
           tmp.append(" WHERE ");
           tmp.append("msg_id" + " = ? AND ");
           // Only rows with an empty client id match, which is the value QueueSubscription writes.
           tmp.append(DB_CLIENT_ID_FIELD  + " = '' AND ");
           tmp.append(DB_SUBSCRIPTION_NAME_FIELD + " = ?");
           String sqlStatement = tmp.toString();

           if (logger.isLogging(7))
               logger.finest(sqlStatement);
           
           int rowsAffected;
           PreparedStatement ps = conn.prepareStatement(sqlStatement);
           try {
               ps.setString(1, txnId);
               ps.setString(2, jmsMsgId);
               ps.setString(3, subName);
               rowsAffected = ps.executeUpdate();
           } finally {
               try { ps.close(); } catch (SQLException e) {}
           }

           // Exactly one row is expected; zero or several rows only log a warning with the count.
           if (rowsAffected != 1 && logger.isLogging(2)) {
               logger.warning(MessageFormat.format(resource.getString("subscription.update_failed"), new Integer(rowsAffected)));
           }

       } catch (SQLException e) {
           if (logger.isLogging(2)){
               logger.warning(MessageFormat.format(resource.getString("subscription.update_failed_because"), e.getMessage()));
               logger.warning(e);
           }
       } catch (JMSException e) {
           if (logger.isLogging(2)) {
               logger.warning(MessageFormat.format(resource.getString("subscription.update_failed_because"), e.getMessage()));
           }
       }

   }

    
   /**
    * Uses its own DBManager connection and returns it in the finally block. A failure partway
    * through logs the error after any rows already printed.
    */
   public static void printDatabaseDebugInfo() {
       ResultSet rs = null;
       Statement stmt = null;
       Connection conn = null;

       try {
           conn = DBManager.getInstance().getDBConnection();
           stmt = conn.createStatement();
           rs = stmt.executeQuery(DEBUG_STMT);
           
           while(rs.next()) {
               logger.debugInfo("\tmsg_id: "+ rs.getString("msg_id") +
                   "\tclient id: " + rs.getString(DB_CLIENT_ID_FIELD) +
                   "\tsub. name: " + rs.getString(DB_SUBSCRIPTION_NAME_FIELD) +
                   "\tdelivery count: " + rs.getInt(DB_DELIVERY_COUNT_FIELD) +
                   "\tconsumer txid: " + rs.getString(DB_CONSUMER_TXID_FIELD));
           }
       } catch (SQLException e) {
           logger.debugInfo("Error dumping message table: " + e.toString());
       } finally {
           if (rs != null) {
               try {
                   rs.close();
               } catch (SQLException e) {
               }
           }
           
           if (stmt != null) {
               try {
                   stmt.close();
               } catch (SQLException e) {
               }
           }
           
           if (conn != null) {
               DBManager.getInstance().closeDBConnection(conn);
           }
       }
   }
}
