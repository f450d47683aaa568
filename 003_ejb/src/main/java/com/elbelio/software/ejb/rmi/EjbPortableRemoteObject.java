/*
 * Exports remote objects over CORBA and maps between an exported object, its stub and its servant.
 * Each public entry point runs a small PrivilegedExceptionAction through
 * AccessController.doPrivileged and unwraps the checked exception back to RemoteException or
 * NoSuchObjectException. When Static.USEVBJ and Static.NOUSEPRO are both set, exportObject builds
 * a tie or invoke-handler servant, activates it, builds the stub and records both in the ties and
 * stubs tables keyed by the object. The lookups and unexportObject then read and remove those
 * entries, so in that mode an object must be exported before it can be converted. Otherwise export
 * and unexport go to javax.rmi.PortableRemoteObject, and each lookup follows its own branch on the
 * flags.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.rmi.CORBA.MultipleOrbHandle;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.CORBA.PortableTie;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Iterator;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.Servant;

/**
 * Portable remote object.
 * When USEVBJ and NOUSEPRO are both true, stubs and ties are created and tracked
 * by this class. Otherwise the work is delegated to javax.rmi.PortableRemoteObject.
 * @see NoORBPortableRemoteObject
 * 
 */
public final class EjbPortableRemoteObject
{
	/**
	 * Copied once from Static.DEBUG when the class loads.
	 */
	private static final boolean DEBUG = Static.DEBUG;
	private static final String PREFIX = "EjbPortableRemoteObject: ";
	/**
	 * These two tables map each object to its stub and to its servant. They are filled only by the
	 * tracked VBJ export path and emptied by unexportObject. Hashtable synchronizes each single
	 * get, put and remove, and toImpl also locks stubs while it iterates.
	 */
	private static final Hashtable stubs = new Hashtable(3, 0.75f);
	private static final Hashtable ties = new Hashtable(3, 0.75f);

	private EjbPortableRemoteObject ( ) {}

	public static final void exportObject(Object object, Class clazz)
		throws RemoteException
	{
		// The Class overloads pass the fully qualified class name with an empty prefix. run then
		// splits the package qualifier off the name itself.
		exportObject(object, clazz.getName(), "");
	}

	public static final void exportObject(Object object, Class clazz, ORB orb)
		throws RemoteException
	{
		exportObject(object, clazz.getName(), "", orb);
	}

	public static final void exportObject(Object object, Class clazz, String id)
		throws RemoteException
	{
		exportObject(object, clazz.getName(), "", id);
	}

	/**
	 * name may be simple or qualified. In the VBJ path a qualified name replaces whatever prefix
	 * was passed.
	 */
	public static final void exportObject(Object object, String name, String prefix)
		throws RemoteException
	{
		(new Exporter(object, name, prefix)).doPrivileged();
	}

	public static final void exportObject(Object object, String name, String prefix, ORB orb)
		throws RemoteException
	{
		(new Exporter(object, name, prefix, orb)).doPrivileged();
	}

	public static final void exportObject(Object object, String name, String prefix, String id)
		throws RemoteException
	{
		(new Exporter(object, name, prefix, id)).doPrivileged();
	}

