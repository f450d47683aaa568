/*
 * Client-side RMI-IIOP proxy for the DBInfo remote interface: each method either sends the call
 * over the ORB or, when the target servant lives in the same ORB, calls it directly. On the remote
 * path a method opens a request, writes its arguments in a fixed order, invokes, reads the typed
 * reply and always releases the reply stream. On the local path it obtains the servant through a
 * preinvoke/postinvoke pair and calls it through DBInfoOperations. Both paths loop until they
 * return or throw, and share static Class caches filled lazily through loadClass. Failures are
 * mapped to RemoteException subclasses or rethrown unchanged.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Extending the RMI-IIOP Stub base gives this class the ORB delegate operations (_request,
 * _invoke, _is_local, _servant_preinvoke and the rest). Implementing both DBInfo and
 * DBInfoOperations lets it stand in for the remote interface, while its local path casts the
 * colocated servant to DBInfoOperations.
 */
public class _DBInfo_Stub extends Stub implements DBInfo, DBInfoOperations {

	/**
	 * Interface handed to _servant_preinvoke so the ORB can check that a colocated servant
	 * supports these operations. It is set during class initialization, when the cache field is
	 * still null, so loadClass runs once here and the result is stored in both fields.
	 */
	public static final Class _opsClass = _DBInfo_Stub.classDBInfoOperations == null ? (_DBInfo_Stub.classDBInfoOperations = loadClass("com.elbelio.software.ejb.server.deployment.DBInfoOperations")) : _DBInfo_Stub.classDBInfoOperations;
	/**
	 * Repository id reported by _ids; the ORB uses it to identify the remote type this stub speaks
	 * for, so it must match the id the server side registers.
	 */
	private static String ids[] = { "RMI:com.elbelio.software.ejb.server.deployment.DBInfo:0000000000000000" };
	/**
	 * Lazily filled cache for the operations interface; it is written while _opsClass is
	 * initialized.
	 */
	static Class classDBInfoOperations;
	/**
	 * Unsynchronized lazy caches for the value types read from replies: each read checks for null,
	 * calls loadClass, and stores the result for later calls.
	 */
	static Class arrayOfStringClass;
	static Class classArrayList;
	/**
	 * Cache for the result type of getDBMetaData, loaded by its fully qualified name on first use.
	 */
	static Class classDBMetaData;

	/**
	 * The ORB creates the stub with this constructor and attaches a delegate afterwards; every
	 * delegate-backed call needs that delegate in place.
	 */
	public _DBInfo_Stub() {
	}

