/*
 * Server-side CORBA skeleton for EJBAppRuntime: the operation name of an incoming request is
 * looked up in a static table. The static _invoke then reads that operation's arguments from the
 * request stream in wire order, calls the matching abstract method that a subclass implements, and
 * builds the reply. Arguments come in three forms: primitives, the EJBDeployMonitor as an object
 * reference narrowed through PortableRemoteObject, and CommandInfo as a CORBA value type. Only
 * CORBA system exceptions pass through unchanged; any other failure reaches the caller as
 * UnknownException.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class EJBAppRuntimePOA extends Servant implements
		InvokeHandler, EJBAppRuntimeOperations {

	/**
	 * The single repository id reported by _all_interfaces, the same string that
	 * EJBAppRuntimeHelper.id returns.
	 */
	private static String _ids[] = { "RMI:com.elbelio.software.ejb.server.deployment.EJBAppRuntime:0000000000000000" };
	/**
	 * Maps each mangled operation name to {group, index}: the group picks the dispatcher in
	 * _invoke, and the index picks the case in the static _invoke. Overloads get distinct names
	 * from their argument types, for example stop__long for stop(int) and stop__ for stop().
	 */
	private static Dictionary _methods = new Hashtable();
	static Class ejbDeployMonitorClass;
	static Class commandInfoClass;
	static {
		_methods.put("stopForce__", new int[] { 0, 0 });
		_methods.put("stop__boolean__long__long__boolean",
				new int[] { 0, 1 });
		_methods.put("stop__", new int[] { 0, 2 });
		_methods.put(
						"start__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__com_elbelio_software_ejb_tools_CommandInfo",
						new int[] { 0, 3 });
		// reload has no overload, so its key is the bare name with no argument suffix.
		_methods.put("reload", new int[] { 0, 4 });
		_methods.put("stop__long__boolean__com_elbelio_software_ejb_tools_CommandInfo",
						new int[] { 0, 5 });
		_methods.put("stopUpdateApplication__com_elbelio_software_ejb_tools_CommandInfo",
						new int[] { 0, 6 });
		_methods.put("stopForce__com_elbelio_software_ejb_tools_CommandInfo",
						new int[] { 0, 7 });
		_methods.put("stop__long", new int[] { 0, 8 });
		_methods.put("start__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor",
						new int[] { 0, 9 });
		_methods.put("stopUpdateApplication__", new int[] { 0, 10 });
	}

	public EJBAppRuntime _this() {
		return EJBAppRuntimeHelper.narrow(super._this_object());
	}

	public EJBAppRuntime _this(ORB orb) {
		return EJBAppRuntimeHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte objectId[]) {
		return _ids;
	}

	/**
	 * Every table entry has group 0, so a known name always reaches the static dispatcher, while
	 * an unknown name gets BAD_OPERATION. Example: stop__long yields {0, 8}, so case 8 reads one
	 * int and calls stop(int).
	 */
	public OutputStream _invoke(String method, InputStream _input,
			ResponseHandler handler) {
		int methodType[] = (int[]) _methods.get(method);
		if (methodType == null)
			throw new BAD_OPERATION();
		switch (methodType[0]) {
		case 0:
			return _invoke(this, methodType[1], _input, handler);
		}
		throw new BAD_OPERATION();
	}

	/**
	 * Static and taking the target as a parameter, so it can drive any EJBAppRuntimeOperations
	 * implementation, not only this servant.
	 */
	public static OutputStream _invoke(EJBAppRuntimeOperations obj, int method,
			InputStream istream, ResponseHandler rhandler)
			{
		Object result = null;
		try {
			switch (method) {
			case 0:
                obj.stopForce();
                // Void operations answer with an empty reply that is created after the call
                // returns, so a call that throws produces no reply stream.
                return rhandler.createReply(); 
			case 1:
				// Fields must be read in the exact order the client wrote them; a CORBA long is 32
				// bits and maps to a Java int.
				boolean nowait = istream.read_boolean();
				int stopMode = istream.read_long();
				int restoreDelay = istream.read_long();
				boolean blockStatefulRestore = istream.read_boolean();
                obj.stop(nowait, stopMode, restoreDelay, blockStatefulRestore);
                return rhandler.createReply();
			case 2:
                obj.stop();
                return rhandler.createReply();
			case 3:
				// The monitor arrives as an object reference and is narrowed to the Java interface
				// through PortableRemoteObject. A ClassCastException from that narrowing reaches
				// the caller as UnknownException.
				com.elbelio.software.ejb.server.deployment.EJBDeployMonitor ejbdm = (com.elbelio.software.ejb.server.deployment.EJBDeployMonitor) PortableRemoteObject
						.narrow(
                                                istream
                                                .read_Object(ejbDeployMonitorClass != null ? ejbDeployMonitorClass : (ejbDeployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))),
                                                ejbDeployMonitorClass != null ? ejbDeployMonitorClass : (ejbDeployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")));
				// CommandInfo is a value type, so the stream is cast to the CORBA 2.3 input stream
				// that supports read_value. On the wire the value comes after the monitor
				// reference.
				CommandInfo cmdinfo = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) istream)
						.read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                obj.start(ejbdm, cmdinfo);
                return rhandler.createReply();
			case 4:
				CommandInfo cmdinfo1 = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) istream)
						.read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
				int _result1 = obj.reload(cmdinfo1);
				// The reply stream is created only after reload returns, and it then carries the
				// int result.
				OutputStream ostream = rhandler.createReply();
				ostream.write_long(_result1);
				return ostream;
			case 5:
				// Wire order is hint then replicated then cmdinfo, matching stop(int, boolean,
				// CommandInfo).
				int hint2 = istream.read_long();
				boolean replicated2 = istream.read_boolean();
				CommandInfo cmdinfo2 = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) istream)
						.read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                obj.stop(hint2, replicated2, cmdinfo2);
                return rhandler.createReply();
			case 6:
				CommandInfo cmdinfo3 = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) istream)
						.read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                obj.stopUpdateApplication(cmdinfo3);
                return rhandler.createReply();
			case 7:
				CommandInfo cmdinfo4 = (CommandInfo) ((org.omg.CORBA_2_3.portable.InputStream) istream)
						.read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = classForName("com.elbelio.software.ejb.tools.CommandInfo")));
                obj.stopForce(cmdinfo4);
                return rhandler.createReply();
			case 8:
				int stopMode1 = istream.read_long();
                obj.stop(stopMode1);
                return rhandler.createReply();
			case 9:
				com.elbelio.software.ejb.server.deployment.EJBDeployMonitor ejbdm1 = (com.elbelio.software.ejb.server.deployment.EJBDeployMonitor) PortableRemoteObject
						.narrow(
                        istream
                        .read_Object(ejbDeployMonitorClass != null ? ejbDeployMonitorClass : (ejbDeployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))),
                        ejbDeployMonitorClass != null ? ejbDeployMonitorClass : (ejbDeployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor")));
                obj.start(ejbdm1);
                return rhandler.createReply();
			case 10:
                obj.stopUpdateApplication();
                return rhandler.createReply();
			// Indexes outside 0 to 10 are rejected, and only a direct caller of the static method
			// can supply one, since the table holds only these.
			default:
				throw new BAD_OPERATION();
			}
		} catch (SystemException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new UnknownException(ex);
		}
	}

	/**
	 * As in EJBAppRuntimeHelper, a missing class becomes NoClassDefFoundError, which the Throwable
	 * catch in _invoke wraps as UnknownException.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Abstract redeclarations that a concrete servant must implement. The static _invoke calls
	 * each one from a fixed case number, so a new operation needs both a table entry and a case.
	 */
	public abstract void stop(int hint, boolean replicated, CommandInfo cmdinfo)
			throws java.rmi.RemoteException;

	public abstract void stopUpdateApplication(CommandInfo cmdinfo)
			throws java.rmi.RemoteException;

	public abstract void stop(boolean nowait, int stopMode, int restoreDelay,
			boolean blockStatefulRestore) throws java.rmi.RemoteException;

	public abstract void stopForce()
			throws java.rmi.RemoteException;

	public abstract void stop()
			throws java.rmi.RemoteException;

	public abstract void stopForce(CommandInfo cmdinfo)
			throws java.rmi.RemoteException;

	public abstract void start(EJBDeployMonitor ejbdeploymentmonitor)
			throws java.rmi.RemoteException;

	public abstract void start(EJBDeployMonitor ejbdeploymentmonitor,
			CommandInfo cmdinfo) throws java.rmi.RemoteException;

	public abstract int reload(CommandInfo cmdinfo)
			throws java.rmi.RemoteException;

	public abstract void stopUpdateApplication()
			throws java.rmi.RemoteException;

	public abstract void stop(int stopMode) throws java.rmi.RemoteException;

}
