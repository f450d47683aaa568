package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.PoolManager;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * XAConnection to JDBC connections.
 */
public class JdbcXAConnection implements XAConnection {

    /**
     * When set, start, end, commit and rollback print traces to stderr. First use of a local
     * connection also prints a stack dump.
     */
    public static boolean debug = false;

    // JDBC connection handed out by getConnection
    private JdbcConnection con;

    // XAResource correspondinf to the XAConnection
    private JdbcXAResource xares;

    // All the Conn Event listeners
    private Vector listeners;

    // Is this connection closed ?
    private boolean closed;

    private ResourceSpec spec;
    private ClientSecurityInfo info;
    private PoolManager poolMgr;
    private ResourceAllocator alloc;
    private Connection currentCon; //JDBC Connection associated with XID
    private Xid currentXid;

    private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl(JdbcXAConnection.class);

    //static map CVect(ResSpec, clientinfo, Xid) => ResourceHandle
    private static Hashtable jdbcCons = new Hashtable();

    /**
     * Create a new JDBC1.0<->XA Connection
     */
    public JdbcXAConnection(ResourceSpec spec, String jdbcUrl, 
                            ClientSecurityInfo info, PoolManager pm) 
                            throws PoolingException {
	// One resource is taken from the pool and put straight back. The pool then holds an open
	// connection for this spec and security info before first use. A bad URL or bad credentials
	// fail here.
	this.spec = spec;
	this.info = info;
	this.listeners = new Vector();
	this.closed = false;
	this.poolMgr = pm;
	// create the ResourceAllocator
	this.alloc = new JdbcUrlAllocator(pm, jdbcUrl, spec, info);
	// store it in the pool
	ResourceHandle rh = poolMgr.getResourceFromPool(spec, alloc, info, null);
	poolMgr.putbackResourceToPool(rh, false);
    }

    /**
     * get the XAResource corresponding to this connection.
     * @exception SQLException
     */
    public XAResource getXAResource() throws SQLException {
	// Returns null until getConnection has run, because xares is only created there.
	if (closed) {
            String errmsg = localStrings.getLocalString(
		"ejbcon.already_closed", 
		"Connection has been previously closed, open a new Connection");
	    throw new SQLException(errmsg);
        }
	return this.xares;
    }

    /**
     * get the only JDBC10 connection corresponding to this connection.
     * @exception SQLException
     */
    public Connection getConnection() throws SQLException {
	if (closed) {
            String errmsg = localStrings.getLocalString(
		"ejbcon.already_closed", 
		"Connection has been previously closed, open a new Connection");
	    throw new SQLException(errmsg);
        }

	// Each call marks the previously returned handle closed and replaces the XAResource. Only the
	// latest handle stays usable.
	if (con != null) {
	    con.setClosed();
	    con.releaseLocalCon();
	}

	try {
	    con = new JdbcConnection();
	    xares = new JdbcXAResource(spec, info);
	} catch(PoolingException pe) {
	    pe.printStackTrace();
	    pe.printStackTrace(Log.err);
	    throw new SQLException();
	}
	return con;
    }

    /**
     * Forcefully close this XAConnection and mark it closed.
     */
    public void close() throws SQLException {
	// Only sets the flag. Handles already returned and pooled connections are left as they are.
	closed = true;
    }

    /**
     * add a ConnectionEventListener
     */
    public void addConnectionEventListener(ConnectionEventListener listen) {
	listeners.addElement(listen);
    }

    /**
     * remove a ConnectionEventListener
     */
    public void removeConnectionEventListener(ConnectionEventListener listen) {
	listeners.removeElement(listen);
    }

    void connectionClosed() {
	ConnectionEvent event = new ConnectionEvent(this);
	// The listener list is copied before the loop, so a listener may add or remove listeners
	// during its callback without disturbing the iteration.
	Vector targets = (Vector)listeners.clone();
	int size = targets.size();
	for (int i=0; i<size; i++) {
	    ConnectionEventListener listen = (ConnectionEventListener)
						targets.elementAt(i);
	    listen.connectionClosed(event);
	}
    }

    void connectionErrorOccurred(SQLException exc) {
	ConnectionEvent event = new ConnectionEvent(this, exc);
	Vector targets = (Vector)listeners.clone();
	int size = targets.size();
	for (int i=0; i<size; i++) {
	    ConnectionEventListener listen = (ConnectionEventListener)
						targets.elementAt(i);
	    listen.connectionErrorOccurred(event);
	}
    }

