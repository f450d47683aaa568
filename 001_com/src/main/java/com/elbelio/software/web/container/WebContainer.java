/*
 * Starts an embedded Catalina server, or tells a running one to shut down, depending on the
 * command-line arguments. process parses the arguments and loads the sysconf and usrconf property
 * files in turn as the system properties. When starting, it initializes the loggers and runs the
 * application init process, verifies the properties, and builds the server, service, connectors,
 * engine, host and contexts from webserver.* keys. It then starts the server, blocks in
 * server.await() until a shutdown command arrives, stops the server and runs the application term
 * process. When stopping, it opens a socket to the configured local shutdown port and writes the
 * server name, which the started instance registered as its shutdown command.
 */
package com.elbelio.software.web.container;

import com.elbelio.software.ejb.application.userlog.CJLogManager;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.server.AppInitTermProcessStarter;
import com.elbelio.software.ejb.server.ConsoleSupport;
import com.elbelio.software.ejb.tools.EJBProperties;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.ejb.util.SystemProperties;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.catalina.logger.WebContainerLogger;
import com.elbelio.software.web.catalina.realm.MemoryRealm;
import com.elbelio.software.web.contents.errcustom.ErrorReporterValve;
import com.elbelio.software.web.mbean.WrappedMBeanException;
import com.elbelio.software.web.tools.PropertiesVerifier;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.ajp.tomcat4.Ajp13Connector;
import org.apache.catalina.Connector;
import org.apache.catalina.Container;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Server;
import org.apache.catalina.Service;
import org.apache.catalina.connector.http.HttpConnector;
import org.apache.catalina.core.DefaultContext;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.core.StandardServer;
import org.apache.catalina.core.StandardService;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.EngineConfig;
import org.apache.catalina.startup.HostConfig;
import org.apache.catalina.valves.ErrorDispatcherValve;

/**
 * WebContainer commands.
 */
public class WebContainer {
    /**
     * Component names passed to EJBLog.getInstance when the loggers are initialized in start mode.
     */
    private static final java.lang.String COMPONENT_WEB_MESSAGE     = "WebMessage";
    private static final java.lang.String COMPONENT_WEB_MAINTENANCE = "WebError";
    private static final java.lang.String COMPONENT_WEB_EXCEPTION   = "WebException";

    /**
     * Starts WebContainer.
     * @param args String[] Parameters array
     */
    public static void main( String args[] ) {
        // process ends the JVM with System.exit on every failure path, so main has no error
        // handling of its own.
        new WebContainer().process( args );
    }

