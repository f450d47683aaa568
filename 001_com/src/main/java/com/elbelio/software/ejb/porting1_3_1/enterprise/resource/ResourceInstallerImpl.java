/*
 * Keeps the server's resource collection, loaded from the default resource factory, and turns its
 * entries into naming-service bindings. JDBC drivers are instantiated at construction. JDBC 1.0
 * data sources, JDBC XA data sources and connector connection factories are published under their
 * names and under derived "__xa" and "__pm" names, and resource adapter names are handed to the
 * shared connector class loader. XA recovery opens one connection per JDBC XA, JMS and connector
 * resource, passes all their XAResources to the transaction manager in a single call, then closes
 * the connections. Connector descriptors are keyed by a full connector name, and resources and
 * connector module containers live either in this object or in a per-application installer, with
 * test-mode starts using a prefixed application name. Adding or removing a connection factory
 * reloads the default collection, changes it and stores it back.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.jndi.JndiUtil;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.Switch;
import com.sun.enterprise.jms.JmsUtil;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.repository.ConnectorResource;
import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.J2EEResourceCollection;
import com.sun.enterprise.repository.J2EEResourceException;
import com.sun.enterprise.repository.J2EEResourceFactory;
import com.sun.enterprise.repository.JdbcDriver;
import com.sun.enterprise.repository.JdbcResource;
import com.sun.enterprise.repository.JdbcXAResource;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.ResourceAdapter;
import com.sun.enterprise.repository.ResourcePropertyImpl;
import com.sun.enterprise.resource.ConfigurationPropertyException;
import com.sun.enterprise.resource.ConnectorInfo;
import com.sun.enterprise.resource.DuplicateNameException;
import com.sun.enterprise.resource.NameNotFoundException;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceInstaller;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.tools.deployment.backend.JarRepository;
import com.sun.enterprise.util.ConnectorClassLoader;
import com.sun.enterprise.util.EJBClassLoader;
import com.sun.enterprise.util.JarClassLoader;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.jms.spi.xa.JMSXAConnection;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueConnectionFactory;
import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicConnectionFactory;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAResource;

/**
 * Installs (binds) JDBC, JMS and resource adapter objects, recovers their
 * XA resources, and keeps the connector descriptors and connector module
 * containers, optionally per application.
 */
public class ResourceInstallerImpl implements ResourceInstaller
{
    //---------------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------------

    protected static final String XA_JNDI_EXTENSION = "__xa";
    /**
     * Suffix used by getPMJndiName: a JDBC resource named "jdbc/Orders" also gets an internal
     * SystemJdbcDataSource bound as "jdbc/Orders__pm", next to the "jdbc/Orders__xa" XADataSource
     * for XA resources.
     */
    protected static final String PM_JNDI_EXTENSION = "__pm";
    private static final String CF_SUFFIX = "__cf";

    // Obsolete JDBC configuration properties; only reported as a warning.
    private static final String OBSOLETE_JDBC_DRIVER_PROP = "jdbc.drivers";
    private static final String OBSOLETE_JDBC10_PROP = "jdbc.datasources";
    private static final String OBSOLETE_JDBC20_PROP = "jdbc20.datasources";

    /**
     * Prepended by createApplicationNameByTestMode whenever a call passes STARTMODE_TEST, so
     * "shop" becomes "TEST#shop" and test-mode descriptors, containers and installers are kept
     * under a different key from the normal-mode ones of the same application.
     */
    public static final String STARTMODE_TEST_PREFIX = "TEST#";
    /**
     * Only STARTMODE_TEST changes behaviour; this value, or any other int, leaves the application
     * name as given.
     */
    public static final int STARTMODE_NORMAL = 0;
    public static final int STARTMODE_TEST = 1;

    /**
     * Evaluated once when the class loads; true if any of the three system properties is set to
     * "true", which turns on the driver-loading, data-source and installer lifecycle traces below.
     */
    private static final boolean debug =
        Boolean.getBoolean("ejbserver.jca.jca.debug") ||
        Boolean.getBoolean("ejbserver.jca.jdbc.debug") ||
        Boolean.getBoolean("ejbserver.jca.ResourceInstallerImpl.debug");

    /**
     * Messages are looked up by key; the calls below pass a default text and, for keys with
     * placeholders such as {0}, an argument array.
     */
    private static LocalStringManagerImpl localStrings =
            new LocalStringManagerImpl(ResourceInstallerImpl.class);

    /**
     * Full connector name ("pay.rar", or "shop:pay.rar" for an application, with the test prefix
     * in test mode) to ConnectorDescriptor; filled by registerConnectorDescriptor and read by
     * addConnectionFactory through getDescriptorByConnectorName.
     */
    private Hashtable connectorDescriptors = new Hashtable();
    /**
     * Module name to ConnectorModuleContainer, only for modules registered with a null or empty
     * application name; modules of an application are kept in that application's installer
     * instead.
     */
    private Hashtable connectorModuleContainers = new Hashtable();
    /**
     * Application name, already test-prefixed where needed, to ApplicationResourceInstaller.
     * Entries appear only through createApplicationResourceInstallerIfNotExist and leave through
     * deleteApplicationResourceInstallerIfEmpty; the app-scoped methods call straight into the
     * looked-up installer, so creation must come before any app-scoped add, remove, register or
     * lookup.
     */
    private Hashtable applicationResourceInstallers = new Hashtable();

    /**
     * Source of the default resource collection; addConnectionFactory and removeConnectionFactory
     * also use it to reload the collection and write it back.
     */
    private J2EEResourceFactory resFactory;
    /**
     * Server-wide in-memory collection that every lookup by type and name in this class reads.
     * addConnectionFactory and removeConnectionFactory replace it with a freshly loaded collection
     * before changing and storing it.
     */
    private J2EEResourceCollection resourceInfo;

