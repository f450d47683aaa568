/*
 * Acts as the client-side RMI-IIOP proxy for the JarInstaller remote interface, turning each Java
 * call into either an IIOP request or a direct call on a servant in the same process. On the
 * remote path a method opens a request named for the operation, writes its arguments in declared
 * order, invokes it, reads any result, and turns a declared user exception back into its Java type
 * by repository id. On the local path it borrows the servant with _servant_preinvoke, calls the
 * JarInstallerOperations method and releases the servant in a finally block. Retries loop back,
 * and an outer handler maps CORBA exceptions to RMI ones.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.enterprise.resource.ConnectorInfo;
import com.sun.enterprise.resource.PoolingException;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.UnknownException;

/**
 * Through Stub the class inherits the ObjectImpl calls every method here relies on: _is_local,
 * _request, _invoke, _releaseReply, _servant_preinvoke and _servant_postinvoke. Implementing both
 * JarInstaller and JarInstallerOperations lets a caller hold the stub as either type. All state is
 * static, so instances differ only in the object reference the ORB attaches to them.
 */
public class _JarInstaller_Stub extends Stub implements com.sun.enterprise.tools.deployment.backend.JarInstaller, com.sun.enterprise.tools.deployment.backend.JarInstallerOperations
{
	/**
	 * Repository ids the stub reports through _ids. The ORB compares these with a reference's type
	 * when narrowing, so the interface name here must match the remote interface the server
	 * exports.
	 */
	private static String[] __ids = { 
		"RMI:com.sun.enterprise.tools.deployment.backend.JarInstaller:0000000000000000"
	};
	/**
	 * Static fields initialise in textual order, so this is still null when _opsClass is computed
	 * below. That initialiser therefore always calls loadClass and stores the result here as a
	 * side effect.
	 */
	static java.lang.Class opsClassCache;
	/**
	 * Shared by getApplicationNames, getGroupNames and getUserNames. The first remote read in any
	 * of them loads java.util.Vector and stores it, and later reads in all three reuse it.
	 */
	static java.lang.Class vectorClassCache;
	/**
	 * Filled and read only by listConnectors, as the type hint for the value it unmarshals.
	 */
	static java.lang.Class connectorInfoClassCache;
	/**
	 * Filled and read only by listConnectorResources. It holds the Set interface, so it only
	 * states the declared type; the concrete class of the result comes from the stream.
	 */
	static java.lang.Class setClassCache;
	/**
	 * Filled and read only by getApplicationForName, on its remote path.
	 */
	static java.lang.Class applicationClassCache;
	/**
	 * Passed as the expected type to each _servant_preinvoke call. The servant the ORB hands back
	 * is then cast to JarInstallerOperations, so a servant of another type would fail at that cast
	 * rather than silently run the wrong code. If the class cannot be found, loadClass throws an
	 * Error here and initialisation of the stub class fails.
	 */
	public static final java.lang.Class _opsClass = 
		_JarInstaller_Stub.opsClassCache != null ? _JarInstaller_Stub.opsClassCache :
			(_JarInstaller_Stub.opsClassCache = _JarInstaller_Stub.loadClass("com.sun.enterprise.tools.deployment.backend.JarInstallerOperations"));

	/**
	 * Hands back the static array itself rather than a new one, so every instance reports the same
	 * single id.
	 */
	public String[]
	_ids() { 
		return __ids;
	}

