/*
 * Rebuilds the service's set of destinations from the destination table. Existing destinations are
 * purged first, then each row becomes a queue or topic with its stored limits and is registered
 * with JMSServiceImpl. recover is the entry point and only logs a failure, while
 * recoverDestinations wraps SQL errors in a JMSException. One instance is kept in a static field
 * that the private constructor sets.
 */
package com.sun.jms.service;

import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

import javax.jms.JMSException;

public class ServiceRecoveryManager {

    // only one instance in existence per jms service
    private static ServiceRecoveryManager instance = null;
    
    // only one db manager instance per service
    private DBManager dbManager = DBManager.getInstance();
    
    static Logger logger = Log.getLogger(1);

    static JmsResourceBundle resource =
        (JmsResourceBundle) JmsResourceBundle.getBundle(
            "com.sun.jms.service.LocalStrings");

	
    /**
     * constructor is private, use getInstance
     */
    private ServiceRecoveryManager() {
        // set singleton to this instance
        instance = this;
    }
    
    
    public static ServiceRecoveryManager getInstance() {
        // create one if there is not one already
        if (instance == null) {
            // The constructor stores itself in instance, so the new object does not need to be
            // assigned here.
            new ServiceRecoveryManager();
        }
        
        return instance;
    }
    
    /**
     * A JMSException is logged at warning level and not rethrown, so the caller gets no failure
     * signal.
     */
    public void recover() {
        try {
            recoverDestinations();
        } catch (JMSException e) {
            if (logger.isLogging(2)) {
                logger.warning(resource.getString("servicerecoverymanager.error_recoving_destinations_from_db"));
                logger.warning(e);
            }
        }
    }
    
    void recoverDestinations() throws JMSException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        DestinationImpl dest = null;

        // clear out existing destinations
        InitialServiceContext.getInstance().purgeAllDestinations();
        
        // The purge above runs before any query, so a failed read leaves only the destinations
        // that were added before the failure.
        try {

            conn = dbManager.getDBConnection();
            stmt = conn.createStatement();
                
            rs = DBManager.executeQuery(stmt, "SELECT * FROM destination");

            while(rs.next()) {
                // Rows with an unknown type come back as null and are skipped.
                dest = createDestinationFromDBRow(rs);
                // add destination to list of managed destinations
                if (dest != null) {
                    JMSServiceImpl.getInstance().addDestination(dest.getName(), 
                                                                dest);
                }
            }
            
        } catch (SQLException e) {
            JMSException ex = new JMSException(resource.getString("servicerecoverymanager.error_recoving_destinations_from_db"));
            ex.setLinkedException(e);
            throw ex;
        } finally {
            try {
                if (stmt != null) stmt.close();
                if (rs != null) rs.close();
            } catch (SQLException e) {
                logger.warning(e);
            }
            // Runs on success and on failure, after the statement and the result set are closed.
            dbManager.closeDBConnection(conn);
        }
    }
    
    /**
     * helper method to create destination
     * object from row in ResultSet
     */
   DestinationImpl createDestinationFromDBRow(ResultSet rs) 
                  throws SQLException {

       // Maps one row to a destination: dest_type 0 builds a QueueImpl and 1 builds a TopicImpl,
       // while any other value is logged and null is returned. For a row orders, 0, 100, 5000 the
       // result is a queue named orders with max messages 100 and max bytes 5000.
       DestinationImpl dest = null;        
       String name = rs.getString("dest_name");
       int type = rs.getInt("dest_type");
       int maxMsgs = rs.getInt("max_messages");
       int maxBytes = rs.getInt("max_bytes");

       if (logger.isLogging(6))
           logger.finer("\trecovering destination: " +name+":"+type+":"+maxMsgs+":"+maxBytes);

       // type 0 is a queue, type 1 a topic
       if (type == 0) {
           dest = new QueueImpl(name, false, false);
       } else if (type == 1) {
           dest = new TopicImpl(name, false, false);
       } else {
           logger.warning(MessageFormat.format(resource.getString("servicerecoverymanager.unknown_dest_type"), new Integer(type)));
       }

       if (dest != null) {
           dest.updateMaxMessages(maxMsgs, false);
           dest.updateMaxBytes(maxBytes, false);
       }
       
       return dest;
   }
}
