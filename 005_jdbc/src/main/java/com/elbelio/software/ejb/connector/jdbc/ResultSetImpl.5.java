package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Result set wrapper that delegates to the JDBC driver's result set while
 * serializing access on the managed connection, tracing calls and reporting
 * errors to the managed connection.
 */

public class ResultSetImpl implements ResultSet, AutoClosable, StatementExt
{
  //===========================================================================
  // Member variables
  //===========================================================================

  /** Parent managed connection */
  protected ManagedConnectionImpl managedConnectionImpl;
  /** Enclosing connection */
  protected ConnectionImpl connectionImpl;
  /** The JDBC result set implementation associated with this result set */
  protected ResultSet wrappedResultSet;
  /** Per-instance logger */
  protected Logger logger;

  //===========================================================================
  // Public methods
  //===========================================================================

  /**
   * Returns the value of a column in the current row of this ResultSet as a
   * stream of of two-byte Unicode characters. The first byte is the high byte;
   * the second byte is the low byte.
   * <p>
   * 
   * The value can then be read in chunks from the stream. This method is
   * particularly suitable for retrieving large LONGVARCHAR values. The JDBC
   * driver will do any necessary conversion from the database format into two
   * byte Unicode characters.
   * <p>
   * 
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a getter method
   * implicitly closes the stream. Also, a stream may return <code>0</code>
   * for <code>available()</code> whether there is data available or not.
   * 
   * @param columnIndex
   *        the first column is 1, the second is 2, ...
   * @return a Java input stream that delivers the bytes of the value as a
   *         stream of two-byte Unicode characters; if the value is SQL
   *         <code>NULL</code>, the value returned is <code>null</code>
   * @exception SQLException
   *            if the cursor is closed, columnIndex is not valid, a
   *            database access error occurs, or the result set concurrency
   *            is <code>CONCUR_UPDATABLE</code>
   * @see java.io.InputStream
   */
  public InputStream getUnicodeStream(int columnIndex) throws SQLException
  {
    // Every public method follows the same pattern. It traces entry, locks the managed connection,
    // checks status, marks itself as the current statement, calls the driver, and reports any
    // failure to the managed connection.
    if (logger.INFORMATION_ENABLED) logger.trace(2062, this, "getUnicodeStream", 20, 100, new Object[] { "param0=", String.valueOf(columnIndex) });

    InputStream getUnicodeStreamReturnValue;

    // Locking on the managed connection serializes this call with every other wrapper call that
    // locks the same managed connection.
    synchronized(managedConnectionImpl)
    {
      // This runs inside the lock but before the try block. If it throws, the current statement is
      // never set, the finally block does not run and errorOccurred is not called.
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2071, this, "getUnicodeStream", 30, 102, wrappedResultSet, "getUnicodeStream", new Object[] { "param0=", String.valueOf(columnIndex) } );
        // The current statement is set only for the length of the driver call. The finally block
        // resets it to null, so it is never left pointing at this result set after the method
        // ends.
        connectionImpl.setCurrentStatement(this);
        // The stream is returned unwrapped, so reads from it happen outside the lock and outside
        // this class's error reporting.
        getUnicodeStreamReturnValue = wrappedResultSet.getUnicodeStream(columnIndex);
        if (logger.DEBUG_ENABLED) logger.trace(2075, this, "getUnicodeStream", 30, 103, wrappedResultSet, "getUnicodeStream", getUnicodeStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        // Driver exceptions are not rethrown as they are. The caller receives the exception built
        // by the managed connection, and that same exception is logged and passed to
        // errorOccurred.
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2078, this, "getUnicodeStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        // Runtime exceptions and errors are rethrown unchanged, after logging and errorOccurred,
        // so callers see the driver's own unchecked failure.
        if (logger.ERROR_ENABLED) logger.log(2082, this, "getUnicodeStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2086, this, "getUnicodeStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        // This always runs while the lock is still held, so another thread holding the same
        // managed connection cannot observe this statement as current.
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    // Exit tracing runs after the lock is released. The return value was captured while the lock
    // was held. It is always assigned here, because every catch block rethrows.
    if (logger.INFORMATION_ENABLED) logger.trace(2095, this, "getUnicodeStream", 20, 101, getUnicodeStreamReturnValue);
    return getUnicodeStreamReturnValue;
  }

  /**
   * Returns the value of a column in the current row of this ResultSet as a
   * stream of uninterpreted bytes. The value can then be read in chunks from
   * the stream. This method is suitable for retrieving LONGVARBINARY values.
   * <P>
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a getter method
   * implicitly closes the stream. Also, a stream may return <code>0</code>
   * for <code>available()</code> whether there is data available or not.
   * 
   * @param columnLabel
   *        the label for the column specified
   * @return a Java input stream that delivers the bytes of the value as a
   *         stream of uninterpreted bytes; if the value is SQL
   *         <code>NULL</code>, the value returned is <code>null</code>
   * @exception SQLException
   *            if the cursor is closed, columnLabel is not valid, a
   *            database access error occurs, or the result set concurrency
   *            is <code>CONCUR_UPDATABLE</code>
   * @see java.io.InputStream
   */
  public InputStream getBinaryStream(String columnLabel) throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2100, this, "getBinaryStream", 20, 100, new Object[] { "param0=", columnLabel });

    InputStream getBinaryStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2109, this, "getBinaryStream", 30, 102, wrappedResultSet, "getBinaryStream", new Object[] { "param0=", columnLabel } );
        // Same current-statement bracketing as getUnicodeStream. It is reset in the finally block.
        connectionImpl.setCurrentStatement(this);
        // As with the index overload, the stream is returned as it is and read outside the lock.
        getBinaryStreamReturnValue = wrappedResultSet.getBinaryStream(columnLabel);
        if (logger.DEBUG_ENABLED) logger.trace(2113, this, "getBinaryStream", 30, 103, wrappedResultSet, "getBinaryStream", getBinaryStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        // Same exception handling as getUnicodeStream. Only SQLException is replaced with the
        // managed connection's exception. Unchecked failures are rethrown as they are.
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2116, this, "getBinaryStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2120, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2124, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2133, this, "getBinaryStream", 20, 101, getBinaryStreamReturnValue);
    return getBinaryStreamReturnValue;
  }

