/*
 * Serves the JarInstaller remote interface over CORBA. The ORB calls _invoke with an operation
 * name, and the _methods table turns that name into an operation index. The static _invoke then
 * reads the arguments in order, calls the servant's JarInstallerOperations method and writes the
 * reply. PoolingException and JMSException go back as exception replies. CORBA system exceptions
 * pass through unchanged, and any other throwable is wrapped in UnknownException. A subclass
 * supplies the operations, and _this narrows the activated servant to a JarInstaller reference.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.enterprise.resource.ConnectorInfo;
import com.sun.enterprise.resource.PoolingException;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.WStringValueHelper;

/**
 * Servant base of JarInstaller: reads the requests that _JarInstaller_Stub writes, calls the
 * operation and writes the reply (PoolingException and JMSException as user exceptions).
 */
public abstract class JarInstallerPOA extends org.omg.PortableServer.Servant
	implements com.sun.enterprise.tools.deployment.backend.JarInstallerOperations,org.omg.CORBA.portable.InvokeHandler
{
	/**
	 * The only repository id this servant reports from _all_interfaces.
	 */
	private static String[] __ids =
		{"RMI:com.sun.enterprise.tools.deployment.backend.JarInstaller:0000000000000000"};

	/**
	 * Repository ids written ahead of the PoolingException and JMSException values in an exception
	 * reply.
	 */
	private static final String POOLING_EX = "IDL:com/sun/enterprise/resource/PoolingEx:1.0";

	private static final String JMS_EX = "IDL:javax/jms/JMSEx:1.0";

	/**
	 * Maps each operation name from the wire to {interface index, operation index}. The operation
	 * index must equal the matching case of the static _invoke, or requests reach the wrong
	 * method. Names starting with _get_ are attribute reads answered by the servant's getters.
	 */
	private static Dictionary _methods = new Hashtable();
	static
	{
		_methods.put("addConnectionFactory",new int[] {0, 0});
		_methods.put("addRemoteNotificationListener",new int[] {0, 1});
		_methods.put("changed",new int[] {0, 2});
		_methods.put("createDestination",new int[] {0, 3});
		_methods.put("createJmsConnectionFactory",new int[] {0, 4});
		_methods.put("deleteDestination",new int[] {0, 5});
		_methods.put("deleteJmsConnectionFactory",new int[] {0, 6});
		_methods.put("deployConnector",new int[] {0, 7});
		_methods.put("getApplicationForName",new int[] {0, 8});
		_methods.put("_get_applicationNames",new int[] {0, 9});
		_methods.put("_get_groupNames",new int[] {0, 10});
		_methods.put("_get_userNames",new int[] {0, 11});
		_methods.put("listConnectorResources",new int[] {0, 12});
		_methods.put("listConnectors",new int[] {0, 13});
		_methods.put("removeConnectionFactory",new int[] {0, 14});
		_methods.put("removeRemoteNotificationListener",new int[] {0, 15});
		_methods.put("undeployConnector",new int[] {0, 16});
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
	{
		return __ids;
	}

	/**
	 * Static, so it can dispatch for any JarInstallerOperations and not only this servant. The
	 * reply is created only after the servant returns, so a declared exception thrown by the call
	 * gets an exception reply instead.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(JarInstallerOperations servant, int _id, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler _handler)
	{
		org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream)_input;
		org.omg.CORBA.portable.OutputStream _result = null;
		try
		{
			try
			{
				switch (_id)
				{
					case 0: // addConnectionFactory
						{
							// Arguments are read in the order of the operation's parameters: five
							// wide strings, then the Properties value. Reading them in another
							// order would assign each value to the wrong parameter.
							String rarName = WStringValueHelper.read(in);
							String jndiName = WStringValueHelper.read(in);
							String connClazz = WStringValueHelper.read(in);
							String dataSourceClazz = WStringValueHelper.read(in);
							String poolName = WStringValueHelper.read(in);
							Properties props = (Properties)in.read_value(Properties.class);

							servant.addConnectionFactory(rarName, jndiName, connClazz, dataSourceClazz, poolName, props);
							_result = _handler.createReply();
							break;
						}

					case 1: // addRemoteNotificationListener
						servant.addRemoteNotificationListener(readListener(in));
						_result = _handler.createReply();
						break;

					case 2: // changed
						servant.changed();
						_result = _handler.createReply();
						break;

					case 3: // createDestination
						servant.createDestination((JmsDestinationResource)in.read_value(JmsDestinationResource.class));
						_result = _handler.createReply();
						break;

					case 4: // createJmsConnectionFactory
						servant.createJmsConnectionFactory((JmsCnxFactoryResource)in.read_value(JmsCnxFactoryResource.class));
						_result = _handler.createReply();
						break;

					case 5: // deleteDestination
						servant.deleteDestination((JmsDestinationResource)in.read_value(JmsDestinationResource.class));
						_result = _handler.createReply();
						break;

					case 6: // deleteJmsConnectionFactory
						servant.deleteJmsConnectionFactory((JmsCnxFactoryResource)in.read_value(JmsCnxFactoryResource.class));
						_result = _handler.createReply();
						break;

					case 7: // deployConnector
						{
							byte[] jar = (byte[])in.read_value(byte[].class);
							String name = WStringValueHelper.read(in);

							servant.deployConnector(jar, name);
							_result = _handler.createReply();
							break;
						}

					case 8: // getApplicationForName
						{
							// Results are written into the normal reply as value types of their
							// declared class.
							Application app = servant.getApplicationForName(WStringValueHelper.read(in));
							_result = _handler.createReply();
							((org.omg.CORBA_2_3.portable.OutputStream)_result).write_value(app, Application.class);
							break;
						}

					case 9: // _get_applicationNames
						{
							Vector names = servant.getApplicationNames();
							_result = _handler.createReply();
							((org.omg.CORBA_2_3.portable.OutputStream)_result).write_value(names, Vector.class);
							break;
						}

					case 10: // _get_groupNames
						{
							Vector names = servant.getGroupNames();
							_result = _handler.createReply();
							((org.omg.CORBA_2_3.portable.OutputStream)_result).write_value(names, Vector.class);
							break;
						}

					case 11: // _get_userNames
						{
							Vector names = servant.getUserNames();
							_result = _handler.createReply();
							((org.omg.CORBA_2_3.portable.OutputStream)_result).write_value(names, Vector.class);
							break;
						}

					case 12: // listConnectorResources
						{
							// The set is cast to Serializable for write_value. A set that is not
							// serializable throws ClassCastException, which the outer handler
							// wraps in UnknownException.
							Set resources = servant.listConnectorResources();
							_result = _handler.createReply();
							((org.omg.CORBA_2_3.portable.OutputStream)_result).write_value((java.io.Serializable)resources, Set.class);
							break;
						}

					case 13: // listConnectors
						{
							ConnectorInfo info = servant.listConnectors();
							_result = _handler.createReply();
							((org.omg.CORBA_2_3.portable.OutputStream)_result).write_value(info, ConnectorInfo.class);
							break;
						}

					case 14: // removeConnectionFactory
						servant.removeConnectionFactory(WStringValueHelper.read(in));
						_result = _handler.createReply();
						break;

					case 15: // removeRemoteNotificationListener
						servant.removeRemoteNotificationListener(readListener(in));
						_result = _handler.createReply();
						break;

					case 16: // undeployConnector
						servant.undeployConnector(WStringValueHelper.read(in));
						_result = _handler.createReply();
						break;

					default:
						// An operation index with no case raises a CORBA system exception, which
						// the outer handler rethrows as it is.
						throw new BAD_OPERATION();
				}
			}
			catch (PoolingException ex)
			{
				// Declared exceptions become exception replies instead of propagating, so the
				// caller receives the exception itself rather than an unknown one.
				_result = writeException(_handler, POOLING_EX, ex, PoolingException.class);
			}
			catch (JMSException ex)
			{
				_result = writeException(_handler, JMS_EX, ex, JMSException.class);
			}
		}
		catch (org.omg.CORBA.SystemException ex)
		{
			throw ex;
		}
		catch (Throwable ex)
		{
			// Any other throwable, including a runtime exception from the servant, is wrapped so
			// the ORB reports it as unknown with the original kept inside.
			throw new org.omg.CORBA.portable.UnknownException(ex);
		}
		return _result;
	}

	/**
	 * A declared exception goes back as its repository id followed by the exception as a value,
	 * which is how the stub reads it.
	 */
	private static org.omg.CORBA.portable.OutputStream writeException(org.omg.CORBA.portable.ResponseHandler _handler, String id, Exception ex, Class type)
	{
		// This must be an exception reply, not createReply, so the client reads the body as an
		// exception. The id is written first, then the value.
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_handler.createExceptionReply();
		out.write_string(id);
		out.write_value(ex, type);
		return out;
	}

	private static RemoteNotificationListener readListener(org.omg.CORBA.portable.InputStream in)
	{
		// Reads an object reference and narrows it to the listener interface. narrow throws
		// ClassCastException if the reference is not of that type.
		return (RemoteNotificationListener)PortableRemoteObject.narrow(in.read_Object(), RemoteNotificationListener.class);
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
	{
		// An operation name missing from _methods is rejected with BAD_OPERATION before any
		// argument is read.
		int[] methodInfo = (int[])_methods.get(opName);
		if (methodInfo == null) throw new BAD_OPERATION();

		// Index 0 is the only interface this servant implements, so every known name goes to the
		// static _invoke with its operation index.
		switch (methodInfo[0])
		{
			case 0: // com/sun/enterprise/tools/deployment/backend/JarInstaller
				return _invoke(this,methodInfo[1],in,rh);

			default:
				throw new BAD_OPERATION();
		}
	}

	public JarInstaller _this()
	{
		// Narrows the object this servant is activated as, through JarInstallerHelper, to a typed
		// JarInstaller reference.
		return JarInstallerHelper.narrow(super._this_object());
	}

	public JarInstaller _this(org.omg.CORBA.ORB orb)
	{
		return JarInstallerHelper.narrow(super._this_object(orb));
	}
}
