/*
 * Connects a message-driven bean container to its JMS destination. setup() resolves the
 * destination and connection factory, then builds a container-wrapped queue or topic connection, a
 * server session pool and the subclass consumer. start() begins delivery, and close() tears down
 * the pool and the connection. The message style given to the constructor decides every
 * queue-versus-topic cast and lookup. Calls must run setup, then start, then close, and start
 * fails while no connection exists. Before the destination lookup, setup may wait for a matching
 * queue connector to finish restoration; if restoration ends blocked, a dummy queue becomes the
 * destination.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.ext.jms1_3_1.endpoint.QueueInfoNotifier;
import com.elbelio.software.ejb.ext.jms1_3_1.endpoint.QueueRestorationModifier;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorModuleContainer;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEModuleSelector;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.sun.enterprise.jms.JmsUtil;
import com.sun.enterprise.jms.JmsWrapperFactory;
import com.sun.enterprise.jms.MessageBeanInvocation;

import java.util.Iterator;
import java.util.Vector;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionFactory;
import javax.rmi.PortableRemoteObject;

public abstract 
class MessageBeanHelperBase 
	implements MessageBeanHelper
{

//--------------------------------------------------------------------
// CONSTANTS
//--------------------------------------------------------------------
	private static final int 	DEFAULT_MAX_POOL_SIZE 		= 1;
	/**
	 * With the maximum above, these are the fallback pool bounds used when the descriptor's pool
	 * size text does not parse as an int; DEFAULT_MAX_MESSAGES is what getMaxServerSessionMessages
	 * returns unless a subclass overrides it.
	 */
	private static final int 	DEFAULT_MIN_POOL_SIZE 		= 1;
	private static final int	DEFAULT_MAX_MESSAGES    	= 1;

	/**
	 * Values for msgStyle_; only POINT_TO_POINT is ever tested, so any other value behaves as
	 * publish/subscribe.
	 */
	protected static final int	POINT_TO_POINT				= 0;
	protected static final int	PUB_SUB						= 1;
	/**
	 * Set only by waitQueueRestoration when the restoration module reports a blocked state; setup
	 * then uses it as the destination instead of a looked-up one.
	 */
	private Queue dummyQueue;
//--------------------------------------------------------------------
// MEMBER VARIABLES ETC
//--------------------------------------------------------------------
	private EjbMessageBeanDescriptor	descriptor_;

	private int 						msgStyle_;

	/**
	 * Holds the container wrapper built from the XA factory name in setup, not the factory found
	 * by the JNDI lookup; null until setup succeeds.
	 */
	private ConnectionFactory			connectionFactory_;

	/**
	 * Null before setup, after a successful close and after a failed setup; start() refuses to run
	 * while it is null.
	 */
	private Connection					connection_;

	private Destination					msgBeanDestination_;

	/**
	 * Package-visible; created in setup only after the connection exists, then closed and dropped
	 * in close().
	 */
	ServerSessionPool    				serverSessionPool_ 		= null;

	/**
	 * System property read once in the constructor; Boolean.getBoolean gives true only when the
	 * property holds "true", ignoring case, so an unset property means false.
	 */
	private final String				key_rdbqFlag
	 ="ejbserver.jms.rdbq.enabled";
	private final boolean				isRDBQ_;
	/**
	 * Starts true; setup clears it when the destination is found only in the application
	 * namespace, and the connection factory lookup and MessageBeanInvocation then follow that
	 * namespace.
	 */
	private boolean						isUnderResourcesCtx_	= true;
	/**
	 * Becomes true after a queue restoration ends in the blocked state; setup then skips the real
	 * destination lookup and the type check.
	 */
	private boolean isBlocked = false;
//--------------------------------------------------------------------
//
	public MessageBeanHelperBase(EjbMessageBeanDescriptor descriptor, 
						int msgStyle)
	{
		// Only records configuration here; no JMS resources exist until setup() runs.
		connectionFactory_ = null;
		connection_		   = null;

		descriptor_ = descriptor;
		msgStyle_   = msgStyle;
		isRDBQ_ = Boolean.getBoolean(key_rdbqFlag);
//
		if (LogMessage.DEBUG_MDB) {
			LogMessage.debug("KDJE24217-D", 
					"<MDB>[{0}] in <<constractor>> "
					+ "DEBUG: EjbMessageBeanDescriptor:{1} msgStyle:{2}"
					+ "(POINT_TO_PONT == " + POINT_TO_POINT + " PUB_SUB == "
					+ PUB_SUB + ")", 
					new Object[] { this.toString(),
					descriptor, String.valueOf(msgStyle_)});
		}
		return;
	}