    /**
     * Processes a starting or stopping WebContainer.
     * @param args String[] Parameters array
     */
    public void process( String args[] ) {

        String  serverName     = null;
        String  sysconf        = null;
        String  usrconf        = null;
        boolean is_secure      = false;
        // Start is the default: with exactly five arguments the server is started without a
        // security manager.
        boolean is_start       = true;
        Properties sysconfProperties = null;
        Properties usrconfProperties = null;

        //--------------------------------------------------------------------------------
        // Check arguments.
        //--------------------------------------------------------------------------------
        try {
            // Arguments are positional: "srv -ps sys.properties -pu usr.properties" has length 5
            // and passes. A sixth argument may be only -security or -stop, so the two can never be
            // combined.
            if ( args.length < 5 || args.length > 6
                   || !args[1].equals("-ps") || !args[3].equals("-pu") ) {
                throw new IllegalArgumentException();
            }
            serverName = args[0];
            sysconf    = args[2];
            usrconf    = args[4];
            if ( args.length == 6 ) {
                if( args[5].equals("-security") ) {
                    is_secure = true;
                } else if(args[5].equals("-stop")) {
                    is_start = false;
                } else {
                    throw new IllegalArgumentException();
                }
            }
        } catch ( IllegalArgumentException e ) {
            // Any malformed argument line exits with code 2, while configuration and runtime
            // failures below exit with 1.
            System.out.println( "Usage: WebContainer server_name -ps sysconf -pu usrconf [-security | -stop]" );
            com.elbelio.software.ejb.util.SystemProperties.printSystemProperties();
            System.exit( 2 );
        }
        // Set before the config files are loaded; stop() and makeObjectTreeForStart read the name
        // back with System.getProperty("webserver.serverName").
        System.setProperty( "webserver.serverName", serverName );

        //--------------------------------------------------------------------------------
        // Check sysconf.properties
        //--------------------------------------------------------------------------------
        if ( !new File( sysconf ).exists() ) {
            printlnMessage("KDJE39033-E", new String[] { sysconf });
            SystemProperties.printSystemProperties();
            System.exit( 1 );
        }

        //--------------------------------------------------------------------------------
        // Load sysconf.properties
        //--------------------------------------------------------------------------------
        try {
            sysconfProperties = loadProperties( sysconf );
        } catch ( IOException e ) {
            // debug is only read from the properties later in process, so on the first call of
            // process it is still false here and no stack trace is printed.
            if ( debug ) {
                e.printStackTrace();
            }
            printlnMessage("KDJE39007-E", new String[] { sysconf });
            SystemProperties.printSystemProperties();
            System.exit( 1 );
        } catch ( Throwable e ) {
            if ( debug ) {
                e.printStackTrace();
            }
            printlnMessage("KDJE39033-E", new String[] { sysconf });
            SystemProperties.printSystemProperties();
            System.exit( 1 );
        }
        // Replaces the whole system property object with the loaded one, so every later
        // System.getProperty call, including the usrconf load below, reads from it.
        System.setProperties( sysconfProperties );

        //--------------------------------------------------------------------------------
        // Check usrconf.properties
        //--------------------------------------------------------------------------------
        if ( !new File( usrconf ).exists() ) {
            printlnMessage("KDJE39038-E", new String[] { usrconf });
            SystemProperties.printSystemProperties();
            System.exit( 1 );
        }

        //--------------------------------------------------------------------------------
        // Load usrconf.properties
        //--------------------------------------------------------------------------------
        try {
            usrconfProperties = loadProperties( usrconf );
        } catch ( IOException e ) {
            if ( debug ) {
                e.printStackTrace();
            }
            printlnMessage("KDJE39007-E", new String[] { usrconf });
            SystemProperties.printSystemProperties();
            System.exit( 1 );
        } catch ( Throwable e ) {
            if ( debug ) {
                e.printStackTrace();
            }
            printlnMessage("KDJE39035-E", new String[] { usrconf });
            SystemProperties.printSystemProperties();
            System.exit( 1 );
        }
        // usrconf is loaded after sysconf has become the system properties, so loadProperties
        // receives that set as its starting point.
        System.setProperties( usrconfProperties );

        //--------------------------------------------------------------------------------
        // Initialize loggers.
        //--------------------------------------------------------------------------------
        if ( is_start ) {
            // Only start mode initializes the component loggers with both file paths. Stop mode
            // uses a plain "WebContainerShutdown" logger and runs no application init process.
            CJLogManager.initLoggers( 
                sysconf, 
                usrconf,
                EJBLog.getInstance( COMPONENT_WEB_MESSAGE ),
                EJBLog.getInstance( COMPONENT_WEB_MAINTENANCE ),
                EJBLog.getInstance( COMPONENT_WEB_EXCEPTION )
            );
            // Console streams are set around logger start-up and reset before the init process
            // runs. They are set again just below once init has succeeded.
            ConsoleSupport.setConsoleStreams();
            CJLogManager.startLoggers();
            ConsoleSupport.resetConsoleStreams();
            // Assigned before initExtContainer so its error path and termExtContainer both have a
            // logger.
            wasLogger = Logger.getLogger("WebContainer");

            // A nonzero status from openService only logs a warning; start-up continues.
            if ( CprfWrapper.PRF_ENABLED ) {
                int status = CprfWrapper.openService(serverName);
                if ( status != 0 ) {
                    wasLogger.message( 1L, "KDJE39221-W", new String[] { Integer.toString(status) });
                }
            }

            // Exec the application initialize process.
            try {
                // If the init process fails, the term process is still attempted and its own
                // failure is ignored. Loggers are stopped and the JVM exits with 1.
                initExtContainer();
            } catch ( Throwable e ) {
                // Application term process executes in this catch(Throwable).
                try {
                    termExtContainer();
                } catch( Throwable e2 ) {
                }
                CJLogManager.stopLoggers();
                SystemProperties.printSystemProperties();
                System.exit( 1 );
            }

            ConsoleSupport.setConsoleStreams();

        } else {
            // In stop mode this key is dropped from the loaded properties before anything else
            // reads them.
            System.getProperties().remove("ejbserver.application.InitTermProcessClasses");

            wasLogger = Logger.getLogger("WebContainerShutdown");
        }

        //--------------------------------------------------------------------------------
        // Initialize debugging flag, and logs debugging information.
        //--------------------------------------------------------------------------------
        // WebContainer util debugging information
        debug = Boolean.getBoolean("webserver.WebContainer.debug");
        // WebContainer util property debugging information
        propertyDebug = Boolean.getBoolean("webserver.WebContainer.property.debug");

        // Both flags come from the loaded sysconf and usrconf properties, so they take effect from
        // here on, including inside start().
        if ( debug ) {
            wasLogger.debug( "Server Name        : " + serverName );
            wasLogger.debug( "sysconf.properties : " + sysconf );
            wasLogger.debug( "usrconf.properties : " + usrconf );
        }

        //--------------------------------------------------------------------------------
        // Verify properties specified by sysconf.properties and usrconf.properties.
        //--------------------------------------------------------------------------------
        PropertiesVerifier propVerifier = new PropertiesVerifier( System.getProperties(), wasLogger );
        // Start and stop run different verifications over the same system properties.
        if ( is_start ) {
            //--------------------------------------------------------------------------------
            // Output Information
            //--------------------------------------------------------------------------------
            com.elbelio.software.ejb.util.InformationWriter.writeInfo();
            // Reads the name back from the system properties rather than the local variable, so
            // the logged value is whatever the loaded property set holds.
            wasLogger.message( 1L, "KDJE39001-I", new String[] { System.getProperty( "webserver.serverName" ) } );

            //--------------------------------------------------------------------------------
            // Start WebContainer.
            //--------------------------------------------------------------------------------
            try {
                // Verify properties.
                propVerifier.verifyStartingServerConfiguration();
                // Log system property.
                if ( propertyDebug ) {
                    logSystemProperty();
                }

                // Any Throwable from verification, property logging or start-up lands in the catch
                // below. An OutOfMemoryError gets an extra KDJE39036-E message. Cleanup then runs
                // in the order term process, close CprfWrapper service, stop loggers, before exit
                // 1.
                start( is_secure );
            } catch ( Throwable t ) {
                // System error
                wasLogger.log( 1L, "KDJE19008-E", t );
                if( t instanceof OutOfMemoryError ) {
                    wasLogger.message( 1L, "KDJE39036-E", new String[] { serverName } );
                }

                // Exec the application term process.
                try {
                    termExtContainer();
                } catch( Throwable e2 ) {
                }

                if ( CprfWrapper.PRF_ENABLED ) {
                    CprfWrapper.closeService();
                }

                CJLogManager.stopLoggers();
                String[] mValues = { serverName, t.getMessage() };
                wasLogger.message( 1L, "KDJE39005-E", mValues );
                SystemProperties.printSystemProperties();
                System.exit( 1 );
            }
            // Logged once start() has returned, meaning every connector and container has started.
            wasLogger.message( 1L, "KDJE39003-I", new String[] { serverName } );
            SystemProperties.printSystemProperties();

            try {
                // StandardServer.await blocks on the shutdown port set in makeObjectTreeForStart.
                // It returns when a client sends the shutdown string, as stop() does from another
                // process.
                server.await();
            } catch ( Throwable t ) {
                // System error
                wasLogger.log( 1L, "KDJE19009-E", t );
                if( t instanceof OutOfMemoryError ) {
                    wasLogger.message( 1L, "KDJE39036-E", new String[] { serverName } );
                }

                // Exec the application term process.
                try {
                    termExtContainer();
                } catch( Throwable e2 ) {
                }

                if ( CprfWrapper.PRF_ENABLED ) {
                    CprfWrapper.closeService();
                }

                CJLogManager.stopLoggers();
                String[] mValues2 = { serverName, t.getMessage() };
                wasLogger.message( 1L, "KDJE39040-E", mValues2 );
                System.exit( 1 );
            }

            // Reached only after await returns normally; what follows is the orderly stop.
            wasLogger.message( 1L, "KDJE39002-I", new String[] { serverName } );

            //--------------------------------------------------------------------------------
            // Shutdown the server.
            //--------------------------------------------------------------------------------
            try {
                // On a failed stop, the same cleanup runs and KDJE39004-I, the normal stopped
                // message, is still logged before exit 1.
                shutdownServer();
            } catch ( Throwable t ) {
                wasLogger.log( 1L, "KDJE19057-E", t );
                if( t instanceof OutOfMemoryError ) {
                    wasLogger.message( 1L, "KDJE39036-E", new String[] { serverName } );
                }

                // Exec the application term process.
                try {
                    termExtContainer();
                } catch( Throwable e2 ) {
                }

                if ( CprfWrapper.PRF_ENABLED ) {
                    CprfWrapper.closeService();
                }

                CJLogManager.stopLoggers();
                wasLogger.message( 1L, "KDJE39004-I", new String[] { serverName } );
                System.exit( 1 );
            }

            // Exec the application term process.
            try {
                // Normal order after the server stops: term process, close CprfWrapper service,
                // stop loggers, final message. A term-process failure exits 1 at once, skipping
                // the steps after it.
                termExtContainer();
            } catch( Throwable e2 ) {
                System.exit( 1 );
            }

            if ( CprfWrapper.PRF_ENABLED ) {
                CprfWrapper.closeService();
            }

            //--------------------------------------------------------------------------------
            // Stop loggers.
            //--------------------------------------------------------------------------------
            CJLogManager.stopLoggers();
            wasLogger.message( 1L, "KDJE39004-I", new String[] { serverName } );

        } else {
            //--------------------------------------------------------------------------------
            // Stop WebContainer.
            //--------------------------------------------------------------------------------
            try {
                // Stop mode verifies only what stopping needs, then sends the shutdown command.
                // Any failure logs both the message and the exception and exits 1; on success
                // process simply returns.
                propVerifier.verifyStoppingServerConfiguration();
                if ( propertyDebug ) {
                    logSystemProperty();
                }

                stop();
            } catch ( Throwable t ) {
                String[] mValues3 = { serverName, t.getMessage() };
                wasLogger.message( 1L, "KDJE39006-E", mValues3 );
                wasLogger.log( 1L, "KDJE19010-E", t );
                System.exit( 1 );
            }
        }
    }

