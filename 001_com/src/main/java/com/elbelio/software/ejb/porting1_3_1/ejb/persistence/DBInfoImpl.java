package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.deployment.DBInfo;
import com.elbelio.software.ejb.server.deployment.DBMetaData;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.pm.CatalogInfoImpl;
import com.elbelio.software.ejb.server.pm.ColumnInfoImpl;
import com.elbelio.software.ejb.server.pm.SchemaInfoImpl;
import com.elbelio.software.ejb.server.pm.TableInfoImpl;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * DBInfoImpl is an implementation class of the DBInfo Interface.
 * <p>
 * This class is for user in Container.<BR>
 */
public class DBInfoImpl implements DBInfo {

	/**
	* A logger that records items to the corresponding server log.
	*/
	private static com.elbelio.software.ejb.logger.Logger logger;
	
	/**
	* If true, debug outputs enable.
	*/
	private static boolean debug;

	/**
	* Namespace for container.
	*/
	private ContainerNamespace conNamespace;

	/**
	* Logger for RMI server call tracing.
	*/
	private Logger mRMISvLogger = Logger.getLogger("sun.rmi.server.call");

	/**
	* Kind of the remote protocol in use.
	*/
	private int mProtocolKind = ProductInfo.getProtocolKind();

	/**
	 * This is a constructor without arguments, but it cannot be called. 
	 * @exception RemoteException  I/O error occured.
	 */
	private DBInfoImpl() throws RemoteException {
	}

	/**
	 * This is a constructor of DBInfoImpl.
	 *
	 * @param conNamespace Container namespace.
	 * @exception RemoteException  I/O error occured.
	 */
	public DBInfoImpl(ContainerNamespace conNamespace) throws RemoteException {
		// The logger and debug flag are static but are set again by every constructor call, so the
		// last instance built decides them for all instances.
		logger = EJBLog.getInstance("Error");
		debug = ((LWLoggerImpl) logger).isDebugEnabled();

		this.conNamespace = conNamespace;

		/*
		Object client create!
		*/
		if( mProtocolKind == 1 ) {
			EJBPortableRemoteObject.exportObject( this ,		//Opbject to be exported.
								 "DBInfo",				//Factory name
								 "com.elbelio.software.ejb.server.deployment" );		//Naming path of factory.
		} else {
			DeployPortableRemoteObject.exportObject( this );	// Opbject to be exported.	
		}

		if (debug) {
			logger.log( 128L, "KDJE24281-D",
						 "DBInfoImpl has been created.");
		}
	}