	/**
	 * Carries the export arguments into the privileged action. Each constructor sets at most one
	 * of orb and id, so an export can target a given ORB or a given id, never both.
	 */
	static final class Exporter
		implements PrivilegedExceptionAction
	{
		private final Object object;
		private final String name,
			prefix,
			id;
		private final ORB orb;

		Exporter(Object object, String name, String prefix)
		{
			this.object = object;
			this.name   = name;
			this.prefix = prefix;
			this.orb = null;
			this.id = null;
		}
                Exporter(Object object, String name, String prefix, ORB orb)
		{
			this.object = object;
			this.name   = name;
			this.prefix = prefix;
			this.orb = orb;
			this.id = null;
		}
		Exporter(Object object, String name, String prefix, String id)
		{
			this.object = object;
			this.name   = name;
			this.prefix = prefix;
			this.orb = null;
			this.id = id;
		}

		public final Object
			run()
				throws RemoteException
		{
			// Local copies are needed because the fields are final and the VBJ path below rewrites
			// name and prefix.
			String name   = this.name,
				prefix = this.prefix;
			if (DEBUG)
			{
				Log.debug(PREFIX + "exportObject(Object, String, String)"
					+ " : object = " + object
					+ ", interface = " + (prefix.equals("") ? "" : (prefix + '.')) + name);
			}
			try
			{
				if (Static.USEVBJ && Static.NOUSEPRO)
				{
					/**
					 * Remove package qualifiers.
					 */
					int pos = name.lastIndexOf('.');
					// Example: name "a.b.Foo" gives pos 3, prefix "a.b." and name "Foo", so
					// stubname becomes "a.b._Foo_Stub". A simple name "Foo" with prefix "a.b"
					// instead gets "a.b." by appending the dot. A pos of 0 (a leading dot) falls
					// through to the prefix branches.
					if (0 < pos)
					{
						prefix = name.substring(0, pos+1);
						name   = name.substring(pos+1);
					}
					else if (null == prefix || prefix.equals(""))
					{
						prefix = "";
					}
					else
					{
						prefix = prefix + '.';
					}
					Servant servant = null;
					String stubname = prefix + '_' + name + "_Stub";
					ClassLoader loader = object.getClass().getClassLoader();
					// With USETPBTIE set, a generated _Name_Tie is tried first and bound to the
					// object and to the given ORB, or to the default OrbHandle ORB. Any failure is
					// logged and servant is reset to null, so the fallback below runs.
					if (Static.USETPBTIE)
					{
						try
						{
							String tiename = prefix + '_' + name + "_Tie";
							if (DEBUG)
							{
								Log.debug(PREFIX + "Tie Name = " + tiename);
							}
							Tie tie = (Tie)Class.forName(tiename, true, loader)
									.getConstructor((Class[])null)
									.newInstance((Object[])null);
							tie.setTarget((java.rmi.Remote)object);
							if (orb != null)
								tie.orb(orb);
							else
								tie.orb(OrbHandle.getHandle().getOrb());
							servant = (Servant)tie;
						}
						catch (Exception e)
						{
							LogOutput.maintenanceLogError(
								"KDJE90518-E",
								new String[] { String.valueOf(Static.USETPBTIE), e.toString() }
							);
							servant = null;
						}
					}
					// Fallback servant: a NamePOAInvokeHandler class (no underscore, e.g.
					// "a.b.FooPOAInvokeHandler") constructed around a PortableTie wrapping the
					// object. The handler and its InvocationTarget parameter type are loaded
					// through the object's class loader.
					if (null == servant)
					{
						String tiename = prefix + name + "POAInvokeHandler";
						Class[] classes = new Class[]
						{
							Class.forName("com.mivotro.vbroker.rmi.CORBA.InvocationTarget", true, loader)
						};
						servant = (Servant)Class.forName(tiename, true, loader)
								.getConstructor(classes)
								.newInstance(new Object[] { new PortableTie(object) });
					}

					// A given ORB is used only when HiCSIv2Static.useSepOrb is on. Otherwise the
					// orb argument plays no part here, and the default OrbHandle activates the
					// servant, with the explicit id if one was given.
					if (true == HiCSIv2Static.useSepOrb &&
							null != orb)
					{
						MultipleOrbHandle.getHandle(orb).activate(
							servant, object);
					}
					else
					{
						if (null == id)
						{
							OrbHandle.activate(servant, object);
						}
						else
						{
							OrbHandle.activate(servant, object, id);
						}
					}
					// The servant must be recorded before the stub is built, because
					// toObjectReference, which supplies the stub's delegate, looks the servant up
					// in ties.
					ties.put(object, servant);
					// The stub is created through its no-argument constructor and has no delegate
					// until the object reference's delegate is copied into it below.
					javax.rmi.CORBA.Stub stub = (javax.rmi.CORBA.Stub)Class.forName(stubname, true, loader).newInstance();
					if (true == HiCSIv2Static.useSepOrb &&
							null != orb)
					{
						stub._set_delegate(
							((org.omg.CORBA.portable.ObjectImpl)toObjectReference(object, orb))
								._get_delegate());
					}
					else
					{
						stub._set_delegate(
							((org.omg.CORBA.portable.ObjectImpl)toObjectReference(object))
								._get_delegate());
					}
					// The stub is stored and registered only after it has a delegate, so toStub
					// never hands out a stub without one.
					stubs.put(object, stub);
					if (true == HiCSIv2Static.useSepOrb &&
							null != orb)
					{
						MultipleOrbHandle.getHandle(orb).registerStub(object, (java.rmi.Remote)stub);
					}
					else
					{
						OrbHandle.registerStub(object, (java.rmi.Remote)stub);
					}
				}
				else
				{
					javax.rmi.PortableRemoteObject.exportObject((Remote)object);
				}
			}
			catch (Exception e)
			{
				// Any failure, including reflection errors and a missing stub class, is logged and
				// printed, then rethrown as a RemoteException that carries only e.toString().
				Log.error(PREFIX + "Exception occurred when exporting object : " + e.getClass().getName() + ", " + e.getMessage());
				e.printStackTrace();
				throw new RemoteException(e.toString());
			}
			return null;
		}

		final void
			doPrivileged()
				throws RemoteException
		{
			try
			{
				// AccessController wraps only checked exceptions, and the only checked exception
				// run throws is RemoteException, so the cast in the catch holds.
				AccessController.doPrivileged(this);
			}
			catch (PrivilegedActionException e)
			{
				throw (RemoteException)e.getException();
			}
		}
	}

