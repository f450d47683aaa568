/*
 * Wraps one physical JDBC connection for the pool and keeps its pool state next to it. The
 * constructor opens the connection through the driver held in PoolInfo and stamps the open time;
 * package-private setters let the pool code change busy, reuse and lastTime. Apart from close,
 * unwrap and isWrapperFor, every java.sql.Connection method passes straight to the physical
 * connection. close() either only clears busy and leaves the connection open, or, once reuse is
 * false, finds the pool that lists it through the WccpDriver's database and pool lists and hands
 * over to close(List, WccpPool, List).
 */
package com.elbelio.software.web.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * One pooled connection of a WccpPool: the physical connection opened through the pool's
 * underlying driver, with the pool's bookkeeping (in use or not, reusable or not, when it was
 * opened and last handed out). Users get it wrapped in a UserConnection; their close() gives it
 * back to the pool, or closes it for good once the pool has marked it not reusable.
 */
public class WccpConnection implements Connection {

    /** The physical connection. */
    private final Connection con;

    /**
     * Not final because setPoolInfo can replace it; close() reads it to find the WccpDriver whose
     * pools it searches.
     */
    private PoolInfo info;

    /**
     * Starts false; close() sets it back to false in every path, including when the connection is
     * closed for good.
     */
    private boolean busy = false;

    /**
     * Starts true, so a new connection goes back to the pool on close() until setReuse(false) is
     * called.
     */
    private boolean reuse = true;

    private final long connectionTime;

    /**
     * Starts equal to connectionTime and changes only through setLastTime.
     */
    private long lastTime;

    /**
     * Opens the physical connection with the pool's driver, URL and connection properties
     * (user, password ...).
     */
    WccpConnection(PoolInfo info) throws SQLException {
        this.info = info;
        // Driver.connect returns null, rather than throwing, when the driver does not accept the
        // URL; that case is turned into an SQLException here, so con is never null.
        Connection physical = info.getDrv().connect(info.getUrl(), info.getInfo());
        if (physical == null) {
            throw new SQLException("No driver accepts the URL " + info.getUrl());
        }
        this.con = physical;
        // Both stamps come from the same reading, so a connection never handed out has lastTime
        // equal to connectionTime.
        this.connectionTime = System.currentTimeMillis();
        this.lastTime = connectionTime;
    }

    // ---------------------------------------------------------------- pool bookkeeping

