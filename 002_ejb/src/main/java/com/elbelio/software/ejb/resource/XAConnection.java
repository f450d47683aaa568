/*
 * XA pooled connection that pairs PooledConnection's wrapper with an XAResource and keeps the two
 * in step. The PooledConnection constructor already calls this class's getConnection while mXARes
 * is still null. initialize then builds the resource on whatever connection was opened, possibly
 * null. Each later getConnection rebinds the resource to the current wrapper.
 */
package com.elbelio.software.ejb.resource;

import java.sql.SQLException;

public class XAConnection extends PooledConnection implements javax.sql.XAConnection
{

   /**
    * Java runs this initializer only after the PooledConnection constructor returns.
    */
   private XAResource mXARes = null;

   public XAConnection()
   {
      super();
      initialize();
   }


   public XAConnection( String aDriverName,
                        String aUrl )
   {
      super(aDriverName,
            aUrl);
      initialize();
   }
   
   
   public XAConnection( String aFilename,
                        String aDriverName,
                        String aUrl )
   {
      super(aFilename,
            aDriverName,
            aUrl);
      initialize();
   }

   public XAConnection( String aDriverName,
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


   public XAConnection( String aFilename,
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


   private void initialize()
   {
      // getDBConnection is null here if the connect during construction failed.
      mXARes =  new XAResource( getDBConnection() );
   }


   @Override
   public void finalize()
   {
      mXARes = null;

      super.finalize();
   }


   public final javax.transaction.xa.XAResource getXAResource()
                                 throws SQLException
   {
      DBLogger.log( 128L, this +
                      ".getXAResource() = " + mXARes );
      return mXARes;
   }
   
   
   @Override
   public final java.sql.Connection getConnection()  throws SQLException
   {
   	  // getDBConnection below yields the same wrapper this call stored.
   	  super.getConnection();

      Connection dbConn = getDBConnection();
      
      // Null only during the PooledConnection constructor, before initialize here has run.
      if( mXARes != null )
      {
         mXARes.setDBConnection( dbConn );
      }
     
       return dbConn;
   }


}
