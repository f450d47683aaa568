package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * RMI-IIOP client stub for JarService: each method marshals its arguments over IIOP when the
 * target is remote, or calls the servant directly when it is colocated in the same ORB.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{
	/**
	 * Lazily cached Class for JarDescriptor[], filled on first use so the class lookup runs once;
	 * both fields are shared by all methods that read those types.
	 */
	static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
	static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

	public com.elbelio.software.ejb.server.deployment.JarDescriptor[]
           getMails(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getMails", true);

							((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ci);
							_in = _invoke(_out);

							// The reply is read as a valuetype of the array class, so the server
							// must send a JarDescriptor[] (or null); any other type fails the
							// cast.
							return (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
						}
						catch (ApplicationException applicationexception)
						{
							// A declared user exception is not expected for this operation, so
							// only its repository id is kept and it is reported as
							// UnexpectedException.
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						// Reached only after a RemarshalException; the loop sends the request
						// again, possibly to a forwarded target.
						continue;
					}

					// A null servant means local dispatch is not possible right now, so the loop
					// retries and may take the remote path instead.
					ServantObject servantobject = _servant_preinvoke("getMails", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						// The colocated call passes ci by reference and returns the servant's
						// array as is, unlike the remote path, which serializes both.
						com.elbelio.software.ejb.server.deployment.JarDescriptor[] _result = jarserviceoperations.getMails(ci);

						// Completion callbacks run only for ServantObjectExt, which lets the ORB's
						// interceptors see the outcome of a local call.
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						// Always runs, including on exception, so every successful
						// _servant_preinvoke is paired with a postinvoke.
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				// Unwraps a non-CORBA exception raised by the server: runtime exceptions pass
				// through unchanged, checked ones become ServerException, and anything else is
				// treated as an Error and wrapped in ServerError.
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				// Converts CORBA system exceptions into the matching java.rmi RemoteException
				// subclasses, as the RMI-IIOP mapping requires.
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			// Any remaining Throwable is passed to rethrow$, which produces the exception this
			// method throws.
			throw rethrow$(thrown);
		}
	}

	public com.elbelio.software.ejb.server.deployment.JarDescriptor
           getRarJar(java.lang.String jarname) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getRarJar", true);

							// The name is sent as a boxed wide-string value, so a null jarname is
							// marshalled as a null value rather than failing.
							WStringValueHelper.write(_out, jarname);
							_in = _invoke(_out);

							// The reply is read as a single JarDescriptor value; its Class is
							// cached the same way as the array type.
							return (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor"))));
						}
						catch (ApplicationException applicationexception)
						{
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						continue;
					}

					ServantObject servantobject = _servant_preinvoke("getRarJar", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						com.elbelio.software.ejb.server.deployment.JarDescriptor _result = jarserviceoperations.getRarJar(jarname);

						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

	public com.elbelio.software.ejb.server.deployment.JarDescriptor[]
           getRarJars(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getRarJars", true);

							((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ci);
							_in = _invoke(_out);

							return (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
						}
						catch (ApplicationException applicationexception)
						{
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						continue;
					}

					ServantObject servantobject = _servant_preinvoke("getRarJars", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						com.elbelio.software.ejb.server.deployment.JarDescriptor[] _result = jarserviceoperations.getRarJars(ci);

						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

	public boolean getRarStartedState(java.lang.String fileName, com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getRarStartedState", true);

							// Argument order on the wire must match the servant's skeleton:
							// fileName first, then ci.
							WStringValueHelper.write(_out, fileName);
							((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ci);
							_in = _invoke(_out);

							// A primitive boolean is read straight off the stream, with no
							// valuetype wrapper, so there is no null case here.
							boolean _result = _in.read_boolean();

							return _result;
						}
						catch (ApplicationException applicationexception)
						{
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						continue;
					}

					ServantObject servantobject = _servant_preinvoke("getRarStartedState", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						boolean _result = jarserviceoperations.getRarStartedState(fileName, ci);

						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

}
