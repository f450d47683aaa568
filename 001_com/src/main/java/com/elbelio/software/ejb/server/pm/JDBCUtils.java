/*
 * Moves values between Java field types and JDBC columns for container-managed persistence and
 * opens configured connections. Reads go through the Class-based getData: getDBType maps the class
 * to a java.sql.Types code, and the type-keyed getData picks the ResultSet getter. Writes mirror
 * this through the two setData methods and the setNull helpers, which pick a null type per
 * database product. The product code (1, 2 or 0) comes from getDBProductType and is threaded
 * through reads and writes, because Time, Timestamp, serialized objects and null types are handled
 * differently per code. All methods share one lazily created logger with a cached debug flag, and
 * getConnection adjusts a DataSource connection's catalog, read-only flag and isolation before
 * returning it.
 */
package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

/**
 * Helper methods for JDBC and J2EE applications.
 */
public class JDBCUtils {
	//
	// CMP Access Parameter constant definition
	//
	public static final boolean DEFAULT_READONLY = false;
	/**
	 * Default isolation code; 0 is also what mapTxIsolation returns for an empty or unknown
	 * setting, and it equals Connection.TRANSACTION_NONE.
	 */
	public static final int DEFAULT_TXISOL = 0;

	/**
	 * Values returned by mapConcurrency for the settings "pk_only", "pk_mod" and "pk_all".
	 */
	public static final int CONCUR_PK_ONLY = 0;
	public static final int CONCUR_PK_MOD = 1;
	public static final int CONCUR_PK_ALL = 2;

	/**
	 * Equals what mapConcurrency returns for a null, empty or unrecognized setting.
	 */
	public static final int DEFAULT_CONCUR = CONCUR_PK_ONLY;

	/**
	 * Used with equals to detect empty settings, and as the exception message when a caught
	 * exception is null.
	 */
	private static final 	String	EMPTY_STRING = "";

	/**
	 * Created on first use by getLogger or isDebugEnabled; code that uses errorlog directly does
	 * so only after isDebugEnabled ran or inside a debug check, so it is not null there.
	 */
	private	static	Logger	errorlog = null;
	/**
	 * Read once when the logger is created, so later changes to the logger's debug setting are not
	 * seen; the bare debug checks at method exits rely on isDebugEnabled having run at entry.
	 */
	private	static	boolean	debug = false;

	/**
	 * Synchronized on the class so concurrent first calls perform the null check and creation one
	 * at a time and create the logger only once.
	 */
	private static final synchronized Logger getLogger()
	{
		if ( errorlog == null ) {
			errorlog = EJBLog.getInstance( "Error" );
			debug = errorlog.isDebugEnabled();
		}
		return errorlog;
	}
	/**
	 * Same lazy creation as getLogger, but returns the cached debug flag.
	 */
	private static final synchronized boolean isDebugEnabled()
	{
		if ( errorlog == null ) {
			errorlog = EJBLog.getInstance( "Error" );
			debug = errorlog.isDebugEnabled();
		}
		return debug;
	}
	/**
	 * Goes through getLogger so the logger exists even when no debug check ran first.
	 */
	private static final void putLog( long msgLevel, String ID, String message )
	{
		getLogger().log( msgLevel, ID, message );
	}

	// ----------------------------------------------------------------------------
	// Private styled methods for type decision
	// ----------------------------------------------------------------------------
	private static final boolean isIntegerType(String name) {
		// Compares class names ignoring case, against both the wrapper name and the primitive
		// name, e.g. "java.lang.Integer" or "int"; every helper below matches exact names only.
		return name.equalsIgnoreCase(Integer.class.getName())
				|| name.equalsIgnoreCase(Integer.TYPE.getName());
	}
	private static final boolean isShortType(String name) {
		return name.equalsIgnoreCase(Short.class.getName())
				|| name.equalsIgnoreCase(Short.TYPE.getName());
	}
	private static final boolean isLongType(String name) {
		return name.equalsIgnoreCase(Long.class.getName())
				|| name.equalsIgnoreCase(Long.TYPE.getName());
	}
	private static final boolean isCharacterType(String name) {
		return name.equalsIgnoreCase(Character.class.getName())
				|| name.equalsIgnoreCase(Character.TYPE.getName());
	}
	private static final boolean isByteType(String name) {
		return name.equalsIgnoreCase(Byte.class.getName())
				|| name.equalsIgnoreCase(Byte.TYPE.getName());
	}
	private static final boolean isFloatType(String name) {
		return name.equalsIgnoreCase(Float.class.getName())
				|| name.equalsIgnoreCase(Float.TYPE.getName());
	}
	private static final boolean isDoubleType(String name) {
		return name.equalsIgnoreCase(Double.class.getName())
				|| name.equalsIgnoreCase(Double.TYPE.getName());
	}
	private static final boolean isBooleanType(String name) {
		return name.equalsIgnoreCase(Boolean.class.getName())
				|| name.equalsIgnoreCase(Boolean.TYPE.getName());
	}
	private static final boolean isStringType(String name) {
		// String has no primitive form, so only its class name is compared.
		return name.equalsIgnoreCase(String.class.getName());
	}
	private static final boolean isBigDecimalType(String name) {
		return name.equalsIgnoreCase(BigDecimal.class.getName());
	}
	private static final boolean isBigIntegerType(String name) {
		return name.equalsIgnoreCase(BigInteger.class.getName());
	}
	private static final boolean isDateType(String name) {
		return name.equalsIgnoreCase(Date.class.getName());
	}
	private static final boolean isTimeType(String name) {
		return name.equalsIgnoreCase(Time.class.getName());
	}
	private static final boolean isTimestampType(String name) {
		return name.equalsIgnoreCase(Timestamp.class.getName());
	}
	private static final boolean isArrayType(String name) {
		return name.equalsIgnoreCase(Array.class.getName());
	}
	private static final boolean isBlobType(String name) {
		return name.equalsIgnoreCase(Blob.class.getName());
	}
	private static final boolean isClobType(String name) {
		return name.equalsIgnoreCase(Clob.class.getName());
	}
	private static final boolean isRefType(String name) {
		return name.equalsIgnoreCase(Ref.class.getName());
	}
	private static final boolean isReaderType(String name) {
		return name.equalsIgnoreCase(Reader.class.getName());
	}
	private static final boolean isInputStreamType(String name) {
		// Only the exact abstract class name matches; a concrete stream class passed as clazz does
		// not count as InputStream here.
		return name.equalsIgnoreCase(InputStream.class.getName());
	}
	private static final boolean isByteArrayType(String name) {
		// For byte[] Class.getName returns the JVM array descriptor, so only the byte array class
		// matches, not other array classes.
		return name.equalsIgnoreCase(byte[].class.getName());
	}
	private static final boolean isSerializableType(String name) {
		// Matches only when the declared class is the interface itself, not a class implementing
		// it.
		return name.equalsIgnoreCase(Serializable.class.getName());
	}
	private static final boolean isSerializable(Class clazz) {
		return clazz instanceof Serializable;
	}

