package com.sun.jms.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * The JMSProperties class provides read access to JMS properties.
 * These properties come from one of several possible sources.
 * By default, the values of the com/sun/jms/util/jms.properties resource
 * are used. The values can be over-ridden by a user property file
 * (~/.jms.properties), or instead by a file specified with the
 * jms.properties system property.
 * Finally all system properties specified to the VM are placed in the
 * property list.
 *
 * Accessing a property value is done in two steps.
 * 1) Call getInstance to retrieve the singleton.
 * 2) Call getProperty to retrieve the property value.
 */

public class JMSProperties {

	// terminology: appServer means the JMS service
        // terminology: apps means legacy application developers (but they
        //              are just using our JMS classes)
	// terminology: JMSadmin means the tools and WS code that starts,
        //              populates and manages the appServer

	// System property that tells where to find the property file
	private static final String JMS_PROPERTY_NAME = "jms.properties";

	// name of default user profile -- from their home directory
	private static final String DEFAULT_USER_PROPERTY_FILETAIL = "/.jms.properties";

        /**
         * DEFAULT_JMS_SYSTEM_PROPERTY_FILE property file that is loaded in the
         * ClassLoader resource path
         */
        private static final String DEFAULT_JMS_SYSTEM_PROPERTY_FILE =
                                    "com/sun/jms/util/jms.properties";

        /**
         * CLIENT_TRANSPORT_PREFERENCE property indicates what transport
         * protocols the client prefers. Note multiple protocols are supported
         * (IIOP and JRMP) so the property value may contain
         * more than one protocol name.
         * Valid values are: IIOP or JRMP or IIOP,JRMP or JRMP,IIOP
         */
        public static final String CLIENT_TRANSPORT_PREFERENCE = "com.sun.jms.client.transport_preference";
        public static final String CLIENT_APP_NAME = "com.sun.jms.client.AppName";

        /**
         * CLIENT_TRANSPORT_PREFERENCE property values
         */
        public static final String JRMP_TRANSPORT = "JRMP";
        public static final String IIOP_TRANSPORT = "IIOP";

        public static final String CLIENT_REAPER_INTERVAL = "com.sun.jms.service.client_reaper_interval";

        /**
         * MAX_REDELIVERY_ATTEMPTS property indicates how many time to retry
         * a redelivered message and then to give up
         */
        public static final String MAX_REDELIVERY_ATTEMPTS = "com.sun.jms.service.max_redelivery_attempts";

        public static final String WAITER_TIMEOUT_INTERVAL = "com.sun.jms.service.waiter_timeout_interval";

	// singleton for access to JMS properties
	private static JMSProperties instance = null;

	// property list
	private Properties props;