    /**
     * Sets parent classloader.
     * @param parentClassLoader Parent ClassLoader
     */
    public void setParentClassLoader( ClassLoader parentClassLoader ) {
        // Read by makeObjectTreeForStart as the engine's parent loader, so it must be set before
        // the tree is built.
        this.parentClassLoader = parentClassLoader;
    }

    /**
     * Sets server instance.
     * @param server Server instance
     */
    public void setServer( Server server ) {
        // Called from makeObjectTreeForStart. start, shutdownServer,
        // debugOutputSettingDataForStart and the await call in process all read this field.
        this.server = server;
    }

    /**
     * Starts WebContainer.
     * @param is_secure boolean security is available
     * @throws Throwable Error on starting up Server
     */
    private void start( boolean is_secure ) throws Throwable {
        // The system class loader becomes the parent chain for engine, host and every context, so
        // it must be set before the tree is built. Tomcat reads the jars of the class path (the tag
        // libraries and their listeners, the JSP compiler's class path) from the URLClassLoaders
        // among a context's parents, which the system class loader no longer is: a URLClassLoader
        // over the class path that defines nothing itself stands between them.
        setParentClassLoader( new ClassPathView( ClassLoader.getSystemClassLoader() ) );
        // The tree is built before a security manager is installed and before any component is
        // initialized or started.
        makeObjectTreeForStart();

        // A security manager is installed only with -security and only if none is present yet.
        if ( is_secure && System.getSecurityManager() == null ) {
            System.setSecurityManager( new java.lang.SecurityManager() );
        }
        // initialize must precede start on the server.
        if ( server instanceof Lifecycle ) {
            try {
                // StandardServer passes both calls down to its services, connectors and
                // containers.
                server.initialize();
                ( (Lifecycle)server ).start();
            } catch ( LifecycleException e ) {
                wasLogger.log( 1L, "KDJE19016-E",
                               "LifecycleException occurs when starting of Server." );
                // The nested cause is rethrown when present, so process logs the real error and
                // not the lifecycle wrapper.
                if ( e.getThrowable() != null ) {
                    throw e.getThrowable();
                }
                throw e;
            }
        }

        // Start WebContainerView.
        if ( Boolean.getBoolean( "webserver.manager.agent.enabled" ) &&
             !Boolean.getBoolean( "ejbserver.j2ee" ) ) {
            try {
                // Called by reflection because webContainerView is loaded by class name. It is
                // non-null here because makeObjectTreeForStart creates it under the same two
                // property conditions. The method must take two Strings: the agent class and its
                // configuration property values.
                Method m = webContainerView.getClass().getMethod( "startAgent",
                    new Class[] { String.class, String.class } );
                m.invoke( webContainerView, new Object[] {
                System.getProperty( "webserver.manager.agent.class" ),
                System.getProperty( "webserver.manager.agent.conf" )
                });
                if ( wasLogger.isInformationCmpEnabled() ) {
                    wasLogger.log( 4L, "KDJE19025-I", 
                                   "The agent start method was called." );
                }
            } catch( Exception e ) {
                // Processes errors as a system error.
                Exception re = e;
                // A WrappedMBeanException is unwrapped before logging. Any agent start failure
                // exits 1 from here, without the term process that process runs on other start
                // errors.
                if ( e instanceof WrappedMBeanException ) {
                    re = ( (WrappedMBeanException)e ).getRealException();
                }
                wasLogger.debug( re );
                System.exit( 1 );
            }
        }
    }

