/*
 * Client-side RMI-IIOP proxy for the four remote operations of JMSClient. Each method loops until
 * the call completes. If the target is remote, it writes the arguments into an ORB request,
 * invokes it and reads the reply. If the target is local, it borrows the servant through
 * _servant_preinvoke, calls it directly as JMSClientOperations, reports how the call completed,
 * and releases the servant. Exceptions raised in CORBA terms are turned back into Java RMI
 * exceptions or JMSException. The static _opsClass is resolved once when the class loads and is
 * passed to every local-call setup.
 */
package com.sun.jms;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _JMSClient_Stub extends Stub
	implements JMSClient, JMSClientOperations
{

	/**
	 * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, so the
	 * static initializer can call it without handling a checked exception.
	 */
	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Gives the ORB the repository ids this proxy answers to; the shared static array is returned
	 * itself, so callers must not modify it.
	 */
	public String[] _ids()
	{
		return __ids;
	}

	/**
	 * Sends i and then j, and returns the single int read from the reply.
	 */
	public int getSessionForConnectionConsumer(int i, int j)
		throws RemoteException, JMSException
	{
		try
		{
			// Retried until the call goes through without remarshalling or a missing local servant
			while(true)
			{
				// Locality is checked again on every pass, so after a retry the call can move
				// between the remote and local paths.
				if(!_is_local())
				{
					InputStream inputstream = null;
					try
					{
						// The second argument true asks for a reply, which is needed here to read
						// the returned int.
						OutputStream outputstream = _request("getSessionForConnectionConsumer", true);
						// The arguments are written in parameter order, and the receiving side
						// must read them in the same order or the values swap.
						outputstream.write_long(i);
						outputstream.write_long(j);
						// The reply stream is stored before it is read so the finally block can
						// release it; if _invoke throws, it is still null when released.
						inputstream = _invoke(outputstream);
						int k = inputstream.read_long();
						return k;
					}
					catch(ApplicationException applicationexception)
					{
						InputStream inputstream1 = applicationexception.getInputStream();
						String s = applicationexception.getId();
						// Only this repository id is turned back into a JMSException. The leading
						// string of the exception body is its id, so it is read and skipped before
						// the value itself is unmarshalled.
						if(s.equals("IDL:javax/jms/JMSEx:1.0"))
						{
							inputstream1.read_string();
							throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream) (inputstream1)).read_value();
						}
						// Any other user exception id gets no typed mapping and is reported with
						// its id in the message.
						throw new UnexpectedException("Unexpected User Exception: " + s);
					}
					catch(RemarshalException remarshalexception)
					{
						// The ORB asks for the request to be sent again, so the loop restarts and
						// builds a fresh request.
						continue;
					}
					finally
					{
						// Runs on every exit from the remote path, including return and rethrow,
						// so each reply buffer is given back to the ORB.
						_releaseReply(inputstream);
					}
				} else
				{
					// A null result means the servant cannot be used in-process right now; the
					// loop then tries again and may take the remote path.
					ServantObject servantobject = _servant_preinvoke("getSessionForConnectionConsumer", _opsClass);
					if(servantobject == null)
						continue;
					try
					{
						int k = ((JMSClientOperations)servantobject.servant).getSessionForConnectionConsumer(i, j);
						// The extended servant object is told about success before the finally
						// block calls _servant_postinvoke.
						if(servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();
						return k;
					}
					catch(RemoteException remoteexception)
					{
						// Each caught throwable is reported to the extended servant object and
						// then rethrown unchanged, so local callers see the same exception the
						// servant raised.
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
						// Only reached after a non-null preinvoke, because the null case continues
						// before the try, so every preinvoke is paired with exactly one
						// postinvoke.
						_servant_postinvoke(servantobject);
					}
				}
			}
		}
		catch(UnknownException unknownexception)
		{
			// UnknownException wraps a non-CORBA throwable. A RuntimeException is rethrown as it
			// is, any other Exception is wrapped in ServerException, and anything left is treated
			// as an Error and wrapped in ServerError.
			if(unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException)unknownexception.originalEx;
			if(unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
			throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
		}
		catch(SystemException systemexception)
		{
			// All other CORBA system exceptions are converted by Util.mapSystemException and the
			// result is thrown.
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Has no arguments and no result; the call succeeds if a reply comes back without an
	 * exception.
	 */
	public void ping()
		throws RemoteException
	{
		try
		{
			while(true)
			{
				if(!_is_local())
				{
					InputStream inputstream = null;
					try
					{
						OutputStream outputstream = _request("ping", true);
						inputstream = _invoke(outputstream);
						return;
					}
					catch(ApplicationException applicationexception)
					{
						applicationexception.getInputStream();
						// ping declares no application exceptions, so every user exception id ends
						// up as UnexpectedException.
						String s = applicationexception.getId();
						throw new UnexpectedException("Unexpected User Exception: " + s);
					}
					catch(RemarshalException remarshalexception)
					{
						continue;
					}
					finally
					{
						_releaseReply(inputstream);
					}
				} else
				{
					ServantObject servantobject = _servant_preinvoke("ping", _opsClass);
					if(servantobject == null)
						continue;
					try
					{
						((JMSClientOperations)servantobject.servant).ping();
						if(servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();
						return;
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
				}
			}
		}
		catch(UnknownException unknownexception)
		{
			if(unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException)unknownexception.originalEx;
			if(unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
			throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
		}
		catch(SystemException systemexception)
		{
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Sends the int and then the JMSException as a value type; the reply carries no result.
	 */
	public void sendException(int i, JMSException jmsexception)
		throws RemoteException, JMSException
	{
		try
		{
			while(true)
			{
				if(!_is_local())
				{
					InputStream inputstream = null;
					try
					{
						OutputStream outputstream = _request("sendException", true);
						outputstream.write_long(i);
						((org.omg.CORBA_2_3.portable.OutputStream) (outputstream)).write_value(jmsexception);
						inputstream = _invoke(outputstream);
						return;
					}
					catch(ApplicationException applicationexception)
					{
						InputStream inputstream1 = applicationexception.getInputStream();
						String s = applicationexception.getId();
						if(s.equals("IDL:javax/jms/JMSEx:1.0"))
						{
							inputstream1.read_string();
							throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream) (inputstream1)).read_value();
						}
						throw new UnexpectedException("Unexpected User Exception: " + s);
					}
					catch(RemarshalException remarshalexception)
					{
						continue;
					}
					finally
					{
						_releaseReply(inputstream);
					}
				} else
				{
					ServantObject servantobject = _servant_preinvoke("sendException", _opsClass);
					if(servantobject == null)
						continue;
					try
					{
						((JMSClientOperations)servantobject.servant).sendException(i, jmsexception);
						if(servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();
						return;
					}
					catch(RemoteException remoteexception)
					{
						if(servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
						throw remoteexception;
					}
					catch(JMSException jmsexception1)
					{
						if(servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception1);
						throw jmsexception1;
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
				}
			}
		}
		catch(UnknownException unknownexception)
		{
			if(unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException)unknownexception.originalEx;
			if(unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
			throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
		}
		catch(SystemException systemexception)
		{
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * Sends the three ints in order i, j, k, and then the message as a value type.
	 */
	public void sendMessage(int i, int j, int k, Message message)
		throws RemoteException, JMSException
	{
		try
		{
			while(true)
			{
				if(!_is_local())
				{
					InputStream inputstream = null;
					try
					{
						OutputStream outputstream = _request("sendMessage", true);
						outputstream.write_long(i);
						outputstream.write_long(j);
						outputstream.write_long(k);
						((org.omg.CORBA_2_3.portable.OutputStream) (outputstream)).write_value((Serializable)message);
						inputstream = _invoke(outputstream);
						return;
					}
					catch(ApplicationException applicationexception)
					{
						InputStream inputstream1 = applicationexception.getInputStream();
						String s = applicationexception.getId();
						if(s.equals("IDL:javax/jms/JMSEx:1.0"))
						{
							inputstream1.read_string();
							throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream) (inputstream1)).read_value();
						}
						throw new UnexpectedException("Unexpected User Exception: " + s);
					}
					catch(RemarshalException remarshalexception)
					{
						continue;
					}
					finally
					{
						_releaseReply(inputstream);
					}
				} else
				{
					ServantObject servantobject = _servant_preinvoke("sendMessage", _opsClass);
					if(servantobject == null)
						continue;
					try
					{
						((JMSClientOperations)servantobject.servant).sendMessage(i, j, k, message);
						if(servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();
						return;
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
				}
			}
		}
		catch(UnknownException unknownexception)
		{
			if(unknownexception.originalEx instanceof RuntimeException)
				throw (RuntimeException)unknownexception.originalEx;
			if(unknownexception.originalEx instanceof Exception)
				throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
			throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
		}
		catch(SystemException systemexception)
		{
			throw Util.mapSystemException(systemexception);
		}
	}

	/**
	 * The operations interface handed to _servant_preinvoke as the type the local servant must
	 * have.
	 */
	public static final Class _opsClass;
	/**
	 * Holds a single repository id, the one for JMSClient.
	 */
	private static String __ids[] = {
		"RMI:com.sun.jms.JMSClient:0000000000000000"
	};
	/**
	 * Caches the Class found by class$ so the lookup runs only once.
	 */
	static Class class$com$sun$jms$JMSClientOperations;

	/**
	 * Runs at class load, so _opsClass is set before any method can use it; if JMSClientOperations
	 * is missing, loading fails with NoClassDefFoundError.
	 */
	static 
	{
		_opsClass = class$com$sun$jms$JMSClientOperations != null
			? class$com$sun$jms$JMSClientOperations
			: (class$com$sun$jms$JMSClientOperations = class$("com.sun.jms.JMSClientOperations"));
	}
}
