/*
 * Pooled JDBC connection that is itself a DataSource. It opens one physical connection on
 * construction when driver name and URL are set, wraps it in this package's Connection, and rents
 * that wrapper out from getConnection. Renting sets inUse, the rental time and a tag of the
 * renting thread. connectionClosed and connectionClosedTimeout end a rental and send an event to
 * each registered listener; with none registered, they close or drop the physical connection
 * themselves. The listener Vector, locked both through this object and on itself, is the state the
 * event methods share with add and remove.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.sql.ConnectionEvent;

public class PooledConnection extends DataSource implements javax.sql.PooledConnection
{

   /**
    * Registered listeners; finalize sets this to null, after which add ignores calls and size,
    * lookup and elements behave as if the list were empty.
    */
   private Vector listeners = null;
   /**
    * This package's wrapper around the physical connection; null when none is open.
    */
   private Connection conn  = null;

   /**
    * True while the wrapper is rented out; set by getConnection on reuse and cleared by close,
    * closeTimeout, connectionClosed and connectionClosedTimeout.
    */
   private boolean inUse = false;
   
   /**
    * Milliseconds since the epoch at which the latest rental began.
    */
   private long  rentalTime=0;
   /**
    * Hex form of the renting thread's hashCode, a tag of the thread rather than its id.
    */
   private String connectedTid=null;


   private static Logger logger  =
   EJBLog.getInstance("Error");

   /**
    * Read once, when the class loads, from the system property ejbserver.jdbc.am.logEnabled; it
    * switches on the rental-start message.
    */
   private static final boolean isDebugLogger = Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");

   /**
    * Each constructor runs the DataSource setup first and then initialize, which opens the
    * physical connection when driver name and URL are set.
    */
   public PooledConnection()
   {
      super();
      initialize();
   }


   public PooledConnection( String aDriverName,
                            String aUrl )
   {
      super(aDriverName,
            aUrl);
      initialize();
   }

   public PooledConnection( String aFilename,
                            String aDriverName,
                            String aUrl )
   {
      super(aFilename,
            aDriverName,
            aUrl);
      initialize();
   }

   public PooledConnection( String aDriverName,
                            String aUrl,
                            String aUser,
                            String aPassword )
   {
      super(aDriverName,
            aUrl,
            aUser,
            aPassword);
      initialize();
   }

   public PooledConnection( String aFilename,
                            String aDriverName,
                            String aUrl,
                            String aUser,
                            String aPassword )
   {
      super(aFilename,
            aDriverName,
            aUrl,
            aUser,
            aPassword);
      initialize();
   }

   /**
    * Opens the physical connection ahead of the first rental by calling the overridable
    * getConnection. In this class that call finds no conn and stores a new wrapper without marking
    * it rented. A SQLException is logged and leaves conn null, so the next getConnection tries
    * again.
    */
   private final void initialize()
   {
      listeners = new Vector();
      conn      = null;
      inUse     = false;

      if ( ( getDriverName() != null ) &&
           ( getDriverName().length() != 0 ))
      {
         if ( ( getUrl() != null ) &&
              ( getUrl().length() != 0 ) )
         {
            try
            {
               getConnection();
            }
            catch( SQLException ex )
            {
               ExceptionLog.putCatchTrace(
                             "java.sql.SQLException",
                             ex,
                             "com.elbelio.software.ejb.resource.PooledConnection.initialize",
                             "com/elbelio/software/ejb/resource/PooledConnection.java",
                             133 );
               conn = null;
            }
         }
         else
         {
            conn = null;
         }
      }
      else
      {
         conn = null;
      }
   }


   /**
    * close runs first, so the physical connection is shut even while listeners are still
    * registered; the finally clears wrapper and listeners before DataSource's own cleanup.
    */
   @Override
   public void finalize()
   {
      try
      {
         close();
         
      }
      catch ( SQLException ex )
      {
         ExceptionLog.putCatchTrace(
                             "java.sql.SQLException",
                             ex,
                             "com.elbelio.software.ejb.resource.PooledConnection.finalize",
                             "com/elbelio/software/ejb/resource/PooledConnection.java",
                             149 );
      }
      finally
      {
         conn = null;
         removeAll();
         listeners = null;
      }
      
      super.finalize();
   }


   /**
    * Example: after construction has opened conn, the first call takes the reuse branch, sets
    * inUse and starts the rental. A second call while still rented closes and reopens a non-XA
    * connection but shares an XA one.
    */
   @Override
   public java.sql.Connection getConnection() throws SQLException
   {
      // Only an XA-type connection may be handed out while rented. Any other is closed, which also
      // clears inUse, so a fresh connection is opened below.
      if ( inUse && 
      	   !conn.getXAType() )
      {
         logger.log( 2L,
                      "KDJE10006-W",
                      "PooledConnection.getConnection() calling close(). Info=" + this );
         close();
      }
      
      // A wrapper whose database side has closed is replaced, and the new one is returned without
      // setting inUse or the rental time.
      if ( ( conn == null ) || conn.isDBClosed() )
      {
         java.sql.Connection base = super.getConnection();
         if ( base != null )
         {
            conn = new Connection( base, this );
         }
      }
      else
      {
         // A live conn handed out again counts one more reference: shared while rented, or
         // reopened when a pool's close left it closed (a closed one would fail every call).
         if ( inUse || conn.getClosed() )
         {
            conn.setClosed( false );
         }
         if ( !inUse )
         {
            inUse = true;
            rentalTime = System.currentTimeMillis();
            connectedTid=Integer.toHexString(Thread.currentThread().hashCode());
            if( isDebugLogger )
            {
               logger.log( 128L,
                            "KDJE13016-I",
                            "PooledConnection rental start. Info=" + this );
            }

         }
      }
      
      return conn;
   }


   /**
    * Ends the physical connection through the wrapper's closeDB. The finally forgets the wrapper
    * and the rental even when closeDB throws, so the next getConnection opens a new one.
    */
   public final void close() throws SQLException
   {
      try
      {
         if ( ( conn != null ) && !conn.isDBClosed() )
         {
            conn.closeDB( true );
         }
      }
      finally
      {
         conn  = null;
         inUse = false;
      }
   }

   /**
    * Null or already registered listeners are not added again, and removing an unregistered one
    * does nothing.
    */
   public final void addConnectionEventListener(
                              javax.sql.ConnectionEventListener listener )
   {
      add( listener );
      DBLogger.log( 128L, this +
                      ".addConnectionEventListener( " +
                      listener + " )" );
   }


   public final void removeConnectionEventListener(
                              javax.sql.ConnectionEventListener listener )
   {
      remove( listener );
      DBLogger.log( 128L, this +
                      ".removeConnectionEventListener( " +
                      listener + " )" );
   }


   /**
    * Two pooled connections are equal when they wrap equal Connection objects; when the other has
    * none, only identity counts. Since equals and hashCode follow conn, one kept in a hash-based
    * collection must not have its conn replaced while stored there.
    */
   @Override
   public final boolean equals( Object obj )
   {
      boolean f = false;

      if ( obj instanceof PooledConnection )
      {
         Connection c = ((PooledConnection)obj).getDBConnection();

         if ( c != null )
         {
            f = c.equals( conn );
         }
         else
         {
            f = super.equals( obj );
         }
      }

      return f;
   }


   @Override
   public final int hashCode()
   {
      int key = 0;

      if ( conn != null )
      {
         key = conn.hashCode();
      }
      else
      {
         key = super.hashCode();
      }

      return key;
   }


   @Override
   public String toString()
   {
      String info = null;

      if ( conn != null )
      {
         info = super.toString() + "( " + conn + " )";
      }
      else
      {
         info = super.toString();
      }

      return info;
   }


   /**
    * Ends the rental and sends one ConnectionEvent, with this object as its source, to each
    * listener. With none registered, the physical connection is closed instead.
    */
   final synchronized void connectionClosed() throws SQLException
   {
      inUse = false;

      if ( size() > 0 )
      {
         ConnectionEvent ev = new ConnectionEvent( this );

         javax.sql.ConnectionEventListener l = null;

         synchronized ( listeners )
         {
            int i = 0;
            // i moves on past a listener that stays registered; one that removes itself (the
            // list shrinks) leaves the next listener at i.
            while ( i < size() )
            {
               l = lookup( i );
               if ( l == null )
               {
                  i++;
                  continue;
               }
               int size = size();
               l.connectionClosed( ev );
               if ( size() == size )
               {
                  i++;
               }
            }
         }


      }
      else
      {
         logger.log( 4L,
                      "KDJE10004-W",
                      "No ConnectionEventListener in PooledConnection. Info=" + this );
         close();
      }
   }


   /**
    * Hands the error to each listener in one ConnectionEvent. Unlike connectionClosed, i advances
    * after every listener; a change in list size is logged as a fatal error and the loop bound is
    * refreshed. With no listener the error is dropped.
    */
   final synchronized void connectionErrorOccurred( SQLException tx )
   {
      if ( size() > 0 )
      {
         ConnectionEvent ev = new ConnectionEvent( this, tx );

         javax.sql.ConnectionEventListener l = null;
         synchronized ( listeners )
         {
            int size = size();
            for( int i=0; i < size(); i++ )
            {
               l = lookup( i );
               if ( l != null )
               {
                  l.connectionErrorOccurred( ev );
                  if( size() != size )
                  {
                     logger.log( 1L,
                                  "KDJE13000-E",
                                  "Fatal error.INFO=ConnectionEventListener changed." );
                     size = size();
                  }
               }
            }
         }
      }
   }


   final boolean inUse()
   {
      return inUse;
   }
   
   
   final Connection getDBConnection()
   {
   	  return conn;
   }
   
   
   /**
    * conn is dereferenced without a check, so call this only while a wrapper is open.
    */
   final java.sql.Connection getBaseDBConnection()
   {
   	  return conn.getConnection();
   }
   
   
   /**
    * Returns the live Vector itself, not a copy, so changes made through it are seen by the event
    * methods.
    */
   final synchronized Vector getListeners()
   {
   	  return listeners;
   }


   final synchronized Enumeration elements()
   {
      return
      listeners == null ? null : listeners.elements();
   }


   final synchronized int size()
   {
      return
      listeners == null ? 0 : listeners.size();
   }


   /**
    * Callers keep cursor below size(); an index past the end makes Vector.elementAt throw
    * ArrayIndexOutOfBoundsException.
    */
   final synchronized javax.sql.ConnectionEventListener lookup(
                                                  int cursor )
   {
      if ( size() > 0 )
      {
         return
         (javax.sql.ConnectionEventListener)listeners.elementAt( cursor );
      }
      else
      {
         return null;
      }
   }


   /**
    * Ignores a null listener and any call after finalize has dropped the list. A listener already
    * present, judged by equals, is only logged.
    */
   final synchronized void add( javax.sql.ConnectionEventListener listener )
   {
      if ( ( listener == null ) ||
            ( listeners == null ) )
      {
         return;
      }

      synchronized( listeners )
      {
         if ( !listeners.contains( listener ) )
         {
             listeners.addElement( listener );
             logger.log( 128L,
                          "KDJE10003-I",
                          "ConnectionEventListener operation in PooledConnection. Mode=Add Info0=" + this +
                          " Info1=" + listener );
         }
         else
         {
             logger.log( 2L,
                          "KDJE10002-W",
                          "Duplicate ConnectionEventListener for PooledConnection. Info0=" + this +
                          " Info1=" + listener );
         }
      }
   }


   final synchronized void remove( javax.sql.ConnectionEventListener listener )
   {
      if ( ( listener == null ) ||
            ( size() <= 0 ) )
      {
         return;
      }

      listeners.removeElement( listener );
      logger.log( 128L,
                   "KDJE10003-I",
                   "ConnectionEventListener operation in PooledConnection. Mode=Remove Info0=" + this +
                   " Info1=" + listener );
   }


   final synchronized void removeAll()
   {
      if ( size() > 0 )
      {
         listeners.removeAllElements();
      }
   }


   /**
    * Timeout counterpart of connectionClosed: the same event and loop, but each listener gets
    * connectionClosedTimeout. With no listener, closeTimeout drops the wrapper without closing the
    * physical connection.
    */
   final synchronized void connectionClosedTimeout() throws SQLException 
   {
      inUse = false;

      if( size()>0 )
      {
         ConnectionEvent ev = new ConnectionEvent( this );
         

         ConnectionEventListener l = null;
         synchronized( listeners )
         {
            int i = 0;
            // Same rule as connectionClosed: i moves on past a listener that stays registered.
            while( i < size() )
            {
               // The cast is to this package's ConnectionEventListener, which declares
               // connectionClosedTimeout; a listener registered only as a javax.sql one makes it
               // throw ClassCastException.
               l = ( ConnectionEventListener )lookup( i );
               if( l == null )
               {
                  i++;
                  continue;
               }
               int size = size();
               l.connectionClosedTimeout( ev );
               if( size() == size )
               {
                  i++;
               }
            }
         }
      }
      else
      {
         logger.log( 4L,
                      "KDJE10004-W",
                      "No ConnectionEventListener in PooledConnection. Info=" + this );
         closeTimeout();
      }
   }
   
   /**
    * Unlike close, forgets the wrapper without calling closeDB, leaving the physical connection to
    * whoever still holds the wrapper.
    */
   public final void closeTimeout() throws SQLException
   {
      conn  = null;
      inUse = false;
   }

   /**
    * Values of the latest rental; ending a rental does not clear them.
    */
   long getRentalTime() {
   	return rentalTime;
   }
   String getConnectedTid() {
   	return connectedTid;
   }

   // JDBC 4 methods of javax.sql.PooledConnection

   /**
    * This pool hands out no pooled statements, so it never sends statement events; a listener
    * registered here is not called.
    */
   public void addStatementEventListener( javax.sql.StatementEventListener listener )
   {
   }

   public void removeStatementEventListener( javax.sql.StatementEventListener listener )
   {
   }
}
