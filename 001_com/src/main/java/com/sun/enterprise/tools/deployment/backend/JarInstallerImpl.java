/*
 * Serves deployment-tool requests on the server side. It lists installed applications and their
 * descriptors from the repository, and gathers user and group names from every supported security
 * realm. Connector installs, removals and connection-factory changes are passed to the resource
 * installer reached through Switch. JMS destinations and connection factories are created or
 * deleted through a JmsConfig that is built on first use. A list of remote listeners is kept, and
 * changed() notifies each listener on its own thread. The constructor writes server configuration
 * into static fields, so each new instance replaces values that all instances share.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.Switch;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.jms.JmsConfig;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.enterprise.repository.ResourceProperty;
import com.sun.enterprise.resource.ConnectorInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.security.auth.realm.Realm;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSException;
import javax.naming.InitialContext;

public class JarInstallerImpl implements JarInstaller {

    /**
     * Read once at class load; when true, failures while reporting progress also print a stack
     * trace.
     */
    private static final boolean debug = 
	Boolean.getBoolean("j2ee.JarInstallerImpl.debug");

    /**
     * Static, so the constructor's assignment through this affects every instance.
     */
    private static boolean validateXML=true;
    private static boolean cleanTmpDir=true;

    static final String VALIDATING_PARSER=
	            "deployment.validating.parser";
    static final String CLEAN_TMP_DIR=
	            "deployment.tmpdir.clean";

    public static final String CODEBASE_PREFIX = 
	                "http://" + Utility.getLocalAddress() + ":";
    public static final String SERVER_CHANGED = "ServerChanged";
    /**
     * Public and static; each constructor call resets it from the ejb.http.port setting, falling
     * back to 9191.
     */
    public static String port = null;
    public static String jit = System.getProperty("java.compiler");

    private static LocalStringManagerImpl localStrings =
      new LocalStringManagerImpl(JarInstallerImpl.class);

    // start at a non-zero value
    private static int uniqueId = (int)(System.currentTimeMillis() & 
					0xffffffff);
    /**
     * Keys are Integer-wrapped ids; getEjbJarForId returns null for an id with no entry, since
     * Hashtable.get returns null for an absent key.
     */
    private static Hashtable ejbJarCache = new Hashtable();

    public static EjbBundleDescriptor getEjbJarForId(int uid) {
	return (EjbBundleDescriptor) ejbJarCache.get(new Integer(uid));
    }

    /**
     * Pre-increments, so the first id handed out is one more than the time-based seed.
     */
    private synchronized int getUniqueId () {
        return ++uniqueId;
    }
  
    /**
     * A Vector, so single add and remove calls are synchronized; changed() also locks it while
     * copying.
     */
    private Vector  listeners = new Vector();
    private InitialContext ic = null;
    private ApplicationRegistry ar = null;
    private JmsConfig jmsConfig_;

    /**
     * Creation of init context is done at startup, so that the objects
     * are allocated at the beginning. 
     */
    public JarInstallerImpl(File storeName) throws Exception {
        // Left null until getJmsConfig first needs it, so no JMS setup happens at construction.
        jmsConfig_ = null;
        ar = new ApplicationRegistry(storeName);
	ic = new InitialContext();
	// get the port for the http server
        ServerConfiguration cfg = ServerConfiguration.getConfiguration();
        port = cfg.getProperty("ejb.http.port", "9191");

        // cfg for the validating parser
 	String validash=cfg.getProperty(VALIDATING_PARSER);
 	// Only the exact string "true" enables validation; an absent or different value turns it off.
 	// For example, "TRUE" gives false.
 	this.validateXML = ("true".equals(validash));

        // cfg for clean tmp dir
	String cleantmpdir = cfg.getProperty(CLEAN_TMP_DIR);
	// Unlike validateXML, an absent setting keeps the current value, which starts as true, rather
	// than turning the option off.
	if(cleantmpdir!=null){
	    this.cleanTmpDir=("true".equals(cleantmpdir));
	} 

    }

    private boolean isInstalled(String app) {
	boolean installed = false;
	try {
	    // A RemoteException from the repository lookup is reported as not installed instead of
	    // being propagated.
	    installed = getApplicationNames().contains(app);
	} catch (RemoteException e) {
	    installed = false;
	}
	return installed;
    }

    public Vector getApplicationNames() throws RemoteException {
	return JarRepository.getApplicationList();
    }
    
    public Application getApplicationForName(String appName) 
	throws RemoteException 
    {
	Application app = null;
	// Any failure, including errors, is printed and swallowed, so callers get null both for a
	// failed lookup and for whatever the repository returns when the name is unknown.
	try {
	    app = JarRepository.getApplicationForName(appName);
	} catch (Throwable t) {
	    System.out.println(localStrings.getLocalString(
		"enterprise.tools.deployment.backend.errorreturning.application", 
		" Error returning {0}", new Object[] {appName}));
	    System.out.println(t);
	}
	return app;
    }

    //recursive delete
    private void removeDirectory(File f) {
	// listFiles returns null when f is not a directory or cannot be read; f is then just deleted.
	File list[] = f.listFiles();
	if (list != null) {
	    for (int i = 0; i < list.length; i++) {
		File file = list[i];
		if (file.isDirectory())
		    removeDirectory(file);
		// Subdirectories are emptied by the recursive call first, because File.delete cannot
		// remove a non-empty directory.
		file.delete();
	    }
	}
	f.delete();
    }

    public Vector getGroupNames() throws RemoteException {        
	String[] realmList = Realm.getSupported(); 
	Vector groupNames =  new Vector();
	Enumeration groupList = null;
	// If no realms are supported, an empty Vector is returned.
	if(realmList != null) {
	    try {
		// Names from all realms are appended in realm order without removing duplicates, so a
		// group present in two realms appears twice. An exception in any realm discards the
		// partial list and becomes a RemoteException.
		for(int rlmidx =0; rlmidx < realmList.length; rlmidx++) {
		    Realm realm = Realm.getInstance(realmList[rlmidx]);
		    groupList = realm.getGroupNames();
		    while (groupList.hasMoreElements()) {
			groupNames.addElement(groupList.nextElement());
		    }
		}
    	    } catch(Exception ex) {
		System.out.println(
		    localStrings.getLocalString(
			"enterprise.tools.deployment.backend.errorjarinstallergettinggroupnames", 
			"Jar Installer Error getting group names"));
		throw new RemoteException(localStrings.getLocalString(
		    "enterprise.tools.deployment.backend.exceptiongettinggroupnames", 
		    " Error getting group names: {0} ", 
		    new Object[] {ex.getMessage()}));
	    }
	}
	return groupNames;
    }

    public Vector getUserNames() throws RemoteException {
	String[] realmList = Realm.getSupported(); 
	Vector userNames = new Vector();
	Enumeration usrList = null;
	if(realmList != null) {
	    try {
		// Same realm walk as getGroupNames: duplicates are kept, and one failing realm fails the
		// whole call.
		for(int rlmidx =0; rlmidx < realmList.length; rlmidx++) {
		    Realm realm = Realm.getInstance(realmList[rlmidx]);
		    usrList = realm.getUserNames();
		    while (usrList.hasMoreElements()) {
			userNames.addElement(usrList.nextElement());
		    }
		}
	    } catch(Exception ex) {
		System.out.println(
		    localStrings.getLocalString(
			"enterprise.tools.deployment.backend.jarinstallerimplerrorgettingusernames", 
			"Jar Installer Impl Error getting user names"));
		throw new RemoteException(localStrings.getLocalString(
		    "enterprise.tools.deployment.backend.exceptiongettingusernames", 
		    " Error getting user names: {0} ", 
		    new Object[] {ex.getMessage()}));
	    }
	}
	return userNames;
    }
  
    public void deployConnector(byte[] jar, String fileName) 
        throws RemoteException, PoolingException
    {
	// All connector operations delegate straight to the resource installer and pass its
	// PoolingException through unchanged.
	Switch.getSwitch().getResourceInstaller()
	    .installResourceAdapter(jar, fileName);
    }
  
    public void addConnectionFactory (String rarName,
        String jndiName, 
		          String property, 
		          String value,
		          String poolName,
		          Properties moreProperties)
      throws RemoteException, PoolingException
    {
	 Switch.getSwitch().getResourceInstaller()
	    .addConnectionFactory(rarName, jndiName,
		property, value, poolName, moreProperties);
    }

    public void removeConnectionFactory (String jndiName)
      throws RemoteException, PoolingException
    {
	 Switch.getSwitch().getResourceInstaller()
	    .removeConnectionFactory(jndiName);
    }

    public void undeployConnector(String szRarName) 
        throws RemoteException, PoolingException
    {
	Switch.getSwitch().getResourceInstaller()
	    .uninstallResourceAdapter(szRarName);
    }
  
    public ConnectorInfo listConnectors() 
        throws RemoteException, PoolingException
    {
	return Switch.getSwitch().getResourceInstaller().listResourceAdapters();
    }

    /**
     * Returns the connector resources known to the resource installer.
     */
    public Set listConnectorResources() throws RemoteException
    {
	return Switch.getSwitch().getResourceInstaller()
		    .listConnectorResources();
    }

    /** 
       Any failure is logged and rethrown as a JMSException.
     */
    public void createDestination(JmsDestinationResource dest) 
        throws RemoteException, JMSException 
    {
        try {
            // Failures from building the JmsConfig are also caught here, so they too reach the
            // caller as a JMSException.
            getJmsConfig().createDestination(dest.getName(),dest.getIsQueue());
        } catch(Exception e) {
            Log.err.println(e);
            throw new JMSException(e.getMessage());
        }
    }

    /** 
       Any failure is logged and rethrown as a JMSException.
     */
    public void deleteDestination(JmsDestinationResource dest) 
        throws RemoteException, JMSException 
    {
        try {
            getJmsConfig().deleteDestination(dest.getName());
        } catch(Exception e) {
            Log.err.println(e);
            throw new JMSException(e.getMessage());
        }
    }

  
    /** 
       Any failure is logged and rethrown as a JMSException.
     */
    public void createJmsConnectionFactory(JmsCnxFactoryResource cf) 
        throws RemoteException, JMSException 
    {
        try {
            JmsConfig jc = getJmsConfig();
            Set properties = cf.getProperties();
            Map map = new HashMap();
            // Copies each property into a name-to-value map; if two properties share a name, the
            // later one in iteration order wins.
            for (Iterator itr = properties.iterator();
                itr.hasNext();) {
                ResourceProperty prop = (ResourceProperty)itr.next();
                map.put(prop.getName(), prop.getValue());
            }
            jc.createConnectionFactory(cf.getName(), 
                    cf.getIsQueue(), 
                    map);
        } catch(Exception e) {
            Log.err.println(e);
            throw new JMSException(e.getMessage());
        }
    }

    /** 
       Any failure is logged and rethrown as a JMSException.
     */
    public void deleteJmsConnectionFactory(JmsCnxFactoryResource cf)
                throws RemoteException, JMSException
    {
        try {
            getJmsConfig().deleteConnectionFactory(cf.getName());
        } catch(Exception e) {
            Log.err.println(e);
            throw new JMSException(e.getMessage());
        }
    }

    private void saveAsBytes(byte[] jar, File tempFile) 
	throws IOException
    {
	// A null array is rejected, but an empty one produces an empty file.
	if (jar == null)
	    throw new IOException(localStrings.getLocalString(
		"enterprise.tools.deployment.backend.nulldata", "null data"));
	FileOutputStream tempFileOS = new FileOutputStream(tempFile);
	tempFileOS.write(jar, 0, jar.length);
	tempFileOS.close();
    }

    private byte[] getFileAsBytes(File src) 
	throws IOException
    {
        byte[] buffer = null;

        FileInputStream fis = new FileInputStream(src);
        // The buffer is sized from available() on a freshly opened file stream, taken as the file
        // length.
        buffer =  new byte[fis.available()];
        fis.read(buffer);
        fis.close();

        return buffer;
    }


    /**
     * Sends status messages to client
     */
    private void progress(String msg, DeploymentSession ds) {
        // A null session means no client is watching. Reporting failures are logged but not
        // rethrown, so a broken client connection cannot abort the work being reported.
        if (ds != null) {
            try {
                ds.setStatusMessage(msg);
            } catch (Throwable t) {
                Log.err.println(t);
                if (debug) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends notification that the named event has occurred
     */

    private void progressEvent(String evtName, DeploymentSession ds) {
        // Same null handling and error suppression as progress, but sends a named notification
        // event instead of a status text.
        if (ds != null) {
            try {
                ds.notification(
			new NotificationEvent("", evtName, ""));
            } catch (Throwable t) {
                Log.err.println(t);
                if (debug) {
                    t.printStackTrace();
                }
            }
        }
    }


    /** Adds a RemoteNotificationListener object to this server's list
     */
    public void addRemoteNotificationListener (
		final RemoteNotificationListener listener) 
	throws RemoteException
    {
	listeners.addElement(listener);
    }

    /** Removes a RemoteNotificationListener object from this server's list
     */
    public void removeRemoteNotificationListener (
		final RemoteNotificationListener listener) 
	throws RemoteException
    {
	listeners.removeElement(listener);
    }

    /** 
     * Tells all listeners that the server has changed
     */
    public void changed () 
	throws RemoteException
    {
	Vector cloned;
	// Copying under the Vector's lock lets the loop run on a snapshot. Adds, and removals by
	// notifier threads, cannot disturb the iteration.
	synchronized (listeners) {
	    cloned = (Vector)listeners.clone();
	}
	for (Enumeration e = cloned.elements(); e.hasMoreElements(); ) {
	    final RemoteNotificationListener listener = 
			(RemoteNotificationListener)e.nextElement();
	    // Each listener gets its own event object carrying SERVER_CHANGED.
	    final NotificationEvent event = new NotificationEvent("",
		SERVER_CHANGED, SERVER_CHANGED, "");
	    // Each listener is called on a separate thread, so a slow or unreachable listener does not
	    // hold up the others or this method. changed() returns without waiting for any delivery.
	    Thread t = new Thread () {
		public void run() {
		    try {
			listener.notification(event);
		    } catch (Throwable t) {
			// drop listeners that can no longer be notified
			listeners.removeElement(listener);
		    }
		}
	    };
	    t.start();
	}
    }

    private JmsConfig getJmsConfig() throws Exception
    {
        if (jmsConfig_ == null) {
            // Created on the first JMS call and reused afterwards; if construction throws, the
            // field stays null and the next call tries again.
            jmsConfig_ = new JmsConfig(1);
        }

        return jmsConfig_;
    }
}
