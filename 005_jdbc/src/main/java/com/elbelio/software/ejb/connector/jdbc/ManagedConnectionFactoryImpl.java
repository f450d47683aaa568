/*
 * Acts as the JCA managed connection factory base for JDBC drivers. It keeps configuration in the
 * inherited properties map, creates the configured driver class once on demand, and opens physical
 * connections through whichever JDBC interface that object implements. createManagedConnection
 * first resolves a credential, then calls prepareDriver, which loads the class, checks the
 * statement pool sizes, instantiates the object, classifies it with setDriverType and pushes
 * properties into it by reflection. Subclasses supply the class name, property keys, value
 * conversion, maximum statement pool size and the managed connection wrapper. Setters mostly store
 * only non-default values, so getters fall back to the DEFAULT_ constants when a key is absent.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionConditionChangeListener;
import com.elbelio.software.ejb.batch.gc.ConnectionConditionHolder;
import com.elbelio.software.ejb.cm.spi.NoticeOfConnectionPool;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.SecurityUtil;
import com.elbelio.software.ejb.connector.jdbc.util.TeedPrintWriter;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.XADataSource;

/**
 * ManagedConnectionFactory
 */
public abstract class ManagedConnectionFactoryImpl extends ManagedConnectionFactoryImplBase
    implements NoticeOfConnectionPool
{
  /**
   * Driver
   */
  protected static final int DRIVER = 0;

  /**
   * DataSource
   */
  protected static final int DATA_SOURCE = 1;

  /**
   * ConnectionPoolDataSource
   */
  protected static final int CONNECTION_POOL_DATA_SOURCE = 2;

  /**
   * XADataSource
   */
  protected static final int XA_DATA_SOURCE = 3;

  /**
   * Property key for the PreparedStatement pool size.
   */
  public static final String PREPARED_STATEMENT_POOL_SIZE = "PreparedStatementPoolSize";

  /**
   * Property key for the CallableStatement pool size.
   */
  public static final String CALLABLE_STATEMENT_POOL_SIZE = "CallableStatementPoolSize";

  /**
   * Property key for the flag for cancelling statements.
   */
  public static final String CANCEL_STATEMENT = "CancelStatement";

  /**
   * Property key for the maximum number of statements to be cancelled.
   */
  public static final String CANCEL_STATEMENT_MAX_NUMBER = "CancelStatementMaxNumber";

  /**
   * Property key for the waiting time of a statement cancellation.
   */
  public static final String CANCEL_STATEMENT_WAIT_TIME = "CancelStatementWaitTime";

  /**
   * Property key for the connection URL.
   */
  public static final String CONNECTION_URL = "connectionURL";

  /**
   * Property key for the user name.
   */
  public static final String USER = "user";

  /**
   * Property key for the password.
   */
  public static final String PASSWORD = "password";

  /**
   * Property key for the validator SQL.
   */
  public static final String VALIDATOR_SQL = "validatorSQL";

  /**
   * Property key for the flag for updating the connectionID.
   */
  public static final String CONNECTION_ID_UPDATE = "ConnectionIDUpdate";

  /**
   * Property key for the flag for reusing a connection after a slight SQLException.
   */
  public static final String REUSE_SLIGHT_EX_OCCURRED_CONNECTION = "ReuseSlightExOccurredConnection";

  // Default values

  /**
   * PreparedStatement pool size
   */
  protected static final Integer DEFAULT_PREPARED_STATEMENT_POOL_SIZE = new Integer(10);

  /**
   * CallableStatement pool size
   */
  protected static final Integer DEFAULT_CALLABLE_STATEMENT_POOL_SIZE = new Integer(10);

  /**
   * Flag for cancelling statements
   */
  protected static final Boolean DEFAULT_CANCEL_STATEMENT = Boolean.TRUE;

  /**
   * Maximum number of statements to be cancelled
   */
  protected static final Integer DEFAULT_CANCEL_STATEMENT_MAX_NUMBER = new Integer(6);

  /**
   * Waiting time of a statement cancellation in milliseconds
   */
  protected static final Integer DEFAULT_CANCEL_STATEMENT_WAIT_TIME = new Integer(3000);

  /**
   * ConnectionURL
   */
  protected static final String DEFAULT_CONNECTION_URL = "";

  /**
   * User name
   */
  protected static final String DEFAULT_USER = "";

  /**
   * Password
   */
  protected static final String DEFAULT_PASSWORD = "";

  /**
   * Validator SQL
   */
  protected static final String DEFAULT_VALIDATOR_SQL = "";

  /**
   * ConnectionID update flag
   */
  protected static final Boolean DEFAULT_CONNECTION_ID_UPDATE = Boolean.FALSE;

  /**
   * Flag for reusing a connection after a slight SQLException
   */
  protected static final Boolean DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION = Boolean.TRUE;

  /**
   * Flag for disabling the application authentication.
   */
  public static final boolean APPLICATION_AUTH_DISABLED = Boolean
      .getBoolean("ejbserver.connectionpool.applicationAuthentication.disabled");

  /**
   * Flag for disabling the creation of the connection ID.
   */
  public static final boolean CREATE_CONNECTION_ID_DISABLED = Boolean
      .getBoolean("ejbserver.connector.createConnectionID.disabled");

  /**
   * TeedPrintWriter
   */
  protected TeedPrintWriter teedPrintWriter;

  /**
   * Type of the driver object: Driver, DataSource, ConnectionPoolDataSource or XADataSource
   */
  protected int driverType;

  /**
   * Driver class
   */
  protected Class driverClass;

  /**
   * Driver object: Driver, DataSource, ConnectionPoolDataSource or XADataSource
   */
  protected Object driverObject;

  /**
   * Reference
   */
  protected Reference reference;

  /**
   * ConnectionListener
   */
  private ConnectionConditionChangeListener m_ConnectionConditionChangeListener;

  /**
   * Property keys that have no setter method in the driver object.
   */
  protected Set<String> unknownPropertyKeys = new HashSet<String>(8);

  public ManagedConnectionFactoryImpl()
  {
    // Each factory owns one TeedPrintWriter for its whole life; setLogWriter later attaches the
    // server writer to this same instance, and getTeedPrintWriter hands it out unchanged.
    teedPrintWriter = new TeedPrintWriter();
  }

  /**
   * Creates the DataSource as the connection factory.
   * 
   * @exception ResourceException
   */
  public Object createConnectionFactory() throws ResourceException
  {
    // The guard skips building trace arguments when information tracing is off; the same pattern
    // wraps the trace and log calls throughout this class.
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(120, this, "createConnectionFactory", 20, 100);
    }

    // With no ConnectionManager supplied, the factory builds its own DefaultConnectionManager
    // bound to this factory, so the returned DataSourceImpl can still obtain managed connections
    // from createManagedConnection.
    DefaultConnectionManager connectionManager = new DefaultConnectionManager(this);
    DataSourceImpl ds = new DataSourceImpl(this, connectionManager);

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(125, this, "createConnectionFactory", 20, 101, ds);
    }

    return ds;
  }

  /**
   * Creates a connection factory with the specified connection manager.
   * 
   * @exception ResourceException
   */
  public Object createConnectionFactory(ConnectionManager cm) throws ResourceException
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(131, this, "createConnectionFactory", 20, 100,
          new Object[] { "connectionManager=", cm });
    }

    // The supplied manager is passed through unchanged; this factory stays the source of managed
    // connections behind the DataSourceImpl.
    DataSourceImpl ds = new DataSourceImpl(this, cm);

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(136, this, "createConnectionFactory", 20, 101, ds);
    }

    return ds;
  }

  /**
   * Creates a new managed connection.
   * 
   * @param subject
   * @param connectionRequestInfo
   * @exception ResourceException
   */
  public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo connectionRequestInfo)
      throws ResourceException
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(143, this, "createManagedConnection", 20, 100,
          new Object[] { "subject=", subject, ", connectionRequestInfo=", connectionRequestInfo });
    }

    Object connection = null;
    ManagedConnection managedConnection = null;

    try
    {
      // The credential is resolved before prepareDriver, so anything SecurityUtil throws surfaces
      // before the driver object is created. A null result means the stored user and password are
      // used below.
      PasswordCredential passwordCredential = SecurityUtil.getPasswordCredential(subject, connectionRequestInfo, this,
          logger);

      // prepareDriver does nothing once driverObject is set; on first use it sets driverObject and
      // driverType, which the switch depends on. A ResourceException from it propagates unchanged,
      // because only SQLException is caught below.
      prepareDriver();

      // driverType decides both the call that opens the physical connection and the connectionType
      // given to instanciateManagedConnection: 0 for Driver and DataSource, 1 for
      // ConnectionPoolDataSource, 2 for XADataSource.
      switch (driverType)
      {
        case DRIVER:
        {
          // This line still reads the field, because the local Properties declared next shadows
          // the name for the rest of the block; that is why the following lines write
          // this.properties to reach the stored values.
          String connectionURL = (String) properties.get(CONNECTION_URL);
          // A fresh Properties is handed to Driver.connect and holds only user and password; the
          // other configured properties go to the driver object through setDataSourceProperties,
          // not through this map.
          Properties properties = new Properties();

          if (passwordCredential == null)
          {
            String username = (String) this.properties.get(USER);
            String password = (String) this.properties.get(PASSWORD);

            // With no credential and needUsernameAndPassword true, both stored values must exist.
            // Example: the user was set but the password never was, so get returns null and a
            // SecurityException is logged and thrown. setPassword ignores "", so an empty password
            // counts as missing.
            if ((username == null || password == null) && needUsernameAndPassword())
            {
              javax.resource.spi.SecurityException securityException = new javax.resource.spi.SecurityException(
                  MessageUtil.getMsg("KDJE50019-E"));

              if (logger.ERROR_ENABLED)
              {
                logger.log(173, this, "createManagedConnection", 0, "KDJE50002-E", securityException);
              }

              throw securityException;
            }
            else if (needUsernameAndPassword())
            {
              // Reached only when both values are present and needed; when they are not needed,
              // connect receives an empty Properties.
              properties.put(USER, username);
              properties.put(PASSWORD, password);
            }
          }
          else
          {
            // A resolved credential takes precedence over the stored user and password; its char[]
            // password is turned into a String so it can sit in the Properties passed to connect.
            properties.put(USER, passwordCredential.getUserName());
            properties.put(PASSWORD, String.copyValueOf(passwordCredential.getPassword()));
          }

          if (logger.DEBUG_ENABLED)
          {
            // The password is masked in the trace.
            Properties tracedProperties = (Properties) properties.clone();
            // The mask goes into the clone only; replacing PASSWORD in the original map would send
            // "*" to the driver as the real password.
            if (tracedProperties.containsKey(PASSWORD))
            {
              tracedProperties.put(PASSWORD, "*");
            }
            logger.trace(184, this, "createManagedConnection", 30, 102,
                driverObject, "connect", new Object[] { "connectionURL=", connectionURL, ", info=", tracedProperties });
          }

          // Under the JDBC Driver contract, connect returns null when the driver does not accept
          // the URL, and that result goes on to instanciateManagedConnection as it is. An unset
          // URL reaches here as null, because setConnectionURL ignores "" and properties.get gives
          // null.
          connection = ((Driver) driverObject).connect(connectionURL, properties);

          if (logger.DEBUG_ENABLED)
          {
            logger.trace(188, this, "createManagedConnection", 30, 103,
                driverObject, "connect", connection);
          }

          // The validator SQL is null when none is configured, since setValidatorSQL removes the
          // key for an empty string.
          managedConnection = instanciateManagedConnection(0, connection, passwordCredential,
              getValidatorSQLForInternal());

          break;
        }

        case DATA_SOURCE:
          // Same credential check as the Driver branch. Without a credential, the no-argument
          // getConnection is called, so the stored user and password are not passed in this call;
          // only a resolved credential reaches getConnection(userName, password).
          if (passwordCredential == null)
          {
            String userName = (String) properties.get(USER);
            String password = (String) properties.get(PASSWORD);

            if ((userName == null || password == null) && needUsernameAndPassword())
            {
              javax.resource.spi.SecurityException securityException = new javax.resource.spi.SecurityException(
                  MessageUtil.getMsg("KDJE50019-E"));

              if (logger.ERROR_ENABLED)
              {
                logger.log(199, this, "createManagedConnection", 0, "KDJE50002-E", securityException);
              }

              throw securityException;
            }
            else
            {
              if (logger.DEBUG_ENABLED)
              {
                logger.trace(202, this, "createManagedConnection", 30, 102,
                    driverObject, "getConnection");
              }

              connection = ((DataSource) driverObject).getConnection();

              if (logger.DEBUG_ENABLED)
              {
                logger.trace(204, this, "createManagedConnection", 30, 103,
                    driverObject, "getConnection", connection);
              }
            }
          }
          else
          {
            // The credential password is copied into a String for the JDBC call, and traces show
            // "*" in its place.
            String userName = passwordCredential.getUserName();
            String password = String.copyValueOf(passwordCredential.getPassword());

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(208, this, "createManagedConnection", 30, 102,
                  driverObject, "getConnection", new Object[] { "userName=", userName, ", password=", "*" });
            }

            connection = ((DataSource) driverObject).getConnection(userName, password);

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(213, this, "createManagedConnection", 30, 103,
                  driverObject, "getConnection", connection);
            }
          }

          // The java.sql.Connection from a DataSource is wrapped as type 0, the same as a Driver
          // connection.
          managedConnection = instanciateManagedConnection(0, connection, passwordCredential,
              getValidatorSQLForInternal());

          break;

        // Mirrors the DataSource branch with getPooledConnection; the PooledConnection is wrapped
        // as type 1.
        case CONNECTION_POOL_DATA_SOURCE:
          if (passwordCredential == null)
          {
            String userName = (String) properties.get(USER);
            String password = (String) properties.get(PASSWORD);

            if ((userName == null || password == null) && needUsernameAndPassword())
            {
              javax.resource.spi.SecurityException securityException = new javax.resource.spi.SecurityException(
                  MessageUtil.getMsg("KDJE50019-E"));

              if (logger.ERROR_ENABLED)
              {
                logger.log(225, this, "createManagedConnection", 0, "KDJE50002-E", securityException);
              }

              throw securityException;
            }
            else
            {
              if (logger.DEBUG_ENABLED)
              {
                logger.trace(228, this, "createManagedConnection", 30, 102,
                    driverObject, "getPooledConnection");
              }

              // As in the DataSource branch, the stored user and password are not passed here; the
              // no-argument call is used.
              connection = ((ConnectionPoolDataSource) driverObject).getPooledConnection();

              if (logger.DEBUG_ENABLED)
              {
                logger.trace(230, this, "createManagedConnection", 30, 103,
                    driverObject, "getPooledConnection", connection);
              }
            }
          }
          else
          {
            String username = passwordCredential.getUserName();
            String password = String.copyValueOf(passwordCredential.getPassword());

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(234, this, "createManagedConnection", 30, 102,
                  driverObject, "getPooledConnection", new Object[] { "userName=", username, ", password=", "*" });
            }

            connection = ((ConnectionPoolDataSource) driverObject).getPooledConnection(username, password);

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(239, this, "createManagedConnection", 30, 103,
                  driverObject, "getPooledConnection", connection);
            }
          }

          // Type 1 tells instanciateManagedConnection that the object is a PooledConnection and
          // not a plain Connection.
          managedConnection = instanciateManagedConnection(1, connection, passwordCredential,
              getValidatorSQLForInternal());

          break;

        // Mirrors the other branches with getXAConnection; the XAConnection is wrapped as type 2.
        case XA_DATA_SOURCE:
          if (passwordCredential == null)
          {
            String userName = (String) properties.get(USER);
            String password = (String) properties.get(PASSWORD);

            if ((userName == null || password == null) && needUsernameAndPassword())
            {
              javax.resource.spi.SecurityException securityException = new javax.resource.spi.SecurityException(
                  MessageUtil.getMsg("KDJE50019-E"));

              if (logger.ERROR_ENABLED)
              {
                logger.log(251, this, "createManagedConnection", 0, "KDJE50002-E", securityException);
              }

              throw securityException;
            }
            else
            {
              if (logger.DEBUG_ENABLED)
              {
                logger.trace(254, this, "createManagedConnection", 30, 102,
                    driverObject, "getXAConnection");
              }

              connection = ((XADataSource) driverObject).getXAConnection();

              if (logger.DEBUG_ENABLED)
              {
                logger.trace(256, this, "createManagedConnection", 30, 103,
                    driverObject, "getXAConnection", connection);
              }
            }
          }
          else
          {
            String username = (String) passwordCredential.getUserName();
            String password = String.copyValueOf(passwordCredential.getPassword());

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(260, this, "createManagedConnection", 30, 102,
                  driverObject, "getXAConnection", new Object[] { "userName=", username, ", password=", "*" });
            }

            connection = ((XADataSource) driverObject).getXAConnection(username, password);

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(265, this, "createManagedConnection", 30, 103,
                  driverObject, "getXAConnection", connection);
            }
          }

          // Type 2 tells instanciateManagedConnection that the object is an XAConnection.
          managedConnection = instanciateManagedConnection(2, connection, passwordCredential,
              getValidatorSQLForInternal());

          break;

        default:
          // setDriverType assigns only the four constants and throws otherwise, so this path is
          // reached only if driverType was set to another value elsewhere, since the field is
          // protected.
          ResourceAdapterInternalException resourceAdapterInternalException = null;

          resourceAdapterInternalException = new ResourceAdapterInternalException(MessageUtil.getMsg("KDJE50000-E",
              new Object[] { "Unknown type of the data source. driverType=" + driverType + ", driverObject="
                  + driverObject }));

          if (logger.ERROR_ENABLED)
          {
            logger.log(276, this, "createManagedConnection", 0, "KDJE50002-E",
                resourceAdapterInternalException);
          }

          throw resourceAdapterInternalException;
      }

      // A listener set through setConnectionChangeListener is attached to each connection created
      // from then on; connections made earlier keep no reference to it. The casts here and in the
      // next statement require the subclass's managed connection to be a ConnectionConditionHolder
      // and a ManagedConnectionImpl.
      if (m_ConnectionConditionChangeListener != null)
      {
        ((ConnectionConditionHolder) managedConnection)
            .addConditionChangeListener(m_ConnectionConditionChangeListener);
      }

      ((ManagedConnectionImpl) managedConnection).updateDBServerID();
    }
    catch (SQLException sqlException)
    {
      // Only SQLException is translated. The new ResourceException names driverObject and
      // driverType, and carries the SQLException both as linked exception and as cause, so readers
      // of either chain find it.
      if (logger.ERROR_ENABLED)
      {
        logger.log(297, this, "createManagedConnection", 0, sqlException);
      }

      ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50020-E") + " driverObject="
          + driverObject + ", driverType=" + driverType + ", cause=" + sqlException);

      resourceException.setLinkedException(sqlException);
      resourceException.initCause(sqlException);

      if (logger.ERROR_ENABLED)
      {
        logger.log(304, this, "createManagedConnection", 0, "KDJE50002-E",
            resourceException);
      }

      throw resourceException;
    }

    if (logger.WARNING_ENABLED)
    {
      logger.log(308, this, "createManagedConnection", 10, "KDJE50008-I",
          new Object[] { "managedConnection=", managedConnection });
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(311, this, "createManagedConnection", 20, 101,
          managedConnection);
    }

    return managedConnection;
  }

  /**
   * Creates the managed connection for a physical connection.
   * 
   * @param connectionType
   *          0 for a java.sql.Connection, 1 for a PooledConnection, 2 for an XAConnection
   */
  protected abstract ManagedConnection instanciateManagedConnection(int connectionType, Object connection,
      PasswordCredential passwordCredential, String validatorSQL) throws ResourceException;

  /**
   * Returns the matched managed connection from the specified ManagedConnection set.
   * 
   * @param connectionSet
   * @param subject
   * @param connectionRequestInfo
   * @exception ResourceException
   */
  public ManagedConnection matchManagedConnections(Set connectionSet, Subject subject,
      ConnectionRequestInfo connectionRequestInfo) throws ResourceException
  {
    // The set comes from the connection pool, and its contents decide which of the two matching
    // paths below applies.
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(324, this, "matchManagedConnections", 20, 100,
          new Object[] { "connectionSet=", connectionSet, ", subject=", subject, ", connectionRequestInfo=",
              connectionRequestInfo });
    }

    // A null set is rejected with a ResourceException, while an empty set simply yields null
    // further down.
    if (connectionSet == null)
    {
      ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50000-E",
          new Object[] { " The specified connection set is null." }));

      if (logger.ERROR_ENABLED)
      {
        logger.log(334, this, "matchManagedConnections", 0, "KDJE50002-E",
            resourceException);
      }

      throw resourceException;
    }

    ManagedConnection managedConnection;

    // Shortcut: when the system property disables application authentication, or credentials are
    // not needed, the first element the set's iterator yields is returned without checking its
    // factory or credential. An empty set gives null, which asks the caller for a new connection.
    if (APPLICATION_AUTH_DISABLED || !needUsernameAndPassword())
    {
      Iterator iterator = connectionSet.iterator();

      if (!iterator.hasNext())
      {
        managedConnection = null;
      }
      else
      {
        managedConnection = (ManagedConnection) iterator.next();
      }

      if (logger.INFORMATION_ENABLED)
      {
        logger.trace(350, this, "matchManagedConnections", 20, 101,
            managedConnection);
      }

      return managedConnection;
    }

    // The credential is resolved by the same SecurityUtil call as in createManagedConnection, so
    // both sides of the comparison follow the same rules.
    PasswordCredential cred = SecurityUtil.getPasswordCredential(subject, connectionRequestInfo, this, logger);

    // Without a credential, both stored values must exist, the same rule createManagedConnection
    // applies when needUsernameAndPassword is true, which always holds on this path.
    if (cred == null)
    {
      String username = (String) properties.get(USER);
      String password = (String) properties.get(PASSWORD);

      if (username == null || password == null)
      {
        javax.resource.spi.SecurityException securityException = new javax.resource.spi.SecurityException(
            MessageUtil.getMsg("KDJE50019-E"));

        if (logger.ERROR_ENABLED)
        {
          logger.log(367, this, "matchManagedConnections", 0, "KDJE50002-E",
              securityException);
        }

        throw securityException;
      }
    }

    managedConnection = null;

    Iterator iterator = connectionSet.iterator();
    PasswordCredential c;

    while (iterator.hasNext())
    {
      Object nextManagedConnection = iterator.next();

      // A candidate must be a ManagedConnectionImpl whose factory equals this one; anything else
      // is skipped and never cast, so connections from other factories in the same set cannot be
      // picked.
      if ((nextManagedConnection instanceof ManagedConnectionImpl)
          && ((ManagedConnectionImpl) nextManagedConnection).getManagedConnectionFactoryImpl().equals(this))
      {
        c = ((ManagedConnectionImpl) nextManagedConnection).getPasswordCredential();

        // The credentials match when both are null, meaning a connection made from the stored user
        // and password, or when PasswordCredential.equals holds. The first match wins and ends the
        // loop, and no match leaves null so that a new connection is created.
        if ((cred == null && c == null) || (cred != null && cred.equals(c)))
        {
          managedConnection = (ManagedConnection) nextManagedConnection;

          break;
        }
      }
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(398, this, "matchManagedConnections", 20, 101,
          managedConnection);
    }

    return managedConnection;
  }

  /**
   * Runs executeValidate on every element, even after a failure, and collects the ones that throw
   * ResourceException. The result is null, not an empty set, when all pass; each element is cast
   * to ManagedConnectionImpl.
   */
  public Set getUnavailableConnections(Set connectionSet) throws ResourceException
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(412, this, "getUnavailableConnections", 20, 100, new Object[] {
          "connectionSet=", connectionSet });
    }

    Set unavailableConnections = null;

    Iterator iterator = connectionSet.iterator();

    while (iterator.hasNext())
    {
      ManagedConnectionImpl connection = (ManagedConnectionImpl) iterator.next();

      try
      {
        connection.executeValidate();
      }
      catch (ResourceException resourceException)
      {
        if (logger.ERROR_ENABLED)
        {
          logger.log(421, this, "getUnavailableConnections", 0, resourceException);
        }

        if (unavailableConnections == null)
        {
          // The result set is created on the first failure only, which is why a fully valid pool
          // returns null.
          unavailableConnections = new HashSet();
        }

        unavailableConnections.add(connection);
      }
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(428, this, "getUnavailableConnections", 20, 101,
          unavailableConnections);
    }

    return unavailableConnections;
  }

  /**
   * Sets the log writer.
   */
  public void setLogWriter(PrintWriter out) throws ResourceException
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(433, this, "setLogWriter", 20, 100, new Object[] {
          "logWriter=", out });
    }

    // The same writer goes to the logger and to the teed writer, where it becomes the server-side
    // output of the TeedPrintWriter shared since construction.
    logger.setLogWriter(out);
    teedPrintWriter.setServerPrintWriter(out);

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(439, this, "setLogWriter", 20, 101);
    }
  }

  /**
   * Receives the Reference instance of the DataSource Object.
   */
  public void setReference(Reference reference)
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(443, this, "setReference", 30, 100, new Object[] {
          "reference=", reference });
    }

    // The reference is stored as given with no checks, and getReference returns this same object.
    this.reference = reference;

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(448, this, "setReference", 30, 101);
    }
  }

  /**
   * Returns the reference instance of the DataSource Object.
   */
  public Reference getReference()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(452, this, "getReference", 30, 100);
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(454, this, "getReference", 30, 101, reference);
    }

    return reference;
  }

  /**
   * Sets the Logger instance.
   */
  public void setLogger(Logger logger)
  {
    // Replaces the logger used by every trace and log call here, including the ENABLED flags read
    // before each call.
    this.logger = logger;
  }

  /**
   * Returns the prepared statement pool size.
   */
  int getPreparedStatementPoolSizeForInternal()
  {
    // The ForInternal getters apply the same default fallback as the public ones, but they trace
    // at debug level and return a primitive. checkSumStatementPoolSize and setPoolSize use them.
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(473, this, "getPreparedStatementPoolSizeForInternal", 30,
          100);
    }

    // An absent key means the default, because setPreparedStatementPoolSize removes the key when
    // the default is passed and checkSumStatementPoolSize removes it to reset.
    Integer preparedStatementPoolSize = (Integer) properties.get(PREPARED_STATEMENT_POOL_SIZE);

    if (preparedStatementPoolSize == null)
    {
      preparedStatementPoolSize = DEFAULT_PREPARED_STATEMENT_POOL_SIZE;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(480, this, "getPreparedStatementPoolSizeForInternal", 30,
          101, preparedStatementPoolSize);
    }

    return preparedStatementPoolSize.intValue();
  }

  /**
   * Returns the CallableStatement pool size.
   */
  int getCallableStatementPoolSizeForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(491, this, "getCallableStatementPoolSizeForInternal", 30,
          100);
    }

    Integer callableStatementPoolSize = (Integer) properties.get(CALLABLE_STATEMENT_POOL_SIZE);

    if (callableStatementPoolSize == null)
    {
      callableStatementPoolSize = DEFAULT_CALLABLE_STATEMENT_POOL_SIZE;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(498, this, "getCallableStatementPoolSizeForInternal", 30,
          101, callableStatementPoolSize);
    }

    return callableStatementPoolSize.intValue();
  }

  /**
   * Returns the flag for using the cancellation for the statement.
   * 
   * @return boolean true the cancellation is used for the statement.
   * @return boolean false the cancellation is not used for the statement.
   */
  boolean getCancelStatementForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(509, this, "getCancelStatementForInternal", 30, 100);
    }

    // An absent key means true; setCancelStatement never removes it, so once false has been stored
    // this returns false.
    Boolean cancelStatement = (Boolean) properties.get(CANCEL_STATEMENT);

    if (cancelStatement == null)
    {
      cancelStatement = DEFAULT_CANCEL_STATEMENT;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(516, this, "getCancelStatementForInternal", 30, 101,
          cancelStatement);
    }

    return cancelStatement.booleanValue();
  }

  /**
   * Returns the maximum number of the statements to be cancelled.
   * 
   * @return int the maximum number of the statements to be cancelled.
   */
  int getCancelStatementMaxNumberForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(527, this, "getCancelStatementMaxNumberForInternal", 30,
          100);
    }

    // No range check applies to this value, so whatever setCancelStatementMaxNumber stored comes
    // back unchanged.
    Integer cancelStatementMaxNumber = (Integer) properties.get(CANCEL_STATEMENT_MAX_NUMBER);

    if (cancelStatementMaxNumber == null)
    {
      cancelStatementMaxNumber = DEFAULT_CANCEL_STATEMENT_MAX_NUMBER;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(534, this, "getCancelStatementMaxNumberForInternal", 30,
          101, cancelStatementMaxNumber);
    }

    return cancelStatementMaxNumber.intValue();
  }

  /**
   * Returns the maximum waiting time in milliseconds until completing a cancellation request.
   * 
   * @return int the maximum waiting time in milliseconds until completing a cancellation request.
   */
  int getCancelStatementWaitTimeForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(545, this, "getCancelStatementWaitTimeForInternal", 30,
          100);
    }

    // The value is in milliseconds; an absent key gives 3000.
    Integer cancelStatementWaitTime = (Integer) properties.get(CANCEL_STATEMENT_WAIT_TIME);

    if (cancelStatementWaitTime == null)
    {
      cancelStatementWaitTime = DEFAULT_CANCEL_STATEMENT_WAIT_TIME;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(552, this, "getCancelStatementWaitTimeForInternal", 30,
          101, cancelStatementWaitTime);
    }

    return cancelStatementWaitTime.intValue();
  }

  /**
   * Returns the TeedPrintWriter.
   * 
   * @return TeedPrintWriter
   */
  public TeedPrintWriter getTeedPrintWriter()
  {
    // The instance returned is the one created in the constructor; setLogWriter mutates it and
    // never replaces it.
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(557, this, "getTeedPrintWriter", 30, 100);
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(559, this, "getTeedPrintWriter", 30, 101, teedPrintWriter);
    }

    return teedPrintWriter;
  }

  /**
   * Gets the flag for updating the connectionID.
   * 
   * @return boolean true the connectionID is updated. boolean false the connectionID is not updated.
   */
  boolean getConnectionIDUpdateForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(570, this, "getConnectionIDUpdateForInternal", 30, 100);
    }

    // An absent key gives false.
    Boolean connectionIDUpdate = (Boolean) properties.get(CONNECTION_ID_UPDATE);

    if (connectionIDUpdate == null)
    {
      connectionIDUpdate = DEFAULT_CONNECTION_ID_UPDATE;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(577, this, "getConnectionIDUpdateForInternal", 30, 101,
          connectionIDUpdate);
    }

    return connectionIDUpdate.booleanValue();
  }

  /**
   * Gets the flag for reusing a connection that has SlightException occurred.
   * 
   * @return boolean true a connection that has SlightException occurred is reused. boolean false it is not reused.
   */
  boolean getReuseSlightExOccurredConnectionForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(588, this, "getReuseSlightExOccurredConnectionForInternal", 30,
          100);
    }

    // An absent key gives true.
    Boolean reuseSlightExOccurredConnection = (Boolean) properties.get(REUSE_SLIGHT_EX_OCCURRED_CONNECTION);

    if (reuseSlightExOccurredConnection == null)
    {
      reuseSlightExOccurredConnection = DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(595, this, "getReuseSlightExOccurredConnectionForInternal", 30,
          101, reuseSlightExOccurredConnection);
    }

    return reuseSlightExOccurredConnection.booleanValue();
  }

  /**
   * Loads the driver class.
   * 
   * @throws ResourceException
   */
  protected synchronized void loadDriverClass() throws ResourceException
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(610, this, "loadDriverClass", 30, 100);
    }

    // driverClass is cached after the first successful load; the method is synchronized, so
    // concurrent first calls load it once. Class.forName(String) resolves through the class loader
    // of this class.
    if (driverClass == null)
    {
      String driverClassName = getDriverClassName();

      try
      {
        driverClass = Class.forName(driverClassName);
      }
      catch (ClassNotFoundException classNotFoundException)
      {
        if (logger.ERROR_ENABLED)
        {
          logger.log(620, this, "loadDriverClass", 0, classNotFoundException);
        }

        // The missing class name goes into the message, and the ClassNotFoundException is kept as
        // linked exception and cause.
        ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50021-E")
            + " driverClassName=" + driverClassName + ", cause=" + classNotFoundException);

        resourceException.setLinkedException(classNotFoundException);
        resourceException.initCause(classNotFoundException);

        if (logger.ERROR_ENABLED)
        {
          logger.log(626, this, "loadDriverClass", 0, "KDJE50002-E",
              resourceException);
        }

        throw resourceException;
      }
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(631, this, "loadDriverClass", 30, 101);
    }
  }

  /**
   * Prepares the Driver, DataSource, ConnectionPoolDataSource or XADataSource object.
   * 
   * @throws ResourceException
   */
  protected synchronized void prepareDriver() throws ResourceException
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(635, this, "prepareDriver", 30, 100);
    }

    // Preparation runs once and is guarded by synchronized; a non-null driverObject marks the
    // factory as ready, so later calls only trace.
    if (driverObject == null)
    {
      loadDriverClass();
      // The pool size check runs at first preparation, before instantiation, so a bad sum is
      // corrected before any managed connection reads the sizes. After a failed preparation it
      // runs again on the next call.
      checkSumStatementPoolSize();

      try
      {
        // newInstance needs an accessible no-argument constructor; InstantiationException and
        // IllegalAccessException are each wrapped the same way, and driverObject stays null.
        driverObject = driverClass.newInstance();
      }
      catch (InstantiationException e)
      {
        if (logger.ERROR_ENABLED)
        {
          logger.log(649, this, "prepareDriver", 0, e);
        }

        ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50000-E",
            new Object[] { " Failed to instanciate the driver class. driverClass=" + driverClass + ", cause=" + e }));

        resourceException.setLinkedException(e);
        resourceException.initCause(e);

        if (logger.ERROR_ENABLED)
        {
          logger.log(657, this, "prepareDriver", 0, "KDJE50002-E",
              resourceException);
        }

        throw resourceException;
      }
      catch (IllegalAccessException e)
      {
        if (logger.ERROR_ENABLED)
        {
          logger.log(660, this, "prepareDriver", 0, e);
        }

        ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50000-E",
            new Object[] { " Failed to instanciate the driver class. driverClass=" + driverClass + ", cause=" + e }));

        resourceException.setLinkedException(e);
        resourceException.initCause(e);

        if (logger.ERROR_ENABLED)
        {
          logger.log(668, this, "prepareDriver", 0, "KDJE50002-E",
              resourceException);
        }

        throw resourceException;
      }

      try
      {
        // The order matters: setDriverType must run before getPropertyKeys(driverType), because
        // the key list is chosen by type. The log writer is given to the driver object before any
        // properties are set.
        setDriverType();
        setLogWriterToDriverObject();
        setDataSourceProperties(getPropertyKeys(driverType));
      }
      catch (ResourceException resourceException)
      {
        if (logger.ERROR_ENABLED)
        {
          logger.log(683, this, "prepareDriver", 0, resourceException);
        }

        // Clearing driverObject makes the next prepareDriver start over with a new instance
        // instead of using a half-configured one; driverClass stays loaded.
        driverObject = null;

        throw resourceException;
      }
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(690, this, "prepareDriver", 30, 101);
    }
  }

  /**
   * Sets the driver type.
   * 
   * @throws ResourceException
   */
  protected void setDriverType() throws ResourceException
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(701, this, "setDriverType", 30, 100);
    }

    // The interfaces are tested from most to least capable, so an object implementing both
    // XADataSource and DataSource becomes XA_DATA_SOURCE and its XA connections are used.
    if (driverObject instanceof XADataSource)
    {
      driverType = XA_DATA_SOURCE;
    }
    else if (driverObject instanceof ConnectionPoolDataSource)
    {
      driverType = CONNECTION_POOL_DATA_SOURCE;
    }
    else if (driverObject instanceof DataSource)
    {
      driverType = DATA_SOURCE;
    }
    else if (driverObject instanceof Driver)
    {
      driverType = DRIVER;
    }
    else
    {
      // An object implementing none of the four interfaces is rejected; prepareDriver catches this
      // and clears driverObject.
      ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50000-E",
          new Object[] { " The driver class is invalid. driverObject=" + driverObject }));

      if (logger.ERROR_ENABLED)
      {
        logger.log(717, this, "setDriverType", 0, "KDJE50002-E", resourceException);
      }

      throw resourceException;
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(721, this, "setDriverType", 30, 101);
    }
  }

  /**
   * Sets the log writer to the driver object.
   */
  protected abstract void setLogWriterToDriverObject();

  /**
   * Returns the property keys to be set to the driver object of the given type.
   */
  protected abstract List getPropertyKeys(int dataSourceType);

  /**
   * Turns a stored property value into the argument for the driver's setter;
   * setDataSourceProperties calls it once per non-null value, just before the reflective call.
   */
  protected abstract Object convertPropertyValue(String propertyKey, Object propertyValue) throws ResourceException;

  /**
   * Sets the properties to the driver object through its setter methods.
   * 
   * @throws ResourceException
   */
  @SuppressWarnings("unchecked")
  protected void setDataSourceProperties(List propertyKeys) throws ResourceException
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(741, this, "setDataSourceProperties", 30, 100,
          new Object[] { "propertyKeys=", propertyKeys });
    }

    // getMethods returns all public methods, inherited ones included, and is fetched once for the
    // whole key list.
    Method methods[] = driverObject.getClass().getMethods();
    Object propertyValue = null;

    for (Iterator<Object> iterator = ((List) propertyKeys).iterator(); iterator.hasNext();)
    {
      String propertyKey = (String) iterator.next();
      // Keys with no stored value are skipped, so the driver object keeps its own default for
      // them.
      propertyValue = properties.get(propertyKey);

      if (propertyValue == null)
      {
        continue;
      }

      propertyValue = convertPropertyValue(propertyKey, propertyValue);

      // The setter name is "set" plus the key as stored. Example: the key "serverName" gives
      // "setserverName", which still matches setServerName because names are compared ignoring
      // case.
      String setterMethodName = new StringBuffer().append("set").append(propertyKey).toString();
      // The XA open string and the password are not shown in traces or messages.
      boolean hiddenValue = "setXAOpenString".equalsIgnoreCase(setterMethodName)
          || "setPassword".equalsIgnoreCase(setterMethodName);
      boolean foundPropertyKey = false;

      // The first public method whose name matches is invoked, and the loop then stops. Argument
      // count and type are not checked, so a mismatching overload makes invoke throw
      // IllegalArgumentException, which is reported below. getMethods gives no fixed order.
      for (int i = 0; i < methods.length; i++)
      {
        if (methods[i].getName().equalsIgnoreCase(setterMethodName))
        {
          foundPropertyKey = true;

          try
          {
            if (logger.DEBUG_ENABLED)
            {
              logger.trace(763, this, "setDataSourceProperties", 30, 102,
                  driverObject, methods[i].getName(), new Object[] { "propertyValue=",
                      hiddenValue ? "*" : propertyValue });
            }

            // The converted value is passed as the single argument, and invoke unwraps a boxed
            // value to a primitive parameter when the types allow it.
            methods[i].invoke(driverObject, new Object[] { propertyValue });

            if (logger.DEBUG_ENABLED)
            {
              logger.trace(766, this, "setDataSourceProperties", 30, 103,
                  driverObject, methods[i].getName());
            }
          }
          catch (IllegalAccessException exception)
          {
            if (logger.ERROR_ENABLED)
            {
              logger.log(768, this, "setDataSourceProperties", 0, exception);
            }

            // The XA open string and the password are not shown in messages.
            if (hiddenValue)
            {
              // The hidden value is blanked before the message is built, so the XA open string or
              // password stays out of the exception text.
              propertyValue = "";
            }

            ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50000-E",
                new Object[] { " Exception occurred while setting a property to the driver. driverObject="
                    + driverObject + ", setterMethodName=" + setterMethodName + ", propertyValue="
                    + propertyValue + ", cause=" + exception }));

            resourceException.setLinkedException(exception);
            resourceException.initCause(exception);

            if (logger.ERROR_ENABLED)
            {
              logger.log(786, this, "setDataSourceProperties", 0, "KDJE50002-E",
                  resourceException);
            }

            throw resourceException;
          }
          catch (IllegalArgumentException exception)
          {
            if (logger.ERROR_ENABLED)
            {
              logger.log(789, this, "setDataSourceProperties", 0, exception);
            }

            if (hiddenValue)
            {
              propertyValue = "";
            }

            // Illegal arguments and exceptions thrown by the setter share one message key, with
            // the driver object, setter name, value and cause as its four parameters.
            ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50022-E",
                new Object[] { String.valueOf(driverObject), String.valueOf(setterMethodName),
                    String.valueOf(propertyValue), String.valueOf(exception) }));

            resourceException.setLinkedException(exception);
            resourceException.initCause(exception);

            if (logger.ERROR_ENABLED)
            {
              logger.log(805, this, "setDataSourceProperties", 0, "KDJE50002-E",
                  resourceException);
            }

            throw resourceException;
          }
          catch (InvocationTargetException exception)
          {
            if (logger.ERROR_ENABLED)
            {
              logger.log(808, this, "setDataSourceProperties", 0, exception);
            }

            if (hiddenValue)
            {
              propertyValue = "";
            }

            ResourceException resourceException = new ResourceException(MessageUtil.getMsg("KDJE50022-E",
                new Object[] { String.valueOf(driverObject), String.valueOf(setterMethodName),
                    String.valueOf(propertyValue), String.valueOf(exception) }));

            resourceException.setLinkedException(exception);
            resourceException.initCause(exception);

            if (logger.ERROR_ENABLED)
            {
              logger.log(824, this, "setDataSourceProperties", 0, "KDJE50002-E",
                  resourceException);
            }

            throw resourceException;
          }

          break;
        }
      }

      // Reached only after no public method matched the setter name; the property is then recorded
      // instead of failing preparation.
      if (foundPropertyKey == false)
      {
        // A property without a setter is recorded and reported with a warning only.
        unknownPropertyKeys.add(propertyKey);

        if (hiddenValue)
        {
          propertyValue = "";
        }

        // The warning is logged under the ERROR_ENABLED guard, with the value blanked for hidden
        // properties.
        if (logger.ERROR_ENABLED) {
          logger.log(843, this, "setDataSourceProperties", 0,
              "KDJE50059-W", null, new Object[] { driverObject, propertyKey, propertyValue });
        }
      }
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(851, this, "setDataSourceProperties", 30, 101);
    }
  }

  /**
   * Returns the driver class name.
   * 
   * @return driver class name
   */
  protected abstract String getDriverClassName();

  /**
   * Returns the validator SQL, or null if it is not set.
   * 
   * @return validator SQL
   */
  protected String getValidatorSQLForInternal()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(857, this, "getValidatorSQLForInternal", 30, 100);
    }

    // Returns null when unset, unlike getValidatorSQL, which gives ""; createManagedConnection
    // passes this null to instanciateManagedConnection.
    String validatorSQL = (String) properties.get(VALIDATOR_SQL);

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(861, this, "getValidatorSQLForInternal", 30, 101,
          validatorSQL);
    }

    return validatorSQL;
  }

  /**
   * Gets maximum statement pool size.
   */
  protected abstract int getMaxStatementPoolSize();

  /**
   * Checks the sum of the statement pool sizes and resets both to the defaults when it exceeds the maximum.
   */
  void checkSumStatementPoolSize()
  {
    if (logger.DEBUG_ENABLED)
    {
      logger.trace(883, this, "checkSumStatementPoolSize", 30, 100);
    }

    // Both sizes come from the internal getters, so an unset size counts as its default of 10.
    int preparedStatementPoolSize = getPreparedStatementPoolSizeForInternal();
    int callableStatementPoolSize = getCallableStatementPoolSizeForInternal();
    int maxStatementPoolSize = getMaxStatementPoolSize();

    // Example: prepared 15, callable 10 and a maximum of 20 give 25 > 20, so both keys are removed
    // and both getters then return 10. Each setter checks only its own value against the maximum,
    // so this is the only place the sum is checked.
    if ((preparedStatementPoolSize + callableStatementPoolSize) > maxStatementPoolSize)
    {
      // Removing the keys is what restores the defaults; the message reports the maximum and both
      // defaults.
      properties.remove(PREPARED_STATEMENT_POOL_SIZE);
      properties.remove(CALLABLE_STATEMENT_POOL_SIZE);

      if (logger.ERROR_ENABLED)
      {
        logger.log(888, this, "checkSumStatementPoolSize", 0, "KDJE50043-E",
            null, new Object[] { new Integer(getMaxStatementPoolSize()),
                DEFAULT_PREPARED_STATEMENT_POOL_SIZE, DEFAULT_CALLABLE_STATEMENT_POOL_SIZE });
      }
    }

    if (logger.DEBUG_ENABLED)
    {
      logger.trace(892, this, "checkSumStatementPoolSize", 30, 101);
    }
  }

  /**
   * Returns whether the username and password is needed or not.
   * 
   * @return boolean true <b>username</b> and <b>password</b> are needed to create a managed connection. boolean false
   *         <b>username</b> and <b>password</b> are not needed to create a managed connection.
   */
  protected boolean needUsernameAndPassword()
  {
    // The base answer is true, so a missing stored user or password fails creation and matching.
    // The method is protected, and when it returns false the Driver branch sends no credentials
    // and matchManagedConnections takes its shortcut.
    return true;
  }

  /**
   * Sets the prepared statement pool size.
   */
  public void setPreparedStatementPoolSize(Integer preparedStatementPoolSize)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(911, this, "setPreparedStatementPoolSize", 20, 100,
          new Object[] { "preparedStatementPoolSize=", preparedStatementPoolSize });
    }

    int intPreparedStatementPoolSize = preparedStatementPoolSize.intValue();
    int maxStatementPoolSize = getMaxStatementPoolSize();

    // The accepted range is 0 to the maximum, inclusive. Example with a maximum of 50: 0 and 50
    // are stored, while -1 or 51 is only logged and the previous value stays. A null argument
    // fails at intValue above.
    if (intPreparedStatementPoolSize >= 0 && intPreparedStatementPoolSize <= maxStatementPoolSize)
    {
      // Passing the default removes the key, so unlike the cancel and flag setters, this setter
      // can reset an earlier value back to the default.
      if (!DEFAULT_PREPARED_STATEMENT_POOL_SIZE.equals(preparedStatementPoolSize))
      {
        properties.put(PREPARED_STATEMENT_POOL_SIZE, preparedStatementPoolSize);
      }
      else
      {
        properties.remove(PREPARED_STATEMENT_POOL_SIZE);
      }
    }
    else
    {
      if (logger.ERROR_ENABLED)
      {
        logger
            .log(916, this, "setPreparedStatementPoolSize", 0, "KDJE50041-E",
                null, new Object[] { new Integer(getMaxStatementPoolSize()),
                    DEFAULT_PREPARED_STATEMENT_POOL_SIZE });
      }
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(926, this, "setPreparedStatementPoolSize", 20, 101);
    }
  }

  /**
   * Gets the prepared statement pool size.
   */
  public Integer getPreparedStatementPoolSize()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(936, this, "getPreparedStatementPoolSize", 20, 100);
    }

    // Gives the boxed value with the same default fallback, traced at information level for
    // outside callers.
    Integer preparedStatementPoolSize = (Integer) properties.get(PREPARED_STATEMENT_POOL_SIZE);

    if (preparedStatementPoolSize == null)
    {
      preparedStatementPoolSize = DEFAULT_PREPARED_STATEMENT_POOL_SIZE;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(943, this, "getPreparedStatementPoolSize", 20, 101,
          preparedStatementPoolSize);
    }

    return preparedStatementPoolSize;
  }

  /**
   * Sets the CallableStatement pool size.
   */
  public void setCallableStatementPoolSize(Integer callableStatementPoolSize)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(954, this, "setCallableStatementPoolSize", 20, 100,
          new Object[] { "callableStatementPoolSize=", callableStatementPoolSize });
    }

    int intCallableStatementPoolSize = callableStatementPoolSize.intValue();
    int maxStatementPoolSize = getMaxStatementPoolSize();

    // Same inclusive range rule as the prepared statement setter; an out-of-range value is logged
    // and the previous value stays.
    if (intCallableStatementPoolSize >= 0 && intCallableStatementPoolSize <= maxStatementPoolSize)
    {
      // Passing the default removes the key, which resets any earlier non-default value.
      if (!DEFAULT_CALLABLE_STATEMENT_POOL_SIZE.equals(callableStatementPoolSize))
      {
        properties.put(CALLABLE_STATEMENT_POOL_SIZE, callableStatementPoolSize);
      }
      else
      {
        properties.remove(CALLABLE_STATEMENT_POOL_SIZE);
      }
    }
    else
    {
      if (logger.ERROR_ENABLED)
      {
        logger.log(959, this, "setCallableStatementPoolSize", 0, "KDJE50042-E",
            null, new Object[] { new Integer(getMaxStatementPoolSize()),
                DEFAULT_CALLABLE_STATEMENT_POOL_SIZE });
      }
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(969, this, "setCallableStatementPoolSize", 20, 101);
    }
  }

  /**
   * Gets the CallableStatement pool size.
   */
  public Integer getCallableStatementPoolSize()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(979, this, "getCallableStatementPoolSize", 20, 100);
    }

    Integer callableStatementPoolSize = (Integer) properties.get(CALLABLE_STATEMENT_POOL_SIZE);

    if (callableStatementPoolSize == null)
    {
      callableStatementPoolSize = DEFAULT_CALLABLE_STATEMENT_POOL_SIZE;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(986, this, "getCallableStatementPoolSize", 20, 101,
          callableStatementPoolSize);
    }

    return callableStatementPoolSize;
  }

  /**
   * Sets the flag for using the cancellation for the statement.
   * 
   * @param statementCancellable
   *          The default value is "true"; passing the default does not change a value set before.
   */
  public void setCancelStatement(Boolean statementCancellable)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(997, this, "setCancelStatement", 20, 100,
          new Object[] { "cancelStatementFlag=", statementCancellable });
    }

    // Any value not equal to Boolean.TRUE is stored, so false is stored and nothing removes it
    // later.
    if (!DEFAULT_CANCEL_STATEMENT.equals(statementCancellable))
    {
      properties.put(CANCEL_STATEMENT, statementCancellable);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1004, this, "setCancelStatement", 20, 101);
    }
  }

  /**
   * Gets the CancelStatement flag.
   */
  public Boolean getCancelStatement()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1014, this, "getCancelStatement", 20, 100);
    }

    Boolean cancelStatement = (Boolean) properties.get(CANCEL_STATEMENT);

    if (cancelStatement == null)
    {
      cancelStatement = DEFAULT_CANCEL_STATEMENT;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1021, this, "getCancelStatement", 20, 101,
          cancelStatement);
    }

    return cancelStatement;
  }

  /**
   * Sets the maximum number of the statements to be cancelled.
   * 
   * @param maxNumberToBeCancelled
   *          The default value is "6"; passing the default does not change a value set before.
   */
  public void setCancelStatementMaxNumber(Integer maxNumberToBeCancelled)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1032, this, "setCancelStatementMaxNumber", 20, 100,
          new Object[] { "maxNumber=", maxNumberToBeCancelled });
    }

    // There is no range check: any Integer other than 6 is stored as given, for example 0 or -1.
    if (!DEFAULT_CANCEL_STATEMENT_MAX_NUMBER.equals(maxNumberToBeCancelled))
    {
      properties.put(CANCEL_STATEMENT_MAX_NUMBER, maxNumberToBeCancelled);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1039, this, "setCancelStatementMaxNumber", 20, 101);
    }
  }

  /**
   * Gets the cancel statement max number.
   */
  public Integer getCancelStatementMaxNumber()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1049, this, "getCancelStatementMaxNumber", 20, 100);
    }

    Integer cancelStatementMaxNumber = (Integer) properties.get(CANCEL_STATEMENT_MAX_NUMBER);

    if (cancelStatementMaxNumber == null)
    {
      cancelStatementMaxNumber = DEFAULT_CANCEL_STATEMENT_MAX_NUMBER;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1056, this, "getCancelStatementMaxNumber", 20, 101,
          cancelStatementMaxNumber);
    }

    return cancelStatementMaxNumber;
  }

  /**
   * Sets the maximum waiting time in milliseconds until completing a cancellation request.
   * 
   * @param waitTimeOfCancellation
   *          The unit is millisecond. The default value is "3000"; passing the default does not change a value set
   *          before.
   */
  public void setCancelStatementWaitTime(Integer waitTimeOfCancellation)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1067, this, "setCancelStatementWaitTime", 20, 100,
          new Object[] { "waitTime=", waitTimeOfCancellation });
    }

    // There is no range check either: for example -1 is stored and later returned by the getters.
    if (!DEFAULT_CANCEL_STATEMENT_WAIT_TIME.equals(waitTimeOfCancellation))
    {
      properties.put(CANCEL_STATEMENT_WAIT_TIME, waitTimeOfCancellation);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1074, this, "setCancelStatementWaitTime", 20, 101);
    }
  }

  /**
   * Gets cancel statement wait time.
   */
  public Integer getCancelStatementWaitTime()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1084, this, "getCancelStatementWaitTime", 20, 100);
    }

    Integer cancelStatementWaitTime = (Integer) properties.get(CANCEL_STATEMENT_WAIT_TIME);

    if (cancelStatementWaitTime == null)
    {
      cancelStatementWaitTime = DEFAULT_CANCEL_STATEMENT_WAIT_TIME;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1091, this, "getCancelStatementWaitTime", 20, 101,
          cancelStatementWaitTime);
    }

    return cancelStatementWaitTime;
  }

  /**
   * Sets the user name.
   */
  public void setUser(String user)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1096, this, "setUser", 20, 100, new Object[] { "user=",
          user });
    }

    // An empty user is ignored and the previous value stays, so this setter cannot clear the user.
    if (!"".equals(user))
    {
      properties.put(USER, user);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1103, this, "setUser", 20, 101);
    }
  }

  /**
   * Gets a user name.
   */
  public String getUser()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1107, this, "getUser", 20, 100);
    }

    String user = (String) properties.get(USER);

    // Outside callers see "" for an unset user, while createManagedConnection reads the map
    // directly and sees null.
    if (user == null)
    {
      user = "";
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1114, this, "getUser", 20, 101, user);
    }

    return user;
  }

  /**
   * Sets the password.
   */
  public void setPassword(String password)
  {
    if (logger.INFORMATION_ENABLED)
    {
      // The password is always traced as "*", never as its value.
      logger.trace(1119, this, "setPassword", 20, 100, new Object[] {
          "password=", "*" });
    }

    // An empty password is ignored and the previous value stays; createManagedConnection therefore
    // treats a password that was only ever set to "" as missing.
    if (!"".equals(password))
    {
      properties.put(PASSWORD, password);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1126, this, "setPassword", 20, 101);
    }
  }

  /**
   * Gets the password.
   */
  public String getPassword()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1130, this, "getPassword", 20, 100);
    }

    String password = (String) properties.get(PASSWORD);

    if (password == null)
    {
      password = "";
    }

    if (logger.INFORMATION_ENABLED)
    {
      // The return value is also traced as "*".
      logger.trace(1137, this, "getPassword", 20, 101, "*");
    }

    return password;
  }

  /**
   * Sets the validatorSQL
   * 
   * @param validatorSQL
   *          SQL passed to the managed connections for validation. An empty string removes it.
   * @see #getValidatorSQL
   */
  public void setValidatorSQL(String validatorSQL)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1142, this, "setValidatorSQL", 20, 100, new Object[] {
          "validatorSQL=", validatorSQL });
    }

    // Removing the key for "" makes getValidatorSQLForInternal return null, and getValidatorSQL
    // return "".
    if (!"".equals(validatorSQL))
    {
      properties.put(VALIDATOR_SQL, validatorSQL);
    }
    else
    {
      properties.remove(VALIDATOR_SQL);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1151, this, "setValidatorSQL", 20, 101);
    }
  }

  /**
   * Gets the validatorSQL.
   */
  public String getValidatorSQL()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1155, this, "getValidatorSQL", 20, 100);
    }

    String validatorSQL = (String) properties.get(VALIDATOR_SQL);

    if (validatorSQL == null)
    {
      validatorSQL = "";
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1162, this, "getValidatorSQL", 20, 101, validatorSQL);
    }

    return validatorSQL;
  }

  /**
   * Sets the flag for updating the connectionID.
   * 
   * @param connectionIDUpdateFlag
   *          The default value is "false"; passing the default does not change a value set before.
   */
  public void setConnectionIDUpdate(Boolean connectionIDUpdateFlag)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1173, this, "setConnectionIDUpdate", 20, 100,
          new Object[] { "connectionIDUpdateFlag=", connectionIDUpdateFlag });
    }

    // Only a value other than false is stored, so passing false cannot undo an earlier true.
    if (!DEFAULT_CONNECTION_ID_UPDATE.equals(connectionIDUpdateFlag))
    {
      properties.put(CONNECTION_ID_UPDATE, connectionIDUpdateFlag);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1180, this, "setConnectionIDUpdate", 20, 101);
    }
  }

  /**
   * Gets the flag for updating the connectionID.
   */
  public Boolean getConnectionIDUpdate()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1190, this, "getConnectionIDUpdate", 20, 100);
    }

    Boolean connectionIDUpdate = (Boolean) properties.get(CONNECTION_ID_UPDATE);

    if (connectionIDUpdate == null)
    {
      connectionIDUpdate = DEFAULT_CONNECTION_ID_UPDATE;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1197, this, "getConnectionIDUpdate", 20, 101,
          connectionIDUpdate);
    }

    return connectionIDUpdate;
  }

  /**
   * Sets the flag for reusing a connection that has SlightException occurred.
   * 
   * @param reuseSlightExOccurredConnection
   *          The default value is "true"; passing the default does not change a value set before.
   */
  public void setReuseSlightExOccurredConnection(Boolean reuseSlightExOccurredConnection)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1208, this, "setReuseSlightExOccurredConnection", 20,
          100, new Object[] { "reuseSlightExOccurredConnection=", reuseSlightExOccurredConnection });
    }

    // Only a value other than true is stored, so passing true cannot undo an earlier false.
    if (!DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION.equals(reuseSlightExOccurredConnection))
    {
      properties.put(REUSE_SLIGHT_EX_OCCURRED_CONNECTION, reuseSlightExOccurredConnection);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1215, this, "setReuseSlightExOccurredConnection", 20,
          101);
    }
  }

  /**
   * Gets the flag for reusing a connection that has SlightException occurred.
   */
  public Boolean getReuseSlightExOccurredConnection()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1225, this, "getReuseSlightExOccurredConnection", 20, 100);
    }

    Boolean reuseSlightExOccurredConnection = (Boolean) properties.get(REUSE_SLIGHT_EX_OCCURRED_CONNECTION);

    if (reuseSlightExOccurredConnection == null)
    {
      reuseSlightExOccurredConnection = DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION;
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1232, this, "getReuseSlightExOccurredConnection", 20,
          101, reuseSlightExOccurredConnection);
    }

    return reuseSlightExOccurredConnection;
  }

  public void setPoolSize(int initialPoolSize, int maxPoolSize)
  {
    // Passes the pool bounds to the inherited statistics manager, together with the statement pool
    // sizes as read at the time of this call, defaults included.
    statisticsManager.initStatistics(initialPoolSize, maxPoolSize, getPreparedStatementPoolSizeForInternal(),
        getCallableStatementPoolSizeForInternal());
  }

  /**
   * Sets the Connection URL.
   */
  public void setConnectionURL(String connectionURL)
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1257, this, "setConnectionURL", 20, 100,
          new Object[] { "connectionURL=", connectionURL });
    }

    // An empty URL is ignored and the previous value stays; getConnectionURL reports "" when the
    // URL is unset.
    if (!"".equals(connectionURL))
    {
      properties.put(CONNECTION_URL, connectionURL);
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1264, this, "setConnectionURL", 20, 101);
    }
  }

  /**
   * Gets the Connection URL.
   */
  public String getConnectionURL()
  {
    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1268, this, "getConnectionURL", 20, 100);
    }

    // An unset URL shows as "" here, but as null in the Driver branch of createManagedConnection.
    String connectionURL = (String) properties.get(CONNECTION_URL);

    if (connectionURL == null)
    {
      connectionURL = "";
    }

    if (logger.INFORMATION_ENABLED)
    {
      logger.trace(1275, this, "getConnectionURL", 20, 101, connectionURL);
    }

    return connectionURL;
  }

  /**
   * Sets ConnectionConditionChangeListener.
   */
  public void setConnectionChangeListener(ConnectionConditionChangeListener connectionConditionChangeListener)
  {
    // The listener is only read in createManagedConnection, so it reaches connections created
    // after this call; passing null stops attaching a listener to new connections.
    m_ConnectionConditionChangeListener = connectionConditionChangeListener;
  }
}
