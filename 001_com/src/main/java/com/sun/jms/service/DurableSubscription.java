/*
 * Stores durable topic subscriptions as rows of the durable_subscriber table, keyed by client ID
 * and subscription name. It also keeps a static map from "clientID.subscriptionName" to the live
 * ConsumerImpl for each subscription. Each instance pairs one Consumer with its Subscription.
 * initialize makes sure the stored row exists for that pair and names the consumer's current
 * destination, deleting and reinserting the row when it names another one. Static loaders rebuild
 * TopicSubscriberImpl objects from the rows of a destination, sendLoggedMessages replays the
 * messages the subscription still holds unacknowledged, and subclasses supply deactivate.
 */
package com.sun.jms.service;

import com.sun.jms.ConnectionFactoryImpl;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;

/**
 * This class provides capabilities for storing and accessing durable
 * subscription data in a DB.  In Addition, the durable subscription class
 * is also used to send messages in a durable subscription that were
 * queued during the subscriber's absence.
 *
 */

public abstract class DurableSubscription {

    /**
     * Supplies the subscription name for every DB key and the source of unacknowledged messages in
     * sendLoggedMessages.
     */
    Subscription subscription = null;

    /**
     * Supplies the client ID, destination, selector, noLocal flag and active state that are
     * written to and checked against the DB.
     */
    Consumer consumer = null;

    // maps clientID.subscriptionName to the ConsumerImpl

    static HashMap nameToSubscriberMap = new HashMap(11);

    // DB TABLE DEFS

    public static final String DB_TABLE_NAME = "durable_subscriber";
    /**
     * Column names shared by the CREATE TABLE text and the ResultSet reads in
     * loadDurableSubscribersForDestination, so renaming one changes both.
     */
    public static final String DB_SELECTOR_FIELD = "selector";
    public static final String DB_NOLOCAL_FIELD = "no_local";
    /**
     * The composite primary key allows at most one row per client ID and subscription name, so an
     * INSERT for a pair that already has a row fails; initialize therefore deletes the old row
     * before storing a new one.
     */
    public static final String CREATE_DURABLE_SUBSCRIBER_TABLE_STMT =
        "CREATE TABLE " + DB_TABLE_NAME + " ( "
        + "client_id VARCHAR(256) NOT NULL, "
        + "subscription_name VARCHAR(256) NOT NULL, "
        + DB_SELECTOR_FIELD + " VARCHAR(256), "
        + "dest_name VARCHAR(256) NOT NULL, "
        + DB_NOLOCAL_FIELD + " BOOLEAN, " +
        "PRIMARY KEY ( client_id, "
        + "subscription_name ) "
        + " ) ";

    /**
     * Reads every row with no filter; only printDatabaseDebugInfo runs it.
     */
    public static final String DEBUG_STMT =
        "SELECT * FROM " + DB_TABLE_NAME;

    /** logging instance */
    static Logger logger = Log.getLogger(1);

    /**
     * Message keys such as durablesubscription.error_deleting_durable_subscription_from_database
     * are looked up here and filled in with MessageFormat.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle
        ("com.sun.jms.service.LocalStrings");

    /**
     * Keeps both references as given; initialize and the other instance methods dereference them
     * without null checks, so neither may be null.
     */
    public DurableSubscription(Consumer consumer, Subscription subscription) {
        this.consumer = consumer;
        this.subscription = subscription;
    }