    /**
     * Get an appropriate connection based on resourceinfo, security info and
     * Xid.
     */
    Connection getJdbcConnection(Xid xid) throws PoolingException {
	//create the hashkey
	Vector hashkey = new Vector(3);
	// The key is spec, security info and Xid, compared element by element by Vector.equals. The
	// map is static and shared by every instance. The same branch therefore always gets the same
	// connection across start, commit and rollback.
	hashkey.addElement(spec);
	hashkey.addElement(info);
	hashkey.addElement(xid);
	//get the connection for the corresponding key
	ResourceHandle rh = (ResourceHandle)jdbcCons.get(hashkey);
	if (rh == null) {
	    // The first lookup for a key takes a connection from the pool. It stays out of the pool
	    // until freeJdbcConnection returns it.
	    rh = (ResourceHandle)poolMgr.getResourceFromPool(spec, alloc, 
								info, null);
	    jdbcCons.put(hashkey, rh);
	}
	Connection jCon = (Connection)rh.getResource();
	return jCon;
    }

    void freeJdbcConnection(Xid xid) throws SQLException  {
	//create the hashkey
	Vector hashkey = new Vector(3);
	hashkey.addElement(spec);
	hashkey.addElement(info);
	hashkey.addElement(xid);
	//get the connection for the corresponding key
	ResourceHandle rh = (ResourceHandle)jdbcCons.get(hashkey);
	// Removing the entry also makes errorIfClosed reject a handle whose current Xid is this one.
	jdbcCons.remove(hashkey);
	poolMgr.putbackResourceToPool(rh, false);
    }
	
	
    /**
     * Implementation of XA Resource corresponding to this XAConnection
     */
    class JdbcXAResource implements XAResource {
	private ResourceSpec spec;
	private ClientSecurityInfo info;

	// Constructor
	// spec : Resource Spec
	// cInfo: Client Authentication Info
	JdbcXAResource(ResourceSpec rSpec, ClientSecurityInfo cInfo) {
	    this.spec = rSpec;
	    this.info = cInfo;
	}

	/**
	 * Starts work on behalf of a transaction
	 */
	public void start(Xid xid, int flags) throws XAException {
	    if (debug) {
		System.err.println("Jdbc10: XAResource.start" + xid);
	    }
	    try {
		// The flags are not examined, so every start reuses or creates the connection for this
		// Xid. While currentCon is set, JdbcConnection sends all calls to it and refuses local
		// commit, rollback and setAutoCommit.
		currentXid = xid;
		currentCon = getJdbcConnection(xid);
	    } catch (PoolingException pe) {
		throw new XAException();
	    }
	}

	/**
	 * Ends work performed on behalf of a transaction branch
	 * Dissociates the current connection and Xid.
	 */
	public void end(Xid xid, int flags) throws XAException {
	    if (debug) {
		System.err.println("Jdbc10: XAResource.end" + xid);
	    }
	    // Only the binding is cleared. The branch connection stays in the shared map until commit
	    // or rollback, and later calls on the handle use the local connection.
	    currentCon = null;
	    currentXid = null;
	}

	public int prepare(Xid xid) throws XAException {
	    if (debug) {
		System.err.println("Jdbc10: XAResource.prepare " + xid);
	    }
	    // Always votes XA_OK without touching the database. The work becomes durable only in
	    // commit.
	    return XA_OK;
	}

	/**
	 * Commit the JDBC1.0 connection
	 */
	public void commit(Xid xid, boolean onePhase) throws XAException {
	    if (debug) {
		System.err.println("Jdbc10: XAResource.commit" + xid);
	    }
	    try {
		// onePhase is ignored. If no connection is registered for the Xid, a fresh pooled
		// connection is taken, committed with no work, and put back.
		Connection jcon = getJdbcConnection(xid);
		jcon.commit();
		freeJdbcConnection(xid);
	    } catch (Exception pe) {
		// Any failure, including an SQLException from the database, becomes an XAException with no
		// error code.
		throw new XAException();
	    }
	}
	
	/**
	 * rollback the JDBC1.0 connection
	 */
	public void rollback(Xid xid) throws XAException {
	    if (debug) {
		System.err.println("Jdbc10: XAResource.rollback" + xid);
	    }
	    try {
		Connection jcon = getJdbcConnection(xid);
		jcon.rollback();
		freeJdbcConnection(xid);
	    } catch (Exception pe) {
		throw new XAException();
	    }
	}

	public void forget(Xid xid) throws XAException {
	    // No branch state is recorded, so forget and recover always throw.
	    throw new XAException();
	}

	public Xid[] recover(int flag) throws XAException {
	    throw new XAException() ;
        }