//--------------------------------------------------------------------
// METHODS (implements MessageBeanHelper)
//
	public EjbMessageBeanDescriptor getDescriptor()
	{
		return descriptor_;
	}

	/**
	 ***********************************************************
	 *  Start subscription to destination.
	 ***********************************************************
	 */
	public void start() 
		throws Exception
	{
		if(LogMessage.DEBUG_MDB){
			LogMessage.debug("KDJE24219-D", 
					"<MDB>[{0}] in start() "
					+ "DEBUG: method start. Connect to JMS Service.", 
					new Object[] { this.toString() });
		}
		try {
			// Both this null check and a failing Connection.start() end in the same generic
			// JMSException; the original cause is only logged.
			if (connection_ == null) {
				if (LogMessage.LOG_ERROR) {
					LogMessage.error("KDJE24120-E",
							"<MDB>[{0}] in start() "
							+"ERROR: Message-driven Bean Container does"
							+" not have JMS connection.",
							new Object[]{ this.toString() });
				}
				throw new JMSException("Connection is NULL !!!");
			}
			connection_.start();
		}
		catch (Exception e) {
			if (LogMessage.LOG_ERROR) {
				LogMessage.error("KDJE24121-E",
						"<MDB>[{0}] in start() "
						+"ERROR: Message-driven Bean Container cannot"
						+" connect to JMS Service. connection:{1}.",
						new Object[]{this.toString(), connection_ });
			}
			throw new JMSException(
					"Exception : Failed to javax.jms.Connection.start()") ;
		}
		return;
	}

	/**
	 ***********************************************************
	 *  Stop subscription to destination an close connection.
	 ***********************************************************
	 */
	public void close() throws Exception
	{

		if(LogMessage.DEBUG_MDB){
			LogMessage.debug("KDJE24220-D", 
					"<MDB>[{0}] in close() "
					+"DEBUG: method start. now call "
			  +"ServerSessionPoolImpl({1}).close(), javax.jms.Connection({2}).close().", 
					new Object[] { this.toString(),
					serverSessionPool_, connection_ });
		}

		// The pool is closed before the connection; if closing the pool throws, the exception
		// propagates and the connection is neither closed nor cleared.
		try {
			if (serverSessionPool_ != null)
		  ((ServerSessionPoolImpl)serverSessionPool_).close();
			else {
				if (LogMessage.LOG_WARNING) {
					LogMessage.warning("KDJE24110-W",
							"<MDB>[{0}] in close() "
							+"WARNING: Message-driven Bean Container does not hava"
							+ " ServerSessionPool instance.",
							new Object[]{ this.toString() });
				}
			}
		}
		catch (Exception e) {
			if(LogMessage.LOG_ERROR){
				LogMessage.error("KDJE24122-E", 
						"<MDB>[{0}] in start() "
						+ "ERROR: Failed to close ServerSessionPool. "
						+ " server_session_pool:{1}", 
						new Object[] { this.toString(), serverSessionPool_ });
			}
			throw e;
		}

		try {
			if (connection_ != null) {
				connection_.close();
				if(LogMessage.DEBUG_MDB){
					LogMessage.debug("KDJE24221-D", 
							"<MDB>[{0}] in close() "
							+ "DEBUG: JMS connection associated with"
							+" Message-driven Bean was closed. "
							+ "connection:{1}",
							new Object[] { this.toString(), connection_ });
				}
				// Cleared only after a successful close, so a close() that throws keeps
				// connection_ set.
				connection_ = null;
			}
			else {
				if (LogMessage.LOG_WARNING) {
					LogMessage.warning("KDJE24111-W",
							"<MDB>[{0}] in close() "
							+"WARNING: Message-driven Bean Container does"
							+" not hava JMS connection instance.",
							new Object[]{ this.toString() });
				}
			}
		}
		catch (Exception e) {
			if(LogMessage.LOG_ERROR){
				LogMessage.error("KDJE24119-E", 
						"<MDB>[{0}] in start() "
						+ "ERROR: Failed to close JMS connection. "
						+ " connection:{1}", 
						new Object[] { this.toString(), connection_ });
			}
			throw e;
		}

		// In-use server sessions are released only without RDBQ, and only after the connection is
		// closed; the pool reference is dropped either way.
		if (!isRDBQ() && serverSessionPool_ != null) {
			if (LogMessage.DEBUG_MDB) {
				LogMessage.debug("KDJE24222-D",
						"<MDB>[{0}] in close() "
						+"DEBUG: now release inUsed ServerSessions.",
						new Object[]{ this.toString() });
			}
			((ServerSessionPoolImpl)serverSessionPool_).closeInUsedSession();
		}
		serverSessionPool_ = null;

		return;
	}

	/**
	 ***********************************************************
	 *  Initialize.
	 ***********************************************************
	 */
	public void setup(MessageBeanContainer messageBeanContainer) 
		throws Exception
	{
		String 	connectionFactoryJndiName;
		Object 	connectionFactoryValue;
		String 	xaConnectionFactoryName;

		if(LogMessage.DEBUG_MDB){
			LogMessage.debug("KDJE24223-D", 
			 "<MDB>[{0}] in setup(args x1) "
			+ "DEBUG: method start. MessageBeanContainer:{1}", 
					new Object[] { this.toString(), messageBeanContainer });
		}

		try {
			// The destination is looked up in the container namespace first and, on
			// NamingException, in the application namespace; a ClassCastException from the style
			// check is reported as a wrong destination type, e.g. a Topic bound for a queue-style
			// bean.
			String destName = getDescriptor().getJndiName();

			try {
				// May block until queue restoration completes; a ResourceException from it is not
				// a NamingException, so it skips the fallback lookup and reaches the outer catch.
				waitQueueRestoration();
				if (!isBlocked) {
				// first lookup resources destination
				msgBeanDestination_ = (Destination) PortableRemoteObject.narrow(
					 messageBeanContainer.getContainerNamespace().getResourceAdapter(
																			destName),
					 Destination.class);
				// check if destination could be casted to Queue, Topic
				validateDestinationType ();
				} else {
					// In the blocked state the dummy queue stands in for the destination and no
					// type check is made.
					msgBeanDestination_ = dummyQueue;
				}
			}
			catch (NamingException ne) {
				if(LogMessage.DEBUG_MDB){
					LogMessage.debug("KDJE24103-D",
							"<MDB>[{0}] in setup(args x1) "
							+"DEBUG: Cannot find Destination in RESOURCES.",
							new Object[] { this.toString() });
				}
				try {
					// second lookup application  namespace 
					msgBeanDestination_ = (Destination) PortableRemoteObject.narrow(
			 messageBeanContainer.getApplicationNamespace().getResourceAdapter(
																			destName),
					 Destination.class);
					// check if destination could be casted to Queue, Topic
					validateDestinationType ();
					// Reached only when the application namespace supplied the destination; the
					// cleared flag then redirects the factory lookup below.
					isUnderResourcesCtx_ = false;
				}
				catch (NamingException e) {
					ExceptionLog.putCatchTrace("NamingException", e, 
					 "com.elbelio.software.ejb." +
					 "porting1_3_1.ejb.containers.MessageBeanHelperBase.setup",
					 "com/elbelio/software/ejb" +
					 "/porting1_3_1/ejb/containers/MessageBeanHelperBase.java"
					 , 269);
					if (LogMessage.LOG_ERROR) {
						LogMessage.error("KDJE24123-E",
								"<MDB>[{0}] in start() ERROR: Cannot find Destination {1}.",
								new Object[]{ this.toString(), destName });
					}
					throw new JMSException ("Cant't find Destination "
							+ destName + ".");
				}
				catch (ClassCastException e) {
					ExceptionLog.putCatchTrace("ClassCastException", e, 
					 "com.elbelio.software.ejb.porting1_3_1.ejb.containers."
					 + "MessageBeanHelperBase.setup",
					 "com/elbelio/software/ejb"
					 +"/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 281);
					String destType = "javax.jms." + (isQueue() ? "Queue" : "Topic");
					String emsg = "Destination:" + destName + " is not of type "
						   		   + " " + destType;
					if(LogMessage.LOG_ERROR){
						LogMessage.error("KDJE24124-E", 
								"<MDB>[{0}] in start() "
								+ "ERROR: {1}.", 
								new Object[] { this.toString(), emsg });
					}
					throw new JMSException(emsg);
				}
			}
			catch (ClassCastException e) {
				ExceptionLog.putCatchTrace("ClassCastException", e, 
				 "com.elbelio.software.ejb.porting1_3_1.ejb.containers."
				 + "MessageBeanHelperBase.setup",
				 "com/elbelio/software/ejb"
				 +"/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 296);
				String destType = "javax.jms." + (isQueue() ? "Queue" : "Topic");
				String emsg = "Destination:" + destName + " is not of type "
					   		   + " " + destType;
				if(LogMessage.LOG_ERROR){
					LogMessage.error("KDJE24124-E", 
							"<MDB>[{0}] in start() "
							+ "ERROR: {1}.", 
							new Object[] { this.toString(), emsg });
				}
				throw new JMSException(emsg);
			}

			connectionFactoryJndiName = null;
			connectionFactoryValue = null;
			xaConnectionFactoryName = null;
			// if an app server specific connection factory has been specified, 
			// look up the standard connection factory which is derived 
			// from the specified connection factory name
			if (getDescriptor().hasConnectionFactory()) {
				String cfName =
					getDescriptor().getConnectionFactoryName();
				connectionFactoryJndiName = isRDBQ() ? cfName : JmsUtil
					.getConnectionFactoryName(cfName);
				xaConnectionFactoryName = JmsUtil
					.getXAConnectionFactoryName(cfName);
				// The looked-up factory only proves that the name resolves in the same namespace
				// as the destination and matches the style; the connection itself comes from the
				// wrapper built from the XA name.
				try {
					ConnectionFactory cf;
					QueueConnectionFactory qcf;
					TopicConnectionFactory tcf;
					if (isUnderResourcesCtx()) {
						cf = (ConnectionFactory)
							PortableRemoteObject.narrow( messageBeanContainer
								.getContainerNamespace()
									.getResourceAdapter(connectionFactoryJndiName),
									ConnectionFactory.class);
					}
					else {
						cf = (ConnectionFactory)
							PortableRemoteObject.narrow( messageBeanContainer
								.getApplicationNamespace()
									.getResourceAdapter(connectionFactoryJndiName),
									ConnectionFactory.class);
					}
					// check if connection could be casted depending on style
					if (isQueue()) {
						qcf = (QueueConnectionFactory) cf;
					}
					else {
						tcf = (TopicConnectionFactory) cf;
					}
				}
				catch (NamingException ne) {
					ExceptionLog.putCatchTrace("NamingExceptoin", ne, 
					 "com.elbelio.software.ejb.porting1_3_1.ejb"
					+ ".containers.MessageBeanHelperBase.setup",
					 "com/elbelio/software/ejb"
					 + "/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 351);
					if (LogMessage.LOG_ERROR) {
						LogMessage.error("KDJE24125-E",
							"<MDB>[{0}] in start() ERROR: Cannot find "
								+ "ConnectionFactory:{1}.",
						new Object[] { this.toString(),cfName });
					}
					throw new JMSException(
						"Can't find JMS ConnectionFactory " + cfName);
				}
				catch (ClassCastException e) {
					ExceptionLog.putCatchTrace("ClassCastException", e, 
					 "com.elbelio.software.ejb."
					 + "porting1_3_1.ejb.containers.MessageBeanHelperBase.setup",
					 "com/elbelio/software/ejb"
					 +"/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 363);
					String connFactoryType =
			 "javax.jms."+(isQueue() ? "Queue" : "Topic") + "ConnectionFactory";
					String emsg = "ConnectionFactory:" + connectionFactoryJndiName
					  + "is not type of " + connFactoryType;
					if (LogMessage.LOG_ERROR) {
						LogMessage.error("KDJE24126-E",
							"<MDB>[{0}] in start() ERROR: {1}.",
						new Object[] { this.toString(),emsg });
					}
					throw new JMSException(emsg);
				}
			} else {
				// Without a factory name this is fatal unless RDBQ is on; under RDBQ a fixed
				// container XA factory name is chosen by style.
				if (!isRDBQ()) {
					if (LogMessage.LOG_ERROR) {
						LogMessage.error("KDJE24127-E",
							"<MDB>[{0}] in start() "
							+"ERROR: Cannot get ConnectionFactory:{1}.",
						new Object[]{ this.toString(), connectionFactoryValue });
					}
					throw new JMSException("Can't get javax.jms.ConnectionFactory");
				}
				xaConnectionFactoryName = 
				 isQueue()?"ContainerXAQueueConnectionFactory":
					 "ContainerXATopicConnectionFactory";
			}
			// The shared container factory receives the namespace flag and application name before
			// the wrapper is created from it.
			JmsWrapperFactory jmsWrapperFactory = 
				JmsWrapperFactory.getFactoryForContainer();
			jmsWrapperFactory.setMessageBeanInvocation(
				new MessageBeanInvocation(isUnderResourcesCtx(), getDescriptor()
					.getApplication().getName()));
			if (isQueue()) {
				connectionFactory_ = jmsWrapperFactory
					.createQueueConnectionFactoryWrapper(xaConnectionFactoryName);
				connection_ = ((QueueConnectionFactory) connectionFactory_)
					.createQueueConnection();
			}
			else {
				connectionFactory_ = jmsWrapperFactory
				.createTopicConnectionFactoryWrapper(xaConnectionFactoryName);
				connection_ = ((TopicConnectionFactory) connectionFactory_)
					.createTopicConnection();
			}

			// Connection errors reported by the provider are logged through onException; nothing
			// here reconnects.
			connection_.setExceptionListener(new CnxExceptionListener());

			// Pool bounds come from the descriptor, each falling back to 1 when unparseable.
			serverSessionPool_ =
				new ServerSessionPoolImpl(
					this,
					messageBeanContainer,
					getMaxPoolSize(),
					getMinPoolSize());

			// The subclass hook runs last, once the destination, connection and pool all exist.
			doSetup(messageBeanContainer);
		} catch (Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, 
			 "com.elbelio.software.ejb.porting1_3_1.ejb.containers"
			 + ".MessageBeanHelperBase.setup",
			 "com/elbelio/software/ejb"
			 +"/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 432);
			if(LogMessage.LOG_ERROR){
				LogMessage.error("KDJE24128-E", 
						"<MDB>[{0}] in start() "
						+ "ERROR: Failed to set up Resources used Message-driven Container.", 
						new Object[] { this.toString() });
			}
			// On any failure a created connection is closed and dropped; an error while closing is
			// only logged, so the original exception is the one rethrown.
			if (connection_ != null){
				try { connection_.close(); } catch (Throwable ignore) {
					ExceptionLog.putCatchTrace("Throwable", ignore, 
					 "com.elbelio.software.ejb.porting1_3_1.ejb.containers"
					 + ".MessageBeanHelperBase.setup",
					 "com/elbelio/software/ejb"
					 + "/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 444);
					if(LogMessage.LOG_ERROR){
						LogMessage.error("KDJE24119-E", 
								"<MDB>[{0}] in start() "
								+ "ERROR: Failed to close JMS connection. "
								+ " connection:{1}", 
								new Object[] { this.toString(), connection_ });
					}
				}
				connection_ = null;
			}
			throw e;
		}
	return;
	}

	/**
	 * The casts exist only to throw ClassCastException when the destination does not match the
	 * message style; their results are not kept.
	 */
	private void validateDestinationType ()
	throws ClassCastException {
		if (isQueue()) {
			Queue tmpDest = (Queue) msgBeanDestination_;
		}
		else {
			Topic tmpDest = (Topic) msgBeanDestination_;
		}
	}

	/**
	 * Creates the consumer of the destination for the messaging style of the subclass; called
	 * by setup() once the connection and the server session pool exist.
	 */
	protected abstract void doSetup(MessageBeanContainer messageBeanContainer) throws Exception;

	/**
	 * Delegates by style, so it needs the connection that setup created.
	 */
	public Session createSession() throws Exception
	{
		return isQueue() 
			? (Session) createQueueSession() : (Session) createTopicSession() ;
	}

	public ServerSessionPool getServerSessionPool()
	{
		return serverSessionPool_ ;
	}

	private boolean isUnderResourcesCtx(){
		return isUnderResourcesCtx_;
	}

	/**
	 ***********************************************************
	 *  Returns TRUE if RDBQ is enabled
	 ***********************************************************
	 */
	public boolean isRDBQ(){
		return isRDBQ_;
	}
//--------------------------------------------------------------------
// METHODS To be overloaded (virtual functions)
//
	protected int getMaxServerSessionMessages()
	{
		return DEFAULT_MAX_MESSAGES;
	}
//--------------------------------------------------------------------
// PRIVATE METHODS
//
	private int getMaxPoolSize()
	{
		// Example: a pool max size of "8" gives 8, while null or "eight" makes parseInt throw,
		// which is logged, and the result stays 1.
		int result = DEFAULT_MAX_POOL_SIZE ;

		try {
			result = Integer.parseInt(getDescriptor().getPoolMaxSize());
		} catch (Exception e) {
			if (LogMessage.LOG_ERROR) {
				LogMessage.error("KDJE24129-E", 
				"<MDB>[{0}] in getMaxPoolSize() "
				+"ERROR: Failed to parseInt({1}). Set default max"
				+" PoolSize({2}).",
				new Object[]{ this.toString(), getDescriptor().getPoolMaxSize(), 
						String.valueOf(DEFAULT_MAX_POOL_SIZE)});
			}
		}
		return result;
	}

	private int getMinPoolSize()
	{
		// Same parsing and fallback as getMaxPoolSize, applied to the minimum size.
		int result = DEFAULT_MIN_POOL_SIZE ;

		try {
			result = Integer.parseInt(getDescriptor().getPoolMinSize());
		} catch (Exception e) {
			if (LogMessage.LOG_ERROR) {
				LogMessage.error("KDJE24130-E",
						"<MDB>[{0}] in getMinPoolSize() "
						+"ERROR: Failed to parseInt({1}). "
						+"Set default min PoolSize({2}).",
						new Object[]{ this.toString(),
						getDescriptor().getPoolMinSize(),
						String.valueOf(DEFAULT_MIN_POOL_SIZE)});
			}
		}

		return result;
	}

	protected boolean isQueue()
	{
		// Only 0 means queue style; 1 or any other value counts as topic.
		return (msgStyle_ == POINT_TO_POINT);
	}

	protected QueueConnectionFactory getQueueConnectionFactory() 
	 throws Exception
	{
		// These casts assume the matching style: the other style's getter throws
		// ClassCastException, and before setup they return null.
		return (QueueConnectionFactory)connectionFactory_ ;
	}

	protected TopicConnectionFactory getTopicConnectionFactory() 
	 throws Exception
	{
		return (TopicConnectionFactory)connectionFactory_ ;
	}

	protected QueueConnection getQueueConnection() 
	{
		return (QueueConnection) connection_;
	}

	protected TopicConnection getTopicConnection() 
	{
		return (TopicConnection) connection_;
	}

	protected QueueSession createQueueSession() throws Exception
	{
		// The transacted flag is fixed to false, and the descriptor's int acknowledge mode is
		// passed through to the JMS session.
		int jmsAckMode = getDescriptor().getJmsAcknowledgeMode();
		return getQueueConnection().createQueueSession(
									false, // never transacted
									jmsAckMode);
	}

	protected TopicSession createTopicSession() throws Exception
	{
		int	jmsAckMode =  getDescriptor().getJmsAcknowledgeMode();
		return getTopicConnection().createTopicSession(
									false, // never transacted
									jmsAckMode);
	}
	protected Destination getDestination() {
		return msgBeanDestination_;
	}

	/**
	 * Throws ClassCastException if a topic-style helper calls it; under a blocked restoration it
	 * returns the dummy queue.
	 */
	protected Queue getQueueDestination() {
		return (Queue) getDestination();
	}

	protected Topic getTopicDestination() {
		return (Topic) getDestination();
	}
//--------------------------------------------------------------------
// INNER CLASSES
//
	private void onException(JMSException e) {
		// Logs the connection exception and, when console messages are enabled, prints the bean
		// class and the exception message; it does not close or restart anything.
		ExceptionLog.putCatchTrace("JMSException", e, 
				"com.elbelio.software.ejb.porting1_3_1.ejb.containers."
				+ "MessageBeanHelperBase.onException",
				 "com/elbelio/software/ejb"
				 +"/porting1_3_1/ejb/containers/MessageBeanHelperBase.java", 582);
		if (LogMessage.LOG_ERROR) {
			LogMessage.error("KDJE24131-E",
				"<MDB>[{0}] in onException() ERROR: Connection exception listener "
				+"event for {1}",
				new Object[] { this.toString(), connection_ });
		}
		if (LogMessage.MSG_LOG_ERROR) {
			LogMessage.printErrorToConsole("KDJE43002-E",
				"JMS Provider(TP1 Message Queue) notified an error to Message-driven"
				+" Bean container.  bean={0}  error message={1}",
				new Object[] { descriptor_.getEjbClassName(), e.getMessage() });
		}
		return;
	}

	/**
	 * JMS connection exception listener.
	 */
	private class CnxExceptionListener implements ExceptionListener {
		/**
		 ***********************************************************
		 * Handle JMS exceptions and log them to the console.
		 ***********************************************************
		 */
		public void onException(JMSException e) {
			// Delegates to the outer instance so the log names this helper and its connection.
			MessageBeanHelperBase.this.onException(e);
		}
	}

	/**
	 * Finds the queue connector whose resource matches the MDB's
	 * connection factory name and, if its MCF supports queue restoration,
	 * waits for the restoration to complete. In the blocked state a
	 * dummy queue is kept for use as the destination.
	 * @throws ResourceException
	 */
	private final void waitQueueRestoration() throws ResourceException {
		// Scans deployed connectors for the first one that is not J2CA 1.5, exposes
		// QueueConnectionFactory and has a resource named like the bean's connection factory; the
		// labelled break leaves both loops, so connDesc still refers to that match.
		ConnectorDescriptor connDesc = null;
		ConnectorModuleContainer connCont = null;
		Vector extendersContainer = null;
		J2EEModuleSelector selector = EJBServer.getEJBServerInstance()
					.getConnectorContainer().getShallowSelector();
loop:
		for(int i = 0; i < selector.size(); i++){
			connDesc = (ConnectorDescriptor)selector.getDescriptor(i);
			if(!connDesc.isJ2CA15() &&
				"javax.jms.QueueConnectionFactory"
					.equals(connDesc.getConnectionFactoryInterface())){
					extendersContainer =
						selector.getExtender(i).getResources();
				for (Iterator iterator = extendersContainer.iterator();
					iterator.hasNext();) {
					Resource resource = (Resource) iterator.next();
					String resName = resource.getResName();
					// A resource with no name never matches, and a bean without a factory name
					// matches nothing, so no wait happens then.
					if(resName != null && resName.equals(getDescriptor()
									.getConnectionFactoryName())){
						connCont = (ConnectorModuleContainer)
									selector.getContainer(i);
						break loop;
					}
				}
			}
		}
		// Restoration is waited on only when the managed connection factory implements both
		// restoration interfaces and DestinationManager accepts the connector's queue config file
		// name.
		if(connCont != null){
			ManagedConnectionFactory mcf =
					connCont.getManagedConnectionFactory();
			//Queueリストアモジュールが含まれる場合のみ処理を行う。
			if(mcf instanceof QueueRestorationModifier &&
				mcf instanceof QueueInfoNotifier && DestinationManager
					.checkQueueConfigFileName(connDesc)){
				((QueueRestorationModifier)mcf)
									.waitRestorationCompletion();
				// Read after the wait returns; the dummy queue is fetched only in the blocked
				// state.
				isBlocked = ((QueueRestorationModifier)mcf)
										.isBlockedState();
				if (isBlocked) {
					dummyQueue = ((QueueRestorationModifier)mcf)
											.getDummyQueueImpl();
				}
			}
		}
	}

}