	/**
	 * Returns the shared array itself, not a copy, so callers must not modify it.
	 */
	public String[] _ids() {
		return ids;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
	 * original message. This lets it be called inside field initializers and conditional
	 * expressions that cannot handle a checked exception.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Fetches the catalog list for dbName. The remote path sends one wide-string argument and
	 * reads an ArrayList value back; the local path returns whatever list the servant returns.
	 */
	public ArrayList getCatalogs(String dbName) throws RemoteException {
		ArrayList retval = null;

		try {
			// The loop repeats only after a RemarshalException or when _servant_preinvoke yields
			// null; every other path returns or throws.
			while (true) {
				// Checked again on each pass, so a retry can switch between the local and remote
				// paths.
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						// The true flag asks for a reply, which _invoke then waits for.
						OutputStream outputstream = _request("getCatalogs",
								true);
						// Strings travel as boxed wide-string values, so the server must read each
						// one back with the same helper and in the same order.
						WStringValueHelper.write(outputstream, dbName);
						// Throws ApplicationException for a user exception in the reply and
						// RemarshalException when the request must be sent again.
						inputstream = _invoke(outputstream);

						// read_value(Class) exists only on the CORBA 2.3 stream, hence the cast;
						// the class tells the stream which value type to expect.
						retval = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.classArrayList == null ? (_DBInfo_Stub.classArrayList = loadClass("java.util.ArrayList"))
										: _DBInfo_Stub.classArrayList);

						// The finally block still runs after this return, releasing the reply once
						// the value has been fully read.
						return retval;
					} catch (ApplicationException applicationexception) {
						// The reply stream is taken from the exception but not read; only the
						// exception's repository id is used.
						applicationexception.getInputStream();
						// DBInfo methods declare only RemoteException, so any user exception is
						// reported as an UnexpectedException, itself a RemoteException, carrying
						// that id.
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: " + id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						// inputstream is still null if _request or _invoke threw; _releaseReply
						// accepts null and does nothing in that case.
						_releaseReply(inputstream);
					}
				} else {
					// Returns the colocated servant for this operation, checked against _opsClass,
					// or null when it cannot be used locally.
					ServantObject servantobject = _servant_preinvoke(
							"getCatalogs", _opsClass);
					// A null servant sends control back to the loop, where _is_local is tested
					// again before the call is retried.
					if (servantobject == null)
						continue;
					try {
						// Arguments and the result are passed as they are, with no copying step,
						// so caller and servant share the same objects.
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						retval = servantcontroller.getCatalogs(dbName);
						// Only the extended servant type receives completion callbacks; a plain
						// ServantObject skips them.
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						// The exception is reported to the ServantObjectExt and then rethrown
						// unchanged, so the caller sees the servant's own exception.
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						// Must follow every successful _servant_preinvoke, on return or on throw,
						// to end the local call.
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			// Unwraps a non-CORBA exception: for example an IllegalStateException is rethrown as
			// is, a checked exception becomes a ServerException, and an Error becomes a
			// ServerError, each keeping the original as cause.
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			// Converts the CORBA system exception into the matching RMI exception and throws it.
			throw Util.mapSystemException(systemexception);
		}
	}

		/**
		 * Lists column descriptions matching five string filters, sent in parameter order; the
		 * reply is read as an ArrayList value.
		 */
		public ArrayList getColumns(String catalogName, String schemaName,
			String tableName, String columnName, String columnType)
			throws RemoteException {
		ArrayList retval = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request("getColumns",
								true);
						// The order here is part of the wire contract: catalog, schema, table,
						// column, then type. Swapping two writes would make the server bind each
						// value to the wrong parameter.
						WStringValueHelper.write(outputstream, catalogName);
						WStringValueHelper.write(outputstream, schemaName);
						WStringValueHelper.write(outputstream, tableName);
						WStringValueHelper.write(outputstream, columnName);
						WStringValueHelper.write(outputstream, columnType);
						inputstream = _invoke(outputstream);
						// Shares the ArrayList cache with getCatalogs, getSchemas, getTables and
						// getPkeyColumnType, so whichever runs first loads the class.
						retval = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.classArrayList == null ? (_DBInfo_Stub.classArrayList = loadClass("java.util.ArrayList"))
										: _DBInfo_Stub.classArrayList);

						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getColumns", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						// Local call with the same five arguments in the same order as the remote
						// writes.
						retval = servantcontroller.getColumns(catalogName,
								schemaName, tableName, columnName, columnType);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			// Same unwrapping as in getCatalogs: runtime exceptions unchanged, other exceptions in
			// ServerException, errors in ServerError.
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Fetches a DBMetaData value for a database, user and table; the three strings are written in
	 * that order.
	 */
	public DBMetaData getDBMetaData(String dbName, String userName, String tableName) 
			throws RemoteException {
		DBMetaData retval = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request("getDBMetaData",
								true);
						WStringValueHelper.write(outputstream, dbName);
						WStringValueHelper.write(outputstream, userName);
						WStringValueHelper.write(outputstream, tableName);
						inputstream = _invoke(outputstream);
						// Uses its own cache for DBMetaData, so the class is loaded the first time
						// this reply is read.
						retval = (DBMetaData) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.classDBMetaData == null ? (_DBInfo_Stub.classDBMetaData = loadClass("com.elbelio.software.ejb.server.deployment.DBMetaData"))
										: _DBInfo_Stub.classDBMetaData);
						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getDBMetaData", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						// On the local path the servant's DBMetaData object is returned as is.
						retval = servantcontroller.getDBMetaData(dbName,
								userName, tableName);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Returns a single string, so the reply is read with the wide-string helper rather than
	 * read_value.
	 */
	public String getDefaultIsolationLevel(String dbName)
			throws RemoteException {
		String retval = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request(
								"getDefaultIsolationLevel", true);
						WStringValueHelper.write(outputstream, dbName);
						inputstream = _invoke(outputstream);
						// Reads back the boxed wide string the server wrote.
						retval = WStringValueHelper.read(inputstream);
						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getDefaultIsolationLevel", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						retval = servantcontroller
								.getDefaultIsolationLevel(dbName);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Returns the isolation level names for dbName as a String array value.
	 */
	public String[] getIsolationLevels(String dbName) throws RemoteException {
		String retval[] = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request(
								"getIsolationLevels", true);
						WStringValueHelper.write(outputstream, dbName);
						inputstream = _invoke(outputstream);
						// The array class is loaded by its binary name, which Class.forName
						// accepts for array types.
						retval = (String[]) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.arrayOfStringClass == null ? (_DBInfo_Stub.arrayOfStringClass = loadClass("[Ljava.lang.String;"))
										: _DBInfo_Stub.arrayOfStringClass);
						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getIsolationLevels", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						retval = servantcontroller.getIsolationLevels(dbName);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Sends four strings and then the keyColumns list, and reads an ArrayList back.
	 */
	public ArrayList getPkeyColumnType(String catalogName, String schemaName,
			String tableName, String columnName, ArrayList keyColumns)
			throws RemoteException {
		ArrayList retVal = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request(
								"getPkeyColumnType", true);
						// The four strings go first and keyColumns last as a value type; the
						// server must read in this order.
						WStringValueHelper.write(outputstream, catalogName);
						WStringValueHelper.write(outputstream, schemaName);
						WStringValueHelper.write(outputstream, tableName);
						WStringValueHelper.write(outputstream, columnName);
						((org.omg.CORBA_2_3.portable.OutputStream) outputstream)
								.write_value(keyColumns);
						inputstream = _invoke(outputstream);
						retVal = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.classArrayList == null ? (_DBInfo_Stub.classArrayList = loadClass("java.util.ArrayList"))
										: _DBInfo_Stub.classArrayList);

						return retVal;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getPkeyColumnType", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						// Locally the servant receives the caller's keyColumns list itself, so any
						// change it makes to the list is visible to the caller.
						retVal = servantcontroller
								.getPkeyColumnType(catalogName, schemaName,
										tableName, columnName, keyColumns);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retVal;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Lists schemas for dbName; same single-string request and ArrayList reply as getCatalogs.
	 */
	public ArrayList getSchemas(String dbName) throws RemoteException {
		ArrayList retval = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request("getSchemas",
								true);
						WStringValueHelper.write(outputstream, dbName);
						inputstream = _invoke(outputstream);

						retval = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.classArrayList == null ? (_DBInfo_Stub.classArrayList = loadClass("java.util.ArrayList"))
										: _DBInfo_Stub.classArrayList);

						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getSchemas", _opsClass);

					// A null servant again means retry through the loop.
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						retval = servantcontroller.getSchemas(dbName);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Sends four strings followed by the tableTypes array, and reads an ArrayList of matching
	 * tables.
	 */
	public ArrayList getTables(String dbName, String catalogName, String tableName,
			String tableType, String[] tableTypes) throws RemoteException {
		ArrayList retval = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request("getTables",
								true);
						// Order: database, catalog, table name, table type, then the array as a
						// value type.
						WStringValueHelper.write(outputstream, dbName);
						WStringValueHelper.write(outputstream, catalogName);
						WStringValueHelper.write(outputstream, tableName);
						WStringValueHelper.write(outputstream, tableType);
						((org.omg.CORBA_2_3.portable.OutputStream) outputstream)
								.write_value(tableTypes);
						inputstream = _invoke(outputstream);
						// The unqualified field on the fallback branch is the same static cache as
						// the qualified one.
						retval = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) inputstream)
								.read_value(_DBInfo_Stub.classArrayList == null ? (_DBInfo_Stub.classArrayList = loadClass("java.util.ArrayList"))
										: classArrayList);

						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getTables", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						// Locally the tableTypes array is passed by reference, so servant and
						// caller hold the same array.
						retval = servantcontroller.getTables(dbName, catalogName,
								tableName, tableType, tableTypes);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Returns a single string for dbName, read back with the wide-string helper.
	 */
	public String getUserName(String dbName) throws RemoteException {
		String retval = null;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request("getUserName",
								true);
						WStringValueHelper.write(outputstream, dbName);
						inputstream = _invoke(outputstream);
						// Reads the boxed wide string from the reply.
						retval = WStringValueHelper.read(inputstream);
						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"getUserName", _opsClass);

					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						retval = servantcontroller
								.getUserName(dbName);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Sends one table name and reads a primitive boolean back.
	 */
	public boolean validate(String tableName) throws RemoteException {
		boolean retval = false;

		try {
			while (true) {
				if (!_is_local()) {
					InputStream inputstream = null;
					try {
						OutputStream outputstream = _request("validate", true);
						WStringValueHelper.write(outputstream, tableName);
						inputstream = _invoke(outputstream);
						// Primitive results are read directly from the stream, with no value-type
						// header or class lookup.
						retval = inputstream.read_boolean();
						return retval;
					} catch (ApplicationException applicationexception) {
						applicationexception.getInputStream();
						String id = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: "
								+ id);
					} catch (RemarshalException remarshalexception) {
						// retry the request
					} finally {
						_releaseReply(inputstream);
					}
				} else {
					ServantObject servantobject = _servant_preinvoke(
							"validate", _opsClass);
					if (servantobject == null)
						continue;
					try {
						DBInfoOperations servantcontroller = (DBInfoOperations) servantobject.servant;
						// Locally the servant's boolean is returned directly; the false initial
						// value is never returned.
						retval = servantcontroller.validate(tableName);
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.normalCompletion();
						return retval;
					} catch (RemoteException remoteexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(remoteexception);
						throw remoteexception;
					} catch (RuntimeException runtimeexception) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(runtimeexception);
						throw runtimeexception;
					} catch (Error error) {
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt) servantobject)
									.exceptionalCompletion(error);
						throw error;
					} finally {
						_servant_postinvoke(servantobject);
					}
				}
			}
		} catch (UnknownException unknownexception) {
			// The same unwrapping rules hold here as in every other method of this stub.
			if (unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException) unknownexception.originalEx;
			if (unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(),
						(Exception) unknownexception.originalEx);
			else
				throw new ServerError(unknownexception.getMessage(),
						(Error) unknownexception.originalEx);
		} catch (SystemException systemexception) {
			// Every SystemException leaves the stub through this mapping, on either path.
			throw Util.mapSystemException(systemexception);
		}
	}
}
