/*
 * Server-side skeleton that turns an incoming CORBA request into a call on a subclass. _invoke
 * looks up the operation name in _methods, which gives a group and an index. Group 0 is decoded by
 * this class's static _invoke. Groups 1 to 3 are sent to the static _invoke of ServicePOA,
 * RemoteServicePOA and RemotePropertiesPOA, with this servant as the target. Subclasses supply the
 * behaviour by implementing the abstract operations. The skeleton unmarshals the arguments, calls
 * the subclass, and marshals the result into the reply.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ConfigServicePOA extends Servant implements InvokeHandler, ConfigServiceOperations {

	/**
	 * The repository ids this servant reports for every POA and object id, one for each interface
	 * whose operations it dispatches.
	 */
	private static String[] __ids = { "RMI:com.elbelio.software.ejb.service.ConfigService:0000000000000000", "RMI:com.elbelio.software.ejb.service.Service:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000" };

	/**
	 * Maps each operation name to a pair {group, index}. For example, "getConfigProperty" maps to
	 * {0, 2}, which selects case 2 of this class's static _invoke. Attribute reads and writes
	 * arrive with a _get_ or _set_ prefix.
	 */
	private static Dictionary _methods = new Hashtable();

	static Class propertiesClass = null;
	
	static {
		_methods.put("_get_configProperties", new int[] { 0, 0 });
		_methods.put("_get_systemProperties", new int[] { 0, 1 });
		_methods.put("getConfigProperty", new int[] { 0, 2 });
		_methods.put("setConfigProperties", new int[] { 0, 3 });
		_methods.put("getSystemProperty", new int[] { 0, 4 });
		_methods.put("setConfigProperty", new int[] { 0, 5 });
		_methods.put("setSystemProperty", new int[] { 0, 6 });
		_methods.put("ping", new int[] { 1, 0 });
		_methods.put("uptime", new int[] { 1, 1 });
		// Overloaded operations arrive under names that include their parameter types, so each
		// overload needs its own entry.
		_methods.put("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2, 0 });
		_methods.put("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2, 1 });
		_methods.put("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2, 2 });
		_methods.put("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2, 3 });
		_methods.put("_get_properties", new int[] { 3, 0 });
		_methods.put("_set_properties", new int[] { 3, 1 });
		_methods.put("getProperty", new int[] { 3, 2 });
		_methods.put("setProperty", new int[] { 3, 3 });
		_methods.put("addPropertyChangeListener", new int[] { 3, 4 });
		_methods.put("removePropertyChangeListener", new int[] { 3, 5 });
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return __ids;
	}

	/**
	 * Being static and taking the operations object as a parameter, this can dispatch to any
	 * ConfigServiceOperations implementation. The reply stream is created only after the call
	 * returns, so if the call throws, nothing is written.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(ConfigServiceOperations obj, int method, org.omg.CORBA.portable.InputStream input, ResponseHandler handler) {

		OutputStream _out = null;
		Object _object = null;

		try {

			// Each case reads its arguments in the same order the client wrote them. A mismatch
			// would misread the stream.
			switch (method) {
				case 0: {
					Properties result = obj.getConfigProperties();
					_out = handler.createReply();
					((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(result);
					break;
				}
	
				case 1: {
					Properties result = obj.getSystemProperties();
					_out = handler.createReply();
					((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(result);
					break;
				}
	
				case 2: {
					// Strings travel as boxed WStringValue, which allows a null value.
					String value = WStringValueHelper.read(input);
					String result = obj.getConfigProperty(value);
					_out = handler.createReply();
					WStringValueHelper.write(_out, result);
					break;
				}
	
				case 3: {
					// The Properties Class is looked up once and cached in propertiesClass.
					Properties p = (Properties) ((org.omg.CORBA_2_3.portable.InputStream) input).read_value(propertiesClass != null ? propertiesClass : (propertiesClass = classForName("java.util.Properties")));
					// The merge flag comes after the table, matching the parameter order of
					// setConfigProperties.
					boolean b = input.read_boolean();
					obj.setConfigProperties(p, b);
					// Void operations still create a reply, which then carries no body.
					_out = handler.createReply();
					break;
				}
				
				case 4: {
					String value = WStringValueHelper.read(input);
					String result = obj.getSystemProperty(value);
					_out = handler.createReply();
					WStringValueHelper.write(_out, result);
					break;
				}
	
				case 5: {
					String value1 = WStringValueHelper.read(input);
					String value2 = WStringValueHelper.read(input);
					boolean b = input.read_boolean();
					obj.setConfigProperty(value1, value2, b);
					_out = handler.createReply();
					break;
				}
				
				case 6: {
					String value1 = WStringValueHelper.read(input);
					String value2 = WStringValueHelper.read(input);
					obj.setSystemProperty(value1, value2);
					_out = handler.createReply();
					break;
				}
				
				// Reached when the index does not match any case of group 0.
				default: {
					throw new org.omg.CORBA.BAD_OPERATION();
				}
				
			}
			
		} catch (SystemException e) {
		
			throw e;
			
		} catch (Throwable e) {
		
			throw new UnknownException(e);
			
		}

		return _out;

	}

	public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream input, ResponseHandler handler) {
		// An operation name missing from _methods is rejected with BAD_OPERATION.
		int[] kind = (int[]) _methods.get(method);
		if (kind == null) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// This servant implements the operations of all four groups, so it can be passed to each
		// group's static dispatcher.
		switch (kind[0]) {
			case 0:
				return ConfigServicePOA._invoke(this, kind[1], input, handler);
			case 1:
				return ServicePOA._invoke(this, kind[1], input, handler);
			case 2:
				return RemoteServicePOA._invoke(this, kind[1], input, handler);
			case 3:
				return RemotePropertiesPOA._invoke(this, kind[1], input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	/**
	 * Gets this servant's object reference and narrows it to ConfigService. The narrowing checks
	 * the type remotely unless the reference is already a ConfigService.
	 */
	public ConfigService _this() {
		return ConfigServiceHelper.narrow(super._this_object());
	}

	public ConfigService _this(ORB orb) {
		return ConfigServiceHelper.narrow(super._this_object(orb));
	}

    /**
     * The abstract methods list the operations of all four groups, so a subclass has a single set
     * of methods to implement.
     */
    public abstract void addPropertyChangeListener(String name, RemotePropertyChangeListener l) throws RemoteException;

	public abstract void addServiceChangeListener(RemotePropertyChangeListener l) throws RemoteException;

	public abstract void addServiceChangeListener(String name, RemotePropertyChangeListener l) throws RemoteException;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	public abstract Properties getConfigProperties() throws RemoteException;

	public abstract String getConfigProperty(String key) throws RemoteException;

	public abstract HashMap getProperties() throws RemoteException;

	public abstract Object getProperty(String key) throws RemoteException;

	public abstract Properties getSystemProperties() throws RemoteException;

	public abstract String getSystemProperty(String key) throws RemoteException;

	public abstract long ping() throws RemoteException;

    public abstract void removePropertyChangeListener(String name, RemotePropertyChangeListener l) throws RemoteException;

	public abstract void removeServiceChangeListener(RemotePropertyChangeListener l) throws RemoteException;

	public abstract void removeServiceChangeListener(String name, RemotePropertyChangeListener l) throws RemoteException;

	public abstract void setConfigProperties(Properties table, boolean merge) throws RemoteException;

	public abstract void setConfigProperty(String key, String value, boolean persistent) throws RemoteException;

	public abstract void setProperties(HashMap map) throws RemoteException;

	public abstract void setProperty(String key, Object value) throws RemoteException;

	public abstract void setSystemProperty(String key, String value) throws RemoteException;

	public abstract double uptime() throws RemoteException;

}