	public static final Remote toStub(Object object)
		throws NoSuchObjectException
	{
		return (new Stubilizer(object)).doPrivileged();
	}

	static final class Stubilizer
		implements PrivilegedExceptionAction
	{
		private final Object object;

		Stubilizer(Object object)
		{
			this.object = object;
		}

		public final Object
			run()
				throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "toStub(Object) : object = " + object);
			}
			Object result = null;
			// A null object yields null without consulting any table.
			if (null == object)
			{
				result = null;
			}
			else
			{
				try
				{
					// In the tracked VBJ mode, an object that was never exported gives null rather
					// than an exception. Without VBJ the object serves as its own stub, so it must
					// implement Remote, or the failed cast becomes NoSuchObjectException.
					if (Static.USEVBJ && Static.NOUSEPRO)
					{
						result = (Remote)stubs.get(object);
					}
					else if (!Static.USEVBJ)
					{
						result = (Remote)object;
					}
					else
					{
						result = javax.rmi.PortableRemoteObject.toStub((Remote)object);
					}
				}
				catch (Exception e)
				{
					Log.error(PREFIX + "Exception occurred when converting remote to stub : " + e.getClass().getName() + ", " + e.getMessage());
					e.printStackTrace();
					throw new NoSuchObjectException(e.getMessage());
				}
			}
			return result;
		}

		final Remote
			doPrivileged()
				throws NoSuchObjectException
		{
			try
			{
				return (Remote)AccessController.doPrivileged(this);
			}
			catch (PrivilegedActionException e)
			{
				throw (NoSuchObjectException)e.getException();
			}
		}
	}

	public static final org.omg.CORBA.Object toObjectReference(Object object)
		throws NoSuchObjectException
	{
		return (new Referencer(object)).doPrivileged();
	}

	public static final org.omg.CORBA.Object toObjectReference(Object object, ORB orb)
		throws NoSuchObjectException
	{
		return (new Referencer(object, orb)).doPrivileged();
	}

	static final class Referencer
		implements PrivilegedExceptionAction
	{
		private final Object object;
		private final ORB orb;

		Referencer(Object object)
		{
			this.object = object;
			this.orb = null;
		}

		Referencer(Object object, ORB orb)
		{
			this.object = object;
			this.orb = orb;
		}

		public final Object run()
			throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "toObjectReference(Object) : object = " + object);
			}
			// This branch tests only USEVBJ, not NOUSEPRO. An object with no ties entry passes a
			// null servant on to OrbHandle.
			if (Static.USEVBJ)
			{
				Servant servant = (Servant)ties.get(object);
				if (true == HiCSIv2Static.useSepOrb &&
						null != orb)
				{
					return MultipleOrbHandle.getHandle(orb).toObjectReference(servant);
				}
				else
				{
					return OrbHandle.toObjectReference(servant);
				}
			}
			else
			{
				// Without VBJ the object must itself be a CORBA object; a failing cast propagates
				// as ClassCastException.
				return (org.omg.CORBA.Object)object;
			}
		}

		final org.omg.CORBA.Object
			doPrivileged()
				throws NoSuchObjectException
		{
			try
			{
				return (org.omg.CORBA.Object)AccessController.doPrivileged(this);
			}
			catch (PrivilegedActionException e)
			{
				throw (NoSuchObjectException)e.getException();
			}
		}
	}

	public static final Servant toServant(Object object)
		throws NoSuchObjectException
	{
		return (new Server(object)).doPrivileged();
	}

	static final class Server
		implements PrivilegedExceptionAction
	{
		private final Object object;

		Server(Object object)
		{
			this.object = object;
		}

		public final Object run()
			throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "toServant(Object) : object = " + object);
			}
			if (null == object)
			{
				return null;
			}
			else
			{
				// Servants are tracked only in the VBJ mode with NOUSEPRO set, so every other mode
				// returns null.
				if (Static.USEVBJ && Static.NOUSEPRO)
				{
					return (Servant)ties.get(object);
				}
				else
				{
					return null;
				}
			}
		}

		final Servant
			doPrivileged()
				throws NoSuchObjectException
		{
			try
			{
				return (Servant)AccessController.doPrivileged(this);
			}
			catch (PrivilegedActionException e)
			{
				throw (NoSuchObjectException)e.getException();
			}
		}
	}

	public static final Object toImpl(Remote stub)
		throws NoSuchObjectException
	{
		return (new Unstubilizer(stub)).doPrivileged();
	}

	static final class Unstubilizer
		implements PrivilegedExceptionAction
	{
		private final Remote stub;

		Unstubilizer(Remote stub)
		{
			this.stub = stub;
		}

		public final Object
			run()
				throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "toImpl(Remote) : remote = " + stub);
			}
			Object result = null;
			if (null == stub)
			{
				result = null;
			}
			else
			{
				if (Static.USEVBJ && Static.NOUSEPRO)
				{
					// Reverse lookup by linear scan over stubs using equals. The table's lock is
					// held, so puts and removes wait until the scan ends. The first match wins,
					// and an unknown stub yields null.
					synchronized (stubs)
					{
						for (Iterator itr = stubs.keySet().iterator();
							itr.hasNext();)
						{
							Object object = itr.next();
							Object remote = stubs.get(object);
							if (stub.equals(remote))
							{
								result = object;
								break;
							}
						}
					}
				}
				else if (!Static.USEVBJ)
				{
					result = stub;
				}
			}
			return result;
		}

		final Object
			doPrivileged()
				throws NoSuchObjectException
		{
			try
			{
				return AccessController.doPrivileged(this);
			}
			catch (PrivilegedActionException e)
			{
				throw (NoSuchObjectException)e.getException();
			}
		}
	}

	public static final void unexportObject(Object object)
		throws NoSuchObjectException
	{
		(new Unexporter(object)).doPrivileged();
	}

	public static final void unexportObject(Object object, ORB orb)
		throws NoSuchObjectException
	{
		(new Unexporter(object, orb)).doPrivileged();
	}

	static final class Unexporter
		implements PrivilegedExceptionAction
	{
		private final Object object;
		private final ORB orb;

		Unexporter(Object object)
		{
			this.object = object;
			this.orb = null;
		}

		Unexporter(Object object, ORB orb)
		{
			this.object = object;
			this.orb = orb;
		}

		public final Object
			run()
				throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "unexportObject(Object) : object = " + object);
			}
			try
			{
				if (Static.USEVBJ && Static.NOUSEPRO)
				{
					// The servant is deactivated using the same ORB rule as export (the given ORB
					// only under useSepOrb), then both table entries are dropped.
					Servant servant = (Servant)ties.get(object);
					if (true == HiCSIv2Static.useSepOrb &&
							null != orb)
					{
						MultipleOrbHandle.getHandle(orb).deactivate(servant);
					}
					else
					{
						OrbHandle.deactivate(servant);
					}
					stubs.remove(object);
					ties.remove(object);
				}
				else
				{
					javax.rmi.PortableRemoteObject.unexportObject((Remote)object);
				}
			}
			catch (Exception e)
			{
				Log.error(PREFIX + "Exception occurred when unexporting object : " + e.getClass().getName() + ", " + e.getMessage());
				e.printStackTrace();
				// Failures surface as NoSuchObjectException carrying only the original message
				// text.
				throw new NoSuchObjectException(e.getMessage());
			}
			return null;
		}

		final void
			doPrivileged()
				throws NoSuchObjectException
		{
			try
			{
				AccessController.doPrivileged(this);
			}
			catch (PrivilegedActionException e)
			{
				throw (NoSuchObjectException)e.getException();
			}
		}
	}

}
