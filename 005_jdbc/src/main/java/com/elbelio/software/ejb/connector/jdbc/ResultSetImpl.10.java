package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Wraps a vendor ResultSet so that every call runs under the owning managed connection's monitor,
 * is traced, and reports failures to the connection before rethrowing. Each delegating method
 * follows the same order: trace entry, lock, checkStatus, mark the current statement, delegate,
 * then clear the current statement in a finally block.
 */
public class ResultSetImpl implements ResultSet, AutoClosable, StatementExt
{
	protected ResultSet wrappedResultSet;
	protected ManagedConnectionImpl managedConnectionImpl;
	protected ConnectionImpl connectionImpl;
	protected Logger logger;
	protected Statement parentStatement;

	public void updateObject (int params0, Object params1, int params2) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			// The entry trace is written before the lock is taken, so it shows the call even when
			// the thread then blocks waiting for the connection.
			logger.trace (4360, this, "updateObject", 20, 100, new Object[] {"param0=", String.valueOf (params0), ", param1=", params1, ", param2=", String.valueOf (params2)});
		}
		// All work runs while holding the managed connection's monitor, so calls from this result
		// set, its statement and its connection are serialized on one physical connection.
		synchronized (managedConnectionImpl)
		{
			// checkStatus runs before the try, so a failure there is neither converted nor
			// reported through errorOccurred and leaves the current statement untouched.
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					// Debug tracing logs the wrapped driver object and its arguments just before
					// delegating, apart from the information-level trace of this wrapper's own
					// entry.
					logger.trace (4368, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", String.valueOf (params0), ", param1=", params1, ", param2=", String.valueOf (params2)});
				}
				// The current statement is set only for the length of the driver call and cleared
				// in finally, so it names this result set only while a call is in progress.
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (params0, params1, params2);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4372, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				// Only SQLException is rebuilt to carry the connection ID, and the rebuilt
				// exception is the one that is logged, reported and thrown; RuntimeException and
				// Error below are passed on unchanged.
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4375, this, "updateObject", 0, error);
				}
				// The failure is reported to the connection before it is rethrown, so the
				// connection can react while the caller still sees the original exception type.
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4379, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4383, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				// Cleared on every exit path, including Error, so a later call never sees a stale
				// current statement.
				connectionImpl.setCurrentStatement (null);
			}
		}
		// Exit is traced only after the lock is released and only on normal return; exceptional
		// exits are logged by the catch blocks instead.
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4392, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Same pattern as the three-argument form, passing the column index and value straight to the
	 * driver.
	 */
	public void updateObject (int param0, Object param1) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4396, this, "updateObject", 20, 100, new Object[] {"param0=", String.valueOf (param0), ", param1=", param1});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4404, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", String.valueOf (param0), ", param1=", param1});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (param0, param1);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4408, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4411, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4415, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4419, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4428, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Column-label form; the label is logged as given, so a null label shows as null in the trace.
	 */
	public void updateObject (String param0, Object param1) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4432, this, "updateObject", 20, 100, new Object[] {"param0=", param0, ", param1=", param1});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4440, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", param0, ", param1=", param1});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (param0, param1);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4444, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4447, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4451, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4455, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4464, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Column-label form with the extra int argument, logged as text through String.valueOf.
	 */
	public void updateObject (String param0, Object param1, int param2) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4468, this, "updateObject", 20, 100, new Object[] {"param0=", param0, ", param1=", param1, ", param2=", String.valueOf (param2)});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4476, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", param0, ", param1=", param1, ", param2=", String.valueOf (param2)});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (param0, param1, param2);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4480, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4483, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4487, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4491, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4500, this, "updateObject", 20, 101);
		}
	}

	public void insertRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4504, this, "insertRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			try
			{
				// insertRow, updateRow and deleteRow change data, so unlike the cursor and getter
				// methods they bracket the call with setResultSetExecute and
				// finishResultSetExecute and mark the transaction active before delegating.
				managedConnectionImpl.setResultSetExecute ();
				// checkStatus runs after setResultSetExecute but inside the outer try, so if it
				// throws, finishResultSetExecute in the outer finally still undoes the flag.
				checkStatus ();
				// The transaction is marked active before the driver call, so even a failed insert
				// leaves the connection recorded as having an active transaction.
				managedConnectionImpl.markAsTransactionIsActive ();
				try
				{

					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4514, this, "insertRow", 30, 102, wrappedResultSet, "insertRow");
					}
					connectionImpl.setCurrentStatement (this);
					wrappedResultSet.insertRow ();
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4517, this, "insertRow", 30, 103, wrappedResultSet, "insertRow");
					}
				}
				catch (SQLException error)
				{
					error = managedConnectionImpl.createExceptionAddConnectionID (error);
					if (logger.ERROR_ENABLED)
					{
						logger.log (4520, this, "insertRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (RuntimeException error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4524, this, "insertRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (Error error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4528, this, "insertRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				finally
				{
					// The inner finally clears the current statement before finishResultSetExecute
					// runs in the outer one, keeping the teardown in reverse order of setup.
					connectionImpl.setCurrentStatement (null);
				}

			}
			finally
			{
				// The outer finally always pairs with setResultSetExecute above, whichever
				// exception type escapes the inner block.
				managedConnectionImpl.finishResultSetExecute ();
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4539, this, "insertRow", 20, 101);
		}
	}

	public void updateRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4543, this, "updateRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			try
			{
				managedConnectionImpl.setResultSetExecute ();
				checkStatus ();
				managedConnectionImpl.markAsTransactionIsActive ();
				try
				{
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4553, this, "updateRow", 30, 102, wrappedResultSet, "updateRow");
					}
					connectionImpl.setCurrentStatement (this);
					wrappedResultSet.updateRow ();
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4556, this, "updateRow", 30, 103, wrappedResultSet, "updateRow");
					}
				}
				catch (SQLException error)
				{
					error = managedConnectionImpl.createExceptionAddConnectionID (error);
					if (logger.ERROR_ENABLED)
					{
						logger.log (4559, this, "updateRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (RuntimeException error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4563, this, "updateRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (Error error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4567, this, "updateRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				finally
				{
					connectionImpl.setCurrentStatement (null);
				}
			}
			finally
			{
				managedConnectionImpl.finishResultSetExecute ();
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4578, this, "updateRow", 20, 101);
		}
	}

	public void deleteRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4582, this, "deleteRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			try
			{
				managedConnectionImpl.setResultSetExecute ();
				checkStatus ();
				managedConnectionImpl.markAsTransactionIsActive ();
				try
				{
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4592, this, "deleteRow", 30, 102, wrappedResultSet, "deleteRow");
					}
					connectionImpl.setCurrentStatement (this);
					wrappedResultSet.deleteRow ();
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4595, this, "deleteRow", 30, 103, wrappedResultSet, "deleteRow");
					}
				}
				catch (SQLException error)
				{
					error = managedConnectionImpl.createExceptionAddConnectionID (error);
					if (logger.ERROR_ENABLED)
					{
						logger.log (4598, this, "deleteRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (RuntimeException error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4602, this, "deleteRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (Error error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4606, this, "deleteRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				finally
				{
					connectionImpl.setCurrentStatement (null);
				}
			}
			finally
			{
				managedConnectionImpl.finishResultSetExecute ();
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4617, this, "deleteRow", 20, 101);
		}
	}

	public void refreshRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4621, this, "refreshRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			// Moving within or refreshing the row does not use setResultSetExecute or mark a
			// transaction; only the row-changing methods do.
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4628, this, "refreshRow", 30, 102, wrappedResultSet, "refreshRow");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.refreshRow ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4631, this, "refreshRow", 30, 103, wrappedResultSet, "refreshRow");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4634, this, "refreshRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4638, this, "refreshRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4642, this, "refreshRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4651, this, "refreshRow", 20, 101);
		}
	}

	public void cancelRowUpdates () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4655, this, "cancelRowUpdates", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4662, this, "cancelRowUpdates", 30, 102, wrappedResultSet, "cancelRowUpdates");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.cancelRowUpdates ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4665, this, "cancelRowUpdates", 30, 103, wrappedResultSet, "cancelRowUpdates");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4668, this, "cancelRowUpdates", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4672, this, "cancelRowUpdates", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4676, this, "cancelRowUpdates", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4685, this, "cancelRowUpdates", 20, 101);
		}
	}

	public void moveToInsertRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4689, this, "moveToInsertRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4696, this, "moveToInsertRow", 30, 102, wrappedResultSet, "moveToInsertRow");
				}
				connectionImpl.setCurrentStatement (this);
				// Positioning on the insert row is treated as a plain cursor move; the transaction
				// is marked only when insertRow is called.
				wrappedResultSet.moveToInsertRow ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4699, this, "moveToInsertRow", 30, 103, wrappedResultSet, "moveToInsertRow");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4702, this, "moveToInsertRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4706, this, "moveToInsertRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4710, this, "moveToInsertRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4719, this, "moveToInsertRow", 20, 101);
		}
	}

	public void moveToCurrentRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4723, this, "moveToCurrentRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4730, this, "moveToCurrentRow", 30, 102, wrappedResultSet, "moveToCurrentRow");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.moveToCurrentRow ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4733, this, "moveToCurrentRow", 30, 103, wrappedResultSet, "moveToCurrentRow");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4736, this, "moveToCurrentRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4740, this, "moveToCurrentRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4744, this, "moveToCurrentRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4753, this, "moveToCurrentRow", 20, 101);
		}
	}

	/**
	 * Returns the stored parent statement rather than asking the driver, so callers get the
	 * wrapper statement and not the vendor object.
	 */
	public Statement getStatement () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4757, this, "getStatement", 20, 100);
		}
		Statement returnValue;
		synchronized (managedConnectionImpl)
		{
			// Even this local read checks status under the lock, so a closed result set fails here
			// the same way the delegating calls do.
			checkStatus ();
			// No driver call is made, so the current statement is not set and no exception is
			// converted or reported.
			returnValue = parentStatement;
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4767, this, "getStatement", 20, 101, returnValue);
		}
		return returnValue;
	}

	/**
	 * The returned Blob is the driver's object as is; it is not wrapped, so calls on it bypass
	 * this class's locking and error reporting.
	 */
	public Blob getBlob (String param0) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4772, this, "getBlob", 20, 100, new Object[] {"param0=", param0});
		}
		Blob returnValue;
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4781, this, "getBlob", 30, 102, wrappedResultSet, "getBlob", new Object[] {"param0=", param0});
				}
				connectionImpl.setCurrentStatement (this);
				// returnValue is assigned only on success; every failure path throws, so the trace
				// and return below never see an unassigned value.
				returnValue = wrappedResultSet.getBlob (param0);
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4785, this, "getBlob", 30, 103, wrappedResultSet, "getBlob", returnValue);
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4788, this, "getBlob", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4792, this, "getBlob", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4796, this, "getBlob", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4805, this, "getBlob", 20, 101, returnValue);
		}
		return returnValue;
	}

}
