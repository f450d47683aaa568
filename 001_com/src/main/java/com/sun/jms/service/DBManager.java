/*
 * Manages the embedded Cloudscape database for the JMS service as a lazily created singleton.
 * Construction reads JMSProperties, builds the database URL, creates a plain and an XA data
 * source, then opens one connection to apply database properties and create the tables. After
 * that, callers take autocommit connections from getDBConnection or XA connections from
 * getXADBConnection. They run SQL through executeUpdate and executeQuery, which retry failures
 * that JBMSException.checkJBMSException accepts as retryable and dump lock tables between tries.
 * shutdown drives Cloudscape's shutdown-by-connection sequence on the existing instance.
 */
package com.sun.jms.service;

import COM.cloudscape.core.BasicDataSource;
import COM.cloudscape.core.DataSourceFactory;
import COM.cloudscape.core.XaDataSource;
import COM.cloudscape.database.JBMSException;

import com.sun.jms.MessageImpl;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

public class DBManager
{
    // maximum number of timeout retries on database calls
    public static final int MAX_TIMEOUT_RETRIES = 10;
    
    //Constants for Database properties
    public static final String SERVICE_JDBC_DATASOURCE =
	"com.sun.jms.service.jdbc.datasource";
    public static final String SERVICE_JDBC_DBPATH =
	"com.sun.jms.service.jdbc.dbpath";
    public static final String SERVICE_JDBC_DBNAME =
	"com.sun.jms.service.jdbc.dbname";

    /**
     * Set by constructDatabaseURL and read by both data sources.
     */
    String databaseURL = null;
    JMSProperties jmsProps = null;
    /**
     * Set to null if creation fails. Both must be non-null before getDBConnection,
     * getXADBConnection or initializeDatabaseTables run.
     */
    BasicDataSource source = null;
    XaDataSource xaSource = null;

    //Default data source name
    private static final String DATASOURCE_NAME_DEFAULT = "JMS XA DataSource";

    //Singleton
    private static DBManager instance = null;

    /** Set a database property statement */
    private static final String SET_PROPERTY =
        "CALL PropertyInfo.setDatabaseProperty(";

    /** Get a database property statemnet */
    private static final String GET_PROPERTY =
        "VALUES PropertyInfo.getDatabaseProperty(";

    /** The prefix for any jdbc property */
    private static final String JDBC_PROPERTY_PREFIX = "cloudscape.";

    /*
     * Cloudscape property names and values.
     * Add Cloudscape (JDBC) property name/value pairs here in the
     * format set and checked by setDatabaseProperties. The values
     * in PROPERTY_NAME must be enclosed between single-quotes.
     * Any cloudscape.* properties set in the JMS properties
     * will be added to these properties automatically.
     */
    private static final String PROPERTY_NAME[] = {
        "'cloudscape.locks.deadlockTimeout'",
        "'cloudscape.locks.waitTimeout'",
        "'cloudscape.locks.monitor'"
    };

    /** The corresponding value for each Constants matched by array position */
    private static final String PROPERTY_VALUE[] = {
        "'5'",
        "'10'",
        "'true'"
    };
 
    static Logger logger = Log.getLogger(1);
    static JmsResourceBundle resource =
	JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    /**
     * Order matters: the URL must exist before loadDataSources calls getDatabaseURL, and source
     * must exist before initializeDatabaseTables opens a connection. instance is assigned first,
     * so a getInstance call made during these steps returns this object instead of starting
     * another constructor.
     */
    private DBManager() 
    {
	instance = this;

	//
	// load JMS properties
	//

	jmsProps = JMSProperties.getInstance();

	//
	// construct the database URL
	//

	constructDatabaseURL();

	//
	// construct all the datasource
	// we are interested in
	//
	loadDataSources();
        
	//
	// initialize the database tables
	//
	initializeDatabaseTables();
    }
       
    /**
     * Creates the manager only on the first call that finds instance null. The method is not
     * synchronized.
     */
    public static DBManager getInstance()
    {
	if (instance == null) {
	    instance = new DBManager();
	}
	return instance;
    }