    public boolean isBusy() {
        return busy;
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isReuse() {
        return reuse;
    }

    /**
     * After setReuse(false), the next close() closes the physical connection instead of only
     * clearing busy.
     */
    void setReuse(boolean reuse) {
        this.reuse = reuse;
    }

    /** Stamps the time the connection is handed out. */
    void setLastTime() {
        lastTime = System.currentTimeMillis();
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    /** The ID shown for this connection: its hash code, as in its toString(). */
    public int getConnectionID() {
        return hashCode();
    }

    /**
     * Replacing the info also changes which WccpDriver close() searches for the pool that owns
     * this connection.
     */
    void setPoolInfo(PoolInfo info) {
        this.info = info;
    }

    /**
     * Ends a user's use of the connection. A reusable connection goes back to its pool for the
     * next user; one the pool has marked not reusable is closed and taken out of its pool.
     */
    public void close() throws SQLException {
        // Reusable path: only busy is cleared and the physical connection stays open, so
        // isClosed() still reports false afterwards.
        if (reuse) {
            busy = false;
            return;
        }
        // With no WccpDriver the search is skipped and the method falls through to the plain close
        // at the end.
        WccpDriver driver = info.getWccpDrv();
        if (driver != null) {
            List dbList = driver.getDatabaseList();
            // Locks are taken from outer to inner: database list, then pool list, then connection
            // list. All three are still held when close(List, WccpPool, List) runs, so its
            // removals happen under the same locks as the search.
            synchronized (dbList) {
                for (Iterator d = dbList.iterator(); d.hasNext();) {
                    List poolList = ((WccpDatabase) d.next()).getPoolList();
                    synchronized (poolList) {
                        for (Iterator p = poolList.iterator(); p.hasNext();) {
                            WccpPool pool = (WccpPool) p.next();
                            List list = pool.getConnectionList();
                            synchronized (list) {
                                // Only the first connection list holding this object is used; the
                                // return also skips the plain close below, because the helper
                                // already closes the connection.
                                if (list.contains(this)) {
                                    close(poolList, pool, list);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no pool lists this connection or there is no driver; here an SQLException
        // from the database reaches the caller, unlike in the helper.
        busy = false;
        con.close();
    }

    /**
     * Closes the physical connection and takes it out of its pool's list; a pool left with no
     * connection and no refill running is taken out of the database's pool list. The
     * connection leaves the pool even when the database reports an error on closing it.
     */
    void close(List poolList, WccpPool pool, List list) {
        busy = false;
        list.remove(this);
        // A pool is dropped only when both its connection list is empty and getPoolingCount() is
        // 0. For example, a pool holding one connection with a count of 0 is left with size 0
        // after the remove above and is taken out; with a count of 1 it stays.
        if (pool.getPoolingCount() == 0 && list.size() == 0) {
            poolList.remove(pool);
        }
        try {
            con.close();
        } catch (SQLException e) {
            // Nothing more can be done with a connection that failed to close.
        }
    }

    /**
     * Reports the physical connection, not the pool state, so a connection returned to the pool
     * still reads as open.
     */
    public boolean isClosed() throws SQLException {
        return con.isClosed();
    }

    // ---------------------------------------------------------------- java.sql.Connection

    public Statement createStatement() throws SQLException {
        // Statements are created on the physical connection, so they belong to it and not to this
        // wrapper.
        return con.createStatement();
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return con.prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return con.prepareCall(sql);
    }

    public String nativeSQL(String sql) throws SQLException {
        return con.nativeSQL(sql);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        con.setAutoCommit(autoCommit);
    }

    public boolean getAutoCommit() throws SQLException {
        return con.getAutoCommit();
    }

    public void commit() throws SQLException {
        con.commit();
    }

    public void rollback() throws SQLException {
        con.rollback();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return con.getMetaData();
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        con.setReadOnly(readOnly);
    }

    public boolean isReadOnly() throws SQLException {
        return con.isReadOnly();
    }

    public void setCatalog(String catalog) throws SQLException {
        con.setCatalog(catalog);
    }

    public String getCatalog() throws SQLException {
        return con.getCatalog();
    }

    public void setTransactionIsolation(int level) throws SQLException {
        con.setTransactionIsolation(level);
    }

    public int getTransactionIsolation() throws SQLException {
        return con.getTransactionIsolation();
    }

    public SQLWarning getWarnings() throws SQLException {
        return con.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        con.clearWarnings();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency)
        throws SQLException {
        return con.createStatement(resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
        int resultSetConcurrency) throws SQLException {
        return con.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
        int resultSetConcurrency) throws SQLException {
        return con.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return con.getTypeMap();
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        con.setTypeMap(map);
    }

    public void setHoldability(int holdability) throws SQLException {
        con.setHoldability(holdability);
    }

    public int getHoldability() throws SQLException {
        return con.getHoldability();
    }

    public Savepoint setSavepoint() throws SQLException {
        return con.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        return con.setSavepoint(name);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        con.rollback(savepoint);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        con.releaseSavepoint(savepoint);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency,
        int resultSetHoldability) throws SQLException {
        return con.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
        int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return con.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
        int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return con.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
        throws SQLException {
        return con.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
        throws SQLException {
        return con.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
        throws SQLException {
        return con.prepareStatement(sql, columnNames);
    }

    public Clob createClob() throws SQLException {
        return con.createClob();
    }

    public Blob createBlob() throws SQLException {
        return con.createBlob();
    }

    public NClob createNClob() throws SQLException {
        return con.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return con.createSQLXML();
    }

    public boolean isValid(int timeout) throws SQLException {
        return con.isValid(timeout);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        con.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        con.setClientInfo(properties);
    }

    public String getClientInfo(String name) throws SQLException {
        return con.getClientInfo(name);
    }

    public Properties getClientInfo() throws SQLException {
        return con.getClientInfo();
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return con.createArrayOf(typeName, elements);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return con.createStruct(typeName, attributes);
    }

    public void setSchema(String schema) throws SQLException {
        con.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return con.getSchema();
    }

    public void abort(Executor executor) throws SQLException {
        con.abort(executor);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        con.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return con.getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Asking for a type this object is, such as WccpConnection or Connection, returns this
        // object; any other type, such as a driver-specific interface, is looked up on the
        // physical connection.
        return iface.isInstance(this) ? iface.cast(this) : con.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Follows the same order as unwrap: true for a type this object is, otherwise the physical
        // connection decides.
        return iface.isInstance(this) || con.isWrapperFor(iface);
    }
}