	/** 
	 * Compares this object against the argument. Return true if 
	 * both spec and info match
	 * @param    xar1    XAResource
	 * @return   true if this spec matches
	 */
	public boolean isSameRM(XAResource xar1) throws XAException {
	    if (this==xar1) return true; //opt
	    else if (xar1==null) return false;
	    else if (xar1 instanceof JdbcXAResource) {
		// Both spec and info match - return true
		JdbcXAResource jar1 = (JdbcXAResource) xar1;
		// Equal spec and security info count as the same resource manager. This is the same pair
		// used in the connection key.
		return (spec.equals(jar1.spec) && info.equals(jar1.info));
	    } else return false;
	}

        public int getTransactionTimeout() throws XAException {
            // Zero means no timeout is set. setTransactionTimeout returns false to report that it
            // did not apply the value.
            return 0;
        }

        public boolean setTransactionTimeout(int seconds) throws XAException {
            return false ;
	}

	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("JDBCXAConnection$JdbcXAResource, hashCode=");
	    sb.append(this.hashCode());
	    sb.append(" spec=");sb.append(spec);
	    sb.append(" info=");sb.append(info);
	    return sb.toString();
	}
    }

    /**
     * This connection pools no statements, so it has no statement events to tell of.
     */
    public void addStatementEventListener(javax.sql.StatementEventListener listener) {
    }

    public void removeStatementEventListener(javax.sql.StatementEventListener listener) {
    }

    /** 
     * JdbcXAConnection Specific wrapper over JDBC Connection
     */
    class JdbcConnection implements java.sql.Connection {
	/** 
	 * Is this JDBC10 Connection Closed
	 */
	private boolean closed;

	/**
	 * Get a connection from the pool for this connection if used in 
	 * local mode. (i.e. outside tx context)
	 */
	private ResourceHandle localCon;

	/**
	 * No connection is taken here. The local connection is borrowed lazily on first use.
	 */
	public JdbcConnection() throws PoolingException {}

	/** 
	 * Create a Statement
	 */
	public java.sql.Statement createStatement() throws SQLException {
	    errorIfClosed(); 
	    Connection con = getCurrentConnection();
	    return con.createStatement();
	}

	/** 
	 * Create a Prepared Statement
	 */
	public java.sql.PreparedStatement prepareStatement(String sql) 
		throws SQLException {
	    errorIfClosed(); 
	    Connection con = getCurrentConnection();
	    return con.prepareStatement(sql);

	}

	/** 
	 * Prepare a CallableStatement
	 */
	public java.sql.CallableStatement prepareCall(String sql) 
		throws SQLException   {
	    errorIfClosed(); 
	    Connection con = getCurrentConnection();
	    return con.prepareCall(sql);

	}

	/** 
	 * Convert a string sql statement to a SQL understood by a particular 
	 * driver
	 */
	public String nativeSQL(String sql) throws SQLException {
	    errorIfClosed(); 
	    Connection con = getCurrentConnection();
	    return con.nativeSQL(sql);
	}


	/** 
	 * Set the AutoCommit status.
	 * Not allowed under a global transaction context.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
	    errorIfClosed(); 
	    // Inside a branch, commit behaviour belongs to the XAResource, so changing autocommit is
	    // refused.
	    if(checkIfTx()) {
            	//transaction inprogress, cannt do setAutoCommit
	        String errmsg = localStrings.getLocalString(
		    "ejbcon.wrongoperation", 
		    "Operation not allowed under global transaction context");
	        throw new SQLException(errmsg);
            } else { 
		Connection con = getCurrentConnection();
		con.setAutoCommit(autoCommit);
	    }
	}

	/** 
	 * Get the AutoCommit status
	 */
	public boolean getAutoCommit() throws SQLException {
	    errorIfClosed();
	    Connection con = getCurrentConnection();
	    return con.getAutoCommit();
	}

	/** 
	 * Commit the local connection; not allowed within a transaction context.
	 */
	public void commit() throws SQLException {
	    errorIfClosed(); 
	    if(checkIfTx()) {
            //transaction inprogress, cannt do commit
		String errmsg = localStrings.getLocalString(
		    "ejbcon.nocommitallowed", 
		    "No call to commit allowed with a transaction context");
		throw new SQLException(errmsg);
	    } else {
	        Connection con = getCurrentConnection();
	        con.commit();
	    }
	}

	/** 
	 * Roll back the local connection; not allowed within a transaction
	 * context.
	 */
	public void rollback() throws SQLException {
	    errorIfClosed(); 
            if(checkIfTx()) {
            //transaction inprogress, cannt do rollback
		String errmsg = localStrings.getLocalString(
	    "ejbcon.norollbackallowed", 
	    "No call to rollback allowed within a transaction context");
		throw new SQLException(errmsg);
	    } else {
	        Connection con = getCurrentConnection();
	        con.rollback();
	    }
	}

	/**
	 * Close the jdbc connection.
	 */
	public void close() throws SQLException {
	    // Repeated closes return early, so listeners hear connectionClosed only once. A branch
	    // connection is left alone; only a local connection is handed back.
	    if (closed) {
		return;
	    } else {
		// Close Connection Event
		connectionClosed(); 
		closed = true;
	    }
	    releaseLocalCon();
	}

	
	/**
	 * Reports only this handle's flag, not the state of the physical connection.
	 */
	public boolean isClosed() {
	    return closed;
	}

	public java.sql.DatabaseMetaData getMetaData() throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().getMetaData();        
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
	    errorIfClosed(); 
	    getCurrentConnection().setReadOnly(readOnly);

	}

	public boolean isReadOnly() throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().isReadOnly();      
	}

	public void setCatalog(String catalog) throws SQLException {
	    errorIfClosed(); 
	    getCurrentConnection().setCatalog(catalog);
	}

	public String getCatalog() throws SQLException{
	    errorIfClosed(); 
	    return getCurrentConnection().getCatalog();
	}

	public void setTransactionIsolation(int level)
		 throws SQLException{
	    errorIfClosed(); 
	    getCurrentConnection().setTransactionIsolation(level);
        }

	public int getTransactionIsolation() throws SQLException{
	    errorIfClosed(); 
	    return getCurrentConnection().getTransactionIsolation();
        }

	public java.sql.SQLWarning getWarnings() throws SQLException{
	    errorIfClosed(); 
	    return getCurrentConnection().getWarnings();
        }

	public void clearWarnings() throws SQLException{
	    errorIfClosed(); 
	    getCurrentConnection().clearWarnings();
	}

	public void setTypeMap(java.util.Map map) throws SQLException {
	    errorIfClosed(); 
	    getCurrentConnection().setTypeMap(map);
        }
	
	public java.util.Map getTypeMap() throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().getTypeMap();
	}
	
	public PreparedStatement prepareStatement(String sql,
	    int resultSetType,
	    int resultSetConcurrency)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().createStatement(resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql,
					     int resultSetType,
					     int resultSetConcurrency)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareCall(sql, resultSetType, resultSetConcurrency);
	}
	
	@Override
	public void setHoldability(int holdability) throws SQLException {
	    errorIfClosed(); 
	    getCurrentConnection().setHoldability(holdability);
	}

	@Override
	public int getHoldability() throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().getHoldability();
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().setSavepoint(name);
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
	    errorIfClosed(); 
            if(checkIfTx()) {
            //transaction inprogress, cannt do rollback
		String errmsg = localStrings.getLocalString(
	    "ejbcon.norollbackallowed", 
	    "No call to rollback allowed within a transaction context");
		throw new SQLException(errmsg);
	    } else {
	        Connection con = getCurrentConnection();
	        con.rollback(savepoint);
	    }
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
	    errorIfClosed(); 
	    getCurrentConnection().releaseSavepoint(savepoint);
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql,
						  int resultSetType,
						  int resultSetConcurrency, 
						  int resultSetHoldability)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	
	@Override
	public CallableStatement prepareCall(String sql,
					     int resultSetType,
					     int resultSetConcurrency, 
					     int resultSetHoldability)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql,
						  int autoGeneratedKeys)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareStatement(sql, autoGeneratedKeys);
	}

	@Override
	public PreparedStatement prepareStatement(String sql,
						  int[] columnIndexes)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareStatement(sql, columnIndexes);
	}

	@Override
	public PreparedStatement prepareStatement(String sql,
						  String[] columnNames)
	    throws SQLException {
	    errorIfClosed(); 
	    return getCurrentConnection().prepareStatement(sql, columnNames);
	}

	void setClosed() {
	   this.closed = true; 
	}

	/**
	 * Hands the local connection back to the pool, once: close and a replacing getConnection
	 * both call it.
	 */
	private void releaseLocalCon() throws SQLException {
	    if (localCon == null) return;

	    // in local mode, do not close, but reset the 
	    // AutoCommit settings.
	    Connection jcon = (Connection)localCon.getResource();
	    // An autocommit connection is set back to autocommit off, the state createResource gives
	    // every pooled connection. Otherwise uncommitted local work is rolled back, so it does not
	    // reach the next borrower.
	    if(jcon.getAutoCommit()) {
		jcon.setAutoCommit(false);
	    } else {
		if (debug) {
		    System.err.println("Jdbc10: rollback local connection due to close");
		}
		// if localCon is not in autocommit mode, rollback at close
		jcon.rollback();
	    }

	    // return the local connection to the pool instead of closing it
	    poolMgr.putbackResourceToPool(localCon, false);
	    localCon = null;
	}

	/**
	 *  func used by all other methods to chk if closed
	 */
	private void errorIfClosed() throws SQLException {
	    // This check applies only while a branch is bound. A missing entry in the shared map means
	    // the branch was already committed or rolled back. It is checked before the closed flag.
	    if(currentXid != null) {
		// the connection for the current Xid is gone once the
		// transaction has been completed
		Vector hashkey = new Vector(3);
		hashkey.addElement(spec);
		hashkey.addElement(info);
		hashkey.addElement(currentXid);
		if (jdbcCons.get(hashkey) == null) {
	            String errmsg = localStrings.getLocalString(
	                                            "ejbcon.already_rollbacked", 
	                                            "");
	            throw new SQLException(errmsg);
                }
	    }
	    if (closed) {
            String errmsg =  localStrings.getLocalString(
	    "ejbcon.already_closed", 
	    "Connection has been previously closed, open a new Connection");
	        throw new SQLException(errmsg);	
	    }
	}
	
	/**
	 * Check if we are currently in a transaction context.
	 */
	private boolean checkIfTx() {
		// Transaction context means start ran without a matching end. currentXid is not consulted.
		return (currentCon != null);
	}
		
	private Connection getCurrentConnection() throws SQLException {
	    // A bound branch connection takes precedence. Otherwise one local connection is borrowed
	    // and kept until close.
	    if (currentCon != null) {
                return currentCon;
	    }
	    if (localCon == null) {
		if (debug) {
		    System.err.println("Jdbc10: Using Local connection");
		    Thread.dumpStack();
		}
		try {
		    // get the localCon from pool for the local txns
		    // of this connection
                    localCon =  poolMgr.getResourceFromPool(
                                 spec, alloc, info, null);
                    Connection jcon = (Connection)localCon.getResource(); 
	            // The local connection runs in autocommit, because pooled connections come with it
	            // off. close sets it back off.
	            jcon.setAutoCommit(true);
		} catch(PoolingException pe) {
		    pe.printStackTrace();
		    pe.printStackTrace(Log.err);
		    // The PoolingException is only printed. The SQLException thrown carries no message and
		    // no cause.
		    throw new SQLException();
		}
	    }
	    Connection jcon = (Connection)localCon.getResource();
	    return jcon;
        }

	// JDBC 4 members: passed on to the database connection like the others.
	public java.sql.Clob createClob() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().createClob();
	}

	public java.sql.Blob createBlob() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().createBlob();
	}

	public java.sql.NClob createNClob() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().createNClob();
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().createSQLXML();
	}

	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		errorIfClosed();
		return getCurrentConnection().createArrayOf(typeName, elements);
	}

	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		errorIfClosed();
		return getCurrentConnection().createStruct(typeName, attributes);
	}

	public String getClientInfo(String name) throws SQLException {
		errorIfClosed();
		return getCurrentConnection().getClientInfo(name);
	}

	public java.util.Properties getClientInfo() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().getClientInfo();
	}

	public void setSchema(String schema) throws SQLException {
		errorIfClosed();
		getCurrentConnection().setSchema(schema);
	}

	public String getSchema() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().getSchema();
	}

	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		errorIfClosed();
		getCurrentConnection().abort(executor);
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		errorIfClosed();
		getCurrentConnection().setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		errorIfClosed();
		return getCurrentConnection().getNetworkTimeout();
	}

	/** A closed connection is not valid; the database connection answers otherwise. */
	public boolean isValid(int timeout) throws SQLException {
		return !closed && getCurrentConnection().isValid(timeout);
	}

	public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
		try {
			errorIfClosed();
			getCurrentConnection().setClientInfo(name, value);
		} catch (java.sql.SQLClientInfoException e) {
			throw e;
		} catch (SQLException e) {
			throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
		}
	}

	public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
		try {
			errorIfClosed();
			getCurrentConnection().setClientInfo(properties);
		} catch (java.sql.SQLClientInfoException e) {
			throw e;
		} catch (SQLException e) {
			throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
		}
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		errorIfClosed();
		return iface.isInstance(this) ? iface.cast(this) : getCurrentConnection().unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		errorIfClosed();
		return iface.isInstance(this) || getCurrentConnection().isWrapperFor(iface);
	}
	} //end of class JdbcConnection

}
