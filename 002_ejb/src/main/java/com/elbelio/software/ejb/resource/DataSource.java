/*
 * Abstract JDBC data source that holds connection settings and opens physical connections through
 * a driver class it loads itself. Every constructor passes its values to initialize, which stores
 * them through the setters and pushes any non-default login timeout and log writer into
 * DriverManager. getConnection first records the credentials through verifyLogin. It then picks a
 * class loader from the file name (none, a URL, or a path below an "/import" directory of this
 * class's loader) and creates the driver. Finally it builds connection properties from system
 * properties plus user and password, and connects inside doPrivileged. setReferenceAddrs writes
 * the same settings into a JNDI Reference under names that ObjectFactory supplies.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Reference;
import javax.naming.StringRefAddr;

/**
 * Subclasses inherit every setting and the whole connect path; the settings sit in plain fields,
 * and only the driver loader cache is guarded by a lock.
 */
public abstract class DataSource
{


   /**
    * Default for every string setting; an empty file name makes getConnection load the driver with
    * this class's own loader.
    */
   protected static final String EMPTY_STRING	   = "";
   
   /**
    * Path segment searched for in each loader URL; the URL is lowercased before the search, so
    * "/IMPORT" matches too, and the last occurrence wins.
    */
   private static final String URL_KEY         = "/import";
   private static final String CON_FAIL_EX_MSG = "Connection failed ";
   private static final String LGN_FAIL_EX_MSG = "attempt to over ride configured container login ";

   /**
    * Prefix for system properties that give driver property values: for a property the driver
    * reports under the name X, the system property ejbserver.jdbc.propertyInfo.X, when set, is
    * passed to connect.
    */
   private static final String PREFIX_JDBC     = "ejbserver.jdbc.propertyInfo.";

   /**
    * Zero doubles as "not configured": initialize only pushes a timeout other than zero into
    * DriverManager, and finalize only resets a non-zero one.
    */
   private static final int DEFAULT_LOGIN_TIMEOUT = 0;
   /**
    * Either a full URL of the driver's archive or a path that getConnection resolves below the
    * import directory of each URL of this class's loader.
    */
   private String                     fileName              = EMPTY_STRING;
   private String                     driverName            = EMPTY_STRING;
   private String                     url	                  = EMPTY_STRING;
   private String                     user                  = EMPTY_STRING;
   private String                     password              = EMPTY_STRING;
   private String                     dataSourceName        = EMPTY_STRING;

   private String                     description           = EMPTY_STRING;
   private boolean                    containerAuth         = false;
   private int                        loginTimeout	         = DEFAULT_LOGIN_TIMEOUT;
   /**
    * Loader built by getDriverLoader, kept together with the file name it was built for, so
    * repeated connects reuse one loader and the driver classes it has already loaded.
    */
   private URLClassLoader             driverLoader          = null;
   private String                     driverLoaderFileName  = null;

   private static Logger logger  =
   EJBLog.getInstance("Error");

