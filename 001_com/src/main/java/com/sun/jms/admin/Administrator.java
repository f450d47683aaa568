/*
 * Administers a JMS service, either from the command line through main or through the JMSAdmin
 * interface. It creates and deletes queues and topics, lists and browses destinations and
 * messages, builds plain and XA connection factories, and manages durable subscriptions.
 * Factories, connections and sessions are created lazily by a chain of getters (session, then
 * connection, then factory, then a JNDI lookup) and cached in fields until close() clears the
 * connections and sessions. The JMSService handle is either looked up by host name over IIOP or
 * taken from the first session that gets created.
 */
package com.sun.jms.admin;

import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.DestinationImpl;
import com.sun.jms.DurableSubscriptionDescriptor;
import com.sun.jms.JMSConstants;
import com.sun.jms.JMSService;
import com.sun.jms.JMSXAQueueConnectionFactoryImpl;
import com.sun.jms.JMSXATopicConnectionFactoryImpl;
import com.sun.jms.MessageImpl;
import com.sun.jms.QueueConnectionFactoryImpl;
import com.sun.jms.TopicConnectionFactoryImpl;
import com.sun.jms.client.ConnectionImpl;
import com.sun.jms.client.InitialClientContext;
import com.sun.jms.client.SessionImpl;
import com.sun.jms.service.InitialServiceContext;
import com.sun.jms.service.selector.JMSSelector;
import com.sun.jms.spi.DurableSubscription;
import com.sun.jms.spi.JMSAdmin;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class Administrator implements JMSAdmin, JMSConstants {
    /**
     * Topic-side factory, connection and session, each filled on first use by its getter; close()
     * resets the connection and session to null but keeps the factory.
     */
    private TopicConnectionFactory tConnFactory;
    private TopicConnection tConnection;
    private TopicSession tSession;
    /**
     * Queue-side counterparts of the topic fields, with the same lazy filling and reset rules.
     */
    private QueueConnectionFactory qConnFactory;
    private QueueConnection qConnection;
    private QueueSession qSession;
    /**
     * Remote service handle; getJMSService looks it up on the local host, and creating either
     * session overwrites it with that session's own service.
     */
    private JMSService service;
    private static Context jndiContext;
    public static final Logger logger;
    public static final String JMS_ADMIN_COMMANDLINE = "JMSAdmin";
    static JmsResourceBundle resource;
    /**
     * Shared instance used by main; the private constructor assigns it, while the public URL
     * constructor leaves it untouched.
     */
    static Administrator instance;
    /**
     * Reused by validateJMSSelector, which rebuilds or re-patterns it under this object's lock.
     */
    private JMSSelector jmsSelector;
    /**
     * Cached Class object for JMSService, filled through class$ the first time lookupService needs
     * it for narrowing.
     */
    static Class class$com$sun$jms$JMSService;

    public static void stop(String host, boolean force) throws JMSException, RemoteException {
        // lookupService ends the process when the service cannot be found, so this line is only
        // reached with a located service.
        JMSService service = lookupService(host);
        service.stop(force);
    }

    /**
     * Creates the instance through the private constructor, so it has no preset factories and its
     * getters fall back to JNDI lookups.
     */
    public static Administrator getInstance() throws JMSException {
        if (instance == null)
            instance = new Administrator();
        return instance;
    }

    private Administrator() {
        instance = this;
        // Publishes "JMSAdmin" as the application name in the system properties before any
        // connection is made.
        setClientName(JMS_ADMIN_COMMANDLINE);
    }

    /**
     * Points both a queue factory and a topic factory at serverURL over the "rmiiiop" transport;
     * the user name and password are not used. Later connections are created from these factories
     * rather than from JNDI.
     */
    public Administrator(String serverURL, String ignoredUserName, String ignoredPassword) throws JMSException {
        QueueConnectionFactoryImpl qImpl = new QueueConnectionFactoryImpl();
        qImpl.setServerURL(serverURL);
        qImpl.setTransport("rmiiiop");
        qConnFactory = qImpl;
        TopicConnectionFactoryImpl tImpl = new TopicConnectionFactoryImpl();
        tImpl.setServerURL(serverURL);
        tImpl.setTransport("rmiiiop");
        tConnFactory = tImpl;
    }

    public JMSService getJMSService() {
        if (service == null)
            service = lookupService("localhost");
        return service;
    }

    public TopicSession getTopicSession() {
        if (tSession == null)
            try {
                // Non-transacted session with acknowledge mode 1 (AUTO_ACKNOWLEDGE). The service
                // is then taken from the session, so later service calls reach the server this
                // connection uses.
                tSession = getTopicConnection().createTopicSession(false, 1);
                service = ((SessionImpl) tSession).getJMSService();
            } catch (Exception e) {
                // Failures are only logged, so callers receive null and must cope with it.
                logger.severe(e);
            }
        return tSession;
    }

    public QueueSession getQueueSession() {
        if (qSession == null)
            try {
                qSession = getQueueConnection().createQueueSession(false, 1);
                service = ((SessionImpl) qSession).getJMSService();
            } catch (Exception e) {
                logger.severe(e);
            }
        return qSession;
    }

    /**
     * Returns a new InitialContext on each call; when none can be built, the process is terminated
     * with status -1 after logging.
     */
    private static Context getJndiContext() {
        InitialContext initialcontext = null;
        try {
            initialcontext = new InitialContext();
            return ((Context) (initialcontext));
        } catch (NamingException namingexception) {
            logger.severe(MessageFormat.format(resource.getString("administrator.failed_to_get_jndi_context"), new Object[] { namingexception.getMessage() }));
            logger.severe(namingexception);
        }
        System.exit(-1);
        return ((Context) (initialcontext));
    }

    public Queue createQueue(String destinationName, Map providerProperties) throws JMSException {
        QueueConnection queueconnection = (QueueConnection) getQueueConnection();
        ConnectionImpl connectionimpl = (ConnectionImpl) queueconnection;
        // Type code 0 asks the connection for a queue, and createTopic uses 1; providerProperties
        // may be null.
        return (Queue) connectionimpl.createServiceDestination(0, destinationName, providerProperties);
    }

    public Topic createTopic(String destinationName, Map providerProperties) throws JMSException {
        TopicConnection topicconnection = getTopicConnection();
        ConnectionImpl connectionimpl = (ConnectionImpl) topicconnection;
        return (Topic) connectionimpl.createServiceDestination(1, destinationName, providerProperties);
    }

    public Queue createQueue(String destinationName) throws JMSException {
        return createQueue(destinationName, null);
    }

    public Topic createTopic(String destinationName) throws JMSException {
        return createTopic(destinationName, null);
    }

    public void setClientName(String name) {
        // Copies the system properties as defaults of a new Properties object, adds the name and
        // installs the result, all inside doPrivileged so the check uses this class's permissions.
        // Calling it twice nests the defaults, and the newer value shadows the older one.
        final String NAME = "com.sun.jms.client.AppName";
        final String clientName = name;
        PrivilegedAction repropertize = new PrivilegedAction() {
            public Object run() {
                Properties properties = new Properties(System.getProperties());
                properties.put(NAME, clientName);
                System.setProperties(properties);
                return null;
            }

        };
        AccessController.doPrivileged(repropertize);
    }

    private static void initService() {
        // Only obtains the InitialServiceContext singleton; main exits straight after this.
        InitialServiceContext.getInstance();
    }

    public void deleteDestination(String destinationName) throws JMSException, RemoteException {
        // Makes sure the queue connection exists, because its factory and connection IDs accompany
        // the delete request to the service.
        QueueConnection queueconnection = (QueueConnection) getQueueConnection();
        ConnectionImpl connectionimpl = (ConnectionImpl) queueconnection;
        getJMSService().deleteDestination(((ConnectionImpl) qConnection).getFactoryID(), ((ConnectionImpl) qConnection).getConnectionID(), destinationName);
    }

    public Set getDestinations() throws JMSException, RemoteException {
        // The service's array becomes a HashSet, so duplicates collapse and the order is
        // unspecified.
        return new HashSet(Arrays.asList(getJMSService().getDestinations()));
    }

    public void listDestinations() throws JMSException, RemoteException {
        Set names = getDestinations();
        DestinationImpl destination;
        // The body assigns each element and the loop's update clause then prints it, so each
        // destination is printed once after it is fetched.
        for (Iterator i = names.iterator(); i.hasNext(); System.out.println((new StringBuffer()).append("Name= ").append(destination.getName()).append(" Type=").append(destination.getClass().getName()).toString()))
            destination = (DestinationImpl) i.next();

    }

    /**
     * Queues are browsed and printed right away. For topics, a subscriber with a
     * SpyMessageListener is attached, and the connection is started only after all of them exist,
     * because JMS delivers nothing before start(). The method then blocks until a byte arrives on
     * standard input. With no topics it returns without waiting.
     */
    public void spyOnDestinations() throws JMSException, RemoteException {
        boolean monitoredTopic = false;
        Set names = getDestinations();
        for (Iterator i = names.iterator(); i.hasNext();) {
            DestinationImpl destination = (DestinationImpl) i.next();
            if (destination instanceof Queue) {
                System.out.println((new StringBuffer()).append("Name= ").append(destination.getName()).append(" Type=").append(destination.getClass().getName()).toString());
                listMessages(destination.getName());
            } else {
                getTopicSession().createSubscriber((Topic) destination).setMessageListener(new SpyMessageListener((Topic) destination));
                monitoredTopic = true;
            }
        }

        if (monitoredTopic)
            try {
                System.out.println("Hit return to stop monitoring msg delivery from topics");
                getTopicConnection().start();
                System.in.read();
            } catch (IOException ioe) {
            }
    }

    /**
     * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
     * original as its cause.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

    /**
     * Browses the queue without consuming messages. The loop body prints "#n" before the update
     * clause prints that message, so for three messages the output is "#1", message, "#2",
     * message, "#3", message, and then "3 messages were found on queue <q>". A count of 0 prints
     * "NO". An exception is logged, and the summary then shows the count reached so far.
     */
    public void listMessages(String destinationName) throws JMSException, RemoteException {
        int messageCount = 0;
        try {
            QueueSession queuesession = getQueueSession();
            javax.jms.Destination destination = queuesession.createQueue(destinationName);
            QueueBrowser browser = queuesession.createBrowser((Queue) destination);
            for (Enumeration enum1 = browser.getEnumeration(); enum1.hasMoreElements(); printMessage((Message) enum1.nextElement()))
                System.out.println((new StringBuffer()).append("#").append(String.valueOf(++messageCount)).toString());

        } catch (Exception e) {
            logger.warning(e);
        }
        System.out.println((new StringBuffer()).append("\n").append(messageCount != 0 ? String.valueOf(messageCount) : "NO").append(" messages were found on queue <").append(destinationName).append(">").toString());
    }

    public void printMessage(Message message) {
        try {
            // Prints class, message ID and priority, then properties read as strings and joined as
            // "name = value" with commas, then the body through toString().
            System.out.println((new StringBuffer()).append("Class: ").append(message.getClass().getName()).append("\n").append("ID: ").append(message.getJMSMessageID()).append("\n").append("Priority: ").append(message.getJMSPriority()).toString());
            Enumeration e = message.getPropertyNames();
            if (e.hasMoreElements()) {
                System.out.print("Properties: ");
                while (e.hasMoreElements()) {
                    String propName = String.valueOf(e.nextElement());
                    System.out.print((new StringBuffer()).append("").append(propName).append(" = ").append(message.getStringProperty(propName)).append(e.hasMoreElements() ? ", " : "\n").toString());
                }
            } else {
                // This branch prints no newline; the leading "\n" of the body line ends it.
                System.out.print((new StringBuffer()).append("Properties: ").append(" No Properties Found").toString());
            }

            System.out.println((new StringBuffer()).append("\n").append("Body: ").append(message.toString()).toString());
        } catch (Exception e) {
            // Any failure is logged with a localized text, so output for this message may be
            // partial.
            logger.warning(MessageFormat.format(resource.getString("administrator.error_printing_message"), new Object[] { e.getMessage() }));
        }
    }

    public void deleteAllDestinations() throws JMSException, RemoteException {
        // Deletes one name at a time through deleteDestination; a failure propagates and leaves
        // the remaining destinations in place.
        Set names = getDestinations();
        DestinationImpl destination;
        for (Iterator i = names.iterator(); i.hasNext();) {
            destination = (DestinationImpl) i.next();
            System.out.println((new StringBuffer()).append("Deleting Name= ").append(destination.getName()).toString());
            deleteDestination(destination.getName());
        }

    }

    public void pingAllClients() throws JMSException, RemoteException {
        getJMSService().pingAllClients();
    }

    public void printDebugInfo() throws JMSException, RemoteException {
        getJMSService().printDebugInfo();
    }

    /**
     * Returns null when the remote call fails, after logging it.
     */
    public MessageImpl getMessage(String jmsMessageID) throws JMSException {
        MessageImpl msg = null;
        try {
            msg = getJMSService().getMessage(jmsMessageID);
        } catch (RemoteException e) {
            logger.warning(e);
        }
        return msg;
    }

    private static void printUsage() {
        System.err.println("Usage: Administrator [-h] ");
        System.err.println("                     [-initService ");
        System.err.println("                     [-createQueue <queueName>] ");
        System.err.println("                     [-createTopic <topicName>] ");
        System.err.println("                     [-deleteDestination <destinationName>]");
        System.err.println("                     [-listDestinations]");
        System.err.println("                     [-spyOnDestinations]");
        System.err.println("                     [-deleteAllDestinations");
        System.err.println("                     [-stopService [<hostName>]]");
        System.err.println("                     [-listMessages [<queueName>]]");
        System.err.println("                     [-pingAllClients]");
        System.err.println("                     [-printDebugInfo]");
    }

    /**
     * A null, empty or "localhost" host becomes the local host name. The JNDI name is host +
     * "_com_sun_jms_service_JMSService_IIOP", so host "alpha" gives
     * "alpha_com_sun_jms_service_JMSService_IIOP". The found reference is narrowed with
     * PortableRemoteObject, as IIOP stubs require. Any failure is logged and the process exits
     * with -1, so this never returns null.
     */
    private static JMSService lookupService(String hostname) {
        String jndiName = null;
        JMSService jmsService = null;
        try {
            if (hostname == null || hostname.length() == 0 || hostname.equalsIgnoreCase("localhost"))
                hostname = InetAddress.getLocalHost().getHostName();
            javax.naming.Context nameContext = InitialClientContext.getInstance().getInternalContext();
            jndiName = (new StringBuffer()).append(hostname).append("_com_sun_jms_service").append("_JMSService").append("_").append("IIOP").toString();
            Object homeRef = nameContext.lookup(jndiName);
            Class narrowClass = (class$com$sun$jms$JMSService != null) ? class$com$sun$jms$JMSService :  (class$com$sun$jms$JMSService = class$("com.sun.jms.JMSService"));
            jmsService = (JMSService) PortableRemoteObject.narrow(homeRef, narrowClass);
        } catch (Exception ex) {
            logger.severe(MessageFormat.format(resource.getString("administrator.unable_to_locate_service"), new Object[] { ex.getMessage() }));
            System.exit(-1);
        }
        return jmsService;
    }

    public static void main(String args[]) throws JMSException {
        String destinationName = "";
        Administrator admin = null;
        int rc = 0;
        try {
            // No arguments, "-h" or "-help" print usage and exit with 0. The "-initService" and
            // "-stopService" options are checked only as the first argument.
            if (args.length == 0 || args[0].equals("-h") || args[0].equals("-help")) {
                printUsage();
                System.exit(0);
            }
            if (args[0].equals("-initService")) {
                initService();
                System.exit(0);
            }
            if (args[0].equals("-stopService")) {
                String host = "";
                if (args.length > 1)
                    host = args[1];
                // Forced stop; an empty host means the local machine. Execution then continues
                // into the option loop below.
                stop(host, true);
            }
            admin = getInstance();
            // Options run left to right. An option that needs a value consumes the next argument
            // through i++, and without one it falls through to "unknown option". For example,
            // "-createQueue q1 -listDestinations" creates q1 and then lists it.
            for (int i = 0; i < args.length; i++)
                if (args[i].equals("-createQueue") && i + 1 < args.length) {
                    destinationName = args[i + 1];
                    admin.createQueue(destinationName, null);
                    i++;
                } else if (args[i].equals("-createTopic") && i + 1 < args.length) {
                    destinationName = args[i + 1];
                    admin.createTopic(destinationName, null);
                    i++;
                } else if (args[i].equals("-deleteDestination") && i + 1 < args.length) {
                    destinationName = args[i + 1];
                    admin.deleteDestination(destinationName);
                    i++;
                } else if (args[i].equals("-listDestinations"))
                    admin.listDestinations();
                else if (args[i].equals("-spyOnDestinations"))
                    admin.spyOnDestinations();
                else if (args[i].equals("-deleteAllDestinations"))
                    admin.deleteAllDestinations();
                else if (args[i].equals("-listMessages") && i + 1 < args.length) {
                    String s = args[i + 1];
                    admin.listMessages(s);
                    i++;
                } else if (args[i].equals("-pingAllClients")) {
                    admin.pingAllClients();
                } else if (args[i].equals("-printDebugInfo"))
                    admin.printDebugInfo();
                else
                    System.err.println((new StringBuffer()).append("ignoring unknown option: ").append(args[i]).toString());

        } catch (RemoteException e) {
            // A remote or JMS failure abandons the remaining options, and the process exits with
            // -1 after closing.
            rc = -1;
        } catch (JMSException jmse) {
            rc = -1;
        }
        // Closes the cached connections before exiting; admin is null only if the failure came
        // before getInstance.
        if (admin != null)
            admin.close();
        System.exit(rc);
    }

    /**
     * Closes and forgets both connections and their sessions, so the next getter call builds fresh
     * ones; factories and the service handle are kept.
     */
    public void close() throws JMSException {
        if (tConnection != null) {
            tConnection.close();
            tConnection = null;
            tSession = null;
        }
        if (qConnection != null) {
            qConnection.close();
            qConnection = null;
            qSession = null;
        }
    }

    public QueueConnectionFactory getQueueConnectionFactory() {
        if (qConnFactory == null)
            try {
                // Used only when no factory came from the URL constructor; a failed lookup is
                // logged and null returned.
                qConnFactory = (QueueConnectionFactory) getJndiContext().lookup("QueueConnectionFactory");
            } catch (Exception e) {
                logger.severe(e);
            }
        return qConnFactory;
    }

    public TopicConnectionFactory getTopicConnectionFactory() {
        if (tConnFactory == null)
            try {
                // Same JNDI fallback as the queue factory, under the name
                // "TopicConnectionFactory".
                tConnFactory = (TopicConnectionFactory) getJndiContext().lookup("TopicConnectionFactory");
            } catch (Exception e) {
                logger.severe(e);
            }
        return tConnFactory;
    }

    public QueueConnection getQueueConnection() {
        if (qConnection == null)
            try {
                // Any failure here, including a null factory, is logged, and null is returned to
                // the caller.
                qConnFactory = getQueueConnectionFactory();
                qConnection = qConnFactory.createQueueConnection();
            } catch (Exception e) {
                logger.severe(e);
            }
        return qConnection;
    }

    public TopicConnection getTopicConnection() {
        if (tConnection == null)
            try {
                tConnFactory = getTopicConnectionFactory();
                tConnection = tConnFactory.createTopicConnection();
            } catch (Exception e) {
                logger.severe(e);
            }
        return tConnection;
    }

    /**
     * Type 0 builds a queue and 1 a topic; any other value throws a JMSException with a localized
     * message carrying the type.
     */
    public Destination createProviderDestination(String name, int type, Map providerProperties) throws JMSException {
        Queue queue = null;
        Topic topic = null;
        javax.jms.Destination destination = null;
        switch (type) {
        case 0:
            queue = createQueue(name, providerProperties);
            destination = queue;
            break;

        case 1:
            topic = createTopic(name, providerProperties);
            destination = topic;
            break;

        default:
            throw new JMSException(MessageFormat.format(resource.getString("administrator.invalid_destination_type"), new Object[] { new Integer(type) }));
        }
        return destination;
    }

    // type 0 selects queues, 1 topics, 2 all destinations
    public Set getDestinations(int type) throws JMSException {
        Set destinations = null;
        // A TreeSet orders the result by the destinations' natural ordering, so the elements must
        // be mutually comparable.
        Set targetDestinations = new TreeSet();
        try {
            destinations = getDestinations();
        } catch (RemoteException re) {
            // The remote failure is rethrown as a JMSException with the original linked.
            JMSException jmse = new JMSException(re.getMessage());
            jmse.setLinkedException(re);
            throw jmse;
        }
        for (Iterator iter = destinations.iterator(); iter.hasNext();) {
            javax.jms.Destination destination = (javax.jms.Destination) iter.next();
            // Anything that is not a Queue counts as type 1. Type 2 takes everything, and any
            // other type, for example 5, yields an empty set.
            boolean destinationType = (destination instanceof Queue ? 0 : 1) == type;
            if (type == 2)
                targetDestinations.add(destination);
            else if (destinationType)
                targetDestinations.add(destination);
        }

        return targetDestinations;
    }

    public void deleteProviderDestination(String name) throws JMSException {
        try {
            deleteDestination(name);
        } catch (RemoteException re) {
            JMSException jmse = new JMSException(re.getMessage());
            jmse.setLinkedException(re);
            throw jmse;
        }
    }

    /**
     * Uses the cached queue session, so the browser shares that session's connection.
     */
    public QueueBrowser createQueueBrowser(Queue queue, String messageSelector) throws JMSException {
        QueueSession queuesession = getQueueSession();
        return queuesession.createBrowser(queue, messageSelector);
    }

    public ConnectionFactory createConnectionFactory(int ofType, Map providerProperties) throws JMSException {
        ConnectionFactoryImpl cFactory = null;
        // 0 gives a queue factory and any other value a topic factory.
        if (ofType == 0)
            cFactory = new QueueConnectionFactoryImpl();
        else
            cFactory = new TopicConnectionFactoryImpl();
        if (providerProperties == null) {
            providerProperties = new HashMap(0);
        }
        String serverURL = (String) providerProperties.get("url");
        // Without a "url" property, the server URL is copied from the tConnFactory field, which
        // the URL constructor sets.
        if (serverURL == null)
            serverURL = ((ConnectionFactoryImpl) tConnFactory).getServerURL();
        cFactory.setServerURL(serverURL);
        String transport = (String) providerProperties.get("transport");
        // Transport defaults to "rmiiiop" when the "transport" property is absent.
        if (transport == null)
            transport = "rmiiiop";
        cFactory.setTransport(transport);
        // No factory is passed, so the client ID comes only from the "clientId" or "clientID"
        // property and may be null.
        String clientID = findClientID(null, providerProperties);
        cFactory.setClientID(clientID);
        return cFactory;
    }

    /**
     * Same property rules as createConnectionFactory, but the result is an XA factory.
     */
    public Object createXAConnectionFactory(int ofType, Map providerProperties) throws JMSException {
        ConnectionFactoryImpl cFactory = null;
        if (ofType == 0)
            cFactory = new JMSXAQueueConnectionFactoryImpl();
        else
            cFactory = new JMSXATopicConnectionFactoryImpl();
        if (providerProperties == null) {
            providerProperties = new HashMap(0);
        }
        String serverURL = (String) providerProperties.get("url");
        if (serverURL == null)
            serverURL = ((ConnectionFactoryImpl) tConnFactory).getServerURL();
        cFactory.setServerURL(serverURL);
        String transport = (String) providerProperties.get("transport");
        if (transport == null)
            transport = "rmiiiop";
        cFactory.setTransport(transport);
        String clientID = findClientID(null, providerProperties);
        cFactory.setClientID(clientID);
        return cFactory;
    }

    public void validateJMSSelector(String messageSelector) throws JMSException {
        // The selector object is shared, so creation and re-patterning happen under this object's
        // lock; the selector is parsed against an empty MessageImpl.
        synchronized (this) {
            if (jmsSelector == null)
                jmsSelector = new JMSSelector(messageSelector, new MessageImpl());
            else
                jmsSelector.setPattern(messageSelector);
        }
    }

    public Set getDurableSubscriptions() throws JMSException {
        Set subscriptions = null;
        try {
            // Passes null for both the topic and the factory; a remote failure is logged and null
            // returned, as in the two overloads below.
            subscriptions = getJMSService().getDurableSubscriptions(null, null);
        } catch (RemoteException e) {
            logger.warning(e);
        }
        return subscriptions;
    }

    public Set getDurableSubscriptions(Topic jmsTopic) throws InvalidDestinationException, JMSException {
        Set subscriptions = null;
        try {
            subscriptions = getJMSService().getDurableSubscriptions(jmsTopic, null);
        } catch (RemoteException e) {
            logger.warning(e);
        }
        return subscriptions;
    }

    public Set getDurableSubscriptions(TopicConnectionFactory cFactory) throws JMSException {
        Set subscriptions = null;
        try {
            subscriptions = getJMSService().getDurableSubscriptions(null, cFactory);
        } catch (RemoteException e) {
            logger.warning(e);
        }
        return subscriptions;
    }

    /**
     * Creates a durable subscription by opening a subscriber through a real connection and then
     * closing it, and reads the stored descriptor back from the service. A client ID from the
     * factory or properties is required. A remote failure is logged and the result may be null.
     * The connection is closed in every case.
     */
    public DurableSubscription createDurableSubscription(String subscriptionName, TopicConnectionFactory cFactory, Topic jmsTopic, String messageSelector, Map providerProperties) throws InvalidDestinationException, InvalidSelectorException, JMSException {
        DurableSubscriptionDescriptor retrieveSubscription = null;
        TopicConnection topicConnection = null;
        boolean overWrite = false;
        try {
            String clientID = findClientID((TopicConnectionFactoryImpl) cFactory, providerProperties);
            if (clientID == null || clientID.length() == 0)
                throw new JMSException(resource.getString("administrator.clientID_must_be_set"));
            javax.jms.TopicSession topicSession = null;
            javax.jms.TopicSubscriber topicSubscriber = null;
            if (providerProperties != null)
                if (providerProperties.get("overwrite") != null)
                    overWrite = ((Boolean) providerProperties.get("overwrite")).booleanValue();
            if (!overWrite) {
                retrieveSubscription = getJMSService().getDurableSubscription(clientID, subscriptionName);
                if (retrieveSubscription != null)
                    throw new JMSException(resource.getString("administrator.cannot_overwrite"));
            }
            if (cFactory == null) {
                // Without a factory, a topic factory is built from the properties and given the
                // resolved client ID.
                cFactory = (TopicConnectionFactory) createConnectionFactory(1, providerProperties);
                ((TopicConnectionFactoryImpl) cFactory).setClientID(clientID);
            }
            topicConnection = cFactory.createTopicConnection();
            // The client ID is set only when the factory supplied none, and before the session is
            // created, since JMS allows it only before other use of the connection.
            if (topicConnection.getClientID() == null)
                topicConnection.setClientID(clientID);
            topicSession = topicConnection.createTopicSession(false, 1);
            topicSubscriber = topicSession.createDurableSubscriber(jmsTopic, subscriptionName, messageSelector, false);
            // Closing the subscriber keeps the durable subscription on the service; only the
            // subscriber object is released.
            topicSubscriber.close();
            retrieveSubscription = getJMSService().getDurableSubscription(clientID, subscriptionName);
        } catch (RemoteException e) {
            logger.warning(e);
        } finally {
            if (topicConnection != null)
                topicConnection.close();
        }
        return retrieveSubscription;
    }

    public void deleteDurableSubscription(String subscriptionName, TopicConnectionFactory cFactory, Topic jmsTopic) throws InvalidDestinationException, JMSException {
        // The client ID comes only from the factory; a null ID is rejected before any remote call.
        String clientID = findClientID((TopicConnectionFactoryImpl) cFactory, null);
        if (clientID == null)
            throw new JMSException(resource.getString("administrator.cientID_must_be_set_in_fac"));
        try {
            getJMSService().deleteDurableSubscription(clientID, subscriptionName);
        } catch (RemoteException e) {
            logger.warning(e);
            // Unlike the query methods, a remote failure here is logged and rethrown as a linked
            // JMSException.
            JMSException jmse = new JMSException(e.getMessage());
            jmse.setLinkedException(e);
            throw jmse;
        }
        return;
    }

    public void deleteDurableSubscription(DurableSubscription jmsSubscription) throws JMSException {
        // Client ID and name come straight from the descriptor, so no factory is needed.
        String clientID = jmsSubscription.getClientID();
        String subscriptionName = jmsSubscription.getSubscriptionName();
        try {
            getJMSService().deleteDurableSubscription(clientID, subscriptionName);
        } catch (RemoteException e) {
            logger.warning(e);
            JMSException jmse = new JMSException(e.getMessage());
            jmse.setLinkedException(e);
            throw jmse;
        }
    }

    /**
     * Reads the factory's client ID and the "clientId" property (falling back to "clientID"). When
     * both are present they must match: factory "A" with property "A" gives "A", while "A" with
     * "B" throws. A single source wins on its own, and with neither the result is null.
     */
    private String findClientID(TopicConnectionFactoryImpl cFactory, Map providerProperties) throws JMSException {
        String clientIDFromFac = null;
        String clientIDFromProps = null;
        if (cFactory != null && cFactory.getClientID() != null)
            clientIDFromFac = cFactory.getClientID();
        if (providerProperties != null) {
            clientIDFromProps = (String) providerProperties.get("clientId");
            if (clientIDFromProps == null)
                clientIDFromProps = (String) providerProperties.get("clientID");
        }
        if (clientIDFromProps != null && clientIDFromFac != null) {
            if (!clientIDFromProps.equals(clientIDFromFac))
                throw new JMSException("clientID specified in fac doesn't match id in props");
            else
                return clientIDFromFac;
        }
        if (clientIDFromFac != null)
            return clientIDFromFac;
        else
            return clientIDFromProps;
    }

    static  {
        // Static setup of the logger and the localized strings, which every error path above
        // relies on.
        logger = Log.getLogger(4);
        resource = JmsResourceBundle.getBundle("com.sun.jms.admin.LocalStrings");
        instance = null;
    }

    /**
     * Prints each message delivered on one topic; all Throwables are swallowed so printing never
     * disturbs delivery.
     */
    static class SpyMessageListener implements MessageListener {

        public void onMessage(Message message) {
            try {
                // Styles 3 and 2 are DateFormat.SHORT for the date and MEDIUM for the time.
                DateFormat fmt = DateFormat.getDateTimeInstance(3, 2);
                System.out.println((new StringBuffer()).append(fmt.format(new Date(message.getJMSTimestamp()))).append(" delivered msg ").append(message).append(" to subscribers of topic ").append(destination.getTopicName()).toString());
            } catch (Throwable t) {
            }
        }

        final Topic destination;

        /**
         * Announces the listener; a failure to read the topic name is ignored.
         */
        SpyMessageListener(Topic dest) {
            destination = dest;
            try {
                System.out.println((new StringBuffer()).append("Creating MessageListener for topic ").append(destination.getTopicName()).toString());
            } catch (JMSException jmse) {
            }
        }
    }

}
