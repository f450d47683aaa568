package com.sun.jms;

import com.sun.jms.client.ConnectionImpl;
import com.sun.jms.client.InitialClientContext;
import com.sun.jms.client.JMSClientImpl;
import com.sun.jms.client.JMSXAQueueConnectionImpl;
import com.sun.jms.client.JMSXATopicConnectionImpl;
import com.sun.jms.client.QueueConnectionImpl;
import com.sun.jms.client.TopicConnectionImpl;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.jms.JMSException;
import javax.rmi.PortableRemoteObject;

/**
 * A ConnectionFactoryImpl acts as a factory for Connection objects. A 
 * ConnectionFactory is usually retrieved by doing a JNDI lookup.
 * <p>
 * When a client wishes to use remote messaging, the provider will deliver 
 * messages to the JMSClient which runs in the same VM as the 
 * ConnectionFactoryImpl.
 * A ConnectionFactoryImpl registers a JMSClient with the JMSService and
 * caches the remote reference to the JMSService object. A 
 * Client ID can be associated with a ConnectionFactoryImpl.
 */
public class ConnectionFactoryImpl 
	implements
	javax.jms.ConnectionFactory,
	java.io.Serializable,
	JMSConstants {

    /** Logger for the JMS client */
    public static Logger logger = Log.getLogger(0);

    // pickup resource bundle
    static JmsResourceBundle resource =
           (JmsResourceBundle) JmsResourceBundle.getBundle(
               "com.sun.jms.LocalStrings");

    private String serverURL;
    private boolean useRMIIIOP = true;
    private String defaultClientId;

    protected final transient String USERNAME = null;
    protected final transient String PASSWORD = null;
    
    protected transient JMSService service = null;
    protected transient JMSClient client = null;
    protected transient String factoryID;

    private transient InitialClientContext initialClientCtx = null;
    private transient HashMap connectionHashMap = null;
    
    /**
     * The transport choice is read once from JMSProperties; only the exact value "JRMP", in any
     * case, selects JRMP and anything else, including an unset property, selects IIOP.
     */
    public ConnectionFactoryImpl(String serverURL) {
	this.serverURL = serverURL;
        String transport =
            JMSProperties.getInstance().getProperty(
                "com.sun.jms.client.transport_preference");

        if ((transport != null) && transport.equalsIgnoreCase("JRMP")) {
            useRMIIIOP = false;
            logger.finest("\tConnectionFactoryImpl: using JRMP transport");
        } else {
            useRMIIIOP= true;
            logger.finest("\tConnectionFactoryImpl: using IIOP transport");
        }
    }

    /**
     * Create a factory for the local host using the IIOP transport.
     */
    public ConnectionFactoryImpl() {
        useRMIIIOP = true;
        // Goes through setServerURL so that "localhost" is replaced by the resolved host name
        // rather than stored literally.
        setServerURL("localhost");
    }
    
    /**
     * Test whether this object option matches another
     */
    public boolean matches(ConnectionFactoryImpl other) {
        // Throws NullPointerException when this factory has no client ID, since getClientID() is
        // dereferenced first; the other factory's ID may be null.
        return other.getClientID().equals(getClientID())
	    && other.getServerURL().equals(getServerURL());
    }

    /**
     * Get the server url.
     */
    public String getServerURL() {
	return  serverURL;
    }

    /**
     * Set the server url.
     */
    public void setServerURL(String url) {
	// Null and "localhost" both resolve to the local host name, so two factories built from either
	// compare equal in matches(); "localhost" is kept only when that lookup fails.
	if (url == null || url.equals("localhost")) {
	    try {
		serverURL = InetAddress.getLocalHost().getHostName();
	    } catch (UnknownHostException e) {
		logger.warning(
		    resource.getString("connectionfactoryimpl.defaulting_to_localhost"));
		serverURL = "localhost";
	    } 
	} else {
	    serverURL = url;
	}
	
    }
    
    /** Set the default control transport. Can be either of RMIIIOP, 
     * this is the default, or RMIJRMP.
     * 
     * @param transport "rmiiiop" or "rmijrmp"
     */
    public void setTransport(String transport) throws JMSException{
        // Any value other than null or "rmiiiop" selects JRMP, so a misspelt name silently
        // switches transport.
        if ((transport == null) || transport.equalsIgnoreCase("rmiiiop")) {
            useRMIIIOP= true;
        } else {
            useRMIIIOP = false;
        }
    }

    public String getTransport() {
        return useRMIIIOP ? "rmiiiop" : "rmijrmp";
    }

    /**
     * Set the clientID
     * @param id the client's identification
     */
    public void setClientID(String id) {
	defaultClientId = id;
    }

    /**
     * Get the clientID.
     * @return the client's identification
     */
    public String getClientID() {
	return defaultClientId;
    }

    /**
     * returns true if the remote reference is stale
     */
    private boolean isRemoteReferenceStale() {
    	// A null service counts as stale; otherwise a failed ping() marks it stale. Only
    	// RemoteException is caught here, so other runtime failures from ping() propagate.
    	boolean returnValue = false;
    	
    	if (service == null) {
    		returnValue = true;
    	}
    	else 
	    	try {
				service.ping();
			} catch (RemoteException e1) {
				returnValue = true;				
			}

    	return returnValue;		    
    }
    
    /**
     * Initialize remote references to JMSService and JMSClient objects.
     */
    public synchronized void establishRemoteReferences() {
	// Failures are logged, not thrown, so callers may find service or factoryID still null or left
	// from an earlier attempt. The order matters: the client needs the service, and registration
	// needs the client.
	try {
	    service = lookupService();
	    client = new JMSClientImpl(service, this, useRMIIIOP);
	    String zoneID = JMSProperties.getInstance().getProperty(
		"com.sun.jms.client.AppName", "");
	    factoryID = service.registerClient(zoneID, client);
	} catch (Exception e) {
		logger.severe(
		    MessageFormat.format(
			resource.getString("connectionfactoryimpl.failed_to_connect"),
			e.toString()));
	}

    }


    private JMSService lookupService() throws Exception {
        JMSService jmsService;
        String url = null;
        // The lookup name is the server URL plus a fixed suffix, then "_IIOP" or ".JRMP"; for
        // server "h" over IIOP the name is "h_com_sun_jms_service_JMSService_IIOP".
        String object_url = (
            serverURL + "_com_sun_jms_service_JMSService");
        jmsService = null;

        if (useRMIIIOP) {
            url = object_url + "_" + "IIOP";
            Object objRef = (InitialClientContext.getInstance()).
                getInternalContext().lookup(url);
            // IIOP references must be narrowed rather than cast; the JMSService class is loaded
            // lazily once and cached in jmsServiceClass.
            jmsService = (JMSService)PortableRemoteObject.narrow(objRef, (jmsServiceClass != null) ? jmsServiceClass : (jmsServiceClass = loadClass("com.sun.jms.JMSService"))); 
        } else {
            url = object_url + '.' + "JRMP";
            jmsService = (JMSService) (InitialClientContext.getInstance()).
                getExternalContext().lookup(url);
	}

        return jmsService;
    }
    


    /** 
     * Get the JMSService object associated with this ConnectionFactoryImpl
     */
    public JMSService getJMSService() {
        // A non-null service is still pinged, so every call costs one remote round trip.
        if (service == null || isRemoteReferenceStale()) {
            establishRemoteReferences();
        }
	return service;
    }

    public String getFactoryID() {
	return factoryID;
    }
    

    /**
     * A connection of the factory's kind with the default identity.
     */
    public javax.jms.Connection createConnection() throws JMSException {
        return createConnection(USERNAME, PASSWORD);
    }

    /**
     * A connection of the factory's kind: a queue connection, unless a topic
     * factory says otherwise.
     */
    public javax.jms.Connection createConnection(String userName, String password)
        throws JMSException {
        return createConnection(0, userName, password);
    }

    /**
     * Create a connection; connectionType is 0 (queue), 1 (topic),
     * 2 (XA queue) or 3 (XA topic).
     */
    protected ConnectionImpl createConnection(
	int connectionType, String username, String password) throws JMSException {
	
    ConnectionImpl conn = null;

    // The context and map are transient, so they are rebuilt lazily after deserialization.
    if (initialClientCtx == null)
        initialClientCtx = InitialClientContext.getInstance();

    if (connectionHashMap == null)
	    connectionHashMap = new HashMap(11);
   	
   	// Registers the client before any connection is built, because the connections need a live
   	// service and factoryID.
   	if (isRemoteReferenceStale())
   		establishRemoteReferences();   	

	if (connectionType == 0) {	
	    conn = new QueueConnectionImpl(username, password, this);
	}
	else if (connectionType == 1) {
	    conn = new TopicConnectionImpl(username, password, this);
	}
	else if (connectionType == 2) {
	    conn = new JMSXAQueueConnectionImpl(username, password, this);
	}
	else if (connectionType == 3) {
	    conn = new JMSXATopicConnectionImpl(username, password, this);
	}

	// Any type other than 0 to 3 leaves conn null and fails here with NullPointerException. The
	// connection is registered before the remote create so that callbacks arriving during creation
	// can find it.
	addConnection(conn.getConnectionID(), conn);
	        
    conn.invokeRemoteCreateConnection(defaultClientId);

	return conn;
    }


    public void addConnection(int key, ConnectionImpl c){
    
    // Throws NullPointerException if called before the first createConnection has built the map.
    synchronized(connectionHashMap) {
    	connectionHashMap.put(new Integer(key), c);
    }
}



    public ConnectionImpl getConnection(int key) {
    
	synchronized (connectionHashMap) {
		return (ConnectionImpl)connectionHashMap.get(new Integer(key));
	}
    }


	/**
	 * Synchronizes on the factory, and on the map as addConnection and getConnection do. When the
	 * map becomes empty the client is deregistered and the IIOP client object unexported, so the
	 * next createConnection registers a new client.
	 */
	public synchronized void removeConnection(int key) {
		synchronized (connectionHashMap) {
			connectionHashMap.remove(new Integer(key));
		}
	
	
	    /* When the last connection to the provider is closed, the
		 * JMSService and JMSClient objects referenced by this 
		 * ConnectionFactory are no longer necessary. */
		if (connectionHashMap.isEmpty()) {
			try {
			
				if (logger.isLogging(7)) {
					logger.finest(
						"-- service.deregisterClient() with factoryID = " +
						factoryID);				
				}
				
			    // The provider may be unreachable - JMSService is
				// an internal interface, however, so no JMSException
				// here.				
				service.deregisterClient(factoryID);
				// Cleared after a successful deregister, or below when the IIOP client is
				// unexported; otherwise the old reference stays and is pinged on next use.
				service = null;				
			
			}	catch (Exception e) {
				logger.finest(e);
			}
			finally {
			
				// Unexport the IIOP client object explicitly.
				try {
					// Under JRMP the client reference is kept and not unexported here.
					if (client != null && useRMIIIOP) {
					    logger.finest("unexporting client interface...");
						PortableRemoteObject.unexportObject(client);
						client = null;
						service = null;
					}
				} catch (NoSuchObjectException e2){
					logger.finest(
					    "-- couldn't find client interface!");
				}
			}
		}
	}
	
	static Class loadClass(String s) {
	    try {
		return Class.forName(s);
	    } catch(ClassNotFoundException e) {
		// Turns the checked exception into an Error so it can be used inside field-initialising
		// expressions, keeping the cause.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	}

	private static Class jmsServiceClass;

}