	// ----------------------------------------------------------------------------
	// Public API
	// ----------------------------------------------------------------------------
	/**
	 * Converts Java type to DB type.
	 */
	public static int getDBType(Class clazz) {
		// Types.OTHER results for a null class and every unlisted one, including BigDecimal,
		// BigInteger, Reader and InputStream, which the Class-based getData and setData handle in
		// their own OTHER branches.
		int type = Types.OTHER;
		if (clazz != null) {
			// Get the class type and handle appropriately
			String name = clazz.getName();

			// Each test matches exactly one class or its primitive, so the order of the chain does
			// not change the result.
			if (isIntegerType(name)) { // Integer or int
				type = Types.INTEGER;
			}
			else
			if (isFloatType(name)) { // Float or float
				type = Types.REAL;
			}
			else
			if (isDoubleType(name)) { // Double or double
				type = Types.DOUBLE;
			}
			else
			if (isShortType(name)) { // Short or short
				type = Types.SMALLINT;
			}
			else
			if (isBooleanType(name)) { // Boolean or boolean
				// boolean maps to BIT here, while getDBTypeForNull picks NUMERIC or SMALLINT for
				// product codes 1 and 2.
				type = Types.BIT;
			}
			else
			if (isLongType(name)) { // Long or long
				type = Types.BIGINT;
			}
			else
			if (isCharacterType(name)) { // Character or char
				type = Types.CHAR;
			}
			else
			if (isByteType(name)) { // Byte or byte
				type = Types.TINYINT;
			}
			else
			if (isStringType(name)) { // String
				type = Types.VARCHAR;
			}
			else
			if (isDateType(name)) { // Date
				type = Types.DATE;
			}
			else
			if (isTimeType(name)) { // Time
				type = Types.TIME;
			}
			else
			if (isTimestampType(name)) { // Timestamp
				type = Types.TIMESTAMP;
			}
			else
			if (isArrayType(name)) { // Array
				type = Types.ARRAY;
			}
			else
			if (isBlobType(name)) { // Blob
				type = Types.BLOB;
			}
			else
			if (isClobType(name)) { // Clob
				type = Types.CLOB;
			}
			else
			if (isRefType(name)) { // Ref
				type = Types.REF;
			}
			else
			if (isByteArrayType(name)) { // byte[]
				// byte[] maps to LONGVARBINARY, which the type-keyed getData and setData move with
				// getBytes and setBytes.
				type = Types.LONGVARBINARY;
			}
			else {
				type = Types.OTHER;
			}
		}
		return type;
	}
	// ----------------------------------------------------------------------------
	// Private styled methods for type decision
	// ----------------------------------------------------------------------------
	private static int getDBTypeForNull(Class clazz, int dbProductType) {
		// Chooses the SQL type given to PreparedStatement.setNull, varying by product code; e.g.
		// Long gives NUMERIC for code 1, DECIMAL for code 2 and BIGINT otherwise. A null class
		// leaves Types.OTHER.
		int type = Types.OTHER;
		if (clazz != null) {
			// Get the class type and handle appropriately
			String name = clazz.getName();
			if (isIntegerType(name)) { // Integer or int
				type = Types.INTEGER;
			}
			else
			if (isFloatType(name)) { // Float or float
				// Float becomes NUMERIC for code 1 only; code 2 keeps REAL.
				switch (dbProductType) {
				case	1: // Oracle
					type = Types.NUMERIC;
					break;
				default:
					type = Types.REAL;
					break;
				}
			}
			else
			if (isDoubleType(name)) { // Double or double
				switch (dbProductType) {
				case	1: // Oracle
				case	2: // HiRDB
					// Codes 1 and 2 both get FLOAT for a double.
					type = Types.FLOAT;
					break;
				default:
					type = Types.DOUBLE;
					break;
				}
			}
			else
			if (isShortType(name)) { // Short or short
				type = Types.SMALLINT;
			}
			else
			if (isBooleanType(name)) { // Boolean or boolean
				switch (dbProductType) {
				case	1: // Oracle
					type = Types.NUMERIC;
					break;
				case	2: // HiRDB
					type = Types.SMALLINT;
					break;
				default:
					type = Types.BIT;
					break;
				}
			}
			else
			if (isLongType(name)) { // Long or long
				switch (dbProductType) {
				case	1: // Oracle
					type = Types.NUMERIC;
					break;
				case	2: // HiRDB
					type = Types.DECIMAL;
					break;
				default:
					type = Types.BIGINT;
					break;
				}
			}
			else
			if (isCharacterType(name)) { // Character or char
				type = Types.CHAR;
			}
			else
			if (isByteType(name)) { // Byte or byte
				switch (dbProductType) {
				case	1: // Oracle
					type = Types.NUMERIC;
					break;
				case	2: // HiRDB
					type = Types.SMALLINT;
					break;
				default:
					type = Types.TINYINT;
					break;
				}
			}
			else
			if (isStringType(name)) { // String
				type = Types.VARCHAR;
			}
			else
			if (isBigDecimalType(name)) { // BigDecimal
				switch (dbProductType) {
				case	2: // HiRDB
					type = Types.DECIMAL;
					break;
				default:
					type = Types.NUMERIC;
					break;
				}
			}
			else
			if (isBigIntegerType(name)) { // BigInteger
				switch (dbProductType) {
				case	2: // HiRDB
					type = Types.DECIMAL;
					break;
				default:
					type = Types.NUMERIC;
					break;
				}
			}
			else
			if (isDateType(name)) { // Date
				// A Date gets TIMESTAMP as its null type on code 1.
				switch (dbProductType) {
				case	1: // Oracle
					type = Types.TIMESTAMP;
					break;
				default:
					type = Types.DATE;
					break;
				}
			}
			else
			if (isTimeType(name)) { // Time
				// Time gets CHAR on code 1, matching setData, which sends Time values as strings
				// for that code.
				switch (dbProductType) {
				case	1: // Oracle
					type = Types.CHAR;
					break;
				default:
					type = Types.TIME;
					break;
				}
			}
			else
			if (isTimestampType(name)) { // Timestamp
				// Timestamp gets CHAR on code 2, matching setData's string form of Timestamps for
				// that code.
				switch (dbProductType) {
				case	2: // HiRDB
					type = Types.CHAR;
					break;
				default:
					type = Types.TIMESTAMP;
					break;
				}
			}
			else
			if (isArrayType(name)) { // Array
				type = Types.ARRAY;
			}
			else
			if (isBlobType(name)) { // Blob
				type = Types.BLOB;
			}
			else
			if (isClobType(name)) { // Clob
				type = Types.CLOB;
			}
			else
			if (isRefType(name)) { // Ref
				type = Types.REF;
			}
			else
			if (isReaderType(name)) { // Reader
				// Reader and InputStream get long types here although getDBType returns OTHER for
				// them.
				type = Types.LONGVARCHAR;
			}
			else
			if (isInputStreamType(name)) { // InputStream
				type = Types.LONGVARBINARY;
			}
			else
			if (isByteArrayType(name)) { // byte[]
				// byte[] defaults to VARBINARY here, unlike getDBType's LONGVARBINARY.
				switch (dbProductType) {
				case	1: // Oracle
				case	2: // HiRDB
					type = Types.LONGVARBINARY;
					break;
				default:
					type = Types.VARBINARY;
					break;
				}
			}
			else {
				type = Types.OTHER;
			}
			// Only a class named exactly java.io.Serializable gets LONGVARBINARY for codes 1 and
			// 2; every other remaining class, and Serializable on other codes, becomes
			// JAVA_OBJECT, which setNull later replaces with LONGVARBINARY.
			if (type == Types.OTHER) { // Serializable or other
				if (isSerializableType(name)) { // Serializable
					switch (dbProductType) {
					case	1: // Oracle
						type = Types.LONGVARBINARY;
						break;
					case	2: // HiRDB
						type = Types.LONGVARBINARY;
						break;
					default:
						type = Types.JAVA_OBJECT;
						break;
					}
				}
				else {
					type = Types.JAVA_OBJECT;
				}
			}
		}
		return type;
	}
	// ----------------------------------------------------------------------------
	// Data transfer ( ResultSet -> PersistentField )
	// ----------------------------------------------------------------------------
	public static Object getData(Class clazz, int column, ResultSet rs,
			ResultSetMetaData rsmd,
			ClassLoader ld, int dbProductType) throws SQLException {
		// isDebugEnabled runs first so errorlog exists before it is used directly below.
		if ( isDebugEnabled() ) {
			errorlog.log( 128L, "KDJE24052-D", "getData invoked: class="+clazz+" column="+column+" DBtype="+ dbProductType );
		}
		Object data = null;

		// With a null clazz, type stays OTHER and name stays null, so the value is read with
		// getObject.
		int type = Types.OTHER;
		String name = null;
		if (clazz != null) {
			// Get the class type and handle appropriately
			name = clazz.getName();
			type = getDBType(clazz);
		}
		// Classes without a direct Types code are read here; all others go to the type-keyed
		// overload.
		if (type == Types.OTHER) {
			if (name != null) {
				if (isBigDecimalType(name)) { // BigDecimal
					data = rs.getBigDecimal(column);
				}
				else
				if (isBigIntegerType(name)) { // BigInteger
					// BigInteger columns are read as BigDecimal and truncated toward zero by
					// toBigInteger, e.g. 12.9 gives 12; a NULL column stays null.
					BigDecimal tmpData = rs.getBigDecimal(column);
					if (tmpData != null) {
						data = tmpData.toBigInteger();
					}
				}
				else
				if (isReaderType(name)) { // Reader
					data = rs.getCharacterStream(column);
				}
				else
				if (isInputStreamType(name)) { // InputStream
					// Column metadata chooses the stream: LONGVARBINARY uses getBinaryStream, any
					// other column type getAsciiStream. Without metadata it is fetched from the
					// ResultSet, and if that is also null ASCII is assumed.
					if (rsmd != null) {
						if (rsmd.getColumnType(column) == Types.LONGVARBINARY) {
							data = rs.getBinaryStream(column);
						}
						else {
							data = rs.getAsciiStream(column);
						}
					}
					else {
						rsmd = rs.getMetaData();
						if (rsmd != null) {
							if (rsmd.getColumnType(column) == Types.LONGVARBINARY) {
								data = rs.getBinaryStream(column);
							}
							else {
								data = rs.getAsciiStream(column);
							}
						}
						else {
							data = rs.getAsciiStream(column);
						}
					}
				}
				else
				if (isSerializable(clazz)) { // Serializable
					data = getData(Types.JAVA_OBJECT, column, rs, ld, dbProductType);
				}
				else {
					data = rs.getObject(column);
				}
			}
			else {
				data = rs.getObject(column);
			}
		}
		else {
			// The type-keyed overload does its own logging and wasNull check as well.
			data = getData(type, column, rs, ld, dbProductType);
		}
		if ( debug )
		{
			errorlog.log( 128L, "KDJE24053-D", "getData returns: value="+data );
		}
		// Primitive getters return 0 or false for SQL NULL, so wasNull, which reports on the last
		// column read (this one), turns such values back into null.
		if ( ( data != null ) && ( rs.wasNull() ) ) {
			data = null;
		}
		return data;
	}
	/**
	 * Picks the ResultSet getter from a java.sql.Types code, boxing primitive results into their
	 * wrappers; unlisted codes fall back to getObject.
	 */
	public static Object getData(int type, int column, ResultSet rs, ClassLoader ld, int dbProductType) throws SQLException {
		if ( isDebugEnabled() ) {
			errorlog.log( 128L, "KDJE24054-D", "getData invoked: type="+type+" column="+column+" DBtype="+ dbProductType );
		}
		Object data = null;

		switch (type) {
		case Types.BIT:
			data = new Boolean(rs.getBoolean(column));
			break;
		case Types.TINYINT:
			data = new Byte(rs.getByte(column));
			break;
		case Types.BIGINT:
			data = new Long(rs.getLong(column));
			break;
		case Types.LONGVARBINARY:
			data = rs.getBytes(column);
			break;
		// Only the first character is kept, e.g. "XYZ" gives 'X'; a null or empty string gives
		// '0', and for a NULL column the wasNull check below then resets the result to null.
		case Types.CHAR:
			{
				String str = rs.getString(column);
				char ch;
				if ( str != null && str.length() >= 1 ) {
					ch = str.charAt( 0 );
				} else {
					ch = '0';
				}
				data = new Character( ch );
				break;
			}
		// NUMERIC is read as BigDecimal; copyFieldFromDBInternal converts it further for
		// BigInteger fields.
		case Types.NUMERIC:
			data = rs.getBigDecimal(column);
			break;
		case Types.INTEGER:
			data = new Integer(rs.getInt(column));
			break;
		case Types.SMALLINT:
			data = new Short(rs.getShort(column));
			break;
		case Types.REAL:
			data = new Float(rs.getFloat(column));
			break;
		case Types.DOUBLE:
			data = new Double(rs.getDouble(column));
			break;
		case Types.VARCHAR:
			data = rs.getString(column);
			break;
		case Types.DATE:
			data = rs.getDate(column);
			break;
		case Types.TIME:
			data = rs.getTime(column);
			break;
		case Types.TIMESTAMP:
			data = rs.getTimestamp(column);
			break;
		// For codes 1 and 2 objects are stored as serialized bytes and rebuilt with the given
		// class loader; other codes use the driver's getObject.
		case Types.JAVA_OBJECT:
			switch (dbProductType) {
			case	1: // Oracle
			case	2: // HiRDB
			{
				// Stored as a serialized binary stream
				InputStream is = rs.getBinaryStream(column);
				// A deserialization failure is only traced and leaves data null, so the caller
				// sees the same result as for a NULL column.
				try {
					data = EJBUtils.deserializeObject(is, ld);
				}
				catch (Exception ex) {
					ExceptionLog.putCatchTrace( "Exception", ex,
												"com.elbelio.software.ejb.server.pm.JDBCUtils.getData",
												"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
												512 );
				}
				break;
			}
			default:
				data = rs.getObject(column);
				break;
			}
			break;
		case Types.ARRAY:
			data = rs.getArray(column);
			break;
		case Types.BLOB:
			data = rs.getBlob(column);
			break;
		case Types.CLOB:
			data = rs.getClob(column);
			break;
		case Types.REF:
			data = rs.getRef(column);
			break;
		default:
			data = rs.getObject(column);
			break;
		}
		if ( debug )
		{
			errorlog.log( 128L, "KDJE24055-D", "getData returns: value="+data );
		}
		// Same NULL rule as the Class-based overload: e.g. a 0 from getInt for a NULL column
		// becomes null.
		if ( ( data != null ) && ( rs.wasNull() ) ) {
			data = null;
		}
		return data;
	}
	// ----------------------------------------------------------------------------
	// Data transfer ( PersistentField -> PreparedStatement )
	// ----------------------------------------------------------------------------
	public static void setData(Object data, Class clazz, int column,
			PreparedStatement ps, int dbProductType) throws SQLException {
		// Write counterpart of the Class-based getData, dispatching on the same getDBType result.
		if ( isDebugEnabled() ) {
			errorlog.log( 128L, "KDJE24056-D",
					"setData invoked: value=" + data + " class=" + clazz
							+ " column=" + column + " DBtype=" + dbProductType );
		}
		int type = Types.OTHER;
		String name = null;
		if (clazz != null) {
			// Get the class type and handle appropriately
			name = clazz.getName();
			type = getDBType(clazz);
		}
		// A null value always goes through setNull so the product-specific null type is used; with
		// a null class that type is Types.OTHER.
		if (data == null) {
			setNull(clazz, column, ps, dbProductType);
		} else if (type != Types.OTHER) {
			setData(data, type, clazz, column, ps, dbProductType);
		} else {
			try {
				if (name != null) {
					if (isBigDecimalType(name)) { // BigDecimal
						ps.setBigDecimal(column, (BigDecimal) data);
					} else if (isBigIntegerType(name)) { // BigInteger
						// BigInteger is sent as a BigDecimal with scale zero, e.g. 42 stays 42.
						ps.setBigDecimal(column,
								new BigDecimal((BigInteger) data));
					} else if (isReaderType(name)) { // Reader
						// setCharacterStream needs the length up front, so the reader is drained
						// one character at a time while counting; e.g. "abc" gives len 3 and a new
						// reader over the copied characters.
						int len = 0;
						// Counting consumes the reader, so its content is kept here
						CharArrayWriter content = new CharArrayWriter();
						try {
							int ATOMIC_CHUNK_SIZE = 1;
							char[] buf = new char[ATOMIC_CHUNK_SIZE];
							while (((Reader) data).read(buf) != -1) {
								content.write(buf[0]);
								len = len + 1;
							}
						} catch (IOException ex) {
							ExceptionLog
									.putCatchTrace(
											"java.io.IOException",
											ex,
											"com.elbelio.software.ejb.server.pm.JDBCUtils.setData",
											"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
											575);
							// An IOException while draining is rethrown as an SQLException with
							// its text, which the outer catch below receives.
							throw new SQLException(ex == null ? EMPTY_STRING
									: ex.toString());
						}
						ps.setCharacterStream(column,
								new CharArrayReader(content.toCharArray()), len);
					} else if (isInputStreamType(name)) { // InputStream
						// Same counting as for Reader, over bytes; keeping the copy lets the data
						// be offered to the driver a second time.
						int len = 0;
						// Counting consumes the stream, so its content is kept here
						ByteArrayOutputStream content = new ByteArrayOutputStream();
						try {
							int ATOMIC_CHUNK_SIZE = 1;
							byte[] buf = new byte[ATOMIC_CHUNK_SIZE];
							while (((InputStream) data).read(buf) != -1) {
								content.write(buf[0]);
								len = len + 1;
							}
						} catch (IOException ex) {
							ExceptionLog
									.putCatchTrace(
											"java.io.IOException",
											ex,
											"com.elbelio.software.ejb.server.pm.JDBCUtils.setData",
											"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
											589);
							throw new SQLException(ex == null ? EMPTY_STRING
									: ex.toString());
						}
						byte[] bytes = content.toByteArray();
						try {
							// If the driver refuses a binary stream, the same bytes are offered
							// again as an ASCII stream over a fresh ByteArrayInputStream, since
							// the first stream may already be partly read.
							ps.setBinaryStream(column, new ByteArrayInputStream(bytes), len);
						} catch (SQLException ex) {
							// Try setting it as ASCII InputStream instead
							ExceptionLog
									.putCatchTrace(
											"java.sql.SQLException",
											ex,
											"com.elbelio.software.ejb.server.pm.JDBCUtils.setData",
											"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
											596);
							ps.setAsciiStream(column, new ByteArrayInputStream(bytes), len);
						}
					} else if (isSerializable(clazz)) { // Serializable
						setData(data, Types.JAVA_OBJECT, clazz, column, ps,
								dbProductType);
					} else {
						// Any other class is left to the driver's setObject.
						ps.setObject(column, data);
					}
				} else {
					ps.setObject(column, data);
				}
			} catch (SQLException ex) {
				ExceptionLog.putCatchTrace(
						"java.sql.SQLException",
						ex,
						"com.elbelio.software.ejb.server.pm.JDBCUtils.setData",
						"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
						609);
				// Try sending it as a String
				ps.setObject(column, data.toString());
			}
		}
		if (debug) {
			errorlog.log(128L, "KDJE24057-D",
					"setData returns:");
		}
	}
	/**
	 * Binds by java.sql.Types code; data must be an instance of the class the code implies, e.g.
	 * Boolean for BIT or Long for BIGINT, or the cast throws ClassCastException.
	 */
	public static void setData(Object data, int type, Class clazz, int column,
			PreparedStatement ps, int dbProductType) throws SQLException {
		if ( isDebugEnabled() ) {
			errorlog.log( 128L, "KDJE24058-D",
					"setData invoked: value=" + data + " type=" + type
							+ " column=" + column + " DBtype=" + dbProductType );
		}
		if (data != null) {
			// Only SQLException is caught here, so a ClassCastException from the casts below
			// passes straight to the caller.
			try {
				switch (type) {
				case Types.BIT:
					ps.setBoolean(column, ((Boolean) data).booleanValue());
					break;
				case Types.TINYINT:
					ps.setByte(column, ((Byte) data).byteValue());
					break;
				case Types.BIGINT:
					ps.setLong(column, ((Long) data).longValue());
					break;
				case Types.LONGVARBINARY:
					// byte[] is bound directly with setBytes.
					ps.setBytes(column, (byte[]) (byte[]) data);
					break;
				case Types.CHAR:
					// A Character is sent as a one-character string.
					ps.setString(column, ((Character) data).toString());
					break;
				case Types.NUMERIC:
					ps.setBigDecimal(column, (BigDecimal) data);
					break;
				case Types.INTEGER:
					ps.setInt(column, ((Integer) data).intValue());
					break;
				case Types.SMALLINT:
					ps.setShort(column, ((Short) data).shortValue());
					break;
				case Types.REAL:
					ps.setFloat(column, ((Float) data).floatValue());
					break;
				case Types.DOUBLE:
					ps.setDouble(column, ((Double) data).doubleValue());
					break;
				case Types.VARCHAR:
					ps.setString(column, (String) data);
					break;
				case Types.DATE:
					ps.setDate(column, (Date) data);
					break;
				case Types.TIME:
					// On code 1 a Time is sent as its toString text, e.g. 13:05:00, matching the
					// CHAR null type chosen for that code.
					switch (dbProductType) {
					case 1: // Oracle
						ps.setString(column, ((Time) data).toString());
						break;
					default:
						ps.setTime(column, (Time) data);
						break;
					}
					break;
				case Types.TIMESTAMP:
					// On code 2 a Timestamp is sent as its toString text, matching the CHAR null
					// type for that code.
					switch (dbProductType) {
					case 2: // HiRDB
						ps.setString(column, ((Timestamp) data).toString());
						break;
					default:
						ps.setTimestamp(column, (Timestamp) data);
						break;
					}
					break;
				case Types.JAVA_OBJECT:
					// For codes 1 and 2 the object is serialized and sent as a binary stream with
					// its exact byte count, the form the type-keyed getData deserializes.
					switch (dbProductType) {
					case 1: // Oracle
					case 2: { // HiRDB
						// Serialize the object and send it as a binary stream
						byte[] buf = null;
						try {
							buf = EJBUtils.serializeObject(data);
						} catch (IOException ex) {
							ExceptionLog
									.putCatchTrace(
											"java.io.IOException",
											ex,
											"com.elbelio.software.ejb.server.pm.JDBCUtils.setData",
											"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
											708);
							// A serialization failure becomes an SQLException, which the catch
							// below answers with the string fallback.
							throw new SQLException(ex == null ? EMPTY_STRING
									: ex.toString());
						}
						ps.setBinaryStream(column, new ByteArrayInputStream(
								buf), buf.length);
						break;
					}
					default:
						ps.setObject(column, data);
						break;
					}
					break;
				case Types.ARRAY:
					ps.setArray(column, (Array) data);
					break;
				case Types.BLOB:
					ps.setBlob(column, (Blob) data);
					break;
				case Types.CLOB:
					ps.setClob(column, (Clob) data);
					break;
				case Types.REF:
					ps.setRef(column, (Ref) data);
					break;
				default:
					ps.setObject(column, data);
					break;
				}
			} catch (SQLException ex) {
				ExceptionLog.putCatchTrace(
						"java.sql.SQLException",
						ex,
						"com.elbelio.software.ejb.server.pm.JDBCUtils.setData",
						"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
						723);
				// Try sending it as a String
				ps.setObject(column, data.toString());
			}
		} else {
			// With a class, the null type depends on the class and product code; without one, as
			// from copyObjToDB, the given code is used directly.
			if (clazz != null) {
				setNull(clazz, column, ps, dbProductType);
			} else {
				setNull(type, column, ps, dbProductType);
			}
		}
		if (debug) {
			errorlog.log(128L, "KDJE24059-D",
					"setData returns:");
		}
	}
	/**
	 * Turns the class into its product-specific null type, then shares the fallback chain of the
	 * type-keyed setNull.
	 */
	private static void setNull(Class clazz, int column,
			PreparedStatement ps, int dbProductType) throws SQLException {
		int type = getDBTypeForNull(clazz, dbProductType);
		setNull(type, column, ps, dbProductType);
	}
	/**
	 * Tries ever more generic null types until the driver accepts one: JAVA_OBJECT is first
	 * replaced by LONGVARBINARY; on refusal the null type for Object (JAVA_OBJECT, as Object
	 * matches no case) is tried, then 0, the value of Types.NULL, then Types.OTHER, whose failure
	 * propagates.
	 */
	private static void setNull(int type, int column,
			PreparedStatement ps, int dbProductType) throws SQLException {
		try {
			if (type == Types.JAVA_OBJECT)
				type = Types.LONGVARBINARY;
			ps.setNull(column, type);
		} catch (SQLException ex) {
			try {
				ps.setNull(column, getDBTypeForNull(Object.class, dbProductType));
			} catch (SQLException ex1) {
				try {
					ps.setNull(column, 0);
				} catch (SQLException ey) {
					ps.setNull(column, Types.OTHER);
				}
			}
		}

	}
	//
	// Utility Methods
	//

