package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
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
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{
	/**
	 * Class objects are looked up lazily by name and cached here, so the JarDescriptor types are
	 * only resolved on first use.
	 */
	static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
	static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

	public JarDescriptor[] getEJBClientJars() throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					// Remote path: marshal the call over IIOP. Local path (else branch): call the
					// co-located servant directly, skipping marshalling.
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							// The operation name "_get_EJBClientJars" follows the IDL
							// attribute-getter form for a getter with no arguments, and must match
							// the name the skeleton dispatches on.
							OutputStream $out = _request("_get_EJBClientJars",true);
							$in = _invoke($out);
							// The array Class is resolved once by name and cached in the static
							// field. A race between threads only repeats the lookup, because every
							// thread stores the same Class.
							JarDescriptor $result[] = (JarDescriptor[])
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("[Lcom.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor;")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							// The operation declares no user exceptions, so any application
							// exception reply is surfaced as UnexpectedException carrying the
							// repository id. The reply stream is fetched but not read.
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							// Runs on every exit from the remote path, including remarshal
							// retries. $in is still null if _request or _invoke threw, so the
							// release must accept a null reply.
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("_get_EJBClientJars",
								_opsClass);
						// A null servant means the local object is no longer usable here, so the
						// loop goes round again and _is_local() is checked afresh, which may now
						// send the call remotely.
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result[] = $self.getEJBClientJars();
							// Completion is reported before returning, and only to servants that
							// support the extended interface.
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							// Pairs with _servant_preinvoke on every path once a servant was
							// obtained. It is skipped only when preinvoke returned null and the
							// loop continued.
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				// Unwraps a server-side non-CORBA throwable. Runtime exceptions pass through as
				// they are, checked exceptions are wrapped in ServerException, and anything else
				// is cast to Error and wrapped in ServerError.
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				// Other CORBA system exceptions are translated to their RMI equivalents, normally
				// RemoteException subclasses.
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

	public JarDescriptor getEJBJar(String name) throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							// The overloaded method is mangled with its parameter IDL types, so
							// each overload gets a distinct operation name on the wire.
							OutputStream $out
								= _request("getEJBJar__CORBA_WStringValue",
									true);
							// The name is written as a boxed wide string valuetype, so a null name
							// can be marshalled.
							WStringValueHelper.write($out,name);
							$in = _invoke($out);
							JarDescriptor $result
								= (JarDescriptor)
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("com.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("getEJBJar__CORBA_WStringValue",
								_opsClass);
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result
								= $self.getEJBJar(name);
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RemoteException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

	public JarDescriptor getEJBJar(String name, CommandInfo info)
		throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							OutputStream $out
								= _request("getEJBJar__CORBA_WStringValue__com_elbelio"
									+ "_software_ejb_tools_CommandInfo",
									true);
							// Arguments must be written in declaration order, name then info, to
							// match the server's unmarshalling.
							WStringValueHelper.write($out,name);
							((org.omg.CORBA_2_3.portable.OutputStream)$out).
								write_value(info);
							$in = _invoke($out);
							JarDescriptor $result
								= (JarDescriptor)
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("com.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("getEJBJar__CORBA_WStringValue__com"
								+ "_hitachi_software_ejb_tools_CommandInfo",
								_opsClass);
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result
								= $self.getEJBJar(name,info);
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RemoteException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

	public JarDescriptor[] getEJBJars() throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							// This follows the same getter-style naming as _get_EJBClientJars.
							// Both array-returning methods share the cached JarDescriptor[] class.
							OutputStream $out = _request("_get_EJBJars",true);
							$in = _invoke($out);
							JarDescriptor $result[] = (JarDescriptor[])
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("[Lcom.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor;")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("_get_EJBJars",
								_opsClass);
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result[] = $self.getEJBJars();
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}
}