  /**
   * Returns the value of a column in the current row of this ResultSet as a
   * stream of uninterpreted bytes. The value can then be read in chunks from
   * the stream. This method is suitable for retrieving LONGVARBINARY values.
   * <P>
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a getter method
   * implicitly closes the stream. Also, a stream may return <code>0</code>
   * for <code>available()</code> whether there is data available or not.
   * 
   * @param columnIndex
   *        the first column is 1, the second is 2, ...
   * @return a Java input stream that delivers the bytes of the value as a
   *         stream of uninterpreted bytes; if the value is SQL
   *         <code>NULL</code>, the value returned is <code>null</code>
   * @exception SQLException
   *            if the cursor is closed, columnIndex is not valid, a
   *            database access error occurs, or the result set concurrency
   *            is <code>CONCUR_UPDATABLE</code>
   * @see java.io.InputStream
   */
  public InputStream getBinaryStream(int columnIndex) throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2138, this, "getBinaryStream", 20, 100, new Object[] { "param0=", String.valueOf(columnIndex) });

    InputStream getBinaryStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2147, this, "getBinaryStream", 30, 102, wrappedResultSet, "getBinaryStream", new Object[] { "param0=", String.valueOf(columnIndex) } );
        // Same bracketing and exception handling as the label overload.
        connectionImpl.setCurrentStatement(this);
        getBinaryStreamReturnValue = wrappedResultSet.getBinaryStream(columnIndex);
        if (logger.DEBUG_ENABLED) logger.trace(2151, this, "getBinaryStream", 30, 103, wrappedResultSet, "getBinaryStream", getBinaryStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2154, this, "getBinaryStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2158, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2162, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2171, this, "getBinaryStream", 20, 101, getBinaryStreamReturnValue);
    return getBinaryStreamReturnValue;
  }



  /**
   * The first warning reported by calls on this <code>ResultSet</code> is
   * returned. Subsequent <code>ResultSet</code> warnings will be chained to
   * this SQLWarning.
   * 
   * <P>
   * 
   * The warning chain is automatically cleared each time a new row is read.
   * 
   * <P>
   * 
   * <B>Note:</B> This warning chain only covers warnings caused by
   * <code>ResultSet</code> methods. Any warning caused by statement methods
   * (such as reading OUT parameters) will be chained on the
   * <code>Statement</code> object.
   * 
   * @return the first SQLWarning or null
   * @exception SQLException
   *            if a database access error occurs or this method is called
   *            on a closed result set
   */
  public SQLWarning getWarnings() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2176, this, "getWarnings", 20, 100);

    SQLWarning getWarningsReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2184, this, "getWarnings", 30, 102, wrappedResultSet, "getWarnings" );
        // The driver's warning chain is returned as it is, including null when there are no
        // warnings. It is not wrapped.
        connectionImpl.setCurrentStatement(this);
        getWarningsReturnValue = wrappedResultSet.getWarnings();
        if (logger.DEBUG_ENABLED) logger.trace(2187, this, "getWarnings", 30, 103, wrappedResultSet, "getWarnings", getWarningsReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2190, this, "getWarnings", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2194, this, "getWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2198, this, "getWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2207, this, "getWarnings", 20, 101, getWarningsReturnValue);
    return getWarningsReturnValue;
  }

  /**
   * After this call getWarnings returns null until a new warning is reported
   * for this ResultSet.
   * 
   * @exception SQLException
   *            if a database access error occurs or this method is called
   *            on a closed result set
   */
  public void clearWarnings() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2212, this, "clearWarnings", 20, 100);


    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2219, this, "clearWarnings", 30, 102, wrappedResultSet, "clearWarnings" );
        connectionImpl.setCurrentStatement(this);
        // Nothing is returned, so exit tracing carries no value.
        wrappedResultSet.clearWarnings();
        if (logger.DEBUG_ENABLED) logger.trace(2222, this, "clearWarnings", 30, 103, wrappedResultSet, "clearWarnings");
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2225, this, "clearWarnings", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2229, this, "clearWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2233, this, "clearWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2242, this, "clearWarnings", 20, 101);
  }

  /**
   * Gets the name of the SQL cursor used by this <code>ResultSet</code>.
   * 
   * <P>
   * 
   * In SQL, a result table is retrieved through a cursor that is named. The
   * current row of a result can be updated or deleted using a positioned
   * update/delete statement that references the cursor name. To insure that
   * the cursor has the proper isolation level to support update, the cursor's
   * <code>SELECT</code> statement should be of the form 'SELECT FOR UPDATE'.
   * If 'FOR UPDATE' is omitted the positioned updates may fail.
   * 
   * <P>
   * 
   * The JDBC API supports this SQL feature by providing the name of the SQL
   * cursor used by a <code>ResultSet</code>. The current row of a
   * <code>ResultSet</code> is also the current row of this SQL cursor.
   * 
   * <P>
   * 
   * <B>Note:</B> If positioned update is not supported a SQLException is
   * thrown.
   * 
   * @return the <code>ResultSet</code> object's cursor name
   * @exception SQLException
   *            if a database access error occurs
   */
  public String getCursorName() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2246, this, "getCursorName", 20, 100);

    String getCursorNameReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2254, this, "getCursorName", 30, 102, wrappedResultSet, "getCursorName" );
        connectionImpl.setCurrentStatement(this);
        // The driver throws if positioned update is unsupported. That SQLException is handled like
        // any other driver failure: it is replaced and reported through errorOccurred.
        getCursorNameReturnValue = wrappedResultSet.getCursorName();
        if (logger.DEBUG_ENABLED) logger.trace(2257, this, "getCursorName", 30, 103, wrappedResultSet, "getCursorName", getCursorNameReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2260, this, "getCursorName", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2264, this, "getCursorName", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2268, this, "getCursorName", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2277, this, "getCursorName", 20, 101, getCursorNameReturnValue);
    return getCursorNameReturnValue;
  }

  // Getting information about types and properties

  /**
   * Returns the driver's result set metadata wrapped in a
   * <code>ResultSetMetaDataImpl</code>, or <code>null</code> if the driver
   * returns none.
   */
  public ResultSetMetaData getMetaData() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2282, this, "getMetaData", 20, 100);

    ResultSetMetaData getMetaDataReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2290, this, "getMetaData", 30, 102, wrappedResultSet, "getMetaData" );
        connectionImpl.setCurrentStatement(this);
        // The raw driver metadata is traced before wrapping, so debug output shows the driver
        // object and not the wrapper.
        getMetaDataReturnValue = wrappedResultSet.getMetaData();
        if (logger.DEBUG_ENABLED) logger.trace(2293, this, "getMetaData", 30, 103, wrappedResultSet, "getMetaData", getMetaDataReturnValue);
        // Only a non-null driver result is wrapped, so a null from the driver is returned as null.
        // The wrapper gets this result set's managed connection and connection, so metadata calls
        // go through the same managed connection as this result set.
        if (getMetaDataReturnValue != null) getMetaDataReturnValue = new ResultSetMetaDataImpl(managedConnectionImpl, connectionImpl, getMetaDataReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2302, this, "getMetaData", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2306, this, "getMetaData", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2310, this, "getMetaData", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2319, this, "getMetaData", 20, 101, getMetaDataReturnValue);
    return getMetaDataReturnValue;
  }

  /**
   * Maps the given <code>ResultSet</code> column label to its
   * <code>ResultSet</code> column index.
   * 
   * @param columnLabel
   *        the label of the column
   * @return the column index of the given column name
   * @exception SQLException
   *            if the <code>ResultSet</code> object does not contain
   *            <code>columnLabel</code> or a database access error occurs
   */
  public int findColumn(String columnLabel) throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2324, this, "findColumn", 20, 100, new Object[] { "param0=", columnLabel });

    int findColumnReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2333, this, "findColumn", 30, 102, wrappedResultSet, "findColumn", new Object[] { "param0=", columnLabel } );
        connectionImpl.setCurrentStatement(this);
        // The driver throws for an unknown label. That path goes through errorOccurred like any
        // other failure.
        findColumnReturnValue = wrappedResultSet.findColumn(columnLabel);
        // The int result is converted to a String for tracing, because the trace call takes
        // objects.
        if (logger.DEBUG_ENABLED) logger.trace(2337, this, "findColumn", 30, 103, wrappedResultSet, "findColumn", String.valueOf(findColumnReturnValue));
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2340, this, "findColumn", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2344, this, "findColumn", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2348, this, "findColumn", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2357, this, "findColumn", 20, 101, String.valueOf(findColumnReturnValue));
    return findColumnReturnValue;
  }

  /**
   * Gets the value of a column in the current row of this ResultSet as a
   * stream of characters.
   * 
   * <P>
   * 
   * The value can then be read in chunks from the stream. This method is
   * particularly suitable for retrieving large <code>LONGVARCHAR</code>
   * values.
   * 
   * <P>
   * 
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a
   * <code>getXXX</code> method implicitly closes the stream.
   * 
   * @param columnIndex
   *        the first column is 1, the second is 2, ...
   * @return a <code>java.io.Reader</code> that delivers the database column
   *         value. If the value is SQL NULL then the result is null.
   * @exception SQLException
   *            if a database access error occurs
   */
  public java.io.Reader getCharacterStream(int columnIndex)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2362, this, "getCharacterStream", 20, 100, new Object[] { "param0=", String.valueOf(columnIndex) });

    java.io.Reader getCharacterStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2371, this, "getCharacterStream", 30, 102, wrappedResultSet, "getCharacterStream", new Object[] { "param0=", String.valueOf(columnIndex) } );
        connectionImpl.setCurrentStatement(this);
        // The Reader comes from the driver as it is. Reading it is not serialized by this
        // wrapper's lock.
        getCharacterStreamReturnValue = wrappedResultSet.getCharacterStream(columnIndex);
        if (logger.DEBUG_ENABLED) logger.trace(2375, this, "getCharacterStream", 30, 103, wrappedResultSet, "getCharacterStream", getCharacterStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2378, this, "getCharacterStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2382, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2386, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2395, this, "getCharacterStream", 20, 101, getCharacterStreamReturnValue);
    return getCharacterStreamReturnValue;
  }

  /**
   * Gets the value of a column in the current row of this ResultSet as a
   * stream of characters.
   * 
   * <P>
   * 
   * The value can then be read in chunks from the stream. This method is
   * particularly suitable for retrieving large <code>LONGVARCHAR</code>
   * values.
   * 
   * <P>
   * 
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a
   * <code>getXXX</code> method implicitly closes the stream.
   * 
   * @param columnLabel
   *        the label for the column specified
   * @return a <code>java.io.Reader</code> that delivers the database column
   *         value. If the value is SQL NULL then the result is null.
   * @exception SQLException
   *            if a database access error occurs
   */
  public java.io.Reader getCharacterStream(String columnLabel)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2400, this, "getCharacterStream", 20, 100, new Object[] { "param0=", columnLabel });

    java.io.Reader getCharacterStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2409, this, "getCharacterStream", 30, 102, wrappedResultSet, "getCharacterStream", new Object[] { "param0=", columnLabel } );
        connectionImpl.setCurrentStatement(this);
        // Same pattern as the index overload. The label is traced without conversion.
        getCharacterStreamReturnValue = wrappedResultSet.getCharacterStream(columnLabel);
        if (logger.DEBUG_ENABLED) logger.trace(2413, this, "getCharacterStream", 30, 103, wrappedResultSet, "getCharacterStream", getCharacterStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2416, this, "getCharacterStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2420, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2424, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2433, this, "getCharacterStream", 20, 101, getCharacterStreamReturnValue);
    return getCharacterStreamReturnValue;
  }

  /**
   * Indicates whether the cursor is before the first row in the result set.
   * 
   * @return <code>true</code> if the cursor is before the first row in the
   *         result set; <code>false</code> if the cursor is not before the
   *         first row in the result set.
   * @exception SQLException
   *            if a database access error occurs
   */
  public boolean isBeforeFirst() throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2438, this, "isBeforeFirst", 20, 100);

    boolean isBeforeFirstReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        // Unlike the stream, warning and cursor getters, the cursor-position checks set audit
        // trail information before calling the driver. The finally block clears it again, so it
        // never outlives this call, whether the call returns or throws.
        connectionImpl.setAuditTrailInformations();
        if (logger.DEBUG_ENABLED) logger.trace(2447, this, "isBeforeFirst", 30, 102, wrappedResultSet, "isBeforeFirst" );
        connectionImpl.setCurrentStatement(this);
        // The result is traced as a String in both the debug and exit traces.
        isBeforeFirstReturnValue = wrappedResultSet.isBeforeFirst();
        if (logger.DEBUG_ENABLED) logger.trace(2450, this, "isBeforeFirst", 30, 103, wrappedResultSet, "isBeforeFirst", String.valueOf(isBeforeFirstReturnValue));
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2453, this, "isBeforeFirst", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2457, this, "isBeforeFirst", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2461, this, "isBeforeFirst", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        // The audit trail information is cleared before the current statement is reset. Both steps
        // run on success and on every rethrown failure.
        connectionImpl.clearAuditTrailInformations();
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2471, this, "isBeforeFirst", 20, 101, String.valueOf(isBeforeFirstReturnValue));
    return isBeforeFirstReturnValue;
  }

  /**
   * Indicates whether the cursor is after the last row in the result set.
   * 
   * @return <code>true</code> if the cursor is after the last row in the
   *         result set; <code>false</code> if the cursor is not after the
   *         last row in the result set.
   * @exception SQLException
   *            if a database access error occurs
   */
  public boolean isAfterLast() throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2476, this, "isAfterLast", 20, 100);

    boolean isAfterLastReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        // Set before the driver call and cleared in the finally block, as in isBeforeFirst.
        connectionImpl.setAuditTrailInformations();
        if (logger.DEBUG_ENABLED) logger.trace(2485, this, "isAfterLast", 30, 102, wrappedResultSet, "isAfterLast" );
        connectionImpl.setCurrentStatement(this);
        // The result is traced as a String in both the debug and exit traces.
        isAfterLastReturnValue = wrappedResultSet.isAfterLast();
        if (logger.DEBUG_ENABLED) logger.trace(2488, this, "isAfterLast", 30, 103, wrappedResultSet, "isAfterLast", String.valueOf(isAfterLastReturnValue));
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2491, this, "isAfterLast", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2495, this, "isAfterLast", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2499, this, "isAfterLast", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        // The clearing order matches isBeforeFirst: audit trail information first, then the
        // current statement.
        connectionImpl.clearAuditTrailInformations();
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2509, this, "isAfterLast", 20, 101, String.valueOf(isAfterLastReturnValue));
    return isAfterLastReturnValue;
  }

}
