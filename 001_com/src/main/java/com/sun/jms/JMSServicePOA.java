/*
 * Turns incoming CORBA requests for a JMS service into calls on an abstract servant, then sends
 * back either the results or a checked exception. The ORB calls the instance _invoke with an
 * operation name. The static _methods table maps that name to a pair whose second element selects
 * a case in the static _invoke. That case reads the arguments from the request stream in a fixed
 * order, calls the matching JMSServiceOperations method, and writes a normal reply or an exception
 * reply. Value types such as XidImpl, Acknowledgement arrays and Message are read through the
 * CORBA 2.3 stream, using Class objects looked up by name and cached in static fields on first
 * use. Every instance shares the table, the id list and the caches.
 */
package com.sun.jms;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Set;

import javax.jms.ConnectionMetaData;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.jms.ResourceAllocationException;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.rmi.PortableRemoteObject;
import javax.transaction.xa.XAException;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Abstract, so a concrete servant supplies the service methods and inherits the request dispatch.
 * Through InvokeHandler, the ORB hands each request for an activated instance to _invoke.
 */
public abstract class JMSServicePOA
        extends Servant
 implements JMSServiceOperations, InvokeHandler
{

	/**
	 * Repository ids this servant reports as supported, in the order _all_interfaces returns them.
	 * The ORB uses this list to answer type queries on the object reference.
	 */
	private static String _ob_id_list[] =
	{
		"RMI:com.sun.jms.JMSService:0000000000000000", 
		"RMI:com.sun.jms.JMSConstants:0000000000000000", 
		"RMI:com.sun.jms.spi.JMSRIConstants:0000000000000000"
	};
	// operation name -> { dispatch group, operation index }
	private static Dictionary _methods;

	/**
	 * Gets the servant's object reference from the Servant base and passes it through
	 * JMSServiceHelper.narrow, so the caller receives it typed as JMSService.
	 */
	public JMSService _this()
	{
		return JMSServiceHelper.narrow(super._this_object());
	}

	/**
	 * Same as the no-argument form, except the ORB is given explicitly to the base lookup.
	 */
	public JMSService _this(ORB orb)
	{
		return JMSServiceHelper.narrow(super._this_object(orb));
	}

	/**
	 * Each abstract method below is reached from exactly one case of the static _invoke. That case
	 * reads the method's arguments in declaration order. This method is operation 24, which reads
	 * one Acknowledgement value after the three ids.
	 */
	public abstract void acknowledgeMessage(String clientId, int connectionId, int sessionId, Acknowledgement acknowledgement)
	    throws RemoteException, JMSException;

	/**
	 * Operation 20 reads the acknowledgements as a single array value, so the array's length
	 * travels with it and no separate count is read.
	 */
	public abstract void acknowledgeMessages(String clientId, int connectionId, int sessionId, Acknowledgement acknowledgements[])
	    throws RemoteException, JMSException;

	public abstract void close(String clientId, int connectionId, int sessionId, int consumerId, int producerId)
	    throws RemoteException, JMSException;

	/**
	 * Operation 11 reads the acknowledgements to apply in the same request as the commit, as one
	 * array value after the session id.
	 */
	public abstract void commit(String clientId, int connectionId, int sessionId, Acknowledgement acknowledgements[])
	    throws RemoteException, JMSException;

	/**
	 * JMSSecurityException and ResourceAllocationException are declared separately so operation 3
	 * can send each under its own repository id. Any other JMSException goes out under the generic
	 * JMS id.
	 */
	public abstract void createConnection(String clientId, int connectionId, String userName, String password, int connectionType, ConnectionMetaData metaData, String jmsClientId)
	    throws RemoteException, JMSSecurityException, ResourceAllocationException, JMSException;

	public abstract void createConnectionConsumer(String clientId, int connectionId, int consumerId, String destinationName, String messageSelector, int maxMessages, String subscriptionName)
	    throws RemoteException, JMSException;

	public abstract void createMessageConsumer(String clientId, int connectionId, int sessionId, int consumerId, String destinationName, String messageSelector, String subscriptionName, boolean noLocal)
	    throws RemoteException, ResourceAllocationException, JMSException;

	public abstract void createMessageProducer(String clientId, int connectionId, int sessionId, int producerId, String destinationName)
	    throws RemoteException, ResourceAllocationException, JMSException;

	public abstract void createQueue(String clientId, int connectionId, String queueName, boolean temporary, boolean durable)
	    throws RemoteException, ResourceAllocationException, JMSException;

	public abstract void createSession(String clientId, int connectionId, int sessionId, boolean transacted, int acknowledgeMode)
	    throws RemoteException, ResourceAllocationException, JMSException;

	public abstract void createTopic(String clientId, int connectionId, String topicName, boolean temporary, boolean durable)
	    throws RemoteException, ResourceAllocationException, JMSException;

	public abstract void deleteDestination(String clientId, int connectionId, String destinationName)
	    throws RemoteException, JMSException;

	public abstract void deleteDurableSubscription(String clientId, String subscriptionName)
	    throws RemoteException, JMSException;

	public abstract void deregisterClient(String clientId)
	    throws RemoteException, JMSException;

	/**
	 * Takes no arguments. Operation 36 writes the returned Object array as one value after
	 * creating the reply.
	 */
	public abstract Object[] getDestinations()
	    throws RemoteException, JMSException;

	public abstract DurableSubscriptionDescriptor getDurableSubscription(String clientId, String subscriptionName)
	    throws RemoteException, JMSException;

	/**
	 * Operation 34 casts the returned Set to Serializable before writing it. A set that is not
	 * serializable fails that cast, and the failure reaches the client as an UnknownException.
	 */
	public abstract Set getDurableSubscriptions(Topic topic, TopicConnectionFactory connectionFactory)
	    throws RemoteException, JMSException;

	public abstract MessageImpl getMessage(String messageId)
	    throws RemoteException, JMSException;

	public abstract String[] getMessageIds(String destinationName, String messageSelector)
	    throws RemoteException, JMSException;

	public abstract String getXaResourceMgrId()
	    throws RemoteException, JMSException;

	/**
	 * Declares only RemoteException, which is why operation 22 calls it without an inner try block
	 * and has no exception reply path.
	 */
	public abstract void ping()
	    throws RemoteException;

	public abstract void pingAllClients()
	    throws RemoteException, JMSException;

	public abstract void printDebugInfo()
	    throws RemoteException, JMSException;

	/**
	 * timeout is a Java long, so operation 13 reads it as a 64-bit CORBA long long, not a 32-bit
	 * long.
	 */
	public abstract MessageImpl receive(String clientId, int connectionId, int sessionId, int consumerId, long timeout)
	    throws RemoteException, JMSException;

	public abstract void recover(String clientId, int connectionId, int sessionId)
	    throws RemoteException, JMSException;

	/**
	 * Operation 31 reads the client as an object reference and narrows it before this call. The
	 * returned string is written back as a wide-string value.
	 */
	public abstract String registerClient(String clientId, JMSClient client)
	    throws RemoteException, JMSException;

	/**
	 * Shares the array class cache with commit, acknowledgeMessages and xaEnd. Operation 16 reads
	 * the same argument layout as commit.
	 */
	public abstract void rollback(String clientId, int connectionId, int sessionId, Acknowledgement acknowledgements[])
	    throws RemoteException, JMSException;

	public abstract void sendMessage(String clientId, int connectionId, int sessionId, int producerId, Message message)
	    throws RemoteException, JMSException;

	public abstract void setClientID(String clientId, int connectionId, String newClientId)
	    throws RemoteException, JMSException;

	/**
	 * The boolean result becomes the whole reply body in operation 17.
	 */
	public abstract boolean setHasMessageListener(String clientId, int connectionId, int sessionId, int consumerId, boolean hasListener)
	    throws RemoteException, JMSException;

	public abstract void setMessageDelivery(String clientId, int connectionId, int sessionId, boolean enabled)
	    throws RemoteException, ResourceAllocationException, JMSException;

	/**
	 * Overloaded with stop(boolean). The dispatch table tells the two apart by the keys stop__ and
	 * stop__boolean, and the name lookup in _invoke depends on those exact keys.
	 */
	public abstract void stop()
	    throws RemoteException, JMSException;

	public abstract void stop(boolean force)
	    throws RemoteException, JMSException;

	/**
	 * Operation 23 reads onePhase only after the Xid value. The order matters because the stream
	 * has no field names.
	 */
	public abstract void xaCommit(XidImpl xid, boolean onePhase)
	    throws RemoteException, JMSException, XAException;

	/**
	 * Operation 32 reads, in order: client id, connection id, session id, the Xid value, the
	 * flags, then the acknowledgements array.
	 */
	public abstract void xaEnd(String clientId, int connectionId, int sessionId, XidImpl xid, int flags, Acknowledgement acknowledgements[])
	    throws RemoteException, JMSException, XAException;

	/**
	 * The int vote is written with write_long, which sends a Java int as a 32-bit CORBA long.
	 */
	public abstract int xaPrepare(XidImpl xid)
	    throws RemoteException, JMSException, XAException;

	/**
	 * The flags arrive as a single int. The returned XidImpl array is written as one value.
	 */
	public abstract XidImpl[] xaRecover(int flags)
	    throws RemoteException, JMSException, XAException;

	public abstract void xaRollback(XidImpl xid)
	    throws RemoteException, JMSException, XAException;

	public abstract void xaStart(String clientId, int connectionId, int sessionId, XidImpl xid, int flags)
	    throws RemoteException, JMSException, XAException;

	/**
	 * Ignores both arguments and returns the shared static array itself, not a copy. Every object
	 * this servant incarnates reports the same ids, so callers must not modify the array.
	 */
	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		return _ob_id_list;
	}

	/**
	 * Entry point for every request. It maps the operation name to a table entry and forwards the
	 * operation index. For example, "xaPrepare" maps to {0, 9}: group 0 is selected, and the
	 * static _invoke runs case 9.
	 */
	public OutputStream _invoke(String method, InputStream input, ResponseHandler handler)
	{
		int commandNum[] = (int[])_methods.get(method);
		// Unknown names are rejected with BAD_OPERATION before any argument is read from the
		// stream.
		if(commandNum == null)
			throw new BAD_OPERATION();
		// Every table entry uses group 0, so in practice this branch is only reached for an
		// unexpected group value.
		switch(commandNum[0])
		{
		default:
			throw new BAD_OPERATION();

		case 0: // no superclass operation
			// Passes this servant as the target. The public static dispatcher accepts any
			// JMSServiceOperations, so it does not depend on this class's state.
			return _invoke(this, commandNum[1], input, handler);
		}
	}

	// Unmarshals the arguments of the given operation, calls it on the servant and marshals the reply
	public static OutputStream _invoke(JMSServiceOperations servant, int operation, InputStream input, ResponseHandler handler)
	{
		// Stays null only when a case throws. Every case that completes sets it to a normal or
		// exception reply before its break.
		OutputStream out = null;
		try
		{
		// In each case, the order of reads must match the order in which the client wrote the
		// arguments. The stream is sequential and carries no field names, so reordering one read
		// shifts every argument after it.
		switch(operation)
		{
		// Each case reads its arguments, calls the servant, and only then creates the reply. If
		// the call throws a checked exception, no normal reply has been started, so the handler
		// can still create an exception reply.
		case 0:
			try
			{
				String clientId = WStringValueHelper.read(input);
				String subscriptionName = WStringValueHelper.read(input);
				servant.deleteDurableSubscription(clientId, subscriptionName);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				// The inner handler passes this through unchanged. The outer catch then wraps it
				// in UnknownException, because RemoteException is not a CORBA SystemException.
				throw e;
			}
			catch(JMSException e)
			{
				// An exception reply writes a repository id string first and then the exception as
				// a value. The client can choose which exception class to unmarshal before reading
				// the body.
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 1:
			try
			{
				String clientId = WStringValueHelper.read(input);
				// A CORBA long is 32 bits wide, which matches the Java int parameters read
				// throughout this dispatcher.
				int connectionId = input.read_long();
				int consumerId = input.read_long();
				String destinationName = WStringValueHelper.read(input);
				String messageSelector = WStringValueHelper.read(input);
				int maxMessages = input.read_long();
				// The request carries no session id. After the consumer id come the destination,
				// selector, maxMessages and subscription name.
				String subscriptionName = WStringValueHelper.read(input);
				servant.createConnectionConsumer(clientId, connectionId, consumerId, destinationName, messageSelector, maxMessages, subscriptionName);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 2:
			try
			{
				// No client, connection or session ids are read here. The flags are the whole
				// request body.
				int flags = input.read_long();
				XidImpl xids[] = servant.xaRecover(flags);
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(xids);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(XAException e)
			{
				// XAException and JMSException are unrelated checked types. Each gets its own
				// handler and repository id, and the order of these two handlers does not matter.
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/transaction/xa/XAEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 3:
			try
			{
				// Seven arguments are read: wide-string values, 32-bit ints and one value-type
				// read. The metadata value sits between connectionType and jmsClientId.
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				String userName = WStringValueHelper.read(input);
				String password = WStringValueHelper.read(input);
				int connectionType = input.read_long();
				// ConnectionMetaData is an interface. The value is read with a Class object looked
				// up by name, which connectionMetaDataClass keeps after the first request.
				ConnectionMetaData metaData = (ConnectionMetaData)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(connectionMetaDataClass != null ? connectionMetaDataClass : (connectionMetaDataClass = loadClass("javax.jms.ConnectionMetaData")));
				String jmsClientId = WStringValueHelper.read(input);
				servant.createConnection(clientId, connectionId, userName, password, connectionType, metaData, jmsClientId);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSSecurityException e)
			{
				// JMSSecurityException is caught before JMSException because it is a subclass. In
				// the reverse order the compiler rejects the subclass handler as unreachable.
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSSecurityEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(ResourceAllocationException e)
			{
				// ResourceAllocationException also extends JMSException, so it has to come before
				// the generic handler to keep its own repository id.
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 4:
			try
			{
				// No arguments are read. The id is written with WStringValueHelper, the same
				// encoding used for every string argument read here.
				String resourceMgrId = servant.getXaResourceMgrId();
				out = handler.createReply();
				WStringValueHelper.write(out, resourceMgrId);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 5:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				servant.recover(clientId, connectionId, sessionId);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 6:
			try
			{
				String destinationName = WStringValueHelper.read(input);
				String messageSelector = WStringValueHelper.read(input);
				// The String array is written as one value type, not as a CORBA sequence, so its
				// length and elements travel together.
				String messageIds[] = servant.getMessageIds(destinationName, messageSelector);
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(messageIds);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 7:
			try
			{
				// This is the no-argument stop, reached through the key stop__.
				servant.stop();
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 8:
			try
			{
				String messageId = WStringValueHelper.read(input);
				// The reply is created only after the servant returns. If getMessage throws, this
				// case can still produce an exception reply instead of a half-written normal one.
				MessageImpl message = servant.getMessage(messageId);
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(message);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 9:
			try
			{
				// The Xid is read as a value type. Its Class is looked up once and kept in
				// xidImplClass, which operations 23, 25, 32 and 38 also reuse.
				XidImpl xid = (XidImpl)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(xidImplClass != null ? xidImplClass : (xidImplClass = loadClass("com.sun.jms.XidImpl")));
				int vote = servant.xaPrepare(xid);
				out = handler.createReply();
				// The vote is the only data in the normal reply body.
				out.write_long(vote);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(XAException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/transaction/xa/XAEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 10:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				// transacted is read before acknowledgeMode, matching the servant signature.
				boolean transacted = input.read_boolean();
				int acknowledgeMode = input.read_long();
				servant.createSession(clientId, connectionId, sessionId, transacted, acknowledgeMode);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(ResourceAllocationException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 11:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				// The name uses the JVM array descriptor form, so Class.forName returns the
				// Acknowledgement[] class. The cached class is shared by commit, rollback,
				// acknowledgeMessages and xaEnd.
				Acknowledgement acknowledgements[] = (Acknowledgement[])((org.omg.CORBA_2_3.portable.InputStream) input).read_value(acknowledgementArrayClass != null ? acknowledgementArrayClass : (acknowledgementArrayClass = loadClass("[Lcom.sun.jms.Acknowledgement;")));
				servant.commit(clientId, connectionId, sessionId, acknowledgements);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 12:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				String queueName = WStringValueHelper.read(input);
				// temporary is read before durable. Both are booleans, so swapping the two reads
				// would silently swap the flags instead of failing.
				boolean temporary = input.read_boolean();
				boolean durable = input.read_boolean();
				servant.createQueue(clientId, connectionId, queueName, temporary, durable);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(ResourceAllocationException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 13:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				int consumerId = input.read_long();
				// This is the only 64-bit read in the dispatcher. Reading it with read_long would
				// misalign every field after it.
				long timeout = input.read_longlong();
				MessageImpl message = servant.receive(clientId, connectionId, sessionId, consumerId, timeout);
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(message);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 14:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				String newClientId = WStringValueHelper.read(input);
				servant.setClientID(clientId, connectionId, newClientId);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 15:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				int consumerId = input.read_long();
				int producerId = input.read_long();
				// A single close request carries both a consumer id and a producer id after the
				// session id.
				servant.close(clientId, connectionId, sessionId, consumerId, producerId);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 16:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				Acknowledgement acknowledgements[] = (Acknowledgement[])((org.omg.CORBA_2_3.portable.InputStream) input).read_value(acknowledgementArrayClass != null ? acknowledgementArrayClass : (acknowledgementArrayClass = loadClass("[Lcom.sun.jms.Acknowledgement;")));
				servant.rollback(clientId, connectionId, sessionId, acknowledgements);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 17:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				int consumerId = input.read_long();
				boolean hasListener = input.read_boolean();
				// The boolean result is written after the reply is created and is the whole reply
				// body.
				boolean result = servant.setHasMessageListener(clientId, connectionId, sessionId, consumerId, hasListener);
				out = handler.createReply();
				out.write_boolean(result);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 18:
			try
			{
				// Takes no arguments and returns nothing. Only a JMSException produces a non-empty
				// exception reply.
				servant.printDebugInfo();
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 19:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				int producerId = input.read_long();
				String destinationName = WStringValueHelper.read(input);
				// ResourceAllocationException gets its own reply id ahead of the generic JMS
				// handler, as in the other create operations.
				servant.createMessageProducer(clientId, connectionId, sessionId, producerId, destinationName);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(ResourceAllocationException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 20:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				Acknowledgement acknowledgements[] = (Acknowledgement[])((org.omg.CORBA_2_3.portable.InputStream) input).read_value(acknowledgementArrayClass != null ? acknowledgementArrayClass : (acknowledgementArrayClass = loadClass("[Lcom.sun.jms.Acknowledgement;")));
				servant.acknowledgeMessages(clientId, connectionId, sessionId, acknowledgements);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 21:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				boolean enabled = input.read_boolean();
				// setMessageDelivery declares ResourceAllocationException too, so this case has
				// the same two-handler order as the create operations.
				servant.setMessageDelivery(clientId, connectionId, sessionId, enabled);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(ResourceAllocationException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 22:
			// ping declares only RemoteException, so this case has no inner try. Any failure goes
			// straight to the outer handlers.
			servant.ping();
			out = handler.createReply();
			break;

		case 23:
			try
			{
				XidImpl xid = (XidImpl)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(xidImplClass != null ? xidImplClass : (xidImplClass = loadClass("com.sun.jms.XidImpl")));
				// onePhase is read after the Xid value, matching the servant signature.
				boolean onePhase = input.read_boolean();
				servant.xaCommit(xid, onePhase);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(XAException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/transaction/xa/XAEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 24:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				// A single Acknowledgement uses its own cached Class, separate from the array
				// class used by acknowledgeMessages.
				Acknowledgement acknowledgement = (Acknowledgement)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(acknowledgementClass != null ? acknowledgementClass : (acknowledgementClass = loadClass("com.sun.jms.Acknowledgement")));
				servant.acknowledgeMessage(clientId, connectionId, sessionId, acknowledgement);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 25:
			try
			{
				XidImpl xid = (XidImpl)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(xidImplClass != null ? xidImplClass : (xidImplClass = loadClass("com.sun.jms.XidImpl")));
				servant.xaRollback(xid);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(XAException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/transaction/xa/XAEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 26:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				String destinationName = WStringValueHelper.read(input);
				// Only the client id, connection id and destination name are read. No session id
				// is sent.
				servant.deleteDestination(clientId, connectionId, destinationName);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 27:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				int consumerId = input.read_long();
				String destinationName = WStringValueHelper.read(input);
				String messageSelector = WStringValueHelper.read(input);
				String subscriptionName = WStringValueHelper.read(input);
				// noLocal is the last argument, read after the three strings.
				boolean noLocal = input.read_boolean();
				servant.createMessageConsumer(clientId, connectionId, sessionId, consumerId, destinationName, messageSelector, subscriptionName, noLocal);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(ResourceAllocationException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 28:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				String topicName = WStringValueHelper.read(input);
				boolean temporary = input.read_boolean();
				boolean durable = input.read_boolean();
				// Same argument layout and handler order as createQueue in operation 12.
				servant.createTopic(clientId, connectionId, topicName, temporary, durable);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(ResourceAllocationException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/ResourceAllocationEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 29:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				int producerId = input.read_long();
				// Message is an interface. The value is read against the Class cached in
				// messageClass and cast to Message before the call.
				Message message = (Message)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(messageClass != null ? messageClass : (messageClass = loadClass("javax.jms.Message")));
				servant.sendMessage(clientId, connectionId, sessionId, producerId, message);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 30:
			try
			{
				String clientId = WStringValueHelper.read(input);
				// Only the client id is read. The reply body is empty on success.
				servant.deregisterClient(clientId);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 31:
			try
			{
				String clientId = WStringValueHelper.read(input);
				// The client arrives as an object reference, not a value. read_Object is given the
				// JMSClient class, and the next line narrows the result so that the cast to
				// JMSClient holds for a stub.
				Object clientRef = input.read_Object(jmsClientClass != null ? jmsClientClass : (jmsClientClass = loadClass("com.sun.jms.JMSClient")));
				// jmsClientClass was set by the previous line, so this conditional reuses the
				// cached class without another lookup.
				JMSClient client = (JMSClient)PortableRemoteObject.narrow(clientRef, jmsClientClass != null ? jmsClientClass : (jmsClientClass = loadClass("com.sun.jms.JMSClient")));
				String registeredId = servant.registerClient(clientId, client);
				out = handler.createReply();
				WStringValueHelper.write(out, registeredId);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 32:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				XidImpl xid = (XidImpl)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(xidImplClass != null ? xidImplClass : (xidImplClass = loadClass("com.sun.jms.XidImpl")));
				int flags = input.read_long();
				// This is the fifth read, after the Xid and flags. The array class cache is shared
				// with commit, rollback and acknowledgeMessages.
				Acknowledgement acknowledgements[] = (Acknowledgement[])((org.omg.CORBA_2_3.portable.InputStream) input).read_value(acknowledgementArrayClass != null ? acknowledgementArrayClass : (acknowledgementArrayClass = loadClass("[Lcom.sun.jms.Acknowledgement;")));
				servant.xaEnd(clientId, connectionId, sessionId, xid, flags, acknowledgements);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(XAException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/transaction/xa/XAEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 33:
			try
			{
				// This is stop(boolean), keyed as stop__boolean. It reads the single flag and
				// calls that overload.
				boolean force = input.read_boolean();
				servant.stop(force);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 34:
			try
			{
				// Both arguments are interface types read as values. Their classes are cached in
				// topicClass and topicConnectionFactoryClass.
				Topic topic = (Topic)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(topicClass != null ? topicClass : (topicClass = loadClass("javax.jms.Topic")));
				TopicConnectionFactory connectionFactory = (TopicConnectionFactory)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(topicConnectionFactoryClass != null ? topicConnectionFactoryClass : (topicConnectionFactoryClass = loadClass("javax.jms.TopicConnectionFactory")));
				Set subscriptions = servant.getDurableSubscriptions(topic, connectionFactory);
				// The Set is cast to Serializable for write_value. If the set type is not
				// serializable, the cast throws ClassCastException, which the outer handler
				// reports as UnknownException.
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value((Serializable) subscriptions);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 35:
			try
			{
				// Unlike ping, this method declares JMSException, so it has an exception reply
				// path.
				servant.pingAllClients();
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 36:
			try
			{
				// No arguments are read. The whole destinations array is written as a single value
				// after the reply is created.
				Object destinations[] = servant.getDestinations();
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(destinations);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 37:
			try
			{
				String clientId = WStringValueHelper.read(input);
				String subscriptionName = WStringValueHelper.read(input);
				// The descriptor for one client id and subscription name is returned as a value.
				DurableSubscriptionDescriptor subscription = servant.getDurableSubscription(clientId, subscriptionName);
				out = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(subscription);
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		case 38:
			try
			{
				String clientId = WStringValueHelper.read(input);
				int connectionId = input.read_long();
				int sessionId = input.read_long();
				XidImpl xid = (XidImpl)((org.omg.CORBA_2_3.portable.InputStream) input).read_value(xidImplClass != null ? xidImplClass : (xidImplClass = loadClass("com.sun.jms.XidImpl")));
				int flags = input.read_long();
				// The flags are read after the Xid, the reverse of xaEnd, where flags come before
				// the acknowledgements.
				servant.xaStart(clientId, connectionId, sessionId, xid, flags);
				out = handler.createReply();
			}
			catch(RemoteException e)
			{
				throw e;
			}
			catch(JMSException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/jms/JMSEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			catch(XAException e)
			{
				out = handler.createExceptionReply();
				out.write_string("IDL:javax/transaction/xa/XAEx:1.0");
				((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(e);
			}
			break;

		// The dispatch table only maps names to indexes 0 to 38. This branch rejects any other
		// index passed directly to this public method.
		default:
			throw new BAD_OPERATION();
		}
		}
		catch(SystemException e)
		{
			// CORBA system exceptions, including the BAD_OPERATION thrown above, pass through
			// unchanged so the ORB reports them as they are.
			throw e;
		}
		catch(Throwable e)
		{
			// Anything else is wrapped in UnknownException: a RuntimeException from the servant, a
			// RemoteException rethrown from a case, a NoClassDefFoundError from loadClass, or a
			// failed cast on a value.
			throw new UnknownException(e);
		}
		// The returned stream is the reply the ORB sends. It holds either the results or an
		// exception id followed by the exception value.
		return out;
	}

	/**
	 * Resolves a class by name for the lazy Class caches. A missing class becomes
	 * NoClassDefFoundError, an Error that escapes each case's checked-exception handlers and is
	 * wrapped by the outer Throwable handler.
	 */
	static Class loadClass(String className)
	{
		Class loadedClass;
		try {
			// The one-argument Class.forName resolves through the class loader of this class.
			loadedClass = Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return loadedClass;
	}

	static 
	{
		// Keys are the operation names the ORB passes to _invoke. The second element must equal
		// the case label in the static _invoke, so adding an operation means adding both a table
		// entry and a case.
		_methods = new Hashtable();
		_methods.put("deleteDurableSubscription", ((new int[] {
			0, 0
		})));
		_methods.put("createConnectionConsumer", ((new int[] {
			0, 1
		})));
		_methods.put("xaRecover", ((new int[] {
			0, 2
		})));
		_methods.put("createConnection", ((new int[] {
			0, 3
		})));
		_methods.put("getXaResourceMgrId", ((new int[] {
			0, 4
		})));
		_methods.put("recover", ((new int[] {
			0, 5
		})));
		_methods.put("getMessageIds", ((new int[] {
			0, 6
		})));
		// The no-argument stop has its own key so it does not clash with stop(boolean) further
		// down.
		_methods.put("stop__", ((new int[] {
			0, 7
		})));
		_methods.put("getMessage", ((new int[] {
			0, 8
		})));
		_methods.put("xaPrepare", ((new int[] {
			0, 9
		})));
		_methods.put("createSession", ((new int[] {
			0, 10
		})));
		_methods.put("commit", ((new int[] {
			0, 11
		})));
		_methods.put("createQueue", ((new int[] {
			0, 12
		})));
		_methods.put("receive", ((new int[] {
			0, 13
		})));
		_methods.put("setClientID", ((new int[] {
			0, 14
		})));
		_methods.put("close", ((new int[] {
			0, 15
		})));
		_methods.put("rollback", ((new int[] {
			0, 16
		})));
		_methods.put("setHasMessageListener", ((new int[] {
			0, 17
		})));
		_methods.put("printDebugInfo", ((new int[] {
			0, 18
		})));
		_methods.put("createMessageProducer", ((new int[] {
			0, 19
		})));
		_methods.put("acknowledgeMessages", ((new int[] {
			0, 20
		})));
		_methods.put("setMessageDelivery", ((new int[] {
			0, 21
		})));
		// Maps to case 22, the only case without an inner try block.
		_methods.put("ping", ((new int[] {
			0, 22
		})));
		_methods.put("xaCommit", ((new int[] {
			0, 23
		})));
		_methods.put("acknowledgeMessage", ((new int[] {
			0, 24
		})));
		_methods.put("xaRollback", ((new int[] {
			0, 25
		})));
		_methods.put("deleteDestination", ((new int[] {
			0, 26
		})));
		_methods.put("createMessageConsumer", ((new int[] {
			0, 27
		})));
		_methods.put("createTopic", ((new int[] {
			0, 28
		})));
		_methods.put("sendMessage", ((new int[] {
			0, 29
		})));
		_methods.put("deregisterClient", ((new int[] {
			0, 30
		})));
		_methods.put("registerClient", ((new int[] {
			0, 31
		})));
		_methods.put("xaEnd", ((new int[] {
			0, 32
		})));
		// Key for stop(boolean). The suffix names the parameter type to distinguish it from the
		// stop__ entry.
		_methods.put("stop__boolean", ((new int[] {
			0, 33
		})));
		_methods.put("getDurableSubscriptions", ((new int[] {
			0, 34
		})));
		_methods.put("pingAllClients", ((new int[] {
			0, 35
		})));
		_methods.put("getDestinations", ((new int[] {
			0, 36
		})));
		_methods.put("getDurableSubscription", ((new int[] {
			0, 37
		})));
		_methods.put("xaStart", ((new int[] {
			0, 38
		})));
	}

	/**
	 * Class caches for the value and reference types read in the static _invoke. Each is null
	 * until the first request that needs it, then reused by later requests.
	 */
	static Class connectionMetaDataClass;
	static Class xidImplClass;
	/**
	 * Holds the Acknowledgement array class, looked up from a descriptor name. It is distinct from
	 * acknowledgementClass, which holds the single-element class.
	 */
	static Class acknowledgementArrayClass;
	static Class acknowledgementClass;
	static Class messageClass;
	/**
	 * Used twice in operation 31: to read the client reference and then to narrow it.
	 */
	static Class jmsClientClass;
	static Class topicClass;
	static Class topicConnectionFactoryClass;
}
