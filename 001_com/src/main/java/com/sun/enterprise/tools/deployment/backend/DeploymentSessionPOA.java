/*
 * Server-side CORBA skeleton for a deployment session. The ORB hands each request to the instance
 * _invoke, which looks the operation name up in _methods to get an interface slot and a method
 * number. Slot 0 goes to the static _invoke here, which unmarshals the arguments, calls the
 * servant and marshals the reply; slot 1 goes to the notification-listener skeleton. Subclasses
 * supply the six operations.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.util.NotificationEvent;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;

public abstract class DeploymentSessionPOA extends org.omg.PortableServer.Servant
	implements com.sun.enterprise.tools.deployment.backend.DeploymentSessionOperations,org.omg.CORBA.portable.InvokeHandler
{
	/**
	 * Repository IDs this servant reports for the two interfaces it serves, with the session
	 * interface first.
	 */
	private static String[] __ids =
		{"RMI:com.sun.enterprise.tools.deployment.backend.DeploymentSession:0000000000000000", 
		"RMI:com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener:0000000000000000"};

	/**
	 * Maps each operation name to {slot, method number}, and the method numbers must match the
	 * case labels of the static _invoke. For example, "_set_errorMessage" maps to {0, 2}, which
	 * runs case 2. Property-style names stand for the getter and setter pairs.
	 */
	private static Dictionary _methods = new Hashtable();
	static
	{
		_methods.put("_get_cancelled",new int[] {0, 0});
		_methods.put("_get_errorMessage",new int[] {0, 1});
		_methods.put("_set_errorMessage",new int[] {0, 2});
		_methods.put("setException",new int[] {0, 3});
		_methods.put("setStatusMessage",new int[] {0, 4});
		_methods.put("notification",new int[] {1, 0});
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
	{
		return __ids;
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(DeploymentSessionOperations servant, int _id, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler _handler)
	{
		org.omg.CORBA.portable.OutputStream _result = null;
		try
		{
			String error;
			Exception ex;
			switch (_id)
			{
				case 0: // com/sun/enterprise/tools/deployment/backend/DeploymentSession/_get_cancelled
					{
						// The reply carries only the boolean; no arguments are read.
						boolean __result = servant.isCancelled();

						_result = _handler.createReply();
						_result.write_boolean(__result);
						break;
					}

				case 1: // com/sun/enterprise/tools/deployment/backend/DeploymentSession/_get_errorMessage
					{
						error = servant.getErrorMessage();

						_result = _handler.createReply();
						org.omg.CORBA.WStringValueHelper.write(_result,error);
						break;
					}

				case 2: // com/sun/enterprise/tools/deployment/backend/DeploymentSession/_set_errorMessage
					{
						// String arguments travel as boxed wide-string values, read here by
						// WStringValueHelper.
						error = org.omg.CORBA.WStringValueHelper.read(_input);

						servant.setErrorMessage(error);
						_result = _handler.createReply();
						break;
					}

				case 3: // com/sun/enterprise/tools/deployment/backend/DeploymentSession/setException
					{
						// Reads the exception as a serialized value type; the Exception class is
						// looked up once and cached in exceptionClass.
						ex = (Exception)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value((exceptionClass != null ? exceptionClass : (exceptionClass = classForName("java.lang.Exception"))));

						servant.setException(ex);
						_result = _handler.createReply();
						break;
					}

				case 4: // com/sun/enterprise/tools/deployment/backend/DeploymentSession/setStatusMessage
					{
						error = org.omg.CORBA.WStringValueHelper.read(_input);

						servant.setStatusMessage(error);
						_result = _handler.createReply();
						break;
					}

				default:
					throw new BAD_OPERATION();
			}
		}
		catch (org.omg.CORBA.SystemException ex)
		{
			// CORBA system exceptions pass through unchanged.
			throw ex;
		}
		catch (Throwable ex)
		{
			// Anything else, including a RemoteException thrown by the servant, goes back to the
			// caller as UnknownException.
			throw new org.omg.CORBA.portable.UnknownException(ex);
		}
		return _result;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
	{
		int[] methodInfo = (int[])_methods.get(opName);
		// An unknown operation name is rejected before any argument is read.
		if (methodInfo == null) throw new BAD_OPERATION();
		
		switch (methodInfo[0])
		{
			case 0: // com/sun/enterprise/tools/deployment/backend/DeploymentSession
				return _invoke(this,methodInfo[1],in,rh);

			case 1: // com/sun/enterprise/tools/deployment/backend/RemoteNotificationListener
				return RemoteNotificationListenerPOA._invoke(this,methodInfo[1],in,rh);

			default:
				throw new BAD_OPERATION();
		}
	}

	public DeploymentSession _this()
	{
		// Narrows this servant's activated reference through DeploymentSessionHelper into a typed
		// session reference.
		return DeploymentSessionHelper.narrow(super._this_object());
	}

	public DeploymentSession _this(org.omg.CORBA.ORB orb)
	{
		return DeploymentSessionHelper.narrow(super._this_object(orb));
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class exceptionClass;

	public abstract boolean isCancelled() throws java.rmi.RemoteException;

	public abstract String getErrorMessage() throws java.rmi.RemoteException;

	public abstract void setErrorMessage(String errorMessage) throws java.rmi.RemoteException;

	public abstract void setException(Exception exception) throws java.rmi.RemoteException;

	public abstract void setStatusMessage(String statusMessage) throws java.rmi.RemoteException;

	public abstract void notification(NotificationEvent notificationEvent) throws java.rmi.RemoteException;

}