    /**
     * Shutdowns WebContainer.
     * @throws Throwable Error on stopping Server.
     */
    private void shutdownServer() throws Throwable {
        // Mirrors start(): the nested cause is rethrown if present, otherwise the
        // LifecycleException itself.
        if ( server instanceof Lifecycle ) {
            try {
                ( (Lifecycle)server ).stop();
            } catch ( LifecycleException e ) {
                wasLogger.log( 1L, "KDJE19017-E",
                               "LifecycleException occurs when stopping of Server." );
                if ( e.getThrowable() != null ) {
                    throw e.getThrowable();
                }
                throw e;
            }
        }
    }

    /**
     * Stops WebContainer.
     * @throws Throwable Error on stopping WebContainer
     */
    private void stop() throws Throwable {
        Socket   socket       = null;
        OutputStream stream   = null;
        // Both values must match what the started instance read from its configuration, because
        // the server listens on that port for exactly that string.
        String   serverName   = System.getProperty( "webserver.serverName" );
        String   shutDownPort = System.getProperty( "webserver.shutdown.port" );

        try {
            // Connects only to the loopback address. A missing or non-numeric port makes parseInt
            // throw, which the catch below logs and rethrows.
            socket  = new Socket( "127.0.0.1", Integer.parseInt( shutDownPort ) );
            stream  = socket.getOutputStream();
            String shutdown = serverName;
            // OutputStream.write(int) sends the low eight bits of each char, so "srv" goes out as
            // the three bytes 's', 'r', 'v'. No terminator is sent; closing the stream ends the
            // command.
            for ( int i = 0; i < shutdown.length(); i ++ ) {
                stream.write( shutdown.charAt( i ) );
            }
            stream.flush();
            stream.close();
        } catch ( Exception e ) {
            String[] mValues = { serverName };
            wasLogger.message( 1L, "KDJE39025-E", mValues );
            // Rethrown so process logs KDJE39006-E and exits 1. The finally block still closes the
            // socket.
            throw e;
        } finally {
            if ( socket != null ) {
                try {
                    socket.close();
                } catch ( Exception e ) {
                }
            }
        }
    }