    /**
     * Doubles single quotes so a value can be embedded in an SQL
     * string literal.
     */
    static String escapeSqlLiteral(String value) {
        // Example: it's becomes it''s, which the SQL parser reads back as it's inside '...'; a
        // null value comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    /** DB management code */

    /**
     * If an entry in the DB does not already exist for this durable
     * subscription, or it is for another destination, create an
     * entry for this subscription in the DB.
     *
     * @exception JMSException  if the old subscription can't be removed.
     */

    public void initialize() throws JMSException {

        // A non-durable or inactive consumer makes this method a no-op, so nothing is read from or
        // written to the DB.
        if (consumer.isDurableSubscriber() && consumer.isActive()) {

            Connection conn = null;
            ResultSet result = null;
            boolean registerSubscriber=false;
            try {

                // The same connection serves the lookup, the optional delete and the insert, and
                // it is closed in the finally block whatever the outcome.
                conn = DBManager.getInstance().getDBConnection();
                // should only get one row back
                result = loadDurableSubscriberForSubscription
                    (conn, consumer.getClientID(),
                     subscription.getSubscriptionName());


                // if this durable subscription exists in the DB
                if (result != null && result.next()) {

                    // first ensure that this durable subscription has the same
                    // destination we are currently trying to register on
                    if (!result.getString("dest_name").equals
                        (consumer.getDestination().getName())) {

                        // remove the old subscription from the DB
                        deleteDurableSubscription(conn,
                                                  consumer.getClientID(),
                                                  subscription.getSubscriptionName());

                        // The old row is gone, so a new row with the current destination must be
                        // inserted; when the stored row already names the same destination,
                        // nothing is written and the stored selector and noLocal stay as they
                        // were.
                        registerSubscriber = true;
                    }
                } else {
                    // store the new durable subscription info in the DB
                    registerSubscriber = true;
                }

                if (registerSubscriber) {
                    // storeDurableSubscription uses the consumer's current client ID, subscription
                    // name, selector, destination and noLocal flag.
                    storeDurableSubscription(conn);
                }

            } catch (SQLException se) {
                // SQL errors from the lookup or the insert are only logged. A JMSException from
                // the delete step passes out to the caller after the finally block has closed the
                // resources.
                logger.warning(se);
            } finally {
                // Close failures are ignored so that the connection below is still closed.
                if (result != null) {
                    try {
                        result.close();
                    } catch (SQLException sqle) { }
                }
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException sqle) { }
                }
            }
        }
    }

    /**
     * Get the complete Subscription name which is clientID.SubName
     *
     * @return String  The complete name.
     */
    public String getGlobalSubscriptionName() {
        // Example: client ID "c1" and subscription "s1" give "c1.s1", the key used in
        // nameToSubscriberMap and in log messages.
        return getGlobalSubscriptionName
            (consumer.getClientID(), 
             subscription.getSubscriptionName());
    }
    
    static String getGlobalSubscriptionName(String clientID, 
                                            String subName) {
        return clientID + "." +  subName;
    }
    /**
     * Get the Durable specifed by name
     *
     * @return ConsumerImpl  The durable ConsumerImpl.
     */

    static ConsumerImpl getDurableSubscriber(String clientID, 
                                           String subName) {
        // The debug string is built only when the logger reports this level enabled.
        if (logger.isLogging(7)) {
            logger.finest("Looking for DS: "+
                          getGlobalSubscriptionName(clientID, subName));
        }
        // Returns null when no subscriber is registered under the combined name.
        return (ConsumerImpl) nameToSubscriberMap.get
            (getGlobalSubscriptionName(clientID, subName));
    }

    /**
     * Get all the durable subscriptions for the specified topic and/or
     * ConnectionFactory...
     *
     * @return Set - set of DurableSubscriptionDescription objects
     */
    public static Set getDurableSubscriptions(Topic topic,
                                       TopicConnectionFactory connectionFactory) {
        // Filters by topic name when topic is given, otherwise by connection factory match when
        // that is given, otherwise returns every subscription; a non-null topic makes the factory
        // argument unused.
        Set destinationSubscriptions = null;
        try {
            Collection stateValues = null;
            // Holding the map's lock for the whole pass means the values are not iterated while
            // code synchronized on the same map changes it.
            synchronized(nameToSubscriberMap) {
                destinationSubscriptions = new HashSet(nameToSubscriberMap.size());
                Iterator nameValueIterator =
                    nameToSubscriberMap.values().iterator();
                while(nameValueIterator.hasNext()) {
                    ConsumerImpl s =
                        (ConsumerImpl)
                        nameValueIterator.next();
                    if (topic != null) {
                        // Every value is cast to Topic here, so the stored consumers must have
                        // topic destinations when a topic filter is used.
                        if (((Topic) s.getDestination()).
                            getTopicName().
                            equals(topic.getTopicName())) {
                            destinationSubscriptions.add
                                (s.getDurableSubscriptionDescriptor());
                        }
                    } else if (connectionFactory != null) {
                        // Both the stored factory and the argument are cast to
                        // ConnectionFactoryImpl before matches is called, so a factory of another
                        // class ends in a ClassCastException, which the catch below handles.
                        if (((ConnectionFactoryImpl)
                             s.getDurableSubscriptionDescriptor().
                             getConnectionFactory()).
                            matches((ConnectionFactoryImpl)
                                    connectionFactory)) {
                            destinationSubscriptions.add
                                (s.getDurableSubscriptionDescriptor());
                        }
                    } else {
                        destinationSubscriptions.add
                            (s.getDurableSubscriptionDescriptor());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the descriptors gathered up to that point are still
            // returned.
            e.printStackTrace();
        }
        return destinationSubscriptions;
    }

    /**
     * Send any messages in the consumer's DB queue to active consumers.
     */

    protected void sendLoggedMessages() throws JMSException {

        if (logger.isLogging(6)) {
            logger.finer("sending missed messages");
        }

        // Messages are replayed in the iteration order of the returned collection.
        Collection v = subscription.loadUnackedMessages();
        Iterator iter = v.iterator();
        while (iter.hasNext()) {
            MessageImpl element = (MessageImpl) iter.next();
            // Each message is marked as received by the server before the consumer sends it.
            element.receivedByServer();
            consumer.sendLoggedMessage(element);
        }
    }


    /**
     * Subclasses define what deactivating a durable subscription does.
     */
    abstract void deactivate();

    /**
     * Load all the durable subscribers with the indicated destination
     * from the DB and create new TopicSubscriberImpl objects for each.
     * These messages should not be active, and instead just exist
     * to survive restarts.
     *
     * @param destination the destination to load all the durable subscribers
     * for
     * @return  a Collection of <code>TopicSubscriberImpl</code> objects
     */

    static Collection loadDurableSubscribersForDestination
        (DestinationImpl destination) {

        // Errors are logged rather than thrown, so a failed load returns this list empty or partly
        // filled.
        ArrayList consumerList = new ArrayList();

        String destName = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet result = null;

        try {
            conn = DBManager.getInstance().getDBConnection();
            // Auto-commit is enabled because this connection only reads.
            conn.setAutoCommit(true);
            stmt = conn.createStatement();

            destName = destination.getName();
            // Example: destination name a'b produces WHERE dest_name = 'a''b'.
            String execStmt =
                "SELECT * FROM " + DB_TABLE_NAME + " WHERE "
                + "dest_name = '"
                + escapeSqlLiteral(destName) + "'";

            if (logger.isLogging(6)) {
                logger.finer("\tDATABASE EVENT: " + execStmt);
            }

            result = DBManager.executeQuery(stmt, execStmt);
            TopicSubscriberImpl consumer = null;
            // One new TopicSubscriberImpl is created for each matching row; this method does not
            // add them to nameToSubscriberMap.
            while (result.next()) {

                String currentClientID = result.getString
                    ("client_id");
                String subName = result.getString
                    ("subscription_name");
                String selector = result.getString(DB_SELECTOR_FIELD);
                // A SQL NULL in no_local is read as false, as JDBC getBoolean does.
                boolean noLocal = result.getBoolean(DB_NOLOCAL_FIELD);

                consumer = new TopicSubscriberImpl
                    (destination, currentClientID, selector, subName, noLocal);

                consumer.setDestination(destination);

                consumerList.add(consumer);
            }
        } catch (SQLException sqle) {
            // The formatted message and the exception are logged only when this level is enabled;
            // otherwise the failure passes silently.
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format
                               (resource.getString
                                ("durablesubscription.error_loading_durable_subscription_for_destination"),
                                destName, sqle.getMessage()));
                logger.warning(sqle);
            }
        } catch (JMSException je) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format
                               (resource.getString
                                ("durablesubscription.error_loading_durable_subscription_for_destination"),
                                destName, je.getMessage()));
                logger.warning(je);
            }
        } finally {
            // Cleanup runs result set, then statement, then connection, and it logs close errors
            // instead of throwing them so that the later steps still run.
            if (result != null) {
                try {
                    result.close();
                } catch (SQLException sqle) { logger.warning(sqle); }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                    stmt = null;
                } catch (SQLException sqle) { logger.warning(sqle); }
            }
            // The connection goes back through DBManager rather than being closed directly.
            DBManager.getInstance().closeDBConnection(conn);
        }
        return consumerList;
    }

    /**
     * Load the durable subscriber entry in the DB that matches the
     * indicated ClientID and SubscriptionName.  There should only be
     * one entry, but if more than one is accidently there, just take
     * the first.
     *
     * @param clientID     the clientID of the durable subscriber
     * @param subName      the subscriptionName of the durable subscriber
     * @return   a ResultSet of all the durable subscribers with the
     *           indicated clientID and subscriptionName
     */

    ResultSet loadDurableSubscriberForSubscription(Connection conn,
                                                   String clientID,
                                                   String subName) {

        // Stays null when the query fails, so callers must check for null before reading rows, as
        // initialize does.
        ResultSet result = null;

        if (logger.isLogging(6)) {
            logger.finer("\tDATABASE EVENT: attempting load "
                          + "of consumer " +
                          getGlobalSubscriptionName(clientID,
                                                    subName) +
                          " from the db");
        }

        // The statement is left open because closing a JDBC Statement also closes its ResultSet,
        // which the caller still has to read; the caller closes the result.
        Statement stmt = null;
        try {
	    stmt = conn.createStatement();
	    String execStmt =
		"SELECT * FROM " + DB_TABLE_NAME + " WHERE "
		+ "client_id = '"
		+ escapeSqlLiteral(clientID) + "' AND "
		+ "subscription_name = '"
		+ escapeSqlLiteral(subName) + "'";

	    logger.finer(execStmt);
	    result = DBManager.executeQuery(stmt, execStmt);
        } catch (SQLException s) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format
                               (resource.getString
                                ("durablesubscription.error_loading_durable_subscribers_from_database"),
                                s.getMessage()));
                logger.warning(s);
            }
        }
        return result;
    }

    /**
     * Runs the CREATE TABLE text once; any SQL error, including one raised by the database for a
     * table that already exists, goes to the caller.
     */
    static void createTable(Connection conn) throws SQLException {

        Statement stmt = conn.createStatement();
        stmt.execute(CREATE_DURABLE_SUBSCRIBER_TABLE_STMT);

        if (logger.isLogging(6)) {
            logger.finer("\tCreated table: " + DB_TABLE_NAME);
        }
    }

    /**
     * Delete this durable Subscription.
     *
     * @param clientID     The clientID of this subscriber
     * @param destination  The current destination (for deregistering)
     *
     * @exception JMSException  if any errors occur during the
     *                          deregistration process.
     */

    void deleteDurableSubscription(String clientID,
                                   DestinationImpl destination) throws
        JMSException {

        // Only the subscription name is taken from this instance; the clientID argument is used
        // only in the error message below.
        String subName = subscription.getSubscriptionName();

        // An active subscriber cannot be unsubscribed: the call fails with the combined name, and
        // neither the destination nor the DB is touched.
        if (consumer.isActive()) {
            throw new JMSException
                (MessageFormat.format
                 (resource.getString
                  ("durablesubscription.error_unsubscribing_durable_subscription"),
                  getGlobalSubscriptionName
                  (clientID, subName)));
        } else {
            // The consumer is deregistered from the destination before its row is deleted, so this
            // still happens if the DB step later fails.
            destination.deregister((ConsumerImpl)consumer);
        }

        Connection conn = null;
        try {
            conn = DBManager.getInstance().getDBConnection();
            // The row is keyed by the consumer's own client ID, not by the clientID argument.
            deleteDurableSubscription(conn, consumer.getClientID(), subscription.getSubscriptionName());
        } catch (SQLException se) {
            // A failure to obtain the connection is only logged; a JMSException from the delete
            // itself passes out to the caller after the connection is closed.
            logger.warning(se);
        } finally {
            DBManager.getInstance().closeDBConnection(conn);
        }
    }

    /**
     * Deletes the row for the pair and then drops the map entry; a failed delete throws before the
     * map is changed, so the map entry stays.
     */
    static void deleteDurableSubscription(Connection conn,
                                          String clientID,
                                          String subName)
        throws JMSException {


        if (logger.isLogging(6)) {
            logger.finer("\tDATABASE EVENT: removing consumer " +
                         getGlobalSubscriptionName(clientID,
                                                   subName) +
                         " from the db");
        }

        try {
            String execStmt =
                "DELETE FROM " + DB_TABLE_NAME + " WHERE "
                + "client_id = '"
                + escapeSqlLiteral(clientID) + "' AND "
                + "subscription_name = '"
                + escapeSqlLiteral(subName) + "'";

            logger.finer(execStmt);
            DBManager.executeUpdate(conn, execStmt);
        } catch (SQLException s) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format
                               (resource.getString
                                ("durablesubscription.error_deleting_durable_subscription_from_database"),
                                s.getMessage()));
                logger.warning(s);
            }
            // The SQL error is wrapped and attached as the linked exception so callers can reach
            // the driver's detail.
            JMSException je = new JMSException
                (MessageFormat.format
                 (resource.getString
                  ("durablesubscription.error_deleting_durable_subscription_from_database"),
                  s.getMessage()));
            je.setLinkedException(s);
            throw je;
        }

        // The key removed matches the one built by getGlobalSubscriptionName.
        nameToSubscriberMap.remove(getGlobalSubscriptionName(clientID,
                                                             subName));
    }

    /**
     * Store the consumer in the database
     */

    void storeDurableSubscription(Connection conn) throws SQLException {

        if (logger.isLogging(6)) {
            logger.finer("\tDATABASE EVENT: storing consumer " +
                         getGlobalSubscriptionName() + " in db");
        }

        Statement stmt = null;
        PreparedStatement pstmt = null;

        try {
            // The five values must follow the table's column order: client_id, subscription_name,
            // selector, dest_name, no_local.
            String execStmt =
                "INSERT INTO " + DB_TABLE_NAME + " VALUES ( ?, ?, ?, ?, ?)";
            pstmt = conn.prepareStatement(execStmt);
            pstmt.setString(1, consumer.getClientID());
            pstmt.setString(2, subscription.getSubscriptionName());
            pstmt.setString(3, consumer.getSelectPattern());
            pstmt.setString(4, consumer.getDestination().getName());
            pstmt.setBoolean(5, consumer.getNoLocal());
            pstmt.execute();
        } catch (JMSException je) {
            logger.warning(je);
        } catch (SQLException s) {
            logger.warning(s);
            // SQL errors are logged here and rethrown to the caller; initialize logs them again.
            throw s;
        } finally {
            try {
                if (pstmt != null ) {
                    pstmt.close();
                    pstmt = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sq) {
                logger.warning(sq);
            }
        }
    }

    /***** DEBUGGING METHODS ********/

    /**
     * For debugging purposes print the names and values of the durable
     * subscribers.
     */

    public static void printDurableSubscribers(String destName) {

        // Lists only map entries whose destination name equals destName, which therefore must not
        // be null.
        ConsumerImpl consumer = null;
        Set entrySet = nameToSubscriberMap.entrySet();
        Iterator it = entrySet.iterator();

        Map.Entry entry = null;

        while(it.hasNext()) {
            entry = (Map.Entry) it.next();
            consumer = (ConsumerImpl) entry.getValue();
            if (destName.equals(consumer.getDestination().
                                getName())) {
                logger.debugInfo(
                                 (consumer.isActive() ? "Active " : "Non-Active ") +
                                 "Durable subscription  "+
                                 (String) entry.getKey() + " for Topic " +
                                 consumer.getDestination().getName() +
                                 " with selector " + consumer.selector.getPattern());
            }
        }

    }

    public static void printDebugInfo() {

        ConsumerImpl consumer = null;

        // Reports the map size first, then one line per entry, with active and inactive
        // subscribers both included.
        logger.debugInfo("Number of Durable Subscribers: " +
                     nameToSubscriberMap.size());
        Set entrySet = nameToSubscriberMap.entrySet();
        Iterator it = entrySet.iterator();

        Map.Entry entry = null;
        String active;

        while(it.hasNext()) {
            entry = (Map.Entry) it.next();
            consumer = (ConsumerImpl) entry.getValue();
            active = (consumer.isActive() ? "Active " : "Non-Active ");
            logger.debugInfo(active + " Durable subscription "+
                         (String) entry.getKey() + " for Topic " +
                         consumer.getDestination().getName() +
                             " with selector " + consumer.selector.getPattern());
        }
    }

    /**
     * Debugging method for printing out the contents of the DB
     * durable subscriber table.
     */

    public static void printDatabaseDebugInfo() {

        Connection conn = null;
        Statement stmt = null;
        ResultSet result = null;

        try {
	    conn = DBManager.getInstance().getDBConnection();
	    stmt = conn.createStatement();
            // Runs DEBUG_STMT directly on the statement and prints four of the five columns;
            // no_local is not shown.
            result = stmt.executeQuery(DEBUG_STMT);

            while(result.next()) {
                logger.debugInfo(
                                 "\tclient id: "
                                 + result.getString("client_id")
                                 + "\tsub. name: "
                                 + result.getString("subscription_name")
                                 + "\tselector: "
                                 + result.getString("selector")
                                 + "\tdest: "
                                 + result.getString("dest_name")
                                 );            }
        } catch (SQLException s) {
            // A query failure is logged and the finally block still releases the result set,
            // statement and connection.
            logger.warning("Error dumping message table: " + s.toString());
        } finally {
            if (result != null) {
                try {
                    result.close();
                } catch (SQLException sqle) {
                    logger.warning("Caught : " + sqle + " while closing result set");
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle) {
                    logger.warning("Caught : " + sqle
                                   + " while closing sql stmt");
                }
            }
            DBManager.getInstance().closeDBConnection(conn);
        }
    }
}
