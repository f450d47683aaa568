/*
 * Server-side CORBA skeleton for the deployer: a subclass implements the ten abstract operations,
 * and the ORB calls _invoke with the operation name and argument stream. _methods maps each name
 * to a pair whose first entry selects the interface group, 0 for every entry. Its second entry
 * selects the case in the static _invoke, which reads the arguments, calls the operation and
 * builds the reply. Non-remote exceptions from deploy, start, update and blockade come back as an
 * exception reply carrying the exception value. System exceptions pass through, and any other
 * Throwable is wrapped in UnknownException. The _this methods narrow the servant's own reference
 * through ServletDeployerHelper.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.http.DeployInfo;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.rmi.PortableRemoteObject;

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

public abstract class ServletDeployerPOA
  extends Servant
  implements InvokeHandler, ServletDeployerOperations
{
	// Type strings for this class and its superclases
	private static String[] __ids = {"RMI:com.sun.web.server.ServletDeployer:0000000000000000"};

	/**
	 * Keyed by operation name; a name missing from this table makes _invoke throw BAD_OPERATION.
	 * The second number must match a case label in the static _invoke, e.g. exportWebComponent
	 * maps to {0,8} and so runs case 8.
	 */
	private static Dictionary _methods = new Hashtable();
	static
	{
		_methods.put("unloadWebComponents", new int[] {0,0});
		_methods.put("stopWebComponents", new int[] {0,1});
		_methods.put("loadWebComponents", new int[] {0,2});
		_methods.put("deployWebComponents", new int[] {0,3});
		_methods.put("undeployWebContexts", new int[] {0,4});
		_methods.put("startWebComponents", new int[] {0,5});
		_methods.put("undeployWebComponents", new int[] {0,6});
		_methods.put("updateWebComponents", new int[] {0,7});
		_methods.put("exportWebComponent", new int[] {0,8});
		_methods.put("blockadeWebComponents", new int[] {0,9});
	}

	/**
	 * Reports the single repository id, the same one ServletDeployerHelper.id() returns, whatever
	 * poa and objectId are.
	 */
	public String[] _all_interfaces(POA poa, byte objectId[])
  {
		return __ids;
	}

	public OutputStream _invoke(String s, InputStream in, ResponseHandler handler) {
		int _method_index[] = (int[])_methods.get(s);
		if (_method_index == null)
    {
			throw new BAD_OPERATION();
		}
		// Only interface group 0 exists; any other first entry throws BAD_OPERATION.
		switch (_method_index[0]) {
			case 0:
				return _invoke(this, _method_index[1], in, handler);
			default:
				throw new BAD_OPERATION();
		}
	}
	/**
	 * Static, so it can drive any ServletDeployerOperations and not only this servant. Arguments
	 * are read from in in the order the caller wrote them.
	 */
	public static OutputStream _invoke(ServletDeployerOperations obj, int _method_index, InputStream in, ResponseHandler handler)
  {
		try
    {
			Object rsl = null;
			switch (_method_index)
      {
				case 0:
        {
					// The application name is read as a boxed wide-string value.
					obj.unloadWebComponents(((WStringValueHelper.read(in))));
					return handler.createReply();
				}
				case 1:
        {
					// DeployInfo arrives as a value type, so in must be a CORBA 2.3 stream;
					// deployInfoClass is loaded on the first such read.
					obj.stopWebComponents(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
					return handler.createReply();
				}
				case 2:
        {
					// Reads the name first, then an object reference that
					// PortableRemoteObject.narrow turns into the DeploymentSession interface.
					obj.loadWebComponents(((WStringValueHelper.read(in))),((DeploymentSession)PortableRemoteObject.narrow(in.read_Object(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = ServletDeployerPOA.loadClass("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))),(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = ServletDeployerPOA.loadClass("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))))));
					return handler.createReply();
				}
				case 3:
        {
					try
          {
						obj.deployWebComponents(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
						return handler.createReply();
					}
          catch(java.rmi.RemoteException e)
          {
						// A RemoteException is not a SystemException, so the outer catch wraps
						// this rethrow in UnknownException.
						throw e;
					}
          catch(Exception e)
          {
						// Any other exception becomes an exception reply: a fixed id string,
						// followed by the exception written as a value so the caller can rebuild
						// it.
						org.omg.CORBA.portable.OutputStream out = handler.createExceptionReply();
						out.write_string("IDL:java/lang/Ex:1.0");
						((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(e);
						return out;
					}
				}
				case 4:
        {
					obj.undeployWebContexts(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
					return handler.createReply();
				}
				case 5:
        {
					try
          {
						obj.startWebComponents(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
						return handler.createReply();
					}
          catch(java.rmi.RemoteException e)
          {
						throw e;
					}
          catch(Exception e)
          {
						// This handles exceptions the same way as deployWebComponents.
						org.omg.CORBA.portable.OutputStream out = handler.createExceptionReply();
						out.write_string("IDL:java/lang/Ex:1.0");
						((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(e);
						return out;
					}
				}
				case 6:
        {
					obj.undeployWebComponents(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
					return handler.createReply();
				}
				case 7:
        {
					try
          {
						obj.updateWebComponents(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
						return handler.createReply();
					}
          catch(java.rmi.RemoteException e)
          {
						throw e;
					}
          catch(Exception e)
          {
						// This handles exceptions the same way as deployWebComponents.
						org.omg.CORBA.portable.OutputStream out = handler.createExceptionReply();
						out.write_string("IDL:java/lang/Ex:1.0");
						((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(e);
						return out;
					}
				}
				case 8:
        {
					// This is the only operation that returns data; the File is written into a
					// normal reply as a value.
					File result = obj.exportWebComponent(
							((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
					org.omg.CORBA.portable.OutputStream out = handler.createReply();
					((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(result);
					return out;
				}
				case 9:
        {
					try
          {
						obj.blockadeWebComponents(((DeployInfo)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(deployInfoClass != null ? deployInfoClass : (deployInfoClass = ServletDeployerPOA.loadClass("com.elbelio.software.ejb.http.DeployInfo")))));
						return handler.createReply();
					}
          catch(java.rmi.RemoteException e)
          {
						throw e;
					}
          catch(Exception e)
          {
						// This handles exceptions the same way as deployWebComponents.
						org.omg.CORBA.portable.OutputStream out = handler.createExceptionReply();
						out.write_string("IDL:java/lang/Ex:1.0");
						((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(e);
						return out;
					}
				}
			}
		}
    catch(SystemException e)
    {
			// CORBA system exceptions, including BAD_OPERATION and BAD_PARAM, reach the ORB
			// unchanged.
			throw e;
		}
    catch(Throwable e)
    {
			// Anything else, such as a runtime error from an operation with no exception-reply
			// branch, is wrapped so the ORB can report it.
			throw new UnknownException(e);
		}
		// Reached only when _method_index matches no case, e.g. 10.
		throw new BAD_OPERATION();
	}
	// Methods
	public abstract void unloadWebComponents(String s) throws RemoteException;

	public abstract void stopWebComponents(DeployInfo deployInfo) throws RemoteException;

	public abstract void loadWebComponents(String s,DeploymentSession dsession) throws RemoteException;

	public abstract void deployWebComponents(DeployInfo deployInfo) throws RemoteException , Exception;

	public abstract void undeployWebContexts(DeployInfo deployInfo) throws RemoteException;

	public abstract void startWebComponents(DeployInfo deployInfo) throws RemoteException , Exception;

	public abstract void undeployWebComponents(DeployInfo deployInfo) throws RemoteException;

	public abstract void updateWebComponents(DeployInfo deployInfo) throws RemoteException , Exception;

	public abstract File exportWebComponent(DeployInfo deployInfo) throws RemoteException;

	public abstract void blockadeWebComponents(DeployInfo deployInfo) throws RemoteException , Exception;

	/**
	 * Takes the checked narrow path, so the reference must pass _is_a for id() unless it already
	 * implements ServletDeployer.
	 */
	public ServletDeployer _this()
  {
		return ServletDeployerHelper.narrow(super._this_object());
	}

	/**
	 * Does the same as _this(), but passes the given ORB to _this_object.
	 */
	public ServletDeployer _this(ORB orb)
  {
		return ServletDeployerHelper.narrow(super._this_object(orb));
	}


	/**
	 * Works like ServletDeployerHelper.loadClass and serves the class lookups in _invoke.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled on the first DeployInfo read and shared by every case that reads a DeployInfo.
	 */
	static Class deployInfoClass;

	static Class deploymentSessionClass;
}