    /**
     * For each database, set database properties accordingly. The set
     * and get methods have been combined into one method to allow the trace
     * to show the effects of the two methods working together.
     * In here since these calls are specific to Cloudscape.
     * Note: it is assumed that the autocommit flag of the connection is 
     * set to true.
     */
    private void setDatabaseProperties(Connection c) {
        // Runs two passes over one statement. The first pass applies the fixed
        // PROPERTY_NAME/PROPERTY_VALUE pairs by index; for index 0 it executes "CALL
        // PropertyInfo.setDatabaseProperty('cloudscape.locks.deadlockTimeout','5')". The second
        // pass applies every JMS property named with the "cloudscape." prefix. Each property is
        // set, then read back with VALUES only for level-7 logging. A failure on one property is
        // logged at level 5, and the loop moves on to the next.
        Statement s = null;
        ResultSet rs = null;
        try {
            s = c.createStatement();
            for (int i = 0; i < PROPERTY_NAME.length; i++) {
                // Execute the statement to set the property.
                try {
                    s.executeUpdate(SET_PROPERTY +
                        PROPERTY_NAME[i] + "," + PROPERTY_VALUE[i] + ")");

                    // Get the property value:
                    rs = s.executeQuery(GET_PROPERTY +
                        PROPERTY_NAME[i] + ")");
                    rs.next();
                    if (logger.isLogging(7)) {
                        logger.finest(PROPERTY_NAME[i] + " set to " +
                            rs.getString(1));
                    }
                    // Closed on each pass so that the next query does not leave the previous
                    // result set open. The finally block still covers a result set left open when
                    // an exception interrupts the pass.
                    try {
                        if (rs != null) rs.close();
                    } catch (SQLException e) {
                        // do nothing.
                    }
                } catch (SQLException e) {
                    if (logger.isLogging(5)) {
                        logger.fine(
                          "Failed to execute statement to set or get database property name " +
                              PROPERTY_NAME[i]);
                    }
                }
            }
            JMSProperties jmsProps = JMSProperties.getInstance();
            // This local jmsProps shadows the field but refers to the same
            // JMSProperties.getInstance() object.
            Iterator it = jmsProps.getPropertyNamesStartingWith("cloudscape.");
            String valueToGet = null;
            String valueToSet = null;
            while (it.hasNext()) {
                try {
                    // Must be in the form 'cloudscape.<prop-name>' so add the
                    // extra 's on each side.
                    valueToGet = (String)it.next();
                    // Both name and value are wrapped in single quotes to form SQL string
                    // literals. For example, property cloudscape.locks.monitor with value true
                    // becomes name 'cloudscape.locks.monitor' and value 'true'.
                    valueToSet = "'" + jmsProps.getProperty(valueToGet) + "'";
                    valueToGet = "'" + valueToGet + "'";
                    s.executeUpdate(SET_PROPERTY +
                        valueToGet + "," + valueToSet + ")");
                    // Get the property value:
                    rs = s.executeQuery(GET_PROPERTY +
                        valueToGet + ")");
                    rs.next();
                    if (logger.isLogging(7)) {
                        logger.finest(valueToGet + " set to " +
                            rs.getString(1));
                    }
                    try {
                        if (rs != null) rs.close();
                    } catch (SQLException e) {
                        // do nothing.
                    }
                } catch (SQLException e) {
                    if (logger.isLogging(5)) {
                        logger.fine(
                          "Failed to execute statement to set or get database property name "
                            + valueToGet + " to property value " + valueToSet);
                    }
                }
            }
        } catch (Throwable t) {
            // Reached only for failures outside the per-property handlers, such as createStatement
            // throwing. The remaining properties are skipped, a warning is logged, and table
            // initialization still goes ahead.
            logger.warning(
                resource.getString("dbmanager.failed_to_set_database_properties"));
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException e) {
                // do nothing.
            }
            try {
                if (s != null) s.close();
            } catch (SQLException e) {
                // do nothing.
            }
        }
    }

    /**
     * The two sources are created in separate try blocks, so a failure of the plain source still
     * lets the XA source be attempted, and the other way round. setCreateDatabase("create") makes
     * the first connection create the database when it is absent.
     */
    void loadDataSources() {
	
	//
	// construct the datasource
	//
	try {
	    source = DataSourceFactory.getDataSource();
	    source.setDatabaseName(getDatabaseURL());

	    //
	    // Create the database if it does not exist
	    //

	    source.setCreateDatabase("create");
	    if (logger.isLogging(6)) {
		logger.finer("Created DataSource");
	    }
	} catch (Exception e) {
	    source = null;
	    // A failure of the plain data source is logged at severe unconditionally. A failure of the
	    // XA source below is logged only when level 1 is enabled.
	    logger.severe(
		resource.getString("dbmanager.failed_to_create_datasource"));
			
	    logger.severe(e);
	}
		
	//
	// construct the XA datasource
	//
	try {
	    xaSource = (XaDataSource)DataSourceFactory.getXADataSource();
	    
	    xaSource.setDatabaseName(getDatabaseURL());
	    
	    //Get the Name of the XADataSource
	    String dataSourceName = 
		jmsProps.getProperty(SERVICE_JDBC_DATASOURCE, DATASOURCE_NAME_DEFAULT);
	    
	    if (logger.isLogging(6)) {
		logger.finer("Created XADataSource:" + dataSourceName);
	    }
	} catch(Exception e) {
	    xaSource = null;
	    if (logger.isLogging(1)) {
		logger.severe(resource.getString("dbmanager.failed_to_create_xa_datasource"));
			
		logger.severe(e);
	    }
	}

    }

    /**
     * The URL is plain concatenation with no separator added. For example, dbpath "/var/jms/" and
     * dbname "jmsdb" give "/var/jms/jmsdb", so the path value must carry its own trailing
     * separator.
     */
    void constructDatabaseURL() 
    {
	databaseURL  = jmsProps.getProperty(SERVICE_JDBC_DBPATH);
			
	databaseURL += jmsProps.getProperty(SERVICE_JDBC_DBNAME);

	if (logger.isLogging(5)) {
	    logger.fine("dbURL = '" + databaseURL + "'");
	}
    }

    public String getDatabaseURL() 
    {
	return databaseURL;
    }
	
    /**
     * Uses a single connection. Database properties are applied first, then the tables are
     * created.
     */
    void initializeDatabaseTables()
    {
 	Connection c = null;
 
	try {
 	    if (logger.isLogging(7)) {
		logger.finest("Getting first db connection at "+ new Date());
 	    }
		
	    c = source.getConnection();

            setDatabaseProperties(c);
 		
	    if (logger.isLogging(7)) {
		logger.finest(
		    "initializing database tables at "+ new Date());
 	    }
                
            // Only the presence of the "message" table is checked. All four create steps run only
            // when it is missing; if it exists, none of them runs, whatever the state of the other
            // tables.
            boolean createTables = !tableExists(c, "message");
 
	    // 
	    // Create the Message table
	    //
	    
	    if (createTables) {
                
                try {
                    // Each create step has its own try, so one failed table does not stop the
                    // rest. A failure here is logged at severe, while the other three are logged
                    // at info.
                    MessageImpl.createTable(c);
                } catch (SQLException e) {
                    logger.severe(e);
                }
            } else {
		if (logger.isLogging(7)) {
		    logger.finest("Table already exists: message");
		}
                
            }

	    if (createTables) {
                try {
                    DestinationImpl.createTable(c);
                } catch (SQLException e) {
                    logger.info(e);
                }
            } else {
		if (logger.isLogging(7)) {
		    logger.finest("Table already exists: destination");
		}
                
            }

	    if (createTables) {
		//
		// Create the durable subscriber table
		//

                try	{
                    DurableSubscription.createTable(c);
                } catch (SQLException e) {
                    logger.info(e);
                }
            } else {
		if (logger.isLogging(7)) {
		    logger.finest("Table already exists: durable_subscriber");
		}
                
            }

	    if (createTables) {
		//
		// Create the Subscribed Message Table
		//

                try {
                    Subscription.createTable(c);
                } catch(SQLException e) {
                    logger.info(e);
                }
            } else {
		if (logger.isLogging(7)) {
		    logger.finest("Table already exists: unacked_message");
		}
                
            }
            
  	} catch (Exception e) {
	    // Any other failure, for example getConnection throwing, is logged as a warning and
	    // swallowed, so construction of the manager still completes.
	    logger.warning(e);
        } finally {
	    if (logger.isLogging(7)) {
		logger.finest(
		    "finished initializing database tables at "+new Date());
	    }
	    // Always releases the initialization connection, even after a failure.
	    if (c != null) {
		try { c.close(); } catch (SQLException e) {
		    logger.info(e);
		}
	    } 			
        }			
    }

    /**
     * Lists every table in every catalog and schema through metadata with the pattern "%". Names
     * are compared ignoring case, so "message" matches a stored "MESSAGE". The method returns true
     * on the first hit, and the finally block closes the result set on that early return too.
     */
    boolean tableExists(Connection c, String tableName)
            throws SQLException {
        boolean exists = false;
        ResultSet resultSet = null;
        try {
            DatabaseMetaData dbMetaData = c.getMetaData();
            resultSet = dbMetaData.getTables(null, null, "%", null);
            while (resultSet.next()) {
                String table = resultSet.getString("TABLE_NAME");
                if (tableName.equalsIgnoreCase(table)) {
                    return true;
                }
            }
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
        }
        return exists;
    }

    public synchronized Connection getDBConnection()
	throws SQLException
    {
	// Each call opens a new connection with autocommit forced on. The caller owns it and should
	// release it through closeDBConnection.
	Connection c = source.getConnection();
        c.setAutoCommit(true);
        return c;
    }


    public synchronized XAConnection getXADBConnection()
	throws SQLException
    {
        // Returns a new XA connection from xaSource. Like getDBConnection, it needs
        // loadDataSources to have created the source.
        return this.xaSource.getXAConnection();
    }

    /**
     * Not supported; always returns null.
     */
    public synchronized XAResource getXAResource() 
	throws SQLException
    {                    
        XAResource xr = null;
        return xr;
    }


    /**
     * Ignores null, so callers can pass a connection that was never obtained. A failure while
     * closing is logged at info and not thrown.
     */
    public synchronized void closeDBConnection(Connection c)
    {
	if (c != null) {
	    try { c.close(); } catch (SQLException e)
	    {
		logger.info(e);
	    }	
	}
    }

    public static void shutdown() 
    {
        // Does nothing if the manager was never created, and leaves instance set afterwards.
        if (instance != null) {
            if (logger.isLogging(5)) {
                logger.fine("Shutting down database.....");
            }
            instance.cloudscapeShutdown();
        }
    }
    
    private void cloudscapeShutdown() {
        if (logger.isLogging(5))
            logger.fine("***** CloudScape specific shutdown sequence *****");
        
        try {
            if (source != null) {
                // Setting the shutdown attribute turns the next getConnection into a shutdown
                // request. Under Cloudscape, a normal shutdown is reported by the SQLException
                // caught below.
                source.setShutdownDatabase("shutdown");
                Connection c = source.getConnection();
                //This is never reached if shutdown succeeds
                logger.fine(
                    "Database shut down abnormally Expected SQLException not thrown");
            }
        } catch (SQLException se) {
            if (logger.isLogging(5))
                logger.fine("Database shut down normally with expected SQLException: "
                        + se.getMessage());
            //Above is caught from database connection attempt after shutdown
            //that is not an error case.
        }
    }

    /**
     * Dumps the four tables in a fixed order through each owning class's static
     * printDatabaseDebugInfo: message, unacked message, destination, then subscribers.
     */
    public static void printDebugInfo() 
    {
	logger.debugInfo("\n\nMessage Table\n=============\n");
	MessageImpl.printDatabaseDebugInfo();

	logger.debugInfo("\n\nUnacked Message Table\n=====================\n");
	Subscription.printDatabaseDebugInfo();

	logger.debugInfo("\n\nDestination Table\n=================\n");
	DestinationImpl.printDatabaseDebugInfo();

	logger.debugInfo("\n\nSubscribers Table\n=================\n");
	DurableSubscription.printDatabaseDebugInfo();
    }   

    /**
     * First records the isolation level and autocommit flag of the given connection. An isolation
     * value that matches none of the cases adds no text for the level.
     */
    public static void printLocksDebugInfo(Connection conn) {

        StringBuffer sb= new StringBuffer(2000);
        boolean anyLocksFound = false; 

        try {
           switch (conn.getTransactionIsolation()) {
           case Connection.TRANSACTION_NONE:
                sb.append("Isolation level is TRANSACTION_NONE  ");
                break;
           case Connection.TRANSACTION_READ_COMMITTED:
                sb.append("Isolation level is TRANSACTION_READ_COMMITTED,  ");
                break;
           case Connection.TRANSACTION_READ_UNCOMMITTED:
                sb.append("Isolation level is TRANSACTION_READ_UNCOMMITTED,  ");
                break;
           case Connection.TRANSACTION_REPEATABLE_READ:
                sb.append("Isolation level is TRANSACTION_REPEATABLE_READ,  ");
                break;
           case Connection.TRANSACTION_SERIALIZABLE:
                sb.append("Isolation level is TRANSACTION_SERIALIZABLE,  ");
                break;
           }
           
           sb.append("Auto-commit is "+conn.getAutoCommit()+"\n");


        } catch (SQLException sx) {
           sb.append("Isolation level is UNKNOWN, SQL exception: "+
                     sx.toString() + "\n");
        }

        Connection c= null;
        Statement stmt=null;
        ResultSet rs=null;

        try {

            // The lock listing runs on a separate connection from getDBConnection, not on conn. It
            // joins the LockTable and TransactionTable virtual tables on xid.
            c= getInstance().getDBConnection();

            stmt= c.createStatement();
           
            rs= stmt.executeQuery("SELECT * "+
               " FROM NEW LockTable() AS LOCKS, "+
               "NEW TransactionTable() AS Trans "+
               " WHERE Locks.xid = Trans.xid AND "+
               " Locks.TABLETYPE = 'T'");

            sb.append("\nXid\tGlobalXid\tMode\tType\tState\tLockName\tTableName");

            while (rs.next()) {
                anyLocksFound= true;
                sb.append("\n"+rs.getString("XID") 
                          + "\t" +rs.getString("GLOBAL_XID")
                          + "\t" +rs.getString("MODE")
                          + "\t" +rs.getString("TYPE")
                          + "\t" +rs.getString("STATE")
                          + "\t" +rs.getString("LOCKNAME")
                          + "\t" +rs.getString("TABLENAME")
                    );
               
             }

             if (!anyLocksFound) {
                 sb.append("\n**** NO LOCKS FOUND ****");
             }
             // The report is logged only when the lock query succeeds. An SQLException is logged
             // at info instead, and the isolation text gathered so far is dropped.
             logger.debugInfo(sb.toString());
        } catch (SQLException e) {
           logger.info(e);
        } finally {
           if (stmt != null) {
             try { stmt.close(); } catch (SQLException s) {}
           }
           if (rs != null) {
             try { rs.close(); } catch (SQLException s) {}
           }
           // closeDBConnection tolerates null, so this finally also works when getDBConnection
           // itself failed.
           getInstance().closeDBConnection( c );
        }
    }

    /**
     * Checks an SQLException to see if it is a retryable cloudscape exception.
     * @param c The <code>Connection</code> on which the exception occured.
     * @param se The <code>SQLException</code> thrown.
     * @return Returns true if the exception can be retried
     */
    public static boolean shouldRetry(Connection c, SQLException se) {
        try {
            // checkJBMSException throws for a non-retryable exception and returns normally for a
            // retryable one. That return is what yields true. The Connection argument is not used.
            JBMSException.checkJBMSException(se);
        } catch (SQLException newEx) {
            //The check throws when the exception is not retryable
            return false;
        }
        return true;
    }

    /**
     * Makes up to 10 tries, waiting 1 s, 2 s, ... after each retryable failure, so the waits add
     * up to at most 55 s. Once the tries run out, the last retryable SQLException is thrown.
     */
    static int executeUpdate(Connection c, String sql) throws SQLException {
        // Stays 0 if no try succeeds without an exception being thrown out.
        int result = 0;
        // One statement is reused for every try and closed in the finally block.
        Statement stmt = c.createStatement();
        boolean retryNeeded = true;
        SQLException lastEx = null;
        try {
            for (int count = 0; retryNeeded && count < MAX_TIMEOUT_RETRIES;
                    count++) {
                if (logger.isLogging(6)) {
                    logger.finer(sql);
                }
                try {
                    result = stmt.executeUpdate(sql);
                    retryNeeded = false;
                } catch (SQLException e) {
                    if (!shouldRetry(c, e)) {
                        if (logger.isLogging(5)) {
                            logger.fine(
                                "no retry possible for executeUpdate due to exception "
                                + e + " executing " + sql);
                        }
                        retryNeeded = false;
                        // Rethrown at once for a non-retryable failure. An exception thrown from a
                        // catch clause skips its sibling Throwable clause, so it leaves the method
                        // after the finally block closes the statement.
                        throw e;
                    } else {
                        lastEx = e;
                        // Each retryable failure dumps the lock tables through a separate
                        // connection before the wait.
                        DBManager.printLocksDebugInfo(c);
                        if (logger.isLogging(5)) {
                            logger.fine("retrying. failed " + sql
                                    + " due to " + e);
                        }
                        try {
                            // Waits 1000 × (count + 1) ms: 1 s after the first failure, 10 s after
                            // the tenth. An interrupt only cuts that wait short, clears the
                            // thread's interrupt status, and the loop goes on.
                            Thread.sleep(1000 * (count+1));
                        } catch (InterruptedException ex) {
                            
                        }
                    }
                } catch (Throwable t) {
                    // A non-SQL failure is logged and counts as a try, with no wait. If every try
                    // ends this way, lastEx stays null, and the method returns 0 instead of
                    // throwing.
                    logger.warning(MessageFormat.format(
                        resource.getString("dbmanager.handled_unexpected_exception"),
                            t.getMessage()));
                    logger.warning(t);
                }
                
            }
            // Reached only when all MAX_TIMEOUT_RETRIES tries ran out. The last retryable
            // exception is rethrown.
            if (retryNeeded && lastEx != null) {
                throw lastEx;
            }
        } finally {
            try {
            	stmt.close();
		} catch (SQLException e) {
		    logger.info(e);
		}
        }
        return result;
    }

    /**
     * Same retry rules as executeUpdate: once the tries run out, the last retryable SQLException
     * is thrown. The caller owns the statement and must close it.
     */
    static ResultSet executeQuery(Statement stmt, String sql) 
    throws SQLException {
        // Stays null unless a query succeeds. If every try ends in a non-SQL throwable, lastEx is
        // null and the method returns null instead of throwing.
        ResultSet result = null;
        boolean retryNeeded = true;
        SQLException lastEx = null;
        for (int count = 0; retryNeeded && count < MAX_TIMEOUT_RETRIES;
                count++) {
            if (logger.isLogging(7)) {
                logger.finest(sql);
            }
            try {
                result = stmt.executeQuery(sql);
                retryNeeded = false;
            } catch (SQLException e) {
                // The connection behind the statement is used both to classify the failure and to
                // take the lock dump.
                if (!shouldRetry(stmt.getConnection(), e)) {
                    if (logger.isLogging(5)) {
                        logger.fine(
                          "no retry possible for executeQuery due to exception "
                          + e + " executing " + sql);
                    }
                    retryNeeded = false;
                    // Same as in executeUpdate: this rethrow leaves the method immediately. The
                    // caller's statement is not closed here.
                    throw e;
                } else {
                    lastEx = e;
                    DBManager.printLocksDebugInfo(stmt.getConnection());
                    if (logger.isLogging(5)) {
                        logger.fine("retrying. failed " + sql + " due to " + e);
                    }
                    try {
                        // Same back-off as executeUpdate: 1 s, 2 s, and so on up to 10 s. An
                        // interrupt only shortens the current wait.
                        Thread.sleep(1000 * (count+1));
                    } catch (InterruptedException ex) {
                        
                    }
                }
            } catch (Throwable t) {
                logger.warning(MessageFormat.format(
                    resource.getString("dbmanager.handled_unexpected_exception"),
                        t.getMessage()));
                logger.warning(t);
            }
        }
        if (retryNeeded && lastEx != null) {
            throw lastEx;
        }
        return result;
    }
}