    /**
     * Constructor
     */
    public ResourceInstallerImpl()
    {
        // Load J2EE resources
        try {
            // The collection is loaded once here; only addConnectionFactory and
            // removeConnectionFactory write it back through storeDefaultResourceCollection.
            resFactory = ServerConfiguration.getJ2EEResourceFactory();
            resourceInfo = resFactory.loadDefaultResourceCollection();
        } catch (J2EEResourceException e) {
            /*
             * Either the j2ee-resources.xml data is corrupted, I/O problem
             * like incorrect server root, or other unexpected error occurred.
             */
            ExceptionLog.putCatchTrace("J2EEResourceException", 
                                       e,
                                       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.ResourceInstallerImpl",
                                       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                       122);

            // The load failure is printed and logged but not thrown, so the constructor goes on to
            // the driver registration below.
            String msg = localStrings.getLocalString("cannot.load.j2ee.resources", "");
            System.err.println(msg);
            e.printStackTrace(Log.err);
            Log.err.flush();
        }

        // Type 5: JDBC drivers
        final Set jdbcDrivers = resourceInfo.getResourcesByType(5);
        // Driver classes are loaded and instantiated inside doPrivileged, so permission checks
        // stop at this class's protection domain instead of also requiring them of the callers;
        // jdbcDrivers is final so the anonymous action can read it.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                registerJDBCDrivers(jdbcDrivers);
                return null; // nothing to return
            }
        });
    }

    /**
     * Recovers the pending transactions of all JDBC, JMS and connector
     * XA resources, and closes the connections opened for that purpose.
     */
    public void recoverXAResources() {
        // Failures for a single resource are caught inside the three helpers, so one unusable
        // resource does not stop the others; only exceptions from outside them, such as the
        // context lookup or the recover call, reach the catch below.
        try {
            // Collect the list of XA JNDI names to recover
            Vector v = new Vector();
            // ps, js and cs hold the JDBC XAConnections, JMS XA connections and ManagedConnections
            // opened for recovery; they are kept apart because each close helper casts to its own
            // type, while v gathers the XAResources of all three kinds in one list.
            Vector ps = new Vector();
            Vector js = new Vector();
            Vector cs = new Vector();
            // XA datasources are looked up right from the naming service.
            Context rootCtx = Switch.getSwitch().getNamingManager().getInitialContext();
            // The call order only fixes the order of entries in v; the connections behind those
            // entries must stay open until tm.recover has returned.
            recoverJdbcXAResources(rootCtx, v, ps);
            recoverJMSXAResources(rootCtx, v, js);
            recoverConnectorXAResources(rootCtx, v, cs);

            // Copy list to XAResource array
            int nt = v.size();
            // Example: two JDBC XA resources, one JMS factory and no connector resource that
            // succeed give nt = 3, and xas holds the two JDBC XAResources followed by the JMS one.
            XAResource[] xas = new XAResource[nt];
            for (int i = 0; i < nt; i++)
                xas[i] = (XAResource) v.elementAt(i);

            // Recover transactions
            J2EETransactionManager tm =
                Switch.getSwitch().getTransactionManager();
            String msg = localStrings.getLocalString("xaresource.recovering",
                "Recovering {0} XA resources...",
                new Object[] { String.valueOf(nt) });
            System.out.println(msg);                 
            tm.recover(xas);

            // Closing happens only after recover returns, since the XAResources passed in belong
            // to these connections.
            closeJdbcXAResources(ps);
            closeJMSXAResources(js);
            closeConnectorXAResources(cs);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", 
                                       e,
                                       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.recoverXAResources",
                                       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                       171);
            Log.err.println(e);
            
            String msg = localStrings.getLocalString("xaresource.recover.error",
                "Error in XA recovery");
            System.err.println (msg);
        }
    }


    /**
     * For every JDBC XA resource, looks up the XADataSource bound under the name plus "__xa" by
     * installJdbcXADataSources, opens an XAConnection with the stored database user and password,
     * and appends the connection to ps and its XAResource to v. A failure is logged with the XA
     * name and the loop moves on to the next resource.
     */
    private void recoverJdbcXAResources(Context ctx,
                                        Vector v,
                                        Vector ps)
    {
        // Get list of XA resources (JDBC only, type 4)
        Set rs = resourceInfo.getResourcesByType(4);
        // Declared before the loop so the catch block can report it; it holds the last name
        // assigned, which is still null if a failure comes before the first assignment.
        String jndiName = null;

        // Loop over list and recover the resources
        for (Iterator itr = rs.iterator(); itr.hasNext();) {
            JdbcXAResource r = null;
            try {
                r = (JdbcXAResource) itr.next();
                jndiName = getXAJndiName(r.getName());
                String dbuser = r.getDbuser();
                String dbpassword = r.getDbpassword();

                // Get the XAConnection from the looked up XADataSource.
                // The implementation of XADataSource.getXAConnection(user,password)
                // must accept null user name and password!
                XADataSource xads = lookupXADataSource(ctx, jndiName);
                XAConnection xac = xads.getXAConnection(dbuser,dbpassword);
                
                // The connection is recorded before its XAResource is requested, so
                // closeJdbcXAResources still closes it if getXAResource throws.
                ps.addElement(xac);
                XAResource xar = xac.getXAResource();
                v.addElement(xar);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.recoverJdbcXAResources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           203);
                Log.err.println (e);
                String msg = localStrings.getLocalString
                    ("datasource.xadatasource.err",
                     "",
                     new Object[] { jndiName, e.toString() });
                System.err.println(msg);
                Log.err.println(msg);
            }
        }    
    }


    /**
     * For every JMS connection factory resource, looks up the XA factory name derived by JmsUtil,
     * creates a queue or topic XA connection with empty user and password, and adds the connection
     * to ps and the XAResource of a new transacted XA session to v; failures are logged per
     * resource.
     */
    private void recoverJMSXAResources(Context ctx,
                                       Vector v,
                                       Vector ps)
    {
        // Get list of XA resources (JMS only, type 2)
        Set rs = resourceInfo.getResourcesByType(2);
        String jndiName = null;

        // Loop over list and recover the resources
        for (Iterator itr = rs.iterator(); itr.hasNext();) {
            JmsCnxFactoryResource r = null;
            try {
                r = (JmsCnxFactoryResource) itr.next();
                jndiName = JmsUtil.getXAConnectionFactoryName(r.getName());

                // Retrieve XAResource in a JMS specific way
                Object factory = ctx.lookup(jndiName);
                // Any factory that is not a queue factory is cast to a topic factory; an object of
                // neither type fails that cast and is reported by the catch below like any other
                // failure.
                if( factory instanceof JMSXAQueueConnectionFactory ){
                    JMSXAQueueConnection qcxn =
                        ((JMSXAQueueConnectionFactory)factory).
                        createXAQueueConnection("","");
                    ps.addElement(qcxn); // remember to shut this down later
                    v.addElement(qcxn.createXAQueueSession(true,1).getXAResource());
                } else {                
                    JMSXATopicConnection tcxn =
                        ((JMSXATopicConnectionFactory)factory).
                        createXATopicConnection("","");
                    ps.addElement(tcxn); // remember to shut this down later
                    v.addElement(tcxn.createXATopicSession(true,1).getXAResource());
                }
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.recoverJMSXAResources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           249);
                Log.err.println (e);
                String msg = localStrings.getLocalString
                    ("datasource.xadatasource.err",
                     "",
                     new Object[] { jndiName, e.toString() });
                System.err.println(msg);
                Log.err.println(msg);
            }
        }    
    }


    /**
     * For every connector connection-factory resource, builds a ManagedConnectionFactory with a
     * class loader chosen by the resource's application, opens a ManagedConnection for a Subject
     * carrying the stored user and password, and records the connection and, when it has one, its
     * XAResource; failures are logged with the pool name and the loop continues.
     */
    private void recoverConnectorXAResources(Context ctx,
                                             Vector v,
                                             Vector ps)
    {
        ManagedConnectionFactory mcf = null;

        // Get list of XA resources (connector only, type 6)
        Set rs = resourceInfo.getResourcesByType(6);
        String poolName = null;

        // Loop over list and recover the resources
        for (Iterator itr = rs.iterator(); itr.hasNext();) {
            ConnectorResource r = null;
            try {
                r = (ConnectorResource) itr.next();
                poolName = r.getName();
                String dbuser = r.getDbuser();
                String dbpassword = r.getDbpassword();
                String appName = r.getApplicationName();

                // Create ManagedConnectionFactory and physical connection.

                // Determine classloader to use: use ConnectorClassLoader
                // only for server-wide rars, otherwise Jar loader
                EJBClassLoader classLoader = null;
                if ((appName == null) || (appName.equals(""))) {
                    classLoader = ConnectorClassLoader.getInstance();
                } else {
                    // For an application resource, e.g. application "shop", a new JarClassLoader
                    // over JarRepository.getServerJarFilename("shop") is built for each resource,
                    // while server-wide resources share the ConnectorClassLoader singleton.
                    String jarFilename = JarRepository.getServerJarFilename(appName);
                    classLoader = new JarClassLoader();
                    ((JarClassLoader)classLoader).addJar(jarFilename);
                }
                mcf = r.createManagedConnectionFactory(classLoader, null);

                // Use the user name and password to set the
                // ResourcePrincipal and PasswordCredential in the
                // Subject used for creating the managed connection.
                Subject subject =
                    new Subject();
                 PasswordCredential pcred =
                     new PasswordCredential(dbuser, dbpassword.toCharArray());
                 // The credential is tied to the factory just created, which is why mcf must exist
                 // before the Subject is built; under JCA a factory uses this to pick out the
                 // credentials in a Subject meant for it.
                 pcred.setManagedConnectionFactory(mcf);
                 // ResourcePrincipal of ConnectionManager
                 ResourcePrincipal rp = new ResourcePrincipal(dbuser,dbpassword);

                 subject.getPrincipals().add(rp);
                 subject.getPrivateCredentials().add(pcred);
                 // Create physical connection
                 ManagedConnection mc = 
                     mcf.createManagedConnection(subject, null);
                 ps.addElement(mc);

                 // Get XAResource.  Note that the getXAResource
                 // method is optional for the ManagedConnection interface so it may throw a
                 // ResourceException.  If the exception is thrown we are dealing with a non-XA-
                 // capable managed connection; we will simply ignore it as it has no use in
                 // XA recovery...
                 try {
                     XAResource xares = mc.getXAResource();
                     if (xares != null) {
                        // Only connections that return a non-null XAResource are kept in v. Every
                        // created connection is in ps, so closeConnectorXAResources destroys it.
                        v.addElement(xares);
                     }
                 } catch (ResourceException e) {
                     // Ignore, can't recover non-XA connection factory
                 }

            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.recoverConnectorXAResources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           311);
                Log.err.println (e);
                String msg = localStrings.getLocalString
                    ("datasource.xadatasource.err",
                     "",
                     new Object[] { poolName, e.toString() });
                System.err.println(msg);
                Log.err.println(msg);
            }
        }    
    }


    /**
     * Closes each JDBC XAConnection in order; the try sits inside the loop, so a SQLException on
     * one connection is logged and the remaining connections are still closed.
     */
    private void closeJdbcXAResources(Vector ps) {
        int n = ps.size();
        for (int i = 0; i < n; i++)
            try {
                XAConnection pc = (XAConnection)ps.elementAt(i);
                pc.close();
            } catch (SQLException e) { 
                ExceptionLog.putCatchTrace("SQLException", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.closeJdbcXAResources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           329);
                Log.err.println(e);
            }        
    }


    /**
     * Same per-element pattern for the JMS connections: a JMSException on one is logged and the
     * loop continues with the next.
     */
    private void closeJMSXAResources(Vector ps) {
        int n = ps.size();
        for (int i = 0; i < n; i++)
            try {
                JMSXAConnection pc = (JMSXAConnection)ps.elementAt(i);
                pc.close();
            } catch (JMSException e) { 
                ExceptionLog.putCatchTrace("JMSException", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.closeJMSXAResources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           343);
                Log.err.println(e);
            }        
    }


    /**
     * ManagedConnections are destroyed, ending the physical connection, rather than just closed; a
     * ResourceException on one is logged and the rest are still destroyed.
     */
    private void closeConnectorXAResources(Vector ps) {
        int n = ps.size();
        for (int i = 0; i < n; i++)
            try {
                ManagedConnection pc = (ManagedConnection)ps.elementAt(i);
                pc.destroy();
            } catch (ResourceException e) { 
                ExceptionLog.putCatchTrace("ResourceException", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.closeConnectorXAResources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           357);
                Log.err.println(e);
            }        
    }


    //API-defined methods ----------------------------------------------------

    /**
     * Registers the list of JDBC drivers.
     */
    public void registerJDBCDrivers(Set drivers) {
        // Each driver gets two attempts: Class.forName with this class's loader and, if that
        // throws anything, the system class loader. Loading and instantiating the class is what
        // registers it with DriverManager, as noted below; an instantiation failure on the second
        // try is only traced, while a class found by neither loader is also logged as a localized
        // load error.
        Iterator it = drivers.iterator();
        while(it.hasNext()) {
            JdbcDriver driver = (JdbcDriver)it.next();
            String className = driver.getName();

            if (debug)
                System.err.println("PoolMgr: init: loading class "+className);

            // Instantiate the driver class.
            try {
                // If the driver class is already in placed in the server classpath,
                // this shall instantiate it.
                // Driver shall register with driver manager automatically.
                Class.forName(className).newInstance();
            } catch(Exception e) {
                ExceptionLog.putCatchTrace("Exception", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.registerJDBCDrivers",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           377);
                // Reached for any exception of the first attempt, not only ClassNotFoundException,
                // so a class that loaded but failed newInstance is also retried through the system
                // loader.
                try { // try using system classloader to load the driver classes
                    Class jdbcclass = ClassLoader.getSystemClassLoader().loadClass(className);
                    try {
                        // The instance is discarded; only the side effects of loading and
                        // constructing the class are needed.
                        Object obj = jdbcclass.newInstance();
                    } catch(Exception ee) {
                        ExceptionLog.putCatchTrace("Exception", 
                                                   ee,
                                                   "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.registerJDBCDrivers",
                                                   "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                                   384);
                    }
                } catch(ClassNotFoundException ee) {
                    ExceptionLog.putCatchTrace("java.lang.ClassNotFoundException", 
                                               ee,
                                               "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.registerJDBCDrivers",
                                               "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                               387);
                    // Deal with exception failure to instantiate class.
                    String msg = localStrings.getLocalString
                        ("poolmgr.loaderror",
                         "Cannot load class " + className,
                         new Object[] {className});
                    Log.err.println(msg);
                }
            }
        }
    }


    /**
     * Adds to the server-wide in-memory collection only; binding into the naming service happens
     * in the install methods, which read this collection.
     */
    public void addResource(J2EEResource resource) {
        resourceInfo.addResource(resource);
    }


    /**
     * Null or empty appName means the server-wide collection; otherwise the resource goes to the
     * application's installer, looked up as "TEST#" plus appName when startMode is STARTMODE_TEST,
     * which must already exist (see createApplicationResourceInstallerIfNotExist).
     */
    public void addResourceByAppName(J2EEResource resource, String appName, int startMode) {
        
        if (appName == null || appName.equals("")) {
            resourceInfo.addResource(resource);
        } else {
            if (startMode == STARTMODE_TEST) {
                appName = createApplicationNameByTestMode(appName);
            }
            ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
            appResourceInstaller.addResource(resource);
        }
    }

    /**
     * Looks the resource up by type and name and removes what the lookup returned, which is null
     * when the collection has no such resource.
     */
    public void removeResource(int type, String resname) {
        J2EEResource resource = resourceInfo.getResourceByName(type, resname);
        resourceInfo.removeResource(resource);
    }

    /**
     * Same server-wide versus per-application dispatch as addResourceByAppName; in the
     * per-application case the lookup by type and name is done by the application's installer.
     */
    public void removeResourceByAppName(int type, String resource, String appName, int startMode) {
        if (appName == null || appName.equals("")) {
            J2EEResource resourceObj = resourceInfo.getResourceByName(type, resource);
            resourceInfo.removeResource(resourceObj);
        } else {
            if (startMode == STARTMODE_TEST) {
                appName = createApplicationNameByTestMode(appName);
            }
            ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
            appResourceInstaller.removeResource(type, resource);
        }
    }

    public Set getResourcesByType(int type) {
        return resourceInfo.getResourcesByType(type);
    }

    public J2EEResource getResourceByName(int type, String name) {
        return resourceInfo.getResourceByName(type, name);
    }

    /**
     * When appName is given, the server-wide collection is not consulted; the result comes only
     * from that application's installer, under the test-prefixed name in test mode.
     */
    public J2EEResource getResourceByNameWithAppName(int type, String name, String appName, int startMode) {
        J2EEResource resource = null;
        if (appName == null || appName.equals("")) {
            resource = resourceInfo.getResourceByName(type, name);
        } else {
            if (startMode == STARTMODE_TEST) {
                appName = createApplicationNameByTestMode(appName);
            }
            ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
            resource = appResourceInstaller.getResourceByName(type, name);
        }
        return resource;
    }

    /**
     * Installs all JDBC data sources. These include both DataSource and
     * XADataSource objects.
     */
    public void installJdbcDataSources() {

        // Check for obsolete JDBC config parameters -- report warning
        checkObsoleteJdbcConfig(OBSOLETE_JDBC_DRIVER_PROP);
        checkObsoleteJdbcConfig(OBSOLETE_JDBC10_PROP);
	    checkObsoleteJdbcConfig(OBSOLETE_JDBC20_PROP);
        
        // JDBC 1.0 sources are bound before XA sources; each installer catches failures per
        // resource, so a bad entry skips only its own bindings.
        installJdbc10DataSources();
        installJdbcXADataSources();
    }

    /**
     * Reads the property from the server configuration, not from System properties, and only
     * warns; any non-null value, even an empty one, produces the message.
     */
    private void checkObsoleteJdbcConfig(String name) {
        String value = ServerConfiguration.getConfiguration().
            getProperty(name);
        if (value != null) {
            String msg = localStrings.getLocalString("obsolete.jdbc.config",
                "", new Object[] { name, value });
            // report the warning...
            System.err.println(msg);
            Log.err.println (msg);
        }
    }


    /**
     * Plain concatenation, e.g. "jdbc/Orders" becomes "jdbc/Orders__xa"; installJdbcXADataSources
     * binds under this name and recoverJdbcXAResources looks it up, so both sides depend on this
     * one derivation.
     */
    public String getXAJndiName(String jdbcJndiName) {
        return jdbcJndiName + ResourceInstallerImpl.XA_JNDI_EXTENSION;
    }


    /**
     * E.g. "jdbc/Orders" becomes "jdbc/Orders__pm", the name of the internal SystemJdbcDataSource
     * bound alongside every JDBC 1.0 and XA resource.
     */
    public String getPMJndiName(String jdbcJndiName) {
        return jdbcJndiName + ResourceInstallerImpl.PM_JNDI_EXTENSION;
    }


    /**
     * Installs all JDBC 1.0 data sources.
     */
    private void installJdbc10DataSources() {
        // Get list of JDBC data sources for JDBC 1.0 support (type 3)
        Set ds = resourceInfo.getResourcesByType(3);
        
        int JDBC_MAJOR_VERSION = 1; //set to 1.X for using java.sql.DataSource
        if (debug)
            System.err.println("PoolMgr: init: jdbc.datasources=" + ds);

        Iterator it = ds.iterator();
        while(it.hasNext()) {
            // Reset for each resource so an error message names the entry being processed; after
            // the first bind it holds the "__pm" name, so a failure in the second bind reports
            // that name instead.
            String jndiName = null;
            try {
                J2EEResource res = (J2EEResource) it.next();
                jndiName = res.getName();
                String dburl = ((JdbcResource)res).getUrl();
                
                // Bind JDBC datasource with JNDI name
                JdbcDataSource jdataSource = new JdbcDataSource();
                // For JDBC 1.0 resources the data source name is the database URL itself, whereas
                // in the XA case it is the "__xa" JNDI name.
                jdataSource.setDataSourceName(dburl);
                jdataSource.setJndiName(jndiName);
                jdataSource.setJdbcMajorVersion(JDBC_MAJOR_VERSION);
                System.out.println(localStrings.getLocalString(
                    "binding.datasource",
                    "",
                    new Object[] { jndiName , dburl}));
                // The user-visible data source is bound first; if this bind throws, the internal
                // "__pm" source is not bound for this resource.
                bindResource(jndiName, jdataSource);
                
                // Bind JDBC SystemJdbcDataSource with PMJndiName
                SystemJdbcDataSource sdataSource = new SystemJdbcDataSource();
                sdataSource.setDataSourceName(dburl);
                jndiName = getPMJndiName(jndiName);
                sdataSource.setJndiName(jndiName);				
                sdataSource.setJdbcMajorVersion(JDBC_MAJOR_VERSION);
                sdataSource.setDescription("J2EE internal use only");
                bindResource(jndiName, sdataSource);
            } catch (Exception e) {
            	ExceptionLog.putCatchTrace("Exception", 
                        e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.installJdbc10DataSources",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                        564);
            	Log.err.println(e); 
              String msg = localStrings.getLocalString
                ("poolmgr.datasourceerror",
                 "Error in creating data source object",
                 new Object[] {jndiName});
    		  System.err.println(msg);
            }
        }
    }

    /**
     * Installs JDBC 2.0 XADataSources
     */
    private void installJdbcXADataSources() {
        // Get list of JDBC XA data sources (type 4)
        Set ds = resourceInfo.getResourcesByType(4);

        int JDBC_MAJOR_VERSION = 2; //set to 2.X for using javax.sql.XADataSource

        for (Iterator itr = ds.iterator(); itr.hasNext(); ) {
            String jndiName = null;
            try {
                JdbcXAResource jxar = (JdbcXAResource) itr.next();
                String resName = jxar.getName();
                // jndiName follows whichever name is about to be bound, so the catch block reports
                // the bind that failed.
                jndiName = resName;

                ////////////////////////////////////////////
                // Create JdbcDataSource facade for XADS
                ///////////////////////////////////////////

                String jdbcxaJndiName = getXAJndiName(resName);
                // The facade is bound under the plain name but given the XA name as its data
                // source name. Example for "jdbc/Orders": the facade is bound as "jdbc/Orders",
                // the created XADataSource as "jdbc/Orders__xa" and the internal source as
                // "jdbc/Orders__pm".
                JdbcDataSource jdataSource = new JdbcDataSource();
                jdataSource.setDataSourceName(jdbcxaJndiName);
                jdataSource.setJndiName(resName);
                jdataSource.setJdbcMajorVersion(JDBC_MAJOR_VERSION);
				String msg2 = localStrings.getLocalString("binding.datasource", "",
                        new Object[] { resName, jdbcxaJndiName });
                System.out.println(msg2);
				bindResource(jndiName, jdataSource);

                ////////////////////////////////////////////
                // Bind the XADataSource with the XA JNDI name
                ///////////////////////////////////////////
				jndiName = getXAJndiName(resName);
				// The object returned by createDataSource is bound as is; recoverJdbcXAResources
				// later looks it up under the same name and casts it to XADataSource.
				Object _xa = jxar.createDataSource();
				msg2 = localStrings.getLocalString("binding.datasource2", "",
                        new Object[] { jndiName, _xa });
                System.out.println(msg2);
				
				bindResource(jndiName, _xa);
                

                ////////////////////////////////////////////
                //Create SystemJdbcDataSource for XADS
                ///////////////////////////////////////////
				jndiName = getPMJndiName(resName);
				
				SystemJdbcDataSource sdataSource = new SystemJdbcDataSource();
				// Like the facade, the internal source gets the XA JNDI name as its data source
				// name rather than a database URL.
				sdataSource.setDataSourceName(jdbcxaJndiName);
				sdataSource.setJndiName(jndiName);
				sdataSource.setJdbcMajorVersion(JDBC_MAJOR_VERSION);
				sdataSource.setDescription("J2EE internal use only");
			
				bindResource(jndiName, sdataSource);
            } catch(Exception e) {
                ExceptionLog.putCatchTrace("Exception", 
                                           e,
                                           "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.installJdbcXADataSources",
                                           "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                           616);

            	Log.err.println(e); 
                String msg3 = localStrings.getLocalString
                    ("poolmgr.datasourceerror",
                     "Error in creating data source object",
                     new Object[] {jndiName});
				System.err.println(msg3);
            }
        }
    }

            

    /**
     * Installs all resource adapters.
     */
    public void installResourceAdapters() {
        // Registers each type 7 adapter name with the shared ConnectorClassLoader, the loader
        // recoverConnectorXAResources uses for server-wide connector resources; nothing is bound
        // into the naming service here.
        final ConnectorClassLoader loader = ConnectorClassLoader.getInstance();

        // Get list of connectors (type 7)
        final Set rs = resourceInfo.getResourcesByType(7);

        for (Iterator itr = rs.iterator(); itr.hasNext(); ) {
            ResourceAdapter rar = (ResourceAdapter) itr.next();
            loader.addResourceAdapter(rar.getName());
        }
    }

    /**
     * Throws IllegalStateException on every call, whatever the arguments.
     */
    public void installResourceAdapter(byte[] rarbytes, String deployrar) throws PoolingException {
        throw new IllegalStateException();
    }

    /**
     * Also throws IllegalStateException on every call.
     */
    public void uninstallResourceAdapter(String deployrar) throws PoolingException {
        throw new IllegalStateException();
    }

    /**
     * Names of all type 6 connector resources in the collection's iteration order; the array is
     * sized from the set first, so the loop fills it exactly.
     */
    private String[] getAllConnectionFactories() {
        Set cfs = resourceInfo.getResourcesByType(6);
        String[] sarray = new String[cfs.size()];
        Iterator it = cfs.iterator();
        int i = 0;
        while (it.hasNext()) {
            J2EEResource cr = (J2EEResource) it.next();
            sarray[i++] = cr.getName();
        }
        return sarray;
    }


    /**
     * Combines server-wide adapter names with the names of RARs packaged inside each deployed
     * application's jar; e.g. an application "shop" whose jar holds "lib/pay.rar" contributes
     * "shop:lib/pay.rar".
     */
    private String[] getAllConnectors() {
        Set rars = resourceInfo.getResourcesByType(7);
        int size = rars.size();
        List rarList = new ArrayList();
        Iterator it = rars.iterator();
        while (it.hasNext()) {
            ResourceAdapter ra = (ResourceAdapter) it.next();
            rarList.add(ra.getName());
        }
        // Add embedded connectors packaged in RARs.
        Enumeration apps = JarRepository.getApplicationList().elements();
        while(apps.hasMoreElements()) {
            String appname = (String)apps.nextElement();
            findEmbeddedAdapters(appname, rarList);
        }
        size = rarList.size();
        String[] sarray = new String[size];
        for (int i = 0; i < size; i++)
            sarray[i] = (String) rarList.get(i);
        return sarray;
    }


    /**
     * Adds every jar entry whose name ends in ".rar", case-sensitive and at any depth, as
     * "app:entry"; if the jar cannot be opened, the application contributes nothing.
     */
    private void findEmbeddedAdapters(String appname, List rars) {
        // Check all embedded connector systems...
        String jarfile = JarRepository.getJarFilename(appname);
        JarFile jar = null;
        try {
            jar = new JarFile(new File(jarfile));
        } catch (IOException e) {
            /* The jar file cannot be opened; log it and skip this
            application. */
            ExceptionLog.putCatchTrace("IOException", 
                                       e,
                                       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.findEmbeddedAdapters",
                                       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                       703);
            Log.err.println(e);
            return;
        }
        Enumeration entries = jar.entries();
        while( entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String name = entry.getName();
            if( name.endsWith(".rar")) {
                rars.add(getFullConnectorName(appname, name));
            }
        }
        try {
            // A close failure is only printed; names already added to the list stay there.
            jar.close();
        } catch (IOException e) {
            Log.err.println(e);
        }
    }

    /**
     * connectors includes RARs embedded in applications, while connectionFactories lists only the
     * type 6 resources of the server-wide collection.
     */
    public ConnectorInfo listResourceAdapters() throws PoolingException {
        ConnectorInfo info = new ConnectorInfo();
        info.connectors = getAllConnectors();
        info.connectionFactories = getAllConnectionFactories();
        return info;
    }

    public Set listConnectorResources() {
        return resourceInfo.getResourcesByType(6);
    }

    /**
     * Binds each connector resource under its own name to the reference it creates. The try
     * encloses the whole loop, so the first failure stops the remaining bindings, and the
     * exception is printed rather than thrown to the caller.
     */
    public void installConnectionFactories() throws PoolingException {
        try {
            // Get list of connector connection factories
            Set rs = resourceInfo.getResourcesByType(6);
            // Loop over list and ready them for deployment
            for (Iterator itr = rs.iterator(); itr.hasNext(); ) {
                ConnectorResource r = (ConnectorResource) itr.next();
                
                // Publish ConnectionFactory object for the application
                String name = r.getName();
                // ConnectorResource's name is always absolute
                String msg = localStrings.getLocalString
                    ("binding.connection.factory", "", new Object[] { name });
                System.out.println(msg);
                bindResource(name,
                             r.createConnectionFactoryReference());
            }
        } catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", 
                                       e,
                                       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.installConnectionFactories",
                                       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                       751);
            //Handle exception failure to install connection factories
            System.err.println("Error in installing connection factories " + e.toString());
            e.printStackTrace(Log.err);
            Log.err.flush();
        }
    }


    /**
     * Checks in order that a descriptor is registered for the connector (else
     * NameNotFoundException), that no type 6 resource already uses poolname (else
     * DuplicateNameException), and that every key in props is a config property the descriptor
     * declares (else ConfigurationPropertyException); only then is the resource built, bound and
     * stored.
     */
    public void addConnectionFactory(String appname,
                                      String rarname,
                                      String poolname,
                                      String dbUser,
                                      String dbpwd,
                                      Properties props)
        throws PoolingException
    {
        // To simplify code below
        if (props == null) props = new Properties();

        
        // Get connector descriptor
        ConnectorDescriptor dmddesc =
            getDescriptorByConnectorName(appname, rarname, STARTMODE_NORMAL);
        // The lookup passes STARTMODE_NORMAL, so a descriptor registered only for a test-mode
        // start is not found here.
        if (dmddesc == null)
            throw new NameNotFoundException(getFullConnectorName(appname, rarname));

        // Availability check: The poolName must be unique.
        ConnectorResource res =
            (ConnectorResource) resourceInfo.getResourceByName(
                6, poolname);
        // Uniqueness is checked against the in-memory collection, before the reload further down.
        if (res != null )
            throw new DuplicateNameException(poolname);

        // Check configuration can be added...
        // The descriptor's config properties are the allowed ones.
        Set struct = new HashSet(); // Set holds all allowed config props
        Iterator sit = dmddesc.getConfigProperties().iterator();
        while( sit.hasNext()) {
            EnvironmentProperty entry = (EnvironmentProperty)sit.next();
            struct.add(entry.getName());
        }

        // Check all specified properties for matches with struct
        Enumeration espec = props.keys();

        while( espec.hasMoreElements()) {
            String specProp = (String)espec.nextElement();
            // Example: with a descriptor declaring ServerName and Port, props {Port=9000} passes,
            // while props {Host=x} throws ConfigurationPropertyException naming Host.
            if( !struct.contains(specProp))
                throw new ConfigurationPropertyException(specProp);
        }
        // Now create a new resource and store the desired meta data
        res = new ConnectorResource(poolname); // res was null
        
        res.setApplicationName(appname);
        res.setConnectorName(rarname);
        res.setDbuser(dbUser);
        // recoverConnectorXAResources later reads this user and password to build the Subject for
        // its recovery connection.
        res.setDbpassword(dbpwd);

        // Use classname from connector meta data
        res.setConnectionFactoryClass(dmddesc.getConnectionFactoryImpl());

        // Set the pool manager MBean
        if (EJBServer.CM_COMPATIBLEMODE_ENABLED) {
            res.setPoolManagerMBean( (PoolManagerMBean)Switch.getSwitch().
                                     getPoolManager() );
        } else {
            res.setPoolManagerMBean( ResourcePoolManager.getResourcePoolManager() );
        }

        // Store all config properties of the meta data, using the given
        // value if present and the default value otherwise
        Iterator it = dmddesc.getConfigProperties().iterator();
        while( it.hasNext()) {
            EnvironmentProperty entry = (EnvironmentProperty)it.next();
            String propName = entry.getName();
            // Example: descriptor defaults ServerName=db and Port=8000 with props {Port=9000} give
            // the properties ServerName=db and Port=9000; keys unknown to the descriptor were
            // already rejected above.
            String propValue = props.getProperty(propName);
            if( propValue == null) {
                propValue = (String) entry.getValue();
            }
            res.addProperty(new ResourcePropertyImpl(propName, propValue));
        }
        // Any exception from binding, reloading or storing is printed and rethrown as a
        // PoolingException carrying the original exception's text.
        try {
            // Create ConnectionFactory and bind to the naming service
            bindResource(poolname, res.createConnectionFactoryReference());

            /* Reload the resource collection before adding the new resource,
             * so that changes stored by other ResourceInstaller instances in
             * the VM are not overwritten.
             */
            resourceInfo = resFactory.loadDefaultResourceCollection();

            // OK, complete the process by adding the resource
            resourceInfo.addResource(res);
            // Stores the freshly loaded collection with the new resource added; the field now
            // refers to that collection.
            resFactory.storeDefaultResourceCollection(resourceInfo);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", 
                                       e,
                                       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.addConnectionFactory",
                                       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                       835);
            e.printStackTrace(Log.err);
            Log.err.flush();
            throw new PoolingException(e.toString());
        }
    }



    /**
     * Steps: confirm the resource exists, unbind its name, reload the collection, remove the
     * resource and store. PoolingExceptions from inside the try are rethrown unchanged; any other
     * exception, such as a NamingException from unbind, is wrapped in a new PoolingException with
     * its text.
     */
    public void removeConnectionFactory(String poolName)
        throws PoolingException
    {
        try {
            ConnectorResource r = (ConnectorResource)
                resourceInfo.getResourceByName(6, poolName);
            
            // If this resource isn't in the resource collection, throw exception
            if( r == null) {
                throw new NameNotFoundException(poolName);
            }

            // Remove object from naming service
            unbindResource(poolName);

            /* Reload the resource collection before storing it.  See
             * addConnectionFactory() for details.  */
            resourceInfo = resFactory.loadDefaultResourceCollection();

            resourceInfo.removeResource(r);

            resFactory.storeDefaultResourceCollection(resourceInfo);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", 
                                       e,
                                       "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl.removeConnectionFactory",
                                       "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ResourceInstallerImpl.java",
                                       859);
            if (e instanceof PoolingException) {
                throw (PoolingException) e;
            } else {
                e.printStackTrace(Log.err);
                Log.err.flush();
                throw new PoolingException(e.toString());
            }
        }
    }

    /**
     * Key examples: app "shop" and rar "pay.rar" in test mode give "TEST#shop:pay.rar"; a null or
     * empty app in normal mode gives "pay.rar". Registering again under the same key replaces the
     * earlier descriptor.
     */
    public void registerConnectorDescriptor(ConnectorDescriptor desc,
                                            String appname,
                                            String rarname,
                                            int startMode)
    {
        if (startMode == STARTMODE_TEST) {
            appname = createApplicationNameByTestMode(appname);
        }
        String fname = getFullConnectorName(appname, rarname);
        connectorDescriptors.put(fname, desc);
    }


    /**
     * Removes the descriptor registered for the given connector.
     */

    public void unregisterConnectorDescriptor(String appname,
                                              String rarname,
                                              int startMode)
    {
        if (startMode == STARTMODE_TEST) {
            appname = createApplicationNameByTestMode(appname);
        }
        // The key is rebuilt from the arguments, so the same appname, rarname and startMode used
        // at registration must be passed.
        String fname = getFullConnectorName(appname, rarname);
        connectorDescriptors.remove(fname);
    }

    
    /**
     * Empties the pool of every server-wide connector resource whose application and connector
     * names give the same full name as the arguments; e.g. ("shop", "pay.rar") matches resources
     * recorded with application "shop" and connector "pay.rar". No test-mode prefix is applied
     * here.
     */
    public void forceResourcePoolCleanup(String appName, String connectorName) {
        String connectorInUse = getFullConnectorName(appName, connectorName);
        PoolManager pm = Switch.getSwitch().getPoolManager();
        Set connResourceDefs = resourceInfo.getResourcesByType(6);
        ConnectorResource cr = null;
        for(Iterator it = connResourceDefs.iterator(); it.hasNext(); ){
            cr = (ConnectorResource) it.next();
            String connectorInRepo = getFullConnectorName
                (cr.getApplicationName(), cr.getConnectorName());
            // Comparing full names means a resource with an empty application name matches only a
            // call with a null or empty appName.
            if (connectorInRepo.equals(connectorInUse)) {
                String resourceName = cr.getName();
                ResourceSpec rspec = new ResourceSpec
                    (resourceName, 3);
                pm.emptyResourcePool(rspec);
            }
        }
    }
        
        
    /**
     * Returns null when nothing is registered under the key; addConnectionFactory turns that null
     * into NameNotFoundException.
     */
    public ConnectorDescriptor getDescriptorByConnectorName(String appname,
                                                            String rarname,
                                                            int startMode)
    {
        if (startMode == STARTMODE_TEST) {
            appname = createApplicationNameByTestMode(appname);
        }
        String fname = getFullConnectorName(appname, rarname);
        return (ConnectorDescriptor) connectorDescriptors.get(fname);
    }

    
    /**
     * A null or empty appName yields the bare rar name; otherwise the two are joined by a colon,
     * e.g. ("shop", "pay.rar") gives "shop:pay.rar". This key is used for descriptors, embedded
     * RAR listings and pool cleanup matching, and a null rarname throws NullPointerException.
     */
    public String getFullConnectorName(String appName, String rarname) {
        if (rarname == null)
            throw new NullPointerException("Null connectorName");
        if (appName == null || appName.equals("")) {
            return rarname;
        } else {
            return appName + ":" + rarname;
        }
    }


    /**
     * Get the javax.sql.XADataSource with the given name.
     */
    protected XADataSource lookupXADataSource(Context ctx, String jndiName)
        throws NamingException {
        // The cast throws ClassCastException if another kind of object is bound under the name;
        // recoverJdbcXAResources catches it as a per-resource failure.
        XADataSource xa = (XADataSource) ctx.lookup(jndiName);
        return xa;
    }


    /**
     * Bind the given object to the naming service.
     */
    protected void bindResource(String jndiName, Object obj)
        throws NamingException
    {
        // Every bind in this class goes through this protected method, so a subclass can redirect
        // all bindings by overriding it.
        Switch.getSwitch().getNamingManager().publishObject(jndiName, obj, true);
    }

    /**
     * Unbinds through a fresh initial context rather than the naming manager's publish path;
     * removeConnectionFactory is its only caller here.
     */
    protected void unbindResource(String jndiName) throws NamingException {
        Context ctx = Switch.getSwitch().getNamingManager().getInitialContext();
        ctx.unbind(jndiName);
    }

    /**
     * Prints the current stack trace to standard error when cond is false; it never throws.
     */
    private static void riAssert(boolean cond) {
        if (cond == false)
            Thread.dumpStack();
    }


    /**
     * Modules with a null or empty appName go into this object's own table, keyed by module name
     * alone; application modules go to that application's installer, which must already exist.
     */
    public void registerConnectorModuleContainer(ConnectorModuleContainer container, String moduleName, String appName, int startMode) {
        if (appName == null || appName.equals("")) {
            connectorModuleContainers.put(moduleName, container);
        } else {
            if (startMode == STARTMODE_TEST) {
                appName = createApplicationNameByTestMode(appName);
            }
            ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
            appResourceInstaller.registerConnectorModuleContainer(container, moduleName);
        }
    }


    /**
     * Reverses registerConnectorModuleContainer; the same appName and startMode must be passed so
     * the same table or installer is used.
     */
    public void unregisterConnectorModuleContainer(String moduleName, String appName, int startMode) {
        if (appName == null || appName.equals("")) {
            connectorModuleContainers.remove(moduleName);
        }else {
            if (startMode == STARTMODE_TEST) {
                appName = createApplicationNameByTestMode(appName);
            }
            ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
            appResourceInstaller.unregisterConnectorModuleContainer(moduleName);
        }
    }


    /**
     * The two-argument form looks up in normal mode, so it does not find containers registered for
     * a test-mode start.
     */
    public ConnectorModuleContainer getConnectorModuleContainer(String moduleName, String appName){
        return getConnectorModuleContainer(moduleName, appName, STARTMODE_NORMAL);
    }

    /**
     * Same dispatch as registerConnectorModuleContainer; returns null when the server-wide table
     * has no such module, and for application modules the result is whatever the application's
     * installer returns.
     */
    public ConnectorModuleContainer getConnectorModuleContainer(String moduleName, String appName, int startMode) {
        ConnectorModuleContainer container = null;
        if (appName == null || appName.equals("")) {
            container = (ConnectorModuleContainer)connectorModuleContainers.get(moduleName);
        } else {
            if (startMode == STARTMODE_TEST) {
                appName = createApplicationNameByTestMode(appName);
            }
            ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
            container = appResourceInstaller.getConnectorModuleContainer(moduleName);
        }
        return container;
    }


    /**
     * Creates an installer only if none exists for the name, so repeated calls keep the existing
     * installer with its resources and containers.
     */
    public void createApplicationResourceInstallerIfNotExist(String appName, int startMode){
        if (startMode == STARTMODE_TEST) {
            appName = createApplicationNameByTestMode(appName);
        }
        ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
        if (appResourceInstaller == null) {
            appResourceInstaller = new ApplicationResourceInstaller(appName);
            applicationResourceInstallers.put(appName, appResourceInstaller);
            if(debug) LogUtil.println("[ResourceInstallerImpl] Created ApplicationResourceInstaller for " + appName);
        }
    }


    /**
     * Adds the prefix unconditionally; callers apply it only when startMode is STARTMODE_TEST.
     * E.g. "shop" gives "TEST#shop", and a null name gives "TEST#null" through
     * StringBuilder.append.
     */
    public String createApplicationNameByTestMode(String appName){
        StringBuilder sb = new StringBuilder(256);
        sb.append(STARTMODE_TEST_PREFIX).append(appName);
        return sb.toString();
    }

    /**
     * Removes the installer only when it exists and reports isEmpty; while it still holds
     * anything, nothing changes.
     */
    public void deleteApplicationResourceInstallerIfEmpty(String appName, int startMode){
        if (startMode == STARTMODE_TEST) {
            appName = createApplicationNameByTestMode(appName);
        }
        ApplicationResourceInstaller appResourceInstaller = getApplicationResourceInstaller(appName);
        if (appResourceInstaller != null && appResourceInstaller.isEmpty()) {
            applicationResourceInstallers.remove(appName);
            if(debug) LogUtil.println("[ResourceInstallerImpl] Deleted ApplicationResourceInstaller for " + appName);
        }
    }

    /**
     * No test-mode handling here: callers pass the already prefixed name, and null is returned
     * when no installer was created for it.
     */
    public ApplicationResourceInstaller getApplicationResourceInstaller(String appName){
        return (ApplicationResourceInstaller)applicationResourceInstallers.get(appName);
    }

    /**
     * Same as the two-argument form with null connector info; the name itself is derived by
     * JndiUtil.
     */
    public static String getCFJndiName(String name){
        return getCFJndiName(name, null);
    }
    public static String getCFJndiName(String name, String connectorInfo){
            return JndiUtil.getCFJndiName(name, connectorInfo);
    }


}
