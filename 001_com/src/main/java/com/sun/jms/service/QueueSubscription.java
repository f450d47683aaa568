/*
 * Stores and reads the unacknowledged-message rows of queue consumers in the unacked_message
 * table, keying each row by the queue's destination name rather than by a per-consumer name.
 * Instance methods build the SQL text that Subscription's store and delete helpers run, and move a
 * message's delivery count forward on redelivery. Static methods take a connection from the caller
 * and work on a whole queue: loading its persisted messages with their delivery counts, deleting
 * all its unacked rows, and reading one message's count. Rows written here carry an empty client
 * id and a 'pending' transaction id, and Subscription.updateConsumerTXID later matches on that
 * empty client id.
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

/**
 * Subscription of a queue consumer; unacked messages are kept under the
 * queue name.
 */

public class QueueSubscription extends Subscription {

    /**
     * Declared again here, hiding Subscription.resource; both fields load the same bundle.
     */
    static JmsResourceBundle resource =
        (JmsResourceBundle) JmsResourceBundle.getBundle(
            "com.sun.jms.service.LocalStrings");

    public QueueSubscription(Consumer consumer) {
       super(consumer);
    }

    /**
     * All consumers on one queue share this name, so unacked rows belong to the queue, not to a
     * single consumer.
     */
    public String getSubscriptionName() {
	String dur_sub_name = "";
	return parentConsumer.getDestination().getName();
    }

    /**
     * Always throws; a queue's unacked messages are loaded by the static
     * loadUnackedMessages(Connection, String) overload instead.
     */
    protected Collection loadUnackedMessages() throws javax.jms.IllegalStateException {
	throw new javax.jms.IllegalStateException(resource.getString("queuesubscription.not_implemented_for_qs"));
    }