    /**
     * Makes the tree of server, service, connectors, engine, host and contexts at starting up.
     */
    private void makeObjectTreeForStart() {

        //--------------------------------------------------------------------------------
        // Prepare Server and Service
        //--------------------------------------------------------------------------------
        StandardServer server = new StandardServer();
        // The local server shadows the field until setServer below. A missing port property makes
        // parseInt throw out of start(), into process's start-failure path.
        server.setPort( Integer.parseInt( System.getProperty( "webserver.shutdown.port" ) ) );
        // The shutdown command is the server name, the same string stop() writes to this port.
        server.setShutdown( System.getProperty( "webserver.serverName" ) );

        // The field must be set here because debugOutputSettingDataForStart, start and process
        // read it.
        setServer( server );

        // Only one service is created; debugOutputSettingDataForStart relies on this when it reads
        // services[0].
        StandardService service = new StandardService();
        service.setName( "WebContainerServer" );
        server.addService( service );

        //--------------------------------------------------------------------------------
        // Add Administrative Agent
        //--------------------------------------------------------------------------------
        if ( Boolean.getBoolean( "webserver.manager.agent.enabled" ) &&
             !Boolean.getBoolean( "ejbserver.j2ee" ) ) {
            // Loaded by name under the same flags that start() checks before calling startAgent.
            // Any load failure exits 1 immediately.
            try {
                webContainerView = Class.forName( "com.elbelio.software" +
                                                  ".web.mbean.WebContainerView" )
                                                  .newInstance();
            } catch( Exception e ) {
                // Processes as a system exception.
                wasLogger.debug( e );
                System.exit( 1 );
            }
            // The loaded object must implement LifecycleListener; the cast throws
            // ClassCastException otherwise.
            addLifecycleListener( service, (LifecycleListener)webContainerView );
        }

        //--------------------------------------------------------------------------------
        // Prepare HttpConnector
        //--------------------------------------------------------------------------------
        if ( Boolean.getBoolean( "webserver.connector.http.enabled" ) ) {
            // The HTTP connector is optional. Only its port and backlog come from properties;
            // processor counts, the 60000 ms timeout and a redirect port of -1 are fixed.
            HttpConnector connectorHttp = new HttpConnector();
            connectorHttp.setPort( Integer.parseInt( System.getProperty( "webserver.connector.http.port" )) );
            connectorHttp.setAcceptCount( Integer.parseInt( System.getProperty( "webserver.connector.http.backlog" ) ) );
            connectorHttp.setMinProcessors( 5 );
            connectorHttp.setMaxProcessors( 100 );
            connectorHttp.setEnableLookups( true );
            connectorHttp.setRedirectPort( -1 );
            connectorHttp.setConnectionTimeout( 60000 );
            connectorHttp.parsePermittedHosts();
            service.addConnector( connectorHttp );
        }

        //--------------------------------------------------------------------------------
        // Prepare Ajp13Connector
        //--------------------------------------------------------------------------------
        Ajp13Connector connectorAjp = new Ajp13Connector();
        // The AJP connector is always added, so all five of its numeric properties must be present
        // and parse as integers.
        connectorAjp.setPort( Integer.parseInt( System.getProperty( "webserver.connector.ajp13.port" ) ) );
        connectorAjp.setMaxProcessors( Integer.parseInt( System.getProperty( "webserver.connector.ajp13.max_connectors" ) ) );
        connectorAjp.setMinProcessors( Integer.parseInt( System.getProperty( "webserver.connector.ajp13.init_threads" ) ) );
        connectorAjp.setMaxActiveThreads( Integer.parseInt( System.getProperty( "webserver.connector.ajp13.max_threads" ) ) );
        connectorAjp.setAcceptCount( Integer.parseInt( System.getProperty( "webserver.connector.ajp13.backlog" ) ) );
        String redirect_https_port = System.getProperty( "webserver.connector.redirect_https.port" );
        // The redirect port is only set when the property is present and non-empty; otherwise the
        // connector keeps its own default.
        if( redirect_https_port != null && redirect_https_port.length() > 0 ) {
            connectorAjp.setRedirectPort( Integer.parseInt( redirect_https_port ) );
        }
        connectorAjp.setConnectionTimeout( Integer.parseInt( System.getProperty( "webserver.connector.ajp13.receive_timeout" ) ) );
        service.addConnector( connectorAjp );

        //--------------------------------------------------------------------------------
        // Prepare Engine
        //--------------------------------------------------------------------------------
        StandardEngine engine = new StandardEngine();
        // The default host name must equal the host's name set below, or requests are not routed
        // to it.
        engine.setName( System.getProperty( "webserver.serverName" ) );
        engine.setDefaultHost( "localhost" );

        // Set EngineConfig instance to Engine as a Liftcycle listener
        addLifecycleListener( engine, new EngineConfig() );

        // parentClassLoader, set at the top of start(), flows from here down to the host and every
        // context.
        engine.setParentClassLoader( parentClassLoader );
        service.setContainer( engine );

        // Set WebContainerLogger
        WebContainerLogger loggerEngine = new WebContainerLogger();
        engine.setLogger( loggerEngine );

        // Set MemoryRealm
        MemoryRealm realm = new MemoryRealm();
        engine.setRealm( realm );

        //--------------------------------------------------------------------------------
        // Prepare host
        //--------------------------------------------------------------------------------
        StandardHost host = new StandardHost();
        host.setName( "localhost" );
        // A relative appBase; HostConfig deploys from this directory.
        host.setAppBase( "webapps" );
        // "auto" : extract
        // otherwise : do not extract
        if( System.getProperty( "webserver.war.extract" ).equals( "auto" ) ) {
            host.setUnpackWARs( true );
        } else {
            host.setUnpackWARs( false );
        }

        // Set DefaultContext instance to Host.
        host.addDefaultContext( new DefaultContext() );

        // The host uses the engine's parent loader, keeping one chain for the whole tree.
        host.setParentClassLoader( engine.getParentClassLoader() );

        // Set ErrorReport class
        host.setErrorReportValveClass( ErrorReporterValve.class.getName() );

        // Set HostConfig instance to Host as a Liftcycle listener
        addLifecycleListener( host, new HostConfig() );

        // The host is added only after all its settings and listeners are in place.
        engine.addChild( host );

        //--------------------------------------------------------------------------------
        // Add Context
        //--------------------------------------------------------------------------------
        String ctxPropList = System.getProperty( "webserver.context" );
        // Expected format is "path,docBase" entries separated by ';'. For example,
        // "/a,/opt/a;/b,/opt/b" yields the contexts /a and /b. An entry is split at its first
        // comma, so a docBase may contain commas, while an entry without a comma is skipped
        // silently. StringTokenizer never returns empty tokens, so ";;" adds nothing.
        if ( ctxPropList != null && ctxPropList.length()>0 ) {
            StringTokenizer cplTokenizer = new StringTokenizer( ctxPropList, ";" );
            while ( cplTokenizer.hasMoreTokens() ) {
                String ctxData = cplTokenizer.nextToken();
                if ( ctxData !=null && ctxData.length()>0 ) {
                    int ctxDataIdx = ctxData.indexOf( ',' );
                    if ( ctxDataIdx > -1 ) {
                        String ctxRootName = ctxData.substring( 0, ctxDataIdx );
                        String webappPath  = ctxData.substring( ctxDataIdx + 1 );
                        StandardContext context = new StandardContext();

                        // An invalid path is only logged; the other entries are still processed.
                        if( !WebContainerUtils.isValidContextName( ctxRootName ) ) {
                            // As a context name was illegal, context wasn't added.
                            String[] mValues4 = { ctxRootName };
                            wasLogger.message( 1L, "KDJE39047-E", mValues4 );
                            continue;
                        }

                        context.setPath( ctxRootName );
                        context.setDocBase( webappPath );
                        // Privileged, so the explicit WebappLoader below is what keeps the context
                        // on the shared class-path chain.
                        context.setPrivileged( true );
                        // The contexts come from webserver.context at each start: Tomcat keeps no copy of
                        // one in conf/<engine>/<host>/<context>.xml to deploy again after it left the list.
                        context.setSaveConfig( false );
                        // The context inherits the host's parent loader, completing the engine,
                        // host, context chain.
                        context.setParentClassLoader( host.getParentClassLoader() );
                        // A privileged context's own loader would take Tomcat's class loader as its
                        // parent instead.
                        context.setLoader( new WebappLoader( context.getParentClassLoader() ) );

                        // Each context gets its own ErrorDispatcherValve instance.
                        context.addValve( new ErrorDispatcherValve() );

                        // Set ContextConfig instance to Context as a Liftcycle listener
                        addLifecycleListener( context, new ContextConfig() );
                        // A standalone module belongs to no J2EE application and has no runtime
                        // descriptor (no HTTP session maximum).
                        final StandardContext module = context;
                        addLifecycleListener( context, new LifecycleListener() {
                            public void lifecycleEvent( LifecycleEvent event ) {
                                // Acts only on the after-start event; every other lifecycle event
                                // is ignored.
                                if ( Lifecycle.AFTER_START_EVENT.equals( event.getType() ) ) {
                                    WebContainerUtils.setContextAttributes( module, null, -1 );
                                }
                            }
                        } );

                        // Adding the child registers the context under its path, which host.map
                        // later uses to find it again.
                        host.addChild( context );
                    }
                }
            }
        }

        // Uses the static debug flag, already read from properties in process before start() runs.
        if ( debug ) {
            debugOutputSettingDataForStart();
        }
    }

