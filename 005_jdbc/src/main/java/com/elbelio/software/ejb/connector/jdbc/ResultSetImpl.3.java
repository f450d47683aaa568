package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.Date;
import java.sql.Ref;
import java.sql.Time;
import java.util.Calendar;

/**
 * Wraps a driver ResultSet. Every delegated call runs while holding the monitor of
 * managedConnectionImpl, so calls on this result set are serialized with other users of that lock
 * on the same managed connection.
 */
public class ResultSetImpl
   implements java.sql.ResultSet, AutoClosable, StatementExt
{
   protected java.sql.ResultSet wrappedResultSet;

   protected ManagedConnectionImpl managedConnectionImpl;
   protected ConnectionImpl connectionImpl;

   protected volatile boolean isClosed;

    protected DatabaseMetaDataImpl dbMetaData;

   protected Logger logger;

   public void close()
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1078,this,"close",20,100);
      }

      // This check runs before the lock is taken, which is why isClosed is volatile. closeInternal
      // checks it again under the lock, so a second closer that passes here still does not close
      // the driver result set twice. When the result set is already closed, close only traces: it
      // sets no audit data, reports no error and does not call removeFromOwner.
      if (!isClosed)
      {
         synchronized (managedConnectionImpl)
         {
            try
            {
               // Audit trail data is set before the driver close and is always cleared in the
               // finally block, so it does not stay on the connection after this call.
               connectionImpl.setAuditTrailInformations();

               // The flag is raised only around closeInternal and is always lowered in finally,
               // including when an Error is thrown.
               managedConnectionImpl.setNonCallConnectionErrorEvent(true);
               closeInternal();
            }
            catch (java.sql.SQLException e1)
            {
               // The exception is replaced by one carrying the connection ID before it is logged
               // and reported. The caller receives that replacement, not the driver's original
               // exception.
               e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

               if (logger.ERROR_ENABLED)
               {
                   logger.log(1090,this,"close",0, e1);
               }

               // Every failure type is reported through errorOccurred and then rethrown unchanged
               // in type. RuntimeException and Error are not wrapped.
               errorOccurred(e1);
               throw e1;
            }
            catch (RuntimeException e2)
            {
               if (logger.ERROR_ENABLED)
               {
                   logger.log(1094,this,"close",0, e2);
               }

               errorOccurred(e2);
               throw e2;
            }
            catch (Error e3)
            {
               if (logger.ERROR_ENABLED)
               {
                   logger.log(1098,this,"close",0,e3);
               }

               errorOccurred(e3);
               throw e3;
            }
            finally
            {
               managedConnectionImpl.setNonCallConnectionErrorEvent(false);

               connectionImpl.clearAuditTrailInformations();

               // removeFromOwner runs in finally, so the result set leaves its auto-closer even
               // when the driver close fails. In that case isClosed stays false and a later close
               // tries again.
               removeFromOwner();
            }
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1111,this,"close",20,101);
      }
   }

   /**
    * Closes the driver result set without audit handling, error reporting or owner removal. The
    * caller must hold the monitor of managedConnectionImpl for the isClosed check and update to be
    * consistent, as close does.
    */
   public void closeInternal()
      throws java.sql.SQLException
   {
      if (logger.DEBUG_ENABLED)
      {
         logger.trace(1122,this,"closeInternal",30,100);
      }

      if (!isClosed)
      {
         if (logger.DEBUG_ENABLED)
         {
            logger.trace(1125,this,"closeInternal",30,102,wrappedResultSet,"close");
         }

         // If this throws, isClosed is left false, so the result set still counts as open and a
         // repeated close retries the driver call.
         wrappedResultSet.close();

         if (logger.DEBUG_ENABLED)
         {
            logger.trace(1127,this,"closeInternal",30,103,wrappedResultSet,"close");
         }

         // This is set only after the driver close returns normally.
         isClosed = true;
      }

      if (logger.DEBUG_ENABLED)
      {
         logger.trace(1132,this,"closeInternal",30,101);
      }
   }

    /**
     * Unregisters this result set from the auto-closer of dbMetaData. When dbMetaData is null
     * there is no owner to leave, and the call only traces.
     */
    public void removeFromOwner()
    {
        if (logger.DEBUG_ENABLED)
        {
            logger.trace(1142,this, "removeFromOwner", 30, 100);
        }

        if (dbMetaData != null)
        {
            dbMetaData.getAutoCloser().remove(this);
        }

        if (logger.DEBUG_ENABLED)
        {
            logger.trace(1148, this, "removeFromOwner", 30, 101);
        }
    }

   /**
    * Delegates to the driver by column label. Every getter below follows the same pattern: trace,
    * lock, checkStatus, mark the current statement, delegate, then clear the mark in finally.
    */
   public String getString (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1152,this,"getString",20,100,new Object[] {"param0=",param0});
      }

      String returnValue;

      synchronized (managedConnectionImpl)
      {
         // checkStatus runs before the try block. If it throws, errorOccurred is not called, and
         // setCurrentStatement(null) is not run either, which is consistent because the current
         // statement was never set.
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1161,this,"getString",30,102,wrappedResultSet,"getString",new Object[] { "param0=",param0 });
            }

            // The connection records this object as its current statement only for the length of
            // the driver call. The finally block resets it to null on every exit, including
            // failures.
            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getString(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1165,this,"getString",30,103,wrappedResultSet,"getString",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            // The connection ID is added before logging, so the logged exception and the thrown
            // exception are the same object.
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1168,this,"getString",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1172,this,"getString",0, e2);
            }
            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1176,this,"getString",0, e3);
            }
            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            // The reset happens while the lock is still held, so no other thread under the same
            // monitor can see this result set left as the current statement.
            connectionImpl.setCurrentStatement(null);
         }
      }

      // The exit trace runs after the lock is released. A null returnValue (an SQL NULL column) is
      // traced and returned as is.
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1185,this,"getString",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Same as the label version, but addresses the column by index. The index is converted with
    * String.valueOf only for tracing.
    */
   public String getString (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1190,this,"getString",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      String returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1199,this,"getString",30,102,wrappedResultSet,"getString",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getString(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1203,this,"getString",30,103,wrappedResultSet,"getString",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1206,this,"getString",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1210,this,"getString",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1214,this,"getString",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1223,this,"getString",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getRef by index under the same locking and error reporting rules as getString.
    */
   public Ref getRef (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1228,this,"getRef",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      Ref returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1237,this,"getRef",30,102,wrappedResultSet,"getRef",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getRef(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1241,this,"getRef",30,103,wrappedResultSet,"getRef",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1244,this,"getRef",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1248,this,"getRef",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1252,this,"getRef",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1261,this,"getRef",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getRef by label. The result is the driver's Ref object, returned without
    * conversion.
    */
   public Ref getRef (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1266,this,"getRef",20,100,new Object[] {"param0=",param0});
      }

      Ref returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1275,this,"getRef",30,102,wrappedResultSet,"getRef",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getRef(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1279,this,"getRef",30,103,wrappedResultSet,"getRef",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1282,this,"getRef",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1286,this,"getRef",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1290,this,"getRef",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1299,this,"getRef",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * The Calendar is passed to the driver unchanged. It is also placed in the trace arrays, so its
    * string form appears in traces when tracing is enabled.
    */
   public Time getTime (String param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1304,this,"getTime",20,100,new Object[] {"param0=",param0,", param1=",param1});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1313,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",param0,", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1317,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1320,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1324,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1328,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1337,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getTime by index with no Calendar.
    */
   public Time getTime (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1342,this,"getTime",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1351,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1355,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1358,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1362,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1366,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1375,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getTime by label with no Calendar.
    */
   public Time getTime (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1380,this,"getTime",20,100,new Object[] {"param0=",param0});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1389,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1393,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1396,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1400,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1404,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1413,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getTime by index, passing the Calendar to the driver unchanged.
    */
   public Time getTime (int param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1418,this,"getTime",20,100,new Object[] {"param0=",String.valueOf(param0),", param1=",param1});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1427,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",String.valueOf(param0),", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1431,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1434,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1438,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1442,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1451,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getDate by label, passing the Calendar to the driver unchanged. The error handling
    * matches the other getters: the connection ID is added to SQLExceptions, then the failure is
    * reported and rethrown.
    */
   public Date getDate (String param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1456,this,"getDate",20,100,new Object[] {"param0=",param0,", param1=",param1});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1465,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",param0,", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1469,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1472,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1476,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1480,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1489,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getDate by label with no Calendar.
    */
   public Date getDate (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1494,this,"getDate",20,100,new Object[] {"param0=",param0});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1503,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1507,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1510,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1514,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1518,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1527,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getDate by index with no Calendar.
    */
   public Date getDate (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1532,this,"getDate",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1541,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1545,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1548,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1552,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1556,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1565,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Delegates getDate by index, passing the Calendar to the driver unchanged.
    */
   public Date getDate (int param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1570,this,"getDate",20,100,new Object[] {"param0=",String.valueOf(param0),", param1=",param1});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1579,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",String.valueOf(param0),", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1583,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1586,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1590,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1594,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1603,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

}