	/**
	 * Gets the DBMetaData of the specified DataSource.
	 * @param dataSourceName DataSource name.
	 * @param catalog Catalog name.
	 * @param schemaPattern Schema name pattern.
	 * @return The DBMetaData of the specified DataSource.
	 * @exception RemoteException Exception is generated when system error occurred.
	 */
	public DBMetaData getDBMetaData(String dataSourceName, String catalog, String schemaPattern) throws RemoteException {

// Under protocol kind 2 each remote method brackets its work with "Receive Request" and "Send
// Reply" at FINER; the reply line sits in finally, so it is written on failure too.
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		try {
			// A missing resource surfaces as NamingException and a failed connect as SQLException.
			// Each maps to its own message: KDJE43103-E with the resource hint, or KDJE43102-E.
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			DBMetaData dbmd = new DBMetaData();
			dbmd.setDBName(meta.getDatabaseProductName());

			dbmd.setMaxTableNameLength(meta.getMaxTableNameLength());
			dbmd.setMaxColumnNameLength(meta.getMaxColumnNameLength());

			// The table pattern "%" with null types lists every table type in the given catalog
			// and schema; only the name column (3) is kept, and duplicates across schemas collapse
			// in the HashSet.
			ResultSet tableSet = meta.getTables(catalog, schemaPattern, "%", null);
			HashSet tableNames = new HashSet();
			while (tableSet.next()) {
				// A name seen in more than one schema is stored once, because the set holds only
				// distinct names.
				tableNames.add(tableSet.getString(3));
			}
			dbmd.setTableNames(tableNames);

			Hashtable typeMapping = new Hashtable();			

			ResultSet rs = meta.getTypeInfo();
			while (rs.next()) {
				String name = rs.getString(1);
				short type = rs.getShort(2);
				// This debug block maps the numeric code back to a java.sql.Types constant name
				// only for the log line. If no constant matches, str stays null; if several match,
				// the last one found is used.
				if( debug ) {
					String str = null;
					Field[] fields = Types.class.getFields();
					for( int i = 0; i < fields.length; i++ ) {
						if( fields[i].getInt(null) == type ) {
							str = fields[i].getName();
						}
					}

					logger.log( 128L, "KDJE24282-D",
								"JDBC : {0} , SQL : {1}",
								new Object[] {str, name });
				}
				Integer t = new Integer(type);
				// Only the first SQL type name reported for each JDBC type code is kept, so the
				// driver's getTypeInfo order decides the mapping when several names share one
				// code.
				if (typeMapping.get(t) == null) {
					typeMapping.put(t, name);
				}

			}
			dbmd.setTypeMapping(typeMapping);

			return dbmd;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDBMetaData",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 134 );
			// throwEJBServerException always throws, so the return after it only satisfies the
			// compiler.
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDBMetaData",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 139 );
			Exception nestedEx = null;
			// createResourceMessage adds a hint based on the resource name suffix to help locate
			// the misconfigured connector or data source.
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDBMetaData",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 146 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			// A failure to close is ignored so that it cannot replace the result or the exception
			// already being returned.
			try {
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Gets the type of primary key. 
	 * @param dataSourceName DataSource name.
	 * @param catalog Catalog name.
	 * @param schema Schema name.
	 * @param table Table name.
	 * @param columnNames PrimaryKey name.
	 * @return Type of primary key.
	 * @exception RemoteException When system error occurred.
	 */
	public ArrayList getPkeyColumnType(String dataSourceName, String catalog, String schema, String table, ArrayList columnNames)
		throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		ArrayList pkeyColumnTypeNames = new ArrayList();

		Connection con = null;

		try {
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();
			String dbName = meta.getDatabaseProductName().toLowerCase();
			ResultSet columnSet = meta.getColumns(catalog, schema, table, "%");

			while (columnSet.next()) {
				String columnName = columnSet.getString(4);
				for(int i=0; i<columnNames.size(); i++) {
					// columnNames must hold Strings; a null columnName from the driver would throw
					// here.
					if(columnName.equals((String) columnNames.get(i))){
						StringBuffer sb = new StringBuffer();
						String typeName = columnSet.getString(6);
						sb.append(typeName);
						int length = columnSet.getInt(7);
						int decimal = columnSet.getInt(9);
						// Length and scale are appended only for positive lengths and never for a
						// type named "long" in any case. For example, DECIMAL with length 10 and
						// scale 2 gives "DECIMAL(10,2)", VARCHAR with length 20 and scale 0 gives
						// "VARCHAR(20)", and a zero length gives the bare type name.
						if( length > 0 && !typeName.toLowerCase().equals("long")){
							// For HiRDB nvarchar/nchar columns, read the length from the system table
							if ( dbName.indexOf("hirdb") != -1 && 
							( typeName.toLowerCase().equals("nvarchar") || typeName.toLowerCase().equals("nchar") ) ){	
								// For HiRDB nvarchar and nchar columns the length reported by
								// getColumns is replaced by DATA_LENGTH from MASTER.SQL_COLUMNS,
								// matched on the exact schema, table and column name.
								String sql = "SELECT DATA_LENGTH FROM MASTER.SQL_COLUMNS WHERE TABLE_SCHEMA = ?"
											+" AND "+"TABLE_NAME = ? AND "+"COLUMN_NAME = ?";
								PreparedStatement stmt = con.prepareStatement(sql);
								stmt.setString(1, schema);
								stmt.setString(2, table);
								stmt.setString(3, columnName);
								ResultSet rs = stmt.executeQuery();
								// The result of next() is not checked, so getInt reads the first
								// row; an empty result makes it throw, and that reaches the
								// Throwable handler as KDJE43104-E.
								rs.next();
							length = rs.getInt(1);
					}			
							sb.append("(");
						sb.append(length);
						// A scale is appended whenever it is nonzero, negative values included; a
						// zero scale is left out of the type string.
						if( decimal > 0 || decimal < 0){
							sb.append(",");
							sb.append(decimal);
						}
						sb.append(")");
					}
					// At most one entry is added per metadata column, because of the break after a
					// match. Entries follow the column order returned by getColumns, not the order
					// of columnNames, and a name that matches no column adds nothing.
					pkeyColumnTypeNames.add(sb.toString());
					break;
				}
				}
			}

			return pkeyColumnTypeNames;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getPkeyColumnType",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 239 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getPkeyColumnType",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 244 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getPkeyColumnType",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 251 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Validates the contents of the DBMetaData of the specified DataSource.
	 * <p>
	 * Message "KDJE24450-D" are output at start.<br>
	 * Message "KDJE24451-D" are output at finish.<br>
	 * @param dataSourceName DataSource name.
	 * @return true if the metadata of the DataSource can be obtained.
	 * @exception RemoteException  I/O error occured.
	 */

	public boolean validate(String dataSourceName) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24450-D", new String[]{dataSourceName});
			}
			// If a DBconnector or DataSource setting is not right, this should be throw Exception.
			// If Resource is not found, NamingException should be thrown.
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24451-D");
			}
			// Reaching this point already proves the lookup and connection worked; a lookup or
			// connect failure throws and is never reported as false.
			if(meta != null) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.validate",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 301 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return false; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.validate",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 306 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message+ " " + ne.toString()});
			return false; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.validate",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 313 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return false; // Unreachable
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.validate",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 321 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}

		}
	}

	/**
	 * Gets the isolation level of the specified DataSource.
	 * <p>
	 * Message "KDJE24452-D" are output at start.<br>
	 * Message "KDJE24453-D" are output at finish.<br>
	 * @param dataSourceName DataSource name.
	 * @return The isolation level of the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */

	public String getDefaultIsolationLevel(String dataSourceName) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24452-D", new String[]{dataSourceName});
			}
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			String isolevel = null;

			// A level outside the five JDBC constants leaves isolevel null, and null is returned.
			switch(meta.getDefaultTransactionIsolation()) {
			case Connection.TRANSACTION_NONE:
				isolevel = "none";
				break;
			case Connection.TRANSACTION_READ_UNCOMMITTED:
				isolevel = "read_uncommitted";
				break;
			case Connection.TRANSACTION_READ_COMMITTED:
				isolevel = "read_committed";
				break;
			case Connection.TRANSACTION_REPEATABLE_READ:
				isolevel = "repeatable_read";
				break;
			case Connection.TRANSACTION_SERIALIZABLE:
				isolevel = "serializable";
			}
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24453-D");
			}
			return isolevel;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDefaultIsolationLevel",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 383 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDefaultIsolationLevel",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 388 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message+ " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDefaultIsolationLevel",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 395 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getDefaultIsolationLevel",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 403 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Gets the isolation levels of the specified DataSource.
	 * <p>
	 * Message "KDJE24454-D" are output at start.<br>
	 * Message "KDJE24455-D" are output at finish.<br>
	 * @param dataSourceName DataSource name.
	 * @return The isolation levels of the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */

	public String[] getIsolationLevels(String dataSourceName) throws RemoteException {

		// Unlike the other remote methods, this one writes no RMI call tracing.
		Connection con = null;

		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24454-D", new String[]{dataSourceName});
			}

			Vector isolevels = new Vector();
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			// The levels are checked in increasing strictness, so the array lists the supported
			// ones in that order; when none is supported the array is empty, not null.
			if (meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE)) {
				isolevels.add("none");
			}
			if (meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
				isolevels.add("read_uncommitted");
			}
			if (meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED)) {
				isolevels.add("read_committed");
			}
			if (meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ)) {
				isolevels.add("repeatable_read");
			}
			if (meta.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE)) {
				isolevels.add("serializable");
			}
			// The Vector is copied into a String[] of exactly its size so the result has no
			// trailing nulls.
			String[] sisolevels = new String[isolevels.size()];
			isolevels.copyInto(sisolevels);
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24455-D");
			}
			return sisolevels;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getIsolationLevels",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 461 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getIsolationLevels",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 466 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message+ " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getIsolationLevels",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 473 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getIsolationLevels",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 481 );
			}
		}
	}

	/**
	 * Gets the catalog of the specified DataSource.
	 * <p>
	 * Message "KDJE24456-D" are output at start.<br>
	 * Message "KDJE24457-D" are output at finish.<br>
	 * @param dataSourceName DataSource name.
	 * @return The catalog of the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */

	public ArrayList getCatalogs(String dataSourceName) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		ResultSet catalogSet = null;
		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24456-D", new String[]{dataSourceName});
			}

			ArrayList catalogs = new ArrayList();
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			catalogSet = meta.getCatalogs();
			while (catalogSet.next()) {
				String tCatalog = catalogSet.getString(1);
				catalogs.add(new CatalogInfoImpl(tCatalog));
			}
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24457-D");
			}
			return catalogs;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getCatalogs",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 528 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getCatalogs",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 533 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getCatalogs",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 540 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				// The result set is closed before the connection. If its close throws, the
				// connection close is skipped, because both calls share one try.
				if (catalogSet != null) {
					catalogSet.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getCatalogs",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 549 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Gets the schema of the specified DataSource.
	 * <p>
	 * Message "KDJE24458-D" are output at start.<br>
	 * Message "KDJE24459-D" are output at finish.<br>
	 * @param dataSourceName DataSource name.
	 * @return The schema of the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */

	public ArrayList getSchemas(String dataSourceName) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		ResultSet schemaSet = null;
		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24458-D", new String[]{dataSourceName});
			}

			ArrayList schemas = new ArrayList();
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			schemaSet = meta.getSchemas();
			while (schemaSet.next()) {
				String tSchema = schemaSet.getString(1);
				schemas.add(new SchemaInfoImpl(tSchema));
			}
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24459-D");
			}
			return schemas;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getSchemas",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 600 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getSchemas",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 605 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getSchemas",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 612 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (schemaSet != null) {
					schemaSet.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getSchemas",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 621 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Gets the user name of the specified DataSource.
	 * <p>
	 * Message "KDJE24460-D" are output at start.<br>
	 * Message "KDJE24461-D" are output at finish.<br>
	 * @param dataSourceName DataSource name.
	 * @return The user name of the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */

	public String getUserName(String dataSourceName) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}

		Connection con = null;

		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24460-D", new String[]{dataSourceName});
			}
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			String userName = meta.getUserName();
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24461-D");
			}
			return userName;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getUserName",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 664 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getUserName",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 669 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getUserName",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 676 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getUserName",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 684 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Gets a table located on the specified database.
	 * <p>
	 * Message "KDJE24462-D" are output at start.<br>
	 * Message "KDJE24463-D" are output at finish.<br>
	 * @param dataSourceName The DataSource name.
	 * @param catalog The schema catalog.
	 * @param schemaPattern The schema pattern.
	 * @param tableNamePattern The table pattern.
	 * @param types The table type.
	 * @return A table located on the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */
	public ArrayList getTables(String dataSourceName, String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		ResultSet tableSet = null;
		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24462-D", new String[]{dataSourceName});
			}

			ArrayList tables = new ArrayList();
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			tableSet = meta.getTables(catalog, schemaPattern, tableNamePattern, types);
			while (tableSet.next()) {
				// Only the name (column 3) and type (column 4) of each table row are kept.
				String table = tableSet.getString(3);
				String type  = tableSet.getString(4);
				tables.add(new TableInfoImpl(table, type));
			}
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24463-D");
			}
			return tables;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getTables",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 741 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getTables",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 746 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getTables",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 753 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (tableSet != null) {
					tableSet.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getTables",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 762 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	/**
	 * Gets a column located on the specified database.
	 * <p>
	 * Message "KDJE24464-D" are output at start.<br>
	 * Message "KDJE24465-D" are output at finish.<br>
	 * @param dataSourceName The DataSource name.
	 * @param catalog The schema catalog.
	 * @param schemaPattern The schema pattern.
	 * @param tableNamePattern The table pattern.
	 * @param columnNamePattern The column name pattern.
	 * @return A column located on the specified DataSource.
	 * @exception RemoteException  I/O error occured.
	 */
	public ArrayList getColumns(String dataSourceName, String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern) throws RemoteException {

if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Receive Request" );
}
		Connection con = null;

		ResultSet columnSet = null;
		try {
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24464-D", new String[]{dataSourceName});
			}

			ArrayList columns = new ArrayList();
			con = getConnection(dataSourceName);

			DatabaseMetaData meta = con.getMetaData();

			columnSet = meta.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
			while (columnSet.next()) {
				// Column 4 gives the name, 5 the java.sql.Types code and 6 the database type name.
				String cname = columnSet.getString(4);
				short ctype  = columnSet.getShort(5);
				String tname = columnSet.getString(6);
				columns.add(new ColumnInfoImpl(cname, ctype, tname));
			}
			if(LogOutput.onMaintenanceDebug()) {
				LogOutput.maintenanceLogDebug("KDJE24465-D");
			}
			return columns;
		} catch (SQLException se) {
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getColumns",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 821 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43102-E", new String[]{se.toString()});
			return null; // Unreachable
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getColumns",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 826 );
			Exception nestedEx = null;
			String message = createResourceMessage(dataSourceName);
			EJBExceptionProcesser.throwEJBServerException("KDJE43103-E", new String[]{message + " " + ne.toString()});
			return null; // Unreachable
		} catch (Throwable th) {
			ExceptionLog.putCatchTrace( "Throwable", th,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getColumns",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 833 );
			EJBExceptionProcesser.throwEJBServerException("KDJE43104-E", new String[]{th.toString()});
			return null; // Unreachable
		} finally {
			try {
				if (columnSet != null) {
					columnSet.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace( "Throwable", th,
						"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getColumns",
						"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 842 );
			}
if( mProtocolKind == 2 ) {
	mRMISvLogger.finer( "Send Reply" );
}
		}
	}

	//
	//---------------------------
	// Util method
	//---------------------------
	//

	/**
	 * Gets a SQL connection from a DataSource.
	 *
	 * A new J2EE context is pushed onto the invocation manager while the
	 * connection is obtained.
	 * 
	 * If the DataSource can not be looked up a NamingException is thrown.
	 * 
	 * @param dataSourceName The DataSource name.
	 * @return the SQL connection.
	 * @exception SQLException  If the call to to DataSource.getConnection fails.
	 * @exception NamingException  If lookup of the DataSource fails.
	 */

	private Connection getConnection(String dataSourceName) throws SQLException, NamingException {
		Connection conn = null;
		ContainerNamespace cNamespace = null;
		DataSource ds = null;

		try{
			ds = (DataSource)conNamespace.getResource(dataSourceName);
		} catch(NamingException ne){
			ExceptionLog.putCatchTrace( "NamingException", ne,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getConnection",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 870 );
			String message = createResourceMessage(dataSourceName);
			LogOutput.maintenanceLogError("KDJE24466-E", new String[]{message});
			throw ne;
		}

		// Push a fresh J2EE context while the connection is obtained.
		InvocationManager invMgr = Switch.getSwitch().getInvocationManager();
		// Any invocation already on this thread is cleared first so the connection is obtained
		// under the new J2EEContext alone, not under a context left from an earlier request.
		invMgr.clearInvocation();
		try {
			invMgr.push(new J2EEContext());
			conn = ds.getConnection();
		} catch(SQLException se){
			ExceptionLog.putCatchTrace( "SQLException", se,
					"com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl.getConnection",
					"com/elbelio/software/ejb/porting1_3_1/ejb/persistence/DBInfoImpl.java", 887 );
			LogOutput.maintenanceLogError("KDJE24467-E", new String[]{dataSourceName});
			throw se;
		} finally {
			// Clearing in finally runs whether or not getConnection throws, so the pushed
			// J2EEContext never stays on the thread; the context is needed only while the
			// connection is obtained, not while it is used.
			invMgr.clearInvocation();
		}

		// The returned connection is owned by the caller, which must close it; every public method
		// here closes it in its finally block.
		return conn;
	}

	/**
	 * Create a resource message.
	 * @param dataSourceName The DataSource name.
	 * @return The resource message string. 
	 */
	private String createResourceMessage(String dataSourceName) {
		StringBuffer sb = null;
		String resourceMessage = null;
		// The null case comes first, so a missing name never reaches endsWith. The "_cf" suffix is
		// reported as a DB connector and "_xaWrapper" as a data source; any other name is reported
		// as an unexpected resource.
		if(dataSourceName == null) {
			resourceMessage = "DB connector or Data Source is not set.";
		} else if(dataSourceName.endsWith("_cf")) {
			resourceMessage = "DB connector " + dataSourceName + " has not started normaly.";
		} else if(dataSourceName.endsWith("_xaWrapper")) {
			resourceMessage = "Data Source " + dataSourceName + " has not been imported normaly.";
		} else {
			resourceMessage = "Resource " + dataSourceName + " is unexpected.";
		}
		return resourceMessage;
	} 
}