	// begin public proxy methods.
	public void addConnectionFactory(String i_name, String a_cfName, String a_ConnectorName, String a_resAdapter, String a_ConfProps, Properties a_props) throws RemoteException, PoolingException	{
		// Sends five strings and a Properties object to the addConnectionFactory operation and
		// returns nothing. The strings are written as boxed wide-string values, which lets a null
		// argument travel as a null value. The Properties object goes through write_value as a
		// serialised value. The only user exception it can rebuild from a reply is
		// PoolingException.
		try
		{
			// The loop exists only for retries. Each branch either returns or throws, and the two
			// retry causes are a RemarshalException on the remote path and a null servant on the
			// local path. Both use continue, so the next pass runs _is_local again and may take
			// the other branch.
			while (true)
			{
				// _is_local reports whether the target servant lives in this ORB's process. It is
				// checked again on every pass rather than once, because a retry can move the call
				// from one path to the other.
				if (!_is_local ())
				{
					// Declared outside the try so that the finally block can pass it to
					// _releaseReply. If _request or _invoke throws before the assignment,
					// _releaseReply receives null.
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						// The true flag makes this a two-way request, so _invoke waits for a reply
						// or an exception. The writes that follow must keep this order, i_name
						// through a_props, because the server reads the arguments positionally.
						org.omg.CORBA.portable.OutputStream _out = _request("addConnectionFactory", true);
						WStringValueHelper.write(_out, i_name);
						WStringValueHelper.write(_out, a_cfName);
						WStringValueHelper.write(_out, a_ConnectorName);
						WStringValueHelper.write(_out, a_resAdapter);
						WStringValueHelper.write(_out, a_ConfProps);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value (a_props);
						// _invoke sends the request and blocks for the reply. A user exception
						// from the server arrives here as an ApplicationException. A request that
						// has to be sent again arrives as a RemarshalException. Any other failure
						// arrives as a CORBA SystemException, which the outer handler catches.
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						// The exception body begins with its repository id as a string, followed
						// by the exception object. For a pooling failure the stream holds
						// "IDL:com/sun/enterprise/resource/PoolingEx:1.0" and then the
						// PoolingException value, so the id has to be consumed before read_value
						// can reach the object.
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						// The comparison is an exact string match on the declared exception's
						// repository id. Any other id, including one for a subclass sent under a
						// different id, falls through to UnexpectedException with that id in the
						// message.
						if (_id.equals ("IDL:com/sun/enterprise/resource/PoolingEx:1.0"))
						{
							// The id string has already been read into _id through getId, so this
							// read only advances the stream past it; the value read next is the
							// exception the server threw.
							_ins.read_string ();
							throw (com.sun.enterprise.resource.PoolingException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						// A RemarshalException asks for the whole request to be built and sent
						// again, for example after the ORB learns a new target location.
						// Continuing the loop rebuilds the request from the first argument, and
						// the finally block releases the old reply first.
						continue;
					}
					finally
					{
						// This runs on return, on throw and on continue alike, so the reply stream
						// is given back before any retry starts.
						_releaseReply (_in);
					}
				}
				else
				{
					// The ORB returns null when it cannot lend the servant for a direct call. The
					// continue retries from the top, and since _is_local is checked again, the
					// call may then go out as a remote request.
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("addConnectionFactory",_opsClass);
					if (_so_ == null)
						continue;
					// ServantObject.servant holds the target object; it is cast to the operations
					// type named by _opsClass.
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// On this path the arguments reach the servant directly, without the write
						// and read of the remote path. The stub itself makes no copy of a_props.
						_self.addConnectionFactory (i_name, a_cfName, a_ConnectorName, a_resAdapter, a_ConfProps, a_props);
						// Only a ServantObjectExt accepts completion notices; a plain
						// ServantObject gets none. normalCompletion is reached only if the servant
						// call returned without throwing.
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion();
					} 
					catch (com.sun.enterprise.resource.PoolingException ex)
					{
						// Each catch reports the failure to the ORB and then rethrows the same
						// exception object. The caller therefore sees the servant's
						// PoolingException, RemoteException, RuntimeException or Error unchanged,
						// with no wrapping.
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						// Releases what _servant_preinvoke acquired. Being in finally, it runs
						// after normal return and after every rethrow, including an Error, so each
						// borrow is paired with exactly one release.
						_servant_postinvoke (_so_);
					}
					// Reached only after the servant call succeeded and the finally block ran; it
					// ends the retry loop for the local path.
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			// UnknownException carries a non-CORBA throwable raised on the server or by the
			// servant, and originalEx picks the mapping. For example, a NullPointerException is
			// rethrown unchanged, an IOException becomes a ServerException with the IOException as
			// its cause, and an OutOfMemoryError becomes a ServerError.
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			// Util.mapSystemException turns the CORBA system exception into its RMI counterpart, a
			// RemoteException subtype, which is then thrown, so callers only deal with the
			// exceptions the interface declares.
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Registers a listener with the remote installer. The listener is passed by reference, not by
	 * value, so the server can call back into it. The method declares no user exceptions, only
	 * RemoteException.
	 */
	public void addRemoteNotificationListener(RemoteNotificationListener listener) throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("addRemoteNotificationListener", true);
						// Util.writeRemoteObject writes the listener as a CORBA object reference.
						// An exported remote object is replaced by its stub, so the server gets a
						// handle it can call rather than a serialised copy.
						Util.writeRemoteObject(_out, listener);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						// No user exception is declared for this operation, so any
						// ApplicationException is reported as UnexpectedException carrying the id
						// it arrived with.
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("addRemoteNotificationListener",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// The local call hands the listener object straight to the servant, with
						// no reference conversion.
						_self.addRemoteNotificationListener(listener);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a request with no arguments and expects no result. A normal reply is the only sign the
	 * server ran the operation.
	 */
	public void changed() throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						// Nothing is written after the request header, so the body that _invoke
						// sends is empty.
						org.omg.CORBA.portable.OutputStream _out = _request("changed", true);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					// Like every local branch, this asks the ORB to lend the servant under the
					// same operation name that the remote branch sends.
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("changed",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						_self.changed();
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Loads a class by name with Class.forName, and so uses this class's own defining loader.
	 * ClassNotFoundException becomes NoClassDefFoundError, an Error, which no catch on the remote
	 * path intercepts, so it reaches the caller directly. When this happens in the _opsClass
	 * initialiser it is rethrown unwrapped, and initialisation of the stub class fails.
	 */
	static java.lang.Class loadClass(final java.lang.String type)
	{
		try
		{
			return java.lang.Class.forName(type);
		} 
		catch (final ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError (ex.getMessage());
		}
	}

	/**
	 * Sends a JmsDestinationResource to the createDestination operation. The resource travels as a
	 * serialised value, so the server works on its own copy. JMSException is the only user
	 * exception that can be rebuilt from the reply.
	 */
	public void createDestination(JmsDestinationResource dest) throws RemoteException, JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("createDestination", true);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value (dest);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						// JMSException's repository id. A reply carrying it is rebuilt into the
						// JMSException the server threw; any other id becomes UnexpectedException.
						if (_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							_ins.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("createDestination",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// Passes the caller's destination object straight to the servant; nothing
						// is marshalled on this path.
						_self.createDestination (dest);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (javax.jms.JMSException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a JmsCnxFactoryResource to createJmsConnectionFactory as a serialised value. It
	 * follows the same flow and the same JMSException mapping as createDestination.
	 */
	public void createJmsConnectionFactory(JmsCnxFactoryResource conFactory) throws RemoteException, JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("createJmsConnectionFactory", true);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value (conFactory);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						// Matching on this id is what lets a remote JMS failure reach the caller
						// as a JMSException, and not as UnexpectedException.
						if (_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							_ins.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("createJmsConnectionFactory",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						_self.createJmsConnectionFactory (conFactory);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (javax.jms.JMSException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a JmsDestinationResource to the deleteDestination operation as a serialised value.
	 * JMSException is the only user exception rebuilt from the reply.
	 */
	public void deleteDestination(JmsDestinationResource dest) throws RemoteException, JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("deleteDestination", true);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value (dest);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						if (_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							_ins.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					// The operation name given to _servant_preinvoke must match the remote request
					// name, so that both paths address the same operation.
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke("deleteDestination",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						_self.deleteDestination (dest);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					}
					catch (javax.jms.JMSException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a JmsCnxFactoryResource to deleteJmsConnectionFactory as a serialised value. A
	 * JMSException from the server is rebuilt by repository id; any other user exception becomes
	 * UnexpectedException.
	 */
	public void deleteJmsConnectionFactory(JmsCnxFactoryResource conFactory) throws RemoteException, JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("deleteJmsConnectionFactory", true);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value (conFactory);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						if (_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							_ins.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("deleteJmsConnectionFactory",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						_self.deleteJmsConnectionFactory (conFactory);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (javax.jms.JMSException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a byte array and a name to deployConnector. The array goes first, then the name, so
	 * the server reads them in that order. PoolingException is the only user exception rebuilt
	 * from the reply.
	 */
	public void deployConnector(byte[] byteArray, String name) throws RemoteException, PoolingException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("deployConnector", true);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value (byteArray);
						WStringValueHelper.write(_out, name);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						// A pooling failure reported by the server matches this id and is rethrown
						// as the original PoolingException; any other user exception id becomes
						// UnexpectedException.
						if (_id.equals ("IDL:com/sun/enterprise/resource/PoolingEx:1.0"))
						{
							_ins.read_string ();
							throw (com.sun.enterprise.resource.PoolingException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("deployConnector",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// Locally the servant receives the caller's own array, with no copy made
						// here.
						_self.deployConnector (byteArray, name);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (com.sun.enterprise.resource.PoolingException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends one string to getApplicationForName and returns the Application the server sends back.
	 * No user exceptions are declared, so only RemoteException and unchecked failures can reach
	 * the caller.
	 */
	public com.sun.enterprise.deployment.Application getApplicationForName(String i_rarLocation) throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("getApplicationForName", true);
						WStringValueHelper.write(_out, i_rarLocation);
						// The reply is read inside the same try. Because finally runs only after
						// the return expression is complete, _releaseReply frees the stream after
						// read_value has finished with it.
						_in = _invoke (_out);
						// read_value takes the cached Application class as the expected type,
						// loading it on first use and storing it in applicationClassCache for
						// later calls.
						com.sun.enterprise.deployment.Application _result = (com.sun.enterprise.deployment.Application) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value (
							_JarInstaller_Stub.applicationClassCache != null ? _JarInstaller_Stub.applicationClassCache :
								(_JarInstaller_Stub.applicationClassCache = _JarInstaller_Stub.loadClass ("com.sun.enterprise.deployment.Application")));
						return _result;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("getApplicationForName",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// The local result is returned as the servant's own object, not
						// unmarshalled from a stream.
						com.sun.enterprise.deployment.Application _result = _self.getApplicationForName (i_rarLocation);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
						return _result;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Returns the Vector of names the server reports for its applications. The operation is sent
	 * as _get_applicationNames, which is the Java-to-IDL name for the read of an applicationNames
	 * property, not the Java method name. The same name is given to _servant_preinvoke.
	 */
	public Vector getApplicationNames() throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("_get_applicationNames", true);
						_in = _invoke (_out);
						// The Vector class hint is shared with getGroupNames and getUserNames
						// through vectorClassCache. The elements inside are read with the types
						// recorded in the stream.
						java.util.Vector _result = (java.util.Vector) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value (_JarInstaller_Stub.vectorClassCache != null ? _JarInstaller_Stub.vectorClassCache :
							(_JarInstaller_Stub.vectorClassCache = _JarInstaller_Stub.loadClass ("java.util.Vector")));
						return _result;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("_get_applicationNames",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// On the local path only RuntimeException and Error are caught and
						// reported below.
						java.util.Vector _result = _self.getApplicationNames();
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
						return _result;
					} 
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Returns the Vector of group names, sent as the _get_groupNames property read. It has the
	 * same shape as getApplicationNames and shares its cached Vector class.
	 */
	public Vector getGroupNames() throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("_get_groupNames", true);
						_in = _invoke (_out);
						// Whichever of the three Vector getters first reads a reply fills
						// vectorClassCache for the other two.
						java.util.Vector _result = (java.util.Vector) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value (_JarInstaller_Stub.vectorClassCache != null ? _JarInstaller_Stub.vectorClassCache :
								(_JarInstaller_Stub.vectorClassCache = _JarInstaller_Stub.loadClass ("java.util.Vector")));
						return _result;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("_get_groupNames",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						java.util.Vector _result = _self.getGroupNames();
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
						return _result;
					} 
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Returns the Vector of user names, sent as the _get_userNames property read. Only its
	 * operation name differs from getGroupNames.
	 */
	public Vector getUserNames() throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("_get_userNames", true);
						_in = _invoke (_out);
						java.util.Vector _result = (java.util.Vector) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value (_JarInstaller_Stub.vectorClassCache != null ? _JarInstaller_Stub.vectorClassCache :
								(_JarInstaller_Stub.vectorClassCache = _JarInstaller_Stub.loadClass ("java.util.Vector")));
						return _result;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("_get_userNames", _opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						java.util.Vector _result = _self.getUserNames();
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
						return _result;
					} 
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Returns the Set the server reports from listConnectorResources. The result is read with the
	 * Set interface as its declared type, and the concrete Set class is whatever the stream
	 * records.
	 */
	public Set listConnectorResources() throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("listConnectorResources", true);
						_in = _invoke (_out);
						// Passing java.util.Set as the type tells read_value what the caller will
						// cast to; on first use the interface class is loaded and stored in
						// setClassCache.
						java.util.Set _result = (java.util.Set) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value (
							_JarInstaller_Stub.setClassCache != null ? _JarInstaller_Stub.setClassCache :
								(_JarInstaller_Stub.setClassCache = _JarInstaller_Stub.loadClass ("java.util.Set")));
						return _result;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("listConnectorResources",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						java.util.Set _result = _self.listConnectorResources();
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
						return _result;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Returns the ConnectorInfo from listConnectors. It is the only getter here that also declares
	 * a user exception, PoolingException, so its remote branch both reads a result and rebuilds
	 * exceptions by id.
	 */
	public ConnectorInfo listConnectors() throws RemoteException, PoolingException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("listConnectors", true);
						_in = _invoke (_out);
						// A normal reply holds only the ConnectorInfo value, read with the cached
						// class as its expected type.
						com.sun.enterprise.resource.ConnectorInfo _result = (com.sun.enterprise.resource.ConnectorInfo) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value (
							_JarInstaller_Stub.connectorInfoClassCache != null ? _JarInstaller_Stub.connectorInfoClassCache :
								(_JarInstaller_Stub.connectorInfoClassCache = _JarInstaller_Stub.loadClass ("com.sun.enterprise.resource.ConnectorInfo")));
						return _result;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						// A PoolingException id is rebuilt as that exception. Any other user
						// exception id becomes UnexpectedException, so no ConnectorInfo is
						// returned in either case.
						if (_id.equals ("IDL:com/sun/enterprise/resource/PoolingEx:1.0"))
						{
							_ins.read_string ();
							throw (com.sun.enterprise.resource.PoolingException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("listConnectors",_opsClass);
					if (_so_ == null)
						continue;

					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						com.sun.enterprise.resource.ConnectorInfo _result = _self.listConnectors();
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
						return _result;
					}
					catch (com.sun.enterprise.resource.PoolingException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a single name string to removeConnectionFactory, written the same way as the strings
	 * in addConnectionFactory. PoolingException is the only user exception rebuilt from the reply.
	 */
	public void removeConnectionFactory(String i_name) throws RemoteException, PoolingException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("removeConnectionFactory", true);
						// The name goes as a boxed wide-string value, so null is carried as a null
						// value rather than rejected by the stream.
						WStringValueHelper.write(_out, i_name);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						if (_id.equals ("IDL:com/sun/enterprise/resource/PoolingEx:1.0"))
						{
							_ins.read_string ();
							throw (com.sun.enterprise.resource.PoolingException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("removeConnectionFactory",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						_self.removeConnectionFactory (i_name);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (com.sun.enterprise.resource.PoolingException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends the listener to removeRemoteNotificationListener as an object reference, written
	 * exactly as in addRemoteNotificationListener.
	 */
	public void removeRemoteNotificationListener(RemoteNotificationListener listener) throws RemoteException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("removeRemoteNotificationListener", true);
						// This uses the same reference encoding as the add call, so the server
						// receives the listener in the same form in both operations.
						Util.writeRemoteObject(_out, listener);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream();
						java.lang.String _id = _ex_.getId();
						throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("removeRemoteNotificationListener",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						_self.removeRemoteNotificationListener(listener);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

	/**
	 * Sends a single name to undeployConnector and returns nothing; a server-side PoolingException
	 * is rebuilt from its repository id.
	 */
	public void undeployConnector(String name) throws RemoteException, PoolingException
	{
		try
		{
			while (true)
			{
				if (!_is_local ())
				{
					org.omg.CORBA.portable.InputStream _in = null;
					// RMI case
					try
					{
						org.omg.CORBA.portable.OutputStream _out = _request("undeployConnector", true);
						// The only argument; the server reads it as a boxed wide string.
						WStringValueHelper.write(_out, name);
						_in = _invoke (_out);
						return;
					}
					catch (final org.omg.CORBA.portable.ApplicationException _ex_)
					{
						org.omg.CORBA.portable.InputStream _ins = _ex_.getInputStream ();
						java.lang.String _id = _ex_.getId ();
						if (_id.equals ("IDL:com/sun/enterprise/resource/PoolingEx:1.0"))
						{
							_ins.read_string ();
							throw (com.sun.enterprise.resource.PoolingException) ((org.omg.CORBA_2_3.portable.InputStream) _ins).read_value ();
						}

						else
						{
							throw new java.rmi.UnexpectedException ("Unexpected User Exception: " + _id);
						}
					}
					catch (final org.omg.CORBA.portable.RemarshalException _ex_)
					{
						continue;
					}
					finally
					{
						_releaseReply (_in);
					}
				}
				else
				{
					org.omg.CORBA.portable.ServantObject _so_ = _servant_preinvoke ("undeployConnector",_opsClass);
					if (_so_ == null)
						continue;
					com.sun.enterprise.tools.deployment.backend.JarInstallerOperations _self = (com.sun.enterprise.tools.deployment.backend.JarInstallerOperations) _so_.servant;
					try
					{
						// The local call reports the outcome to the ORB exactly as the remote path
						// does, so PoolingException reaches the caller unchanged on either path.
						_self.undeployConnector (name);
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).normalCompletion ();
					} 
					catch (com.sun.enterprise.resource.PoolingException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					} 
					catch (java.rmi.RemoteException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (RuntimeException ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					catch (Error ex)
					{
						if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
							((org.omg.CORBA.portable.ServantObjectExt) _so_).exceptionalCompletion(ex);
						throw ex;
					}
					finally
					{
						_servant_postinvoke (_so_);
					}
					return;
				}
			}
		}
		catch (UnknownException ex)
		{
			// The same mapping as in every other method here: an unchecked original is rethrown, a
			// checked one is wrapped in ServerException, and anything else is wrapped in
			// ServerError.
			if (ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) ex.originalEx;
			if (ex.originalEx instanceof Exception)
				throw new ServerException (ex.getMessage(), (Exception) ex.originalEx);
			throw new ServerError (ex.getMessage(), (Error) ex.originalEx);
		}
		catch (SystemException ex)
		{
			throw Util.mapSystemException (ex);
		}
	}

}