    /**
     * Logs debugging information of tree structure.
     */
    private void debugOutputSettingDataForStart() {
        wasLogger.debug( "Server Port [" + server.getPort() + "]" );
        wasLogger.debug( "Server Shutdown [" + server.getShutdown() + "]" );
        Service[] services = server.findServices();
        // Assumes the single StandardService created in makeObjectTreeForStart.
        StandardService service = (StandardService)services[0];
        wasLogger.debug( "Service Name [" + service.getName() + "]" );
        Connector[] connectors = services[0].findConnectors();
        // Only the two connector types built at start-up are printed; any other type is skipped.
        for ( int i = 0; i<connectors.length; i++ ) {
            if ( connectors[i] instanceof HttpConnector ) {
                HttpConnector connectorHttp = (HttpConnector)connectors[i];
                wasLogger.debug( "HttpConnector Port [" + connectorHttp.getPort() + "]" );
                wasLogger.debug( "HttpConnector AcceptCount [" + connectorHttp.getAcceptCount() + "]" );
                wasLogger.debug( "HttpConnector MinProcessors [" + connectorHttp.getMinProcessors() + "]" );
                wasLogger.debug( "HttpConnector MaxProcessors [" + connectorHttp.getMaxProcessors() + "]" );
                wasLogger.debug( "HttpConnector RedirectPort [" + connectorHttp.getRedirectPort() + "]" );
            } else if ( connectors[i] instanceof Ajp13Connector ) {
                Ajp13Connector connectorAjp = (Ajp13Connector)connectors[i];
                wasLogger.debug( "Ajp13Connector Port [" + connectorAjp.getPort() + "]" );
                wasLogger.debug( "Ajp13Connector MinProcessors [" + connectorAjp.getMinProcessors() + "]" );
                wasLogger.debug( "Ajp13Connector MaxProcessors [" + connectorAjp.getMaxProcessors() + "]" );
                wasLogger.debug( "Ajp13Connector MaxActiveThreads [" + connectorAjp.getMaxActiveThreads() + "]" );
                wasLogger.debug( "Ajp13Connector AcceptCount [" + connectorAjp.getAcceptCount() + "]" );
                wasLogger.debug( "Ajp13Connector RedirectPort [" + connectorAjp.getRedirectPort() + "]" );
            }
        }
        Container engineContainer = service.getContainer();
        StandardEngine engine = (StandardEngine)engineContainer;
        wasLogger.debug( "Engine Name [" + engine.getName() + "]" );
        Container[] hosts = engineContainer.findChildren();
        // Assumes one host, the "localhost" host added to the engine.
        StandardHost host = (StandardHost)hosts[0];
        wasLogger.debug( "Host UnpackWARs [" + host.isUnpackWARs() + "]");

        java.util.ArrayList contexts = new java.util.ArrayList();
        // Re-parses the same property instead of listing host children. An entry rejected during
        // setup gives null from map(), and that entry is not listed.
        String ctxPropList = System.getProperty( "webserver.context" );
        // Parses entries the same way as makeObjectTreeForStart, so the same entries are found or
        // skipped.
        if ( ctxPropList != null ) {
            StringTokenizer cplTokenizer = new StringTokenizer( ctxPropList, ";" );
            while ( cplTokenizer.hasMoreTokens() ) {
                String ctxData = cplTokenizer.nextToken();
                if ( ctxData !=null && ctxData.length()>0 ) {
                    int ctxDataIdx = ctxData.indexOf( ',' );
                    if ( ctxDataIdx > -1 ) {
                        String ctxRootName = ctxData.substring( 0, ctxDataIdx );
                        String webappPath  = ctxData.substring( ctxDataIdx + 1 );
                        if ( ctxRootName != null && webappPath != null ) {
                            StandardContext context = (StandardContext)host.map( ctxRootName );
                            if ( context != null ) {
                                contexts.add( context );
                            }
                        }
                    }
                }
            }
        }

        StandardContext context;
        java.util.Iterator iterator = contexts.iterator();
        while ( iterator.hasNext() ) {
            context = (StandardContext)iterator.next();
            // Each context that map found is listed in the order it appears in the property.
            wasLogger.debug( "Context Path [" + context.getPath() + "]" );
            wasLogger.debug( "Context DocBase [" + context.getDocBase() + "]" );
            wasLogger.debug( "Context Reloadable [" + context.getReloadable() + "]" );
            wasLogger.debug( "Context WorkDir [" + context.getWorkDir() + "]" );
        }
    }

