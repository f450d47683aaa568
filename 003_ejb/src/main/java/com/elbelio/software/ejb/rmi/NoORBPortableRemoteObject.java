/*
 * PortableRemoteObjectDelegate for when no ORB is present. Export, unexport and connect only log;
 * toStub returns the remote unchanged; narrow is a plain Java type check. Logging is gated by the
 * LogOutput maintenance-log flags, copied when the class loads.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.NoORBCommonLogger;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

/**
 * Portable remote object for use when the Orb class is absent.
 * 
 */
public final class NoORBPortableRemoteObject
	implements PortableRemoteObjectDelegate
{
	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;

	public final void exportObject(java.rmi.Remote remote)
		throws java.rmi.RemoteException
	{
		if (INF)
		{
			NoORBCommonLogger.KDJE92465(remote);
		}
	}

	public final java.rmi.Remote toStub(java.rmi.Remote remote)
		throws java.rmi.NoSuchObjectException
	{
		if (WAR)
		{
			NoORBCommonLogger.KDJE92466(remote);
		}
		return remote;
	}

	public final void unexportObject(java.rmi.Remote remote)
		throws java.rmi.NoSuchObjectException
	{
		if (INF)
		{
			NoORBCommonLogger.KDJE92467(remote);
		}
	}

	public final Object narrow(Object narrowFrom, Class narrowTo)
		throws ClassCastException
	{
		Object result = null;
		if (INF)
		{
			NoORBCommonLogger.KDJE92468(narrowFrom, narrowTo);
		}
		// A null object narrows to null for any target. Otherwise the object is returned as is
		// when narrowTo accepts its class, e.g. a FooImpl narrowed to its interface Foo. Anything
		// else is logged and thrown as ClassCastException.
		if (null == narrowFrom)
		{
			result = null;
		}
		else if (narrowTo.isAssignableFrom(narrowFrom.getClass()))
		{
			result = narrowFrom;
		}
		else
		{
			if (ERR)
			{
				NoORBCommonLogger.KDJE92469(narrowFrom, narrowTo);
			}
			throw new ClassCastException("Cannot narrow " + narrowFrom + " to " + narrowTo.getName());
		}
		return result;
	}

	public final void connect(java.rmi.Remote target, java.rmi.Remote source)
		throws java.rmi.RemoteException
	{
		if (ERR)
		{
			NoORBCommonLogger.KDJE92470(target, source);
		}
	}

}
