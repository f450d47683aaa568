package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.ResultSet;

/*
 * Result set wrapper. Each call is forwarded to the wrapped result set with
 * status checks, logging and error handling.
 */
public class ResultSetImpl implements ResultSet, AutoClosable, StatementExt {

    protected Logger logger;
    protected ConnectionImpl connectionImpl;
    protected ManagedConnectionImpl managedConnectionImpl;
    
    protected ResultSet wrappedResultSet;

    /**
     * Every wrapper method repeats one pattern: an entry trace, a checked call to the wrapped
     * result set made while holding the managed connection's monitor, and an exit trace. Changes
     * to the pattern should be made in every method so they all keep behaving the same way.
     */
    public java.sql.Blob getBlob(int i) throws java.sql.SQLException {

        // The INFORMATION trace logs the method's entry (100) and exit (101). The DEBUG trace
        // inside the try logs the call to the wrapped object (102) and its return (103). The index
        // is passed as a String built with String.valueOf, so the trace arguments are all objects.
        if ( logger.INFORMATION_ENABLED ) logger.trace(4810, this, "getBlob", 20, 100, new Object[] {"param0=", String.valueOf(i)});

        // The result is declared outside the synchronized block so it can be traced and returned
        // after the lock has been released. The compiler accepts this because every path that
        // leaves the try block without assigning it ends in a throw.
        java.sql.Blob result;
        // Locking on managedConnectionImpl rather than on this object serializes the call with all
        // other work on the same physical connection, including other statements and result sets
        // that share it. The status check and the forwarded call happen under this one lock, so
        // the status cannot change between the check and the call.
        synchronized ( managedConnectionImpl ) {
            // The status check runs inside the lock and before any work starts. If it throws, no
            // current statement has been set yet and the finally block below is never entered.
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4819, this, "getBlob", 30, 102, wrappedResultSet, "getBlob", new Object[] {"param0=", String.valueOf(i)});

                // This object is registered as the connection's current statement only for the
                // length of the wrapped call. The finally block clears it whether the call returns
                // or throws, so a later call never sees this result set as current.
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getBlob(i);

                if ( logger.DEBUG_ENABLED ) logger.trace(4823, this, "getBlob", 30, 103, wrappedResultSet, "getBlob", result);

            } catch ( java.sql.SQLException e ) {
                // The SQLException is swapped for one made by the managed connection, and that new
                // exception is the one logged, reported and thrown. Callers therefore never
                // receive the driver's original exception object.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4826, this, "getBlob", 0, e);

                // Each kind of failure is reported through errorOccurred before it is rethrown, so
                // the connection-level handling runs while the lock is still held and before the
                // caller sees the failure.
                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4830, this, "getBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4834, this, "getBlob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                // The current statement is reset to null rather than to any earlier value. Nested
                // or overlapping current statements on the same connection are therefore not kept.
                connectionImpl.setCurrentStatement(null);
            }
        }

        // The exit trace runs outside the lock and only when the call returns normally. A failure
        // is logged once at error level and gets no exit trace.
        if ( logger.INFORMATION_ENABLED ) logger.trace(4843, this, "getBlob", 20, 101, result);
        
        return result;
    }


    /**
     * This follows the same pattern as getBlob and takes a column index. Any Clob the driver
     * returns is handed back as is, with no wrapper.
     */
    public java.sql.Clob getClob(int i) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4848, this, "getClob", 20, 100, new Object[] {"param0=", String.valueOf(i)});

        java.sql.Clob result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4857, this, "getClob", 30, 102, wrappedResultSet, "getClob", new Object[] {"param0=", String.valueOf(i)});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getClob(i);

                if ( logger.DEBUG_ENABLED ) logger.trace(4861, this, "getClob", 30, 103, wrappedResultSet, "getClob", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4864, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4868, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4872, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4881, this, "getClob", 20, 101, result);
        
        return result;
    }


    /**
     * This is the column-label form of getClob. The label is passed to the trace and to the driver
     * unchanged, and a null label reaches the driver as null.
     */
    public java.sql.Clob getClob(java.lang.String s) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4886, this, "getClob", 20, 100, new Object[] {"param0=", s});

        java.sql.Clob result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4895, this, "getClob", 30, 102, wrappedResultSet, "getClob", new Object[] {"param0=", s});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getClob(s);

                if ( logger.DEBUG_ENABLED ) logger.trace(4899, this, "getClob", 30, 103, wrappedResultSet, "getClob", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4902, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4906, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4910, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4919, this, "getClob", 20, 101, result);
        
        return result;
    }


    /**
     * This returns the driver's Array for a column index without wrapping it, under the same lock,
     * status check and error reporting as the other methods.
     */
    public java.sql.Array getArray(int i) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4924, this, "getArray", 20, 100, new Object[] {"param0=", String.valueOf(i)});

        java.sql.Array result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4933, this, "getArray", 30, 102, wrappedResultSet, "getArray", new Object[] {"param0=", String.valueOf(i)});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getArray(i);

                if ( logger.DEBUG_ENABLED ) logger.trace(4937, this, "getArray", 30, 103, wrappedResultSet, "getArray", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4940, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4944, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4948, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4957, this, "getArray", 20, 101, result);
        
        return result;
    }


    /**
     * This is the column-label form of getArray and uses the same locking and error path.
     */
    public java.sql.Array getArray(java.lang.String s) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4962, this, "getArray", 20, 100, new Object[] {"param0=", s});

        java.sql.Array result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4971, this, "getArray", 30, 102, wrappedResultSet, "getArray", new Object[] {"param0=", s});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getArray(s);

                if ( logger.DEBUG_ENABLED ) logger.trace(4975, this, "getArray", 30, 103, wrappedResultSet, "getArray", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4978, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4982, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4986, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4995, this, "getArray", 20, 101, result);
        
        return result;
    }


    /**
     * Update methods return nothing, so their exit trace has no result argument. The value x is
     * passed straight to the driver, and the trace logs it as an object.
     */
    public void updateRef(int i, java.sql.Ref x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5000, this, "updateRef", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5008, this, "updateRef", 30, 102, wrappedResultSet, "updateRef", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateRef(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5012, this, "updateRef", 30, 103, wrappedResultSet, "updateRef");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5015, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5019, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5023, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5032, this, "updateRef", 20, 101);
        
    }


    /**
     * This is the column-label form of updateRef. A driver failure is tagged with the connection
     * ID before it is rethrown.
     */
    public void updateRef(java.lang.String s, java.sql.Ref x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5036, this, "updateRef", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5044, this, "updateRef", 30, 102, wrappedResultSet, "updateRef", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateRef(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5048, this, "updateRef", 30, 103, wrappedResultSet, "updateRef");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5051, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5055, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5059, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5068, this, "updateRef", 20, 101);
        
    }


    /**
     * This updates a Blob column by label. Whether the update is allowed, for example on a
     * read-only result set, is left to the wrapped driver.
     */
    public void updateBlob(java.lang.String s, java.sql.Blob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5072, this, "updateBlob", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5080, this, "updateBlob", 30, 102, wrappedResultSet, "updateBlob", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBlob(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5084, this, "updateBlob", 30, 103, wrappedResultSet, "updateBlob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5087, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5091, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5095, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5104, this, "updateBlob", 20, 101);
        
    }


    /**
     * This updates a Blob column by index and follows the same pattern as the other update
     * methods.
     */
    public void updateBlob(int i, java.sql.Blob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5108, this, "updateBlob", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5116, this, "updateBlob", 30, 102, wrappedResultSet, "updateBlob", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBlob(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5120, this, "updateBlob", 30, 103, wrappedResultSet, "updateBlob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5123, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5127, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5131, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5140, this, "updateBlob", 20, 101);
        
    }


    /**
     * This updates a Clob column by label. The current statement is cleared even when the driver
     * rejects the value.
     */
    public void updateClob(java.lang.String s, java.sql.Clob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5144, this, "updateClob", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5152, this, "updateClob", 30, 102, wrappedResultSet, "updateClob", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateClob(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5156, this, "updateClob", 30, 103, wrappedResultSet, "updateClob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5159, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5163, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5167, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5176, this, "updateClob", 20, 101);
        
    }


    /**
     * This updates a Clob column by index.
     */
    public void updateClob(int i, java.sql.Clob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5180, this, "updateClob", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5188, this, "updateClob", 30, 102, wrappedResultSet, "updateClob", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateClob(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5192, this, "updateClob", 30, 103, wrappedResultSet, "updateClob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5195, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5199, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5203, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5212, this, "updateClob", 20, 101);
        
    }


    /**
     * This updates an Array column by label.
     */
    public void updateArray(java.lang.String s, java.sql.Array x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5216, this, "updateArray", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5224, this, "updateArray", 30, 102, wrappedResultSet, "updateArray", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateArray(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5228, this, "updateArray", 30, 103, wrappedResultSet, "updateArray");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5231, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5235, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5239, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5248, this, "updateArray", 20, 101);
        
    }


    /**
     * This updates an Array column by index. Like every method here, it holds the managed
     * connection's lock for the whole driver call, so a slow update blocks other users of the same
     * connection.
     */
    public void updateArray(int i, java.sql.Array x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5252, this, "updateArray", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5260, this, "updateArray", 30, 102, wrappedResultSet, "updateArray", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateArray(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5264, this, "updateArray", 30, 103, wrappedResultSet, "updateArray");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5267, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5271, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5275, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5284, this, "updateArray", 20, 101);
        
    }


}
