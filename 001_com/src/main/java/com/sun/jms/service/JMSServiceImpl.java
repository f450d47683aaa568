package com.sun.jms.service;

import com.sun.jms.Acknowledgement;
import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.DurableSubscriptionDescriptor;
import com.sun.jms.JMSClient;
import com.sun.jms.JMSService;
import com.sun.jms.MessageImpl;
import com.sun.jms.XidImpl;
import com.sun.jms.spi.ExternalManager;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;
import com.sun.jms.util.Statistician;
import com.sun.jms.util.Statistics;
import com.sun.jms.util.Waiter;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.jms.ConnectionMetaData;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.jms.ResourceAllocationException;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.transaction.xa.XAException;

/**
 * The JMSService implementation.  This is the main entry point for the jms 
 * service.
 * <p>The service is always exported over IIOP and bound in the internal
 * context as "XXXX_com_sun_jms_service_JMSService_IIOP", where XXXX is the
 * local host name.  If jndi.properties names
 * com.sun.jndi.rmi.registry.RegistryContextFactory as the initial context
 * factory, an rmiregistry is located or started in this VM and the service
 * is additionally exported over JRMP and bound in the external context as
 * "XXXX_com_sun_jms_service_JMSService.JRMP".
 */
public class JMSServiceImpl  implements JMSService 
{
    private boolean isStopped = false;

