package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;

/**
 * <BR><B>PURPOSE</B>:A wrapper of <code>java.sql.Connection</code>.
 * equals and hashCode delegate to the wrapped connection, so two wrappers
 * holding the same wrapped Connection are considered equal.
 */
public class ConnectionImpl implements java.sql.Connection {
    private java.sql.Connection conn = null;

    private boolean closed = false;

    /**
     * The no-argument constructor is private, so every instance is created around a given
     * connection.
     */
    private ConnectionImpl() {
    }

    /**
     * Purpose: Constructs a new Connection Wrapper with conn parameter.
     */
    ConnectionImpl(java.sql.Connection conn) {
        this.conn = conn;
    }

    /**
     * <p>    Titile: createStatement
     * <p>
     *
     * Purpose: Call <code>createStatement()</code>
     *          of wrapped <code>Connection</code>.
     *
     * @exception SQLException A database access error ocurrs.
     * @return A statement
     */
    public final java.sql.Statement createStatement() throws SQLException {
        try {
            // Every delegating method takes this object's lock, so no call can run on the wrapped
            // connection while close() is detaching it on another thread.
            synchronized (this) {
                checkConnection();

                return conn.createStatement();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.createStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 43);
            // The exception is logged and then rethrown unchanged, so callers still see the
            // driver's SQLException.
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareStatement
     * <p>
     *
     * Purpose: Call <code>prepareStatement()</code>
     *          of wrapped <code>Connection</code>.
     *
     * @exception SQLException A database access error ocurrs.
     * @return A statement
     */
    public final java.sql.PreparedStatement prepareStatement(String sql)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareStatement(sql);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 55);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareCall
     * <p>
     *
     * Purpose: Call <code>prepareCall()</code>
     *          of wrapped <code>Connection</code>.
     *
     * @exception SQLException A database access error ocurrs.
     * @return A statement
     */
    public final java.sql.CallableStatement prepareCall(String sql)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareCall(sql);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareCall",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 67);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: nativeSQL
     * <p>
     *
     * Purpose: Call <code>nativeSQL()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return The database native SQL
     */
    public final String nativeSQL(String sql) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.nativeSQL(sql);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.nativeSQL",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 79);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setAutoCommit
     * <p>
     *
     * Purpose: Call <code>setAutoCommit()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void setAutoCommit(boolean autoCommit)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.setAutoCommit(autoCommit);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setAutoCommit",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 91);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getAutoCommit
     * <p>
     *
     * Purpose: Call <code>getAutoCommit()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return The database auto-commit mode
     */
    public final boolean getAutoCommit() throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getAutoCommit();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getAutoCommit",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 103);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: commit
     * <p>
     *
     * Purpose: Call <code>commit()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void commit() throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.commit();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.commit",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 115);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: rollback
     * <p>
     *
     * Purpose: Call <code>rollback()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void rollback() throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.rollback();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.rollback",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 127);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: close
     * <p>
     *
     * Purpose: Call <code>close()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void close() throws SQLException {
        try {
            synchronized (this) {
                if (!closed) {
                    // The flag is set before the wrapped connection is closed, so a second close()
                    // is a no-op even if this first close throws.
                    closed = true;

                    java.sql.Connection wrappedConn = this.conn;
                    // The reference is dropped before close() is delegated, so this wrapper no
                    // longer reaches the underlying connection once close has started.
                    this.conn = null;

                    wrappedConn.close();
                }
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.close",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 143);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: isClose
     * <p>
     *
     * Purpose: Call <code>isClose()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final boolean isClosed() throws SQLException {
        try {
            synchronized (this) {
                if (!closed) {
                    // Once the wrapped connection reports closed, the result is kept, and conn is
                    // not queried again on later calls.
                    closed = conn.isClosed();
                }

                // After close() this returns true without touching conn, which is null by then.
                return closed;
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.isClosed",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 157);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getMetaData()
     * <p>
     *
     * Purpose: Call <code>getMetaData()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final java.sql.DatabaseMetaData getMetaData()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getMetaData();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getMetaData",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 169);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setReadOnly
     * <p>
     *
     * Purpose: Call <code>setReadOnly()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void setReadOnly(boolean readOnly)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.setReadOnly(readOnly);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setReadOnly",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 181);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: isReadOnly
     * <p>
     *
     * Purpose: Call <code>isReadOnly()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final boolean isReadOnly()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.isReadOnly();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.isReadOnly",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 193);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setCatalog
     * <p>
     *
     * Purpose: Call <code>setCatalog()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void setCatalog(String catalog)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.setCatalog(catalog);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setCatalog",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 205);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getCatalog
     * <p>
     *
     * Purpose: Call <code>getCatalog()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final String getCatalog()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getCatalog();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getCatalog",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 217);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setTransactionIsolation
     * <p>
     *
     * Purpose: Call <code>setTransactionIsolation()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void setTransactionIsolation(int level)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.setTransactionIsolation(level);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setTransactionIsolation",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 229);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getTransactionIsolation
     * <p>
     *
     * Purpose: Call <code>getTransactionIsolation()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final int getTransactionIsolation()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getTransactionIsolation();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getTransactionIsolation",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 241);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getWarnings
     * <p>
     *
     * Purpose: Call <code>getWarnings()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final SQLWarning getWarnings()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getWarnings();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getWarnings",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 253);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: clearWarnings
     * <p>
     *
     * Purpose: Call <code>clearWarnings()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void clearWarnings()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.clearWarnings();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.clearWarnings",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 265);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: createStatement
     * <p>
     *
     * @param resultSetType Input <code>resultSetType</code>
     * @param resultSetConcurrency Input <code>resultSetConcurrency</code>
     *
     * Purpose: Call <code>createStatement(int, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A statement
     */
    public final java.sql.Statement createStatement(int resultSetType,
        int resultSetConcurrency) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.createStatement(resultSetType,
                    resultSetConcurrency);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.createStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 277);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareStatement
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param resultSetType Input <code>resultSetType</code>
     * @param resultSetConcurrency Input <code>resultSetConcurrency</code>
     *
     * Purpose: Call <code>prepareStatement(String, int, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A prepared statement
     */
    public final java.sql.PreparedStatement prepareStatement(String sql,
        int resultSetType, int resultSetConcurrency) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareStatement(sql, resultSetType,
                    resultSetConcurrency);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 289);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareCall
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param resultSetType Input <code>resultSetType</code>
     * @param resultSetConcurrency Input <code>resultSetConcurrency</code>
     *
     * Purpose: Call <code>prepareCall(String, int, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A prepared statement
     */
    public final java.sql.CallableStatement prepareCall(String sql,
        int resultSetType, int resultSetConcurrency) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareCall(sql, resultSetType,
                    resultSetConcurrency);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareCall",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 301);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getTypeMap
     * <p>
     *
     * Purpose: Call <code>getTypeMap()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return The customed type map
     */
    public final java.util.Map getTypeMap()
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getTypeMap();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getTypeMap",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 313);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setTypeMap
     * <p>
     *
     * @param map Input <code>Map</code>
     *
     * Purpose: Call <code>setTypeMap(Map)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void setTypeMap(java.util.Map map)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.setTypeMap(map);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setTypeMap",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 325);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setHoldability
     * <p>
     *
     * @param holdability Input <code>Holdability</code>
     *
     * Purpose: Call <code>setHoldability(int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void setHoldability(int holdability) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.setHoldability(holdability);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setHoldability",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 337);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: getHoldability
     * <p>
     *
     * Purpose: Call <code>getHoldability()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final int getHoldability() throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.getHoldability();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.getHoldability",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 349);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setSavepoint
     * <p>
     *
     * Purpose: Call <code>setSavepoint()</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final Savepoint setSavepoint() throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.setSavepoint();
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setSavepoint",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 361);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: setSavepoint
     * <p>
     *
     * @param name Input <code>savepoint name</code>
     *
     * Purpose: Call <code>setSavepoint(String)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final Savepoint setSavepoint(String name) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.setSavepoint(name);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.setSavepoint",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 373);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: rollback
     * <p>
     *
     * @param savepoint Input <code>savepoint</code>
     *
     * Purpose: Call <code>rollback(Savepoint)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void rollback(Savepoint savepoint) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.rollback(savepoint);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.rollback",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 385);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: releaseSavepoint
     * <p>
     *
     * @param savepoint Input <code>savepoint</code>
     *
     * Purpose: Call <code>releaseSavepoint(Savepoint)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     */
    public final void releaseSavepoint(Savepoint savepoint)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                conn.releaseSavepoint(savepoint);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.releaseSavepoint",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 397);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: createStatement
     * <p>
     *
     * @param resultSetType Input <code>resultSetType</code>
     * @param resultSetConcurrency Input <code>resultSetConcurrency</code>
     * @param resultSetHoldability Input <code>resultSetHoldability</code>
     *
     * Purpose: Call <code>createStatement(int, int, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A statement
     */
    public final java.sql.Statement createStatement(int resultSetType,
        int resultSetConcurrency, int resultSetHoldability)
        throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.createStatement(resultSetType,
                    resultSetConcurrency, resultSetHoldability);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.createStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 409);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareStatement
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param resultSetType Input <code>resultSetType</code>
     * @param resultSetConcurrency Input <code>resultSetConcurrency</code>
     * @param resultSetHoldability Input <code>resultSetHoldability</code>
     *
     * Purpose: Call <code>prepareStatement(String, int, int, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A prepared statement
     */
    public final java.sql.PreparedStatement prepareStatement(String sql,
        int resultSetType, int resultSetConcurrency,
        int resultSetHoldability) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareStatement(sql, resultSetType,
                    resultSetConcurrency, resultSetHoldability);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 421);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareCall
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param resultSetType Input <code>resultSetType</code>
     * @param resultSetConcurrency Input <code>resultSetConcurrency</code>
     * @param resultSetHoldability Input <code>resultSetHoldability</code>
     *
     * Purpose: Call <code>prepareCall(String, int, int, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A prepared statement
     */
    public final java.sql.CallableStatement prepareCall(String sql,
        int resultSetType, int resultSetConcurrency,
        int resultSetHoldability) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareCall(sql, resultSetType,
                    resultSetConcurrency, resultSetHoldability);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareCall",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 433);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareStatement
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param autoGeneratedKeys Input <code>autoGeneratedKeys</code>
     *
     * Purpose: Call <code>prepareStatement(String, int)</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A prepared statement
     */
    public final java.sql.PreparedStatement prepareStatement(String sql,
        int autoGeneratedKeys) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareStatement(sql, autoGeneratedKeys);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 445);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareStatement
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param columnIndexes Input <code>columnIndexes</code>
     *
     * Purpose: Call <code>prepareStatement(String, int[])</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return A prepared statement
     */
    public final java.sql.PreparedStatement prepareStatement(String sql,
        int[] columnIndexes) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareStatement(sql, columnIndexes);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 457);
            throw sqle;
        }
    }

    /**
     * <p>    Titile: prepareStatement
     * <p>
     *
     * @param sql Input <code>SQL string</code>
     * @param columnNames Input <code>columnNames</code>
     *
     * Purpose: Call <code>prepareStatement(String, String[])</code>
     *          of the wrapped <code>Connection</code>
     *
     * @exception SQLException A database access error ocurrs.
     * @return Aprepared statement
     */
    public final java.sql.PreparedStatement prepareStatement(String sql,
        String[] columnNames) throws SQLException {
        try {
            synchronized (this) {
                checkConnection();

                return conn.prepareStatement(sql, columnNames);
            }
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle,
                "com.elbelio.software.ejb.resource.ConnectionImpl.prepareStatement",
                "com/elbelio/software/ejb/resource/ConnectionImpl.java", 469);
            throw sqle;
        }
    }

    /**
     * Titile: equals
     *
     * Purpose:returns true if obj param is a ConnectionImpl object whose
     *         wrapped java.sql.Connection equals the wrapped connection of this instance.
     *
     * @return if same object is true.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConnectionImpl) {
        	java.sql.Connection wrappedConn = ((ConnectionImpl) obj).getWrappedConnection();
            // Equality follows the wrapped Connection, so two wrappers around one connection are
            // equal; if the other side has been closed (its conn is null), only the same instance
            // is equal.
            return ((wrappedConn != null) ? wrappedConn.equals(conn) : super.equals(obj));
        }

        return false;
    }

    /**
     * Titile: hashCode
     *
     * Purpose: returns hashCode wrapped java.sql.Conneciton instance.
     *
     * @return hashcode that wrapped java.sql.Connection.
     */
    @Override
    public final int hashCode() {
        // The hash follows the wrapped connection while it is open; after close() it falls back to
        // the identity hash, so the value can change if a wrapper is kept in a hash set across
        // close.
        return ((conn != null) ? conn.hashCode() : super.hashCode());
    }

    /**
     * <p>    Titile: toString()
     * <p>
     *
     * Purpose: Returns string representation of this instance,
     *          including the wrapped <code>Connection</code>
     *
     * @return string representation of this instance
     */
    @Override
    public final String toString() {
        // After close() only the wrapper's own identity is printed, since the wrapped connection
        // has been dropped.
        return ((conn != null) ? (super.toString() + "( " + conn + " )")
                               : super.toString());
    }

    /**
     * <p>    Titile: getWrappedConnection
     * <p>
     *
     * Purpose: Return <code>wrapped java.sql.Connection</code>
     *
     * @return wrapped java.sql.Connection
     */
    java.sql.Connection getWrappedConnection() {
        // Returns null once close() has run.
        return conn;
    }

    /**
     * <p>    Titile: checkConnection
     * <p>
     *
     * Purpose: Check whether connection is close, then throws SQLException.
     *
     * @exception SQLException Connection is closed
     */
    private void checkConnection() throws SQLException {
        // Only this wrapper's own flag is checked; a wrapped connection closed elsewhere is passed
        // through, and its driver reports the error.
        if (closed) {
            throw new SQLException("Connection is closed");
        }
    }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Clob createClob() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.createClob();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.createClob", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Blob createBlob() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.createBlob();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.createBlob", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.NClob createNClob() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.createNClob();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.createNClob", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.SQLXML createSQLXML() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.createSQLXML();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.createSQLXML", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final boolean isValid(int timeout) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.isValid(timeout);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.isValid", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
    try {
      synchronized (this) {
        try {
          checkConnection();
        } catch (SQLException e) {
          throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
        }
      }
      conn.setClientInfo(name, value);
    } catch (java.sql.SQLClientInfoException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.setClientInfo", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
    try {
      synchronized (this) {
        try {
          checkConnection();
        } catch (SQLException e) {
          throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
        }
      }
      conn.setClientInfo(properties);
    } catch (java.sql.SQLClientInfoException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.setClientInfo", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final String getClientInfo(String name) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.getClientInfo(name);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.getClientInfo", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.util.Properties getClientInfo() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.getClientInfo();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.getClientInfo", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.createArrayOf(typeName, elements);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.createArrayOf", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.createStruct(typeName, attributes);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.createStruct", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setSchema(String schema) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      conn.setSchema(schema);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.setSchema", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final String getSchema() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.getSchema();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.getSchema", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void abort(java.util.concurrent.Executor executor) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      conn.abort(executor);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.abort", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      conn.setNetworkTimeout(executor, milliseconds);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.setNetworkTimeout", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final int getNetworkTimeout() throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.getNetworkTimeout();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.getNetworkTimeout", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final <T> T unwrap(Class<T> iface) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.unwrap(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.unwrap", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final boolean isWrapperFor(Class<?> iface) throws SQLException {
    try {
      synchronized (this) {
        checkConnection();
      }
      return conn.isWrapperFor(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ConnectionImpl.isWrapperFor", "com/elbelio/software/ejb/resource/ConnectionImpl.java", 0);
      throw e;
    }
  }
}
