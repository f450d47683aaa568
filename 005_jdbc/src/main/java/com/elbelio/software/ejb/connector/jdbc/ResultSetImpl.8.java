package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a driver ResultSet so every call runs under the managed connection's lock, marks this
 * object as the connection's current statement for the duration, and routes failures through
 * errorOccurred before rethrowing.
 */
public class ResultSetImpl
	implements ResultSet, AutoClosable, StatementExt
{

/**
 * Connection whose current statement is set around each wrapped call.
 */
protected ConnectionImpl connectionImpl ;
/**
 * Its INFORMATION_ENABLED, DEBUG_ENABLED and ERROR_ENABLED flags gate every trace and log call, so
 * argument arrays are built only when the level is on.
 */
protected Logger logger ;

// updateXXX
public void updateInt(
	String columnName,
	int value
) throws SQLException
{
	// Passed to every trace and log call so entries from overloaded methods can be told apart only
	// by their numeric IDs.
	final String methodName = "updateInt" ;

	// trace entry of the external method called
	if ( logger.INFORMATION_ENABLED )
		logger.trace(3460, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	// All work is serialized on managedConnectionImpl, not on this object, so calls from other
	// statements or result sets sharing the same managed connection cannot interleave with this
	// one.
	synchronized( managedConnectionImpl )
	{
		// checkStatus runs inside the lock so the status it sees cannot change before the wrapped
		// call is made; if it throws, the try block is never entered and the current statement is
		// not touched.
		checkStatus() ;
		try
		{
			// trace before the internal method is called
			if ( logger.DEBUG_ENABLED )
				logger.trace(3468, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			// The current statement is set only after the debug trace and immediately before the
			// driver call, so the window in which the connection points at this object covers just
			// the wrapped operation.
			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateInt(columnName, value) ;

			// trace after the internal method is called
			if ( logger.DEBUG_ENABLED )
				logger.trace(3472, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			// Only SQLExceptions are rewrapped to carry the connection ID; the wrapped exception,
			// not the original, is what gets logged, reported and thrown.
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			// error
			if ( logger.ERROR_ENABLED )
				logger.log(3475, this, methodName, 0, ne2) ;
			
			// errorOccurred is called before the rethrow in every handler, so the error is
			// reported even though the caller still receives the exception.
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			// error
			if ( logger.ERROR_ENABLED )
				logger.log(3479, this, methodName, 0, e) ;
			
			// RuntimeExceptions are rethrown unchanged, without the connection ID, after being
			// reported.
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			// error
			if ( logger.ERROR_ENABLED )
				logger.log(3483, this, methodName, 0, e) ;

			// Errors are also caught and reported, so even a fatal failure inside the driver call
			// passes through errorOccurred.
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			// Cleared in finally so the connection never keeps pointing at this result set after
			// the call, whether it returned normally or threw.
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	// The exit trace sits outside the lock and is reached only on normal return; a failed call
	// logs through the error path and never writes this trace.
	if ( logger.INFORMATION_ENABLED )
		logger.trace(3492, this, methodName, 20, 101) ;
}

/**
 * Same pattern as updateInt: lock, status check, current statement set, delegate, report errors,
 * clear current statement.
 */
public void updateLong(
	int columnIndex,
	long value
) throws SQLException
{
	final String methodName = "updateLong" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3496, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		// If the wrapper is not in a usable state this fails before the driver is touched.
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3504, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateLong(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3508, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			// The rewrapped exception replaces the original for both logging and the throw.
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3511, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3515, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3519, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			// Must stay in finally; moving it into the try would leave this object set as current
			// after any failure.
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3528, this, methodName, 20, 101) ;
}

/**
 * Column-name variant of updateLong; a bad name is reported by the driver as an SQLException and
 * rewrapped like any other.
 */
public void updateLong(
	String columnName,
	long value
) throws SQLException
{
	final String methodName = "updateLong" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3532, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3540, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateLong(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3544, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3547, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3551, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3555, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3564, this, methodName, 20, 101) ;
}

/**
 * Float value is passed through unchanged; String.valueOf is used only for tracing.
 */
public void updateFloat(
	String columnName,
	float value
) throws SQLException
{
	final String methodName = "updateFloat" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3568, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3576, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateFloat(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3580, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3583, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3587, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3591, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3600, this, methodName, 20, 101) ;
}

/**
 * Column-index variant of updateFloat, with the same locking and error handling.
 */
public void updateFloat(
	int columnIndex,
	float value
) throws SQLException
{
	final String methodName = "updateFloat" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3604, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3612, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateFloat(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3616, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3619, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3623, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3627, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3636, this, methodName, 20, 101) ;
}

/**
 * The double is formatted for the trace only when a level is enabled.
 */
public void updateDouble(
	int columnIndex,
	double value
) throws SQLException
{
	final String methodName = "updateDouble" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3640, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3648, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateDouble(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3652, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3655, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3659, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3663, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3672, this, methodName, 20, 101) ;
}

/**
 * Column-name variant of updateDouble.
 */
public void updateDouble(
	String columnName,
	double value
) throws SQLException
{
	final String methodName = "updateDouble" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3676, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3684, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateDouble(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3688, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3691, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3695, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3699, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3708, this, methodName, 20, 101) ;
}

/**
 * The BigDecimal goes into the trace array as an object, so a null value is traced and passed to
 * the driver without a check here.
 */
public void updateBigDecimal(
	String columnName,
	BigDecimal value
) throws SQLException
{
	final String methodName = "updateBigDecimal" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3712, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3720, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBigDecimal(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3724, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3727, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3731, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3735, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3744, this, methodName, 20, 101) ;
}

/**
 * Column-index variant of updateBigDecimal; null handling is left to the wrapped driver.
 */
public void updateBigDecimal(
	int columnIndex,
	BigDecimal value
) throws SQLException
{
	final String methodName = "updateBigDecimal" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3748, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3756, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBigDecimal(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3760, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3763, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3767, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3771, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3780, this, methodName, 20, 101) ;
}

/**
 * A null string is forwarded as is; whether that sets SQL NULL is up to the wrapped driver.
 */
public void updateString(
	String columnName,
	String value
) throws SQLException
{
	final String methodName = "updateString" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3784, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3792, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateString(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3796, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3799, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3803, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3807, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3816, this, methodName, 20, 101) ;
}

/**
 * Column-index variant of updateString.
 */
public void updateString(
	int columnIndex,
	String value
) throws SQLException
{
	final String methodName = "updateString" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3820, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3828, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateString(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3832, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3835, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3839, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3843, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3852, this, methodName, 20, 101) ;
}

/**
 * The byte array is put in the trace as an object reference, not as its contents; the same array
 * instance is passed to the driver.
 */
public void updateBytes(
	String columnName,
	byte[] value
) throws SQLException
{
	final String methodName = "updateBytes" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3856, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3864, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBytes(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3868, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3871, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3875, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3879, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3888, this, methodName, 20, 101) ;
}

/**
 * Column-index variant of updateBytes, with the same tracing of the array reference.
 */
public void updateBytes(
	int columnIndex,
	byte[] value
) throws SQLException
{
	final String methodName = "updateBytes" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3892, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3900, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBytes(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3904, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3907, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3911, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3915, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3924, this, methodName, 20, 101) ;
}

/**
 * The driver result set every update call delegates to.
 */
protected ResultSet wrappedResultSet;
/**
 * Both the lock for every wrapped call and the source of connection-ID exception wrapping, so it
 * must be set before any method here is used.
 */
protected ManagedConnectionImpl managedConnectionImpl;

}