    /**
     * Sets LifecycleListener to Lifecycle.
     * @param lifecycle Lifecycle to set LifecycleListener
     * @param listener LifecycleListener to set
     */
    private void addLifecycleListener( Lifecycle lifecycle, LifecycleListener listener ) {
        // Thin wrapper so each Lifecycle component gets its listeners through one call.
        lifecycle.addLifecycleListener( listener );
    }

    /**
     * Loads properties.
     * @param fileName name of properties file
     * @return Loaded properties
     * @throws IOException Error on reading properties file
     */
    private static Properties loadProperties( String fileName ) throws IOException {
        // The file's entries are loaded into an EJBProperties created with the current system
        // properties. The caller then installs the result with System.setProperties.
        Properties properties = new EJBProperties( System.getProperties() );
        // A missing file throws FileNotFoundException, an IOException, although process checks for
        // existence first.
        FileInputStream inStream = new FileInputStream( fileName );
        try {
            properties.load( inStream );
        } finally {
            try {
                // A failure on close is ignored, so an error from load is the one that reaches the
                // caller.
                inStream.close();
            } catch ( Exception e ) {
            }
        }
        return properties;
    }

    /**
     * Logs system properties.
     */
    private void logSystemProperty() {
        //---------------------------------------------------------------
        // Get system properties
        //---------------------------------------------------------------
        Properties systemProperty = System.getProperties();
        // propertyNames also includes keys held only as defaults. The enumeration order is not
        // fixed.
        Enumeration e = systemProperty.propertyNames();

        //---------------------------------------------------------------
        // Get property for output to log file
        //---------------------------------------------------------------
        while ( e.hasMoreElements() ) {
            String property = (String)e.nextElement();
            wasLogger.debug( property + " : " +
                             systemProperty.getProperty( property ) );
        }
    }