   /**
    * With every setting empty, getConnection fails with SQLException until a driver name is set,
    * because no class can be loaded under an empty name.
    */
   public DataSource()
   {
      initialize( EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }


   /**
    * Like every constructor, passes its arguments to initialize and fills the rest with empty
    * strings, the zero timeout and no log writer; without aFilename the driver is loaded by this
    * class's own loader.
    */
   public DataSource( String aDriverName,
                      String aUrl )
   {
      initialize( EMPTY_STRING,
                  aDriverName,
                  aUrl,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }

   public DataSource( String aFilename,
                      String aDriverName,
                      String aUrl )
   {
      initialize( aFilename,
                  aDriverName,
                  aUrl,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }
   
   public DataSource( String aDriverName,
                      String aUrl,
                      String aUser,
                      String aPassword )
   {
      initialize( EMPTY_STRING,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }


   public DataSource( String aFilename,
                      String aDriverName,
                      String aUrl,
                      String aUser,
                      String aPassword )
   {
      initialize( aFilename,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }   

   public DataSource( String aDriverName,
                      String aUrl,
                      String aUser,
                      String aPassword,
                      String aDataSourceName,
                      String aDescription )
   {
      initialize( EMPTY_STRING,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  aDataSourceName,
                  aDescription,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }
   
   
   public DataSource( String aFilename,
                      String aDriverName,
                      String aUrl,
                      String aUser,
                      String aPassword,
                      String aDataSourceName,
                      String aDescription )
   {
      initialize( aFilename,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  aDataSourceName,
                  aDescription,
                  DEFAULT_LOGIN_TIMEOUT,
                  null );
   }
   
   
   public DataSource( String aDriverName,
                      String aUrl,
                      String aUser,
                      String aPassword,
                      String aDataSourceName,	
                      String aDescription,
                      int    aLoginTimeout )
 
   {
      initialize( EMPTY_STRING,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  aDataSourceName,
                  aDescription,
                  aLoginTimeout,
                  null );
   }
   
   
   public DataSource( String aFilename,
                      String aDriverName,
                      String aUrl,
                      String aUser,
                      String aPassword,
                      String aDataSourceName,	
                      String aDescription,
                      int    aLoginTimeout )
 
   {
      initialize( aFilename,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  aDataSourceName,
                  aDescription,
                  aLoginTimeout,
                  null );
   }
   
   
   public DataSource( String     aDriverName,
                      String     aUrl,
                      String     aUser,
                      String     aPassword,
                      String     aDataSourceName,
                      String     aDescription,
                      int        aLoginTimeout,
                      PrintWriter aLogWriter )
   {
      initialize( EMPTY_STRING,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  aDataSourceName,
                  aDescription,
                  aLoginTimeout,
                  aLogWriter );
   }


   public DataSource( String     aFilename,
                      String     aDriverName,
                      String     aUrl,
                      String     aUser,
                      String     aPassword,
                      String     aDataSourceName,
                      String     aDescription,
                      int        aLoginTimeout,
                      PrintWriter aLogWriter )
   {
      initialize( aFilename,
                  aDriverName,
                  aUrl,
                  aUser,
                  aPassword,
                  aDataSourceName,
                  aDescription,
                  aLoginTimeout,
                  aLogWriter );
   }

   /**
    * Only the name, description, timeout and log writer are given; driver name, URL and
    * credentials have to come through the setters before getConnection can succeed.
    */
   public DataSource( String     aDataSourceName,
                      String     aDescription,
                      int        aLoginTimeout,
                      PrintWriter aLogWriter )
   {
      initialize( EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  EMPTY_STRING,
                  aDataSourceName,
                  aDescription,
                  aLoginTimeout,
                  aLogWriter );
   }


   /**
    * Applies the settings through the public setters, so a subclass that overrides
    * setDataSourceName, the one non-final setter, already sees the call during construction.
    */
   private final void initialize( String na_Filename,
                                  String na_DriverName,
                                  String na_Url,
                                  String na_User,
                                  String na_Password,
                                  String na_DataSourceName,
                                  String na_Description,
                                  int    na_LoginTimeout,
                                  PrintWriter na_LogWriter  )
   {
      setFileName( na_Filename );
      setDriverName( na_DriverName );
      setUrl( na_Url );
      setUser( na_User );
      setPassword( na_Password );
      setDataSourceName( na_DataSourceName );
      setDescription( na_Description );

      try
      {
         // Because the check is against the default, passing 0 explicitly leaves DriverManager's
         // current timeout as it is rather than resetting it to 0.
         if ( na_LoginTimeout != DEFAULT_LOGIN_TIMEOUT )
         {
            setLoginTimeout( na_LoginTimeout );
         }

         if ( na_LogWriter != null )
         {
            setLogWriter( na_LogWriter );
         }
      }
      catch( SQLException ex )
      {
         // A failure is only logged, so construction never throws; the settings stored above stay
         // in place.
         ExceptionLog.putCatchTrace(
                             "java.sql.SQLException",
                             ex,
                             "com.elbelio.software.ejb.resource.DataSource.initialize",
                             "com/elbelio/software/ejb/resource/DataSource.java",
                             335 );
      }
   }


   /**
    * Clears every string setting, puts DriverManager's login timeout back to zero when this
    * object's copy is non-zero, and removes DriverManager's log writer whenever one is set; both
    * are JVM-wide, so other data sources and drivers are affected too.
    */
   @Override
   public void finalize()
   {
      setFileName( null );
      setDriverName( null );
      setUrl( null );
      setUser( null );
      setPassword( null );
      setDataSourceName( null );
      setDescription( null );
      
      try
      {
         if ( getLoginTimeout() != DEFAULT_LOGIN_TIMEOUT )
         {
            setLoginTimeout( DEFAULT_LOGIN_TIMEOUT );
         }

         if ( getLogWriter() != null )
         {
            setLogWriter( null );
         }
      }
      catch( SQLException ex )
      {
         ExceptionLog.putCatchTrace(
                             "java.sql.SQLException",
                             ex,
                             "com.elbelio.software.ejb.resource.DataSource.finalize",
                             "com/elbelio/software/ejb/resource/DataSource.java",
                             354 );
      }
   }


   /**
    * Connects with the stored user and the real stored password from getPWD, because the public
    * getPassword only ever returns an empty string.
    */
   public java.sql.Connection getConnection() throws SQLException
   {
      java.sql.Connection conn = getConnection( getUser(), getPWD() );
      return conn;
   }


   /**
    * A failure to load or create the driver ends in SQLException carrying the cause's text. So
    * does a null connection. A SQLException thrown by connect itself reaches the caller unchanged.
    */
   public java.sql.Connection getConnection( String user, String password )
						                           throws SQLException
   {
   	 // Stores the given user and password as this data source's settings before anything else, so
   	 // a later getConnection() reuses them even if this connect fails.
   	 verifyLogin( user, password );
   	 	
   	 java.sql.Connection dbConn = null;
   	 Driver     dbDriver     = null;
   	 URL[]      mURLs2       = null;
   	 
   	 try
   	 {
   	 	
   	 	ClassLoader newClassLoader = null;
		// A null or empty file name means the driver has to be reachable from this class's own
		// loader.
		if( getFileName() == null || getFileName().length() == 0 )
        {
		   newClassLoader = this.getClass().getClassLoader();
	    }
       else
       {      
          try
          {
          	 URL _URL[] = new URL[1];
      	     // A file name that is a full URL, such as "file:/opt/drivers/driver.jar", becomes the
      	     // single entry of the driver loader's path.
      	     _URL[0] = new URL( getFileName() );
      	     mURLs2 = _URL;
          }
          catch( MalformedURLException ex )
          {
          	 ExceptionLog.putCatchTrace(
                                "java.net.MalformedURLException",
                                ex,
                                "com.elbelio.software.ejb.resource.DataSource.getConnection",
                                "com/elbelio/software/ejb/resource/DataSource.java",
                                391 );
          	 URL _URL[] = null;
             
          	 // not a URL: look the file up below the import directory of each loader URL
          	 if( this.getClass().getClassLoader() instanceof URLClassLoader )
          	 {
             	// The resulting path has one entry per URL of this class's loader, each pointing
             	// at the file name below that URL's import directory.
             	_URL = ((URLClassLoader)this.getClass().getClassLoader()).getURLs();                              
                mURLs2 = new URL[ _URL.length ];
                
                String mPath  = getFileName();
                // The slash lets the name join the directory either way: "drivers/d.jar" and
                // "/drivers/d.jar" give the same result.
                if( !mPath.startsWith("/") )
                {
                	mPath = "/" + mPath;
                }
                
                int _count = _URL.length;
                for( int i=0; i<_count; i++ )
                {
                	String _path = _URL[i].toString();
                	// Example: loader URL "file:/app/import/lib/a.jar" and file name
                	// "drivers/d.jar" give "file:/app/import/drivers/d.jar". A URL without
                	// "/import" gives lastIndexOf -1, so only its first six characters are kept
                	// before the file name.
                	mURLs2[i] = new URL( _path.substring( 0, 
                	                          _path.toLowerCase().lastIndexOf( URL_KEY ) + URL_KEY.length() ) +
                	                               mPath ); 
                }
          	 }
          	 
          	 else
          	 {          	 	
          	 	// With no URL list to search, the MalformedURLException is rethrown and the outer
          	 	// catch turns it into SQLException.
          	 	throw ex;
          	 }
          }
          // Reuses the loader built for the same file name, with the system loader as its parent.
          newClassLoader = getDriverLoader( mURLs2 );
       }
       // getClassLoader returns null for a class from the bootstrap loader; the system loader is
       // used then.
       if( newClassLoader == null ) newClassLoader = ClassLoader.getSystemClassLoader();
   	 	// Initializing the class runs its static code, and newInstance calls its no-argument
   	 	// constructor; a missing class, a failing constructor or a class that is not a Driver all
   	 	// end in the catch below.
   	 	dbDriver = (Driver) Class.forName( getDriverName(),true, newClassLoader ).newInstance();
   	 }
   	 catch( Exception ex )
   	 {
   	 	ExceptionLog.putCatchTrace(
                                "Exception",
                                ex,
                                "com.elbelio.software.ejb.resource.DataSource.getConnection",
                                "com/elbelio/software/ejb/resource/DataSource.java",
                                418 );
      	 // The cause survives only as text in the message, not as a chained cause.
      	 throw new SQLException( (ex == null ) ? EMPTY_STRING : ex.toString() );
   	 }
   	 
   	 if ( dbDriver != null )
   	 {
  	 	final String connUser   = user;
  	 	final String connPassword = password;
  	 	final String connectionUrl = getUrl();
  	 	final Driver connDriver = dbDriver;
  	 	final Properties connectionProps = new Properties();
  	 	
        // The driver lists the properties it understands for this URL; only those names are looked
        // up in system properties.
        final DriverPropertyInfo[] _pis = dbDriver.getPropertyInfo( connectionUrl, new Properties() );
        if ( _pis != null )
        {
           for( int i=0; i<_pis.length; i++ )
           {
           	   final String _aName = _pis[i].name;
                
              // user and password are skipped so that system properties can never override the
              // credentials put in after the loop.
              if( (!(_aName.equals( ObjectFactory.getUser() ) ) ) && 
                  (!(_aName.equals( ObjectFactory.getPassword() ) ) ) &&
                   System.getProperty( DataSource.PREFIX_JDBC + _aName ) != null )
              {
                 connectionProps.put( _pis[i].name, System.getProperty( DataSource.PREFIX_JDBC + _aName ) );
              }
           }
        }
   	 	
        // Properties is a Hashtable, so a null user or password makes put throw
        // NullPointerException rather than SQLException.
        connectionProps.put( ObjectFactory.getUser(), connUser );
        
        connectionProps.put( ObjectFactory.getPassword(), connPassword );
        
        try
        {
        	// Running connect inside doPrivileged means a security manager checks only the
        	// permissions of this code and the driver, not those of callers further up the stack.
        	dbConn = (java.sql.Connection)AccessController.doPrivileged( 
        		new PrivilegedExceptionAction() 
        		{
        			public Object run() throws SQLException
        			{
        				return connDriver.connect( connectionUrl, connectionProps ) ;
        			}
        		}
        	);
        }
        catch( PrivilegedActionException securityException )
        {
        	ExceptionLog.putCatchTrace(
                    "java.security.PrivilegedActionException",
                    securityException,
                    "com.elbelio.software.ejb.resource.DataSource.getConnection",
                    "com/elbelio/software/ejb/resource/DataSource.java",
                    461 );
        	// A SQLException from connect arrives wrapped; it is logged and rethrown unchanged, so
        	// callers keep the driver's SQL state and error code.
        	if ( ( securityException != null ) &&
        			       ( securityException.getException() instanceof SQLException ) )
        	{
        		SQLException sqlEx = (SQLException)securityException.getException();
                logger.log( 1L, 
                            "KDJE13006-E", 
                            "SQLException occurred".concat( " from java.sql.Driver.connection(). Info={0}" ),
                            new String[] { 
                            	sqlEx.toString() 
                            } );
        		throw sqlEx;
        	}
        	throw new SQLException( (securityException == null ) ? EMPTY_STRING : securityException.toString() );
        }
   	 }
   	   
   	 // Driver.connect returns null for a URL the driver does not handle, and that case ends here.
   	 if ( dbConn == null )
        {
           throw new SQLException( CON_FAIL_EX_MSG );
        }
   	 
   	 // The password is masked in this message; the user is written out as given.
   	 DBLogger.log( 128L,
                     this + ".getConnection( " +
                     "fileName=" + fileName + 
                     ", driverName=" + driverName + 
                     ",url=" + url + 
                     ",user=" + user +
                     ",password=****** ) = " + dbConn );
       logger.log( 4L,
                    "KDJE10011-I",
                    "Got Connection from JDBC Driver. Info=" + this +
                    " Driver=" + driverName +
                    " URL=" + url +
                    " User=" + user +
                    " Return=" + dbConn );
       	 
       return dbConn;
   }


   /**
    * Reads and writes DriverManager's single JVM-wide log writer, not one held per data source.
    */
   public final java.io.PrintWriter getLogWriter()
                     throws SQLException
   {
      return DriverManager.getLogWriter();
   }


   public final void setLogWriter( java.io.PrintWriter intPW )
                     throws SQLException
   {
      DriverManager.setLogWriter( intPW );
   }


   /**
    * Sets DriverManager's JVM-wide timeout, in seconds, and keeps a copy. getLoginTimeout reads
    * only the copy, so it does not see a change made directly on DriverManager.
    */
   public final void setLoginTimeout( int ntimeout )
                     throws SQLException
   {
      DriverManager.setLoginTimeout( ntimeout );
      loginTimeout = ntimeout;
   }


   public final int getLoginTimeout()  throws SQLException
   {
      return loginTimeout;
   }


   public Reference getReference()
   {
       return null;
   }
   
   
   public final String getFileName()  
   {
      return fileName;
   }


   public final void setFileName( String newFileName )
   {
      fileName = newFileName;
   }


   public final String getDriverName()
   {
      return driverName;
   }


   public final void setDriverName( String newName )
   {
      driverName = newName;
   }


   public final String getUrl()
   {
      return url;
   }


   public final void setUrl( String newUrl )
   {
      url = newUrl;
   }


   public final String getUser()
   {
      return user;
   }


   public final void setUser( String newUser )
   {
      user = newUser;
   }


   // the stored password is only handed out through getPWD()
   public final String getPassword()
   {
      return EMPTY_STRING;
   }


   /**
    * Gives subclasses the real password; getConnection() and setReferenceAddrs read it through
    * here.
    */
   protected final String getPWD()
   {
      return password;
   }


   public final void setPassword( String newPassword )
   {
      password = newPassword;
   }


   public final String getDataSourceName()
   {
       return dataSourceName;
   }
   
   public void setDataSourceName( String dataSourceName )
   {
       this.dataSourceName = dataSourceName;
   }
   
   
   public final String getDescription()
   {
      return description;
   }


   public final void setDescription( String newDescription )
   {
      description = newDescription;
   }


   public final boolean getContainerAuth()
   {
      return containerAuth;
   }


   public final void setContainerAuth( boolean isCA )
   {
      containerAuth = isCA;
   }
   
   /**
    * While the file name is unchanged, returns the cached loader and ignores the urls passed in.
    * Otherwise it builds a new URLClassLoader from them and remembers the name. Example: names
    * "a.jar", then "b.jar", then "a.jar" again build three loaders. The file name must be non-null
    * here, which getConnection ensures before calling. Synchronized so that concurrent connects do
    * not race on the cache fields.
    */
   private synchronized ClassLoader getDriverLoader( URL[] urls )
   {
      if ( driverLoader == null || !getFileName().equals( driverLoaderFileName ) )
      {
         driverLoader = new URLClassLoader( urls );
         driverLoaderFileName = getFileName();
      }
      return driverLoader;
   }

   /**
    * Package-level access to the defaults for other classes in this package.
    */
   final static int getDefaultLoginTimeout()
   {
      return DEFAULT_LOGIN_TIMEOUT;
   }


   final static String getEmptyString()
   {
      return EMPTY_STRING;
   }


   /**
    * Adds one StringRefAddr per setting, keyed by ObjectFactory's names, in a fixed order: file
    * name, driver, URL, user, password, data source name, description, login timeout. The password
    * stored is the real one from getPWD. A null reference is left alone.
    */
   protected void setReferenceAddrs( Reference ref )
   {
      if ( ref != null )
      {
         ref.add( new StringRefAddr( ObjectFactory.getFileName(),   getFileName() ) );
         ref.add( new StringRefAddr( ObjectFactory.getDriverName(), getDriverName() ) );
         ref.add( new StringRefAddr( ObjectFactory.getUrl(),        getUrl() ) );
         ref.add( new StringRefAddr( ObjectFactory.getUser(),       getUser() ) );
         ref.add( new StringRefAddr( ObjectFactory.getPassword(),   getPWD() ) );
         ref.add( new StringRefAddr( ObjectFactory.getDataSourceName(), getDataSourceName() ) );

         ref.add( new StringRefAddr( ObjectFactory.getDescription(), getDescription() ) );
         try
         {
            // The timeout is stored as decimal text, for example "30".
            ref.add( new StringRefAddr( ObjectFactory.getLoginTimeout(),
                     String.valueOf( getLoginTimeout() ) ) );
         }
         catch( SQLException ex )
         {
            ExceptionLog.putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.DataSource.setReferenceAddrs",
                                "com/elbelio/software/ejb/resource/DataSource.java",
                                741 );
            // Falls back to the zero default, written as "0", so the reference always carries a
            // timeout entry.
            ref.add( new StringRefAddr( ObjectFactory.getLoginTimeout(),
                     String.valueOf( DEFAULT_LOGIN_TIMEOUT) ) );
         }
      }
   }


   /**
    * The base version accepts any pair and stores it as the current settings without throwing;
    * getConnection calls it before connecting.
    */
   protected void verifyLogin( String aUser, 
                               String aPassword ) 
                    throws SQLException
   {
      setUser( aUser );
      setPassword( aPassword );
   }

}
