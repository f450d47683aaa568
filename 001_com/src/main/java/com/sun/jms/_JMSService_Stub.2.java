package com.sun.jms;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.jms.JMSException;
import javax.jms.ResourceAllocationException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * This is the client stub for the JMS service over RMI-IIOP. Every method either marshals a remote
 * request or calls a co-located servant directly. Each method repeats the same exception mapping,
 * so a change to the protocol has to be made in all of them.
 */
public class _JMSService_Stub extends Stub
    implements JMSService, JMSServiceOperations
{

    /**
     * This is the operations interface class used to check co-located servants. It is looked up by
     * name the first time and cached in a static field. Later reads reuse the cached class.
     */
    public static final Class _opsClass = class$com$sun$jms$JMSServiceOperations != null
        ? class$com$sun$jms$JMSServiceOperations
        : (class$com$sun$jms$JMSServiceOperations = class$("com.sun.jms.JMSServiceOperations"));

    /**
     * Creates a consumer on the given session. The message selector and subscription name are sent
     * as nullable wide strings, and noLocal is sent last as a boolean.
     */
    public void createMessageConsumer(String connectionId, int sessionId, int consumerId, int destinationType, String destinationName, String messageSelector, String subscriptionName, boolean noLocal)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            // This loop retries the call until a path completes. On a remote RemarshalException,
            // it resends the whole request. When a local servant is unavailable, it checks
            // locality again on the next pass.
            do
            {
                // Locality is checked again on every pass, because it can change between tries. A
                // null servant from preinvoke sends the loop back here, and the remote path may be
                // taken instead.
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // The order of the writes is the wire contract. The receiving side reads
                        // the arguments in this exact sequence, so reordering, adding or removing
                        // a write breaks every call. The same applies to the matching writes in
                        // the methods below. Passing true requests a reply, so _invoke waits for
                        // the outcome and surfaces any exception the server raises.
                        OutputStream outputstream = _request("createMessageConsumer", true);
                        // The strings are written as boxed wide-string values rather than plain
                        // strings. This lets the receiver get back a null reference for a null
                        // Java String.
                        WStringValueHelper.write(outputstream, connectionId);
                        // write_long writes a 32-bit IDL long, which matches the width of a Java
                        // int with no narrowing.
                        outputstream.write_long(sessionId);
                        outputstream.write_long(consumerId);
                        outputstream.write_long(destinationType);
                        WStringValueHelper.write(outputstream, destinationName);
                        WStringValueHelper.write(outputstream, messageSelector);
                        WStringValueHelper.write(outputstream, subscriptionName);
                        outputstream.write_boolean(noLocal);
                        inputstream = _invoke(outputstream);
                        // The operation has no result, so a normal reply just ends the call. The
                        // reply stream is still released by the finally block.
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // The check for the ResourceAllocation ID runs before the check for the
                        // general JMS ID. Each ID maps to exactly one exception class, so a
                        // ResourceAllocationException is never reported as a plain JMSException.
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            // The two-step read is needed because the exception body opens with a
                            // repository ID string that is read first and discarded. read_value
                            // then reads the exception as a value type. This requires the CORBA
                            // 2.3 stream subtype, so that cast has to stay.
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            // Any user exception ID outside the declared list becomes an
                            // UnexpectedException that carries the ID. This way an undeclared
                            // exception never reaches the caller as an unchecked surprise.
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // This point is reached only after a RemarshalException. Continuing resends
                    // the request from scratch with a fresh output stream.
                    continue;
                }
                // Preinvoke hands out the co-located servant, checked against the operations
                // interface. It returns null when the servant cannot be used for this operation,
                // and the loop then tries again.
                ServantObject servantobject = _servant_preinvoke("createMessageConsumer", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        jmsserviceoperations.createMessageConsumer(connectionId, sessionId, consumerId, destinationType, destinationName, messageSelector, subscriptionName, noLocal);
                        // Normal completion is reported only after the servant call returns
                        // without throwing. It is never reported when an exception escapes.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Postinvoke runs on every exit from the local call. It closes the pairing
                        // that began with the preinvoke call.
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // UnknownException wraps a non-CORBA throwable raised on the server side. Runtime
            // exceptions are rethrown unchanged. Checked exceptions become a ServerException, and
            // anything else is treated as an Error and wrapped in a ServerError.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // All remaining CORBA system exceptions are turned into their RMI counterparts,
            // usually RemoteException subtypes, so callers only deal with the declared RMI and JMS
            // types.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Creates a producer. It follows the same call and error pattern as the consumer method but
     * sends fewer arguments.
     */
    public void createMessageProducer(String connectionId, int sessionId, int producerId, int destinationType, String destinationName)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // The five arguments are written as string, int, int, int, string. The
                        // receiver reads them in the same order.
                        OutputStream outputstream = _request("createMessageProducer", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        outputstream.write_long(producerId);
                        outputstream.write_long(destinationType);
                        WStringValueHelper.write(outputstream, destinationName);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("createMessageProducer", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        jmsserviceoperations.createMessageProducer(connectionId, sessionId, producerId, destinationType, destinationName);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Creates a queue by name on the given session. The two flags are sent in this order, and the
     * receiver reads them by position.
     */
    public void createQueue(String connectionId, int sessionId, String queueName, boolean firstFlag, boolean secondFlag)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = _request("createQueue", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        WStringValueHelper.write(outputstream, queueName);
                        // Swapping the two boolean writes would silently exchange their meaning on
                        // the receiver, because both have the same type.
                        outputstream.write_boolean(firstFlag);
                        outputstream.write_boolean(secondFlag);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("createQueue", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        jmsserviceoperations.createQueue(connectionId, sessionId, queueName, firstFlag, secondFlag);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Creates a session. The transacted flag is written between the two ints and must stay there
     * for the receiver to decode the ints correctly.
     */
    public void createSession(String connectionId, int sessionId, int sessionType, boolean transacted, int acknowledgeMode)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = _request("createSession", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        outputstream.write_long(sessionType);
                        outputstream.write_boolean(transacted);
                        outputstream.write_long(acknowledgeMode);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("createSession", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        jmsserviceoperations.createSession(connectionId, sessionId, sessionType, transacted, acknowledgeMode);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Creates a topic. The layout of its arguments is identical to createQueue, and only the
     * operation name sent on the wire differs.
     */
    public void createTopic(String connectionId, int sessionId, String topicName, boolean firstFlag, boolean secondFlag)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = _request("createTopic", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        WStringValueHelper.write(outputstream, topicName);
                        outputstream.write_boolean(firstFlag);
                        outputstream.write_boolean(secondFlag);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("createTopic", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        jmsserviceoperations.createTopic(connectionId, sessionId, topicName, firstFlag, secondFlag);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Deletes a destination. The only user exception it declares is JMSException, so
     * ResourceAllocation replies arrive here as UnexpectedException.
     */
    public void deleteDestination(String connectionId, int destinationType, String destinationName)
        throws RemoteException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = _request("deleteDestination", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(destinationType);
                        WStringValueHelper.write(outputstream, destinationName);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // Only the JMS ID is recognized here. Every other ID falls through to the
                        // generic error below.
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("deleteDestination", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        jmsserviceoperations.deleteDestination(connectionId, destinationType, destinationName);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    // The local call returns only after postinvoke has run in the finally block,
                    // so the servant is always released before control goes back to the caller.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }

}