	// constructor invoked to load properties
	private JMSProperties() {

		// The user file defaults to "<user.home>/.jms.properties"; setting the jms.properties
		// system property replaces that path, so only one override file is ever read.
		String defaultValue = System.getProperty("user.home") +
			DEFAULT_USER_PROPERTY_FILETAIL;

                // Get default values from the resource file
                Properties defaults = defaultProperties();

		// property list backed by the defaults
		this.props = new Properties(defaults);

                // Allow the user to use a property file to over-ride the
                // system wide property file
                try {
                        FileInputStream fis;
                        String filename = System.getProperty(JMS_PROPERTY_NAME,
                                         defaultValue);
                        // A missing or unreadable file throws here and is ignored below; a failure
                        // after opening can leave the stream unclosed.
                        fis = new FileInputStream(filename);
                        props.load(fis);
                        fis.close();
                } catch (Exception e) {
                         // ignore if no file can be found, there are defaults
                        }
                // Set JDK system properties, these will over-ride any
                // values set in property files
                props = new Properties(props); // Save existing properties
                // Layer 2: system properties are copied into a new top layer, so they win over
                // both files while the file values stay reachable as defaults.
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Properties systemProps = systemProperties();
                        // propertyNames, not keys: the system properties may hold their
                        // values as defaults (Administrator.setClientName layers them so).
                        Enumeration names = systemProps.propertyNames();
                        while (names.hasMoreElements()) {
                            String name = (String) names.nextElement();
                            // Properties.getProperty returns null for a non-String value, and
                            // Hashtable.put rejects null, so such an entry aborts the copy.
                            props.put(name, systemProps.getProperty(name));
                        }
                        return null;
                    }
                });
	}

	// Return the property object singleton
	public static JMSProperties getInstance() {
		// Not synchronized: two threads racing here can each build an instance, and the last
		// assignment wins.
		if (instance == null) {
			instance = new JMSProperties();
		}
		return instance;
	}

	/**
	 * Return the value associated with a property name.
	 * If the property is not found, return null.
	 *
	 * @param name String with name of property.
	 * @return value of property.
	 */
	public String getProperty(String name) {
		// Searches all three layers, top first; null only when no layer has the name.
		return props.getProperty(name);
	}

	/**
         * Return the value associated with a property name.
         * If the property is not found, return the provided default value
         *
         * @param name String with name of property.
	 * @param defaultValue String with value to return if prop not found.
         * @return value of property.
         */
        public String getProperty(String name, String defaultValue) {
                return props.getProperty(name, defaultValue);
        }

	/**
	 * Reads the bundled resource via the system class loader; if it is absent the stream is null,
	 * load throws, and an empty Properties is returned after a stderr note.
	 */
	private Properties defaultProperties() {
            Properties defaultProperties = new Properties();
            try {
                InputStream defaultIS =
                    ClassLoader.getSystemResourceAsStream(
                    DEFAULT_JMS_SYSTEM_PROPERTY_FILE);
                defaultProperties.load(defaultIS);
                defaultIS.close();
            } catch (Exception e) {
                    System.err.println("Ignoring " + DEFAULT_JMS_SYSTEM_PROPERTY_FILE +
                        " due to exception " + e.toString());
            }
            return defaultProperties;
           }

        /**
         * Runs privileged so that reading all system properties still works under a security
         * manager.
         */
        private Properties systemProperties() {
                return((Properties) AccessController.doPrivileged(new PrivilegedAction(){
            public Object run() {
                return((Properties) System.getProperties());
            }
        }));
    }

	/**
	 * Return an iterator over all the properties that start with
         * the specified prefix.
         * The returned iterator contains the specific properties names
         * (including the prefix).
         * For example, given the following in the property file:
         *       a.b=10
         *       a.c=20
         *       a.d=30
         * a call to getPropertyNamesStartingWith("a") will return
         * an iterator over "a.b", "a.c", "a.d"
         * Properties in the object with the same names as default
         * properties will override the defaults.
         * @param prefix the prefix to test.
         * @return iterator over property names.
	 */
	public Iterator getPropertyNamesStartingWith(String prefix) {
            List v = new LinkedList();
            // propertyNames walks the default layers too, so each name appears once even when set
            // in several layers.
            Enumeration e = props.propertyNames();
            while (e.hasMoreElements()) {
                String name = (String) e.nextElement();
                // Case-sensitive plain prefix match: "a" also matches "ab.c", not only "a.".
                if (name.startsWith(prefix))
                    v.add(name);
            }
            return v.iterator();
        }

	/**
         * Return the timeout interval that has been specified (in minutes).
         * @return timeout interval (in milliseconds).
      */
	 public int getWaiterTimeoutInterval() {
	     // Zero means unset or not an integer; the property is in minutes, e.g. "5" gives 5 *
	     // 60000 = 300000 ms. Large values overflow int.
	     int timeout = 0;
	     String timeoutValue =
		 getProperty(WAITER_TIMEOUT_INTERVAL);
	     if (timeoutValue != null) {
		 try {
		     timeout =
			 60000 * (Integer.valueOf(timeoutValue)).intValue();
		 } catch (NumberFormatException nfe) {
		 }
	     }
	     return timeout;
	 }

}
