package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
 * Wraps a DatabaseMetaData and adds logging, status checks and error handling
 * around each call.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {

	protected ManagedConnectionImpl managedConnectionImpl;
	protected ConnectionImpl connectionImpl;
	protected DatabaseMetaData wrappedDatabaseMetaData;
	protected Logger logger;
	protected AutoCloserBase closer;

	public boolean othersDeletesAreVisible(int param0) throws SQLException {
		// The entry trace sits outside the lock and before checkStatus, so a call is logged even
		// when the wrapper turns out to be closed.
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4837,this,"othersDeletesAreVisible",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		// Every delegated call holds the managed connection's monitor, so metadata calls serialize
		// with other wrappers using the same connection and checkStatus cannot pass while another
		// thread is closing or failing it.
		synchronized (managedConnectionImpl){
			// checkStatus runs inside the lock and before the try, so a closed or invalid wrapper
			// fails without touching the driver and without calling errorOccurred.
			checkStatus(); 
			try { 
				// Debug traces carry the wrapped driver object, so the log ties each call to the
				// exact driver instance it reached.
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4845,this,"othersDeletesAreVisible",30,102,wrappedDatabaseMetaData,"othersDeletesAreVisible",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.othersDeletesAreVisible(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4848,this,"othersDeletesAreVisible",30,103,wrappedDatabaseMetaData,"othersDeletesAreVisible",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				// The connection ID is added first, so both the error log and errorOccurred see
				// the same exception object that is finally rethrown to the caller.
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4851,this,"othersDeletesAreVisible",0,e); 
				} 
				// errorOccurred is told of every failure, checked, unchecked or Error, before it
				// is rethrown; the exception is never swallowed, so the caller always sees the
				// original type.
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4855,this,"othersDeletesAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4859,this,"othersDeletesAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		// The exit trace is written after the lock is released, so slow logging does not extend
		// the time other threads wait on the connection.
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4866,this,"othersDeletesAreVisible",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as othersDeletesAreVisible; param0 is passed to the driver unchanged and only
	 * recorded in the traces.
	 */
	public boolean othersInsertsAreVisible(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4871,this,"othersInsertsAreVisible",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4879,this,"othersInsertsAreVisible",30,102,wrappedDatabaseMetaData,"othersInsertsAreVisible",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.othersInsertsAreVisible(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4882,this,"othersInsertsAreVisible",30,103,wrappedDatabaseMetaData,"othersInsertsAreVisible",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4885,this,"othersInsertsAreVisible",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4889,this,"othersInsertsAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4893,this,"othersInsertsAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4900,this,"othersInsertsAreVisible",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as othersDeletesAreVisible; no check is done on param0 here, so a value the
	 * driver rejects comes back through the SQLException path.
	 */
	public boolean updatesAreDetected(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4905,this,"updatesAreDetected",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4913,this,"updatesAreDetected",30,102,wrappedDatabaseMetaData,"updatesAreDetected",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.updatesAreDetected(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4916,this,"updatesAreDetected",30,103,wrappedDatabaseMetaData,"updatesAreDetected",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4919,this,"updatesAreDetected",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4923,this,"updatesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4927,this,"updatesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4934,this,"updatesAreDetected",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as updatesAreDetected, delegated to deletesAreDetected.
	 */
	public boolean deletesAreDetected(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4939,this,"deletesAreDetected",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4947,this,"deletesAreDetected",30,102,wrappedDatabaseMetaData,"deletesAreDetected",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.deletesAreDetected(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4950,this,"deletesAreDetected",30,103,wrappedDatabaseMetaData,"deletesAreDetected",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4953,this,"deletesAreDetected",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4957,this,"deletesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4961,this,"deletesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4968,this,"deletesAreDetected",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as updatesAreDetected, delegated to insertsAreDetected.
	 */
	public boolean insertsAreDetected(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4973,this,"insertsAreDetected",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4981,this,"insertsAreDetected",30,102,wrappedDatabaseMetaData,"insertsAreDetected",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.insertsAreDetected(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4984,this,"insertsAreDetected",30,103,wrappedDatabaseMetaData,"insertsAreDetected",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4987,this,"insertsAreDetected",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4991,this,"insertsAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4995,this,"insertsAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5002,this,"insertsAreDetected",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Takes no arguments, so the traces carry no parameter array; otherwise the same locking and
	 * error handling as the other methods.
	 */
	public boolean supportsBatchUpdates() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5007,this,"supportsBatchUpdates",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5014,this,"supportsBatchUpdates",30,102,wrappedDatabaseMetaData,"supportsBatchUpdates"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsBatchUpdates(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5016,this,"supportsBatchUpdates",30,103,wrappedDatabaseMetaData,"supportsBatchUpdates",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5019,this,"supportsBatchUpdates",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5023,this,"supportsBatchUpdates",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5027,this,"supportsBatchUpdates",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5034,this,"supportsBatchUpdates",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Unlike the boolean methods, this returns a ResultSet that stays tied to the connection, so
	 * the result is wrapped and registered before the lock is released.
	 */
	public ResultSet getUDTs(String param0, String param1, String param2, int[] param3) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			// param3 is an int array and is placed in the trace array as is, so what it looks like
			// in the log depends on how the logger prints arrays.
			logger.trace(5039,this,"getUDTs",20,100,new Object[]{"param0=",param0,", param1=",param1,
				", param2=",param2,", param3=",param3}); } 
		ResultSet returnValue;
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5047,this,"getUDTs",30,102,wrappedDatabaseMetaData,"getUDTs",new Object[]{"param0=",param0,", param1=",param1,
				", param2=",param2,", param3=",param3}); } 
				// ResultSet and DatabaseMetaData are closed by the driver if the connection goes,
				// so a raw driver ResultSet is never handed to the caller: it is wrapped here,
				// still under the connection lock, so later calls on it get the same status checks
				// and error handling as this class.
				returnValue=wrappedDatabaseMetaData.getUDTs( param0, param1, param2, param3); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5050,this,"getUDTs",30,103,wrappedDatabaseMetaData,"getUDTs",returnValue); } 
				// A null from the driver is passed back unchanged; only a real ResultSet is
				// wrapped and registered with the closer.
				if(returnValue!=null){ 
					returnValue=new ResultSetImpl(managedConnectionImpl, connectionImpl, returnValue, this); 
					// Registering with closer lets the wrapper be closed together with this
					// metadata object; if add throws a RuntimeException, the wrapper is discarded
					// and the exception goes through the same error path as a driver failure.
					closer.add((ResultSetImpl)returnValue); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5060,this,"getUDTs",0,e); } 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5064,this,"getUDTs",0,e); }                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5068,this,"getUDTs",0,e); }                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			// The exit trace logs the wrapper, not the driver's ResultSet, so it differs from the
			// object seen in the debug trace above.
			logger.trace(5075,this,"getUDTs",20,101,returnValue); } 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsSavepoints() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5080,this,"supportsSavepoints",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5087,this,"supportsSavepoints",30,102,wrappedDatabaseMetaData,"supportsSavepoints"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsSavepoints(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5089,this,"supportsSavepoints",30,103,wrappedDatabaseMetaData,"supportsSavepoints",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5092,this,"supportsSavepoints",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5096,this,"supportsSavepoints",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5100,this,"supportsSavepoints",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5107,this,"supportsSavepoints",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsNamedParameters() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5112,this,"supportsNamedParameters",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5119,this,"supportsNamedParameters",30,102,wrappedDatabaseMetaData,"supportsNamedParameters"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsNamedParameters(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5121,this,"supportsNamedParameters",30,103,wrappedDatabaseMetaData,"supportsNamedParameters",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5124,this,"supportsNamedParameters",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5128,this,"supportsNamedParameters",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5132,this,"supportsNamedParameters",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5139,this,"supportsNamedParameters",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsMultipleOpenResults() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5144,this,"supportsMultipleOpenResults",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5151,this,"supportsMultipleOpenResults",30,102,wrappedDatabaseMetaData,"supportsMultipleOpenResults"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsMultipleOpenResults(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5153,this,"supportsMultipleOpenResults",30,103,wrappedDatabaseMetaData,"supportsMultipleOpenResults",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5156,this,"supportsMultipleOpenResults",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5160,this,"supportsMultipleOpenResults",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5164,this,"supportsMultipleOpenResults",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5171,this,"supportsMultipleOpenResults",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsGetGeneratedKeys() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5176,this,"supportsGetGeneratedKeys",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5183,this,"supportsGetGeneratedKeys",30,102,wrappedDatabaseMetaData,"supportsGetGeneratedKeys"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsGetGeneratedKeys(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5185,this,"supportsGetGeneratedKeys",30,103,wrappedDatabaseMetaData,"supportsGetGeneratedKeys",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5188,this,"supportsGetGeneratedKeys",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5192,this,"supportsGetGeneratedKeys",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5196,this,"supportsGetGeneratedKeys",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5203,this,"supportsGetGeneratedKeys",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

}