	/**
	 * Returns the product type code of the underlying database for the specified connection:
	 * 1 for Oracle, 2 for HiRDB, 0 otherwise.
	 */
	public static int getDBProductType(Connection conn) {
		// The product name is lowercased before the substring tests, so its case does not matter.
		// A metadata failure is traced and, like a null product name, yields 0; conn must not be
		// null, since only SQLException is caught.
		String dbName = null;
		try {
			DatabaseMetaData dmd = conn.getMetaData();
			String tmpName = dmd.getDatabaseProductName();
			if ( tmpName != null ) {
				dbName = tmpName.toLowerCase();
			}
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace( "java.sql.SQLException", ex,
													"com.elbelio.software.ejb.server.pm.JDBCUtils.getDBProductType",
													"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
													776 );
		}
		if (dbName == null)
			return 0;
		// Substring tests, so any product name containing the word matches; the test for code 1
		// runs before the one for code 2.
		if (dbName.indexOf("oracle") != -1)
			return 1;
		else
		if (dbName.indexOf("hirdb") != -1)
			return 2;
		else
		return 0;
	}

	/**
	 * Always reads column 1, for a result with a single column of interest.
	 */
	public static Object getObjFromDB(ResultSet rs, int type, ClassLoader ld, int dbProductType)
		throws SQLException {
		return getData(type, 1, rs, ld, dbProductType);
	}
	/**
	 * Reads the field data from given ResultSet and updates the given
	 * PersistentField.
	 *
	 * @param rs			The source ResultSet.
	 * @param column	The column of the ResultSet to be read.
	 * @param field		The destination field for ResultSet data.
	 * @param obj			The EJB object whose field is to be updated.
	 * @param type		Data type of the field (JDBC Types).
	 */
	public static void copyFieldFromDB(final ResultSet rs, final int column,
			final Field field, final Object obj, final int type, final int dbProductType) throws SQLException {
		// doPrivileged runs the reflective Field.set under this class's own permissions rather
		// than those of its callers.
		try {
			AccessController.doPrivileged(new PrivilegedExceptionAction() {
						public Object run() throws SQLException {
							copyFieldFromDBInternal(rs, column, field, obj, type, dbProductType);
							return null;
						}
					});
		} catch (PrivilegedActionException ex) {
			// PrivilegedActionException carries only checked exceptions, and SQLException is the
			// only checked one run declares, so the cast holds; runtime exceptions leave
			// doPrivileged unwrapped.
			throw (SQLException) ex.getException();
		}
	}
	/**
	 * The field's declaring class loader is passed on, so serialized values are deserialized with
	 * classes visible to the bean class.
	 */
	private static void copyFieldFromDBInternal(ResultSet rs, int column,
			Field field, Object obj, int type, int dbProductType) throws SQLException {
		// Get the field
		Object data = getData(type, column, rs, field.getDeclaringClass()
				.getClassLoader(), dbProductType);
		// NUMERIC arrives as BigDecimal; for a BigInteger field it is truncated to BigInteger so
		// Field.set accepts it.
		if ((type == Types.NUMERIC) &&
				(data != null) &&
				(isBigIntegerType(field.getType().getName())))
			data = ((BigDecimal) data).toBigInteger();

		// IllegalArgumentException arises e.g. when a NULL column (data null) is set into a
		// primitive field or the value's class differs from the field type; it is logged with
		// field, object and type and rethrown.
		try {
			// Update the object with the corresponding field
			field.set(obj, data);
		} catch (IllegalAccessException ex) {
			ExceptionLog
					.putCatchTrace(
							"IllegalAccessException",
							ex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.copyFieldFromDBInternal",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							833);
			// Access failure becomes an unchecked exception, which doPrivileged lets through
			// unchanged.
			throw new RuntimeException("Field not accessible: " + ex);
		} catch (IllegalArgumentException ex) {
			// This can happen if there is a data mismatch - a Java type
			// cannot be coerced into the corresponding JDBC type.
			ExceptionLog
					.putCatchTrace(
							"IllegalArgumentException",
							ex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.copyFieldFromDBInternal",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							837);
			putLog( 1L, "KDJE24050-E",
					"IllegalArgumentException: field=" + field + " obj=" + obj
							+ " type=" + type );
			throw ex; // rethrow
		}
	}

	/**
	 * Binds a value without a field; clazz is null, so a null obj takes its null type from type
	 * alone.
	 */
	public static void copyObjToDB(PreparedStatement ps, int column, Object obj,
			int type, int dbProductType) throws SQLException {
		// Widened because the NUMERIC case of setData casts to BigDecimal.
		if ((type == Types.NUMERIC) && (obj instanceof BigInteger)) {
			obj = new BigDecimal((BigInteger) obj);
		}
		setData(obj, type, null, column, ps, dbProductType);
	}
	/**
	 * Copies data from the given PersistentField into given PreparedStatement.
	 *
	 * @param ps 			The destination PreparedStatement.
	 * @param column 	The column of the PreparedStatement to be written.
	 * @param field 	The source field whose data is copied into the PreparedStatement.
	 * @param obj 		The EJB object whose field is being read.
	 * @param type 		Data type of the field (JDBC Types).
	 */
	public static void copyFieldToDB(final PreparedStatement ps, final int column,
			final Field field, final Object obj, final int type, final int dbProductType) throws SQLException {
		// Same privileged wrapping as copyFieldFromDB, here so Field.get can run under this
		// class's permissions.
		try {
			AccessController.doPrivileged(new PrivilegedExceptionAction() {
						public Object run() throws SQLException {
							copyFieldToDBInternal(ps, column, field, obj, type, dbProductType);
							return null;
						}
					});
		} catch (PrivilegedActionException ex) {
			throw (SQLException) ex.getException();
		}
	}
	private static void copyFieldToDBInternal(PreparedStatement ps, int column,
			Field field, Object obj, int type, int dbProductType) throws SQLException {

		// field.getType() is passed on as the class, so a null field value gets the
		// product-specific null type of its declared type.
		try {
			// Get the object field
			Object data = field.get(obj);
			// BigInteger must become BigDecimal since the NUMERIC case of setData casts to
			// BigDecimal.
			if ((type == Types.NUMERIC) && (data != null)
					&& (data instanceof BigInteger)) {
				data = new BigDecimal((BigInteger) data);
			}
			// Update the statement with the corresponding field
			setData(data, type, field.getType(), column, ps, dbProductType);
		} catch (IllegalAccessException ex) {
			ExceptionLog
					.putCatchTrace(
							"IllegalAccessException",
							ex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.copyFieldToDBInternal",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							890);
			throw new RuntimeException("Field not accessible: " + ex);
		} catch (IllegalArgumentException ex) {
			// This can happen if there is a data mismatch - a Java type
			// cannot be coerced into the corresponding JDBC type.
			ExceptionLog
					.putCatchTrace(
							"IllegalArgumentException",
							ex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.copyFieldToDBInternal",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							894);
			putLog( 1L, "KDJE24051-E",
					"IllegalArgumentException: field=" + field + " obj=" + obj
							+ " type=" + type );
			throw ex; // rethrow
		}
	}

	// ------------------------------------------------- getConnection
	/**
	 * Get Connection from DataSource with CMPMapDescriptor info.
	 *
	 * @param persistenceDescriptor
	 * @exception SQLException
	 * @return Connection
	 */
	public static Connection getConnection( PersistenceDescriptor persistenceDescriptor)
		throws SQLException
	{
		// For a relationship join descriptor, the entity is reached through the relationship's
		// source side, so the connection settings come from that entity's mapping; otherwise the
		// parent must itself be an EjbCMPEntityDescriptor, or the cast throws ClassCastException.
		Descriptor	parentDescriptor = persistenceDescriptor.getParentDescriptor();
		EjbCMPEntityDescriptor		ejbCMPEntityDescriptor;

		if ( parentDescriptor instanceof JoinObjectDescriptor ) {	// with RelationShip
			ejbCMPEntityDescriptor = (EjbCMPEntityDescriptor)(((JoinObjectDescriptor)parentDescriptor).getRelationshipDesc().getSource().getPersistenceDescriptor().getParentDescriptor());
		} else {	// ConcreteObject of UnRelated
			ejbCMPEntityDescriptor = (EjbCMPEntityDescriptor)persistenceDescriptor.getParentDescriptor();
		}
		return( JDBCUtils.getConnection( ejbCMPEntityDescriptor.getCMPMapDescriptor() ) );
	}

	public static Connection getConnection(CMPMapDescriptor cmpMapDescriptor)
			throws SQLException {
		// Looks up the DataSource, connects, then aligns the catalog, read-only flag and isolation
		// with the mapping.
		Connection con = null;
		DataSource ds = null;
		String resName = cmpMapDescriptor.getResName();

		// A null resource name or a failed lookup leaves ds null; a naming failure is only traced,
		// plus logged in debug mode, and the null ds then produces the SQLException below.
		if ( resName != null ) {
			java.lang.Object nameContext=null;
			try {
				nameContext = ResourceNamespace.getResource(resName);
				// narrow converts the looked-up object to DataSource, as needed for objects that
				// may be remote references.
				ds = (DataSource) PortableRemoteObject.narrow(nameContext, DataSource.class);
			} catch (NamingException nex) {
				ExceptionLog.putCatchTrace( "NamingException", nex,
										"com.elbelio.software.ejb.server.pm.JDBCUtils.getConnection",
										"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
										935);
				if ( isDebugEnabled() ) {
					putLog( 128L, "KDJE24079-D",
							"JDBCUtils.getConnection(): Lookup failed "
									+ ( nex == null ? EMPTY_STRING : nex.toString() ) );
				}
			}
		}
		// A missing DataSource and a failed getConnection are both traced, logged and rethrown to
		// the caller.
		try {
			if ( ds == null ) {
				throw new SQLException( "Connection failed " );
			}
			con = ds.getConnection();
		} catch (SQLException sql) {
			ExceptionLog.putCatchTrace( "java.sql.SQLException", sql,
										"com.elbelio.software.ejb.server.pm.JDBCUtils.getConnection",
										"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
										948);
			putLog( 1L, "KDJE23005-E",
					"SQLException occurred in JDBCUtils. Location=getConnection, Info="
							+ sql.toString() );
			throw sql;
		}
		if ( con != null ) {
			String sval = cmpMapDescriptor.getJdbcCatalog();
			// The catalog changes only when one is configured and the current one is null or
			// differs ignoring case, e.g. a current "SALES" is kept for a configured "sales".
			if ( ( ( sval != null ) && ( !sval.equals(EMPTY_STRING) ) ) && ( con.getCatalog()==null || !con.getCatalog().equalsIgnoreCase(sval) ) ) {
				con.setCatalog( sval );
				if ( isDebugEnabled() ) {
					putLog( 128L, "KDJE24080-D", "JDBCUtils.getConnection().setCatalog( "+sval+" )" );
				}
			}
			// An empty or unrecognized setting maps to false, so a read-only connection is made
			// writable in that case.
			boolean ro = JDBCUtils.mapReadOnly( cmpMapDescriptor.getReadOnly() );
			if ( con.isReadOnly() != ro ) {
				con.setReadOnly( ro );
				if ( isDebugEnabled() ) {
					errorlog.log( 128L, "KDJE24081-D", "JDBCUtils.getConnection().setReadOnly( "+ro+" )" );
				}
			}
			// An empty or unknown setting maps to 0, which is TRANSACTION_NONE; the level is
			// applied only if it differs from the current one and the metadata reports support for
			// it.
			int txIso = JDBCUtils.mapTxIsolation( cmpMapDescriptor.getTxIsolation() );
			if ( ( con.getTransactionIsolation() != txIso ) && con.getMetaData().supportsTransactionIsolationLevel(txIso) ) {
				con.setTransactionIsolation( txIso );
				if ( isDebugEnabled() ) {
					errorlog.log( 128L, "KDJE24082-D",
							"JDBCUtils.getConnection().setTransactionIsolation( "
									+ txIso + " )" );
				}
			}
		}
		if ( isDebugEnabled() ) {
			errorlog.log( 128L, "KDJE24083-D", "JDBCUtils.getConnection() = "+con );
		}
		return con;
	}
	/**
	 * Tries to close ResultSet, Statement and Connection if they are not null.
	 *
	 * @param con
	 * @param st
	 * @param rs
	 */
	public static void forceCleanupDBResources(Connection con, Statement st,
			ResultSet rs) {
		// Release the resources in reverse order
		try {
			// Each close has its own try, so a failure is traced and the remaining resources are
			// still closed; nothing is thrown to the caller.
			if (rs != null)
				rs.close();
		} catch (SQLException sqlex) {
			ExceptionLog.putCatchTrace( "SQLException", sqlex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.forceCleanupDBResources",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							995);
		}
		try {
			if (st != null)
				st.close();
		} catch (SQLException sqlex) {
			ExceptionLog.putCatchTrace( "SQLException", sqlex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.forceCleanupDBResources",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							1002);
		}
		try {
			if (con != null)
				con.close();
		} catch (SQLException sqlex) {
			ExceptionLog.putCatchTrace( "SQLException", sqlex,
							"com.elbelio.software.ejb.server.pm.JDBCUtils.forceCleanupDBResources",
							"com/elbelio/software/ejb/server/pm/JDBCUtils.java",
							1009);
		}
	}

	/**
	 * Only "true" in any case gives true; "false", empty, null or any other text gives false, the
	 * same as DEFAULT_READONLY.
	 */
	public static boolean mapReadOnly(String sval) {
		boolean bRet = false;
		if (sval != null && !sval.equals(EMPTY_STRING)) {
			if (sval.equalsIgnoreCase("true")) {
				bRet = true;
			} else if (sval.equalsIgnoreCase("false")) {
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * Matches isolation names ignoring case, e.g. "Read_Committed" gives
	 * TRANSACTION_READ_COMMITTED; unknown, empty or null text gives 0.
	 */
	public static int mapTxIsolation(String sval) {
		int iRet = 0;
		if (sval != null && !sval.equals(EMPTY_STRING)) {
			if (sval.equalsIgnoreCase("none")) {
				iRet = Connection.TRANSACTION_NONE;
			} else if (sval.equalsIgnoreCase("read_committed")) {
				iRet = Connection.TRANSACTION_READ_COMMITTED;
			} else if (sval.equalsIgnoreCase("read_uncommitted")) {
				iRet = Connection.TRANSACTION_READ_UNCOMMITTED;
			} else if (sval.equalsIgnoreCase("repeatable_read")) {
				iRet = Connection.TRANSACTION_REPEATABLE_READ;
			} else if (sval.equalsIgnoreCase("serializable")) {
				iRet = Connection.TRANSACTION_SERIALIZABLE;
			}
		}
		return iRet;
	}

	/**
	 * Unknown, empty or null text gives 0, the same value as CONCUR_PK_ONLY and DEFAULT_CONCUR.
	 */
	public static int mapConcurrency(String sval) {
		int iRet = 0;
		if (sval != null && !sval.equals(EMPTY_STRING)) {
			if (sval.equalsIgnoreCase("pk_only")) {
				iRet = CONCUR_PK_ONLY;
			} else if (sval.equalsIgnoreCase("pk_mod")) {
				iRet = CONCUR_PK_MOD;
			} else if (sval.equalsIgnoreCase("pk_all")) {
				iRet = CONCUR_PK_ALL;
			}
		}
		return iRet;
	}
}