    /**
     * Matches on msg_id alone, so a row with that id is removed under any subscription name. The
     * id passes through quoteLiteral because it is spliced into the SQL text, not bound as a
     * parameter.
     */
    protected String getStatementToDeleteUnackedMessage(String msg_id) {
        StringBuffer stmt = new StringBuffer();
        stmt.append("DELETE FROM " + DB_UNACKED_MSG_TABLE_NAME + " WHERE ");
        stmt.append("msg_id" + " = '" + quoteLiteral(msg_id) + "' ");
        return stmt.toString();
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal: it's becomes
     * it''s. Null input gives null, which string concatenation in the callers turns into the text
     * null.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            buf.append(c);
            if (c == '\'') {
                buf.append('\'');
            }
        }
        return buf.toString();
    }

     
    /**
     * No column list is given, so the values must follow the column order in
     * Subscription.CREATE_UNACKED_MSG_TABLE_STMT. For id m1 on queue Q with delivery count 0 the
     * result is INSERT INTO unacked_message VALUES ( 'm1', '', 'Q', 0,  'pending' ).
     */
    public String getStatementToStoreUnackedMessage(MessageImpl message) throws JMSException {
        StringBuffer stmt = new StringBuffer();
        stmt.append("INSERT INTO unacked_message VALUES ( '");
        
        // MESSAGE ID
        stmt.append(quoteLiteral(message.getJMSMessageID()) + "', ");
        stmt.append("'" + "" + "', ");
        
        // SUBSCRIPTION NAME
        stmt.append("'" + quoteLiteral(getSubscriptionName()) + "', ");
        
        // DELIVERY COUNT
        stmt.append(message.getDeliveryCount() + ",  ");
        
        // CONSUMER TXID
        stmt.append("'" + "pending" + "'" + " ) ");
        
        return stmt.toString();
    }
    

    /**
     * A message whose current count is 0 or less gets its first row through storeUnackedMessage,
     * which keeps that current count. Otherwise the existing row is set to count plus one, so a
     * count of 2 writes 3. Database and JMS errors are logged and swallowed, and the finally block
     * hands the connection back to DBManager on every path.
     */
    protected void updateUnackedMessageDeliveryCount(MessageImpl message) {
        StringBuffer stmt;
        Connection conn = null;
        
        try {
            String jmsMsgId = message.getJMSMessageID();
            String subName = getSubscriptionName();

            if (logger.isLogging(6))
                logger.finer("DATABASE EVENT: attempting update unacked messages for consumer " +
                   jmsMsgId + "." + subName + " in the db");
        
            conn = DBManager.getInstance().getDBConnection();

            // first delivery: store the whole message,
            // else update its delivery count
            int newDeliveryCount = message.getDeliveryCount() + 1;
            if (newDeliveryCount <= 1) {
                storeUnackedMessage(conn, message);
            } else {
                stmt = new StringBuffer();
                stmt.append("UPDATE " + DB_UNACKED_MSG_TABLE_NAME +
                    " SET " + DB_DELIVERY_COUNT_FIELD + " = ? WHERE ");
                stmt.append("msg_id" + " = ? AND ");
                stmt.append(DB_SUBSCRIPTION_NAME_FIELD + " = ?  ");

                logger.finer(stmt.toString());
            
                int rowsChanged;
                // Values are bound as parameters here, unlike the INSERT text, so they need no
                // quoting.
                PreparedStatement ps = conn.prepareStatement(stmt.toString());
                try {
                    ps.setInt(1, newDeliveryCount);
                    ps.setString(2, jmsMsgId);
                    ps.setString(3, subName);
                    rowsChanged = ps.executeUpdate();
                } finally {
                    try { ps.close(); } catch (SQLException e) {}
                }
                // XXXX what to do if more than 1 row changed???
                if (rowsChanged == 0) {
                }
            }
        } catch (SQLException e) {
            if (logger.isLogging(6)){
                logger.finer("Can't update unacked_message in database beacuse: " + e);
            }
            return;
        } catch (JMSException e) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format(resource.getString("queuesubscription.cant_update_unacked_message_in_database"), e.getMessage()));
            }
            return;
        } finally {
            DBManager.getInstance().closeDBConnection(conn);
        }

    }

    
    /**
     * Every row of the message table whose dest_name is the queue is read in msg_id order. Each
     * row is deserialized from its DB_MSG_FIELD bytes, given its stored delivery count and marked
     * redelivered. The caller's connection runs the main query and is left open. On an
     * SQLException the messages read so far are returned.
     */
    static Collection loadUnackedMessages(Connection conn, String queueName) {
        ArrayList messages = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        MessageImpl msg;
        String sqlStmt = null;
        Connection myConn = null;
        
        if (logger.isLogging(6)) {
            logger.finer("DATABASE EVENT: attempting load of unacked messages for Queue "  + queueName + " from the db");
        }
        
        try {
            StringBuffer stmtBuf = new StringBuffer();
            stmtBuf.append("SELECT * FROM " + "message" + " WHERE " );
            stmtBuf.append("dest_name" + " = ?  ");
          stmtBuf.append("ORDER BY ");
          stmtBuf.append("msg_id" + " ASC ");
            sqlStmt = stmtBuf.toString();
            
            logger.finer(sqlStmt);
            stmt = conn.prepareStatement(sqlStmt);
            stmt.setString(1, queueName);
            rs = stmt.executeQuery();
            
            // This second connection serves the per-message count lookups while rs is still open,
            // and the finally block closes it with Connection.close.
            myConn = DBManager.getInstance().getDBConnection();

            while (rs != null && rs.next()) {
                msg = MessageImpl.fromBytes(rs.getBytes(MessageImpl.DB_MSG_FIELD));
                msg.setDeliveryCount(getMessageDeliveryCount(myConn, msg));
                
                try {
                    msg.setJMSRedelivered(true);
                } catch (JMSException e) {
                    // really shouldn't get JMSException here
                    logger.warning(e);
                }
                
                messages.add(msg);
            }
            
            if (logger.isLogging(6)) {
                logger.finer("Recovered " + messages.size() + " messages for Queue " + queueName + " from the db ");
            }
        } catch (SQLException e) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format(resource.getString("queuesubscription.cant_load_unacked_messages_for_queue"), queueName, e.getMessage()));
                logger.warning(e);
            }
            
            // myConn is still null here if the failure came before it was opened.
            DBManager.printLocksDebugInfo(myConn);
            
            // the load failed, return what we've succesfully
            // loaded so far
        } finally {
            // release db resources
            if (rs != null) try { rs.close(); } catch (SQLException e) {}
            if (stmt != null) try { stmt.close(); } catch (SQLException e) {}
            if (myConn != null) {
                try {
                    myConn.close();
                } catch (SQLException e) {
                }
            }
        }
        
        return messages;
    }
    
    /**
     * delete all unacked messages for a queue
     */
    static void deleteUnackedMessagesForQueue(Connection conn, String queueName) throws SQLException {
        
        if (logger.isLogging(6)) {
            logger.finer("DATABASE EVENT: deleting ALL unacked_messages for queue " + queueName );
        }
        
        // Removes every row whose subscription name equals the queue name, which is how
        // getSubscriptionName keys queue rows. An SQLException reaches the caller after the
        // statement is closed.
        StringBuffer stmt = new StringBuffer();
        
        stmt.append("DELETE FROM " + DB_UNACKED_MSG_TABLE_NAME);
        stmt.append(" WHERE " + DB_SUBSCRIPTION_NAME_FIELD +
                    " = ?  ");
        
        PreparedStatement ps = conn.prepareStatement(stmt.toString());
        try {
            ps.setString(1, queueName);
            ps.executeUpdate();
        } finally {
            try { ps.close(); } catch (SQLException e) {}
        }
    }

    /**
     * load from db the number of times this message has previously been delivered
     */
   static int getMessageDeliveryCount(Connection conn, MessageImpl msg) {
       // Stays 0 when no row matches or when an error is logged, so a missing row reads the same
       // as a count of 0.
       int deliveryCount = 0;
       ResultSet rs = null;
       PreparedStatement stmt = null;
       StringBuffer buffer = null;
       String msgId = null;
       String queueName = null;

       try {
           msgId = msg.getJMSMessageID();
           // The destination name serves as the subscription name, matching how queue rows are
           // keyed.
           queueName = msg.getDestinationName();
           buffer = new StringBuffer();

           buffer.append("SELECT delivery_count FROM " + DB_UNACKED_MSG_TABLE_NAME + " WHERE ");
           buffer.append("msg_id" + " = ?  AND ");
           buffer.append(DB_SUBSCRIPTION_NAME_FIELD + " = ?");

           String query = buffer.toString();
           logger.finer(query);
           stmt = conn.prepareStatement(query);
           stmt.setString(1, msgId);
           stmt.setString(2, queueName);
           rs = stmt.executeQuery();
           
           // Only the first matching row is read.
           if (rs != null) {
               if (rs.next()) {
                   deliveryCount = rs.getInt("delivery_count");
               }
           }       
           
           if (logger.isLogging(6))
               logger.finer("Loaded delivery count " + deliveryCount + " for msg " +
                        msgId + " for Queue " + queueName);
       } catch (SQLException e) {
           if (logger.isLogging(2)) {
               logger.warning(MessageFormat.format(resource.getString("queuesubscription.cant_load_deliverycount_for_msg"), msgId, queueName, e.getMessage()));
               logger.warning(e);
           }
           DBManager.printLocksDebugInfo(conn);

       } catch (JMSException e) {
           if (logger.isLogging(2)) {
               logger.warning(MessageFormat.format(resource.getString("queuesubscription.cant_load_deliverycount_for_msg"), msgId, queueName, e.getMessage()));
           }
       } finally {
           // release db resources
           if (stmt != null) try { stmt.close(); } catch (SQLException e) {}
           if (rs != null) try { rs.close(); } catch (SQLException e) {}
       }

       return deliveryCount;
   }
}