    /**
     * Console outputs message string which corresponds to specified ID and is a value replacing for a placeholder.
     * @param id ID of message
     * @param values Value replacing for a placeholder
     */
    private void printlnMessage( String id, String[] values ) {
        // Writes to stdout because it runs before the loggers exist, for config-file errors.
        ResourceBundle resourceBundle = null;
        String         message        = null;

        try {
            // The bundle is looked up on every call. A missing bundle or id prints a fallback line
            // and returns without throwing, so the caller goes on to exit.
            resourceBundle = ResourceBundle.getBundle( "com.elbelio.software.was.logger.MessageResourceBundle" );
        } catch ( MissingResourceException e ) {
            System.out.println( "Not found resource bundle." );
            return;
        }

        try {
            message = resourceBundle.getString( id );
        } catch ( MissingResourceException e ) {
            System.out.println( "Not found messsage by the specified id. ID :" + id );
            return;
        }

        if ( values != null ) {
            // MessageFormat replaces {0} in the pattern with values[0], {1} with values[1], and so
            // on. A null array leaves the pattern unchanged.
            message = MessageFormat.format( message, values );
        }

        // Output is the id, a space, then the formatted text.
        System.out.println( id + " " + message );
    }

    /**
     * Executes an application initialize process.
     * @throws Throwable Error in application initializing process
     */
    private void initExtContainer() throws Throwable {

        try{

            // The same singleton serves both the init and the term process.
            AppInitTermProcessStarter aps = AppInitTermProcessStarter.getInstance();
            aps.execAppInitProcess();

        } catch ( Throwable t ) {
            // process sets wasLogger before calling this. The check keeps the error from being
            // lost if the order changes.
            if( wasLogger == null ){
                wasLogger = Logger.getLogger("WebContainer");
            }
            wasLogger.log( 1L, "KDJE19052-E", t );
            // Rethrown so process runs the term process, stops the loggers and exits 1.
            throw t;
        }
    }

    /**
     * Executes an application term process.
     * @throws Throwable Error in application termination process
     */
    private void termExtContainer() throws Throwable{
        try{

            // Every caller in process runs after wasLogger is set, so the catch below can log
            // without a null check.
            AppInitTermProcessStarter aps = AppInitTermProcessStarter.getInstance();
            aps.execAppTermProcess();

        } catch ( Throwable t ) {
            wasLogger.log( 1L, "KDJE19053-E", t );
            // Rethrown, but every caller in process either ignores it or exits 1.
            throw t;
        }
    }

    /**
     * Set in start() before the tree is built and read once by makeObjectTreeForStart for the
     * engine.
     */
    protected ClassLoader parentClassLoader;

    /**
     * The class path's entries as a URLClassLoader; classes and resources come from the parent only.
     */
    static final class ClassPathView extends URLClassLoader {

        /**
         * Each java.class.path entry becomes a file URL; File.toURI resolves relative entries
         * against the working directory. With a class path of "a.jar" plus a separator plus "lib",
         * getURLs returns both entries.
         */
        ClassPathView( ClassLoader parent ) throws MalformedURLException {
            super( new URL[0], parent );
            StringTokenizer entries = new StringTokenizer( System.getProperty( "java.class.path" ), File.pathSeparator );
            while ( entries.hasMoreTokens() ) {
                addURL( new File( entries.nextToken() ).toURI().toURL() );
            }
        }

        /**
         * Throwing here means loadClass never defines a class from these URLs; it only delegates
         * to the parent.
         */
        protected Class findClass( String name ) throws ClassNotFoundException {
            throw new ClassNotFoundException( name );
        }

        /**
         * No resource is found locally, so getResource results come from the parent alone.
         */
        public URL findResource( String name ) {
            return null;
        }

        /**
         * An empty enumeration means getResources returns only what the parent finds, with no
         * duplicates from these URLs.
         */
        public Enumeration findResources( String name ) {
            return Collections.enumeration( Collections.EMPTY_LIST );
        }
    }

    /**
     * Set by makeObjectTreeForStart and null in stop mode, where only stop() runs.
     */
    protected Server server = null;

    /**
     * Created only when the agent is enabled outside J2EE mode; start() invokes startAgent on it
     * reflectively.
     */
    protected Object webContainerView = null;

    /**
     * Static and read from webserver.WebContainer.debug in process; until then it keeps this false
     * default.
     */
    private static boolean debug = false;

    /**
     * When true, every system property is logged after verification, in both start and stop mode.
     */
    private static boolean propertyDebug = false;

    /**
     * Static logger shared by all methods, named "WebContainer" in start mode and
     * "WebContainerShutdown" in stop mode.
     */
    private static Logger wasLogger = null;
}
