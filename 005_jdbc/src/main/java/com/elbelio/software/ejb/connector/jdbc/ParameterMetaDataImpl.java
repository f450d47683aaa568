package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Class to wrap ParameterMetaData.
 */
public class ParameterMetaDataImpl
	implements ParameterMetaData
{

	/**
	 * ManagedConnectionImpl which created the PreparedStatement.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;

	/**
	 * ConnectionImpl which created the PreparedStatement.
	 */
	protected ConnectionImpl connectionImpl;

	/**
	 * Logger.
	 */
	protected Logger logger;

	/**
	 * Wrapped ParameterMetaData
	 */
	protected ParameterMetaData wrappedParameterMetaData;

	/**
	 * Creates and initializes this object.
	 *
	 * @param managedConnectionImpl Caller ManagedConnectionImpl.
	 * @param connectionImpl Caller ConnectionImpl.
	 * @param wrappedParameterMetaData Wrapped ParameterMetaData.
	 */
	public ParameterMetaDataImpl(
		ManagedConnectionImpl managedConnectionImpl,
		ConnectionImpl connectionImpl,
		ParameterMetaData wrappedParameterMetaData)
	{

		// The caller ConnectionImpl must be non-null, because the logger is read from it at once
		// and checkStatus and errorOccurred delegate to it.
		this.managedConnectionImpl = managedConnectionImpl;
		this.connectionImpl = connectionImpl;
		// The logger is taken once from the ConnectionImpl and kept, so every trace and error line
		// of this wrapper goes to that connection's logger.
		this.logger = connectionImpl.getLogger();
		this.wrappedParameterMetaData = wrappedParameterMetaData;
	}

	/**
	 * Checks if this instance is valid. If invalid, a SQLException is thrown.
	 */
	protected void checkStatus()
		throws SQLException
	{

		// Validity is the validity of the owning ConnectionImpl; this wrapper keeps no closed
		// state of its own, so it stops working as soon as its connection does.
		connectionImpl.checkStatus();
	}

	/**
	 * Notifies that the error occured to ConnectionImpl.
	 * @param e the exception.
	 */
	protected void errorOccurred(
		Throwable e)
	{

		if (logger.DEBUG_ENABLED) {
			logger.trace(37, this, "errorOccurred", 30, 100, new Object[] { "e=", e });
		}
		// Every failure of the wrapped metadata, including unchecked exceptions and Errors, is
		// passed on to the ConnectionImpl before being rethrown, so the connection can react to
		// it.
		connectionImpl.errorOccurred(e);
		if (logger.DEBUG_ENABLED) {
			logger.trace(42, this, "errorOccurred", 30, 101);
		}
	}

	/**
	 * Retrieves whether null values are allowed in the designated parameter.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return nullability status.
	 * @exception SQLException if a database access error occurs.
	 */
	public int isNullable(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(46, this, "isNullable", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		int nullable;
		// Each call holds the ManagedConnectionImpl monitor, so metadata calls are serialized with
		// other work that locks the same managed connection. The status check sits inside the lock
		// so the connection cannot change state between the check and the driver call.
		synchronized (managedConnectionImpl) {

			// This runs before the try block, so a SQLException from an invalid connection is
			// thrown as is, without the connection ID added and without errorOccurred being
			// called.
			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(54, this, "isNullable", 30, 102, wrappedParameterMetaData, "isNullable", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				nullable = wrappedParameterMetaData.isNullable(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(57, this, "isNullable", 30, 103, wrappedParameterMetaData, "isNullable", 
						String.valueOf(nullable));
				}

			} catch (SQLException e) {

				// The driver exception is replaced by one carrying the connection ID, and that
				// wrapped exception is both reported and thrown, so the caller and the listeners
				// see the same object.
				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(60, this, "isNullable", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				// Unchecked exceptions are not wrapped; they are logged, reported and rethrown
				// unchanged.
				if (logger.ERROR_ENABLED) {
					logger.log(64, this, "isNullable", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				// Errors are reported too, so the connection learns of a failure even when the JVM
				// is in trouble, and then the original Error propagates.
				if (logger.ERROR_ENABLED) {
					logger.log(68, this, "isNullable", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		// The exit trace sits outside the synchronized block, so the lock is released before the
		// result is logged.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(75, this, "isNullable", 20, 101, String.valueOf(nullable));
		}

		return nullable;
	}

	/**
	 * Retrieves whether values for the designated parameter can be signed numbers.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return true if so.
	 * @exception SQLException if a database access error occurs.
	 */
	public boolean isSigned(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(80, this, "isSigned", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		boolean signed;
		// The pattern here matches isNullable: the lock and status check come first, driver
		// exceptions are wrapped with the connection ID, and any failure is reported to the
		// connection before it is rethrown.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(88, this, "isSigned", 30, 102, wrappedParameterMetaData, "isSigned", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				signed = wrappedParameterMetaData.isSigned(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(91, this, "isSigned", 30, 103, wrappedParameterMetaData, "isSigned", String.valueOf(signed));
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(94, this, "isSigned", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(98, this, "isSigned", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(102, this, "isSigned", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(109, this, "isSigned", 20, 101, String.valueOf(signed));
		}

		return signed;
	}

	/**
	 * Retrieves the designated parameter's number of decimal digits.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return precision.
	 * @exception SQLException if a database access error occurs.
	 */
	public int getPrecision(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(114, this, "getPrecision", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		int precision;
		// The precision is returned exactly as the driver reports it; this wrapper does no range
		// check on param.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(122, this, "getPrecision", 30, 102, wrappedParameterMetaData, "getPrecision", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				precision = wrappedParameterMetaData.getPrecision(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(125, this, "getPrecision", 30, 103, wrappedParameterMetaData, "getPrecision", 
						String.valueOf(precision));
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(128, this, "getPrecision", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(132, this, "getPrecision", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(136, this, "getPrecision", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(143, this, "getPrecision", 20, 101, String.valueOf(precision));
		}

		return precision;
	}

	/**
	 * Retrieves the designated parameter's number of digits to right
	 * of the decimal point.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return scale.
	 * @exception SQLException if a database access error occurs.
	 */
	public int getScale(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(148, this, "getScale", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		int scale;
		// The scale is passed through unchanged, and an invalid param index is left for the driver
		// to reject.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(156, this, "getScale", 30, 102, wrappedParameterMetaData, "getScale", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				scale = wrappedParameterMetaData.getScale(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(159, this, "getScale", 30, 103, wrappedParameterMetaData, "getScale", 
							String.valueOf(scale));
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(162, this, "getScale", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(166, this, "getScale", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(170, this, "getScale", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(177, this, "getScale", 20, 101, String.valueOf(scale));
		}

		return scale;
	}

	/**
	 * Retrieves the number of parameters this PreparedStatement object contains.
	 *
	 * @return number of parameters.
	 * @exception SQLException if a database access error occurs.
	 */
	public int getParameterCount()
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(182, this, "getParameterCount", 20, 100);
		}

		int count;
		// This call takes no parameter index, but it follows the same lock, check and report
		// pattern as the indexed getters.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(189, this, "getParameterCount", 30, 102, wrappedParameterMetaData, "getParameterCount");
				}
				count = wrappedParameterMetaData.getParameterCount();
				if (logger.DEBUG_ENABLED) {
					logger.trace(191, this, "getParameterCount", 30, 103, wrappedParameterMetaData, "getParameterCount", 
							String.valueOf(count));
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(194, this, "getParameterCount", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(198, this, "getParameterCount", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(202, this, "getParameterCount", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(209, this, "getParameterCount", 20, 101, String.valueOf(count));
		}

		return count;
	}

	/**
	 * Retrieves the designated parameter's SQL Type.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return parameter type.
	 * @exception SQLException if a database access error occurs.
	 */
	public int getParameterType(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(214, this, "getParameterType", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		int type;
		// The returned value is the driver's SQL type code, passed through without mapping.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(222, this, "getParameterType", 30, 102, wrappedParameterMetaData, "getParameterType", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				type = wrappedParameterMetaData.getParameterType(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(225, this, "getParameterType", 30, 103, wrappedParameterMetaData, "getParameterType", 
						String.valueOf(type));
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(228, this, "getParameterType", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(232, this, "getParameterType", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(236, this, "getParameterType", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(243, this, "getParameterType", 20, 101, String.valueOf(type));
		}

		return type;
	}

	/**
	 * Retrieves the designated parameter's database-specific type name.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return parameter type name.
	 * @exception SQLException if a database access error occurs.
	 */
	public String getParameterTypeName(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(248, this, "getParameterTypeName", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		String typeName;
		// The type name may be whatever the driver returns, including null, and it is traced and
		// returned unchanged.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(256, this, "getParameterTypeName", 30, 102, wrappedParameterMetaData, "getParameterTypeName", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				typeName = wrappedParameterMetaData.getParameterTypeName(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(259, this, "getParameterTypeName", 30, 103, wrappedParameterMetaData, "getParameterTypeName", 
						typeName);
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(262, this, "getParameterTypeName", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(266, this, "getParameterTypeName", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(270, this, "getParameterTypeName", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(277, this, "getParameterTypeName", 20, 101, typeName);
		}

		return typeName;
	}

	/**
	 * Retrieves the fully-qualified name of the Java class whose instances should be passed
	 * to the method PreparedStatement.setObject.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return parameter class name.
	 * @exception SQLException if a database access error occurs.
	 */
	public String getParameterClassName(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(282, this, "getParameterClassName", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		String className;
		// The class name comes straight from the driver, with no lookup or validation in this
		// wrapper.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(290, this, "getParameterClassName", 30, 102, wrappedParameterMetaData, "getParameterClassName", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				className = wrappedParameterMetaData.getParameterClassName(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(293, this, "getParameterClassName", 30, 103, wrappedParameterMetaData, "getParameterClassName", 
						className);
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(296, this, "getParameterClassName", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(300, this, "getParameterClassName", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(304, this, "getParameterClassName", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(311, this, "getParameterClassName", 20, 101, className);
		}

		return className;
	}

	/**
	 * Retrieves the designated parameter's mode.
	 *
	 * @param param the first parameter is 1, the second is 2, ...
	 * @return parameter mode.
	 * @exception SQLException if a database access error occurs.
	 */
	public int getParameterMode(
		int param)
		throws SQLException
	{

		if (logger.INFORMATION_ENABLED) {
			logger.trace(316, this, "getParameterMode", 20, 100, new Object[] { "param0=", String.valueOf(param) });
		}

		int mode;
		// The mode value is the driver's, returned unchanged after the same error handling as the
		// other getters.
		synchronized (managedConnectionImpl) {

			checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(324, this, "getParameterMode", 30, 102, wrappedParameterMetaData, "getParameterMode", 
							new Object[] { "param0=", String.valueOf(param) });
				}
				mode = wrappedParameterMetaData.getParameterMode(param);
				if (logger.DEBUG_ENABLED) {
					logger.trace(327, this, "getParameterMode", 30, 103, wrappedParameterMetaData, "getParameterMode", 
						String.valueOf(mode));
				}

			} catch (SQLException e) {

				SQLException wrappedException =
					managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(330, this, "getParameterMode", 0, wrappedException);
				}
				errorOccurred(wrappedException);
				throw wrappedException;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(334, this, "getParameterMode", 0, e);
				}
				errorOccurred(e);
				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(338, this, "getParameterMode", 0, e);
				}
				errorOccurred(e);
				throw e;

			} 
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(345, this, "getParameterMode", 20, 101, String.valueOf(mode));
		}

		return mode;
	}

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedParameterMetaData.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || wrappedParameterMetaData.isWrapperFor(iface);
    }
}