    /**
     * Api level logger
     */
    public static final Logger logger = Log.getLogger(1);
    /**
     * The rmiLogger
     */
    public static final Logger rmiLogger = Log.getLogger(6);
    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
       "com.sun.jms.service.LocalStrings");
    /**
     * Counter behind generateId. It is static, so ids are unique within the VM, not per instance.
     */
    static long idCount = 0;
    static JMSServiceImpl instance = null;

    /**
     * Read only by the constructor's recovery step, so it must be set before the service is first
     * created.
     */
    static ExternalManager externalManager = null;

    ConnectionFactoryImpl connectionFactory;
    private HashMap clientIdToConnectionsMap = new HashMap();
    private HashMap clientIdToJMSClientMap = new HashMap();
    /**
     * Queues and topics share this name table.
     */
    private HashMap destinationNameToDestinationMap = new HashMap();

    private Statistician msgStatistician = new Statistician();

    /**
     * Keyed by JMS message id. It holds only non-topic messages, and the ref count lives on the
     * MessageImpl.
     */
    private HashMap messages = new HashMap(); //refcounted map
    InitialServiceContext context = null;
    DBManager dbManager = null;

    String xaResourceMgrId = null;
    TxnContextManager txnManager = null;
    boolean initializationComplete = false;

    /**
     * 1099 is the standard RMI registry port. Both the lookup and the create in startRMIRegistry
     * use it.
     */
    static int service_registry_port = 1099;
    static final String METHOD_NAME_PROP = "SUN_MethodNameProp";
    // FIXME this is not really used yet
    boolean started = false;

    /**
     * The jms threadgroup name
     */
    public static final String THREADGROUPNAME = "jms.service";

    /**
     * The jms threadgroup
     */
    public static ThreadGroup serviceThreadGroup = new ThreadGroup(
                                                     THREADGROUPNAME);

    /**
     * The reaper thread used to check for active clients.
     */
    ReaperThread clientReaperThread = null;

    /**
      * Lets us know we should report awol clients
      */
    static final int REPORT_AWOL_CLIENTS          = 1;

    /**
      * Lets us know we should remove awol clients
      */
    static final int REMOVE_AWOL_CLIENTS          = 2;

    /**
      * Lets us know we should remove awol clients but not report
      */
    static final int SILENT_REMOVE_AWOL_CLIENTS   = 3;

    /**
      * Lets us know we should neither report nor remove awol clients
      */
    static final int SILENT_VALIDATE_AWOL_CLIENTS = 4;

    /**
     * Creates a jmsserviceimpl
     * Creates an InitialServiceContext.
     */
    public JMSServiceImpl() 
    {
        // instance is assigned before anything else. The shutdown hook, and any getInstance() call
        // made while this constructor is still running, then see this object instead of building a
        // second service. The hook is registered before any step that can call System.exit(-1), so
        // such an exit still runs stop().
        instance = this;
        Runtime.getRuntime().addShutdownHook(new java.lang.Thread() { 
            public void run() {
                try {
                    instance.stop();
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        txnManager = TxnContextManager.getInstance();        
        String serviceName = getServiceName();
        // The XA resource manager id is the service name. It depends only on the host name, so it
        // stays the same across restarts on one host.
        xaResourceMgrId = serviceName;

        // The registry is set up before the service context is obtained and before the JRMP export
        // binds into the external context.
        boolean rmiRegistryNeeded = rmiRegistryNeeded();
        if (rmiRegistryNeeded) {
            startRMIRegistry();
        }
        context = InitialServiceContext.getInstance();
        try {
            // A failure to initialize recovery is logged, and startup continues.
            txnManager.initializeRecovery();
        } 
        catch(Throwable e) {
            logger.severe(MessageFormat.format(
                resource.getString("jmsserviceimpl.could_not_recover_transaction"), e.getMessage()));
            logger.severe(e);
        }

        // Roll back all transactions unless an external manager is set
        // that does not want automatic recovery.
        try {
            // All transactions are rolled back when no external manager is set or the manager asks
            // for auto recovery. externalManager is read only here, so setExternalManager must be
            // called before the first getInstance() to have any effect. If getAutoRecover()
            // throws, the catch below rolls back anyway, so a failing manager is treated like one
            // asking for recovery.
            if (externalManager == null || externalManager.getAutoRecover())
               txnManager.rollbackAll();
        }
        catch(Throwable e) {
            txnManager.rollbackAll();
            logger.severe(MessageFormat.format(
                resource.getString("jmsserviceimpl.externalmanager.getautorecover_not_implemented_yet"), e.getMessage()));
        }

        // The JRMP export happens only when a registry is needed; the IIOP export always happens.
        // A failure in either exits the VM.
        if (rmiRegistryNeeded) exportJrmpInterface(serviceName);        
        exportIIOPInterface(serviceName); 

        initializeClientReaperThread();
        // In case the txnmanager did not enter recovery
        initializationCheck();
        if (!initializationComplete)
        {
            System.err.println(resource.getString("jmsserviceimpl.recovery_phase"));
        }
    }


    private void initializeClientReaperThread() 
    {
        // The reaper is created only when the property is present and parses as an int. A value
        // such as "30s" leaves clientReaperThread null, and no client is reaped. The reaper gets
        // the live clientIdToJMSClientMap, not a copy.
        JMSProperties props = JMSProperties.getInstance();
        String reaperVal = props.getProperty("com.sun.jms.service.client_reaper_interval");
        if(reaperVal != null) {
            try {
                int reaper = Integer.valueOf(reaperVal).intValue();
                clientReaperThread = new ReaperThread(serviceThreadGroup,
                                           "jms.service clientReaperThread", 
                                           clientIdToJMSClientMap, reaper, this);
                clientReaperThread.start();
            }
            catch(NumberFormatException nfe) {
                //leave the reaper thread as null
            }
        }       
    }
    
    private String getServiceName()
    {
        String serviceName = null;
        try {
            // An unknown host ends the VM with System.exit(-1), so callers never receive a null
            // name. Example: host "alpha" gives "alpha_com_sun_jms_service_JMSService".
            serviceName = InetAddress.getLocalHost().getHostName();
            serviceName = serviceName + "_com_sun_jms_service_JMSService";
        } 
        catch (UnknownHostException e) {
            logger.severe(MessageFormat.format(
                resource.getString("jmsserviceimpl.failed_to_get_service_name"), e.getMessage()));
            System.exit(-1);
        }
        return serviceName;
    }

    private void exportJrmpInterface(String serviceName)
    {
        try {
            UnicastRemoteObject.exportObject(this);
            InitialContext externalContext = context.getExternalContext();
            // Example: host "alpha" is bound as "alpha_com_sun_jms_service_JMSService.JRMP".
            // rebind replaces any existing binding of that name.
            String jrmpName = serviceName + "." + "JRMP";
            externalContext.rebind(jrmpName, this);
            if (logger.isLogging(5)) {
                logger.fine("Done binding JRMP interface to '"+jrmpName+"'");
            }
        } 
        catch (Exception e) {
            logger.severe(MessageFormat.format(
                resource.getString("jmsserviceimpl.failed_to_create_rmijrmp_server"), e.getMessage()));
            logger.severe(e);
            System.exit(-1);
        }
    }

    /**
     * This method will make the decision as to whether or not to start
     * the rmiregistry.
     *
     * <p> We will lookup jndi.properties from the classpath in order to get
     * the property we are looking for.  If we find com.sun.jndi.rmi...,
     * we return true, otherwise, we return false with appropriate
     * logmesages.
     */
    private boolean rmiRegistryNeeded()
    {
        ClassLoader cl = this.getClass().getClassLoader(); 
        // Only the first jndi.properties visible to this class's loader is read. Only an exact
        // match of the factory class name starts a registry; a missing file, a missing property or
        // a read error all mean no registry.
        InputStream inputStream = cl.getResourceAsStream("jndi.properties");
        if(inputStream != null) {
            try {
                Properties p = new Properties();
                p.load(inputStream);
                String initialContextFactoryClassName = 
                   p.getProperty(InitialContext.INITIAL_CONTEXT_FACTORY);
                if(initialContextFactoryClassName == null) {
                    if (logger.isLogging(7)) 
                        logger.finest(InitialContext.INITIAL_CONTEXT_FACTORY
                                              + " not found");
                    return false;
                }
                String rmiRegistryContextFactoryClassName=
                  "com.sun.jndi.rmi.registry.RegistryContextFactory";
                if(initialContextFactoryClassName.equals(
                                    rmiRegistryContextFactoryClassName)) {
                    logger.finest("found it, starting rmiregistry");
                    return true;
                } else {
                    if (logger.isLogging(7)) 
                        logger.finest("found the prop, but it was: " +
                               initialContextFactoryClassName + "\n\t" +
                                    cl.getResource("jndi.properties"));
                    return false;
                }
            } catch(IOException e) {
                logger.warning(resource.getString("jmsserviceimpl.error_loading_props"));
                logger.warning(e);
                return false;
            }
        } else {
            logger.finest("inputSteam was null....");
            return false;
        }
    }

    private void startRMIRegistry()
    {
        // Everything here is skipped when a security manager is already installed; no registry is
        // then located or created by this method. Otherwise the RMISecurityManager installed here
        // stays in force for the whole VM.
        if(System.getSecurityManager() == null) {
            //need security manager to talk to registry
            System.setSecurityManager(new RMISecurityManager());
            try {
                // getRegistry only builds a stub. list() is the first remote call, and a
                // RemoteException from it means nothing answers on the port, so a registry is
                // created in this VM instead.
                Registry r = LocateRegistry.getRegistry(service_registry_port);
                r.list(); // see if the registry is alive
                try {
                    // check to see if there is currently a JMSService
                    // already in this host
                    String toLookup = getServiceName() + ".JRMP";
                    // If the JRMP name of this host's service answers ping(), another service is
                    // running here and this VM exits. Any Throwable from lookup or ping, such as
                    // an unbound name or a stale binding, is swallowed and startup goes on.
                    // exportJrmpInterface later rebinds the name to this object.
                    JMSService jaJMSService = (JMSService) r.lookup(toLookup);
                    jaJMSService.ping(); // throws if not running
                    logger.severe(resource.getString("jmsserviceimpl.service_is_already_active_on_this_host"));
                    System.exit(-1);
                } catch(Throwable e) {
                }
            } 
            catch (RemoteException e) {
                try {
                    // The returned reference is not kept. The registry created here serves
                    // service_registry_port from this VM.
                    Registry r =
                           LocateRegistry.createRegistry(service_registry_port);
                } 
                catch (RemoteException re) {
                    logger.severe(MessageFormat.format(
                        resource.getString("jmsserviceimpl.unable_to_locate_or_create_an_rmiregistry"),
                           new Integer(service_registry_port)));
                    System.exit(-1);
                }
            }
        }
    }

    private void exportIIOPInterface(String serviceName)
    {
        try {
            PortableRemoteObject.exportObject(this);
            InitialContext internalContext = context.getInternalContext();
            // Example: "alpha_com_sun_jms_service_JMSService_IIOP". Unlike the JRMP export, a
            // failure here logs only the message, not the exception, before exiting.
            String iiopName = serviceName + "_" + "IIOP";
            internalContext.rebind(iiopName, this);
            if (logger.isLogging(5)) {
                logger.fine("Done binding IIOP interface to '"+iiopName+"'");
            }
        } 
        catch (Exception e) {
            logger.severe(MessageFormat.format(
                resource.getString("jmsserviceimpl.failed_to_created_rmiiiop_server"), e.getMessage()));
            System.exit(-1);
        }
    }

    /**
     * Return the service instance, creating it if not yet created
     */
    public static JMSServiceImpl getInstance() 
    {
        // The constructor assigns instance itself, so the result of new is not kept here.
        if(instance == null)
            new JMSServiceImpl();
        return instance;
    }


    /**
     * Return the externalManager, null if not set
     */
    public ExternalManager getExternalManager() 
    {
        return externalManager;
    }


    /**
     * Set the ExternalManager
     */
    public static void setExternalManager(ExternalManager ext) 
    {
        externalManager = ext;
    }

    /**
     * Starts the service
     */
    public static void main(String[] args) 
    {
        for(int i = 0; i < args.length; i++) {
            // Any argument starting with '-' prints usage and exits; other arguments are ignored.
            // An empty argument makes charAt(0) throw StringIndexOutOfBoundsException.
            if(args[i].charAt(0) == '-') {
                System.err.println(MessageFormat.format(
                    resource.getString("jmsserviceimpl.illegal_argument"), args[i]));
                System.err.println(resource.getString("jmsserviceimpl.usage"));
                System.exit(-1);
            }
        }
        JMSServiceImpl jmsService = getInstance();
    }

    /**
     * Associate a local representation of a client with its serverside
     * representation by an id uniquely identifying this client.
     * @param String appName A hint as to what to name this client
     * @param JMSClient client A callback interface to propigate info back
     *                        to the overlying client layer
     * @returns String clientId The newly generated id for this client
     */
    public String registerClient(String appName, JMSClient client)
                                             throws JMSException 
    {
        String clientId;
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{"appName="+appName};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer("appname: " + appName + ",  client: " + client);
        }
        // The generated id goes through addClient, which throws JMSException if the id is already
        // registered.
        clientId = generateId(appName);
        addClient(clientId, client);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array, clientId);
        }
        return clientId;
    }

    /**
     * Remove the local client resources associated with this client 
     * @param String clientId the uuid assigned to this client when it 
     *                        registered
     */
    public void deregisterClient(String clientId)
                                           throws JMSException 
    {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer("pclientId: " + clientId);
        }
        // The client is dropped from clientIdToJMSClientMap first, so later pings no longer see it
        // while its connections are closed. An unknown clientId passes through every step without
        // error.
        removeClient(clientId);
        //Deregister all connections registered with this client
        Collection cList = getConnections(clientId);
        if(cList != null) {
            Iterator it = cList.iterator();
            while(it.hasNext()) {
                ConnectionImpl conn = (ConnectionImpl)it.next();
                // close(false) closes without deactivating; close requests from the client pass
                // true. getConnections returned a copy, so removing each connection inside this
                // loop is allowed.
                conn.close(false); //don't deactivate
                removeConnection(clientId, conn.getId());
            }
        }
        synchronized(clientIdToConnectionsMap) {
            // Drops the per-client map, which removeConnection leaves behind even when it is
            // empty.
            clientIdToConnectionsMap.remove(clientId);
        }
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
    }

    /**
     * A client has called createConnection on its side and now we need
     * to associate the connection we create here with it.
     * @param String clientId The uuid of the client which
     *                       created this connection
     * @param int connectionId The connectionId assigned by the client 
     *                      to its local representation of this Connection
     * @param String username The user associated with this connection 
     * @param String password If you care
     * @param int connectionType Is this a TopicConnection or a 
     *                              QueueConnection.
     * @param ConnectionMetaData metaData Standard Connection//Session things
     * @param String connectionClientId the client id for this connection 
     */
    public void createConnection(String clientId, int connectionId,
                                                    String userName,
                                                    String password,
                                                    int connectionType, 
                                                    ConnectionMetaData metaData, 
                                                    String connectionClientId)
                                                    throws JMSSecurityException, 
						 								 ResourceAllocationException,
						 								 JMSException 
    {
        try {
            Object[] array = null;
            if(rmiLogger.isLogging(6)) {
                array = new Object[]{clientId, 
                                   new Integer(connectionId), 
                                   userName, 
                                   new Integer(connectionType), 
                                   connectionClientId};
                rmiLogger.entering(array);
            }  
            else if(logger.isLogging(6)) {
                logger.finer("   pclientId: " + clientId + 
                                ",  connectionId: " + connectionId + 
                                ",  userName: " + userName + 
                                ",  password ****" + 
                                ",  connectionType: " + connectionType + 
                                ",  clientMetaData: " + metaData);
            }
            // Credentials are checked before any connection object is created or registered.
            SecurityManager.getInstance().validateUser(userName, password);
        
            ConnectionImpl connection = null;
            // Only 0 (queue) and 1 (topic) create a connection.
            switch(connectionType)
            {
                case 0:  
                    connection = new QueueConnectionImpl(clientId, connectionId);
                    break;
                case 1:
                    connection = new TopicConnectionImpl(clientId, connectionId);
                    break;
            }

            // A connectionId already registered for this client is replaced. connectionClientId
            // may be null here and set later through setClientID, which accepts it only while no
            // client ID is set.
            addConnection(clientId, connectionId, connection);
            connection.setClientID(connectionClientId);
        
            if(rmiLogger.isLogging(6)) {
                rmiLogger.exiting(array);
            }
        } catch(OutOfMemoryError e) {
            // An OutOfMemoryError while building the connection reaches the client as
            // ResourceAllocationException. The other create methods map it the same way.
            throw new ResourceAllocationException(
                resource.getString("jmsserviceimpl.out_of_memory_in_createconnection"));
        }
    }


    /**
     * This sets the setClientID on the ConnectionImpl.
     * We need a means for doing this special case.
     */
    public void setClientID(String clientId, int connectionId, 
                        String connectionClientId) throws JMSException 
    {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                               new Integer(connectionId), 
                               connectionClientId};
            rmiLogger.entering(array);
        }
        ConnectionImpl conn = getConnection(clientId, connectionId);
        // The check and the set run under the connection's monitor, so of two concurrent
        // setClientID calls on one connection only the first succeeds. Once set, a client ID can't
        // be changed through this method.
        synchronized(conn) {
            String oldClientID = conn.getClientID();        
            if(oldClientID !=  null) {
                throw new javax.jms.IllegalStateException(
                           resource.getString("jmsserviceimpl.clientid_already_set"));
            }
            conn.setClientID(connectionClientId);

        }
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
    } 

    /**
     * A Create session has been called, now we will
     * create the opposite side.
     * @param String clientId The uuid of the client which
     *                       created this session
     * @param String connectionId The connectionId assigned by the client 
     *                      to its local representation
     *                      of this Connection
     *                      This is so we can create a reference to this
     *                      session under the Connection
     * @param int sessionId The sessionId assigned by the client to its local
     *                      representation of this ITPSession
     * @param boolean transacted whether or not to use transactions
     * @param acknowledgeMode some acknowledgeMode
     */
    public void createSession(String clientId, int connectionId,
        int sessionId, boolean transacted, int acknowledgeMode)                   
                                           throws ResourceAllocationException,
                                                  JMSException 
    {
      try {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "transacted="+transacted, 
                                    "ackMode="+acknowledgeMode};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer( 
            "   pclientid: " + clientId + 
            ",  connectionId: " + connectionId + 
            ",  sessionId: " + sessionId + 
            ",  transacted: " + transacted + 
            ",  ackMode: " + acknowledgeMode);
        }

        ConnectionImpl connection = getConnection(clientId, connectionId);
        connection.createSession(sessionId, transacted, acknowledgeMode);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
      } catch(OutOfMemoryError e) {
            throw new ResourceAllocationException(
               resource.getString("jmsserviceimpl.out_of_memory_in_createsession"));
      }
    }

    /**
     * Create the queue
     *
     */
    public void createQueue(String clientId, int connectionId, 
                            String name, boolean isTemporary, 
                            boolean overwrite) throws JMSException,
                                       ResourceAllocationException 
    { 
      try {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "name="+name, 
                                    "isTemp="+isTemporary, 
                                    "overwrite="+overwrite};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer("   pclientid: " + clientId + 
                            ",  connectionId: " + connectionId + 
                            ",  name: \"" + name + "\"" + 
                            ",  isTemporary: " + isTemporary + 
                            ",  overwrite: " + overwrite);
        }

        // Queues and topics share one name table, so an existing topic of this name also counts
        // here. With overwrite it is deleted before the queue is created; without overwrite the
        // call fails with InvalidDestinationException.
        if(destinationExists(name)) { 
            if(!overwrite) {
                throw new InvalidDestinationException(MessageFormat.format(
                   resource.getString("jmsserviceimpl.destination_already_exists"), name), 
                        "destinationAlreadyExists");
            } else {
                deleteDestination(clientId, connectionId, name);
            }
        }

        QueueImpl queue = getConnection(clientId, connectionId).createQueue(
                                                      name, isTemporary);
        addDestination(name, queue);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
      } catch(OutOfMemoryError e) {
          throw new ResourceAllocationException(
              resource.getString("jmsserviceimpl.out_of_memory_in_createqueue"));
      }
    }

    /**
     * Create the topic
     *
     */
    public void createTopic(String clientId, int connectionId, 
                        String name, boolean isTemporary, 
                        boolean overwrite) throws JMSException,
                               ResourceAllocationException 
    {
      try {  
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "name="+name, 
                                    "isTemp="+isTemporary, 
                                    "overwrite="+overwrite};
            rmiLogger.entering(array);
        }
        else   if (logger.isLogging(6)) {
            logger.finer("   pclientid: " + clientId + 
                            ",  connectionId: " + connectionId + 
                            ",  name: \"" + name + "\"" + 
                            ",  isTemporary: " + isTemporary + 
                            ",  overwrite: " + overwrite);
        }

        // Same rule as createQueue. Because the name table is shared, overwrite may replace a
        // queue with a topic.
        if(destinationExists(name)) { 
            if(!overwrite) {
                throw new InvalidDestinationException(MessageFormat.format(
                    resource.getString("jmsserviceimpl.destination_already_exists"), name), 
                                "destinationAlreadyExists");
            } else {
                deleteDestination(clientId, connectionId, name);
            }
        }

        TopicImpl topic = getConnection(clientId, connectionId).createTopic(
                                                      name, isTemporary);
        addDestination(name, topic);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
      } catch(OutOfMemoryError e) {
          throw new ResourceAllocationException(
              resource.getString("jmsserviceimpl.out_of_memory_in_createtopic"));
      }
    }

    /**
     * Delete the destination
     *
     */
    public void deleteDestination(String clientId, int connectionId, 
                            String name) throws JMSException  
    {
    	Object[] array = null;
    	try {
          if(rmiLogger.isLogging(6)) {
              array = new Object[]{clientId, 
                                      "connectionId="+connectionId, 
                                      "name="+name};
              rmiLogger.entering(array);
          }
          else   if (logger.isLogging(6)) {
              logger.finer("   pclientid: " + clientId + 
                              ",  connectionId: " + connectionId + 
                              ",  name: \"" + name + "\"");
          }
        
          // An unknown name throws InvalidDestinationException, which propagates. dest.delete()
          // runs before the name leaves the table, so a failing delete leaves the entry in place.
          // A NullPointerException is only logged.
          DestinationImpl dest = getDestination(name);
          dest.delete();
          removeDestination(name);
          if(rmiLogger.isLogging(6)) {
              rmiLogger.exiting(array);
          }
        }
        catch (NullPointerException npe) {
        	logger.warning(npe);
        }
  }
  
    /**
     * Create the messageProducer
     *
     */
    public void createMessageProducer(String clientId, int connectionId, 
             int sessionId, int producerId, String destinatonName) 
             throws JMSException, ResourceAllocationException 
    {
      try {
          if(logger.isLogging(6)) {
            logger.finer( 
                ("   pclientid: " + clientId + 
                    ",  connectionId: " + connectionId + 
                    ",  sessionId: " + sessionId +
                    ",  producerId: " + producerId +  
                    ",  destinationName: \"" + destinatonName + "\""));
          }

        // Unlike createMessageConsumer, the destination name is not validated here.
        SessionImpl session = getSession(clientId, connectionId,
                                                           sessionId);
        //Message Senders are anonymous and simply associated with the Session
        session.createMessageProducer(producerId, destinatonName);
      } catch(OutOfMemoryError e) {
          throw new ResourceAllocationException(
              resource.getString("jmsserviceimpl.out_of_memory_in_createmessageproducer"));
      }
  }                        


    /**
     * Create the message consumer associated with the session     
     *
     */
    public void createMessageConsumer(String clientId, int connectionId, 
             int sessionId, int consumerId, String destinatonName, 
             String selector, String subscriptionName, boolean noLocal) 
             throws JMSException, ResourceAllocationException 
    {
      try {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                    "connectionId="+connectionId, 
                    "sessionId="+sessionId, 
                    "consumerId="+consumerId, 
                    "destination="+destinatonName, 
                    "selector="+selector, 
                    "subName="+subscriptionName,                    
                    "noLocal="+noLocal};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer("pclientid: " + clientId + 
                ",  connectionId: " + connectionId + 
                ",  sessionId: " + sessionId +
                ",  consumerId: " + consumerId + 
                ",  destinationName: \"" + destinatonName + "\"" + 
                ",  msg selector: \"" + selector + "\" " + 
                ",  subscriptionName: \"" + subscriptionName + "\"" + 
                ",  noLocal:" + noLocal);
        }

        // validate the destination
        validateMessageDestination(destinatonName);

        // The destination was validated first, so an unknown name fails before the session is
        // looked up. A session that is neither a QueueSessionImpl nor a TopicSessionImpl gets no
        // consumer and no error.
        SessionImpl session = getSession(clientId, connectionId,
                                                           sessionId);
        //Message Receivers/Subscribers are anonymous and simply associated
        //with the Session

        if (session instanceof QueueSessionImpl) {
            ((QueueSessionImpl)session).createQueueReceiver(
                    consumerId, destinatonName, selector);
        } else if (session instanceof TopicSessionImpl) {
            ((TopicSessionImpl)session).createTopicSubscriber(
                    consumerId, destinatonName, selector, subscriptionName, noLocal);
        }

        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer("Done creating consumer.");
        }
      } catch(OutOfMemoryError e) {
          throw new ResourceAllocationException(
              resource.getString("jmsserviceimpl.out_of_memory_in_createmessageconsumer"));
      }
    }

    /**
     * Send the message to the Queue/Topic
     *
     */
    public void sendMessage(String clientId, int connectionId,
        int sessionId, int producerId, Message message)
                                             throws JMSException 
    {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "producerId="+producerId,
                                    "msg="+message};
            rmiLogger.entering(array);
        }
        else
        if(logger.isLogging(6)) {
            logger.finer("pclientid: " + clientId + 
                            ",  connectionId: " + connectionId + 
                            ",  sessionId: " + sessionId +
                            ",  messageProducerId: " + producerId + 
                            ",  msg: \"" + message + "\" ");
        }

        ((MessageImpl)message).setFactoryID(clientId);
        ((MessageImpl)message).setConnectionID(connectionId);
        ((MessageImpl)message).setSessionID(sessionId);
        ((MessageImpl)message).setProducerID(producerId);
		// The ids are stamped on the message before the destination check, so a message rejected
		// for an unknown destination still carries them. The casts require a MessageImpl; any
		// other Message type fails with ClassCastException.
		validateMessageDestination((MessageImpl)message);
        ConnectionImpl connection = getConnection(clientId, connectionId);
        // The message is handed to the connection first, then the statistician is started, and
        // only then is the message entered into the messages table.
        connection.addIncomingMessage((MessageImpl)message);
		msgStatistician.start();
        addMessage((MessageImpl)message);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
    }

    /**
     * Receive a message from the Queue
     *
     */
    public MessageImpl receive(String clientId, int connectionId, 
               int sessionId, int consumerId, long timeout) 
               throws JMSException, RemoteException{
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                "connectionId="+connectionId, 
                "sessionId="+sessionId, 
                "consumerId="+consumerId, 
                "timeout="+timeout};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer(
            "pclientid: " + clientId + 
            ",  connectionId: " + connectionId + 
            ",  sessionId: " + sessionId +
            ",  messageConsumerId: " + consumerId + 
            ",  timeout: " + timeout);
        }

        SessionImpl session = getSession(clientId, connectionId,
                                                           sessionId);
        MessageImpl message = session.receive(consumerId, timeout);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array, message);
        }
        return message;
    }               

    /**
     * Tell the queue receiver whether the client has a message listener
     *
     * @return boolean the result reported by the receiver
     */
    public boolean setHasMessageListener(String clientId, int connectionId, 
            int sessionId, int consumerId, boolean hasMessageListener) 
                throws JMSException, RemoteException {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                "connectionId="+connectionId, 
                "sessionId="+sessionId, 
                "consumerId="+consumerId,
                "hasMsgListener="+hasMessageListener};
            rmiLogger.entering(array);
        }
        else if(logger.isLogging(6)) {
            logger.finer("pclientid: " + clientId + 
            ",  connectionId: " + connectionId + 
            ",  sessionId: " + sessionId +
            ",  messageConsumerId: " + consumerId + 
            ",  hasMsgListener: " + hasMessageListener);
        }
        // Only queue receivers support this. A topic subscriber found under these ids fails the
        // cast with ClassCastException.
        boolean result = ((QueueReceiverImpl)getConsumer(clientId, connectionId,
                                        sessionId, consumerId)).setHasMessageListener(hasMessageListener);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array, new Boolean(result));
        }
        return result;
    }

    /**
     * Lookup a jmsclient and ping it
     */
    boolean pingClient(String clientId, 
                                 JMSClient client, 
                                 int connectionMode) throws JMSException {
        // Returns true only when a client stub is present and its ping() returned. A null stub and
        // a RemoteException are handled alike, by mode: report only logs, both remove modes
        // deregister the client, and silent validate does nothing. Runtime exceptions from ping()
        // are not caught here.
        boolean success = false;
        try {
            if(connectionMode == REMOVE_AWOL_CLIENTS)
                logger.debugInfo("...pinging client " + clientId);
            if(client != null) {
                client.ping();
                success = true;
            } else {
                // either we have no control object to the client ...
                switch(connectionMode) {
                    case REPORT_AWOL_CLIENTS:
                    logger.debugInfo("detected client with no client implementation" + clientId);
                    break;
                case REMOVE_AWOL_CLIENTS:
                    logger.debugInfo("REMOVE_AWOL_CLIENT: deregistering AWOL client " + clientId);
                    deregisterClient(clientId);
                    break;
                case SILENT_REMOVE_AWOL_CLIENTS:
                    deregisterClient(clientId);
                    break;
                case SILENT_VALIDATE_AWOL_CLIENTS:
                    // do nothing
                }
            }
        } catch(RemoteException e) {
            // .. or the client control object has gone away and that's
            // when we deal with getting the tables cleaned up
            switch(connectionMode) {
                case REPORT_AWOL_CLIENTS:
                    logger.debugInfo("detected AWOL client " + clientId);
                break;
            case REMOVE_AWOL_CLIENTS:
                logger.debugInfo("REMOVE_AWOL_CLIENT: deregistering AWOL client " + clientId);
                deregisterClient(clientId);
                break;
            case SILENT_REMOVE_AWOL_CLIENTS:
                deregisterClient(clientId);
                break;
            case SILENT_VALIDATE_AWOL_CLIENTS:
                // do nothing
            }
        }
        return success;
    }

    /**
       Ping every registered client with the given mode
    */
    private void pingAllClients(int connectionMode) throws JMSException {
        HashMap pClientIdToJMSClientCopy = null;
        try {
            synchronized(clientIdToJMSClientMap) {
                // The map is cloned under its lock so that the remote pings below run without
                // holding it. deregisterClient can remove entries from the live map while this
                // loop walks the copy.
                pClientIdToJMSClientCopy = (HashMap)clientIdToJMSClientMap.clone();
            }
            if(connectionMode == REPORT_AWOL_CLIENTS)
                logger.debugInfo("Number of connections: "+
                        pClientIdToJMSClientCopy.size());
            // An exception other than RemoteException from one client ends the loop for the
            // remaining clients. It is logged by the catch below and not passed to the caller.
            for (Iterator i = pClientIdToJMSClientCopy.keySet().iterator(); i.hasNext(); ) {
                String pClientId = (String) i.next();
                pingClient(pClientId, (JMSClient)
                pClientIdToJMSClientCopy.get(pClientId), connectionMode);
            }
        } catch(Throwable t) {  // MUST catch all
            logger.severe(t);
        }
    }

    /**
       A simple remote ping method, used for testing purposes or
       just to test for the clients presence.  AWOL clients are
       deregistered.
     */
    public void pingAllClients() throws JMSException, RemoteException {
        pingAllClients(REMOVE_AWOL_CLIENTS);
    }

    /**
     * print out some debugging info
     */
    public void printDebugInfo() throws JMSException, RemoteException
    {
        JMSServiceImpl service = getInstance();

        logger.debugInfo(
            "\nMap Sizes" +
            "\nclientIdToConnectionsMap=" + 
                service.clientIdToConnectionsMap.size() + 
            "\nclientIdToJMSClientMap=" + 
                service.clientIdToJMSClientMap.size() + 
            "\ndestinationNameToDestinationMap=" + 
                service.destinationNameToDestinationMap.size() +
            "\nmessages = " + messages.size());

        Waiter.printDebugInfo();

        logger.debugInfo("\nDestination List:");
		for (Iterator i = destinationNameToDestinationMap.values().iterator(); i.hasNext(); ) {
		   DestinationImpl dest = (DestinationImpl) i.next();
           dest.printDebugInfo();
           logger.debugInfo("=========");
        }
        DurableSubscription.printDebugInfo();
        pingAllClients(REPORT_AWOL_CLIENTS);
        logger.debugInfo(
            "\nDump of Maps" + 
            "\nclientIdToConnectionsMap=" + 
                service.clientIdToConnectionsMap + 
            "\nclientIdToJMSClientMap=" +
                service.clientIdToJMSClientMap + 
            "\ndestinationNameToDestinationMap=" + 
                service.destinationNameToDestinationMap +
            "\nmessages = " + messages + "\n\n\n\n" + 
            "DataBase Tables\n===============\n");
        DBManager.printDebugInfo();
        TxnContextManager.printDebugInfo();
    }

    /**
     * Get the message from the local table
     */
    public MessageImpl getMessage(String jmsMessageId) throws JMSException 
    {
        Object[] array = null;
		if(rmiLogger.isLogging(6)) {
	   	    array = new Object[]{jmsMessageId};
		    rmiLogger.entering(array);
		}
        MessageImpl ret;
        // Returns null for an id that was never added, has been removed, or belongs to a topic
        // message.
        synchronized(messages) {
            ret = (MessageImpl)messages.get(jmsMessageId);
        }
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array, ret);
        }
        return ret;
    }

  /**
   * Used by Durable QueueBrowsers
   *
   * @return array of messageIDs
   */
  public String[] getMessageIds(String name, String selector)
      throws JMSException {
    String array[] = null;
    Object array2[] = null;
    if(rmiLogger.isLogging(6)) {
        array2 = new Object[]{"queue="+name, "selector="+selector};
        rmiLogger.entering(array2);
    }

    try {
        DestinationImpl destination = getDestination(name);
        array = destination.getMessageIds(selector);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array2, array);
        }
        return array;
    }
    catch (Exception exception) {
        // Any exception, including InvalidDestinationException for an unknown name, is rethrown as
        // a plain JMSException holding only its text. The original type and stack are lost.
        throw new JMSException(exception.toString());
    }
  }
   

    /**
     * Enter a message into the refcounted messages table; messages
     * with a topic destination are not tracked.
     *
     */
    public void addMessage(MessageImpl message) throws JMSException 
    {
        // Only non-topic messages are tracked, so getMessage returns null for a topic message id.
        if (message.hasTopicDestination()) {
            return;
        }
        String jmsMessageID = message.getJMSMessageID();
        MessageImpl oldMsg;
        synchronized(messages) {
            // The first add of an id stores this instance with its ref count reset. Later adds
            // with the same id raise the count on the stored instance and do not store the new
            // object. Example: three sends with id X leave one entry whose count is the reset
            // value plus 2.
            oldMsg = (MessageImpl)messages.get(jmsMessageID);
            if(oldMsg == null) {
                message.resetRefCount();
                messages.put(jmsMessageID, message);
                oldMsg = message;
            } else {
                oldMsg.incrementRefCount();
            }
        }
        if (logger.isLogging(6)) {
            logger.finer("added \"" + oldMsg 
               + "\",  oldMsg.getRefCount=" + oldMsg.getRefCount());
        }
    }

    /*
     * Remove the message from the messages table; messages with a topic
     * destination are not tracked.
     *
     */
    public void removeMessage(MessageImpl message) throws JMSException {
        if (message.hasTopicDestination()) {
            return;
        }
        String jmsMessageId = message.getJMSMessageID();
        synchronized(messages) {
            // The entry is removed outright; the ref count kept by addMessage is not consulted
            // here.
            messages.remove(jmsMessageId);
        }
    }


    /**
     * Acknowledge this message
     *
     */
    public void acknowledgeMessage(String clientId, int connectionId, 
        int sessionId, Acknowledgement acknowledgement) throws JMSException,
                                                               RemoteException
    {
        Object[] array = null;
        try {
            SessionImpl session;

            if(rmiLogger.isLogging(6)) {
                array = new Object[]{clientId, 
                                        "connectionId="+connectionId, 
                                        "sessionId="+sessionId, 
                                        "ack="+acknowledgement};
                rmiLogger.entering(array);
            } else
            if(logger.isLogging(6)) {
                logger.finer("pclientId: " + clientId + 
                    ",  connectionId: " + connectionId + 
                    ",  sessionId: " + sessionId +
                    ",  ack:" + acknowledgement.toString());
            }

            // A transacted session drops the acknowledgement here, and commit and rollback carry
            // acknowledgements for such sessions. A NullPointerException becomes a
            // RemoteException. An SQLException is linked into a JMSException, which becomes the
            // RemoteException's cause.
            session = getSession(clientId, connectionId, sessionId);
            //send no ack in a transacted session
            if(!session.getTransacted()) {
                session.acknowledgeMessage(acknowledgement);
            }
            if(rmiLogger.isLogging(6)) {
                rmiLogger.exiting(array);
            }
        } catch (NullPointerException exception) {
            throw new RemoteException(resource.getString(
                "jmsserviceimpl.acknowledge_failed_with_nullpointer"), exception);
        } catch (SQLException exception)  {
            JMSException jMSException = new JMSException(MessageFormat.format(
                resource.getString("jmsserviceimpl.acknowledge_failed_with_sqlexception"), exception.getMessage()));
            jMSException.setLinkedException(exception);
            throw new RemoteException(resource.getString(
                "jmsserviceimpl.acknowledge_failed"), (Exception)jMSException);
        }
    }

    /**
     * Acknowledge messages
     *
     */
    public void acknowledgeMessages(String clientId, int connectionId,
        int sessionId, Acknowledgement acknowledgements[]) throws JMSException,      
                                                                       RemoteException 
    {
      try {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "acks="+acknowledgements};
            rmiLogger.entering(array);
        } else if(logger.isLogging(6)) {
            logger.finer("pclientId: " + clientId + 
                ",  connectionId: " + connectionId + 
                ",  sessionId: " + sessionId +
                ",  msgCount:" + acknowledgements.length);
        }

        // Unlike acknowledgeMessage, the transacted flag is not checked here. A null array,
        // whether hit while logging or in Arrays.asList, surfaces as the nullpointer
        // RemoteException.
        SessionImpl session = getSession(clientId, connectionId, sessionId);
        session.acknowledgeMessages(Arrays.asList(acknowledgements));

        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
      } catch(NullPointerException exception) {
            throw new RemoteException(resource.getString(
                "jmsserviceimpl.acknowledge_failed_with_nullpointer"), exception);
      } catch(SQLException exception)  {
            JMSException jMSException = new JMSException(MessageFormat.format(
                resource.getString("jmsserviceimpl.acknowledge_failed_with_sqlexception"), exception.getMessage()));
            jMSException.setLinkedException(exception);
            throw new RemoteException(resource.getString(
                "jmsserviceimpl.acknowledge_failed"), (Exception)jMSException);
      }
    }

    /**
     * Set the control over whether or not a connection 
     * should start or stop receiving requests
     *
     */
    public void setMessageDelivery(String clientId, int connectionId, 
        int sessionId,  boolean okToDeliverMessages) 
                                           throws ResourceAllocationException,
                                                  JMSException
    {
        ConnectionImpl connection;
        SessionImpl session;        
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "deliverMsgs="+okToDeliverMessages};
            rmiLogger.entering(array);
        } else if(logger.isLogging(6)) {
            logger.finer("pclientId: " + clientId + 
                ",  connectionId: " + connectionId + 
                ",  sessionId: " + sessionId +
                ",  okToDeliverMessages: " + okToDeliverMessages);
        }
        connection = getConnection(clientId, connectionId);
        // sessionId -1 starts or stops the whole connection. The connection is looked up first in
        // both branches, so an unknown connection is reported before an unknown session.
        if(sessionId == -1) {
            if(okToDeliverMessages) {
                connection.start();
            } else {
                connection.stop();
            }
        }
        else
        {
            session = getSession(clientId, connectionId, sessionId);
            if(okToDeliverMessages) {
                session.start();
            } else {
                session.stop();
            }
        }

        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
    }

    /**
     * Closes one of the jmsrelated objects.  The order for the
     * 4 ints must be like this
     *
     * <pre>
     * (connectionId, sessionId, messageProducerId, messageConsumerId)
     * </pre>
     * If messageConsumerId names a connection consumer, that consumer
     * is closed.
     * @param connectionId the connection the object belongs to
     * @param sessionId -1 if we want to close the whole connection
     * @param messageProducerId -1 if there is no producer to close
     * @param messageConsumerId -1 if there is no consumer to close;
     *                  the session is closed if both are -1
     *
     */
    public void close(String clientId, int connectionId, int sessionId, 
                        int messageProducerId, int messageConsumerId)
                                           throws JMSException
    {
    Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "producerId="+messageProducerId,
                                    "consumerId="+messageConsumerId};
            rmiLogger.entering(array);
        }
        else
		if(logger.isLogging(6)) {
                logger.finer("pclientId: "+clientId+
                         ",  connectionId: "+connectionId+",  sessionId: "+sessionId+
                         ",  producerId: "+messageProducerId+
                         ",  consumerId: "+messageConsumerId);
        }
        
        // A connection consumer matching messageConsumerId takes precedence over sessionId and the
        // producer id; the other branches run only when none matches. Closing a whole connection
        // or session passes true, which also deactivates, unlike deregisterClient.
        ConnectionImpl connection = getConnection(clientId, connectionId);
        ConnectionConsumerImpl connectionConsumer = 
                                connection.getConnectionConsumer(messageConsumerId);
        
        if (connectionConsumer != null) {
            connectionConsumer.close(true);
        } else if (sessionId == -1) {
            connection.close(true);
        } else {
            SessionImpl session = getSession(clientId, connectionId, sessionId);
            if ((messageProducerId == -1) && (messageConsumerId == -1)) {
            	session.close(true);//close and deactivate
            } else {
            	if (messageProducerId != -1) {
                    session.closeProducer(messageProducerId);
            	}
            	
            	if (messageConsumerId != -1) {
            		session.closeConsumer(messageConsumerId);
            	}
            }
        }
        
    	if(rmiLogger.isLogging(6))
            rmiLogger.exiting(array);
    }

    /**
     * Shutdown the service.
     *
     * @exception JMSException if unable to shutdown due to some unrecoverable
     * error
     */
    public void stop() throws JMSException 
    {
        stop(false);
    }

        /**
         * Shutdown the service, exiting the VM if bExit is set.
         *
         * @exception JMSException if unable to shutdown due to some unrecoverable
         * error
         */
	public void stop(boolean bExit) throws JMSException 
	{
		// isStopped is set only on the exiting path. A plain stop(), including the one the
		// shutdown hook makes, leaves it false, so stop() can run more than once and calls
		// DBManager.shutdown() each time. With bExit true the flag is set before System.exit(0).
		// The exit then starts the shutdown hook, and its stop() returns here at once.
		if (isStopped) { return; } // already stopped

		if (bExit) {
			isStopped = true;
		}

		if (logger.isLogging(7)) {
			logger.finest(msgStatistician.toString());
		}
		logger.warning(resource.getString("jmsserviceimpl.shutting_down_service"));
		DBManager.shutdown();

		if (bExit) {
			logger.info("Exiting VM....");
			System.exit(0);
		}
	}

    /**
     * Attempts to recover all unacknowledged messages for a given
     * session
     */
    public void recover(String clientId, int connectionId,
       int sessionId) throws JMSException 
    {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId};
            rmiLogger.entering(array);
        }
        getSession(clientId, connectionId, sessionId).recover();
        
        if(rmiLogger.isLogging(6))
            rmiLogger.exiting(array); 
    }

    /**
     * Commit the transacted session
     */
    public void commit(String clientId, int connectionId,
        int sessionId, Acknowledgement[] acks) throws JMSException
    {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "acks="+acks};
            rmiLogger.entering(array);
        } else if(logger.isLogging(6)) {
            logger.finer("pclientId: " + clientId + 
                ",  connectionId: " + connectionId + 
                ",  sessionId: " + sessionId +
                ",  ackCount:  " + acks.length);
        }
        // acks must not be null. Arrays.asList rejects a null array, and that NullPointerException
        // is not converted here.
        getSession(clientId, connectionId, sessionId).commit(Arrays.asList(acks));
        if(rmiLogger.isLogging(6))
            rmiLogger.exiting(array); 
    }

    /**
     * Rollback the transacted session
     */
    public void rollback(String clientId, int connectionId,
        int sessionId, Acknowledgement[] acks) throws JMSException
    {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                                    "connectionId="+connectionId, 
                                    "sessionId="+sessionId, 
                                    "acks="+acks};
            rmiLogger.entering(array);
        } else if(logger.isLogging(6)) {
            logger.finer("pclientId: " + clientId + 
                ",  connectionId: " + connectionId + 
                ",  sessionId: " + sessionId);
        }

        // As in commit, a null acks array ends in a NullPointerException from Arrays.asList.
        getSession(clientId, connectionId, sessionId).rollback(Arrays.asList(acks));

        if(rmiLogger.isLogging(6))
            rmiLogger.exiting(array); 
    }

    /**
     * start XA transaction
     * 
     * @param clientId
     *            the uuid of the client
     * @param connectionId
     *            the connection id assigned by the client
     * @param sessionId
     *            the session id assigned by the client
     * @param xid
     *            the transaction id specified by client
     * @param flag
     *            it should be one of TMJOIN, TMRESUME, TMNOFLAGS
     **/
	public void xaStart(String clientId, int connectionId, int sessionId,
			XidImpl xid, int flag) throws JMSException, XAException {

		Object[] array = null;
		if (rmiLogger.isLogging(6)) {
			array = new Object[]{clientId, "connectionId=" + connectionId,
					"sessionId=" + sessionId, "xid=" + xid, "flag=" + flag};
			rmiLogger.entering(array);
		}

		// reject all the xa operation while recovery is in progress
		txnRecoveryCheck("xaStart");

		// The session is looked up only after the recovery check. During recovery even an unknown
		// session yields XAException with XAER_PROTO rather than a JMSException.
		SessionImpl session = getSession(clientId, connectionId, sessionId);
		txnManager.start(xid, flag, session);

		if (rmiLogger.isLogging(6))
			rmiLogger.exiting(array);
	}
  
    /**
     * end/suspend a transaction
     *
     * @param clientId the uuid of the client
     * @param connectionId the connection id assigned by the client
     * @param sessionId the session id assigned by the client
     * @param xid the transaction id specified by the client
     * @param flag the transaction event(TMFAIL, TMSUSPEND, TMSUCCESS) flag
     * @param acks the acknowledgements of the transaction
     */
    public void xaEnd(String clientId, int connectionId, int sessionId,
                      XidImpl xid, int flag, Acknowledgement[] acks) throws JMSException, XAException {

        Object[] array = null;
        if (rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, "connectionId=" +
                    connectionId, "sessionId=" + sessionId,
                "xid=" + xid, "flag=" + flag, "acks=" + acks};
            rmiLogger.entering(array);
        }

        // reject all the xa operation while recovery is in progress
        txnRecoveryCheck("xaEnd");

        SessionImpl session = getSession(clientId, connectionId, sessionId);
        txnManager.end(xid, flag, session, Arrays.asList(acks));

        if (rmiLogger.isLogging(6))
            rmiLogger.exiting(array);
    }

    /**
     * commit a transaction
     *
     * @param xid the transaction id specified by the client
     * @param onePhase <code>true</code>, one phase protocol<br>
     *                 <code>false</code> two phase protocol
     */
    public void xaCommit(XidImpl xid, boolean onePhase) throws JMSException, XAException, RemoteException {

        Object[] array = null;
        if (rmiLogger.isLogging(6)) {
            array = new Object[]{"xid=" + xid,
                onePhase ? "1PC": "2PC"};
            rmiLogger.entering(array);
        }

        // The check sits in finally so that the transaction completing recovery finishes
        // initialization even when the commit itself throws.
        try {
            txnManager.commit(xid, onePhase);
        } finally {
            initializationCheck();
        }

        if (rmiLogger.isLogging(6))
            rmiLogger.exiting(array);
    }

    /**
     * prepare a transaction
     *
     * @param xid the transaction id specified by the client
     */
    public int xaPrepare(XidImpl xid) throws JMSException, XAException, RemoteException {

        Object[] array = null;
        if (rmiLogger.isLogging(6)) {
            array = new Object[]{"xid=" + xid};
            rmiLogger.entering(array);
        }

        // finally runs after the vote has been computed and logged. The initialization check
        // therefore always happens before the caller sees the vote or the exception.
        try {
            int voteCode = txnManager.prepare(xid);
            if (rmiLogger.isLogging(6))
                rmiLogger.exiting(array, new Integer(voteCode));
            return voteCode;
        } finally {
            initializationCheck();
        }
    }

    /**
     * rollback a transaction
     *
     * @param xid the transaction id specified by the client
     */
    public void xaRollback(XidImpl xid) throws JMSException, XAException, RemoteException {

        Object[] array = null;
        if (rmiLogger.isLogging(6)) {
            array = new Object[]{"xid=" + xid};
            rmiLogger.entering(array);
        }

        // As in xaCommit, finally lets a rollback that ends recovery complete initialization even
        // if it throws.
        try {
            txnManager.rollback(xid);
        } finally {
            initializationCheck();
        }

        if (rmiLogger.isLogging(6))
            rmiLogger.exiting(array);
    }

    /**
     * recover the list of xids
     *
     * @param flag it should be one of TMSTARTRSCAN, TMENDRSCAN, TMNOFLAGS
     * @return the array of xids
     */
    public XidImpl[] xaRecover(int flag) throws JMSException, XAException, RemoteException {

        Object[] array = null;
        if (rmiLogger.isLogging(6)) {
            array = new Object[]{"flags=" + flag};
            rmiLogger.entering(array);
        }

        // xaRecover is not gated by the recovery check and does not call initializationCheck. It
        // can list xids at any time without advancing initialization.
        XidImpl[] xids = txnManager.recover(flag);
        if (rmiLogger.isLogging(6))
            rmiLogger.exiting(array, xids);
        return xids;
    }

    /**
     * This method will generate a unique id for this client.  This id is
     * a combination of the client name space, the hostname, the time and
     * a running counter
     */
    String generateId(String clientNameSpace) 
    {
        // Example: appName "app" on host "alpha" at time 1000 with counter 1 gives
        // "app_alpha_1000_1". If the host name can't be resolved, hostname stays null and the id
        // contains the text "null". The counter is static and starts at 1 in each VM.
        String hostname = null;
        try {
            hostname = java.net.InetAddress.getLocalHost().getHostName();
        } catch(UnknownHostException e) {
        }
        long time = System.currentTimeMillis();
        long nextId = ++idCount;
        return clientNameSpace+"_"+hostname+"_"+time+"_"+nextId;
    }

    void addClient(String clientId, JMSClient client) 
        throws JMSException 
    {
        if (logger.isLogging(7)) {
            logger.finest("(pclientId = "+clientId+" )");
        }
        synchronized( clientIdToJMSClientMap) { 
            // A duplicate clientId is rejected rather than replacing the existing stub.
            if( clientIdToJMSClientMap.containsKey(clientId)) {
                throw new JMSException(MessageFormat.format(resource.getString("jmsserviceimpl.client_already_exists"), clientId));
            }
            clientIdToJMSClientMap.put(clientId, client);
        }
    }

    /**
     * lookup the jmsClient using the uuid
     * @param String clientId the unique id for this client
     */
    public JMSClient getJMSClient(String clientId) throws JMSException 
    {
        JMSClient client = null;
        synchronized(clientIdToJMSClientMap) {
            client = (JMSClient)clientIdToJMSClientMap.get(clientId);
            // Throws instead of returning null for an unknown id.
            if (client == null) {
                throw new JMSException(MessageFormat.format(resource.getString("jmsserviceimpl.no_client_found_for_pclientid"), clientId));
            }            
        }
        return client;
    }

    void removeClient(String clientId)
    {
        if(logger.isLogging(7)){
            logger.finest("pclientId: " + clientId );
        }
        synchronized(clientIdToJMSClientMap) {
            clientIdToJMSClientMap.remove(clientId);
        }
    }

    void addConnection(String clientId, int connectionId, 
                        ConnectionImpl connection) 
    {
        if(logger.isLogging(6)){
            logger.finer("pclientId: " + clientId + 
                ",  connectionId: " + connectionId);
        }
        synchronized(clientIdToConnectionsMap) {
            // clientIdToConnectionsMap holds one HashMap per client, from Integer connectionId to
            // ConnectionImpl. The inner map is created on first use, and a repeated connectionId
            // replaces the earlier connection.
            HashMap idToConnection 
                = (HashMap)clientIdToConnectionsMap.get(clientId);
            if(idToConnection == null) { //this clientId has no pool
                idToConnection = new HashMap();
                clientIdToConnectionsMap.put( clientId, idToConnection);
            }

            idToConnection.put( new Integer( connectionId), connection);
        }        
    }


    void removeConnection(String clientId, int connectionId) 
                                throws JMSException
    {
        if(logger.isLogging(6)) {
            logger.finer("pclientId: " + clientId + 
                    ",  connectionId: " + connectionId);
        }
        // getConnection re-enters the same monitor and throws JMSException for an unknown pair
        // before anything is removed. The per-client map stays in place when it becomes empty;
        // deregisterClient removes it.
        synchronized(clientIdToConnectionsMap) {
            // throws if the connection is unknown
            ConnectionImpl connection = getConnection(
                                    clientId, connectionId);
            HashMap connectionsMap = 
                (HashMap)clientIdToConnectionsMap.get(clientId);
            if(connectionsMap != null) {
                connectionsMap.remove(new Integer(connectionId));
            }
        }
    }



    /**
     * lookup the connection based on the uuid and the connection number.
     * We must synchronize around the complete transaction in case other
     * threads are reguesting removals
     *
     * @param String clientId the id of the client who created this
     * @param int connectionId the id which the client assigned
     */
    ConnectionImpl getConnection(String clientId, int connectionId)
                     throws JMSException 
    {
        ConnectionImpl connection = null;
        // Both lookups happen under one lock, so a concurrent removal can't slip between them. A
        // missing client and a missing connection end in the same JMSException.
        synchronized(clientIdToConnectionsMap) {
            HashMap connectionsMap 
                = (HashMap)clientIdToConnectionsMap.get(clientId);
            if(connectionsMap != null) {
                connection = (ConnectionImpl)connectionsMap.get(
                                    new Integer(connectionId));
            }
            if (connection == null) {
                throw new JMSException(MessageFormat.format(resource.getString("jmsserviceimpl.no_connection_found_for_pclientid"), new Object[] { clientId, 
                                                   new Integer(connectionId) }));
            }
        }
        return connection;
    }

    Collection getConnections(String clientId) 
    {
        // Returns a copy, so callers can iterate and call removeConnection without holding the
        // lock. Returns null, not an empty collection, when the client has no connections map.
        Collection conList = null;
        synchronized(clientIdToConnectionsMap) {
            Collection tmp = null;
            HashMap connectionsMap 
                = (HashMap)clientIdToConnectionsMap.get(clientId);
            if(connectionsMap != null) {
                tmp = connectionsMap.values();
            }
            if(tmp != null) {
                conList = new ArrayList(tmp);
            }
        }
        return conList;
    }

    /**
     * lookup the session based on the uuid, connection, session number
     *
     * @param String clientId the clientid 
     * @param int connectionId the connectionId as assigned by the client
     * @param int sessionId the sessionId as assinged by the client
     */
    SessionImpl getSession(String clientId, int connectionId, 
            int sessionId) throws JMSException 
    {
        SessionImpl session = getConnection(clientId, connectionId).
                                        getSession(sessionId);
        if(session == null) {
                throw new JMSException(MessageFormat.format(resource.getString("jmsserviceimpl.no_session_found_for_pclientid"),  
                           clientId, 
                           new Integer(connectionId),
                           new Integer(sessionId)));
        }
        return session;
    }

    /**
     * lookup the consumer based on the uuid, connection, session, consumer
     * number
     *
     * @param String clientId the id of the client 
     * @param int connectionId
     * @param int sessionId
     * @param int messageConsumerId the id of the consumer to return 
     */
    ConsumerImpl getConsumer(String clientId, int connectionId, 
        int sessionId, int messageConsumerId) throws JMSException 
    {
        SessionImpl session = getConnection(clientId, connectionId).
                                        getSession(sessionId);
        if(session == null) {
                throw new JMSException(MessageFormat.format(resource.getString("jmsserviceimpl.no_session_found_for_pclientid"),
                           clientId, 
                           new Integer(connectionId),
                           new Integer(sessionId)));
        }
        
        ConsumerImpl consumer = session.getConsumer(messageConsumerId);
        if(consumer == null) {
                throw new JMSException(MessageFormat.format(resource.getString("jmsserviceimpl.no_messageconsumer_found_for_pclientid"),
                           clientId,
                           new Integer(connectionId),
                           new Integer(sessionId),
                           new Integer(messageConsumerId)));
        }        

        return consumer;
    }

    void addDestination(String name, DestinationImpl destination) 
    {
        synchronized(destinationNameToDestinationMap) {
            // An entry with the same name is replaced silently. createQueue and createTopic check
            // destinationExists first.
            destinationNameToDestinationMap.put(name, destination);
        }
    }

    void removeDestination(String name) 
    {
        synchronized (destinationNameToDestinationMap) {
            destinationNameToDestinationMap.remove(name);
        }
    }

    DestinationImpl getDestination(MessageImpl message) throws JMSException,
                                       InvalidDestinationException 
    {
        // A null message is rejected with a plain JMSException before any name lookup.
        if (message == null) {
            throw new JMSException (resource.getString("jmsserviceimpl.message_was_null"));
        }
        return getDestination(message.getDestinationName());
    }

    DestinationImpl getDestination(String destinationName) 
                                       throws JMSException 
    {
        DestinationImpl destination = (DestinationImpl) 
            destinationNameToDestinationMap.get(destinationName);
        // A name not in the table, including null, throws InvalidDestinationException rather than
        // returning null.
        if(destination == null) {
            throw new InvalidDestinationException(MessageFormat.format(resource.getString("jmsserviceimpl.no_destination_found_for_name"), destinationName));
        }
        return destination;
    }

   /** 
    * Verify that the destination exists 
    */
    private void validateMessageDestination(MessageImpl message)
		throws JMSException, InvalidDestinationException {
		getDestination(message);
	}

   /** 
    * Verify that the destination exists 
    */
    private void validateMessageDestination(String name)
		throws JMSException, InvalidDestinationException {
		getDestination(name);
	}

    /**
    * This method is used by the application layer to
    * determine the current state of the durable subscription
    * regardless of wether or not it is active or not
    *
    * @return DurableSubscriptionDescriptor the descriptor of the durable
    *                   subscription, or null if there is no such subscriber
    */
    public DurableSubscriptionDescriptor getDurableSubscription(
        String clientId, String subscriptionName) throws JMSException {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
			// Note:  Do not need connectionId here since 
			// DurableSubscriptions only allow for at most one 
			// active at a time
            array = new Object[]{"clientID="+clientId, 
                                    "subscription="+subscriptionName};
            rmiLogger.entering(array);
        }

	    ConsumerImpl consumer = DurableSubscription.getDurableSubscriber(
	            clientId, subscriptionName);
	    boolean active = false;
	    DurableSubscriptionDescriptor desc = null;
	    if (consumer != null) {
	        if (consumer.isActive()) {
	            //The consumer is marked active but does the client sitll think
	            //its active.   If we cant ping the client then we dont want
	            //active
	            ConnectionImpl connection = consumer.getConnection();
	            if (connection != null) active = connection.ping();
	        }
	        desc = consumer.getDurableSubscriptionDescriptor(); 
	    }
        if(rmiLogger.isLogging(6))
            rmiLogger.exiting(array, desc);
        return desc;								  	
    }


    public Set getDurableSubscriptions(Topic topic, TopicConnectionFactory factory) throws JMSException {
        return DurableSubscription.getDurableSubscriptions(topic, factory);
    }

    /**
     * Delete the DurableSubscription
     *
     */
    public void deleteDurableSubscription(
        String clientId, String subscriptionName) throws JMSException {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{"clientID="+clientId, 
                                    "subscription="+subscriptionName};
            rmiLogger.entering(array);
        }
        else if (logger.isLogging(6)) {
            logger.finer("clientId: " + clientId 
                + ",  subscriptionName" + subscriptionName);
        }                
 	    ConsumerImpl consumer = DurableSubscription.getDurableSubscriber(
	            clientId, subscriptionName);
    	// An unknown client and subscription pair is a no-op.
    	if (consumer != null) {
    	    consumer.deleteDurableSubscription();
        }
        if(rmiLogger.isLogging(6))
            rmiLogger.exiting(array);
    }

    boolean destinationExists(String name)
    {
        boolean exists = false;
        // Any JMSException from the lookup counts as absent.
        try {
            DestinationImpl destination = getDestination(name);
            exists = true; 
        } catch(JMSException e) {
            //exists is already false
        }
        return exists;
    }

    boolean isPersistentMessage(MessageImpl message) 
                                       throws JMSException 
    {
        // Non-persistent messages return false without a lookup. A persistent message to an
        // unknown destination throws instead of returning false. A temporary destination makes the
        // result false.
        if(!message.isPersistent()) {
            return false;
        }
        DestinationImpl destination = getDestination(message);
        //need to know if can lookup.  If so then its persistent, not temp
        return destination != null && !destination.isTemporary;
    }

    /**
     * This method returns an array of the destination wrappers of all
     * known destinations, empty if there are none.
     */
    public Object[] getDestinations() 
    {
        Object ret[];
        synchronized(destinationNameToDestinationMap) {
	        // Wrappers are collected into a HashSet, so equal wrappers appear once and the array
	        // order is unspecified. An empty table gives an empty array.
	        Set destinationSet = new HashSet();
            if(destinationNameToDestinationMap != null) {
				for (Iterator i = destinationNameToDestinationMap.values().iterator(); i.hasNext(); ) {
				   DestinationImpl dest = (DestinationImpl) i.next();
                   destinationSet.add(dest.getDestinationWrapper());
                }
            }
            ret = destinationSet.toArray();
        }
        return ret;
    }

    /**
     * This is used to collect statisical info about the system
     */
    void updateStatistics(MessageImpl message) 
    {
        try {
            // Only first deliveries add a sample; redelivered messages are skipped. A JMSException
            // is logged and the sample is dropped.
            if(!message.getJMSRedelivered()) {
                long sample = message.getTimeSinceReceivedByServer(); 
                msgStatistician.addSample(sample);
            }
        } catch (JMSException e)  {
            logger.log(1, e);
        }
    }

    /**
     * Get the statistics 
     */
    public Statistics getStatistics() 
    { 
        return msgStatistician.getStatistics();
    }

	/**
	 * A normal return of this empty call proves the service is reachable. startRMIRegistry uses it
	 * to detect another service on the same host.
	 */
	public void ping() throws RemoteException {
		// no implementation, just interested in remote call
	}

    /**
     * Create a new consumer
     *
     */
    public void createConnectionConsumer(String clientId, int connectionId, 
             int consumerId, String destinationName, 
             String selector, int maxMessages, 
             String subscriptionName) 
             throws JMSException, RemoteException 
    {
      try {
        Object[] array = null;
        if(rmiLogger.isLogging(6)) {
            array = new Object[]{clientId, 
                    "connectionId="+connectionId, 
                    "consumerId="+consumerId, 
                    "destination="+destinationName,
                    "selector="+selector,
                    "maxMsg="+maxMessages,
                    "subscription="+subscriptionName};
            rmiLogger.entering(array);
        }
		ConnectionImpl connection = getConnection(clientId, connectionId);
        connection.createConnectionConsumer(consumerId, destinationName, selector, maxMessages, subscriptionName);
        if(rmiLogger.isLogging(6)) {
            rmiLogger.exiting(array);
        }
      } catch(OutOfMemoryError e) {
          throw new ResourceAllocationException(
              resource.getString("jmsserviceimpl.out_of_memory_in_createconnectionconsumer"));
      }
    }

    public String getXaResourceMgrId() throws JMSException, RemoteException {
        return xaResourceMgrId;
    }

    /**
     * Logs and throws XAException with XAER_PROTO while txnManager reports recovery as incomplete.
     * Only xaStart and xaEnd call it.
     */
    private void txnRecoveryCheck(String method) throws XAException {
        if (!txnManager.isRecoveryComplete()) {
            logger.severe(MessageFormat.format(resource.getString("jmsserviceimpl.xa_operation_attempted_before_recovery"),
               method));
            XAException xae = new XAException(MessageFormat.format(resource.getString("jmsserviceimpl.xa_operation_attempted_before_recovery"), method));
            xae.errorCode = XAException.XAER_PROTO;
            throw xae;
        }
    }

    private void initializationCheck() {
        // Runs ServiceRecoveryManager.recover() at most once per service, the first time it is
        // called after txnManager reports recovery complete. After that the flag turns the check
        // into a no-op.
        if (!initializationComplete && txnManager.isRecoveryComplete()) {
            ServiceRecoveryManager.getInstance().recover();
            initializationComplete = true;
            System.err.println(resource.getString("jmsserviceimpl.initialization_complete"));
        }
    }
}
