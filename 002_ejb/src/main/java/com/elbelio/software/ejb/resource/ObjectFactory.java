/*
 * Abstract JNDI object factory whose static getters publish the attribute names shared with
 * DataSource. These are the names under which DataSource.setReferenceAddrs stores each setting in
 * a Reference, and, for user and password, the property keys passed to Driver.connect. Subclasses
 * supply getObjectInstance, the javax.naming.spi.ObjectFactory method that JNDI calls to build an
 * object from reference or lookup data. The getters only return constants, so they can be called
 * in any order and from any thread.
 */
package com.elbelio.software.ejb.resource;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

public abstract class ObjectFactory
                           implements javax.naming.spi.ObjectFactory
{

   /**
    * These literals are the RefAddr types written into references, so changing one makes
    * references stored under the old name unreadable by name.
    */
   private static final String      FILE_NAME             = "fileName";
   private static final String      DRIVER_NAME           = "driverName";
   private static final String      DATABASE_URL          = "databaseURL";
   private static final String      USER_NAME             = "user";
   /**
    * "user" and "password" are also the standard JDBC property names, so the same keys serve both
    * references and Driver.connect.
    */
   private static final String      USER_PASSWORD         = "password";
   private static final String      DATASOURCE_NAME       = "dataSourceName";
   private static final String      DATASOURCE_DESCRIPTION  = "description";
   
   private static final String      LOGIN_TIMEOUT          = "loginTimeout";
   /**
    * Names for pool and transaction-manager settings, exposed only through the getters below.
    */
   private static final String      RETRY_TIMEOUT          = "retryTimeout";
   private static final String      THRESHOLD              = "threshold";
   private static final String      GROW_POOL_BY           = "growPoolBy";
   private static final String      MIN_POOL_SIZE          = "minPoolSize";
   private static final String      MAX_POOL_SIZE          = "maxPoolSize";
   private static final String      CONNECTION_TIMEOUT     = "connectionTimeout";
   private static final String      SWEEPER_CYCLE          = "sweeperCycle";
   private static final String      TMGR_SRVC_NAME         = "tmgrSrvcName";
   
   
   /**
    * Subclasses must provide a public no-argument constructor as well, because JNDI creates
    * factories by class name.
    */
   public ObjectFactory()
   {
       super();
       initialize();
   }


   private void initialize()
   {
   }


   @Override
   public void finalize()
   {

   }


   /**
    * Receives the object found under name, for example a Reference filled by
    * DataSource.setReferenceAddrs, and returns the object to hand to the caller.
    */
   public abstract Object getObjectInstance( Object obj,
                                             Name name,
                                             Context nameCtx,
                                             Hashtable environment )
                              throws Exception;

   public static final String getFileName()
   {
      return FILE_NAME;
   }


   public static final String getDriverName()
   {
      return DRIVER_NAME;
   }


   public static final String getUrl()
   {
      return DATABASE_URL;
   }


   public static final String getUser()
   {
      return USER_NAME;
   }


   public static final String getPassword()
   {
      return USER_PASSWORD;
   }


   public static final String getDataSourceName()
   {
       return DATASOURCE_NAME;
   }
   
   public static final String getDescription()
   {
      return DATASOURCE_DESCRIPTION;
   }


   public static final String getLoginTimeout()
   {
      return LOGIN_TIMEOUT;
   }
   
   
   public static final String getRetryTimeout()
   {
      return RETRY_TIMEOUT;
   }
   
   
   public static final String getThreshold()
   {
      return THRESHOLD;
   }
   
   
   public static final String getGrowPoolBy()
   {
      return GROW_POOL_BY;
   }
   
   
   public static final String getMinPoolSize()
   {
      return MIN_POOL_SIZE;
   }
   
   
   public static final String getMaxPoolSize()
   {
      return MAX_POOL_SIZE;
   }
   
   
   public static final String getConnectionTimeout()
   {
      return CONNECTION_TIMEOUT;
   }
   
   
   public static final String getSweeperCycle()
   {
      return SWEEPER_CYCLE;
   }

   public static final String getTmgrSrvcName()
   {
      return TMGR_SRVC_NAME;
   }
}
